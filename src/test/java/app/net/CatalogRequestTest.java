package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.melon.api.ConfigRequest;
import app.melon.api.DetailRequest;
import app.melon.api.ListRequest;
import app.model.AppConfig;
import app.model.Category;
import app.model.GameArchive;
import app.net.model.PageData;
import app.net.request.ApiConfig;
import app.net.request.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The app's requests, through the real classes, against the catalogue stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogRequestTest extends CatalogServerTestBase {

    private static final String GAME_PACKAGE = "com.example.blockgame";

    private static PageData<GameArchive> list(int page, String keyword, Integer categoryId) throws Exception {
        ListRequest request = new ListRequest();
        request.setPage(page);
        if (keyword != null) {
            request.setKeyword(keyword);
        }
        if (categoryId != null) {
            request.setCategoryId(categoryId);
        }
        request.setPageSize2(1);
        Recorder<PageData<GameArchive>> recorder = run(request);
        assertEquals(Arrays.asList("start", "success", "complete"), recorder.events);
        return recorder.result.data;
    }

    @Test
    public void configRequest_parsesTheConfigOnTheMainThread() throws Exception {
        Recorder<AppConfig> recorder = run(new ConfigRequest());

        assertEquals(Arrays.asList("start", "success", "complete"), recorder.events);
        assertTrue(recorder.onMainThread);
        AppConfig config = recorder.result.data;
        assertTrue(config.list.size() > 1);
        boolean flatList = false;
        for (Category category : config.list) {
            flatList |= category.id == -2;
        }
        assertTrue(flatList);
        assertTrue(config.packageList.contains(GAME_PACKAGE));
        assertTrue(config.helpUrl.startsWith(server.getBaseUrl()));
        assertEquals(list(1, null, -2).totalCount, config.total);
    }

    @Test
    public void listRequest_secondPage() throws Exception {
        PageData<GameArchive> first = list(1, null, -2);
        PageData<GameArchive> second = list(2, null, -2);

        assertEquals(2, second.currentPage);
        assertTrue(second.totalPage >= 2);
        assertFalse(second.list.isEmpty());
        assertTrue(first.list.size() + second.list.size() <= second.totalCount);
        Set<GameArchive> firstIds = new HashSet<>(first.list);
        for (GameArchive archive : second.list) {
            assertFalse(firstIds.contains(archive));
        }
    }

    @Test
    public void listRequest_keyword() throws Exception {
        PageData<GameArchive> all = list(1, null, -2);
        PageData<GameArchive> found = list(1, "TRUCK", null);

        assertTrue(found.totalCount > 0);
        assertTrue(found.totalCount < all.totalCount);
        for (GameArchive archive : found.list) {
            String text = (archive.archiveName + " " + archive.description).toLowerCase(Locale.ROOT);
            assertTrue(text.contains("truck"));
        }
    }

    @Test
    public void listRequest_category() throws Exception {
        PageData<GameArchive> all = list(1, null, -2);
        PageData<GameArchive> maps = list(1, null, 3);

        assertTrue(maps.totalCount > 0);
        assertTrue(maps.totalCount < all.totalCount);
        for (GameArchive archive : maps.list) {
            assertEquals("Maps", archive.categoryName);
        }
    }

    @Test
    public void detailRequest_givesTheMod() throws Exception {
        GameArchive listed = list(1, null, -2).list.get(0);
        DetailRequest request = new DetailRequest();
        request.setDetailId(listed.archiveId);

        Recorder<GameArchive> recorder = run(request);

        assertEquals(Arrays.asList("start", "success", "complete"), recorder.events);
        GameArchive detail = recorder.result.data;
        assertEquals(listed.archiveId, detail.archiveId);
        assertEquals(listed.archiveName, detail.archiveName);
        assertEquals(GAME_PACKAGE, detail.packageName);
        assertTrue(detail.fileSize > 0);
        assertFalse(detail.pics.isEmpty());
        assertTrue(detail.pics.get(0).imageUrl.startsWith(server.getBaseUrl()));
    }

    @Test
    public void unreachableServer_givesOnError() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        try {
            Recorder<AppConfig> recorder = run(new ConfigRequest());

            assertEquals(Arrays.asList("start", "error", "complete"), recorder.events);
            assertTrue(recorder.onMainThread);
            assertNotNull(recorder.result);
        } finally {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.getBaseUrl());
        }
    }

    @Test
    public void cancelledRequest_getsNoAnswer() throws Exception {
        final Recorder<AppConfig> recorder = new Recorder<>();
        ConfigRequest request = new ConfigRequest();
        request.setCallback(recorder);
        request.execute();
        request.setCancelled(true);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return HttpClient.getInstance().client.dispatcher().runningCallsCount() == 0;
            }
        });

        assertEquals(Arrays.asList("start"), recorder.events);
    }
}

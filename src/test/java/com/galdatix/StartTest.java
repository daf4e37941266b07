/*
 * Checks the launch path into the main screen, reading every expectation from ConfigManager's
 * AppConfig rather than fixed values. The first test checks the selected library tab and its
 * total, which of the home and download pages is shown, the floating layout and the notice
 * dialog's text. The second switches tabs and shares. The third starts against a port with nothing
 * listening and checks the error state. It then brings a CatalogServer up on that same port and
 * retries from the error text.
 */
package com.galdatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdatix.activity.BaseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.ServerSocket;

import app.config.manager.ConfigManager;
import app.model.AppConfig;
import app.net.request.ApiConfig;
import app.ui.dialog.NoticeDialog;
import catalog.stub.CatalogServer;
import ui.home.MainFragment;

public class StartTest extends AppTestBase {

    @Test
    public void launcherOpensMainScreenWithCatalogueTotal() throws Exception {
        BaseActivity main = startApp();
        MainFragment screen = (MainFragment) fragment(main);
        AppConfig config = ConfigManager.getInstance().getConfig();
        assertTrue(config.total > 0);
        assertTrue(screen.binding.libraryText.isSelected());
        // Only the end of the label is checked, so any prefix is allowed; with a total of 120 the
        // label must end in "120".
        assertTrue(screen.binding.libraryText.getText().toString().endsWith("" + config.total));
        assertFalse(screen.homeFragment.isHidden());
        assertTrue(screen.downloadFragment.isHidden());
        assertEquals(View.VISIBLE, screen.binding.floatingLayout.getVisibility());
        // getLatestDialog gives the last dialog Robolectric saw, so this cast expects the notice
        // to be the latest dialog shown at start.
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(config.pmPropagandaText, ((TextView) notice.findViewById(R.id.dlg_playmods_notice_content)).getText().toString());
    }

    @Test
    public void mainScreenTabsAndShare() throws Exception {
        BaseActivity main = startApp();
        MainFragment screen = (MainFragment) fragment(main);
        AppConfig config = ConfigManager.getInstance().getConfig();

        screen.binding.userModText.performClick();
        // idle() runs before the visibility checks, so the hide and show started by the click have
        // been applied.
        idle();
        assertTrue(screen.homeFragment.isHidden());
        assertFalse(screen.downloadFragment.isHidden());
        screen.binding.libraryText.performClick();
        idle();
        assertFalse(screen.homeFragment.isHidden());
        assertTrue(screen.downloadFragment.isHidden());

        screen.binding.shareIcon.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text sits in the Intent wrapped inside the chooser under EXTRA_INTENT, not in
        // the chooser itself.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(config.shareContent, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void unreachableServerShowsErrorThenRetryLoads() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // nothing listening there, so connections are refused until the CatalogServer starts on
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The current base URL is kept so that the finally block can put it back for later tests.
        String reachable = System.getProperty(ApiConfig.BASE_URL_PROPERTY);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/");
        CatalogServer late = new CatalogServer(new File(CatalogServer.DEFAULT_DATA_FILE));
        try {
            // The saved configuration is set to null, so the screen has no earlier configuration
            // to show and must reach the unreachable address.
            ConfigManager.getInstance().saveConfig(null);
            final MainFragment screen = (MainFragment) fragment(startApp());
            waitFor(new Condition() {
                @Override
                public boolean holds() {
                    return screen.isError;
                }
            });
            assertTrue(screen.isError);
            assertEquals(View.GONE, screen.contentView.getVisibility());
            assertEquals(screen.getString(R.string.text_data_fail), screen.stateBinding.text.getText().toString());

            late.start(port);
            // Clicking the error text is the retry; the server now answers on the same port, so
            // the load succeeds and the content view becomes visible.
            screen.stateBinding.text.performClick();
            waitFor(new Condition() {
                @Override
                public boolean holds() {
                    return screen.contentView.getVisibility() == View.VISIBLE;
                }
            });
            assertNotNull(ConfigManager.getInstance().getConfig());
            assertTrue(screen.binding.libraryText.getText().toString().endsWith("" + ConfigManager.getInstance().getConfig().total));
        } finally {
            // These lines run even when an assertion fails, so the server's port and the changed
            // base URL property don't carry over into other tests.
            late.stop();
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, reachable);
        }
    }
}

/*
 * Checks that cancelling a config request straight after execute keeps its late answer away from
 * the callback: "start" is recorded, but neither "success" nor "error". The test waits until the
 * shared HTTP client's dispatcher has no running calls, so the answer has arrived or been dropped
 * before events is checked.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import app.melon.api.ConfigRequest;
import app.model.AppConfig;
import app.net.callback.CallbackDispatcher;
import app.net.model.ResultData;
import app.net.request.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rule a reload rests on (TaskPresenter.setup cancels pending requests): a cancelled request's
 * late answer reaches no callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogRequestTest extends CatalogServerTestBase {

    @Test
    public void cancelledRequest_getsNoAnswer() throws Exception {
        final List<String> events = new ArrayList<>();
        ConfigRequest request = new ConfigRequest();
        request.setCallback(new CallbackDispatcher<AppConfig>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(ResultData<AppConfig> result) {
                events.add("success");
            }

            @Override
            public void onError(ResultData<AppConfig> result) {
                events.add("error");
            }
        });
        request.execute();
        // The request is cancelled after execute has started the call, and the test still expects
        // the "start" event.
        request.setCancelled(true);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Each round of waitFor also idles the main looper, so any callback posted there
                // has run before the assertion.
                return HttpClient.getInstance().client.dispatcher().runningCallsCount() == 0;
            }
        });

        assertEquals(Arrays.asList("start"), events);
    }
}

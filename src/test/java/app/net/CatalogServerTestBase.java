package app.net;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.net.callback.CallbackDispatcher;
import app.net.model.ResultData;
import app.net.request.ApiConfig;
import app.net.request.BaseRequest;

import catalog.stub.CatalogServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the catalogue stand-in on a free port and points ApiConfig at it.
 */
public abstract class CatalogServerTestBase {

    protected static CatalogServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new CatalogServer(new File(CatalogServer.DEFAULT_DATA_FILE));
        server.start(0);
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds or 10 s have passed. */
    protected static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(getMainLooper()).idle();
    }

    protected static <T> Recorder<T> run(BaseRequest request) throws InterruptedException {
        final Recorder<T> recorder = new Recorder<>();
        request.setCallback(recorder);
        request.execute();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return recorder.events.contains("complete");
            }
        });
        return recorder;
    }

    protected interface Condition {
        boolean holds();
    }

    /** Notes each callback, and whether all ran on the main thread. */
    protected static class Recorder<T> extends CallbackDispatcher<T> {
        public final List<String> events = new ArrayList<>();
        public ResultData<T> result;
        public boolean onMainThread = true;

        private void note(String event) {
            events.add(event);
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onStart() {
            note("start");
        }

        @Override
        public void onSuccess(ResultData<T> result) {
            note("success");
            this.result = result;
        }

        @Override
        public void onError(ResultData<T> result) {
            note("error");
            this.result = result;
        }

        @Override
        public void onComplete(ResultData<T> result) {
            note("complete");
        }
    }
}

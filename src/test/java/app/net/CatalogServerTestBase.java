package app.net;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import app.net.request.ApiConfig;

import catalog.stub.CatalogServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.File;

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

    protected interface Condition {
        boolean holds();
    }
}

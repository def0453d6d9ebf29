package app.veltevan.support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import standin.StandInServer;
import zw.co.c2.gloo.core.GlooApplication;
import zw.co.c2.gloo.networking.Networker;

/**
 * The backend stand-in for tests: started once (per Robolectric sandbox) on a free port, and the
 * app pointed at it through veltevan.baseUrl. Call start() in @BeforeClass, so the application
 * under test is created after the property is set; start() also points an already made
 * configuration at the server.
 */
public final class TestServer {

    private static StandInServer server;

    public static synchronized StandInServer start() {
        if (server == null) {
            server = StandInServer.start(0);
            final StandInServer started = server;
            Runtime.getRuntime().addShutdownHook(new Thread(started::stop));
        }
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        System.setProperty("veltevan.baseUrl", url);
        GlooApplication.config.LIVE_BASE_URL = url;
        Networker.reset();
        return server;
    }

    /**
     * Runs the main looper until the condition holds; fails the test after 10 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for the condition");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package com.velneria.partywork;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in (once per class loader) and points the JVM's http proxy at it, so
 * every request to http://203.0.113.x goes to the stand-in. Use as a @ClassRule or @Rule.
 */
public class StubServerRule extends ExternalResource {
    private int port;

    @Override
    protected void before() {
        port = StubServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * For a test's @Before: lets the previous test's late answers arrive and run now, rather than in
     * this test, then resets the stand-in to its seed with no sessions.
     */
    public static void reset() {
        try {
            StubServer.awaitQuiet(300, 5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        StubServer.reset();
    }

    public int port() {
        return port;
    }

    /**
     * Runs the main looper until done holds (answers of the app's http stacks arrive there);
     * fails after timeoutMillis.
     */
    public static void waitFor(BooleanSupplier done, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("no answer within " + timeoutMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

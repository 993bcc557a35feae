/*
 * Base class for the Robolectric tests. The class-level hooks start StubServer before the first
 * test of a subclass and stop it after the last one. The helpers idle the main looper, which is
 * where replies posted from background threads are delivered.
 */
package iscon.dev.groupslinkforwhatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * What surrounds the app under Robolectric: the server stand-in, up for each class that extends
 * this, the connectivity broadcast, a lost connection, and the main looper running while the
 * server answers.
 */
public abstract class AppRun {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with a 50 ms sleep each make up the 10 s. Idling before each check delivers
        // any replies that background threads have posted.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The broadcast a device sends each registered receiver when it registers and on each change. */
    public static void networkChanged() {
        // Screens that wait for this broadcast load their lists only after it, so tests send it
        // after opening them. The idle delivers it at once.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void goOffline() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, Globals.CheckNet reports offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static Intent nextStarted() {
        // Takes the next started intent off the record, so a second call won't see it; returns
        // null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

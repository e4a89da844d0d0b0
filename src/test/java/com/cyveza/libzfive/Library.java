package com.cyveza.libzfive;

import android.app.Application;
import android.os.Looper;
import com.cyveza.libzfive.objects.UserToken;
import java.util.function.BooleanSupplier;
import stubs.host.Host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The library as a caller without an activity brings it up on this host, and the wait for its events. */
final class Library {
    private Library() {
    }

    /** Fresh data on the backend replacement, the service started and bound, and the given user chosen. */
    static Application startAs(String username, String password) {
        Application app = Host.start();
        ZCoreManager.spinUp(app, true);
        Host.createStartedService();
        idle();
        ZCoreManager.changeUser(new UserToken(username, password));
        return app;
    }

    /** Idles the main looper, where the replies of the REST worker threads arrive, until done holds. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (done.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                fail("no event arrived");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

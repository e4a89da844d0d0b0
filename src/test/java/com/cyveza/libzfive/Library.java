package com.cyveza.libzfive;

import android.app.Application;
import android.os.Looper;
import com.cyveza.libzfive.objects.UserToken;
import stubs.host.Host;

import static org.robolectric.Shadows.shadowOf;

/** The library as a caller without an activity brings it up on this host. */
final class Library {
    private Library() {
    }

    /** Fresh data on the backend replacement, the service started and bound, and the given user chosen. */
    static Application startAs(String username, String password) {
        Application app = Host.start();
        ZCoreManager.spinUp(app, true);
        Host.createStartedService();
        shadowOf(Looper.getMainLooper()).idle();
        ZCoreManager.changeUser(new UserToken(username, password));
        return app;
    }
}

package com.zenvenix.android;

import android.os.Looper;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The main looper is paused under Robolectric: tests run it while the app's threads bring a state about. */
public final class MainLooper {
    private MainLooper() {
    }

    /** Runs what the library's threads, the backend replacement and the stand-ins post, until done or 20 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

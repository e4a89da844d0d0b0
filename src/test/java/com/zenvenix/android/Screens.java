package com.zenvenix.android;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.zenvenix.android.login.LoginActivity;
import com.zenvenix.android.odimain.ODIActivity;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The app's screens as the user works them: the steps that tests of several screens share. */
public final class Screens {
    private Screens() {
    }

    /** Waits until the login screen has told the user that the service is connected. */
    public static void awaitServerReady() {
        MainLooper.idleUntil(() -> "Server is ready".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the username and password into the login screen's fields and taps its login button. */
    public static void signIn(Activity login, String username, String password) {
        ((EditText) login.findViewById(R.id.UsernameField)).setText(username);
        ((EditText) login.findViewById(R.id.PasswordField)).setText(password);
        login.findViewById(R.id.LoginButton).performClick();
    }

    /** Signs alice in through a new login screen and opens the home screen that the login starts. */
    public static ODIActivity homeScreen(Application app) {
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "alice", "alice-pw");
        MainLooper.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ODIActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** The view and all views under it, each before its children. */
    public static List<View> descendants(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(descendants(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }
}

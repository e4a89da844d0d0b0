/*
 * Checks that the About menu item on the login screen starts AboutFilmActivity with a "demo"
 * extra. That activity then loads the app's odiupdate raw resource into its VideoView and finishes
 * when playback completes.
 */
package com.zenvenix.android.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.VideoView;

import com.zenvenix.android.R;
import com.zenvenix.android.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import stubs.host.Host;

/** The About menu item plays the app's own film and the screen closes at its end. */
@RunWith(RobolectricTestRunner.class)
public class AboutFilmTest {

    @Test
    public void aboutMenuItemPlaysTheUpdateFilmAndClosesAtItsEnd() {
        Application app = Host.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        shadowOf(login).clickMenuItem(R.id.aboutMenuItem);
        // The menu click only queues the start, so the intent is read from the application's
        // started-activity queue.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutFilmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("demo", intent.getStringExtra("demo"));

        AboutFilmActivity film = Robolectric.buildActivity(AboutFilmActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) film.findViewById(R.id.aboutVideo));
        // The URI names the resource by package and raw name. The next line checks that such a
        // resource really exists in the app.
        assertEquals("android.resource://com.zenvenix.android/raw/odiupdate", video.getVideoURIString());
        assertTrue(app.getResources().getIdentifier("odiupdate", "raw", app.getPackageName()) != 0);

        // The completion callback is called with a null player, so the activity must finish
        // without using its argument.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(film.isFinishing());
    }
}

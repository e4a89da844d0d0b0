/*
 * Checks that the incoming-call screen posts the missed-call notification, id 5, only when a call
 * is left ringing. An answered call and its activity's full shutdown must leave no notification
 * behind and must not stop the next unanswered call from being reported.
 */
package com.zenvenix.android.base;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.zenvenix.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.host.Host;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The incoming-call screen's missed-call notice, call after call. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallTest {

    @Test
    public void aCallLeftUnansweredAfterAnAnsweredOneIsNotifiedAsMissed() {
        Application app = Host.start();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // As the IncomingCall receiver starts it.
        Intent ringing = new Intent(app, IncomingCallActivity.class).putExtra("line", "sip:5557770101@10.0.0.7");
        // The same ringing intent is reused for both calls, so the only difference between them is
        // whether answer is tapped.
        ActivityController<IncomingCallActivity> answered = Robolectric.buildActivity(IncomingCallActivity.class, ringing).setup();
        answered.get().findViewById(R.id.answerButton).performClick();
        answered.pause().stop().destroy(); // as the system does after finish()
        // Answering and then closing must not post notification 5.
        assertNull(shadowOf(notices).getNotification(5));

        Robolectric.buildActivity(IncomingCallActivity.class, ringing).setup().pause(); // the user leaves it ringing

        // Pausing the second screen unanswered posts it, so nothing kept from the answered call
        // blocks it.
        assertNotNull(shadowOf(notices).getNotification(5));
    }
}

/*
 * Tests the guest video call against GuestEngine, which stands in for the SDK's native library and
 * guest server. Before each test, the licence activation is stored in preferences and a receiver
 * collects the SDK's broadcasts: states and control events into announced, DTMF digits into
 * digitsSent. Tests open the call through the home screen, CiscoActivity or the SDK's own
 * activity. They then drive it with settle, answer and press, which run the main looper until
 * GuestEngine reports it has settled. GuestEngine.UNTRUSTED_SERVER is a system property some tests
 * set, and the @After method clears it.
 */
package com.zenvenix.android.cisco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cisco.jabber.guest.CallBarView;
import com.cisco.jabber.guest.CallFragment;
import com.cisco.jabber.guest.JabberGuestCall;
import com.cisco.jabber.guest.JabberGuestCall.CallControlEvent;
import com.cisco.jabber.guest.JabberGuestCall.State;
import com.cisco.jabber.guest.JabberGuestCallActivity;
import com.cisco.jabber.guest.PreviewFragment;
import com.zenvenix.android.MainLooper;
import com.zenvenix.android.R;
import com.zenvenix.android.Screens;
import com.zenvenix.android.fragment.CustomCallFragment;
import com.zenvenix.android.login.LoginActivity;
import com.zenvenix.android.odimain.ODIActivity;
import com.zenvenix.android.service.CiscoService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;
import stubs.jcf.GuestEngine;

/** The guest video call, on the stand-in of its native library and guest server. */
@RunWith(RobolectricTestRunner.class)
public class GuestCallTest {
    /**
     * Set by startApp for each test. It is used to start activities and read the started-activity
     * queue and preferences.
     */
    private Application app;
    /** What the guest SDK announced: call states and call-control events, in order. */
    private final List<Object> announced = new ArrayList<>();
    /**
     * Digits in the order the SDK reported them sent.
     */
    private final List<String> digitsSent = new ArrayList<>();

    @Before
    public void startApp() {
        app = Host.start();
        // Stored as the SDK stores a successful video-licence activation: these tests begin behind that check.
        app.getSharedPreferences("JabberGuestVideoLicense", Context.MODE_PRIVATE).edit()
                .putBoolean("VideoLicenseIsDiabled", true).commit();
        // Registered before any call starts, so the first state broadcasts are already recorded.
        JabberGuestCall.registerReceiver(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.hasExtra(JabberGuestCall.ARG_CALL_STATE_VALUE)) {
                    announced.add(intent.getSerializableExtra(JabberGuestCall.ARG_CALL_STATE_VALUE));
                }
                if (intent.hasExtra(JabberGuestCall.ARG_CALL_CONTROL_EVENT_VALUE)) {
                    announced.add(intent.getSerializableExtra(JabberGuestCall.ARG_CALL_CONTROL_EVENT_VALUE));
                }
                if (intent.hasExtra(JabberGuestCall.ARG_DTMF_SENT)) {
                    digitsSent.add(intent.getStringExtra(JabberGuestCall.ARG_DTMF_SENT));
                }
            }
        });
    }

    /**
     * System properties outlive a single test, so clearing this one after each test stops later
     * tests from treating the server as untrusted.
     */
    @After
    public void trustEveryServer() {
        System.clearProperty(GuestEngine.UNTRUSTED_SERVER);
    }

    @Test
    public void loginScreenCreatesTheGuestCall() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(login.findViewById(R.id.LoginButton).isShown());
        // Building the login screen alone is enough for the guest call to exist and stay
        // disconnected.
        assertEquals(State.GuestCallStateDisconnected, JabberGuestCall.getInstance().getState());
    }

    @Test
    public void contactTapCallsAndTheCallBarWorksTheCall() {
        ODIActivity home = Screens.homeScreen(app);
        ViewGroup pages = home.findViewById(R.id.horizontal_pager);
        MainLooper.idleUntil(() -> pages.getChildCount() > 0);
        // Empties the started-activity queue, so the next intent read after the tap is the one the
        // tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what login started
        }
        pages.getChildAt(0).findViewById(0).performClick(); // Customer Care
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        // The tap first shows a notice, and only its positive button starts the call. Idling then
        // lets the start be queued.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CiscoActivity.class.getName(), intent.getComponent().getClassName());

        CiscoActivity call = Robolectric.buildActivity(CiscoActivity.class, intent).setup().get();
        // The waiting dialog must be showing before answer and hidden after it.
        ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please wait for an interpreter", shadowOf(wait).getTitle().toString());
        answer();

        assertFalse(wait.isShowing());
        CallFragment screen = (CallFragment) call.getFragmentManager().findFragmentByTag("CallFragment");
        assertTrue(screen instanceof CustomCallFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame: the screen is laid out
        assertTrue(screen.getView().findViewById(com.cisco.jabber.guest.R.id.jgsdk_self_view).isShown());
        ViewGroup pager = screen.getView().findViewById(com.cisco.jabber.guest.R.id.jgsdk_call_fragment_view_pager);
        // A normal call has only one page, the remote view.
        assertEquals(1, pager.getChildCount());
        assertTrue(pager.getChildAt(0).getWidth() > 0); // the remote view, laid out once
        CallBarView bar = screen.getView().findViewById(com.cisco.jabber.guest.R.id.jgsdk_call_bar_view);
        JabberGuestCall guestCall = JabberGuestCall.getInstance();

        press(bar, CallBarView.BUTTON_AUDIO);
        assertTrue(guestCall.isAudioMuted());
        assertTrue(bar.findViewById(CallBarView.BUTTON_AUDIO).isActivated());
        press(bar, CallBarView.BUTTON_AUDIO);
        assertFalse(guestCall.isAudioMuted());
        press(bar, CallBarView.BUTTON_VIDEO);
        assertTrue(guestCall.isVideoMuted());
        // Muting video hides the app's own selfView, and unmuting shows it again.
        assertEquals(View.INVISIBLE, call.findViewById(R.id.selfView).getVisibility());
        press(bar, CallBarView.BUTTON_VIDEO);
        assertFalse(guestCall.isVideoMuted());
        assertEquals(View.VISIBLE, call.findViewById(R.id.selfView).getVisibility());

        press(bar, CallBarView.BUTTON_KEYPAD);
        call.findViewById(com.cisco.jabber.guest.R.id.jgsdk_dial4).performClick();
        call.findViewById(com.cisco.jabber.guest.R.id.jgsdk_dial_hash).performClick();
        settle();
        // Keypad digits are sent one per press, in order.
        assertEquals(List.of("4", "#"), digitsSent);

        call.findViewById(R.id.selfView).findViewById(com.cisco.jabber.guest.R.id.jgsdk_switch_camera).performClick();
        settle();
        assertFalse(guestCall.isFrontCamera());
        // One press of the camera button must produce exactly one cameraSwitched event.
        assertEquals(1, announced.stream().filter(CallControlEvent.cameraSwitched::equals).count());

        press(bar, CallBarView.BUTTON_HOOK);
        assertTrue(call.isFinishing());
        // states() folds repeats, so this is the full sequence for a call answered and then hung
        // up.
        assertEquals(List.of(State.GuestCallStateConnecting, State.GuestCallStateConnected,
                State.GuestCallStateDisconnecting, State.GuestCallStateDisconnected), states());
    }

    @Test
    public void untrustedCertificateIsRefusedWhenNoOneIsAskedAndTheCallEnds() {
        // Marks the default server as untrusted. CiscoActivity shows no certificate question, so
        // the call must be refused.
        System.setProperty(GuestEngine.UNTRUSTED_SERVER, CiscoActivity.DEFAULT_SERVER);
        CiscoActivity call = callActivity();

        answer();

        assertEquals(State.GuestCallStateDisconnected, JabberGuestCall.getInstance().getState());
        assertFalse(states().contains(State.GuestCallStateConnected));
        assertTrue(call.isFinishing());
        // No certificate is kept for the server as accepted.
        assertEquals("", app.getSharedPreferences("JcfJabberGuestCall", Context.MODE_PRIVATE)
                .getString(CiscoActivity.DEFAULT_SERVER, ""));
    }

    @Test
    public void statisticsMenuShowsTheAudioAndVideoNumbers() {
        CiscoActivity call = callActivity();
        answer();
        // Ten seconds of looper time let enough audio arrive for the count to reach at least 500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        shadowOf(call).clickMenuItem(com.cisco.jabber.guest.R.id.jgsdk_item_call_statistics);
        shadowOf(Looper.getMainLooper()).idle();
        View stats = call.findViewById(com.cisco.jabber.guest.R.id.jgsdk_stats_view);
        assertTrue(stats.isShown());
        int audioPackets = number(stats, com.cisco.jabber.guest.R.id.jgsdk_stats_rcvr_packets);
        assertTrue(audioPackets >= 500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second must raise the count, so the view keeps updating while it is shown.
        assertTrue(number(stats, com.cisco.jabber.guest.R.id.jgsdk_stats_rcvr_packets) > audioPackets);

        stats.findViewById(com.cisco.jabber.guest.R.id.jgsdk_stats_video).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Switching to the video tab shows the received resolution in the form "640 * 480".
        assertEquals("640 * 480", text(stats, com.cisco.jabber.guest.R.id.jgsdk_stats_rcvr_resolution));
        hangUp();
    }

    @Test
    public void farEndsShareIsAPageWhileItLasts() {
        CiscoActivity call = callActivity();
        answer();
        CallFragment screen = (CallFragment) call.getFragmentManager().findFragmentByTag("CallFragment");
        ViewPager pager = screen.getView().findViewById(com.cisco.jabber.guest.R.id.jgsdk_call_fragment_view_pager);

        // While the far end shares, a second page is added and selected, and the page indicators
        // appear.
        GuestEngine.presentation(true);
        settle();
        assertEquals(2, pager.getChildCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(call.findViewById(com.cisco.jabber.guest.R.id.jgsdk_viewpager_indicators).isShown());

        // When the share ends, its page is removed and the call stays connected.
        GuestEngine.presentation(false);
        settle();
        assertEquals(1, pager.getChildCount());
        assertEquals(State.GuestCallStateConnected, JabberGuestCall.getInstance().getState());
        hangUp();
    }

    @Test
    public void sdkCallActivityPreviewsCallsAndEnds() {
        JabberGuestCallActivity sdk = sdkCallActivity();
        // Before calling, the SDK activity shows PreviewFragment as its content. After the call
        // button is pressed, the CallFragment takes its place.
        Fragment preview = sdk.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(preview instanceof PreviewFragment);

        preview.getView().findViewById(com.cisco.jabber.guest.R.id.jgsdk_call_button).performClick();
        answer();
        assertEquals(State.GuestCallStateConnected, JabberGuestCall.getInstance().getState());
        CallFragment screen = (CallFragment) sdk.getFragmentManager().findFragmentById(android.R.id.content);

        press(screen.getView().findViewById(com.cisco.jabber.guest.R.id.jgsdk_call_bar_view), CallBarView.BUTTON_HOOK);
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void cancellingWhileConnectingEndsTheCallBeforeItConnects() {
        CiscoActivity call = callActivity();
        // Cancels the waiting dialog before the far end answers, so Connected never appears among
        // the states.
        ShadowDialog.getLatestDialog().cancel();
        answer();

        assertEquals(List.of(State.GuestCallStateConnecting, State.GuestCallStateDisconnecting,
                State.GuestCallStateDisconnected), states());
        assertTrue(call.isFinishing());
    }

    @Test
    public void decliningTheCertificateEndsTheCall() {
        // Unlike the default-server test, the SDK activity asks about the certificate, and the
        // negative button declines it.
        System.setProperty(GuestEngine.UNTRUSTED_SERVER, "guest.example");
        JabberGuestCallActivity sdk = sdkCallActivity();
        sdk.getFragmentManager().findFragmentById(android.R.id.content).getView()
                .findViewById(com.cisco.jabber.guest.R.id.jgsdk_call_button).performClick();
        settle();

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        answer();

        assertEquals(State.GuestCallStateDisconnected, JabberGuestCall.getInstance().getState());
        assertFalse(states().contains(State.GuestCallStateConnected));
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void withoutStoredActivationYesIsRefusedAndNoDismisses() {
        // Clears the activation that startApp stored, so the licence prompt appears.
        app.getSharedPreferences("JabberGuestVideoLicense", Context.MODE_PRIVATE).edit().clear().commit();
        CiscoActivity call = callActivity();
        DialogFragment prompt = (DialogFragment) call.getFragmentManager().findFragmentByTag("videoLicenseDialog");
        ListView options = prompt.getDialog().findViewById(com.cisco.jabber.guest.R.id.jgsdk_video_license_options);

        // Choosing Yes at position 0 with no stored activation leaves the prompt showing, starts
        // no call and stores nothing.
        options.performItemClick(null, 0, 0); // Yes
        answer();
        assertTrue(prompt.getDialog().isShowing());
        assertTrue(states().isEmpty());
        assertFalse(app.getSharedPreferences("JabberGuestVideoLicense", Context.MODE_PRIVATE)
                .getBoolean("VideoLicenseIsDiabled", false));

        // Position 2 is No, and it removes the prompt's fragment.
        options.performItemClick(null, 2, 2); // No
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(call.getFragmentManager().findFragmentByTag("videoLicenseDialog"));
    }

    /** CiscoActivity as a contact tap on the home screen starts it, after login spun up the guest call. */
    private CiscoActivity callActivity() {
        // Spins up the guest call as login would, since this test skips the login screen.
        CiscoService.spinUp(app);
        Intent intent = new Intent(app, CiscoActivity.class)
                .putExtra("CALLING_NUMBER", "8005550100")
                .putExtra("ADDRESS", "alice8005550100")
                .putExtra("DISPLAY_NAME", "Customer Care");
        CiscoActivity call = Robolectric.buildActivity(CiscoActivity.class, intent).setup().get();
        // Settles after setup, so the call's first notices are delivered before the test goes on.
        settle();
        return call;
    }

    /** The guest SDK's own call activity, started for a guest.example address. */
    private JabberGuestCallActivity sdkCallActivity() {
        Intent intent = new Intent(app, JabberGuestCallActivity.class)
                .setData(JabberGuestCall.createUri("guest.example", "support@guest.example", "Support"));
        JabberGuestCallActivity sdk = Robolectric.buildActivity(JabberGuestCallActivity.class, intent).setup().get();
        settle();
        return sdk;
    }

    /** Runs the main looper until every notice the call engine queued, and those they cause, are delivered. */
    private static void settle() {
        // Relies on MainLooper.idleUntil, which fails after 20 seconds if the engine never
        // settles.
        MainLooper.idleUntil(GuestEngine::settled);
    }

    /** The far end answers. */
    private static void answer() {
        settle();
        // Advances looper time by the engine's answer delay, settling before and after so the
        // notices on both sides are delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GuestEngine.ANSWER_DELAY_MS));
        settle();
    }

    private static void hangUp() {
        JabberGuestCall.getInstance().end();
        settle();
    }

    private static void press(View bar, int button) {
        bar.findViewById(button).performClick();
        settle();
    }

    private List<Object> states() {
        List<Object> states = new ArrayList<>();
        for (Object o : announced) {
            // Keeps only State values and folds consecutive repeats, comparing by identity, which
            // works for enum constants. Control events in between are skipped. For example,
            // Connecting, Connecting, cameraSwitched, Connected gives Connecting, Connected.
            if (o instanceof State && (states.isEmpty() || states.get(states.size() - 1) != o)) {
                states.add(o);
            }
        }
        return states;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int number(View parent, int id) {
        // Throws NumberFormatException if the view's text is not a plain integer.
        return Integer.parseInt(text(parent, id));
    }

}

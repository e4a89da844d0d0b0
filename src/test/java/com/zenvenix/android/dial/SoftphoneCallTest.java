/*
 * Drives the dialer app end to end under Robolectric with ODIApplication's static mode flag
 * cleared, signing in through the real login screen and then acting on real activities. The core
 * JNI shadow records each command sent to it as JSON and can inject incoming calls and call
 * events. The helpers chain the flow: signIn waits for the home screen, open pops started-activity
 * intents until the wanted class appears and builds it, tap prepares the in-call menu and selects
 * an item, and idle drains the main looper so posted work lands before the assertions. The core
 * shadow, the line handler and the mode flag are static state shared across steps.
 */
package com.zenvenix.android.dial;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.objects.Call;
import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.service.MelleraService;
import com.cyveza.libzfive.service.ZCoreService;
import com.cyveza.libzfive.service.events.OnAuthenticationEvent;
import com.mellera.dylogicmmandroid.CapturerVideo_Camera;
import com.mellera.dylogicmmandroid.VideoComposerBridge;
import com.mellera.softphone.core.ApplicationHandler;
import com.mellera.softphone.core.InCallActivity;
import com.mellera.softphone.core.LineHandler;
import com.mellera.softphone.core.MelleraCoreJNI;
import com.mellera.softphone.sdk.MelleraCoreSDK;
import com.mellera.softphone.sdk.MelleraCoreSDKListener;
import com.mellera.softphone.sdk.MelleraSDK;
import com.zenvenix.android.MainLooper;
import com.zenvenix.android.R;
import com.zenvenix.android.Screens;
import com.zenvenix.android.base.BaseActivity;
import com.zenvenix.android.base.IncomingCallActivity;
import com.zenvenix.android.base.ODIApplication;
import com.zenvenix.android.login.LoginActivity;
import com.zenvenix.android.odimain.ODIActivity;
import com.zenvenix.android.settings.SettingsActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import stubs.host.Host;
import stubs.mellera.ShadowMelleraCoreJNI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls outside isCisco mode, through the softphone core's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SoftphoneCallTest {
    // InCallActivity's menu ids; each names the item offered, e.g. MUTE is offered while the mic is live.
    private static final int DROP = 1001, MUTE = 1002, UNMUTE = 1003, PRIVACY_ON = 1004, PRIVACY_OFF = 1005,
            KEYPAD = 1006, FECC = 1007, SWITCH_CAMERA = 1008, HIDE_PIP = 1009, SHOW_PIP = 1010, H239 = 1011;

    /**
     * Set per test by Host.start; open reads the app's started-activity queue through its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        // Cleared before Host.start so the app boots with the flag already false.
        ODIApplication.isCisco = false;
        app = Host.start();
    }

    @After
    public void tearDown() {
        // The field is static and outlives the test, so it is set back to true here or later test
        // classes would inherit false.
        ODIApplication.isCisco = true;
    }

    @Test
    public void logInStartsTheCoreAndRegistersTheUser() throws Exception {
        signIn();

        // The core gets exactly one settings command, and the authentication it receives uses the
        // account's phone number as username rather than the login name typed on the login screen.
        assertEquals(1, core().commands("setUserSettings").size());
        JSONObject auth = core().commands("performAuthentication").get(0);
        assertEquals("5551230001", auth.getString("username"));
        assertEquals("alice-pw", auth.getString("password"));
        assertTrue(ZCoreManager.getRegisterState());
    }

    @Test
    public void dialPadEditsTheNumberAndPlacesTheCall() throws Exception {
        // The home screen's vrsButton asks to start the dial pad, which open then builds.
        signIn().findViewById(R.id.vrsButton).performClick();
        DialPadActivity pad = open(DialPadActivity.class);
        EditText digits = pad.findViewById(R.id.digitsField);

        // Trace: 5, 5, 1 gives "551" and backspace drops the last digit, leaving "55".
        press(pad, R.id.five, R.id.five, R.id.one, R.id.backspaceButton);
        assertEquals("55", digits.getText().toString());
        // A long press on backspace clears the whole field.
        pad.findViewById(R.id.backspaceButton).performLongClick();
        assertEquals("", digits.getText().toString());
        // The long press on zero must put "+" in the field, since the dial string below is "+"
        // followed by the 11 digits pressed next.
        pad.findViewById(R.id.zero).performLongClick();
        press(pad, R.id.one, R.id.five, R.id.five, R.id.five, R.id.seven, R.id.seven, R.id.seven,
                R.id.zero, R.id.one, R.id.zero, R.id.one);
        pad.findViewById(R.id.callButton).performClick();
        // Lets the posted makeCall and the core's reply run before the line state is read.
        idle();

        assertEquals("+15557770101", core().commands("makeCall").get(0).getString("dialString"));
        assertEquals(LineHandler.LineStatus.CONNECTED, line().getStatus());
    }

    @Test
    public void aCallFromTheDialPadIsInTheCallHistoryOnceDropped() {
        signIn().findViewById(R.id.vrsButton).performClick();
        DialPadActivity pad = open(DialPadActivity.class);
        press(pad, R.id.five, R.id.five, R.id.five, R.id.zero, R.id.one, R.id.zero, R.id.zero, R.id.two, R.id.zero,
                R.id.zero);
        pad.findViewById(R.id.callButton).performClick();
        // Dropping the call from the in-call menu is what puts it in the history.
        tap(open(InCallActivity.class), DROP);

        // The history holds only this call, marked outgoing, with the digits exactly as pressed
        // and no plus.
        Call[] history = ZCoreManager.getCallHistory();
        assertEquals(1, history.length);
        assertEquals("5550100200", history[0].getNumber());
        assertEquals(Call.DIR_OUTGOING, history[0].getDirection());
    }

    @Test
    public void theCoreRefusesAPasswordThatIsNotTheDevicesAccounts() {
        signIn();
        // A one-element array lets the anonymous listener set a flag that the lambda below reads.
        final boolean[] refused = new boolean[1];
        ZCoreManager.addEventListener(app, "test", new OnAuthenticationEvent() {
            @Override
            public void onMelleraAuthFailure() {
                refused[0] = true;
            }
        });
        UserToken user = new UserToken("alice", "bob-pw");
        user.setPhoneNumber("5551230001");
        // Host keeps the service's controller in a private static field; its private
        // melleraService is called directly so the login screen is bypassed.
        ZCoreService service =
                ReflectionHelpers.<ServiceController<ZCoreService>>getStaticField(Host.class, "service").get();
        // Same phone number as the signed-in account but a different password.
        ReflectionHelpers.<MelleraService>getField(service, "melleraService").performAuthentication(user);

        // The flag set by onMelleraAuthFailure is the test's only check.
        MainLooper.idleUntil(() -> refused[0]);
    }

    @Test
    public void contactCallOpensTheInCallScreenWhoseMenuControlsAndDropsTheCall() throws Exception {
        // Clicking the contact's row places the call; its dial string has no plus, unlike the dial
        // pad's.
        byText(signIn(), "Mom").performClick();
        InCallActivity call = open(InCallActivity.class);
        assertEquals("5557770101", core().commands("makeCall").get(0).getString("dialString"));

        // tap asserts each item is offered and enabled, and the offered items follow the line's
        // current state, so MUTE and UNMUTE, and the two privacy items, must alternate.
        tap(call, MUTE);
        assertTrue(line().isMicMuted());
        tap(call, UNMUTE);
        assertFalse(line().isMicMuted());
        tap(call, PRIVACY_ON);
        assertTrue(line().isPrivacyModeOn());
        tap(call, PRIVACY_OFF);
        assertFalse(line().isPrivacyModeOn());
        // The picture-in-picture items are checked only for being offered and enabled at that
        // moment.
        tap(call, HIDE_PIP);
        tap(call, SHOW_PIP);
        tap(call, SWITCH_CAMERA);
        assertTrue(CapturerVideo_Camera.getInstance().usingBackCamera());
        tap(call, DROP);

        // One drop both finishes the activity and frees the line.
        assertTrue(call.isFinishing());
        assertEquals(LineHandler.LineStatus.FREE, line().getStatus());
    }

    @Test
    public void incomingCallIsRejectedOrAnsweredAndBackThenDropEndsIt() throws Exception {
        signIn();
        // Injects a ringing call; the ringing screen labels it with the caller's URI, not the
        // display name.
        core().incomingCall("sip:5557770101@10.0.0.7", "Mom");
        IncomingCallActivity ringing = open(IncomingCallActivity.class);
        assertEquals("sip:5557770101@10.0.0.7", ((TextView) ringing.findViewById(R.id.callerLabel)).getText());
        // Reject sends dropCall with reason "reject" and leaves the line free for the second call
        // below.
        ringing.findViewById(R.id.rejectButton).performClick();
        idle();
        assertEquals("reject", core().commands("dropCall").get(0).getString("reason"));
        assertEquals(LineHandler.LineStatus.FREE, line().getStatus());

        core().incomingCall("sip:5557770101@10.0.0.7", "Mom");
        open(IncomingCallActivity.class).findViewById(R.id.answerButton).performClick();
        InCallActivity call = open(InCallActivity.class);
        assertEquals(LineHandler.LineStatus.CONNECTED, line().getStatus());
        // Back during a call asks first; only the positive button ends it.
        call.onBackPressed();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(call.isFinishing());
        assertEquals(LineHandler.LineStatus.FREE, line().getStatus());
    }

    @Test
    public void settingsShowTheSdkVersionAndSendTheMicrophoneDefault() throws Exception {
        ODIActivity home = signIn();
        // Waits until the core's version has reached the preferences before the settings screen
        // opens.
        MainLooper.idleUntil(() -> ((ODIApplication) app).getAppPreferences().getMelleraVersion() != null);
        home.findViewById(R.id.button_odi_settings).performClick();
        SettingsActivity settings = open(SettingsActivity.class);

        assertEquals("0.0-standin - 0",
                settings.findPreference(app.getString(R.string.settings_mellera_sdk_version)).getSummary());
        CheckBoxPreference mic =
                (CheckBoxPreference) settings.findPreference(app.getString(R.string.settings_inCallMicEnabled));
        // Calls the preference's protected onClick by reflection, as a user tap would; the
        // checkbox starts checked, so one toggle unchecks it.
        ReflectionHelpers.callInstanceMethod(mic, "onClick");
        idle();

        assertFalse(mic.isChecked());
        // Unchecking the in-call mic setting sends micDefaultMutedOnCall as true, so the value is
        // inverted on its way to the core.
        assertTrue(core().commands("setCoreSettings").get(0).getJSONObject("coreSettings")
                .getBoolean("micDefaultMutedOnCall"));
    }

    @Test
    public void logOutQuitsTheCore() {
        // Back on the home screen opens the log-out confirmation.
        signIn().onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final Intent[] stopped = new Intent[1];
        // The assignment inside the lambda keeps the intent, because getNextStoppedService removes
        // it from the queue as it returns it.
        MainLooper.idleUntil(() -> (stopped[0] = shadowOf(app).getNextStoppedService()) != null);

        assertEquals(1, core().commands("quit").size());
        assertEquals(ZCoreService.class.getName(), stopped[0].getComponent().getClassName());
    }

    @Test
    public void callStatesDriveTheProgressTheLineAndTheAudio() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Reports echo cancellation as supported before the call starts.
        audio.setParameters("ec_supported=yes;");
        byText(signIn(), "Mom").performClick();
        InCallActivity call = open(InCallActivity.class);

        // The latest dialog is the call's progress dialog, already dismissed by the time the
        // in-call screen is open, while its message still names the dialed number.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Call Started : 5557770101", shadowOf(progress).getMessage().toString());
        assertFalse(progress.isShowing());
        // The static flag stays true while the call is up and the drop clears it.
        assertTrue(BaseActivity.isItConnectingNow);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());

        tap(call, DROP);
        assertFalse(BaseActivity.isItConnectingNow);
        assertTrue(line().isFree());
    }

    @Test
    public void keypadAndDialKeysSendDtmf() throws Exception {
        byText(signIn(), "Mom").performClick();
        InCallActivity call = open(InCallActivity.class);

        tap(call, KEYPAD);
        View keypad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Keypad buttons are found by their label.
        byText(keypad, "5").performClick();
        byText(keypad, "#").performClick();
        // Hardware keys go through onKeyUp: B is sent as a tone and G is not, so exactly three
        // tones are recorded, in order.
        call.onKeyUp(KeyEvent.KEYCODE_B, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B));
        call.onKeyUp(KeyEvent.KEYCODE_G, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_G));

        List<String> sent = new ArrayList<String>();
        for (JSONObject dtmf : core().commands("sendDTMF")) {
            sent.add(dtmf.getString("dtmf"));
        }
        assertEquals(List.of("5", "#", "B"), sent);
    }

    @Test
    public void farEndCameraAndPresentationAreOfferedOnlyWhenTheCallCarriesThem() throws Exception {
        byText(signIn(), "Mom").performClick();
        InCallActivity call = open(InCallActivity.class);
        // menu prepares and closes a fresh menu without selecting, so null means the item is not
        // offered before the call reports these streams.
        assertNull(menu(call).findItem(FECC));
        assertNull(menu(call).findItem(H239));

        // These two events make the call carry far-end camera control and a received presentation,
        // which adds both items.
        core().callEvent("DATA_TX");
        core().callEvent("VIDEO_H239_RX");
        idle();
        tap(call, FECC);
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first ImageButton in traversal order is taken as the focus-in control.
        View focusIn = byClass(pad, ImageButton.class);
        long now = SystemClock.uptimeMillis();
        // Down starts an active focus-in command and up ends it, so the first sendFECC is active
        // and the last one inactive.
        focusIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        focusIn.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Selecting H239 both asks the core to show the stream and turns on rendering in the video
        // composer.
        tap(call, H239);

        List<JSONObject> fecc = core().commands("sendFECC");
        assertEquals("FECC_ACTION_FOCUSIN", fecc.get(0).getString("action"));
        assertTrue(fecc.get(0).getBoolean("active"));
        assertFalse(fecc.get(fecc.size() - 1).getBoolean("active"));
        assertTrue(core().commands("showH239Stream").get(0).getBoolean("show"));
        assertTrue(VideoComposerBridge.getInstance().getH239Rendering());
    }

    @Test
    public void anUnregisteredListenerHearsNoMoreEvents() {
        // A login screen and a ready server are enough to bring the core up, with no sign-in.
        Robolectric.buildActivity(LoginActivity.class).setup();
        Screens.awaitServerReady();
        final int[] heard = new int[1];
        MelleraCoreSDKListener listener = new MelleraCoreSDKListener() {
            public void onEvent(String command, String parameterSequence) {
                heard[0]++;
            }

            public void onResponse(String command, String parameterSequence) {
            }
        };
        MelleraCoreSDK sdk = MelleraSDK.getMelleraCoreSDK();
        // Registering then unregistering the same listener must leave it deaf, so the event
        // injected after it counts nothing.
        sdk.registerListener(listener);
        sdk.unregisterListener(listener);
        core().callEvent("DATA_TX");
        idle();

        assertEquals(0, heard[0]);
    }

    /** Signs alice in through the login screen and opens the home screen it starts, once the contacts show. */
    private ODIActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.awaitServerReady();
        Screens.signIn(login, "alice", "alice-pw");
        final ODIActivity home = open(ODIActivity.class);
        // Waits until the contact label is in the view tree, since callers click it straight away.
        MainLooper.idleUntil(() -> withText(home.getWindow().getDecorView(), "Mom") != null);
        return home;
    }

    /** Builds the next activity of that class that the app asked to start. */
    private <T extends Activity> T open(final Class<T> type) {
        final Intent[] found = new Intent[1];
        MainLooper.idleUntil(() -> {
            // Each pass pops started intents until one matches; intents of other classes popped on
            // the way are dropped for good.
            for (Intent next; found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Builds the activity from the app's own intent so its extras reach it.
        T activity = Robolectric.buildActivity(type, found[0]).setup().get();
        idle();
        return activity;
    }

    private static Menu menu(Activity call) {
        // A fresh menu, prepared and closed without any selection, shows only what is offered now.
        Menu menu = new RoboMenu(call);
        call.onPrepareOptionsMenu(menu);
        call.onOptionsMenuClosed(menu);
        return menu;
    }

    /** Picks an item that the in-call menu offers. */
    private static void tap(Activity call, int itemId) {
        // A new RoboMenu each time, so the items reflect the activity's state after earlier taps.
        Menu menu = new RoboMenu(call);
        call.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(itemId);
        assertNotNull("menu offers " + itemId, item);
        assertTrue(item.isEnabled());
        call.onOptionsItemSelected(item);
        call.onOptionsMenuClosed(menu);
        // Drains the work the selection posted before the caller asserts.
        idle();
    }

    private static void press(Activity activity, int... buttons) {
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
    }

    private static View byText(Activity activity, String text) {
        return byText(activity.getWindow().getDecorView(), text);
    }

    /** The clickable view that shows the text. */
    private static View byText(View root, String text) {
        // Climbs to the nearest clickable ancestor, since labels sit inside clickable rows.
        View view = withText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View withText(View root, String text) {
        // The first TextView in traversal order whose whole text equals the given string; null
        // when none does.
        for (View view : Screens.descendants(root)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    private static View byClass(View root, Class<?> type) {
        // The first view of the given type in traversal order; null when none.
        for (View view : Screens.descendants(root)) {
            if (type.isInstance(view)) {
                return view;
            }
        }
        return null;
    }

    private static ShadowMelleraCoreJNI core() {
        // The shadow of the JNI singleton records the commands sent to it and injects events.
        return Shadow.extract(MelleraCoreJNI.getInstance());
    }

    private static LineHandler line() {
        return ApplicationHandler.getApplicationHandler().getLineHandler();
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Tests the login flow, the home screen, settings and log-out against the server that Host starts,
 * waiting on the main looper with idleUntil until each asynchronous step has landed. startApp
 * boots the app, builds the login screen and idles ten seconds of looper time so the service
 * connection and its retried state request settle before the server is ready. home signs in, takes
 * the started home intent, destroys the login screen and builds the home screen from that intent.
 * Started activities are peeked rather than popped, so one test can check the queue more than
 * once, and dialogs are read as the latest showing alert that is not a progress dialog.
 */
package com.zenvenix.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.service.ZCoreService;
import com.zenvenix.android.MainLooper;
import com.zenvenix.android.R;
import com.zenvenix.android.Screens;
import com.zenvenix.android.base.ODIApplication;
import com.zenvenix.android.base.ODIApplicationPreferences;
import com.zenvenix.android.odimain.ODIActivity;
import com.zenvenix.android.settings.SettingsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.Host;

/** Log in, the home screen, settings and log out, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private Application app;
    /**
     * Kept so home can take the login screen through pause, stop and destroy.
     */
    private ActivityController<LoginActivity> loginScreen;
    private LoginActivity login;

    @Before
    public void startApp() {
        app = Host.start();
        loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        login = loginScreen.get();
        // The service connects after onResume's state request: "Connecting to Server" asks again when it times out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Screens.awaitServerReady();
    }

    @Test
    public void oneDeviceLogsStraightInToOneHomeScreen() {
        // An account with a single device skips the number picker.
        Screens.signIn(login, "alice", "alice-pw");
        MainLooper.idleUntil(() -> startedActivity() != null);

        // This pops the intent, so the later null check means nothing else was started.
        assertEquals(ODIActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The title of the status notification follows the login state.
        assertEquals("Stratus Mobile is logged in", statusTitle());
        // The address book that the home screen's start asked for comes after the login's last state event.
        MainLooper.idleUntil(() -> ZCoreManager.getCachedAddressEntryByNumber("5557770101", true) != null);
        assertNull(startedActivity());
    }

    @Test
    public void severalDevicesOpenTheNumberPicker() {
        Screens.signIn(login, "bob", "bob-pw");
        // An account with two devices gets the number picker instead.
        MainLooper.idleUntil(() -> dialog() != null);

        ListAdapter numbers = dialog().getListView().getAdapter();
        assertEquals(2, numbers.getCount());
        assertEquals("5552340001", numbers.getItem(0));
        assertEquals("5552340002", numbers.getItem(1));

        // Confirming the picker starts the home screen just as a single-device login does.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainLooper.idleUntil(() -> startedActivity() != null);
        assertEquals(ODIActivity.class.getName(), startedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheFailureDialog() {
        Screens.signIn(login, "alice", "nope");
        MainLooper.idleUntil(() -> dialog() != null);

        assertEquals("Username or password is not correct. Please try again",
                shadowOf(dialog()).getMessage().toString());
        // A failed login starts no activity.
        assertNull(startedActivity());
    }

    @Test
    public void emptyUsernameShowsTheFieldsError() {
        // A username of only a space counts as empty, so the check on the login screen stops it
        // before any request.
        Screens.signIn(login, " ", "alice-pw");

        assertEquals(login.getString(R.string.login_emptyUsernameMessage),
                String.valueOf(((EditText) login.findViewById(R.id.UsernameField)).getError()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no "Signing in"
    }

    @Test
    public void rememberMeFillsTheFieldsNextTime() {
        ((CheckBox) login.findViewById(R.id.rememberMeSelector)).setChecked(true);
        // home destroys this login screen, so the next one has to read the saved values.
        home("alice", "alice-pw");

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("alice", ((EditText) next.findViewById(R.id.UsernameField)).getText().toString());
        assertEquals("alice-pw", ((EditText) next.findViewById(R.id.PasswordField)).getText().toString());
    }

    @Test
    public void withoutRememberMeOnlyTheUsernameThatCallsNeedIsKept() {
        ((CheckBox) login.findViewById(R.id.rememberMeSelector)).setChecked(false);
        home("alice", "alice-pw");

        ODIApplicationPreferences preferences = ((ODIApplication) app).getAppPreferences();
        // The password is saved as empty while the username is still kept.
        assertEquals("", preferences.getAutoLoginPassword());
        assertEquals("alice", preferences.getAutoLoginUsername());
    }

    @Test
    public void homeScreenLaysOutTheContactsAndBranding() {
        ODIActivity home = home("alice", "alice-pw");
        ViewGroup pages = home.findViewById(R.id.horizontal_pager);
        // Two pages once the contacts have loaded.
        MainLooper.idleUntil(() -> pages.getChildCount() == 2);

        // Icons 1 and 2 only, by display order; the entry without one comes last.
        assertEquals(List.of("Customer Care", "Relay Service", "Demo", "Front Desk"), labels(pages.getChildAt(0)));
        assertEquals(List.of("Mom"), labels(pages.getChildAt(1)));
        assertEquals("ASL", ((TextView) pages.getChildAt(0).findViewById(1).findViewById(R.id.timeTextView)).getText().toString());
        // The branding images of this device kind, each told apart by its width.
        MainLooper.idleUntil(() -> bitmapWidth(home, R.id.leftBottomImageView) == 120
                && bitmapWidth(home, R.id.middleBottomImageView) == 200
                && bitmapWidth(home, R.id.rightBottomImageView) == 40);
    }

    @Test
    public void settingsShowTheAssignedNumberAndVersion() {
        ODIActivity home = home("alice", "alice-pw");
        // Waits for the assigned number to reach the preferences before settings opens.
        MainLooper.idleUntil(() -> home.getODIApplication().getAppPreferences().getUserPhoneNumber() != null);

        shadowOf(home).clickMenuItem(R.id.settingsMenuItem);
        Intent intent = startedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();

        // The summary shows the number formatted, so separators are stripped before comparing.
        assertEquals("5551230001", PhoneNumberUtils.stripSeparators(
                settings.findPreference(settings.getString(R.string.settings_assignedNumber)).getSummary().toString()));
        assertEquals("66", settings.findPreference(settings.getString(R.string.settings_version_number)).getSummary().toString());
    }

    @Test
    public void logOutAsksThenReturnsToLogin() {
        ODIActivity home = home("alice", "alice-pw");

        // Back asks first; nothing is started until it is confirmed.
        home.onBackPressed();
        assertNotNull(dialog());
        assertNull(startedActivity());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // After confirming, the login screen starts again, the home screen finishes and the
        // notification shows the logged-out title.
        assertEquals(LoginActivity.class.getName(), startedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("Stratus is not logged in", statusTitle());
    }

    private ODIActivity home(String username, String password) {
        Screens.signIn(login, username, password);
        MainLooper.idleUntil(() -> startedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        loginScreen.pause().stop().destroy(); // as the system does after finish()
        return Robolectric.buildActivity(ODIActivity.class, intent).setup().get();
    }

    private Intent startedActivity() {
        // Peeks without removing, so repeated calls return the same intent.
        return shadowOf(app).peekNextStartedActivity();
    }

    /** The dialog on top, not counting progress dialogs. */
    private static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A hidden alert counts as none, so a dismissed dialog does not end a wait.
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
    }

    private String statusTitle() {
        // The notification that ZCoreService posts under its own id.
        Notification status = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(ZCoreService.NOTIFICATION_ID);
        return shadowOf(status).getContentTitle().toString();
    }

    private static List<String> labels(View page) {
        List<String> labels = new ArrayList<>();
        // Labels in traversal order, taken from each languageTextView on the page.
        for (View view : Screens.descendants(page))
            if (view.getId() == R.id.languageTextView)
                labels.add(((TextView) view).getText().toString());
        return labels;
    }

    private static int bitmapWidth(ODIActivity home, int id) {
        ImageView view = home.findViewById(id);
        // 0 while the drawable is not yet a bitmap, so the width wait keeps looping until the
        // image arrives.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

}

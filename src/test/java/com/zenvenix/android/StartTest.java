/*
 * Checks that the app's launch intent opens LoginActivity and that the login screen then shows its
 * username and password fields.
 */
package com.zenvenix.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import com.zenvenix.android.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensLoginWithItsFields() {
        Application app = Host.start();
        // Reads the launcher entry from the package manager, so the test follows the manifest, not
        // an intent it builds itself.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        assertTrue(login.findViewById(R.id.UsernameField) instanceof EditText);
        // isShown checks that the field and every parent above it are visible, not only that the
        // field exists.
        assertTrue(login.findViewById(R.id.PasswordField).isShown());
    }
}

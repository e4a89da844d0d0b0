/*
 * Runs ZCoreManager's account calls in a Robolectric app started as alice and idles the main
 * looper until each asynchronous answer arrives. start registers one profile listener: it stores
 * fetched profiles in fetched and records each update outcome in updates. Each test adds its own
 * listener for account or state events. fetchProfile reads the profile of whichever user
 * ZCoreManager is acting as at that moment, so a test switches users before it fetches.
 */
package com.cyveza.libzfive;

import android.app.Application;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.Profile;
import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.service.events.OnAccountEvent;
import com.cyveza.libzfive.service.events.OnProfileEvent;
import com.cyveza.libzfive.service.events.OnStateEvent;
import com.zenvenix.android.MainLooper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Account jobs of ZCoreManager: create a customer, show and update the profile, store, load and remove the user. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallsTest {
    private Application app;
    private Profile fetched;
    private final List<String> updates = new ArrayList<>();

    @Before
    public void start() {
        app = Library.startAs("alice", "alice-pw");
        ZCoreManager.addEventListener(app, "test", new OnProfileEvent() {
            @Override
            public void profileFetch(Profile profile) {
                fetched = profile;
            }

            @Override
            public void profileUpdate(boolean isSuccess, String[] reasons) {
                // A failed update records only its first reason; an empty or null reasons array
                // would throw here.
                updates.add(isSuccess ? "updated" : reasons[0]);
            }
        });
    }

    private Profile fetchProfile() {
        // Reset first so that the wait ends on the answer to this request and not on an earlier
        // profile.
        fetched = null;
        ZCoreManager.requestProfile();
        MainLooper.idleUntil(() -> fetched != null);
        return fetched;
    }

    /**
     * Every call sends the same arguments, so a second call repeats the username dave.
     */
    private void createDave() {
        ZCoreManager.createUser("Dave", "Dunn", "dave", "dave-pw", "dave-pw", "dave@example.com", "dave@example.com",
                "5559870004", 1, 2, "Lake", "1 Elm St", "", "Salem", "OR", "97301", 0, "", 1, 1);
    }

    @Test
    public void createsACustomerWithTheNewsletterWanted() {
        final List<String> heard = new ArrayList<>();
        ZCoreManager.addEventListener(app, "test", new OnAccountEvent() {
            @Override
            public void accountCreated() {
                heard.add("created");
            }

            @Override
            public void accountNotCreated(String reason, String address) {
                heard.add(reason);
            }
        });
        createDave();
        MainLooper.idleUntil(() -> heard.size() == 1);
        // The second, identical call is expected to fail, and waiting for a size of 2 waits for
        // that second answer.
        createDave();
        MainLooper.idleUntil(() -> heard.size() == 2);

        assertEquals("created", heard.get(0));
        // The check uses contains, so the reason may carry more text; the reason is also the
        // assertion's failure message.
        assertTrue(heard.get(1), heard.get(1).contains("Username has already been taken."));
        // Switches to dave before fetching, so the profile read is the new customer's and not
        // alice's.
        ZCoreManager.changeUser(new UserToken("dave", "dave-pw"));
        Profile dave = fetchProfile();
        assertEquals("Dunn", dave.last_name);
        assertTrue(dave.wants_newsletter);
    }

    @Test
    public void showsAndUpdatesTheProfile() {
        Profile alice = fetchProfile();
        assertEquals("Archer", alice.last_name);

        alice.last_name = "Bowman";
        ZCoreManager.updateProfile(alice);
        MainLooper.idleUntil(() -> updates.size() == 1);
        // The second update keeps Bowman but sends passwords that differ, so its expected outcome
        // is the mismatch reason.
        alice.password = "new-pw";
        alice.password_confirmation = "other-pw";
        ZCoreManager.updateProfile(alice);
        MainLooper.idleUntil(() -> updates.size() == 2);

        assertEquals(Arrays.asList("updated", "Password confirmation doesn't match Password."), updates);
        // A fresh fetch shows that the first update held even though the second one was refused.
        assertEquals("Bowman", fetchProfile().last_name);
    }

    @Test
    public void storesLoadsAndRemovesTheUser() {
        final List<UserToken> states = new ArrayList<>();
        ZCoreManager.addEventListener(app, "test", new OnStateEvent() {
            @Override
            public void currentState(boolean zdial, boolean mellera, boolean ready, boolean loggingIn, UserToken user,
                                     Device device) {
                states.add(user);
            }
        });
        UserToken bob = new UserToken("bob", "bob-pw");
        bob.setPhoneNumber("5552340002");
        ZCoreManager.storeUser(bob);
        // Stores bob and then loads him; the state event is expected to return the stored token,
        // phone number included.
        ZCoreManager.loadStoredUser();
        MainLooper.idleUntil(() -> states.size() == 1);

        assertEquals("5552340002", states.get(0).getPhoneNumber());
        // The test expects loading the stored user to make bob the current user, so the profile
        // fetch returns bob.
        assertEquals("bob", fetchProfile().username);
        ZCoreManager.removeStoredUser();
        // After removal, loading again is expected to report a null user in the next state event.
        ZCoreManager.loadStoredUser();
        MainLooper.idleUntil(() -> states.size() == 2);
        assertNull(states.get(1));
    }
}

/*
 * Checks the ZCoreManager event rules that callers depend on. Each test starts its own user and
 * collects what its listeners hear in heard. book builds an address-book listener that labels each
 * list with its name, whether it came from cache and whether it included local contacts.
 * NoContacts answers every query with no rows. The tests cover the cache flag when local contacts
 * are asked for, removal of listeners by class, an empty location list and the device a login
 * reports.
 */
package com.cyveza.libzfive;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import com.cyveza.libzfive.objects.Contact;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.Location;
import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.service.events.OnAddressBookEvent;
import com.cyveza.libzfive.service.events.OnLocationEvent;
import com.cyveza.libzfive.service.events.OnStateEvent;
import com.zenvenix.android.MainLooper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Rules of the library's events that its callers rely on: cache scope, listener removal, lists, the device. */
@RunWith(RobolectricTestRunner.class)
public class EventRulesTest {
    private final List<String> heard = new ArrayList<>();

    /** The phone's own contacts, none here. */
    public static class NoContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // An empty cursor that still has the requested columns, so a reader finds those
            // columns but no rows.
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are ignored: insert returns null, and update and delete report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private OnAddressBookEvent book(final String name) {
        return new OnAddressBookEvent() {
            @Override
            public void onContactList(Contact[] contactList, boolean cached, boolean includeLocal) {
                // For the name book, a fetched list that includes local contacts gives "book
                // fetched with local", and a cached list without them gives "book cached".
                heard.add(name + (cached ? " cached" : " fetched") + (includeLocal ? " with local" : ""));
            }
        };
    }

    @Test
    public void aCachedBookWithLocalContactsIsDeliveredAsSuch() {
        Application app = Library.startAs("alice", "alice-pw");
        // Registered before any request, so queries to the contacts authority reach NoContacts and
        // return nothing.
        Robolectric.setupContentProvider(NoContacts.class, ContactsContract.AUTHORITY);
        ZCoreManager.addEventListener(app, "test", book("book"));
        // The first call with true is expected to fetch and the second with false to be served
        // from cache; both ask for local contacts.
        ZCoreManager.requestAddressBook(true, true);
        MainLooper.idleUntil(() -> heard.size() == 1);
        ZCoreManager.requestAddressBook(false, true);
        MainLooper.idleUntil(() -> heard.size() == 2);

        assertEquals(Arrays.asList("book fetched with local", "book cached with local"), heard);
    }

    @Test
    public void removingListenersByClassRemovesThoseOfItsSubclasses() {
        Application app = Library.startAs("alice", "alice-pw");
        ZCoreManager.addEventListener(app, "gone", book("gone"));
        ZCoreManager.addEventListener(app, "kept", book("kept"));
        // Removing by OnAddressBookEvent.class drops the listener tagged gone, an anonymous
        // OnAddressBookEvent, and keeps the one tagged kept.
        ZCoreManager.removeEventListener("gone", OnAddressBookEvent.class);
        ZCoreManager.requestAddressBook(true);
        // Waits only for the first event; if gone had also heard the list, the equality below
        // would fail.
        MainLooper.idleUntil(() -> !heard.isEmpty());

        assertEquals(Arrays.asList("kept fetched"), heard);
    }

    @Test
    public void anAccountWithoutLocationsGetsAnEmptyList() {
        // carol is the account that the test expects to have no locations.
        Application app = Library.startAs("carol", "carol-pw");
        final List<Location[]> lists = new ArrayList<>();
        ZCoreManager.addEventListener(app, "test", new OnLocationEvent() {
            @Override
            public void onReceivedLocations(Location[] locationList) {
                lists.add(locationList);
            }
        });
        ZCoreManager.requestLocations(true);
        MainLooper.idleUntil(() -> lists.size() == 1);

        // An empty array and not null; length would throw on null.
        assertEquals(0, lists.get(0).length);
    }

    @Test
    public void aFreshLoginReportsTheDeviceItChose() {
        Application app = Library.startAs("alice", "alice-pw");
        ZCoreManager.addEventListener(app, "test", new OnStateEvent() {
            @Override
            public void currentState(boolean zdial, boolean mellera, boolean ready, boolean loggingIn, UserToken user,
                                     Device device) {
                // Only states with an authenticated user are counted, so the states sent before
                // authentication are skipped.
                if (user != null && user.getAuthenticated())
                    heard.add(device == null ? null : device.phoneNumber);
            }
        });
        ZCoreManager.login();
        MainLooper.idleUntil(() -> !heard.isEmpty());
        // The state events of one login share the user object: ask again for the state it ended in.
        heard.clear();
        ZCoreManager.requestState();
        MainLooper.idleUntil(() -> !heard.isEmpty());

        // The device is compared by device.phoneNumber, as the state after requestState reports
        // it.
        assertEquals("5551230001", heard.get(0));
    }
}

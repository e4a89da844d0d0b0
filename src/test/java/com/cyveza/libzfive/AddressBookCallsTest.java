/*
 * Drives ZCoreManager's address-book edits as alice and checks both the outcome events and the
 * book the server holds afterwards. start registers one listener that records each outcome as a
 * word in heard and keeps only lists that were not cached in book. entry asks for the book again
 * and searches it by label. The tests wait on heard's size after each call, so each edit must
 * produce exactly one outcome event; the avatar update is the exception and waits for two.
 */
package com.cyveza.libzfive;

import android.app.Application;
import android.graphics.Bitmap;
import com.cyveza.libzfive.objects.Contact;
import com.cyveza.libzfive.service.events.OnAddressBookEvent;
import com.zenvenix.android.MainLooper;
import java.io.File;
import java.io.FileOutputStream;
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

/** Address-book edits through ZCoreManager: create, update (also with an avatar) and delete entries. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookCallsTest {
    private Application app;
    private final List<String> heard = new ArrayList<>();
    private Contact[] book;

    @Before
    public void start() {
        app = Library.startAs("alice", "alice-pw");
        ZCoreManager.addEventListener(app, "test", new OnAddressBookEvent() {
            @Override
            public void onContactList(Contact[] contactList, boolean cached, boolean includeLocal) {
                // Cached lists are ignored, so book is set only by a list that was not served from
                // cache.
                if (!cached)
                    book = contactList;
            }

            @Override
            public void onCreateSuccess() {
                heard.add("created");
            }

            @Override
            public void onCreateFailure(String[] reasons) {
                heard.add("not created");
            }

            @Override
            public void onUpdateSuccess() {
                heard.add("updated");
            }

            @Override
            public void onUpdateFailure() {
                heard.add("not updated");
            }

            @Override
            public void onRemoveSuccess() {
                heard.add("removed");
            }

            @Override
            public void onRemoveFailure(String[] reasons) {
                heard.add("not removed");
            }

            @Override
            public void onAvatarUpdated() {
                heard.add("avatar");
            }
        });
    }

    /** The entry labelled so in the address book the server now holds, or null. */
    private Contact entry(String label) {
        // Cleared so that the wait ends on the list that answers this request and not on an older
        // one.
        book = null;
        ZCoreManager.requestAddressBook(true);
        MainLooper.idleUntil(() -> book != null);
        // Returns the first entry whose label matches; an entry with a null label would throw in
        // equals.
        for (Contact c : book)
            if (c.label.equals(label))
                return c;
        return null;
    }

    @Test
    public void createsUpdatesAndDeletesAnEntry() {
        Contact uncle = new Contact();
        uncle.addressTypeId = Contact.CONTACT_TYPE_VRS;
        uncle.label = "Uncle";
        uncle.address = "5550001234";
        ZCoreManager.addAddressBookEntry(uncle);
        MainLooper.idleUntil(() -> heard.size() == 1);
        // Fetched back so that the edits below carry the id the server gave the entry; uncle never
        // has an id set.
        Contact added = entry("Uncle");
        added.label = "Uncle Joe";
        ZCoreManager.updateAddressBookEntry(added);
        MainLooper.idleUntil(() -> heard.size() == 2);
        // The address is expected to survive the label change, with "5550001234" read back under
        // "Uncle Joe".
        assertEquals("5550001234", entry("Uncle Joe").address);
        ZCoreManager.deleteAddressBookEntry(added.id);
        MainLooper.idleUntil(() -> heard.size() == 3);

        assertEquals(Arrays.asList("created", "updated", "removed"), heard);
        assertNull(entry("Uncle Joe"));
    }

    @Test
    public void reportsEditsTheServerRefuses() {
        Contact care = entry("Customer Care");
        // An empty Contact is expected to be refused on create.
        ZCoreManager.addAddressBookEntry(new Contact());
        MainLooper.idleUntil(() -> heard.size() == 1);
        // The test expects the server to refuse both the update and the delete of Customer Care.
        ZCoreManager.updateAddressBookEntry(care);
        MainLooper.idleUntil(() -> heard.size() == 2);
        ZCoreManager.deleteAddressBookEntry(care.id);
        MainLooper.idleUntil(() -> heard.size() == 3);

        assertEquals(Arrays.asList("not created", "not updated", "not removed"), heard);
    }

    @Test
    public void uploadsAnAvatarWithAnUpdate() throws Exception {
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 16 by 16 PNG into the cache directory so that the upload has an image
            // file to send.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Contact mom = entry("Mom");
        ZCoreManager.updateAddressBookEntry(mom, photo.getPath());
        // Waits for two outcomes, avatar and updated, which may come in either order; containsAll
        // does not check their order.
        MainLooper.idleUntil(() -> heard.size() == 2);

        assertTrue(heard.containsAll(Arrays.asList("avatar", "updated")));
        Contact updated = entry("Mom");
        assertTrue(updated.hasAvatar);
        // The check uses startsWith, so anything may follow the path; the URL is also the
        // assertion's failure message.
        assertTrue(updated.avatarUrl, updated.avatarUrl.startsWith("http://assets.example/avatars/105.jpg"));
    }
}

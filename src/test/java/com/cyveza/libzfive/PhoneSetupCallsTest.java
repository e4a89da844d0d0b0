/*
 * Tests that ZCoreManager's phone-setup requests reach the backend replacement and come back
 * through listeners registered on the application. Each test starts from Library.startAs for
 * alice, and its expected values depend on that fresh backend data. A test registers a feature
 * listener, sends requests, and after each one runs the main looper with MainLooper.idleUntil
 * until a recording list reaches an expected size. The shared heard list collects both feature
 * callbacks and the error listener's "method: first message" lines, so its order also checks which
 * listener hears a refusal first.
 */
package com.cyveza.libzfive;

import android.app.Application;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.Location;
import com.cyveza.libzfive.objects.OneNumber;
import com.cyveza.libzfive.service.events.OnDevicesEvent;
import com.cyveza.libzfive.service.events.OnErrorEvent;
import com.cyveza.libzfive.service.events.OnLocationEvent;
import com.cyveza.libzfive.service.events.OnNumberEvent;
import com.cyveza.libzfive.service.events.OnOneNumberEvent;
import com.zenvenix.android.MainLooper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The phone's setup through ZCoreManager: video phones, locations, numbers and one-number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSetupCallsTest {
    /**
     * Set again for each test by start, so no test sees another's application.
     */
    private Application app;
    /** What the listeners heard, in order; the server's refusals arrive as OnErrorEvent. */
    private final List<String> heard = new ArrayList<>();

    /**
     * Runs before each test: it gives the test fresh backend data and an error listener. That
     * listener is registered under the same "test" tag as each test's feature listener, and the
     * expected lists show that both still hear events.
     */
    @Before
    public void start() {
        app = Library.startAs("alice", "alice-pw");
        ZCoreManager.addEventListener(app, "test", new OnErrorEvent() {
            @Override
            public void onError(String method, String[] messages) {
                // Only the first message is recorded, so an error with an empty messages array
                // would throw here.
                heard.add(method + ": " + messages[0]);
            }
        });
    }

    @Test
    public void listsAndUpdatesVideoPhones() {
        // Holds each received device list in arrival order: index 0 answers the first
        // requestDevices and index 1 the second.
        final List<Device[]> lists = new ArrayList<>();
        ZCoreManager.addEventListener(app, "test", new OnDevicesEvent() {
            @Override
            public void onListReceived(Device[] deviceList) {
                lists.add(deviceList);
            }

            @Override
            public void onListUpdated(boolean success, String[] reasons) {
                heard.add(success ? "updated" : "not updated: " + reasons[0]);
            }
        });
        ZCoreManager.requestDevices();
        // Blocks until the first list arrives, or fails with an AssertionError after 20 seconds.
        MainLooper.idleUntil(() -> lists.size() == 1);
        Device phone = lists.get(0)[0];
        assertEquals("5551230001", phone.phoneNumber);

        phone.companyName = "Archer & Co";
        ZCoreManager.updateDevice(phone);
        // A successful update adds a single entry, "updated", so one entry is enough to go on.
        MainLooper.idleUntil(() -> heard.size() == 1);
        // Id 99 matches no video phone on the backend, so this update is refused. The refusal adds
        // two entries, the error listener's line and then onListUpdated(false), which is why the
        // wait is for size 3.
        phone.id = 99;
        ZCoreManager.updateDevice(phone);
        MainLooper.idleUntil(() -> heard.size() == 3);
        // Listing again shows whether the first update was kept. The later failed update changed
        // only the id locally and left the stored company name as it was.
        ZCoreManager.requestDevices();
        MainLooper.idleUntil(() -> lists.size() == 2);

        assertEquals(Arrays.asList("updated", "video_phones/update: Video phone not found.",
                "not updated: Video phone not found."), heard);
        assertEquals("Archer & Co", lists.get(1)[0].companyName);
    }

    @Test
    public void listsCreatesAndUpdatesLocations() {
        // Only one request is sent, yet the test reads lists.get(2), so it counts on fresh
        // location lists arriving after the successful changes.
        final List<Location[]> lists = new ArrayList<>();
        ZCoreManager.addEventListener(app, "test", new OnLocationEvent() {
            @Override
            public void onReceivedLocations(Location[] locationList) {
                lists.add(locationList);
            }

            @Override
            public void onAddressAddSuccess() {
                heard.add("added");
            }

            @Override
            public void onAddressUpdateSuccess() {
                heard.add("updated");
            }
        });
        ZCoreManager.requestLocations(true);
        MainLooper.idleUntil(() -> lists.size() == 1);
        Location home = lists.get(0)[0];
        Location cabin = new Location();
        cabin.label = "Cabin";
        // Writes into street[0], so a new Location must already hold a street array.
        cabin.street[0] = "1 Lake Rd";
        cabin.city = "Tahoe";
        cabin.state = "CA";
        cabin.zip = "96150";
        ZCoreManager.createLocation(cabin);
        MainLooper.idleUntil(() -> heard.size() == 1);
        home.zip = "62702";
        ZCoreManager.updateLocation(home);
        MainLooper.idleUntil(() -> heard.size() == 2);
        // A blank Location has no street, so the backend refuses it. For locations, a refusal
        // reaches only the error listener: one entry, so heard goes from 2 to 3.
        ZCoreManager.createLocation(new Location());
        MainLooper.idleUntil(() -> heard.size() == 3);

        assertEquals(Arrays.asList("added", "updated", "locations/create: The street of a location can't be blank."),
                heard);
        // This third list must hold just the two stored locations: home with its new zip first,
        // then the cabin. The refused blank location is not in it.
        Location[] last = lists.get(2);
        assertEquals(2, last.length);
        assertEquals("62702", last[0].zip);
        assertEquals("Cabin", last[1].label);
    }

    @Test
    public void listsAreaCodesAndOrdersANumber() {
        // Passing -1 as the second argument answers with onAreaCodeList; passing 309 answers with
        // onOrdered, or on refusal with the error line and then onEmptyAreaCodeList.
        ZCoreManager.addEventListener(app, "test", new OnNumberEvent() {
            @Override
            public void onAreaCodeList(String[] zips) {
                heard.add(Arrays.toString(zips));
            }

            @Override
            public void onOrdered(String message) {
                heard.add(message);
            }

            @Override
            public void onEmptyAreaCodeList() {
                heard.add("none");
            }
        });
        // The sequence runs: list [217, 309], order in 309, list again and get only [217], then
        // order in 309 again and be refused.
        ZCoreManager.requestNumbers(301, -1);
        MainLooper.idleUntil(() -> heard.size() == 1);
        ZCoreManager.requestNumbers(301, 309);
        MainLooper.idleUntil(() -> heard.size() == 2);
        ZCoreManager.requestNumbers(301, -1);
        MainLooper.idleUntil(() -> heard.size() == 3);
        ZCoreManager.requestNumbers(301, 309);
        // The refused order adds two entries, the error listener's line and "none", so the wait is
        // for size 5.
        MainLooper.idleUntil(() -> heard.size() == 5);

        assertEquals(Arrays.asList("[217, 309]", "Number 3095550101 was ordered for you.", "[217]",
                "phone_numbers/dids: No numbers are available in area code 309.", "none"), heard);
    }

    @Test
    public void showsAndUpdatesOneNumber() {
        // The first entry answers requestOneNumber. The second arrives after the successful update
        // with no further request, and its values are checked at the end.
        final List<OneNumber> incoming = new ArrayList<>();
        ZCoreManager.addEventListener(app, "test", new OnOneNumberEvent() {
            @Override
            public void onIncomingOneNumber(OneNumber onNumber) {
                incoming.add(onNumber);
            }

            @Override
            public void onUpdated() {
                heard.add("updated");
            }

            @Override
            public void onUpdateFailed(String err) {
                heard.add("not updated: " + err);
            }
        });
        ZCoreManager.requestOneNumber();
        MainLooper.idleUntil(() -> incoming.size() == 1);
        OneNumber one = incoming.get(0);
        assertFalse(one.enabled);
        assertEquals("11", one.primary);

        one.enabled = true;
        one.flasher = 2;
        ZCoreManager.updateOneNumber(one);
        MainLooper.idleUntil(() -> heard.size() == 1);
        one.primary = "21";
        // Primary "21" is refused because that video phone is not alice's. The refusal adds the
        // error line and then onUpdateFailed's line, so heard reaches 3.
        ZCoreManager.updateOneNumber(one);
        MainLooper.idleUntil(() -> heard.size() == 3);

        assertEquals(Arrays.asList("updated", "one_number/update: Video phone 21 is not yours.",
                "not updated: Video phone 21 is not yours."), heard);
        assertTrue(incoming.get(1).enabled);
        assertEquals(2, incoming.get(1).flasher);
    }
}

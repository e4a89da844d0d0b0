/*
 * Tests two things through ZCoreManager after Library.startAs signs in as alice. One is the
 * video-mail round trip on the backend replacement: list, download, delete, list again. The other
 * is the call history kept in the local database once login has authenticated the user. Each test
 * waits on lists filled by its own listener and runs the main looper through MainLooper.idleUntil,
 * because the results arrive on the main looper.
 */
package com.cyveza.libzfive;

import android.app.Application;
import android.os.Parcel;
import com.cyveza.libzfive.objects.Call;
import com.cyveza.libzfive.objects.Device;
import com.cyveza.libzfive.objects.Message;
import com.cyveza.libzfive.objects.UserToken;
import com.cyveza.libzfive.service.events.OnStateEvent;
import com.cyveza.libzfive.service.events.OnVideoMailEvent;
import com.zenvenix.android.MainLooper;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Video mail on the server and the call history in the local database, through ZCoreManager. */
@RunWith(RobolectricTestRunner.class)
public class VideoMailAndHistoryTest {
    private Application app;

    @Before
    public void start() {
        app = Library.startAs("alice", "alice-pw");
    }

    @Test
    public void listsDownloadsAndDeletesVideoMail() throws Exception {
        final List<Message[]> lists = new ArrayList<>();
        // Holds the downloaded File and then the removal flag, in the order they arrive; the later
        // casts and indexes rely on that order.
        final List<Object> heard = new ArrayList<>();
        ZCoreManager.addEventListener(app, "test", new OnVideoMailEvent() {
            @Override
            public void onIndex(Message[] messages) {
                lists.add(messages);
            }

            @Override
            public void onDownload(File zvm) {
                heard.add(zvm);
            }

            @Override
            public void onRemove(boolean success, String serverMessage) {
                heard.add(success);
            }
        });
        ZCoreManager.requestVideoMail();
        MainLooper.idleUntil(() -> lists.size() == 1);
        Message first = lists.get(0)[0];
        assertEquals("Relay Service", first.callerName);

        ZCoreManager.loadVideoMail(first);
        MainLooper.idleUntil(() -> heard.size() == 1);
        // The download must match, byte for byte, the backend's film file, read by a path relative
        // to the working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/films/demo.mp4")),
                Files.readAllBytes(((File) heard.get(0)).toPath()));
        ZCoreManager.deleteVideoMail(first);
        MainLooper.idleUntil(() -> heard.size() == 2);
        // After the delete, a fresh listing must hold a single message, id 402, so the deleted one
        // is gone from the server.
        ZCoreManager.requestVideoMail();
        MainLooper.idleUntil(() -> lists.size() == 2);

        assertEquals(true, heard.get(1));
        assertEquals(1, lists.get(1).length);
        assertEquals(402, lists.get(1)[0].id);
    }

    @Test
    public void keepsTheCallHistoryOfTheSignedInNumber() {
        final List<UserToken> signedIn = new ArrayList<>();
        ZCoreManager.addEventListener(app, "test", new OnStateEvent() {
            @Override
            public void currentState(boolean zdial, boolean mellera, boolean ready, boolean loggingIn, UserToken user,
                                     Device device) {
                // Only states with an authenticated user count, so the wait below ends once login
                // has finished and not while it is under way.
                if (user != null && user.getAuthenticated())
                    signedIn.add(user);
            }
        });
        ZCoreManager.login();
        MainLooper.idleUntil(() -> !signedIn.isEmpty());
        Calendar morning = Calendar.getInstance();
        // The two times are 1393660800000 and 1393700400000 ms, 39,600,000 ms or 11 hours apart,
        // so the missed call is the later one.
        morning.setTimeInMillis(1393660800000L);
        Calendar evening = Calendar.getInstance();
        evening.setTimeInMillis(1393700400000L);

        ZCoreManager.addCallToHistory(new Call(-1, "5557770101", morning, 60, Call.DIR_OUTGOING));
        ZCoreManager.addCallToHistory(new Call(-1, "5550100200", evening, 30, Call.DIR_INCOMING_MISSED));
        // History comes newest first: the later missed call at index 0, the morning outgoing call
        // at index 1.
        Call[] history = ZCoreManager.getCallHistory();
        assertEquals(2, history.length);
        assertEquals("5550100200", history[0].getNumber());
        assertEquals(Call.DIR_OUTGOING, history[1].getDirection());
        // Writes the call into a Parcel, rewinds to position 0 and reads it back, so the number
        // must survive the round trip.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(history[0], 0);
        parcel.setDataPosition(0);
        assertEquals("5550100200", parcel.<Call>readParcelable(Call.class.getClassLoader()).getNumber());
        ZCoreManager.deleteCallHistoryItem(history[0]);
        assertEquals("5557770101", ZCoreManager.getCallHistory()[0].getNumber());
        // After deleteCallHistory(true), the history is empty and reads back as a zero-length
        // array, not null.
        ZCoreManager.deleteCallHistory(true);
        assertEquals(0, ZCoreManager.getCallHistory().length);
    }
}

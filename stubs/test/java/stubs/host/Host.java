// Stand-in for the Android system's part on this host (Robolectric): a fresh process for the app, the backend
// replacement started, ZCoreService created when the app starts it and its binder handed to bindService.
package stubs.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.cisco.jabber.guest.JabberGuestCall;
import com.cyveza.libzfive.ZCoreManager;
import com.cyveza.libzfive.service.ZCoreService;
import com.mellera.dylogicmmandroid.CapturerVideo_Camera;
import com.mellera.dylogicmmandroid.VideoComposerBridge;
import com.mellera.softphone.core.ApplicationHandler;
import com.mellera.softphone.core.MelleraCoreJNI;
import com.mellera.softphone.sdk.MelleraSDK;
import com.zenvenix.android.base.BaseActivity;
import com.zenvenix.android.base.IncomingCallActivity;
import com.zenvenix.android.base.MelleraActivity;
import com.zenvenix.android.login.LoginActivity;
import com.zenvenix.android.odimain.ODIActivity;
import com.zenvenix.android.service.CiscoService;
import java.util.ArrayList;
import java.util.Collection;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import stubs.backend.BackendServer;
import stubs.jcf.GuestEngine;

import static org.robolectric.Shadows.shadowOf;

public final class Host {
    private static ServiceController<ZCoreService> service;

    private Host() {
    }

    /** Library tests without an activity: the system creates the service that ZCoreManager.spinUp started. */
    public static void createStartedService() {
        createService(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    /**
     * Straight calls: the service controller would idle the looper between them, handing the binding over before
     * onStartCommand has run.
     */
    private static void createService(Intent started) {
        service.get().onCreate();
        service.get().onStartCommand(started, 0, 1);
    }

    /** Call first in every test and in the start. */
    public static Application start() {
        BackendServer.start();
        BackendServer.reset();
        freshProcess();
        // Media plays as on a device: Robolectric's MediaPlayer refuses any source it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        final Application app = RuntimeEnvironment.getApplication();
        // The system grants the manifest's permissions at install time.
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                    app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        service = Robolectric.buildService(ZCoreService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ZCoreService.class), service.get().onBind(null));
        // The system creates a started service soon after startService; bindService's connection follows it.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean created;

            @Override
            public void onActivityPostResumed(Activity activity) {
                Intent started = shadowOf(app).peekNextStartedService();
                if (!created && started != null
                        && ZCoreService.class.getName().equals(started.getComponent().getClassName())) {
                    created = true;
                    createService(started);
                }
            }

            public void onActivityCreated(Activity a, Bundle b) {}
            public void onActivityStarted(Activity a) {}
            public void onActivityResumed(Activity a) {}
            public void onActivityPaused(Activity a) {}
            public void onActivityStopped(Activity a) {}
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            public void onActivityDestroyed(Activity a) {}
        });
        return app;
    }

    /** Robolectric keeps statics across tests in one JVM; a new process starts without the last one's. */
    private static void freshProcess() {
        for (String name : new String[] {"self", "serviceMessenger", "clientMessenger", "bootContext",
                "registerState"}) {
            ReflectionHelpers.setStaticField(ZCoreManager.class, name, null);
        }
        for (String name : new String[] {"eventHandlers", "cachedContacts", "cachedLocations", "cachedDevices"}) {
            ReflectionHelpers.<Collection<?>>getStaticField(ZCoreManager.class, name).clear();
        }
        GuestEngine.reset();
        for (String name : new String[] {"mInstance", "mLBM", "mAudioRoutingInstance", "mJGSDKInvalidCertCallback"}) {
            ReflectionHelpers.setStaticField(JabberGuestCall.class, name, null);
        }
        ReflectionHelpers.setStaticField(CiscoService.class, "self", null);
        ReflectionHelpers.setStaticField(CiscoService.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LoginActivity.class, "isServerReady", false);
        ReflectionHelpers.setStaticField(ODIActivity.class, "currentPage", 0);
        ReflectionHelpers.setStaticField(ODIActivity.class, "isFirst", true);
        ReflectionHelpers.setStaticField(MelleraActivity.class, "contactList", new ArrayList<>());
        ReflectionHelpers.setStaticField(BaseActivity.class, "oneTime", false);
        ReflectionHelpers.setStaticField(IncomingCallActivity.class, "wasClicked", false);
        // The softphone's singletons.
        ReflectionHelpers.setStaticField(MelleraSDK.class, "coreSDK_", null);
        ReflectionHelpers.setStaticField(ApplicationHandler.class, "instance_", null);
        ReflectionHelpers.setStaticField(MelleraCoreJNI.class, "singleton_", null);
        ReflectionHelpers.setStaticField(CapturerVideo_Camera.class, "instance_", null);
        ReflectionHelpers.setStaticField(VideoComposerBridge.class, "singleton_", null);
        BaseActivity.demoUrl = "";
        BaseActivity.isItConnectingNow = false;
    }
}

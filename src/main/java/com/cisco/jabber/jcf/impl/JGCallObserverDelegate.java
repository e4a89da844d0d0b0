/*
 * Relays change notifications for a call object to a JGCallObserver given at construction. The
 * constructor rejects null and casts the observer once, and every On...Changed method then
 * forwards to the method of the same name with no arguments. OnEventChanged is the one exception:
 * it receives added and removed native handles as long arrays, turns each handle into a
 * JabberCRestWaitEvent through ObjectFoundry, and passes the two lists to the observer.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JGCallObserver;
import com.cisco.jabber.jcf.JabberCRestWaitEvent;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

import java.util.ArrayList;

public class JGCallObserverDelegate extends UnifiedServiceObserverDelegate {
    /**
     * Set only in the constructor, so it is non-null whenever construction succeeded.
     */
    private JGCallObserver observer = null;

    public JGCallObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
        super(argObserver);
        // This check runs after super(argObserver), because Java requires the superclass
        // constructor call to come first.
        if (argObserver == null) {
            throw new RuntimeException("JGCallDelegate() - null observer");
        }
        // The cast throws ClassCastException if the observer is not a JGCallObserver. Keeping the
        // narrowed reference means the forwarding methods need no cast on each call.
        observer = (JGCallObserver) argObserver;
    }

    /**
     * Returns the same instance that was passed to the constructor.
     */
    public UnifiedBusinessObjectObserver getObserver() {
        return observer;
    }

    public void OnServerNameChanged() {
        observer.OnServerNameChanged();
    }

    public void OnToAddressChanged() {
        observer.OnToAddressChanged();
    }

    public void OnClientTypeChanged() {
        observer.OnClientTypeChanged();
    }

    public void OnClientIdChanged() {
        observer.OnClientIdChanged();
    }

    public void OnCallChanged() {
        observer.OnCallChanged();
    }

    /**
     * A null array stays a null list, not an empty one, so the observer must handle null for
     * either argument. For example, addedCpp holding two handles and removedCpp null give a
     * two-element listAdded and a null listRemoved.
     */
    public void OnEventChanged(long[] addedCpp, long[] removedCpp) {
        ArrayList<JabberCRestWaitEvent> listAdded = null;
        ArrayList<JabberCRestWaitEvent> listRemoved = null;
        if (addedCpp != null) {
            int addedsize = addedCpp.length;
            listAdded = new ArrayList<JabberCRestWaitEvent>(addedsize);
            for (int i = 0; i < addedsize; i++) {
                // add(i, ...) on a list that currently has i elements appends, so the events keep
                // the order of the native handles.
                listAdded.add(i, (JabberCRestWaitEvent) ObjectFoundry.getInstance().forge(addedCpp[i]));
            }
        }
        if (removedCpp != null) {
            int removedsize = removedCpp.length;
            listRemoved = new ArrayList<JabberCRestWaitEvent>(removedsize);
            for (int i = 0; i < removedsize; i++) {
                listRemoved.add(i, (JabberCRestWaitEvent) ObjectFoundry.getInstance().forge(removedCpp[i]));
            }
        }
        // The added and removed events reach the observer together in one call, not as two
        // separate notifications.
        observer.OnEventChanged(listAdded, listRemoved);
    }

    public void OnVideoLicenseActivatedChanged() {
        observer.OnVideoLicenseActivatedChanged();
    }

    public void OnServerVersionChanged() {
        observer.OnServerVersionChanged();
    }

    public void OnCallStateChanged() {
        observer.OnCallStateChanged();
    }

    public void OnAudioOutMuteStateChanged() {
        observer.OnAudioOutMuteStateChanged();
    }

    public void OnVideoOutMuteStateChanged() {
        observer.OnVideoOutMuteStateChanged();
    }

    public void OnAudioInMuteStateChanged() {
        observer.OnAudioInMuteStateChanged();
    }

    public void OnVideoInMuteStateChanged() {
        observer.OnVideoInMuteStateChanged();
    }

    public void OnAudioOutMutedChanged() {
        observer.OnAudioOutMutedChanged();
    }

    public void OnAudioOutUnmutedChanged() {
        observer.OnAudioOutUnmutedChanged();
    }

    public void OnVideoOutMutedChanged() {
        observer.OnVideoOutMutedChanged();
    }

    public void OnVideoOutUnmutedChanged() {
        observer.OnVideoOutUnmutedChanged();
    }

    public void OnAudioInMutedChanged() {
        observer.OnAudioInMutedChanged();
    }

    public void OnAudioInUnmutedChanged() {
        observer.OnAudioInUnmutedChanged();
    }

    public void OnVideoInMutedChanged() {
        observer.OnVideoInMutedChanged();
    }

    public void OnVideoInUnmutedChanged() {
        observer.OnVideoInUnmutedChanged();
    }

    public void OnSelfVideoActiveChanged() {
        observer.OnSelfVideoActiveChanged();
    }

    public void OnSelfAudioActiveChanged() {
        observer.OnSelfAudioActiveChanged();
    }

    public void OnSelfVideoSizeChanged() {
        observer.OnSelfVideoSizeChanged();
    }

    public void OnRemoteVideoActiveChanged() {
        observer.OnRemoteVideoActiveChanged();
    }

    public void OnRemoteAudioActiveChanged() {
        observer.OnRemoteAudioActiveChanged();
    }

    public void OnRemoteVideoSizeChanged() {
        observer.OnRemoteVideoSizeChanged();
    }

    public void OnRemotePresoVideoActiveChanged() {
        observer.OnRemotePresoVideoActiveChanged();
    }

    public void OnRemotePresoVideoSizeChanged() {
        observer.OnRemotePresoVideoSizeChanged();
    }

    public void OnOrientationChanged() {
        observer.OnOrientationChanged();
    }

    public void OnCanSwitchCameraChanged() {
        observer.OnCanSwitchCameraChanged();
    }

    public void OnCameraSwitchedChanged() {
        observer.OnCameraSwitchedChanged();
    }

    public void OnIsFrontCameraChanged() {
        observer.OnIsFrontCameraChanged();
    }

    public void OnSentDTMFChanged() {
        observer.OnSentDTMFChanged();
    }

    public void OnAudioStatisticsChanged() {
        observer.OnAudioStatisticsChanged();
    }

    public void OnVideoStatisticsChanged() {
        observer.OnVideoStatisticsChanged();
    }
}

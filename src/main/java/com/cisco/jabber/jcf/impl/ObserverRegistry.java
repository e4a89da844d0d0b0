package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the delegates of one kind of observer. register wraps the observer in its delegate and
 * hands that to the native object at cPtr; remove finds the observer's delegate again and takes it
 * back from the native side.
 */
public abstract class ObserverRegistry<T extends UnifiedBusinessObjectObserver> {

    private final List<UnifiedBusinessObjectObserverDelegate> delegates = new ArrayList<UnifiedBusinessObjectObserverDelegate>();

    protected abstract UnifiedBusinessObjectObserverDelegate createDelegate(T observer);

    public void register(long cPtr, T observer) {
        UnifiedBusinessObjectObserverDelegate delegate = createDelegate(observer);
        delegates.add(delegate);
        addObserverDelegate(cPtr, delegate);
    }

    public void remove(long cPtr, T observer) {
        for (UnifiedBusinessObjectObserverDelegate delegate : delegates) {
            if (delegate.getObserver() == observer) {
                delegates.remove(delegate);
                removeObserverDelegate(cPtr, delegate);
                return;
            }
        }
    }

    private static native void addObserverDelegate(long cPtr, UnifiedBusinessObjectObserverDelegate delegate);

    private static native void removeObserverDelegate(long cPtr, UnifiedBusinessObjectObserverDelegate delegate);

    static {
        System.loadLibrary("JCF");
    }
}

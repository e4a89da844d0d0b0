/*
 * Exposes feature-set control on a native object identified by the inherited jcfPtr handle,
 * passing each call with this wrapper to static SystemServiceModuleJNI functions. Java lists of
 * feature-set ids are flattened to long arrays before crossing into native code. Native handles
 * coming back are turned into Java objects through the ObjectFoundry singleton. Start,
 * StartIfProvisioned and Stop report through the supplied lifecycle callback, while the
 * synchronous variants return the resulting service events directly.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.FeatureSetInfo;
import com.cisco.jabber.jcf.FeatureSetLifecycleCallback;
import com.cisco.jabber.jcf.FeatureSets;
import com.cisco.jabber.jcf.FeatureSetsObserver;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServiceEvent;

import java.util.ArrayList;
import java.util.List;

public class FeatureSetsImpl extends UnifiedBusinessObjectImpl implements FeatureSets {

    /**
     * Created with each wrapper and never reassigned, so every add and remove on this instance
     * goes through the same helper.
     */
    private FeatureSetsJNI myObserver = new FeatureSetsJNI();

    public FeatureSetsImpl(long cPtr) {
        super(cPtr);
    }

    public void addObserver(FeatureSetsObserver observer) {
        // The helper receives both the native handle and the observer; removeObserver hands it the
        // same pair.
        this.myObserver.register(this.jcfPtr, observer);
    }

    public void removeObserver(FeatureSetsObserver observer) {
        this.myObserver.remove(this.jcfPtr, observer);
    }

    public FeatureSetInfo GetFeatureSetInfo(long featureSetId) {
        // The native call returns a handle that the foundry turns into a Java object; the cast
        // throws ClassCastException if the forged object is not a FeatureSetInfo.
        return ((FeatureSetInfo) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.FeatureSets_GetFeatureSetInfo(this.jcfPtr, this, featureSetId)));
    }

    public void Start(FeatureSetLifecycleCallback featureSetLifecycleCallback, List<Long> featureSets) {
        // Stays null when featureSets is null, so native code receives a null array rather than an
        // empty one, while an empty list gives a zero-length array. Each Long is unboxed in list
        // order, so [3, 7] becomes {3, 7}.
        long[] featureSetsArray = null;
        if (featureSets != null) {
            int featureSetsSize = featureSets.size();
            featureSetsArray = new long[featureSetsSize];
            for (int i = 0; i < featureSetsSize; i++) {
                featureSetsArray[i] = (featureSets.get(i)).longValue();
            }
        }
        SystemServiceModuleJNI.FeatureSets_Start(this.jcfPtr, this, featureSetLifecycleCallback, featureSetsArray);
    }

    public void StartIfProvisioned(FeatureSetLifecycleCallback featureSetLifecycleCallback, List<Long> featureSets) {
        // Same conversion as in Start; only the native entry point differs.
        long[] featureSetsArray = null;
        if (featureSets != null) {
            int featureSetsSize = featureSets.size();
            featureSetsArray = new long[featureSetsSize];
            for (int i = 0; i < featureSetsSize; i++) {
                featureSetsArray[i] = (featureSets.get(i)).longValue();
            }
        }
        SystemServiceModuleJNI.FeatureSets_StartIfProvisioned(this.jcfPtr, this, featureSetLifecycleCallback, featureSetsArray);
    }

    public void Stop(FeatureSetLifecycleCallback featureSetLifecycleCallback, List<Long> featureSets) {
        // Same conversion as in Start, so a null list reaches native code as a null array.
        long[] featureSetsArray = null;
        if (featureSets != null) {
            int featureSetsSize = featureSets.size();
            featureSetsArray = new long[featureSetsSize];
            for (int i = 0; i < featureSetsSize; i++) {
                featureSetsArray[i] = (featureSets.get(i)).longValue();
            }
        }
        SystemServiceModuleJNI.FeatureSets_Stop(this.jcfPtr, this, featureSetLifecycleCallback, featureSetsArray);
    }

    public List<ServiceEvent> StartSynchronously(long featureSet) {
        long[] arrayReturnValue = SystemServiceModuleJNI.FeatureSets_StartSynchronously(this.jcfPtr, this, featureSet);
        // A null native result yields a null list and an empty array an empty list; otherwise each
        // handle is forged into a ServiceEvent at the same index, so handles {h1, h2} give a
        // two-element list in that order.
        List<ServiceEvent> tempValue = null;
        if (arrayReturnValue != null) {
            int arrayReturnValueSize = arrayReturnValue.length;
            tempValue = new ArrayList<>(arrayReturnValueSize);
            for (int i = 0; i < arrayReturnValueSize; i++) {
                tempValue.add(i, ((ServiceEvent) ObjectFoundry.getInstance().forge(arrayReturnValue[i])));
            }
        }
        return tempValue;
    }

    public List<ServiceEvent> StopSynchronously(long featureSet) {
        long[] arrayReturnValue = SystemServiceModuleJNI.FeatureSets_StopSynchronously(this.jcfPtr, this, featureSet);
        // Mirrors StartSynchronously, including returning null when native code returns no array.
        List<ServiceEvent> tempValue = null;
        if (arrayReturnValue != null) {
            int arrayReturnValueSize = arrayReturnValue.length;
            tempValue = new ArrayList<>(arrayReturnValueSize);
            for (int i = 0; i < arrayReturnValueSize; i++) {
                tempValue.add(i, ((ServiceEvent) ObjectFoundry.getInstance().forge(arrayReturnValue[i])));
            }
        }
        return tempValue;
    }

    public void Destroy() {
        // Passes the same handle and wrapper as every other call on this object.
        SystemServiceModuleJNI.FeatureSets_Destroy(this.jcfPtr, this);
    }
}

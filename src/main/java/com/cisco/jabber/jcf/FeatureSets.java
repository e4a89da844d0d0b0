/*
 * Business object that starts and stops feature sets by id, reporting through a
 * FeatureSetLifecycleCallback or, in the synchronous forms, by returning a list of service events.
 * It also gives per-id info through GetFeatureSetInfo and offers Destroy.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface FeatureSets extends UnifiedBusinessObject
{
    public void addObserver(FeatureSetsObserver observer);
    public void removeObserver(FeatureSetsObserver observer);
    public FeatureSetInfo GetFeatureSetInfo(long featureSetId);
    public void Start(FeatureSetLifecycleCallback featureSetLifecycleCallback, List<Long> featureSets);
    public void StartIfProvisioned(FeatureSetLifecycleCallback featureSetLifecycleCallback, List<Long> featureSets);
    public void Stop(FeatureSetLifecycleCallback featureSetLifecycleCallback, List<Long> featureSets);
    public List<ServiceEvent> StartSynchronously(long featureSet);
    public List<ServiceEvent> StopSynchronously(long featureSet);
    public void Destroy();
}

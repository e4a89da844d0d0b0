/*
 * Callback given the ids of feature sets that started, stopped, or failed to start along with
 * service events.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface FeatureSetLifecycleCallback extends UnifiedCallback
{
    public void OnFeatureSetsStarted(List<Long> featureSets);
    public void OnFeatureSetsStartFailed(List<Long> featureSets, List<ServiceEvent> errors);
    public void OnFeatureSetsStopped(List<Long> featureSets);
}

/*
 * Delivers feature set lifecycle events to a FeatureSetLifecycleCallback. Started and stopped
 * events carry arrays of feature set ids, which are boxed into Long lists. Start failures also
 * carry error handles, which are forged into ServiceEvent objects through ObjectFoundry. Each
 * array is converted on its own, and a null array becomes a null list rather than an empty one.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.FeatureSetLifecycleCallback;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServiceEvent;
import com.cisco.jabber.jcf.UnifiedCallback;

import java.util.ArrayList;

/**
 *         JNI interface implementation
 */

public class FeatureSetLifecycleCallbackDelegate implements CallbackDelegate
{
	private FeatureSetLifecycleCallback callback = null;

	public FeatureSetLifecycleCallbackDelegate(UnifiedCallback argCallback)
	{
		if (argCallback == null)
			throw new RuntimeException("FeatureSetLifecycleCallbackDelegate() - null callback");

		callback = (FeatureSetLifecycleCallback) argCallback;
	}
	
	@Override
	public UnifiedCallback getCallBack()
	{
		return callback;
	}

	public void OnFeatureSetsStarted(long[] featureSets)
	{
		// For example, featureSets {3, 7} becomes [3, 7]; a null array leaves this null and the
		// callback receives null.
		ArrayList<Long> featureSetsList = null;
		
		if(featureSets != null)
		{
			int featureSetssize = featureSets.length;
			featureSetsList = new ArrayList<Long>(featureSetssize);
			
			for(int i=0;i<featureSetssize;i++)
			{
				featureSetsList.add(i, Long.valueOf(featureSets[i]));
			}
		}
		
		callback.OnFeatureSetsStarted(featureSetsList);
	}

	public void OnFeatureSetsStartFailed(long[] featureSets, long[] errors)
	{
		ArrayList<Long> featureSetsList = null;

		if (featureSets != null)
		{
			int featureSetssize = featureSets.length;
			featureSetsList = new ArrayList<Long>(featureSetssize);

			for (int i = 0; i < featureSetssize; i++)
			{
				featureSetsList.add(i, Long.valueOf(featureSets[i]));
			}
		}

		// Built separately from featureSetsList, so the ids and errors arrays can differ in
		// length; nothing here pairs an id with an error.
		ArrayList<ServiceEvent> errorsList = null;

		if (errors != null)
		{
			int errorssize = errors.length;
			errorsList = new ArrayList<ServiceEvent>(errorssize);

			for (int i = 0; i < errorssize; i++)
			{
				// A forged object that is not a ServiceEvent fails the cast with
				// ClassCastException.
				errorsList.add(i, (ServiceEvent) ObjectFoundry.getInstance().forge(errors[i]));
			}
		}
		callback.OnFeatureSetsStartFailed(featureSetsList, errorsList);
	}

	public void OnFeatureSetsStopped(long[] featureSets)
	{
		ArrayList<Long> featureSetsList = null;

		if (featureSets != null)
		{
			int featureSetssize = featureSets.length;
			featureSetsList = new ArrayList<Long>(featureSetssize);

			for (int i = 0; i < featureSetssize; i++)
			{
				featureSetsList.add(i, Long.valueOf(featureSets[i]));
			}
		}
		callback.OnFeatureSetsStopped(featureSetsList);
	}
}

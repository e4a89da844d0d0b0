/*
 * Empty business-object interface, returned by FeatureSets.GetFeatureSetInfo for one feature-set
 * id.
 */
package com.cisco.jabber.jcf;

public interface FeatureSetInfo extends UnifiedBusinessObject
{
}

/*
 * Callback handed a single result once edge configuration has been retrieved.
 */
package com.cisco.jabber.jcf;

public interface EdgeConfigurationRetrievedCallback extends UnifiedCallback
{
    public void OnEdgeConfigurationRetrieved(EdgeConfigRetrieveResult result);
}

/*
 * Three notifications, one per kind of connectivity change, for callbacks registered with
 * GlobalEdgeState.
 */
package com.cisco.jabber.jcf;

public interface GlobalEdgeStateCallback extends UnifiedCallback
{
    public void OnInternalConnectivityAvailable();
    public void OnNoConnectivityAvailable();
    public void OnEdgeRequired();
}

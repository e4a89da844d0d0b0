/*
 * Answers three connectivity questions with GlobalEdgeStateConnectivityResult codes, and registers
 * or unregisters a GlobalEdgeStateCallback for connectivity changes, reporting the outcome as a
 * GlobalEdgeStateRegistrationResult.
 */
package com.cisco.jabber.jcf;

public interface GlobalEdgeState extends UnifiedBusinessObject
{
    public GlobalEdgeStateConnectivityResult isInternalConnectivityAvailable();
    public GlobalEdgeStateConnectivityResult isNoConnectivityAvailable();
    public GlobalEdgeStateConnectivityResult isEdgeRequired();

    public GlobalEdgeStateRegistrationResult RegisterForConnectivityChange(final GlobalEdgeStateCallback callback);
    public GlobalEdgeStateRegistrationResult UnRegisterForConnectivityChange(final GlobalEdgeStateCallback callback);

    public void addObserver(GlobalEdgeStateObserver observer);
    public void removeObserver(GlobalEdgeStateObserver observer);
}

/*
 * Read-only health view of one server: address, port, transport, friendly name, type, connection
 * and health status, a reconnection timer, additional information entries and the ServiceEvent
 * behind an error. Changes reach the ServerHealthInformationObserver instances added through
 * addObserver.
 */
package com.cisco.jabber.jcf;

public interface ServerHealthInformation extends UnifiedBusinessObject
{
    void addObserver(com.cisco.jabber.jcf.ServerHealthInformationObserver value);
    void removeObserver(com.cisco.jabber.jcf.ServerHealthInformationObserver value);
    String getAddress();
    int getReconnectionTimer();
    String getPort();
    java.util.List<com.cisco.jabber.jcf.ServerHealthAdditionalInformation> getAdditionalInformation();
    com.cisco.jabber.jcf.ServerHealthStatus getHealthStatus();
    String getFriendlyName();
    com.cisco.jabber.jcf.ServerConnectionStatus getConnectionStatus();
    com.cisco.jabber.jcf.ServerType getType();
    String getTransportProtocol();
    com.cisco.jabber.jcf.ServiceEvent getErrorReason();
}

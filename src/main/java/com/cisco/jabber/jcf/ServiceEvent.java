/*
 * A reported service event: severity, code, time, description, service id and connection failure
 * flag, with the read flag as its only setter; observers track each property.
 */
package com.cisco.jabber.jcf;

public interface ServiceEvent extends UnifiedBusinessObject
{
    void addObserver(com.cisco.jabber.jcf.ServiceEventObserver value);
    void removeObserver(com.cisco.jabber.jcf.ServiceEventObserver value);
    com.cisco.jabber.jcf.ServiceEventSeverity getSeverity();
    long getCode();
    boolean getRead();
    void setRead(boolean value);
    long getTime();
    String getEventDescription();
    void Delete();
    long getServiceId();
    boolean getConnectionFailure();
}

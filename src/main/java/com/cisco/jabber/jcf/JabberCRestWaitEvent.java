package com.cisco.jabber.jcf;

public interface JabberCRestWaitEvent extends UnifiedBusinessObject
{
    /**
     * The event name, e.g. "error" or "bye"; for those getError tells what went wrong.
     */
    public String getEvent();
    public JabberCRestWaitError getError();
}

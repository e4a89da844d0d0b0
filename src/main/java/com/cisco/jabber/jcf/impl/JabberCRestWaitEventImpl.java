package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JabberCRestWaitError;
import com.cisco.jabber.jcf.JabberCRestWaitEvent;
import com.cisco.jabber.jcf.ObjectFoundry;

/**
 * One event the guest server sent to the call, such as "error" or "bye" with its error.
 */
public class JabberCRestWaitEventImpl extends UnifiedBusinessObjectImpl implements JabberCRestWaitEvent {

    public JabberCRestWaitEventImpl(long cPtr) {
        super(cPtr);
    }

    public String getEvent() {
        return JabberCServiceModuleJNI.JabberCRestWaitEvent_getEvent(jcfPtr, this);
    }

    /**
     * Null when the event carries no error.
     */
    public JabberCRestWaitError getError() {
        return (JabberCRestWaitError) ObjectFoundry.getInstance().forge(JabberCServiceModuleJNI.JabberCRestWaitEvent_getError(jcfPtr, this));
    }
}

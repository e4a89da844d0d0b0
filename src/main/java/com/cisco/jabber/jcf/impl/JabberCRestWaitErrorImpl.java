package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.JabberCRestErrorCategory;
import com.cisco.jabber.jcf.JabberCRestWaitError;

/**
 * The error of a server event: its code, message and category.
 */
public class JabberCRestWaitErrorImpl extends UnifiedBusinessObjectImpl implements JabberCRestWaitError {

    public JabberCRestWaitErrorImpl(long cPtr) {
        super(cPtr);
    }

    public int getCode() {
        return JabberCServiceModuleJNI.JabberCRestWaitError_getCode(jcfPtr, this);
    }

    public String getMessage() {
        return JabberCServiceModuleJNI.JabberCRestWaitError_getMessage(jcfPtr, this);
    }

    /**
     * Null for a category code that JabberCRestErrorCategory does not know.
     */
    public JabberCRestErrorCategory getCategory() {
        return JabberCRestErrorCategory.getValue(JabberCServiceModuleJNI.JabberCRestWaitError_getCategory(jcfPtr, this));
    }
}

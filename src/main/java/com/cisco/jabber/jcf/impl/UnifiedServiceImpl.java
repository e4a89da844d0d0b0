/*
 * Wraps a native service pointer as a business object and adds nothing to its base.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedService;

public class UnifiedServiceImpl extends UnifiedBusinessObjectImpl implements UnifiedService {

    public UnifiedServiceImpl(long cPtr) {
        super(cPtr);
    }
}

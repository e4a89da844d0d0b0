/*
 * Interface for a wrapper that hands back the UnifiedCallback it holds.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.UnifiedCallback;

public interface CallbackDelegate
{
    public UnifiedCallback getCallBack();
}

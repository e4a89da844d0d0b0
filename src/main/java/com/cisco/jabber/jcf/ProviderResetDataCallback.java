/*
 * Callback with one no-argument method to invoke a data reset.
 */
package com.cisco.jabber.jcf;

public interface ProviderResetDataCallback extends UnifiedCallback
{
    public void InvokeResetData();
}

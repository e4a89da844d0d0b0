/*
 * Observer for each change to a config value's key, current and original value, override and
 * defined flags, and both store names.
 */
package com.cisco.jabber.jcf;

public interface ConfigValueObserver extends UnifiedBusinessObjectObserver
{
    public void OnKeyChanged();
    public void OnValueChanged();
    public void OnOriginalValueChanged();
    public void OnisOverriddenChanged();
    public void OnisDefinedChanged();
    public void OnValueStoreNameChanged();
    public void OnOriginalValueStoreNameChanged();
}

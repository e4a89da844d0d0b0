/*
 * Observer told when the product's version object changes.
 */
package com.cisco.jabber.jcf;

public interface ProductInformationObserver extends UnifiedBusinessObjectObserver
{
    public void OnVersionChanged();
}

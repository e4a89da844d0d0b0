/*
 * Registers ProductInformationObserver objects with native code by wrapping each one in a
 * ProductInformationObserverDelegate for ObserverRegistry.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ProductInformationObserver;

public class ProductInformationJNI extends ObserverRegistry<ProductInformationObserver> {

    protected UnifiedBusinessObjectObserverDelegate createDelegate(ProductInformationObserver observer) {
        return new ProductInformationObserverDelegate(observer);
    }
}

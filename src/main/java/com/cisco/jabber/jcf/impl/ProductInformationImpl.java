/*
 * Java face of a native product-information object. Reads and writes go straight to
 * SystemServiceModuleJNI with the inherited jcfPtr and this object, so no version is cached here.
 * Observer registration goes through a ProductInformationJNI helper.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ProductInformation;
import com.cisco.jabber.jcf.ProductInformationObserver;
import com.cisco.jabber.jcf.VersionNumber;

public class ProductInformationImpl extends UnifiedBusinessObjectImpl implements ProductInformation
{
    public ProductInformationImpl(long cPtr)
    {
        super(cPtr);
        myObserver = new ProductInformationJNI();
    }

    @Override
    public void addObserver(ProductInformationObserver observer)
    {
        myObserver.register(jcfPtr, observer);
    }

    @Override
    public void removeObserver(ProductInformationObserver observer)
    {
        myObserver.remove(jcfPtr, observer);
    }

    @Override
    public VersionNumber getVersion()
    {
        // The native call returns a handle, which ObjectFoundry.forge turns into the VersionNumber
        // object.
        return (VersionNumber)ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.ProductInformation_getVersion(jcfPtr, this));
    }

    @Override
    public void setVersion(VersionNumber newValue)
    {
        // Null is sent as handle 0; any other value must be a VersionNumberImpl, because its
        // getCPtr handle is what crosses to native code.
        SystemServiceModuleJNI.ProductInformation_setVersion(jcfPtr, this, newValue == null ? 0 : ((VersionNumberImpl)newValue).getCPtr());
    }

    private ProductInformationJNI myObserver; 
}

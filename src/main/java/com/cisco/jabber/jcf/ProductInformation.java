/*
 * Business object holding a single VersionNumber that can be read, replaced and observed.
 */
package com.cisco.jabber.jcf;

public interface ProductInformation extends UnifiedBusinessObject
{
    public void addObserver(ProductInformationObserver observer);
    public void removeObserver(ProductInformationObserver observer);
    public VersionNumber getVersion();
    public void setVersion(VersionNumber newValue);
}

/*
 * Business object of four long version parts, major, middle, minor and build, each readable,
 * writable and observed through VersionNumberObserver.
 */
package com.cisco.jabber.jcf;

public interface VersionNumber extends UnifiedBusinessObject
{
    public void addObserver(VersionNumberObserver observer);
    public void removeObserver(VersionNumberObserver observer);
    public long getMajor();
    public void setMajor(long newValue);
    public long getMiddle();
    public void setMiddle(long newValue);
    public long getMinor();
    public void setMinor(long newValue);
    public long getBuild();
    public void setBuild(long newValue);
}

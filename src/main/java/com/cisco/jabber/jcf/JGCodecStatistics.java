/*
 * Read-only codec description: name, type, payload type and clock rate.
 */
package com.cisco.jabber.jcf;

public interface JGCodecStatistics extends UnifiedBusinessObject
{
    public String getName();
    public int getType();
    public int getPayloadType();
    public int getClockRate();
}

/*
 * Read-only error with a category, a numeric code and a message.
 */
package com.cisco.jabber.jcf;

public interface JabberCRestWaitError extends UnifiedBusinessObject
{
    public JabberCRestErrorCategory getCategory();
    public int getCode();
    public String getMessage();
}

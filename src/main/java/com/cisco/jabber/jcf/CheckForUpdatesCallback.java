/*
 * Callback for an update check: one method carries whether the installed build is current, whether
 * the update is mandatory and the update's id, title, version, description and one further string,
 * the other reports failure.
 */
package com.cisco.jabber.jcf;

public interface CheckForUpdatesCallback extends UnifiedCallback
{
    public void OnUpdateChecked(final boolean current,
                                final boolean mandatory,
                                final int updateId,
                                final String title,
                                final String version,
                                final String description,
                                final String str);
    
    public void OnUpdateCheckFailed();
}

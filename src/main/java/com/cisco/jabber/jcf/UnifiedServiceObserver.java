/*
 * Service-level base observer adding a bulk-update-in-progress change notice.
 */
package com.cisco.jabber.jcf;

public interface UnifiedServiceObserver extends UnifiedBusinessObjectObserver
{
    public void OnBulkUpdateInProgressChanged();
}

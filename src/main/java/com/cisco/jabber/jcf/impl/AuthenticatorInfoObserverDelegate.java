/*
 * Passes change events for authenticator information to an AuthenticatorInfoObserver. Three events
 * carry no data and are forwarded directly. The connection-settings event receives added and
 * removed arrays of long values, forges each value into a ConnectionSettingEntry via
 * ObjectFoundry, and then makes a single observer call.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticatorInfoObserver;
import com.cisco.jabber.jcf.ConnectionSettingEntry;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

import java.util.ArrayList;

public class AuthenticatorInfoObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

  private AuthenticatorInfoObserver observer = null;

  public AuthenticatorInfoObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
    super(argObserver);
    if (argObserver == null) {
      throw new RuntimeException("AuthenticatorInfoDelegate() - null observer");
    }
    observer = (AuthenticatorInfoObserver)argObserver;
  }

  public UnifiedBusinessObjectObserver getObserver() {
    return observer;
  }

  public void OnAuthenticatorIdChanged() {
    observer.OnAuthenticatorIdChanged();
  }

  public void OnDisplayNameChanged() {
    observer.OnDisplayNameChanged();
  }

  public void OnUseDefaultConnectionSettingsChanged() {
    observer.OnUseDefaultConnectionSettingsChanged();
  }

  public void OnConnectionSettingsChanged(long[] added, long[] removed) {
    // Each list is built on its own: a null array leaves its list null, an empty array gives an
    // empty list, and order follows the array.
    ArrayList<ConnectionSettingEntry> listAdded = null;
    ArrayList<ConnectionSettingEntry> listRemoved = null;
    if (added != null) {
      int addedsize = added.length;
      listAdded = new ArrayList<ConnectionSettingEntry>(addedsize);
      for (int i = 0; i < addedsize; i++) {
        listAdded.add(i, (ConnectionSettingEntry)ObjectFoundry.getInstance().forge(added[i]));
      }
    }
    if (removed != null) {
      int removedsize = removed.length;
      listRemoved = new ArrayList<ConnectionSettingEntry>(removedsize);
      for (int i = 0; i < removedsize; i++) {
        listRemoved.add(i, (ConnectionSettingEntry)ObjectFoundry.getInstance().forge(removed[i]));
      }
    }
    // This call runs only after both conversions, so a ClassCastException from either cast means
    // the observer is not called at all.
    observer.OnConnectionSettingsChanged(listAdded, listRemoved);
  }
}

/*
 * Turns change notifications for an authentication service into calls on an
 * AuthenticationServiceObserver. Id and name changes pass straight through. Location changes
 * arrive as two arrays of long values; each value is forged into an AuthenticationServiceLocation
 * via ObjectFoundry before a single observer call.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationServiceLocation;
import com.cisco.jabber.jcf.AuthenticationServiceObserver;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

import java.util.ArrayList;

public class AuthenticationServiceObserverDelegate extends UnifiedBusinessObjectObserverDelegate {

  private AuthenticationServiceObserver observer = null;

  public AuthenticationServiceObserverDelegate(UnifiedBusinessObjectObserver argObserver) {
    super(argObserver);
    if (argObserver == null) {
      throw new RuntimeException("AuthenticationServiceDelegate() - null observer");
    }
    observer = (AuthenticationServiceObserver)argObserver;
  }

  public UnifiedBusinessObjectObserver getObserver() {
    return observer;
  }

  public void OnAuthenticatorIdChanged() {
    observer.OnAuthenticatorIdChanged();
  }

  public void OnNameChanged() {
    observer.OnNameChanged();
  }

  public void OnLocationChanged(long[] added, long[] removed) {
    // Both lists start null and stay null when their array is null, so the observer must accept
    // null on either side on its own terms, for example added with two entries and removed null.
    ArrayList<AuthenticationServiceLocation> listAdded = null;
    ArrayList<AuthenticationServiceLocation> listRemoved = null;
    if (added != null) {
      int addedsize = added.length;
      listAdded = new ArrayList<AuthenticationServiceLocation>(addedsize);
      for (int i = 0; i < addedsize; i++) {
        listAdded.add(i, (AuthenticationServiceLocation)ObjectFoundry.getInstance().forge(added[i]));
      }
    }
    if (removed != null) {
      int removedsize = removed.length;
      listRemoved = new ArrayList<AuthenticationServiceLocation>(removedsize);
      for (int i = 0; i < removedsize; i++) {
        listRemoved.add(i, (AuthenticationServiceLocation)ObjectFoundry.getInstance().forge(removed[i]));
      }
    }
    // Called once, after both lists are built, so the observer sees additions and removals
    // together.
    observer.OnLocationChanged(listAdded, listRemoved);
  }
}

/*
 * Wraps a manual-connection-settings object reached through the superclass's jcfPtr handle. Reads
 * and writes are forwarded to SystemServiceModuleJNI, and authenticator handles are converted to
 * and from AuthenticatorInfo objects on the way. Observers attach through a per-instance
 * ManualConnectionSettingsJNI helper.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticatorInfo;
import com.cisco.jabber.jcf.ManualConnectionSettings;
import com.cisco.jabber.jcf.ManualConnectionSettingsObserver;
import com.cisco.jabber.jcf.ObjectFoundry;

import java.util.ArrayList;
import java.util.List;

public class ManualConnectionSettingsImpl extends UnifiedBusinessObjectImpl implements ManualConnectionSettings {
    public ManualConnectionSettingsImpl(long cPtr) {
    	super(cPtr);
    }

	private ManualConnectionSettingsJNI myObserver = new ManualConnectionSettingsJNI();
	public void  addObserver(ManualConnectionSettingsObserver observer) {
		myObserver.register(jcfPtr, observer);
	}

	public void  removeObserver(ManualConnectionSettingsObserver observer) {
		myObserver.remove(jcfPtr, observer);
	}

	public AuthenticatorInfo getSelectedAuthenticator()  {
    	return  (AuthenticatorInfo)ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.ManualConnectionSettings_getSelectedAuthenticator(jcfPtr, this));
	} 

	public void setSelectedAuthenticator(AuthenticatorInfo newValue) {
		// Null is sent as handle 0L. Any other value must be an AuthenticatorInfoImpl, whose
		// getCPtr supplies the handle, or the cast throws ClassCastException.
		SystemServiceModuleJNI.ManualConnectionSettings_setSelectedAuthenticator(jcfPtr, this, (AuthenticatorInfoImpl)newValue == null? 0L: ((AuthenticatorInfoImpl)newValue).getCPtr());
	}

	public List<AuthenticatorInfo> getSelectableAuthenticators()  {
		List<AuthenticatorInfo> list;
		long[] arrayReturnValue =
			SystemServiceModuleJNI.ManualConnectionSettings_getSelectableAuthenticators(jcfPtr, this);
		// A null array yields null, not an empty list; otherwise each handle is forged in order,
		// so a two-element array becomes a two-element list in the same order.
		if (arrayReturnValue != null) {
			int arrayReturnValuesize = arrayReturnValue.length;
			list =new ArrayList<AuthenticatorInfo>(arrayReturnValuesize);
			for (int i = 0; i < arrayReturnValuesize; i++) {
				list.add(i, (AuthenticatorInfo)ObjectFoundry.getInstance().forge(arrayReturnValue[i]));
			}
		} else {
			list = null;
		}
		return list;
	} 

}

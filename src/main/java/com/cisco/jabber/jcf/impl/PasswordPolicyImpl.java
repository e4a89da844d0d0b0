/*
 * Exposes a password policy held behind the superclass's jcfPtr handle as pairs of getters and
 * setters. Each forwards the handle and this object to a matching static method of
 * SystemServiceModuleJNI, and boolean flags, integer values and a list of not-acceptable strings
 * are all read and written this way. No value is cached on the Java side, so each getter reads
 * through again, and a set followed by a get reflects whatever the called method stored. Observers
 * attach through a per-instance PasswordPolicyJNI helper.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.PasswordPolicy;
import com.cisco.jabber.jcf.PasswordPolicyObserver;

import java.util.ArrayList;
import java.util.List;

public class PasswordPolicyImpl extends UnifiedBusinessObjectImpl implements PasswordPolicy {
    public PasswordPolicyImpl(long cPtr) {
    	super(cPtr);
    }

	/**
	 * One helper per instance; add and remove both pass this object's jcfPtr, so registrations
	 * belong to this policy.
	 */
	private PasswordPolicyJNI myObserver = new PasswordPolicyJNI();
	public void  addObserver(PasswordPolicyObserver observer) {
		myObserver.register(jcfPtr, observer);
	}

	public void  removeObserver(PasswordPolicyObserver observer) {
		myObserver.remove(jcfPtr, observer);
	}

	/**
	 * Boolean getters return the value straight from SystemServiceModuleJNI with no conversion.
	 */
	public boolean getrequireNotAllowDynamicText()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrequireNotAllowDynamicText(jcfPtr, this);
	} 

	/**
	 * Setters forward the value unchanged; this class does no validation.
	 */
	public void setrequireNotAllowDynamicText(boolean newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrequireNotAllowDynamicText(jcfPtr, this, newValue);
	}

	public boolean getnotAcceptableStringsEnable()  {
		return SystemServiceModuleJNI.PasswordPolicy_getnotAcceptableStringsEnable(jcfPtr, this);
	} 

	public void setnotAcceptableStringsEnable(boolean newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setnotAcceptableStringsEnable(jcfPtr, this, newValue);
	}

	public boolean getrequireLock()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrequireLock(jcfPtr, this);
	} 

	public void setrequireLock(boolean newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrequireLock(jcfPtr, this, newValue);
	}

	public boolean getrequireMixedCase()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrequireMixedCase(jcfPtr, this);
	} 

	public void setrequireMixedCase(boolean newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrequireMixedCase(jcfPtr, this, newValue);
	}

	public boolean getrestrictReuseLastPasswords()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrestrictReuseLastPasswords(jcfPtr, this);
	} 

	public void setrestrictReuseLastPasswords(boolean newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrestrictReuseLastPasswords(jcfPtr, this, newValue);
	}

	public boolean getrequireExpired()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrequireExpired(jcfPtr, this);
	} 

	public void setrequireExpired(boolean newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrequireExpired(jcfPtr, this, newValue);
	}

	public boolean getrequireAutoUnlock()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrequireAutoUnlock(jcfPtr, this);
	} 

	public void setrequireAutoUnlock(boolean newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrequireAutoUnlock(jcfPtr, this, newValue);
	}

	/**
	 * Integer setters do no range check here, so zero or negative values reach
	 * SystemServiceModuleJNI as given.
	 */
	public int getminimumLength()  {
		return SystemServiceModuleJNI.PasswordPolicy_getminimumLength(jcfPtr, this);
	} 

	public void setminimumLength(int newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setminimumLength(jcfPtr, this, newValue);
	}

	public int getminimumAlpha()  {
		return SystemServiceModuleJNI.PasswordPolicy_getminimumAlpha(jcfPtr, this);
	} 

	public void setminimumAlpha(int newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setminimumAlpha(jcfPtr, this, newValue);
	}

	public int getminimumNumeric()  {
		return SystemServiceModuleJNI.PasswordPolicy_getminimumNumeric(jcfPtr, this);
	} 

	public void setminimumNumeric(int newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setminimumNumeric(jcfPtr, this, newValue);
	}

	public int getminimumSpecial()  {
		return SystemServiceModuleJNI.PasswordPolicy_getminimumSpecial(jcfPtr, this);
	} 

	public void setminimumSpecial(int newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setminimumSpecial(jcfPtr, this, newValue);
	}

	public int getrestrictReuseLastPasswordNumber()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrestrictReuseLastPasswordNumber(jcfPtr, this);
	} 

	public void setrestrictReuseLastPasswordNumber(int newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrestrictReuseLastPasswordNumber(jcfPtr, this, newValue);
	}

	public int getrequireExpiredDays()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrequireExpiredDays(jcfPtr, this);
	} 

	public void setrequireExpiredDays(int newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrequireExpiredDays(jcfPtr, this, newValue);
	}

	public int getrequireLockNumber()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrequireLockNumber(jcfPtr, this);
	} 

	public void setrequireLockNumber(int newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrequireLockNumber(jcfPtr, this, newValue);
	}

	public int getrequireAutoUnlockMins()  {
		return SystemServiceModuleJNI.PasswordPolicy_getrequireAutoUnlockMins(jcfPtr, this);
	} 

	public void setrequireAutoUnlockMins(int newValue) {
		SystemServiceModuleJNI.PasswordPolicy_setrequireAutoUnlockMins(jcfPtr, this, newValue);
	}

	public List<String> getnotAcceptableStrings()  {
		List<String> list;
		String[] arrayReturnValue =
			SystemServiceModuleJNI.PasswordPolicy_getnotAcceptableStrings(jcfPtr, this);
		// A null array gives a null list rather than an empty one, so callers need a null check,
		// while an empty array gives an empty list. Entries are copied in order into a fresh
		// ArrayList on each call. Changing the returned list does not change the policy until
		// setnotAcceptableStrings is called.
		if (arrayReturnValue != null) {
			int arrayReturnValuesize = arrayReturnValue.length;
			list =new ArrayList<String>(arrayReturnValuesize);
			for (int i = 0; i < arrayReturnValuesize; i++) {
				list.add(i, arrayReturnValue[i]);
			}
		} else {
			list = null;
		}
		return list;
	} 

	public void setnotAcceptableStrings(List<String> newValue) {
		String[] newValueNative = null;
		// The list is copied into a new String array in index order, so ["a", "b"] becomes {"a",
		// "b"}. A null list sends a null array, unlike the empty array sent for an empty list.
		// Null elements are copied as null.
		if (newValue != null) {
			int newValuesize =  newValue.size();
			newValueNative = new String[newValuesize];
			for (int i = 0; i < newValuesize; i++) {
				newValueNative[i] = newValue.get(i);
			}
		}
		SystemServiceModuleJNI.PasswordPolicy_setnotAcceptableStrings(jcfPtr, this, newValueNative);
	}
}

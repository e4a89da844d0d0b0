/*
 * Business object of password rules, each with a getter and setter, plus observer registration;
 * PasswordPolicyObserver has a matching change notice per rule, with the string list reported as
 * added and removed entries.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface PasswordPolicy extends UnifiedBusinessObject
{
    public void addObserver(PasswordPolicyObserver observer);
    public void removeObserver(PasswordPolicyObserver observer);
    /**
     * The seven boolean rules come first, each a getter and setter pair whose lowercase-initial
     * names are used as they stand.
     */
    public boolean getrequireNotAllowDynamicText();
    public void setrequireNotAllowDynamicText(boolean newValue);
    public boolean getnotAcceptableStringsEnable();
    public void setnotAcceptableStringsEnable(boolean newValue);
    public boolean getrequireLock();
    public void setrequireLock(boolean newValue);
    public boolean getrequireMixedCase();
    public void setrequireMixedCase(boolean newValue);
    public boolean getrestrictReuseLastPasswords();
    public void setrestrictReuseLastPasswords(boolean newValue);
    public boolean getrequireExpired();
    public void setrequireExpired(boolean newValue);
    public boolean getrequireAutoUnlock();
    public void setrequireAutoUnlock(boolean newValue);
    /**
     * Integer rules follow; the interface puts no range on their values.
     */
    public int getminimumLength();
    public void setminimumLength(int newValue);
    public int getminimumAlpha();
    public void setminimumAlpha(int newValue);
    public int getminimumNumeric();
    public void setminimumNumeric(int newValue);
    public int getminimumSpecial();
    public void setminimumSpecial(int newValue);
    public int getrestrictReuseLastPasswordNumber();
    public void setrestrictReuseLastPasswordNumber(int newValue);
    public int getrequireExpiredDays();
    public void setrequireExpiredDays(int newValue);
    public int getrequireLockNumber();
    public void setrequireLockNumber(int newValue);
    public int getrequireAutoUnlockMins();
    public void setrequireAutoUnlockMins(int newValue);
    /**
     * The not-acceptable strings are read and set as a whole list; setnotAcceptableStringsEnable
     * above is a separate boolean.
     */
    public List<String> getnotAcceptableStrings();
    public void setnotAcceptableStrings(List<String> newValue);
}

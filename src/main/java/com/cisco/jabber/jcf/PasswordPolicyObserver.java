/*
 * Observer with one no-argument notice per PasswordPolicy rule, in the same order as the
 * interface's getters, so a handler must read the policy to learn the new value.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface PasswordPolicyObserver extends UnifiedBusinessObjectObserver
{
    public void OnrequireNotAllowDynamicTextChanged();
    public void OnnotAcceptableStringsEnableChanged();
    public void OnrequireLockChanged();
    public void OnrequireMixedCaseChanged();
    public void OnrestrictReuseLastPasswordsChanged();
    public void OnrequireExpiredChanged();
    public void OnrequireAutoUnlockChanged();
    public void OnminimumLengthChanged();
    public void OnminimumAlphaChanged();
    public void OnminimumNumericChanged();
    public void OnminimumSpecialChanged();
    public void OnrestrictReuseLastPasswordNumberChanged();
    public void OnrequireExpiredDaysChanged();
    public void OnrequireLockNumberChanged();
    public void OnrequireAutoUnlockMinsChanged();
    /**
     * Only this notice passes data, split into added and removed strings.
     */
    public void OnnotAcceptableStringsChanged(List<String> added, List<String> removed);
}

package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.PasswordPolicyObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

import java.util.ArrayList;

/**
 * PasswordPolicyObserver delegate that forwards change notifications to the observer.
 */
public class PasswordPolicyObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
    /**
     * Constructor.
     */
    public PasswordPolicyObserverDelegate(UnifiedBusinessObjectObserver argObserver)
    {
        // Java requires the superclass constructor to run first, so the base class receives
        // argObserver before the null check below can reject it.
        super(argObserver);
        if (argObserver == null)
        {
           // Failing here on null lets every forwarding method below call m_observer without its
           // own null check.
           throw new RuntimeException("PasswordPolicyDelegate() - null observer");
        }

        // Kept as the narrower type so the password-policy notices can be called directly. Any
        // other observer type throws ClassCastException here, at construction.
        m_observer = (PasswordPolicyObserver)argObserver;
    }

    @Override
    public UnifiedBusinessObjectObserver getObserver()
    {
        return m_observer;
    }

    /**
    * m_observer.OnrequireNotAllowDynamicTextChanged() to the jabber client
    *
    */
    public void OnrequireNotAllowDynamicTextChanged()
    {
         m_observer.OnrequireNotAllowDynamicTextChanged();
    }

    /**
    * m_observer.OnnotAcceptableStringsEnableChanged() to the jabber client
    */
    public void OnnotAcceptableStringsEnableChanged()
    {
         m_observer.OnnotAcceptableStringsEnableChanged();
    }

    /**
    * m_observer.OnrequireLockChanged() to the jabber client
    */
    public void OnrequireLockChanged()
    {
         m_observer.OnrequireLockChanged();
    }

    /**
    * m_observer.OnrequireMixedCaseChanged() to the jabber client
    */
    public void OnrequireMixedCaseChanged()
    {
         m_observer.OnrequireMixedCaseChanged();
    }

    /**
    * m_observer.OnrestrictReuseLastPasswordsChanged() to the jabber client
    */
    public void OnrestrictReuseLastPasswordsChanged()
    {
         m_observer.OnrestrictReuseLastPasswordsChanged();
    }

    /**
    * m_observer.OnrequireExpiredChanged() to the jabber client
    */
    public void OnrequireExpiredChanged()
    {
         m_observer.OnrequireExpiredChanged();
    }

    /**
    * m_observer.OnrequireAutoUnlockChanged() to the jabber client
    */
    public void OnrequireAutoUnlockChanged()
    {
         m_observer.OnrequireAutoUnlockChanged();
    }

    /**
    * m_observer.OnminimumLengthChanged() to the jabber client
    */
    public void OnminimumLengthChanged()
    {
         m_observer.OnminimumLengthChanged();
    }

    /**
    * m_observer.OnminimumAlphaChanged() to the jabber client
    */
    public void OnminimumAlphaChanged()
    {
         m_observer.OnminimumAlphaChanged();
    }

    /**
    * m_observer.OnminimumNumericChanged() to the jabber client
    */
    public void OnminimumNumericChanged()
    {
         m_observer.OnminimumNumericChanged();
    }

    /**
    * m_observer.OnminimumSpecialChanged() to the jabber client
    */
    public void OnminimumSpecialChanged()
    {
         m_observer.OnminimumSpecialChanged();
    }

    /**
    * m_observer.OnrestrictReuseLastPasswordNumberChanged() to the jabber client
    */
    public void OnrestrictReuseLastPasswordNumberChanged()
    {
         m_observer.OnrestrictReuseLastPasswordNumberChanged();
    }

    /**
    * m_observer.OnrequireExpiredDaysChanged() to the jabber client
    */
    public void OnrequireExpiredDaysChanged()
    {
         m_observer.OnrequireExpiredDaysChanged();
    }

    /**
    * m_observer.OnrequireLockNumberChanged() to the jabber client
    */
    public void OnrequireLockNumberChanged()
    {
         m_observer.OnrequireLockNumberChanged();
    }

    /**
    * m_observer.OnrequireAutoUnlockMinsChanged() to the jabber client
    */
    public void OnrequireAutoUnlockMinsChanged()
    {
         m_observer.OnrequireAutoUnlockMinsChanged();
    }

    /**
    * m_observer.OnnotAcceptableStringsChanged() to the jabber client
    */
    public void OnnotAcceptableStringsChanged(String[] added, String[] removed)
    {
        // A null array stays a null list rather than becoming an empty one, so the observer must
        // accept null for either argument. An empty array gives an empty list.
        ArrayList<String> listadded = null;
        ArrayList<String> listremoved = null;
        if (added != null) {
            int addedsize = added.length;
            listadded = new ArrayList<String>(addedsize);
            for (int i = 0; i < addedsize; i++) {
                // Index i always equals the current size, so this appends and keeps array order;
                // {"a","b"} becomes [a, b].
                listadded.add(i, added[i]);
            }
        }
        if (removed != null) {
            int removedsize = removed.length;
            listremoved = new ArrayList<String>(removedsize);
            for (int i = 0; i < removedsize; i++) {
                listremoved.add(i, removed[i]);
            }
        }
         // Both lists go to the observer in a single call, and either may be null.
         m_observer.OnnotAcceptableStringsChanged(listadded,listremoved);
    }

    /**
    *
    * the call back object of this password policy
    */
    private PasswordPolicyObserver m_observer = null;
}

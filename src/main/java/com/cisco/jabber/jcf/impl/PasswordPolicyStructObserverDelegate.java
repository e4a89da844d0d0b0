/*
 * Adapts a PasswordPolicyStructObserver to the UnifiedBusinessObjectObserverDelegate base so it
 * can be held as a generic delegate; it forwards no notices itself and only keeps the typed
 * observer that getObserver returns.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.PasswordPolicyStructObserver;
import com.cisco.jabber.jcf.UnifiedBusinessObjectObserver;

public class PasswordPolicyStructObserverDelegate extends UnifiedBusinessObjectObserverDelegate
{
    /**
     * Constructor.
     */
    public PasswordPolicyStructObserverDelegate(UnifiedBusinessObjectObserver argObserver)
    {
        super(argObserver);
        // Null is refused here with a RuntimeException; a non-null observer of another subtype
        // fails at the cast below with ClassCastException instead.
        if (argObserver == null)
        {
           throw new RuntimeException("PasswordPolicyStructDelegate() - null observer");
        }

        m_observer = (PasswordPolicyStructObserver)argObserver;
    }

    @Override
    public UnifiedBusinessObjectObserver getObserver()
    {
        return m_observer;
    }
    
    private PasswordPolicyStructObserver m_observer = null;
}

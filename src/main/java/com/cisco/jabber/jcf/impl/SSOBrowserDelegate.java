package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.BrowserListener;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.SSOBrowser;
import com.cisco.jabber.jcf.UnifiedCallback;

/**
 * SSOBrowser delegate that communicates with the Native (JNI) layer. 
 * Used by JNI. 
 */
public class SSOBrowserDelegate implements CallbackDelegate {
    /**
     * Constructor
     */
    public SSOBrowserDelegate(UnifiedCallback argCallBack) {
        if (argCallBack == null) {
            throw new RuntimeException(
                      "SSOBrowserDelegate() - null callback");
        }
        // Casting at construction makes a wrong callback type fail here instead of on the first
        // browser call.
        m_callback = (SSOBrowser)argCallBack;
    }

    /**
     * Get the callback.
     */
    public UnifiedCallback getCallBack() {
        return m_callback;
    }
    public void NavigateTo(String url) {
        m_callback.NavigateTo(url);
    }
    public void Show() {
        m_callback.Show();
    }
    public void Hide() {
        m_callback.Hide();
    }
    public void RegisterListener(long listener) {
        // The native listener arrives as a handle and is forged into a BrowserListener before
        // being passed on. A mismatched object throws ClassCastException.
        m_callback.RegisterListener((BrowserListener)ObjectFoundry.getInstance().forge(listener));
    }
    public void UnregisterListener() {
        m_callback.UnregisterListener();
    }

    /**
     * The actual callback object through which the JNI interface will invoke callbacks into the application.
     */
    private SSOBrowser m_callback = null;
}

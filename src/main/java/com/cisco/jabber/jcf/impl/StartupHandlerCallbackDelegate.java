/*
 * Receives start-up, shutdown, login and logout results from the native layer and passes them to
 * the application's StartupHandlerCallback. The four plain notices are forwarded without
 * arguments. The two failure notices arrive as arrays of native event handles, which are forged
 * into ServiceEvent objects before the callback sees them.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.ServiceEvent;
import com.cisco.jabber.jcf.StartupHandlerCallback;
import com.cisco.jabber.jcf.UnifiedCallback;

import java.util.ArrayList;

/**
 * StartupHandlerCallback delegate that communicates with the Native (JNI) layer. 
 * Used by JNI. 
 */
public class StartupHandlerCallbackDelegate implements CallbackDelegate {
    /**
     * Constructor
     */
    public StartupHandlerCallbackDelegate(UnifiedCallback argCallBack) {
        // Refusing null here means the forwarding methods never need to check m_callback; a
        // callback of another type fails at the cast with ClassCastException.
        if (argCallBack == null) {
            throw new RuntimeException(
                      "StartupHandlerCallbackDelegate() - null callback");
        }
        m_callback = (StartupHandlerCallback)argCallBack;
    }

    /**
     * Get the callback.
     */
    public UnifiedCallback getCallBack() {
        return m_callback;
    }
    public void OnSystemStarted() {
        m_callback.OnSystemStarted();
    }
    public void OnSystemStopped() {
        m_callback.OnSystemStopped();
    }
    public void OnSystemLoggedIn() {
        m_callback.OnSystemLoggedIn();
    }
    public void OnSystemLoggedOut() {
        m_callback.OnSystemLoggedOut();
    }
    public void OnSystemStartFailed(long[] errors) {
        ArrayList<ServiceEvent> arrayErrors = null;
        // A null errors array is passed on as a null list, not an empty one, while an empty array
        // becomes an empty list.
        if (errors != null) {
            int errorssize = errors.length;
            arrayErrors = new ArrayList<ServiceEvent>(errorssize);

            for (int i = 0; i < errorssize; i++) {
                // For errors of length 3, handles 0 to 2 are forged in order and appended, so the
                // list matches the native order.
                arrayErrors.add(i, (ServiceEvent)ObjectFoundry.getInstance().forge(errors[i]));
            }
        }
        m_callback.OnSystemStartFailed(arrayErrors);
    }
    public void OnSystemLoginFailed(long[] errors) {
        ArrayList<ServiceEvent> arrayErrors = null;
        // Login errors go through the same conversion as start failures: null stays null, and each
        // handle is forged into a ServiceEvent in its original position.
        if (errors != null) {
            int errorssize = errors.length;
            arrayErrors = new ArrayList<ServiceEvent>(errorssize);

            for (int i = 0; i < errorssize; i++) {
                arrayErrors.add(i, (ServiceEvent)ObjectFoundry.getInstance().forge(errors[i]));
            }
        }
        m_callback.OnSystemLoginFailed(arrayErrors);
    }

    /**
     * The actual callback object through which the JNI interface will invoke callbacks into the application.
     */
    private StartupHandlerCallback m_callback = null;
}

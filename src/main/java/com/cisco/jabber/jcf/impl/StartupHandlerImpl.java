/*
 * Wraps a native startup-handler object, reached through the inherited jcfPtr handle, behind the
 * StartupHandler interface. Each query and command passes that handle and this wrapper to a static
 * SystemServiceModuleJNI method, so the native side does the work and results come back as plain
 * values, an enum lookup or a Java list. Observer registration goes through a per-instance
 * StartupHandlerJNI helper instead. Start, Stop, Login and Logout return nothing and report back
 * only through the callback they are given.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.StartupHandler;
import com.cisco.jabber.jcf.StartupHandlerCallback;
import com.cisco.jabber.jcf.StartupHandlerObserver;
import com.cisco.jabber.jcf.StartupState;

import java.util.ArrayList;
import java.util.List;

public class StartupHandlerImpl extends UnifiedBusinessObjectImpl implements StartupHandler {

    /**
     * addObserver and removeObserver both call this one helper with jcfPtr; observers are not
     * passed through SystemServiceModuleJNI.
     */
    private StartupHandlerJNI myObserver = new StartupHandlerJNI();

    public StartupHandlerImpl(long cPtr) {
        super(cPtr);
    }

    public void addObserver(StartupHandlerObserver observer) {
        myObserver.register(this.jcfPtr, observer);
    }

    public void removeObserver(StartupHandlerObserver observer) {
        myObserver.remove(this.jcfPtr, observer);
    }

    public StartupState getCurrentState() {
        // The native call returns a raw state code, and StartupState.getValue maps that code to
        // the matching enum constant.
        return StartupState.getValue(SystemServiceModuleJNI.StartupHandler_getCurrentState(this.jcfPtr, this));
    }

    public void Start(StartupHandlerCallback startupHandlerCallback) {
        // The callback is handed to native as is; any outcome reaches the caller only through it,
        // since the method returns nothing.
        SystemServiceModuleJNI.StartupHandler_Start(this.jcfPtr,
                                                    this,
                                                    startupHandlerCallback);
    }

    public void Stop(StartupHandlerCallback startupHandlerCallback) {
        SystemServiceModuleJNI.StartupHandler_Stop(this.jcfPtr,
                                                   this,
                                                   startupHandlerCallback);
    }

    public void Login(long authenticatorId,
                      StartupHandlerCallback startupHandlerCallback) {
        SystemServiceModuleJNI.StartupHandler_Login(this.jcfPtr,
                                                    this,
                                                    authenticatorId,
                                                    startupHandlerCallback);
    }

    public void Logout(StartupHandlerCallback startupHandlerCallback) {
        SystemServiceModuleJNI.StartupHandler_Logout(this.jcfPtr, this, startupHandlerCallback);
    }

    public List<Long> GetSelectableAuthenticators() {
        long[] arrayReturnValue = SystemServiceModuleJNI.StartupHandler_GetSelectableAuthenticators(this.jcfPtr,
                                                                                                    this);

        // A null array from native gives a null list, not an empty one, while an empty array gives
        // an empty list; for example {3, 8} becomes [3, 8] with each long autoboxed.
        List<Long> list = null;
        if (null != arrayReturnValue) {
            int arrayReturnValuesize = arrayReturnValue.length;
            list = new ArrayList<Long>(arrayReturnValuesize);
            for (int i = 0; i < arrayReturnValuesize; i++) {
                // Index i always equals the list's current size here, so add(i, ...) appends and
                // keeps the native order.
                list.add(i, arrayReturnValue[i]);
            }
        }
        return list;
    }

    public long GetLoginAuthenticator() {
        return SystemServiceModuleJNI.StartupHandler_GetLoginAuthenticator(this.jcfPtr,
                                                                           this);
    }

    public String GetProductMode() {
        return SystemServiceModuleJNI.StartupHandler_GetProductMode(this.jcfPtr,
                                                                    this);
    }
}

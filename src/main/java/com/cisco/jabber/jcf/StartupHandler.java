/*
 * Declares a handler that starts, stops, logs in and logs out, each of those calls taking a
 * StartupHandlerCallback, and that reports its current StartupState and its authenticator ids as
 * longs and accepts StartupHandlerObserver registrations.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface StartupHandler extends UnifiedBusinessObject { // NOPMD

    void addObserver(StartupHandlerObserver observer); // NOPMD

    void removeObserver(StartupHandlerObserver observer); // NOPMD

    StartupState getCurrentState(); // NOPMD

    long GetLoginAuthenticator(); // NOPMD

    List<Long> GetSelectableAuthenticators(); // NOPMD

    void Start(StartupHandlerCallback callback); // NOPMD

    void Stop(StartupHandlerCallback callback); // NOPMD

    void Login(long authenticator, StartupHandlerCallback callback); // NOPMD

    void Logout(StartupHandlerCallback callback); // NOPMD

    String GetProductMode(); // NOPMD
}

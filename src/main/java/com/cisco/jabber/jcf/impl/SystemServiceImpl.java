/*
 * Java facade over a native system service, reached through the inherited jcfPtr handle; each
 * method forwards jcfPtr and this to a matching static SystemServiceModuleJNI call. Native
 * sub-objects such as the life cycle, handlers, events and credentials arrive as long handles,
 * which ObjectFoundry's forge turns into Java objects that are then cast to the expected
 * interface. Array results are copied into new ArrayLists, and a null array gives a null list.
 * Enum arguments are reduced to their C values, with 0 sent for null. Observers go through a
 * per-instance SystemServiceJNI helper, while password-reset, invalid-certificate, update and edge
 * callbacks are handed straight to the native calls.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationHandler;
import com.cisco.jabber.jcf.CheckForUpdatesCallback;
import com.cisco.jabber.jcf.Credentials;
import com.cisco.jabber.jcf.DiscoveryHandler;
import com.cisco.jabber.jcf.EdgeConfigurationRetrievedCallback;
import com.cisco.jabber.jcf.FeatureSets;
import com.cisco.jabber.jcf.GlobalEdgeState;
import com.cisco.jabber.jcf.InvalidCertCallback;
import com.cisco.jabber.jcf.InvalidCertificateHandler;
import com.cisco.jabber.jcf.LifeCycle;
import com.cisco.jabber.jcf.LogLevel;
import com.cisco.jabber.jcf.ManualConnectionSettings;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.PasswordPolicy;
import com.cisco.jabber.jcf.PasswordResetCallback;
import com.cisco.jabber.jcf.ProductInformation;
import com.cisco.jabber.jcf.ServerAddress;
import com.cisco.jabber.jcf.ServerHealthInformation;
import com.cisco.jabber.jcf.ServerHealthStatus;
import com.cisco.jabber.jcf.ServerType;
import com.cisco.jabber.jcf.ServiceEvent;
import com.cisco.jabber.jcf.ServiceEventSeverity;
import com.cisco.jabber.jcf.StartupHandler;
import com.cisco.jabber.jcf.SystemService;
import com.cisco.jabber.jcf.SystemServiceCapabilities;
import com.cisco.jabber.jcf.SystemServiceObserver;

import java.util.ArrayList;
import java.util.List;

public class SystemServiceImpl extends UnifiedServiceImpl implements SystemService {

    /**
     * addObserver and removeObserver both call this helper with jcfPtr; the separate
     * callback-style registrations further down bypass it.
     */
    private SystemServiceJNI myObserver = new SystemServiceJNI();

    /**
     * cPtr is handed unchanged to UnifiedServiceImpl; every method below reads the inherited
     * jcfPtr as the native handle.
     */
    public SystemServiceImpl(long cPtr) {
        super(cPtr);
    }

    public void addObserver(SystemServiceObserver observer) {
        myObserver.register(this.jcfPtr, observer);
    }

    public void removeObserver(SystemServiceObserver observer) {
        myObserver.remove(this.jcfPtr, observer);
    }

    public LifeCycle getLifeCycle() {
        // The native call returns a handle, not an object: forge builds the Java wrapper for it,
        // and the cast fixes its type, throwing ClassCastException if forge yields some other
        // type.
        return (LifeCycle) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getLifeCycle(this.jcfPtr,
                                                                                                               this));
    }

    /**
     * Same handle-to-wrapper path as getLifeCycle, with the result cast to FeatureSets; nothing is
     * cached, so each call asks native and forge again.
     */
    public FeatureSets getFeatureSets() {
        return (FeatureSets) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getFeatureSets(this.jcfPtr,
                                                                                                                   this));
    }

    public AuthenticationHandler getAuthenticationHandler() {
        return (AuthenticationHandler) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getAuthenticationHandler(this.jcfPtr,
                                                                                                                                       this));
    }

    public ManualConnectionSettings getManualConnectionSettings() {
        return (ManualConnectionSettings) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getManualConnectionSettings(this.jcfPtr,
                                                                                                                                               this));
    }

    public DiscoveryHandler getDiscoveryHandler() {
        return (DiscoveryHandler) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getDiscoveryHandler(this.jcfPtr,
                                                                                                                             this));
    }

    /**
     * The result is cast to StartupHandler, the interface whose Start, Stop, Login and Logout
     * calls each take a callback.
     */
    public StartupHandler getStartupHandler() {
        return (StartupHandler) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getStartupHandler(this.jcfPtr,
                                                                                                                         this));
    }

    /**
     * Each element is a separate native handle and is forged on its own, so n handles mean n forge
     * calls. A null array gives null and an empty array gives an empty list.
     */
    public List<ServiceEvent> getServiceEvents() {
        long[] arrayReturnValue = SystemServiceModuleJNI.SystemService_getServiceEvents(this.jcfPtr,
                                                                                        this);

        List<ServiceEvent> list = null;
        if (null != arrayReturnValue) {
            int arrayReturnValuesize = arrayReturnValue.length;
            list = new ArrayList<ServiceEvent>(arrayReturnValuesize);
            for (int i = 0; i < arrayReturnValuesize; i++) {
                // Index i always equals the list's current size, so add(i, ...) appends and the
                // list keeps the native order.
                list.add(i,
                         (ServiceEvent) ObjectFoundry.getInstance().forge(arrayReturnValue[i]));
            }
        }
        return list;
    }

    public SystemServiceCapabilities getSystemServiceCapabilities() {
        return (SystemServiceCapabilities) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getSystemServiceCapabilities(this.jcfPtr,
                                                                                                                                              this));
    }

    public ProductInformation getProductInformation() {
        return (ProductInformation) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getProductInformation(this.jcfPtr,
                                                                                                                                this));
    }

    /**
     * Same copy-and-forge loop as getServiceEvents, giving one ServerHealthInformation per native
     * handle; for example, handles {h1, h2} become a two-element list in that order.
     */
    public List<ServerHealthInformation> getServerHealthInformation() {
        long[] arrayReturnValue = SystemServiceModuleJNI.SystemService_getServerHealthInformation(this.jcfPtr,
                                                                                                  this);

        List<ServerHealthInformation> list = null;
        if (null != arrayReturnValue) {
            int arrayReturnValuesize = arrayReturnValue.length;
            list = new ArrayList<ServerHealthInformation>(arrayReturnValuesize);
            for (int i = 0; i < arrayReturnValuesize; i++) {
                list.add(i,
                         (ServerHealthInformation) ObjectFoundry.getInstance().forge(arrayReturnValue[i]));
            }
        }
        return list;
    }

    public ServerHealthStatus getCombinedServerHealthStatus() {
        // The native side returns one combined status code, and ServerHealthStatus.getValue maps
        // it to the enum constant; the per-server details come from getServerHealthInformation.
        return ServerHealthStatus.getValue(SystemServiceModuleJNI.SystemService_getCombinedServerHealthStatus(this.jcfPtr,
                                                                                                              this));
    }

    /**
     * A plain int straight from native; no list of events is built, unlike getServiceEvents.
     */
    public int getUnreadErrorsCount() {
        return SystemServiceModuleJNI.SystemService_getUnreadErrorsCount(this.jcfPtr,
                                                                         this);
    }

    /**
     * Same copy-and-forge loop again, casting each forged handle to ServerAddress; null from
     * native gives a null list.
     */
    public List<ServerAddress> getServerAddresses() {
        long[] arrayReturnValue = SystemServiceModuleJNI.SystemService_getServerAddresses(this.jcfPtr,
                                                                                          this);

        List<ServerAddress> list = null;
        if (null != arrayReturnValue) {
            int arrayReturnValuesize = arrayReturnValue.length;
            list = new ArrayList<ServerAddress>(arrayReturnValuesize);
            for (int i = 0; i < arrayReturnValuesize; i++) {
                list.add(i,
                         (ServerAddress) ObjectFoundry.getInstance().forge(arrayReturnValue[i]));
            }
        }
        return list;
    }

    public String getLocale() {
        return SystemServiceModuleJNI.SystemService_getLocale(this.jcfPtr, this);
    }

    public void setLocale(String newValue) {
        // The value is passed through unchanged, null included, so any checking happens on the
        // native side.
        SystemServiceModuleJNI.SystemService_setLocale(this.jcfPtr,
                                                       this,
                                                       newValue);
    }

    /**
     * Strings come back directly, so there is no forge step; {"a", "b"} becomes ["a", "b"], and a
     * null array becomes a null list.
     */
    public List<String> getPrimaryConfigStores() {
        String[] arrayReturnValue = SystemServiceModuleJNI.SystemService_getPrimaryConfigStores(this.jcfPtr,
                                                                                                this);

        List<String> list = null;
        if (null != arrayReturnValue) {
            int arrayReturnValuesize = arrayReturnValue.length;
            list = new ArrayList<String>(arrayReturnValuesize);
            for (int i = 0; i < arrayReturnValuesize; i++) {
                list.add(i, arrayReturnValue[i]);
            }
        }
        return list;
    }

    /**
     * The reverse copy: a null list sends a null array to native, an empty list sends a
     * zero-length array, and ["x", "y"] becomes a two-element array in the same order.
     */
    public void setPrimaryConfigStores(List<String> newValue) {
        String[] newValueNative = null;
        if (null != newValue) {
            int newValuesize = newValue.size();
            newValueNative = new String[newValuesize];
            for (int i = 0; i < newValuesize; i++) {
                newValueNative[i] = newValue.get(i);
            }
        }
        // The array is built fresh on each call, so later changes to the caller's list do not
        // affect what was sent.
        SystemServiceModuleJNI.SystemService_setPrimaryConfigStores(this.jcfPtr,
                                                                    this,
                                                                    newValueNative);
    }

    public String getUserProfileEmailAddress() {
        return SystemServiceModuleJNI.SystemService_getUserProfileEmailAddress(this.jcfPtr,
                                                                               this);
    }

    public void setUserProfileEmailAddress(String newValue) {
        SystemServiceModuleJNI.SystemService_setUserProfileEmailAddress(this.jcfPtr,
                                                                        this,
                                                                        newValue);
    }

    public String getSuggestedUsername() {
        return SystemServiceModuleJNI.SystemService_getSuggestedUsername(this.jcfPtr,
                                                                         this);
    }

    /**
     * The handler comes back as a forged wrapper; the callback-style registration for certificate
     * problems is the separate RegisterInvalidCertCallback below.
     */
    public InvalidCertificateHandler getInvalidCertificateHandler() {
        return (InvalidCertificateHandler) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getInvalidCertificateHandler(this.jcfPtr,
                                                                                                                                               this));
    }

    public String getHistoryUserId() {
        return SystemServiceModuleJNI.SystemService_getHistoryUserId(this.jcfPtr,
                                                                     this);
    }

    public GlobalEdgeState getGlobalEdgeState() {
        // Unlike isEdgeAvailable, which returns a plain boolean, this gives a forged
        // GlobalEdgeState object.
        return (GlobalEdgeState) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_getGlobalEdgeState(this.jcfPtr,
                                                                                                                          this));
    }

    /**
     * All five arguments go to native in the same order with no checks in Java; authenticatorId is
     * the same kind of long id that GetCredentialsForService and VerifyCredentials take.
     */
    public void UpdateCredentials(String username,
                                  String password,
                                  long authenticatorId,
                                  boolean rememberMe,
                                  boolean verified) {
        SystemServiceModuleJNI.SystemService_UpdateCredentials(this.jcfPtr,
                                                               this,
                                                               username,
                                                               password,
                                                               authenticatorId,
                                                               rememberMe,
                                                               verified);
    }

    public void VerifyCredentials(long authenticatorId, boolean verified) {
        SystemServiceModuleJNI.SystemService_VerifyCredentials(this.jcfPtr,
                                                               this,
                                                               authenticatorId,
                                                               verified);
    }

    public void SetCredentialAsNonLocal(long authenticatorId) {
        SystemServiceModuleJNI.SystemService_SetCredentialAsNonLocal(this.jcfPtr,
                                                                     this,
                                                                     authenticatorId);
    }

    public void VerifyCredentialsAndAlterUsername(String username,
                                                  long authenticatorId,
                                                  boolean verified) {
        SystemServiceModuleJNI.SystemService_VerifyCredentialsAndAlterUsername(this.jcfPtr,
                                                                               this,
                                                                               username,
                                                                               authenticatorId,
                                                                               verified);
    }

    /**
     * A null Type is sent as code 0; any other Type is sent as its getCValue.
     */
    public void UpdateServerAddress(String Address, ServerType Type) {
        SystemServiceModuleJNI.SystemService_UpdateServerAddress(this.jcfPtr,
                                                                 this,
                                                                 Address,
                                                                 Type != null? Type.getCValue() : 0);
    }

    /**
     * Unlike the other getters, this one passes an argument, authenticatorId, to native before
     * forging the returned handle into Credentials.
     */
    public Credentials GetCredentialsForService(long authenticatorId) {
        return (Credentials) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_GetCredentialsForService(this.jcfPtr,
                                                                                                                             this,
                                                                                                                             authenticatorId));
    }

    public String getDomainFromUserProfileEmailAddress() {
        return SystemServiceModuleJNI.SystemService_getDomainFromUserProfileEmailAddress(this.jcfPtr,
                                                                                         this);
    }

    public void SetLogLevel(LogLevel logLevel) {
        // Same null-to-0 mapping as UpdateServerAddress, applied to the log level.
        SystemServiceModuleJNI.SystemService_SetLogLevel(this.jcfPtr, this,
                                                         logLevel != null? logLevel.getCValue() : 0);
    }

    public void CheckForUpdates(String appName,
                                String locale,
                                String currentVersion,
                                int buildNumber,
                                boolean manualUpdate,
                                CheckForUpdatesCallback callback) {
        // Returns nothing; the outcome can reach the caller only through the callback, which is
        // passed to native as is together with the other five arguments.
        SystemServiceModuleJNI.SystemService_CheckForUpdates(this.jcfPtr, this,
                                                             appName, locale,
                                                             currentVersion,
                                                             buildNumber,
                                                             manualUpdate,
                                                             callback);
    }

    public void SubmitUsageData(String eventType,
                                String eventName,
                                String extraData,
                                String extendedData) {
        SystemServiceModuleJNI.SystemService_SubmitUsageData(this.jcfPtr, this,
                                                             eventType,
                                                             eventName,
                                                             extraData,
                                                             extendedData);
    }

    /**
     * The callback goes straight to native, not through myObserver, and is paired with
     * RemovePWResetObserver below rather than with removeObserver.
     */
    public void AddPWResetObserver(PasswordResetCallback callback) {
        SystemServiceModuleJNI.SystemService_AddPWResetObserver(this.jcfPtr, this,
                                                                callback);
    }

    public void RemovePWResetObserver(PasswordResetCallback callback) {
        SystemServiceModuleJNI.SystemService_RemovePWResetObserver(this.jcfPtr, this,
                                                                   callback);
    }

    public PasswordPolicy createPasswordPolicyObject() {
        // The native call returns a handle that forge wraps and the cast turns into a
        // PasswordPolicy.
        return (PasswordPolicy) ObjectFoundry.getInstance().forge(SystemServiceModuleJNI.SystemService_createPasswordPolicyObject(this.jcfPtr,
                                                                                                                                   this));
    }

    public void RetrievePasswordPolicyRules() {
        // Takes no arguments and returns nothing; the call only forwards the handle and this.
        SystemServiceModuleJNI.SystemService_RetrievePasswordPolicyRules(this.jcfPtr, this);
    }

    public void VerifyOldPassword(String oldPassword) {
        SystemServiceModuleJNI.SystemService_VerifyOldPassword(this.jcfPtr, this,
                                                               oldPassword);
    }

    public void VerifyNewPassword(String newPassword) {
        SystemServiceModuleJNI.SystemService_VerifyNewPassword(this.jcfPtr, this,
                                                               newPassword);
    }

    public void ChangeUserPassword(String oldPassword, String newPassword) {
        // Both passwords go to native as plain Strings in old-then-new order; VerifyOldPassword
        // and VerifyNewPassword are separate calls and are not invoked here.
        SystemServiceModuleJNI.SystemService_ChangeUserPassword(this.jcfPtr, this,
                                                                oldPassword,
                                                                newPassword);
    }

    /**
     * The three AddServiceEvent overloads differ only in how many trailing arguments they send,
     * and each calls a differently numbered native entry point (5, 4 and 2); each sends 0 for a
     * null severity.
     */
    public void AddServiceEvent(long code,
                                long serviceId,
                                ServiceEventSeverity severity) {
        SystemServiceModuleJNI.SystemService_AddServiceEvent5(this.jcfPtr, this,
                                                              code,
                                                              serviceId,
                                                              severity != null? severity.getCValue() : 0);
    }

    public void AddServiceEvent(long code,
                                long serviceId,
                                ServiceEventSeverity severity,
                                String description) {
        // Adds description to the three-argument form; it is passed through even when null.
        SystemServiceModuleJNI.SystemService_AddServiceEvent4(this.jcfPtr, this,
                                                              code,
                                                              serviceId,
                                                              severity != null? severity.getCValue() : 0,
                                                              description);
    }

    public void AddServiceEvent(long code,
                                long serviceId,
                                ServiceEventSeverity severity,
                                String description,
                                boolean connectionFailure) {
        // The fullest form, adding the connectionFailure flag after the description.
        SystemServiceModuleJNI.SystemService_AddServiceEvent2(this.jcfPtr, this,
                                                              code,
                                                              serviceId,
                                                              severity != null? severity.getCValue() : 0,
                                                              description,
                                                              connectionFailure);
    }

    public void ClearServiceEvents() {
        // Clears the native list that getServiceEvents reads; a later getServiceEvents call asks
        // native again, so it sees the result.
        SystemServiceModuleJNI.SystemService_ClearServiceEvents(this.jcfPtr, this);
    }

    public void RegisterInvalidCertCallback(InvalidCertCallback invalidCertCallback) {
        // The callback is handed straight to native; UnRegisterInvalidCertCallback below takes the
        // same callback to undo it.
        SystemServiceModuleJNI.SystemService_RegisterInvalidCertCallback(this.jcfPtr, this,
                                                                         invalidCertCallback);
    }

    public void UnRegisterInvalidCertCallback(InvalidCertCallback invalidCertCallback) {
        SystemServiceModuleJNI.SystemService_UnRegisterInvalidCertCallback(this.jcfPtr, this,
                                                                           invalidCertCallback);
    }

    public boolean isEdgeConfigurationRetrievedOrNotOnEdge(EdgeConfigurationRetrievedCallback edgeConfigurationRetrievedCallback) {
        // Both returns a boolean at once and hands the callback to native, so a caller can get an
        // immediate answer and a later notification through the same call.
        return SystemServiceModuleJNI.SystemService_isEdgeConfigurationRetrievedOrNotOnEdge(this.jcfPtr, this,
                                                                                            edgeConfigurationRetrievedCallback);
    }

    public boolean isEdgeAvailable() {
        return SystemServiceModuleJNI.SystemService_isEdgeAvailable(this.jcfPtr, this);
    }

    public String TransformUrlForEdge(String url) {
        // The URL goes to native and the transformed String comes back; null input is passed
        // through unchanged.
        return SystemServiceModuleJNI.SystemService_TransformUrlForEdge(this.jcfPtr, this,
                                                                        url);
    }

    public List<String> getEdgeCookies() {
        // Same string copy as getPrimaryConfigStores: null from native gives a null list, and
        // otherwise the cookies keep the native order.
        String[] arrayReturnValue = SystemServiceModuleJNI.SystemService_getEdgeCookies(this.jcfPtr,
                                                                                        this);

        List<String> list = null;
        if (null != arrayReturnValue) {
            int arrayReturnValuesize = arrayReturnValue.length;
            list = new ArrayList<String>(arrayReturnValuesize);
            for (int i = 0; i < arrayReturnValuesize; i++) {
                list.add(i, arrayReturnValue[i]);
            }
        }
        return list;
    }

    public String getEdgeUserAgent() {
        return SystemServiceModuleJNI.SystemService_getEdgeUserAgent(this.jcfPtr,
                                                                     this);
    }

    public void NotifyIpInterfaceChangedEvent() {
        // Forwards only the handle and this; no details of the interface change are passed.
        SystemServiceModuleJNI.SystemService_NotifyIpInterfaceChangedEvent(this.jcfPtr,
                                                                           this);
    }
}

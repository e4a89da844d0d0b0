/*
 * Declares the system service contract: observers register through addObserver, and getters hand
 * out the authentication, discovery, startup and invalid-certificate handlers alongside edge,
 * server, health, locale and profile state. Credential, password and service-event operations are
 * void calls, while some operations take callback objects such as CheckForUpdatesCallback or
 * PasswordResetCallback. Identifiers such as authenticator, domain, field and service ids travel
 * as raw longs, not enum types.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface SystemService extends UnifiedService { // NOPMD

    void addObserver(SystemServiceObserver observer); // NOPMD

    void removeObserver(SystemServiceObserver observer); // NOPMD

    AuthenticationHandler getAuthenticationHandler(); // NOPMD

    DiscoveryHandler getDiscoveryHandler(); // NOPMD

    StartupHandler getStartupHandler(); // NOPMD

    FeatureSets getFeatureSets(); // NOPMD

    List<String> getPrimaryConfigStores(); // NOPMD

    void setPrimaryConfigStores(List<String> configStores); // NOPMD

    ProductInformation getProductInformation(); // NOPMD

    boolean isEdgeConfigurationRetrievedOrNotOnEdge(EdgeConfigurationRetrievedCallback callback); // NOPMD

    String getEdgeUserAgent(); // NOPMD

    String TransformUrlForEdge(String url); // NOPMD

    GlobalEdgeState getGlobalEdgeState(); // NOPMD

    List<String> getEdgeCookies(); // NOPMD

    boolean isEdgeAvailable(); // NOPMD

    /**
     * Identifies the server by name and a ServerType, unlike the long ids used by most other
     * methods in this interface.
     */
    void UpdateServerAddress(String serverName, ServerType serverType); // NOPMD

    List<ServerAddress> getServerAddresses(); // NOPMD

    List<ServiceEvent> getServiceEvents(); // NOPMD

    ServerHealthStatus getCombinedServerHealthStatus(); // NOPMD

    List<ServerHealthInformation> getServerHealthInformation(); // NOPMD

    void SetCredentialAsNonLocal(long fieldId); // NOPMD

    void UpdateCredentials(String username, String password, long domainId, boolean bRemember, boolean bAutoLogin); // NOPMD

    void VerifyCredentials(long authenticatorId, boolean bAttemptLogout); // NOPMD

    void VerifyCredentialsAndAlterUsername(String username, long domainId, boolean bAttemptLogout); // NOPMD

    void VerifyNewPassword(String password); // NOPMD

    void VerifyOldPassword(String password); // NOPMD

    void ChangeUserPassword(String oldPassword, String newPassword); // NOPMD

    void AddPWResetObserver(PasswordResetCallback callback); // NOPMD

    void RemovePWResetObserver(PasswordResetCallback callback); // NOPMD

    Credentials GetCredentialsForService(long fieldId); // NOPMD

    int getUnreadErrorsCount(); // NOPMD

    void ClearServiceEvents(); // NOPMD

    /**
     * Three overloads share the leading serviceId, errorCode and severity, adding an event message
     * and then an autoDismiss flag; the codes are raw longs, so nothing in these signatures ties
     * them to an enum such as SystemServiceEventCodes.
     */
    void AddServiceEvent(long serviceId, long errorCode, ServiceEventSeverity errorSeverity); // NOPMD

    void AddServiceEvent(long serviceId, long errorCode, ServiceEventSeverity errorSeverity, String eventMessage); // NOPMD

    void AddServiceEvent(long serviceId, long errorCode, ServiceEventSeverity errorSeverity, String eventMessage, boolean autoDismiss); // NOPMD

    void NotifyIpInterfaceChangedEvent(); // NOPMD

    void RetrievePasswordPolicyRules(); // NOPMD

    PasswordPolicy createPasswordPolicyObject(); // NOPMD

    /**
     * Returns nothing, so any outcome reaches the caller only through responseCallback; the
     * version is passed as an int alongside the isVersionCheck flag.
     */
    void CheckForUpdates(String source, String desc, String guid, int ver, boolean isVersionCheck, CheckForUpdatesCallback responseCallback); // NOPMD

    void SubmitUsageData(String keyName, String data, String source, String guid); // NOPMD

    String getLocale(); // NOPMD

    void setLocale(String locale); // NOPMD

    InvalidCertificateHandler getInvalidCertificateHandler(); // NOPMD

    String getHistoryUserId(); // NOPMD

    String getDomainFromUserProfileEmailAddress(); // NOPMD

    LifeCycle getLifeCycle(); // NOPMD

    SystemServiceCapabilities getSystemServiceCapabilities(); // NOPMD

    ManualConnectionSettings getManualConnectionSettings(); // NOPMD

    void SetLogLevel(LogLevel level); // NOPMD

    void RegisterInvalidCertCallback(InvalidCertCallback callback); // NOPMD

    void UnRegisterInvalidCertCallback(InvalidCertCallback callback); // NOPMD

    String getSuggestedUsername(); // NOPMD

    String getUserProfileEmailAddress(); // NOPMD

    void setUserProfileEmailAddress(String emailAddress); // NOPMD

}

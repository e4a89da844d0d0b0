/*
 * Declares the callbacks a system service observer receives: four report changed collections as
 * lists of added and removed items, and the rest report that a single property changed without
 * passing its new value.
 */
package com.cisco.jabber.jcf;

import java.util.List;

public interface SystemServiceObserver extends UnifiedServiceObserver { // NOPMD

    void OnServerAddressesChanged(
            List<ServerAddress> added,
            List<ServerAddress> removed); // NOPMD

    void OnServiceEventsChanged(
            List<ServiceEvent> added,
            List<ServiceEvent> removed); // NOPMD

    /**
     * Carries no data, so a handler reads the current value itself, for example through
     * getCombinedServerHealthStatus on SystemService; the other parameterless methods work the
     * same way.
     */
    void OnCombinedServerHealthStatusChanged(); // NOPMD

    void OnServerHealthInformationChanged(
            List<ServerHealthInformation> addedInformation,
            List<ServerHealthInformation> removedInformation); // NOPMD

    void OnHistoryUserIdChanged(); // NOPMD

    void OnUserProfileEmailAddressChanged(); // NOPMD

    void OnSuggestedUsernameChanged(); // NOPMD

    void OnUnreadErrorsCountChanged(); // NOPMD

    void OnLifeCycleChanged(); // NOPMD

    void OnGlobalEdgeStateChanged(); // NOPMD

    void OnSystemServiceCapabilitiesChanged(); // NOPMD

    void OnLocaleChanged(); // NOPMD

    void OnManualConnectionSettingsChanged(); // NOPMD

    void OnPrimaryConfigStoresChanged(
            List<String> added,
            List<String> removed); // NOPMD

    void OnFeatureSetsChanged(); // NOPMD

    void OnProductInformationChanged(); // NOPMD

    void OnAuthenticationHandlerChanged(); // NOPMD

    void OnDiscoveryHandlerChanged(); // NOPMD

    void OnStartupHandlerChanged(); // NOPMD

    void OnInvalidCertificateHandlerChanged(); // NOPMD
}

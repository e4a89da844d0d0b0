/*
 * Connects the Java system-service API to a native library: a static initializer loads the library
 * when the class is first initialized, and every method is a static native entry point whose body
 * lives in that library. Each method's first two parameters are a long handle and the Java wrapper
 * object of the matching type, and the call acts on the native object behind that handle: it reads
 * or writes one field, starts an operation whose outcome arrives through a callback argument, or
 * returns longs for related objects. Single nested objects come back as one long and lists as long
 * arrays, while text crosses as String or String arrays. The class declares no fields, so any
 * state lives behind the handles.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.AuthenticationHandler;
import com.cisco.jabber.jcf.AuthenticationHandlerCallback;
import com.cisco.jabber.jcf.AuthenticationService;
import com.cisco.jabber.jcf.AuthenticationServiceLocation;
import com.cisco.jabber.jcf.AuthenticatorInfo;
import com.cisco.jabber.jcf.BrowserListener;
import com.cisco.jabber.jcf.CheckForUpdatesCallback;
import com.cisco.jabber.jcf.ConnectionSettingEntry;
import com.cisco.jabber.jcf.Credentials;
import com.cisco.jabber.jcf.DiscoveryCallback;
import com.cisco.jabber.jcf.DiscoveryHandler;
import com.cisco.jabber.jcf.EdgeConfigurationRetrievedCallback;
import com.cisco.jabber.jcf.FeatureSetInfo;
import com.cisco.jabber.jcf.FeatureSetLifecycleCallback;
import com.cisco.jabber.jcf.FeatureSets;
import com.cisco.jabber.jcf.GlobalEdgeState;
import com.cisco.jabber.jcf.GlobalEdgeStateCallback;
import com.cisco.jabber.jcf.InvalidCertCallback;
import com.cisco.jabber.jcf.InvalidCertificateCallback;
import com.cisco.jabber.jcf.InvalidCertificateCallbackResponse;
import com.cisco.jabber.jcf.InvalidCertificateHandler;
import com.cisco.jabber.jcf.LifeCycle;
import com.cisco.jabber.jcf.LifeCycleCallback;
import com.cisco.jabber.jcf.LifeCycleCapabilities;
import com.cisco.jabber.jcf.ManualConnectionSettings;
import com.cisco.jabber.jcf.PasswordPolicy;
import com.cisco.jabber.jcf.PasswordPolicyStruct;
import com.cisco.jabber.jcf.PasswordResetCallback;
import com.cisco.jabber.jcf.ProductInformation;
import com.cisco.jabber.jcf.ProviderResetDataCallback;
import com.cisco.jabber.jcf.SSOBrowser;
import com.cisco.jabber.jcf.SSOSessionExpiryPromptCallback;
import com.cisco.jabber.jcf.ServerAddress;
import com.cisco.jabber.jcf.ServerHealthAdditionalInformation;
import com.cisco.jabber.jcf.ServerHealthInformation;
import com.cisco.jabber.jcf.ServiceEvent;
import com.cisco.jabber.jcf.StartupHandler;
import com.cisco.jabber.jcf.StartupHandlerCallback;
import com.cisco.jabber.jcf.SystemService;
import com.cisco.jabber.jcf.SystemServiceCapabilities;
import com.cisco.jabber.jcf.UnsupportedAuthenticatorCallback;
import com.cisco.jabber.jcf.VersionNumber;

/**
 * Unless the library registers its methods explicitly, the JVM binds each native method to a
 * symbol built by the JNI naming rule: package, class and method name are joined, and each
 * underscore inside a name is written as _1. For example, ServiceEvent_getServiceId binds to
 * Java_com_cisco_jabber_jcf_impl_SystemServiceModuleJNI_ServiceEvent_1getServiceId. Renaming a
 * method or moving this class changes that symbol, and the mismatch shows up only as an
 * UnsatisfiedLinkError on the first call of that method, not when the class loads.
 */
public class SystemServiceModuleJNI {

    // Prefer the combined library; fall back to the standalone module library.
    static {
        try {
            // loadLibrary maps the name to a platform file name, such as libJCF.so on Linux or
            // JCF.dll on Windows, and searches java.library.path. This runs once, during class
            // initialization, before any static method here can execute. When both libraries are
            // present, only this first one is loaded.
            System.loadLibrary("JCF");
        } catch (UnsatisfiedLinkError use) {
            // If this load also fails, its UnsatisfiedLinkError leaves the initializer unwrapped
            // because it is an Error. The class is then marked erroneous, and every later use of
            // it throws NoClassDefFoundError, so only this first failure carries the underlying
            // cause.
            System.loadLibrary("SystemService-java");
        }
    }

    /**
     * Each ServiceEvent entry acts on the native event named by the long handle. Passing the
     * wrapper object beside the handle keeps that object reachable until the call returns, because
     * JNI holds its arguments as local references for the duration of the native method.
     */
    public final static native void ServiceEvent_Delete(long jarg1, ServiceEvent jarg1_);
    /**
     * Id, code, severity and time cross the boundary as 64-bit long values. Narrowing one of them
     * to int keeps only the low 32 bits, so 4294967296 would become 0 and 4294967297 would become
     * 1.
     */
    public final static native long ServiceEvent_getServiceId(long jarg1, ServiceEvent jarg1_);
    public final static native void ServiceEvent_setServiceId(long jarg1, ServiceEvent jarg1_, long jarg2);
    public final static native String ServiceEvent_getEventDescription(long jarg1, ServiceEvent jarg1_);
    public final static native void ServiceEvent_setEventDescription(long jarg1, ServiceEvent jarg1_, String jarg2);
    public final static native long ServiceEvent_getCode(long jarg1, ServiceEvent jarg1_);
    public final static native void ServiceEvent_setCode(long jarg1, ServiceEvent jarg1_, long jarg2);
    public final static native long ServiceEvent_getSeverity(long jarg1, ServiceEvent jarg1_);
    public final static native void ServiceEvent_setSeverity(long jarg1, ServiceEvent jarg1_, long jarg2);
    /**
     * The read flag and the connection-failure flag below are the only boolean fields of an event;
     * each has its own getter and setter, so changing one leaves the other untouched.
     */
    public final static native boolean ServiceEvent_getRead(long jarg1, ServiceEvent jarg1_);
    public final static native void ServiceEvent_setRead(long jarg1, ServiceEvent jarg1_, boolean jarg2);
    public final static native long ServiceEvent_getTime(long jarg1, ServiceEvent jarg1_);
    public final static native void ServiceEvent_setTime(long jarg1, ServiceEvent jarg1_, long jarg2);
    public final static native boolean ServiceEvent_getConnectionFailure(long jarg1, ServiceEvent jarg1_);
    public final static native void ServiceEvent_setConnectionFailure(long jarg1, ServiceEvent jarg1_, boolean jarg2);
    /**
     * Unlike Delete, which takes only the handle and wrapper, this destructor entry takes an extra
     * long after the wrapper. Every destructor entry in this class has that same three-argument
     * shape.
     */
    public final static native void ServiceEvent_destructor(long jarg1, ServiceEvent jarg1_, long jarg2);

    /**
     * The authenticator id is a single long, while the name is a plain String. Only the location
     * is a list, and it crosses as a long array.
     */
    public final static native long AuthenticationService_getAuthenticatorId(long jarg1, AuthenticationService jarg1_);
    public final static native void AuthenticationService_setAuthenticatorId(long jarg1, AuthenticationService jarg1_, long jarg2);
    public final static native String AuthenticationService_getName(long jarg1, AuthenticationService jarg1_);
    public final static native void AuthenticationService_setName(long jarg1, AuthenticationService jarg1_, String jarg2);
    /**
     * The location comes back as a long array with one value per element, not as Java objects.
     * Writing it requires the setter below with a whole array, since there is no entry that adds
     * or removes one element.
     */
    public final static native long[] AuthenticationService_getLocation(long jarg1, AuthenticationService jarg1_);
    public final static native void AuthenticationService_setLocation(long jarg1, AuthenticationService jarg1_, long[] jarg2);
    public final static native void AuthenticationService_destructor(long jarg1, AuthenticationService jarg1_, long jarg2);

    /**
     * Text crosses as Java String objects in both directions and needs no handle of its own. Only
     * nested objects and lists use long values and long arrays.
     */
    public final static native String ConnectionSettingEntry_getDisplayName(long jarg1, ConnectionSettingEntry jarg1_);
    public final static native void ConnectionSettingEntry_setDisplayName(long jarg1, ConnectionSettingEntry jarg1_, String jarg2);
    public final static native String ConnectionSettingEntry_getValue(long jarg1, ConnectionSettingEntry jarg1_);
    public final static native void ConnectionSettingEntry_setValue(long jarg1, ConnectionSettingEntry jarg1_, String jarg2);
    /**
     * The mandatory flag is set and read independently of the display name and value, so an entry
     * can be marked mandatory while its value is still unset on the native side.
     */
    public final static native boolean ConnectionSettingEntry_getMandatory(long jarg1, ConnectionSettingEntry jarg1_);
    public final static native void ConnectionSettingEntry_setMandatory(long jarg1, ConnectionSettingEntry jarg1_, boolean jarg2);
    public final static native void ConnectionSettingEntry_destructor(long jarg1, ConnectionSettingEntry jarg1_, long jarg2);

    /**
     * The selectable authenticators come back as a long array, while the selected authenticator is
     * a single long. Reading and writing the choices and the selection therefore take separate
     * calls.
     */
    public final static native long[] ManualConnectionSettings_getSelectableAuthenticators(long jarg1, ManualConnectionSettings jarg1_);
    public final static native void ManualConnectionSettings_setSelectableAuthenticators(long jarg1, ManualConnectionSettings jarg1_, long[] jarg2);
    public final static native long ManualConnectionSettings_getSelectedAuthenticator(long jarg1, ManualConnectionSettings jarg1_);
    public final static native void ManualConnectionSettings_setSelectedAuthenticator(long jarg1, ManualConnectionSettings jarg1_, long jarg2);
    public final static native void ManualConnectionSettings_destructor(long jarg1, ManualConnectionSettings jarg1_, long jarg2);

    /**
     * The connection settings of an authenticator cross as a long array, alongside a separate flag
     * for using default settings. The two are written by different setters, so changing one does
     * not touch the other.
     */
    public final static native long AuthenticatorInfo_getAuthenticatorId(long jarg1, AuthenticatorInfo jarg1_);
    public final static native void AuthenticatorInfo_setAuthenticatorId(long jarg1, AuthenticatorInfo jarg1_, long jarg2);
    public final static native String AuthenticatorInfo_getDisplayName(long jarg1, AuthenticatorInfo jarg1_);
    public final static native void AuthenticatorInfo_setDisplayName(long jarg1, AuthenticatorInfo jarg1_, String jarg2);
    public final static native long[] AuthenticatorInfo_getConnectionSettings(long jarg1, AuthenticatorInfo jarg1_);
    public final static native void AuthenticatorInfo_setConnectionSettings(long jarg1, AuthenticatorInfo jarg1_, long[] jarg2);
    public final static native boolean AuthenticatorInfo_getUseDefaultConnectionSettings(long jarg1, AuthenticatorInfo jarg1_);
    public final static native void AuthenticatorInfo_setUseDefaultConnectionSettings(long jarg1, AuthenticatorInfo jarg1_, boolean jarg2);
    public final static native void AuthenticatorInfo_destructor(long jarg1, AuthenticatorInfo jarg1_, long jarg2);

    /**
     * A version is stored as four separate long parts, each read and written by its own call. A
     * caller that needs the whole version must make four get calls, because there is no entry that
     * returns the parts together.
     */
    public final static native long VersionNumber_getMajor(long jarg1, VersionNumber jarg1_);
    public final static native void VersionNumber_setMajor(long jarg1, VersionNumber jarg1_, long jarg2);
    public final static native long VersionNumber_getMiddle(long jarg1, VersionNumber jarg1_);
    public final static native void VersionNumber_setMiddle(long jarg1, VersionNumber jarg1_, long jarg2);
    public final static native long VersionNumber_getMinor(long jarg1, VersionNumber jarg1_);
    public final static native void VersionNumber_setMinor(long jarg1, VersionNumber jarg1_, long jarg2);
    public final static native long VersionNumber_getBuild(long jarg1, VersionNumber jarg1_);
    public final static native void VersionNumber_setBuild(long jarg1, VersionNumber jarg1_, long jarg2);
    public final static native void VersionNumber_destructor(long jarg1, VersionNumber jarg1_, long jarg2);

    /**
     * The product version is exchanged as one long through this getter and setter pair, in
     * contrast to the four-part accessors above.
     */
    public final static native long ProductInformation_getVersion(long jarg1, ProductInformation jarg1_);
    public final static native void ProductInformation_setVersion(long jarg1, ProductInformation jarg1_, long jarg2);
    public final static native void ProductInformation_destructor(long jarg1, ProductInformation jarg1_, long jarg2);

    /**
     * A server address pairs a String with a long type field. Both are written by separate
     * setters, so updating the address does not change the type.
     */
    public final static native String ServerAddress_getAddress(long jarg1, ServerAddress jarg1_);
    public final static native void ServerAddress_setAddress(long jarg1, ServerAddress jarg1_, String jarg2);
    public final static native long ServerAddress_getType(long jarg1, ServerAddress jarg1_);
    public final static native void ServerAddress_setType(long jarg1, ServerAddress jarg1_, long jarg2);
    public final static native void ServerAddress_destructor(long jarg1, ServerAddress jarg1_, long jarg2);

    /**
     * Server health fields cross with mixed types: address, port, friendly name and transport
     * protocol are Strings, the reconnection timer is an int, and type, health status, connection
     * status and error reason are long. A wrapper must convert each field by its own type, for
     * example keeping a port such as "5222" as text rather than a number.
     */
    public final static native String ServerHealthInformation_getAddress(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setAddress(long jarg1, ServerHealthInformation jarg1_, String jarg2);
    public final static native String ServerHealthInformation_getPort(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setPort(long jarg1, ServerHealthInformation jarg1_, String jarg2);
    public final static native long ServerHealthInformation_getType(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setType(long jarg1, ServerHealthInformation jarg1_, long jarg2);
    public final static native long ServerHealthInformation_getHealthStatus(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setHealthStatus(long jarg1, ServerHealthInformation jarg1_, long jarg2);
    /**
     * The reconnection timer is the only int-valued field of this type. Every other numeric field
     * here is long.
     */
    public final static native int ServerHealthInformation_getReconnectionTimer(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setReconnectionTimer(long jarg1, ServerHealthInformation jarg1_, int jarg2);
    public final static native long ServerHealthInformation_getConnectionStatus(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setConnectionStatus(long jarg1, ServerHealthInformation jarg1_, long jarg2);
    public final static native long ServerHealthInformation_getErrorReason(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setErrorReason(long jarg1, ServerHealthInformation jarg1_, long jarg2);
    public final static native String ServerHealthInformation_getFriendlyName(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setFriendlyName(long jarg1, ServerHealthInformation jarg1_, String jarg2);
    public final static native String ServerHealthInformation_getTransportProtocol(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setTransportProtocol(long jarg1, ServerHealthInformation jarg1_, String jarg2);
    /**
     * Additional information is a list, so it crosses as a long array with one value per name and
     * value pair. Those pairs are accessed through the ServerHealthAdditionalInformation entries
     * below.
     */
    public final static native long[] ServerHealthInformation_getAdditionalInformation(long jarg1, ServerHealthInformation jarg1_);
    public final static native void ServerHealthInformation_setAdditionalInformation(long jarg1, ServerHealthInformation jarg1_, long[] jarg2);
    public final static native void ServerHealthInformation_destructor(long jarg1, ServerHealthInformation jarg1_, long jarg2);

    /**
     * Each additional-information entry holds a name and a value, both Strings. There are no
     * numeric fields.
     */
    public final static native String ServerHealthAdditionalInformation_getName(long jarg1, ServerHealthAdditionalInformation jarg1_);
    public final static native void ServerHealthAdditionalInformation_setName(long jarg1, ServerHealthAdditionalInformation jarg1_, String jarg2);
    public final static native String ServerHealthAdditionalInformation_getValue(long jarg1, ServerHealthAdditionalInformation jarg1_);
    public final static native void ServerHealthAdditionalInformation_setValue(long jarg1, ServerHealthAdditionalInformation jarg1_, String jarg2);
    public final static native void ServerHealthAdditionalInformation_destructor(long jarg1, ServerHealthAdditionalInformation jarg1_, long jarg2);

    public final static native void GlobalEdgeState_destructor(long jarg1, GlobalEdgeState jarg1_, long jarg2);
    /**
     * The three connectivity queries return long rather than boolean, so callers receive a numeric
     * result and must not test it as a Java boolean directly.
     */
    public final static native long GlobalEdgeState_isEdgeRequired(long jarg1, GlobalEdgeState jarg1_);
    public final static native long GlobalEdgeState_isInternalConnectivityAvailable(long jarg1, GlobalEdgeState jarg1_);
    public final static native long GlobalEdgeState_isNoConnectivityAvailable(long jarg1, GlobalEdgeState jarg1_);
    /**
     * Registering and unregistering a connectivity-change callback each return a long result. The
     * same callback object is passed to both calls, and a caller that ignores the result learns
     * nothing about whether the call took effect.
     */
    public final static native long GlobalEdgeState_RegisterForConnectivityChange(long jarg1, GlobalEdgeState jarg1_, GlobalEdgeStateCallback jarg2);
    public final static native long GlobalEdgeState_UnRegisterForConnectivityChange(long jarg1, GlobalEdgeState jarg1_, GlobalEdgeStateCallback jarg2);

    public final static native void StartupHandler_destructor(long jarg1, StartupHandler jarg1_, long jarg2);
    /**
     * The login authenticator is read as a single long, while the selectable authenticators come
     * back as a long array. The product mode is read as a String.
     */
    public final static native long StartupHandler_GetLoginAuthenticator(long jarg1, StartupHandler jarg1_);
    public final static native long[] StartupHandler_GetSelectableAuthenticators(long jarg1, StartupHandler jarg1_);
    public final static native String StartupHandler_GetProductMode(long jarg1, StartupHandler jarg1_);
    /**
     * Start, Stop, Login and Logout return void and each takes a callback. Their outcome therefore
     * reaches Java through that callback rather than through a return value, and a call can return
     * before the operation has finished.
     */
    public final static native void StartupHandler_Start(long jarg1, StartupHandler jarg1_, StartupHandlerCallback jarg2);
    public final static native void StartupHandler_Stop(long jarg1, StartupHandler jarg1_, StartupHandlerCallback jarg2);
    /**
     * Login is the only one of these four that takes an extra long argument before the callback.
     */
    public final static native void StartupHandler_Login(long jarg1, StartupHandler jarg1_, long jarg2, StartupHandlerCallback jarg3);
    public final static native void StartupHandler_Logout(long jarg1, StartupHandler jarg1_, StartupHandlerCallback jarg2);
    /**
     * The current state can also be written directly here, separately from the Start, Stop, Login
     * and Logout operations above.
     */
    public final static native void StartupHandler_setCurrentState(long jarg1, StartupHandler jarg1_, long jarg2);
    public final static native long StartupHandler_getCurrentState(long jarg1, StartupHandler jarg1_);

    /**
     * PasswordPolicyStruct has only a destructor entry in this class; none of its fields are
     * exposed.
     */
    public final static native void PasswordPolicyStruct_destructor(long jarg1, PasswordPolicyStruct jarg1_, long jarg2);

    public final static native void PasswordPolicy_destructor(long jarg1, PasswordPolicy jarg1_, long jarg2);
    /**
     * The policy's counts (minimum length, alpha, numeric and special characters, unlock minutes,
     * expiry days, lock number and reuse count) are int values. Each on/off rule is a boolean, and
     * each is read and written by its own call.
     */
    public final static native int PasswordPolicy_getminimumLength(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setminimumLength(long jarg1, PasswordPolicy jarg1_, int jarg2);
    public final static native int PasswordPolicy_getminimumAlpha(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setminimumAlpha(long jarg1, PasswordPolicy jarg1_, int jarg2);
    public final static native int PasswordPolicy_getminimumNumeric(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setminimumNumeric(long jarg1, PasswordPolicy jarg1_, int jarg2);
    public final static native int PasswordPolicy_getminimumSpecial(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setminimumSpecial(long jarg1, PasswordPolicy jarg1_, int jarg2);
    public final static native boolean PasswordPolicy_getrequireMixedCase(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrequireMixedCase(long jarg1, PasswordPolicy jarg1_, boolean jarg2);
    /**
     * The enable flag and the list of unacceptable strings are set by separate calls. Providing
     * the list does not switch the rule on, and switching the rule on does not provide the list.
     */
    public final static native boolean PasswordPolicy_getnotAcceptableStringsEnable(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setnotAcceptableStringsEnable(long jarg1, PasswordPolicy jarg1_, boolean jarg2);
    /**
     * The unacceptable strings cross as a String array rather than handles, so the elements are
     * ordinary Java strings.
     */
    public final static native String[] PasswordPolicy_getnotAcceptableStrings(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setnotAcceptableStrings(long jarg1, PasswordPolicy jarg1_, String[] jarg2);
    /**
     * Several rules come as a boolean switch with a separate int amount, such as auto-unlock with
     * its minutes and expiry with its days. Setting one half leaves the other half unchanged.
     */
    public final static native boolean PasswordPolicy_getrequireAutoUnlock(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrequireAutoUnlock(long jarg1, PasswordPolicy jarg1_, boolean jarg2);
    public final static native int PasswordPolicy_getrequireAutoUnlockMins(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrequireAutoUnlockMins(long jarg1, PasswordPolicy jarg1_, int jarg2);
    public final static native boolean PasswordPolicy_getrequireNotAllowDynamicText(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrequireNotAllowDynamicText(long jarg1, PasswordPolicy jarg1_, boolean jarg2);
    public final static native boolean PasswordPolicy_getrequireExpired(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrequireExpired(long jarg1, PasswordPolicy jarg1_, boolean jarg2);
    public final static native int PasswordPolicy_getrequireExpiredDays(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrequireExpiredDays(long jarg1, PasswordPolicy jarg1_, int jarg2);
    public final static native boolean PasswordPolicy_getrequireLock(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrequireLock(long jarg1, PasswordPolicy jarg1_, boolean jarg2);
    public final static native int PasswordPolicy_getrequireLockNumber(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrequireLockNumber(long jarg1, PasswordPolicy jarg1_, int jarg2);
    public final static native boolean PasswordPolicy_getrestrictReuseLastPasswords(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrestrictReuseLastPasswords(long jarg1, PasswordPolicy jarg1_, boolean jarg2);
    public final static native int PasswordPolicy_getrestrictReuseLastPasswordNumber(long jarg1, PasswordPolicy jarg1_);
    public final static native void PasswordPolicy_setrestrictReuseLastPasswordNumber(long jarg1, PasswordPolicy jarg1_, int jarg2);

    /**
     * Credentials mix boolean state flags, long-valued mode, authenticator and source fields, and
     * String secrets and tokens. Each field has its own get and set pair acting on the native
     * object behind the handle.
     */
    public final static native void Credentials_destructor(long jarg1, Credentials jarg1_, long jarg2);
    public final static native boolean Credentials_getVerified(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setVerified(long jarg1, Credentials jarg1_, boolean jarg2);
    public final static native boolean Credentials_getUserNameVerified(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setUserNameVerified(long jarg1, Credentials jarg1_, boolean jarg2);
    public final static native boolean Credentials_getSynced(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setSynced(long jarg1, Credentials jarg1_, boolean jarg2);
    public final static native boolean Credentials_getIsEmpty(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setIsEmpty(long jarg1, Credentials jarg1_, boolean jarg2);
    public final static native boolean Credentials_getNonLocal(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setNonLocal(long jarg1, Credentials jarg1_, boolean jarg2);
    public final static native boolean Credentials_getRememberMe(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setRememberMe(long jarg1, Credentials jarg1_, boolean jarg2);
    public final static native boolean Credentials_getIsSSOEnabled(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setIsSSOEnabled(long jarg1, Credentials jarg1_, boolean jarg2);
    public final static native boolean Credentials_getIsEditable(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setIsEditable(long jarg1, Credentials jarg1_, boolean jarg2);
    /**
     * The authorization mode, authenticator id and use-credentials-from values are long. The
     * authorization value, secondary authorization value and tokens below are Strings.
     */
    public final static native long Credentials_getAuthorizationMode(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setAuthorizationMode(long jarg1, Credentials jarg1_, long jarg2);
    public final static native long Credentials_getAuthenticatorId(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setAuthenticatorId(long jarg1, Credentials jarg1_, long jarg2);
    public final static native String Credentials_getUsername(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setUsername(long jarg1, Credentials jarg1_, String jarg2);
    /**
     * The password getter returns the stored value as a Java String.
     */
    public final static native String Credentials_getPassword(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setPassword(long jarg1, Credentials jarg1_, String jarg2);
    public final static native String Credentials_getOAuthToken(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setOAuthToken(long jarg1, Credentials jarg1_, String jarg2);
    public final static native String Credentials_getWebexToken(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setWebexToken(long jarg1, Credentials jarg1_, String jarg2);
    public final static native String Credentials_getSIPToken(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setSIPToken(long jarg1, Credentials jarg1_, String jarg2);
    public final static native String Credentials_getAuthorizationValue(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setAuthorizationValue(long jarg1, Credentials jarg1_, String jarg2);
    public final static native String Credentials_getSecondaryAuthorizationValue(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setSecondaryAuthorizationValue(long jarg1, Credentials jarg1_, String jarg2);
    public final static native long Credentials_getUseCredentialsFrom(long jarg1, Credentials jarg1_);
    public final static native void Credentials_setUseCredentialsFrom(long jarg1, Credentials jarg1_, long jarg2);

    public final static native void AuthenticationHandler_destructor(long jarg1, AuthenticationHandler jarg1_, long jarg2);
    /**
     * Authenticate and AuthenticatorCleanup each take a long and a callback and return void, so
     * their result arrives through the callback. The display-name lookup below takes a long and
     * returns a String directly.
     */
    public final static native void AuthenticationHandler_Authenticate(long jarg1, AuthenticationHandler jarg1_, long jarg2, AuthenticationHandlerCallback jarg3);
    public final static native void AuthenticationHandler_AuthenticatorCleanup(long jarg1, AuthenticationHandler jarg1_, long jarg2, AuthenticationHandlerCallback jarg3);
    public final static native String AuthenticationHandler_getAuthenticatorDisplayName(long jarg1, AuthenticationHandler jarg1_, long jarg2);

    public final static native void BrowserListener_destructor(long jarg1, BrowserListener jarg1_, long jarg2);
    /**
     * The navigation-completed notification takes a long followed by two Strings.
     */
    public final static native void BrowserListener_OnNavigationCompleted(long jarg1, BrowserListener jarg1_, long jarg2, String jarg3, String jarg4);

    public final static native void LifeCycleCapabilities_destructor(long jarg1, LifeCycleCapabilities jarg1_, long jarg2);
    /**
     * The capability to cancel single sign-on is a single boolean field, read and written
     * independently.
     */
    public final static native boolean LifeCycleCapabilities_getCanCancelSingleSignOn(long jarg1, LifeCycleCapabilities jarg1_);
    public final static native void LifeCycleCapabilities_setCanCancelSingleSignOn(long jarg1, LifeCycleCapabilities jarg1_, boolean jarg2);

    public final static native void LifeCycle_destructor(long jarg1, LifeCycle jarg1_, long jarg2);
    /**
     * Start takes a callback and Stop does not. Only Start can report its outcome back to Java
     * through this interface.
     */
    public final static native void LifeCycle_Start(long jarg1, LifeCycle jarg1_, LifeCycleCallback jarg2);
    public final static native void LifeCycle_Stop(long jarg1, LifeCycle jarg1_);
    /**
     * ResetData takes a callback like Start, so its result also arrives asynchronously.
     */
    public final static native void LifeCycle_ResetData(long jarg1, LifeCycle jarg1_, LifeCycleCallback jarg2);
    /**
     * Each Register call here pairs with an Unregister call taking the same callback type. There
     * is one pair for session-expiry prompts and one pair for reset notifications.
     */
    public final static native void LifeCycle_RegisterSSOSessionExpiryPromptCallback(long jarg1, LifeCycle jarg1_, SSOSessionExpiryPromptCallback jarg2);
    public final static native void LifeCycle_UnregisterSSOSessionExpiryPromptCallback(long jarg1, LifeCycle jarg1_, SSOSessionExpiryPromptCallback jarg2);
    public final static native void LifeCycle_RegisterResetCallback(long jarg1, LifeCycle jarg1_, ProviderResetDataCallback jarg2);
    public final static native void LifeCycle_UnregisterResetCallback(long jarg1, LifeCycle jarg1_, ProviderResetDataCallback jarg2);
    /**
     * Re-establishing and cancelling the SSO session take no arguments beyond the handle and
     * return nothing.
     */
    public final static native void LifeCycle_RestablishSSOSession(long jarg1, LifeCycle jarg1_);
    public final static native void LifeCycle_CancelSingleSignOn(long jarg1, LifeCycle jarg1_);
    public final static native void LifeCycle_SuppressSSOSessionExpiryPrompt(long jarg1, LifeCycle jarg1_);
    /**
     * Suppressing the expiry prompt takes no argument, but unsuppressing it takes a boolean, so
     * the two calls are not symmetric.
     */
    public final static native void LifeCycle_UnsuppressSSOSessionExpiryPrompt(long jarg1, LifeCycle jarg1_, boolean jarg2);
    /**
     * State, SSO session state and the time remaining are read as long. The state and session
     * state also have setters below; the time remaining has none.
     */
    public final static native long LifeCycle_getState(long jarg1, LifeCycle jarg1_);
    public final static native long LifeCycle_getLoginAuthenticator(long jarg1, LifeCycle jarg1_);
    public final static native void LifeCycle_setLoginAuthenticator(long jarg1, LifeCycle jarg1_, long jarg2);
    public final static native String LifeCycle_getProductMode(long jarg1, LifeCycle jarg1_);
    public final static native void LifeCycle_setProductMode(long jarg1, LifeCycle jarg1_, String jarg2);
    public final static native long LifeCycle_getSSOSessionState(long jarg1, LifeCycle jarg1_);
    public final static native long LifeCycle_getSSOSessionTimeRemaining(long jarg1, LifeCycle jarg1_);
    public final static native void LifeCycle_setState(long jarg1, LifeCycle jarg1_, long jarg2);
    public final static native void LifeCycle_setSSOSessionState(long jarg1, LifeCycle jarg1_, long jarg2);
    public final static native long LifeCycle_getLifeCycleCapabilities(long jarg1, LifeCycle jarg1_);
    public final static native void LifeCycle_setLifeCycleCapabilities(long jarg1, LifeCycle jarg1_, long jarg2);
    /**
     * limitSupport takes a callback together with a long array.
     */
    public final static native void LifeCycle_limitSupport(long jarg1, LifeCycle jarg1_, UnsupportedAuthenticatorCallback jarg2, long[] jarg3);
    /**
     * Unlike the other LifeCycle setters, which take a long or a String, this one passes a Java
     * SSOBrowser object itself.
     */
    public final static native void LifeCycle_setSSOBrowser(long jarg1, LifeCycle jarg1_, SSOBrowser jarg2);

    public final static native void FeatureSetInfo_destructor(long jarg1, FeatureSetInfo jarg1_, long jarg2);
    /**
     * Feature-set type and state are long, and the provisioned flag is boolean. Each is read and
     * written separately.
     */
    public final static native long FeatureSetInfo_getType(long jarg1, FeatureSetInfo jarg1_);
    public final static native void FeatureSetInfo_setType(long jarg1, FeatureSetInfo jarg1_, long jarg2);
    public final static native long FeatureSetInfo_getState(long jarg1, FeatureSetInfo jarg1_);
    public final static native void FeatureSetInfo_setState(long jarg1, FeatureSetInfo jarg1_, long jarg2);
    public final static native boolean FeatureSetInfo_getProvisioned(long jarg1, FeatureSetInfo jarg1_);
    public final static native void FeatureSetInfo_setProvisioned(long jarg1, FeatureSetInfo jarg1_, boolean jarg2);

    public final static native void FeatureSets_destructor(long jarg1, FeatureSets jarg1_, long jarg2);
    /**
     * Start, StartIfProvisioned and Stop take a callback and a long array and return void, so they
     * report through the callback. StartSynchronously and StopSynchronously instead take a single
     * long and return a long array directly.
     */
    public final static native void FeatureSets_Start(long jarg1, FeatureSets jarg1_, FeatureSetLifecycleCallback jarg2, long[] jarg3);
    public final static native void FeatureSets_StartIfProvisioned(long jarg1, FeatureSets jarg1_, FeatureSetLifecycleCallback jarg2, long[] jarg3);
    public final static native long[] FeatureSets_StartSynchronously(long jarg1, FeatureSets jarg1_, long jarg2);
    public final static native void FeatureSets_Stop(long jarg1, FeatureSets jarg1_, FeatureSetLifecycleCallback jarg2, long[] jarg3);
    public final static native long[] FeatureSets_StopSynchronously(long jarg1, FeatureSets jarg1_, long jarg2);
    /**
     * GetFeatureSetInfo takes one long and returns one long. The result is read through the
     * FeatureSetInfo entries above.
     */
    public final static native long FeatureSets_GetFeatureSetInfo(long jarg1, FeatureSets jarg1_, long jarg2);
    /**
     * FeatureSets has a Destroy entry in addition to its destructor. Destroy takes no extra long.
     */
    public final static native void FeatureSets_Destroy(long jarg1, FeatureSets jarg1_);

    public final static native void InvalidCertificateCallbackResponse_destructor(long jarg1, InvalidCertificateCallbackResponse jarg1_, long jarg2);
    /**
     * The certificate fingerprint is a String field with its own getter and setter.
     */
    public final static native String InvalidCertificateCallbackResponse_getCertFingerprint(long jarg1, InvalidCertificateCallbackResponse jarg1_);
    public final static native void InvalidCertificateCallbackResponse_setCertFingerprint(long jarg1, InvalidCertificateCallbackResponse jarg1_, String jarg2);
    /**
     * Accepting takes a long array and returns a boolean, while rejecting takes nothing beyond the
     * handle and also returns a boolean.
     */
    public final static native boolean InvalidCertificateCallbackResponse_AcceptInvalidCert(long jarg1, InvalidCertificateCallbackResponse jarg1_, long[] jarg2);
    public final static native boolean InvalidCertificateCallbackResponse_RejectInvalidCert(long jarg1, InvalidCertificateCallbackResponse jarg1_);

    public final static native void InvalidCertificateHandler_destructor(long jarg1, InvalidCertificateHandler jarg1_, long jarg2);
    /**
     * This handler registers InvalidCertificateCallback objects. That is a different type from the
     * InvalidCertCallback registered on SystemService below, so the two registrations are not
     * interchangeable.
     */
    public final static native void InvalidCertificateHandler_RegisterInvalidCertificateCallback(long jarg1, InvalidCertificateHandler jarg1_, InvalidCertificateCallback jarg2);
    public final static native void InvalidCertificateHandler_UnRegisterInvalidCertificateCallback(long jarg1, InvalidCertificateHandler jarg1_, InvalidCertificateCallback jarg2);
    /**
     * Clearing the invalid-certificate cache takes no arguments beyond the handle.
     */
    public final static native void InvalidCertificateHandler_ClearInvalidCertificateCache(long jarg1, InvalidCertificateHandler jarg1_);

    public final static native void DiscoveryHandler_destructor(long jarg1, DiscoveryHandler jarg1_, long jarg2);
    /**
     * Discover takes a callback and a boolean and returns void, so discovery results arrive
     * through the callback.
     */
    public final static native void DiscoveryHandler_Discover(long jarg1, DiscoveryHandler jarg1_, DiscoveryCallback jarg2, boolean jarg3);
    public final static native void DiscoveryHandler_resetDiscoveryData(long jarg1, DiscoveryHandler jarg1_);
    /**
     * An authentication service is looked up by a long and comes back as a single long. The full
     * lists below come back as long arrays, and each list has its own setter.
     */
    public final static native long DiscoveryHandler_GetAuthenticationServiceById(long jarg1, DiscoveryHandler jarg1_, long jarg2);
    public final static native long[] DiscoveryHandler_getAuthenticationServices(long jarg1, DiscoveryHandler jarg1_);
    public final static native long[] DiscoveryHandler_getAlternativeAuthenticators(long jarg1, DiscoveryHandler jarg1_);
    public final static native void DiscoveryHandler_setAuthenticationServices(long jarg1, DiscoveryHandler jarg1_, long[] jarg2);
    public final static native void DiscoveryHandler_setAlternativeAuthenticators(long jarg1, DiscoveryHandler jarg1_, long[] jarg2);

    public final static native void AuthenticationServiceLocation_destructor(long jarg1, AuthenticationServiceLocation jarg1_, long jarg2);
    /**
     * The port is long and the host is a String, each with its own getter and setter.
     */
    public final static native long AuthenticationServiceLocation_getPort(long jarg1, AuthenticationServiceLocation jarg1_);
    public final static native void AuthenticationServiceLocation_setPort(long jarg1, AuthenticationServiceLocation jarg1_, long jarg2);
    public final static native String AuthenticationServiceLocation_getHost(long jarg1, AuthenticationServiceLocation jarg1_);
    public final static native void AuthenticationServiceLocation_setHost(long jarg1, AuthenticationServiceLocation jarg1_, String jarg2);

    public final static native void SystemServiceCapabilities_destructor(long jarg1, SystemServiceCapabilities jarg1_, long jarg2);
    /**
     * The four capability flags are independent booleans, and each is read and written by its own
     * call.
     */
    public final static native boolean SystemServiceCapabilities_getLdapSSOEnabled(long jarg1, SystemServiceCapabilities jarg1_);
    public final static native void SystemServiceCapabilities_setLdapSSOEnabled(long jarg1, SystemServiceCapabilities jarg1_, boolean jarg2);
    public final static native boolean SystemServiceCapabilities_getCucmSSOEnabled(long jarg1, SystemServiceCapabilities jarg1_);
    public final static native void SystemServiceCapabilities_setCucmSSOEnabled(long jarg1, SystemServiceCapabilities jarg1_, boolean jarg2);
    public final static native boolean SystemServiceCapabilities_getPasswordResetEnabled(long jarg1, SystemServiceCapabilities jarg1_);
    public final static native void SystemServiceCapabilities_setPasswordResetEnabled(long jarg1, SystemServiceCapabilities jarg1_, boolean jarg2);
    public final static native boolean SystemServiceCapabilities_getCheckForUpdatesEnabled(long jarg1, SystemServiceCapabilities jarg1_);
    public final static native void SystemServiceCapabilities_setCheckForUpdatesEnabled(long jarg1, SystemServiceCapabilities jarg1_, boolean jarg2);

    public final static native void SystemService_destructor(long jarg1, SystemService jarg1_, long jarg2);
    /**
     * The unread-error count is an int and can be set directly, separately from the event calls
     * below.
     */
    public final static native int SystemService_getUnreadErrorsCount(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setUnreadErrorsCount(long jarg1, SystemService jarg1_, int jarg2);
    /**
     * The log level is passed as a long.
     */
    public final static native void SystemService_SetLogLevel(long jarg1, SystemService jarg1_, long jarg2);
    /**
     * Password-reset observers are added and removed with the same PasswordResetCallback type.
     */
    public final static native void SystemService_AddPWResetObserver(long jarg1, SystemService jarg1_, PasswordResetCallback jarg2);
    public final static native void SystemService_RemovePWResetObserver(long jarg1, SystemService jarg1_, PasswordResetCallback jarg2);
    /**
     * VerifyOldPassword, VerifyNewPassword and ChangeUserPassword return void and take no
     * callback, so a caller that needs their result has to learn it some other way, such as
     * through the observers added above. ChangeUserPassword takes two Strings and the verify calls
     * take one.
     */
    public final static native void SystemService_VerifyOldPassword(long jarg1, SystemService jarg1_, String jarg2);
    public final static native void SystemService_VerifyNewPassword(long jarg1, SystemService jarg1_, String jarg2);
    public final static native void SystemService_ChangeUserPassword(long jarg1, SystemService jarg1_, String jarg2, String jarg3);
    /**
     * Retrieving the policy rules returns nothing, while creating a policy object returns a long
     * that is read through the PasswordPolicy entries above.
     */
    public final static native void SystemService_RetrievePasswordPolicyRules(long jarg1, SystemService jarg1_);
    public final static native long SystemService_createPasswordPolicyObject(long jarg1, SystemService jarg1_);
    /**
     * The update check takes three Strings, an int, a boolean and a callback, and returns void, so
     * its result arrives through the callback.
     */
    public final static native void SystemService_CheckForUpdates(long jarg1, SystemService jarg1_, String jarg2, String jarg3, String jarg4, int jarg5, boolean jarg6, CheckForUpdatesCallback jarg7);
    /**
     * Notifying an IP interface change takes no arguments beyond the handle.
     */
    public final static native void SystemService_NotifyIpInterfaceChangedEvent(long jarg1, SystemService jarg1_);
    public final static native void SystemService_RegisterInvalidCertCallback(long jarg1, SystemService jarg1_, InvalidCertCallback jarg2);
    public final static native void SystemService_UnRegisterInvalidCertCallback(long jarg1, SystemService jarg1_, InvalidCertCallback jarg2);
    /**
     * Usage data is submitted as four Strings, and nothing is returned.
     */
    public final static native void SystemService_SubmitUsageData(long jarg1, SystemService jarg1_, String jarg2, String jarg3, String jarg4, String jarg5);
    /**
     * Credentials for a service are requested by a long and returned as a single long, which is
     * read through the Credentials entries above.
     */
    public final static native long SystemService_GetCredentialsForService(long jarg1, SystemService jarg1_, long jarg2);
    /**
     * VerifyCredentials takes a long and a boolean. The variant below adds a leading String before
     * those same two arguments.
     */
    public final static native void SystemService_VerifyCredentials(long jarg1, SystemService jarg1_, long jarg2, boolean jarg3);
    public final static native void SystemService_VerifyCredentialsAndAlterUsername(long jarg1, SystemService jarg1_, String jarg2, long jarg3, boolean jarg4);
    /**
     * The three AddServiceEvent variants share the same first three long arguments and differ only
     * at the end: variant 2 adds a String and a boolean, variant 4 only the String, and variant 5
     * neither.
     */
    public final static native void SystemService_AddServiceEvent2(long jarg1, SystemService jarg1_, long jarg2, long jarg3, long jarg4, String jarg5, boolean jarg6);
    public final static native void SystemService_AddServiceEvent4(long jarg1, SystemService jarg1_, long jarg2, long jarg3, long jarg4, String jarg5);
    public final static native void SystemService_AddServiceEvent5(long jarg1, SystemService jarg1_, long jarg2, long jarg3, long jarg4);
    /**
     * Clearing service events takes no arguments beyond the handle. It is separate from the
     * unread-error count setter above.
     */
    public final static native void SystemService_ClearServiceEvents(long jarg1, SystemService jarg1_);
    /**
     * The server address update takes a String and a long. The full address list is read and
     * written through the getter and setter below.
     */
    public final static native void SystemService_UpdateServerAddress(long jarg1, SystemService jarg1_, String jarg2, long jarg3);
    /**
     * UpdateCredentials takes two Strings, a long and two booleans, and returns nothing.
     */
    public final static native void SystemService_UpdateCredentials(long jarg1, SystemService jarg1_, String jarg2, String jarg3, long jarg4, boolean jarg5, boolean jarg6);
    public final static native void SystemService_SetCredentialAsNonLocal(long jarg1, SystemService jarg1_, long jarg2);
    /**
     * This is the only SystemService query here that takes a callback and also returns a boolean.
     * The immediate result and any later notification through the callback come from separate
     * paths.
     */
    public final static native boolean SystemService_isEdgeConfigurationRetrievedOrNotOnEdge(long jarg1, SystemService jarg1_, EdgeConfigurationRetrievedCallback jarg2);
    public final static native boolean SystemService_isEdgeAvailable(long jarg1, SystemService jarg1_);
    /**
     * The edge user agent is a single String and the edge cookies a String array.
     * TransformUrlForEdge takes one URL String and returns another.
     */
    public final static native String SystemService_getEdgeUserAgent(long jarg1, SystemService jarg1_);
    public final static native String[] SystemService_getEdgeCookies(long jarg1, SystemService jarg1_);
    public final static native String SystemService_TransformUrlForEdge(long jarg1, SystemService jarg1_, String jarg2);
    /**
     * Each component (startup, discovery and authentication handlers, manual settings, health
     * status, edge state, invalid-certificate handler, product information, life cycle, feature
     * sets and capabilities) is read and written as a single long. Its fields are then reached
     * through that component's own entries above.
     */
    public final static native long SystemService_getStartupHandler(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setStartupHandler(long jarg1, SystemService jarg1_, long jarg2);
    public final static native long SystemService_getDiscoveryHandler(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setDiscoveryHandler(long jarg1, SystemService jarg1_, long jarg2);
    public final static native long SystemService_getAuthenticationHandler(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setAuthenticationHandler(long jarg1, SystemService jarg1_, long jarg2);
    public final static native long SystemService_getManualConnectionSettings(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setManualConnectionSettings(long jarg1, SystemService jarg1_, long jarg2);
    /**
     * The primary config stores cross as a String array in both directions.
     */
    public final static native String[] SystemService_getPrimaryConfigStores(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setPrimaryConfigStores(long jarg1, SystemService jarg1_, String[] jarg2);
    public final static native long SystemService_getCombinedServerHealthStatus(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setCombinedServerHealthStatus(long jarg1, SystemService jarg1_, long jarg2);
    public final static native long SystemService_getGlobalEdgeState(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setGlobalEdgeState(long jarg1, SystemService jarg1_, long jarg2);
    public final static native String SystemService_getLocale(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setLocale(long jarg1, SystemService jarg1_, String jarg2);
    /**
     * Service events, server addresses and server health information are lists and cross as long
     * arrays, and each is replaced as a whole by its setter.
     */
    public final static native long[] SystemService_getServiceEvents(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setServiceEvents(long jarg1, SystemService jarg1_, long[] jarg2);
    public final static native long[] SystemService_getServerAddresses(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setServerAddresses(long jarg1, SystemService jarg1_, long[] jarg2);
    public final static native String SystemService_getHistoryUserId(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setHistoryUserId(long jarg1, SystemService jarg1_, String jarg2);
    /**
     * The email-derived domain has only a getter. Unlike its neighbours, it cannot be set through
     * this class.
     */
    public final static native String SystemService_getDomainFromUserProfileEmailAddress(long jarg1, SystemService jarg1_);
    public final static native String SystemService_getUserProfileEmailAddress(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setUserProfileEmailAddress(long jarg1, SystemService jarg1_, String jarg2);
    /**
     * The suggested username is a String field with its own getter and setter.
     */
    public final static native String SystemService_getSuggestedUsername(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setSuggestedUsername(long jarg1, SystemService jarg1_, String jarg2);
    public final static native long[] SystemService_getServerHealthInformation(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setServerHealthInformation(long jarg1, SystemService jarg1_, long[] jarg2);
    public final static native long SystemService_getInvalidCertificateHandler(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setInvalidCertificateHandler(long jarg1, SystemService jarg1_, long jarg2);
    public final static native long SystemService_getProductInformation(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setProductInformation(long jarg1, SystemService jarg1_, long jarg2);
    public final static native long SystemService_getLifeCycle(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setLifeCycle(long jarg1, SystemService jarg1_, long jarg2);
    public final static native long SystemService_getFeatureSets(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setFeatureSets(long jarg1, SystemService jarg1_, long jarg2);
    /**
     * The capabilities object is the last component here; like the others, it is exchanged as a
     * single long.
     */
    public final static native long SystemService_getSystemServiceCapabilities(long jarg1, SystemService jarg1_);
    public final static native void SystemService_setSystemServiceCapabilities(long jarg1, SystemService jarg1_, long jarg2);

}

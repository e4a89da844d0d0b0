// Stand-in for the JCF library's system-service entries a guest call reaches: the invalid-certificate handler and its answers.
package stubs.jcf;

import com.cisco.jabber.jcf.InvalidCertificateCallback;
import com.cisco.jabber.jcf.InvalidCertificateCallbackResponse;
import com.cisco.jabber.jcf.InvalidCertificateHandler;
import com.cisco.jabber.jcf.SystemService;
import com.cisco.jabber.jcf.impl.SystemServiceModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SystemServiceModuleJNI.class)
public class ShadowSystemServiceModuleJNI {

    /**
     * Unless passed on to GuestEngine, jarg1 and jarg1_ are ignored here, so every call reaches
     * the engine's one handler, where the native library acts on the object at that handle.
     */
    @Implementation
    protected static long SystemService_getInvalidCertificateHandler(long jarg1, SystemService jarg1_) {
        return GuestEngine.CERTIFICATE_HANDLER;
    }

    @Implementation
    protected static void InvalidCertificateHandler_RegisterInvalidCertificateCallback(long jarg1, InvalidCertificateHandler jarg1_, InvalidCertificateCallback jarg2) {
        GuestEngine.registerCertificateCallback(jarg2);
    }

    @Implementation
    protected static void InvalidCertificateHandler_UnRegisterInvalidCertificateCallback(long jarg1, InvalidCertificateHandler jarg1_, InvalidCertificateCallback jarg2) {
        GuestEngine.unregisterCertificateCallback(jarg2);
    }

    @Implementation
    protected static void InvalidCertificateHandler_ClearInvalidCertificateCache(long jarg1, InvalidCertificateHandler jarg1_) {
        GuestEngine.clearCertificateCache();
    }

    @Implementation
    protected static boolean InvalidCertificateCallbackResponse_AcceptInvalidCert(long jarg1, InvalidCertificateCallbackResponse jarg1_, long[] jarg2) {
        return GuestEngine.acceptCertificate(jarg1, jarg2);
    }

    @Implementation
    protected static boolean InvalidCertificateCallbackResponse_RejectInvalidCert(long jarg1, InvalidCertificateCallbackResponse jarg1_) {
        return GuestEngine.rejectCertificate(jarg1);
    }
}

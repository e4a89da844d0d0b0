/*
 * Adapts an invalid-certificate notification arriving in array and handle form into the list and
 * object form that InvalidCertificateCallback takes. Reason codes are mapped through
 * InvalidCertReason.getValue, intermediate certificate strings are copied into a list, and the
 * response handle is forged into an InvalidCertificateCallbackResponse before the single forward.
 */
package com.cisco.jabber.jcf.impl;

import com.cisco.jabber.jcf.InvalidCertReason;
import com.cisco.jabber.jcf.InvalidCertificateCallback;
import com.cisco.jabber.jcf.InvalidCertificateCallbackResponse;
import com.cisco.jabber.jcf.ObjectFoundry;
import com.cisco.jabber.jcf.UnifiedCallback;

import java.util.ArrayList;
import java.util.List;

public class InvalidCertificateCallbackDelegate implements CallbackDelegate {

    private InvalidCertificateCallback callback = null;

    public InvalidCertificateCallbackDelegate(UnifiedCallback argCallBack) {
        if (argCallBack == null) {
            throw new RuntimeException("InvalidCertificateCallbackDelegate() - null callback");
        }
        this.callback = ((InvalidCertificateCallback) argCallBack);
    }

    public UnifiedCallback getCallBack() {
        return this.callback;
    }

    public void OnInvalidCert(String certFingerprint, String identifierToDisplay, String certSubjectCN, String referenceID, long[] invalidReason, String subjectCertificateData, String[] intermediateCACertificateData, boolean allowUserToAccept, long responseHandle) {
        // A null code array stays a null list; otherwise codes map one-to-one in index order, so a
        // two-element code array gives a two-element list of the matching InvalidCertReason
        // values.
        List<InvalidCertReason> invalidReasonList = null;
        if (invalidReason != null) {
            int invalidReasonSize = invalidReason.length;
            invalidReasonList = new ArrayList<>(invalidReasonSize);
            for (int i = 0; i < invalidReasonSize; i++) {
                invalidReasonList.add(i, InvalidCertReason.getValue(invalidReason[i]));
            }
        }
        // Same null-preserving rule as the reasons: a null array gives null, an empty array an
        // empty list, and strings keep their order.
        List<String> intermediateCACertificateDataList = null;
        if (intermediateCACertificateData != null) {
            int intermediateCACertificateDataSize = intermediateCACertificateData.length;
            intermediateCACertificateDataList = new ArrayList<>(intermediateCACertificateDataSize);
            for (int i = 0; i < intermediateCACertificateDataSize; i++) {
                intermediateCACertificateDataList.add(i, intermediateCACertificateData[i]);
            }
        }
        // The response object is forged from responseHandle on every call, and the cast throws
        // ClassCastException if the foundry returns another type.
        this.callback.OnInvalidCert(certFingerprint, identifierToDisplay, certSubjectCN, referenceID, invalidReasonList, subjectCertificateData, intermediateCACertificateDataList, allowUserToAccept, (InvalidCertificateCallbackResponse) ObjectFoundry.getInstance().forge(responseHandle));
    }
}

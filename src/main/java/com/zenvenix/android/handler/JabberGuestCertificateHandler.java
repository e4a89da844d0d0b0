package com.zenvenix.android.handler;

import com.cisco.jabber.guest.JabberGuestCall;

import java.util.List;

/**
 * Answers an invalid server certificate of the guest call where no one is asked: it rejects it
 * when the user would be allowed to accept. When not, the call rejects it itself after this returns.
 */
public class JabberGuestCertificateHandler implements JabberGuestCall.JabberGuestInvalidCertificateCallback
{
	/**
	 * Parameters are named for what the call passes, as BaseFragment names them: the reference ID
	 * comes fourth and the certificate data sixth, whatever the interface's names say.
	 */
	@Override
	public void onInvalidCertificate(String certFingerprint, String identifierToDisplay,
			String certSubjectCN, String referenceID, List<String> invalidReason,
			String subjectCertificateData, List<String> intermediateCACertificateData,
			boolean allowUserToAccept)
	{
		if (allowUserToAccept)
		{
			JabberGuestCall.getInstance().rejectInvalidCertificate();
		}
	}
}

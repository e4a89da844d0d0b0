/*
 * Decides whether a server certificate chain is acceptable for a domain and returns VALID (0) or
 * INVALID (1). PEM strings are stripped of their markers and Base64-decoded, then parsed as X.509.
 * The first certificate must match the domain under StrictHostnameVerifier. The whole chain must
 * then pass checkServerTrusted on the first X509TrustManager from the platform's default
 * TrustManagerFactory.
 */
package com.cisco.jabber.guest.jcf;

import android.net.http.SslError;
import android.util.Base64;

import com.cisco.jabber.guest.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

class CertValidation {
	private static final String TAG = "CertValidation";
	public static final int VALID = 0;
	public static final int INVALID = 1;

	public static int verifyCertificate(String[] cert, String domain) {
		ArrayList<byte[]> byteCertificate = new ArrayList<byte[]>();
		for (String data : cert) {
			String newData = data;
			// Removing the marker lines leaves only the Base64 body; decode flag 0 is
			// Base64.DEFAULT.
			newData = newData.replaceAll("-----BEGIN CERTIFICATE-----", "");
			newData = newData.replaceAll("-----END CERTIFICATE-----", "");
			byte[] encodeText = Base64.decode(newData, 0);
			byteCertificate.add(encodeText);
		}
		return verifyCertificate(byteCertificate.toArray(new byte[][] {}),
				domain);
	}

	public static int verifyCertificate(byte[][] bytes, String domain) {
		Log.d(TAG, "leng:" + bytes.length);
		ArrayList<X509Certificate> certificateList = new ArrayList<X509Certificate>();
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");

			for (int i = 0; i < bytes.length; i++) {

				// Null entries are skipped, and the others keep their order, so index 0 is the
				// certificate checked against the domain.
				if (null != bytes[i]) {
					ByteArrayInputStream is = new ByteArrayInputStream(bytes[i]);
					certificateList.add((X509Certificate) cf
							.generateCertificate(is));
					is.close();
				}
			}

		} catch (CertificateException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		StrictHostnameVerifier verifier = new StrictHostnameVerifier();
		try {
			// With no parsed certificates, get(0) throws and the catch returns INVALID.
			verifier.verify(domain, certificateList.get(0));
		} catch (Exception e) {
			Log.w(TAG, "Certificate hostname mismatch. " + domain
					+ " not in cert names", e);
			return INVALID;
		}
		// The auth type is always passed as RSA, whatever key the certificate holds.
		SslError sslError = verifyCertificates(
				certificateList.toArray(new X509Certificate[certificateList
						.size()]), domain, "RSA");

		if (null == sslError) {
			Log.d(TAG, "trust");
			return VALID;
		} else {
			Log.d(TAG, "untrust");
			return INVALID;
		}

	}

	private static SslError verifyCertificates(X509Certificate[] chain,
			String domain, String defaultAuthType) {
		X509TrustManager x509TrustManager = createDefaultTrustManager();
		SslError error = null;
		try {
			x509TrustManager.checkServerTrusted(chain, defaultAuthType);
		} catch (CertificateException e) {
			error = new SslError(SslError.SSL_UNTRUSTED, chain[0]);
		}
		return error;
	}

	private static X509TrustManager createDefaultTrustManager() {
		X509TrustManager x509TrustManager = null;

		try {
			String defaultTrustManagerAlgorithm = TrustManagerFactory
					.getDefaultAlgorithm();
			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(defaultTrustManagerAlgorithm);
			// A null KeyStore makes the factory use the platform's default trusted roots.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory
					.getTrustManagers();
			x509TrustManager = findX509TrustManager(trustManagers);
		} catch (NoSuchAlgorithmException e) {
			// If the device doesn't have a default trust manager, we will
			// return null
		} catch (KeyStoreException e) {
			// If the device doesn't have a default trust manager, we will
			// return null
		}

		return x509TrustManager;
	}

	/**
	 * Returns the first X509TrustManager in the array, or null if there is none.
	 */
	private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
		X509TrustManager x509TrustManager = null;

		for (TrustManager trustManager : trustManagers) {
			if (trustManager instanceof X509TrustManager) {
				x509TrustManager = (X509TrustManager) trustManager;
				break;
			}
		}

		return x509TrustManager;
	}
}

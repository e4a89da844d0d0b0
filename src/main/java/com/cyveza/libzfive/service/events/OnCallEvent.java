/*
 * Turns Core Service call replies in a Bundle into callbacks chosen by the "reason" string:
 * incoming calls, Mellera readiness, connection changes and call information. Each callback has an
 * empty body, so subclasses override only the ones they need. Call information maps the status
 * string to a CallStatus and routes failures to invalidCall or invalidLine.
 */
package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Call Event, fired when a method is called on the Core Service which requires a reply
 */
@SuppressWarnings("unused")
public abstract class OnCallEvent implements GenericEvent {

	/**
	 * Call details are invalid
	 */
	public static final int INVALID_LINE = 0;
	/**
	 * Call does not exist
	 */
	public static final int INVALID_CALL = 1;

	/**
	 * Observables
	 */
	public void melleraReady(String phoneNumber) {};
	public void melleraNotReady(String phoneNumber) {};
	public void callDisconnected() {};
	public void callConnected() {};
	public void callUnreachable() {};
	public void onIncomingCall(String callString, String alias, String productID, String versionID, String IPAddress) {};

	/**
	 * Status reported in the response of callInformation
	 */
	public enum CallStatus {
		/**
		 * Each constant holds the exact status string the service sends, and fromString matches
		 * against that string, not the constant name.
		 */
		STATE_MELLERA_NOT_READY("STATE_MELLERA_NOT_READY"),
		STATE_DIALTONE("STATE_DIALTONE"),
		STATE_INCOMING("STATE_INCOMING"), 
		/**
		 * The string here differs from the constant name, so only "CALL_EVENT_STATE_LOCAL_RINGING"
		 * maps to this state; "STATE_LOCAL_RINGING" falls through to STATE_UNKNOWN.
		 */
		STATE_LOCAL_RINGING("CALL_EVENT_STATE_LOCAL_RINGING"),
		STATE_REMOTE_RINGING("STATE_REMOTE_RINGING"),
		STATE_EARLYMEDIA("STATE_EARLYMEDIA"),
		STATE_CONNECTED("STATE_CONNECTED"),
		STATE_DISCONNECTED("STATE_DISCONNECTED"),
		STATE_TERMINATED("STATE_TERMINATED"),
		STATE_UNKNOWN("STATE_UNKNOWN");
		
		String value = "";
		
		CallStatus(String status) {
			this.value = status;
		}
		
		public String getValue() {
			return this.value;
		}
		
		/**
		 * Translate from string to a status enum
		 */
		public static CallStatus fromString(String status) {
			// Scans every value in turn; a null or unrecognised status matches nothing and yields
			// STATE_UNKNOWN, never null, so callInfo always gets a status.
			for (CallStatus s : CallStatus.values()) {
				if (s.getValue().equals(status)) {
					return s;
				}
			}
			
			return STATE_UNKNOWN;
		}
	};

	public void invalidLine() {};
	public void invalidCall() {};
	public void callInfo (String phoneNumber, String callerId, CallStatus callStatus, boolean isHeld, long uptime) {};
	
	/**
	 * Captures the run of digits between a colon and an @, as in a SIP URI.
	 */
	private static Pattern sipUri = Pattern.compile(":([0-9]+)@");
	
	/**
	 * For "sip:1234@host" the first match gives "1234"; with no match, or no digits right before
	 * the @, the result is "Unknown".
	 */
	public static String getNumberFromCallString (String callString) {
		String number = "Unknown";
		
		try {
			Matcher m = sipUri.matcher(callString);
			number = m.find() ? m.group(1) : "Unknown";
		}
		catch (IllegalStateException ex) {}
		
		return number;
	}

	@Override
	public void onFired(Bundle extras, ClassLoader loader) {
		if (loader != null) extras.setClassLoader(loader);

		if (extras.getString("reason").equals("incomingCall")) {

			String id = extras.getString("id");
			String alias = extras.getString("alias");
			String productID = extras.getString("productID");
			String versionID = extras.getString("versionID");
			String IPAddress = extras.getString("IPAddress");

			onIncomingCall(id, alias, productID, versionID, IPAddress);

		}else if (extras.getString("reason").equals("melleraReady")) {

			String phoneNumber = extras.getString("phoneNumber");
			melleraReady(phoneNumber);

		}else if (extras.getString("reason").equals("melleraNotReady")) {

			String phoneNumber = extras.getString("phoneNumber");
			melleraNotReady(phoneNumber);

		}else if (extras.getString("reason").equals("callConnected")) {

			callConnected();

		}else if (extras.getString("reason").equals("callUnreachable")) {

			callUnreachable();

		}else if (extras.getString("reason").equals("callDisconnected")) {
			
			callDisconnected();

		}else if (extras.getString("reason").equals("callInformation")) {

			// Any "failed" entry means there are no call details: "CALL_NOT_PRESENT" reports a
			// missing call, and every other value reports an invalid line.
			if (extras.containsKey("failed")) {
				if (extras.getString("failed").equals("CALL_NOT_PRESENT")) {
					invalidCall();
				}else {
					invalidLine();
				}
			}else {
				// Missing "hold" or "uptime" entries read as false and 0.
				callInfo(extras.getString("phoneNumber"), extras.getString("callerId"), CallStatus.fromString(extras.getString("status")), extras.getBoolean("hold"), extras.getLong("uptime"));
			}

		}
	}


}

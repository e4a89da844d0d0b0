/*
 * Holds a user's device settings parsed from a JSON object, passes them across Parcels, and writes
 * the editable subset back as JSON for an update. The JSON constructor uses several fallback keys
 * and a UTC timestamp, while toUpdateJSONObject sends only ids, preferences, greeting, callback,
 * company, the SMS flag and the two contact lists. A few predicates classify the number by its
 * phone type, friendly name and prefix.
 */
package com.cyveza.libzfive.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class Device implements Parcelable {
	public int id = -1;
	public int locationId = -1;
	public int languagePreference = LANG_UNKNOWN;//0=unknown, 1=English, 2=Spanish, 3=Both
	public int vcoType = 0;
	public int vcoPreference = 0;
	public int announcementTypeId = 0;
	public String vcoCallback = null;
	public String companyName = null;
	public String answeringGreeting = null;
	public String videoMailPin = null;
	public String zConnectIpAddress = null;
	public String phoneNumber = null;
	public String friendlyName = null;
	public String videoPhoneType = null;
	public Boolean smsEnabled = false;
	public Boolean mcsAddressVerified = false;
	public Boolean userCanManage = false;
	public List<String> zalertContacts = new ArrayList<String>();
	public List<String> myMailContacts = new ArrayList<String>();
	public long firstLoggedIn = 0;
	
	public static final int LANG_UNKNOWN = 0;
	public static final int LANG_EN = 1;
	public static final int LANG_ES = 2;
	public static final int LANG_ENES = 3;
	
	/**
	 * Parsing stops at the first exception, which is printed and swallowed, so a partly filled
	 * Device is returned with the remaining fields at their initial values.
	 */
	public Device( JSONObject obj ) {
		try {
			// 'Z' is a quoted literal, so the time zone is set to UTC explicitly.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
			fmt.setTimeZone(TimeZone.getTimeZone("UTC"));

			// optInt gives 0 for a missing key, so id and locationId become 0 rather than -1 once
			// this constructor runs.
			id = obj.optInt("id");
			locationId = obj.optInt("location_id");
			languagePreference = obj.optInt("language_preference_id");
			vcoType = obj.optInt("vco_type_id");
			vcoPreference = obj.optInt("vco_preference_id");
			announcementTypeId = obj.optInt("announcement_type_id");
			vcoCallback = obj.optString("vco_callback_number");
			companyName = obj.optString("company_name");
			answeringGreeting = obj.optString("answering_machine_greeting");
			videoMailPin = obj.optString("video_mail_pin");
			zConnectIpAddress = obj.optString("zconnect_ip_address");
			phoneNumber = obj.optString("phone_number");
			// Prefers "videophone_type", then "video_phone_type", then ""; friendlyName then falls
			// back to this resolved type.
			videoPhoneType = obj.optString("videophone_type",obj.optString("video_phone_type"));
			friendlyName = obj.optString("friendly_name",videoPhoneType);
			mcsAddressVerified = obj.optBoolean("mcs_address_verified");
			// A missing or unparseable "first_logged_in", including the empty string optString
			// returns, falls back to the current time.
			try {
				firstLoggedIn = fmt.parse(obj.optString("first_logged_in")).getTime();
			} catch (Exception e) {
				firstLoggedIn = Calendar.getInstance(Locale.getDefault()).getTimeInMillis();
			}
			// "user_can_manage" wins when present; otherwise "can_zremote" decides, defaulting to
			// false.
			userCanManage = obj.optBoolean("user_can_manage",obj.optBoolean("can_zremote"));
			smsEnabled = obj.optBoolean("sms_enabled");

			// Elements are appended to the empty lists made by the field initializers, one string
			// per array entry.
			JSONArray tmp = obj.optJSONArray("zalert_contacts");
			if( tmp != null ) {
				for( int i = 0; i < tmp.length(); i++ )
					zalertContacts.add( tmp.getString(i) );
			}

			tmp = obj.optJSONArray("my_mail_contacts");
			if( tmp != null ) {
				for( int i = 0; i < tmp.length(); i++ )
					myMailContacts.add( tmp.getString(i) );
			}
		} catch( Exception e ) { e.printStackTrace(); }
	}
	
	public JSONObject toUpdateJSONObject()
	{
		// Unlike the constructor, this writes every listed key whatever its value; fields such as
		// the PIN, phone number and first-login time are not sent, and any JSON failure returns
		// null.
		JSONObject d = new JSONObject();
		try {
			d.put("id",id);
			d.put("location_id",locationId);
			d.put("language_preference_id", languagePreference);
			d.put("vco_type_id",vcoType);
			d.put("vco_preference_id",vcoPreference);
			d.put("announcement_type_id", announcementTypeId);
			d.put("vco_callback_number",vcoCallback);
			d.put("company_name", companyName);
			d.put("answering_machine_greeting", answeringGreeting);
			d.put("sms_enabled", smsEnabled);
			
			JSONArray alerts = new JSONArray();
			for( String alert : zalertContacts )
				alerts.put(alert);
			d.put("zalert_contacts", alerts);
						
			JSONArray mails = new JSONArray();
			for( String mail : myMailContacts )
				mails.put(mail);
			d.put("my_mail_contacts", mails);

		} catch( Exception e ) { 
			d=null; 
		}
		return d;
	}

	/**
	 * The order must match writeToParcel exactly; the three Boolean fields travel as ints, where
	 * any nonzero value reads as true.
	 */
	public Device( Parcel in ) {
		id = in.readInt();
		locationId = in.readInt();
		languagePreference = in.readInt();
		vcoType = in.readInt();
		vcoPreference = in.readInt();
		announcementTypeId = in.readInt();
		vcoCallback = in.readString();
		companyName = in.readString();
		answeringGreeting = in.readString();
		videoMailPin = in.readString();
		zConnectIpAddress = in.readString();
		phoneNumber = in.readString();
		friendlyName = in.readString();
		videoPhoneType = in.readString();
		smsEnabled = in.readInt() != 0;
		mcsAddressVerified = in.readInt() != 0;
		userCanManage = in.readInt() != 0;
		firstLoggedIn = in.readLong();
		// Fills the lists created by the field initializers, so they must not be null at this
		// point.
		in.readStringList( zalertContacts );
		in.readStringList( myMailContacts );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeInt(id);
		dest.writeInt(locationId);
		dest.writeInt(languagePreference);
		dest.writeInt(vcoType);
		dest.writeInt(vcoPreference);
		dest.writeInt(announcementTypeId);
		dest.writeString(vcoCallback);
		dest.writeString(companyName);
		dest.writeString(answeringGreeting);
		dest.writeString(videoMailPin);
		dest.writeString(zConnectIpAddress);
		dest.writeString(phoneNumber);
		dest.writeString(friendlyName);
		dest.writeString(videoPhoneType);
		dest.writeInt(smsEnabled ? 1 : 0);
		dest.writeInt(mcsAddressVerified ? 1 : 0);
		dest.writeInt(userCanManage ? 1 : 0);
		dest.writeLong( firstLoggedIn );
		dest.writeStringList( zalertContacts );
		dest.writeStringList( myMailContacts );
	}
	
	public static final Creator<Device> CREATOR = new Creator<Device>() 
	{
		public Device createFromParcel( Parcel in )
		{
			return new Device( in );
		}
	
		public Device[] newArray( int size )
		{
			Device[] devices = new Device[size]; 
			return devices;
		}
	};

	public String getType() {
		return this.videoPhoneType;
	}
	
	/**
	 * For example, phone "1234" with type "MCS-200" or "Z4" gives true; an empty number gives
	 * false whatever the type.
	 */
	public boolean isZ5Number() {
		if(phoneNumber.length() > 0 && (videoPhoneType.startsWith("MCS") || videoPhoneType.equals("Z4"))) 
			return true;
		else
			return false;
	}
	
	/**
	 * Needs more than three characters; for example "2125550100" passes, while "18885550100", or a
	 * friendly name of "Z-flash", fails.
	 */
	public boolean isOneNumber() {
		// Toll-free numbers are excluded by their prefix
		if(phoneNumber.length() > 3 && (!friendlyName.equals("TerminalAdapter") && !friendlyName.equals("Z-flash"))
				&& !phoneNumber.matches("^1?(800|866|877|888).*"))
			return true;
		else
			return false;
	}
	
	/**
	 * Reports only the user_can_manage or can_zremote value read at construction, or whatever was
	 * assigned to the field since.
	 */
	public boolean isEditableNumber() {
		return userCanManage;
	}	
	
	public boolean isSmsEnabled() {
		return smsEnabled;
	}
}

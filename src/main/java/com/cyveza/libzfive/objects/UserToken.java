package com.cyveza.libzfive.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Pattern;

import org.apache.http.auth.UsernamePasswordCredentials;

/**
 * Small container class for user data (ex. username, password, token, etc)
 *
 */
public class UserToken implements Parcelable {

	// this is regex pattern for validating global phone numbers
	private static final Pattern GLOBAL_PHONE_NUMBER_PATTERN =
			Pattern.compile("[\\+]?[0-9.-]+");

	/**
	 * tests the input to see if this phone number is a valid pattern based to the regex in GLOBAL_PHONE_NUMBER_PATTERN
	 *
	 * @param number	the phone number to test for
	 * @return			returns true if this input has a pattern like a valid phone number, false otherwise
	 */
	public final static boolean isGlobalPhoneNumber(String number) {
		// matches() requires the whole string to fit. "+1-555.0100" matches, while "555 0100" does
		// not because of the space. A null number throws NullPointerException.
		return GLOBAL_PHONE_NUMBER_PATTERN.matcher(number).matches();
	}
	
	private String username		= null;
	private String password		= null;

	private String firstName = null;
	private String lastName = null;
	private String email = null;
	private int securityQuestion = 0;
	private String securityAnswerValue = null;
	private boolean wantsNewsletter = false;
	private String fireflyMacAddress = null;


	private String usedPhoneNumber = null;


	private boolean isDirectNumber		= false;
	private boolean isAuthenticated 	= false;
	
	private UsernamePasswordCredentials authToken = null;
	
	
	/**
	 * Copies only the credentials, phone number and isDirectNumber, so the profile fields and
	 * isAuthenticated start at their defaults. A null source leaves authToken null.
	 */
	public UserToken(UserToken u) {

		if (u != null) {
			this.username = u.username;
			this.password = u.password;
			this.usedPhoneNumber = u.usedPhoneNumber;
			this.isDirectNumber = u.isDirectNumber;
		
			// Builds new credentials from the copied values instead of sharing the source's
			// object.
			authToken = new UsernamePasswordCredentials(username, password);

		}

	}
	
	public UserToken(String username, String password) {
		
		//first, we set the username/password. We'll need this to determine if they're using 
		//an account or phone number to sign in.
		this.username = username;
		this.password = password;
		
		//we make a lookup to see if the username they input is a phone number or normal account username. 
		this.isDirectNumber = isGlobalPhoneNumber( username );
		
		//and then we create the authentication token we'll use during the submission process.
		authToken = new UsernamePasswordCredentials(this.username, this.password);
		
	}

	/**
	 * Constructor for restoring a token from a Parcel
	 * @param in - parcel holding username, password and phone number
	 */
	public UserToken(Parcel in) {
		// Arguments are evaluated left to right, so username is read before password, matching
		// writeToParcel. The phone number comes third.
		this(in.readString(), in.readString());
		this.setPhoneNumber(in.readString());
	}
	
	/**
	 * @return - returns true if phone number, false if plain text
	 */
	public Boolean isDirectNumber() {
		return this.isDirectNumber;
	}
	
	/**
	 * Security question codes, where 0 means none is chosen.
	 */
	public final static int SECQUE_UNKNOWN 					= 0;
	public final static int SECQUE_WHERE_WERE_YOU_BORN 		= 1;
	public final static int SECQUE_WHAT_IS_FAVORITE_PLACE 	= 2;
	public final static int SECQUE_MOTHERS_MAIDEN_NAME 		= 3;
	public final static int SECQUE_LAST_FOUR_SOCIAL			= 4;
	public final static int SECQUE_LAST_NAME_FG_TEACHER 	= 5;
	public final static int SECQUE_MODEL_FIRST_CAR 			= 6;
	public final static int SECQUE_NAME_OF_HOSPITAL	 		= 7;
	public final static int SECQUE_NAME_OF_STREET_TEN	 	= 8;
	public final static int SECQUE_NAME_CHILDHOOD_HERO 		= 9;
	public final static int SECQUE_NAME_ELEMENTARY_SCHOOL	= 10;
	
	public UsernamePasswordCredentials getAuthenticationToken() { return this.authToken; }
	
	public String getUsername() { return this.username; }
	public String getPassword() { return this.password; }
	public String getPhoneNumber() { return this.usedPhoneNumber; }
	
	/**
	 * isDirectNumber and authToken are recomputed so they stay consistent with the new username.
	 */
	public void setUsername(String newUsername) { 
		this.username = newUsername; 
		this.isDirectNumber = isGlobalPhoneNumber( this.username );
		this.authToken = new UsernamePasswordCredentials(this.username, this.password);
	}

	/**
	 * authToken is rebuilt because the credentials object keeps the values it was created with.
	 */
	public void setPassword(String newPassword) { 
		this.password = newPassword; 
		this.authToken = new UsernamePasswordCredentials(this.username, this.password);		
	}

	public void setPhoneNumber(String phoneNumber) {
		this.usedPhoneNumber = phoneNumber;
	}
	
	/**
	 * This flag is only ever set in this class. It is neither copied nor parcelled.
	 */
	public void setAuthenticated() {
		this.isAuthenticated = true;
	}

	public boolean getAuthenticated() {
		return this.isAuthenticated;
	}


	
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Only these three values are written. The receiver rebuilds isDirectNumber and authToken from
	 * them, and isAuthenticated and the profile fields come back as defaults.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.username);
		dest.writeString(this.password);
		dest.writeString(this.usedPhoneNumber);
	}

	public static final Parcelable.Creator<UserToken> CREATOR = new Parcelable.Creator<UserToken>() {

		@Override
		public UserToken createFromParcel(Parcel in) {
			return new UserToken(in);
		}

		@Override
		public UserToken[] newArray(int size) {
			return new UserToken[size];
		}

	};
}

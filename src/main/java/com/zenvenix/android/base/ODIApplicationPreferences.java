/*
 * Typed getters and setters over ApplicationPreferences, each keyed by a string resource ID with a
 * fixed default. Setters store the given value, including null. The protected hooks apply whole
 * login, logout and branding updates through the same setters.
 */
package com.zenvenix.android.base;

import com.zenvenix.android.R;
import com.zenvenix.android.util.ApplicationPreferences;

/**
 * ODI-specific application preferences, e.g.
 * auto-login, in-call microphone enable/disable.
 */
public class ODIApplicationPreferences extends ApplicationPreferences {
	
	public ODIApplicationPreferences(ODIApplication application) {
		super(application);
	}
	
	/**
	 * True only for a non-empty stored username; the getter defaults to "" when none is stored.
	 */
	public boolean hasStoredCredentials() {
		String username = getAutoLoginUsername();
		return username != null && username.length() > 0;
	}
	
	/**
	 * Auto-login, in-call microphone and remember-me all default to true; the already-logout flag
	 * defaults to false.
	 */
	public boolean getAutoLoginPreference() {
		return getBooleanValue(R.string.settings_autoLogin, true);
	}

	public boolean getInCallMicrophoneEnabled() {
		return getBooleanValue(R.string.settings_inCallMicEnabled, true);
	}
	
	public boolean getRememberMe() {
		return getBooleanValue(R.string.settings_rememberMe, true);
	}
	
	public boolean getAlreadyLogout() {
		return getBooleanValue(R.string.settings_already_logout, false);
	}
	
	public void setAlreadyLogout(boolean value)
	{
		setValue(R.string.settings_already_logout, value);
	}
	
	public void setRememberMe(boolean value){
		setValue(R.string.settings_rememberMe, value);
	}
	
	public void setMelleraVersion(String version) {
		setValue(R.string.settings_mellera_version, version);
	}

	public String getMelleraVersion() {
		return getStringValue(R.string.settings_mellera_version, "");
	}

	public String getAutoLoginUsername() {
		return getStringValue(R.string.settings_username, "");
	}
	
	public void setAutoLoginUsername(String username)
	{
		setValue(R.string.settings_username, username);
	}
	
	/**
	 * Only ever writes true; nothing in this class sets it back to false.
	 */
	public void setFirstLogin() {
		setValue(R.string.first_login, true);
	}

	public boolean getFirstLogin() {
		return getBooleanValue(R.string.first_login, false);
	}
	
	/**
	 * The phone number is stored under the settings_simple_username key. The getter returns null
	 * when nothing is stored.
	 */
	public void setUserPhoneNumber(String phoneNumber)
	{
		setValue(R.string.settings_simple_username, phoneNumber);
	}
	
	public String getUserPhoneNumber() {
		return getStringValue(R.string.settings_simple_username, null);
	}
	
	public String getAutoLoginPassword() {
		return getStringValue(R.string.settings_password, null);
	}
	
	public void setAutoLoginPassword(String password)
	{
		setValue(R.string.settings_password, password);
	}
	
	/**
	 * The four image URLs and the link URL all default to null.
	 */
	public String getMainLogoImageUrl() {
		return getStringValue(R.string.main_logo_url, null);
	}
	
	public void setMainLogoImageUrl(String mainLogoUrl)
	{
		setValue(R.string.main_logo_url, mainLogoUrl);
	}
	
	public String getODIImage() {
		return getStringValue(R.string.odi_image_url, null);
	}
	
	public void setODIImage(String odiImageUrl)
	{
		setValue(R.string.odi_image_url, odiImageUrl);
	}
	
	public String getODIBottomImageUrl() {
		return getStringValue(R.string.odi_bottom_image_url, null);
	}
	
	public void setODIBottomImageUrl(String odiBottomImageUrl)
	{
		setValue(R.string.odi_bottom_image_url, odiBottomImageUrl);
	}
	
	public String getZLogoUrl() {
		return getStringValue(R.string.z_logo_url, null);
	}
	
	public void setZLogoUrl(String zlogoUrl)
	{
		setValue(R.string.z_logo_url, zlogoUrl);
	}
	
	public String getLinkUrl() {
		return getStringValue(R.string.link_url, null);
	}
	
	public void setLinkUrl(String linkUrl)
	{
		setValue(R.string.link_url, linkUrl);
	}
	
	public String getPreferredDialingNumber() {
		return getStringValue(R.string.settings_preferredDialingNumber, null);
	}
	
	public void setPreferredDialingNumber(String number)
	{
		setValue(R.string.settings_preferredDialingNumber, number);
	}
	
	public int getContactsRefreshFrequencyMinutes() {
		// Always returns 1 and reads no stored setting.
		return 1; // default to 1 minute
	}
	
	/**
	 * Credentials are wiped only when remember-me is off. The preferred dialing number is cleared
	 * on every logout.
	 */
	protected void onLogout() {
		if (!(getRememberMe())){
			setAutoLoginUsername(null);
			setAutoLoginPassword(null);
		}
		setPreferredDialingNumber(null);
	}

	protected void onLoginSuccess(String username, String password) {
		setAutoLoginUsername(username);
		setAutoLoginPassword(password);
	}

	/**
	 * Stores the five branding values exactly as received, with no trimming.
	 */
	protected void onGeneralInfoSuccess(String main_logo_url,  String odi_image_url,  String odi_bottom_image_url, String z_logo_url, String link_url) {
		setLinkUrl(link_url);
		setMainLogoImageUrl(main_logo_url);
		setODIImage(odi_image_url);
		setODIBottomImageUrl(odi_bottom_image_url);
		setZLogoUrl(z_logo_url);
	}
}

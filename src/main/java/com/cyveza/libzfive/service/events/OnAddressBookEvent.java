package com.cyveza.libzfive.service.events;

import android.os.Bundle;

import com.cyveza.libzfive.GenericEvent;
import com.cyveza.libzfive.objects.Contact;
import com.cyveza.libzfive.service.ZCoreService;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Address Book Event, fired when a method is called on the Core Service which requires a reply
 */
public abstract class OnAddressBookEvent implements GenericEvent {

	/**
	 * Field Document for Address Books indexed where the value is the list of contact entries
	 */
	public static final String FIELD_CONTACTLIST = "entries";
	/**
	 * Field Document for Address Books indexed where the value is whether the response came from cache
	 */
	public static final String FIELD_CACHED = "cache";
	/**
	 * Field Document for Address Books indexed where the value is whether local address book entries were generated
	 */
	public static final String FIELD_INCLUDELOCAL = "includeLocal";

	/**
	 * This list is reused across firings and refilled for each index reply. Callbacks get a copied
	 * array, not this list.
	 */
	ArrayList<Contact> contactList = new ArrayList<Contact>();

	/**
	 * An address book entry was updated on the server
	 */
	public void onUpdateSuccess() {onUpdate(true);};
	/**
	 * An address book entry was unable to be updated on the server
	 */
	public void onUpdateFailure() {onUpdate(false);};
	/**
	 * An address book entry was removed from the server
	 */
	public void onRemoveSuccess() {onRemove(true, null);};
	/**
	 * Failed to remove an address book entry from the server
	 */
	public void onRemoveFailure(String[] reasons) {onRemove(false, "");};
	/**
	 * Created a new address book entry on the server
	 */
	public void onCreateSuccess() {onCreate(true, null);};
	/**
	 * Failed to create a new address book entry on the server
	 */
	public void onCreateFailure(String[] reasons) {onCreate(false, "");};
	/**
	 * An avatar was updated
	 */
	public void onAvatarUpdated() {onUpdate(true);};

	/**
	 * Receive your address book as a Contact[]
	 */
	@Deprecated
	public void onIndex(Contact[] contactList) {}
	/**
	 * Receive your address book as a Contact[]
	 */
	@Deprecated
	public void onIndex(Contact[] contactList, boolean cached) {onIndex(contactList);}

	/**
	 * By default this forwards to the deprecated onIndex overloads so older subclasses still get
	 * the list. includeLocal is dropped on that path.
	 */
	public void onContactList(Contact[] contactList, boolean cached, boolean includeLocal) {onIndex(contactList, cached);}


	/**
	 * Responses
	 */
	@Deprecated
	public void onUpdate(boolean successful) {};
	@Deprecated
	public void onRemove(boolean successful, String reason) {};
	@Deprecated
	public void onCreate(boolean successful, String reason) {};

	@Override
	public void onFired (Bundle extras, ClassLoader loader) {
		// The bundle must name a method that maps to a ZDialCall, because the switch below needs a
		// non-null action.
		ZCoreService.ZDialCall action = ZCoreService.ZDialCall.fromString(extras.getString("method"));
		
		if (loader != null) extras.setClassLoader(loader);
		
		switch (action) {
		case API_ADDRESSBOOK_INDEX:
			// This is read after the loader is set so that Contact entries can be unparcelled.
			Contact[] contacts = (Contact[]) extras.getParcelableArray(FIELD_CONTACTLIST);
			
			// A reply without an entries array fires nothing and leaves the previous list in
			// place.
			if (contacts != null) {
				contactList.clear();
				Collections.addAll(contactList, contacts);
				// cached is true whenever the key is present, whatever its value. includeLocal
				// defaults to false.
				onContactList(contactList.toArray(new Contact[contactList.size()]), extras.containsKey(FIELD_CACHED), extras.getBoolean(FIELD_INCLUDELOCAL, false));
			}
			break;
		case API_ADDRESSBOOK_UPDATE:
			// An avatar update is reported on its own and returns early, so it never also fires
			// onUpdateSuccess or onUpdateFailure.
			if (extras.containsKey("avupdt")) {
				onAvatarUpdated();
				return;
			}
			if (extras.getBoolean("success") == true) {
				onUpdateSuccess();
			}else {
				onUpdateFailure();
			}
			break;
		case API_ADDRESSBOOK_DELETE:
			if (extras.getBoolean("success") == true) {
				onRemoveSuccess();
			}else {
				// The bundle carries no failure reasons, so null is passed.
				onRemoveFailure(null);
			}
			break;
		case API_ADDRESSBOOK_CREATE:
			if (extras.getBoolean("success") == true) {
				onCreateSuccess();
			}else {
				onCreateFailure(null);
			}
			break;

		default:
			break;
		}
	};
}

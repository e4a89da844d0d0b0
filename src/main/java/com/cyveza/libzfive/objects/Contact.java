/*
 * Models an address-book entry that can be built from a Bundle, a Parcel, a JSON string or another
 * Contact, and written back to a Parcel or to JSON. Unset values are marked by -1 for ints, null
 * for strings and false for booleans, and both JSON writers leave out any field still at that
 * marker. getBookFromJSON turns a JSON array into a list by passing each element through the
 * string constructor.
 */
package com.cyveza.libzfive.objects;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyveza.libzfive.exceptions.InvalidInputException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contact object used for the Contact Book.
 */
public class Contact implements Parcelable {
	public static int CONTACT_TYPE_VRS = 1;
	public static int CONTACT_TYPE_VCO = 2;
	public static int CONTACT_TYPE_ESP = 3;
	public static int CONTACT_TYPE_P2P = 4;
	public static int CONTACT_TYPE_CUS = 5;

	public int id = -1;
	public int addressTypeId = -1;
	public int fireflyId = -1;
	public int odiIconId = -1;
	public String label = null;
	public String address = null;
	public String odiAltLabel = null;
	public String odiDemoUrl = null;
	public String avatarUrl = null;
	public String dialString = null;
	public boolean favorite = false;
	public boolean readOnly = false;
	public boolean hasAvatar = false;
	public boolean isPhoneContact = false;
	public int displayOrder = -1;

	public Contact() {
	}

	/**
	 * Missing int keys fall back to -1, except display_order, which takes the Bundle default of 0;
	 * missing strings stay null.
	 */
	public Contact( Bundle b ) {
		id = b.getInt("id",-1);
		addressTypeId = b.getInt("address_type_id",-1);
		fireflyId = b.getInt("firefly_id",-1);
		odiIconId = b.getInt("odi_icon_id",-1);
		label = b.getString("label");
		address = b.getString("address");
		odiAltLabel = b.getString("odi_alternative_label");
		odiDemoUrl = b.getString("odi_demo_url");
		avatarUrl = b.getString("avatar_url");
		dialString = b.getString("dial_string");
		favorite = b.getBoolean("favorite",false);
		readOnly = b.getBoolean("read_only",false);
		hasAvatar = b.getBoolean("has_avatar",false);
		isPhoneContact = b.getBoolean("is_phone_contact", false);
		displayOrder = b.getInt("display_order");
	}

	/**
	 * Reads five ints, six strings, then a boolean array, matching writeToParcel; any change to
	 * one must be mirrored in the other.
	 */
	public Contact( Parcel p ) {
		id = p.readInt();
		addressTypeId = p.readInt();
		fireflyId = p.readInt();
		odiIconId = p.readInt();
		displayOrder = p.readInt();
		label = p.readString();
		address = p.readString();
		odiAltLabel = p.readString();
		odiDemoUrl = p.readString();
		avatarUrl = p.readString();
		dialString = p.readString();

		// Must have exactly four slots, the length writeToParcel writes, or readBooleanArray
		// rejects it.
		boolean b[] = new boolean[4];
		p.readBooleanArray(b);
		favorite = b[0];
		readOnly = b[1];
		hasAvatar = b[2];
		isPhoneContact = b[3];
	}

	/*
	 * Load the properties of this contact from a JSON string
	 */
	public Contact( String json ) throws InvalidInputException {
		try {
			JSONObject j = new JSONObject(json);
			// optInt and optString return 0 and "" for absent keys, so a parsed contact holds 0
			// and empty strings where the other constructors keep -1 and null; only display_order
			// is given -1 explicitly.
			id = j.optInt("id");
			addressTypeId = j.optInt("address_type_id");
			fireflyId = j.optInt("firefly_id");
			odiIconId = j.optInt("odi_icon_id");
			label = j.optString("label");
			address = j.optString("address");
			// Reads "odi_alternative_label" when present, otherwise "odi_alternate_label", which
			// also yields "" if neither key exists.
			odiAltLabel = j.has("odi_alternative_label") ? j.optString("odi_alternative_label") : j.optString("odi_alternate_label");
			odiDemoUrl = j.optString("odi_demo_url");
			avatarUrl = j.optString("avatar_url");
			dialString = j.optString("dial_string");
			favorite = j.optBoolean("favorite");
			readOnly = j.optBoolean("read_only");
			hasAvatar = j.optBoolean("has_avatar");
			isPhoneContact = j.optBoolean("is_phone_contact");
			displayOrder = j.optInt("display_order", -1);
		} catch (Exception e) {
			id = -1;
			addressTypeId = -1;
			fireflyId = -1;
			odiIconId = -1;
			label = null;
			address = null;
			odiAltLabel = null;
			odiDemoUrl = null;
			avatarUrl = null;
			dialString = null;
			favorite = false;
			readOnly = false;
			hasAvatar = false;
			throw new InvalidInputException();
		}
	}
	/**
	 * Copies field by field; the copy shares the same String instances, which cannot change.
	 */
	public Contact( Contact c ) {
		id = c.id;
		addressTypeId = c.addressTypeId;
		fireflyId = c.fireflyId;
		odiIconId = c.odiIconId;
		label = c.label;
		address = c.address;
		odiAltLabel = c.odiAltLabel;
		odiDemoUrl = c.odiDemoUrl;
		avatarUrl = c.avatarUrl;
		dialString = c.dialString;
		favorite = c.favorite;
		readOnly = c.readOnly;
		hasAvatar = c.hasAvatar;
		isPhoneContact = c.isPhoneContact;
		displayOrder = c.displayOrder;
	}
	/*
	 * Create a list of contacts from a JSON response
	 */
	public static List<Contact> getBookFromJSON( String s ) throws InvalidInputException {
		// "[]" gives an empty list; one bad element discards everything parsed so far and throws
		// InvalidInputException.
		ArrayList<Contact> book = new ArrayList<Contact>();
		try {
			JSONArray j = new JSONArray(s);
			for (int i=0;i<j.length();i++) {
				// Each element is turned back into text so that the single-contact parser, with
				// its defaults and fallback keys, handles it.
				Contact cont = new Contact(j.getJSONObject(i).toString());
				book.add(cont);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new InvalidInputException();
		}
		return book;
	}

	@Override
	public Contact clone() {
		return new Contact(this);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeInt( id );
		dest.writeInt( addressTypeId );
		dest.writeInt( fireflyId );
		dest.writeInt( odiIconId );
		dest.writeInt( displayOrder );

		dest.writeString( label );
		dest.writeString( address );
		dest.writeString( odiAltLabel );
		dest.writeString( odiDemoUrl );
		dest.writeString( avatarUrl );
		dest.writeString( dialString );

		dest.writeBooleanArray( new boolean[]{ favorite, readOnly, hasAvatar, isPhoneContact } );
	}

	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		public Contact createFromParcel( Parcel in )
		{
			return new Contact( in );
		}

		public Contact[] newArray( int size )
		{
			return new Contact[ size ];
		}
	};

	/*
	 * Return a JSON representation of the contact object
	 */
	public JSONObject toJSONObject() {
		// The label is always written under "odi_alternative_label", the key the string
		// constructor checks first, and booleans appear only when true; a failure while building
		// returns null.
		JSONObject j=null;
		try {
			j = new JSONObject();
			if (id != -1) { j.put("id",id); }
			if (addressTypeId != -1) { j.put("address_type_id",addressTypeId); }
			if (fireflyId != -1) { j.put("firefly_id",fireflyId); }
			if (odiIconId != -1) { j.put("odi_icon_id",odiIconId); }
			if (label != null) { j.put("label",label); }
			if (address != null) { j.put("address",address); }
			if (odiAltLabel != null) { j.put("odi_alternative_label",odiAltLabel); }
			if (odiDemoUrl != null) { j.put("odi_demo_url",odiDemoUrl); }
			if (avatarUrl != null) { j.put("avatar_url",avatarUrl); }
			if (dialString != null) { j.put("dial_string",dialString); }
			if (favorite) { j.put("favorite",favorite); }
			if (readOnly) { j.put("read_only",readOnly); }
			if (hasAvatar) { j.put("has_avatar",hasAvatar); }
			if (isPhoneContact) { j.put("is_phone_contact", isPhoneContact); }
			if (displayOrder != -1) j.put("display_order", displayOrder);
		} catch (Exception e) {
			j = null;
		}
		return j;
	}

	/*
	 * Return a JSON representation of the updatable fields of the contact object
	 */
	public JSONObject toUpdateJSONObject() {
		// Sends only address type, label, address, dial string and has_avatar, each under the same
		// omission rules as toJSONObject; id and the other fields are never included.
		JSONObject j=null;
		try {
			j = new JSONObject();
			if (addressTypeId != -1) { j.put("address_type_id",addressTypeId); }
			if (label != null) { j.put("label",label); }
			if (address != null) { j.put("address",address); }
			if (dialString != null) { j.put("dial_string",dialString); }
			if (hasAvatar) { j.put("has_avatar",hasAvatar); }
		} catch (Exception e) {
			j = null;
		}
		return j;
	}
}

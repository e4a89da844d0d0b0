/*
 * Carries account profile data, including credentials and preferences, and converts it between
 * Bundles, Parcels, JSON text and two JSON output shapes. The SMS setting is stored in sms_enabled
 * but travels under the key agree_to_sms_terms in both the Bundle and the JSON forms. toJSONObject
 * writes every non-null field. toUpdateJSONObject also drops empty passwords and never sends
 * firefly_mac_address or enable_logging. Parcel reading and writing match values only by position,
 * so both must keep the same field order.
 */
package com.cyveza.libzfive.objects;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyveza.libzfive.exceptions.InvalidInputException;

import org.json.JSONObject;

public class Profile implements Parcelable {

    public  String username = null;
    public  String first_name = null;
    public  String last_name = null;
    public  String email = null;
    public  String sms_number;
    public  String password = null;
    public  String password_confirmation = null;
    /**
     * 0 serves as the unset value; unlike the string fields, it is always sent in both JSON forms.
     */
    public  int security_question_id = 0;
    public  String security_answer_value = "";
    public  boolean wants_newsletter = false;
    public  String firefly_mac_address = "";
    public  boolean sms_enabled = false;
    public  boolean enable_logging = false;


    public Profile() {
    }


    /**
     * Absent Bundle keys give null strings, 0 and false; the SMS flag is read from the key
     * agree_to_sms_terms.
     */
    public Profile(Bundle b) {
        this.username = b.getString("username");
        this.first_name = b.getString("first_name");
        this.last_name = b.getString("last_name");
        this.email = b.getString("email");
        this.sms_number = b.getString("sms_number");
        this.password = b.getString("password");
        this.password_confirmation = b.getString("password_confirmation");
        this.security_question_id = b.getInt("security_question_id");
        this.security_answer_value = b.getString("security_answer_value");
        this.sms_enabled = b.getBoolean("agree_to_sms_terms");
        this.wants_newsletter = b.getBoolean("wants_newsletter");
        this.firefly_mac_address = b.getString("firefly_mac_address");
        this.enable_logging = b.getBoolean("enable_logging");
    }

    /**
     * Booleans are read as ints, with 1 meaning true, in the same order writeToParcel writes them.
     */
    public Profile(Parcel p) {
        this.username = p.readString();
        this.first_name = p.readString();
        this.last_name = p.readString();
        this.email = p.readString();
        this.sms_number = p.readString();
        this.password = p.readString();
        this.password_confirmation = p.readString();
        this.security_question_id = p.readInt();
        this.security_answer_value = p.readString();
        this.sms_enabled = p.readInt() == 1;
        this.wants_newsletter = p.readInt() == 1;
        this.firefly_mac_address = p.readString();
        this.enable_logging = p.readInt() == 1;
    }

    /**
     * Copies field by field; every field is a String, int or boolean, so the copy shares no
     * mutable state with the source.
     */
    public Profile(Profile contact) {

        this.username = contact.username;
        this.first_name = contact.first_name;
        this.last_name = contact.last_name;
        this.email = contact.email;
        this.sms_number = contact.sms_number;
        this.password = contact.password;
        this.password_confirmation = contact.password_confirmation;
        this.security_question_id = contact.security_question_id;
        this.security_answer_value = contact.security_answer_value;
        this.sms_enabled = contact.sms_enabled;
        this.wants_newsletter = contact.wants_newsletter;
        this.firefly_mac_address = contact.firefly_mac_address;
        this.enable_logging = contact.enable_logging;
    }

    @Override
    public Profile clone () {
        return new Profile(this);
    }

    /**
     * optString turns absent keys into empty strings rather than null, so a Profile parsed here
     * sends every string key from toJSONObject.
     */
    public Profile(String json) throws InvalidInputException {

        try {

            JSONObject j = new JSONObject(json);

            this.username = j.optString("username");
            this.first_name = j.optString("first_name");
            this.last_name = j.optString("last_name");
            this.email = j.optString("email");
            this.sms_number = j.optString("sms_number");
            this.password = j.optString("password");
            this.password_confirmation = j.optString("password_confirmation");
            this.security_question_id = j.optInt("security_question_id");
            this.security_answer_value = j.optString("security_answer_value");
            this.sms_enabled = j.optBoolean("agree_to_sms_terms");
            // The value is read as an integer, matching the "1" or "0" that toJSONObject writes,
            // because optInt converts numeric strings; a JSON true gives 0 and so false.
            this.wants_newsletter = j.optInt("wants_newsletter") == 1;
            this.firefly_mac_address = j.optString("firefly_mac_address");
            this.enable_logging = j.optBoolean("enable_logging");

        } catch (Exception ex) {
            throw new InvalidInputException();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as ints 1 or 0; a new field must be added at the same position here and
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {

        p.writeString(username);
        p.writeString(first_name);
        p.writeString(last_name);
        p.writeString(email);
        p.writeString(sms_number);
        p.writeString(password);
        p.writeString(password_confirmation);
        p.writeInt(security_question_id);
        p.writeString(security_answer_value);
        p.writeInt(sms_enabled ? 1 : 0);
        p.writeInt(wants_newsletter ? 1 : 0);
        p.writeString(firefly_mac_address);
        p.writeInt( enable_logging ? 1 : 0 );

    }

    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {

        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }

    };


    /**
     * Every non-null string field is included, ints and booleans are always written, and a failed
     * put returns null instead of throwing.
     */
    public JSONObject toJSONObject() {

        JSONObject object = null;

        try {

            object = new JSONObject();


            if (username != null) {
                object.put("username", username);
            }

            if (first_name != null) {
                object.put("first_name", first_name);
            }

            if (last_name != null) {
                object.put("last_name", last_name);
            }

            if (email != null) {
                object.put("email", email);
            }

            if (sms_number != null) {
                object.put("sms_number", sms_number);
            }

            if (password != null) {
                object.put("password", password);
            }

            if (password_confirmation != null) {
                object.put("password_confirmation", password_confirmation);
            }

            // Written even when 0, so the output always holds a question id.
            object.put("security_question_id", security_question_id);

            if (security_answer_value != null) {
                object.put("security_answer_value", security_answer_value);
            }

            object.put("agree_to_sms_terms", sms_enabled);
            // Sent here as the string "1" or "0", but as the number 1 or 0 by toUpdateJSONObject.
            object.put("wants_newsletter", wants_newsletter ? "1" : "0");

            if (firefly_mac_address != null) {
                object.put("firefly_mac_address", firefly_mac_address);
            }

            object.put("enable_logging", enable_logging);

        } catch (Exception ex) {
            object = null;
        }

        return object;

    }

    /**
     * Differs from toJSONObject in three ways: it skips empty as well as null passwords, sends
     * wants_newsletter as a number, and leaves out firefly_mac_address and enable_logging.
     */
    public JSONObject toUpdateJSONObject() {

        JSONObject object = null;

        try {

            object = new JSONObject();


            if (username != null) {
                object.put("username", username);
            }

            if (first_name != null) {
                object.put("first_name", first_name);
            }

            if (last_name != null) {
                object.put("last_name", last_name);
            }

            if (email != null) {
                object.put("email", email);
            }

            if (sms_number != null) {
                object.put("sms_number", sms_number);
            }

            // A Profile parsed from JSON holds "" for an absent password, so this check keeps such
            // a profile from sending a blank password.
            if (password != null && !password.isEmpty()) {
                object.put("password", password);
            }

            if (password_confirmation != null && !password_confirmation.isEmpty()) {
                object.put("password_confirmation", password_confirmation);
            }

            object.put("security_question_id", security_question_id);

            if (security_answer_value != null) {
                object.put("security_answer_value", security_answer_value);
            }

            object.put("agree_to_sms_terms", sms_enabled);
            object.put("wants_newsletter", wants_newsletter ? 1 : 0);

        } catch (Exception ex) {
            object = null;
        }

        return object;

    }


}

/*
 * Holds a setting made of an enabled switch, a flasher value, a primary number and up to three
 * member numbers. It converts that setting to and from Bundles, Parcels and JSON. Member numbers
 * are kept as strings and become JSON integers only when they parse. toJSONObject keeps enabled as
 * a boolean and primary as text, while toUpdateObject turns both into integers.
 */
package com.cyveza.libzfive.objects;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.cyveza.libzfive.exceptions.InvalidInputException;

import org.json.JSONArray;
import org.json.JSONObject;

public class OneNumber implements Parcelable {

    public boolean enabled = false;
    public int flasher = 0;
    public String primary = "";
    public String[] members = {"","",""};

    public OneNumber() {
    }

    public OneNumber(OneNumber onenumber) {

        this.enabled = onenumber.enabled;
        this.flasher = onenumber.flasher;
        this.primary = onenumber.primary;
        this.members = onenumber.members;

    }

    /**
     * Keys missing from the Bundle give false and 0, and leave primary and members null.
     */
    public OneNumber(Bundle b) {

        this.enabled = b.getBoolean("enabled");
        this.flasher = b.getInt("flasher");
        this.primary = b.getString("primary");
        this.members = b.getStringArray("members");

    }

    public OneNumber(String json) throws InvalidInputException {

        try {

            JSONObject j = new JSONObject(json);
            this.enabled = j.optBoolean("enabled");
            this.flasher = j.optInt("flasher");
            this.primary = j.optString("primary");

            JSONArray jMembers = j.getJSONArray("members");
            // members is replaced by a fresh three-slot array, so slots beyond the JSON array's
            // length stay null rather than the empty strings of the default.
            this.members = new String[3];

            for (int i=0; i<jMembers.length(); i++) {
                this.members[i] = jMembers.getString(i);

            }


        } catch (Exception ex) {

        }
    }

    public OneNumber(Parcel p) {

        // Reads fields in the order writeToParcel writes them; enabled travels as a single byte,
        // with 1 meaning true.
        enabled = p.readByte() == 1;
        flasher = p.readInt();
        primary = p.readString();
        // Fills the existing array in place, so the writer's array must have the same length; that
        // is three for instances built by the default or JSON constructors.
        p.readStringArray(members);
    }

    @Override
    public OneNumber clone() {
        return new OneNumber(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(flasher);
        dest.writeString(primary);
        dest.writeStringArray(members);

    }

    public static final Parcelable.Creator<OneNumber> CREATOR = new Parcelable.Creator<OneNumber>()  {

        @Override
        public OneNumber createFromParcel(Parcel in) {
            return new OneNumber(in);
        }

        @Override
        public OneNumber[] newArray(int size) {
            return new OneNumber[size];
        }
    };


    public JSONObject toJSONObject () {

        JSONObject j = null;

        try  {

            j = new JSONObject();
            JSONArray a = new JSONArray();

            // Entries that do not parse as integers, including empty strings, are skipped; members
            // {"12","","x"} yields [12].
            for (String m : this.members) {
                try {
                    a.put(Integer.parseInt(m));
                } catch (Exception ex) {

                }
            }

            j.put("enabled", enabled);
            j.put("flasher", flasher);
            j.put("primary", primary);
            j.put("members", a);
        } catch (Exception ex) {
            j = null;
        }

        return j;

    }

    public JSONObject toUpdateObject()  {

        JSONObject j = null;

        try {
            j = new JSONObject();
            JSONArray a = new JSONArray();
            for (String m : this.members) {
                try {
                    a.put(Integer.parseInt(m));
                } catch (Exception ex) {

                }
            }

            // enabled is sent as 1 or 0 here, unlike the boolean written by toJSONObject.
            j.put("enabled", enabled == true ? 1 : 0);
            j.put("flasher", flasher);
            // An empty primary becomes 0; any other value must parse as an integer, or the thrown
            // exception makes the method return null.
            j.put("primary", primary.equals("") ? 0 : Integer.parseInt(primary));
            j.put("members", a);

        } catch (Exception ex) {
            j = null;
        }

        return j;

    }
}

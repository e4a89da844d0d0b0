/*
 * Models a postal location and converts it between JSON text, Android Parcels and display text.
 * JSON comes in through the string constructor, one object at a time or as an array through
 * getBookFromJSON. It goes out through toUpdateJSONObject, which carries id, or
 * toCreateJSONObject, which leaves id out. Both JSON shapes map the two street lines to the keys
 * street and street_two. Parcel writing and reading match fields only by position, so both must
 * list the eight fields in the same order.
 */
package com.cyveza.libzfive.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyveza.libzfive.exceptions.InvalidInputException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Location implements Parcelable {

    /**
     * Stays -1 only when the no-arg constructor is used; the JSON constructor sets 0 when the id
     * key is absent.
     */
    public int id = -1;
    public String label = null;
    /**
     * Slot 0 is the first street line and slot 1 the second; every method indexes both slots
     * directly, so the array must keep exactly two entries.
     */
    public String[] street = {"",""};
    public String city = null;
    public String state = null;
    public String zip = null;
    public int failureCount = 0;


    public Location() {
        label = "";
        city = "";
        state = "";
        zip = "";
    }



    /**
     * Absent or wrongly typed keys become 0 or the empty string through optInt and optString; only
     * text that is not a JSON object raises InvalidInputException.
     */
    public Location(String json) throws InvalidInputException {

        try {

            JSONObject j = new JSONObject(json);

            id = j.optInt("id");
            label = j.optString("label");
            street[0] = j.optString("street");
            street[1] = j.optString("street_two");
            city = j.optString("city");
            state = j.optString("state");
            zip = j.optString("zip");
            failureCount = j.optInt("failure_count");

        } catch (Exception ex) {
            throw new InvalidInputException();
        }
    }

    /**
     * Reads in the exact order writeToParcel writes: id, label, both street lines, city, state,
     * zip, failureCount.
     */
    public Location(Parcel p) {
        id = p.readInt();
        label = p.readString();
        street[0] = p.readString();
        street[1] = p.readString();
        city = p.readString();
        state = p.readString();
        zip = p.readString();
        failureCount = p.readInt();
    }

    /**
     * An unparsable array or any element that is not an object fails the whole call, so callers
     * get either every entry or an exception.
     */
    public static List<Location> getBookFromJSON(String s) throws InvalidInputException {

        ArrayList<Location> locationList = new ArrayList<Location>();

        try {

            JSONArray jsonCollection = new JSONArray(s);

            for (int i=0; i < jsonCollection.length(); i++) {
                locationList.add(new Location(jsonCollection.getJSONObject(i).toString()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new InvalidInputException();
        }

        return locationList;
    }

    /**
     * Each non-empty street line ends with a newline, while city, state and zip are always
     * appended even when empty; street {"S1",""}, city "C", state "ST", zip "Z" gives "S1\nC, ST
     * Z".
     */
    public String getLocationString() {

        String finalLocStr = "";


        if (street[0] != null && !street[0].isEmpty()) {
            finalLocStr += street[0] + "\n";
        }

        if (street[1] != null && !street[1].isEmpty()) {
            finalLocStr += street[1] + "\n";
        }

        finalLocStr += city + ", " + state + " " + zip;

        return finalLocStr;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(id);
        dest.writeString(label);
        dest.writeString(street[0]);
        dest.writeString(street[1]);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeInt(failureCount);

    }

    public static final Parcelable.Creator<Location> CREATOR = new Parcelable.Creator<Location>(){

        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }

    };

    /**
     * Returns null instead of throwing if any put fails.
     */
    public JSONObject toUpdateJSONObject() {

        JSONObject object = null;

        try {

            object = new JSONObject();
            object.put("id", id);
            object.put("label", label);
            object.put("street", street[0]);
            object.put("street_two", street[1]);
            object.put("city", city);
            object.put("state", state);
            object.put("zip", zip);
            object.put("failure_count", failureCount);


        } catch (Exception ex) {
            object = null;
        }

        return object;

    }
    public JSONObject toCreateJSONObject() {

        JSONObject object = null;

        try {

            object = new JSONObject();
            object.put("label", label);
            object.put("street", street[0]);
            object.put("street_two", street[1]);
            object.put("city", city);
            object.put("state", state);
            object.put("zip", zip);
            object.put("failure_count", failureCount);


        } catch (Exception ex) {
            object = null;
        }

        return object;

    }

}

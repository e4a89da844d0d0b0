/*
 * An ordered list of String key/value pairs that can be iterated and written to a Parcel. It can
 * be built from two-element arrays, from a flat run of alternating strings, or from a Parcel.
 * Entries are added, fetched and removed by index or by pair.
 */
package com.cyveza.libzfive.utility;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

public class SimpleStringPairArray implements Parcelable, Iterable<SimplePair<String, String>> {
	public SimpleStringPairArray() {
		data = new ArrayList<SimplePair<String, String>>();
	}
	/**
	 * Any array whose length is not exactly two is skipped without error.
	 */
	public SimpleStringPairArray(String[] ...items) {
		data = new ArrayList<SimplePair<String, String>>();
		for (String[] sa : items) {
			if (sa.length == 2) {
				data.add(new SimplePair<String, String>(sa[0], sa[1]));
			}
		}
	}
	/**
	 * Pairs consecutive strings, so ("a","1","b") yields only (a,1): a trailing odd string is
	 * dropped, and a null in key position is skipped.
	 */
	public SimpleStringPairArray(String ... items) {
		data = new ArrayList<SimplePair<String, String>>();
		String holder = null;
		for (String sa : items) {
			if (holder == null) {
				holder = sa;
			}
			else {
				data.add(new SimplePair<String, String>(holder, sa));
				holder = null;
			}
		}
	}

	public void add(SimplePair<String, String> item) {
		data.add(item);
	}

	public void add(String key, String value) {
		data.add(new SimplePair<String, String>(key, value));
	}

	public SimplePair<String, String> get(int i) {
		return data.get(i);
	}

	public SimplePair<String, String> remove(int i) {
		return data.remove(i);
	}

	/**
	 * SimplePair does not override equals, so this removes only the identical pair object, not an
	 * equal-looking one.
	 */
	public void remove(SimplePair<String,String> item) {
		data.remove(item);
	}

	@Override
	public Iterator<SimplePair<String, String>> iterator() {
		return data.iterator();
	}

    public static final Parcelable.Creator<SimpleStringPairArray> CREATOR = new Parcelable.Creator<SimpleStringPairArray>() {

        public SimpleStringPairArray createFromParcel(Parcel in) {
            return new SimpleStringPairArray(in);
        }

        public SimpleStringPairArray[] newArray(int size) {
            return new SimpleStringPairArray[size];
        }
    };

	/**
	 * Reads string pairs until the parcel has no data left, because writeToParcel writes no count;
	 * the parcel must hold only this list, read from its current position.
	 */
	public SimpleStringPairArray(Parcel in) {
		data = new ArrayList<SimplePair<String, String>>();
		while (in.dataAvail() > 0)
			data.add(new SimplePair<String, String>(in.readString(), in.readString()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes key then value for each pair in list order, the order the Parcel constructor
		// reads them back.
		for (SimplePair<String, String> d : data) {
			dest.writeString(d.getKey());
			dest.writeString(d.getValue());
		}
	}

	ArrayList<SimplePair<String, String>> data;
}

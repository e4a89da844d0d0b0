/*
 * Holds one call-log entry (number, start time, duration, direction, id and an activated flag) and
 * carries it across Android Parcels. Numbers in SIP form are cut down to their digits whenever
 * they are set, including during construction and unparceling, so getNumber never returns the
 * "sip:" prefix or the host part of a matching SIP address.
 */
package com.cyveza.libzfive.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Call implements Parcelable {
    public static final int DIR_UNSET = -1;
    public static final int DIR_INCOMING = 0;
    public static final int DIR_OUTGOING = 1;
    public static final int DIR_INCOMING_MISSED = 2;

    private static Pattern sipPattern = Pattern.compile("(sip:)?([0-9]+)@([0-9.]+)");

    private String number = "Unknown";
    /**
     * Every Call built without a date shares this one Calendar, which is created when the class is
     * loaded.
     */
    private static Calendar nullDate = Calendar.getInstance();
    private Calendar date = nullDate;
    private long duration = 0;
    private long _id = 0;
    private boolean activated = false;
    private int direction = DIR_UNSET;

    public Call() {}

    public Call(long id, String num, Calendar dat, long dur, int dir) {
        _id = id;
        setNumber(num);
        date = dat;
        duration = dur;
        direction = dir;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the date comes back as a new
     * Calendar in the default time zone, set to the stored milliseconds.
     */
    public Call(Parcel in){
        Calendar dat = Calendar.getInstance();
        setNumber(in.readString());
        dat.setTimeInMillis(in.readLong());
        date = dat;
        duration = in.readLong();
        direction = in.readInt();
        _id = in.readLong();
        activated = (in.readInt()==1);
    }

    public static final Parcelable.Creator<Call> CREATOR = new Parcelable.Creator<Call>() {
        @Override
        public Call createFromParcel(Parcel in) {
            return new Call(in);
        }

        @Override
        public Call[] newArray(int size) {
            return new Call[size];
        }
    };

    public String getNumber() {
        return number;
    }

    public void setNumber(String num) {
    	Matcher groups = sipPattern.matcher(num);
    	if ( groups.matches() ) {
    		number = groups.group(2);
    	} else {
    		number = num;
    	}
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int dir) {
        direction = dir;
    }

    public long getId() { return _id; }

    public void activated(boolean state) { activated = state; }
    public boolean activated() { return activated; }

    /**
     * Matches exact lowercase words only, so "Incoming" or "" yields DIR_UNSET.
     */
    public static int directionFromString( String call_type )
    {
    	return call_type.equals("incoming") ? DIR_INCOMING :
    			  call_type.equals("outgoing") ? DIR_OUTGOING :
    				 call_type.equals("missed") ? DIR_INCOMING_MISSED : DIR_UNSET;
    }

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The field order here is the wire format read by the Parcel constructor; the boolean is sent
	 * as 1 or 0.
	 */
	@Override
	public void writeToParcel( Parcel p, int flags )
	{
		p.writeString( number );
		p.writeLong( date.getTimeInMillis() );
		p.writeLong( duration );
		p.writeInt( direction );
		p.writeLong( _id );
		p.writeInt( activated ? 1 : 0 );
	}

    public void setId(long id) {
        _id = id;
    }
}

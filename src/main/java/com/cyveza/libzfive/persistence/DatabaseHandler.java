/*
 * Stores a call history per account in a local SQLite table. SQLiteOpenHelper creates the
 * callhistory table on first open and, on any version change, drops it and builds it again, so an
 * upgrade discards the stored rows. Rows are written keyed by _id and replace any existing row on
 * conflict. They are read back newest first for one account, and can be deleted by id, by account
 * or all at once.
 */
package com.cyveza.libzfive.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyveza.libzfive.objects.Call;
import com.cyveza.libzfive.objects.UserToken;

import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseHandler extends SQLiteOpenHelper
{
    static final String DB_NAME = "content.sql";

    /**
     * Raising this value triggers onUpgrade, which drops the whole table rather than migrating its
     * rows.
     */
    static final int DB_VERSION = 2;

    Context context;

    public DatabaseHandler(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // date holds epoch milliseconds from Calendar.getTimeInMillis; duration and direction
        // become 0 when an insert leaves them out; useracct holds the account phone number that
        // divides history between accounts.
        db.execSQL("CREATE TABLE callhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT, useracct TEXT, number TEXT, date INTEGER NOT NULL, duration INTEGER NOT NULL DEFAULT '0', direction INTEGER NOT NULL DEFAULT '0')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("DROP TABLE callhistory");
        onCreate(db);
    }

    /**
     * Inserts or overwrites one row. A negative id leaves _id out, so AUTOINCREMENT picks a new
     * key. A non-negative id is used as given and, through CONFLICT_REPLACE, replaces any row that
     * already has that _id; saving id 7 twice leaves one row holding the second set of values.
     * userID and date must be non-null because their getters are called directly.
     */
    public void addCallHistoryItem(UserToken userID, long id,String number, Calendar date, Long duration, int direction)
    {
        ContentValues cValues = new ContentValues();
        if(id >= 0) cValues.put("_id",id);
        cValues.put("useracct", userID.getPhoneNumber());
        cValues.put("number", number);
        cValues.put("date", date.getTimeInMillis());
        cValues.put("duration", duration);
        cValues.put("direction", direction);
        getWritableDatabase().insertWithOnConflict("callhistory", null, cValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Unpacks a Call into column values; a Call with a negative id gets a new row instead of
     * replacing one.
     */
    public void addCallHistoryItem(UserToken userID, Call c)
    {
        addCallHistoryItem(userID, c.getId(), c.getNumber(), c.getDate(), c.getDuration(), c.getDirection());
    }

    /**
     * A null account returns an empty array without opening the database. Otherwise it reads only
     * that phone number's rows whose number is non-null, newest date first and at most 100, and
     * rebuilds each row into a Call with its date converted back from milliseconds.
     */
    public Call[] getCallHistoryItems(UserToken userID)
    {
        ArrayList<Call> callList;
        if(userID == null)
        {
            return new Call[0];
        }
        else
        {
            String userId = userID.getPhoneNumber();
            Cursor itemsCursor = getReadableDatabase().rawQuery("SELECT * FROM callhistory WHERE number NOTNULL AND useracct = ? ORDER BY date DESC LIMIT 100", new String[] { userId });
            callList = new ArrayList<Call>();
            if (itemsCursor.getCount() > 0)
            {
                while (itemsCursor.moveToNext())
                {
                    Calendar date = Calendar.getInstance();
                    date.setTimeInMillis(itemsCursor.getLong(itemsCursor.getColumnIndex("date")));
                    Call c = new Call(itemsCursor.getLong(itemsCursor.getColumnIndex("_id")), itemsCursor.getString(itemsCursor.getColumnIndex("number")), date, itemsCursor.getLong(itemsCursor.getColumnIndex("duration")), itemsCursor.getInt(itemsCursor.getColumnIndex("direction")));
                    callList.add(c);
                }
            }
            itemsCursor.close();
            // The array holds Call objects built while reading, so nothing returned refers to the
            // closed cursor.
            return callList.toArray(new Call[callList.size()]);
        }
    }

    public boolean removeCallHistoryItem(Call c)
    {
        // Matches on the call's _id alone and returns true when at least one row was deleted.
        int removed = getReadableDatabase().delete("callHistory", "_id = ?", new String[] { String.valueOf(c.getId()) });
        getReadableDatabase().rawQuery("SELECT * FROM callhistory WHERE number NOTNULL ORDER BY date DESC LIMIT 100", null);
        return removed > 0;
    }

    public void clearAllHistory()
    {
        getWritableDatabase().delete("callHistory", null, null);
    }

    public void clearHistoryFor(UserToken user)
    {
        // Deletes only the rows whose useracct equals this user's phone number, so other accounts
        // keep their history.
        getWritableDatabase().delete("callHistory", "useracct = ?", new String[] { user.getPhoneNumber() });
    }
}

/*
 * Builds call message records from JSON, singly through the constructor or as a list through
 * getBookFromJSON, which stops at the first entry that fails to parse.
 */
package com.cyveza.libzfive.objects;

import com.cyveza.libzfive.exceptions.InvalidInputException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message {


    public int id = -1;
    public String sender = null;
    public String calledNumber = null;
    public String status = null;
    public String callerName = null;
    public Calendar timestamp = null;


    public Message(String json) throws InvalidInputException {

        try {

            // In this pattern, k is the hour from 1 to 24, and single m and s accept minutes and
            // seconds without leading zeros; z expects a time zone.
            final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd k:m:s z");
            JSONObject j = new JSONObject(json);
            id = j.optInt("id");
            sender = j.optString("sender");
            calledNumber = j.optString("called_number");
            status = j.optString("status");
            callerName = j.optString("caller_name");
            timestamp = Calendar.getInstance();
            // A missing timestamp falls back to "0", which cannot match the pattern, so parse
            // throws and the constructor reports InvalidInputException.
            timestamp.setTime( format1.parse(j.optString("timestamp", "0")));


        } catch (Exception ex) {
            throw new InvalidInputException();
        }
    }

    public static ArrayList<Message> getBookFromJSON (String json) {

        ArrayList<Message> messageList = new ArrayList<Message>();

        try {

            JSONArray jsonCollection = new JSONArray(json);

            for (int i=0; i < jsonCollection.length(); i++) {
                // Each element is turned back into text and parsed again by the single-message
                // constructor.
                messageList.add(new Message(jsonCollection.getJSONObject(i).toString()));
            }
        } catch (Exception ex) {
            throw new InvalidInputException();
        }

        return messageList;
    }
}

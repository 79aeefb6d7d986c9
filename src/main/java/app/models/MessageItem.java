package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One message from the company, as the message service receives it and the local message table
 * keeps it. date holds the server's yyyyMMddHHmm stamp when the item comes from JSON; items read
 * back from the table go through {@link #setDate(String)}, which splits the stamp into a shown
 * date and time; stamp keeps it as it is for writing back.
 */
public class MessageItem {

    public int id;
    public String title;
    public String text;
    public String date;
    public String time = "";
    /** The yyyyMMddHHmm stamp as received or as read from the table: what the table keeps. */
    public String stamp;
    /** "0" for a message to everyone, any other value for a private one. */
    public String type;
    /** 1 once the user has opened the message, 0 while it is unread. */
    public int hasRead;

    public MessageItem() {
    }

    /**
     * Reads the keys id, title, text, date (yyyyMMddHHmm, kept as sent) and type.
     */
    public MessageItem(JSONObject json) throws JSONException {
        id = json.getInt("id");
        title = json.getString("title");
        text = json.getString("text");
        date = stamp = json.getString("date");
        type = json.getString("type");
    }

    /**
     * Sets date and time from a stamp: "yyyyMMddHHmm" gives date "yyyy/MM/dd" and time "HH:mm".
     * Any other text is kept as the date with an empty time.
     */
    public void setDate(String stamp) {
        this.stamp = stamp;
        if (stamp != null && stamp.length() >= 12 && stamp.substring(0, 12).matches("[0-9]{12}")) {
            date = stamp.substring(0, 4) + "/" + stamp.substring(4, 6) + "/" + stamp.substring(6, 8);
            time = stamp.substring(8, 10) + ":" + stamp.substring(10, 12);
        } else {
            date = stamp;
            time = "";
        }
    }
}

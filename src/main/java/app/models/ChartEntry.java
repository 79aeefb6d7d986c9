package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One chart of the learning section; date is the server's yyyyMMddHHmm stamp.
 */
public class ChartEntry {

    public int id;
    public String title;
    public String imageUrl;
    public String date;
    public String body;

    /**
     * Reads the keys id, title, picurl, date and body.
     */
    public ChartEntry(JSONObject json) throws JSONException {
        id = json.getInt("id");
        title = json.getString("title");
        imageUrl = json.getString("picurl");
        date = json.getString("date");
        body = json.getString("body");
    }
}

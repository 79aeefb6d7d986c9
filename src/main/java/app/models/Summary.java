package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One book summary. type holds four flag characters ('0' or '1'): the first opens it to
 * everyone, the other three to the matching plan.
 */
public class Summary {

    public int id;
    public int categoryId;
    public String type;
    public String title;
    public String tag;
    public String imageUrl;
    public String date;
    public String time;
    public String text;

    /**
     * Reads the keys id, category, type, title, tag, picurl, date, time and text.
     */
    public Summary(JSONObject json) throws JSONException {
        id = json.getInt("id");
        categoryId = json.getInt("category");
        type = json.getString("type");
        title = json.getString("title");
        tag = json.getString("tag");
        imageUrl = json.getString("picurl");
        date = json.getString("date");
        time = json.getString("time");
        text = json.getString("text");
    }
}

package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user's comment on a product or service, shown with its author and date.
 */
public class Comment {

    public String name;
    public String text;
    public String date;

    /**
     * Reads the keys name, text and date.
     */
    public Comment(JSONObject json) throws JSONException {
        name = json.getString("name");
        text = json.getString("text");
        date = json.getString("date");
    }
}

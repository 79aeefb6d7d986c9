package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One category of book summaries.
 */
public class Category {

    public int id;
    public String name;

    /**
     * Reads the keys id and name.
     */
    public Category(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
    }
}

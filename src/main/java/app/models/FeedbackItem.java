package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One customer's feedback on a product: who sent it, their picture and what they wrote.
 */
public class FeedbackItem {

    public String name;
    public String imageUrl;
    public String text;

    /**
     * Reads the keys name, picurl and text.
     */
    public FeedbackItem(JSONObject json) throws JSONException {
        name = json.getString("name");
        imageUrl = json.getString("picurl");
        text = json.getString("text");
    }
}

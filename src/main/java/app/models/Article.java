package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sub-exam article: a titled text with a picture and a tag, listed under an exam category.
 */
public class Article {

    public int id;
    public int category;
    public String name;
    public String tag;
    public String picUrl;
    public String info;

    public Article() {
    }

    /**
     * Reads the keys id, name, category, tag, picurl and info.
     */
    public Article(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
        category = json.getInt("category");
        tag = json.getString("tag");
        picUrl = json.getString("picurl");
        info = json.getString("info");
    }
}

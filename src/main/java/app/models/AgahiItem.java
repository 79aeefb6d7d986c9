package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One featured member: name, description, picture, the id of their job (as text, possibly
 * blank) and a status, where 1 means shown.
 */
public class AgahiItem {

    public String name;
    public String info;
    public int status;
    public String jobId;
    public String imageUrl;

    /**
     * Reads the keys name, info, status, jobId and picurl.
     */
    public AgahiItem(JSONObject json) throws JSONException {
        name = json.getString("name");
        info = json.getString("info");
        status = json.getInt("status");
        jobId = json.getString("jobId");
        imageUrl = json.getString("picurl");
    }
}

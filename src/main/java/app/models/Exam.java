package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One exam category in the exam list; id -2 stands for the built-in temperament test.
 */
public class Exam {

    public int id;
    public String name;

    public Exam() {
    }

    /**
     * Reads the keys id and name.
     */
    public Exam(JSONObject json) throws JSONException {
        id = json.getInt("id");
        name = json.getString("name");
    }
}

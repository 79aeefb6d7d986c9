package app.models;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One question of an exam: its text, its options and the answer the user chose. From the server
 * the options arrive as JSON texts (stored as they are in the question table); a screen that
 * shows the question parses each into a {@link Question} in answers and keeps the raw texts
 * beside them in answerStrings, at the same index.
 */
public class ExamInfo {

    public int id;
    /** Which question set it belongs to: 0 or 1 (the exam screen picks one by its "type" extra). */
    public int type;
    public String text;
    public ArrayList<Question> answers = new ArrayList<>();
    public ArrayList<String> answerStrings = new ArrayList<>();
    /** The option texts as the server sent them, each a JSON object in text form. */
    public ArrayList<String> options = new ArrayList<>();
    /** Index of the chosen option, -1 while none is chosen. */
    public int selectedAnswer = -1;
    public long lastUpdate;

    public ExamInfo() {
    }

    /**
     * Reads the keys id, type, text, options (an array of option objects, or of their texts)
     * and lastUpdate.
     */
    public ExamInfo(JSONObject json) throws JSONException {
        id = json.getInt("id");
        type = json.getInt("type");
        text = json.getString("text");
        JSONArray array = json.getJSONArray("options");
        for (int i = 0; i < array.length(); i++) {
            options.add(array.get(i).toString());
        }
        lastUpdate = json.getLong("lastUpdate");
    }
}

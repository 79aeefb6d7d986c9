package app.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One option of an exam question: the text shown, the product it points to and the scores it
 * adds to each temperament axis and to the skin and hair findings.
 */
public class Question {

    public String text;
    public String productName;
    public int garmScore;
    public int sardScore;
    public int tarScore;
    public int khoshScore;
    public int skinScore;
    public int hairScore;

    /**
     * Reads the key text, and productName and the scores garmScore, sardScore, tarScore,
     * khoshScore, skinScore, hairScore where present (an absent score is 0, an absent product
     * "").
     */
    public Question(JSONObject json) throws JSONException {
        text = json.getString("text");
        productName = json.optString("productName", "");
        garmScore = json.optInt("garmScore", 0);
        sardScore = json.optInt("sardScore", 0);
        tarScore = json.optInt("tarScore", 0);
        khoshScore = json.optInt("khoshScore", 0);
        skinScore = json.optInt("skinScore", 0);
        hairScore = json.optInt("hairScore", 0);
    }
}

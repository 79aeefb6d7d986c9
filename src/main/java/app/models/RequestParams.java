package app.models;

import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The name and value pairs of a form POST, in the order they were added. HttpRequest writes
 * {@link #encode()} as the request body.
 */
public class RequestParams {

    public ArrayList<Pair<String, String>> pairs = new ArrayList<>();

    /**
     * Returns how many pairs have been added.
     */
    public int size() {
        return pairs.size();
    }

    /**
     * Returns the pairs as an application/x-www-form-urlencoded body in UTF-8: each name and value
     * URL-encoded, joined by '=', the pairs joined by '&'. A null value is sent as an empty one.
     */
    public String encode() {
        StringBuilder body = new StringBuilder();
        try {
            for (Pair<String, String> pair : pairs) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(pair.first == null ? "" : pair.first, "UTF-8"));
                body.append('=');
                body.append(URLEncoder.encode(pair.second == null ? "" : pair.second, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}

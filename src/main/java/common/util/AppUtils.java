package common.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import java.util.List;

/**
 * Small static helpers shared by the screens, adapters and listeners: inflating rows, building
 * strings and log lines, adding form pairs, and reaching the app's shared preferences.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Inflates the layout with the inflater of parent's context into root, attaching it only
     * when attach is true.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /**
     * Returns a new StringBuilder that starts with the given text.
     */
    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Adds one name and value pair to the end of a request's pairs.
     */
    public static void addPair(String name, String value, List<Pair<String, String>> pairs) {
        pairs.add(new Pair<>(name, value));
    }

    /**
     * Tells whether the view's current text equals the given text exactly.
     */
    public static boolean textEquals(TextView view, String text) {
        return view.getText().toString().equals(text);
    }

    /**
     * Requests the window feature (e.g. Window.FEATURE_NO_TITLE) on the dialog and returns the
     * dialog's window. Call it before the dialog's content is set.
     */
    public static Window windowWithFeature(Dialog dialog, int feature) {
        dialog.requestWindowFeature(feature);
        return dialog.getWindow();
    }

    /**
     * Returns the shared preferences whose file name is the string resource nameRes, opened in
     * the given mode.
     */
    public static SharedPreferences getPreferences(Context context, int nameRes, int mode) {
        return context.getSharedPreferences(context.getString(nameRes), mode);
    }

    /**
     * Appends the value to the builder and writes the builder's text to the verbose log under
     * the tag.
     */
    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        builder.append(value);
        Log.v(tag, builder.toString());
    }

    /**
     * Appends the characters of text from start to end (exclusive), then the separator, to the
     * builder. For example ("202401311245", 0, 4, b, "/") appends "2024/".
     */
    public static void appendSubstring(String text, int start, int end, StringBuilder builder, String separator) {
        builder.append(text.substring(start, end));
        builder.append(separator);
    }
}

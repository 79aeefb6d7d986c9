/*
 * Handles the button of the update dialog using the stored server reply. With update 0 it finishes
 * the splash activity. Otherwise it hides the dialog and continues with
 * ActivitySplash.handleSplashResponse on the UI thread. A reply without an integer "update" field
 * shows the generic error instead.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivitySplash;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashUpdateClickListener implements View.OnClickListener {
    private final ActivitySplash splash;
    private final JSONObject serverReply;

    @Override
    public void onClick(View v) {
        try {
            if (serverReply.getInt("update") == 0) {
                splash.finish();
                return;
            }
            // INVISIBLE hides the dialog but keeps its space in the layout, unlike GONE.
            splash.dialogLayout.setVisibility(View.INVISIBLE);
            // The new thread only posts straight back to the UI thread, so handleSplashResponse
            // runs on the main thread after this click handler has returned.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    splash.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ActivitySplash.handleSplashResponse(splash, serverReply);
                        }
                    });
                }
            }).start();
        } catch (JSONException e) {
            splash.showError(null);
        }
    }

    public SplashUpdateClickListener(ActivitySplash splash, JSONObject serverReply) {
        this.splash = splash;
        this.serverReply = serverReply;
    }
}

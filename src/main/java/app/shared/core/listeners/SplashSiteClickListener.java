package app.shared.core.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivitySplash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update button of the splash's update dialog. It opens the site link of the splash reply,
 * where the new version is offered; the dialog stays as it is, so its other button still decides
 * between leaving and going on.
 */
public class SplashSiteClickListener implements View.OnClickListener {
    public final ActivitySplash splash;
    public final JSONObject response;

    public SplashSiteClickListener(ActivitySplash splash, JSONObject response) {
        this.splash = splash;
        this.response = response;
    }

    /**
     * Opens the reply's "site" address in a browser. A reply without it shows the generic error.
     */
    @Override
    public void onClick(View v) {
        try {
            splash.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.getString("site"))));
        } catch (JSONException e) {
            splash.showError(null);
        }
    }
}

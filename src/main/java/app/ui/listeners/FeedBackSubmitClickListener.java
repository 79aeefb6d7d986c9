/*
 * Validates and sends ActivityFeedBack's feedback form. An empty message only sets an error on the
 * field. Otherwise the send button is swapped for a progress bar, and a request carrying phone,
 * sec and text goes to feedback.php under the configured server address. FeedBackSubmitCallback
 * then restores the controls and reports the outcome.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.util.Pair;
import android.view.View;

import app.database.HttpRequest;
import app.models.RequestParams;
import common.util.AppUtils;
import ir.miteTor.padidehsun.Activities.ActivityFeedBack;
import ir.miteTor.padidehsun.R;

public class FeedBackSubmitClickListener implements View.OnClickListener {
    public final ActivityFeedBack activity;

    public FeedBackSubmitClickListener(ActivityFeedBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.textEquals(activity.messageText, "")) {
            activity.messageText.setError("این فیلد نباید خالی باشد");
        } else {
            // The button stays hidden until the callback shows it again, so it cannot be pressed
            // twice during one request.
            activity.sendButton.setVisibility(View.INVISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            HttpRequest request = new HttpRequest(activity.getString(R.string.serverAddress) + "feedback.php");
            RequestParams params = new RequestParams();
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.sharedPreference), ActivityFeedBack.MODE_PRIVATE);
            // Phone and sec come from the app's private shared preferences; if either was never
            // saved, the literal "0" is sent in its place.
            String storedPhone = sharedPreferences.getString(activity.getString(R.string.phone), "0");
            params.pairs.add(new Pair("phone", storedPhone));
            String sec = sharedPreferences.getString(activity.getString(R.string.sec), "0");
            AppUtils.addPair("sec", sec, params.pairs);
            AppUtils.addPair("text", activity.messageText.getText().toString(), params.pairs);
            request.requestBody = params;
            request.send(new FeedBackSubmitCallback(activity));
        }
    }
}

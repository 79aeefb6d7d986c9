/*
 * Handles the server's reply to a feedback submission from ActivityFeedBack. Every view change and
 * Toast is posted through runOnUiThread, so it runs on the main thread whichever thread delivers
 * the reply. Each outcome first shows the send button again and hides the progress bar. Only a
 * JSON reply whose result field equals "done" shows the success toast and leaves the screen. A
 * transport error, a null reply, unparsable JSON, a missing result field or any other value all
 * show the same try-again error toast.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.interfaces.ResponseCallback;
import ir.miteTor.padidehsun.Activities.ActivityFeedBack;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackSubmitCallback implements ResponseCallback {
    public final ActivityFeedBack activity;

    public FeedBackSubmitCallback(ActivityFeedBack activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResponse(String result) {
        // The controls are restored before parsing begins, so the button comes back even when
        // parsing fails.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        if (result != null) {
            try {
                Log.v("dfgkdgvlfd", result);
                JSONObject replyJson = new JSONObject(result);
                // getString throws JSONException when the result key is absent, and that case
                // lands in the catch below.
                String replyResult = replyJson.getString("result");
                if (replyResult.equals("done")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "نظر شما با موفقیت ثبت شد", Toast.LENGTH_LONG).show();
                            // On success the screen is left through onBackPressed, after the toast
                            // has been queued.
                            activity.onBackPressed();
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                    }
                });
                e.printStackTrace();
            }
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}

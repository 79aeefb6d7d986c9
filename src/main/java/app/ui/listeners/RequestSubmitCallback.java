/*
 * Handles the server reply after ActivityRequest sends a membership request. A JSON reply whose
 * result is "done" relabels the send button to say the request was registered and clears the
 * status text. Every other outcome (another result, malformed JSON, a null body or onError) shows
 * a short error toast and re-enables the info field, so the user can edit and resend. Each path
 * shows the send button and hides the progress bar on the UI thread.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import ir.miteTor.padidehsun.Activities.ActivityRequest;

import org.json.JSONException;
import org.json.JSONObject;

import app.interfaces.ResponseCallback;

public class RequestSubmitCallback implements ResponseCallback {
    public final ActivityRequest activity;

    public RequestSubmitCallback(ActivityRequest activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String text) {
        if (text != null) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                // getString throws JSONException when result is missing. The catch below then
                // takes the failure path.
                if (jsonObject.getString("result").equals("done")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success does not touch infoField, so its enabled state stays as it
                            // was.
                            activity.sendButton.setText("درخواست شما ثبت شد");
                            // Clearing stateText removes any earlier status line, such as the
                            // no-request or rejected message that RequestStatusCallback sets on
                            // the same view.
                            activity.stateText.setText("");
                            activity.sendButton.setVisibility(View.VISIBLE);
                            activity.progressBar.setVisibility(View.GONE);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                            // Re-enabling the field lets the user edit the text and send it again
                            // after a failed reply.
                            activity.infoField.setEnabled(true);
                            activity.sendButton.setVisibility(View.VISIBLE);
                            activity.progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (JSONException e) {
                // Malformed JSON gets the same recovery as an unexpected result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                        activity.infoField.setEnabled(true);
                        activity.sendButton.setVisibility(View.VISIBLE);
                        activity.progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // A null body is treated like any other failure.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    activity.infoField.setEnabled(true);
                    activity.sendButton.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onError(Exception exception) {
        {
            // An exception reported by the request gets the same toast, re-enabled field and
            // hidden progress bar as a failed reply.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    activity.infoField.setEnabled(true);
                    activity.sendButton.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }
}

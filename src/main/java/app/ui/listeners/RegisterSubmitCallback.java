/*
 * Handles the server reply to a registration submission made from ActivityRegister. Every reply
 * first brings back the register button and hides the progress bar. Then the body is parsed as
 * JSON, and its result field picks the outcome. "done" shows a success toast and closes the
 * screen. "exist" says the number or marketing code is already registered. Any other value,
 * malformed JSON or a null body shows a generic retry toast. All view and toast work goes through
 * runOnUiThread, so the callback can be invoked off the UI thread.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ir.miteTor.padidehsun.Activities.ActivityRegister;

import org.json.JSONException;
import org.json.JSONObject;

import app.interfaces.ResponseCallback;

public class RegisterSubmitCallback implements ResponseCallback {
    public final ActivityRegister activity;

    public RegisterSubmitCallback(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final String text) {
        // The restore is posted before any parsing, for every reply that reaches onResponse. Even
        // a failed parse leaves the form ready to resubmit.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.registerButton.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        if (text != null) {
            try {
                Log.v("asdfjfngnd", text);
                JSONObject jsonObject = new JSONObject(text);
                // getString throws JSONException when result is missing or null. That lands in the
                // catch below and shows the generic error toast.
                if (jsonObject.getString("result").equals("done")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "با موفقیت ثبت شد و اطلاعات کاربری به شماره ثبت نام شده ارسال میگردد", Toast.LENGTH_LONG).show();
                            // The success path is the only one that leaves the register screen,
                            // and it does so after the toast is queued.
                            activity.onBackPressed();
                        }
                    });
                } else if (jsonObject.getString("result").equals("exist")) {
                    // On "exist" the user stays on the form, so the duplicate number or code can
                    // be changed and submitted again.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "این شماره یا کد بازاریابی قبلا ثبت شده است", Toast.LENGTH_LONG).show();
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
                // Malformed or non-object JSON takes the same generic retry message as an unknown
                // result.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                    }
                });
                e.printStackTrace();
            }
        } else {
            // A null body gets the generic error toast. The button was already restored above.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onError(final Exception exception) {
        // Unlike onResponse, onError logs the exception, restores the button and shows the toast
        // in a single UI-thread task.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.v("asdfjfngnd", exception.toString());
                activity.registerButton.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
            }
        });
    }
}

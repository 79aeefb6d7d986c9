/*
 * Reads the server's answer about the user's membership request and sets up ActivityRequest's form
 * to match. A reply whose result is "done" carries an integer state. -1 means no request yet, 0
 * means under review, 1 means approved and 2 means rejected. Other result values, malformed JSON,
 * a null body and onError all show a short error toast and make the field and send button visible
 * again. Each state branch, as well as each failure path, hides the progress bar, and every view
 * change is posted through runOnUiThread.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import ir.miteTor.padidehsun.Activities.ActivityRequest;
import ir.miteTor.padidehsun.R;

import org.json.JSONException;
import org.json.JSONObject;

import common.util.AppUtils;
import app.interfaces.ResponseCallback;

public class RequestStatusCallback implements ResponseCallback {
    public final ActivityRequest activity;

    public RequestStatusCallback(ActivityRequest activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String text) {
        if (text != null) {
            try {
                JSONObject jsonObject = new JSONObject(text);
                // getString throws JSONException if result is missing. That takes the catch path
                // and its error toast.
                if (jsonObject.getString("result").equals("done")) {
                    String info = "";
                    String date = "";
                    // getInt throws JSONException when state is missing or cannot be read as an
                    // int. A state value outside -1 to 2 matches no branch below, so no view is
                    // changed.
                    int membershipRequestState = jsonObject.getInt("state");
                    // info and date are read only when state is not -1, so a -1 reply parses
                    // without those keys. For any other state, a missing key throws into the
                    // catch.
                    if (membershipRequestState != -1) {
                        info = jsonObject.getString("info");
                        date = jsonObject.getString("date");
                    }
                    if (membershipRequestState == -1) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With no earlier request, the field is enabled and shown so the
                                // user can write and send a first request.
                                activity.stateText.setText("شما تا کنون درخواستی ثبت نکرده اید");
                                activity.infoField.setEnabled(true);
                                activity.infoField.setVisibility(View.VISIBLE);
                                activity.sendButton.setVisibility(View.VISIBLE);
                                activity.progressBar.setVisibility(View.GONE);
                            }
                        });
                    } else if (membershipRequestState == 0) {
                        // Copied into final locals because info and date are reassigned above, and
                        // the anonymous Runnable can only capture final locals.
                        final String finalInfo = info;
                        final String finalDate = date;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Positions 0–4, 4–6, 6–8 and 8–10 are passed with the separators
                                // "/", "/", " " and ":", and then characters 10–12 are appended
                                // bare. substring(10, 12) needs a date of at least 12 characters.
                                // A shorter value throws here, inside the Runnable and outside the
                                // JSONException catch.
                                StringBuilder dateBuilder = new StringBuilder();
                                AppUtils.appendSubstring(finalDate, 0, 4, dateBuilder, "/");
                                AppUtils.appendSubstring(finalDate, 4, 6, dateBuilder, "/");
                                AppUtils.appendSubstring(finalDate, 6, 8, dateBuilder, " ");
                                AppUtils.appendSubstring(finalDate, 8, 10, dateBuilder, ":");
                                dateBuilder.append(finalDate.substring(10, 12));

                                activity.stateText.setText("شما در تاریخ " + dateBuilder.toString() + " در خواست داده اید و در حال بررسی می باشد");
                                // Disabling the field shows the pending request's text without
                                // letting it be edited while the request is under review.
                                activity.infoField.setEnabled(false);
                                activity.infoField.setText(finalInfo);
                                activity.sendButton.setText("در حال انتظار");
                                activity.infoField.setVisibility(View.VISIBLE);
                                activity.sendButton.setVisibility(View.VISIBLE);
                                activity.progressBar.setVisibility(View.GONE);
                            }
                        });

                    } else if (membershipRequestState == 1) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Approval shows a toast instead of setting stateText, because the
                                // screen is left right after.
                                Toast.makeText(activity, "در خواست شما تایید شده است", Toast.LENGTH_LONG).show();
                                activity.infoField.setVisibility(View.VISIBLE);
                                activity.sendButton.setVisibility(View.VISIBLE);
                                activity.progressBar.setVisibility(View.GONE);
                                // The approval is stored as true under the isBadran key in the
                                // app's private preferences.
                                SharedPreferences.Editor editor = activity.getSharedPreferences(activity.getString(R.string.sharedPreference), Context.MODE_PRIVATE).edit();
                                editor.putBoolean(activity.getString(R.string.isBadran), true);
                                // commit writes synchronously, so the flag is saved before
                                // onBackPressed closes the screen.
                                editor.commit();
                                activity.onBackPressed();
                            }
                        });

                    } else if (membershipRequestState == 2) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The rejected state relabels the button for a new request. It
                                // does not call setEnabled on infoField.
                                activity.stateText.setText("در خواست قبلی شما رد شده است");
                                activity.infoField.setVisibility(View.VISIBLE);
                                activity.sendButton.setVisibility(View.VISIBLE);
                                activity.sendButton.setText("درخواست مجدد");
                                activity.progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    // Unlike RequestSubmitCallback, failures here never change infoField's
                    // enabled state; they only restore visibility.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                            activity.infoField.setVisibility(View.VISIBLE);
                            activity.sendButton.setVisibility(View.VISIBLE);
                            activity.progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (JSONException e) {
                // Malformed JSON, or a missing result, state, info or date key, ends here with the
                // same recovery as the other failure paths.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                        activity.infoField.setVisibility(View.VISIBLE);
                        activity.sendButton.setVisibility(View.VISIBLE);
                        activity.progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // A null body gets the same toast and visibility restore as a failed parse.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    activity.infoField.setVisibility(View.VISIBLE);
                    activity.sendButton.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onError(Exception exception) {
        // An exception reported by the request gets the same recovery as the other failures.
        // infoField's enabled state is not touched.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                activity.infoField.setVisibility(View.VISIBLE);
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.GONE);
            }
        });

    }
}

/*
 * Handles the server reply to a password-recovery request made from ForgetFragment. Both callbacks
 * first drop the reply if the fragment has no activity. They then restore the submit button and
 * hide the progress bar on the UI thread. onResponse parses the JSON "result" field: "done" shows
 * a success toast and navigates with key 0 through the static ForgetFragment.navigator, "wrong"
 * shows a distinct toast, and any other value, a null reply or unparsable JSON shows the generic
 * error toast. onError shows that same generic toast.
 */
package app.ui.screens;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.interfaces.ResponseCallback;

public class ForgetCallback implements ResponseCallback {
    public final ForgetFragment fragment;

    public ForgetCallback(ForgetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // A reply that arrives after the user has left the screen is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        // runOnUiThread keeps the view changes on the UI thread, whatever thread delivers the
        // reply.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.submitButton.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        // A null reply is treated as a failure, with the same toast as the error cases.
        if (response == null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(fragment.getContext(),
                            "خطایی پیش آمده لطفا مجددا تلاش نمایید",
                            Toast.LENGTH_LONG).show();
                }
            });
        } else {

            try {
                Log.v("dfgkdgvlfd", response);
                JSONObject jsonObject = new JSONObject(response);

                // getString throws JSONException when "result" is missing, which the catch below
                // turns into the generic toast. For example, {"result":"done"} leads to the
                // success toast and navigate(0L).
                if (jsonObject.getString("result").equals("done")) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fragment.getContext(),
                                    "نام کاربری و رمز عبور برای شما پیامک می شود",
                                    Toast.LENGTH_LONG).show();
                            // The static navigator must already be set, or this throws on the UI
                            // thread.
                            ForgetFragment.navigator.navigate(0L);
                        }
                    });

                } else if (jsonObject.getString("result").equals("wrong")) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fragment.getContext(),
                                    "این شماره در سیستم ثبت نشده است",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fragment.getContext(),
                                    "خطایی پیش آمده لطفا مجددا تلاش نمایید",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(fragment.getContext(),
                                "خطایی پیش آمده لطفا مجددا تلاش نمایید",
                                Toast.LENGTH_LONG).show();
                    }
                });
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onError(Exception e) {
        // Same guard as in onResponse: with no activity there is nothing to update.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.submitButton.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getContext(),
                        "خطایی پیش آمده لطفا مجددا تلاش نمایید",
                        Toast.LENGTH_LONG).show();
            }
        });
    }
}

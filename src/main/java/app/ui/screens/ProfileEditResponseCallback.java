/*
 * Handles the server's reply to a profile update, holding the fragment plus the name, address and
 * job that were sent. Those values are written to shared preferences only when the reply's result
 * is "done". Every reply first restores the send button and hides the progress bar. Then exactly
 * one UI task is posted: store, toast and pass -1L to the fragment's static navigator on "done",
 * do nothing on "wrong", or show the error toast otherwise. Calls that arrive after the fragment
 * has left its activity return early.
 */
package app.ui.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.interfaces.ResponseCallback;

import ir.miteTor.padidehsun.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditResponseCallback implements ResponseCallback {

    public final ProfileEditFragment profileFragment;
    /**
     * These are the values as sent, kept so the stored profile changes only after the server
     * confirms them.
     */
    public final String savedName;
    public final String savedAddress;
    public final String savedJob;

    public ProfileEditResponseCallback(ProfileEditFragment profileFragment, String name, String address, String job) {
        this.profileFragment = profileFragment;
        savedName = name;
        savedAddress = address;
        savedJob = job;
    }

    @Override
    public void onResponse(String result) {
        // A reply that arrives after the user has left the screen is dropped.
        if (profileFragment.getActivity() == null) {
            return;
        }
        // Restoring the controls is posted first, so it happens for every outcome, including null
        // and malformed replies.
        profileFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                profileFragment.sendButton.setVisibility(View.VISIBLE);
                profileFragment.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        // activity and runnable are used only by the null-reply and parse-failure paths and are
        // posted at the end. The parsed paths post their own task and return early.
        Activity activity;
        Runnable runnable;
        if (result != null) {
            Log.v("sdfsdfasdf", result);
            try {
                JSONObject resultJson = new JSONObject(result);
                Activity replyActivity;
                Runnable replyRunnable;
                // If the "result" field is missing, a JSONException is thrown and the catch path
                // runs.
                if (resultJson.getString("result").equals("done")) {
                    replyActivity = profileFragment.getActivity();
                    replyRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Each value gets its own editor and a synchronous commit, so all
                            // three are stored before the toast and navigation.
                            SharedPreferences.Editor editor = profileFragment.getContext().getSharedPreferences(profileFragment.getContext().getString(R.string.sharedPreference), Context.MODE_PRIVATE).edit();
                            editor.putString(profileFragment.getString(R.string.name), savedName);
                            editor.commit();
                            editor = profileFragment.getContext().getSharedPreferences(profileFragment.getContext().getString(R.string.sharedPreference), Context.MODE_PRIVATE).edit();
                            editor.putString(profileFragment.getString(R.string.address), savedAddress);
                            editor.commit();
                            editor = profileFragment.getContext().getSharedPreferences(profileFragment.getContext().getString(R.string.sharedPreference), Context.MODE_PRIVATE).edit();
                            editor.putString(profileFragment.getString(R.string.job), savedJob);
                            editor.commit();
                            Toast.makeText(profileFragment.getContext(), "اطلاعات با موفقیت ثبت شد.", Toast.LENGTH_LONG).show();
                            // ProfileEditFragment.navigator must be set by this point or this line
                            // throws.
                            ProfileEditFragment.navigator.navigate(-1L);
                        }
                    };
                } else if (resultJson.getString("result").equals("wrong")) {
                    replyActivity = profileFragment.getActivity();
                    replyRunnable = new Runnable() {
                        @Override
                        public void run() {

                        }
                    };
                } else {
                    replyActivity = profileFragment.getActivity();
                    replyRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(profileFragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                        }
                    };
                }
                // Exactly one task is posted per parsed reply, and the return skips the shared
                // post below.
                replyActivity.runOnUiThread(replyRunnable);
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.v("sdfsdfasdf", e.toString());
                activity = profileFragment.getActivity();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(profileFragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                    }
                };
            }
        } else {
            // A null reply takes the same generic toast as a parse failure.
            activity = profileFragment.getActivity();
            runnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(profileFragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                }
            };
        }
        activity.runOnUiThread(runnable);
    }

    @Override
    public void onError(Exception ex) {
        // Unlike onResponse, onError leaves the send button and progress bar as they are and only
        // shows the error toast.
        if (profileFragment.getActivity() == null) {
            return;
        }
        Log.v("sdfsdfasdf", ex.toString());
        profileFragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(profileFragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
            }
        });
    }
}

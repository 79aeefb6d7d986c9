/*
 * Handles the server reply to the profile-change request sent by LoginChangeSendClickListener. It
 * first shows the send button again and hides the progress bar, then parses the reply as JSON.
 * When result is "done", it stores the name, address and job id captured at send time and sets the
 * login state to -2. It then shows a toast, starts ActivitySplash and finishes the current
 * activity. A null reply, any other result, unparseable JSON or onError all show the same error
 * toast. Every UI change is posted with runOnUiThread, so this callback need not run on the main
 * thread.
 */
package app.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ir.miteTor.padidehsun.Activities.ActivitySplash;
import ir.miteTor.padidehsun.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.interfaces.ResponseCallback;

public class LoginChangeResponseHandler implements ResponseCallback {

    public final LoginChangeFragment fragment;
    /**
     * These values are captured when the request is sent and are what get stored on success; job
     * holds the job id as a string, not its title.
     */
    public final String name;
    public final String address;
    public final String job;

    public LoginChangeResponseHandler(LoginChangeFragment fragment, String name, String address, String job) {
        this.fragment = fragment;
        this.name = name;
        this.address = address;
        this.job = job;
    }

    @Override
    public void onResponse(String response) {
        // A reply that arrives after the user has left the screen is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        // Posted for every reply, success or not, so the form is usable again even when an error
        // toast follows.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.sendButton.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        if (response != null) {
            Log.v("sdfsdfasdf", response);
            try {
                JSONObject mainObject = new JSONObject(response);
                // getString throws JSONException when the result key is missing, which leads to
                // the catch and its error toast. Any value other than exactly "done", including a
                // differently cased one, takes the else branch.
                if (mainObject.getString("result").equals("done")) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each of the four values is written through its own editor on the
                            // same preference file and committed synchronously, so all are stored
                            // before the splash activity starts.
                            Context nameContext = fragment.getContext();
                            final SharedPreferences.Editor namePrefsEditor = nameContext.
                                    getSharedPreferences(nameContext.getString
                                            (R.string.sharedPreference),
                                            Context.MODE_PRIVATE).edit();
                            namePrefsEditor.putString(fragment.getString(R.string.name), name);
                            namePrefsEditor.commit();

                            Context addressContext = fragment.getContext();
                            final SharedPreferences.Editor addressPrefsEditor = addressContext.
                                    getSharedPreferences(addressContext.getString
                                            (R.string.sharedPreference),
                                            Context.MODE_PRIVATE).edit();
                            addressPrefsEditor.putString(fragment.getString(R.string.address), address);
                            addressPrefsEditor.commit();

                            Context jobContext = fragment.getContext();
                            final SharedPreferences.Editor jobPrefsEditor = jobContext.
                                    getSharedPreferences(jobContext.getString
                                            (R.string.sharedPreference),
                                            Context.MODE_PRIVATE).edit();
                            jobPrefsEditor.putString(fragment.getString(R.string.job), job);
                            jobPrefsEditor.commit();

                            Context stateContext = fragment.getContext();
                            final SharedPreferences.Editor statePrefsEditor = stateContext.
                                    getSharedPreferences(stateContext.getString
                                            (R.string.sharedPreference),
                                            Context.MODE_PRIVATE).edit();
                            // The login state is written last, after the three profile fields have
                            // been committed.
                            statePrefsEditor.putInt(fragment.getString(R.string.loginState), -2);
                            statePrefsEditor.commit();
                            Toast.makeText(fragment.getContext(), "اطلاعات با موفقیت ثبت شد.", Toast.LENGTH_LONG).show();
                            // This code already runs on the UI thread, so this post queues the
                            // activity switch to run after the current task, once the toast has
                            // been requested.
                            fragment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent splashActivity = new Intent(fragment.getContext(), ActivitySplash.class);
                                    // A detached fragment throws IllegalStateException before any
                                    // activity is started or finished.
                                    fragment.startActivity(splashActivity);
                                    fragment.getActivity().finish();
                                }
                            });
                        }
                    });
                } else {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.v("sdfsdfasdf", e.toString());
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onError(Exception e) {
        // Same early return as onResponse: without an activity there is nothing to post the error
        // toast through.
        if (fragment.getActivity() == null) {
            return;
        }
        Log.v("sdfsdfasdf", e.toString());
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
            }
        });
    }
}

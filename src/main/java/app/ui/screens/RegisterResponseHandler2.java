package app.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import ir.miteTor.padidehsun.Activities.ActivitySplash;
import ir.miteTor.padidehsun.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.listeners.ResponseCallback;

/**
 * Handles the reg2.php reply. On "done" it stores name, address and job, sets loginState to -2,
 * and restarts at ActivitySplash. All view and toast work goes through runOnUiThread.
 */
public class RegisterResponseHandler2 implements ResponseCallback {

    public final LoginChangeFragment fragment;
    public final String name;
    public final String address;
    public final String job;

    public RegisterResponseHandler2(LoginChangeFragment fragment, String name, String address, String job) {
        this.fragment = fragment;
        this.name = name;
        this.address = address;
        this.job = job;
    }

    @Override
    public void onResponse(String response) {
        // The button and progress bar are restored first on every response, including null and
        // error replies.
        fragment.c().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.sendButton.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        // A null response, unparsable JSON, and any result other than "done" all end in the same
        // retry toast.
        if (response != null) {
            Log.v("sdfsdfasdf", response);
            try {
                JSONObject mainObject = new JSONObject(response);
                // getString throws JSONException when "result" is missing, which lands in the same
                // catch below.
                if (mainObject.getString("result").equals("done")) {
                    fragment.c().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Context context1 = fragment.j();
                            // Each value has its own editor and commit(), which writes
                            // synchronously. The order matters: name, address and job are on disk
                            // before loginState is written.
                            final SharedPreferences.Editor editor1 = context1.
                                    getSharedPreferences(context1.getString
                                            (R.string.sharedPreference),
                                            Context.MODE_PRIVATE).edit();
                            editor1.putString(fragment.w(R.string.name), name);
                            editor1.commit();

                            Context context2 = fragment.j();
                            final SharedPreferences.Editor editor2 = context2.
                                    getSharedPreferences(context2.getString
                                            (R.string.sharedPreference),
                                            Context.MODE_PRIVATE).edit();
                            editor2.putString(fragment.w(R.string.address), address);
                            editor2.commit();

                            Context context3 = fragment.j();
                            final SharedPreferences.Editor editor3 = context3.
                                    getSharedPreferences(context3.getString
                                            (R.string.sharedPreference),
                                            Context.MODE_PRIVATE).edit();
                            editor3.putString(fragment.w(R.string.job), job);
                            editor3.commit();

                            Context context4 = fragment.j();
                            final SharedPreferences.Editor editor4 = context4.
                                    getSharedPreferences(context4.getString
                                            (R.string.sharedPreference),
                                            Context.MODE_PRIVATE).edit();
                            // loginState becomes -2 only after the three profile values above have
                            // been committed.
                            editor4.putInt(fragment.w(R.string.loginState), -2);
                            editor4.commit();
                            Toast.makeText(fragment.j(), "اطلاعات با موفقیت ثبت شد.", Toast.LENGTH_LONG).show();
                            // This code already runs on the UI thread, so runOnUiThread executes
                            // the inner block at once, after the toast is queued.
                            fragment.c().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent splashActivity = new Intent(fragment.j(), ActivitySplash.class);
                                    Fragment hostedFragment = fragment;
                                    b.l.a.h host = hostedFragment.s;
                                    // A null host throws IllegalStateException before any activity
                                    // is started or finished.
                                    if (host == null) {
                                        throw new IllegalStateException("Fragment " + hostedFragment + " not attached to Activity");
                                    }
                                    host.o(hostedFragment, splashActivity, -1, null);
                                    // The current activity is finished after the start call, so
                                    // going back does not return to this screen.
                                    fragment.c().finish();
                                }
                            });
                        }
                    });
                } else {
                    fragment.c().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fragment.j(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.v("sdfsdfasdf", e.toString());
                fragment.c().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(fragment.j(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            fragment.c().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(fragment.j(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onFailure(Exception e) {
        Log.v("sdfsdfasdf", e.toString());
        fragment.c().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(fragment.j(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
            }
        });
    }
}

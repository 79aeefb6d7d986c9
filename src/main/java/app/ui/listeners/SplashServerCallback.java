/*
 * Routes the server's reply to the splash request by its "result" field. With "done", an update
 * value of 0 or 1 shows the update dialog and any other value goes to
 * ActivitySplash.handleSplashResponse. With "deactive" or "errors", the stored preferences and
 * database tables are cleared and a fixed message is shown. With "expire", the payment activity
 * opens. Null, unparseable or unknown replies end in showError(null), and onError chooses between
 * that and the no-internet view by network state.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.database.AppDatabaseHelper;
import app.interfaces.ResponseCallback;
import ir.miteTor.padidehsun.Activities.ActivityPay;
import ir.miteTor.padidehsun.Activities.ActivitySplash;
import ir.miteTor.padidehsun.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashServerCallback implements ResponseCallback {

    private final ActivitySplash splash;
    @Override
    public void onResponse(final String responseString) {
        // A null reply skips the whole try and falls through to the error at the end of the
        // method.
        if (responseString != null) {
            try {
                final JSONObject splashReply = new JSONObject(responseString);
                // A missing "result" makes getString throw JSONException, which goes to the catch;
                // each branch below reads the field again.
                if (splashReply.getString("result").equals("done")) {
                    // Values 0 and 1 both show the same dialog with the whole reply, so the dialog
                    // can read "update" again later. Any other number, for example 2, continues at
                    // handleSplashResponse, and a missing key throws into the catch.
                    if (splashReply.getInt("update") == 0) {
                        splash.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ActivitySplash.showUpdateDialog(splash,splashReply);
                            }
                        });
                        return;
                    }
                    if (splashReply.getInt("update") == 1) {
                        splash.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ActivitySplash.showUpdateDialog(splash, splashReply);
                            }
                        });
                        return;
                    }
                    // Called directly on this callback's thread, not posted through runOnUiThread
                    // like the dialog above.
                    ActivitySplash.handleSplashResponse(splash, splashReply);
                    return;
                } else if (splashReply.getString("result").equals("deactive")) {
                    // Preferences are cleared with a synchronous commit, then all tables are
                    // cleared, before the message is posted.
                    SharedPreferences.Editor edit = splash.getSharedPreferences(splash.getString(R.string.sharedPreference), Context.MODE_PRIVATE).edit();
                    edit.clear();
                    edit.commit();
                    new AppDatabaseHelper(splash, Integer.valueOf(splash.getString(R.string.dbVersion))).clearAllTables();
                    splash.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            splash.showError("اکانت شما غیر فعال شده است");
                        }
                    });
                    // After the message is posted, the reply still goes to handleSplashResponse,
                    // while the "errors" branch stops after its message.
                    ActivitySplash.handleSplashResponse(splash, splashReply);
                    return;
                } else if (splashReply.getString("result").equals("expire")) {
                    final Intent intent = new Intent(splash, ActivityPay.class);
                    // getString runs before anything is posted, so a reply without an "expire" key
                    // throws here and ends in showError(null) instead of opening the pay screen.
                    intent.putExtra("expire", splashReply.getString("expire"));
                    splash.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            splash.startActivity(intent);
                            splash.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            // Finishing the splash screen keeps back on the pay screen from
                            // returning to it.
                            splash.finish();
                        }
                    });
                    return;
                } else {
                    // Same clearing as "deactive", but it returns without calling
                    // handleSplashResponse.
                    if (splashReply.getString("result").equals("errors")) {
                        SharedPreferences.Editor edit = splash.getSharedPreferences(splash.getString(R.string.sharedPreference), Context.MODE_PRIVATE).edit();
                        edit.clear();
                        edit.commit();
                        new AppDatabaseHelper(splash, Integer.valueOf(splash.getString(R.string.dbVersion))).clearAllTables();
                        splash.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                splash.showError("این اکانت در گوشی دیگری ثبت شده است لطفا مجددا وارد شوید");
                            }
                        });
                        return;
                    } else {
                        // Any other result string shows the generic error.
                        splash.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                splash.showError(null);

                            }
                        });
                        Log.v("server_splash", "error result");
                        return;
                    }
                }
            } catch (JSONException e) {
                // Catches a JSONException from parsing or from any getString or getInt call in the
                // branches above.
                splash.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        splash.showError(null);

                    }
                });
                Log.v("server_splash", e.toString());
                return;
            }
        }
        // Reached only for a null reply, because every path inside the try returns.
        splash.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splash.showError(null);

            }
        });
        Log.v("server_splash", "result null");
    }

    @Override
    public void onError(Exception exc) {
        Log.v("server_splash", exc.toString());
        splash.runOnUiThread(new Runnable() {
            @Override
            public void run() {

               // The connectivity check runs on the UI thread: with a connection the generic error
               // shows, otherwise the no-internet view.
               if(splash.isNetworkAvailable()){
                   splash.showError(null);
               }
               else {
                   splash.showNoInternet();
               }

            }
        });
    }

    public SplashServerCallback(ActivitySplash splash) {
        this.splash = splash;
    }
}

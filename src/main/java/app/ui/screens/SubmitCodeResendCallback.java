/*
 * Handles the reply to a resend sent by SubmitCodeResendClickListener. On a "done" result it
 * stores the current time in seconds under the time preference. Then, on the UI thread, it
 * restarts SubmitCodeFragment's countdown from what remains of a 120 second window. Any other
 * result shows a short error toast, and a reply that is not JSON is only printed.
 */
package app.ui.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import app.interfaces.ResponseCallback;
import ir.miteTor.padidehsun.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCodeResendCallback implements ResponseCallback {
    public final SubmitCodeFragment fragment;

    public SubmitCodeResendCallback(SubmitCodeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // A reply that arrives after the user has left the screen is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            Log.v("asdfasdfasd", response);
            String result = json.getString("result");
            if(result.equals("done")) {
                Context context = fragment.getContext();
                SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putLong(fragment.getString(R.string.time), fragment.currentTimeSeconds());
                // commit writes synchronously, so the stored time is in place before the Runnable
                // below reads it back.
                editor.commit();

                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long now = fragment.currentTimeSeconds();
                        // The time read back is the one just stored. If the Runnable runs right
                        // away, now minus stored is 0 and the countdown starts at 120; if it runs
                        // 2 seconds later, it starts at 118.
                        long remainingSeconds = 120 - (now - (sharedPreferences.getLong(fragment.getString(R.string.time), 0)));
                        fragment.startCountdown(remainingSeconds);
                    }
                });
            } else {
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Exception e) {
        if (fragment.getActivity() == null) {
            return;
        }

    }
}

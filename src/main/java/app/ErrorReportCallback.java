package app;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.interfaces.ResponseCallback;
import ir.miteTor.padidehsun.ActivityError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to a crash report. Only result "done" counts as sent: the user is told and
 * the screen closes. Any other reply, a body that is not JSON or a failed request brings the send
 * button back so the report can be sent again. Every view change is posted with runOnUiThread.
 */
public class ErrorReportCallback implements ResponseCallback {
    public final ActivityError activity;

    public ErrorReportCallback(ActivityError activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        Log.v("asddfsdf", "[result]: " + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("result").equals("done")) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingBar.setVisibility(View.INVISIBLE);
                        activity.infoInput.setEnabled(false);
                        Toast.makeText(activity, "گزارش خطا با موفقیت ارسال شد. با تشکر", Toast.LENGTH_LONG).show();
                        activity.finish();
                    }
                });
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showRetry();
    }

    @Override
    public void onError(Exception e) {
        Log.v("asddfsdf", "[failure]: " + e.toString());
        showRetry();
    }

    /**
     * Shows the send button again, hides the progress and tells the user that sending failed.
     */
    public void showRetry() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.sendButton.setVisibility(View.VISIBLE);
                activity.loadingBar.setVisibility(View.INVISIBLE);
                Toast.makeText(activity, "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
            }
        });
    }
}

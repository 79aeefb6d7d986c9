/*
 * Handles the server's reply to a comment submission. Success is only a JSON reply whose "result"
 * equals "done": the loading view is hidden, a confirmation toast appears and the input is
 * cleared. Every other outcome ends the same way and hides the loading view while showing
 * dialogLayout. Those outcomes are a null reply, unparseable JSON, a missing "result" key, any
 * other result value, or an exception passed to onError. Each view change is posted through
 * runOnUiThread, so it runs on the activity's main thread whatever thread delivers the reply.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ir.miteTor.padidehsun.Activities.ActivityComments;

import app.interfaces.ResponseCallback;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsSubmitCallback implements ResponseCallback {
    private final ActivityComments comments;

    public CommentsSubmitCallback(ActivityComments comments) {
        this.comments = comments;
    }

    @Override
    public void onResponse(final String responseString) {
        if (responseString != null) {
            Log.v("productIdComments", "result:" + responseString);
            try {
                // getString throws JSONException when "result" is absent, so that case lands in
                // the catch rather than in the non-done branch below.
                if (new JSONObject(responseString).getString("result").equals("done")) {
                    comments.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            comments.loadingLayout.setVisibility(View.GONE);
                            // The input is cleared only after success, so the text of a failed
                            // send stays for the retry.
                            Toast.makeText(comments, "با موفقیت ثبت شد و پس از تایید مدیریت نمایش داده می شود", Toast.LENGTH_SHORT).show();
                            comments.commentEditText.setText("");
                        }
                    });
                    // Returning here keeps the failure branch below from also running after a
                    // success.
                    return;
                }
                comments.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        comments.loadingLayout.setVisibility(View.GONE);
                        comments.dialogLayout.setVisibility(View.VISIBLE);
                    }
                });
            } catch (JSONException e) {
                Log.v("productIdComments", "error:" + e.toString());
                comments.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        comments.loadingLayout.setVisibility(View.GONE);
                        comments.dialogLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            Log.v("productIdComments", "error:null");
            comments.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    comments.loadingLayout.setVisibility(View.GONE);
                    comments.dialogLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onError(Exception exc) {
        Log.v("productIdComments", "error:" + exc.toString());
        comments.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                comments.loadingLayout.setVisibility(View.GONE);
                comments.dialogLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}

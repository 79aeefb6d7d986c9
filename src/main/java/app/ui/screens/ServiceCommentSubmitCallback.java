/*
 * Handles the server's reply to a comment submitted from a ServiceCommentFragment. If the JSON
 * reply's result field equals "done", it hides the loading layout, shows a confirmation toast and
 * clears the comment input. Any other outcome hides the loading layout and shows the dialog layout
 * instead: a different result, JSON that cannot be parsed, a null reply or a call to onError.
 * Every view change goes through runOnUiThread, so it runs on the UI thread whichever thread
 * delivers the callback.
 */
package app.ui.screens;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.interfaces.ResponseCallback;

public class ServiceCommentSubmitCallback implements ResponseCallback {

    /**
     * The fragment whose views this callback updates.
     */
    public final ServiceCommentFragment owner;

    public ServiceCommentSubmitCallback(ServiceCommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        // A reply that arrives after the user has left the screen is dropped.
        if (owner.getActivity() == null) {
            return;
        }
        if (response != null) {
            Log.v("productIdComments", "result:" + response);
            try {
                JSONObject obj = new JSONObject(response);
                // getString throws JSONException when the result key is missing, so such a reply
                // falls through to the catch branch and shows the dialog.
                if (obj.getString("result").equals("done")) {
                    owner.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            owner.loadingLayout.setVisibility(View.GONE);
                            Toast.makeText(owner.getActivity(),
                                    "با موفقیت ثبت شد و پس از تایید مدیریت نمایش داده می شود", Toast.LENGTH_SHORT).show();
                            // The input is cleared only on success, so after a failure the user's
                            // text stays in place.
                            owner.commentInput.setText("");
                        }
                    });
                } else {
                    owner.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            owner.loadingLayout.setVisibility(View.GONE);
                            owner.dialogLayout.setVisibility(View.VISIBLE);
                        }
                    });

                }
            } catch (JSONException e1) {
                Log.v("productIdComments", "error:" + e1.toString());
                owner.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        owner.loadingLayout.setVisibility(View.GONE);
                        owner.dialogLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            Log.v("productIdComments", "error:null");
            owner.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    owner.loadingLayout.setVisibility(View.GONE);
                    owner.dialogLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onError(Exception e) {
        // Same guard as in onResponse: with no activity, there is nothing to run on the UI thread.
        if (owner.getActivity() == null) {
            return;
        }
        Log.v("productIdComments", "error:" + e.toString());
        owner.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                owner.loadingLayout.setVisibility(View.GONE);
                owner.dialogLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}

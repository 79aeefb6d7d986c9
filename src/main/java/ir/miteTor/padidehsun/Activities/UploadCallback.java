/*
 * Receives the picture upload or delete response for ActivityChangeDetail and posts Runnables for
 * each outcome to the main thread. For any response it first posts HideDialogTask. It then posts
 * UploadResultTask for a "done" result, or else one of three error toasts. onError posts
 * UploadFailureTask, which hides the overlay itself.
 */
package ir.miteTor.padidehsun.Activities;

import android.graphics.Bitmap;

import app.interfaces.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCallback implements ResponseCallback {

    public final ActivityChangeDetail changeDetail;
    public final boolean delete;
    public final Bitmap bitmap;

    public UploadCallback(ActivityChangeDetail activity, boolean delete, Bitmap bitmap){
        this.changeDetail = activity;
        this.delete = delete;
        this.bitmap = bitmap;
    }


    @Override
    public void onResponse(String result) {

        // Posted before any parsing, so the overlay closes whatever the outcome.
        changeDetail.runOnUiThread(new HideDialogTask(this));

        if(result != null) {
            try {
                JSONObject resultJson = new JSONObject(result);

                String jsonResult = resultJson.getString("result");
                if(jsonResult.equals("done")){

                    String picUrl = null;

                    // Delete replies need no picurl; for uploads a missing picurl throws and ends
                    // in JsonErrorToast.
                    if(!delete)
                        picUrl = resultJson.getString("picurl");

                    changeDetail.runOnUiThread(new UploadResultTask(this,picUrl));

                } else {
                    changeDetail.runOnUiThread(new ServerErrorToast(this));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                changeDetail.runOnUiThread(new JsonErrorToast(this));
            }
        } else {
            changeDetail.runOnUiThread(new NullResponseToast(this));
        }

    }

    @Override
    public void onError(Exception e) {
        changeDetail.runOnUiThread(new UploadFailureTask(this));
    }
}

/*
 * Hides the activity's click-blocking overlay; UploadCallback posts it to the main thread as soon
 * as any response arrives.
 */
package ir.miteTor.padidehsun.Activities;

import android.view.View;

public class HideDialogTask implements Runnable{

    private final UploadCallback callback;

    public HideDialogTask(UploadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.changeDetail.dialogLayout.setVisibility(View.GONE);
    }

}

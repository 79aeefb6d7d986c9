package ir.miteTor.padidehsun.Activities;

import android.view.View;
import android.widget.Toast;

/**
 * For a transport failure. It hides the overlay itself, because onError does not post
 * HideDialogTask.
 */
public class UploadFailureTask implements Runnable {

    private final UploadCallback callback;

    public UploadFailureTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.changeDetail.dialogLayout.setVisibility(View.GONE);
        Toast.makeText(callback.changeDetail,"خطایی پیش آمده لطفا مجددا تلاش نمایید",Toast.LENGTH_LONG).show();
    }

}

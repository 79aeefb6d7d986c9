/*
 * Shows the generic error toast, which UploadCallback posts on the main thread when the upload
 * response is null.
 */
package ir.miteTor.padidehsun.Activities;

import android.widget.Toast;

public class NullResponseToast implements Runnable {

    private final UploadCallback callback;

    public NullResponseToast(UploadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.changeDetail,"خطایی پیش آمده لطفا مجددا تلاش نمایید",Toast.LENGTH_LONG).show();
    }

}

/*
 * Shows the generic error toast, which UploadCallback posts on the main thread when the response
 * JSON cannot be parsed or read.
 */
package ir.miteTor.padidehsun.Activities;

import android.widget.Toast;

public class JsonErrorToast implements Runnable {

    private final UploadCallback callback;

    public JsonErrorToast(UploadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.changeDetail,"خطایی پیش آمده لطفا مجددا تلاش نمایید",Toast.LENGTH_LONG).show();
    }

}

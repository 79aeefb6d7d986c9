/*
 * Shows the generic error toast, which UploadCallback posts when the server's result field is
 * anything other than "done".
 */
package ir.miteTor.padidehsun.Activities;

import android.widget.Toast;

public class ServerErrorToast implements Runnable {

    private final UploadCallback callback;

    public ServerErrorToast(UploadCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.changeDetail,"خطایی پیش آمده لطفا مجددا تلاش نمایید",Toast.LENGTH_LONG).show();
    }

}

/*
 * Applies a successful upload or delete on the main thread. It shows a toast chosen by the delete
 * flag, stores picUrl in the shared preferences, and updates editFragment's avatar and imageLoaded
 * flag.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import ir.miteTor.padidehsun.R;

public class UploadResultTask implements Runnable {

    private final UploadCallback callback;
    private final String picUrl;

    @Override
    public void run() {
        Toast.makeText(callback.changeDetail,!callback.delete ? "عکس با موفقیت ثبت شد."
                        : "عکس با موفقیت حذف شد.",Toast.LENGTH_LONG).show();

        if(!callback.delete){

            SharedPreferences pref = callback.changeDetail.getSharedPreferences(callback.changeDetail
                            .getString(R.string.sharedPreference), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            editor.putString(callback.changeDetail.getString(R.string.picUrl),picUrl);
            // commit writes synchronously, so the stored URL is saved before the avatar is
            // changed.
            editor.commit();

            // This path uses editFragment, which is set only while state 0 is shown.
            callback.changeDetail.editFragment.imageLoaded = true;
            callback.changeDetail.editFragment.hideDialog();
            // Shows the bitmap decoded in uploadPicture, not an image fetched from picUrl.
            callback.changeDetail.editFragment.avatarImage.setImageBitmap(callback.bitmap);
        }
        else {

            SharedPreferences pref = callback.changeDetail.getSharedPreferences(
                    callback.changeDetail.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            // picUrl is null for deletions, and SharedPreferences treats putString with null as
            // removing the key.
            editor.putString(callback.changeDetail.getString(R.string.picUrl),picUrl);
            editor.commit();

            callback.changeDetail.editFragment.imageLoaded = false;
            callback.changeDetail.editFragment.dialogLayout.setVisibility(View.GONE);
            // Restores the bundled default avatar.
            callback.changeDetail.editFragment.avatarImage.setImageResource(R.drawable.avatar1);

        }
    }

    public UploadResultTask(UploadCallback callback,String picUrl){
        this.callback = callback;
        this.picUrl = picUrl;
    }

}

package ir.miteTor.padidehsun.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import ir.miteTor.padidehsun.R;

/**
 * Applies a successful upload or delete to the stored picture URL and to the avatar shown on the
 * profile fragment.
 */
public class UploadResultTask implements Runnable {

    private final UploadCallback callback;
    private final String picUrl;

    @Override
    public void run() {
        Toast.makeText(callback.detail,!callback.delete ? "عکس با موفقیت ثبت شد."
                        : "عکس با موفقیت حذف شد.",Toast.LENGTH_LONG).show();

        // The result toast is shown first, for both outcomes.
        if(!callback.delete){

            SharedPreferences pref = callback.detail.getSharedPreferences(callback.detail
                            .getString(R.string.sharedPreference), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            editor.putString(callback.detail.getString(R.string.picUrl),picUrl);
            // commit writes synchronously, so the URL is stored before the avatar changes.
            editor.commit();

            // This path uses detailFragment, which is set only while state 0 is shown.
            callback.detail.detailFragment.imageLoaded = true;
            callback.detail.detailFragment.hideDialog();
            callback.detail.detailFragment.avatarImage.setImageBitmap(callback.bitmap);
        }
        else {

            SharedPreferences pref = callback.detail.getSharedPreferences(
                    callback.detail.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor=pref.edit();
            // On delete, picUrl is null, and putString with null removes the key.
            editor.putString(callback.detail.getString(R.string.picUrl),picUrl);
            editor.commit();

            callback.detail.detailFragment.imageLoaded = false;
            callback.detail.detailFragment.dialogLayout.setVisibility(View.GONE);
            // Falls back to the bundled default avatar.
            callback.detail.detailFragment.avatarImage.setImageResource(R.drawable.avatar1);

        }
    }

    public UploadResultTask(UploadCallback callback,String picUrl){
        this.callback = callback;
        this.picUrl = picUrl;
    }

}

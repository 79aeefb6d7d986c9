/*
 * Hosts the profile-edit and change-password screens in one frame, and uploads or deletes the
 * profile picture. navigate receives numeric codes and does one of four things: it switches the
 * state field and rebuilds the frame through showFragment, starts a gallery pick behind a
 * storage-permission check, asks for deletion, or goes back. A picked picture goes through
 * onActivityResult, where it is cropped to a square, scaled, PNG-compressed and Base64-encoded,
 * then handed to uploadPicture. uploadPicture shows the overlay and sends the request;
 * UploadCallback and its Runnables hide the overlay and update editFragment on the main thread.
 */
package ir.miteTor.padidehsun.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui.listeners.ChangeDetailBackClickListener;
import app.ui.screens.ChangePassFragment;
import app.ui.screens.ProfileEditFragment;
import app.database.HttpRequest;
import app.interfaces.Navigator;
import app.models.ExamInfo;
import app.models.RequestParams;

import ir.miteTor.padidehsun.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ActivityChangeDetail extends AppCompatActivity implements Navigator {

    /*
    state =
            0 : detail
            1 : change pass
     */


    public LinearLayout dialogLayout;
    /**
     * onBackPressed reads this to choose between leaving the activity, closing editFragment's
     * dialog (3) or returning to state 0.
     */
    public int state = 0;
    /**
     * Set by showFragment; UploadResultTask and onBackPressed reach the edit screen through this
     * field.
     */
    public ProfileEditFragment editFragment;



    /**
     * Only states 0 and 1 build a fragment; any other state returns and leaves the frame as it is.
     * editFragment is non-null only after state 0 is shown.
     */
    public final void showFragment(){

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment newFragment;

        switch (state){
            case 0:
                // The navigator is handed over through a static field, so it is assigned before
                // the fragment is built.
                ProfileEditFragment.navigator = this;
                newFragment = new ProfileEditFragment();
                editFragment = (ProfileEditFragment) newFragment;
                break;
            case 1:
                ChangePassFragment.navigator = this;
                newFragment = new ChangePassFragment();
                // Cleared because the password screen is not a ProfileEditFragment.
                editFragment = null;
                break;
            default:
                return;
        }

        ft.replace(R.id.AChangeDetail_frame,newFragment);
        ft.commit();
    }

    @Override
    public void navigate(long data) {
        // Code -1 acts as back. Codes 2 and 4 only change state and leave the frame as it is. Code
        // 5 deletes the picture by sending "-1" as its data. Code 3 starts the gallery pick. Every
        // other value becomes the state and is shown; for example, 1 shows ChangePassFragment.
        if(data == -1)
            onBackPressed();
        else if(data == 2)
            state = (int) data;
        else if(data == 4)
            state = 0;
        else if(data == 5)
            uploadPicture("-1",true);
        else if(data == 3){

            // Checks the storage permission for this process; when it is missing, the answer
            // arrives in onRequestPermissionsResult, which starts the pick if it was granted.
            if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, android.os.Process.myPid(),
                    android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                // requestPermissions exists only from API 23, so below that nothing is requested
                // here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE);
                }
            }
            else {
                pickImageFromGallery();
            }
        }else {
            // The long is narrowed to int; in showFragment, values other than 0 and 1 leave the
            // frame unchanged.
            state = (int) data;
            showFragment();
        }
    }

    @Override
    public void onCategorySelected(long pageNumber, int firstNumber, int secondNumber, int thirdNumber, ArrayList<String> texts) {

    }

    @Override
    public void onPageSelected(long pageNumber, int pagePosition, ExamInfo pageInfo) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_detail);

        // uploadPicture shows this overlay, and HideDialogTask or UploadFailureTask hide it again.
        dialogLayout = findViewById(R.id.AChangeDetail_dialog);
        // Swallows clicks on the dialog overlay
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        findViewById(R.id.AChangeDetail_back).setOnClickListener(
                new ChangeDetailBackClickListener(this));

        showFragment();
    }

    /**
     * With isDelete true, the pic value is sent as given ("-1" from navigate) and no bitmap is
     * built. Otherwise encodedImage must be Base64 of a decodable image, since getByteCount is
     * called on the decoded result.
     */
    public final void uploadPicture(String encodedImage,boolean isDelete){

        // The overlay stays visible until UploadCallback posts HideDialogTask or
        // UploadFailureTask.
        dialogLayout.setVisibility(View.VISIBLE);

        HttpRequest request = new HttpRequest(getString(R.string.serverAddress) + "uploadPic.php");
        RequestParams params = new RequestParams();

        SharedPreferences pref = getSharedPreferences(getString(R.string.sharedPreference)
                ,Context.MODE_PRIVATE);
        // Missing credentials are sent as "-1" rather than being left out.
        String storedValue = pref.getString(getString(R.string.phone),"-1");
        params.pairs.add(new Pair<>("phone",storedValue));

        storedValue = pref.getString(getString(R.string.sec),"-1");
        params.pairs.add(new Pair<>("sec",storedValue));
        params.pairs.add(new Pair<>("pic",encodedImage));

        Bitmap image = null;

        if(!isDelete) {
            // The string is decoded back into a Bitmap so that UploadResultTask can show the same
            // image in the avatar once the server accepts it.
            byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
            image = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            Log.v("asdfrgdfvavasdggh","" + image.getByteCount());
        }

        request.requestBody = params;

        // The callback keeps the delete flag and the bitmap, so the result tasks know which
        // outcome to apply.
        UploadCallback callback = new UploadCallback(this,isDelete,image);

        request.send(callback);
    }

    /**
     * Takes the largest centred square. Example: a 4000x3000 image has width >= height, so the x
     * offset is 2000-1500=500 and a 3000x3000 square is cut from x=500. A 3000x4000 image is cut
     * at y=500 instead.
     */
    public Bitmap cropToSquare(Bitmap bitmap){
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();

        if(width >= height)
            return Bitmap.createBitmap(bitmap, (bitmap.getWidth()/2 - bitmap.getHeight()/2), 0
                    , bitmap.getHeight(), bitmap.getHeight());

        return Bitmap.createBitmap(bitmap, 0, (bitmap.getHeight()/2 - bitmap.getWidth()/2)
                , bitmap.getWidth(), bitmap.getWidth());
    }

    /**
     * PERMISSION_CODE is matched in onRequestPermissionsResult; IMAGE_REQUEST is passed to the
     * picker, but onActivityResult does not compare requestCode.
     */
    private final int IMAGE_REQUEST = 1000;
    private final int PERMISSION_CODE = 2000;

    public final void pickImageFromGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // The picker starts only if some app handles ACTION_PICK on images; otherwise nothing
        // happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, IMAGE_REQUEST);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            try {

                // After a pick, back again follows the edit screen's rule and leaves for
                // ActivityMain.
                state = 0;

                Uri selectedMedia = data.getData();

                // Throws FileNotFoundException if the URI cannot be opened; that is caught below
                // and nothing is uploaded. Content that is no picture decodes to null and is not
                // uploaded either.
                InputStream inputStream = getContentResolver().openInputStream(selectedMedia);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap == null) {
                    return;
                }

                Log.v("asdfrgdfvavasdggh","" + bitmap.getByteCount());

                bitmap = cropToSquare(bitmap);

                // The crop makes width equal to height, so ratio is 1.0, the else branch runs and
                // the output is 256x256; the ratio branches matter only for non-square input.
                int maxSize = 256;
                int outWidth = maxSize;
                int outHeight;
                float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                if(ratio > 1){
                    outHeight = (int) (maxSize / ratio);
                } else {
                    outWidth = (int) (maxSize * ratio);
                    outHeight = maxSize;
                }

                bitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, true);

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                byte[] byteArray = byteArrayOutputStream .toByteArray();

                // DEFAULT flags add line breaks to the Base64 text; uploadPicture decodes it with
                // the same flags.
                String imageEncoded = Base64.encodeToString(byteArray,Base64.DEFAULT);

                Log.v("asdfrgdfvavasdggh","" + bitmap.getByteCount());

                uploadPicture(imageEncoded,false);


            } catch (IOException e) {
                // Open or close failures end here, so nothing is uploaded and the overlay is never
                // shown.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_CODE) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as a denial and shows the toast.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                pickImageFromGallery();
            }
            else
                Toast.makeText(this, "برای انتخاب عکس نیاز به تایید مجوز است", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Leaves for ActivityMain with a slide animation and finishes, so back does not return to
        // this activity.
        if(state == 0) {
            startActivity(new Intent(this, ActivityMain.class));
            overridePendingTransition(R.anim.translate_right_to_center
                    , R.anim.translate_center_to_left);
            finish();
        }
        else if(state == 3) {
            state = 1;
            editFragment.hideDialog();
        }
        else {
            // Any other state, such as the password screen, returns to the edit screen.
            state = 0;
            showFragment();
        }
    }

}

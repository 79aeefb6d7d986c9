/*
 * Shows the user's card in a dialog after closing the right-hand drawer. The name, phone and role
 * flags come from the app's shared preferences, and the role flags choose the post title. The
 * picture at the stored URL is loaded with Picasso, bypassing its caches. The dialog opens even
 * when the picture request fails to start.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class MainPersonalCardClickListener implements View.OnClickListener {

    private final ActivityMain activity;

    @Override
    public void onClick(View v) {
        ActivityMain main = activity;
        main.drawerLayout.closeDrawer(Gravity.RIGHT);
        final Dialog dialog = new Dialog(main);
        // The feature must be requested before setContentView, or the call throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background removes the default dialog background behind the layout.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_personaly_card);
        ImageView imageView = dialog.findViewById(R.id.dialogPersonlly_image);
        TextView cardNameText = dialog.findViewById(R.id.dialogPersonlly_name);
        TextView cardPhoneText = dialog.findViewById(R.id.dialogPersonlly_phone);
        TextView cardPostText = dialog.findViewById(R.id.dialogPersonlly_post);
        SharedPreferences sharedPreferences = main.getSharedPreferences(main.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        // Missing keys fall back to the placeholder text, and the phone line reuses the same
        // placeholder as the name.
        cardNameText.setText(sharedPreferences.getString(main.getString(R.string.name), "بدون نام"));
        cardPhoneText.setText("تلفن: " + sharedPreferences.getString(main.getString(R.string.phone), "بدون نام"));
        // Precondition: a stored value needs at least three characters; for example, "1" passes
        // charAt(0) but throws StringIndexOutOfBoundsException at charAt(1). The placeholder
        // default has no '1' in its first three characters, so it sets no title.
        String roleFlags = sharedPreferences.getString(main.getString(R.string.userType), "بدون نام");
        Log.v("userTypeMain", roleFlags);
        // userType is a string of role flags; a later matching flag overrides the earlier title
        if (roleFlags.equals("000")) {
            cardPostText.setText("عضو عادی تیم ستاره");
        }
        // Example: with userType "111" the index 2 check runs last, so its title is the one left
        // showing.
        if (roleFlags.charAt(0) == '1') {
            cardPostText.setText("مشاور ارشد تیم ستاره");
        }
        if (roleFlags.charAt(1) == '1') {
            cardPostText.setText("سرپرست تیم ستاره");
        }
        if (roleFlags.charAt(2) == '1') {
            cardPostText.setText("مدیر تیم ستاره");
        }
        // Any exception while building or starting the request is swallowed, so the dialog still
        // opens without the stored picture.
        try {
            RequestCreator request = Picasso.get().load(sharedPreferences.getString(activity.getString(R.string.picUrl), ""));
            request.placeholder(R.drawable.avatar1);
            // Skipping the disk and network cache, plus memory lookup and storage, makes each
            // opening fetch the picture again, so a new image at the same URL shows.
            request.networkPolicy(NetworkPolicy.NO_CACHE);
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(imageView, new MainPersonalCardImageCallback(activity, imageView));

        } catch (Exception ignored) {
        }
        dialog.show();
    }

    public MainPersonalCardClickListener(ActivityMain activity) {
        this.activity = activity;
    }
}

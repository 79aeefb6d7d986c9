package app.ui.listeners;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

/**
 * Shows a dialog card with the stored name, phone, role title and picture of the signed-in user,
 * read from the app's private preferences.
 */
public class MainPersonalCardClickListener implements View.OnClickListener {

    private final ActivityMain activity;

    @Override
    public void onClick(View v) {
        ActivityMain main = activity;
        main.drawerLayout.closeDrawer(Gravity.RIGHT);
        final Dialog dialog = new Dialog(main);
        // Window feature 1 is FEATURE_NO_TITLE. It must be requested before setContentView, or the
        // call throws.
        dialog.getWindow().requestFeature(1);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.dialog_personaly_card);
        ImageView imageView = dialog.findViewById(R.id.dialogPersonlly_image);
        TextView textView = dialog.findViewById(R.id.dialogPersonlly_name);
        TextView textView2 = dialog.findViewById(R.id.dialogPersonlly_phone);
        TextView textView3 = dialog.findViewById(R.id.dialogPersonlly_post);
        SharedPreferences sharedPreferences = main.getSharedPreferences(main.getString(R.string.sharedPreference), 0);
        sharedPreferences.edit();
        textView.setText(sharedPreferences.getString(main.getString(R.string.name), "بدون نام"));
        SharedPreferences sharedPreferences2 = main.getSharedPreferences(main.getString(R.string.sharedPreference), 0);
        sharedPreferences2.edit();
        textView2.setText("تلفن: " + sharedPreferences2.getString(main.getString(R.string.phone), "بدون نام"));
        SharedPreferences sharedPreferences3 = main.getSharedPreferences(main.getString(R.string.sharedPreference), 0);
        sharedPreferences3.edit();
        // Name, phone and user type all fall back to the same literal when their key is missing.
        String str = sharedPreferences3.getString(main.getString(R.string.userType), "بدون نام");
        Log.v("userTypeMain", str);
        // userType is a string of role flags; a later matching flag overrides the earlier title
        if (str.equals("000")) {
            textView3.setText("عضو عادی تیم ستاره");
        }
        // Example: with userType "111" the index 2 check runs last, so its title is the one left
        // showing.
        if (str.charAt(0) == '1') {
            textView3.setText("مشاور ارشد تیم ستاره");
        }
        if (str.charAt(1) == '1') {
            textView3.setText("سرپرست تیم ستاره");
        }
        if (str.charAt(2) == '1') {
            textView3.setText("مدیر تیم ستاره");
        }
        // Any exception while building the image request is swallowed, so the dialog still appears
        // without the picture.
        try {
            Picasso imageLoader = Picasso.get();

            SharedPreferences sharedPreferences4 = activity.getSharedPreferences(activity.getString(R.string.sharedPreference), 0);
            sharedPreferences4.edit();
            RequestCreator request = imageLoader.load(sharedPreferences4.getString(activity.getString(R.string.picUrl), ""));
            request.placeholder(R.drawable.avatar1);
            NetworkPolicy policy = NetworkPolicy.NO_CACHE;
            request.networkPolicy(policy);
            MemoryPolicy cacheOption = MemoryPolicy.NO_CACHE;
            MemoryPolicy cacheOption2 = MemoryPolicy.NO_STORE;
            request.memoryPolicy(cacheOption, cacheOption2);
            request.into(imageView, new MainPersonalCardImageCallback(activity, imageView));

        } catch (Exception ignored) {
        }
        dialog.show();
    }

    public MainPersonalCardClickListener(ActivityMain activity) {
        this.activity = activity;
    }
}

/*
 * Opens the profile address stored in the instagram string resource, preferring the Instagram app
 * and falling back to a fixed web address opened by any handler.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class InstagramClickListener implements View.OnClickListener {

    private final ActivityMain activity;

    @Override
    public void onClick(View v) {
        Uri parse = Uri.parse(this.activity.getString(R.string.instagram));
        Intent intent = new Intent(Intent.ACTION_VIEW, parse);
        // With a package set, only that app may take the intent; if it is not installed,
        // startActivity throws ActivityNotFoundException and the catch below runs.
        intent.setPackage("com.instagram.android");
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/xxx")));
        }
    }

    public InstagramClickListener(ActivityMain activity) {
        this.activity = activity;
    }
}

package app.core.base.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

/**
 * The Telegram icon of the main screen's drawer: opens the company's Telegram link, as
 * InstagramClickListener opens its Instagram page.
 */
public class TelegramClickListener implements View.OnClickListener {

    public final ActivityMain activity;

    public TelegramClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    /**
     * Tries the Telegram app first; when it is not installed, the same link opens without the
     * package pin, in whatever handles it (a browser).
     */
    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse(this.activity.getString(R.string.telegram));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("org.telegram.messenger");
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}

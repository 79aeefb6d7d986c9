/*
 * Starts ActivityMessages from ActivityMain using the translate_right_to_center and
 * translate_center_to_left animations. It then finishes the main screen, so pressing back does not
 * return to it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivityMessages;
import ir.miteTor.padidehsun.R;

public class MainToMessagesClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainToMessagesClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityMessages.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        activity.finish();
    }
}

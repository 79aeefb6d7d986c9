/*
 * Click handler that leaves the main screen for the special-message activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivitySpecialMessage;
import ir.miteTor.padidehsun.R;

public class MainToSpecialMessageClickListener implements View.OnClickListener {
    private final ActivityMain activity;

    public MainToSpecialMessageClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivitySpecialMessage.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // Main is finished after the slide is set, so it no longer sits on the back stack behind
        // the new screen.
        activity.finish();
    }
}

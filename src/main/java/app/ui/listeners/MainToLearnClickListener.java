/*
 * Leaves the main screen for the learn-category screen with a slide animation and closes the main
 * activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityLearnCategory;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class MainToLearnClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainToLearnClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityLearnCategory.class));
        // Called right after startActivity, so these enter and exit animations replace the default
        // transition for this switch.
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        activity.finish();
    }
}

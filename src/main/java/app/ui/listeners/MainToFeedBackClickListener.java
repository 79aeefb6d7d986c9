/*
 * Click handler that moves from the main screen to the feedback activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityFeedBack;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class MainToFeedBackClickListener implements View.OnClickListener {
    private final ActivityMain activity;

    public MainToFeedBackClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityFeedBack.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // Finishing main means back from the feedback screen does not return to it; the slide
        // applies to this transition.
        activity.finish();
    }
}

/*
 * Click handler that leaves the comments screen for the main screen. It starts the main activity,
 * then applies the slide-in transition.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityComments;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class CommentsToMainListener implements View.OnClickListener {
    public final ActivityComments activity;

    public CommentsToMainListener(ActivityComments activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ActivityMain.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // Finishing after the transition call closes the comments activity, so pressing back from
        // the main screen does not return to it.
        activity.finish();
    }
}

/*
 * Click handler that leaves the new exam screen for the main activity, using a right-to-center and
 * center-to-left slide.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityExamNew;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class ExamNewToMainClickListener implements View.OnClickListener {
    private final ActivityExamNew activity;

    public ExamNewToMainClickListener(ActivityExamNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityMain.class));
        // Called right after startActivity so that these animations apply to this transition.
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        activity.finish();
    }
}

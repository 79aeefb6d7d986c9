/*
 * Click handler that opens the main activity from the exam screen with a sliding transition.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityExam;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class ExamToMainClickListener implements View.OnClickListener {
    private final ActivityExam activity;

    public ExamToMainClickListener(ActivityExam activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityMain.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // Finishing drops the exam screen from the back stack, so back from main does not reopen
        // it.
        activity.finish();
    }
}

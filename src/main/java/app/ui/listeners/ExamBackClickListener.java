/*
 * Click handler that hands the click to the exam activity's onBackPressed, so it acts like the
 * back key.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityExam;

public class ExamBackClickListener implements View.OnClickListener {
    private final ActivityExam activity;

    public ExamBackClickListener(ActivityExam activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

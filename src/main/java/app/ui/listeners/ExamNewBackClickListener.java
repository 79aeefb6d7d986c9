/*
 * Click handler that passes the click to onBackPressed of the new exam activity, acting like the
 * back key.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityExamNew;

public class ExamNewBackClickListener implements View.OnClickListener {
    private final ActivityExamNew activity;

    public ExamNewBackClickListener(ActivityExamNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Routes a button's click to the exams activity's onBackPressed, so it behaves like the system
 * back key.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityExams;

public class ExamsBackClickListener implements View.OnClickListener {
    public final ActivityExams activity;

    public ExamsBackClickListener(ActivityExams activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

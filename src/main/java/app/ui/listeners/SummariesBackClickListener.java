/*
 * Click handler that passes the click to the summaries activity's onBackPressed, so it acts like
 * the back key.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivitySummaries;

public class SummariesBackClickListener implements View.OnClickListener {
    private final ActivitySummaries activity;

    public SummariesBackClickListener(ActivitySummaries activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Click listener bound to one summaries activity for its whole life. The retry work itself is done
 * by that activity's loadSummaries.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivitySummaries;

public class SummariesRetryClickListener implements View.OnClickListener {
    private final ActivitySummaries activity;

    @Override
    public void onClick(View v) {
        // Every click calls loadSummaries again, re-running the summaries load.
        activity.loadSummaries();
    }

    public SummariesRetryClickListener(ActivitySummaries activity) {
        this.activity = activity;
    }
}

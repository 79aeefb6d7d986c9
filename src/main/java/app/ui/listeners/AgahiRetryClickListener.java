/*
 * Click handler that calls ActivityAgahi's loadJobs again, so a retry follows the same path as the
 * activity's own job loading.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityAgahi;

public class AgahiRetryClickListener implements View.OnClickListener {
    public final ActivityAgahi activity;

    public AgahiRetryClickListener(ActivityAgahi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadJobs();
    }
}

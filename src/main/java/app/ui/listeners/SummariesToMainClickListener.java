/*
 * Click handler that takes the summaries screen back to the main activity with a slide.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivitySummaries;
import ir.miteTor.padidehsun.R;

public class SummariesToMainClickListener implements View.OnClickListener {
    private final ActivitySummaries activity;

    public SummariesToMainClickListener(ActivitySummaries activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityMain.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // Finishing the summaries screen removes it from the back stack, so back from main does
        // not reopen it.
        activity.finish();
    }
}

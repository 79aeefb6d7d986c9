/*
 * Starts ActivitySummaries from ActivityLearnCategory using the translate_right_to_center and
 * translate_center_to_left animations. It then finishes the category screen, so pressing back from
 * the summaries does not return to it.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityLearnCategory;
import ir.miteTor.padidehsun.Activities.ActivitySummaries;
import ir.miteTor.padidehsun.R;

public class LearnCategoryToSummariesClickListener implements View.OnClickListener {
    public final ActivityLearnCategory activity;

    public LearnCategoryToSummariesClickListener(ActivityLearnCategory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivitySummaries.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        activity.finish();
    }
}

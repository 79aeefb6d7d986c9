/*
 * Click handler that makes an on-screen back button behave like the system back key by calling
 * ActivityLearnCategory's onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityLearnCategory;

public class LearnCategoryBackClickListener implements View.OnClickListener {
    public final ActivityLearnCategory activity;

    public LearnCategoryBackClickListener(ActivityLearnCategory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

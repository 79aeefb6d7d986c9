/*
 * Click handler that makes an on-screen back button behave like the system back key by calling
 * ActivityFeedBack's onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityFeedBack;

public class FeedBackBackClickListener implements View.OnClickListener {
    public final ActivityFeedBack activity;

    public FeedBackBackClickListener(ActivityFeedBack activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Click handler that makes an on-screen back button behave like the system back key by calling
 * ActivityAgahi's onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityAgahi;

public class AgahiBackClickListener implements View.OnClickListener {
    public final ActivityAgahi activity;

    public AgahiBackClickListener(ActivityAgahi activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

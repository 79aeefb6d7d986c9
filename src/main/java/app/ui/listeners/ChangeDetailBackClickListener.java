/*
 * Click handler that makes an on-screen back button behave like the system back key by calling
 * ActivityChangeDetail's onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityChangeDetail;

public class ChangeDetailBackClickListener implements View.OnClickListener {
    public final ActivityChangeDetail activity;

    public ChangeDetailBackClickListener(ActivityChangeDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

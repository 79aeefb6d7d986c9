/*
 * Click handler that sends a tap on its view to the services activity's back handling, so it acts
 * like the system back key.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityServices;

public class ServicesBackListener implements View.OnClickListener {
    public final ActivityServices activity;

    public ServicesBackListener(ActivityServices activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}

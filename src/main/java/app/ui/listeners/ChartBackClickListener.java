/*
 * Click handler that makes an on-screen back button behave like the system back key by calling
 * ActivityChart's onBackPressed.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityChart;

public class ChartBackClickListener implements View.OnClickListener {
    public final ActivityChart activity;

    public ChartBackClickListener(ActivityChart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

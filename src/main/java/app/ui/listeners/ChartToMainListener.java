/*
 * Click handler that takes the user from the chart screen back to the main screen. It starts the
 * main activity, applies a right-to-left slide transition, and then finishes the chart activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityChart;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class ChartToMainListener implements View.OnClickListener {
    public final ActivityChart activity;

    public ChartToMainListener(ActivityChart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ActivityMain.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // Finishing removes the chart activity from the back stack, so pressing back on the main
        // screen does not reopen it.
        activity.finish();
    }
}

/*
 * Click handler that opens the services screen from the main screen. It uses the same start,
 * transition and finish order as the other navigation listeners.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivityServices;
import ir.miteTor.padidehsun.R;

public class MainToServicesListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainToServicesListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ActivityServices.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // Finishing the main activity drops it from the back stack, so pressing back from services
        // does not come back here.
        activity.finish();
    }
}

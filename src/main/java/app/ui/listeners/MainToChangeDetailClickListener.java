/*
 * Click handler that replaces the main screen with the change-detail activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityChangeDetail;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class MainToChangeDetailClickListener implements View.OnClickListener {
    private final ActivityMain activity;

    public MainToChangeDetailClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityChangeDetail.class));
        // The slide animation is set right after startActivity, and finishing removes main from
        // the back stack.
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        activity.finish();
    }
}

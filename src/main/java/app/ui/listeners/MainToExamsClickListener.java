/*
 * Starts ActivityExams from ActivityMain with the integer extra "pos" set to -2 and plays the
 * slide animations. It then finishes the main screen, so that screen is removed from the back
 * stack.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityExams;
import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.R;

public class MainToExamsClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainToExamsClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActivityExams.class);
        intent.putExtra("pos", -2);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        activity.finish();
    }
}

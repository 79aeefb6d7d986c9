/*
 * Switches from the main screen to the notes screen with a slide animation, then closes the main
 * activity.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;
import ir.miteTor.padidehsun.Activities.ActivityYaddasht;
import ir.miteTor.padidehsun.R;

public class MainToNoteClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainToNoteClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ActivityYaddasht.class));
        activity.overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // finish closes the main activity once the new one has been requested.
        activity.finish();
    }
}

/*
 * Click handler that finishes the main activity. It starts no other screen, so this screen closes
 * without a replacement.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;

public class MainFinishListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainFinishListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

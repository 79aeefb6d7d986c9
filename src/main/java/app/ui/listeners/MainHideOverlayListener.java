/*
 * Click handler that hides the main activity's exitDialog view. Setting it to GONE also removes
 * the view from layout, and nothing else changes.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityMain;

public class MainHideOverlayListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainHideOverlayListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.setVisibility(View.GONE);
    }
}

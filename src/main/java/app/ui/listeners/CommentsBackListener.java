/*
 * Click handler that sends a tap on its view to the comments activity's own back handling, so the
 * tap behaves like the system back key.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityComments;

public class CommentsBackListener implements View.OnClickListener {
    public final ActivityComments activity;

    public CommentsBackListener(ActivityComments activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

/*
 * Click handler that closes the comments screen by calling the activity's back handling, the same
 * as CommentsBackListener does.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityComments;

public class CommentsCloseListener implements View.OnClickListener {
    public final ActivityComments activity;

    public CommentsCloseListener(ActivityComments activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

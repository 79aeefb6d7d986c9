/*
 * Retry button for the comments screen's failure dialog: it hides the dialog, then uses
 * activity.isLoading to choose between reloading the comment list and resending the input's
 * current text.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityComments;

public class CommentsRetryClickListener implements View.OnClickListener {

    private final ActivityComments activity;

    @Override
    public void onClick(View view) {
        activity.dialogLayout.setVisibility(View.GONE);
        if (activity.isLoading) {
            activity.loadComments();
        } else {
            ActivityComments.sendComment(activity, activity.commentEditText.getText().toString());
        }
    }

    public CommentsRetryClickListener(ActivityComments activity) {
        this.activity = activity;
    }
}

package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityComments;

public class CommentsSubmitClickListener implements View.OnClickListener {
    private final ActivityComments activity;

    public CommentsSubmitClickListener(ActivityComments activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Sends the current text directly, without hiding the dialog or checking isLoading as
        // CommentsRetryClickListener does.
        ActivityComments.sendComment(activity,activity.commentEditText.getText().toString());
    }
}

package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityComments;

/**
 * Does nothing, but setting it still makes the view clickable, so clicks stop there.
 */
public class CommentsLoadingNoOpListener implements View.OnClickListener {
    public CommentsLoadingNoOpListener(ActivityComments activity) {
    }

    @Override
    public void onClick(View view) {

    }
}

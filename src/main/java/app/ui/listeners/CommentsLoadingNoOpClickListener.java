/*
 * Click handler whose onClick does nothing. The activity passed to the constructor is neither
 * stored nor used.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityComments;

public class CommentsLoadingNoOpClickListener implements View.OnClickListener {
    public CommentsLoadingNoOpClickListener(ActivityComments activity) {
    }

    @Override
    public void onClick(View view) {

    }
}

/*
 * Click handler that does nothing when clicked; its constructor takes the comments activity but
 * neither stores nor uses it.
 */
package app.ui.listeners;

import android.view.View;

import ir.miteTor.padidehsun.Activities.ActivityComments;

public class CommentsDialogNoOpClickListener implements View.OnClickListener {

    public CommentsDialogNoOpClickListener(final ActivityComments activity) {
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * A click listener that ignores clicks, and that neither stores nor uses the fragment passed to
 * it.
 */
package app.ui.screens;

import android.view.View;

public class ServiceCommentDialogNoOpClickListener implements View.OnClickListener{

    public ServiceCommentDialogNoOpClickListener(ServiceCommentFragment owner) {
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }
}

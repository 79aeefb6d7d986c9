package app.ui.screens;

import android.view.View;

/**
 * Consumes clicks on the loading overlay so they do not reach the views below; the owner argument
 * is ignored.
 */
public class ServiceCommentLoadingNoOpClickListener implements View.OnClickListener {

    public ServiceCommentLoadingNoOpClickListener(ServiceCommentFragment owner) {
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }
}

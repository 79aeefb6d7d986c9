package app.ui.screens;

import android.view.View;

/**
 * Exit button of the comment error dialog: leaves the comments the way the back key does.
 */
public class ServiceCommentExitClickListener implements View.OnClickListener {

    public final ServiceCommentFragment fragment;

    public ServiceCommentExitClickListener(ServiceCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The host's onBackPressed returns from the comments (page 4) to the service (page 3).
        fragment.getActivity().onBackPressed();
    }
}

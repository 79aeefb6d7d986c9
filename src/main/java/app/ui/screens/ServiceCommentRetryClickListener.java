/*
 * Hides the error dialog and repeats the step that failed. While the fragment's loading flag is
 * still true it reloads; otherwise it resends whatever text is in the comment field now.
 */
package app.ui.screens;

import android.view.View;

public class ServiceCommentRetryClickListener implements View.OnClickListener {

    public final ServiceCommentFragment fragment;

    public ServiceCommentRetryClickListener(ServiceCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialogLayout.setVisibility(View.GONE);

        if (fragment.loading) {
            fragment.loadComments();
        } else {
            ServiceCommentFragment.sendComment(fragment, fragment.commentInput.getText().toString());
        }
    }
}

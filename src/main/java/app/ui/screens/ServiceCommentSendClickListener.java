/*
 * Sends the comment field's current text through ServiceCommentFragment.sendComment when the send
 * button is tapped; the text is read at click time.
 */
package app.ui.screens;

import android.view.View;

public class ServiceCommentSendClickListener implements View.OnClickListener {

    public final ServiceCommentFragment fragment;

    public ServiceCommentSendClickListener(ServiceCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ServiceCommentFragment.sendComment(fragment, fragment.commentInput.getText().toString());
    }
}

package app.ui.screens;

import android.view.View;

/**
 * The dialog's cancel button: hides the dialog and keeps the note open for editing.
 */
public class NoteCancelClickListener implements View.OnClickListener {
    public final NoteFragment fragment;

    public NoteCancelClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialogLayout.setVisibility(View.GONE);
    }
}

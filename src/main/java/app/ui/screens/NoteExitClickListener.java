package app.ui.screens;

import android.view.View;

/**
 * The dialog's leave button: drops the unsaved text and goes back to the weekday list.
 */
public class NoteExitClickListener implements View.OnClickListener {
    public final NoteFragment fragment;

    public NoteExitClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        NoteFragment.navigator.navigate(0L);
    }
}

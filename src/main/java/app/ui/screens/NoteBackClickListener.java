/*
 * Forwards a click to NoteFragment.checkChanges and does nothing else.
 */
package app.ui.screens;

import android.view.View;

public class NoteBackClickListener implements View.OnClickListener {

    public final NoteFragment fragment;

    public NoteBackClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkChanges();
    }
}

/*
 * Keeps NoteFragment.currentText matching the note field, so that NoteFragment.checkChanges can
 * compare it with savedText and show the leave dialog only when the text differs.
 */
package app.ui.screens;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the note field's text into the fragment's currentText after every change.
 */
public class NoteTextWatcher implements TextWatcher {
    public final NoteFragment fragment;

    public NoteTextWatcher(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // NoteFragment attaches this watcher after loading savedText into the field, so that
        // initial load never passes through here.
        fragment.currentText = s.toString();
    }
}

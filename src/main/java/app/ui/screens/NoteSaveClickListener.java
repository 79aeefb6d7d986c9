/*
 * Saves the fragment's current note text in the local database under the static
 * NoteFragment.dayIndex, then records it as saved and shows a toast.
 */
package app.ui.screens;

import android.view.View;
import android.widget.Toast;

import app.database.AppDatabaseHelper;

import ir.miteTor.padidehsun.R;

public class NoteSaveClickListener implements View.OnClickListener {
    public final NoteFragment fragment;

    public NoteSaveClickListener(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppDatabaseHelper db = new AppDatabaseHelper(fragment.getContext(),
                Integer.valueOf(fragment.getString(R.string.dbVersion)));
        db.saveNote(NoteFragment.dayIndex, fragment.currentText);
        // After this, savedText equals the text just written.
        fragment.savedText = fragment.currentText;
        Toast.makeText(fragment.getContext(), "با موفقیت ذخیره شد", Toast.LENGTH_SHORT).show();
    }
}

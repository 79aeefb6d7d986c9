package app.ui.screens;

import android.view.View;

/**
 * Opens the note of Wednesday, day 4 of the week that starts on Saturday.
 */
public class NoteWednesdayClickListener implements View.OnClickListener {

    public NoteWednesdayClickListener(NoteDaysFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        NoteDaysFragment.navigator.onCategorySelected(1L, 4, 0, 0, null);
    }

}

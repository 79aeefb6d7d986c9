package app.ui.screens;

import android.view.View;

/**
 * Opens the note of Thursday, day 5 of the week that starts on Saturday.
 */
public class NoteThursdayClickListener implements View.OnClickListener {

    public NoteThursdayClickListener(NoteDaysFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        NoteDaysFragment.navigator.onCategorySelected(1L, 5, 0, 0, null);
    }

}

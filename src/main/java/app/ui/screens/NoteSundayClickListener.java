/*
 * Opens the note of Sunday, day 1 of the week that starts on Saturday; the constructor argument is
 * ignored.
 */
package app.ui.screens;

import android.view.View;

public class NoteSundayClickListener implements View.OnClickListener {

    public NoteSundayClickListener(NoteDaysFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        NoteDaysFragment.navigator.onCategorySelected(1L, 1, 0, 0, null);
    }
}

/*
 * Opens the note of Monday, day 2 of the week that starts on Saturday; the constructor argument is
 * ignored.
 */
package app.ui.screens;

import android.view.View;

public class NoteMondayClickListener implements View.OnClickListener {

    public NoteMondayClickListener(NoteDaysFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        NoteDaysFragment.navigator.onCategorySelected(1L, 2, 0, 0, null);
    }
}

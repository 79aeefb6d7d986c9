/*
 * Opens the note of Saturday, day 0 of the week that starts on Saturday; the constructor argument
 * is ignored.
 */
package app.ui.screens;

import android.view.View;

public class NoteSaturdayClickListener implements View.OnClickListener {

    public NoteSaturdayClickListener(NoteDaysFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        NoteDaysFragment.navigator.onCategorySelected(1L, 0, 0, 0, null);
    }
}

package app.ui.screens;

import android.view.View;

/**
 * Opens the note of Friday, day 6 of the week that starts on Saturday.
 */
public class NoteFridayClickListener implements View.OnClickListener {

    public NoteFridayClickListener(NoteDaysFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        NoteDaysFragment.navigator.onCategorySelected(1L, 6, 0, 0, null);
    }

}

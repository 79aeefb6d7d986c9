/*
 * Sends a click to NoteDaysFragment's shared navigator as a category selection with fixed
 * arguments, without keeping the given fragment.
 */
package app.ui.screens;

import android.view.View;

public class NoteTuesdayClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        NoteDaysFragment.navigator.onCategorySelected(1L, 3, 0, 0, null);
    }

    public NoteTuesdayClickListener(NoteDaysFragment fragment) {
    }
}

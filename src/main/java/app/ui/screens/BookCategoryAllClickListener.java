package app.ui.screens;

import android.view.View;

public class BookCategoryAllClickListener implements View.OnClickListener {

    public BookCategoryAllClickListener(BookCategoryFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        // Passes 0L with index 1, unlike the NoteDaysFragment listeners, which pass 1L.
        BookCategoryFragment.navigator.onCategorySelected(0L, 1, 0, 0, null);
    }
}

package app.ui.screens;

import android.view.View;

/**
 * Differs from MenuItem4 and MenuItem6 only in the second argument passed.
 */
public class MenuItem5ClickListener implements View.OnClickListener {

    public MenuItem5ClickListener(ServiceDetailFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        ServiceDetailFragment.navigator.onCategorySelected(1L, 5, 0, 0, null);
    }

}

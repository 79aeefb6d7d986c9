package app.ui.screens;

import android.view.View;

/**
 * Differs from MenuItem5 and MenuItem6 only in the second argument passed.
 */
public class MenuItem4ClickListener implements View.OnClickListener {

    public MenuItem4ClickListener(ServiceDetailFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        ServiceDetailFragment.navigator.onCategorySelected(1L, 4, 0, 0, null);
    }

}

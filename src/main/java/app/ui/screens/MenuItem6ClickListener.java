package app.ui.screens;

import android.view.View;

/**
 * Differs from MenuItem4 and MenuItem5 only in the second argument passed.
 */
public class MenuItem6ClickListener implements View.OnClickListener {

    public MenuItem6ClickListener(ServiceDetailFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        ServiceDetailFragment.navigator.onCategorySelected(1L, 6, 0, 0, null);
    }

}

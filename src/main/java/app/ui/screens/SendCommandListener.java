package app.ui.screens;

import android.view.View;

public class SendCommandListener implements View.OnClickListener {

    public SendCommandListener(DetailFragment detailFragment) {
    }

    @Override
    public void onClick(View v) {
        // The constructor argument is not kept; navigation goes through the static navigator.
        DetailFragment.navigator.onCategorySelected(-5L, 1, 0, 0, null);
    }
}

package app.ui.screens;

import android.view.View;

/**
 * The MainFragment argument is unused; a click always navigates with key 1.
 */
public class Option1ClickListener implements View.OnClickListener {
    public Option1ClickListener(MainFragment mainFragment) {
    }

    @Override
    public void onClick(View v) {
        MainFragment.navigator.navigate(1L);
    }
}

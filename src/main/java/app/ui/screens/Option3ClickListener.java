package app.ui.screens;

import android.view.View;

/**
 * The MainFragment argument is unused; a click always navigates with key 3.
 */
public class Option3ClickListener implements View.OnClickListener {
    public Option3ClickListener(MainFragment mainFragment) {
    }

    @Override
    public void onClick(View v) {
        MainFragment.navigator.navigate(3L);
    }
}

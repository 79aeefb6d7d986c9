package app.ui.screens;

import android.view.View;

/**
 * Each tap calls navigate(0L) on the static ForgetFragment.navigator.
 */
public class ForgetBackClickListener implements View.OnClickListener {

    public ForgetBackClickListener(ForgetFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        ForgetFragment.navigator.navigate(0L);
    }

}

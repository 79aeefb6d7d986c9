package app.ui.screens;

import android.view.View;

/**
 * Each tap calls navigate(0L) on the static ForgetFragment.messageStore.
 */
public class RefreshClickListener implements View.OnClickListener {

    public RefreshClickListener(ForgetFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        ForgetFragment.messageStore.navigate(0L);
    }

}

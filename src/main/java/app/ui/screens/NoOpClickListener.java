package app.ui.screens;

import android.view.View;

/**
 * Consumes the click without doing anything. The fragment argument is ignored.
 */
public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(ProfileEditFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Ignores its fragment argument and does nothing on each click.
 */
package app.ui.screens;

import android.view.View;

public class ProfileNoOpClickListener implements View.OnClickListener {

    public ProfileNoOpClickListener(ProfileEditFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}

package app.ui.screens;

import android.view.View;

/**
 * The ProfileEditFragment argument is unused; a click always navigates with key 1.
 */
public class ProfileChangePassClickListener implements View.OnClickListener {
    public ProfileChangePassClickListener(ProfileEditFragment profileEditFragment) {
    }

    @Override
    public void onClick(View v) {
        ProfileEditFragment.navigator.navigate(1L);
    }
}

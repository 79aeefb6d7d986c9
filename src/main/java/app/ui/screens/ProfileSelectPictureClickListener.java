package app.ui.screens;

import android.view.View;

/**
 * The ProfileEditFragment argument is unused; a click always navigates with key 3.
 */
public class ProfileSelectPictureClickListener implements View.OnClickListener {
    public ProfileSelectPictureClickListener(ProfileEditFragment profileEditFragment) {
    }

    @Override
    public void onClick(View v) {
        ProfileEditFragment.navigator.navigate(3L);
    }
}

package app.ui.screens;

import android.view.View;

/**
 * The fragment argument is ignored. Each tap calls navigate(5L) on the static navigator.
 */
public class ProfileDeletePictureClickListener implements View.OnClickListener {

        public ProfileDeletePictureClickListener(ProfileEditFragment fragment) {
        }

        @Override
        public void onClick(View v) {
            ProfileEditFragment.navigator.navigate(5L);
        }

}

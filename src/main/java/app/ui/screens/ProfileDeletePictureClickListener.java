package app.ui.screens;

import android.view.View;

/**
 * The fragment argument is ignored. Each tap calls navigate(5L) on the static api.
 */
public class ProfileDeletePictureClickListener implements View.OnClickListener {

        public ProfileDeletePictureClickListener(ProfileEditFragment fragment) {
        }

        @Override
        public void onClick(View v) {
            ProfileEditFragment.api.navigate(5L);
        }

}

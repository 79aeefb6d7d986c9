/*
 * Tells the profile edit fragment whether Picasso loaded the avatar, setting its imageLoaded flag
 * to true on success and false on error.
 */
package app.ui.screens;

import com.squareup.picasso.Callback;

public class ProfileAvatarLoadCallback implements Callback {

    public final ProfileEditFragment profileFragment;

    public ProfileAvatarLoadCallback(ProfileEditFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onError(Exception e) {
        profileFragment.imageLoaded = false;
    }

    @Override
    public void onSuccess() {
        profileFragment.imageLoaded = true;
    }
}

package app.ui.screens;

import android.view.View;

public class ProfileAvatarClickListener implements View.OnClickListener {
    public final ProfileEditFragment owner;

    public ProfileAvatarClickListener(ProfileEditFragment profileEditFragment) {
        owner = profileEditFragment;
    }

    /**
     * Navigates with key 2, then shows dialogLayout. deleteButton is visible only while
     * owner.imageLoaded is true.
     */
    @Override
    public void onClick(View v) {
        ProfileEditFragment.navigator.navigate(2L);
        if (!owner.imageLoaded)
            owner.deleteButton.setVisibility(View.GONE);
        else
            owner.deleteButton.setVisibility(View.VISIBLE);
        owner.dialogLayout.setVisibility(View.VISIBLE);
    }
}

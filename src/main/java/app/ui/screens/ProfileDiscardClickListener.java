package app.ui.screens;

import android.view.View;

public class ProfileDiscardClickListener implements View.OnClickListener {
    public final ProfileEditFragment fragment;

    public ProfileDiscardClickListener(ProfileEditFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // Navigation happens first, then the fragment hides its dialog.
        ProfileEditFragment.navigator.navigate(4L);
        fragment.hideDialog();
    }
}

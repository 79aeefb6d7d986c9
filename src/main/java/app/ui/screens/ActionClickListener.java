package app.ui.screens;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public ActionClickListener(MainFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // Navigation happens first, then the fragment reloads its content.
        MainFragment.navigator.navigate(4L);
        fragment.loadContent();
    }
}

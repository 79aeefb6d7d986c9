package app.ui.screens;

import android.view.View;

public class SubmitCodeBackClickListener implements View.OnClickListener {

    public SubmitCodeBackClickListener(SubmitCodeFragment submitCodeFragment) {
    }

    @Override
    public void onClick(View v) {
        // The constructor argument is not kept; navigation goes through the static navigator.
        SubmitCodeFragment.navigator.navigate(1L);
    }
}

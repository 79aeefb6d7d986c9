package app.ui.screens;

import android.view.View;

public class ActionClickListener2 implements View.OnClickListener {

    public ActionClickListener2(SubmitCodeFragment submitCodeFragment) {
    }

    @Override
    public void onClick(View v) {
        // The constructor argument is not kept; navigation goes through the static navigator.
        SubmitCodeFragment.navigator.navigate(1L);
    }
}

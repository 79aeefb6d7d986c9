/*
 * Back-button click handler that calls navigate(0L) on the static navigator shared by all
 * InputPhoneFragment instances; the fragment passed to its constructor is not stored.
 */
package app.ui.screens;

import android.view.View;

public class InputPhoneBackClickListener implements View.OnClickListener {
    public InputPhoneBackClickListener(InputPhoneFragment fragment) {
    }

    @Override
    public void onClick(View v) {
        InputPhoneFragment.navigator.navigate(0L);
    }
}

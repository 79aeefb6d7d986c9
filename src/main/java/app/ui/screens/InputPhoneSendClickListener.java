/*
 * Handles the send tap on the phone-entry screen. If the phone field has text, it calls
 * registerPhone on the owning fragment; if the field is empty, it sets an error on the field.
 */
package app.ui.screens;

import android.view.View;

public class InputPhoneSendClickListener implements View.OnClickListener {

    public final InputPhoneFragment fragment;

    @Override
    public void onClick(View v) {
        if (!(fragment.phoneInput.getText().toString().isEmpty()))
            fragment.registerPhone();
        else if (fragment.phoneInput.getText().toString().isEmpty())
            fragment.phoneInput.setError("شماره همراه را وارد کنید");
    }

    public InputPhoneSendClickListener(InputPhoneFragment fragment) {
        this.fragment = fragment;
    }
}

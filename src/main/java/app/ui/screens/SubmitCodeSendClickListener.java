/*
 * Handles the send tap on the code-entry screen. If the code field has text, it calls submitCode
 * on the fragment; if the field is empty, it sets an error on the field.
 */
package app.ui.screens;

import android.view.View;

public class SubmitCodeSendClickListener implements View.OnClickListener {

    public final SubmitCodeFragment fragment;

    @Override
    public void onClick(View v) {
        if (!(fragment.codeInput.getText().toString().isEmpty()))
            fragment.submitCode();
        else if (fragment.codeInput.getText().toString().isEmpty())
            fragment.codeInput.setError("کد ارسالی را وارد کنید");
    }

    public SubmitCodeSendClickListener(SubmitCodeFragment fragment) {
        this.fragment = fragment;
    }
}

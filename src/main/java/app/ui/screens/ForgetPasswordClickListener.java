/*
 * Checks the phone number typed into ForgetFragment. When it is 11 characters starting with "09",
 * posts it to forget.php and lets ForgetCallback handle the reply; otherwise sets an error on the
 * field.
 */
package app.ui.screens;

import android.view.View;

import app.database.HttpRequest;
import app.models.RequestParams;
import common.util.AppUtils;
import ir.miteTor.padidehsun.R;

public class ForgetPasswordClickListener implements View.OnClickListener {
    public final ForgetFragment fragment;

    public ForgetPasswordClickListener(ForgetFragment forgetFragment) {
        this.fragment = forgetFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.phoneField.getText().toString().isEmpty()) {
            this.fragment.phoneField.setError("شماره همراه خود را وارد نمایید");
        } else if (this.fragment.phoneField.getText().toString().length() == 11 && this.fragment.phoneField.getText().toString().substring(0, 2).equals("09")) {

            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.submitButton.setVisibility(View.INVISIBLE);
            HttpRequest httpRequest = new HttpRequest(fragment.getString(R.string.serverAddress) + "forget.php");
            RequestParams requestParams = new RequestParams();
            AppUtils.addPair("phone", this.fragment.phoneField.getText().toString(), requestParams.pairs);
            httpRequest.requestBody = requestParams;
            httpRequest.send(new ForgetCallback(fragment));
        } else {
            this.fragment.phoneField.setError("شماره همراه اشتباه وارد شده است");
        }
    }
}

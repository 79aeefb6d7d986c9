/*
 * Validates ActivityRegister's registration form and, if every check passes, sends it to
 * register.php under the configured server address. All checks run on each click, so every invalid
 * field shows its own error at once instead of stopping at the first. When the form is valid, the
 * register button is swapped for a progress bar and RegisterSubmitCallback receives the reply.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.util.Pair;
import android.view.View;

import app.database.HttpRequest;
import app.models.RequestParams;
import common.util.AppUtils;
import ir.miteTor.padidehsun.Activities.ActivityRegister;
import ir.miteTor.padidehsun.R;

public class RegisterSubmitClickListener implements View.OnClickListener {
    public final ActivityRegister activity;

    public RegisterSubmitClickListener(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean valid = true;
        if (AppUtils.textEquals(activity.nameField, "")) {
            activity.nameField.setError("لطفا این فیلد را پر کنید");
            valid = false;
        }
        if (AppUtils.textEquals(activity.phoneField, "")) {
            activity.phoneField.setError("لطفا این فیلد را پر کنید");
            valid = false;
        } else if (activity.phoneField.getText().toString().length() != 11
                || !activity.phoneField.getText().toString().substring(0, 2).equals("09")) {
            activity.phoneField.setError("شماره همراه وارد شده اشتباه است");
            valid = false;
        }
        if (AppUtils.textEquals(activity.codeField, "")) {
            activity.codeField.setError("لطفا این فیلد را پر کنید");
            valid = false;
        } else if (activity.codeField.getText().toString().length() < 10) {
            activity.codeField.setError("کد بازاریابی حداقل 10 رقمی است");
            valid = false;
        }
        if (valid) {
            activity.registerButton.setVisibility(View.INVISIBLE);
            activity.progressBar.setVisibility(View.VISIBLE);
            HttpRequest request = new HttpRequest(activity.getString(R.string.serverAddress) + "register.php");
            RequestParams params = new RequestParams();
            AppUtils.addPair("phone", activity.phoneField.getText().toString(), params.pairs);
            String name = activity.nameField.getText().toString();
            params.pairs.add(new Pair("name", name));
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.sharedPreference), ActivityRegister.MODE_PRIVATE);
            // moaref is filled from the phone saved in shared preferences, or "-1" if none is
            // saved, not from the phone typed into the form.
            String referrerPhone = sharedPreferences.getString(activity.getString(R.string.phone), "-1");
            AppUtils.addPair("moaref", referrerPhone, params.pairs);
            AppUtils.addPair("codemarket", activity.codeField.getText().toString(), params.pairs);
            // The address has no check and is sent as typed, even when it is empty.
            AppUtils.addPair("address", activity.addressField.getText().toString(), params.pairs);
            request.requestBody = params;
            request.send(new RegisterSubmitCallback(activity));
        }
    }
}

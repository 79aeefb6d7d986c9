/*
 * Checks the profile-change form and, when every check passes, posts the name, address, job id,
 * new password and stored credentials to the reg2.php endpoint on the server. All checks run even
 * after one fails, so every problem is marked at once. The selected spinner position is mapped
 * back to a job through fragment.items, which LoginChangeJobLoader fills. The reply goes to
 * LoginChangeResponseHandler, which restores the send button.
 */
package app.ui.screens;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import app.database.HttpRequest;

import common.util.AppUtils;

import app.models.RequestParams;

import ir.miteTor.padidehsun.R;

public class LoginChangeSendClickListener implements View.OnClickListener {

    public final LoginChangeFragment fragment;

    public LoginChangeSendClickListener(LoginChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        boolean isOk = true;
        if(AppUtils.textEquals(fragment.nameInput, ""))  {
            fragment.nameInput.setError("نام را وارد کنید");
            isOk = false;
        }
        // An empty new password gets the missing-password error. The confirmation is compared only
        // when the new password is non-empty.
        if(AppUtils.textEquals(fragment.newPassInput, "")) {
            fragment.newPassInput.setError("رمز عبور را وارد کنید");
            isOk = false;
        }
        else if(!fragment.confirmPassInput.getText().toString()
                .equals(fragment.newPassInput.getText().toString())) {
            fragment.confirmPassInput.setError("تکرار رمز عبور با رمز عبور مطابقت ندارد");
            isOk = false;
        }
        // Runs after the mismatch check, so an empty confirmation against a non-empty password
        // first gets the mismatch error, which this message then replaces.
        if(AppUtils.textEquals(fragment.confirmPassInput, ""))   {
            fragment.confirmPassInput.setError("تکرار رمز عبور را وارد کنید");
            isOk = false;
        }
        // Position 0 is the prompt entry added by LoginChangeJobLoader.
        if(fragment.jobSpinner.getSelectedItemPosition() == 0) {
            Toast.makeText(fragment.getContext(), "لطفا شغل یا مهارت خود را انتخاب کنید",
                    Toast.LENGTH_SHORT).show();
            isOk = false;
        }
        if(isOk) {
            // Subtracting one undoes the prompt offset, e.g. spinner position 3 picks
            // fragment.items index 2.
            String newJobId = String.valueOf(fragment.items.get(fragment.jobSpinner.getSelectedItemPosition() - 1).id);
            String newAddress = fragment.addressInput.getText().toString();
            String newName = fragment.nameInput.getText().toString();
            String newPassword = fragment.newPassInput.getText().toString();
            Context context = fragment.getContext();
            if(context != null) {
                // The button is hidden and progress is shown before sending.
                // LoginChangeResponseHandler.onResponse restores both.
                fragment.sendButton.setVisibility(View.INVISIBLE);
                fragment.progressBar.setVisibility(View.VISIBLE);
                HttpRequest httpRequest = new HttpRequest(fragment.getString(R.string.serverAddress) + "reg2.php");
                RequestParams requestParams = new RequestParams();
                // phone and sec come from the shared preference file and default to "-1" when
                // absent, so the request is still built without them.
                SharedPreferences sharedPreferences = AppUtils.getPreferences(fragment.getContext(),
                        R.string.sharedPreference, Context.MODE_PRIVATE);
                String phoneValue = sharedPreferences.getString(fragment.getString(R.string.phone), "-1");
                requestParams.pairs.add(new Pair<>("phone", phoneValue));
                String secValue = AppUtils.getPreferences(fragment.getContext(), R.string.sharedPreference,
                        Context.MODE_PRIVATE).getString(fragment.getString(R.string.sec), "-1");
                AppUtils.addPair("sec", secValue, requestParams.pairs);
                AppUtils.addPair("address", newAddress, requestParams.pairs);
                AppUtils.addPair("name", newName, requestParams.pairs);
                AppUtils.addPair("job", newJobId, requestParams.pairs);
                AppUtils.addPair("password", newPassword, requestParams.pairs);
                int sdkVersion = Build.VERSION.SDK_INT;
                // On API 23 to 28 without READ_PHONE_STATE, nothing is sent from this click. Only
                // fragment.requestPermissions is called, with request code 2000.
                if(sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.Q &&
                        fragment.getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                                PackageManager.PERMISSION_GRANTED) {
                    fragment.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2000);
                } else {
                    TelephonyManager tm = (TelephonyManager) context.
                            getSystemService(Context.TELEPHONY_SERVICE);
                    String deviceId;
                    // From API 29 the Settings.Secure Android ID is sent under the IMEI key. Below
                    // that, the TelephonyManager device id is sent, which on API 23 to 28 is
                    // reached only once READ_PHONE_STATE is granted.
                    if (sdkVersion >= Build.VERSION_CODES.Q) {
                        deviceId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                    } else {
                        deviceId = tm.getDeviceId();
                    }
                    Log.v("server_splash", String.valueOf(deviceId));
                    AppUtils.addPair("IMEI", deviceId, requestParams.pairs);
                    // The body is attached only in this branch, just before sending, after IMEI
                    // has been added as the last pair.
                    httpRequest.requestBody = requestParams;
                    Log.v("sdfsdfasdf", newJobId);
                    httpRequest.send(new LoginChangeResponseHandler(fragment, newName,
                            newAddress, newJobId));
                }
            }
        }
    }
}

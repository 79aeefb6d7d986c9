/*
 * Sends the resend request to reg1.php once the SubmitCodeFragment countdown has run out. The
 * request carries a device identifier and the stored phone number, and the reply goes to
 * SubmitCodeResendCallback, which restarts the countdown. A tap while remainingSeconds is 1 or
 * more does nothing.
 */
package app.ui.screens;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import app.models.RequestParams;
import app.database.HttpRequest;
import ir.miteTor.padidehsun.R;

public class SubmitCodeResendClickListener implements View.OnClickListener {
    public final SubmitCodeFragment fragment;

    public SubmitCodeResendClickListener(SubmitCodeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Only a remainingSeconds of 0 or less lets the request through; with 5 seconds left, the
        // tap is ignored.
        if (fragment.remainingSeconds < 1) {
            Context context = fragment.getContext();
            // A missing phone preference falls back to "0" here, unlike the "-1" used by the other
            // requests in these screens.
            String phone = context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE).getString(fragment.getString(R.string.phone), "0");
            HttpRequest request = new HttpRequest(fragment.getString(R.string.serverAddress) + "reg1.php");
            RequestParams params = new RequestParams();

            // On API 23 to 28, phone-state access must be granted at runtime before
            // getDeviceId. If it is missing, the permission is requested with code 2000 and this
            // click sends nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    fragment.getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2000);
                return;
            }
            // From API 29 on, the ANDROID_ID setting is sent under the IMEI key. Below that, the
            // telephony device id is read, and the permission check above guards that read on API
            // 23 to 28.
            String IMEI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    : ((TelephonyManager) fragment.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            Log.v("server_splash",String.valueOf(IMEI));
            params.pairs.add(new Pair<>("IMEI", IMEI));
            params.pairs.add(new Pair<>("phone", phone));
            request.requestBody = params;
            request.send(new SubmitCodeResendCallback(fragment));
        }
    }
}

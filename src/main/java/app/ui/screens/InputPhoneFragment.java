/*
 * Phone-number registration screen: registerPhone sends a device ID and the typed phone number to
 * reg1.php and acts on the "result" field of the JSON reply. On "done" it writes the request time
 * (seconds since midnight), login state 2 and the phone number to the app's shared preferences,
 * and SubmitCodeFragment reads these for its resend countdown and its own request. On API 23 to 28
 * the device ID needs READ_PHONE_STATE, so a missing permission sends control through
 * requestPermissions and onRequestPermissionsResult before registerPhone runs again. Every view
 * change made from the network callbacks is posted with runOnUiThread.
 */
package app.ui.screens;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.interfaces.Navigator;
import app.interfaces.ResponseCallback;
import app.database.HttpRequest;
import app.models.RequestParams;
import common.util.AppUtils;
import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class InputPhoneFragment extends Fragment {
    /**
     * The four view fields are null until onCreateView assigns them, and registerPhone and its
     * reply handlers use them without checks, so they need a created view.
     */
    public TextViewGhasem nextButton;
    public ProgressBar progressBar;
    public EditText phoneInput;
    public TextViewGhasem backButton;
    /**
     * Static, so it must be assigned before a click reaches registerPhone or InputPhoneBackClickListener, or
     * they throw a NullPointerException.
     */
    public static Navigator navigator;


    /**
     * The framework recreates fragments through this no-argument constructor, so any state must
     * come from fields or arguments set afterwards.
     */
    public InputPhoneFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_input_phone, container, false);
        backButton = view.findViewById(R.id.FInputPhone_back);
        progressBar = view.findViewById(R.id.FInputPhone_progress);
        nextButton = view.findViewById(R.id.FInputPhone_btn);
        phoneInput = view.findViewById(R.id.FInputPhone_phone);


        // Each listener receives this fragment so it can reach the fragment's views and methods
        // from the click.
        backButton.setOnClickListener(new InputPhoneBackClickListener(this));
        nextButton.setOnClickListener(new InputPhoneSendClickListener(this));

        return view;
    }

    /**
     * Hiding the button also stops it taking taps, so a second request can't start until the reply
     * handler or a permission denial makes it visible again.
     */
    public final void registerPhone() {
        progressBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        // The endpoint is the serverAddress string resource with "reg1.php" appended, so that
        // resource must end with a path separator.
        final HttpRequest httpRequest = new HttpRequest(getString(R.string.serverAddress) + "reg1.php");

        final RequestParams requestParams = new RequestParams();
        // Without READ_PHONE_STATE on API 23 to 28, request it with code 2000 and stop here.
        // onRequestPermissionsResult calls this method again once granted, and the progress bar
        // stays visible meanwhile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String[] permission = {Manifest.permission.READ_PHONE_STATE};
            this.requestPermissions(permission, 2000);
            return;
        }
        String deviceId;
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // From API 29 the ID is Settings.Secure.ANDROID_ID. Below that it comes from
        // TelephonyManager.getDeviceId, which the permission check above guards on API 23 to 28,
        // while older versions grant permissions at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            deviceId = telephonyManager.getDeviceId();
        }
        Log.v("server_splash", String.valueOf(deviceId));
        // The ID goes in under the key "IMEI" whichever of the two sources supplied it, followed
        // by the typed number under "phone".
        AppUtils.addPair("IMEI", deviceId, requestParams.pairs);
        AppUtils.addPair("phone", phoneInput.getText().toString(), requestParams.pairs);
        // The body must be set before send, which posts these pairs.
        httpRequest.requestBody = requestParams;

        httpRequest.send(new ResponseCallback() {
            @Override
            public void onResponse(final String response) {
                // A reply that arrives after the user has left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The progress bar and button are restored first, whatever the reply turns out to
                // be.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                });
                // result is used only for the last log line, which is reached only after a JSON
                // failure or a null reply, since every other branch returns.
                String result = response;
                if (response != null){
                    try {
                        Log.v("server_splash", response);
                        JSONObject jObject = new JSONObject(response);
                        // getString throws JSONException when "result" is missing, and that lands
                        // in the catch below like malformed JSON.
                        if (jObject.getString("result").equals("done")) {
                            Context context = InputPhoneFragment.this.getContext();
                            SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            // store the request time as seconds since midnight
                            Calendar cal = Calendar.getInstance();
                            // Worked example: at 13:05:09 the format gives "130509", so 13*3600 =
                            // 46800, plus 5*60 = 300, plus 9, gives 47109.
                            String time = new SimpleDateFormat("HHmmss").format(cal.getTime());
                            long seconds = Long.parseLong(time.substring(0, 2)) * 60 * 60;
                            seconds += Long.parseLong(time.substring(2, 4)) * 60;
                            seconds += Long.parseLong(time.substring(4, 6));
                            // SubmitCodeFragment subtracts this stored value from its own clock
                            // reading to work out how much of its 120-second resend wait is left.
                            editor.putLong(InputPhoneFragment.this.getString(R.string.time), seconds);
                            // commit writes synchronously and returns only when done; the same
                            // editor is reused, so each commit saves the edits so far.
                            editor.commit();
                            // Login state 2 marks the phone as registered; SubmitCodeFragment
                            // writes 3 after a correct code.
                            editor.putInt(InputPhoneFragment.this.getString(R.string.loginState), 2);
                            editor.commit();
                            // The phone number is kept because SubmitCodeFragment sends it back
                            // together with the code.
                            editor.putString(InputPhoneFragment.this.getString(R.string.phone), phoneInput.getText().toString());
                            editor.commit();
                            // Navigation with id 2 is posted to the UI thread only after all three
                            // values are committed.
                            getActivity().runOnUiThread(new LoginNavigateRunnable(navigator, 2L));
                            return;
                        }
                        // "exist" gets its own toast and leaves the stored preferences untouched.
                        if (jObject.getString("result").equals("exist")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), "با این شماره قبلا ثبت نام شده است", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        // Any other "result" value falls through to the same failure toast used by
                        // the catch, null and onError paths.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InputPhoneFragment.this.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                            }
                        });
                        Log.v("server_splash", "error");
                        return;
                    } catch (JSONException e) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InputPhoneFragment.this.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                else{
                    // A null reply is logged as "result null" so the final log line still prints
                    // something.
                    result = "result null";
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InputPhoneFragment.this.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                Log.v("server_splash", result);
            }

            @Override
            public void onError(Exception exception) {
                // Errors arriving after the fragment has detached are ignored, like late replies.
                if (getActivity() == null) {
                    return;
                }
                Log.v("server_splash", exception.toString());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(InputPhoneFragment.this.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2000, the one registerPhone uses, is handled. An empty grantResults
        // array, which the platform passes when the request is cancelled, is treated as a denial.
        switch (requestCode) {
            case 2000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    registerPhone();
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "برای ارتباط با سرور نیاز به تایید مجوز است", Toast.LENGTH_LONG).show();
                }
        }
    }


}

/*
 * Code-verification screen that follows phone registration: submitCode sends the device ID, the
 * phone number stored in shared preferences and the typed code to submitCode.php. On "done" it
 * stores login state 3 and a "sec" value, saves the returned job list and navigates on. A resend
 * countdown of up to 120 seconds is computed from the time that InputPhoneFragment stored in
 * seconds since midnight, so reopening the screen resumes the wait instead of restarting it. The
 * timer belongs to the view: onCreateView starts it and onDestroyView cancels it.
 */
package app.ui.screens;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.interfaces.Navigator;
import app.interfaces.ResponseCallback;
import app.database.AppDatabaseHelper;
import app.database.HttpRequest;
import app.models.RequestParams;
import common.util.AppUtils;
import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitCodeFragment extends Fragment {
    public TextViewGhasem nextButton;
    public ProgressBar progressBar;
    public EditText codeInput;
    public TextViewGhasem backButton;
    /**
     * Shows the remaining wait as mm:ss while the countdown runs and a fixed label once it ends or
     * when no wait is left.
     */
    public TextView resendText;
    public static Navigator navigator;
    /**
     * Counts whole seconds left: startCountdown sets it, each tick lowers it by one, and it is 0
     * when no countdown runs.
     */
    public long remainingSeconds = 0;
    /** The running resend countdown, cancelled with the view; a new view starts its own. */
    public CountDownTimer countDownTimer;

    /**
     * The full resend wait, in seconds.
     */
    private static final long TIME_COUNT_DOWN = 120;
    /**
     * Tick interval for the timer, in milliseconds.
     */
    private static final long ONE_SEC = 1000;



    public SubmitCodeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_submit_code, container, false);
        resendText = view.findViewById(R.id.FSubmintCode_sendAgain);
        backButton = view.findViewById(R.id.FSubmintCode_back);
        progressBar = view.findViewById(R.id.FSubmintCode_progress);
        nextButton = view.findViewById(R.id.FSubmintCode_btn);
        codeInput = view.findViewById(R.id.FSubmintCode_phone);


        backButton.setOnClickListener(new SubmitCodeBackClickListener(this));
        nextButton.setOnClickListener(new SubmitCodeSendClickListener(this));
        // The resend label gets its own listener, which receives this fragment.
        resendText.setOnClickListener(new SubmitCodeResendClickListener(this));


        long now = currentTimeSeconds();
        Context context = getContext();
        SharedPreferences sharedPref = context.getSharedPreferences(
                context.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Worked example: stored 47109 and now 47159 give 120 - (47159 - 47109) = 70 seconds left.
        // More than 120 seconds elapsed, or a stored 0 read after 00:02:00, gives a value of 0 or
        // less, so the label appears at once.
        startCountdown(TIME_COUNT_DOWN - (now - sharedPref.getLong(getString(R.string.time), 0)));
        return view;
    }

    /**
     * Uses the same permission gate and device-ID choice as InputPhoneFragment.registerPhone, with
     * request code 2000 retried from onRequestPermissionsResult.
     */
    public final void submitCode() {

        progressBar.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        final HttpRequest httpRequest = new HttpRequest(getString(R.string.serverAddress) + "submitCode.php");

        final RequestParams requestParams = new RequestParams();
        String deviceId;
        // Without READ_PHONE_STATE on API 23 to 28, request it with code 2000 and return.
        // onRequestPermissionsResult retries this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String[] permission={Manifest.permission.READ_PHONE_STATE};
            this.requestPermissions(permission,2000);
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }else {
            deviceId = telephonyManager.getDeviceId();
        }
        Log.v("server_splash", String.valueOf(deviceId));

        // The ID is added straight to the pair list as an android.util.Pair under "IMEI".
        requestParams.pairs.add(new Pair<>("IMEI", deviceId));
        // The phone number comes from the shared preferences written after registration, or "" if
        // none is stored.
        AppUtils.addPair("phone", AppUtils.getPreferences(getContext(),R.string.sharedPreference, Context.MODE_PRIVATE).
                getString(getString(R.string.phone),""), requestParams.pairs);
        AppUtils.addPair("subcode", codeInput.getText().toString(), requestParams.pairs);
        httpRequest.requestBody = requestParams;

        httpRequest.send(new ResponseCallback() {
            @Override
            public void onResponse(final String response) {
                // A reply that arrives after the user has left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                });
                String result = response;
                if (response != null){
                    try {
                        Log.v("server_splash", response);
                        JSONObject jObject = new JSONObject(response);
                        // The preferences are committed before the job fields are read. If "jobs",
                        // "num-jobs" or "sec" is missing, the JSONException leaves login state 3
                        // and the reset time already saved.
                        if (jObject.getString("result").equals("done")) {
                            Context context = getContext();
                            SharedPreferences sharedPref = context.getSharedPreferences(
                                    context.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor;
                            editor = sharedPref.edit();
                            editor.putInt(getString(R.string.loginState), 3);
                            editor.commit();
                            // Resetting the stored time to 0 means a later onCreateView computes
                            // 120 minus the current seconds, which is negative after 00:02:00, so
                            // no countdown is resumed.
                            editor.putLong(getString(R.string.time), 0);
                            editor.commit();
                            JSONArray jobs= jObject.getJSONArray("jobs");
                            int numOfJobs=jObject.getInt("num-jobs");
                            // The database version comes from a string resource parsed as an
                            // integer; the jobs array and its count are passed to replaceJobs.
                            new AppDatabaseHelper(getContext(),Integer.valueOf(getString(R.string.dbVersion))).
                                    replaceJobs(jobs,numOfJobs);
                            editor.putString(getString(R.string.sec), jObject.getString("sec"));
                            editor.commit();
                            // Navigation with id 3 is posted to the UI thread after all of the
                            // above succeed.
                            getActivity().runOnUiThread(new LoginNavigateRunnable(navigator, 3L));
                            return;
                        }
                        // A "nomatch" result shows its own toast and keeps the user on this screen
                        // to try again.
                        if (jObject.getString("result").equals("nomatch")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), "کد وارد شده اشتباه است", Toast.LENGTH_SHORT).show();
                                }
                            });
                            Log.v("server_splash", "wrong");
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                            }
                        });
                        Log.v("server_splash", "error");
                        return;
                    } catch (JSONException e) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                else{
                    result = "result null";
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Reached only after a JSON failure or a null reply, since every other branch
                // returns.
                Log.v("server_splash", result);
            }

            @Override
            public void onError(Exception exception) {
                if (getActivity() == null) {
                    return;
                }
                Log.v("server_splash", exception.toString());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    /**
     * For sec of 0 or less, no timer is made and the label appears at once. Otherwise a
     * CountDownTimer runs for sec*1000 ms and ticks every ONE_SEC, and countDownTimer keeps it so
     * onDestroyView can cancel it.
     */
    public final void startCountdown(long sec){
        remainingSeconds=sec;
        Log.v("asdfasdfasdf",TIME_COUNT_DOWN + " - " + currentTimeSeconds() + " - " +
                (AppUtils.getPreferences(getContext(),R.string.sharedPreference, Context.MODE_PRIVATE).
                        getLong(getString(R.string.time), 0)));
        Log.v("asdfasdfasdf",remainingSeconds + "");
        if (remainingSeconds > 0) {
            countDownTimer = new CountDownTimer(remainingSeconds * 1000, ONE_SEC) {


                public void onTick(long millisUntilFinished) {
                    Log.v("dfgsdfbfdgdfgbfdg", "counter: " + millisUntilFinished);
                    // The label is built from this counter, not from millisUntilFinished.
                    remainingSeconds--;
                    Log.v("dfgsdfbfdgdfgbfdg", "time: " + remainingSeconds + "");
                    // Worked example: at 69 seconds, mint is 1 and the remainder is 9, so the
                    // label reads "01:09". The fixed leading "0" works because mint never exceeds
                    // 2 for waits of up to 120 seconds.
                    int mint = (int) (remainingSeconds / 60);
                    Log.v("dfgsdfbfdgdfgbfdg", "min: " + mint + ":" + (remainingSeconds - (mint * 60)));
                    if ((remainingSeconds - (mint * 60)) < 10) {
                        resendText.setText("0" + mint + ":0" + (remainingSeconds - (mint * 60)));
                    } else {
                        resendText.setText("0" + mint + ":" + (remainingSeconds - (mint * 60)));
                    }
                }

                public void onFinish() {
                    // With no context (the fragment already gone), the reset and label update are
                    // skipped.
                    if (getContext() != null) {
                        Context context = getContext();
                        SharedPreferences sharedPref = context.getSharedPreferences(
                                context.getString(R.string.sharedPreference), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // Clearing the stored time once the wait ends means reopening the screen
                        // shows the resend label instead of a countdown.
                        editor.putLong(getString(R.string.time), 0);
                        editor.commit();
                        SubmitCodeFragment.this.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resendText.setText("ارسال مجدد کد");
                            }
                        });
                    }
                }
            }.start();
        }else{
            remainingSeconds = 0;
            resendText.setText("ارسال مجدد کد");

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops ticks from writing to the destroyed view's label; the field stays null
        // when startCountdown made no timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Same handling as in InputPhoneFragment: a grant retries submitCode, and a denial or
        // empty result restores the button and shows a toast.
        switch (requestCode){
            case 2000:
                if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    submitCode();
                }
                else{
                    progressBar.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "برای ارتباط با سرور نیاز به تایید مجوز است", Toast.LENGTH_LONG).show();
                }
        }
    }

    // seconds elapsed since midnight, from the local clock
    public final long currentTimeSeconds(){
        // Worked example: 00:02:00 formats as "000200" and gives 0 + 2*60 + 0 = 120. The range is
        // 0 to 86399, and the value drops back to 0 at midnight.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
        String time = dateFormat.format(cal.getTime());
        long seconds = Long.parseLong(time.substring(0,2)) * 60 * 60 ;
        seconds += Long.parseLong(time.substring(2,4)) * 60 ;
        seconds += Long.parseLong(time.substring(4,6));
        return seconds;
    }

}

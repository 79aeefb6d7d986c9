/*
 * Shows the login form, sends the device identifier, phone and password to the server's login
 * endpoint, and acts on the JSON reply. onCreateView binds the views and gives each link a
 * listener object that receives this fragment. attemptLogin swaps the button for a spinner and may
 * first ask for the phone-state permission; onRequestPermissionsResult then runs it again or gives
 * up. On a "done" reply the login state, the returned sec value and the phone are saved to shared
 * preferences, and the splash activity replaces this one. Any other reply or error restores the
 * button and shows a toast.
 */
package app.ui.screens;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.interfaces.Navigator;
import app.interfaces.ResponseCallback;
import app.models.RequestParams;
import app.database.HttpRequest;
import common.util.AppUtils;

import ir.miteTor.padidehsun.Activities.ActivitySplash;
import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {

    public TextViewGhasem registerLink;
    public TextView forgotLink;
    public EditText usernameInput;
    public EditText passwordInput;
    public TextViewGhasem loginButton;
    public ProgressBar progressBar;

    /**
     * Static, so every instance shares it. The register link's listener calls it directly, so it
     * must hold a navigator before that link is tapped.
     */
    public static Navigator navigator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View fragmentView = inflater.inflate(R.layout.fragment_login, container, false);

        registerLink = fragmentView.findViewById(R.id.FLogin_register);
        forgotLink = fragmentView.findViewById(R.id.FLogin_forget);
        loginButton = fragmentView.findViewById(R.id.FLogin_btn);
        passwordInput = fragmentView.findViewById(R.id.FLogin_pass);
        usernameInput = fragmentView.findViewById(R.id.FLogin_username);
        progressBar = fragmentView.findViewById(R.id.FLogin_progress);

        // Each listener receives this fragment so it can reach its public views and methods.
        registerLink.setOnClickListener(new LoginRegisterClickListener(this));

        forgotLink.setOnClickListener(new LoginForgetClickListener(this));

        loginButton.setOnClickListener(new LoginSubmitClickListener(this));

        return fragmentView;
    }

    /**
     * Called from a submit tap and called again by onRequestPermissionsResult after a grant. The
     * button stays hidden until a reply, an error or a permission result brings it back.
     */
    public final void attemptLogin() {
        progressBar.setVisibility(View.VISIBLE);
        loginButton.setVisibility(View.INVISIBLE);

        // The endpoint is the serverAddress string resource with login1.php appended.
        HttpRequest request = new HttpRequest(getString(R.string.serverAddress) + "login1.php");
        RequestParams params = new RequestParams();

        // From API 23 the phone-state permission is granted at runtime; from API 29 only
        // ANDROID_ID is read, which needs none. Without it the login is put off, and
        // onRequestPermissionsResult calls this method again from the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 2000 is the value onRequestPermissionsResult matches on. The
                // spinner stays up while the system dialog is shown.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 2000);
                return;
            }
        }

        // From API 29 the value sent as IMEI is ANDROID_ID. Below that it comes from getDeviceId,
        // which the permission check above covers from API 23.
        TelephonyManager tManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            imei = tManager.getDeviceId();
        }

        Log.v("server_splash", String.valueOf(imei));
        // The pairs are added in order: IMEI, then phone taken from the username field, then
        // password.
        AppUtils.addPair("IMEI", imei, params.pairs);
        AppUtils.addPair("phone", usernameInput.getText().toString(), params.pairs);
        AppUtils.addPair("password", passwordInput.getText().toString(), params.pairs);

        request.requestBody = params;
        // Every view and toast change inside the callback is wrapped in runOnUiThread, so it works
        // whichever thread HttpRequest calls back on.
        request.send(new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                // A reply that arrives after the user has left the screen is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The button is restored before the reply is parsed, so this happens for done,
                // wrong, deactive, malformed and null replies alike.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setVisibility(View.VISIBLE);


                    }
                });
                if (result != null) {
                    try {
                        Log.v("server_splash", result);
                        JSONObject jsonObject = new JSONObject(result);
                        // The reply must be a JSON object with a string field "result". If that
                        // field is missing, a JSONException is thrown and the generic error toast
                        // is shown.
                        if (jsonObject.getString("result").equals("done")) {
                            SharedPreferences.Editor editor = getContext().getSharedPreferences(getContext().getString(R.string.sharedPreference), Context.MODE_PRIVATE).edit();
                            // Each put is committed separately and synchronously. If "sec" is
                            // missing, getString throws after the login state is already stored,
                            // and the catch shows the error toast.
                            editor.putInt(LoginFragment.this.getString(R.string.loginState), -2);
                            editor.commit();
                            editor.putString(LoginFragment.this.getString(R.string.sec), jsonObject.getString("sec"));
                            editor.commit();

                            editor.putString(LoginFragment.this.getString(R.string.phone), usernameInput.getText().toString());
                            editor.commit();

                            // Starting the splash activity and finishing the host removes this
                            // screen. The return skips the closing log line.
                            getActivity().startActivity(new Intent(getActivity(), ActivitySplash.class));
                            getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            getActivity().finish();
                            return;
                        } else if (jsonObject.getString("result").equals("wrong")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), "نام کاربری یا رمز عبور اشتباه است", Toast.LENGTH_SHORT).show();

                                }
                            });
                            // result is overwritten only so the closing log line gets a short
                            // status word instead of the raw JSON.
                            result = "wrong";
                        } else if (jsonObject.getString("result").equals("deactive")) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), "حساب کاربری شما غیرفعال شده است", Toast.LENGTH_SHORT).show();

                                }
                            });
                            result = "deactive";
                        } else {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();

                                }
                            });
                            result = "error";
                        }

                    } catch (JSONException e) {
                        // On a parse failure, result keeps the raw reply text for the closing log
                        // line.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();

                        }
                    });
                    // For a null reply the generic toast is shown and a placeholder string is set,
                    // so the log call below gets a non-null message.
                    result = "result null";

                }
                Log.v("server_splash", result);

            }

            @Override
            public void onError(Exception ex) {
                // The error is logged before the attachment check, so it is recorded even when the
                // screen has already gone.
                Log.v("server_splash", ex.toString());
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                        loginButton.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_SHORT).show();

                    }
                });


            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 2000 from attemptLogin is handled. An empty grantResults array, which a
        // cancelled request produces, counts as a denial.
        if (requestCode == 2000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // attemptLogin starts over: the permission check now passes and the request is
                // sent.
                attemptLogin();
            } else {
                // On denial, the button hidden by attemptLogin comes back and the spinner is
                // hidden.
                progressBar.setVisibility(View.INVISIBLE);
                loginButton.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), "برای ارتباط با سرور نیاز به تایید مجوز است", Toast.LENGTH_LONG).show();
            }
        }
    }
}

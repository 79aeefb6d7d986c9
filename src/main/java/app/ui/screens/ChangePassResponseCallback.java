package app.ui.screens;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.interfaces.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply from changePass.php. "done" shows success and navigates with 0, and "wrong"
 * marks the old password field. Any other result, a null body, a parse error or a failure shows a
 * generic error toast. Every outcome shows the send button again.
 */
public class ChangePassResponseCallback implements ResponseCallback {
    public final ChangePassFragment fragment;

    public ChangePassResponseCallback(ChangePassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String responseString) {
        // A reply that arrives after the user has left the screen is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        // Restores the button and hides progress first, for every onResponse outcome including a
        // null body, so the form can be sent again.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.sendButton.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.INVISIBLE);
            }
        });
        if(responseString != null) {
            try {
                Log.v("sdfsdfasdf", responseString);
                JSONObject response = new JSONObject(responseString);
                // A missing "result" key throws JSONException, which is handled below with the
                // generic toast.
                if (response.getString("result").equals("done")) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fragment.getContext(), "رمز عبور با موفقیت تغییر داده شد.", Toast.LENGTH_LONG).show();
                            ChangePassFragment.navigator.navigate(0L);
                        }
                    });
                } else if (response.getString("result").equals("wrong")) {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.oldPassEdit.setError("پسورد وارد شده اشتباه است");
                        }
                    });
                } else {
                    fragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.v("sdfsdfasdf", e.toString());
                fragment.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onError(Exception e) {
        Log.v("sdfsdfasdf", e.toString());
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.sendButton.setVisibility(View.VISIBLE);
                fragment.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
            }
        });
    }
}

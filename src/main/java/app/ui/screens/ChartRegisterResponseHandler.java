/*
 * Turns the reply to a chart registration into one of three toasts. "done" gives success, "exist"
 * says the user is already registered, and any other value, a null or unparsable reply, or a
 * reported exception gives the retry message. ChartRegisterLongClickListener makes one handler per
 * long press and passes the fragment whose loading bar it hid. Each branch posts the same two view
 * changes, so the screen's state after a reply does not depend on which branch ran.
 */
package app.ui.screens;

import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.interfaces.ResponseCallback;

/**
 * Handles the chart registration response. Every branch runs on the UI thread, hides the loading
 * bar and shows the register button again, so the user can always retry.
 */
public class ChartRegisterResponseHandler implements ResponseCallback {
    /**
     * Read at every callback for its activity, loading bar and register button.
     */
    public final ChartDetailFragment fragment;

    public ChartRegisterResponseHandler(ChartDetailFragment chartDetailFragment) {
        this.fragment = chartDetailFragment;
    }

    @Override
    public void onResponse(String result) {
        // A reply that arrives after the user has left the screen is dropped.
        if (fragment.getActivity() == null) {
            return;
        }
        // A null result gets the same generic error toast as a parse failure.
        if (result != null) {
            try {
                JSONObject registerReply = new JSONObject(result);
                // getString throws JSONException when the "result" key is missing, which lands in
                // the catch below.
                if (registerReply.getString("result").equals("done")) {

                    // runOnUiThread runs the block at once when already on the UI thread and
                    // otherwise queues it, so view changes never happen on another thread.
                    fragment.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // This is the reverse of the setup in ChartRegisterLongClickListener,
                            // which hid the button and showed the bar.
                            fragment.loadingBar.setVisibility(View.GONE);
                            fragment.registerButton.setVisibility(View.VISIBLE);
                            // 1 is Toast.LENGTH_LONG.
                            Toast.makeText(fragment.getContext(), "ثبت نام با موفقیت انجام شد", 1).show();
                        }
                    });
                } else if (registerReply.getString("result").equals("exist")) {

                    fragment.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            fragment.loadingBar.setVisibility(View.GONE);
                            fragment.registerButton.setVisibility(View.VISIBLE);
                            Toast.makeText(fragment.getContext(), "شما قبلا ثبت نام کرده اید", 1).show();
                        }
                    });
                } else {

                    // For example, a result of "error" ends here with the generic retry toast.
                    fragment.getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            fragment.loadingBar.setVisibility(View.GONE);
                            fragment.registerButton.setVisibility(View.VISIBLE);
                            Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", 1).show();
                        }
                    });
                }
            } catch (JSONException e) {

                // The restore and toast are posted before the stack trace is printed. Printing
                // does not wait for the posted block.
                fragment.getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        fragment.loadingBar.setVisibility(View.GONE);
                        fragment.registerButton.setVisibility(View.VISIBLE);
                        Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", 1).show();
                    }
                });
                e.printStackTrace();
            }
        } else {

            // A null result never reaches the JSON parser and gets the same restore and toast as a
            // parse failure.
            fragment.getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    fragment.loadingBar.setVisibility(View.GONE);
                    fragment.registerButton.setVisibility(View.VISIBLE);
                    Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", 1).show();
                }
            });
        }
    }

    @Override
    public void onError(Exception e) {
        // The same detached-screen check as in onResponse. Without it, getActivity() would return
        // null in the call below.
        if (fragment.getActivity() == null) {
            return;
        }

        // An exception from the request ends the same way as a failed parse, so the user can
        // long-press again.
        fragment.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                fragment.loadingBar.setVisibility(View.GONE);
                fragment.registerButton.setVisibility(View.VISIBLE);
                Toast.makeText(fragment.getContext(), "خطایی پیش آمده لطفا مجددا تلاش نمایید", 1).show();
            }
        });
    }
}

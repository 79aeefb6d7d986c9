/*
 * Asks the server for the user's request status when the screen opens, and later sends the typed
 * details in a second request. Both request bodies carry the sec and phone values stored in the
 * app's shared preferences. While a request is pending, the input and send button are hidden or
 * disabled and the progress bar is shown. The callbacks are given this activity so they can update
 * these public views once a reply arrives.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.database.HttpRequest;

import app.ui.listeners.RequestSubmitCallback;
import app.ui.listeners.RequestStatusCallback;

import common.util.AppUtils;

import app.models.RequestParams;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

/**
 * Request screen. A status request starts on open, and RequestStatusCallback receives the reply.
 */
public class ActivityRequest extends AppCompatActivity {
    public TextView stateText;
    public ImageView backButton;
    public EditText infoField;
    public ProgressBar progressBar;
    public TextViewGhasem sendButton;

    public ActivityRequest() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        stateText = findViewById(R.id.ARequest_state);
        backButton = findViewById(R.id.ARequest_back);
        infoField = findViewById(R.id.ARequest_info);
        progressBar = findViewById(R.id.ARequest_progress);
        sendButton = findViewById(R.id.ARequest_send);

        backButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The input stays hidden until the status reply arrives; sendButton is INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        infoField.setVisibility(View.GONE);
        sendButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The script name is appended directly to the serverAddress resource, with no separator
        // added.
        HttpRequest request = new HttpRequest(getString(R.string.serverAddress) + "badran_check.php");
        RequestParams requestBody = new RequestParams();

        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);

        // Missing preferences default to "1" for sec and "-1" for phone, so the request is still
        // sent before the values are stored.
        String savedSec = prefs.getString(getString(R.string.sec), "1");
        requestBody.pairs.add(new Pair<String, String>("sec", savedSec));
        AppUtils.addPair("phone", prefs.getString(getString(R.string.phone), "-1"), requestBody.pairs);
        request.requestBody = requestBody;
        request.send(new RequestStatusCallback(this));

        sendButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows an error. The isEnabled check makes repeat taps do
                // nothing while a submission is pending, because the field is disabled just before
                // sending.
                if (AppUtils.textEquals(infoField, "")) {
                    infoField.setError("\u0644\u0637\u0641\u0627 \u062a\u0648\u0636\u06cc\u062d\u0627\u062a \u0631\u0627 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f");
                } else if (infoField.isEnabled()) {
                    // The text is read before the field is disabled, so the submitted value is
                    // what was on screen at the tap.
                    String typedInfo = infoField.getText().toString();
                    infoField.setEnabled(false);

                    sendButton.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);

                    HttpRequest regRequest = new HttpRequest(getString(R.string.serverAddress) + "badran_reg.php");
                    RequestParams regParams = new RequestParams();
                    // Preferences are read again at tap time, so the values sent are the current
                    // ones rather than those read in onCreate.
                    SharedPreferences regPrefs = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
                    regParams.pairs.add(new Pair<String, String>("sec", regPrefs.getString(getString(R.string.sec), "1")));
                    AppUtils.addPair("phone", regPrefs.getString(getString(R.string.phone), "-1"), regParams.pairs);

                    AppUtils.addPair("info", typedInfo, regParams.pairs);

                    regRequest.requestBody = regParams;
                    regRequest.send(new RequestSubmitCallback(ActivityRequest.this));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always returns to the main activity and finishes, whatever the request state.
        startActivity(new Intent(ActivityRequest.this, ActivityMain.class));
        overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        finish();
    }
}

/*
 * Lets the user add a description to a crash report and posts it to an error endpoint. MyApp's
 * uncaught-exception handler starts this activity with the error, Brand, Model and SDK extras. The
 * send button reads those extras back from the intent, adds the typed text and the app version,
 * and hands the reply to ErrorReportCallback.
 */
package ir.miteTor.padidehsun;

import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ErrorReportCallback;
import app.database.HttpRequest;
import app.models.RequestParams;

public class ActivityError extends AppCompatActivity
{
    public EditText infoInput;
    public TextView sendButton;
    public ProgressBar loadingBar;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        infoInput = findViewById(R.id.AError_info);

        loadingBar = findViewById(R.id.AError_loading);



        sendButton = findViewById(R.id.AError_send);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The send button is hidden and the progress bar shown before the request goes
                // out, so the button cannot be tapped again while it stays hidden.
                sendButton.setVisibility(View.INVISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                HttpRequest httpRequest = new HttpRequest("http://errors.example/bot/error.php");
                RequestParams requestParams = new RequestParams();
                // The app version is sent twice: inside app-name and as its own field.
                requestParams.pairs.add(new Pair<String, String>("app-name", getPackageName() + "  app-version:" + getString(R.string.appVersion)));
                requestParams.pairs.add(new Pair<String, String>("info", infoInput.getText().toString()));
                requestParams.pairs.add(new Pair<String, String>("app-version", getString(R.string.appVersion)));
                // An extra missing from the intent comes back as null from getStringExtra and is
                // added as a null value.
                requestParams.pairs.add(new Pair<String, String>("error", getIntent().getStringExtra("error")));
                requestParams.pairs.add(new Pair<String, String>("brand", getIntent().getStringExtra("Brand")));
                requestParams.pairs.add(new Pair<String, String>("model", getIntent().getStringExtra("Model")));
                requestParams.pairs.add(new Pair<String, String>("sdk", getIntent().getStringExtra("SDK")));

                httpRequest.requestBody = requestParams;

                // The typed text and the intent extras are also written to the verbose log.
                Log.v("asddfsdf", "[info]: " + infoInput.getText().toString());
                Log.v("asddfsdf", "[Brand]: " + getIntent().getStringExtra("Brand"));
                Log.v("asddfsdf", "[Model]: " + getIntent().getStringExtra("Model"));
                Log.v("asddfsdf", "[SDK]: " + getIntent().getStringExtra("SDK"));
                Log.v("asddfsdf", "[error]: " + getIntent().getStringExtra("error"));
                httpRequest.send(new ErrorReportCallback(ActivityError.this));

            }
        });
    }
}

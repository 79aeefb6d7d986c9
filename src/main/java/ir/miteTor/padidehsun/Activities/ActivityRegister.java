/*
 * Shows a registration form with name, phone, code and address fields, a progress bar and a submit
 * button. The views are public fields so that RegisterSubmitClickListener and
 * RegisterBackClickListener, which are given this activity, can reach them. Back starts the main
 * activity and finishes this one.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.RegisterBackClickListener;
import app.ui.listeners.RegisterSubmitClickListener;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

public class ActivityRegister extends AppCompatActivity {
    public EditText nameField;
    public EditText phoneField;
    public EditText codeField;
    public EditText addressField;
    public TextViewGhasem registerButton;
    public ProgressBar progressBar;

    public ActivityRegister() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        nameField = findViewById(R.id.ARegister_name);
        phoneField = findViewById(R.id.ARegister_phone);
        codeField = findViewById(R.id.ARegister_codeBazaryabi);
        addressField = findViewById(R.id.ARegister_address);

        progressBar = findViewById(R.id.ARegister_progress);

        registerButton = findViewById(R.id.ARegister_register);

        // The back view is not stored in a field; only its listener needs it.
        findViewById(R.id.ARegister_back).setOnClickListener(new RegisterBackClickListener(this));
        registerButton.setOnClickListener(new RegisterSubmitClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Starts the main activity explicitly instead of popping the stack, then finishes, using
        // the same slide animation as the other screens.
        startActivity(new Intent(ActivityRegister.this, ActivityMain.class));
        overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        finish();
    }

}

/*
 * Shows a feedback form with a message field, a send button and a progress bar. Click handling is
 * handed to listener objects that receive this activity, and they reach the views through its
 * public fields. Both the back key and the on-screen back view are meant to leave for
 * ActivityMain.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.FeedBackBackClickListener;
import app.ui.listeners.FeedBackSubmitClickListener;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

public class ActivityFeedBack extends AppCompatActivity  {
    public EditText messageText;
    public TextViewGhasem sendButton;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        messageText = findViewById(R.id.AFeedBack_text);
        progressBar = findViewById(R.id.AFeedBack_loading);
        sendButton = findViewById(R.id.AFeedBack_send);
        findViewById(R.id.AFeedBack_back).setOnClickListener(new FeedBackBackClickListener(this));
        sendButton.setOnClickListener(new FeedBackSubmitClickListener(ActivityFeedBack.this));
    }

    @Override
    public void onBackPressed() {
        // As in the exams screen, back opens ActivityMain with the slide animation and finish
        // closes this form.
        Intent intent = new Intent(this,ActivityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_center,R.anim.translate_center_to_left);
        finish();
    }

}

/*
 * Shows a learning category screen with a chart entry, a summaries entry and a back button. Each
 * click is handed to a listener object built with this activity, so the navigation for those
 * clicks lives in the listeners. A system back press opens the main screen with a slide transition
 * and finishes this one instead of popping the back stack.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.LearnCategoryBackClickListener;
import app.ui.listeners.LearnCategoryToSummariesClickListener;
import app.ui.listeners.LearnCategoryToChartClickListener;

import ir.miteTor.padidehsun.R;

public class ActivityLearnCategory extends AppCompatActivity {

    public ImageView backButton;

    public LinearLayout chartLayout, summariesLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_category);
        // The views are looked up only after setContentView; before that, findViewById returns
        // null and the listener setup below would fail.
        backButton = findViewById(R.id.ALearnCategory_back);
        chartLayout = findViewById(R.id.ALearnCategory_chart);
        summariesLayout = findViewById(R.id.ALearnCategory_summaries);

        backButton.setOnClickListener(new LearnCategoryBackClickListener(ActivityLearnCategory.this));

        summariesLayout.setOnClickListener(new LearnCategoryToSummariesClickListener(ActivityLearnCategory.this));

        chartLayout.setOnClickListener(new LearnCategoryToChartClickListener(ActivityLearnCategory.this));
    }

    @Override
    public void onBackPressed() {
        // returning to main activity
        Intent mainActivity = new Intent(ActivityLearnCategory.this, ActivityMain.class);
        startActivity(mainActivity);
        overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
        // Finishing after startActivity keeps this screen off the back stack, so a back press on
        // the main screen does not return here.
        finish();
    }

}

/*
 * Switches the result screen to the advice tab. When that tab is not already selected, it clears
 * the harms tab, selects advice, and fills bodyText with the info text looked up by a fixed prefix
 * joined with moodName. A tap on the tab that is already selected does nothing.
 */
package app.ui.screens;

import android.view.View;

import ir.miteTor.padidehsun.R;

import app.database.AppDatabaseHelper;

public class ExamResultAdviceTabClickListener implements View.OnClickListener {

    public final ExamResultFragment fragment;

    public ExamResultAdviceTabClickListener(ExamResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.adviceText.isSelected()) {
            fragment.harmsText.setSelected(false);
            fragment.adviceText.setSelected(true);
            fragment.bodyText.setText(new AppDatabaseHelper(fragment.getContext(), Integer.valueOf(fragment.getString(R.string.dbVersion))).getInfoText("توصیه " + fragment.moodName));
        }
    }
}

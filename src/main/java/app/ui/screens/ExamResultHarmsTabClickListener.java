/*
 * Switches the result screen to the harms tab. When that tab is not already selected, it clears
 * the advice tab, selects harms, and fills bodyText with the info text looked up by a fixed prefix
 * joined with moodName. A tap on the tab that is already selected does nothing.
 */
package app.ui.screens;

import android.view.View;

import ir.miteTor.padidehsun.R;

import app.database.AppDatabaseHelper;

public class ExamResultHarmsTabClickListener implements View.OnClickListener {

    public final ExamResultFragment fragment;

    public ExamResultHarmsTabClickListener(ExamResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.harmsText.isSelected()) {
            fragment.adviceText.setSelected(false);
            fragment.harmsText.setSelected(true);
            fragment.bodyText.setText(new AppDatabaseHelper(fragment.getContext(), Integer.valueOf(fragment.getString(R.string.dbVersion))).getInfoText("مضرات " + fragment.moodName));
        }
    }
}

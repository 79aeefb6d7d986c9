package app.ui.screens;

import android.view.View;

/**
 * The start button of the exam introduction. It asks for page 1, the first question; the activity
 * shows a toast instead when there are no questions.
 */
public class ExamInfoStartClickListener implements View.OnClickListener {
    public final ExamInfoFragment fragment;

    public ExamInfoStartClickListener(ExamInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ExamInfoFragment.navigator.navigate(1L);
    }
}

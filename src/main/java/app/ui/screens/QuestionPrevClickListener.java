package app.ui.screens;

import android.view.View;

/**
 * Previous on a question. The chosen answer is kept on the question, then the activity steps back
 * as its back key does: to the question before, or from the first question to the introduction.
 */
public class QuestionPrevClickListener implements View.OnClickListener {
    public final ExamQuestionFragment fragment;

    public QuestionPrevClickListener(ExamQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ExamQuestionFragment.examInfo.selectedAnswer = fragment.adapter.selectedPosition;
        fragment.getActivity().onBackPressed();
    }
}

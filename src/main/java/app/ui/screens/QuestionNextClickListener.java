package app.ui.screens;

import android.view.View;

import app.models.ExamInfo;

/**
 * Next on a question. The chosen answer is kept on the question, then the next question opens, or
 * the result page after the last one. The activity also saves the answer on the question before
 * the position it is given.
 */
public class QuestionNextClickListener implements View.OnClickListener {
    public final ExamQuestionFragment fragment;

    public QuestionNextClickListener(ExamQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ExamInfo info = ExamQuestionFragment.examInfo;
        info.selectedAnswer = fragment.adapter.selectedPosition;
        // Page 1 is a question and page 2 the result.
        long page = (ExamQuestionFragment.currentIndex == ExamQuestionFragment.questionCount - 1) ? 2L : 1L;
        ExamQuestionFragment.navigator.onPageSelected(page, ExamQuestionFragment.currentIndex + 1, info);
    }
}

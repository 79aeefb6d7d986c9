/*
 * Shows a single exam question using static fields that must be set before the view is created.
 * The header shows the 1-based position out of questionCount. The two buttons get labels that
 * depend on whether this is the first or last question. The question's answers are listed
 * vertically through AnswerAdapter. Next and previous taps are handled by separate listener
 * classes that receive this fragment.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.AnswerAdapter;
import app.interfaces.Navigator;
import app.models.ExamInfo;
import ir.miteTor.padidehsun.R;

public class ExamQuestionFragment extends Fragment {

    /**
     * The static fields are shared by all instances and read in onCreateView. A null examInfo
     * throws at the first access of its text.
     */
    public static Navigator navigator;
    public static int questionCount;
    /**
     * Zero-based, ranging from 0 to questionCount-1.
     */
    public static int currentIndex;
    public static ExamInfo examInfo;
    public RecyclerView questionList;
    public AnswerAdapter adapter;
    public TextView currentNumText, maxNumText, questionText,nextButton,previousButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam_question, container, false);
        currentNumText = rootView.findViewById(R.id.FExamQuestion_currentNum);
        questionList = rootView.findViewById(R.id.FExamQuestion_rv);
        maxNumText = rootView.findViewById(R.id.FExamQuestion_maxNum);
        questionText = rootView.findViewById(R.id.FExamQuestion_questionText);
        nextButton = rootView.findViewById(R.id.FExamQuestion_next);
        previousButton = rootView.findViewById(R.id.FExamQuestion_previous);


        // For example, currentIndex 0 with questionCount 5 shows "1" and "5".
        currentNumText.setText(String.valueOf(currentIndex+1));
        maxNumText.setText(String.valueOf(questionCount));
        // With questionCount 5, index 4 gets the last-question label and indices 0 to 3 get the
        // other one.
        nextButton.setText((currentIndex == questionCount-1)? "مشاهده نتیجه": "سوال بعد");
        // Only index 0 gets the first label.
        previousButton.setText((currentIndex == 0)? "بازگشت": "سوال قبل");
        questionText.setText(examInfo.text);

        // The adapter gets the question's answers together with examInfo.selectedAnswer.
        adapter = new AnswerAdapter(examInfo.answers,examInfo.selectedAnswer);

        questionList.setAdapter(adapter);
        questionList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        // Each listener gets this fragment so it can act on its state.
        nextButton.setOnClickListener(new QuestionNextClickListener(this));
        previousButton.setOnClickListener(new QuestionPrevClickListener(this));

        return rootView;
    }
}

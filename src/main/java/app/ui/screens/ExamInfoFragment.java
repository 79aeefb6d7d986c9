package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.interfaces.Navigator;
import ir.miteTor.padidehsun.R;

/**
 * First page of the temperament test (ActivityExam state 0): an introduction and a start button.
 * The static navigator must be set before the button is tapped.
 */
public class ExamInfoFragment extends Fragment {
    public static Navigator navigator;
    public TextView startButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_info, container, false);
        startButton = view.findViewById(R.id.FExamInfo_start);
        startButton.setOnClickListener(new ExamInfoStartClickListener(this));
        return view;
    }
}

package app.ui.screens;

import android.view.View;

public class ExamResultProductsClickListener implements View.OnClickListener {

    public final ExamResultFragment fragment;

    public ExamResultProductsClickListener(ExamResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Passes 3L with the fragment's mood, hair type and skin type indexes and emptyProductList,
        // read at click time.
        ExamResultFragment.navigator.onCategorySelected(3L, fragment.moodIndex, fragment.hairTypeIndex, fragment.skinTypeIndex, fragment.emptyProductList);
    }
}

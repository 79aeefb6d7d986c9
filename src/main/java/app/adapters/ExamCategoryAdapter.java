/*
 * Lists exams by name and hands each tap to ExamCategoryClickListener. That listener needs the
 * hosting Activity to open the next screen and finish this one.
 */
package app.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.models.Exam;
import common.util.AppUtils;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ExamCategoryAdapter extends RecyclerView.Adapter<ExamCategoryAdapter.ExamCategoryViewHolder> {
    public ArrayList<Exam> categories;
    /**
     * The click listener uses this as the Context for the database helper, the intents and the
     * toast, and as the screen it finishes.
     */
    public Activity activity;

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public ExamCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExamCategoryViewHolder(AppUtils.inflate(parent, R.layout.item_rv_exam_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ExamCategoryViewHolder holder, int position) {
        holder.nameText.setText(categories.get(position).name);
        // The position is captured at bind time, and the listener reads the Exam at that index
        // when clicked.
        holder.itemView.setOnClickListener(new ExamCategoryClickListener(this, position));
    }

    public class ExamCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ExamCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // The same view id as the book category rows, here looked up in item_rv_exam_category.
            nameText = itemView.findViewById(R.id.iteMRvExamCategory_name);
        }
    }

    public ExamCategoryAdapter(ArrayList<Exam> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }
}

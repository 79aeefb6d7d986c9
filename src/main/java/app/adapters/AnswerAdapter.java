/*
 * Shows a list of answer choices with at most one row marked selected. selectedPosition holds that
 * row's index, and AnswerClickListener changes it and asks for a full rebind.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.models.Question;
import common.util.AppUtils;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
    public ArrayList<Question> answers;
    /**
     * -1 matches no adapter position, so no row starts selected unless the constructor passes a
     * real index.
     */
    public int selectedPosition = -1;


    public AnswerAdapter(ArrayList<Question> answerList, int selectedPosition) {
        this.answers = answerList;
        this.selectedPosition = selectedPosition;

    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnswerViewHolder(AppUtils.inflate(parent, R.layout.item_rv_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder holder, int position) {
        // Both branches are needed because holders are recycled. A row bound earlier as selected
        // would otherwise keep that state at its new position.
        if (position == selectedPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.answerText.setText(answers.get(position).text);

        // The listener keeps the position from this bind and is replaced each time the row is
        // rebound.
        holder.itemView.setOnClickListener(new AnswerClickListener(this, position));
    }

    public class AnswerViewHolder extends RecyclerView.ViewHolder {
        public TextView answerText;

        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);
            answerText = itemView.findViewById(R.id.itemRvAnswer_text);
        }
    }
}

/*
 * Read-only list of comments. Each row shows the comment's text, date and author name straight
 * from the Comment fields, and rows have no click handling.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.models.Comment;
import common.util.AppUtils;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * The constructor stores this reference as given, so later changes to the list show only after
     * the adapter is notified.
     */
    public ArrayList<Comment> comments;

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(AppUtils.inflate(parent, R.layout.item_rv_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, final int position) {
        // Every bind sets all three fields, so a recycled row keeps no text from its previous
        // comment.
        holder.textView.setText(comments.get(position).text);
        // The date is shown as stored; no formatting happens here.
        holder.dateText.setText(comments.get(position).date);
        holder.nameText.setText(comments.get(position).name);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView dateText;
        public TextView nameText;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.itemRvComments_date);
            nameText = itemView.findViewById(R.id.itemRvComments_name);
            textView = itemView.findViewById(R.id.itemRvComments_text);
        }
    }

    public CommentAdapter(ArrayList<Comment> comments) {
        this.comments = comments;
    }
}

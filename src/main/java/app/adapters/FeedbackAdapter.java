/*
 * Shows a list of FeedbackItem rows, each with a name and an image fetched from imageUrl through
 * Picasso. Rows are inflated from item_rv_feedback and filled in onBindViewHolder. Each bind gives
 * the row a FeedbackClickListener built from this adapter and the row position. listener is stored
 * for outside use and is not called in this class.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.Navigator;
import app.models.FeedbackItem;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import common.util.AppUtils;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {

    public ArrayList<FeedbackItem> items;
    public Navigator listener;

    public FeedbackAdapter(ArrayList<FeedbackItem> items, Navigator listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new FeedbackViewHolder(AppUtils.inflate(parent, R.layout.item_rv_feedback, parent, false));
    }

    @Override
    public void onBindViewHolder(FeedbackViewHolder holder, final int position) {
        holder.name.setText(items.get(position).name);

        try {
            // Picasso shows the placeholder until the download finishes. NO_CACHE skips the memory
            // cache lookup and NO_STORE keeps the result out of it, so every bind fetches the
            // image again.
            final RequestCreator request = Picasso.get().load(items.get(position).imageUrl);
            request.placeholder(R.drawable.test);
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(holder.image, null);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }

        holder.itemView.setOnClickListener(new FeedbackClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemRvFeedBack_image);
            name = itemView.findViewById(R.id.itemRvFeedBack_name);
        }
    }
}

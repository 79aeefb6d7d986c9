/*
 * Shows summaries in one row layout with a tag, a title and a Picasso-loaded image. A tap goes
 * through SummaryClickListener, which passes the summary's id to the Navigator host's navigate.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.Navigator;
import app.models.Summary;
import common.util.AppUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class SummaryAdapter extends RecyclerView.Adapter<SummaryAdapter.SummaryViewHolder> {
    public ArrayList<Summary> summaries;
    /**
     * The click listener reads this at tap time to navigate.
     */
    public Navigator host;

    @Override
    public int getItemCount() {
        return summaries.size();
    }

    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SummaryViewHolder(AppUtils.inflate(parent, R.layout.item_rv_summary, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryViewHolder holder, int position) {
        // Both texts are set before the image request, so they are filled whatever happens to the
        // load.
        holder.tagText.setText(summaries.get(position).tag);
        holder.nameText.setText(summaries.get(position).title);
        // An OutOfMemoryError from the request is caught and ignored, leaving the row without its
        // image.
        try {
            // The placeholder shows until loading ends. NO_CACHE and NO_STORE keep this image out
            // of the memory cache, so it is loaded again on each bind.
            RequestCreator request = Picasso.get().load(summaries.get(position).imageUrl);
            request.placeholder(R.drawable.test);
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(holder.imageView, null);
        } catch (OutOfMemoryError e) {
        }
        // A new listener per bind, holding the current position.
        holder.itemView.setOnClickListener(new SummaryClickListener(this, position));
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        public TextView tagText;
        public TextView nameText;
        /**
         * A plain ImageView, unlike the square view used in product rows.
         */
        public ImageView imageView;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.itemRvSummary_name);
            tagText = itemView.findViewById(R.id.itemRvSummary_tag);
            imageView = itemView.findViewById(R.id.itemRvSummary_image);
        }
    }

    public SummaryAdapter(Navigator host, ArrayList<Summary> summaries) {
        this.host = host;
        this.summaries = summaries;
    }

}

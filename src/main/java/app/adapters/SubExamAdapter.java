/*
 * Shows Article items as a grid or a linear list, each row with a name and an image from picUrl
 * loaded through Picasso. A tap on a row hands the adapter and position to SubExamClickListener,
 * which reports the item's category and id to listener.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.Navigator;
import app.models.Article;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import common.util.AppUtils;
import ir.miteTor.padidehsun.CustomViews.SquareImageViewWidth;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class SubExamAdapter extends RecyclerView.Adapter<SubExamAdapter.SubExamViewHolder> {

    public ArrayList<Article> items;
    public Navigator listener;
    /**
     * Read only in onCreateViewHolder, so changing it later affects only holders created
     * afterwards; viewType is ignored.
     */
    public boolean grid;

    public SubExamAdapter(ArrayList<Article> items, Navigator listener, boolean grid) {
        this.items = items;
        this.listener = listener;
        this.grid = grid;
    }

    @Override
    public SubExamViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Both layouts must contain itemRvAzmoon_image and itemRvAzmoon_name, because the single
        // holder class looks up both.
        return grid ? new SubExamViewHolder(AppUtils.inflate(parent, R.layout.item_rv_sub_azmoon, parent, false)) :
                new SubExamViewHolder(AppUtils.inflate(parent, R.layout.item_rv_sub_azmoon_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(SubExamViewHolder holder, final int position) {
        holder.name.setText(items.get(position).name);

        try {
            final RequestCreator request = Picasso.get().load(items.get(position).picUrl);
            request.placeholder(R.drawable.test);
            // The image is neither read from nor stored in the memory cache, so each bind reloads
            // it while the placeholder shows.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(holder.image, null);
        } catch (OutOfMemoryError ignored) {
        }

        holder.itemView.setOnClickListener(new SubExamClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SubExamViewHolder extends RecyclerView.ViewHolder {
        public SquareImageViewWidth image;
        public TextView name;

        public SubExamViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemRvAzmoon_image);
            name = itemView.findViewById(R.id.itemRvAzmoon_name);
        }
    }
}

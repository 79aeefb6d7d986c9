/*
 * Binds chart entries into the shared product row layouts, grid or linear, and loads each picture
 * with Picasso. Each row shows a title and a code label in place of a price. A tap goes to
 * ChartClickListener, which hands the entry's id to the Navigator host.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.Navigator;
import app.models.ChartEntry;
import common.util.AppUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.miteTor.padidehsun.CustomViews.SquareImageViewWidth;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ChartViewHolder> {
    public ArrayList<ChartEntry> charts;
    /**
     * Read only in onCreateViewHolder, so changing it affects only holders created afterwards.
     */
    public boolean isGrid;
    public Navigator host;

    @Override
    public int getItemCount() {
        return charts.size();
    }

    @NonNull
    @Override
    public ChartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts must contain the itemRvProduct_* ids that ChartViewHolder looks up.
        if (isGrid) {
            return new ChartViewHolder(AppUtils.inflate(parent, R.layout.item_rv_product, parent, false));
        } else {
            return new ChartViewHolder(AppUtils.inflate(parent, R.layout.item_rv_product_linear, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChartViewHolder holder, int position) {

        // An OutOfMemoryError while starting the load is swallowed, so the text fields below are
        // still filled.
        try {
            // The placeholder shows until the image arrives. The two memory policies skip the
            // memory cache on read and do not store the result in it, so every bind loads the
            // image again. The null callback gives no success or error hook.
            RequestCreator request = Picasso.get().load(charts.get(position).imageUrl);
            request.placeholder(R.drawable.test);
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(holder.imageView, null);
        } catch (OutOfMemoryError e) {
        }
        holder.nameText.setText(charts.get(position).title);
        // The shared layout has a cost field, but charts have no price, so the field is removed
        // with GONE rather than left empty.
        holder.costText.setVisibility(View.GONE);
        // Example: id 12 gives the fixed label prefix followed by "12".
        holder.codeText.setText(AppUtils.newStringBuilder("کد چارت: ").append(charts.get(position).id).toString());
        holder.itemView.setOnClickListener(new ChartClickListener(this, position));
    }

    public class ChartViewHolder extends RecyclerView.ViewHolder {
        public SquareImageViewWidth imageView;
        public TextView nameText;
        public TextView costText;
        public TextView codeText;

        public ChartViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.itemRvProduct_image);
            nameText = itemView.findViewById(R.id.itemRvProduct_name);
            costText = itemView.findViewById(R.id.itemRvProduct_cost);
            codeText = itemView.findViewById(R.id.itemRvProduct_code);
        }
    }

    public ChartAdapter(Navigator host, ArrayList<ChartEntry> charts, boolean isGrid) {
        this.host = host;
        this.charts = charts;
        this.isGrid = isGrid;
    }

}

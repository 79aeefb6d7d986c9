/*
 * Shows products as grid or linear rows with image, name, price and code label. The grid flag
 * picks the layout when holders are created. A tap goes through ProductItemClickListener, which
 * holds this adapter and the row position.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.Navigator;
import app.models.ProductItem;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import common.util.AppUtils;
import ir.miteTor.padidehsun.CustomViews.SquareImageViewWidth;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    public ArrayList<ProductItem> items;
    public Navigator listener;
    /**
     * Only onCreateViewHolder reads this, so toggling it leaves existing holders in their old
     * layout.
     */
    public boolean grid;

    public ProductAdapter(Navigator listener, ArrayList<ProductItem> items, boolean grid) {
        this.listener = listener;
        this.items = items;
        this.grid = grid;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Both layouts must expose the same itemRvProduct_* ids, because one holder class serves
        // both.
        return grid ? new ProductViewHolder(AppUtils.inflate(parent, R.layout.item_rv_product, parent, false)) :
                new ProductViewHolder(AppUtils.inflate(parent, R.layout.item_rv_product_linear, parent, false));
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        // A load that triggers OutOfMemoryError is dropped, and the row is still bound without the
        // image.
        try {
            // The memory policies bypass Picasso's memory cache on read and write, so each bind
            // reloads the image. The placeholder covers the gap, and the null callback means no
            // result is reported.
            final RequestCreator request = Picasso.get().load(items.get(position).imageUrl);
            request.placeholder(R.drawable.test);
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(holder.image, null);
        } catch (OutOfMemoryError ignored) {
        }

        holder.name.setText(items.get(position).name);
        // A cost of 15000 is shown as "15000" followed by a space and the unit word.
        holder.costText.setText(items.get(position).cost + " تومان");
        // The label prefix is followed by the product id, e.g. 3 gives the prefix then "3".
        holder.codeText.setText(AppUtils.newStringBuilder("کد محصول: ").append(items.get(position).id).toString());

        // A fresh listener per bind keeps the position in step with the row's current place.
        holder.itemView.setOnClickListener(new ProductItemClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public SquareImageViewWidth image;
        public TextView name, costText, codeText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.itemRvProduct_image);
            name = itemView.findViewById(R.id.itemRvProduct_name);
            costText = itemView.findViewById(R.id.itemRvProduct_cost);
            codeText = itemView.findViewById(R.id.itemRvProduct_code);
        }
    }
}

/*
 * Binds exam products into grid or linear rows, each with a Picasso-loaded image, a name, a price
 * and a code label. The holder's four views come from itemRvExamProduct_* ids, which both layouts
 * must provide. A tap goes through ExamProductClickListener to the Navigator host's navigate with
 * the product id.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.Navigator;
import app.models.ProductItem;
import common.util.AppUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.miteTor.padidehsun.CustomViews.SquareImageViewWidth;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ExamProductAdapter extends RecyclerView.Adapter<ExamProductAdapter.ExamProductViewHolder> {
    public ArrayList<ProductItem> examProducts;
    /**
     * Read only when holders are created, so a change affects new rows and not rows already built.
     */
    public boolean isGrid;
    public Navigator host;

    @Override
    public int getItemCount() {
        return examProducts.size();
    }

    @NonNull
    @Override
    public ExamProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isGrid) {
            return new ExamProductViewHolder(AppUtils.inflate(parent, R.layout.item_rv_exam_product, parent, false));
        } else {
            return new ExamProductViewHolder(AppUtils.inflate(parent, R.layout.item_rv_exam_product_linear, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ExamProductViewHolder holder, int position) {
        // An OutOfMemoryError raised while setting up the image request is caught and ignored, so
        // the text fields are still bound.
        try {
            // The placeholder shows while loading. NO_CACHE and NO_STORE keep the bitmap out of
            // the memory cache for both lookup and storage, so scrolling back to a row loads it
            // again.
            RequestCreator request = Picasso.get().load(examProducts.get(position).imageUrl);
            request.placeholder(R.drawable.test);
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(holder.imageView, null);
        } catch (OutOfMemoryError e) {
        }
        holder.nameText.setText(examProducts.get(position).name);
        // String concatenation: a cost of 25000 becomes "25000", then a space and the unit word.
        holder.costText.setText(examProducts.get(position).cost + " تومان");
        // Example: id 7 gives the label prefix followed by "7".
        holder.codeText.setText(AppUtils.newStringBuilder("کد محصول: ").append(examProducts.get(position).id).toString());
        // The listener stores only the position; the product is looked up again on click.
        holder.itemView.setOnClickListener(new ExamProductClickListener(this, position));
    }

    public class ExamProductViewHolder extends RecyclerView.ViewHolder {
        public SquareImageViewWidth imageView;
        public TextView nameText;
        public TextView costText;
        public TextView codeText;

        public ExamProductViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.itemRvExamProduct_image);
            nameText = itemView.findViewById(R.id.itemRvExamProduct_name);
            costText = itemView.findViewById(R.id.itemRvExamProduct_cost);
            codeText = itemView.findViewById(R.id.itemRvExamProduct_code);
        }
    }

    public ExamProductAdapter(Navigator host, ArrayList<ProductItem> examProducts, boolean isGrid) {
        this.host = host;
        this.examProducts = examProducts;
        this.isGrid = isGrid;
    }
}

/*
 * Shows services in the shared product row layouts, grid or linear, with a Picasso image, a name
 * and a code label. The cost field is hidden. A tap creates work for ServiceClickListener, which
 * holds this adapter and the row position.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.Navigator;
import app.models.ServiceItem;
import common.util.AppUtils;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.miteTor.padidehsun.CustomViews.SquareImageViewWidth;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {
    public ArrayList<ServiceItem> services;
    public Navigator host;
    /**
     * Read only in onCreateViewHolder, so holders already created keep their layout after a
     * change.
     */
    public boolean isGrid;

    @Override
    public int getItemCount() {
        return services.size();
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts must carry the itemRvProduct_* ids that ServiceViewHolder looks up.
        if (isGrid) {
            return new ServiceViewHolder(AppUtils.inflate(parent, R.layout.item_rv_product, parent, false));
        } else {
            return new ServiceViewHolder(AppUtils.inflate(parent, R.layout.item_rv_product_linear, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, int position) {

        // An OutOfMemoryError here is swallowed so the name and code are still set.
        try {
            // The image comes from picUrl. The placeholder shows during loading, and the two
            // memory policies skip the memory cache for both read and write, so each bind reloads
            // the picture.
            RequestCreator request = Picasso.get().load(services.get(position).picUrl);
            request.placeholder(R.drawable.test);
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
            request.into(holder.imageView, null);
        } catch (OutOfMemoryError e) {
        }
        holder.nameText.setText(services.get(position).name);
        // Services carry no price, so the layout's cost view is removed with GONE.
        holder.costText.setVisibility(View.GONE);
        // Uses the same label prefix as products, followed by the service id, e.g. 9 gives the
        // prefix then "9".
        holder.codeText.setText(AppUtils.newStringBuilder("کد محصول: ").append(services.get(position).id).toString());
        // The listener keeps only the position and resolves the service when tapped.
        holder.itemView.setOnClickListener(new ServiceClickListener(this, position));
    }

    public class ServiceViewHolder extends RecyclerView.ViewHolder {
        public SquareImageViewWidth imageView;
        public TextView nameText;
        public TextView costText;
        public TextView codeText;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.itemRvProduct_image);
            nameText = itemView.findViewById(R.id.itemRvProduct_name);
            costText = itemView.findViewById(R.id.itemRvProduct_cost);
            codeText = itemView.findViewById(R.id.itemRvProduct_code);
        }
    }

    public ServiceAdapter(Navigator host, ArrayList<ServiceItem> services, boolean isGrid) {
        this.host = host;
        this.services = services;
        this.isGrid = isGrid;
    }

}

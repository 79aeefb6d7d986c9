/*
 * Loads product categories from the local database each time the view is created and shows them by
 * name in a vertical RecyclerView. Tapping a row hands the adapter and its position to
 * ProductCategoryItemClickListener. When the static selectedCategoryId holds an id, the fragment
 * finds that category's position and posts a scroll to it, so the list can return to the chosen
 * category.
 */
package app.ui.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppDatabaseHelper;
import app.interfaces.Navigator;
import app.models.ProductCategory;
import common.util.AppUtils;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ProductCategoryFragment extends Fragment {

    public static Navigator navigator;
    /**
     * -1 means nothing is selected. Because the field is static, it outlasts fragment instances,
     * so a later view reopens at the stored category.
     */
    public static int selectedCategoryId = -1;
    public RecyclerView recyclerView;
    public ArrayList<ProductCategory> categories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_products_category, container, false);
        recyclerView = rootView.findViewById(R.id.FCategoryProduct_rv);
        // The version is parsed from a string resource. A non-numeric value throws
        // NumberFormatException.
        AppDatabaseHelper dataBase = new AppDatabaseHelper(getContext(), Integer.valueOf(getString(R.string.dbVersion)));
        // The adapter reads this field on every bind and count.
        categories = dataBase.getProductCategories();

        CategoryAdapter adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Finds the position of the category whose id equals selectedCategoryId. If none matches, index
        // stays 0 and the list scrolls to the first item.
        if (selectedCategoryId != -1) {
            // For example, with category ids [3, 7, 9] and a selection of 7, the loop stops at j =
            // 1 and index is 1.
            int index = 0;
            for (int j = 0; j < categories.size(); j++) {
                if (categories.get(j).id == selectedCategoryId) {
                    index = j;
                    break;
                }
            }
            // Posting runs the scroll after the current main-thread work, once the RecyclerView
            // has had a chance to lay out.
            new Handler().post(new ProductCategoryScrollRunnable(this, index));
        }

        return rootView;
    }

    public class CategoryAdapter extends RecyclerView.Adapter {
        // Owning fragment, read by the row click listener
        public final ProductCategoryFragment fragment = ProductCategoryFragment.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryViewHolder(AppUtils.inflate(parent, R.layout.item_rv_service_category, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            categoryViewHolder.nameText.setText(categories.get(position).name);
            // A new listener is made on each bind, capturing the position at bind time.
            categoryViewHolder.itemView.setOnClickListener(new ProductCategoryItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {

            public TextView nameText;

            public CategoryViewHolder(View v) {
                super(v);
                // Holds the row's name view, looked up once per holder.
                nameText = v.findViewById(R.id.itemRvproductCategory_name);
            }
        }
    }
}

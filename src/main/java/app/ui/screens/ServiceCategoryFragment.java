/*
 * Lists service categories read directly from the local database in ascending id order, and opens
 * a category's page through the static navigator when a row is tapped. The query runs in
 * onCreateView and fills the categories field; only after that is CategoryAdapter attached, and it
 * reads that field for counts and names. When pendingCategoryId is set, the list scrolls to the
 * matching row once the view is built.
 */
package app.ui.screens;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ir.miteTor.padidehsun.R;

import app.interfaces.Navigator;
import app.database.AppDatabaseHelper;
import app.models.ServiceCategory;
import common.util.AppUtils;

public class ServiceCategoryFragment extends Fragment {
    public static Navigator navigator;
    /**
     * -1 means there is no row to scroll to. The value is not reset here, so each later view of
     * this fragment scrolls to the same category until other code changes it.
     */
    public static int pendingCategoryId=-1;
    public ArrayList<ServiceCategory> categories;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_service_category, container, false);
        recyclerView = root.findViewById(R.id.FCategoryProduct_rv);


        AppDatabaseHelper databaseHelper = new AppDatabaseHelper(getContext(), Integer.valueOf(getString(R.string.dbVersion)));
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        ArrayList<ServiceCategory> categories = new ArrayList<>();

        // Ascending id order fixes the row positions that the adapter and the pending-scroll
        // lookup rely on.
        String query = "SELECT * FROM " + databaseHelper.serviceCategoryTable + " ORDER BY " + databaseHelper.serviceCategoryId + " ASC ";
        Cursor cursor = db.rawQuery(query, null);
        Log.v("server_splash_1", "num db : " + cursor.getCount());
        // moveToFirst returns false on an empty table, so no rows are read and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                ServiceCategory categoryItem = new ServiceCategory();
                categoryItem.id = cursor.getInt(cursor.getColumnIndex(databaseHelper.serviceCategoryId));
                categoryItem.name = cursor.getString(cursor.getColumnIndex(databaseHelper.serviceCategoryName));

                categories.add(categoryItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // Must be assigned before setAdapter, because the adapter reads this field and the local
        // list above shadows it.
        this.categories = categories;

        CategoryAdapter mAdapter = new CategoryAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        if (pendingCategoryId != -1) {
            int index = 0;
            // A pending id that matches no row leaves index at 0, so the list shows its top.
            for (int i = 0; i < this.categories.size(); i++) {
                if (this.categories.get(i).id == pendingCategoryId) {
                    index = i;
                    break;
                }
            }

            // Posted to the main-thread queue so the scroll runs after onCreateView returns and
            // the RecyclerView has its adapter and layout manager.
            new Handler().post(new ServiceCategoryScrollRunnable(this, index));
        }
        return root;
    }

    public class CategoryAdapter extends RecyclerView.Adapter {
        // Owning fragment, read by the item click listeners
        public final ServiceCategoryFragment fragment = ServiceCategoryFragment.this;

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView nameView;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.itemRvproductCategory_name);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = AppUtils.inflate(parent, R.layout.item_rv_service_category, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            CategoryViewHolder categoryHolder = (CategoryViewHolder) holder;
            categoryHolder.nameView.setText(categories.get(position).name);

            // Each bind creates a new listener that captures this row's position; the category id
            // is read from the list only when the row is clicked.
            categoryHolder.itemView.setOnClickListener(new ServiceCategoryItemClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }


    }
}

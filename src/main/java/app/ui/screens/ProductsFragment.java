/*
 * Lists products from the local SQLite database in a RecyclerView, as a two-column grid or a
 * one-column list. onCreateView finds the views, loads once, then wires the floating button to
 * ProductsToggleClickListener, which flips gridMode and calls loadProducts again. Each load
 * rebuilds the product list, adapter and layout manager from scratch and schedules a scroll. The
 * static fields are shared by all instances and read at each load, so a change shows on the next
 * load.
 */
package app.ui.screens;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapters.ProductAdapter;
import app.database.AppDatabaseHelper;
import app.interfaces.Navigator;
import app.models.ProductItem;
import ir.miteTor.padidehsun.R;

/**
 * The products of one category from the local database, as a grid or a list. navigator,
 * searchQuery, productId and category are static and must be set before the view is created; a
 * null searchQuery throws in loadProducts.
 */
public class ProductsFragment extends Fragment {
    /**
     * Passed to each new ProductAdapter, so product taps go through whichever navigator is set at
     * load time.
     */
    public static Navigator navigator;
    public static String searchQuery;
    /**
     * Compared with each row's int id to choose the starting scroll position; a value that matches
     * no row leaves the list at the top.
     */
    public static long productId;
    public static int category;

    public FloatingActionButton layoutToggleButton;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public ProductAdapter adapter;
    /**
     * True gives two columns and false one; only the toggle listener flips it, and the change
     * shows once loadProducts rebuilds the adapter.
     */
    public boolean gridMode = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, container, false);

        layoutToggleButton = view.findViewById(R.id.FProducts_float);
        recyclerView = view.findViewById(R.id.FProducts_rv);
        emptyView = view.findViewById(R.id.FProducts_noProduct);

        // This call must come after the three views are found, because loadProducts sets their
        // visibility and adapter.
        loadProducts();

        layoutToggleButton.setOnClickListener(new ProductsToggleClickListener(this));

        return view;
    }

    /**
     * Reads the category's products, newest id first; a non-empty searchQuery keeps only the names
     * that contain it. Shows the list, or the empty text when nothing matches, and scrolls to the
     * product whose id is productId (the first row if none is).
     */
    public final void loadProducts() {
        // The database version comes from the dbVersion string resource; Integer.valueOf throws
        // NumberFormatException if that text is not a whole number.
        AppDatabaseHelper helper = new AppDatabaseHelper(getContext(), Integer.valueOf(getString(R.string.dbVersion)));
        SQLiteDatabase db = helper.getReadableDatabase();

        ArrayList<ProductItem> products = new ArrayList<>();
        // A non-empty query is wrapped as %text%, so LIKE matches it anywhere in the name: "lamp"
        // matches "desk lamp".
        Cursor cursor = searchQuery.equals("")
                ? db.rawQuery("SELECT * FROM " + helper.productTable + " WHERE " + helper.productCategory + " = ? ORDER BY "
                        + helper.productId + " DESC ", new String[]{String.valueOf(category)})
                : db.rawQuery("SELECT * FROM " + helper.productTable + " WHERE " + helper.productName + " LIKE ? and "
                        + helper.productCategory + " = ? ORDER BY " + helper.productId + " DESC ",
                        new String[]{"%" + searchQuery + "%", String.valueOf(category)});

        if (cursor.moveToFirst()) {
            do {
                ProductItem item = new ProductItem();
                item.id = cursor.getInt(cursor.getColumnIndex(helper.productId));
                item.name = cursor.getString(cursor.getColumnIndex(helper.productName));
                item.cost = cursor.getInt(cursor.getColumnIndex(helper.productCost));
                item.category = cursor.getInt(cursor.getColumnIndex(helper.productCategory));
                item.imageUrl = cursor.getString(cursor.getColumnIndex(helper.productPicUrl));
                products.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (products.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            adapter = new ProductAdapter(navigator, products, gridMode);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(gridMode ? new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false) : new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

            // Linear search for productId. With ids 9, 7, 4 (newest first) and productId 7, the
            // position becomes 1; with productId 5 it stays 0.
            int position = 0;
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).id == productId) {
                    position = i;
                    break;
                }
            }
            final int finalPosition = position;
            // Posting moves the scroll to a later main-thread message, which runs after the new
            // adapter and layout manager are set.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(finalPosition);
                }
            });
        } else {
            // INVISIBLE keeps the list's space in the layout while the empty text shows.
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}

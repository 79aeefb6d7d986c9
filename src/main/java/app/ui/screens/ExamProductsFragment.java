/*
 * Shows exam products grouped under category tabs, with a button that switches between a
 * two-column grid and a single-column list. Tab categories are read from the local database when
 * the view is created. Products and the navigator are static and must be set beforehand. A tab
 * change (through ExamProductsTabSelectedListener) or a layout toggle updates selectedTab or
 * gridMode and calls refreshList. refreshList filters the products by the selected tab's category
 * id and rebuilds the adapter, or shows the empty text when nothing matches.
 */
package app.ui.screens;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.adapters.ExamProductAdapter;
import app.database.AppDatabaseHelper;
import app.interfaces.Navigator;
import app.models.ProductCategory;
import app.models.ProductItem;
import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ExamProductsFragment extends Fragment {

    public static ArrayList<ProductItem> products;

    /**
     * Indexes both tabs and the TabLayout, which share one order. It is not reset in onCreateView,
     * so it keeps its value when the view is recreated.
     */
    public int selectedTab;
    public ArrayList<ProductCategory> tabs;


    public static Navigator navigator;

    public ExamProductAdapter adapter;
    public boolean gridMode = true;

    public FloatingActionButton toggleFab;

    public RecyclerView productList;

    public TextViewGhasem emptyText;
    public TabLayout tabLayout;
    //fragment initialize
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_exam_show_products, container, false);


        tabs = new AppDatabaseHelper(getContext(), Integer.valueOf(getString(R.string.dbVersion))).getProductCategories();

        toggleFab = v.findViewById(R.id.FExamShowProduct_float);
        productList = v.findViewById(R.id.FExamShowProduct_rv);
        emptyText = v.findViewById(R.id.FExamShowProduct_noProduct);
        tabLayout = v.findViewById(R.id.FExamShowProduct_tab);

        //create tabs
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // One empty tab is added per category, and only the first one is marked selected. Each
            // tab gets its custom view in the loop below.
            tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        }
        // The stored tab is selected before the listener is attached, so this triggers no refresh.
        // The refreshList call below loads the list once.
        TabLayout.Tab tab= tabLayout.getTabAt(selectedTab);
        tab.select();

        //set name for each tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            @SuppressLint("InflateParams")final View tabView = LayoutInflater.from(getContext()).inflate(R.layout.item_tab_category, null);
            ((TextView) tabView).setText(tabs.get(i).name);
            TabLayout.Tab categoryTab = tabLayout.getTabAt(i);
            categoryTab.setCustomView(tabView);
        }

        //changing products

        tabLayout.setOnTabSelectedListener(new ExamProductsTabSelectedListener(this));
        refreshList();

        //changing list style(gridView/listView)

        toggleFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set from the old mode before the flip. For example, in grid mode a
                // tap sets ic_grid and the list turns linear.
                toggleFab.setImageResource(gridMode ? R.drawable.ic_grid : R.drawable.ic_linear);
                gridMode = !gridMode;
                refreshList();
            }
        });
        return v;
    }

    //get products by selected tab ID
    public final ArrayList<ProductItem> filterProducts() {
        ArrayList<ProductItem> filteredProducts = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            // Products are matched by the tab's category id, so a product whose category has no
            // tab never appears.
            if (products.get(i).category == tabs.get(selectedTab).id) {
                filteredProducts.add(products.get(i));
            }
        }
        return filteredProducts;

    }

    //refresh list based on new tab ID
    public final void refreshList() {
        // A new adapter and layout manager are created on every refresh, so the grid or list
        // choice takes effect immediately.
        if (filterProducts().size() != 0) {
            productList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
            adapter = new ExamProductAdapter(navigator, filterProducts(), gridMode);
            productList.setAdapter(adapter);
            if (gridMode) {
                productList.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            } else {
                productList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }
        } else {
            productList.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }


}

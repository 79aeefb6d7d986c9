/*
 * Inflates the category screen, wires the "all" button to BookCategoryAllClickListener, and fills
 * a vertical RecyclerView with a BookCategoryAdapter built from the static category list and
 * navigator.
 */
package app.ui.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BookCategoryAdapter;
import app.interfaces.Navigator;
import app.models.Category;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

/**
 * Shows a category list. The static fields categories and navigator must be assigned before the
 * view is created, because onCreateView reads them directly.
 */
public class BookCategoryFragment extends Fragment {

    /**
     * Shared by all instances of this fragment, so whatever list is here when a view is created is
     * the one its adapter receives.
     */
    public static ArrayList<Category> categories;
    public static Navigator navigator;

    public RecyclerView categoryList;
    public LinearLayout allButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_book_category,container,false);
        allButton=v.findViewById(R.id.FBookCategory_all);
        categoryList=v.findViewById(R.id.FBookCategory_rv);
        allButton.setOnClickListener(new BookCategoryAllClickListener(this));
        // Without an attached context the list gets no adapter or layout manager and shows
        // nothing, though the "all" button still gets its listener.
        if (getContext() != null) {
            BookCategoryAdapter adapter = new BookCategoryAdapter(categories, navigator);
            categoryList.setAdapter(adapter);
            categoryList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        return v;
    }


}

/*
 * Lists category names in single-text rows and passes a tap to the Navigator host.
 * BookCategoryClickListener finds the tapped row's category by position.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.interfaces.Navigator;
import app.models.Category;
import common.util.AppUtils;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class BookCategoryAdapter extends RecyclerView.Adapter<BookCategoryAdapter.BookCategoryViewHolder> {
    public ArrayList<Category> categories;
    /**
     * Read by BookCategoryClickListener on each tap.
     */
    public Navigator host;

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public BookCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookCategoryViewHolder(AppUtils.inflate(parent, R.layout.item_rv_book_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BookCategoryViewHolder holder, int position) {
        holder.nameText.setText(categories.get(position).name);
        // The listener stores only the position and looks the category up at click time. If the
        // list changes without a rebind, a tap maps to whatever now sits at that index.
        holder.itemView.setOnClickListener(new BookCategoryClickListener(this, position));
    }

    public class BookCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public BookCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // The id is looked up inside item_rv_book_category. If it is absent, the null surfaces
            // as a crash when binding sets the text.
            nameText = itemView.findViewById(R.id.iteMRvExamCategory_name);
        }
    }

    public BookCategoryAdapter(ArrayList<Category> categories, Navigator host) {
        this.categories = categories;
        this.host = host;
    }
}

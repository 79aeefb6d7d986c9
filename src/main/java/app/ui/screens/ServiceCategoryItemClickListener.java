/*
 * Opens the tapped service category by passing 2L, the id of the category at the stored position,
 * and null to the static navigator.
 */
package app.ui.screens;

import android.view.View;



public class ServiceCategoryItemClickListener implements View.OnClickListener {

    public final ServiceCategoryFragment.CategoryAdapter adapter;
    public final int position;

    public ServiceCategoryItemClickListener(ServiceCategoryFragment.CategoryAdapter categoryAdapter, int pos) {
        this.adapter = categoryAdapter;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        ServiceCategoryFragment.navigator.onPageSelected(2L, adapter.fragment.categories.get(position).id, null);
    }
}

/*
 * Keeps ExamProductsFragment.selectedTab in step with the TabLayout and reloads the product list
 * whenever a different tab is chosen. Reselecting or leaving a tab does nothing.
 */
package app.ui.screens;

import com.google.android.material.tabs.TabLayout;

public class ExamProductsTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final ExamProductsFragment fragment;

    public ExamProductsTabSelectedListener(ExamProductsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    //store the newly selected tab position then refresh the list
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.selectedTab = tab.getPosition();
        fragment.refreshList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}

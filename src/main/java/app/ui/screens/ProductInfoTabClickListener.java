/*
 * Switches the product detail screen to its info tab. It sets the tab strip background, marks only
 * the info tab as selected, shows the info text in place of the feedback layout, and calls the
 * fragment's showProductInfo.
 */
package app.ui.screens;

import android.view.View;

import ir.miteTor.padidehsun.R;

public class ProductInfoTabClickListener implements View.OnClickListener {

    public final ProductDetailFragment fragment;

    @Override
    public void onClick(View v) {
        fragment.tabContainer.setBackgroundResource(R.drawable.shape_tab_product_info_selected);
        fragment.infoTab.setSelected(true);
        fragment.feedbackTab.setSelected(false);
        fragment.useTab.setSelected(false);
        fragment.infoText.setVisibility(View.VISIBLE);
        fragment.feedbackLayout.setVisibility(View.GONE);
        fragment.showProductInfo();
    }

    public ProductInfoTabClickListener(ProductDetailFragment dFragment) {
        this.fragment = dFragment;
    }
}

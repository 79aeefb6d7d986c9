package app.ui.screens;

import android.view.View;

import ir.miteTor.padidehsun.R;

public class TabClickListener implements View.OnClickListener {

    public final DetailFragment fragment;

    @Override
    public void onClick(View v) {
        // Marks only the info tab as selected among the three and hides the feedback layout. Only
        // then does it fill in the product info.
        fragment.tabContainer.setBackgroundResource(R.drawable.shape_tab_product_info_selected);
        fragment.infoTab.setSelected(true);
        fragment.feedbackTab.setSelected(false);
        fragment.useTab.setSelected(false);
        fragment.infoText.setVisibility(View.VISIBLE);
        fragment.feedbackLayout.setVisibility(View.GONE);
        fragment.showProductInfo();
    }

    public TabClickListener(DetailFragment dFragment) {
        this.fragment = dFragment;
    }
}

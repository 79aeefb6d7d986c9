package app.ui.screens;

import android.view.View;

public class Option2ClickListener implements View.OnClickListener {
    public final MainFragment owner;

    public Option2ClickListener(MainFragment mainFragment) {
        owner = mainFragment;
    }

    /**
     * Navigates with key 2, then shows detailLayout. detailText is visible only while
     * owner.expanded is true.
     */
    @Override
    public void onClick(View v) {
        MainFragment.navigator.navigate(2L);
        if (!owner.expanded)
            owner.detailText.setVisibility(View.GONE);
        else
            owner.detailText.setVisibility(View.VISIBLE);
        owner.detailLayout.setVisibility(View.VISIBLE);
    }
}

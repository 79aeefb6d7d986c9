/*
 * Click handler that hides the dialogImage view of the ArticleFragment it was built with, setting
 * it GONE so it no longer takes layout space.
 */
package app.ui.screens;

import android.view.View;

public class ArticleImageCloseClickListener implements View.OnClickListener {
    public final ArticleFragment fragment;

    public ArticleImageCloseClickListener(ArticleFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialogImage.setVisibility(View.GONE);
    }
}

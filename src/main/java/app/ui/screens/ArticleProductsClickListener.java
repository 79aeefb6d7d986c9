package app.ui.screens;

import android.view.View;

import java.util.ArrayList;

/**
 * Opens the products related to the article (page 2 of ActivityExamNew): those whose tags contain
 * one of the article's space-separated tags. The scroll offset goes along, so back reopens the
 * article where it was.
 */
public class ArticleProductsClickListener implements View.OnClickListener {
    public final ArticleFragment fragment;

    public ArticleProductsClickListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> tags = new ArrayList<>();
        for (String tag : fragment.article.tag.split(" ")) {
            // An empty piece would match every product.
            if (!tag.equals("")) {
                tags.add(tag);
            }
        }
        ArticleFragment.navigator.onCategorySelected(2L, ArticleFragment.scrollPosition, 0, 0, tags);
    }
}

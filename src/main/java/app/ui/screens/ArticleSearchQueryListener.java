/*
 * Filters the articles on every text change: it reloads the full list through
 * ArticleListFragment.loadArticles, keeps names that contain the typed text, and redraws through
 * showArticles.
 */
package app.ui.screens;

import android.widget.SearchView;

import java.util.ArrayList;

import app.models.Article;

public class ArticleSearchQueryListener implements SearchView.OnQueryTextListener {

    public final ArticleListFragment fragment;

    public ArticleSearchQueryListener(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ArrayList<Article> articles=fragment.loadArticles();
        ArrayList<Article> newArticles=new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            // Case-sensitive substring match; empty text keeps all articles.
            if(articles.get(i).name.contains(newText))
                newArticles.add(articles.get(i));

        }

        fragment.showArticles(newArticles);
        return false;
    }
}

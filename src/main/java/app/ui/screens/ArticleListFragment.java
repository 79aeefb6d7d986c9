/*
 * Shows the articles for the static categoryId in a RecyclerView that can be filtered by a
 * SearchView and switched between a two-column grid and a single list. Each refresh reads the full
 * list again through loadArticles, keeps names that contain the query, and passes the result to
 * showArticles. showArticles rebuilds the adapter and layout manager, then scrolls to the article
 * whose id equals selectedId. The grid button and ArticleSearchQueryListener both follow this
 * path, so they share gridMode and the current query.
 */
package app.ui.screens;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import ir.miteTor.padidehsun.R;

import app.adapters.SubExamAdapter;
import app.interfaces.Navigator;
import app.database.AppDatabaseHelper;
import app.models.Article;
import common.util.AppUtils;

public class ArticleListFragment extends Fragment {
    /**
     * Static, so it must be set before the view is created, and every instance reads the same
     * category.
     */
    public static int categoryId;
    public static int selectedId=-2;
    public RecyclerView recyclerView;
    public SearchView searchView;
    /**
     * Read by showArticles for both the adapter and the layout manager; true gives two columns.
     */
    public boolean gridMode=true;
    public FloatingActionButton gridToggleButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_azmoon, container, false);
        gridToggleButton=view.findViewById(R.id.FAzmoon_float);
        recyclerView=view.findViewById(R.id.FAzmoon_rv);
        searchView=view.findViewById(R.id.FAzmoon_search);
        // SearchView has no public accessor for its text field, so the platform id is looked up by
        // name in order to set the font.
        int searchFieldId = getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchField = searchView.findViewById(searchFieldId);
        searchField.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/shabnam_bold_fd.ttf"));


        showArticles(loadArticles());
        searchView.setOnQueryTextListener(new ArticleSearchQueryListener(this));

        gridToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set from the old value before the flip, so in grid mode the button
                // gets ic_grid and the list becomes linear.
                gridToggleButton.setImageResource(gridMode?R.drawable.ic_grid:R.drawable.ic_linear);
                gridMode=!gridMode;
                ArrayList<Article> articles=loadArticles();
                ArrayList<Article> newArticles=new ArrayList<>();
                // Applies the current query again so a layout switch keeps the filter.
                // String.contains is case-sensitive, and an empty query keeps every article.
                for (int i = 0; i < articles.size(); i++) {
                    if(articles.get(i).name.contains(searchView.getQuery()))
                        newArticles.add(articles.get(i));
                }

                showArticles(newArticles);
            }
        });


        return view;
    }
    /**
     * Returns an empty list when getContext() gives null.
     */
    public final ArrayList<Article> loadArticles(){
        Context context=getContext();
        if(context!=null)
            return new AppDatabaseHelper(context, Integer.valueOf(getString(R.string.dbVersion)))
                    .getSubAzmoons(categoryId);
        else
            return new ArrayList<>();
    }
    /**
     * Replaces the adapter and layout manager on every call; does nothing when getContext() gives null.
     */
    public final void showArticles(ArrayList<Article> articles){
        Context context=getContext();
        if(context!=null){
            SubExamAdapter subExamAdapter=new SubExamAdapter(articles, navigator,gridMode);
            recyclerView.setAdapter(subExamAdapter);
            if(gridMode)
                recyclerView.setLayoutManager(new GridLayoutManager(context,2,RecyclerView.VERTICAL,false));
            else
                recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));

            AppUtils.appendAndLog(new StringBuilder("2subAzmoon:"),selectedId,"asdfasdfasdf" );

            int index=0;
            // The first article whose id equals selectedId sets the index. For example, ids [5, 9,
            // 9] with selectedId 9 give 1. When nothing matches, index stays 0 and the list shows
            // its top.
            for (int i = 0; i < articles.size(); i++)
                if(articles.get(i).id==selectedId){
                    index=i;
                    break;
                }

            final int finalIndex=index;
            // The scroll is posted to the current thread's looper, so it runs after the new
            // adapter and layout manager are in place. An empty list skips it.
            if(articles.size()!=0)
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ArticleListFragment.this.recyclerView.scrollToPosition(finalIndex);
                }
            });
        }
    }
    /**
     * Static and shared by all instances; passed to every adapter built in showArticles.
     */
    public static Navigator navigator;


}

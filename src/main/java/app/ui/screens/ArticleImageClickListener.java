/*
 * On a click, shows the fragment's dialogImage and loads the article picture into it with Picasso,
 * using the same placeholder as the page image. It reads fragment.article.picUrl, which is safe
 * because ArticleFragment attaches this listener only after an article was loaded.
 */
package app.ui.screens;

import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import ir.miteTor.padidehsun.R;

public class ArticleImageClickListener implements View.OnClickListener {
    public final ArticleFragment fragment;

    public ArticleImageClickListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dialogImage.setVisibility(View.VISIBLE);
        try {
            RequestCreator imageRequest = Picasso.get().load(fragment.article.picUrl);
            imageRequest.placeholder(R.drawable.test);
            imageRequest.into(fragment.dialogImage, null);
        } catch (OutOfMemoryError e) {

        }
        Log.v("sadsfdsafdsfdsf", "cliiiiiiiiiiiiiiiiick");
    }
}

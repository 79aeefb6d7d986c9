/*
 * Loads one article row from the local database by the static articleId and renders its image,
 * name, body and tags into a scrolling page. The static scrollPosition is overwritten on every
 * scroll and reapplied through a posted Runnable, so a recreated view returns to the same offset.
 * articleId must be set before the view is created. The three click listeners receive the fragment
 * and read its public fields, such as article and dialogImage.
 */
package app.ui.screens;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.database.AppDatabaseHelper;
import app.interfaces.Navigator;
import app.models.Article;
import ir.miteTor.padidehsun.R;

public class ArticleFragment extends Fragment {


    public TextView infoText;
    public ScrollView scrollView;
    public ImageView image;
    public LinearLayout imageContainer;
    public ImageView dialogImage;
    /**
     * Null when no row matched the id; in that case no listeners are attached, because they read
     * this field.
     */
    public Article article;
    /**
     * Chooses the row queried in onCreateView, so it must be set before the fragment's view is
     * created.
     */
    public static int articleId;
    /**
     * Static, so the offset outlives the view and this fragment instance.
     */
    public static int scrollPosition = 0;
    public static Navigator navigator;
    public TextView productsButton;

    public ArticleFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_azmoon, container, false);
        scrollView = view.findViewById(R.id.FSubAzmoon_scroll);
        image = view.findViewById(R.id.FSubAzmoon_image);
        imageContainer = view.findViewById(R.id.FSubAzmoon_image2);
        dialogImage = view.findViewById(R.id.FSubAzmoon_dialog);
        infoText = view.findViewById(R.id.FSubAzmoon_info);
        productsButton = view.findViewById(R.id.FSubAzmoon_products);


        // Integer.valueOf throws NumberFormatException if the dbVersion resource is not an integer
        // string.
        AppDatabaseHelper dbHelper = new AppDatabaseHelper(getContext(), Integer.valueOf(getString(R.string.dbVersion)));
        Cursor cursor = (dbHelper.getReadableDatabase()).rawQuery("SELECT * FROM "
                + dbHelper.subAzmoonTable
                + " WHERE " + dbHelper.subAzmoonId + " = " + articleId, null);
        // moveToFirst is false when no row has this id; if several rows match, only the first is
        // read.
        if (cursor.moveToFirst()) {
            article = new Article();
            article.id = cursor.getInt(cursor.getColumnIndex(dbHelper.subAzmoonId));
            article.category = cursor.getInt(cursor.getColumnIndex(dbHelper.subAzmoonCategory));
            article.name = cursor.getString(cursor.getColumnIndex(dbHelper.subAzmoonName));
            article.tag = cursor.getString(cursor.getColumnIndex(dbHelper.subAzmoonTag));
            article.picUrl = cursor.getString(cursor.getColumnIndex(dbHelper.subAzmoonPicUrl));
            article.info = cursor.getString(cursor.getColumnIndex(dbHelper.subAzmoonInfo));
        } else {
            article = null;
        }
        // The cursor and helper are closed before the early return below, so both paths release
        // them.
        cursor.close();
        dbHelper.close();
        // With no such article the page stays empty.
        if (article == null) {
            return view;
        }


        Log.v("asetgadvadfg", "scroll back:" + scrollPosition);

        try {
            RequestCreator imageRequest = Picasso.get().load(article.picUrl);
            imageRequest.placeholder(R.drawable.test);
            imageRequest.into(image, null);
        } catch (OutOfMemoryError e) {

        }


        // Html.fromHtml treats plain newlines as whitespace, so they become <br /> tags to keep
        // the body's line breaks.
        article.info = article.info.replace("\n", "<br />");

        // For name "A", info "x<br />y" and tag "t", this yields "<h1>A</h1> <br/><br/>x<br
        // />y<br/><br/><h2>…</h2>t", where the h2 holds the tags heading.
        String info="<h1>"
                +article.name
                +"</h1> <br/><br/>"
                +article.info
                +"<br/><br/><h2>تگ ها : </h2>"
                +article.tag;
        infoText.setText(Html.fromHtml(info));
        imageContainer.setOnClickListener(new ArticleImageClickListener(ArticleFragment.this));
        dialogImage.setOnClickListener(new ArticleImageCloseClickListener(ArticleFragment.this));
        productsButton.setOnClickListener(new ArticleProductsClickListener(ArticleFragment.this));

        // Each scroll event stores the current Y offset in the static scrollPosition, which the
        // posted Runnable below reads back.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                int scrollX = scrollView.getScrollX();
                // remembered so the position can be restored when the view is recreated
                scrollPosition = scrollView.getScrollY();

                Log.v("asdgihfdglfdg", "x:" + scrollX + " y:" + scrollY);

            }
        });


        // The scroll is posted so it runs after onCreateView has returned, not inside it, once the
        // ScrollView is part of the hierarchy.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollPosition);
            }
        });
        return view;
    }
}

/*
 * Runs a products flow inside one frame, where the long numPage picks the fragment: -1 category
 * grid, 0 product list, 1 product detail, 3 service detail, 4 service comments. onCreate seeds
 * numPage, category, productId, serviceId and the search text from intent extras, then
 * showFragment builds the screen from those fields. Each fragment gets its inputs and this
 * activity as navigator through static fields on its class, set just before it is built. The
 * Navigator callbacks onPageSelected, navigate and onCategorySelected update the fields and
 * redraw, and onBackPressed steps numPage back one level, leaving for the main screen from the
 * category level.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.database.AppDatabaseHelper;

import app.interfaces.Navigator;
import app.models.ExamInfo;

import app.ui.listeners.ProductsBackClickListener;
import app.ui.listeners.ProductsSearchListener;
import app.ui.listeners.ProductsToMainClickListener;

import app.ui.screens.ProductDetailFragment;
import app.ui.screens.ProductCategoryFragment;
import app.ui.screens.ProductsFragment;
import app.ui.screens.ServiceCommentFragment;
import app.ui.screens.ShowServiceFragment;

import common.util.AppUtils;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ActivityProducts extends AppCompatActivity implements Navigator {
    public ImageView homeButton;
    public ImageView backButton;
    public ProductsFragment productsFragment;
    public SearchView searchView;

    public static final int DEFAULT_ID = 0;
    static final String TAG = "asdfasdgsdfgdfs";

    /**
     * Screen selector read by showFragment; -1 is the category level, which is also what stays
     * when the intent has no numPage extra.
     */
    public long numPage = -1;
    public int category = -1;
    /**
     * -1 means nothing selected; extras with the same key names replace these defaults in
     * onCreate.
     */
    public long productId = -1;
    public long serviceId = -1;
    public String searchQuery = "";

    public ActivityProducts() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        // Each extra falls back to the field's current value, so a launch with no extras opens the
        // category screen.
        numPage = getIntent().getLongExtra("numPage", numPage);
        category = getIntent().getIntExtra("category", category);
        productId = getIntent().getLongExtra("productId", productId);
        serviceId = getIntent().getLongExtra("serviceId", serviceId);
        // getStringExtra gives null when the extra is absent, so it is replaced with "" before it
        // is handed to ProductsFragment or forwarded to the comments activity.
        searchQuery = getIntent().getStringExtra("search");
        if (searchQuery == null) {
            searchQuery = "";
        }

        homeButton = findViewById(R.id.AProducts_home);
        backButton = findViewById(R.id.AProducts_back);

        searchView = findViewById(R.id.AProducts_search);
        // The SearchView's inner text field has a framework id that is looked up by name at
        // runtime, so its font can be set from an asset.
        TextView searchText = searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
        searchText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/shabnam_bold_fd.ttf"));

        // Must run after searchView and homeButton are found, because every branch of showFragment
        // changes their visibility.
        showFragment();
        homeButton.setOnClickListener(new ProductsToMainClickListener(this));
        backButton.setOnClickListener(new ProductsBackClickListener(this));
        searchView.setOnQueryTextListener(new ProductsSearchListener(this));

    }

    public final void showFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.setCustomAnimations(R.anim.alpha_in,R.anim.alpha_out);
        Fragment fragment = null;

        Log.v(TAG, AppUtils.newStringBuilder("numpage:").append(numPage).toString());
        if (numPage == -1) {
            //Category
            Log.v(TAG, AppUtils.newStringBuilder("0 productId:").append(productId).toString());
            searchView.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);

            // These static fields hold the fragment's inputs; they are set before the instance is
            // created and keep their values for any later instance of the class.
            ProductCategoryFragment.navigator = this;
            ProductCategoryFragment.selectedCategoryId = category;
            fragment = new ProductCategoryFragment();
        } else if(numPage == 0) {
            //Product list
            Log.v(TAG, AppUtils.newStringBuilder("0 productId:").append(productId).toString());
            searchView.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.VISIBLE);

            ProductsFragment.navigator = this;
            ProductsFragment.searchQuery = searchQuery;
            ProductsFragment.productId = productId;
            ProductsFragment.category = category;
            fragment = new ProductsFragment();
            // Kept so code holding this activity can reach the list fragment; it is not cleared
            // when another screen replaces the list.
            productsFragment = (ProductsFragment) fragment;
        } else if(numPage == 1) {
            //show product
            Log.v(TAG, AppUtils.newStringBuilder("1 productId:").append(productId).toString());
            searchView.setVisibility(View.INVISIBLE);
            homeButton.setVisibility(View.VISIBLE);

            // A new helper is opened for each detail view, with the version parsed from the
            // dbVersion string resource; Integer.valueOf throws NumberFormatException if that
            // resource is not a number.
            AppDatabaseHelper db = new AppDatabaseHelper(this, Integer.valueOf(this.getString(R.string.dbVersion)));
            // productId is narrowed to int for the lookup, so an id outside int range would wrap.
            fragment = ProductDetailFragment.newInstance(this, db.getProduct((int)productId));
        } else if(numPage == 3) {
            searchView.setVisibility(View.INVISIBLE);
            homeButton.setVisibility(View.VISIBLE);

            Log.v("serviceId", "id: "+serviceId);

            AppDatabaseHelper db = new AppDatabaseHelper(this, Integer.valueOf(this.getString(R.string.dbVersion)));
            ShowServiceFragment.service = db.getService((int) serviceId);
            ShowServiceFragment.navigator = this;
            fragment = new ShowServiceFragment();
        } else if(numPage == 4) {
            searchView.setVisibility(View.INVISIBLE);
            homeButton.setVisibility(View.VISIBLE);
            Log.v("serviceId", "id: "+serviceId);
            // The comments screen gets only the id; unlike numPage 3, no database lookup happens
            // here.
            ServiceCommentFragment.serviceId = (int) serviceId;
            ServiceCommentFragment.navigator = this;
            fragment = new ServiceCommentFragment();
        } else {
            // Any other numPage value returns before commit, so the current fragment stays on
            // screen and the begun transaction is dropped.
            return;
        }

        transaction.replace(R.id.AProduct_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onPageSelected(long step, int categoryOrServiceId, ExamInfo examInfo) {
        this.numPage = step;
        if (step == 3) {
            this.serviceId = categoryOrServiceId;
        } else if (step == 0) {
            this.category = categoryOrServiceId;
        }
        showFragment();
    }

    @Override
    public void navigate(long value) {
        // Logs the productId from before this call, since it is overwritten on the next line.
        Log.v(TAG, AppUtils.newStringBuilder("onChange productId:").append(productId).toString());
        // value is a product id, and this always opens the detail screen (numPage 1).
        this.productId = value;
        numPage = 1;
        showFragment();
    }

    @Override
    public void onCategorySelected(long step, int category_id, int position, int productId, ArrayList<String> option) {
        // Any step other than -5 is stored as the category with no redraw. On -5 the comments
        // activity is started with a "back" extra naming this class and the current state under
        // the same keys onCreate reads.
        if(step != -5){
            category = (int) step;
        } else {
            Intent intent = new Intent(this, ActivityComments.class);
            intent.putExtra("back", "ActivityProducts");
            intent.putExtra("numPage", numPage);
            intent.putExtra("category", category);
            intent.putExtra("productId", this.productId);
            intent.putExtra("serviceId", serviceId);
            intent.putExtra("search", searchQuery);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            // Finishing removes this activity, so its state survives only in the extras just sent.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the category level starts the main activity explicitly rather than popping the
        // stack.
        if (numPage == -1) {
            startActivity(new Intent(ActivityProducts.this, ActivityMain.class));
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();
        } else if(numPage == 0) {
            numPage = -1;
            showFragment();
        } else if(numPage == 1) {
            numPage = 0;
            showFragment();
        } else if(numPage == 2) {

            // Clears the search text in both the field and the SearchView; passing false to
            // setQuery means the empty query is not submitted to ProductsSearchListener.
            searchQuery = "";
            searchView.setQuery("", false);
            serviceId = -1;
            numPage = -1;
            showFragment();
        } else if(numPage == 3) {
            numPage = 2;
            showFragment();
        } else if(numPage == 4) {
            numPage = 3;
            showFragment();
        }
    }

}

/*
 * Runs a services flow in one frame, with numPage picking the fragment: 1 category list, 2 service
 * list, 3 service detail loaded from the local database, 4 comments for that service. onCreate
 * seeds the state from intent extras and showFragment redraws from the fields. The Navigator
 * callbacks change the fields before redrawing. Each fragment gets its inputs through static
 * fields on its class, set right before it is built. Back moves 4 to 3 to 2 to 1, and from 1 it
 * leaves for the main screen.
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

import app.ui.listeners.ServicesBackListener;
import app.ui.listeners.ServicesSearchListener;
import app.ui.listeners.ServicesToMainListener;

import app.ui.screens.ServiceCategoryFragment;
import app.ui.screens.ServiceCommentFragment;
import app.ui.screens.ServicesFragment;
import app.ui.screens.ShowServiceFragment;

import common.util.AppUtils;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ActivityServices extends AppCompatActivity implements Navigator {
    public ImageView homeButton;
    public ImageView backButton;
    public ServicesFragment servicesFragment;
    public SearchView searchView;

    public static final int DEFAULT_ID = 0;

    /**
     * Unlike ActivityProducts, the category level here is 1, so a launch without a numPage extra
     * opens the category list.
     */
    public long numPage = 1;
    public int category = -1;
    public long serviceId = -1;
    public String searchQuery = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        // These keys match the extras onCategorySelected puts before opening the comments
        // activity.
        numPage = getIntent().getLongExtra("numPage", numPage);
        category = getIntent().getIntExtra("category", category);
        serviceId = getIntent().getLongExtra("serviceId", serviceId);
        searchQuery = getIntent().getStringExtra("search");
        if (searchQuery == null) {searchQuery = "";}

        homeButton = findViewById(R.id.AProducts_home);
        backButton = findViewById(R.id.AProducts_back);

        searchView = findViewById(R.id.AProducts_search);
        // The inner text field of the SearchView is found through its framework id name so its
        // font can be set from an asset.
        TextView searchText = searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
        searchText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/shabnam_bold_fd.ttf"));

        showFragment();

        homeButton.setOnClickListener(new ServicesToMainListener(this));
        backButton.setOnClickListener(new ServicesBackListener(this));
        searchView.setOnQueryTextListener(new ServicesSearchListener(this));
    }

    public final void showFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.setCustomAnimations(R.anim.alpha_in,R.anim.alpha_out);
        Fragment fragment = null;

        if(numPage == 1) {
            //Category
            searchView.setVisibility(View.GONE);
            homeButton.setVisibility(View.GONE);
            Log.v("serviceId", "id: " + serviceId);
            // The category fragment gets the current category as its pending selection, so
            // reopening the list keeps the last choice.
            ServiceCategoryFragment.navigator = this;
            ServiceCategoryFragment.pendingCategoryId = category;
            fragment = new ServiceCategoryFragment();
        } else if(numPage == 2) {
            //Service list
            searchView.setVisibility(View.VISIBLE);
            homeButton.setVisibility(View.VISIBLE);
            AppUtils.appendAndLog(new StringBuilder().append("category id: "), category, "asdfsdttrhyfgb");
            ServicesFragment.navigator = this;
            ServicesFragment.categoryId = category;
            ServicesFragment.searchKeyword = searchQuery;
            // The current serviceId goes to the list as its selected id; it is still -1 if no
            // service has been chosen.
            ServicesFragment.selectedId = serviceId;
            fragment = new ServicesFragment();
            // Reference to the live list fragment for code that holds this activity; it is not
            // cleared when the screen changes.
            servicesFragment = (ServicesFragment) fragment;
        } else if(numPage == 3) {
            searchView.setVisibility(View.INVISIBLE);
            homeButton.setVisibility(View.VISIBLE);

            Log.v("serviceId", "id: " + serviceId);
            // A helper is created per detail view; the version comes from the dbVersion string
            // resource, and the long serviceId is narrowed to int for the lookup.
            AppDatabaseHelper db = new AppDatabaseHelper(this, Integer.valueOf(this.getString(R.string.dbVersion)));
            ShowServiceFragment.service = db.getService((int) serviceId);
            ShowServiceFragment.navigator = this;
            fragment = new ShowServiceFragment();
        } else if(numPage == 4) {
            searchView.setVisibility(View.INVISIBLE);
            homeButton.setVisibility(View.VISIBLE);
            Log.v("serviceId", "id: " + serviceId);
            ServiceCommentFragment.serviceId = (int) serviceId;
            ServiceCommentFragment.navigator = this;
            fragment = new ServiceCommentFragment();
        } else {
            // Other numPage values leave the frame unchanged and commit nothing.
            return;
        }

        transaction.replace(R.id.AProduct_frame, fragment);
        transaction.commit();
    }

    @Override
    public void onPageSelected(long step, int serviceOrCategoryId, ExamInfo examInfo) {
        this.numPage = step;
        if (step == 3) {
            this.serviceId = serviceOrCategoryId;
        } else if (step == 2) {
            this.category = serviceOrCategoryId;
        }
        Log.v("asdfsdttrhyfgb", "inter category id: " + serviceOrCategoryId);
        Log.v("asdfsdttrhyfgb", "category id: " + (this.category));
        showFragment();
    }

    @Override
    public void navigate(long value) {
    }

    @Override
    public void onCategorySelected(long step, int category_id, int position, int serviceId, ArrayList<String> option) {
        if(step != -5){
            category = (int) step;
        } else {
            Intent intent = new Intent(this, ActivityComments.class);
            intent.putExtra("back", "ActivityServices");
            intent.putExtra("numPage", numPage);
            intent.putExtra("category", category);
            intent.putExtra("serviceId", this.serviceId);
            intent.putExtra("search", searchQuery);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Each deeper level goes back one number, and level 1 exits to the main activity; other
        // numPage values ignore back.
        if(numPage == 2) {

            numPage = 1;
            showFragment();
        } else if(numPage == 1) {
            startActivity(new Intent(ActivityServices.this, ActivityMain.class));
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();

        }  else if(numPage == 3) {
            numPage = 2;
            showFragment();
        } else if(numPage == 4) {
            numPage = 3;
            showFragment();
        }
    }

}

/*
 * Browses articles and the products linked to them, one fragment at a time chosen by step: 0 the
 * article list, 1 one article, 2 matching products, 3 one product. Fragments move the flow through
 * onCategorySelected and navigate, which set step and the ids it needs before calling
 * showFragment. onBackPressed lowers step by one until step 0, where it returns to ActivityExams.
 * Ids, positions and the scroll offset arrive as extras, so after the comments page the activity
 * restarts with them, but at step 0.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.interfaces.Navigator;
import app.database.AppDatabaseHelper;
import app.models.ExamInfo;
import app.models.ProductItem;
import app.ui.listeners.ExamNewBackClickListener;
import app.ui.listeners.ExamNewToMainClickListener;
import app.ui.screens.ArticleFragment;
import app.ui.screens.ProductDetailFragment;
import app.ui.screens.ExamProductsFragment;
import app.ui.screens.ArticleListFragment;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

public class ActivityExamNew extends AppCompatActivity implements Navigator {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_new);
        homeButton = findViewById(R.id.AExamNew_home);

        // pos ends as the "pos" extra if present, else the "id" extra, else -1.
        pos = getIntent().getIntExtra("id", -1);
        // step is still 0 here, so productId becomes "numPage" or 0, and then "productId" when
        // present. Back from the comments, numPage -5 with productId 12 gives 12.
        productId = getIntent().getIntExtra("numPage", step);
        productId = getIntent().getIntExtra("productId", productId);
        pos = getIntent().getIntExtra("pos", pos);
        category = getIntent().getIntExtra("category", category);
        subAzmoonId = getIntent().getIntExtra("subAzmoonId", subAzmoonId);
        subAzmoonPos = getIntent().getIntExtra("subAzmoonPos", subAzmoonPos);
        Log.v("adgafdgvadfv", "sub??Azmoon:" + pos);

        // step is never read from extras, so every start shows step 0.
        showFragment();

        homeButton.setOnClickListener(new ExamNewToMainClickListener(this));
        findViewById(R.id.AExamNew_back).setOnClickListener(new ExamNewBackClickListener(this));
    }

    public final void showFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);
        Fragment fragment = null;
        switch (step) {
            case 0:
                Log.v("asdfasdfasdf", "0subAzmoon:" + subAzmoonId);
                // Read from the "id" extra on every visit, or pos when it is absent (back from the comments).
                int categoryId = getIntent().getIntExtra("id", pos);
                ArticleListFragment.categoryId = categoryId;
                ArticleListFragment.navigator = this;
                ArticleListFragment.selectedId = subAzmoonId;
                fragment = new ArticleListFragment();
                break;
            case 1:
                Log.v("asdfasdfasdf", "1subAzmoon:" + subAzmoonId);
                int articleId = subAzmoonId;
                // The article page gets the last saved scroll offset, so coming back from the
                // products restores the reading position.
                int scrollY = subAzmoonPos;
                ArticleFragment.articleId = articleId;
                ArticleFragment.scrollPosition = scrollY;
                ArticleFragment.navigator = this;
                Log.v("asetgadvadfg", "scroll back:" + scrollY);
                fragment = new ArticleFragment();
                break;
            case 2:
                // The search uses only selectedAnswers, with -1 for all three types, and runs
                // again on every visit.
                ArrayList<ProductItem> resultList = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion))).searchProducts(-1, -1, -1, selectedAnswers);
                ExamProductsFragment.navigator = this;
                ExamProductsFragment.products = resultList;
                fragment = new ExamProductsFragment();
                break;
            case 3:
                // productId is used as the id directly, with none of the offset of 4 that
                // ActivityExam applies.
                fragment = ProductDetailFragment.newInstance(this, new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion))).getProduct(productId));
                break;
            default:
                // An unknown step, such as -5, returns before commit and leaves the current
                // fragment in place.
                return;
        }
        fragmentTransaction.replace(R.id.AExamNew_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Taken from the "pos" or "id" extra; passed to ActivityExams on leaving and to the comments
     * page.
     */
    public int pos = -2;
    public ImageView homeButton;
    /**
     * The current page, 0 to 3; onCategorySelected can set any value.
     */
    public int step = 0;
    public int category = -1;
    public int subAzmoonId = -1;
    public int productId = -1;
    /**
     * The article scroll offset, saved when moving to the products.
     */
    public int subAzmoonPos = 0;
    public ArrayList<String> selectedAnswers = new ArrayList<>();

    @Override
    public void onPageSelected(long actionType, int position, ExamInfo examInfo) {

    }

    @Override
    public void navigate(long selectedProductId) {
        // Opens the product page for the given id.
        step = 3;
        productId = (int) selectedProductId;
        showFragment();
    }

    /**
     * The meaning of the arguments depends on actionType. For 1, categoryOrScroll and itemId become category
     * and subAzmoonId; for 2, categoryOrScroll is the scroll offset and selected must be non-null. step is
     * set first, so for -5 the "numPage" extra carries -5. The final showFragment then adds no
     * page.
     */
    @Override
    public void onCategorySelected(long actionType, int categoryOrScroll, int itemId, int thirdNumber, ArrayList<String> selected) {
        // Values other than 1, 2 and -5 change only step; for example, 0 shows the article list
        // again.
        step = (int) actionType;
        if (actionType == 1) {
            category = categoryOrScroll;
            subAzmoonId = itemId;
        } else if (actionType == 2) {
            subAzmoonPos = categoryOrScroll;
            Log.v("asetgadvadfg", "size:" + selected.size());
            selectedAnswers = selected;
        } else if (actionType == -5) {
            // -5 opens the comments page
            Intent intent = new Intent(this, ActivityComments.class);
            intent.putExtra("back", "ActivityExamNew");
            intent.putExtra("numPage", step);
            intent.putExtra("pos", pos);
            intent.putExtra("category", category);
            intent.putExtra("subAzmoonId", subAzmoonId);
            intent.putExtra("productId", productId);
            intent.putExtra("subAzmoonPos", subAzmoonPos);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();
        }
        showFragment();
    }

    @Override
    public void onBackPressed() {
        // Example: back from step 3 to 2 reruns the search, and back from 2 to 1 shows the article
        // at subAzmoonPos.
        if (step == 0) {
            Intent intent = new Intent(this, ActivityExams.class);
            intent.putExtra("pos", pos);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();
        } else {
            step = step - 1;
            showFragment();
        }
    }

}

/*
 * Shows book summaries fetched from the server in one frame that swaps between a category list, a
 * summary list and a single summary. loadSummaries posts the stored phone and sec values to
 * book.php, fills categories and summaries from the JSON reply and then calls showContent, which
 * reads selectedId and filterType to pick the fragment. The fragments call back through navigate
 * and onCategorySelected, which update those fields and call showContent again. onBackPressed
 * steps selectedId back from a summary to the list, then to the categories, then out of the
 * activity. Each fragment gets its inputs through static fields set just before it is built.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.interfaces.Navigator;
import app.interfaces.ResponseCallback;
import app.database.HttpRequest;
import app.models.Category;
import app.models.ExamInfo;
import app.models.RequestParams;
import app.models.Summary;
import app.ui.listeners.SummariesBackClickListener;
import app.ui.listeners.SummariesRetryClickListener;
import app.ui.listeners.SummariesSearchListener;
import app.ui.listeners.SummariesToMainClickListener;
import app.ui.screens.BookCategoryFragment;
import app.ui.screens.SummariesFragment;
import app.ui.screens.SummaryFragment;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySummaries extends AppCompatActivity implements Navigator {

    /**
     * Value of selectedId that means the summaries list; -1 means the categories screen and any
     * other value is treated as a summary id.
     */
    public static final int NO_SELECTION = 0;
    /**
     * Category id used to filter the list in showContent; 1 passes every summary through
     * unfiltered.
     */
    public int filterType = 1;
    /**
     * Starts at -1 so the first showContent after loading shows the categories screen.
     */
    public long selectedId = -1;
    /**
     * Filled by loadSummaries in reverse of the server order; stays null until a load succeeds
     * with a non-zero count.
     */
    public ArrayList<Summary> summaries;
    public ArrayList<Category> categories;
    public TextViewGhasem noSummaryText, tryButton,discardButton;
    public LinearLayout loadingLayout, tryLayout, dialogLayout;
    public SearchView searchView;
    public ImageView homeButton,backButton;
    public SummariesFragment bookFragment;
    /**
     * Last non-zero id passed to navigate, handed to the list fragment as its selected id when the
     * list is rebuilt.
     */
    public long lastId = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summaries);
        homeButton = findViewById(R.id.ASummaries_home);
        noSummaryText = findViewById(R.id.ASummaries_noSummary);
        loadingLayout = findViewById(R.id.ASummaries_loadingLayout);
        tryButton = findViewById(R.id.ASummaries_try);
        tryLayout = findViewById(R.id.ASummaries_tryLayout);
        searchView = findViewById(R.id.ASummaries_search);
        backButton = findViewById(R.id.ASummaries_back);
        dialogLayout = findViewById(R.id.ASummaries_dialog);
        discardButton = findViewById(R.id.ASummaries_dialog_discard);
        TextView dialogText = findViewById(R.id.ASummaries_dialogText);
        // Looks up the platform's inner text view of the SearchView by its resource name so the
        // typed query uses the bundled bold font.
        TextView searchTextView = searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/shabnam_bold_fd.ttf");
        searchTextView.setTypeface(typeface);
        homeButton.setOnClickListener(new SummariesToMainClickListener(this));
        backButton.setOnClickListener(new SummariesBackClickListener(this));
        tryButton.setOnClickListener(new SummariesRetryClickListener(this));
        searchView.setOnQueryTextListener(new SummariesSearchListener(this));

        // Must run after the findViewById calls above, since it immediately toggles loadingLayout,
        // tryLayout, noSummaryText and searchView.
        loadSummaries();
        dialogLayout.setVisibility(View.GONE);
        // swallows clicks so they don't reach the views behind the dialog
        dialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Shows only the loading layout, then posts phone and sec to book.php. Every failure path,
     * whether a null body, a JSON error, a result other than done or an onError call, ends with
     * the retry layout visible and the empty message hidden. Every view change made from the
     * callback goes through runOnUiThread.
     */
    public final void loadSummaries() {
        searchView.setVisibility(View.INVISIBLE);
        noSummaryText.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        tryLayout.setVisibility(View.INVISIBLE);
        HttpRequest httpRequest = new HttpRequest(getString(R.string.serverAddress) + "book.php");
        RequestParams requestParams = new RequestParams();
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        // The defaults -1 and 1 are sent when these values were never stored.
        String phone = sharedPreferences.getString(getString(R.string.phone), "-1");
        requestParams.pairs.add(new Pair<>("phone", phone));
        String sec = sharedPreferences.getString(getString(R.string.sec), "1");
        requestParams.pairs.add(new Pair<>("sec", sec));
        httpRequest.requestBody = requestParams;
        httpRequest.send(new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                if (result != null) {
                    try {
                        JSONObject response = new JSONObject(result);
                        Log.v("server_summaries", response.toString());
                        // Any other result value is handled like a failure and shows the retry
                        // layout.
                        if (response.getString("result").equals("done")) {

                            JSONArray serverSummaries = response.getJSONArray("book");
                            // num is the summary count reported by the server; it is final so the
                            // UI runnable below can branch on it.
                            final int num = response.getInt("num");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingLayout != null) {

                                        loadingLayout.setVisibility(View.INVISIBLE);
                                        tryLayout.setVisibility(View.INVISIBLE);

                                        // A count of 0 shows the empty message and returns without
                                        // building the lists or calling showContent, so summaries
                                        // keeps its earlier value.
                                        if (num == 0) {
                                            noSummaryText.setVisibility(View.VISIBLE);
                                        } else {
                                            noSummaryText.setVisibility(View.INVISIBLE);
                                            try {
                                                JSONArray serverCategories = response.getJSONArray("cate");
                                                int numCate = response.getInt("num-cate");
                                                categories = new ArrayList<>();

                                                // Both loops trust num-cate and num rather than the
                                                // array lengths; a count larger than its array
                                                // throws JSONException, which reaches the catch
                                                // below and shows the retry layout.
                                                for (int i = 0; i < numCate; i++) {
                                                    categories.add(new Category(serverCategories.getJSONObject(i)));
                                                }

                                                summaries = new ArrayList<>();
                                                for (int i = 0; i < num; i++) {
                                                    summaries.add(new Summary(serverSummaries.getJSONObject(i)));
                                                }

                                                // Reversed so the last summary the server sent is
                                                // first in the list.
                                                Collections.reverse(summaries);
                                                showContent();
                                            } catch (JSONException e) {

                                                // This code already runs on the UI thread, so this
                                                // post only queues the retry-layout change.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadingLayout.setVisibility(View.INVISIBLE);
                                                        tryLayout.setVisibility(View.VISIBLE);
                                                        noSummaryText.setVisibility(View.INVISIBLE);
                                                    }
                                                });
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingLayout.setVisibility(View.INVISIBLE);
                                    tryLayout.setVisibility(View.VISIBLE);
                                    noSummaryText.setVisibility(View.INVISIBLE);
                                }
                            });
                            Log.v("server_summaries", "error result");
                        }
                    } catch (JSONException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLayout.setVisibility(View.INVISIBLE);
                                tryLayout.setVisibility(View.VISIBLE);
                                noSummaryText.setVisibility(View.INVISIBLE);
                            }
                        });
                        Log.v("server_summaries", e.toString());
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.INVISIBLE);
                            tryLayout.setVisibility(View.VISIBLE);
                            noSummaryText.setVisibility(View.INVISIBLE);
                        }
                    });
                    Log.v("server_summaries", "result null");
                }
            }

            @Override
            public void onError(Exception e) {
                Log.v("server_summaries", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingLayout.setVisibility(View.INVISIBLE);
                        tryLayout.setVisibility(View.VISIBLE);
                        noSummaryText.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }


    /**
     * Replaces whatever fragment is in the frame on each call and clears the search query first.
     * Callers set selectedId and filterType before calling; the summary cases also need summaries
     * to be loaded.
     */
    public final void showContent() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.alpha_in, R.anim.alpha_out);

        Fragment fragment = null;
        noSummaryText.setVisibility(View.GONE);
        findViewById(R.id.ASummaries_frame).setVisibility(View.VISIBLE);
        searchView.setQuery("",false);
        // -1: categories, 0: summaries list, otherwise the id of a single summary
        switch((int) selectedId) {
            case 0:
                searchView.setVisibility(View.VISIBLE);
                homeButton.setVisibility(View.VISIBLE);
                // filterType 1 passes the full list; any other value keeps only summaries whose
                // categoryId equals it, e.g. filterType 3 keeps those with categoryId 3.
                if (filterType == 1) {
                    SummariesFragment.navigator = this;
                    SummariesFragment.summaries = summaries;
                    SummariesFragment.selectedId = lastId;
                    bookFragment = new SummariesFragment();
                    fragment = bookFragment;
                } else {
                    ArrayList<Summary> filteredSummaries = new ArrayList<>();
                    for (int i = 0; i < summaries.size(); i++) {
                        Log.v("boook", "cate: " + summaries.get(i).categoryId + " type: " + filterType);

                        if (summaries.get(i).categoryId == filterType)
                            filteredSummaries.add(summaries.get(i));
                    }
                    SummariesFragment.navigator = this;
                    SummariesFragment.summaries = filteredSummaries;
                    SummariesFragment.selectedId = lastId;
                    bookFragment = new SummariesFragment();
                    fragment = bookFragment;
                    // An empty filtered list shows the empty message and hides the frame,
                    // returning before the transaction is committed, so the previous fragment is
                    // not replaced.
                    if (filteredSummaries.size() == 0) {
                        searchView.setVisibility(View.INVISIBLE);
                        homeButton.setVisibility(View.VISIBLE);
                        noSummaryText.setVisibility(View.VISIBLE);
                        findViewById(R.id.ASummaries_frame).setVisibility(View.GONE);

                        return;
                    }
                }
                break;
            // The categories screen hides both search and home.
            case -1:

                searchView.setVisibility(View.INVISIBLE);
                homeButton.setVisibility(View.INVISIBLE);
                BookCategoryFragment.navigator = this;
                BookCategoryFragment.categories = categories;
                fragment = new BookCategoryFragment();
                break;
            default:
                // Any other value is taken as a summary id and found by a linear scan.
                Summary summary = null;
                for (int j = 0; j < summaries.size(); j++)
                    if (summaries.get(j).id == selectedId) {
                        summary = summaries.get(j);
                        break;
                    }
                // An id missing from the list falls back to the summaries list; with selectedId
                // set to 0 the recursive call takes case 0, so it recurses only once.
                if (summary == null) {
                    selectedId = 0;
                    showContent();
                    return;
                }
                searchView.setVisibility(View.INVISIBLE);
                homeButton.setVisibility(View.VISIBLE);
                SummaryFragment.summary = summary;
                fragment = new SummaryFragment();
        }
        ft.replace(R.id.ASummaries_frame, fragment);
        ft.commit();
    }

    @Override
    public void navigate(long id) {
        // Passing 0 keeps lastId unchanged, so the list fragment gets back the last id that was
        // chosen.
        if(id!=NO_SELECTION)
            lastId = id;
        // Only summary ids go through the permission check; 0 and -1 switch screens directly.
        if (id != NO_SELECTION && id != -1) {
            Summary summary = null;
            for (int j = 0; j < summaries.size(); j++)
                if (summaries.get(j).id == id) {
                    summary = summaries.get(j);
                    break;
                }
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
            sharedPreferences.edit();
            // userType holds one character per plan and defaults to 000 when unset; summary.type
            // is compared at positions 1 to 3 against userType positions 0 to 2, and a '1' at its
            // position 0 grants access on its own.
            String type = sharedPreferences.getString(getString(R.string.userType), "000");
            Log.v("summary_type","type:"+type+" summary:"+summary.type);
            // allowed if the summary is free or one of its plan flags matches a plan the user has
            boolean permission = summary.type.charAt(0) == '1' || (summary.type.charAt(1) == type.charAt(0)&&summary.type.charAt(1)=='1') || (summary.type.charAt(2) == type.charAt(1)&&summary.type.charAt(2)=='1')
                    || (summary.type.charAt(3) == type.charAt(2)&&summary.type.charAt(3)=='1');
            // Example: summary.type 0010 with user type 010 passes, because summary position 2 and
            // user position 1 are both '1'. With user type 100 the same summary fails every check
            // and the dialog opens.
            if (!permission) {

                // Returns without changing selectedId, so the current screen stays under the
                // dialog; lastId has already been updated above.
                dialogLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
            // Reached for 0, -1 and permitted summary ids.
            selectedId = id;
        showContent();
    }

    @Override
    public void onCategorySelected(long id, int filterType, int secondNumber, int thirdNumber, ArrayList<String> texts) {
        // The second argument becomes the category filter that case 0 of showContent applies.
        this.selectedId = id;
        this.filterType = filterType;
        showContent();
    }

    @Override
    public void onPageSelected(long pageNumber, int pagePosition, ExamInfo pageInfo) {

    }

    @Override
    public void onBackPressed() {
        // Back steps one level at a time: from a summary to the list (0), from the list to the
        // categories (-1), and from the categories it opens ActivityLearnCategory with a slide
        // animation and finishes this activity.
        if (selectedId == -1) {
            Intent intent = new Intent(this, ActivityLearnCategory.class);
            startActivity(intent);
            overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
            finish();
        } else {
            if (selectedId == NO_SELECTION)
                selectedId = -1;
            else
                selectedId = NO_SELECTION;
            showContent();
        }
    }
}

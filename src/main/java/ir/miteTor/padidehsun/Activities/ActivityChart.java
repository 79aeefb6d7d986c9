/*
 * Shows a chart list fetched from the server, with loading, error, list and detail screens swapped
 * into one frame according to the state field. onCreate shows the loading screen and calls
 * loadChart. Its callback fills chartItems and then moves to the list (2) or the error screen (1)
 * on the main thread. navigate reloads, and onPageSelected opens the detail for one entry. The
 * list and detail fragments get their data through static fields set just before each is created,
 * so chartItems, chartId and searchQuery must already hold the values to show when
 * showCurrentFragment runs.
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
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui.listeners.ChartBackClickListener;
import app.ui.listeners.ChartSearchListener;
import app.ui.listeners.ChartToMainListener;
import app.ui.screens.ChartDetailFragment;
import app.ui.screens.ChartErrorFragment;
import app.ui.screens.ChartListFragment;
import app.ui.screens.ChartLoadingFragment;
import app.database.HttpRequest;
import app.interfaces.Navigator;
import app.interfaces.ResponseCallback;
import app.models.ChartEntry;
import app.models.ExamInfo;
import app.models.RequestParams;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChart extends AppCompatActivity implements Navigator {

    /*
    0 -> loading
    1 -> error
    2 -> chart
    3 -> detail
     */

    public int state = 0;

    public ImageView backButton;
    public SearchView searchView;
    public ImageView homeButton;

    /**
     * Set each time state 2 is shown, so it points to the list fragment currently in the frame.
     */
    public ChartListFragment chartFragment;

    /**
     * Filled by loadChart in reversed server order and null until the first successful load;
     * states 2 and 3 read it.
     */
    public ArrayList<ChartEntry> chartItems;

    /**
     * Id of the chosen entry. State 3 looks it up in chartItems, and state 2 passes it to the list
     * as selectedChartId.
     */
    public int chartId = 0;

    /**
     * Passed to the list as searchText each time state 2 is shown, so a rebuilt list starts from
     * this text.
     */
    public String searchQuery = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chart);

        backButton = findViewById(R.id.AChart_back);
        searchView = findViewById(R.id.AChart_search);
        homeButton = findViewById(R.id.AChart_home);

        // The SearchView's inner text field has only a system id, which is looked up by name at
        // runtime so its font can be replaced.
        int id = getResources()
                .getIdentifier("android:id/search_src_text", null, null);

        TextView textView = searchView.findViewById(id);
        // createFromAsset throws if the font file is missing from the assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/shabnam_bold_fd.ttf");
        textView.setTypeface(font);

        // Shows state 0 first; loadChart's callback replaces it later.
        showCurrentFragment();
        loadChart();

        backButton.setOnClickListener(new ChartBackClickListener(this));
        homeButton.setOnClickListener(new ChartToMainListener(this));
        searchView.setOnQueryTextListener(new ChartSearchListener(this));
    }

    public final void loadChart(){

        // Posts phone and sec from the shared preferences, each sent as "-1" if not stored.
        HttpRequest request = new HttpRequest(getString(R.string.serverAddress) + "chart.php");
        RequestParams params = new RequestParams();

        SharedPreferences pref = getSharedPreferences(getString(R.string.sharedPreference)
                ,Context.MODE_PRIVATE);
        String storedValue = pref.getString(getString(R.string.phone),"-1");
        params.pairs.add(new Pair<>("phone",storedValue));

        storedValue = pref.getString(getString(R.string.sec),"-1");
        params.pairs.add(new Pair<>("sec",storedValue));

        request.requestBody = params;

        ResponseCallback callback = new ResponseCallback() {

            @Override
            public void onResponse(String result) {
                // A null result, a result other than "done", a JSON error and a transport error
                // all end in state 1.
                if(result != null) {
                    try {
                        JSONObject resultJson = new JSONObject(result);

                        Log.v("ActivityChart_server", result);

                        String jsonResult = resultJson.getString("result");

                        if(jsonResult.equals("done")){

                            chartItems = new ArrayList<>();

                            // Reads num entries. If num exceeds the chart array's length,
                            // getJSONObject throws and the catch shows the error screen; a smaller
                            // num ignores the extra entries.
                            for(int i = 0; i < resultJson.getInt("num");i++)
                                chartItems.add(new ChartEntry(resultJson.getJSONArray("chart").getJSONObject(i)));

                            // Example: a server order of a, b, c is listed as c, b, a.
                            Collections.reverse(chartItems);

                            // runOnUiThread runs the block at once on the main thread, or posts it
                            // there from any other thread, so the fragment swap always happens on
                            // the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    state = 2;
                                    showCurrentFragment();
                                }
                            });
                        } else {
                            Log.v("ActivityChart_server", "result error");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    state = 1;
                                    showCurrentFragment();
                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.v("ActivityChart_server", "json "+e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                state = 1;
                                showCurrentFragment();
                            }
                        });
                    }
                } else {
                    Log.v("ActivityChart_server", "result = null");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            state = 1;
                            showCurrentFragment();
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                Log.v("ActivityChart_server", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        state = 1;
                        showCurrentFragment();
                    }
                });
            }
        };

        request.send(callback);
    }

    public final void showCurrentFragment(){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();

        Fragment newFragment;

        // The search field is visible only in the list state.
        switch (state) {

            case 0 :
                searchView.setVisibility(View.GONE);
                newFragment = new ChartLoadingFragment();
                break;
            case 1:
                searchView.setVisibility(View.GONE);
                ChartErrorFragment.navigator = this;
                newFragment = new ChartErrorFragment();
                break;
            case 2:
                searchView.setVisibility(View.VISIBLE);
                ChartListFragment.navigator = this;
                // These static fields hand the data to the new list fragment, so they are set
                // before it is created.
                ChartListFragment.allCharts = chartItems;
                ChartListFragment.selectedChartId = chartId;
                ChartListFragment.searchText = searchQuery;
                newFragment = new ChartListFragment();
                chartFragment = (ChartListFragment) newFragment;
                break;
            case 3:
                searchView.setVisibility(View.GONE);
                Log.v("rtyuiolkjhgfdsfg","chart ID:"+chartId);
                ChartEntry selected = null;
                // Linear search by id; chartItems must be non-null here, and with no match,
                // selected stays null and the detail fragment gets null.
                for(int i = 0; i < chartItems.size();i++){
                    if(chartItems.get(i).id == chartId){
                        Log.v("rtyuiolkjhgfdsfg","chart titr:"+chartItems.get(i).title);
                        selected = chartItems.get(i);
                        break;
                    }
                }
                ChartDetailFragment.chartItem = selected;
                newFragment = new ChartDetailFragment();
                break;
            default:
                // Unknown states leave the frame unchanged.
                return;
        }

        ft.replace(R.id.AChart_frame,newFragment);
        ft.commit();
    }

    @Override
    public void navigate(long data) {
        // Whatever the data value, this restarts: loading screen first, then a fresh request.
        state = 0;
        showCurrentFragment();
        loadChart();
    }

    @Override
    public void onPageSelected(long chartEntryId, int pagePosition, ExamInfo pageInfo) {
        state = 3;
        // The long id is narrowed to int for the comparison in state 3.
        chartId = (int) chartEntryId;
        showCurrentFragment();
    }

    @Override
    public void onCategorySelected(long pageNumber, int firstNumber, int secondNumber, int thirdNumber, ArrayList<String> texts) {

    }

    @Override
    public void onBackPressed(){

        Intent intent;

        // States 0 to 2 leave for ActivityLearnCategory and finish. State 3 goes back to the list
        // without a reload, keeping chartItems and chartId.
        switch (state){
            case 0 :
                intent = new Intent(this, ActivityLearnCategory.class);
                break;
            case 1:
                intent = new Intent(this, ActivityLearnCategory.class);
                break;
            case 2:
                intent = new Intent(this, ActivityLearnCategory.class);
                break;
            case 3:
                state = 2;
                showCurrentFragment();
                return;
            default:
                return;
        }

        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_center
                , R.anim.translate_center_to_left);
        finish();
    }
}

/*
 * Shows a two-column list of entries fetched from the server, with a search box, a bottom sheet
 * and back navigation. onCreate binds the views and calls loadJobs. loadJobs posts the stored
 * phone and sec values. On a "done" reply it fills allJobs, points filteredJobs at it, and then
 * shows the list and attaches its listeners on the UI thread. filterJobs rebuilds filteredJobs
 * from allJobs and calls refreshList, which installs a fresh JobAdapter. The adapter reads
 * filteredJobs on every bind, so that list must be set before any adapter is attached.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.interfaces.ResponseCallback;
import app.models.AgahiItem;
import app.models.RequestParams;

import app.database.AppDatabaseHelper;
import app.database.HttpRequest;

import app.ui.listeners.AgahiBackClickListener;
import app.ui.listeners.AgahiBottomSheetClickListener;
import app.ui.listeners.AgahiDetailDialogClickListener;
import app.ui.listeners.AgahiNoOpClickListener;
import app.ui.listeners.AgahiSearchListener;
import app.ui.listeners.AgahiRetryClickListener;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAgahi extends AppCompatActivity
{
    public RelativeLayout jobsLayout;
    public SearchView searchView;
    public TextView jobsText;
    public RecyclerView jobsRecycler;
    public RecyclerView bottomSheetList;
    /**
     * Every parsed item, in display order. It stays null until the first reply is parsed, and
     * filterJobs changes no list while it is null.
     */
    public ArrayList<AgahiItem> allJobs;
    /**
     * Items the adapter shows. After a load it is the same list object as allJobs, until
     * filterJobs assigns a new list.
     */
    public ArrayList<AgahiItem> filteredJobs;
    public LinearLayout loadingLayout;
    public LinearLayout progressLayout;
    public LinearLayout tryLayout;
    public TextViewGhasem retryText;
    public TextView noAgentsText;
    /**
     * Taken from the bottom_sheet view's CoordinatorLayout params in onCreate; onBackPressed reads
     * and sets its state.
     */
    public BottomSheetBehavior bottomSheet;

    /**
     * Job id to filter on, or -1 for no job filter. filterJobs compares it as text, so a value of
     * 5 matches only a jobId of exactly "5".
     */
    public int jobFilter = -1;

    public static final int DEFAULT_POSITION = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agahi);

        View bottomSheetView = findViewById(R.id.bottom_sheet);
        ViewGroup.LayoutParams layoutParams = bottomSheetView.getLayoutParams();
        // The behavior is read from the view's CoordinatorLayout params, so the layout must place
        // bottom_sheet directly in a CoordinatorLayout with a BottomSheetBehavior; otherwise
        // onCreate fails with IllegalArgumentException.
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams))
        {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.LayoutParams coordinatorParams = (CoordinatorLayout.LayoutParams) layoutParams;
        CoordinatorLayout.Behavior behavior = coordinatorParams.getBehavior();
        if (!(behavior instanceof BottomSheetBehavior))
        {
            throw new IllegalArgumentException(
                    "The view is not associated with BottomSheetBehavior");
        }

        bottomSheet = (BottomSheetBehavior) behavior;

        bottomSheetList = findViewById(R.id.bottom_sheet_rv);

        searchView = findViewById(R.id.AAgahi_search);
        jobsLayout = findViewById(R.id.AAgahi_jobsLayout);
        jobsText = findViewById(R.id.AAgahi_jobsText);
        loadingLayout = findViewById(R.id.AAgahi_loadingLayout);
        progressLayout = findViewById(R.id.AAgahi_dialog_progress);
        tryLayout = findViewById(R.id.AAgahi_tryLayout);
        retryText = findViewById(R.id.AAgahi_try);
        noAgentsText = findViewById(R.id.AAgahi_noAgents);

        jobsRecycler = findViewById(R.id.AAgahi_rv);


        // The SearchView's inner text field is found by the framework resource name
        // search_src_text, so that the bundled font can be applied to the typed query.
        TextView searchText = searchView.findViewById(getResources().getIdentifier("android:id/search_src_text", null, null));
        searchText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/shabnam_bold_fd.ttf"));


        // Until a load succeeds, retry simply calls loadJobs again; the success branch replaces
        // this listener.
        retryText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadJobs();
            }
        });

        loadJobs();
    }

    @Override
    public void onBackPressed()
    {
        // Any sheet state other than collapsed is collapsed first. Only a back press with the
        // sheet already collapsed opens ActivityMain with a slide animation and finishes this
        // activity.
        if (bottomSheet.getState() != BottomSheetBehavior.STATE_COLLAPSED)
        {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else
            {
                startActivity(new Intent(this, ActivityMain.class));
                overridePendingTransition(R.anim.translate_right_to_center, R.anim.translate_center_to_left);
                finish();
            }
    }

    public final void loadJobs()
    {
        // Resets the screen to the loading state. The list and the search box stay hidden on every
        // failure path, because only the success branch shows them again.
        tryLayout.setVisibility(View.GONE);
        noAgentsText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        jobsLayout.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);

        HttpRequest httpRequest = new HttpRequest(getString(R.string.serverAddress) + "bartar.php");

        RequestParams jobParams = new RequestParams();
        SharedPreferences pref = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
        // A missing phone or sec value is sent as "-1" rather than left out.
        String phoneNumber = pref.getString(getString(R.string.phone), "-1");

        jobParams.pairs.add(new Pair<String, String>("phone", phoneNumber));

        String secretKey = pref.getString(getString(R.string.sec), "-1");
        jobParams.pairs.add(new Pair<String, String>("sec", secretKey));
        httpRequest.requestBody = jobParams;

        httpRequest.send(new ResponseCallback()
        {
            @Override
            public void onResponse(String result)
            {
                // A null result is handled like a failed request and shows the retry layout.
                if (result != null)
                {
                    Log.v("avamel", result);
                    try
                    {
                        JSONObject jobsJson = new JSONObject(result);

                        // Both lists are reset before "result" is checked. If the reply is not
                        // "done", they stay empty and the retry layout appears.
                        allJobs = new ArrayList<>();
                        filteredJobs = new ArrayList<>();
                        ArrayList<AgahiItem> items = new ArrayList<>();
                        // Any result other than "done" is turned into a JSONException, so it takes
                        // the same retry path as malformed JSON.
                        if (jobsJson.getString("result").equals("done"))
                        {
                            // The loop count comes from num in the reply. If num exceeds the
                            // length of bartars, getJSONObject throws JSONException and the catch
                            // block shows retry.
                            for (int i = 0; i < jobsJson.getInt("num"); i++)
                            {
                                items.add(new AgahiItem(jobsJson.getJSONArray("bartars").getJSONObject(i)));
                                Log.v("AMELName", items.get(i).name);
                            }
                            // The server order is reversed, so items A, B, C are shown as C, B, A.
                            Collections.reverse(items);
                            allJobs.addAll(items);
                            // filteredJobs becomes the same object as allJobs. filterJobs later
                            // assigns a new list instead of editing this one, so allJobs keeps
                            // every item.
                            filteredJobs = allJobs;

                            // runOnUiThread runs these view changes on the UI thread, whichever
                            // thread delivers the callback.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    tryLayout.setVisibility(View.GONE);
                                    noAgentsText.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.GONE);
                                    jobsLayout.setVisibility(View.VISIBLE);
                                    searchView.setVisibility(View.VISIBLE);

                                    refreshList();

                                    // These listeners are attached only after a successful load,
                                    // so the search box and the AAgahi_back view have no listener
                                    // before data exists. Retry gets a new listener here as well.
                                    searchView.setOnQueryTextListener(new AgahiSearchListener(ActivityAgahi.this));
                                    findViewById(R.id.AAgahi_back).setOnClickListener(new AgahiBackClickListener(ActivityAgahi.this));
                                    jobsLayout.setOnClickListener(new AgahiBottomSheetClickListener(ActivityAgahi.this));
                                    retryText.setOnClickListener(new AgahiRetryClickListener(ActivityAgahi.this));
                                    progressLayout.setOnClickListener(new AgahiNoOpClickListener(ActivityAgahi.this));

                                }
                            });
                        } else
                            throw new JSONException("result " + jobsJson.getString("result"));

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                tryLayout.setVisibility(View.VISIBLE);
                                noAgentsText.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.GONE);
                            }
                        });
                        Log.v("avamel", e.toString());
                    }
                } else
                {
                    Log.v("avamel", "null");
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            tryLayout.setVisibility(View.VISIBLE);
                            noAgentsText.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }

            // Transport failures show the retry layout the same way as bad replies do.
            @Override
            public void onError(Exception exception)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tryLayout.setVisibility(View.VISIBLE);
                        noAgentsText.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
                Log.v("avamel", exception.toString());
            }
        });

    }

    /**
     * Every call sets a new adapter and a new two-column vertical staggered layout manager, so the
     * whole list is rebuilt from the current filteredJobs.
     */
    public final void refreshList()
    {
        JobAdapter jobAdapter = new JobAdapter();
        jobsRecycler.setAdapter(jobAdapter);
        jobsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * Keeps items whose name contains the query (case-sensitive, and an empty query matches every
     * name), whose status is 1, and whose jobId matches jobFilter when it is set. Items with
     * another status therefore appear only in the unfiltered first list.
     */
    public static void filterJobs(ActivityAgahi activityAgahi, String queryText)
    {
        Log.v("asdfasdfasdf", activityAgahi.jobFilter != -1 ? "!=-1" : "==-1");
        // The no-results text is hidden first and shown again only when the new filtered list is
        // empty.
        activityAgahi.noAgentsText.setVisibility(View.GONE);
        // Before the first reply is parsed, allJobs is null and the call does nothing more.
        if (activityAgahi.allJobs != null)
        {
            activityAgahi.filteredJobs = new ArrayList<>();
            for (int i = 0; i < activityAgahi.allJobs.size(); i++)
            {
                // With a jobFilter of 12 the comparison is against "12", so a jobId of "012" or "
                // 12" does not match.
                if (activityAgahi.allJobs.get(i).name.contains(queryText)
                        && activityAgahi.allJobs.get(i).status == 1
                        && (activityAgahi.jobFilter == -1 || activityAgahi.allJobs.get(i).jobId.equals(activityAgahi.jobFilter + "")))
                {
                    activityAgahi.filteredJobs.add(activityAgahi.allJobs.get(i));
                }
            }
            int resultCount = activityAgahi.filteredJobs.size();
            activityAgahi.refreshList();
            if (resultCount <= 0)
            {
                activityAgahi.noAgentsText.setText("متاسفانه نتیجه ای یافت نشد");
                activityAgahi.noAgentsText.setVisibility(View.VISIBLE);
            }
        }

    }

    /*             ViewHolders                */

    public class JobAdapter extends RecyclerView.Adapter<JobAdapter.JobViewHolder>
    {
        public ActivityAgahi outer = ActivityAgahi.this;

        @Override
        public JobViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_agahi, parent, false);
            return new JobViewHolder(itemView);
        }

        /**
         * Fills one cell from filteredJobs at this position: the name, the image, and a job label
         * looked up in the local database.
         */
        @Override
        public void onBindViewHolder(JobViewHolder holder, final int position)
        {
            holder.name.setText(filteredJobs.get(position).name);
            try
            {
                // Picasso shows a placeholder while loading and neither reads nor writes its
                // memory cache for this image. An OutOfMemoryError here is caught and ignored, and
                // the cell keeps its current image.
                RequestCreator imageRequest = Picasso.get().load(filteredJobs.get(position).imageUrl);
                imageRequest.placeholder(R.drawable.test);
                imageRequest.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                imageRequest.into(holder.image, null);
            } catch (java.lang.OutOfMemoryError e)
            {
            }
            // A jobId that is empty after removing spaces gets the default label without opening
            // the database.
            if (!filteredJobs.get(position).jobId.replace(" ", "").equals(""))
            {
                String jobName = "نامشخص";
                // A database helper is opened and closed on every bind. Its version is parsed from
                // the dbVersion string resource.
                AppDatabaseHelper databaseHelper = new AppDatabaseHelper(holder.itemView.getContext(), Integer.valueOf(holder.itemView.getContext().getString(R.string.dbVersion)));
                // jobId must be an integer string here; otherwise Integer.valueOf throws
                // NumberFormatException.
                int jobId = Integer.valueOf(filteredJobs.get(position).jobId);
                // look up the job's name by its id
                Cursor cursor = databaseHelper.getReadableDatabase()
                        .rawQuery("SELECT * FROM " + databaseHelper.jobTable + " WHERE " + databaseHelper.jobId + "=" + jobId, null);
                // Only the first matching row is used. With no row the default label stays, and
                // the cursor is closed on both branches.
                if (cursor.moveToFirst())
                {
                    jobName = cursor.getString(cursor.getColumnIndex(databaseHelper.jobText));
                    cursor.close();
                } else
                {
                    cursor.close();
                }
                databaseHelper.close();
                holder.job.setText(jobName);
            } else
            {
                holder.job.setText("نامشخص");
            }

            // The listener receives this adapter and the bound position.
            holder.itemView.setOnClickListener(new AgahiDetailDialogClickListener(this, position));
        }

        @Override
        public int getItemCount()
        {
            // In the flows above, filteredJobs is assigned before any adapter is attached, so it
            // is set whenever this count is read.
            return filteredJobs.size();
        }

        /**
         * Holds the cell's image, job label and name views, looked up once for each inflated row.
         */
        public class JobViewHolder extends RecyclerView.ViewHolder
        {
            public ImageView image;
            public TextView job;
            public TextView name;

            public JobViewHolder(View itemView)
            {
                super(itemView);
                image = itemView.findViewById(R.id.itemRvAgahi_image);
                job = itemView.findViewById(R.id.itemRvAgahi_job);
                name = itemView.findViewById(R.id.itemRvAgahi_name);
            }
        }
    }

}

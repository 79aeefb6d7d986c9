/*
 * Lists the services of one category from the local SQLite database in a RecyclerView, newest id
 * first, with an optional search-keyword filter. onCreateView binds the views and calls
 * loadServices, and the floating button switches between a two-column grid and a vertical list,
 * then reloads. categoryId, selectedId, searchKeyword and navigator are static and must be set
 * before the fragment is shown, and searchKeyword must not be null. After each load the list
 * scrolls to the item whose id equals selectedId, or stays at the top when none matches.
 */
package app.ui.screens;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import app.adapters.ServiceAdapter;
import app.database.AppDatabaseHelper;
import app.models.ServiceItem;
import app.interfaces.Navigator;
import ir.miteTor.padidehsun.R;

public class ServicesFragment extends Fragment {
    public static int categoryId;
    public FloatingActionButton layoutToggleButton;
    public RecyclerView recyclerView;
    public ServiceAdapter adapter;
    /**
     * Starts in grid mode. The adapter and layout manager are rebuilt from this flag on every
     * load.
     */
    public boolean gridMode = true;

    /**
     * Id of the item to scroll to after loading. Any id that is not in the list leaves the list at
     * position 0.
     */
    public static long selectedId;
    public static Navigator navigator;
    public TextView emptyView;
    /**
     * An empty string means no name filter. Any other value is matched as a substring of the
     * service name.
     */
    public static String searchKeyword;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.v("asdfsdttrhyfgb", "category:" + categoryId);


        final View view = inflater.inflate(R.layout.fragment_services,container,false);

        layoutToggleButton = view.findViewById(R.id.FServices_float);
        recyclerView = view.findViewById(R.id.FServices_rv);
        emptyView = view.findViewById(R.id.FServices_noService);

        loadServices();


        layoutToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is chosen from the mode being left, before the flag flips. For example,
                // in grid mode ic_grid is set and the list switches to linear.
                layoutToggleButton.setImageResource(gridMode ? R.drawable.ic_grid : R.drawable.ic_linear);
                gridMode = !gridMode;
                loadServices();
            }
        });

        return view;
    }


    /**
     * Each call opens a new helper and database and copies every matching row into a ServiceItem.
     * It then closes the cursor and the database and only afterwards builds the adapter, so the
     * adapter never touches the cursor.
     */
    public final void loadServices(){
        AppDatabaseHelper serviceDbHelper = new AppDatabaseHelper(getContext(),Integer.valueOf(getString(R.string.dbVersion)));
        SQLiteDatabase serviceDb = serviceDbHelper.getReadableDatabase();

        ArrayList<ServiceItem> serviceItems = new ArrayList<>();
        // The keyword is bound as a parameter wrapped in % signs, so "ab" matches any name
        // containing ab. categoryId is an int and is joined into the SQL directly. Both queries
        // order by id, descending.
        Cursor cursor = (searchKeyword.equals("")) ? serviceDb.rawQuery(
                "SELECT * FROM "
                        + serviceDbHelper.serviceTable
                        + " WHERE "
                        + serviceDbHelper.serviceType
                        + " = "
                        + categoryId
                        + " ORDER BY "
                        + serviceDbHelper.serviceId
                        + " DESC ",null) : serviceDb.rawQuery(
                "SELECT * FROM "
                        + serviceDbHelper.serviceTable
                        + " WHERE "
                        + serviceDbHelper.serviceName
                        + " LIKE ? and "
                        + serviceDbHelper.serviceType
                        + " = "
                        + categoryId
                        + " ORDER BY "
                        + serviceDbHelper.serviceId
                        + " DESC ",
                new String[]{"%" + searchKeyword + "%"});

        // moveToFirst returns false on an empty result, so the do-while body never runs when there
        // are no rows.
        if(cursor.moveToFirst()){
            do{
                ServiceItem item = new ServiceItem();
                item.id = cursor.getInt(cursor.getColumnIndex(serviceDbHelper.serviceId));
                item.name = cursor.getString(cursor.getColumnIndex(serviceDbHelper.serviceName));
                item.info = cursor.getString(cursor.getColumnIndex(serviceDbHelper.serviceInfo));
                item.lastUpdate = cursor.getLong(cursor.getColumnIndex(serviceDbHelper.serviceLastUpdate));
                item.picUrl = cursor.getString(cursor.getColumnIndex(serviceDbHelper.servicePicUrl));
                item.type = cursor.getInt(cursor.getColumnIndex(serviceDbHelper.serviceType));
                serviceItems.add(item);
            }while (cursor.moveToNext());
        }


        cursor.close();
        serviceDb.close();
        if(serviceItems.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            // A new adapter is created on every load, because the grid or list mode is passed to
            // its constructor.
            adapter = new ServiceAdapter(navigator,serviceItems,gridMode);
            recyclerView.setAdapter(adapter);
            // Grid mode uses two columns, and list mode uses one vertical column.
            recyclerView.setLayoutManager(gridMode ? new GridLayoutManager(getContext(),2,GridLayoutManager.VERTICAL,false) : new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));


            int position = 0;
            for(int i = 0;i < serviceItems.size();i++){
                if(serviceItems.get(i).id == selectedId){
                    position = i;
                    break;
                }
            }
            final int finalPosition = position;
            // The scroll is posted to run after the current message, once the new adapter and
            // layout manager are in place.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollToPosition(finalPosition);
                }
            });
        }else{
            // INVISIBLE, unlike GONE, keeps the list's space in the layout while the empty view
            // shows.
            recyclerView.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Splash screen that gets the app's startup data from the server, stores it on the device and then
 * opens the next screen. When a network is available, requestSplashData posts the app version,
 * stored phone, sec value, last-update timestamp and a device identifier. handleSplashResponse
 * takes a reply: for a logged-in user it writes shop details into shared preferences and upserts
 * or deletes jobs, products, services and both category lists in the local SQLite tables, then
 * calls startMainActivity. Other users go to the login screen. The sync methods share one
 * preferences file and raise its stored lastUpdate, which the next request sends back, and one
 * dialog layout with two buttons serves the update, error and no-internet prompts.
 */
package ir.miteTor.padidehsun.Activities;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AppDatabaseHelper;
import app.database.HttpRequest;
import app.ui.listeners.SplashErrorRunnable;
import app.shared.core.listeners.SplashSiteClickListener;
import app.ui.listeners.SplashServerCallback;
import app.ui.listeners.SplashUpdateClickListener;
import app.models.RequestParams;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;
import ir.miteTor.padidehsun.Services.MyService;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each path ends by starting another activity and calling finish, or by showing the shared dialog
 * with two buttons that either retry or close the activity.
 */
public class ActivitySplash extends AppCompatActivity {
    public static final int DEFAULT_MODE;
    /**
     * Dialog views are bound in onCreate before requestSplashData runs, because showError,
     * showNoInternet and showUpdateDialog write to them without null checks.
     */
    public LinearLayout dialogLayout;
    public TextView dialogText;
    public TextViewGhasem exitButton;
    public TextViewGhasem tryButton;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * Turns the shared dialog into an update prompt for the given reply. The reply's update value
     * only picks the exit button's label: 0 gives it the label showError uses, and any other value
     * gives it a second label. What each button does is left to SplashSiteClickListener and
     * SplashUpdateClickListener, and both receive the whole reply.
     */
    public static void showUpdateDialog(ActivitySplash splash, JSONObject response) {
        splash.dialogLayout.setVisibility(View.VISIBLE);
        splash.dialogText.setText("اپلیکیشن نمونه آپدیت شده است لطفا آن را آپدیت نمایید");
        try {
            if (response.getInt("update") == 0) {
                splash.exitButton.setText("خروج");
            } else {
                splash.exitButton.setText("بیخیال");
            }
        } catch (JSONException e) {
            // A missing or non-integer update field shows the generic error dialog. The lines
            // below still run afterward, so the try button's label and both listeners end up as
            // the update prompt's, not the error dialog's.
            splash.showError(null);
        }
        splash.tryButton.setText("آپدیت");
        splash.tryButton.setOnClickListener(new SplashSiteClickListener(splash, response));
        splash.exitButton.setOnClickListener(new SplashUpdateClickListener(splash, response));
    }

    /**
     * Static, with the activity passed in explicitly. Any missing key or bad type in the reply
     * throws JSONException, which stops the steps that follow. Values and rows written before the
     * failure stay written, and the error runnable is posted to the UI thread.
     */
    public static void handleSplashResponse(ActivitySplash splash, JSONObject response) {
        SharedPreferences prefs = splash.getSharedPreferences(splash.getString(R.string.sharedPreference), 0);
        prefs.edit();
        // a login state of -2 marks a logged-in user; anyone else is sent to the login screen
        if (prefs.getInt(splash.getString(R.string.loginState), 0) == -2) {
            try {
                Log.v("server_splash", response.toString());
                // Each value goes through its own editor with commit, which writes synchronously,
                // so the expire and site values are stored even if a later step fails.
                SharedPreferences.Editor expireEditor = splash.getSharedPreferences(splash.getString(R.string.sharedPreference), 0).edit();
                expireEditor.putString(splash.getString(R.string.expire), response.getString("expire"));
                expireEditor.commit();
                SharedPreferences.Editor siteEditor = splash.getSharedPreferences(splash.getString(R.string.sharedPreference), 0).edit();
                siteEditor.putString(splash.getString(R.string.onlineShop), response.getString("site"));
                siteEditor.commit();
                // Shop details are saved before any table sync, so a failure in saveShopInfo
                // leaves every table untouched.
                splash.saveShopInfo(response.getJSONObject("detail"));
                JSONArray jobs = response.getJSONArray("jobs");
                // Counts arrive separately from their arrays, and the sync loops run up to the
                // count. A count larger than the array makes the index lookup throw JSONException,
                // and a smaller count leaves the trailing records unprocessed.
                int jobCount = response.getInt("num-jobs");
                // The database version is parsed from a string resource. A non-numeric value
                // throws NumberFormatException, which the JSONException catch below does not
                // handle.
                AppDatabaseHelper helper = new AppDatabaseHelper(splash, Integer.valueOf(splash.getString(R.string.dbVersion)));
                helper.replaceJobs(jobs, jobCount);
                splash.syncProducts(response.getJSONArray("kala"), response.getInt("num-kala"), response.getJSONArray("agent"), response.getInt("num-agent"));
                splash.syncServices(response.getJSONArray("service"), response.getInt("num-service"));
                splash.syncServiceCategories(response.getJSONArray("service-cate"), response.getInt("num-service-cate"));
                splash.syncKalaCategories(response.getJSONArray("kala-cate"), response.getInt("num-kala-cate"));
                // Reached only if every sync above finished without throwing.
                splash.startMainActivity();
            } catch (JSONException e) {
                Log.v("server_splash", e.toString());
                splash.runOnUiThread(new SplashErrorRunnable(splash));
            }
        } else {
            // This branch never reads the reply, so it also works when the reply is null.
            splash.startActivity(new Intent(splash, ActivityLogin.class));
            splash.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            splash.finish();
        }
    }

    /**
     * Builds the splash request as name/value pairs and sends it asynchronously. A missing network
     * shows the no-internet dialog, and a missing phone permission asks for it. Both paths
     * re-enter this method later, through a retry button or onRequestPermissionsResult.
     */
    public final void requestSplashData() {
        String deviceId;
        if (isNetworkAvailable()) {
            SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedPreference), 0);
            prefs.edit();
            if (prefs.getInt(getString(R.string.loginState), 0) == -2) {
                // From API 23 the phone-state permission is granted at run time (API 29 on reads
                // only ANDROID_ID, which needs none). This returns early, and
                // onRequestPermissionsResult resumes through requestSplashData under the same code
                // 2000.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 29 && checkSelfPermission("android.permission.READ_PHONE_STATE") != 0) {
                    requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 2000);
                    return;
                }
                // Only the pre-29 branch below uses this manager.
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
                if (Build.VERSION.SDK_INT >= 29) {
                    deviceId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    deviceId = telephonyManager.getDeviceId();
                }
            } else {
                // Logged-out users send "-1" instead of a device identifier, and the phone field
                // below gets the same placeholder.
                deviceId = "-1";
            }
            // The endpoint is the serverAddress string resource followed by splash2.php.
            HttpRequest req = new HttpRequest(getString(R.string.serverAddress) + "splash2.php");
            RequestParams params = new RequestParams();
            params.pairs.add(new Pair("version", getString(R.string.appVersion)));
            SharedPreferences prefs2 = getSharedPreferences(getString(R.string.sharedPreference), 0);
            prefs2.edit();
            if (prefs2.getInt(getString(R.string.loginState), 0) == -2) {
                SharedPreferences prefs3 = getSharedPreferences(getString(R.string.sharedPreference), 0);
                prefs3.edit();
                // Falls back to "-1" when no phone has been stored yet.
                String phone = prefs3.getString(getString(R.string.phone), "-1");
                params.pairs.add(new Pair("phone", phone));
                SharedPreferences prefs4 = getSharedPreferences(getString(R.string.sharedPreference), 0);
                prefs4.edit();
                Log.v("server_splash", "phone:" + prefs4.getString(getString(R.string.phone), "-1"));
            } else {
                params.pairs.add(new Pair("phone", "-1"));
            }
            SharedPreferences prefs5 = getSharedPreferences(getString(R.string.sharedPreference), 0);
            prefs5.edit();
            // The sec value defaults to "1" when it has never been stored.
            String sec = prefs5.getString(getString(R.string.sec), "1");
            params.pairs.add(new Pair("sec", sec));
            SharedPreferences prefs6 = getSharedPreferences(getString(R.string.sharedPreference), 0);
            prefs6.edit();
            // The timestamp defaults to 0 and is raised by the sync methods. For example, if the
            // newest record synced last time had lastUpdate 250, this sends "250".
            params.pairs.add(new Pair("lastupdate", String.valueOf(prefs6.getLong(getString(R.string.lastUpdate), 0))));
            params.pairs.add(new Pair("IMEI", deviceId));
            SharedPreferences prefs7 = getSharedPreferences(getString(R.string.sharedPreference), 0);
            prefs7.edit();
            Log.v("server_splash", "sec:" + prefs7.getString(getString(R.string.sec), "1"));
            SharedPreferences prefs8 = getSharedPreferences(getString(R.string.sharedPreference), 0);
            prefs8.edit();
            Log.v("server_splash", "lastupdate:" + prefs8.getLong(getString(R.string.lastUpdate), 0));
            req.requestBody = params;
            // The callback is built with this activity, so any dialog or screen change after the
            // reply acts on this instance.
            req.send(new SplashServerCallback(this));
            return;
        }
        showNoInternet();
    }

    /**
     * For a logged-in user, first checks whether MyService already runs by matching class names in
     * the running-service list. On API 26 and later that list only reports the caller's own
     * services. It then picks the next screen from the launching intent.
     */
    public final void startMainActivity() {
        boolean isServiceRunning = false;
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
        if (prefs.getInt(getString(R.string.loginState), 0) == -2) {
            Iterator<ActivityManager.RunningServiceInfo> it = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (MyService.class.getName().equals(it.next().service.getClassName())) {
                    isServiceRunning = true;
                    break;
                }
            }
            if (!isServiceRunning) {
                // From Android O on, a background start needs startForegroundService. The service
                // must then enter the foreground soon after it starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(this, MyService.class));
                } else {
                    startService(new Intent(this, MyService.class));
                }
            }
        }
        // Runs for every login state, after the check above.
        startService(new Intent(this, MyService.class));
        Intent intent;
        // A messageID extra opens the messages screen with that id passed on. For example, extra 7
        // opens ActivityMessages with messageID 7, and an absent extra (default -1) opens
        // ActivityMain.
        if (getIntent().getIntExtra("messageID", -1) == -1) {
            intent = new Intent(this, ActivityMain.class);
        } else {
            intent = new Intent(this, ActivityMessages.class);
            intent.putExtra("messageID", getIntent().getIntExtra("messageID", -1));
        }
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * Mirrors the server's product list into the product table. Each of the first productCount
     * records is inserted or updated when active is 1 and deleted by id otherwise. Its isExist
     * column becomes 1 only if some entry in the first agentCount agents has a matching idKala.
     */
    public final void syncProducts(JSONArray products, int productCount, JSONArray agents, int agentCount) throws JSONException {
        Log.v("server_splash", products.toString());
        Log.v("server_splash", Integer.toString(productCount));
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        for (int index = 0; index < productCount; index++) {
            JSONObject product = products.getJSONObject(index);
            long lastUpdate = product.getLong("lastUpdate");
            int category = product.getInt("category");
            int id = product.getInt("id");
            String name = product.getString("name");
            String info = product.getString("info");
            String picUrl = product.getString("picurl");
            String mezaj = product.getString("mezaj");
            String useHow = product.getString("useHow");
            int cost = product.getInt("cost");
            long dbResult;
            if (products.getJSONObject(index).getInt("active") == 1){
                // a product counts as available when some agent lists it
                int listedByAgent = 0;
                // The scan does not stop at the first match. Extra matches leave the listedByAgent at 1, so
                // the result is the same.
                for (int agentIndex = 0; agentIndex < agentCount; agentIndex++){
                    if (agents.getJSONObject(agentIndex).getInt("idKala") == id)
                        listedByAgent = 1;
                }
                AppDatabaseHelper helper = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion)));
                // Lookup by id decides between insert and update. Zero rows inserts a new row, and
                // any other count updates in place.
                Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM " + helper.productTable + " WHERE " + helper.productId + "=" + id, null);
                if (cursor.getCount() == 0) {
                    SQLiteDatabase database = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(helper.productId, id);
                    values.put(helper.productName, name);
                    values.put(helper.productCost, cost);
                    values.put(helper.productCategory, category);
                    values.put(helper.productLastUpdate, lastUpdate);
                    values.put(helper.productInfo, info);
                    values.put(helper.productMezaj, mezaj);
                    values.put(helper.productPicUrl, picUrl);
                    values.put(helper.productUseHow, useHow);
                    // With this rule, a product no agent lists is stored but marked as not
                    // existing.
                    int insertIsExist = 0;
                    if (listedByAgent == 1){
                        insertIsExist = 1;
                    }
                    values.put(helper.productIsExist, insertIsExist);
                    dbResult = database.insert(helper.productTable, null, values);
                } else {
                    SQLiteDatabase updateDatabase = helper.getWritableDatabase();
                    ContentValues updateValues = new ContentValues();
                    updateValues.put(helper.productId, id);
                    updateValues.put(helper.productName, name);
                    updateValues.put(helper.productCost, cost);
                    updateValues.put(helper.productCategory, category);
                    updateValues.put(helper.productLastUpdate, lastUpdate);
                    updateValues.put(helper.productInfo, info);
                    updateValues.put(helper.productMezaj, mezaj);
                    updateValues.put(helper.productPicUrl, picUrl);
                    updateValues.put(helper.productUseHow, useHow);
                    int updateIsExist = 0;
                    if (listedByAgent == 1){
                        updateIsExist = 1;
                    }
                    updateValues.put(helper.productIsExist, updateIsExist);
                    // The update matches rows whose column named id equals the record's id, and
                    // its return value is the number of rows changed.
                    dbResult = updateDatabase.update(helper.productTable, updateValues, "id = " + id, null);
                }
                cursor.close();
            }else {
                    AppDatabaseHelper helper = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion)));
                    // Inactive records are removed rather than flagged. A delete of an id that is
                    // not stored returns 0 and is not an error.
                    dbResult = helper.getWritableDatabase().delete(helper.productTable, "id = " + id, null);
            }

            // Logs the insert row id (-1 on failure), the update count or the delete count,
            // whichever branch ran.
            String logLine = dbResult + " product";
            Log.v("server_splash", logLine);
            // The stored lastUpdate only grows. With 100 stored and records stamped 120 and 90, it
            // becomes 120 and stays there, since 90 is not greater. Inactive records count too.
            if (lastUpdate > prefs.getLong(getString(R.string.lastUpdate), 0)) {
                edit.putLong(getString(R.string.lastUpdate), lastUpdate);
                edit.commit();
            }
        }
    }

    /**
     * Mirrors the product category list into its table with the same active-flag rule as
     * syncProducts: insert when the id is absent, update when present, delete when inactive.
     */
    public final void syncKalaCategories(JSONArray categories, int categoryCount) throws JSONException {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        for (int index = 0; index < categoryCount; index++) {
            JSONObject category = categories.getJSONObject(index);
            int id = category.getInt("id");
            String name = category.getString("name");
            long result;

            if (categories.getJSONObject(index).getInt("active") == 1) {
                AppDatabaseHelper helper = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion)));
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery("SELECT * FROM " + helper.productCategoryTable + " WHERE " + helper.productCategoryId + "=" + id, null);
                if (cursor.getCount() == 0) {
                    SQLiteDatabase database = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(helper.productCategoryId, id);
                    values.put(helper.productCategoryName, name);
                    result = database.insert(helper.productCategoryTable, null, values);
                    // The insert path closes its writable handle, and the update path closes the
                    // readable one before it reopens a writable handle.
                    database.close();
                } else {
                    readableDatabase.close();
                    SQLiteDatabase updateDatabase = helper.getWritableDatabase();
                    ContentValues updateValues = new ContentValues();
                    updateValues.put(helper.productCategoryId, id);
                    updateValues.put(helper.productCategoryName, name);
                    result = updateDatabase.update(helper.productCategoryTable, updateValues, helper.productCategoryId + " = " + id, null);
                }
                cursor.close();
                Log.v("asdfasdfasdfasdf", "services : " + result);
            } else {
                AppDatabaseHelper helper = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion)));
                result = helper.getWritableDatabase().delete(helper.productCategoryTable, "id = " + id, null);
            }

            String logLine = result + " product";
            Log.v("server_splash", logLine);
            // The timestamp is read from the record only at this point, after the table write, so
            // a record without lastUpdate throws only after its row has already changed.
            if (categories.getJSONObject(index).getLong("lastUpdate") > prefs.getLong(getString(R.string.lastUpdate), 0)) {
                edit.putLong(getString(R.string.lastUpdate), categories.getJSONObject(index).getLong("lastUpdate"));
                edit.commit();
            }
        }
    }

    /**
     * Mirrors the service list into the service table, storing the type, name, info, picture URL
     * and timestamp. Active records are inserted or updated by id, and the rest are deleted.
     */
    public final void syncServices(JSONArray services, int serviceCount) throws JSONException {
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        Log.v("asdfasdfasdfasdf", " num: " + serviceCount + " services : " + services.toString());
        for (int index = 0; index < serviceCount; index++) {
            Log.v("servicesSplash", " num: " + serviceCount + " services : " + services.getJSONObject(index).toString());
            JSONObject service = services.getJSONObject(index);
            long lastUpdate = service.getLong("lastUpdate");
            int id = service.getInt("id");
            int type = service.getInt("type");
            String name = service.getString("name");
            String info = service.getString("info");
            String picUrl = service.getString("picurl");
            long result;
            // The active flag is read again from the array rather than from the service object
            // fetched above, but both refer to the same element.
            if (services.getJSONObject(index).getInt("active") == 1) {
                AppDatabaseHelper helper = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion)));
                Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT * FROM " + helper.serviceTable + " WHERE " + helper.serviceId + "=" + id, null);
                if (cursor.getCount() == 0) {
                    SQLiteDatabase database = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(helper.serviceId, id);
                    values.put(helper.serviceName, name);
                    values.put(helper.serviceLastUpdate, lastUpdate);
                    values.put(helper.serviceInfo, info);
                    values.put(helper.servicePicUrl, picUrl);
                    values.put(helper.serviceType, type);
                    result = database.insert(helper.serviceTable, null, values);
                } else {
                    SQLiteDatabase updateDatabase = helper.getWritableDatabase();
                    ContentValues updateValues = new ContentValues();
                    updateValues.put(helper.serviceId, id);
                    updateValues.put(helper.serviceName, name);
                    updateValues.put(helper.serviceLastUpdate, lastUpdate);
                    updateValues.put(helper.serviceInfo, info);
                    updateValues.put(helper.servicePicUrl, picUrl);
                    updateValues.put(helper.serviceType, type);
                    result = updateDatabase.update(helper.serviceTable, updateValues, "id = " + id, null);
                }
                cursor.close();
                Log.v("asdfasdfasdfasdf", "services : " + result);
            } else {
                AppDatabaseHelper helper = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion)));
                result = helper.getWritableDatabase().delete(helper.serviceTable, "id = " + id, null);
            }

            Log.v("server_splash", result + " product");
            // Shares the lastUpdate key with the product and category syncs, so the stored value
            // is the newest timestamp across all four lists.
            if (lastUpdate > sharedPreferences.getLong(getString(R.string.lastUpdate), 0)) {
                edit.putLong(getString(R.string.lastUpdate), lastUpdate);
                edit.commit();
            }
        }
    }

    /**
     * Mirrors the service category list into its table by the same insert, update or delete rule
     * keyed on id and the active flag.
     */
    public final void syncServiceCategories(JSONArray categories, int categoryCount) throws JSONException {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        for (int index = 0; index < categoryCount; index++) {
            JSONObject category = categories.getJSONObject(index);
            int id = category.getInt("id");
            String name = category.getString("name");
            long result;
            if (categories.getJSONObject(index).getInt("active") == 1) {
                AppDatabaseHelper helper = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion)));
                SQLiteDatabase readableDatabase = helper.getReadableDatabase();
                Cursor cursor = readableDatabase.rawQuery("SELECT * FROM " + helper.serviceCategoryTable + " WHERE " + helper.serviceCategoryId + "=" + id, null);
                if (cursor.getCount() == 0) {
                    SQLiteDatabase database = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(helper.serviceCategoryId, id);
                    values.put(helper.serviceCategoryName, name);
                    result = database.insert(helper.serviceCategoryTable, null, values);
                    database.close();
                } else {
                    readableDatabase.close();
                    SQLiteDatabase updateDatabase = helper.getWritableDatabase();
                    ContentValues updateValues = new ContentValues();
                    updateValues.put(helper.serviceCategoryId, id);
                    updateValues.put(helper.serviceCategoryName, name);
                    result = updateDatabase.update(helper.serviceCategoryTable, updateValues, helper.serviceCategoryId + " = " + id, null);
                }
                cursor.close();
                Log.v("asdfasdfasdfasdf", "services : " + result);
            } else {
                AppDatabaseHelper helper = new AppDatabaseHelper(this, Integer.valueOf(getString(R.string.dbVersion)));
                result = helper.getWritableDatabase().delete(helper.serviceCategoryTable, "id = " + id, null);
            }

            String logLine = result + " product";
            Log.v("server_splash", logLine);
            // As in the other syncs, deleted records also advance the stored lastUpdate.
            if (categories.getJSONObject(index).getLong("lastUpdate") > prefs.getLong(getString(R.string.lastUpdate), 0)) {
                edit.putLong(getString(R.string.lastUpdate), categories.getJSONObject(index).getLong("lastUpdate"));
                edit.commit();
            }
        }
    }

    /**
     * Copies the shop detail object into shared preferences. A badran value of 0 stores false, and
     * any other integer stores true. Each later field is committed on its own, so a missing key
     * throws after the earlier fields are already saved. For example, with "job" absent, the name,
     * address, picture URL and type are kept.
     */
    public final void saveShopInfo(JSONObject detail) throws JSONException {
        Log.v("server_splash", detail.toString());
        SharedPreferences.Editor edit;
        if (detail.getInt("badran") == 0) {
            SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
            edit = prefs.edit();
            edit.putBoolean(getString(R.string.isBadran), false);
        } else {
            SharedPreferences prefs = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE);
            edit = prefs.edit();
            edit.putBoolean(getString(R.string.isBadran), true);
        }
        edit.commit();
        SharedPreferences.Editor nameEditor = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE).edit();
        nameEditor.putString(getString(R.string.name), detail.getString("name"));
        nameEditor.commit();
        SharedPreferences.Editor addressEditor = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE).edit();
        addressEditor.putString(getString(R.string.address), detail.getString("address"));
        addressEditor.commit();
        SharedPreferences.Editor picUrlEditor = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE).edit();
        picUrlEditor.putString(getString(R.string.picUrl), detail.getString("picurl"));
        picUrlEditor.commit();
        SharedPreferences.Editor userTypeEditor = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE).edit();
        userTypeEditor.putString(getString(R.string.userType), detail.getString("type"));
        userTypeEditor.commit();
        SharedPreferences.Editor jobEditor = getSharedPreferences(getString(R.string.sharedPreference), MODE_PRIVATE).edit();
        jobEditor.putString(getString(R.string.job), detail.getString("job"));
        jobEditor.commit();
    }

    /**
     * Views must be looked up before requestSplashData, since its no-internet and error paths show
     * the dialog immediately.
     */
    @Override
    @SuppressLint({"HardwareIds"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        Log.v("asdfasdfasdf", Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID));
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.v("splashActivity", androidId);
        this.dialogLayout = findViewById(R.id.AMain_layout_dialog);
        this.dialogText = findViewById(R.id.AMain_dialog_text);
        this.exitButton = findViewById(R.id.AMain_dialog_exit);
        this.tryButton = findViewById(R.id.AMain_dialog_try);
        requestSplashData();
    }

    /**
     * Only checks that some active network exists, not that the server can be reached, so a dead
     * connection still goes on to send the request.
     */
    public final boolean isNetworkAvailable() {
        return ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Shows the shared dialog as an error. A null message uses the generic text and keeps the try
     * button's current label, while a non-null message replaces the text and relabels the try
     * button.
     */
    public final void showError(final String string) {
        this.dialogLayout.setVisibility(View.VISIBLE);
        this.exitButton.setText("خروج");
        if (string != null) {
            this.dialogText.setText(string);
            this.tryButton.setText("باشه");
        } else {
            this.dialogText.setText("خطایی پیش آمده است لطفا مجددا تلاش نمایید");
        }
        this.tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLayout.setVisibility(View.INVISIBLE);
                // With a null message or the permission message, the try button retries
                // requestSplashData, which asks for the permission again while it is still
                // missing. Any other message is passed on to handleSplashResponse with no reply,
                // whose logged-out branch sends the user to login.
                if (string != null && !string.equals("برای ارتباط با سرور نیاز به تایید مجوز است")) {
                    string.equals("این اکانت در گوشی دیگری ثبت شده است لطفا مجددا وارد شوید");
                    handleSplashResponse(ActivitySplash.this, null);
                    return;
                }
                requestSplashData();
            }
        });
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Changes only the dialog text and listeners, so the button labels keep whatever an earlier
     * dialog set.
     */
    public final void showNoInternet() {
        this.dialogLayout.setVisibility(View.VISIBLE);
        this.dialogText.setText("لطفا اتصال به اینترنت خود را بررسی نمایید");
        this.tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLayout.setVisibility(View.INVISIBLE);
                requestSplashData();
            }
        });
        this.exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2000 pairs with the request in requestSplashData. An empty result array, as when the
     * prompt is cancelled, is treated like a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2000) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestSplashData();
            } else {
                // This exact text is what showError's try button checks for in order to choose a
                // retry.
                showError("برای ارتباط با سرور نیاز به تایید مجوز است");
            }
        }
    }
}

/*
 * Fetches exam data from the server, merges it into the local SQLite database, and then lists exam
 * categories with a search box. loadExams posts the saved phone, sec and last-update stamp to
 * azmons.php. On a "done" reply it runs syncInfos, syncQuestions, syncAzmons and syncSubAzmons in
 * that order. Each of these inserts, updates or deletes rows by id and raises the shared
 * lastUpdateAzmoon stamp in SharedPreferences. After syncing, the list is rebuilt from the exam
 * category table and passed to showExamList, while each failure path shows the error layout, whose
 * retry button calls loadExams again.
 */
package ir.miteTor.padidehsun.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ExamCategoryAdapter;
import app.interfaces.ResponseCallback;
import app.database.AppDatabaseHelper;
import app.database.HttpRequest;
import app.ui.listeners.ExamsBackClickListener;
import app.ui.listeners.ExamsScrollRunnable;
import app.ui.listeners.ExamsSearchListener;
import app.models.Article;
import app.models.Exam;
import app.models.ExamInfo;
import app.models.RequestParams;

import ir.miteTor.padidehsun.CustomViews.TextViewGhasem;
import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityExams extends AppCompatActivity {
    /**
     * The view fields are public, so objects outside this class that receive the activity, such as
     * its listeners, can reach them. They are set in onCreate before loadExams first runs.
     */
    public RecyclerView recyclerView;
    public SearchView searchView;
    public LinearLayout errorLayout;
    public LinearLayout loadingLayout;
    public TextViewGhasem retryButton;

    /**
     * Rebuilt on each successful load, with the built-in entry first and the stored categories
     * after it. It stays null until the first load succeeds.
     */
    public ArrayList<Exam> examList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams);
        recyclerView = findViewById(R.id.AExams_rv);
        searchView= findViewById(R.id.AExams_search);
        errorLayout= findViewById(R.id.AExams_errorLayout);
        retryButton= findViewById(R.id.AExams_errorLayout_try);
        loadingLayout= findViewById(R.id.AExams_loadingLayout);

        // SearchView offers no getter for its inner text field, so its id is looked up by name in
        // the platform resources to apply the bundled bold font to it.
        int searchTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchText = searchView.findViewById(searchTextId);
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/shabnam_bold_fd.ttf");
        searchText.setTypeface(typeface);

        // The first load starts at once; the retry button below repeats the same request after a
        // failure.
        loadExams();

        // Retry reruns the whole load, including all four sync steps, not just the list display.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadExams();
            }
        });
    }

    private void loadExams(){
        // Only the loading view is visible while the request is in flight. Every reply path below
        // switches to either the content views or the error layout.
        searchView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        HttpRequest request = new HttpRequest(getString(R.string.serverAddress)+"azmons.php");
        RequestParams params = new RequestParams();
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
        // Defaults apply when nothing is stored: phone "-1", sec "1" and lastupdate "0".
        String phone = sharedPreferences.getString(getString(R.string.phone), "-1");
        params.pairs.add(new Pair<>("phone",phone));
        sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        sharedPreferencesEdit = sharedPreferences.edit();
        String sec =sharedPreferences.getString(getString(R.string.sec),"1");
        params.pairs.add(new Pair<>("sec",sec));
        sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        sharedPreferencesEdit = sharedPreferences.edit();
        // The stored stamp is the largest lastUpdate the sync methods below have committed; it
        // goes out as lastupdate on each request.
        String lastUpdate = String.valueOf(sharedPreferences.getLong(getString(R.string.lastUpdateAzmoon), 0));
        params.pairs.add(new Pair<>("lastupdate",lastUpdate));
        sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        sharedPreferencesEdit = sharedPreferences.edit();
        Log.v("asdfsadf","exam: "+String.valueOf(sharedPreferences.getLong(getString(R.string.lastUpdateAzmoon), 0)));
        request.requestBody = params;
        // The thread this callback runs on is chosen by HttpRequest, so every view change inside
        // it goes through runOnUiThread.
        request.send(new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                // A null result is handled like onError.
                if(result != null) {
                    Log.v("examsLog",result);
                    try {
                        JSONObject jsonObject = new JSONObject((result));
                        Log.v("server_splash",jsonObject.toString());
                        // Any result other than "done" shows the error layout. A missing key or
                        // malformed JSON throws JSONException, which the catch below turns into
                        // the same error layout.
                        if (jsonObject.getString("result").equals("done")){
                            // The four sync steps run in this fixed order before the list is
                            // built. The num-info, num-question, num-azmon and num-subazmon counts
                            // bound their loops instead of the array lengths. A count larger than
                            // its array makes getJSONObject throw JSONException, stopping the sync
                            // at that row. Rows already written and stamps already committed stay
                            // in place.
                            syncInfos(jsonObject.getJSONArray("info"),jsonObject.getInt("num-info"));
                            syncQuestions(jsonObject.getJSONArray("question"),jsonObject.getInt("num-question"));
                            syncAzmons(jsonObject.getJSONArray("azmon"),jsonObject.getInt("num-azmon"));
                            syncSubAzmons(jsonObject.getJSONArray("subazmon"),jsonObject.getInt("num-subazmon"));
                            // The list is read only after all four syncs finish, so categories
                            // that syncAzmons added or deleted are already reflected.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    searchView.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    errorLayout.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.GONE);
                                    examList = new ArrayList<>();
                                    // Built-in temperament test, always listed first
                                    Exam specialExam = new Exam();
                                    specialExam.id = -2;
                                    specialExam.name = "آزمون مزاج شناسی";
                                    examList.add(specialExam);
                                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(ActivityExams.this, Integer.valueOf(getString(R.string.dbVersion)));
                                    SQLiteDatabase sqLiteDatabase = appDatabaseHelper.getReadableDatabase();
                                    ArrayList<Exam> dataBaseExamList = new ArrayList<>();
                                    // Categories come back in descending id order; with stored ids
                                    // 3, 7 and 5 the final list reads -2, 7, 5, 3.
                                    Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + appDatabaseHelper.examCategoryTable + " ORDER BY " + appDatabaseHelper.examCategoryId + " DESC ", null);

                                    Log.v("server_splash_1","num db : "+String.valueOf(cursor.getCount()));
                                    // moveToFirst is false on an empty table, so the list then
                                    // holds only the built-in entry.
                                    if (cursor.moveToFirst()) {
                                        do {
                                            Exam addedExam = new Exam();
                                            addedExam.id = cursor.getInt(cursor.getColumnIndex(appDatabaseHelper.examCategoryId));
                                            addedExam.name = cursor.getString(cursor.getColumnIndex(appDatabaseHelper.examCategoryName));
                                            Log.v("server_splash_123","name : "+addedExam.name);
                                            dataBaseExamList.add(addedExam);
                                        } while (cursor.moveToNext());
                                    }
                                    cursor.close();
                                    sqLiteDatabase.close();
                                    // The database rows are appended after the built-in entry so
                                    // it keeps position 0.
                                    for (int i = 0; i < dataBaseExamList.size(); i++) {
                                        examList.add(dataBaseExamList.get(i));
                                    }

                                    showExamList(examList);
                                    // The back and search listeners are attached only here, after
                                    // a successful load, and are attached again on each later
                                    // success.
                                    findViewById(R.id.AExams_back).setOnClickListener(new ExamsBackClickListener(ActivityExams.this));
                                    searchView.setOnQueryTextListener(new ExamsSearchListener(ActivityExams.this));
                                }
                            });
                        }else {
                            // A reply that parses but is not "done" gets the same error layout as
                            // a failed request.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    searchView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            });
                            Log.v("server_splash","error result");
                        }
                    } catch (JSONException e) {
                        // Parse failures from any sync step also land here, after earlier rows may
                        // already be stored.
                        Log.v("examsLog",e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                searchView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                            }
                        });
                        Log.v("server_splash",e.toString());
                    }
                }else {
                    Log.v("examsLog","null");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                    Log.v("server_splash","result null");
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures reported by HttpRequest end in the same error layout, so
                // retry covers every failure path.
                Log.v("examsLog",e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Writes each info row by id: with no existing row it inserts id, tag and text, otherwise it
     * updates text and tag only. The loop runs size times, taken from num-info. After each row the
     * stored lastUpdateAzmoon is raised to that row's lastUpdate when it is larger, and committed
     * at once. For example, a stored 100 followed by rows stamped 120 and then 90 leaves 120.
     */
    private void syncInfos(JSONArray jsonArray, int size) throws JSONException {
        Log.v("server_splash",jsonArray.toString());
        Log.v("server_splash",Integer.toString(size));
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
        for (int i = 0;i<size;i++){
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(ActivityExams.this, Integer.valueOf(getString(R.string.dbVersion)));
            int id = jsonArray.getJSONObject(i).getInt("id");
            String matn = jsonArray.getJSONObject(i).getString("matn");
            String tag = jsonArray.getJSONObject(i).getString("tag");
            Log.v("info_add",""+id+" "+matn+" "+tag);
            long changeResult = -1;
            SQLiteDatabase readDb = appDatabaseHelper.getReadableDatabase();
            // The count of rows already holding this id chooses the branch: zero inserts, any
            // other count updates.
            Cursor c = readDb.rawQuery("SELECT * FROM "+appDatabaseHelper.infoTable+" WHERE "+appDatabaseHelper.infoId+"="+id,null);
            if (c.getCount() == 0){
                SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(appDatabaseHelper.infoId, id);
                values.put(appDatabaseHelper.infoTag, tag);
                values.put(appDatabaseHelper.infoText, matn);
                // SQLiteDatabase.insert returns the new row id or -1 on failure; changeResult is
                // only logged.
                changeResult = db.insert(appDatabaseHelper.infoTable, null, values);
                db.close();
            }else {
                readDb.close();
                Log.v("info_add",+id+"//// "+matn + "/// "+tag);
                SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(appDatabaseHelper.infoText,matn);
                values.put(appDatabaseHelper.infoTag, tag);
                // update returns the number of rows changed, cast to long so both branches share
                // changeResult.
                changeResult = (long) db.update(appDatabaseHelper.infoTable,values,appDatabaseHelper.infoId+" = "+id,null);
            }
            c.close();
            Log.v("server_splash",changeResult+" "+"info");
            // The stamp only moves upward, so rows arriving out of order cannot lower it.
            if (jsonArray.getJSONObject(i).getLong("lastUpdate") > sharedPreferences.getLong(getString(R.string.lastUpdateAzmoon), 0)) {
                sharedPreferencesEdit.putLong(getString(R.string.lastUpdateAzmoon), jsonArray.getJSONObject(i).getLong("lastUpdate"));
                sharedPreferencesEdit.commit();
            }
        }
    }

    /**
     * For each question, active 1 means insert or update by id with text, type and up to five
     * options; any other active value deletes the question with that id. Every entry, active or
     * not, is parsed into ExamInfo first. Its lastUpdate then raises the shared lastUpdateAzmoon
     * stamp as in syncInfos.
     */
    private void syncQuestions(JSONArray jsonArray, int size) throws JSONException {
        Log.v("server_splash5",jsonArray.toString());
        Log.v("server_splash5",Integer.toString(size));
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
        for (int i = 0;i<size;i++){
            ExamInfo examInfo = new ExamInfo(jsonArray.getJSONObject(i));
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(ActivityExams.this, Integer.valueOf(getString(R.string.dbVersion)));
            long changeResult = -1;
            // Only an active value of exactly 1 keeps the question; 0 or any other number removes
            // it.
            if (jsonArray.getJSONObject(i).getInt("active") == 1) {
                SQLiteDatabase database = appDatabaseHelper.getReadableDatabase();
                Cursor c = database.rawQuery("SELECT * FROM " + appDatabaseHelper.questionTable + " WHERE " + appDatabaseHelper.questionId + "=" + examInfo.id, null);
                if (c.getCount() == 0) {
                    SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(appDatabaseHelper.questionId, examInfo.id);
                    values.put(appDatabaseHelper.questionText, examInfo.text);
                    values.put(appDatabaseHelper.questionType, examInfo.type);
                    // Options A and B are read unconditionally, so an active question needs at
                    // least two options. C, D and E fall back to an empty string when absent: with
                    // three options, A to C get values and D and E are stored as "".
                    values.put(appDatabaseHelper.questionAOption, examInfo.options.get(0));
                    values.put(appDatabaseHelper.questionBOption, examInfo.options.get(1));
                    if (examInfo.options.size() > 2) {
                        values.put(appDatabaseHelper.questionCOption, examInfo.options.get(2));
                    } else {
                        values.put(appDatabaseHelper.questionCOption, "");
                    }
                    if (examInfo.options.size() > 3) {
                        values.put(appDatabaseHelper.questionDOption, examInfo.options.get(3));
                    } else {
                        values.put(appDatabaseHelper.questionDOption, "");
                    }
                    if (examInfo.options.size() > 4) {
                        values.put(appDatabaseHelper.questionEOption, examInfo.options.get(4));
                    } else {
                        values.put(appDatabaseHelper.questionEOption, "");
                    }
                    // The cursor is only needed for its count, so it is closed before the insert.
                    c.close();
                    changeResult = db.insert(appDatabaseHelper.questionTable, null, values);
                } else {
                    c.close();
                    SQLiteDatabase db = appDatabaseHelper.getWritableDatabase();

                    // This update branch matches rows through the literal column name id in the
                    // selection string.
                    String selection = "id = " + examInfo.id + "";
                    ContentValues values = new ContentValues();
                    values.put(appDatabaseHelper.questionId, examInfo.id);
                    values.put(appDatabaseHelper.questionText, examInfo.text);
                    values.put(appDatabaseHelper.questionType, examInfo.type);
                    values.put(appDatabaseHelper.questionAOption, examInfo.options.get(0));
                    values.put(appDatabaseHelper.questionBOption, examInfo.options.get(1));
                    if (examInfo.options.size() > 2) {
                        values.put(appDatabaseHelper.questionCOption, examInfo.options.get(2));
                    } else {
                        values.put(appDatabaseHelper.questionCOption, "");
                    }
                    if (examInfo.options.size() > 3) {
                        values.put(appDatabaseHelper.questionDOption, examInfo.options.get(3));
                    } else {
                        values.put(appDatabaseHelper.questionDOption, "");
                    }
                    if (examInfo.options.size() > 4) {
                        values.put(appDatabaseHelper.questionEOption, examInfo.options.get(4));
                    } else {
                        values.put(appDatabaseHelper.questionEOption, "");
                    }
                    changeResult = db.update(appDatabaseHelper.questionTable, values, selection, null);
                }
            }else {
                // The delete takes its id straight from the JSON entry, matched against the
                // literal column id.
                int questionId = jsonArray.getJSONObject(i).getInt("id");
                SQLiteDatabase writableDb = appDatabaseHelper.getWritableDatabase();
                changeResult = writableDb.delete(appDatabaseHelper.questionTable, "id = " + questionId, null);
            }
            Log.v("server_splash5",changeResult+" "+"question");
            // The stamp comes from the parsed ExamInfo here, while the other sync methods read
            // lastUpdate from the JSON directly.
            if (examInfo.lastUpdate > sharedPreferences.getLong(getString(R.string.lastUpdateAzmoon), 0)) {
                sharedPreferencesEdit.putLong(getString(R.string.lastUpdateAzmoon), examInfo.lastUpdate);
                sharedPreferencesEdit.commit();
            }
        }

    }

    /**
     * Keeps the exam category table in step with the azmon array: active 1 inserts or updates id
     * and name, and any other value deletes the category with that id. The list built in loadExams
     * reads this table, so a category deleted here is gone from the screen after the same load.
     */
    private void syncAzmons(JSONArray jsonArray, int size) throws JSONException {
        Log.v("server_splash_12",Integer.toString(size));
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
        for (int i = 0;i<size;i++){
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(ActivityExams.this, Integer.valueOf(getString(R.string.dbVersion)));
            if(jsonArray.getJSONObject(i).getInt("active") == 1){
                // The row is parsed through Exam's JSON constructor, and its id and name fields
                // are what get stored.
                Exam exam = new Exam(jsonArray.getJSONObject(i));
                SQLiteDatabase db = appDatabaseHelper.getReadableDatabase();
                long changeResult = -1;
                Cursor cursor = db.rawQuery("SELECT * FROM "+appDatabaseHelper.examCategoryTable+" WHERE "+appDatabaseHelper.examCategoryId+"="+exam.id,null);
                if (cursor.getCount()==0){
                    SQLiteDatabase writeDb = appDatabaseHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(appDatabaseHelper.examCategoryId,exam.id);
                    values.put(appDatabaseHelper.examCategoryName,exam.name);
                    changeResult = writeDb.insert(appDatabaseHelper.examCategoryTable,null,values);
                    writeDb.close();
                    Log.v("server_splash_123","add i="+changeResult+" name:"+exam.name+" id:"+exam.id);
                }else {
                    // The readable handle is closed before the writable one is opened for the
                    // update.
                    db.close();
                    SQLiteDatabase writeDb = appDatabaseHelper.getWritableDatabase();
                    String where = appDatabaseHelper.examCategoryId+" = "+exam.id;
                    ContentValues values = new ContentValues();
                    values.put(appDatabaseHelper.examCategoryId,exam.id);
                    values.put(appDatabaseHelper.examCategoryName,exam.name);
                    changeResult = (long) writeDb.update(appDatabaseHelper.examCategoryTable,values,where,null);
                    Log.v("server_splash_123","update i="+changeResult+" name:"+exam.name+" id:"+exam.id);
                }
                cursor.close();
                // The log re-reads name, id and active from the JSON entry rather than from the
                // parsed Exam.
                Log.v("server_splash_12","active "+changeResult+"name:"+jsonArray.getJSONObject(i).getString("name")+" id:"+jsonArray.getJSONObject(i).getInt("id")+"active : "+Integer.toString(jsonArray.getJSONObject(i).getInt("active")));
            }else {
                Exam exam = new Exam(jsonArray.getJSONObject(i));
                SQLiteDatabase deleteDb = appDatabaseHelper.getWritableDatabase();
                String where = appDatabaseHelper.examCategoryId+" = "+exam.id;
                long changeResult = (long)deleteDb.delete(appDatabaseHelper.examCategoryTable,where,null);
                Log.v("server_splash_123","delete i="+changeResult+" id:"+exam.id);
                deleteDb.close();
                Log.v("server_splash_12","delete "+"name:"+jsonArray.getJSONObject(i).getString("name")+" id:"+jsonArray.getJSONObject(i).getInt("id")+"active : "+Integer.toString(jsonArray.getJSONObject(i).getInt("active")));
            }

            // The same upward-only stamp rule as in syncInfos, committed per row.
            if (jsonArray.getJSONObject(i).getLong("lastUpdate") > sharedPreferences.getLong(getString(R.string.lastUpdateAzmoon), 0)) {
                sharedPreferencesEdit.putLong(getString(R.string.lastUpdateAzmoon), jsonArray.getJSONObject(i).getLong("lastUpdate"));
                sharedPreferencesEdit.commit();
            }
        }
    }

    /**
     * Mirrors syncAzmons for the sub-azmoon table. Each entry is parsed as an Article, and its id,
     * name, picture URL, category, info and tag are written. active 1 inserts or updates, and
     * anything else deletes by id. The shared stamp is raised the same way and logged before and
     * after each row.
     */
    private void syncSubAzmons(JSONArray jsonArray, int size) throws JSONException {
        Log.v("server_splash_321","num sub azmoon: "+Integer.toString(size));
        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.sharedPreference), Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEdit = sharedPreferences.edit();
        for (int i = 0;i<size;i++){
            AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(ActivityExams.this, Integer.valueOf(getString(R.string.dbVersion)));
            Log.v("server_splash_321","subAzmoon : "+jsonArray.getJSONObject(i).toString());
            if(jsonArray.getJSONObject(i).getInt("active") == 1){
                Article subAzmon = new Article(jsonArray.getJSONObject(i));
                SQLiteDatabase db = appDatabaseHelper.getReadableDatabase();
                long changeResult = -1;
                // A zero count means no stored row has this id yet, which selects the insert
                // branch.
                Cursor cursor = db.rawQuery("SELECT * FROM "+appDatabaseHelper.subAzmoonTable+" WHERE "+appDatabaseHelper.subAzmoonId+"="+subAzmon.id,null);
                if (cursor.getCount()==0){
                    SQLiteDatabase writeDb = appDatabaseHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put(appDatabaseHelper.subAzmoonId,subAzmon.id);
                    values.put(appDatabaseHelper.subAzmoonName,subAzmon.name);
                    values.put(appDatabaseHelper.subAzmoonPicUrl,subAzmon.picUrl);
                    values.put(appDatabaseHelper.subAzmoonCategory,subAzmon.category);
                    values.put(appDatabaseHelper.subAzmoonInfo,subAzmon.info);
                    values.put(appDatabaseHelper.subAzmoonTag,subAzmon.tag);
                    changeResult = writeDb.insert(appDatabaseHelper.subAzmoonTable,null,values);
                    Log.v("server_splash_321","insert : "+changeResult);
                    writeDb.close();
                }else {
                    db.close();
                    SQLiteDatabase writeDb = appDatabaseHelper.getWritableDatabase();
                    String where = appDatabaseHelper.subAzmoonId+" = "+subAzmon.id;
                    ContentValues values = new ContentValues();
                    values.put(appDatabaseHelper.subAzmoonId,subAzmon.id);
                    values.put(appDatabaseHelper.subAzmoonName,subAzmon.name);
                    values.put(appDatabaseHelper.subAzmoonPicUrl,subAzmon.picUrl);
                    values.put(appDatabaseHelper.subAzmoonCategory,subAzmon.category);
                    values.put(appDatabaseHelper.subAzmoonInfo,subAzmon.info);
                    values.put(appDatabaseHelper.subAzmoonTag,subAzmon.tag);
                    changeResult = (long) writeDb.update(appDatabaseHelper.subAzmoonTable,values,where,null);
                    Log.v("server_splash_321","update : "+changeResult);
                }
                cursor.close();
                Log.v("server_splash_321","add : "+changeResult);
            }else {
                Article subAzmon = new Article(jsonArray.getJSONObject(i));
                SQLiteDatabase deleteDb = appDatabaseHelper.getWritableDatabase();
                String where = appDatabaseHelper.subAzmoonId+" = "+subAzmon.id;
                // delete returns the number of rows removed, which is 0 when the id was never
                // stored.
                long changeResult = (long)deleteDb.delete(appDatabaseHelper.subAzmoonTable,where,null);
                deleteDb.close();
                Log.v("server_splash_321","delete : "+changeResult);
            }
            Log.v("server_splash_321","before : "+sharedPreferences.getLong(getString(R.string.lastUpdateAzmoon), 0));
            // The same upward-only stamp rule: an entry stamped 90 after a stored 120 leaves 120.
            if (jsonArray.getJSONObject(i).getLong("lastUpdate") > sharedPreferences.getLong(getString(R.string.lastUpdateAzmoon), 0)) {
                sharedPreferencesEdit.putLong(getString(R.string.lastUpdateAzmoon), jsonArray.getJSONObject(i).getLong("lastUpdate"));
                sharedPreferencesEdit.commit();
            }
            Log.v("server_splash_321","after : "+sharedPreferences.getLong(getString(R.string.lastUpdateAzmoon), 0));

        }
    }

    /**
     * Public, so other classes holding the activity can show a list. Each call builds a new
     * adapter over the given list and sets a vertical LinearLayoutManager.
     */
    public void showExamList(ArrayList<Exam> examList) {
        ExamCategoryAdapter adapter = new ExamCategoryAdapter(examList,ActivityExams.this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // Handler() binds to the calling thread's Looper, so ExamsScrollRunnable runs after the
        // current message finishes, with the new adapter already set.
        Handler handler = new Handler();
        handler.post(new ExamsScrollRunnable(ActivityExams.this));
    }

    @Override
    public void onBackPressed() {
        // Back always returns to ActivityMain with a slide animation. finish then removes this
        // screen so it is not left beneath the new one.
        Intent intent = new Intent(this, ActivityMain.class);
        startActivity(intent);
        overridePendingTransition(R.anim.translate_right_to_center,R.anim.translate_center_to_left);
        finish();
    }
}

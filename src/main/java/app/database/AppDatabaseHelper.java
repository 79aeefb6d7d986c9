/*
 * Keeps the app's local SQLite data and turns table rows into model objects. The tables hold
 * questions, products, services, messages, notes, jobs, categories and info texts. onCreate builds
 * every table from the public name fields with CREATE TABLE IF NOT EXISTS, and onUpgrade simply
 * runs it again. The read methods join SQL strings by concatenation, run them through rawQuery and
 * copy each row into a new model object; when no row matches they return an empty list, an empty
 * string or an object left at its defaults. Note and message writes first look up the id and then
 * insert or update, so saving an existing id replaces the stored values. Jobs are replaced as a
 * whole set.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.models.Article;
import app.models.JobItem;
import app.models.MessageItem;
import app.models.ProductCategory;
import app.models.ProductItem;
import app.models.ServiceItem;

import ir.miteTor.padidehsun.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends SQLiteOpenHelper, so the database file is opened lazily by the first getReadableDatabase
 * or getWritableDatabase call. onCreate or onUpgrade runs at that moment, not when the constructor
 * runs.
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Each group of fields starts with a table name and then lists that table's column names.
     * onCreate uses the same strings for the schema and every query uses them for SQL, so renaming
     * one changes both sides. The column names id, name, matn, picUrl and info repeat across
     * tables; they only mean something together with their own table field.
     */
    public String questionTable = "questionTable";
    public String questionText = "text";
    public String questionId = "id";
    public String questionAOption = "aOption";
    public String questionBOption = "bOption";
    public String questionCOption = "cOption";
    public String questionDOption = "dOption";
    public String questionEOption = "eOption";
    public String questionType = "type";

    /**
     * product columns: cost, category, isExist and lastupdate are INTEGER, and the rest are TEXT.
     * The mezaj text is the column that searchProducts matches its tag patterns against.
     */
    public String productTable = "productTable";
    public String productId = "id";
    public String productName = "name";
    public String productCost = "cost";
    public String productCategory = "category";
    public String productInfo = "info";
    public String productLastUpdate = "lastupdate";
    public String productMezaj = "mezaj";
    public String productIsExist = "isExist";
    public String productPicUrl = "picUrl";
    public String productUseHow = "useHow";

    public String serviceTable = "serviceTable";
    public String serviceId = "id";
    public String serviceName = "name";
    public String serviceInfo = "info";
    public String servicePicUrl = "picUrl";
    public String serviceLastUpdate = "lastupdate";
    public String serviceType = "type";


    /**
     * message columns: isReaded, deactive and isSpecial are stored as 0/1 integers. The list
     * queries filter on deactive = 0 and split messages into two lists by isSpecial.
     */
    public String messageTable = "messageTable";
    public String messageId = "id";
    public String messageTitle = "titr";
    public String messageDate = "dateString";
    public String messageIsReaded = "isReaded";
    public String messageText = "messageText";
    public String messageType = "type";
    public String messageDeactive = "deactive";
    public String messageIsSpecial = "isSpecial";

    public String infoTable = "infoTable";
    public String infoId = "id";
    public String infoText = "matn";
    public String infoTag = "tag";

    public String examCategoryTable = "examCategory";
    public String examCategoryId = "id";
    public String examCategoryName = "name";

    public String subAzmoonTable = "subAzmoon";
    public String subAzmoonId = "id";
    public String subAzmoonName = "name";
    public String subAzmoonPicUrl = "picUrl";
    public String subAzmoonCategory = "category";
    public String subAzmoonInfo = "info";
    public String subAzmoonTag = "tag";

    /**
     * Notes are keyed by a caller-chosen id rather than an autoincrement value, so saveNote with
     * the same id overwrites the same row.
     */
    public String noteTable = "yaddasht";
    public String noteId = "id";
    public String noteText = "matn";

    public String jobTable = "jobs";
    public String jobId = "id";
    public String jobText = "matn";

    public String productCategoryTable = "productCategory";
    public String productCategoryId = "id";
    public String productCategoryName = "name";

    public String serviceCategoryTable = "serviceCategory";
    public String serviceCategoryId = "id";
    public String serviceCategoryName = "name";


    /**
     * The database file name comes from a string resource. The caller supplies the schema version:
     * raising it makes the next open call onUpgrade, and a fresh install calls onCreate.
     */
    public AppDatabaseHelper(Context context, int version) {
        super(context, context.getString(R.string.databaseName), null, version);
    }

    // Doubles single quotes so the value stays inside an SQL string literal
    private static String escapeLiteral(String value) {
        // String.valueOf turns a null argument into the four-character text null instead of
        // throwing. A null tag therefore becomes a search for that word.
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so onCreate can run again on a database that already
        // has these tables. Existing tables and their rows are left as they are.
        String query = "CREATE TABLE IF NOT EXISTS " + questionTable + "("
                + questionId + " INTEGER PRIMARY KEY,"
                + questionType + " INTEGER ,"
                + questionText + " TEXT," + questionAOption + " TEXT,"
                + questionBOption + " TEXT," + questionCOption + " TEXT ,"
                + questionDOption + " TEXT,"
                + questionEOption + " TEXT)";
        db.execSQL(query);

        String queryExamCat = "CREATE TABLE IF NOT EXISTS " + examCategoryTable + "("
                + examCategoryId + " INTEGER PRIMARY KEY,"
                + examCategoryName + " TEXT )";
        db.execSQL(queryExamCat);
        String queryProductCat = "CREATE TABLE IF NOT EXISTS " + productCategoryTable + "("
                + productCategoryId + " INTEGER PRIMARY KEY,"
                + productCategoryName + " TEXT )";
        db.execSQL(queryProductCat);
        String queryServiceCat = "CREATE TABLE IF NOT EXISTS " + serviceCategoryTable + "("
                + serviceCategoryId + " INTEGER PRIMARY KEY,"
                + serviceCategoryName + " TEXT )";
        db.execSQL(queryServiceCat);

        String queryNote = "CREATE TABLE IF NOT EXISTS " + noteTable + "("
                + noteId + " INTEGER PRIMARY KEY,"
                + noteText + " TEXT )";
        db.execSQL(queryNote);

        // For an INTEGER PRIMARY KEY, SQLite uses the id value as the rowid. Inserting an id that
        // is already present fails instead of adding a second row.
        String productQuery = "CREATE TABLE IF NOT EXISTS " + productTable + "("
                + productId + " INTEGER PRIMARY KEY,"
                + productName + " TEXT,"
                + productCost + " INTEGER,"
                + productCategory + " INTEGER,"
                + productIsExist + " INTEGER,"
                + productInfo + " TEXT,"
                + productUseHow + " TEXT,"
                + productPicUrl + " TEXT,"
                + productMezaj + " TEXT,"
                + productLastUpdate + " INTEGER)";
        db.execSQL(productQuery);
        String serviceQuery = "CREATE TABLE IF NOT EXISTS " + serviceTable + "("
                + serviceId + " INTEGER PRIMARY KEY,"
                + serviceName + " TEXT,"
                + serviceInfo + " TEXT,"
                + servicePicUrl + " TEXT,"
                + serviceLastUpdate + " INTEGER ,"
                + serviceType + " INTEGER)";
        db.execSQL(serviceQuery);
        // The date is stored as TEXT, so getMessages' ORDER BY on it compares strings character by
        // character, not as dates.
        String messageQuery = "CREATE TABLE IF NOT EXISTS " + messageTable + "("
                + messageId + " INTEGER PRIMARY KEY,"
                + messageDate + " TEXT,"
                + messageIsReaded + " INTEGER,"
                + messageDeactive + " INTEGER,"
                + messageText + " TEXT,"
                + messageType + " TEXT,"
                + messageIsSpecial + " INTEGER,"
                + messageTitle + " TEXT )";
        Log.v("sql_query", messageQuery);
        db.execSQL(messageQuery);
        String subAzmoonQuery = "CREATE TABLE IF NOT EXISTS " + subAzmoonTable + "("
                + subAzmoonId + " INTEGER PRIMARY KEY,"
                + subAzmoonName + " TEXT,"
                + subAzmoonCategory + " INTEGER,"
                + subAzmoonInfo + " TEXT,"
                + subAzmoonPicUrl + " TEXT,"
                + subAzmoonTag + " TEXT )";
        Log.v("sql_query", subAzmoonQuery);
        db.execSQL(subAzmoonQuery);
        String infoQuery = "CREATE TABLE IF NOT EXISTS " + infoTable + "("
                + infoId + " INTEGER PRIMARY KEY,"
                + infoText + " TEXT,"
                + infoTag + " TEXT )";
        Log.v("sql_query", infoQuery);
        db.execSQL(infoQuery);
        String jobQuery = "CREATE TABLE IF NOT EXISTS " + jobTable + "("
                + jobId + " INTEGER PRIMARY KEY,"
                + jobText + " TEXT )";
        Log.v("sql_query", jobQuery);
        db.execSQL(jobQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because onCreate only creates tables that are missing, an upgrade adds new tables. It
        // does not add, remove or rename columns in tables that already exist.
        onCreate(db);
    }

    /**
     * Returns the insert rowid when the id is new, which is the id itself because id is the
     * INTEGER PRIMARY KEY, or -1 if the insert fails. When the id already exists it returns the
     * number of updated rows. For example, saveNote(5, "x") on an empty table returns 5, and
     * calling it again returns 1.
     */
    public long saveNote(int id, String matn) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + noteTable + " WHERE " + noteId + "=" + id, null);

        int count = cursor.getCount();
        cursor.close();
        // The count is read and the cursor closed before the write handle is opened, so the lookup
        // cursor is finished before any change is made.
        if (count == 0) {
            SQLiteDatabase insertDb = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(noteId, id);
            values.put(noteText, matn);
            long rowId = insertDb.insert(noteTable, null, values);
            insertDb.close();
            return rowId;
        } else {
            db.close();
            SQLiteDatabase updateDb = this.getWritableDatabase();
            ContentValues noteUpdate = new ContentValues();
            noteUpdate.put(noteId, id);
            noteUpdate.put(noteText, matn);
            // The update puts the same id back, so only the text actually changes. The int row
            // count returned by update is widened to long.
            return updateDb.update(noteTable, noteUpdate, noteId + " = " + id, null);
        }

    }

    /**
     * Only the question, product and message tables are emptied. Notes, jobs, services, info, exam
     * data and both category tables keep their rows.
     */
    public void clearAllTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(questionTable, null, null);
        db.delete(productTable, null, null);
        db.delete(messageTable, null, null);
    }

    /**
     * When softDelete is true the row is kept and only marked deactive = 1. The list queries skip such
     * rows, but insertMessage still finds the id and calls updateMessage, which sets deactive back
     * to 0. The result is the number of rows touched, 0 or 1 because id is the primary key.
     */
    public long deleteMessage(int messageID, boolean softDelete) {
        long result = 0;
        SQLiteDatabase database = this.getWritableDatabase();
        if (softDelete) {
            ContentValues cv = new ContentValues();
            cv.put(messageDeactive, 1);
            // The hard-delete branch below removes the row entirely. After that, a later
            // insertMessage with this id takes the insert path, not the update path.
            result = database.update(messageTable, cv, "id = " + messageID, null);
            Log.v("service_unread", "delete : " + result);

        } else {
            result = database.delete(messageTable, "id = " + messageID, null);
            Log.v("service_unread", "delete : " + result);
        }
        return result;
    }

    public ArrayList<Article> getSubAzmoons(int catId) {

        SQLiteDatabase db = this.getReadableDatabase();
        // Sorted by id DESC, so rows with higher ids come first. catId goes straight into the SQL
        // as an integer, and a category with no rows gives an empty list.
        String listQuery = "SELECT * FROM " + subAzmoonTable + " WHERE " + subAzmoonCategory + " = " + catId + " ORDER BY "
                + subAzmoonId + " DESC ";
        Cursor cursor = db.rawQuery(listQuery, null);
        ArrayList<Article> articleList = new ArrayList<Article>();
        boolean listStatus = cursor.moveToFirst();
        if (listStatus) {
            do {
                Article item = new Article();
                item.id = cursor.getInt(cursor.getColumnIndex(subAzmoonId));
                item.category = cursor.getInt(cursor.getColumnIndex(subAzmoonCategory));
                item.name = cursor.getString(cursor.getColumnIndex(subAzmoonName));
                item.tag = cursor.getString(cursor.getColumnIndex(subAzmoonTag));
                item.picUrl = cursor.getString(cursor.getColumnIndex(subAzmoonPicUrl));
                item.info = cursor.getString(cursor.getColumnIndex(subAzmoonInfo));
                articleList.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return articleList;
    }

    public String getInfoText(String tag) {
        SQLiteDatabase database = this.getReadableDatabase();
        // LIKE without % or _ in the pattern works as an equality test. In SQLite it ignores case
        // for ASCII letters, so tag "About" also matches a stored "about". escapeLiteral keeps an
        // apostrophe in the tag from ending the literal.
        String query = "SELECT " + infoText + " FROM " + infoTable + " WHERE " + infoTag + " like " + "'" + escapeLiteral(tag) + "'";
        Log.v("query_info", query);
        String text = "";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // Only the first matching row is read. If there is no match, the method returns the
            // empty string it started with.
            text = cursor.getString(cursor.getColumnIndex(infoText));
        }
        cursor.close();
        return text;
    }

    public ArrayList<JobItem> getJobs() {
        SQLiteDatabase database = this.getReadableDatabase();
        // Ordered by id ASC, which is the order of the ids the server sent to replaceJobs, not the
        // order of the JSON array.
        String query = "SELECT * FROM " + jobTable + " ORDER BY " + jobId + " ASC ";
        Cursor cursor = database.rawQuery(query, null);
        Log.v("asqfdasdfasdfsadfasd", query);
        ArrayList<JobItem> items = new ArrayList<JobItem>();
        boolean listStatus = cursor.moveToFirst();
        if (listStatus) {
            do {
                JobItem item = new JobItem();
                item.id = cursor.getInt(cursor.getColumnIndex(jobId));
                item.title = cursor.getString(cursor.getColumnIndex(jobText));
                items.add(item);
                Log.v("asqfdasdfasdfsadfasd", cursor.getString(cursor.getColumnIndex(jobText)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }

    public ArrayList<MessageItem> getMessages(boolean isSpecial) {
        SQLiteDatabase database = this.getReadableDatabase();
        ArrayList<MessageItem> messageItems = new ArrayList<MessageItem>();
        String query;
        // The two queries differ only in the isSpecial value they require. Both skip soft-deleted
        // rows, where deactive = 1, and list the latest date text first.
        if (isSpecial)
            query = "SELECT * FROM " + messageTable + " WHERE " + messageDeactive + "= 0 AND " + messageIsSpecial + " = 1" + " ORDER BY " + messageDate + " DESC";
        else
            query = "SELECT * FROM " + messageTable + " WHERE " + messageDeactive + "= 0 AND " + messageIsSpecial + " = 0" + " ORDER BY " + messageDate + " DESC";
        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                MessageItem messageItem = new MessageItem();
                messageItem.id = cursor.getInt(cursor.getColumnIndex(messageId));
                messageItem.hasRead = cursor.getInt(cursor.getColumnIndex(messageIsReaded));
                // The raw stored date string goes through setDate. Any parsing belongs to
                // MessageItem, and this query does not rely on it.
                messageItem.setDate(cursor.getString(cursor.getColumnIndex(messageDate)));
                messageItem.text = cursor.getString(cursor.getColumnIndex(messageText));
                messageItem.title = cursor.getString(cursor.getColumnIndex(messageTitle));
                messageItem.type = cursor.getString(cursor.getColumnIndex(messageType));
                messageItems.add(messageItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return messageItems;
    }

    public ArrayList<ProductCategory> getProductCategories() {
        SQLiteDatabase database = this.getReadableDatabase();
        String query = "SELECT * FROM " + productCategoryTable + " ORDER BY " + productCategoryId + " ASC ";
        Cursor cursor = database.rawQuery(query, null);
        ArrayList<ProductCategory> categoryItems = new ArrayList<ProductCategory>();
        boolean listStatus = cursor.moveToFirst();
        if (listStatus) {
            do {
                ProductCategory category = new ProductCategory();
                category.id = cursor.getInt(cursor.getColumnIndex(productCategoryId));
                category.name = cursor.getString(cursor.getColumnIndex(productCategoryName));
                categoryItems.add(category);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return categoryItems;
    }

    /**
     * Looks up one product by primary key, so at most one row can match.
     */
    public ProductItem getProduct(int id) {
        SQLiteDatabase database = this.getReadableDatabase();

        String idQuery = "SELECT * FROM " + productTable + " WHERE " + productId + "=" + id;

        Cursor cursor = database.rawQuery(idQuery, null);

        // Created before the lookup so that a missing id still returns a non-null ProductItem. In
        // that case its fields keep their default values, so callers cannot tell "not found" from
        // an empty row without checking them.
        ProductItem productItem = new ProductItem();

        if (cursor.moveToFirst()) {
            productItem.id = cursor.getInt(cursor.getColumnIndex(productId));
            productItem.mezaj = cursor.getString(cursor.getColumnIndex(productMezaj));
            productItem.category = cursor.getInt(cursor.getColumnIndex(productCategory));
            productItem.cost = cursor.getInt(cursor.getColumnIndex(productCost));
            productItem.name = cursor.getString(cursor.getColumnIndex(productName));
            productItem.useHow = cursor.getString(cursor.getColumnIndex(productUseHow));
            productItem.info = cursor.getString(cursor.getColumnIndex(productInfo));
            productItem.lastUpdate = cursor.getLong(cursor.getColumnIndex(productLastUpdate));
            productItem.imageUrl = cursor.getString(cursor.getColumnIndex(productPicUrl));
            // A stored 1 maps to true. Any other value, including 0 or NULL, which getInt reads as
            // 0, maps to false.
            if (cursor.getInt(cursor.getColumnIndex(productIsExist)) == 1)
                productItem.isExist = true;
            else
                productItem.isExist = false;
        }


        cursor.close();

        return productItem;
    }

    /**
     * The three ints pick tag words from the switch tables below, and any out-of-range value
     * counts as not chosen. The words become LIKE patterns on the mezaj column. The tags list is
     * used only when no mezaj, hair (mu) or skin (pust) type is chosen, or when only a skin type
     * is chosen.
     */
    public ArrayList<ProductItem> searchProducts(int mezaj, int mu, int pust, ArrayList<String> tags) {
        Log.v("asdfsdf", "typeMezaj:" + mezaj + " typeMu:" + mu + " typePust:" + pust);
        for (int i = 0; i < tags.size(); i++)
            Log.v("asdfsdf", i + " tag:" + tags.get(i));
        // Each switch leaves its tag empty for unknown codes. For example, mezaj = 9 gives an
        // empty tagMezaj, just as the default branch would.
        String tagMezaj = "", tagMu = "", tagPust = "";
        switch (mezaj) {
            case 0:
                tagMezaj = "دموی";
                break;
            case 1:
                tagMezaj = "صفراوی";
                break;
            case 2:
                tagMezaj = "سوداوی";
                break;
            case 3:
                tagMezaj = "بلغمی";
                break;
            case 4:
                tagMezaj = "گرم";
                break;
            case 5:
                tagMezaj = "خشک";
                break;
            case 6:
                tagMezaj = "سرد";
                break;
            case 7:
                tagMezaj = "تر";
                break;
            case 8:
                tagMezaj = "اعتدال";
                break;
            default:
                tagMezaj = "";
        }


        switch (pust) {
            case 0:
                tagPust = "پوست_چرب";
                break;
            case 1:
                tagPust = "پوست_ترکیبی";
                break;
            case 2:
                tagPust = "پوست_نرمال";
                break;
            case 3:
                tagPust = "پوست_خشک";
                break;
            default:
                tagPust = "";
        }
        switch (mu) {
            case 0:
                tagMu = "مو_چرب";
                break;
            case 1:
                tagMu = "مو_معمولی";
                break;
            case 2:
                tagMu = "مو_خشک";
                break;
            default:
                tagMu = "";
        }
        Log.v("asdfsdf", "tagMezaj:" + tagMezaj + " tagPust:" + tagPust + " tagMu:" + tagMu);
        // WHERE 0 matches nothing, so if no rule below replaces it, the search returns an empty
        // list. Branches in order: nothing chosen uses the tags; only mezaj chosen gives like
        // '%#tag%'; hair chosen without skin ORs the #mezaj and #hair patterns; skin chosen
        // without hair uses the tags; skin and hair both chosen ORs mezaj and skin without the #
        // prefix, and hair is not used. For example, mezaj = 2 with mu and pust = -1 takes the
        // second branch.
        String where = " WHERE 0";
        if (tagMezaj.equals("") && tagMu.equals("") && tagPust.equals("")) { // no type chosen: match the given tags
            // An empty tags list leaves WHERE 0 in place. Tags are OR-ed together, so a product
            // matches if its mezaj text contains any one of them. escapeLiteral only doubles
            // quotes, so % or _ inside a tag still act as LIKE wildcards.
            if (tags.size() != 0) {
                where = " WHERE " + productMezaj + " like '%" + escapeLiteral(tags.get(0)) + "%'";
                for (int i = 1; i < tags.size(); i++) {
                    where = where + " OR " + productMezaj + " like '%" + escapeLiteral(tags.get(i)) + "%'";
                }
            }
        } else if (tagMu.equals("") && tagPust.equals("")) {
            where = " WHERE " + productMezaj + " like '%#" + tagMezaj + "%'";
        } else if ((!tagMu.equals("")) && tagPust.equals("")) {
            where = " WHERE " + productMezaj + " like '%#" + tagMezaj + "%' OR " + productMezaj + " like '%#" + tagMu + "%'";
        } else if (tagMu.equals("") || tagPust.equals("")) {
            // Same OR-of-tags pattern as the first branch. It is reached when a skin type is
            // chosen and no hair type is, and with an empty list the query matches nothing.
            if (tags.size() != 0) {
                where = " WHERE " + productMezaj + " like '%" + escapeLiteral(tags.get(0)) + "%'";
                for (int i = 1; i < tags.size(); i++) {
                    where = where + " OR " + productMezaj + " like '%" + escapeLiteral(tags.get(i)) + "%'";
                }
            }
        } else {
            where = " WHERE " + productMezaj + " like '%" + tagMezaj + "%' OR " + productMezaj + " like '%" + tagPust + "%'";
        }
        // Newest ids first. This query reads the same columns as getProduct except isExist, so
        // every item returned here keeps the default isExist value.
        String listQuery = "SELECT * FROM " + productTable + where + " ORDER BY " + productId + " DESC ";
        Log.v("asdfsdf", listQuery);
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(listQuery, null);
        ArrayList<ProductItem> productItems = new ArrayList<ProductItem>();
        boolean listStatus = cursor.moveToFirst();
        if (listStatus) {
            do {

                ProductItem productItem = new ProductItem();

                productItem.id = cursor.getInt(cursor.getColumnIndex(productId));
                productItem.mezaj = cursor.getString(cursor.getColumnIndex(productMezaj));
                productItem.category = cursor.getInt(cursor.getColumnIndex(productCategory));
                productItem.cost = cursor.getInt(cursor.getColumnIndex(productCost));
                productItem.name = cursor.getString(cursor.getColumnIndex(productName));
                productItem.useHow = cursor.getString(cursor.getColumnIndex(productUseHow));
                productItem.info = cursor.getString(cursor.getColumnIndex(productInfo));
                productItem.imageUrl = cursor.getString(cursor.getColumnIndex(productPicUrl));
                productItem.lastUpdate = cursor.getLong(cursor.getColumnIndex(productLastUpdate));

                productItems.add(productItem);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return productItems;
    }

    /**
     * Works like getProduct: returns a ServiceItem with default fields when the id is not found,
     * never null.
     */
    public ServiceItem getService(int id) {
        SQLiteDatabase database = this.getReadableDatabase();

        String idQuery = "SELECT * FROM " + serviceTable + " WHERE " + serviceId + "=" + id;

        Cursor cursor = database.rawQuery(idQuery, null);

        ServiceItem serviceItem = new ServiceItem();

        if (cursor.moveToFirst()) {
            serviceItem.id = cursor.getInt(cursor.getColumnIndex(serviceId));
            serviceItem.name = cursor.getString(cursor.getColumnIndex(serviceName));
            serviceItem.info = cursor.getString(cursor.getColumnIndex(serviceInfo));
            serviceItem.lastUpdate = cursor.getLong(cursor.getColumnIndex(serviceLastUpdate));
            serviceItem.picUrl = cursor.getString(cursor.getColumnIndex(servicePicUrl));
            serviceItem.type = cursor.getInt(cursor.getColumnIndex(serviceType));
        }


        cursor.close();

        return serviceItem;
    }

    public ArrayList<MessageItem> getUnreadMessages(boolean isSpecial) {
        SQLiteDatabase database = this.getReadableDatabase();
        String query;
        ArrayList<MessageItem> messageItems = new ArrayList<MessageItem>();
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        // Soft-deleted messages are excluded just as in getMessages.
        if (isSpecial)
            query = "SELECT * FROM " + messageTable + " WHERE " + messageIsReaded + " = 0 AND " + messageDeactive + " = 0 AND " + messageIsSpecial + " = 1";
        else
            query = "SELECT * FROM " + messageTable + " WHERE " + messageIsReaded + " = 0 AND " + messageDeactive + " = 0 AND " + messageIsSpecial + " = 0";
        Log.v("service_unread", "query:" + query);

        Cursor cursor = database.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                Log.v("service_unread", "cursuer");
                MessageItem messageItem = new MessageItem();
                messageItem.id = cursor.getInt(cursor.getColumnIndex(messageId));
                messageItem.hasRead = cursor.getInt(cursor.getColumnIndex(messageIsReaded));
                messageItem.setDate(cursor.getString(cursor.getColumnIndex(messageDate)));
                messageItem.text = cursor.getString(cursor.getColumnIndex(messageText));
                messageItem.title = cursor.getString(cursor.getColumnIndex(messageTitle));
                messageItem.type = cursor.getString(cursor.getColumnIndex(messageType));
                messageItems.add(messageItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return messageItems;
    }

    /**
     * Returns "" both when the id has no row and when that row's text is empty, so callers cannot
     * tell these cases apart.
     */
    public String getNoteText(int id) {
        SQLiteDatabase database = this.getReadableDatabase();

        String idQuery = "SELECT * FROM " + noteTable + " WHERE " + noteId + " = " + id;

        String text = "";

        Cursor cursor = database.rawQuery(idQuery, null);

        if (cursor.moveToFirst()) {
            text = cursor.getString(cursor.getColumnIndex(noteText));
        }
        cursor.close();

        return text;
    }

    /**
     * Overwrites every column of the row with this id. Writing deactive = 0 restores a message
     * that deleteMessage soft-deleted. The date column takes messageItem.stamp here, while
     * insertMessage fills it from messageItem.date. Returns the number of rows changed: 0 if the
     * id is absent, otherwise 1.
     */
    public long updateMessage(MessageItem messageItem, boolean isSpecial) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(messageId, messageItem.id);
        cv.put(messageDate, messageItem.stamp);
        cv.put(messageIsReaded, messageItem.hasRead);
        cv.put(messageText, messageItem.text);
        cv.put(messageTitle, messageItem.title);
        cv.put(messageType, messageItem.type);
        cv.put(messageDeactive, 0);
        if (isSpecial)
            cv.put(messageIsSpecial, 1);
        else
            cv.put(messageIsSpecial, 0);
        Log.v("sqlite_log", messageText + " :" + messageItem.text);
        Log.v("sqlite_log", messageTitle + " :" + messageItem.title);
        Log.v("sqlite_log", messageId + " :" + messageItem.id);
        Log.v("sqlite_log", messageIsReaded + " :" + messageItem.hasRead);
        Log.v("sqlite_log", messageDate + " :" + messageItem.date);
        return database.update(messageTable, cv, messageId + " = " + messageItem.id, null);
    }

    public void replaceJobs(JSONArray arrayOfJobs, int size) throws JSONException {
        SQLiteDatabase database = this.getWritableDatabase();
        // SQLiteDatabase.delete with an empty where clause adds no WHERE, so every job row is
        // removed before the new set is inserted.
        database.delete(jobTable, "", null);
        database.close();
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        // Reads the first size elements, and each must have an int "id" and a string "name". If
        // size is larger than the array, or a key is missing, a JSONException is thrown after the
        // old rows are already deleted, leaving only the jobs inserted so far. A duplicate id
        // makes insert return -1, and that item is skipped.
        for (int i = 0; i < size; i++) {
            ContentValues cv = new ContentValues();
            cv.put(jobId, arrayOfJobs.getJSONObject(i).getInt("id"));
            cv.put(jobText, arrayOfJobs.getJSONObject(i).getString("name"));
            writableDatabase.insert(jobTable, null, cv);
        }
    }


    /**
     * The lookup decides between insert and update. A new id returns the insert rowid, which
     * equals messageItem.id because id is the INTEGER PRIMARY KEY, or -1 if the insert fails. An
     * existing id, even a soft-deleted one, goes to updateMessage and returns its row count.
     */
    public long insertMessage(MessageItem messageItem, boolean isSpecial) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM " + messageTable + " WHERE " + messageId + "=" + messageItem.id, null);
        Log.v("service_unread", "add");

        if (cursor.getCount() == 0) {

            SQLiteDatabase writableDatabase = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(messageId, messageItem.id);
            cv.put(messageDate, messageItem.date);
            cv.put(messageIsReaded, messageItem.hasRead);
            cv.put(messageText, messageItem.text);
            cv.put(messageTitle, messageItem.title);
            cv.put(messageType, messageItem.type);
            cv.put(messageDeactive, 0);

            if (isSpecial)
                cv.put(messageIsSpecial, 1);
            else
                cv.put(messageIsSpecial, 0);
            Log.v("sqlite_log", messageText + " :" + messageItem.text);
            Log.v("sqlite_log", messageTitle + " :" + messageItem.title);
            Log.v("sqlite_log", messageId + " :" + messageItem.id);
            Log.v("sqlite_log", messageIsReaded + " :" + messageItem.hasRead);
            Log.v("sqlite_log", messageDate + " :" + messageItem.date);
            // The cursor is closed in both branches before the write, so the lookup cursor is
            // never left open whichever path runs.
            cursor.close();
            return writableDatabase.insert(messageTable, null, cv);

        } else {
            cursor.close();
            database.close();
            return updateMessage(messageItem, isSpecial);
        }
    }


}

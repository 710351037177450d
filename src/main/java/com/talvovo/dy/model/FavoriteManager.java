/*
 * Stores favorites and the history strings attached to each in a SQLite file, Favorite.db, in the
 * app's databases folder, through one shared instance. The first OpenFavoriteDataBase call builds
 * that instance, which opens or creates the file and creates both tables if they are absent.
 * CloseFavoriteDataBase closes it. insert writes a favorite row and then one history row per
 * string, linked by the new row id. listFavorite reads favorites newest first, and
 * getFavoriteHistory reads the strings stored for one favorite id.
 */
package com.talvovo.dy.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FavoriteManager {

    private static final String TAG = "FavoriteManager";
    private static FavoriteManager gFavoriteInstance = null;
    private Context mContext = null;
    private String mDeviceImei = "";
    private SQLiteDatabase mSqliteDataBase = null;

    private FavoriteManager(Context context){
        mContext = context;
        loadDatabase();
    }


    /**
     * Creates the instance on the first call with the application context. Later calls return the
     * same object and ignore their context argument.
     */
    public static FavoriteManager OpenFavoriteDataBase(Context context){

        if(gFavoriteInstance == null){
            gFavoriteInstance = new FavoriteManager(context.getApplicationContext());
        }
        return gFavoriteInstance;
    }

    /**
     * The instance is cleared after closing, so a later OpenFavoriteDataBase creates a new object
     * with a freshly opened database.
     */
    public static void CloseFavoriteDataBase(){

        if(null != gFavoriteInstance){
            gFavoriteInstance.closeDatabase();
            gFavoriteInstance = null;
        }

    }

    /**
     * Values for the type column. FavoriteType marks int parameters meant to take one of them, and
     * with SOURCE retention it is dropped at compile time.
     */
    public static final int FAVORITE_TYPE_TING = 0;
    public static final int FAVORITE_TYPE_SAO = 1;
    @Retention(RetentionPolicy.SOURCE)
    public @interface FavoriteType{}

    /**
     * One favorite row as read by listFavorite. Id is the autoincrement key to pass to
     * getFavoriteHistory, and date stays null when the stored timestamp can't be parsed.
     */
    public class FavoriteItem{
        public int Id;
        public int type;
        public String content;
        public Date date;
    }

    /**
     * The timestamp column is left to its default, the local current time. A null history stores
     * only the favorite. History rows go through insert, whose -1 result is ignored, so a failed
     * history row still leaves the result true.
     */
    public boolean insert(@FavoriteType int type, String favoriteContent, List<String> history){

        if (null == mSqliteDataBase){
            LogModel.getInstance(FavoriteManager.class).f("error:sqlite datebase unopened when save favorite");
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(KEY_FAVORITE_TABLE_CONTENT, favoriteContent);
        values.put(KEY_FAVORITE_TABLE_TYPE, type);

        try {
            // insertOrThrow raises SQLException on failure, which is caught below and turned into
            // false; the -1 branch covers a failure reported without an exception.
            long ret = mSqliteDataBase.insertOrThrow(KEY_FAVORITE_TABLE_NAME, null, values);
            if(ret != -1){
                if(history != null){
                    for(String item: history){
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(KEY_HISTORY_TABLE_FAVORITEID, ret);
                        contentValues.put(KEY_HISTORY_TABLE_CONTENT, item);
                        mSqliteDataBase.insert(KEY_HISTORY_TABLE_NAME, null, contentValues);
                    }
                }

            }else{
                LogModel.getInstance(FavoriteManager.class).f("error:sqlite insert error, content:"  + favoriteContent + ";type:" + type);
                return false;
            }

            return true;
        } catch (SQLException e) {
            LogModel.getInstance(FavoriteManager.class).f("error sqlexception:" + e.getMessage());
            return  false;

        }
    }

    /**
     * Returns all favorites ordered by timestamp descending, an empty list when there are none, or
     * null when the database handle is null.
     */
    public List<FavoriteItem> listFavorite(){
        if (null == mSqliteDataBase){
            LogModel.getInstance(FavoriteManager.class).f("error:sqlite datebase unopened when list favorite");
            return null;
        }

        List<FavoriteItem> all_items = new ArrayList<FavoriteItem>();
        String[] colums =new String[] {KEY_FAVORITE_TABLE_FAVORITEID
                ,KEY_FAVORITE_TABLE_TYPE
                ,KEY_FAVORITE_TABLE_CONTENT
                ,KEY_FAVORITE_TABLE_TIME};

        Cursor cursor = mSqliteDataBase.query(KEY_FAVORITE_TABLE_NAME, colums, null, null, null, null, KEY_FAVORITE_TABLE_TIME + " DESC", null);

        if(cursor.moveToFirst()){

            for(int i=0; i< cursor.getCount(); i++){
                Log.i(TAG, "Count:"+cursor.getCount() + ";Cursor enum:" + i );
                cursor.moveToPosition(i);
                FavoriteItem item = new FavoriteItem();
                item.Id = cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE_TABLE_FAVORITEID));
                item.type = cursor.getInt(cursor.getColumnIndex(KEY_FAVORITE_TABLE_TYPE));
                item.content = cursor.getString(cursor.getColumnIndex(KEY_FAVORITE_TABLE_CONTENT));
                String date_time = cursor.getString(cursor.getColumnIndex(KEY_FAVORITE_TABLE_TIME));

                // The column default stores seconds too, and parse reads only the leading
                // year-to-minute text, so seconds are dropped. A parse failure leaves date null,
                // and the item is still added.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    item.date = sdf.parse(date_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                all_items.add(item);
            }
        }

        cursor.close();
        return  all_items;
    }

    /**
     * Returns the stored strings for one favorite id in no specified order, since the query has no
     * ORDER BY. Gives an empty list when none match, or null when the handle is null.
     */
    public List<String> getFavoriteHistory(long favoriteId){
        if (null == mSqliteDataBase){
            LogModel.getInstance(FavoriteManager.class).f("error:sqlite datebase unopened when list history");
            return null;
        }

        List<String> items = new ArrayList<>();
        Cursor queryCursor = mSqliteDataBase.query(KEY_HISTORY_TABLE_NAME, null, KEY_HISTORY_TABLE_FAVORITEID + " = ?", new String[]{String.valueOf(favoriteId)}, null,null,null);

        if(queryCursor.moveToFirst()){
            for(int i=0; i<queryCursor.getCount(); i++){
                queryCursor.moveToPosition(i);
                String content = queryCursor.getString(queryCursor.getColumnIndex(KEY_HISTORY_TABLE_CONTENT));
                items.add(content);
            }
        }

        queryCursor.close();
        return items;
    }

    /**
     * Called from the constructor. It opens the file, creating it if missing, and then ensures
     * both tables exist.
     */
    private void loadDatabase(){
        mSqliteDataBase=SQLiteDatabase.openOrCreateDatabase(openDatabaseFile(),null);
        createTable();
    }

    private void closeDatabase(){
        if(mSqliteDataBase != null){
            mSqliteDataBase.close();
        }
    }

    private final static String KEY_FAVORITE_TABLE_NAME = "favorite";
    private final static String KEY_FAVORITE_TABLE_FAVORITEID = "favoriteId";
    private final static String KEY_FAVORITE_TABLE_TYPE = "type";
    private final static String KEY_FAVORITE_TABLE_CONTENT = "content";
    private final static String KEY_FAVORITE_TABLE_TIME = "timestamp";
    private final static String KEY_HISTORY_TABLE_NAME = "history";
    private final static String KEY_HISTORY_TABLE_ID = "hostoryId";
    private final static String KEY_HISTORY_TABLE_FAVORITEID = "favoriteId";
    private final static String KEY_HISTORY_TABLE_CONTENT = "content";

    /**
     * "if not exists" makes it harmless to run this on every open. The timestamp default means
     * insert never has to set the time.
     */
    private final static String createFavoriteDatabaseCommand = "create table if not exists "+
            KEY_FAVORITE_TABLE_NAME+
            "(" +
            KEY_FAVORITE_TABLE_FAVORITEID +" integer primary key autoincrement, " +
            KEY_FAVORITE_TABLE_TYPE +" integer, " +
            KEY_FAVORITE_TABLE_CONTENT + " varchar(255), " +
            KEY_FAVORITE_TABLE_TIME + " DATETIME DEFAULT (datetime('now','localtime'))"+
            ")";

    /**
     * A history row refers to its favorite only through the plain integer favoriteId column, which
     * getFavoriteHistory matches on.
     */
    private final static String createHistoryDatabaseCommand = "create table if not exists "+
            KEY_HISTORY_TABLE_NAME+
            " ("+KEY_HISTORY_TABLE_ID + " integer primary key autoincrement, "+
            KEY_HISTORY_TABLE_FAVORITEID + " integer, "+
            KEY_HISTORY_TABLE_CONTENT+ " varchar(255)"+
            ")";
    private void createTable(){
        mSqliteDataBase.execSQL(createFavoriteDatabaseCommand);
        mSqliteDataBase.execSQL(createHistoryDatabaseCommand);
    }

    private String openDatabaseFile(){

        // The parent folder is created first so that openOrCreateDatabase can create the file
        // inside it.
        File databaseFile=mContext.getDatabasePath("Favorite.db");

        File desPath=databaseFile.getParentFile();
        if(desPath != null){
            desPath.mkdirs();//no check on existance
        }
        String pathFile=databaseFile.getPath();

        return pathFile;
    }
}

/*
 * Stores and reads three SQLite tables: apps pinned to numbered positions, a set of launcher
 * packages, and a color id for each position. All state sits in one enum instance's helper, which
 * init must build before any other method runs; until then databaseHelper is null and every query
 * throws NullPointerException. Read methods run SELECT * and scan every row in Java, picking
 * columns by index, so the column order in onCreate must stay as it is. Write methods check for an
 * existing row first, then insert or update, and send a broadcast so listeners can reload.
 */
package com.easy.swipe.control.databases;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.easy.swipe.control.R;
import com.easy.swipe.control.models.AppObject;
import com.easy.swipe.control.models.ColorObject;
import com.easy.swipe.control.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

public enum DBManager {
    INSTANCE;

    /**
     * Column names used by insert and update; onCreate spells the same names out as literals, so a
     * rename here must be made there too.
     */
    public static final String APP_PACKAGE = "APP_PACKAGE";
    public static final String APP_ICON = "APP_ICON";
    public static final String APP_POSITION = "APP_POSITION";

    public static final String APP_PACKAGE_LAUNCHER = "APP_PACKAGE_LAUNCHER";
    public static final String APP_ICON_LAUNCHER = "APP_ICON_LAUNCHER";

    public static final String COLOR_POSITION = "COLOR_POSITION";
    public static final String COLOR_ID = "COLOR_ID";

    /**
     * Raising this makes onUpgrade drop all three tables and recreate them empty, losing stored
     * data.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_APP = "TABLE_APP";
    public static final String TABLE_APP_LAUNCHER = "TABLE_APP_LAUNCHER";
    public static final String TABLE_COLOR = "TABLE_COLOR";

    /**
     * Empty until init fills it with the app's databases directory; the helper's file name is
     * DB_PATH plus DB_NAME.
     */
    public static String DB_PATH = "";
    public static String DB_NAME = "Edge.db";
    private DatabaseHelper databaseHelper;

    /**
     * True once TABLE_APP_LAUNCHER holds at least one row; addAllLauncherApp uses this so the
     * default list is seeded only once.
     */
    public boolean defaultAppImported() {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_APP_LAUNCHER+";";
        Cursor c = db.rawQuery(selectQuery, null);
        boolean result = c.getCount()>0;
        c.close();
        return result;
    }

    /**
     * Positions are stored as text, so position 3 matches the string "3" in column 2, which is
     * APP_POSITION in the table order from onCreate. The loop keeps scanning after a match.
     */
    public boolean checkAppAtPosition(int position) {
        boolean exists = false;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_APP+";";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                if(c.getString(2).equals(position +""))
                    exists = true;
            } while (c.moveToNext());
        }
        c.close();
        return exists;
    }

    /**
     * Column 0 is APP_PACKAGE, the primary key, so at most one row can match. replaceAppAtPosition
     * uses this to stop one package being pinned at two positions.
     */
    public boolean checkPkgAppExists(AppObject appObject) {
        boolean exists = false;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_APP+";";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                if(c.getString(0).equals(appObject.getPkgName())){
                    exists = true;
                }
            } while (c.moveToNext());
        }
        c.close();
        return exists;
    }

    /**
     * Inserts the whole list in one transaction, but only when the launcher table is empty; the
     * broadcast is sent either way.
     */
    public void addAllLauncherApp(ArrayList<AppObject> listApp, Context context) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        // This check guards only the for loop below, not the transaction or the broadcast.
        if(!defaultAppImported())
        for (AppObject appObject : listApp) {
            ContentValues values = new ContentValues();
            values.put(APP_PACKAGE_LAUNCHER, appObject.getPkgName());
            values.put(APP_ICON_LAUNCHER, appObject.getAppIcon());
            db.insert(TABLE_APP_LAUNCHER, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        context.sendBroadcast(new Intent("com.add.default.app.success"));
    }

    /**
     * The icon is resolved from the package name through Utils. An existing package is skipped,
     * since APP_PACKAGE_LAUNCHER is the primary key and a second insert would conflict.
     */
    public void addLauncherApp(String pkgName, Context context) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        if(!checkLauncherApp(pkgName)){
            ContentValues values = new ContentValues();
            values.put(APP_PACKAGE_LAUNCHER, pkgName);
            values.put(APP_ICON_LAUNCHER, Utils.getIconURLFromPkgName(pkgName,context));
            db.insert(TABLE_APP_LAUNCHER, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        context.sendBroadcast(new Intent("com.add.default.app.success"));
    }

    /**
     * Deletes through a bound argument, so an unknown package affects no rows. It sends the same
     * action as the add methods, so one receiver reloads the list after either change.
     */
    public void deleteLauncherApp(String pkgName, Context context) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String whereCondition = APP_PACKAGE_LAUNCHER + "=?";
        String[] whereArgs = new String[]{pkgName};
        db.delete(TABLE_APP_LAUNCHER, whereCondition, whereArgs);
        context.sendBroadcast(new Intent("com.add.default.app.success"));
    }

    /**
     * Scans column 0, APP_PACKAGE_LAUNCHER, for an exact, case-sensitive match.
     */
    public boolean checkLauncherApp(String pkgName) {
        boolean exists = false;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_APP_LAUNCHER+";";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                if(c.getString(0).equals(pkgName))
                    exists = true;
            } while (c.moveToNext());
        }
        c.close();
        return exists;
    }

    /**
     * Inserts only into an empty slot; an occupied position stays unchanged, and
     * replaceAppAtPosition is the way to overwrite it. Because APP_PACKAGE is the primary key, a
     * package already stored at another position makes SQLiteDatabase.insert return -1 and add
     * nothing.
     */
    public void addAppToPosition(AppObject appObject, int position, Context mContext) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.beginTransaction();
        if(!checkAppAtPosition(position)){
            ContentValues values = new ContentValues();
            values.put(APP_PACKAGE, appObject.getPkgName());
            Log.e("AddObject",appObject.getPkgName());
            values.put(APP_ICON, appObject.getAppIcon());
            Log.e("AddObject",appObject.getAppIcon());
            values.put(APP_POSITION, position+"");
            Log.e("AddObject",position+"");
            db.insert(TABLE_APP, null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        mContext.sendBroadcast(new Intent("com.add.position.app.success"));
    }

    /**
     * Updates the row whose APP_POSITION equals position. It does nothing when the package is
     * already stored anywhere, including at this same position, and also when no row holds that
     * position, because update never inserts.
     */
    public void replaceAppAtPosition(AppObject appObject, int position, Context mContext) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String whereCondition = APP_POSITION + "=?";
        String[] whereArgs = new String[]{String.valueOf(position)};
        db.beginTransaction();
        if(!checkPkgAppExists(appObject)){
            ContentValues values = new ContentValues();
            values.put(APP_PACKAGE, appObject.getPkgName());
            values.put(APP_ICON, appObject.getAppIcon());
            values.put(APP_POSITION, position+"");
            db.update(TABLE_APP, values, whereCondition, whereArgs);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        mContext.sendBroadcast(new Intent("com.add.position.app.success"));
    }

    /**
     * Each launcher row becomes an AppObject built from the cursor. Its display name is looked up
     * from the package through Utils, so the name is never read from the table.
     */
    public ArrayList<AppObject> getDefaultAppList(Context mContext) {
        ArrayList<AppObject> listApp = new ArrayList<>();
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_APP_LAUNCHER+";";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            // A new cursor sits before the first row, so this moveToNext lands on row one, just as
            // moveToFirst would.
            c.moveToNext();
            do {
                AppObject appObject = new AppObject(c,false);
                appObject.setAppName(Utils.getAppName(appObject.getPkgName(),mContext));
                listApp.add(appObject);
            } while (c.moveToNext());
        }
        c.close();
        return listApp;
    }

    /**
     * Returns null when the table is empty or no row holds the position; if several rows matched,
     * the last one scanned would win.
     */
    public AppObject getAppAtPosition(int position) {
        AppObject appObject = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_APP+";";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToNext();
            do {
                if(c.getString(2).equals(position +""))
                    appObject = new AppObject(c, true);
            } while (c.moveToNext());
        }
        c.close();
        return appObject;
    }

    /**
     * The position is an int, so the concatenated value is only digits. Quoting it compares it as
     * text against the TEXT column.
     */
    public void deleteAppAtPosition(int position, Context mContext) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String deleteQuery = "DELETE FROM "+TABLE_APP+" WHERE "+APP_POSITION+"='"+position+"'";
        db.execSQL(deleteQuery);
        mContext.sendBroadcast(new Intent("com.add.position.app.success"));
    }

    /**
     * Seeds the color table only when it has no rows, inside one transaction; positions and ids
     * are stored as decimal strings. The cursor stays open across the transaction and is closed at
     * the end.
     */
    public void initDefaultColorDB(ArrayList<ColorObject> listColor) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String query = "SELECT * FROM " + TABLE_COLOR+";";
        Cursor c = db.rawQuery(query, null);
        if (c.getCount() <= 0){
            db.beginTransaction();
            for(ColorObject colorObject : listColor){
                ContentValues values = new ContentValues();
                values.put(COLOR_POSITION, colorObject.getColorPosition()+"");
                values.put(COLOR_ID, colorObject.getColorId()+"");
                db.insert(TABLE_COLOR, null, values);
            }
            db.setTransactionSuccessful();
            db.endTransaction();
        }
        c.close();
    }

    /**
     * Falls back to R.drawable.im_circle_0 when no row matches. A stored id is parsed back from
     * text, so for position 2 with row ("2", "57") the result is 57.
     */
    public int getColorAtPosition(int position) {
        int resultColor = R.drawable.im_circle_0;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_COLOR+";";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                if(c.getString(0).equals(position +""))
                    resultColor = Integer.parseInt(c.getString(1));
            } while (c.moveToNext());
        }
        c.close();
        return resultColor;
    }

    public void replaceColorAtPosition(int colorId, int position, Context mContext) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String whereCondition = COLOR_POSITION + "=?";
        String[] whereArgs = new String[]{String.valueOf(position)};
        db.beginTransaction();
        // Skips the write when the stored id already equals colorId. A missing row reads as the
        // default drawable, and update never inserts, so an unseeded position stays unseeded. The
        // broadcast goes out in every case.
        if(getColorAtPosition(position)!=colorId){
            ContentValues values = new ContentValues();
            values.put(COLOR_ID, colorId + "");
            values.put(COLOR_POSITION, position + "");
            db.update(TABLE_COLOR, values, whereCondition, whereArgs);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        mContext.sendBroadcast(new Intent("com.add.position.color.success"));
    }

    /**
     * Opens the file at DB_PATH plus DB_NAME. Besides the helper's own connection, it keeps a
     * second handle opened directly by openDataBase.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private SQLiteDatabase sqLiteDatabase;

        public DatabaseHelper(Context context) {
            super(context, DB_PATH+DB_NAME , null, DB_VERSION);
        }

        /**
         * getReadableDatabase creates the file and runs onCreate on first open, so the tables
         * exist before openDataBase opens the file by path.
         */
        public void createDataBase() throws IOException {
            getReadableDatabase();
        }

        /**
         * close() first releases the helper's connection and any earlier direct handle, then a
         * read-write handle is stored in sqLiteDatabase. The DBManager methods do not use this
         * handle; they call getReadableDatabase or getWritableDatabase, which reopen the helper's
         * own connection.
         */
        public void openDataBase() throws SQLException {
            close();
            sqLiteDatabase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);
        }

        /**
         * IF NOT EXISTS makes repeated runs harmless. A failing statement is printed and
         * swallowed, so opening goes on even if a table could not be created.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TABLE_APP(APP_PACKAGE TEXT PRIMARY KEY, APP_ICON TEXT, APP_POSITION TEXT)");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TABLE_APP_LAUNCHER(APP_PACKAGE_LAUNCHER TEXT PRIMARY KEY, APP_ICON_LAUNCHER TEXT)");
                sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS TABLE_COLOR(COLOR_POSITION TEXT PRIMARY KEY, COLOR_ID TEXT)");
            }
            catch (android.database.SQLException e){
                e.printStackTrace();
            }
        }

        /**
         * Drops every table on any version change and rebuilds the schema through onCreate, so
         * nothing is migrated.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TABLE_APP");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TABLE_APP_LAUNCHER");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TABLE_COLOR");
            onCreate(sqLiteDatabase);
        }

        /**
         * Closes the direct handle from openDataBase as well as the helper's own connection.
         */
        @Override
        public synchronized void close() {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
            super.close();
        }
    }

    /**
     * Works only while databaseHelper is null, so later calls do nothing. The databases directory
     * is created under the package's data folder, then the file is created and opened; errors are
     * printed, not rethrown.
     */
    public static void init(Context context) {
        if (INSTANCE.databaseHelper == null) {
            DB_PATH = "/data/data/" + context.getPackageName() + "/" + "databases/";
            File file = new File(DB_PATH);
            if(!file.exists()){
                file.mkdirs();
            }
            INSTANCE.databaseHelper = new DatabaseHelper(context);
            try {
                INSTANCE.databaseHelper.createDataBase();
                INSTANCE.databaseHelper.openDataBase();
            } catch (IOException | SQLException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Shared Robolectric helpers that reach the app's SQLite file, its broadcast log, the package
 * manager and the secure settings, plus one test of first-start seeding. The database helpers
 * first drain the AsyncTask serial queue and then the main looper, so their reads and writes land
 * after the app's own tasks. rows renders a query as text, so a whole table can be checked with
 * one assertEquals.
 */
package com.easy.swipe.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.easy.swipe.control.databases.DBManager;
import com.easy.swipe.control.services.AppService;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** Opens the file DBManager works on. */
    static SQLiteDatabase open(int flags) {
        // Each call opens a separate connection on the same path; callers close it with
        // try-with-resources.
        return SQLiteDatabase.openDatabase(DBManager.DB_PATH + DBManager.DB_NAME, null, flags);
    }

    /** Turns the app's accessibility service on or off in the system settings. */
    public static void enableService(boolean on) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? new ComponentName(app, AppService.class).flattenToString() : "");
    }

    /** Lets the AsyncTasks started so far finish, then runs their onPostExecute. */
    public static void settle() throws Exception {
        // Order matters: the tasks must finish first, or the posts from their onPostExecute would
        // not yet be queued for idle().
        background();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the AsyncTasks queued so far, and leaves what they post to the main thread. */
    public static void background() throws Exception {
        // A no-op task queued behind the others on the serial executor finishes only after all
        // earlier tasks have run, so get() blocks until then. Tasks queued later are not waited
        // for.
        FutureTask<Object> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get();
    }

    /** Settles, then runs the statements on the app's database file. */
    public static void sql(String... statements) throws Exception {
        settle();
        // Settling first keeps these statements from interleaving with the app's own seeding
        // tasks.
        try (SQLiteDatabase db = open(SQLiteDatabase.OPEN_READWRITE)) {
            for (String s : statements) db.execSQL(s);
        }
    }

    /** Settles, then inserts one row into the table. */
    public static void insert(String table, Object... values) throws Exception {
        settle();
        try (SQLiteDatabase db = open(SQLiteDatabase.OPEN_READWRITE)) {
            // The placeholder list is built from the value count: three values give "(?,?,?)".
            // Values go in column order. Zero values would make repeat(-1) throw.
            db.execSQL("INSERT INTO " + table + " VALUES (?" + ",?".repeat(values.length - 1) + ")", values);
        }
    }

    public static String rows(String query) {
        StringBuilder out = new StringBuilder();
        try (SQLiteDatabase db = open(SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery(query, null)) {
            while (c.moveToNext()) {
                // Columns are joined with "=" and each row ends with ";", so the row ("a","b")
                // becomes "a=b;". A SQL NULL appears as "null".
                for (int i = 0; i < c.getColumnCount(); i++) out.append(i == 0 ? "" : "=").append(c.getString(i));
                out.append(';');
            }
        }
        return out.toString();
    }

    /**
     * Counts every broadcast the app has sent in this test with a matching action. The count only
     * grows.
     */
    public static int sent(String action) {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
            if (action.equals(i.getAction())) n++;
        return n;
    }

    /** Installs a package with one launcher activity. */
    public static void install(String pkg, String label) throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.icon = 7;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // A MAIN/LAUNCHER filter on this activity is what makes the package show up as a launcher
        // app.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void firstStartImportsLauncherAppsOnceAndSeedsTwelveColours() throws Exception {
        // Emptying both tables lets the tasks in onCreate write again, as they do on a first
        // start.
        sql("DELETE FROM TABLE_APP_LAUNCHER", "DELETE FROM TABLE_COLOR");
        install("org.x", "X");
        App app = (App) RuntimeEnvironment.getApplication();
        app.onCreate();
        settle();
        // Rows are sorted by package, so this app's own row comes before org.x. Each icon is
        // stored as a resource URI.
        String own = "com.easy.swipe.control=android.resource://com.easy.swipe.control/" + R.drawable.ic_launcher + ";";
        String x = "org.x=android.resource://org.x/7;";
        String launchers = rows("SELECT * FROM TABLE_APP_LAUNCHER ORDER BY 1");
        assertEquals(own + x, launchers);
        StringBuilder colours = new StringBuilder();
        int[] ids = {R.drawable.im_circle_0, R.drawable.im_circle_1, R.drawable.im_circle_2, R.drawable.im_circle_3,
                R.drawable.im_circle_4, R.drawable.im_circle_5, R.drawable.im_circle_6, R.drawable.im_circle_7,
                R.drawable.im_circle_8, R.drawable.im_circle_9, R.drawable.im_circle_10, R.drawable.im_circle_11};
        // Positions 0..11 map to im_circle_0..11. The CAST sorts numerically, so "10" follows "9"
        // instead of "1".
        for (int i = 0; i < 12; i++) colours.append(i).append('=').append(ids[i]).append(';');
        assertEquals(colours.toString(), rows("SELECT * FROM TABLE_COLOR ORDER BY CAST(COLOR_POSITION AS INT)"));
        install("org.y", "Y");
        // The table already has rows, so org.y, installed after the first import, is not added.
        app.onCreate();
        settle();
        assertEquals(launchers, rows("SELECT * FROM TABLE_APP_LAUNCHER ORDER BY 1"));
    }
}

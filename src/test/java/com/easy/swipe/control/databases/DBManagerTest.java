/*
 * Tests DBManager's singleton against its SQLite tables under Robolectric. Each test wipes the
 * tables it uses with raw SQL through the AppTest helpers, seeds known rows, calls DBManager, and
 * then compares the whole table as rendered by rows(). One test covers the launcher list and the
 * broadcasts sent when it changes. The other covers the per-position app and colour tables.
 */
package com.easy.swipe.control.databases;

import static com.easy.swipe.control.AppTest.insert;
import static com.easy.swipe.control.AppTest.rows;
import static com.easy.swipe.control.AppTest.sql;
import static org.junit.Assert.*;

import android.content.Context;

import com.easy.swipe.control.AppTest;
import com.easy.swipe.control.R;
import com.easy.swipe.control.models.AppObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
    final Context app = RuntimeEnvironment.getApplication();
    final DBManager db = DBManager.INSTANCE;

    /**
     * Only the difference between two readings matters, so rows or broadcasts left over from other
     * tests do not affect the result.
     */
    int sent() {
        return AppTest.sent("com.add.default.app.success");
    }

    @Test
    public void launcherListUpkeep() throws Exception {
        // The seeded org.b row shows that adding or deleting org.x touches only org.x's own row.
        sql("DELETE FROM TABLE_APP_LAUNCHER");
        insert("TABLE_APP_LAUNCHER", "org.b", "b");
        // The package is installed so addLauncherApp can build its android.resource icon URI,
        // which is expected to end in 7.
        AppTest.install("org.x", "X");
        int before = sent();
        assertFalse(db.checkLauncherApp("org.x"));
        db.addLauncherApp("org.x", app);
        // This second add is a duplicate, and the next assertion still expects a single org.x row.
        db.addLauncherApp("org.x", app);
        assertEquals("org.b=b;org.x=android.resource://org.x/7;", rows("SELECT * FROM TABLE_APP_LAUNCHER ORDER BY 1"));
        assertTrue(db.checkLauncherApp("org.x"));
        db.deleteLauncherApp("org.x", app);
        assertFalse(db.checkLauncherApp("org.x"));
        assertEquals("org.b=b;", rows("SELECT * FROM TABLE_APP_LAUNCHER"));
        // The count must rise by exactly 3 across the two adds and the one delete, so the
        // duplicate add is also counted.
        assertEquals(before + 3, sent());
    }

    @Test
    public void slotRulesKeepTextPositionsApartAndRefuseAPlacedPackage() throws Exception {
        // The seed puts org.a at position 1 and org.b at 11, with a colour for each position. The
        // two positions share a leading "1", so the assertions check that a change at one does not
        // reach the other.
        sql("DELETE FROM TABLE_APP", "DELETE FROM TABLE_COLOR");
        insert("TABLE_APP", "org.a", "ia", "1");
        insert("TABLE_APP", "org.b", "ib", "11");
        insert("TABLE_COLOR", "1", "" + R.drawable.im_circle_5);
        insert("TABLE_COLOR", "11", "" + R.drawable.im_circle_6);
        // org.b already sits at position 11, so placing it at 1 is refused and the table stays
        // unchanged.
        db.replaceAppAtPosition(new AppObject("org.b", "ib"), 1, app);
        assertEquals("org.a=ia=1;org.b=ib=11;", rows("SELECT * FROM TABLE_APP ORDER BY 1"));
        // org.c takes the place of org.a at position 1, while org.b and the colour at 11 stay as
        // they were.
        db.replaceAppAtPosition(new AppObject("org.c", "ic"), 1, app);
        db.replaceColorAtPosition(R.drawable.im_circle_7, 1, app);
        assertEquals("1=" + R.drawable.im_circle_7 + ";11=" + R.drawable.im_circle_6 + ";", rows("SELECT * FROM TABLE_COLOR ORDER BY 1"));
        assertEquals("org.b=ib=11;org.c=ic=1;", rows("SELECT * FROM TABLE_APP ORDER BY 1"));
        // Deleting at 1 empties only that slot, and position 11 still resolves to org.b.
        db.deleteAppAtPosition(1, app);
        assertFalse(db.checkAppAtPosition(1));
        assertEquals("org.b", db.getAppAtPosition(11).getPkgName());
    }
}

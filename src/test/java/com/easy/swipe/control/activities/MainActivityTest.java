/*
 * Drives MainActivity through Robolectric against the real database file. A test clears TABLE_APP
 * and TABLE_COLOR, seeds rows with AppTest.insert, builds the activity, and clicks slot icons and
 * dialog items as a user would, settling after each step that starts background work. Slots are
 * found by resource name (im_app_N, tv_app_N), and drawables are compared by the resource id they
 * were created from.
 */
package com.easy.swipe.control.activities;

import static com.easy.swipe.control.AppTest.insert;
import static com.easy.swipe.control.AppTest.settle;
import static com.easy.swipe.control.AppTest.sql;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.swipe.control.AppTest;
import com.easy.swipe.control.R;
import com.easy.swipe.control.utils.PreferenceUtil;
import com.easy.swipe.control.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String PKG = "com.easy.swipe.control";
    /**
     * The resource-URI form that the import writes for this app's own icon.
     */
    static final String ICON = "android.resource://" + PKG + "/" + R.drawable.ic_launcher;
    MainActivity activity;

    /**
     * Clears only slots and colours. TABLE_APP_LAUNCHER keeps its imported rows unless a test
     * deletes them.
     */
    void clear() throws Exception {
        sql("DELETE FROM TABLE_APP", "DELETE FROM TABLE_COLOR");
    }

    /**
     * Runs the activity to resumed. A second call replaces the field with a fresh activity.
     */
    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    ImageView icon(int slot) {
        // The slot number is put into the id name, so slots 0..11 need no id list.
        return activity.findViewById(activity.getResources().getIdentifier("im_app_" + slot, "id", PKG));
    }

    String name(int slot) {
        return ((TextView) activity.findViewById(activity.getResources().getIdentifier("tv_app_" + slot, "id", PKG))).getText().toString();
    }

    String s(int id) {
        return activity.getString(id);
    }

    static int res(android.graphics.drawable.Drawable d) {
        // Compares which resource a drawable came from, not its pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void slotsShowStoredAppsOnStoredColours() throws Exception {
        clear();
        // Stores default colours 25 down to 14, so each slot's expected colour differs from its
        // neighbours. Positions are stored as strings.
        for (int i = 0; i < 12; i++) insert("TABLE_COLOR", "" + i, "" + Utils.getDefaultColorList().get(25 - i));
        // One app, placed in slot 11.
        insert("TABLE_APP", PKG, ICON, "11");
        start();
        for (int i = 0; i < 12; i++) {
            assertEquals((int) Utils.getDefaultColorList().get(25 - i), res(icon(i).getBackground()));
            // Empty slots show ic_add and the not-set text; only slot 11 shows the stored app.
            assertEquals(i == 11 ? R.drawable.ic_launcher : R.drawable.ic_add, res(icon(i).getDrawable()));
            assertEquals(i == 11 ? s(R.string.app_name) : s(R.string.application_not_set), name(i));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.layout_ads).getVisibility());
    }

    /**
     * Opens a slot's menu, clicks one option, and settles so the next dialog's loading is done
     * before it is returned.
     */
    Dialog menu(int slot, int choice) throws Exception {
        icon(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    View item(Dialog d, int list, int index) {
        RecyclerView rv = d.findViewById(list);
        // Needs the list laid out; index is an adapter position.
        return rv.findViewHolderForAdapterPosition(index).itemView;
    }

    void pick(int slot, int index) throws Exception {
        item(menu(slot, R.id.tv_choose_application), R.id.rv_pick_app, index).performClick();
        settle();
    }

    @Test
    public void pickerPutsAnAppInASlot() throws Exception {
        AppTest.install("org.z", "Zulu");
        AppTest.install("org.a", "Alpha");
        clear();
        sql("DELETE FROM TABLE_APP_LAUNCHER");
        // Launcher rows are inserted out of label order, and the two test packages get empty
        // icons.
        insert("TABLE_APP_LAUNCHER", "org.z", "");
        insert("TABLE_APP_LAUNCHER", PKG, ICON);
        insert("TABLE_APP_LAUNCHER", "org.a", "");
        start();
        icon(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_application).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The load task has finished but its result has not reached the main thread, so the list
        // is still empty.
        AppTest.background();
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.rv_pick_app)).getAdapter().getItemCount());
        settle();
        assertEquals(View.GONE, picker.findViewById(R.id.pb_app_picker).getVisibility());
        // The expected order follows the labels, not the insertion order.
        String[] names = {"Alpha", s(R.string.app_name), "Zulu"};
        RecyclerView rv = picker.findViewById(R.id.rv_pick_app);
        assertEquals(3, rv.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++)
            assertEquals(names[i], ((TextView) item(picker, R.id.rv_pick_app, i).findViewById(R.id.tv_app_name)).getText().toString());
        // Putting Zulu into empty slot 2 closes the picker and shows the add-success toast.
        item(picker, R.id.rv_pick_app, 2).performClick();
        settle();
        assertFalse(picker.isShowing());
        assertEquals(s(R.string.add_new_application_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Zulu", name(2));
        // Picking into a filled slot replaces the app there and uses a different toast.
        pick(2, 0);
        assertEquals(s(R.string.replace_application_success), ShadowToast.getTextOfLatestToast());
        assertEquals("Alpha", name(2));
        // Alpha is already in slot 2, so placing it in slot 5 is refused and slot 5 stays empty.
        pick(5, 0);
        assertEquals(s(R.string.application_has_been_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(s(R.string.application_not_set), name(5));
    }

    @Test
    public void removeIsOfferedOnlyOnAFilledSlotAndEmptiesIt() throws Exception {
        clear();
        insert("TABLE_APP", PKG, ICON, "1");
        start();
        icon(0).performClick();
        // An empty slot's menu hides the remove option.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_application).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        icon(1).performClick();
        View remove = ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_application);
        assertEquals(View.VISIBLE, remove.getVisibility());
        // Removing resets the slot's name and icon to the empty state.
        remove.performClick();
        settle();
        assertEquals(s(R.string.application_not_set), name(1));
        assertEquals(R.drawable.ic_add, res(icon(1).getDrawable()));
    }

    @Test
    public void colourPickerStoresTheSlotColour() throws Exception {
        clear();
        insert("TABLE_COLOR", "4", "" + R.drawable.im_circle_4);
        start();
        Dialog picker = menu(4, R.id.tv_choose_color);
        // 26 entries, covering positions 0 to 25.
        assertEquals(26, ((RecyclerView) picker.findViewById(R.id.rv_color_picker)).getAdapter().getItemCount());
        item(picker, R.id.rv_color_picker, 20).performClick();
        settle();
        assertEquals(R.drawable.im_circle_20, res(icon(4).getBackground()));
        // The one colour row for slot 4 is updated in place; no second row is added.
        assertEquals("4=" + R.drawable.im_circle_20 + ";", AppTest.rows("SELECT * FROM TABLE_COLOR"));
        assertEquals(s(R.string.replace_color_success), ShadowToast.getTextOfLatestToast());
    }

    int broadcasts() {
        // The count is cumulative within a test, so the second toggle expects 2.
        return AppTest.sent("com.start.stop.service");
    }

    @Test
    public void startButtonTogglesTheEnabledService() throws Exception {
        // With the service already enabled, each press flips the stored state, swaps the icon and
        // sends one broadcast.
        AppTest.enableService(true);
        clear();
        start();
        ImageView button = activity.findViewById(R.id.im_start_service);
        button.performClick();
        assertTrue(PreferenceUtil.getServiceState(activity));
        assertEquals(R.drawable.ic_stop_selector, res(button.getDrawable()));
        assertEquals(1, broadcasts());
        button.performClick();
        assertFalse(PreferenceUtil.getServiceState(activity));
        assertEquals(R.drawable.ic_start_selector, res(button.getDrawable()));
        assertEquals(2, broadcasts());
    }

    @Test
    public void startButtonOpensAccessibilitySettingsAndStartsOnReturn() throws Exception {
        // With the service disabled, a press opens accessibility settings for a result and sends
        // nothing.
        AppTest.enableService(false);
        clear();
        start();
        ImageView button = activity.findViewById(R.id.im_start_service);
        button.performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, sent.intent.getAction());
        assertEquals(0, broadcasts());
        AppTest.enableService(true);
        // The result code is CANCELED, yet the service starts: what counts on return is that the
        // service is now enabled.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertTrue(PreferenceUtil.getServiceState(activity));
        assertEquals(1, broadcasts());
        assertEquals(R.drawable.ic_stop_selector, res(button.getDrawable()));
    }

    @Test
    public void backOpensRateDialog() throws Exception {
        clear();
        start();
        // Back opens the rate dialog instead of finishing at once; "later" finishes without
        // starting anything.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_later).performClick();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A fresh activity is built for the rate path, because the first one is finishing.
        start();
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate).performClick();
        assertTrue(activity.isFinishing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + PKG, store.getDataString());
    }

    @Test
    public void rateFallsBackToTheWebPageWithoutAStore() throws Exception {
        clear();
        start();
        // With activity checking on, startActivity fails for any intent that nothing resolves.
        // Only the web URL gets a resolver, so the store intent fails and the web page opens
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PKG));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rate).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}

/*
 * Main screen with twelve numbered slots, each an icon and a label, plus a start/stop button for
 * the accessibility service. onCreate binds the views, paints each slot background from the colour
 * DBManager stores for that position and fills icons and labels from the stored apps. It then
 * wires clicks and registers a receiver that repaints colours or apps when one of two broadcast
 * actions arrives. Tapping a slot opens MenuChooseDialog, whose callbacks delete, replace or
 * recolour that position through DBManager. The button flips the service state kept in
 * PreferenceUtil only while the service is enabled in system settings; otherwise it sends the user
 * to those settings and re-checks in onActivityResult. The back key shows a rate dialog instead of
 * closing at once.
 */
package com.easy.swipe.control.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.swipe.control.R;
import com.easy.swipe.control.databases.DBManager;
import com.easy.swipe.control.dialogs.AppPickerDialog;
import com.easy.swipe.control.dialogs.ColorPickerDialog;
import com.easy.swipe.control.dialogs.MenuChooseDialog;
import com.easy.swipe.control.dialogs.RateDialog;
import com.easy.swipe.control.models.AppObject;
import com.easy.swipe.control.models.ColorObject;
import com.easy.swipe.control.services.AppService;
import com.easy.swipe.control.utils.Ads;
import com.easy.swipe.control.utils.PreferenceUtil;
import com.easy.swipe.control.utils.Utils;
import com.zer.android.newsdk.ZAndroidSDK;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code that lets onActivityResult recognise the return from the system accessibility
     * settings screen.
     */
    private static final int ACCESSIBILITY_REQUEST = 12;

    /**
     * Banner container, shown or hidden by the ad callbacks registered in onCreate.
     */
    private RelativeLayout layoutAds;
    private ImageView imStartService;
    /**
     * The digit in each name equals the DBManager position 0 to 11 that declareColor, declareApp
     * and onClick use for that slot.
     */
    private ImageView imApp0, imApp1, imApp2, imApp3, imApp4, imApp5, imApp6, imApp7, imApp8, imApp9, imApp10, imApp11;
    /**
     * Labels paired with the icons above by the same index.
     */
    private TextView tvApp0, tvApp1, tvApp2, tvApp3, tvApp4, tvApp5, tvApp6, tvApp7, tvApp8, tvApp9, tvApp10, tvApp11;

    /**
     * Kept as a field so onDestroy can unregister the same instance registered in onCreate.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initUI must run first: declareColor, declareApp and initAction dereference the view
        // fields it assigns and would throw NullPointerException on null fields.
        initUI();
        declareColor();
        declareApp();
        initAction();

        //register receiver when select color or app
        IntentFilter filter = new IntentFilter("com.add.position.app.success");
        // Both actions go to one receiver, which tells them apart by the action string.
        filter.addAction("com.add.position.color.success");

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each action reloads only its own part: the app action redraws icons and labels,
                // the colour action redraws slot backgrounds.
                switch (intent.getAction()) {
                    case "com.add.position.app.success":
                        declareApp();
                        break;
                    case "com.add.position.color.success":
                        declareColor();
                        break;
                }
            }
        };

        // Registered after all views are bound, so the callback can touch them at once; it stays
        // registered until onDestroy.
        registerReceiver(mReceiver, filter);

        //init Zer Library
        ZAndroidSDK.init(this);
        Ads.init(this);


        // Load banner ads
        Ads.loadBanner(this, layoutAds, new Ads.OnAdsListener() {
            @Override
            public void onError() {
                // The banner area is collapsed on error so no blank space remains; it becomes
                // visible again on load or open.
                layoutAds.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                layoutAds.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                layoutAds.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initUI() {
        //init UI for start/stop service + application
        layoutAds = (RelativeLayout) findViewById(R.id.layout_ads);
        imStartService = (ImageView) findViewById(R.id.im_start_service);

        // The icon depends on two checks. If the service is not enabled in system settings, the
        // stored state is forced to false so it cannot claim a running service. For example,
        // stored true with the service disabled becomes stored false with the start icon.
        if (Utils.isAccessibilityServiceEnabled(this, AppService.class)) {
            // With the service enabled, the stored state alone picks the icon: true shows the stop
            // icon, false shows the start icon.
            if (PreferenceUtil.getServiceState(this)) {
                imStartService.setImageResource(R.drawable.ic_stop_selector);
            } else {
                imStartService.setImageResource(R.drawable.ic_start_selector);
            }
        } else {
            PreferenceUtil.setServiceState(false, this);
            imStartService.setImageResource(R.drawable.ic_start_selector);
        }

        imApp0 = (ImageView) findViewById(R.id.im_app_0);
        imApp1 = (ImageView) findViewById(R.id.im_app_1);
        imApp2 = (ImageView) findViewById(R.id.im_app_2);
        imApp3 = (ImageView) findViewById(R.id.im_app_3);
        imApp4 = (ImageView) findViewById(R.id.im_app_4);
        imApp5 = (ImageView) findViewById(R.id.im_app_5);
        imApp6 = (ImageView) findViewById(R.id.im_app_6);
        imApp7 = (ImageView) findViewById(R.id.im_app_7);
        imApp8 = (ImageView) findViewById(R.id.im_app_8);
        imApp9 = (ImageView) findViewById(R.id.im_app_9);
        imApp10 = (ImageView) findViewById(R.id.im_app_10);
        imApp11 = (ImageView) findViewById(R.id.im_app_11);

        tvApp0 = (TextView) findViewById(R.id.tv_app_0);
        tvApp1 = (TextView) findViewById(R.id.tv_app_1);
        tvApp2 = (TextView) findViewById(R.id.tv_app_2);
        tvApp3 = (TextView) findViewById(R.id.tv_app_3);
        tvApp4 = (TextView) findViewById(R.id.tv_app_4);
        tvApp5 = (TextView) findViewById(R.id.tv_app_5);
        tvApp6 = (TextView) findViewById(R.id.tv_app_6);
        tvApp7 = (TextView) findViewById(R.id.tv_app_7);
        tvApp8 = (TextView) findViewById(R.id.tv_app_8);
        tvApp9 = (TextView) findViewById(R.id.tv_app_9);
        tvApp10 = (TextView) findViewById(R.id.tv_app_10);
        tvApp11 = (TextView) findViewById(R.id.tv_app_11);
    }


    private void initAction() {
        //set onClick for all button
        imStartService.setOnClickListener(this);
        // The button and all twelve slots share this activity's onClick, which dispatches on the
        // view id.
        imApp0.setOnClickListener(this);
        imApp1.setOnClickListener(this);
        imApp2.setOnClickListener(this);
        imApp3.setOnClickListener(this);
        imApp4.setOnClickListener(this);
        imApp5.setOnClickListener(this);
        imApp6.setOnClickListener(this);
        imApp7.setOnClickListener(this);
        imApp8.setOnClickListener(this);
        imApp9.setOnClickListener(this);
        imApp10.setOnClickListener(this);
        imApp11.setOnClickListener(this);
    }

    private void declareColor() {

        // Each value from getColorAtPosition is passed as a drawable resource id, so whatever
        // DBManager stores for a position must be a valid resource id.
        imApp0.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(0));
        imApp1.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(1));
        imApp2.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(2));
        imApp3.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(3));
        imApp4.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(4));
        imApp5.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(5));
        imApp6.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(6));
        imApp7.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(7));
        imApp8.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(8));
        imApp9.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(9));
        imApp10.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(10));
        imApp11.setBackgroundResource(DBManager.INSTANCE.getColorAtPosition(11));
    }

    //check if have app in position or not
    private void declareApp() {
        // Same pattern for each of the twelve positions. If checkAppAtPosition reports an app, the
        // icon comes from its stored icon URI string and the label from its package name;
        // otherwise the slot shows the add icon and the not-set text. getAppAtPosition is called
        // twice per filled slot, once for the icon and once for the package.
        if (DBManager.INSTANCE.checkAppAtPosition(0)) {
            // The stored icon is a string; Uri.parse turns it into a URI and setImageURI loads the
            // image from there.
            imApp0.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(0).getAppIcon()));
            // The label is looked up by package name through Utils.getAppName each time the slots
            // are redrawn.
            tvApp0.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(0).getPkgName(), this));
        } else {
            // Empty slot: the add icon marks it as free, and tapping it still opens the same menu
            // as a filled slot.
            imApp0.setImageResource(R.drawable.ic_add);
            tvApp0.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(1)) {
            imApp1.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(1).getAppIcon()));
            tvApp1.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(1).getPkgName(), this));
        } else {
            imApp1.setImageResource(R.drawable.ic_add);
            tvApp1.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(2)) {
            imApp2.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(2).getAppIcon()));
            tvApp2.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(2).getPkgName(), this));
        } else {
            imApp2.setImageResource(R.drawable.ic_add);
            tvApp2.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(3)) {
            imApp3.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(3).getAppIcon()));
            tvApp3.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(3).getPkgName(), this));
        } else {
            imApp3.setImageResource(R.drawable.ic_add);
            tvApp3.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(4)) {
            imApp4.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(4).getAppIcon()));
            tvApp4.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(4).getPkgName(), this));
        } else {
            imApp4.setImageResource(R.drawable.ic_add);
            tvApp4.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(5)) {
            imApp5.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(5).getAppIcon()));
            tvApp5.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(5).getPkgName(), this));
        } else {
            imApp5.setImageResource(R.drawable.ic_add);
            tvApp5.setText(getString(R.string.application_not_set));
        }


        if (DBManager.INSTANCE.checkAppAtPosition(6)) {
            imApp6.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(6).getAppIcon()));
            tvApp6.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(6).getPkgName(), this));
        } else {
            imApp6.setImageResource(R.drawable.ic_add);
            tvApp6.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(7)) {
            imApp7.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(7).getAppIcon()));
            tvApp7.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(7).getPkgName(), this));
        } else {
            imApp7.setImageResource(R.drawable.ic_add);
            tvApp7.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(8)) {
            imApp8.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(8).getAppIcon()));
            tvApp8.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(8).getPkgName(), this));
        } else {
            imApp8.setImageResource(R.drawable.ic_add);
            tvApp8.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(9)) {
            imApp9.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(9).getAppIcon()));
            tvApp9.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(9).getPkgName(), this));
        } else {
            imApp9.setImageResource(R.drawable.ic_add);
            tvApp9.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(10)) {
            imApp10.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(10).getAppIcon()));
            tvApp10.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(10).getPkgName(), this));
        } else {
            imApp10.setImageResource(R.drawable.ic_add);
            tvApp10.setText(getString(R.string.application_not_set));
        }

        if (DBManager.INSTANCE.checkAppAtPosition(11)) {
            imApp11.setImageURI(Uri.parse(DBManager.INSTANCE.getAppAtPosition(11).getAppIcon()));
            tvApp11.setText(Utils.getAppName(DBManager.INSTANCE.getAppAtPosition(11).getPkgName(), this));
        } else {
            imApp11.setImageResource(R.drawable.ic_add);
            tvApp11.setText(getString(R.string.application_not_set));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_start_service:
                // Flipping works only while the service is enabled. The new state is written to
                // PreferenceUtil before the broadcast, and the icon is set to match: stop when now
                // on, start when now off.
                if (Utils.isAccessibilityServiceEnabled(this, AppService.class)) {
                    if (!PreferenceUtil.getServiceState(this)) {
                        PreferenceUtil.setServiceState(true, this);
                        imStartService.setImageResource(R.drawable.ic_stop_selector);
                        // The same action is sent for starting and stopping and carries no extras;
                        // the new value exists only in PreferenceUtil, written just above.
                        sendBroadcast(new Intent("com.start.stop.service"));
                    } else {
                        PreferenceUtil.setServiceState(false, this);
                        imStartService.setImageResource(R.drawable.ic_start_selector);
                        sendBroadcast(new Intent("com.start.stop.service"));
                    }
                } else {
                    // Service not enabled: the stored state is left as it is and the system
                    // accessibility settings are opened. The outcome is handled in
                    // onActivityResult under ACCESSIBILITY_REQUEST.
                    Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                    startActivityForResult(intent, ACCESSIBILITY_REQUEST);
                }
                break;
            // Each slot id maps to its own position, so im_app_5 opens the menu for position 5.
            case R.id.im_app_0:
                showMenuChooseDialog(0);
                break;
            case R.id.im_app_1:
                showMenuChooseDialog(1);
                break;
            case R.id.im_app_2:
                showMenuChooseDialog(2);
                break;
            case R.id.im_app_3:
                showMenuChooseDialog(3);
                break;
            case R.id.im_app_4:
                showMenuChooseDialog(4);
                break;
            case R.id.im_app_5:
                showMenuChooseDialog(5);
                break;
            case R.id.im_app_6:
                showMenuChooseDialog(6);
                break;
            case R.id.im_app_7:
                showMenuChooseDialog(7);
                break;
            case R.id.im_app_8:
                showMenuChooseDialog(8);
                break;
            case R.id.im_app_9:
                showMenuChooseDialog(9);
                break;
            case R.id.im_app_10:
                showMenuChooseDialog(10);
                break;
            case R.id.im_app_11:
                showMenuChooseDialog(11);
                break;

        }
    }

    //show menu to choose what user wants to change at this position
    private void showMenuChooseDialog(int mPosition) {
        // mPosition is captured by every callback below; deleteApplication instead receives the
        // position back from the dialog.
        MenuChooseDialog menuChooseDialog = new MenuChooseDialog(this, mPosition, new MenuChooseDialog.ItemChoose() {
            @Override
            public void deleteApplication(int position) {
                // Only the stored app is removed here; the slot view is not redrawn in this
                // method.
                DBManager.INSTANCE.deleteAppAtPosition(position, MainActivity.this);
            }

            @Override
            public void applicationChoose() {
                // The picker is opened for the same position, and the picked app and position come
                // back through afterAppPicked.
                AppPickerDialog appPickerDialog = new AppPickerDialog(MainActivity.this, mPosition, new AppPickerDialog.AppPicked() {
                    @Override
                    public void afterAppPicked(AppObject appObject, int position) {
                        //check if app is exists or not, if it is in another position, so we not allow people add more app with same package
                        if (DBManager.INSTANCE.checkAppAtPosition(position)) {
                            // exists is read before the replace, so the check sees the stored apps
                            // as they were before this pick. An occupied slot is always replaced;
                            // exists only picks the toast text. For example, if slot 2 holds one
                            // app and the picked app is reported as already stored, slot 2 still
                            // gets the picked app but the toast reads already-exists.
                            boolean exists = DBManager.INSTANCE.checkPkgAppExists(appObject);
                            DBManager.INSTANCE.replaceAppAtPosition(appObject, position, MainActivity.this);
                            Toast.makeText(MainActivity.this, getString(exists ? R.string.application_has_been_exists : R.string.replace_application_success), Toast.LENGTH_SHORT).show();
                        } else {
                            // Empty slot: the app is added only if checkPkgAppExists reports no
                            // stored copy; otherwise nothing is written and only the
                            // already-exists toast is shown.
                            if (!DBManager.INSTANCE.checkPkgAppExists(appObject)) {
                                DBManager.INSTANCE.addAppToPosition(appObject, position, MainActivity.this);
                                Toast.makeText(MainActivity.this, getString(R.string.add_new_application_success), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.application_has_been_exists), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                // A transparent ColorDrawable keeps the default window background from showing
                // around the dialog's own layout; the same is done for every dialog here.
                appPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                appPickerDialog.show();
            }

            @Override
            public void colorChoose() {
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(MainActivity.this, mPosition, new ColorPickerDialog.ColorPicked() {
                    @Override
                    public void colorPicked(ColorObject object) {
                        // The position written is mPosition from the enclosing method, not a value
                        // returned by the colour dialog.
                        DBManager.INSTANCE.replaceColorAtPosition(object.getColorId(), mPosition, MainActivity.this);
                        Toast.makeText(MainActivity.this, getString(R.string.replace_color_success), Toast.LENGTH_SHORT).show();

                    }
                });
                colorPickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                colorPickerDialog.show();
            }
        });

        menuChooseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuChooseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not used; the enabled state is re-read directly instead. If the user
        // turned the service on, the service is started at once: stored state true, broadcast sent
        // and stop icon shown.
        switch (requestCode) {
            case ACCESSIBILITY_REQUEST:
                if (Utils.isAccessibilityServiceEnabled(this, AppService.class)) {
                    PreferenceUtil.setServiceState(true, this);
                    sendBroadcast(new Intent("com.start.stop.service"));
                    imStartService.setImageResource(R.drawable.ic_stop_selector);
                } else {
                    // Still disabled: only the icon is reset, and the stored state is left
                    // unchanged.
                    imStartService.setImageResource(R.drawable.ic_start_selector);
                }
                break;
            default:
                // Any other request code goes to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does not close the screen directly. Both dialog buttons call finish, so the
        // activity closes only through this dialog.
        RateDialog rateDialog = new RateDialog(this, new RateDialog.OnButtonClicked() {
            @Override
            public void rateClicked() {
                // finish only schedules the activity to close, so rateApp still runs with this
                // activity as its context.
                finish();
                Utils.rateApp(MainActivity.this);
            }

            @Override
            public void laterClicked() {
                finish();
            }
        });

        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a receiver that was never assigned. It is unregistered before
        // super.onDestroy, while the activity is still a valid context.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }
}

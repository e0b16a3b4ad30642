/*
 * Runs first-launch setup: after a welcome screen shows for 2 s, it either opens MainActivity when
 * every grant it checks is in place, or fades the welcome layout out over a pager of setup pages,
 * one per missing grant. Below Android M only the accessibility service is checked; from M on it
 * also checks the runtime PERMISSIONS, overlay drawing and system-settings writing. A broadcast
 * receiver maps four actions to a permission request, two settings screens or the jump to
 * MainActivity. The result callbacks move the pager one page forward once a grant is confirmed or
 * cannot be asked again.
 */
package com.easy.swipe.control.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.easy.swipe.control.R;
import com.easy.swipe.control.adapters.WelcomeAdapter;
import com.easy.swipe.control.dialogs.PermissionDialog;
import com.easy.swipe.control.fragments.AccessibilityFragment;
import com.easy.swipe.control.fragments.PermissionFragment;
import com.easy.swipe.control.fragments.SystemAlertFragment;
import com.easy.swipe.control.fragments.WriteSettingFragment;
import com.easy.swipe.control.services.AppService;
import com.easy.swipe.control.utils.Utils;
import com.easy.swipe.control.widget.CustomViewPager;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class SplashActivity extends AppCompatActivity {

    /**
     * Request codes tell the results apart in onRequestPermissionsResult and onActivityResult;
     * results with ACCESSIBILITY_REQUEST are passed on to the accessibility page.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int OVERLAY_REQUEST_CODE = 2;
    private static final int WRITE_REQUEST_CODE = 3;
    private static final int ACCESSIBILITY_REQUEST = 12;
    private CustomViewPager splashViewPager;
    private CircleIndicator pagerIndicator;
    /**
     * Welcome layout that covers the pager at start; it is faded out and hidden 2 s after onCreate
     * when setup pages are shown.
     */
    private LinearLayout layoutWelcome;
    private WelcomeAdapter welcomeAdapter;
    /**
     * Setup pages in display order; the result callbacks only step to the next index, so this
     * order must match the order in which grants are asked for.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * These runtime permissions are requested and checked as one group, so one denial that can be
     * asked again keeps the whole permission page in place.
     */
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
    };
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;
    /**
     * All four pages are built on every onCreate, but only those added to fragments are shown;
     * accessibilityFragment is also kept to forward ACCESSIBILITY_REQUEST results.
     */
    private PermissionFragment permissionFragment;
    private SystemAlertFragment systemAlertFragment;
    private WriteSettingFragment writeSettingFragment;
    private AccessibilityFragment accessibilityFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        layoutWelcome = (LinearLayout) findViewById(R.id.layout_welcome);
        pagerIndicator = (CircleIndicator) findViewById(R.id.pager_indicator);
        splashViewPager = (CustomViewPager) findViewById(R.id.splash_view_pager);
        permissionFragment = new PermissionFragment();
        systemAlertFragment = new SystemAlertFragment();
        writeSettingFragment = new WriteSettingFragment();
        accessibilityFragment = new AccessibilityFragment();
        // Runtime permissions and the overlay and write-settings checks start at API 23 (M), so
        // before it only the accessibility service can be missing and the pager holds a single
        // page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!Utils.isAccessibilityServiceEnabled(this, AppService.class)) {
                fragments.add(accessibilityFragment);
                welcomeAdapter = new WelcomeAdapter(getSupportFragmentManager(), fragments);
                splashViewPager.setAdapter(welcomeAdapter);
                // Keeps every page in memory, so pages that are swiped away are not recreated;
                // with one page the limit is 1.
                splashViewPager.setOffscreenPageLimit(fragments.size());
                pagerIndicator.setViewPager(splashViewPager);
                // After 2 s the welcome layout fades from alpha 1 to 0 in 200 ms; setting it to
                // GONE at the end matters because a fully transparent view still takes touches and
                // would block the pager below it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(SplashActivity.this.layoutWelcome, "alpha", 1.0F, 0.0F);
                        animator.setDuration(200L);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(animator);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                SplashActivity.this.layoutWelcome.setVisibility(View.GONE);
                            }
                        });
                        animatorSet.start();
                    }
                }, 2000L);
            } else {
                // The service is already enabled, so nothing is missing and MainActivity opens
                // after the same 2 s delay.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        SplashActivity.this.finish();
                    }
                }, 2000L);
            }
        } else {
            // Fast path: all four checks pass, so no setup page is needed and MainActivity opens
            // after 2 s.
            if (Utils.checkPermission(PERMISSIONS, SplashActivity.this) == PackageManager.PERMISSION_GRANTED && Settings.canDrawOverlays(SplashActivity.this) && Settings.System.canWrite(SplashActivity.this) && Utils.isAccessibilityServiceEnabled(this, AppService.class)) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        SplashActivity.this.finish();
                    }
                }, 2000L);
            } else {
                // Pages are added in the order permissions, overlay, write settings,
                // accessibility. For example, with storage and location granted, overlay denied
                // and writing allowed, the pager holds [overlay, accessibility].
                if (Utils.checkPermission(PERMISSIONS, SplashActivity.this) != PackageManager.PERMISSION_GRANTED) {
                    fragments.add(permissionFragment);
                }
                if (!Settings.canDrawOverlays(SplashActivity.this)) {
                    fragments.add(systemAlertFragment);
                }
                if (!Settings.System.canWrite(SplashActivity.this)) {
                    fragments.add(writeSettingFragment);
                }
                // Added in this branch even when the service is already on, so it is always the
                // last page; if only the service is off, it is the only page.
                fragments.add(accessibilityFragment);
                welcomeAdapter = new WelcomeAdapter(getSupportFragmentManager(), fragments);
                splashViewPager.setAdapter(welcomeAdapter);
                splashViewPager.setOffscreenPageLimit(fragments.size());
                pagerIndicator.setViewPager(splashViewPager);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(SplashActivity.this.layoutWelcome, "alpha", 1.0F, 0.0F);
                        animator.setDuration(200L);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(animator);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                SplashActivity.this.layoutWelcome.setVisibility(View.GONE);
                            }
                        });
                        animatorSet.start();
                    }
                }, 2000L);
            }
        }
        // Registered in both branches, including when MainActivity is about to open; it is
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("com.request.permission");
        filter.addAction("com.overlay.permission");
        filter.addAction("com.write.permission");
        filter.addAction("com.go.to.app");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.request.permission":
                        // requestPermissions exists only from API 23; below it this action is
                        // ignored.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            SplashActivity.this.requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                        }
                        break;
                    case "com.overlay.permission":
                        // Opens the system overlay screen for this package; the answer comes back
                        // in onActivityResult under OVERLAY_REQUEST_CODE.
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + SplashActivity.this.getPackageName())), OVERLAY_REQUEST_CODE);
                        break;
                    case "com.write.permission":
                        // Same pattern for the write-settings screen, answered under
                        // WRITE_REQUEST_CODE.
                        startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                Uri.parse("package:" + SplashActivity.this.getPackageName())), WRITE_REQUEST_CODE);
                        break;
                    case "com.go.to.app":
                        // Leaves setup at once, whatever page is showing.
                        SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        SplashActivity.this.finish();
                        break;
                }
            }
        };
        registerReceiver(mReceiver, filter);
    }

    /**
     * The pager moves on one page when all PERMISSIONS are granted, or when the system will not ask
     * for a denied one again (denied for good, or not grantable). Any other denial asks again at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (Utils.checkPermission(PERMISSIONS, SplashActivity.this) == PackageManager.PERMISSION_GRANTED) {
                    splashViewPager.setCurrentItem(splashViewPager.getCurrentItem() + 1, true);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // shouldShowRequestPermissionRationale is false for granted permissions and
                    // for ones denied with "don't ask again", so the OR is true only if some
                    // permission is still askable. Example: location denied once and both storage
                    // permissions granted gives true, and all three are requested again.
                    boolean canAskAgain = false;
                    for (String permission : PERMISSIONS) {
                        canAskAgain |= shouldShowRequestPermissionRationale(permission);
                    }
                    if (canAskAgain) {
                        requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
                    } else {
                        splashViewPager.setCurrentItem(splashViewPager.getCurrentItem() + 1, true);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Overlay and write grants are read back from Settings instead of from resultCode, since
        // the grant state itself decides whether to move on.
        switch (requestCode) {
            case OVERLAY_REQUEST_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Still not granted: the dialog's OK reopens the same screen with the same
                    // code, so this case repeats until the grant is given; Cancel does nothing and
                    // the pager stays on the page.
                    if (!Settings.canDrawOverlays(SplashActivity.this)) {
                        PermissionDialog permissionDialog = new PermissionDialog(this, getString(R.string.application_cannot_operate_without_overlay), new PermissionDialog.OnButtonClicked() {
                            @Override
                            public void okClicked() {
                                SplashActivity.this.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + SplashActivity.this.getPackageName())), OVERLAY_REQUEST_CODE);
                            }

                            @Override
                            public void cancelClicked() {

                            }
                        });
                        // A transparent window background leaves only the dialog's own layout
                        // visible.
                        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        permissionDialog.show();
                    } else {
                        // Granted: step to the next page, which is the next missing grant or the
                        // accessibility page.
                        splashViewPager.setCurrentItem(splashViewPager.getCurrentItem() + 1, true);
                    }
                }
                break;
            case WRITE_REQUEST_CODE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(this)) {
                        PermissionDialog permissionDialog = new PermissionDialog(this, getString(R.string.application_cannot_operate_without_write), new PermissionDialog.OnButtonClicked() {
                            @Override
                            public void okClicked() {
                                SplashActivity.this.startActivityForResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                        Uri.parse("package:" + SplashActivity.this.getPackageName())), WRITE_REQUEST_CODE);
                            }

                            @Override
                            public void cancelClicked() {

                            }
                        });
                        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        permissionDialog.show();
                    } else {
                        splashViewPager.setCurrentItem(splashViewPager.getCurrentItem() + 1, true);
                    }
                }
                break;
            // The result is passed to the accessibility page unchanged.
            case ACCESSIBILITY_REQUEST:
                if (accessibilityFragment != null) {
                    accessibilityFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Back does nothing, so setup is left by MainActivity being started, not by the back key.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; a receiver left registered after destroy is
        // reported as leaked by Android.
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();

    }
}

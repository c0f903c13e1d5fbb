/*
 * Runs the main settings screen of a floating navigation bar. The screen mirrors four things in
 * switches: whether the accessibility service is on, the overlay permission, device admin and a
 * vibration preference. It also lets the user start or stop FloaterService. Each switch row opens
 * a system screen through startActivityForResult under its own request code: 1 accessibility, 2
 * admin, 3 overlay and 0 uninstall. onActivityResult then re-reads the real system state for that
 * code. onResume refreshes the switches and the service button after half a second, so changes
 * made outside the app show up.
 */
package com.zenrerel.sivaaggzz.navigationbar.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.zenrerel.sivaaggzz.navigationbar.R;
import com.zenrerel.sivaaggzz.navigationbar.helper.AdminPermissionDialog;
import com.zenrerel.sivaaggzz.navigationbar.helper.MyAdmin;
import com.zenrerel.sivaaggzz.navigationbar.helper.PermissionInfoFragment;
import com.zenrerel.sivaaggzz.navigationbar.helper.PrefsHelper;
import com.zenrerel.sivaaggzz.navigationbar.service.FloaterService;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.List;

/**
 * Views are kept in fields so the click listeners, refreshSwitchStates and onActivityResult can
 * all update the same widgets.
 */
public class MainActivity extends AppCompatActivity {


    private TextView navTitle;
    /**
     * Counter read from the default shared preferences in setupAds. The rate dialog opens only
     * when it is a positive multiple of 20.
     */
    int appCount;
    /**
     * These localised titles are kept so that showWarningDialog can tell which setting a confirmed
     * warning belongs to, by matching against the dialog title.
     */
    String disableAccessSettingsText;
    String disableOverlaySettingsText;
    String disableAdminText;
    String feedbackUrl;


    private Switch accessibilitySwitch;
    private Switch administratorSwitch;
    private Switch overlaySwitch;
    private Switch vibrationSwitch;
    private LinearLayout accessibilityLayout;
    private LinearLayout administratorSettingsLayout;
    private LinearLayout overlayLayout;
    private LinearLayout fastFinderAdLayout;
    private LinearLayout notificationAdLayout;
    private LinearLayout moreAppsLayout;
    private LinearLayout rateMeLayout;
    private LinearLayout vibrationSwitchLayout;
    private TextView moreAppsText;
    private TextView uninstallText;
    private TextView customiseBar;
    private TextView emailDeveloper;
    /**
     * Inside the anonymous listeners `this` is the listener itself, so the vibration listener uses
     * this field to pass the activity as a Context.
     */
    private Activity activity = this;
    private Button serviceStatusButton;
    /**
     * Snackbars for the admin row, the service button, device-admin removal and uninstall attach
     * here. The accessibility row's snackbar uses coordinatorLayout instead.
     */
    CoordinatorLayout mainCoordinatorLayout;
    private AdView adView;

    private CoordinatorLayout coordinatorLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView. Requesting it after
        // content is set makes the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // initViews must run before setupListeners, because the listeners are attached to fields
        // that initViews fills. Reversing the order would throw a NullPointerException.
        initViews();
        setupHeaderAndLinks();
        setupListeners();
        setupAds();
    }

    private void setupHeaderAndLinks() {
        fastFinderAdLayout = findViewById(R.id.fastFinderAd);
        notificationAdLayout = findViewById(R.id.notificationAd);
        moreAppsLayout = findViewById(R.id.moreapps);
        rateMeLayout = findViewById(R.id.rateMe);
        navTitle = findViewById(R.id.navTitle);

        // Reads this package's own version name for the drawer title. For example, a version of
        // "1.2" shows the app name followed by " v1.2". If the lookup throws
        // NameNotFoundException, only the app name is shown.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            navTitle.setText(getString(R.string.appname) + " v" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            navTitle.setText(getString(R.string.appname));
            e.printStackTrace();
        }
        fastFinderAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the market_url_1 prefix first. Any exception, such as having no app that
                // handles that link, falls back to the market_url_2 prefix. The second launch is
                // not wrapped in a try.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url_1) + "com.sweetsplash.smartfinder")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url_2) + "com.sweetsplash.smartfinder")));
                }
            }
        });
        notificationAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same two-step link as the row above, with a different package name appended.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url_1) + "com.notificationsxcenter.notificationsxlog")));
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url_2) + "com.notificationsxcenter.notificationsxlog")));
                }
            }
        });
        moreAppsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeveloperPage();
            }
        });
        rateMeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
    }

    /**
     * Initialise all the views present in the layout to respective views/attributes.
     */
    private void initViews() {

        // Stored for showWarningDialog, which compares dialog titles against these same strings.
        disableAccessSettingsText = getString(R.string.disable_access_settings);
        disableOverlaySettingsText = getString(R.string.disable_overlay_settings);
        disableAdminText = getString(R.string.disable_device_administrator);
        feedbackUrl = getString(R.string.app_feedback_url);
        // "> LOLLIPOP_MR1" is the same as ">= M" (API 23), the level where overlay permission is
        // granted at run time. The overlay row is shown only from that level up.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            findViewById(R.id.overlayLayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.overlayLayout).setVisibility(View.GONE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mainCoordinatorLayout = findViewById(R.id.MainCoordinatorLay);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer. syncState sets the icon to
        // match whether the drawer is currently open or closed.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        vibrationSwitch = findViewById(R.id.enableVibrationSwitch);
        customiseBar = findViewById(R.id.customiseBar);
        emailDeveloper = findViewById(R.id.emailDeveloper);
        moreAppsText = findViewById(R.id.MoreApps);
        uninstallText = findViewById(R.id.Uninstall);
        accessibilitySwitch = findViewById(R.id.accessibilitySettingsSwitch);
        administratorSwitch = findViewById(R.id.administratorSettingsSwitch);
        overlaySwitch = findViewById(R.id.overlaySettingsSwitch);

        administratorSettingsLayout = findViewById(R.id.administratorSettingsLayout);
        accessibilityLayout = findViewById(R.id.accessibilitySettingsLayout);
        vibrationSwitchLayout = findViewById(R.id.VibrationSwitchLayout);
        overlayLayout = findViewById(R.id.overlayLayout);
        serviceStatusButton = findViewById(R.id.serviceStatusBtn);

    }

    /**
     * Shows the rate dialog when the stored app count is a multiple of 20, then loads the banner ad.
     */
    private void setupAds() {
        // The preference key comes from a string resource, and 0 is the default when it is absent.
        // For example, a count of 40 shows the dialog, while 0, 39 and 41 do not.
        appCount = PreferenceManager.getDefaultSharedPreferences(this).getInt(getString(R.string.appcount), 0);
        if (appCount > 0) {
            if (appCount % 20 == 0)
                showRateDialog();
        }
        // The SDK is initialised before the banner's loadAd call. Auto interstitials and the
        // splash ad are switched off, so only the banner shows here.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableAutoInterstitial();
        StartAppAd.disableSplash();
        Banner startAppBanner = findViewById(R.id.startAppBanner);
        startAppBanner.loadAd();

        // This dialog is created and shown on every onCreate, after the ads are set up.
        new AdminPermissionDialog(this).show();


    }

    @Override
    public void onDestroy() {
        // Both lifecycle hooks check for null so they do nothing when no AdView has been assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    /**
     * Sets every switch from live system state rather than from stored flags. This covers the
     * accessibility service, the overlay permission, device admin and running FloaterService, plus
     * the vibration preference. It runs from onResume so changes made in settings screens are
     * picked up.
     */
    private void refreshSwitchStates() {

        if (isAccessibilityServiceEnabled())
            accessibilitySwitch.setChecked(true);
        else
            accessibilitySwitch.setChecked(false);

        if (hasOverlayPermission())
            overlaySwitch.setChecked(true);
        else
            overlaySwitch.setChecked(false);

        if (isDeviceAdminActive())
            administratorSwitch.setChecked(true);
        else
            administratorSwitch.setChecked(false);

        // The button shows the action it will take. A running service gives a red "Stop" label,
        // and a stopped one gives an accent-coloured "Start" label.
        if (isServiceRunning(FloaterService.class)) {
            serviceStatusButton.setText("Stop Navigation bar");
            serviceStatusButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        } else {
            serviceStatusButton.setText("Start Navigation bar");
            serviceStatusButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }

        // The vibration preference defaults to true, so a fresh install shows vibration as on.
        if (PrefsHelper.getBoolean(MainActivity.this, "vibration", true)) {
            vibrationSwitch.setChecked(true);
        } else {
            vibrationSwitch.setChecked(false);
        }
    }

    /**
     * Show info about the need of the permissions requested in the app.
     * Setup listeners for each of the link in the layout.
     * <p>
     * When accessibility service switch is clicked, it jumps to its respective settings.
     * When device admin settings are clicked,
     * if not enabled, it jumps to enable device admin.
     * Or else, it warns the user before removing the device admin.
     */
    private void setupListeners() {

        findViewById(R.id.showInfoAboutPermissions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionInfoFragment.newInstance().show(getSupportFragmentManager(), "permission_info_dialog_fragment");

            }
        });
        // When the app is already an admin, tapping warns before removal, and confirming calls
        // removeDeviceAdmin through showWarningDialog. Otherwise admin is requested, but on API 23
        // and up only once the overlay permission is granted.
        administratorSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDeviceAdminActive()) {
                    String message = getString(R.string.disable_administrator_warning);
                    showWarningDialog(getString(R.string.disable_device_administrator), message);
                } else {

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (hasOverlayPermission()) {
                            requestDeviceAdmin();
                        } else {

                            // Snackbar.make throws when it finds no suitable parent view. In that
                            // case the catch shows the same message as a Toast.
                            try {

                                Snackbar snackbar = Snackbar
                                        .make(mainCoordinatorLayout, getString(R.string.turn_on_overlay_first), Snackbar.LENGTH_SHORT);
                                snackbar.show();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), R.string.turn_on_overlay_first, Toast.LENGTH_LONG).show();
                            }


                        }
                    } else {
                        requestDeviceAdmin();
                    }


                }
            }
        });

        // Follows the same pattern as the admin row. An enabled service leads to a warning, and
        // confirming it reopens accessibility settings. A disabled one opens accessibility
        // settings, but on API 23 and up only after overlay permission.
        accessibilityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isAccessibilityServiceEnabled()) {
                    String message = getString(R.string.disable_accessibility_warning);
                    showWarningDialog(getString(R.string.disable_access_settings), message);
                } else {


                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        if (hasOverlayPermission()) {
                            openAccessibilitySettings();
                        } else {
                            try {
                                // This snackbar is indefinite and attaches to coordinatorLayout,
                                // not mainCoordinatorLayout.
                                Snackbar snackbar = Snackbar
                                        .make(coordinatorLayout, R.string.turn_on_overlay_first, Snackbar.LENGTH_INDEFINITE);
                                snackbar.show();
                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), R.string.turn_on_overlay_first, Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        openAccessibilitySettings();
                    }


                }
            }
        });

        vibrationSwitchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the preference, defaulting to true, and writes its opposite. On a fresh
                // install the first tap therefore turns vibration off. The switch is set by hand
                // so it matches without a refresh.
                if (PrefsHelper.getBoolean(activity, "vibration", true)) {
                    PrefsHelper.putBoolean(activity, "vibration", false);
                    vibrationSwitch.setChecked(false);
                } else {
                    PrefsHelper.putBoolean(activity, "vibration", true);
                    vibrationSwitch.setChecked(true);
                }

            }
        });

        overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the permission granted, the warning's confirm button reopens the overlay
                // settings screen. Without it, that screen is opened directly, with request code
                // 3.
                if (hasOverlayPermission()) {
                    String message = getString(R.string.disable_overlay_warning);
                    showWarningDialog(getString(R.string.disable_overlay_settings), message);
                } else {
                    requestOverlayPermission();
                }


            }
        });
        customiseBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CustomiseActivity.class));
            }
        });

        emailDeveloper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser lets the user pick any app that handles a plain-text ACTION_SEND.
                // Recipient, subject and body all come from string resources.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.dev_email)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.subject));
                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.send_dev_email_extra_text));
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.send_dev_a_mail)));

            }
        });
        moreAppsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeveloperPage();
            }
        });
        uninstallText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uninstallApp();
            }
        });
        serviceStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stopped service is started. A running one only gets a confirmation dialog; the
                // actual stop happens in the dialog's positive button.
                if (!isServiceRunning(FloaterService.class)) {
                    startFloater();
                } else {
                    confirmStopFloater();
                }
                // The button is repainted from the service's state as queried at this moment,
                // right after the start call or the dialog being shown.
                if (isServiceRunning(FloaterService.class)) {
                    serviceStatusButton.setText("Stop Navigation bar");
                    serviceStatusButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
                } else {
                    serviceStatusButton.setText("Start Navigation bar");
                    serviceStatusButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                }

            }
        });
    }

    /**
     * Starts the floating navigation bar service if overlay permission is granted,
     * otherwise asks the user to turn on the settings below.
     */
    private void startFloater() {

        // Starts the service only when overlay permission is granted. Below API 23
        // hasOverlayPermission is always true.
        if (!isServiceRunning(FloaterService.class)) {

            // If permission is missing, the user is pointed to the settings rows below instead of
            // the service being started.
            if (hasOverlayPermission()) {
                startService(new Intent(getApplication(), FloaterService.class));
            } else {

                try {

                    Snackbar snackbar = Snackbar
                            .make(mainCoordinatorLayout, R.string.turn_on_below_settings, Snackbar.LENGTH_INDEFINITE);
                    snackbar.show();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), R.string.turn_on_below_settings, Toast.LENGTH_LONG).show();
                }
            }


        } else {
            Toast.makeText(getApplicationContext(), R.string.app_already_running, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation before stopping the floating navigation bar service.
     */
    private void confirmStopFloater() {

        // The running check is repeated here, so a direct call while stopped only shows a toast.
        if (isServiceRunning(FloaterService.class)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.disable_floater);
            builder.setMessage(R.string.confirm_disable_floating_buttons);
            builder.setPositiveButton(R.string.disable, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After stopping, stopFloater also opens accessibility settings. The toast
                    // tells the user to switch the service off there.
                    stopFloater();
                    Toast.makeText(getApplicationContext(), R.string.disable_floating_buttons_accessibility, Toast.LENGTH_LONG).show();
                }
            });
            builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            Toast.makeText(getApplicationContext(), R.string.floating_buttons_not_running, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Stops the floating navigation bar service and opens the accessibility settings.
     */
    private void stopFloater() {

        if (isServiceRunning(FloaterService.class)) {
            // Stopping is followed by a jump to accessibility settings with request code 1.
            // Returning from there updates the accessibility switch and the button.
            stopService(new Intent(getApplication(), FloaterService.class));
            openAccessibilitySettings();
        } else {
            Toast.makeText(getApplicationContext(), R.string.floating_buttons_not_running, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks if device admin is enabled, here.
     *
     * @return Returns true, if device admin is enabled.
     */
    boolean isDeviceAdminActive() {
        // Any active admin component whose package is this app counts, not only MyAdmin. A null or
        // empty admin list gives false.
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> activeAdmins = mDPM.getActiveAdmins();
        if (activeAdmins != null && !activeAdmins.isEmpty()) {
            for (int i = 0; i < activeAdmins.size(); i++) {
                String adminPackageName = activeAdmins.get(i).getPackageName();
                if (adminPackageName.equals(getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks the user to grant the device admin permission.
     */
    private void requestDeviceAdmin() {
        // Request code 2 makes onActivityResult re-read admin state and update the switch when the
        // system screen returns.
        ComponentName adminComponent = new ComponentName(this, MyAdmin.class);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.enable_admin_for_lock));
        startActivityForResult(intent, 2);
    }

    /**
     * Removes the app from the active device admins.
     */
    private void removeDeviceAdmin() {
        ComponentName adminComponent = new ComponentName(this, MyAdmin.class);
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // If the DevicePolicyManager is null, nothing is removed and an error toast is shown.
        if (mDPM != null) {
            mDPM.removeActiveAdmin(adminComponent);

            try {

                Snackbar snackbar = Snackbar
                        .make(mainCoordinatorLayout, R.string.removed_from_admin, Snackbar.LENGTH_LONG);
                snackbar.show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.removed_from_admin, Toast.LENGTH_LONG).show();
            }
            // The switch is unchecked right away instead of waiting for a refresh that re-reads
            // the system state.
            administratorSwitch.setChecked(false);
        } else {

            Toast.makeText(getApplicationContext(),
                    "Error in removing from device admin. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Based upon the requestCode which is returned, refreshes the matching switch
     * and the service button.
     *
     * @param requestCode Can be settings or admin permission.
     * @param resultCode  Tells if results are okay.
     * @param data        Any data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored. Each case asks the system for the current state, so a
        // cancelled screen still leaves the switch correct. Code 0 from uninstall matches no case
        // and does nothing.
        switch (requestCode) {
            case 1:
                if (isAccessibilityServiceEnabled())
                    accessibilitySwitch.setChecked(true);
                else
                    accessibilitySwitch.setChecked(false);
                updateServiceButton();
                break;
            case 3:
                if (hasOverlayPermission())
                    overlaySwitch.setChecked(true);
                else
                    overlaySwitch.setChecked(false);
                updateServiceButton();
                break;
            case 2:
                if (isDeviceAdminActive()) {
                    administratorSwitch.setChecked(true);
                } else {
                    administratorSwitch.setChecked(false);
                }
                updateServiceButton();
                break;
        }
    }


    /**
     * Resumes the ad and refreshes the switch states after a short delay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // The Handler is created on the main thread, so the refresh runs on the UI thread 500 ms
        // after each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSwitchStates();
            }
        }, 500);
    }

    /**
     * Gives the same button appearance as refreshSwitchStates, and is used after results from
     * settings screens.
     */
    void updateServiceButton() {
        if (isServiceRunning(FloaterService.class)) {
            serviceStatusButton.setText("Stop Navigation bar");
            serviceStatusButton.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        } else {
            serviceStatusButton.setText("Start Navigation bar");
            serviceStatusButton.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
    }

    /**
     * On back pressed, if drawer is opened, closes drawer. Or else, call super {@link AppCompatActivity}.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does it fall through to
        // the default handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Shows a warning before a setting is turned off. Confirming opens the matching
     * settings screen or removes the device admin, depending on the title.
     *
     * @param title   Title of the dialog
     * @param message message to convey user.
     */
    private void showWarningDialog(final String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.no_problem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Titles are matched by case-insensitive, trimmed containment, and the three
                // checks are independent. If one resource string contained another, confirming
                // would run more than one action. The titles passed from setupListeners are
                // exactly these resource strings.
                if (title.toLowerCase().trim().contains(disableAccessSettingsText.toLowerCase().trim()))
                    startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 1);
                if (title.toLowerCase().trim().contains(disableAdminText.toLowerCase().trim()))
                    removeDeviceAdmin();
                if (title.toLowerCase().trim().contains(disableOverlaySettingsText.toLowerCase().trim()))
                    requestOverlayPermission();
            }
        });
        // Cancelling only closes the dialog, and the setting is left as it was.
        builder.setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void openDeveloperPage() {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://search?q=pub:Example Developer"));
        // Tries the store app's market link first, then the web page. The toast appears only when
        // no activity handles either link.
        if (!startIntentSafely(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=Example Developer"));
            if (!startIntentSafely(intent)) {
                Toast.makeText(
                        this, "Could not open Android Google PlayStore, please install the Google play app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false only for ActivityNotFoundException. Any other exception from startActivity
     * propagates to the caller.
     */
    public boolean startIntentSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Opens app store page of the app.
     */
    private void rateApp() {
        String appName = getPackageName();
        try {
            // Appends this app's own package name to the store prefix. On
            // ActivityNotFoundException it retries with market_url_2, and that second attempt is
            // not guarded.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url_1) + appName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.market_url_2) + appName)));
        }
    }


    /**
     * Render the custom dialog that allows user to rate the app in the Play Store.
     */
    void showRateDialog() {

        // The rating bar is preset to 5 and its value is never read. "Rate me" opens the store
        // through rateApp, while "Remind me later" only cancels the dialog and stores nothing.
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(R.string.rate_exp);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.rate_me_view, null);
        dialog.setContentView(view);
        RatingBar ratingBar = view.findViewById(R.id.ratingBar);
        ratingBar.setRating(5);
        dialog.show();
        Button remindMeLaterButton = view.findViewById(R.id.buttonRemindMeLater);
        remindMeLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button rateMeButton = view.findViewById(R.id.buttonRateMe);
        rateMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp();
            }
        });
    }

    /**
     * Checks whether the given service, e.g. {@link FloaterService}, is running.
     *
     * @param serviceClass Class name {@link FloaterService}
     * @return Returns true, if service is running.
     */

    private boolean isServiceRunning(Class<?> serviceClass) {
        // Integer.MAX_VALUE puts no cap on the list size. A service matches by comparing fully
        // qualified class names.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts uninstalling the application; if the device admin is active,
     * asks the user to remove it first.
     */
    private void uninstallApp() {
        // Android refuses to uninstall an app while it is an active device admin. So the user is
        // told to remove the admin first, and no uninstall screen opens.
        if (isDeviceAdminActive()) {

            try {

                Snackbar snackbar = Snackbar
                        .make(mainCoordinatorLayout, R.string.remove_admin_before, Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.remove_admin_before, Toast.LENGTH_LONG).show();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            intent.setData(Uri.parse("package:" + getPackageName()));
            // EXTRA_RETURN_RESULT asks the uninstaller to report back under request code 0.
            // onActivityResult has no case for 0.
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * The service counts as enabled only when the global accessibility flag is 1 and the
     * enabled-services list contains this app's FloaterService entry. The comparison ignores case.
     */
    boolean isAccessibilityServiceEnabled() {

        boolean accessibilityEnabled = false;

        // The expected entry is "package/fully.qualified.ClassName", e.g.
        // "com.zenrerel.sivaaggzz.navigationbar/com.zenrerel.sivaaggzz.navigationbar.service.FloaterService".
        String service = getPackageName() + "/" + FloaterService.class.getCanonicalName();
        try {
            // If the setting does not exist, the exception is logged and accessibilityEnabled
            // stays false, so the method returns false.
            accessibilityEnabled = android.provider.Settings.Secure.getInt(getContentResolver(), android.provider.Settings.Secure.ACCESSIBILITY_ENABLED) == 1;
        } catch (android.provider.Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // ENABLED_ACCESSIBILITY_SERVICES holds entries separated by colons. For example,
        // "a.b/a.b.X:pkg/pkg.Svc" splits into "a.b/a.b.X" and "pkg/pkg.Svc", and each entry is
        // compared whole.
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled) {
            String settingValue = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }

        return false;

    }


    public boolean hasOverlayPermission() {


        // Below API 23 the permission is granted at install, so this returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, the answer is whatever Settings.canDrawOverlays reports for this
            // app at the moment of the call.
            if (Settings.canDrawOverlays(this)) {

                return true;
            } else {

                return false;
            }
        } else {

            return true;
        }

    }


    public void requestOverlayPermission() {
        // Below API 23 nothing happens, since hasOverlayPermission already returns true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            try {
                // Request code 3 makes onActivityResult refresh the overlay switch on return. The
                // toast is shown right after launching, so it appears over the settings screen.
                startActivityForResult(intent, 3);
                Toast.makeText(getApplicationContext(), R.string.enable_ov_setting_to_use, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // If no activity handles the overlay settings action, the user is told the manual
                // path instead.
                Toast.makeText(getApplicationContext(), "Please enable navigation bar by going to Settings>Manage Overlay permission", Toast.LENGTH_LONG).show();
            }


        }
    }

    void openAccessibilitySettings() {
        // Request code 1 makes onActivityResult re-read the accessibility state and the service
        // button when the user comes back.
        startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 1);
    }


}

/*
 * Builds MainActivity through Robolectric and presses its rows, buttons and dialogs, checking what
 * the screen then starts, stores or shows. The system state the screen reads (accessibility
 * settings, overlay permission, device-admin status, running services and which view intents
 * resolve) is set through Robolectric shadows, and the screen reads it on a click, on returning
 * from a request, or about 500 ms after resume. Most tests open with the admin-explanation flag
 * already set so its dialog does not cover the screen. Helpers search a view tree for text,
 * confirm the latest support AlertDialog and pop the next intent started for a result.
 */
package com.zenrerel.sivaaggzz.navigationbar.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zenrerel.sivaaggzz.navigationbar.R;
import com.zenrerel.sivaaggzz.navigationbar.helper.MyAdmin;
import com.zenrerel.sivaaggzz.navigationbar.helper.PermissionInfoFragment;
import com.zenrerel.sivaaggzz.navigationbar.helper.PrefsHelper;
import com.zenrerel.sivaaggzz.navigationbar.service.FloaterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The settings screen, pressed as a user would press it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The flattened "package/full.class.Name" form, the same form the system uses for entries in
     * the enabled accessibility services list.
     */
    private final String floaterEntry = app.getPackageName() + "/" + FloaterService.class.getName();
    private final DevicePolicyManager devicePolicy =
            (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
    /**
     * The component passed to the shadow policy manager and compared with the one the screen puts
     * in its add-admin intent.
     */
    private final ComponentName admin = new ComponentName(app, MyAdmin.class);

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity openWithAdminDialogSeen() {
        // "devi_1" set to true marks the admin explanation as accepted; commit writes it before
        // the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("devi_1", true).commit();
        return open();
    }

    /**
     * Depth-first search: true when this view or any descendant is a TextView whose text equals
     * text exactly; contentEquals also matches styled text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean snackbarShows(MainActivity main, int message) {
        // A snackbar is shown through a post, so the looper is idled before the coordinator is
        // searched.
        idleMainLooper();
        return shows(main.findViewById(R.id.MainCoordinatorLay), app.getString(message));
    }

    private boolean dialogShows(int title) {
        // The whole decor view of the latest dialog is searched, since the title may sit in any
        // child view.
        return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(title));
    }

    private void setFloaterRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, FloaterService.class);
        // Replaces the shadow's running list with FloaterService alone, which the screen takes to
        // mean the bar is running.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    private void setAccessibility(int enabled, String services) {
        // ACCESSIBILITY_ENABLED is set as 0 or 1, and the services list as colon-separated
        // entries; null leaves no list at all.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, enabled);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, services);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    private static ShadowActivity.IntentForResult openedForResult(Activity activity, String action, int requestCode) {
        // Each call consumes one for-result start, so a second call sees the following start, or
        // null when there is none.
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, opened.intent.getAction());
        assertEquals(requestCode, opened.requestCode);
        return opened;
    }

    /** Lets only these view URIs find an app; any other view intent fails as on a bare device. */
    private void onlyAppsFor(String... uris) {
        // With checkActivities on, starting an intent that no activity resolves fails, as on a
        // device without a matching app; registrations from earlier calls in the same test stay in
        // place.
        shadowOf(app).checkActivities(true);
        for (String uri : uris) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            // Any package and class will do; only that the intent resolves matters.
            info.activityInfo.packageName = "some.store";
            info.activityInfo.name = "some.store.Viewer";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
        }
    }

    private static String viewed(Activity activity) {
        // Pops the next ordinary activity start and returns its data URI.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** The banner, and the admin explanation until OK is pressed for this version. */
    @Test
    public void screenShowsBannerAndAsksForTheAdminUntilOk() {
        MainActivity main = open();
        assertEquals("Ad", ((TextView) main.findViewById(R.id.startAppBanner)).getText().toString());
        android.app.AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Device Administrator permission", shadowOf(explanation).getTitle());
        // Declining the explanation finishes the activity.
        explanation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertTrue(main.isFinishing());

        open();
        // Accepting it on a fresh screen stores the "devi_1" flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("devi_1", false));
        // The shown-dialog count before the third open must not change, so once accepted no
        // explanation appears, and no rate dialog either at launch count 0.
        int shown = ShadowDialog.getShownDialogs().size();
        open();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** The rate dialog on launch counts 20, 40, ... only. */
    @Test
    public void rateDialogShowsOnPositiveMultiplesOfTwenty() {
        // Counts 0 and 19 show no dialog at all; 0 is excluded although it is a multiple of 20.
        for (int count : new int[]{0, 19}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_launch_count", count).commit();
            openWithAdminDialogSeen();
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_launch_count", 20).commit();
        openWithAdminDialogSeen();
        Dialog rate = ShadowDialog.getLatestDialog();
        // The rating bar opens at five stars.
        assertEquals(5f, ((RatingBar) rate.findViewById(R.id.ratingBar)).getRating(), 0f);
        // Remind me later only dismisses the dialog.
        rate.findViewById(R.id.buttonRemindMeLater).performClick();
        assertFalse(rate.isShowing());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("app_launch_count", 40).commit();
        MainActivity main = openWithAdminDialogSeen();
        // No onlyAppsFor call here, so activity checks stay off and the store URI starts as is.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonRateMe).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), viewed(main));
    }

    /** About 500 ms after resume every switch and the button mirror the system. */
    @Test
    public void switchesMirrorTheSystemAfterResume() {
        MainActivity main = openWithAdminDialogSeen();
        // The system state changes after the activity has resumed; the screen picks it up only at
        // its delayed refresh.
        setAccessibility(1, floaterEntry);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(devicePolicy).setActiveAdmin(admin);
        PrefsHelper.putBoolean(app, "vibration", false);
        setFloaterRunning();
        Switch vibration = main.findViewById(R.id.enableVibrationSwitch);
        // The switch is turned on by hand so the refresh can be seen overwriting it from the
        // "vibration" preference, which is false.
        vibration.setChecked(true);

        // 500 ms is enough to reach the refresh.
        idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(((Switch) main.findViewById(R.id.accessibilitySettingsSwitch)).isChecked());
        assertTrue(((Switch) main.findViewById(R.id.overlaySettingsSwitch)).isChecked());
        assertTrue(((Switch) main.findViewById(R.id.administratorSettingsSwitch)).isChecked());
        assertFalse(vibration.isChecked());
        // The button label follows the running-services list.
        assertEquals("Stop Navigation bar", ((Button) main.findViewById(R.id.serviceStatusBtn)).getText().toString());
    }

    /** The accessibility match: the flag on, and this service's exact entry in the list. */
    @Test
    public void accessibilityMatchNeedsTheFlagAndThisServiceEntry() {
        MainActivity main = openWithAdminDialogSeen();
        // The flag off fails even with the right entry; no list fails; an entry with the package
        // but a short class name fails, so entries are matched whole.
        setAccessibility(0, floaterEntry);
        assertFalse(main.isAccessibilityServiceEnabled());
        setAccessibility(1, null);
        assertFalse(main.isAccessibilityServiceEnabled());
        setAccessibility(1, "other.app/other.app.Service:" + app.getPackageName() + "/FloaterService");
        assertFalse(main.isAccessibilityServiceEnabled());
        // An upper-cased exact entry after another entry passes, so the list is split on ':' and
        // compared ignoring case.
        setAccessibility(1, "other.app/other.app.Service:" + floaterEntry.toUpperCase());
        assertTrue(main.isAccessibilityServiceEnabled());
    }

    @Test
    public void serviceButtonStartsTheBarAndStopsItAfterConfirming() {
        MainActivity main = openWithAdminDialogSeen();
        View button = main.findViewById(R.id.serviceStatusBtn);

        // With overlays refused, the button shows a snackbar and starts no service.
        ShadowSettings.setCanDrawOverlays(false);
        button.performClick();
        assertTrue(snackbarShows(main, R.string.turn_on_below_settings));
        assertNull(shadowOf(app).getNextStartedService());

        // Below API 23 the overlay permission is granted at install.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        // SDK_INT is changed by reflection for one click; finally restores it even if the click
        // throws, so later tests never run at 22.
        try {
            button.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // At 22 the service starts although the overlay permission is still refused.
        assertEquals(FloaterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        ShadowSettings.setCanDrawOverlays(true);
        button.performClick();
        assertEquals(FloaterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With the service running the button asks first; nothing is stopped before the
        // confirmation.
        setFloaterRunning();
        button.performClick();
        assertNull(shadowOf(app).getNextStoppedService());
        // Confirming stops the service, opens accessibility settings for result code 1 and tells
        // the user by toast to turn the service off there.
        confirm();
        assertEquals(FloaterService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        openedForResult(main, Settings.ACTION_ACCESSIBILITY_SETTINGS, 1);
        assertEquals(app.getString(R.string.disable_floating_buttons_accessibility), ShadowToast.getTextOfLatestToast());
    }

    /** The accessibility row, and its switch after returning with request code 1. */
    @Test
    public void accessibilityRowOpensSettingsOrWarnsFirst() {
        MainActivity main = openWithAdminDialogSeen();
        View row = main.findViewById(R.id.accessibilitySettingsLayout);

        // The accessibility row needs the overlay permission first; its message goes to
        // coordinatorLayout, a different view from the MainCoordinatorLay that snackbarShows
        // searches.
        ShadowSettings.setCanDrawOverlays(false);
        row.performClick();
        idleMainLooper();
        assertTrue(shows(main.findViewById(R.id.coordinatorLayout), app.getString(R.string.turn_on_overlay_first)));
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        ShadowSettings.setCanDrawOverlays(true);
        row.performClick();
        ShadowActivity.IntentForResult opened = openedForResult(main, Settings.ACTION_ACCESSIBILITY_SETTINGS, 1);
        setAccessibility(1, floaterEntry);
        // Returning with code 1 refreshes the switch at once from the settings just changed,
        // without waiting for the delayed refresh.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(((Switch) main.findViewById(R.id.accessibilitySettingsSwitch)).isChecked());

        // With the service enabled, the row shows a warning first, and settings open only after
        // confirming.
        row.performClick();
        assertTrue(dialogShows(R.string.disable_access_settings));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        confirm();
        openedForResult(main, Settings.ACTION_ACCESSIBILITY_SETTINGS, 1);
    }

    /** The device-admin row, and its switch after returning with request code 2. */
    @Test
    public void adminRowAddsTheAdminOrRemovesItAfterWarning() {
        MainActivity main = openWithAdminDialogSeen();
        View row = main.findViewById(R.id.administratorSettingsLayout);
        Switch adminSwitch = main.findViewById(R.id.administratorSettingsSwitch);

        ShadowSettings.setCanDrawOverlays(false);
        // Same overlay gate as the accessibility row; nothing is started for a result.
        row.performClick();
        assertTrue(snackbarShows(main, R.string.turn_on_overlay_first));
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        ShadowSettings.setCanDrawOverlays(true);
        row.performClick();
        ShadowActivity.IntentForResult opened = openedForResult(main, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, 2);
        // The add-admin intent names MyAdmin as EXTRA_DEVICE_ADMIN.
        assertEquals(admin, opened.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        // The admin is marked active before the result arrives, as after the user accepts; code 2
        // makes the switch re-read the status.
        shadowOf(devicePolicy).setActiveAdmin(admin);
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(adminSwitch.isChecked());

        row.performClick();
        assertTrue(dialogShows(R.string.disable_device_administrator));
        // Confirming removes the admin in-process: no activity starts, the switch turns off and a
        // snackbar confirms.
        confirm();
        assertFalse(devicePolicy.isAdminActive(admin));
        assertFalse(adminSwitch.isChecked());
        assertTrue(snackbarShows(main, R.string.removed_from_admin));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    /** The overlay row, and its switch after returning with request code 3. */
    @Test
    public void overlayRowOpensOverlaySettingsOrWarnsFirst() {
        MainActivity main = openWithAdminDialogSeen();
        View row = main.findViewById(R.id.overlayLayout);
        // The overlay row is visible at this SDK.
        assertEquals(View.VISIBLE, row.getVisibility());

        ShadowSettings.setCanDrawOverlays(false);
        // With overlays refused, the row opens overlay settings for this package with code 3 and
        // shows a toast.
        row.performClick();
        ShadowActivity.IntentForResult opened = openedForResult(main, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 3);
        assertEquals("package:" + app.getPackageName(), opened.intent.getDataString());
        assertEquals(app.getString(R.string.enable_ov_setting_to_use), ShadowToast.getTextOfLatestToast());
        ShadowSettings.setCanDrawOverlays(true);
        // Code 3 makes the switch re-read the permission, now granted.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertTrue(((Switch) main.findViewById(R.id.overlaySettingsSwitch)).isChecked());

        // With the permission granted, the row warns first and opens settings only after
        // confirming.
        row.performClick();
        assertTrue(dialogShows(R.string.disable_overlay_settings));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        confirm();
        openedForResult(main, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 3);
    }

    @Test
    public void vibrationRowFlipsThePreference() {
        MainActivity main = openWithAdminDialogSeen();
        View row = main.findViewById(R.id.VibrationSwitchLayout);
        Switch vibration = main.findViewById(R.id.enableVibrationSwitch);

        // Each tap inverts both the preference and the switch; the default is true, so the first
        // tap gives false.
        row.performClick();
        assertFalse(PrefsHelper.getBoolean(app, "vibration", true));
        assertFalse(vibration.isChecked());
        row.performClick();
        assertTrue(PrefsHelper.getBoolean(app, "vibration", false));
        assertTrue(vibration.isChecked());
    }

    @Test
    public void customiseAndEmailLinks() {
        MainActivity main = openWithAdminDialogSeen();
        // The customise row starts CustomiseActivity directly.
        main.findViewById(R.id.customiseBar).performClick();
        assertEquals(CustomiseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.emailDeveloper).performClick();
        // The email row wraps an ACTION_SEND intent in a chooser titled from resources; recipient,
        // subject and body all come from string resources.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(app.getString(R.string.send_dev_a_mail), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{app.getString(R.string.dev_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(app.getString(R.string.subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.send_dev_email_extra_text), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The store's developer search, then the web page, then a toast. */
    @Test
    public void moreAppsFallsBackFromStoreToWebToToast() {
        MainActivity main = openWithAdminDialogSeen();
        // Nothing resolves, so neither the store search nor the web page starts, and a toast
        // explains.
        onlyAppsFor();
        main.findViewById(R.id.moreapps).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Could not open Android Google PlayStore, please install the Google play app.",
                ShadowToast.getTextOfLatestToast());

        // With only the web developer page resolving, the store search fails and the web page
        // opens; the MoreApps control takes this path here.
        onlyAppsFor("https://play.google.com/store/apps/dev?id=Example Developer");
        main.findViewById(R.id.MoreApps).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=Example Developer", viewed(main));

        // The store search now resolves as well as the web page, and the store search is the one
        // that opens.
        onlyAppsFor("market://search?q=pub:Example Developer");
        main.findViewById(R.id.moreapps).performClick();
        assertEquals("market://search?q=pub:Example Developer", viewed(main));
    }

    /** Store pages, with the web page when no store app takes them. */
    @Test
    public void rateMeAndPromotedAppsOpenStorePages() {
        MainActivity main = openWithAdminDialogSeen();
        String web = "https://play.google.com/store/apps/details?id=";
        // Registered: the web page for this app, the store page for one promoted app and the web
        // page for the other, so each click shows which form it fell back to.
        onlyAppsFor(web + app.getPackageName(), "market://details?id=com.sweetsplash.smartfinder",
                web + "com.notificationsxcenter.notificationsxlog");

        main.findViewById(R.id.rateMe).performClick();
        assertEquals(web + app.getPackageName(), viewed(main));
        main.findViewById(R.id.fastFinderAd).performClick();
        assertEquals("market://details?id=com.sweetsplash.smartfinder", viewed(main));
        main.findViewById(R.id.notificationAd).performClick();
        assertEquals(web + "com.notificationsxcenter.notificationsxlog", viewed(main));
    }

    @Test
    public void uninstallAsksToRemoveTheAdminFirst() {
        MainActivity main = openWithAdminDialogSeen();
        // An active admin blocks uninstalling: a snackbar and no activity started.
        shadowOf(devicePolicy).setActiveAdmin(admin);
        main.findViewById(R.id.Uninstall).performClick();
        assertTrue(snackbarShows(main, R.string.remove_admin_before));
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        devicePolicy.removeActiveAdmin(admin);
        main.findViewById(R.id.Uninstall).performClick();
        // With the admin removed, the uninstall intent is started with code 0 for this package,
        // asking for a result.
        ShadowActivity.IntentForResult uninstall = openedForResult(main, Intent.ACTION_UNINSTALL_PACKAGE, 0);
        assertEquals("package:" + app.getPackageName(), uninstall.intent.getDataString());
        assertTrue(uninstall.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
    }

    @Test
    public void permissionInfoSheetClosesWithItsButton() {
        MainActivity main = openWithAdminDialogSeen();
        // The info sheet is added as a fragment with this tag once the looper runs; its close
        // button removes it.
        main.findViewById(R.id.showInfoAboutPermissions).performClick();
        idleMainLooper();
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("permission_info_dialog_fragment");
        assertTrue(sheet instanceof PermissionInfoFragment);

        sheet.getView().findViewById(R.id.closeBtn).performClick();
        idleMainLooper();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("permission_info_dialog_fragment"));
    }

    @Test
    public void backClosesTheDrawerFirst() {
        MainActivity main = openWithAdminDialogSeen();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer is fully open at once.
        drawer.openDrawer(GravityCompat.START, false);

        // The first back press closes the drawer; 60 frames of 16 ms let its animation finish.
        main.onBackPressed();
        for (int frame = 0; frame < 60; frame++) {  // the drawer slides shut as it is drawn
            idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The activity stays open after the first press, and only the second press finishes it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}

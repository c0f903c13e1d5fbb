/*
 * Shows a dialog about the Device Administrator permission at most once per app version code.
 * show() builds the key "devi_" plus the version code and checks it in the default
 * SharedPreferences. Only OK stores true under that key, which suppresses the dialog for that
 * version. Cancel finishes the activity without storing anything, so the dialog appears again on
 * the next call.
 */
package com.zenrerel.sivaaggzz.navigationbar.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class AdminPermissionDialog {

    private Activity activity;
    private String prefix;

    public AdminPermissionDialog(Activity activity) {
        this.activity = activity;
        prefix = "devi_";
    }


    /**
     * Returns null when the package lookup throws NameNotFoundException; the exception is only
     * printed.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }


    public void show() {
        final PackageInfo info = getPackageInfo();
        // Version code 7 gives "devi_7", so a build with a new version code shows the dialog again
        // even after OK was pressed before.
        final String key = prefix + info.versionCode;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // A missing key reads as false, meaning the dialog has not been accepted for this version
        // yet.
        if (!prefs.getBoolean(key, false)) {

            // Show the dialog...

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("Device Administrator permission")
                    .setMessage("This app uses the Device Administrator permission for enabling Lock Button.Please follow the instructions to continue")
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putBoolean(key, true);
                                    // apply() updates the in-memory preferences at once and writes
                                    // to disk in the background.
                                    editor.apply();
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Nothing is stored here, so the permission explanation is
                                    // shown again next time.
                                    activity.finish();
                                }
                            });

            builder.create().show();
        }
    }

}

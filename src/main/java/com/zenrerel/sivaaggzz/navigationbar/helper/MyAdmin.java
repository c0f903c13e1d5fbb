/*
 * Device admin receiver that answers each admin event it overrides with a short toast taken from a
 * string resource. onDisableRequested shows nothing itself; it returns its warning text for the
 * system to display when the user asks to disable the admin.
 */
package com.zenrerel.sivaaggzz.navigationbar.helper;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenrerel.sivaaggzz.navigationbar.R;

public class MyAdmin extends DeviceAdminReceiver {

    /**
     * Package-private helper shared by the callbacks; Toast.LENGTH_SHORT keeps each message brief.
     */
    void showMessage(Context context, CharSequence msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        showMessage(context, context.getString(R.string.admin_enabled_msg));
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // Returning text instead of null gives the user a warning before disabling.
        return context.getString(R.string.disable_admin_warning);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        showMessage(context, context.getString(R.string.admin_disabled_msg));
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        showMessage(context, context.getString(R.string.admin_pass_changed));
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        showMessage(context, context.getString(R.string.admin_pass_failed));
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        showMessage(context, context.getString(R.string.admin_pass_success));

    }
}

/*
 * Calls MyAdmin's onReceive with each device-admin broadcast action in turn and checks that the
 * latest toast carries the matching string resource, then checks the warning text returned when
 * the user asks to disable the admin.
 */
package com.zenrerel.sivaaggzz.navigationbar.helper;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;

import com.zenrerel.sivaaggzz.navigationbar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The device-admin receiver, called as the system's admin broadcasts dispatch.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAdminTest {

    @Test
    public void eachAdminEventToastsItsMessageAndDisableRequestWarns() {
        Application app = RuntimeEnvironment.getApplication();
        MyAdmin admin = new MyAdmin();
        // actions and messages are parallel arrays: entry i of one pairs with entry i of the
        // other, so both must grow together.
        String[] actions = {DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED, DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED,
                DeviceAdminReceiver.ACTION_PASSWORD_CHANGED, DeviceAdminReceiver.ACTION_PASSWORD_FAILED,
                DeviceAdminReceiver.ACTION_PASSWORD_SUCCEEDED};
        int[] messages = {R.string.admin_enabled_msg, R.string.admin_disabled_msg, R.string.admin_pass_changed,
                R.string.admin_pass_failed, R.string.admin_pass_success};
        for (int i = 0; i < actions.length; i++) {
            // onReceive is called directly; DeviceAdminReceiver routes each action to its own
            // callback, as it does for a broadcast from the system.
            admin.onReceive(app, new Intent(actions[i]));
            assertEquals(app.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // The returned text is what the system shows before the admin is removed; an empty intent
        // is enough to get it.
        assertEquals(app.getString(R.string.disable_admin_warning), admin.onDisableRequested(app, new Intent()));
    }
}

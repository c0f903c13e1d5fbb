package com.zenrerel.sivaaggzz.navigationbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zenrerel.sivaaggzz.navigationbar.R;
import com.zenrerel.sivaaggzz.navigationbar.service.FloaterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The settings screen's jobs, pressed as a user would press them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String snackbarText(MainActivity main) {
        idleMainLooper();
        TextView text = main.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private void setFloaterRunning() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, FloaterService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
    }

    /** Job 4. */
    @Test
    public void serviceButtonStartsTheBarAndStopsItAfterConfirming() {
        MainActivity main = open();
        View button = main.findViewById(R.id.serviceStatusBtn);

        ShadowSettings.setCanDrawOverlays(false);
        button.performClick();
        assertEquals(app.getString(R.string.turn_on_below_settings), snackbarText(main));
        assertNull(shadowOf(app).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        button.performClick();
        assertEquals(FloaterService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        setFloaterRunning();
        button.performClick();
        assertNull(shadowOf(app).getNextStoppedService());
        confirm();
        assertEquals(FloaterService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.intent.getAction());
        assertEquals(1, settings.requestCode);
        assertEquals(app.getString(R.string.disable_floating_buttons_accessibility), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Starts FloaterService through Robolectric's service controller and inspects the window that the
 * shadow window manager records, covering the window parameters, the stored colours, the listener
 * registration, the button taps and the teardown. Preferences and device-policy state go through
 * the shared application context, set before create() where the service reads them once (colours)
 * and after it where they are read on each tap (vibration, admin).
 */
package com.zenrerel.sivaaggzz.navigationbar.service;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrerel.sivaaggzz.navigationbar.R;
import com.zenrerel.sivaaggzz.navigationbar.helper.ListenerRegistry;
import com.zenrerel.sivaaggzz.navigationbar.helper.MyAdmin;
import com.zenrerel.sivaaggzz.navigationbar.helper.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

/**
 * The bar over other apps, its buttons, its colours and its removal.
 */
@RunWith(RobolectricTestRunner.class)
public class FloaterServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static List<View> barsOf(FloaterService service) {
        // The shadow keeps every view added through the window manager; after create() the bar is
        // the only one, and after destroy it is gone.
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    @Test
    public void barShowsStoredColoursAndIsRemovedOnDestroy() {
        // Written before create() because onCreate reads the colours once; the 0x80 alpha checks
        // that a half-transparent background comes through parsing unchanged.
        PrefsHelper.putString(app, "floater_bg_color", "#80112233");
        PrefsHelper.putString(app, "floater_icons_color", "#ff445566");
        ServiceController<FloaterService> controller = Robolectric.buildService(FloaterService.class).create();
        FloaterService service = controller.get();

        List<View> bars = barsOf(service);
        assertEquals(1, bars.size());
        View bar = bars.get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bar.getLayoutParams();
        // This expectation holds only when the runner's SDK is O or later; below that the service
        // picks TYPE_PHONE.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0);
        assertEquals(0x80112233, ((ColorDrawable) bar.getBackground()).getColor());
        // All four buttons are direct children of the bar, so onColorSelected(2, …) reaches each
        // of them.
        for (int id : new int[]{R.id.backBtn, R.id.homeBtn, R.id.recentsBtn, R.id.lockBtn}) {
            assertEquals(0xff445566, ((TextView) bar.findViewById(id)).getCurrentTextColor());
        }
        // The registry must hold the service object itself, so that colour choices call straight
        // into this bar.
        assertSame(service, ListenerRegistry.getInstance().getListener());

        controller.destroy();
        assertTrue(barsOf(service).isEmpty());
        assertNull(ListenerRegistry.getInstance().getListener());
    }

    @Test
    public void buttonsPerformGlobalActionsAndVibrateOnlyWhenEnabled() {
        FloaterService service = Robolectric.buildService(FloaterService.class).create().get();
        View bar = barsOf(service).get(0);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        // The first tap happens with vibration off; its back action must still be recorded below,
        // because the preference gates only the pulse, not the action.
        PrefsHelper.putBoolean(app, "vibration", false);
        bar.findViewById(R.id.backBtn).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());

        PrefsHelper.putBoolean(app, "vibration", true);
        bar.findViewById(R.id.homeBtn).performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
        // Recents adds the third global action; no vibration check is needed here.
        bar.findViewById(R.id.recentsBtn).performClick();

        // Actions are recorded in tap order, so this list also shows that each button is wired to
        // its own action.
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS),
                shadowOf(service).getGlobalActionsPerformed());
    }

    @Test
    public void lockNeedsTheDeviceAdmin() {
        FloaterService service = Robolectric.buildService(FloaterService.class).create().get();
        View lock = barsOf(service).get(0).findViewById(R.id.lockBtn);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);

        // Without an active admin the tap falls back to the toast, and the keyguard stays
        // unlocked.
        lock.performClick();
        assertEquals(app.getString(R.string.enable_admin_for_lock), ShadowToast.getTextOfLatestToast());
        assertFalse(keyguard.isKeyguardLocked());

        // Marking MyAdmin active in the shadow policy manager lets the next tap reach lockNow,
        // which the shadow reports as a locked keyguard.
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, MyAdmin.class));
        lock.performClick();
        assertTrue(keyguard.isKeyguardLocked());
    }
}

/*
 * Draws a row of navigation buttons as an overlay window along the bottom of the screen for as
 * long as this accessibility service lives, and turns taps into system global actions or a screen
 * lock. onCreate inflates the bar, wires the buttons, paints it from the stored colours, registers
 * with ListenerRegistry so later colour choices reach onColorSelected, and only then adds the
 * window. onDestroy removes the window and clears the registration. Every tap first gives a short
 * vibration when the "vibration" preference allows it.
 */
package com.zenrerel.sivaaggzz.navigationbar.service;

import android.accessibilityservice.AccessibilityService;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrerel.sivaaggzz.navigationbar.R;
import com.zenrerel.sivaaggzz.navigationbar.helper.ListenerRegistry;
import com.zenrerel.sivaaggzz.navigationbar.helper.MyAdmin;
import com.zenrerel.sivaaggzz.navigationbar.helper.OnColorSelectedListener;
import com.zenrerel.sivaaggzz.navigationbar.helper.PrefsHelper;

/**
 * The floating navigation bar. It is drawn over other apps along the bottom of the screen while
 * the service runs, and repaints itself when CustomiseActivity reports a colour: id 1 for the
 * background, id 2 for the buttons.
 */
public class FloaterService extends AccessibilityService implements OnColorSelectedListener {

    private WindowManager windowManager;
    private ViewGroup floater;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Inflated with a null parent, so the window's size, type and gravity come only from the
        // params passed to addView below.
        floater = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.floater, null);

        setGlobalActionButton(R.id.backBtn, GLOBAL_ACTION_BACK);
        setGlobalActionButton(R.id.homeBtn, GLOBAL_ACTION_HOME);
        setGlobalActionButton(R.id.recentsBtn, GLOBAL_ACTION_RECENTS);
        floater.findViewById(R.id.lockBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                lockScreen();
            }
        });

        // Colours are applied before the window is added, so the bar is never shown unpainted;
        // with nothing stored it gets an opaque white background and opaque black icons.
        onColorSelected(1, PrefsHelper.getString(this, "floater_bg_color", "#ffffffff"));
        onColorSelected(2, PrefsHelper.getString(this, "floater_icons_color", "#ff000000"));
        // Setting the listener replaces any earlier one; from here on, a colour chosen elsewhere
        // repaints this bar directly.
        ListenerRegistry.getInstance().setListener(this);

        // TYPE_APPLICATION_OVERLAY exists only from O, so older releases get TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Full width and as tall as its content; FLAG_NOT_FOCUSABLE leaves key input and the
        // keyboard with the app underneath, and TRANSLUCENT lets a colour with alpha below ff show
        // what lies behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.BOTTOM;
        windowManager.addView(floater, params);
    }

    /**
     * action is final so the anonymous listener can capture it; each tap vibrates, then asks the
     * system to perform that action.
     */
    private void setGlobalActionButton(int buttonId, final int action) {
        floater.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrate();
                performGlobalAction(action);
            }
        });
    }

    /**
     * Locks only through MyAdmin; without the admin the user is told to enable it.
     */
    private void lockScreen() {
        DevicePolicyManager mDPM = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The component must be MyAdmin, the receiver the settings screen asks the user to enable;
        // lockNow is reached only while it is active.
        if (mDPM.isAdminActive(new ComponentName(this, MyAdmin.class))) {
            mDPM.lockNow();
        } else {
            Toast.makeText(getApplicationContext(), R.string.enable_admin_for_lock, Toast.LENGTH_LONG).show();
        }
    }

    private void vibrate() {
        // The preference is read on every tap, so turning it off takes effect without restarting
        // the service; the default true means taps vibrate until it is turned off.
        if (PrefsHelper.getBoolean(this, "vibration", true)) {
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
        }
    }

    @Override
    public void onColorSelected(int color_type, String color) {
        // color must be a string Color.parseColor accepts, such as "#80112233"; the string is
        // parsed first, and a color_type other than 1 or 2 then changes nothing.
        int parsedColor = Color.parseColor(color);
        if (color_type == 1) {
            floater.setBackgroundColor(parsedColor);
        } else if (color_type == 2) {
            // Type 2 sets the text colour of every direct child of the bar, which is how the
            // button icons are coloured.
            for (int i = 0; i < floater.getChildCount(); i++) {
                ((TextView) floater.getChildAt(i)).setTextColor(parsedColor);
            }
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        // The window is removed and the listener cleared, so colour choices made after the service
        // stops no longer reach this bar.
        windowManager.removeView(floater);
        ListenerRegistry.getInstance().setListener(null);
        super.onDestroy();
    }
}

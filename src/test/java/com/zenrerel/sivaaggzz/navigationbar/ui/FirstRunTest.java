/*
 * Launches FirstRun from the intent the package manager returns for the launcher and checks both
 * of its paths, chosen by whether "app_token" is already in the default shared preferences. On a
 * first run it records install details, counts the launch, toasts and starts MainActivity at once.
 * On a later run it only counts the launch and moves on after a delay, so the test advances the
 * main looper's clock to see it.
 */
package com.zenrerel.sivaaggzz.navigationbar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.zenrerel.sivaaggzz.navigationbar.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * The app starts as Android starts it, from the launcher intent, and goes on to the
 * settings screen. This test is also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    private SharedPreferences prefs() {
        // The default shared preferences are where FirstRun keeps its token, install details and
        // launch count.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private Intent launcherIntent() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // The launcher entry must resolve to FirstRun; if it points elsewhere, every test here
        // stops at this line.
        assertEquals(FirstRun.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstRunStoresInstallDetailsAndOpensMainActivity() {
        FirstRun firstRun = Robolectric.buildActivity(FirstRun.class, launcherIntent()).setup().get();

        SharedPreferences prefs = prefs();
        assertEquals("navigation_bar_installed", prefs.getString("app_token", null));
        assertEquals("v1.0.1", prefs.getString("app_version", null));
        // The date pattern requires one space after the four-digit year; the time is two digits
        // each for hour, minute and second.
        assertTrue(prefs.getString("app_installed_date", "").matches("\\d\\d/\\d\\d/\\d{4} "));
        assertTrue(prefs.getString("app_installed_time", "").matches("\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Build.MODEL, prefs.getString("phone_model", null));
        assertEquals(Build.VERSION.RELEASE, prefs.getString("android_version", null));
        // A first run starts counting from nothing, so the count is 1.
        assertEquals(1, prefs.getInt("app_launch_count", 0));
        assertEquals("App Running for first time", ShadowToast.getTextOfLatestToast());
        assertTrue(firstRun.isFinishing());

        Intent next = shadowOf(firstRun).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the very intent FirstRun started, and its title carries the
        // version string stored above.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("Navigation Bar v1.0.1", ((TextView) main.findViewById(R.id.navTitle)).getText().toString());
    }

    @Test
    public void laterRunCountsLaunchAfterDelay() {
        // commit writes synchronously, so the token and count are in place before the activity
        // reads them.
        prefs().edit().putString("app_token", "navigation_bar_installed").putInt("app_launch_count", 3).commit();

        FirstRun firstRun = Robolectric.buildActivity(FirstRun.class, launcherIntent()).setup().get();
        // Nothing started and the count unchanged: on a later run the work is posted with a delay.
        assertNull(shadowOf(firstRun).getNextStartedActivity());
        assertEquals(3, prefs().getInt("app_launch_count", 0));

        // 700 ms passes that delay; the count then goes from 3 to 4, MainActivity starts and
        // FirstRun finishes, while the missing "app_version" shows the install details are written
        // only when the token was absent.
        ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
        assertEquals(4, prefs().getInt("app_launch_count", 0));
        assertNotNull(shadowOf(firstRun).getNextStartedActivity());
        assertTrue(firstRun.isFinishing());
        assertNull(prefs().getString("app_version", null));
    }
}

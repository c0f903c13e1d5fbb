/*
 * Launch gate that chooses between first-run setup and a short splash screen, then hands over to
 * MainActivity. isFirstRun compares a stored token with the app's resource value; when the two
 * differ or the key is absent, the first-run branch runs. That branch stores the token, app
 * version, install date and time and device details, then bumps the launch count and opens
 * MainActivity at once. Otherwise the activity waits 700 ms on the handler before counting and
 * opening. All values live in the default SharedPreferences and are written with apply().
 */
package com.zenrerel.sivaaggzz.navigationbar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.zenrerel.sivaaggzz.navigationbar.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FirstRun extends AppCompatActivity {

    /**
     * Kept in a field so onDestroy can cancel the delayed launch.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting starts first, ahead of the window and preference work below.
        Fabric.with(this, new Crashlytics());

        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_first_run);
        if (isFirstRun()) {
            saveInitialPreferences();
            incrementLaunchCount();

            // The toast uses the application context, so it still shows after this activity has
            // finished.
            launchMainActivity();
            Toast.makeText(getApplicationContext(), "App Running for first time", Toast.LENGTH_LONG).show();
        } else {

            // Second and later launches hold this screen for 700 ms before counting and moving on.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    incrementLaunchCount();
                    launchMainActivity();
                }
            }, 700);
        }
    }

    @Override
    protected void onDestroy() {
        // A screen rotated or left within the delay must not count or forward a second time.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void launchMainActivity() {
        Intent mainActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
        // finish() removes this screen from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish();
        startActivity(mainActivityIntent);
    }
    boolean isFirstRun() {
        String tokenFromPref = getPreference(getString(R.string.apptoken));
        // A missing key yields the "Pref Not found!" default, which differs from the token value,
        // so a fresh install counts as a first run.
        if (tokenFromPref.equals(getString(R.string.apptoken_value))) {
            return false;

        } else {
            return true;
        }
    }

    private void saveInitialPreferences() {
        // Once this token is stored, later launches take the delayed path.
        saveAppToken();
        savePreference(getString(R.string.pref_app_version), "v1.0.1");
        saveInstallDateTime();
        saveDeviceInfo();
    }

    private void saveDeviceInfo() {
        //Phone Model
        String phoneModel = Build.MODEL;
        savePreference(getString(R.string.phonemodel), phoneModel);

        //Android Version
        String androidVersion = Build.VERSION.RELEASE;
        savePreference(getString(R.string.pref_android_version), androidVersion);

    }

    private void saveAppToken() {
        savePreference(getString(R.string.apptoken), getString(R.string.apptoken_value));
    }

    /**
     * A read-modify-write on the stored count: with no value yet it reads 0 and stores 1.
     */
    private void incrementLaunchCount() {
        setLaunchCount(getLaunchCount() + 1);
    }

    private void saveInstallDateTime() {
        //App Install Date
        String dateTime = new SimpleDateFormat("dd/MM/yyyy ", Locale.getDefault()).format(new Date());
        savePreference(getString(R.string.appinstalleddate), dateTime);

        //App Install Time
        String time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
        savePreference(getString(R.string.appinstalledtime), time);
    }



    void savePreference(String Key, String Value) {
        SharedPreferences preference = PreferenceManager.
                getDefaultSharedPreferences(FirstRun.this);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(Key, Value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read straight afterwards sees the new value.
        editor.apply();
    }

    String getPreference(String key) {
        SharedPreferences preference = PreferenceManager.
                getDefaultSharedPreferences(FirstRun.this);
        return preference.getString(key, "Pref Not found!");
    }

    int getLaunchCount() {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(FirstRun.this);
        return preference.getInt(getString(R.string.appcount), 0);
    }

    void setLaunchCount(int value) {
        SharedPreferences preference = PreferenceManager.
                getDefaultSharedPreferences(FirstRun.this);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(getString(R.string.appcount), value);
        editor.apply();
    }

}

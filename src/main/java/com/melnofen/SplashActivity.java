/*
 * Runs once at launch to record device details, prepare stored state and fetch localized strings
 * before opening LoginActivity. initUI stores the resolution, OS string, app version and model in
 * preferences, clearing all data when the stored app version differs. It then makes sure
 * "Login_Model_Pref" holds a list and calls navigateToNextScreen. When online, a POST with request
 * code 1001 is sent, and onSuccess or onFailure opens LoginActivity after one second. When
 * offline, the same delayed launch runs if the preference key exists; otherwise a retry view is
 * shown, and tapping it calls navigateToNextScreen again.
 */
package com.melnofen;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melnofen.base.BaseActionBarActivity;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.database.DBColumnsUtil;
import com.melnofen.database.Database;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.httputils.ParseJson;
import com.melnofen.models.LocalizedStringResponseModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.ProgressWheel;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Class Name            : SplashActivity
 * Class Description    : This class displays the splash screen of our application. And
 * it vanish after some seconds.
 **/

public class SplashActivity
        extends BaseActionBarActivity {

    /*-----------------------------| Variable declaration |-----------------------------------*/

    private LinearLayout mInternetCheckLinear;
    private String TAG = "#mainSplash";
    private ProgressWheel mProgressWheel;
    LoginResponseModel loginResponseModel = null;

    /*-----------------------------| Override methods |--------------------------------------*/

    /**
     * This method is used to initialize the UI components.
     */
    @Override
    protected void initUI() {
        setContentView(R.layout.activity_splash);
        // Must be assigned before getDeviceDetails, which writes every device value through
        // mPreferences.
        mPreferences=SharedPreferencesUtils.getInstance(this);
        mInternetCheckLinear = findViewById(R.id.activity_splash_internetCheck_linear);
        mInternetCheckLinear.setOnClickListener(this);

        /**
         * to set device details
         */
        getDeviceDetails();
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance();

        ArrayList list;
        try {
            // Any failure here, such as a stored value that is not an ArrayList, falls back to an
            // empty list. The list is then written back, so the key exists after this block.
            list = (ArrayList) SharedPreferencesUtils.getInstance(this).getObject("Login_Model_Pref", null);
            if (list == null) list = new ArrayList();
        } catch (Exception e) {
            list = new ArrayList();
            e.printStackTrace();
        }
        SharedPreferencesUtils.getInstance(this).putObject("Login_Model_Pref", list);
        navigateToNextScreen();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    }
    public void forceCrash() {
        throw new RuntimeException("This is a crash");
    }

    @Override
    protected void initVariable() {
    }

    /*---------------------------------| User defined methods |----------------------------------*/

    /**
     * this function is used for check connection and change activity
     */
    private void navigateToNextScreen() {

        Log.d(TAG, "navigateToNextScreen() is called");
        if (isOnline(SplashActivity.this)) {
            /**
             * to fetch the localized strings from the server
             */
            Bundle mBundle = HTTPUtils.getInstance(SplashActivity.this).getBundle(URL.LOCALIZEDSTRINGS_URL, 1001, false, "Fetching Localized strings...", URL.LOCALIZEDSTRINGS_JSONKEYS, new String[]{String.valueOf(System.currentTimeMillis()), clientInfo});
            // The activity is passed as the callback, and the result returns through onSuccess or
            // onFailure with request code 1001. The body pairs the current time in milliseconds
            // with clientInfo under URL.LOCALIZEDSTRINGS_JSONKEYS.
            HTTPUtils.getInstance(SplashActivity.this).hitPostJSONObjectService(this, SplashActivity.this, mBundle);
            // Hides the retry view so that a retry which goes online removes it.
            mInternetCheckLinear.setVisibility(View.INVISIBLE);
        } else {
            try {
                // initUI writes this key just before its first call here.
                if (SharedPreferencesUtils.getInstance(this).contains("Login_Model_Pref")) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent mainIntent = new Intent(SplashActivity.this,
                                    LoginActivity.class);
                            SplashActivity.this.startActivity(mainIntent);
                            SplashActivity.this.finish();
                        }
                    }, 1000);
                } else {
                    mInternetCheckLinear.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e("Error", e.getLocalizedMessage());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the retry view is handled; other clicks get just the base-class handling.
        switch (view.getId()) {
            case R.id.activity_splash_internetCheck_linear:
                navigateToNextScreen();
                break;
        }
    }

    @Override
    public void onSuccess(int responseCode, String response, int requestCode) {

        Log.d(TAG, "onSuccess() is invoked...with");
        Log.d(TAG, "response : " + response);
        super.onSuccess(responseCode, response, requestCode);
        // Only the localized-strings request is acted on. A null parse result skips the database
        // insert but still leads to LoginActivity.
        if (requestCode == 1001) {
            LocalizedStringResponseModel localizedStringResponseModel = (LocalizedStringResponseModel) ParseJson.getInstance().parseContent(response, LocalizedStringResponseModel.class);
            if (localizedStringResponseModel != null) {
                DBColumnsUtil.TABLE_NAMES.values();
                Database.getInstance(this).insertLocalizedData(this, localizedStringResponseModel);
            }
            // Waits one second, then opens LoginActivity and finishes the splash so that Back does
            // not return to it.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mainIntent = new Intent(SplashActivity.this,
                            LoginActivity.class);
                    SplashActivity.this.startActivity(mainIntent);
                    SplashActivity.this.finish();
                }
            }, 1000);

        }

    }

    @Override
    public void onFailure(int responseCode, String response, int requestCode) {
        super.onFailure(responseCode, response, requestCode);
        // Any failure, for any request code, still moves on to LoginActivity after the same
        // one-second delay.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(SplashActivity.this,
                        LoginActivity.class);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.finish();
            }
        }, 1000);

    }


    /**
     * This function is used to find the device details
     */
    private void getDeviceDetails() {
        int screenLayout =
                getResources().getConfiguration().screenLayout;

        StringBuilder buf = new StringBuilder();
        String myVersion = Build.VERSION.RELEASE;
        buf.append("android : ").append(myVersion);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int deviceWidth = dm.widthPixels;
        int deviceHeight = dm.heightPixels;
        // Stored as "width,height" in pixels, for example "1080,2340".
        mPreferences.putString(Constants.DEVICE_RESOLUTION, deviceWidth + ","
                + deviceHeight);
        // check device OS version
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            String codeName = field.getName();
            int sdkint;
            try {
                sdkint = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                sdkint = -1;
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                sdkint = -1;
                e.printStackTrace();
            } catch (NullPointerException e) {
                sdkint = -1;
                e.printStackTrace();
            }

            if (sdkint == Build.VERSION.SDK_INT) {
                buf.append(" : ").append(codeName).append(" : ").append(
                        "sdk=").append(sdkint);

            }
        }

        Log.d("Device OS", "OS: " + buf.toString());
        mPreferences.putString(Constants.OS_VERSION, buf.toString());
        // Compares against "62,4.17". Any mismatch clears all data, including the first run, when
        // the default "" is returned. The current version is written only after the clear, so it
        // survives it, and this runs before initUI rewrites "Login_Model_Pref".
        if (!((BuildConfig.VERSION_CODE + "," + BuildConfig.VERSION_NAME).equalsIgnoreCase((mPreferences.getString(Constants.APP_VERSION, ""))))) {
            mApplicationUtils.clearAllData(this);
        }
        mPreferences.putString(Constants.APP_VERSION, BuildConfig.VERSION_CODE + "," + BuildConfig.VERSION_NAME);
        String deviceName = Build.MODEL;
        mPreferences.putString(Constants.DEVICE_NAME, deviceName);


    }
}

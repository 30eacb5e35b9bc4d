/*
 * Stand-in for Firebase Crashlytics, which is not served to this build. It only takes the collection
 * switch that SplashActivity sets; no crash report is collected or sent anywhere.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored here; Firebase keeps this setting across app runs.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}

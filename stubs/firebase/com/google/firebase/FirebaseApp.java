/*
 * Stand-in for Firebase's FirebaseApp, which is not served to this build. It holds only what the app
 * calls (SplashActivity) and does no Firebase work: there is no Firebase project behind it.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    /**
     * Never null here; Firebase gives null when resources hold no options.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}

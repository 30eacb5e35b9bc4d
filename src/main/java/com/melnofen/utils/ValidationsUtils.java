/*
 * Lazily created singleton of stateless checks: network connectivity through ConnectivityManager,
 * string tests for email, phone and web URL shapes using Android's Patterns, and a file-extension
 * test for document URLs. Each string check first rejects null or empty input through
 * isEmptyOrNull, so none of them throws on null.
 */
package com.melnofen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Patterns;

import java.util.Locale;

public final class ValidationsUtils {

    private static ValidationsUtils instance;

    private ValidationsUtils() {
    }

    public static synchronized ValidationsUtils getInstance() {
        if (instance == null) {
            instance = new ValidationsUtils();
        }
        return instance;
    }

    /**
     * @return true when the device has a connected network
     */
    public boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing manager and no active network count as offline.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isEmptyOrNull(String value) {
        return value == null || value.length() == 0;
    }

    public boolean isEmail(String email) {
        return !isEmptyOrNull(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * @return true for a file the Google Docs viewer can show (pdf and office documents)
     */
    public boolean isGoogleDocsSupported(String url) {
        if (isEmptyOrNull(url)) {
            return false;
        }
        String path = url.toLowerCase(Locale.ROOT);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.matches(".*\\.(pdf|doc|docx|xls|xlsx|ppt|pptx)$");
    }

    public boolean isValidPhoneNumber(String phoneNumber) {
        return !isEmptyOrNull(phoneNumber) && Patterns.PHONE.matcher(phoneNumber).matches();
    }

    public boolean isURL(String url) {
        return !isEmptyOrNull(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    public boolean isSdkVersionAboveGingerBread() {
        // Strictly greater, so API level 9 itself gives false.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD;
    }
}

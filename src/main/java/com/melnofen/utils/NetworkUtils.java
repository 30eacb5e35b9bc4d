/*
 * Reports the device's connectivity either as an integer type or as a label (wifi, wap, fast or
 * slow mobile, disconnected, unknown). It also checks whether the app holds any of a fixed set of
 * permissions, tries to switch mobile data and GPS on or off, and queries whether location
 * providers are enabled. The static queries need only a Context. The permission, toggle and GPS
 * members are instance methods reached through a lazily created singleton that holds no state.
 * toggleNetwork picks a reflective path with ValidationsUtils and relies on checkPermissions for
 * its other path, and every answer is read from system services at call time.
 */
package com.melnofen.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetworkUtils {

    /**
     * The labels getNetworkTypeName can return. NETWORK_TYPE_3G is the label for any mobile radio
     * that isFastMobileNetwork accepts, and NETWORK_TYPE_2G for every other one.
     */
    public static final String NETWORK_TYPE_2G = "2g";
    public static final String NETWORK_TYPE_3G = "eg";
    public static final String NETWORK_TYPE_WAP = "wap";
    public static final String NETWORK_TYPE_WIFI = "wifi";
    public static final String NETWORK_TYPE_DISCONNECT = "disconnect";
    public static final String NETWORK_TYPE_UNKNOWN = "unknown";

    private static NetworkUtils instance;

    private NetworkUtils() {
    }

    /**
     * Synchronized lazy creation. The context argument is ignored because the instance keeps no
     * fields.
     */
    public static synchronized NetworkUtils getInstance(final Context context) {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    /**
     * Returns the ConnectivityManager type constant of the active network, or -1 when the service
     * or the active network is missing. It does not check isConnected, so a network that is still
     * connecting reports its type.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network_info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return network_info == null ? -1 : network_info.getType();
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkTypeName(Context context) {
        // Defaults to "disconnect", so a missing manager, no active network or a network that is
        // not connected all return that label.
        String netType = NETWORK_TYPE_DISCONNECT;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return netType;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return netType;
        }
        String typeNameWifi = "WIFI";
        String typeNameMobile = "MOBILE";
        // Matches the type name case-insensitively. "WIFI" gives wifi, "MOBILE" goes on to the
        // proxy and speed checks, and any other name, such as "ETHERNET", gives unknown.
        if (typeNameWifi.equalsIgnoreCase(networkInfo.getTypeName())) {

            netType = NETWORK_TYPE_WIFI;
        } else if (typeNameMobile.equalsIgnoreCase(networkInfo.getTypeName())) {
            // A non-empty default proxy host is tested before speed, so a proxied LTE connection
            // reports "wap" rather than the fast-mobile label.
            if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {

                netType = NETWORK_TYPE_WAP;
            } else {
                netType = isFastMobileNetwork(context) ? NETWORK_TYPE_3G : NETWORK_TYPE_2G;
            }
        } else {
            netType = NETWORK_TYPE_UNKNOWN;
        }
        return netType;
    }

    /**
     * Classifies the radio technology. EVDO 0/A/B, HSDPA, HSPA, HSUPA, UMTS, EHRPD, HSPAP and LTE
     * count as fast. 1xRTT, CDMA, EDGE, GPRS, IDEN, unknown and every unlisted type, such as
     * NETWORK_TYPE_NR, count as slow. A missing TelephonyManager also yields false.
     */
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return false;
        }
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return true;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return true;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            default:
                return false;
        }
    }

    /**
     * Maps each BasicPermissions value to its android.permission string and returns true only when
     * checkCallingOrSelfPermission reports PERMISSION_GRANTED. It never requests a permission, and
     * any value without a case returns false. During an incoming IPC call, the check also passes
     * if the calling process holds the permission.
     */
    public boolean checkPermissions(Context context, ApplicationUtils.BasicPermissions basicPermissionsToBeChecked) {
        switch (basicPermissionsToBeChecked) {
            case INTERNET:
                if (context.checkCallingOrSelfPermission("android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    return true;
                }
            case WRITE_PERMISSION:
                if (context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    return true;
                }
            case ACCESS_NETWORK_STATE:
                if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE")!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }else{
                    return true;
                }
            case READ_CONTACTS:
                if (context.checkCallingOrSelfPermission("android.permission.READ_CONTACTS")!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }else{
                    return true;
                }
            case WRITE_CONTACTS:
                if (context.checkCallingOrSelfPermission("android.permission.WRITE_CONTACTS")!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }else{
                    return true;
                }
            case CAMERA:
                if (context.checkCallingOrSelfPermission("android.permission.CAMERA")!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }else{
                    return true;
                }
            case ACCESS_FINE_LOCATION:
                if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION")!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }else{
                    return true;
                }
            case ACCESS_COARSE_LOCATION:
                if (context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION")!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }else{
                    return true;
                }
            case CHANGE_NETWORK_STATE:
                if (context.checkCallingOrSelfPermission("android.permission.CHANGE_NETWORK_STATE")!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }else{
                    return true;
                }
            case MODIFY_PHONE_STATE:
                if (context.checkCallingOrSelfPermission("android.permission.MODIFY_PHONE_STATE")!= PackageManager.PERMISSION_GRANTED){
                    return false;
                }else{
                    return true;
                }
            default:
                return false;

        }
    }

    /**
     * mobile network toggle
     *
     * @param context        app context
     * @param enabledOrNot true -> on; false -> off;
     */
    public void toggleNetwork(Context context, boolean enabledOrNot) {
        // The first branch reads ConnectivityManager's mService field and calls
        // setMobileDataEnabled(boolean) on that object. The other branch runs only when
        // MODIFY_PHONE_STATE is granted and calls getITelephony, then enableDataConnectivity or
        // disableDataConnectivity. The listed reflective exceptions are printed and swallowed, so
        // the caller cannot tell whether anything changed. A SecurityException thrown by an
        // invoked method arrives wrapped in InvocationTargetException and is only printed.
        if (ValidationsUtils.getInstance().isSdkVersionAboveGingerBread()) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Class connectivityManagerClass = null; // 一个类
            try {
                // Class.forName on the runtime class name resolves the concrete class.
                // getDeclaredField and getDeclaredMethod see only members declared on that exact
                // class, not inherited ones, so lookups fail with NoSuchFieldException or
                // NoSuchMethodException when the member lives in a superclass.
                connectivityManagerClass = Class.forName(conn.getClass().getName());
                Field iConnectivityManagerField = connectivityManagerClass.getDeclaredField("mService");
                iConnectivityManagerField.setAccessible(true);
                Object iConnectivityManager = iConnectivityManagerField.get(conn);
                Class iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
                Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                setMobileDataEnabledMethod.setAccessible(true);
                setMobileDataEnabledMethod.invoke(iConnectivityManager, enabledOrNot);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } else {
            if (checkPermissions(context, ApplicationUtils.BasicPermissions.MODIFY_PHONE_STATE)) {
                try {
                    TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // true maps to 0 and calls enableDataConnectivity; false maps to 1 and calls
                    // disableDataConnectivity.
                    int disableFlag = enabledOrNot ? 0 : 1;
                    Class telephonyClass = Class.forName(telephonyService.getClass().getName());
                    Method getSubMethod = telephonyClass.getDeclaredMethod("getITelephony");
                    getSubMethod.setAccessible(true);
                    Object telephonyInterface = getSubMethod.invoke(telephonyService);
                    Class telephonyInterfaceClass =
                            Class.forName(telephonyInterface.getClass().getName());
                    Method mobileConnectionMethod;
                    // disableFlag is 1 to disable and 0 to enable.
                    if (disableFlag != 0) {
                        mobileConnectionMethod = telephonyInterfaceClass.getDeclaredMethod("disableDataConnectivity");
                    } else {
                        mobileConnectionMethod = telephonyInterfaceClass.getDeclaredMethod("enableDataConnectivity");
                    }
                    mobileConnectionMethod.setAccessible(true);
                    mobileConnectionMethod.invoke(telephonyInterface);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * toggle GPS function
     *
     * @param context
     */
    public void toogleGps(Context context, boolean isOnOrNot) {

        // Sends the GPS_ENABLED_CHANGE broadcast with the requested "enabled" value. Nothing here
        // confirms that the GPS state actually changed, and the two branches differ only in that
        // extra.
        if (isOnOrNot) {
            // 开启GPS设备
            Intent gpsIntent = new Intent("android.location.GPS_ENABLED_CHANGE");
            gpsIntent.putExtra("enabled", true);
            context.sendBroadcast(gpsIntent);
        } else {
            // 关闭GPS设备
            Intent gpsIntent = new Intent("android.location.GPS_ENABLED_CHANGE");
            gpsIntent.putExtra("enabled", false);
            context.sendBroadcast(gpsIntent);
        }
    }

    /**
     * check if GPS on
     *
     * @param context
     * @return GPS Enabled or not
     */
    public boolean isGPSEnabled(Context context) {
        // Returns true when either the GPS provider or the network provider is enabled, so
        // network-only location still counts as on. Any exception from a provider query, including
        // a NullPointerException when the LocationManager is null, is swallowed and counts as
        // disabled, so a null manager yields false.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // getting GPS status
        boolean isGPSEnabled = false;

        try {
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
        }

        // getting network status
        boolean isNetworkEnabled = false;
        try {
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
        }

        if (!isGPSEnabled && !isNetworkEnabled) {
            return false;
        } else {
            return true;
        }
    }
}

/*
 * Provides the device and app helpers that screens call: opening a document link with the stored
 * auth token, querying packages, accounts, services and processes, controlling the soft keyboard
 * and window flags, posting notifications, scheduling one-shot broadcast alarms, and clearing
 * stored sync state. Most methods are instance methods reached through the lazily created
 * singleton from getInstance, while openDoc is static. openDoc and clearAllData share the login
 * list stored under "Login_Model_Pref": openDoc takes the token from its first entry, and
 * clearAllData replaces the list with an empty one, after which openDoc finds no entry to take a
 * token from.
 */
package com.melnofen.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.fragments.WebviewFragment;
import com.melnofen.models.LoginResponseModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class ApplicationUtils {

  private static String TAG = "#mainAppUtils";

  /**
   * Holds the single instance, created on the first getInstance call; the private constructor
   * keeps other classes from making more.
   */
  private static ApplicationUtils instance;

  private ApplicationUtils() {
  }

  /**
   * Picks a path by the link's shape, and an empty or null link does nothing. A link with "?" gets
   * the first stored login's token, and a "ShowFile?" link is also prefixed with URL.getServer()
   * and given the organisation. With organisation "Org1" and token "T", "ShowFile?id=5" becomes
   * server + "ShowFile?id=5&Company=Org1&AuthToken=T". The context must be the MainActivity, which
   * is also a FragmentActivity, because both casts are applied to it. Every exception is printed
   * and swallowed, so on failure nothing opens.
   */
  public static void openDoc(Context context, String fileUrl, String fileName) {
    DevLog.echo(TAG, "openDoc() is called with url : " + fileUrl);

    WebviewFragment fragment = new WebviewFragment();
    Bundle bundle = new Bundle();
    try {
      if (!TextUtils.isEmpty(fileUrl)) {
        if (fileUrl.contains("?")) {
          String token = "", organisation = "";
          ArrayList<LoginResponseModel> loginResponseModel
              = SharedPreferencesUtils.getInstance(context)
              .getObject("Login_Model_Pref", null);
          // The break at the end means only the first stored login is read; with an empty list the
          // token stays "" and the link is left unchanged.
          for (LoginResponseModel model : loginResponseModel) {
            token = model.getLoginModel().getAuthTokenKey();
            if (fileUrl.contains("ShowFile?")) {
              organisation = model.getLoginModel().getOrganization();
              fileUrl = URL.getServer() + fileUrl + "&Company=" + organisation + "&AuthToken=" + token;
            } else {
              fileUrl = fileUrl + "&AuthToken=" + token;
            }
            break;
          }
          // These are plain substring tests checked in order, so a link holding both "pdf" and
          // "doc" takes the PDF path, and "pdf" anywhere in the query also counts. The boolean
          // passed to downloadTempFile is true only on this branch.
          if (fileUrl.contains("pdf") || fileName.contains("pdf")) {
            // The app downloads the PDF itself, so the link with the session token stays in the
            // app and the viewer gets only the file.
            ((MainActivity) context).downloadTempFile(fileUrl, true);
          } else if (fileUrl.contains("doc") || fileName.contains("doc")) {
            ((MainActivity) context).downloadTempFile(fileUrl, false);
          } else {
            // Any other file type is shown in a WebviewFragment that is added to
            // activity_main_frame, with the fragment's class name used as its tag.
            bundle.putString("Form_document_link", fileUrl);
            bundle.putString("BUNDLE_IMAGE_NAME", fileName);
            fragment.setArguments(bundle);
            FragmentUtils.getInstance().addFragment((FragmentActivity) context, R.id.activity_main_frame, fragment,
                WebviewFragment.class.getName(), true);
          }
        } else if (fileUrl.startsWith("content")) {
          try {
            bundle.putString("Form_document_link", fileUrl);
            bundle.putString("BUNDLE_IMAGE_NAME", fileName);
            fragment.setArguments(bundle);
            FragmentUtils.getInstance().addFragment((FragmentActivity) context, R.id.activity_main_frame, fragment,
                WebviewFragment.class.getName(), true);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          // A link without a query gets "?&AuthToken=" and the token, so "a.png" becomes
          // "a.png?&AuthToken=T". The fragment is added inside the loop, so when no login is
          // stored nothing is opened, and this path passes no file name.
          try {
            ArrayList<LoginResponseModel> loginResponseModel
                = SharedPreferencesUtils.getInstance(context)
                .getObject("Login_Model_Pref", null);
            for (LoginResponseModel model : loginResponseModel) {
              bundle.putString("Form_document_link", fileUrl + "?&AuthToken=" + model.getLoginModel().getAuthTokenKey());
              fragment.setArguments(bundle);
              FragmentUtils.getInstance().addFragment((FragmentActivity) context, R.id.activity_main_frame, fragment,
                  WebviewFragment.class.getName(), true);
              break;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The method is synchronized so that two threads calling it at the same time cannot each create
   * an instance.
   */
  public static synchronized ApplicationUtils getInstance() {
    if (instance == null) {
      instance = new ApplicationUtils();
    }
    return instance;
  }

  /**
   * GET_META_DATA makes each returned ApplicationInfo carry its manifest metaData bundle.
   */
  public List<ApplicationInfo> getInstalledApplication(Context context) {
    PackageManager packageManager = context.getPackageManager();
    return packageManager
        .getInstalledApplications(PackageManager.GET_META_DATA);
  }

  /**
   * Ends the whole app process, with every activity and service in it, so the caller runs no code
   * after this call.
   */
  public void killProcess() {
    System.exit(0);
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  /**
   * Scans every account and keeps the last one whose type is "com.google", ignoring case, and
   * whose name matches the platform e-mail pattern. With two such accounts, the one listed later
   * wins, and with none it returns "".
   */
  public String getAccountEmail(Context context) {
    String email = "";
    Pattern emailPattern = Patterns.EMAIL_ADDRESS;
    Account[] accounts = AccountManager.get(context).getAccounts();
    for (Account account : accounts) {
      if (account.type.equalsIgnoreCase("com.google") && emailPattern.matcher(account.name).matches()) {
        email = account.name;
      }
    }
    return email;
  }

  public int getVersionCode(Context context) {
    // -999 is what the caller gets when the app's own package cannot be looked up.
    int version = -999;
    try {
      version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return version;
  }

  public String getVersionName(Context context) {
    // "Unknown" is returned when the package lookup fails.
    String version = "Unknown";
    try {
      version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
    }
    return version;
  }

  /**
   * A thread policy applies only to the calling thread; disk reads, disk writes or network use on
   * that thread flash the screen instead of failing.
   */
  public void enableStrictModeForDevRelease() {
    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
        .detectNetwork()
        .penaltyFlashScreen().build());
  }

  /**
   * Returns the manifest meta-data bundle of this app. It is null when the lookup fails, after
   * logging, and also when the manifest declares no meta-data.
   */
  public Bundle getMetaData(Context context) {
    try {
      return context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
    } catch (PackageManager.NameNotFoundException e) {
      Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
    } catch (NullPointerException e) {
      Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
    }
    return null;
  }

  public String getDeviceId(Context context) {
    // Reads ANDROID_ID from secure settings on each call; nothing is cached.
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public void hideKeyboard(Context context, EditText editText) {
    try {
      // Focus is cleared before hiding so the field does not keep focus. Any exception, such as
      // one from a null field, is swallowed and the keyboard stays as it was.
      editText.clearFocus();
      InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    } catch (Exception e) {
    }
  }

  public void disableScreenshots(Window window) {
    if (window != null) {
      if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks its
        // thumbnail in the recent-apps view. A null window is ignored.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
      }
    }
  }

  /**
   * Turns off the system setting that shows password characters while typing.
   */
  public void disablePasswordVisibility(Context context) {
    if (context != null) {
      try {
        // Writing a System setting needs the WRITE_SETTINGS grant; without it the put throws, and
        // the catch only prints the trace.
        Settings.System.putInt(context.getContentResolver(), Settings.System.TEXT_SHOW_PASSWORD, 0);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The context must be an Activity. Showing targets the current focus view, and hiding happens
   * only when the input method is accepting text and a focused view with a window token exists.
   */
  public void showHideKeyboard(Context context, boolean val) {
    InputMethodManager im = (InputMethodManager) context.getSystemService(
        Context.INPUT_METHOD_SERVICE);
    if (val) {
      im.showSoftInput(((Activity) context).getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
    } else {
      if (im.isAcceptingText()) {
        if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus()
            .getWindowToken() != null) {
          im.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }
      }
    }
  }

  /**
   * Use to create a notification.
   */
  public void createNotification(Context context, CharSequence contentTitle, CharSequence contentText,
      int iconIdentifier, int notificationId, Class<?> broadcastReceiver, Bitmap bitmap, String tickerText) {
    NotificationManager notificationManager =
        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    PendingIntent pIntent;
    // The given class is started as an activity through getActivity with CLEAR_TOP; when it is
    // null, an empty intent is used. Request code 0 is used for every call.
    if (broadcastReceiver != null) {
      Intent notificationIntent = new Intent(context, broadcastReceiver).setFlags(
          Intent.FLAG_ACTIVITY_CLEAR_TOP);
      pIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
    } else {
      Intent notificationIntent = new Intent();
      pIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
    }

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setTicker(tickerText);
    builder.setContentTitle(contentTitle);
    builder.setContentText(contentText);
    builder.setContentIntent(pIntent);
    builder.setDefaults(Notification.DEFAULT_ALL);
    builder.setAutoCancel(true);
    // notificationId is both the badge number and the notify id, so posting again with the same id
    // replaces the earlier notification.
    builder.setNumber(notificationId);
    builder.setSmallIcon(iconIdentifier);
    if (bitmap != null) {
      builder.setLargeIcon(bitmap);
    }

    Notification notification = builder.build();
    notificationManager.notify(notificationId, notification);
  }

  public long setAlarm(Context context, Class<?> className, int requestCode, String ampm, int day, int month, int year,
      int hour, int min, int second) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());

      // clear() zeroes every field, milliseconds included, before each field is set one at a time.
      calendar.clear();

      calendar.set(Calendar.DATE, day);
      // Calendar months start at 0, so the 1-based month 3 becomes Calendar.MARCH. The calendar is
      // lenient, so day 31 in a 30-day month rolls into the next month.
      calendar.set(Calendar.MONTH, month - 1);
      calendar.set(Calendar.YEAR, year);
      // HOUR runs 0 to 11, so 12 AM and 12 PM are hour 0 of their half day.
      calendar.set(Calendar.HOUR, hour % 12);
      calendar.set(Calendar.MINUTE, min);

      // Any text other than "AM", case ignored, means PM, so hour 7 with "pm" gives 19:00 and hour
      // 12 with "AM" gives 00:00.
      if (ampm.equalsIgnoreCase("AM")) {
        calendar.set(Calendar.AM_PM, Calendar.AM);
      } else {
        calendar.set(Calendar.AM_PM, Calendar.PM);
      }

      calendar.set(Calendar.SECOND, second);

      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      // FLAG_ONE_SHOT lets the pending broadcast fire once, and requestCode keeps alarms aimed at
      // the same class apart. RTC_WAKEUP wakes the device. On newer Android, set() is inexact, so
      // delivery can come late.
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, className),
          PendingIntent.FLAG_ONE_SHOT);
      alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
      // Returns the trigger time in epoch milliseconds, or -1 if any step threw.
      return calendar.getTimeInMillis();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * Same as setAlarm, but the hour is given as 0 to 23 in HOUR_OF_DAY, so 19 means 7 PM and no
   * AM/PM text is needed.
   */
  public long setAlarm24(Context context, Class<?> className, int requestCode, int day, int month, int year,
      int hours, int min, int second) {
    try {
      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(System.currentTimeMillis());

      calendar.clear();

      calendar.set(Calendar.DATE, day);
      calendar.set(Calendar.MONTH, month - 1);
      calendar.set(Calendar.YEAR, year);
      calendar.set(Calendar.HOUR_OF_DAY, hours);
      calendar.set(Calendar.MINUTE, min);
      calendar.set(Calendar.SECOND, second);

      AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(context, className),
          PendingIntent.FLAG_ONE_SHOT);
      alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
      return calendar.getTimeInMillis();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  /**
   * serviceName must be the fully qualified class name, because that is what getClassName returns.
   * The loop checks every entry, and any single match makes the result true.
   */
  public boolean isServiceRunning(Context context, String serviceName) {
    boolean serviceRunning = false;
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
    Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();
    while (i.hasNext()) {
      ActivityManager.RunningServiceInfo runningServiceInfo = i.next();
      if (serviceName.equals(runningServiceInfo.service.getClassName()) == true) {
        serviceRunning = true;
      }
    }
    return serviceRunning;
  }

  public boolean isMediaMounted() {
    // Only MEDIA_MOUNTED counts, so storage that is mounted read-only gives false.
    if (TextUtils.equals(Environment.getExternalStorageState(),
        Environment.MEDIA_MOUNTED)) {
      return true;
    }
    return false;
  }

  /**
   * From API 21 on, the app counts as in the foreground when any process with
   * IMPORTANCE_FOREGROUND lists this package. Before that, the package of the top activity of the
   * most recent task is compared.
   */
  protected boolean checkActivityForeground(Context mContext) {
    ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
    boolean isInForground = false;// "isInForeground" holds info
    // whether your application is in
    // foreground or background
    if (Build.VERSION.SDK_INT > 20) {
      List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
      for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {

        if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          for (String activeProcess : runningAppProcessInfo.pkgList) {

            if (activeProcess.equals(mContext.getPackageName())) {
              isInForground = true;
            }
          }
        }
      }
    } else {
      List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(1);
      ComponentName componentInfo = task.get(0).topActivity;
      if (task.isEmpty() == false) {
        isInForground = task.get(0).topActivity.getPackageName().equals(mContext.getPackageName());
      }
    }
    return isInForground;
  }

  public String getApplicationName(Context context) {
    final PackageManager packageManager = context.getPackageManager();
    ApplicationInfo applicationInfo = null;
    try {
      applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
    }
    // The label comes from the manifest, and "Unknown" is returned when the package lookup fails.
    return (String) (applicationInfo != null
        ? packageManager.getApplicationLabel(applicationInfo)
        : "Unknown");
  }

  public enum BasicPermissions {
    MODIFY_PHONE_STATE,
    CHANGE_NETWORK_STATE,
    INTERNET,
    WRITE_PERMISSION,
    ACCESS_NETWORK_STATE,
    READ_CONTACTS,
    WRITE_CONTACTS,
    CAMERA,
    ACCESS_FINE_LOCATION,
    ACCESS_COARSE_LOCATION
  }

  /**
   * Empties each stored sync timestamp and lastSyncDate, sets showLoginAlert back to true, and
   * stores an empty login list, which drops the token openDoc appends.
   */
  public void clearAllData(Context context) {
    SharedPreferencesUtils mPreferencesUtils = SharedPreferencesUtils.getInstance(context);
    mPreferencesUtils.putString(Constants.ORGANIZATION_USER_TIME_STAMP, "");
    mPreferencesUtils.putString(Constants.FORM_LIST_TIME_STAMP, "");
    mPreferencesUtils.putString(Constants.PRIORITIES_TIME_STAMP, "");
    mPreferencesUtils.putString(Constants.CATEGORIES_TIME_STAMP, "");
    mPreferencesUtils.putString(Constants.DEPARTMENT_TIME_STAMP, "");
    mPreferencesUtils.putBoolean("showLoginAlert", true);
    mPreferencesUtils.putString("lastSyncDate", "");
    mPreferencesUtils.putString(Constants.TASK_LIST_TIMESAMP, "");

    SharedPreferencesUtils.getInstance(context).putObject("Login_Model_Pref", new ArrayList<LoginResponseModel>());
  }
}

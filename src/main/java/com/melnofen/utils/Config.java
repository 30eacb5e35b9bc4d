/*
 * Provides static helpers for file and image work: an API level check, turning drawable resources
 * into bitmaps, timestamped file names, readable time differences, external storage checks,
 * creating directories, and writing base64 content to a file. The file helpers first check that
 * external storage is mounted and return content URIs from FileProvider under the
 * "com.melnofen.fileprovider" authority.
 */
package com.melnofen.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class Config {

  /**
   * This is "/" on Android.
   */
  public static final String FILE_SEPARATOR = System
      .getProperty("file.separator");
  public static final int COLOR_NO_TINT = -2;

  /**
   * True when the device API level is at least the given level, so on API 29 a check for 26 is
   * true.
   */
  public static boolean isAboveOrEqualAPILvl(int currentAPILvl) {

    if (Build.VERSION.SDK_INT >= currentAPILvl) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Renders the vector at its intrinsic size into a new ARGB_8888 bitmap, with bounds set to the
   * full canvas so it fills the bitmap.
   */
  private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
    Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
        vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    vectorDrawable.draw(canvas);
    return bitmap;
  }

  private static Bitmap getBitmap(VectorDrawableCompat vectorDrawableCompat) {
    Bitmap bitmap = Bitmap.createBitmap(vectorDrawableCompat.getIntrinsicWidth(),
        vectorDrawableCompat.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    vectorDrawableCompat.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    vectorDrawableCompat.draw(canvas);
    return bitmap;
  }

  /**
   * A BitmapDrawable returns its own backing bitmap, while a vector is drawn into a new bitmap;
   * any other drawable type throws IllegalArgumentException.
   */
  public static Bitmap getBitmap(Context context, @DrawableRes int drawableResId) {
    Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
    if (drawable instanceof BitmapDrawable) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      return bitmapDrawable.getBitmap();
    } else if (drawable instanceof VectorDrawableCompat) {
      return getBitmap((VectorDrawableCompat) drawable);
    } else if (drawable instanceof VectorDrawable) {
      return getBitmap((VectorDrawable) drawable);
    } else {
      throw new IllegalArgumentException("Unsupported drawable type");
    }
  }

  /**
   * The name is appName, an underscore, the current epoch milliseconds and ".png", so "App" at
   * time 123456 gives "App_123456.png". Two calls in the same millisecond give the same name.
   */
  public static String getUniqueImageFilename(Context context, String appName) {
    return appName + "_" + System.currentTimeMillis() + ".png";
  }

  /**
   * Whole hours and the leftover minutes come from integer division, so seconds are dropped. A
   * 90-minute gap (5,400,000 ms) gives "1 hours 30 min", 60 minutes gives "1 hour", 120 minutes
   * gives "2 hours", 45 minutes gives "45 min", and under a minute gives "0".
   */
  public static String printDifference(Date startDate, Date endDate) {

    // milliseconds
    long different = endDate.getTime() - startDate.getTime();

    Log.v("Data1", "" + startDate.getTime());
    Log.v("Data2", "" + endDate.getTime());

    long secondsInMilli = 1000;
    long minutesInMilli = secondsInMilli * 60;
    long hoursInMilli = minutesInMilli * 60;

    int elapsedHours = (int) (different / hoursInMilli);

    int elapsedMinutes = (int) (different / minutesInMilli);
    elapsedMinutes = elapsedMinutes % 60;

    String diff = "";

    if (elapsedHours != 0 && elapsedMinutes != 0) {
      diff = String.valueOf(elapsedHours) + " hours " + elapsedMinutes + " min";
    } else if (elapsedHours != 0 && elapsedMinutes == 0) {
      if (elapsedHours > 1)
        diff = String.valueOf(elapsedHours) + " hours";
      else
        diff = String.valueOf(elapsedHours) + " hour";
    } else if (elapsedHours == 0 && elapsedMinutes != 0) {
      diff = String.valueOf(elapsedMinutes) + " min";
    } else {
      diff = String.valueOf(elapsedHours);
    }

    return diff;
  }

  /**
   * Creates only the last directory level, since mkdir does not make parents, and only when
   * storage is mounted. It returns a content URI without creating the file itself. getUriForFile
   * throws IllegalArgumentException when the path lies outside the roots set for the provider.
   */
  public static Uri createFile(Context context, String targetPath, String targetFileName, String fileType) throws Exception {
    if (Config.checkSDCardAvailable()) {
      File f = new File(targetPath);
      if (!f.exists())
        f.mkdir();
    }

    return FileProvider.getUriForFile(context, "com.melnofen.fileprovider",
        new File(targetPath, targetFileName));
  }

  /**
   * Returns null when storage is not mounted or the write fails, and write errors are logged.
   * Base64.decode runs outside the try, so malformed input throws to the caller.
   */
  public static Uri saveFileToSDCard(Context context, String targetPath, String targetFileName, String fileType, String fileBase64) throws Exception {
    File file = null;
    if (Config.checkSDCardAvailable()) {
      File f = new File(targetPath);
      if (!f.exists())
        f.mkdir();

      byte[] fileAsBytes = Base64.decode(fileBase64, Base64.DEFAULT);

      try {
        file = new File(targetPath, targetFileName);
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(fileAsBytes);
        fos.close();

      } catch (Exception e) {
        Log.e("File Write error", e.getLocalizedMessage());
        file = null;
      }
    }
    Uri fileUri = null;
    if (file != null)
      fileUri = FileProvider.getUriForFile(context, "com.melnofen.fileprovider", file);

    return fileUri;
  }

  public static boolean checkSDCardAvailable() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * Returns the absolute path of dirPath, or null when external storage is not mounted.
   */
  public static String makeDirectory(Context context, String dirPath) {
    File result = null;
    if (isSDCardPresent()) {
      try {
        result = new File(dirPath);
        if (!result.exists()) {
          result.mkdir();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result != null ? result.getAbsolutePath() : null;
  }

  public static boolean isSDCardPresent() {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  /**
   * Gives false whenever external storage is not mounted, even if the directory exists.
   */
  public static boolean isDirectoryExist(Context context, String dirPath) {
    boolean result = false;
    if (isSDCardPresent()) {
      try {
        File file = new File(dirPath);
        result = file.exists();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return result;
  }

}

/*
 * Takes each start request, shows the foreground notification and hands the image map to a single
 * background thread, so uploads from several requests never overlap and run in the order they
 * arrived. For each message and each of its images, uploadImages builds a JSON body from the
 * stored login and device details, compress decodes and shrinks the image, and jpegFileName picks
 * its name. The request is sent synchronously on that thread. Each task ends with
 * stopSelf(startId).
 */
package com.melnofen.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.melnofen.R;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.FileUtils;
import com.melnofen.utils.SharedPreferencesUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Uploads the images of registered messages, started by RegisterMessageService with the extra
 * "UploadimagesList" (HashMap messageId -> image paths or content URIs). Runs in the foreground;
 * each image is scaled to the PREF_IMAGE_SIZE percentage, JPEG-compressed and posted to
 * URL.UPLOAD_IMAGE as JSON {tenant, authTokenKey, clientInfo, messageId, fileName, fileData
 * (Base64 JPEG)}. Start requests are worked off one after another; the last one stops the service.
 */
public class UploadImagesService extends Service {

    private static String TAG = "#mainUploadImgsSrvice";
    private static final String CHANNEL_ID = "upload_images";
    private static final int NOTIFICATION_ID = 1101;
    private static final int JPEG_QUALITY = 90;

    /**
     * A single worker thread: tasks wait in a queue and run one after another, and that order lets
     * each task's stopSelf(startId) stop the service only after the last one.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Required within seconds of startForegroundService.
        startForeground(NOTIFICATION_ID, buildNotification());
        // The intent can be null and the extra can be missing; either way images is null, and the
        // task then only stops the service.
        @SuppressWarnings("unchecked")
        final HashMap<String, List<String>> images = intent == null ? null
                : (HashMap<String, List<String>>) intent.getSerializableExtra("UploadimagesList");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (images != null) {
                    uploadImages(images);
                }
                // Stops only when this is the latest start request.
                stopSelf(startId);
            }
        });
        // If the process is killed, the system does not recreate the service on its own, so maps
        // whose task had not yet run are not retried.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // shutdown still runs tasks already queued but accepts no new ones; because the service
        // only stops at the latest startId, none is normally left waiting.
        mExecutor.shutdown();
        super.onDestroy();
    }

    private Notification buildNotification() {
        // Notification channels exist from API 26; creating the channel again with the same id
        // does not add a second one, so doing it on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Image upload",
                    NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Uploading images")
                .setOngoing(true)
                .build();
    }

    private void uploadImages(HashMap<String, List<String>> images) {
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(this);
        // Uses the in-memory login first and falls back to the first entry of the list stored
        // under Login_Model_Pref, which covers a process where the static field has not been set.
        LoginResponseModel login = Constants.loginResponseModel;
        if (login == null) {
            ArrayList<LoginResponseModel> logins = preferences.getObject("Login_Model_Pref", null);
            if (logins != null && !logins.isEmpty()) {
                login = logins.get(0);
            }
        }
        if (login == null) {
            DevLog.echo(TAG, "no login, images not uploaded");
            return;
        }
        // With device name D, OS version O and app version V, this gives "Android D,O, V"; the
        // commas and spaces follow the concatenation exactly.
        String clientInfo = "Android " + preferences.getString(Constants.DEVICE_NAME, "") + "," +
                preferences.getString(Constants.OS_VERSION, "") + ", " + preferences.getString(Constants.APP_VERSION, "");
        // Defaults to 50 when nothing is stored; compress scales only for values 1 to 99, so 0,
        // 100 or more send the image at full size.
        int percent = preferences.getInt(Constants.PREF_IMAGE_SIZE, 50);

        for (Map.Entry<String, List<String>> entry : images.entrySet()) {
            for (String image : entry.getValue()) {
                try {
                    // Each image is a separate request, so a message with three images produces
                    // three posts with the same messageId.
                    JSONObject body = new JSONObject();
                    // getLoginModel() is not checked here; if it returns null, the exception is
                    // caught below and the image is skipped like a failed upload.
                    body.put("tenant", login.getLoginModel().getTenantName());
                    body.put("authTokenKey", login.getLoginModel().getAuthTokenKey());
                    body.put("clientInfo", clientInfo);
                    body.put("messageId", entry.getKey());
                    body.put("fileName", jpegFileName(image));
                    body.put("fileData", Base64.encodeToString(compress(image, percent), Base64.NO_WRAP));
                    // Blocks this worker thread until the server answers; the returned status is
                    // only logged, and no retry follows.
                    int status = HTTPUtils.getInstance(this).postJSONObjectSync(URL.UPLOAD_IMAGE, body);
                    DevLog.echo(TAG, "upload of " + image + " for message " + entry.getKey() + ": " + status);
                } catch (Exception e) {
                    // one unreadable image or failed request does not stop the others
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes a file path or a content/file URI, scales it to percent of its size and returns the
     * JPEG bytes.
     */
    private byte[] compress(String image, int percent) throws Exception {
        Bitmap bitmap;
        if (image.contains("://")) {
            InputStream in = getContentResolver().openInputStream(Uri.parse(image));
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } else {
            bitmap = BitmapFactory.decodeFile(image);
        }
        // The decode calls return null for data they cannot read; throwing here lets the caller's
        // catch skip just this image.
        if (bitmap == null) {
            throw new IllegalArgumentException("Cannot decode " + image);
        }
        if (percent > 0 && percent < 100) {
            // For example, 4000x3000 at 50 percent gives 2000x1500; Math.max keeps each side at
            // least 1 pixel, so a 1-pixel-wide image stays 1 wide instead of becoming 0, which
            // createScaledBitmap rejects.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * percent / 100),
                    Math.max(1, bitmap.getHeight() * percent / 100), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Always JPEG at quality 90, even when the source is PNG, which is why jpegFileName
        // replaces the extension.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return out.toByteArray();
    }

    /** The image's own name with a .jpg extension, as it is sent as JPEG. */
    private String jpegFileName(String image) {
        // For a URI the name comes from FileUtils' display name; for a path it is the last path
        // segment.
        String name = image.contains("://") ? FileUtils.getInstance().getDisplayName(this, Uri.parse(image))
                : new File(image).getName();
        if (name == null || name.isEmpty()) {
            name = "image";
        }
        // dot > 0 keeps a name that starts with a dot whole: "photo.png" becomes "photo.jpg",
        // ".hidden" becomes ".hidden.jpg", and "scan" becomes "scan.jpg".
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
    }
}

package com.melnofen.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

/**
 * Writes downloaded content to files, and names picked ones.
 */
public final class FileUtils {

    private static FileUtils instance;

    private FileUtils() {
    }

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * Writes the text as UTF-8, replacing the file's content.
     */
    public void writeStringToFile(File file, String content) {
        try {
            // Opening the stream empties an existing file. IO errors are only printed, and the
            // method returns normally either way.
            FileOutputStream out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the response body on a worker thread, writes it to the file and closes the body; on
     * success sends the handler a message whose data holds the File under "File".
     */
    public void writebyteArrayToFile(final Handler handler, final File file, final Response response) {
        // Runs on its own thread because reading the body is network I/O, which Android forbids on
        // the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseBody body = response.body();
                try {
                    InputStream in = body.byteStream();
                    FileOutputStream out = new FileOutputStream(file);
                    IOUtils.copy(in, out);
                    out.close();
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure no message is sent. The finally block still closes the body.
                    return;
                } finally {
                    // Runs on both paths and releases the response's connection.
                    body.close();
                }
                // Delivered on the handler's thread, so a main-thread handler may update views.
                Message message = handler.obtainMessage();
                Bundle data = new Bundle();
                // File is Serializable, which lets it go into the Bundle. Receivers read it with
                // the key "File".
                data.putSerializable("File", file);
                message.setData(data);
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The provider's display name of a picked file, or the last URI segment when the provider has none.
     */
    public String getDisplayName(Context context, Uri uri) {
        // Kept when the query throws, returns no row, or returns a null name.
        String name = uri.getLastPathSegment();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            // moveToFirst is false for an empty cursor.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return name;
    }
}

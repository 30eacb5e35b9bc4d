package com.melnofen.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

/**
 * Writes downloaded content to files.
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
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the response body on a worker thread, writes it to the file and closes the body; on
     * success sends the handler a message whose data holds the File under "File".
     */
    public void writebyteArrayToFile(final Handler handler, final File file, final Response response) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (ResponseBody body = response.body();
                     InputStream in = body.byteStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    IOUtils.copy(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Message message = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putSerializable("File", file);
                message.setData(data);
                handler.sendMessage(message);
            }
        }).start();
    }
}

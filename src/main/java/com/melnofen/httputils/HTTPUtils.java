package com.melnofen.httputils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.melnofen.constants.URL;
import com.melnofen.views.MaterialProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends the server requests through one shared OkHttpClient, off the main thread. Every request
 * ends in exactly one callback, delivered on the main thread with the request code of its Bundle:
 * onSuccess for a 2xx status, onFailure otherwise with the real status and the error body. When
 * no response arrives the status is {@link #NO_RESPONSE} and the body a small JSON object
 * {"status": -1, "hasError": true, "message": "..."}.
 */
public final class HTTPUtils {

    /** Status passed to the failure callbacks when the request got no HTTP response. */
    public static final int NO_RESPONSE = -1;

    /**
     * These Bundle entries are written only by getBundle and read only by send and showProgress.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_SHOW_PROGRESS = "showProgress";
    private static final String KEY_PROGRESS_MESSAGE = "progressMessage";
    private static final String KEY_BODY = "body";

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client serves every request, so its connection pool and worker threads are shared.
     */
    private static final OkHttpClient mClient = new OkHttpClient();

    /**
     * Created lazily and reached only through the synchronized getInstance.
     */
    private static HTTPUtils instance;

    /** The application context; callers pass activities and services, which are not kept. */
    private final Context mContext;

    private HTTPUtils(Context context) {
        mContext = context;
    }

    public static synchronized HTTPUtils getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so an Activity passed by the first caller is
            // not held by the singleton.
            instance = new HTTPUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Describes a request whose JSON body holds jsonValues[i] under jsonKeys[i] (a null value is
     * sent as JSON null).
     *
     * @param url endpoint relative to {@link URL#getBaseUrl()}, or an absolute http(s) URL
     * @param showProgress show a progress dialog while the request runs (Activity contexts only)
     */
    public Bundle getBundle(String url, int requestCode, boolean showProgress, String progressMessage,
                            String[] jsonKeys, String[] jsonValues) {
        JSONObject body = new JSONObject();
        try {
            // jsonValues needs at least jsonKeys.length entries or the loop throws; extra values
            // are ignored. For example, keys {"a","b"} with values {"1", null} give
            // {"a":"1","b":null}.
            for (int i = 0; i < jsonKeys.length; i++) {
                body.put(jsonKeys[i], jsonValues[i] == null ? JSONObject.NULL : jsonValues[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getBundle(url, requestCode, showProgress, progressMessage, body);
    }

    /**
     * Describes a request with the given JSON body (null for none). Keep this the only
     * five-argument overload: MainActivity calls it with (…, null, null).
     */
    public Bundle getBundle(String url, int requestCode, boolean showProgress, String progressMessage,
                            JSONObject body) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        bundle.putBoolean(KEY_SHOW_PROGRESS, showProgress);
        bundle.putString(KEY_PROGRESS_MESSAGE, progressMessage);
        // Kept as a string because a Bundle cannot hold a JSONObject. A null body is posted as
        // "{}".
        bundle.putString(KEY_BODY, body == null ? null : body.toString());
        return bundle;
    }

    /**
     * POSTs the Bundle's JSON body and answers with onSuccess or onFailure on the main thread.
     */
    public void hitPostJSONObjectService(Context context, final HTTPResponseListener listener, Bundle bundle) {
        send(context, bundle, listener, null);
    }

    /**
     * Same POST as {@link #hitPostJSONObjectService}, but blocking on the calling thread (never the
     * main thread), for services that send one request after another.
     *
     * @return the HTTP status; the response body is discarded
     */
    public int postJSONObjectSync(String url, JSONObject body) throws IOException {
        // Throws IOException when no response arrives instead of reporting NO_RESPONSE. Any
        // status, 2xx or not, is returned.
        Response response = mClient.newCall(postRequest(url, body.toString())).execute();
        int status = response.code();
        // Closing releases the connection back to the shared client's pool.
        response.close();
        return status;
    }

    /**
     * GETs the Bundle's URL (a file). A 2xx response reaches onFileDownloadSuccess on the main
     * thread with its body still unread; the listener must read and close it off the main thread
     * (FileUtils.writebyteArrayToFile does). Any other outcome reaches onFileDownloadError.
     *
     * @param isPdf not used here; the caller picks its file name with it
     */
    public void hitGetWithQueryParamenterService(Context context, final HTTPResponseListener.OnFileDownLoad listener,
                                                 Bundle bundle, boolean isPdf) {
        send(context, bundle, null, listener);
    }

    /**
     * Sends the Bundle's request: a GET for a download listener, else a POST of its body. The
     * outcome reaches the one listener given, through {@link #deliver}.
     */
    private void send(Context context, Bundle bundle, final HTTPResponseListener listener,
                      final HTTPResponseListener.OnFileDownLoad download) {
        final int requestCode = bundle.getInt(KEY_REQUEST_CODE);
        // The dialog is shown before the request is built, so the malformed-URL path below still
        // dismisses it through deliver.
        final MaterialProgressDialog progress = showProgress(context, bundle);
        Request request;
        try {
            request = download != null ? new Request.Builder().url(resolve(bundle.getString(KEY_URL))).get().build()
                    : postRequest(bundle.getString(KEY_URL), bundle.getString(KEY_BODY));
        } catch (IllegalArgumentException e) {
            // a malformed URL still ends in the one failure callback
            deliver(progress, listener, download, NO_RESPONSE, errorBody(e), requestCode);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(progress, listener, download, NO_RESPONSE, errorBody(e), requestCode);
            }

            @Override
            public void onResponse(Call call, final Response response) {
                // A successful download bypasses deliver and hands over the open response; from
                // then on the listener owns closing it.
                if (download != null && response.isSuccessful()) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss(progress);
                            download.onFileDownloadSuccess(response, requestCode);
                        }
                    });
                    return;
                }
                // string() reads the whole body into memory.
                ResponseBody body = response.body();
                try {
                    deliver(progress, listener, download, response.code(), body.string(), requestCode);
                } catch (IOException e) {
                    // A failed read becomes the NO_RESPONSE failure, so there is still exactly one
                    // callback.
                    onFailure(call, e);
                }
                body.close();
            }
        });
    }

    private Request postRequest(String url, String body) {
        return new Request.Builder()
                .url(resolve(url))
                .post(RequestBody.create(JSON, body == null ? "{}" : body))
                .build();
    }

    /** An endpoint name is appended to the current base URL; an absolute URL is used as is. */
    private static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return URL.getBaseUrl() + url;
    }

    private static String errorBody(Exception e) {
        JSONObject error = new JSONObject();
        try {
            error.put("status", NO_RESPONSE);
            error.put("hasError", true);
            // String.valueOf keeps the key when the message is null, since putting a null value
            // would remove it.
            error.put("message", String.valueOf(e.getMessage()));
        } catch (JSONException ignored) {
        }
        return error.toString();
    }

    /** On the main thread: a download's error, or a POST's onSuccess (2xx) or onFailure. */
    private void deliver(final MaterialProgressDialog progress, final HTTPResponseListener listener,
                         final HTTPResponseListener.OnFileDownLoad download, final int status, final String body,
                         final int requestCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismiss(progress);
                // A download listener receives every outcome except a 2xx, including NO_RESPONSE.
                if (download != null) {
                    download.onFileDownloadError(status, body, requestCode);
                } else if (status >= 200 && status < 300) {
                    listener.onSuccess(status, body, requestCode);
                } else {
                    listener.onFailure(status, body, requestCode);
                }
            }
        });
    }

    /**
     * Shows the progress dialog when the Bundle asks for one and the context is a live Activity.
     * Must be called on the main thread in that case; returns null when nothing is shown.
     */
    private static MaterialProgressDialog showProgress(Context context, Bundle bundle) {
        // Services and the application context get no dialog, and a finishing Activity would
        // reject a new window.
        if (!bundle.getBoolean(KEY_SHOW_PROGRESS) || !(context instanceof Activity)
                || ((Activity) context).isFinishing()) {
            return null;
        }
        MaterialProgressDialog progress = new MaterialProgressDialog(context);
        // The user cannot cancel it; only deliver or the success path of a download dismisses it.
        progress.setCancelable(false);
        progress.show();
        return progress;
    }

    private static void dismiss(MaterialProgressDialog progress) {
        try {
            // The isShowing check makes a second dismiss do nothing.
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the activity's window is already gone
            e.printStackTrace();
        }
    }
}

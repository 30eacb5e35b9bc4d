/*
 * Callbacks for HTTP calls, each carrying a status code, the body text and a call id; the nested
 * OnFileDownLoad hands over the raw OkHttp Response on success.
 */
package com.melnofen.httputils;

import okhttp3.Response;

public interface HTTPResponseListener {
    public void onSuccess(int statusCode, String response, int callId);
    public void onFailure(int statusCode, String response, int callId);
    public interface OnFileDownLoad {
        public void onFileDownloadSuccess(Response response, int statusCode);
        public void onFileDownloadError(int statusCode, String response, int callId);
    }
}

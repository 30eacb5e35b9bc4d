/*
 * Lazily created singleton that loads a URL into a WebView and ties a ProgressWheel's visibility
 * to page loading by installing a WebViewClient before the load starts.
 */
package com.melnofen.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnofen.views.ProgressWheel;

/**
 * Opens links in the app's web views.
 */
public final class ShareUtils {

    private static ShareUtils instance;

    private ShareUtils() {
    }

    public static synchronized ShareUtils getInstance() {
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    /**
     * Loads the url in the web view, showing the progress view while a page loads.
     */
    public void openWebView(WebView webView, String url, final ProgressWheel progress) {
        // Replaces any client set earlier on this view; because the client stays installed, links
        // followed inside the view also show and hide the wheel.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.setVisibility(View.GONE);
            }
        });
        // Runs after the client is set, so the start of this first load already shows the wheel.
        webView.loadUrl(url);
    }
}

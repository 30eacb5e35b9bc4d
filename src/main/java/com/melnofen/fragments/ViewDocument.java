/*
 * Displays a document URL from the fragment arguments in a WebView with JavaScript and DOM storage
 * enabled, appending the login auth token as a query parameter. initUI sets up the WebView and
 * reads the optional titleName argument, which onResume then shows in the header.
 */
package com.melnofen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;

public class ViewDocument extends BaseFragment {


    WebView webView;
    String titleName = "";

    @Override
    public void onResume() {
        super.onResume();
        setHeaderRightIcon(0);
        setHeaderTitle(titleName);
        setHeaderLeftIcon(0);
    }

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup parentContainer) {
        View view = inflater.inflate(R.layout.frag_pdf_viewer, parentContainer, false);
        initViews(view);
        return view;
    }

    private void initViews(View itemView) {
        webView = itemView.findViewById(R.id.webView);
        setHeaderFragmentBackIcon(true);
        webView.getSettings().setJavaScriptEnabled(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without a url argument the WebView is left empty.
            if (arguments.containsKey("url")) {
                String url = arguments.getString("url");
                if (arguments.containsKey("titleName"))
                    titleName = arguments.getString("titleName");
                StringBuffer mDocumentLink = new StringBuffer(url);
                // The token joins any existing query: "doc?id=5" becomes "doc?id=5&AuthToken="
                // plus the token, while "doc" becomes "doc?AuthToken=" plus it.
                if (url.contains("?")) {
                    mDocumentLink.append("&AuthToken=");
                } else {
                    mDocumentLink.append("?AuthToken=");
                }
                String mDocumentUrl = mDocumentLink
                        .append(Constants.loginResponseModel.getLoginModel().getAuthTokenKey()).toString();
                webView.getSettings().setDomStorageEnabled(true);
                // Cached copies are used when present, even if expired, before falling back to the
                // network.
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.getSettings().setLoadsImagesAutomatically(true);
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(mDocumentUrl);
            }
        }
    }
}

/*
 * Shows a document passed in the fragment arguments, either as a bitmap in an ImageView or as a
 * page in a WebView, and picks between them by the extension in the image name. initUI builds the
 * view only once and keeps it in mWebfragmentView, so later calls return the same view without
 * loading anything again. Names containing .png, .jpg or .jpeg are loaded with Glide. Otherwise a
 * non-empty link goes to ShareUtils.openWebView, and any other link is loaded after installing a
 * local WebViewClient that logs page events and turns SSL errors into a dialog. The private
 * Callback client logs the same events but leaves navigation to the WebView.
 */
package com.melnofen.fragments;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.base.GlideApp;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.ShareUtils;
import com.melnofen.views.ProgressWheel;

public class WebviewFragment extends BaseFragment {

    /**
     * Log tag for the DevLog and Log calls in this class.
     */
    private static String TAG = "#mainWebViewFrag";
    /**
     * Root view built on the first initUI call; once it is non-null, later initUI calls skip all
     * setup and return it unchanged.
     */
    private View mWebfragmentView;
    private WebView mWebView;
    /**
     * Progress wheel handed to ShareUtils.openWebView when a non-image link is loaded.
     */
    private ProgressWheel mProgressBar;
    /**
     * Shown in place of the WebView when the image name marks the document as a picture; it
     * receives the bitmap from Glide.
     */
    ImageView iv_image;

    /**
     * Returns the cached root view, inflating and configuring it only when none exists yet. Any
     * exception during setup is printed, and whatever view exists at that point is still returned,
     * possibly null or partly configured.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        try {
            if (mWebfragmentView == null) {
                // Inflated without a parent, so the layout's root attributes are not resolved
                // against the container.
                mWebfragmentView = inflater.inflate(R.layout.fragment_webview, null);
                // Lifts every StrictMode thread check for the calling thread, so disk or network
                // work on it is no longer flagged.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                        .permitAll().build();
                StrictMode.setThreadPolicy(policy);
                mWebView = mWebfragmentView.findViewById(R.id.frag_webview_form_document);
                iv_image=mWebfragmentView.findViewById(R.id.iv_image);
                // DOM storage and JavaScript are on, and LOAD_CACHE_ELSE_NETWORK serves cached
                // resources, even expired ones, before going to the network.
                mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                mWebView.getSettings().setDomStorageEnabled(true);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                mWebView.getSettings().setLoadsImagesAutomatically(true);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mProgressBar = (ProgressWheel) mWebfragmentView
                        .findViewById(R.id.progressBar);
                // Without arguments the view is returned with no link loaded and the header left
                // untouched.
                if (getArguments() != null) {
                    // The keys Form_document_link and BUNDLE_IMAGE_NAME are the contract with
                    // whoever creates this fragment; either value may be null.
                    String documentLink = getArguments().getString(
                            "Form_document_link");
                    String imageName=getArguments().getString("BUNDLE_IMAGE_NAME");
                    DevLog.echo(TAG, "documentLink is : " + documentLink);
                    setHeaderRightIcon(0);
                    setHeaderLeftIcon(0);
                    // The header title is the image name, which is null when that argument is
                    // absent.
                    setHeaderTitle(imageName);
                    // The WebView is the default; the image branch below swaps the two
                    // visibilities.
                    mWebView.setVisibility(View.VISIBLE);
                    iv_image.setVisibility(View.GONE);

                    // This is a case-sensitive substring test, not a suffix test: photo.jpg.html
                    // takes the image branch, while PHOTO.PNG goes to the WebView.
                    if (imageName!=null&&(imageName.contains(".png")||imageName.contains(".jpg")||imageName.contains(".jpeg"))){
                        mWebView.setVisibility(View.GONE);
                        iv_image.setVisibility(View.VISIBLE);
                        try {
                            // Both callbacks return false, so Glide still delivers the result to
                            // the target below. On success the bitmap is set here and again in the
                            // target's onResourceReady.
                            RequestListener<Bitmap>  requestListener=new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    if(e != null){
                                        // The exception can be null, so it is checked before
                                        // logRootCauses writes each root cause under the tag
                                        // Image.
                                        e.logRootCauses("Image");
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    iv_image.setImageBitmap(resource);
                                    return false;
                                }
                            };
                            // Loads documentLink as a bitmap through the generated GlideApp API,
                            // tied to the hosting activity's lifecycle.
                            GlideApp.with(getActivity()).asBitmap().load(documentLink).listener(requestListener).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @androidx.annotation.Nullable Transition<? super Bitmap> transition) {
                                    iv_image.setImageBitmap(resource);
                                }

                                @Override
                                public void onLoadCleared(@androidx.annotation.Nullable Drawable placeholder) {
                                    Log.i(TAG, "onLoadCleared: ");
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else {
                        // A non-empty link is loaded through ShareUtils, together with the
                        // progress wheel.
                        if (!TextUtils.isEmpty(documentLink)) {

                            ShareUtils.getInstance().openWebView(mWebView, documentLink, mProgressBar);
                        } else {
                            // Reached when documentLink is empty or null. This client is installed
                            // before loadUrl, so its callbacks apply to that load.
                            mWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    super.onPageStarted(view, url, favicon);
                                    Log.e("onPageStarted", view + "==" + url + "===" + favicon);
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    Log.e("onPageFinished", view + "==" + url);

                                }

                                // Loads each navigated URL in this same WebView and returns true
                                // to mark the request as handled, so links stay inside the
                                // fragment.
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    Log.e("shouldOveading", view + "==" + url);
                                    return true;
                                }

                                // Resource errors are only logged; the page is not changed here.
                                @Override
                                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                    super.onReceivedError(view, request, error);
                                    Log.e("onReceivedError", error.toString());
                                }

                                // Every SSL error shows a dialog, and both buttons call
                                // handler.cancel(). The page is therefore never loaded past a
                                // certificate error, because proceed() is never called.
                                @Override
                                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                                    try {
                                        String message = "The site has an issue with its SSL certificate, so the page is not opened";

                                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                        builder.setMessage(message);
                                        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                handler.cancel();
                                            }
                                        });

                                        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                handler.cancel();
                                            }
                                        });
                                        final AlertDialog dialog = builder.create();
                                        dialog.show();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            mWebView.loadUrl(documentLink);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mWebfragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * WebViewClient that logs page start, finish and errors. Unlike the client in initUI, its
     * shouldOverrideUrlLoading returns false, so the WebView loads the URL itself without a second
     * loadUrl call.
     */
    private class Callback extends WebViewClient{

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            Log.e("onPageStarted",view+"=="+url+"==="+favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("onPageFinished",view+"=="+url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("shouldOveading",view+"=="+url);
            return false;
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e("onReceivedError",error.toString());
        }
    }
}

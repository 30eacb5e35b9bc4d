/*
 * Shows a load-failure message in a centered, multi-line label and sets the visibility of a
 * caller's content view to match. At construction the label already reads the no-internet text
 * plus a tap-to-retry hint. Each call to show picks one failure kind from the url text or the HTTP
 * status and sets the label text. It also sets the content view to VISIBLE or GONE and decides
 * whether taps on the label trigger a retry. A tap on a retryable message hides the content view
 * and asks the stored listener to retry.
 */
package com.melnofen.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melnofen.R;
import com.melnofen.database.Database;
import com.melnofen.interfaces.EmptyViewListener;

/**
 * Shows an error message for a failed load and hides or shows the given content view.
 */
public class VisibilityLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Holds the inflated label layout after init, then the caller's content view once show has
     * run; onClick hides whatever it holds at tap time.
     */
    private View view;
    private CustomTextView mTextView;
    private EmptyViewListener callback;

    /**
     * Starts at 0 and show sets it to -1 on every call, so only taps made after a show hide the
     * content view.
     */
    private int visible;
    /**
     * Set by each show call; every show helper maps true to VISIBLE and false to GONE on the
     * content view.
     */
    private boolean isVisible;
    private Database mDatabase;
    private Context mContext;

    public VisibilityLayout(Context context) {
        super(context);
        // With a null context the context and database fields stay null, but init still runs and
        // reads resources through getContext().
        if (context != null) {
            mContext = context;
            mDatabase = Database.getInstance(mContext);
        }
        init();
    }

    public VisibilityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context != null) {
            mContext = context;
            mDatabase = Database.getInstance(context);
        }
        init();
    }

    public VisibilityLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (context != null) {
            mContext = context;
            mDatabase = Database.getInstance(context);
        }
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and attached by the addView call at the end of init, so the
        // XML root's own layout params are not applied.
        view = inflater.inflate(R.layout.widget_visibility_layout_textview, null);
        mTextView = view.findViewById(R.id.widget_visibility_layout_textview_label);
        mTextView.setOnClickListener(this);
        mTextView.setSingleLine(false);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(20f);
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        String message = getResources().getString(R.string.warning_no_internet_connection);
        String tap_to_try = getResources().getString(R.string.constant_tap_to_try);
        // Matches the no-internet text, so the widget reads correctly before any show call.
        mTextView.setText(message + "\n" + tap_to_try);
        addView(view);
    }

    public void show(String url, int status, String error_message, boolean isVisible, View view,
                     EmptyViewListener callback, String error_500) {

        this.callback = callback;
        this.view = view;
        this.isVisible = isVisible;

        // Resets the icons and the tap state on each call so nothing carries over from the
        // previous error.
        mTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        visible = -1;
        // A null or empty url skips every branch, even for a known status, so show(null, 503, ...)
        // leaves the text, click listener and content view as they were.
        if (!TextUtils.isEmpty(url)) {
            // Branches are tried in order, and a url match or a status match picks the branch; url
            // "Socket timeout" with status 404 ends in the socket-timeout branch, not the
            // no-record one. Only the no-internet check uses contains; the others need an exact
            // match.
            if (url.contains("Couldn't find internet connection") || (status == 503)) {
                // NO INTERNET
                showNoInternetError(view, callback);
            } else if (url.equals("Connection timeout") || (status == 408)) {
                // Connection time out
                showConnectionTimeOutError(view, callback);
            } else if (url.equals("Socket timeout") || (status == 504)) {
                // Socket Timeout
                showSocketTimeOutError(view, callback);
            } else if (url.equals("Internal Server Error") || status == 500 || status == 400) {
                // Internal server Error
                showServerError(view, error_500);
            } else if (url.equals("No record") || (status == 404)) {
                showNoRecordError(view, error_message);
            } else {
                // generic error
                showGenericError(view, url);
            }
        }
    }

    // No Internet View
    private void showNoInternetError(View view, EmptyViewListener callback) {

        this.callback = callback;
        this.view = view;
        String message = getResources().getString(R.string.warning_no_internet_connection);
        String tap_to_try = getResources().getString(R.string.constant_tap_to_try);
        mTextView.setText(message + "\n" + tap_to_try);
        mTextView.setOnClickListener(this);
        // Re-registers the click listener because the no-record, server and generic branches clear
        // it.
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // Connection Time out
    private void showConnectionTimeOutError(View view, EmptyViewListener callback) {
        this.callback = callback;
        this.view = view;

        String message = getResources().getString(R.string.warning_connection_timeout);
        String tap_to_try = getResources().getString(R.string.constant_tap_to_try);

        mTextView.setText(message + "\n" + tap_to_try);
        mTextView.setOnClickListener(this);

        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // Socket Timeout
    private void showSocketTimeOutError(View view, EmptyViewListener callback) {
        this.callback = callback;
        this.view = view;

        String message = getResources().getString(R.string.warning_socket_timeout);
        String tap_to_try = getResources().getString(R.string.constant_tap_to_try);
        mTextView.setText(message + "\n" + tap_to_try);
        mTextView.setOnClickListener(this);

        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // No Record
    private void showNoRecordError(View view, String error_message) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (error_message != null) {
            mTextView.setText(error_message);
        }
        // A missing record offers no retry, so taps are ignored; without an error message the
        // text from the previous error or from init stays on screen.
        mTextView.setOnClickListener(null);
    }

    // Internal Server error
    private void showServerError(View view, String error_500) {
        String message = getResources().getString(R.string.warning_load_failure);
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // Shows a fixed load-failure text and drops the click listener, so a tap does not retry
        // for 500 or 400.
        mTextView.setText(message);
        mTextView.setOnClickListener(null);
    }

    // generic Error of app and server
    private void showGenericError(View view, String url) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        // The url string itself becomes the message, for example "Forbidden" with status 403.
        mTextView.setText(url);
        mTextView.setOnClickListener(null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.widget_visibility_layout_textview_label) {
            if (visible == -1) {
                // Hides the content view stored by the latest show; tapping is only possible for
                // the three retryable errors, since the others remove the listener.
                this.view.setVisibility(GONE);
            }
            // callback is only set through show or the retry helpers; a tap before show has run
            // has no one to ask for a retry.
            if (callback != null) {
                callback.onClickEmptyView();
            }
        }
    }
}

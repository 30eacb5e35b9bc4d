/*
 * A frame that shows an image loaded through Glide, with a progress bar over it. It inflates a
 * layout holding the progress bar and the image view. Each load method sets the image view's
 * rounding, then starts a Glide request into it with a new CustomRequestListener, which shows the
 * bar when built and hides it when the load succeeds or fails. XML attributes can give a URL or a
 * default image, rounding, and a fixed size that onMeasure applies to the image view's layout
 * params on every measure pass.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melnofen.R;

import java.io.File;

public class CustomImageView extends FrameLayout {

    private ProgressBar mProgressBar;
    /**
     * Target of every load; its rounding flag is set before each request.
     */
    private CustomImageShape mAsyncImageView;
    private Glide mGlide;
    RequestManager mRequestManager;
    /**
     * Sizes in pixels, where zero means unset; onMeasure copies any non-zero value into the image
     * view's layout params.
     */
    private int minWidth;
    private int minHeight;
    private boolean isImageRounded;


    public CustomImageView(Context context) {
        super(context);
        initView();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView, 0, 0);
            String url = ta.getString(R.styleable.CustomImageView_civ_4_url);
            int defaultImageId = ta.getResourceId(R.styleable.CustomImageView_civ_0_defaultImage, 0);
            // Read with getInt, so these are plain pixel counts, not dimensions with units.
            minHeight = ta.getInt(R.styleable.CustomImageView_civ_2_minHeight, 0);
            minWidth = ta.getInt(R.styleable.CustomImageView_civ_3_minWidth, 0);
            isImageRounded = ta.getBoolean(R.styleable.CustomImageView_civ_1_isRounded, false);
            mAsyncImageView.setImageRound(isImageRounded);
            // The default image is loaded only without a URL, as a second load on the same target
            // would replace the URL request.
            if (!isEmptyOrNull(url)) {
                setImageUrl(url, defaultImageId, isImageRounded);
            } else if (defaultImageId > 0) {
                setDefaultImage(defaultImageId);
            }
            // New layout params are set only when both sizes are positive; a single non-zero size
            // is still applied by onMeasure.
            if (minWidth > 0 && minHeight > 0) {
                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(minWidth, minHeight);
                mAsyncImageView.setLayoutParams(mLayoutParams);
            }
            ta.recycle();
        }
    }

    public void setMinWidth(int minWidth) {
        // Takes effect at the next measure pass; no layout is requested here.
        this.minWidth = minWidth;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adjusting view bounds lets the image view keep the image's aspect ratio when it sizes
        // itself.
        mAsyncImageView.setAdjustViewBounds(true);
        if (minHeight != 0)
            mAsyncImageView.getLayoutParams().height = minHeight;
        if (minWidth != 0)
            mAsyncImageView.getLayoutParams().width = minWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView() {
        // Inflating with this view as root attaches the layout to the frame, so the lookups below
        // find its children.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_custom_image_view, this);
        mProgressBar = root.findViewById(R.id.widget_custom_image_view_progress_bar);
        mAsyncImageView = root.findViewById(R.id.widget_custom_image_view_image);
        mAsyncImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mGlide = Glide.get(getContext());
        // The request manager is tied to this view's context, so requests follow the lifecycle
        // Glide finds for that context.
        mRequestManager = Glide.with(getContext());
    }

    public Bitmap getBitmap() {
        // Works only while the image view holds a BitmapDrawable; any other drawable fails the
        // cast, and an empty view throws a NullPointerException.
        return ((BitmapDrawable) mAsyncImageView.getDrawable()).getBitmap();
    }

    /**
     * Each load builds a new listener, which shows the progress bar at once; a later load into the
     * same target replaces the earlier request.
     */
    public void setImageUri(Uri url, int defaultImageId, boolean isImageRounded) {
        mAsyncImageView.setImageRound(isImageRounded);
        mRequestManager.load(url).listener(new CustomRequestListener(getContext(), mProgressBar)).into(mAsyncImageView);
    }

    public final void setImageUrl(String url, int defaultImageId, boolean isImageRounded) {
        mAsyncImageView.setImageRound(isImageRounded);
        mRequestManager.load(url).listener(new CustomRequestListener(getContext(), mProgressBar)).into(mAsyncImageView);
    }

    public void setImageFile(String pathname, int defaultImageId, boolean isImageRounded) {
        mAsyncImageView.setImageRound(isImageRounded);
        mRequestManager.load(new File(pathname)).listener(new CustomRequestListener(getContext(), mProgressBar)).into(mAsyncImageView);
    }

    public void setImageFromResource(int resourceId, int defaultImageId, boolean isImageRounded) {
        mAsyncImageView.setImageRound(isImageRounded);
        mRequestManager.load(resourceId).listener(new CustomRequestListener(getContext(), mProgressBar)).into(mAsyncImageView);
    }

    public void setImageBitmap(Bitmap bm) {
        // No Glide request is made here, so the bar is hidden directly instead of by a listener.
        mProgressBar.setVisibility(INVISIBLE);
        mAsyncImageView.setImageBitmap(bm);
    }

    private boolean isEmptyOrNull(String url) {
        // Null, an empty string and the literal string "null" all count as no URL.
        if (TextUtils.isEmpty(url) || url.equals("null")) {
            return true;
        }
        return false;
    }

    /**
     * Raw RequestListener: returning false from both callbacks lets Glide go on with its own
     * handling of the result.
     */
    class CustomRequestListener implements RequestListener {

        private Context mContext;
        private ProgressBar mProgressDialog;

        public CustomRequestListener(Context context, ProgressBar progressBar) {
            super();
            mContext = context;
            mProgressDialog = progressBar;
            // The bar shows from the moment the listener is built, before the request starts.
            showProgress();
        }

        public void showProgress() {
            if (mProgressDialog != null) {
                mProgressDialog.setVisibility(View.VISIBLE);
            }
        }

        private void endProgress() {
            if (mProgressDialog != null) {
                mProgressDialog.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            endProgress();
            return false;
        }


        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            endProgress();
            return false;
        }

    }

    public void setDefaultImage(int defaultImageId) {
        // Goes through Glide like the other loads, so it also shows the progress bar and replaces
        // any request already targeting the image view.
        mRequestManager.load(defaultImageId).
                listener(new CustomRequestListener(getContext(), mProgressBar)).into(mAsyncImageView);
    }
}

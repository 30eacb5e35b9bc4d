/*
 * Builds the whole dialog in the constructor: the title feature is requested first, then one
 * indeterminate ProgressBar becomes the content.
 */
package com.melnofen.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Untitled dialog showing only an indeterminate spinner; use show() and dismiss()
 */
public class MaterialProgressDialog extends Dialog {

    public MaterialProgressDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView adds content, or the window
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
        // A transparent background drops the dialog frame, leaving only the spinner visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

/*
 * Spinner subclass whose item-click setter only passes the listener on to Spinner; its constructor
 * and callback interface are package-private.
 */
package com.melnofen.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class CustomSpinner extends Spinner {

    CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    interface RiskComponentCallBack {
        void onItemSelected(String string);
    }
}

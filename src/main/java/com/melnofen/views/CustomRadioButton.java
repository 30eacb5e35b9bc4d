package com.melnofen.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * RadioButton placed inside the rows of a CustomLinearRadioGroup
 */
public class CustomRadioButton extends AppCompatRadioButton {

    /**
     * There is only the code constructor, so this button cannot be inflated from layout XML.
     */
    public CustomRadioButton(Context context) {
        super(context);
    }
}

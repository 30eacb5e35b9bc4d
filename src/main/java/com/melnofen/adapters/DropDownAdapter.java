/*
 * Backs a spinner with a list of strings. Each row is a CustomTextView created on first use and
 * reused afterwards.
 */
package com.melnofen.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melnofen.views.CustomSpinnerAdapter;
import com.melnofen.views.CustomTextView;

import java.util.List;

public class DropDownAdapter extends CustomSpinnerAdapter<String> {

    private List<String> mDropDownList;
    private Context mContext;

    public DropDownAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setList(List<String> list) {
        mDropDownList=list;
    }

    @Override
    public List<String> getList() {
        return mDropDownList;
    }

    @Override
    public String getItem(int position) {
        return mDropDownList.get(position);
    }

    @Override
    public int getCount() {
        // setList must be given a non-null list before the spinner asks for its count.
        return mDropDownList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The text view itself is the row, so a recycled convertView can be cast straight back
            // below.
            convertView = new CustomTextView(mContext, null);
        }
        ((CustomTextView) convertView).setText(getItem(position));
        return convertView;
    }

}

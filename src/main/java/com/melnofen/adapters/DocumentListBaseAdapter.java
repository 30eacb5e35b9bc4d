/*
 * Lists an array of strings, one inflated row per entry, with each string written into the row's
 * text view. Item ids are the positions, and a null array shows no rows.
 */
package com.melnofen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnofen.R;

public class DocumentListBaseAdapter extends BaseAdapter {
    String[] strings;
    Context context;

    public DocumentListBaseAdapter(Context context, String[] strings) {
        this.strings = strings;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (strings == null) {
            return 0;
        }
        return strings.length;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount this does not guard against a null array.
        return strings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh row is inflated on every call and convertView is not reused. Passing parent with
        // false lets the row take layout params from the parent without being added to it.
        convertView = inflater.inflate(R.layout.document_list_item, parent, false);
        TextView textView = convertView.findViewById(R.id.tvPDFName);
        textView.setText(strings[position]);
        return convertView;
    }


}

package com.melnofen.views;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Spinner adapter base whose items come from a list set by the caller
 */
public abstract class CustomSpinnerAdapter<T> extends BaseAdapter {

    /**
     * Subclasses keep their own context.
     */
    public CustomSpinnerAdapter(Context context) {
    }

    public abstract void setList(List<T> list);

    public abstract List<T> getList();

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a different item after setList changes the list.
        return position;
    }
}

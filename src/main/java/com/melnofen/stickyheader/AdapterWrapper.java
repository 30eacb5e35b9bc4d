/*
 * Exposes a StickyListHeadersAdapter as a BaseAdapter by forwarding every adapter call, including
 * the header view and header id lookups, to the one delegate held in mDelegate. The constructor
 * registers an observer on the delegate that re-raises its change and invalidation notifications
 * to this wrapper's own observers. Apart from the delegate, the wrapper keeps no state.
 */
package com.melnofen.stickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Wraps a {@link StickyListHeadersAdapter} and passes every call, and its data set changes, on to
 * it. Subclasses add interfaces of the delegate (see SectionIndexerAdapterWrapper).
 */
class AdapterWrapper extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Set once in the constructor and read by every method, so positions pass to the delegate
     * unchanged.
     */
    final StickyListHeadersAdapter mDelegate;

    /**
     * @param context the context (not needed by the plain wrapper)
     * @param delegate the adapter that supplies items and headers
     */
    AdapterWrapper(final Context context, final StickyListHeadersAdapter delegate) {
        mDelegate = delegate;
        // Without this relay, list views bound to the wrapper would not redraw or reset when the
        // delegate reports new or invalid data.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Re-raises on the wrapper, so observers registered with the wrapper rather than
                // the delegate are told.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mDelegate.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(final int position) {
        return mDelegate.isEnabled(position);
    }

    @Override
    public int getCount() {
        return mDelegate.getCount();
    }

    @Override
    public Object getItem(final int position) {
        return mDelegate.getItem(position);
    }

    @Override
    public long getItemId(final int position) {
        return mDelegate.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mDelegate.hasStableIds();
    }

    @Override
    public int getItemViewType(final int position) {
        return mDelegate.getItemViewType(position);
    }

    /**
     * Describes only the item views from getView; header views come from the separate
     * getHeaderView call.
     */
    @Override
    public int getViewTypeCount() {
        return mDelegate.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mDelegate.isEmpty();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return mDelegate.getView(position, convertView, parent);
    }

    @Override
    public View getHeaderView(final int position, final View convertView, final ViewGroup parent) {
        return mDelegate.getHeaderView(position, convertView, parent);
    }

    @Override
    public long getHeaderId(final int position) {
        return mDelegate.getHeaderId(position);
    }
}

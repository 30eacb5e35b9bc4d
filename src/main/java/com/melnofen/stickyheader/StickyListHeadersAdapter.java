/*
 * A ListAdapter that also supplies, for each position, a header view built like getView and a long
 * header id.
 */
package com.melnofen.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter{

	public abstract View getHeaderView(final int position, final View convertView, final ViewGroup parent);

	public abstract long getHeaderId(final int position); 
}

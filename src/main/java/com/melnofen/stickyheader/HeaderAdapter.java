/*
 * A minimal sticky-header adapter that holds a Context and reports an empty list: count 0, null
 * items, id 0 for every item and header. Its getView and getHeaderView hand back the convertView
 * they were given.
 */
package com.melnofen.stickyheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class HeaderAdapter extends BaseAdapter implements StickyListHeadersAdapter
{
	private Context context;
	
	public HeaderAdapter(Context _context)
	{
		context = _context;
	}
	
	/**
	 * Leaves context null, and being private it can only be used inside this class.
	 */
	private HeaderAdapter()
	{
		
	}
	
	public Context getContext()
	{
		return context;
	}
	
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		return 0;
	}
	
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return convertView;
	}

}

package com.melnofen.stickyheader;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * Implements the {@link StickyListHeadersAdapter} and delegates method to the {@link SectionIndexer} delegate given.
 */
class SectionIndexerAdapterWrapper extends AdapterWrapper implements SectionIndexer {
    /**
     * Kept as a separate typed field so section calls need no cast each time.
     */
    final SectionIndexer mSectionIndexerDelegate;

    /**
     * Constructs a SectionIndexerAdapterWrapper with a {@link SectionIndexer} delegate.
     * 
     * @param context the context
     * @param delegate the delegate
     */
    SectionIndexerAdapterWrapper(final Context context, final StickyListHeadersAdapter delegate) {
        super(context,delegate);
        mSectionIndexerDelegate = (SectionIndexer) delegate;
    }

    @Override
    public int getPositionForSection(final int sectionIndex) {
        return mSectionIndexerDelegate.getPositionForSection(sectionIndex);
    }

    @Override
    public int getSectionForPosition(final int position) {
        return mSectionIndexerDelegate.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return mSectionIndexerDelegate.getSections();
    }
}

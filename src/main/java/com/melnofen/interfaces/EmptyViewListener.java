/*
 * Single callback invoked when an empty-state view is clicked.
 */
package com.melnofen.interfaces;

public interface EmptyViewListener {

    public void onClickEmptyView();
}

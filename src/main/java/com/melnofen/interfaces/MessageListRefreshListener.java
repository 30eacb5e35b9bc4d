/*
 * Single no-argument callback asking the implementer to refresh its list.
 */
package com.melnofen.interfaces;

public interface MessageListRefreshListener {
    public void onRefreshList();
}

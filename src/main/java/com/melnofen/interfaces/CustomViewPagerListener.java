/*
 * Receives selections with model, view and defining category id (-2 when none), plus an
 * end-of-loading signal.
 */
package com.melnofen.interfaces;

import android.view.View;

public interface CustomViewPagerListener {

    public void onItemSelected(Object selectedModel, View currentView,
                               int defineCategoryId);

    public void endProgressLoading();

}

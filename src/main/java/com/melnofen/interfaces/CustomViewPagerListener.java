package com.melnofen.interfaces;

import android.view.View;

public interface CustomViewPagerListener {

    public void onItemSelected(Object categoryModelList, View currentView,
                               int defineCategoryId);

    public void endProgressLoading();

}

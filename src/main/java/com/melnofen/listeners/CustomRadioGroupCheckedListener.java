/*
 * Reacts to a selection in a CustomLinearRadioGroup by marking the tapped CategoryModel selected
 * and shown. It deselects the group's other models and forwards the choice to a
 * CustomViewPagerListener along with a defining category id. That id comes from scanning the page
 * views of the CustomViewPagerAdapter for defining-category lists, and it defaults to -2. Models
 * travel in view tags: each radio button holds a CategoryModel, the group holds a
 * CategoryModelList, and each page view holds a List of models. An optional
 * CheckedStateSetListener is told false before the work and true after it succeeds.
 */
package com.melnofen.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.melnofen.interfaces.CheckedStateSetListener;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.utils.DevLog;
import com.melnofen.views.CustomLinearRadioGroup;
import com.melnofen.views.CustomRadioButton;
import com.melnofen.views.CustomViewPagerAdapter;

import java.util.List;

public class CustomRadioGroupCheckedListener implements
        CustomLinearRadioGroup.OnCheckedChangeListener {

    private CategoryModelList categoryModelList;
    private CustomViewPagerListener mListener;
    private String formID;
    private CustomViewPagerAdapter customViewPagerAdapter;
    private CheckedStateSetListener mCheckedStateSetListener;
    private String TAG = "";


    /**
     * Variant that takes a CheckedStateSetListener; formID stays null.
     */
    public CustomRadioGroupCheckedListener(CategoryModelList categoryModelList,
                                           CustomViewPagerListener mListener,
                                           CheckedStateSetListener mCheckedStateSetListener,
                                           CustomViewPagerAdapter customViewPagerAdapter) {
        this.categoryModelList = categoryModelList;
        this.mListener = mListener;
        this.mCheckedStateSetListener = mCheckedStateSetListener;
        this.customViewPagerAdapter = customViewPagerAdapter;
    }
    /**
     * The Object argument is cast to CategoryModelList, so any other type throws
     * ClassCastException here. No CheckedStateSetListener is set, so the setState calls are
     * skipped.
     */
    public CustomRadioGroupCheckedListener(Object categoryModelList,
                                           CustomViewPagerListener mListener,
                                           String formID, CustomViewPagerAdapter customViewPagerAdapter) {
        this.categoryModelList = (CategoryModelList) categoryModelList;
        this.mListener = mListener;
        this.formID = formID;
        this.customViewPagerAdapter = customViewPagerAdapter;
    }
    /**
     * Ignores ids of zero or below. An exception after the first setState(false) is printed and
     * stops the handling, leaving the state listener at false and mListener uncalled.
     */
    @Override
    public void onCheckedChanged(CustomLinearRadioGroup layout, int selectedId) {
        DevLog.echo(TAG, "onCheckedChanged() is invoked with checkId : " + selectedId);
        if (selectedId > 0) {
            if (mCheckedStateSetListener != null) {
                mCheckedStateSetListener.setState(false);
            }
            try {
                // The checked button's tag must be a CategoryModel, and a null tag returns early.
                // If findViewById finds no view, the call throws into the outer catch.
                CategoryModel currentCategoryModel = (CategoryModel) layout
                        .findViewById(layout.getCheckedRadioButtonId()).getTag();
                if (currentCategoryModel == null)
                    return;

                // -2 is the id reported when no defining category is found.
                int definingCatId = -2;
                CategoryModelList radioGroupModel=null;
                // A tag that is not a CategoryModelList is printed and leaves radioGroupModel
                // null, which makes the lookup below throw.
                try {
                    radioGroupModel=(CategoryModelList) layout.getTag();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // If the scan throws, the tapped model's own id is used and the group is flagged
                // as holding the selected defining category. With a null group model, that flag
                // call throws into the outer catch.
                try {
                    definingCatId = findSelectedDefiningCategoryId(radioGroupModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    definingCatId=currentCategoryModel.getId().intValue();
                    radioGroupModel.setSelectedDefiningCategory(true);
                }

                // Deselects models with other ids before this one is marked, so the tapped model
                // ends up as the group's selected entry.
                clearRadioButtonCheck(layout, currentCategoryModel.getId().intValue());
                currentCategoryModel.setSelected(true);
                currentCategoryModel.setShown(true);

                if (mCheckedStateSetListener != null) {
                    mCheckedStateSetListener.setState(true);
                }
                DevLog.echo(TAG, "FINALLYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY listener called");
                // The group layout is passed as the current view, with the defining id found
                // above.
                mListener.onItemSelected(currentCategoryModel, layout, definingCatId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns -2 unless this group is itself a defining category. Otherwise it walks every child
     * of the adapter's view group, reads each child's tag as a List, and takes the id of each
     * selected model in nested defining CategoryModelLists. The last one found wins: selected ids
     * 5 then 9 give 9. It runs before this listener updates any selected flags, so it sees the
     * state from before the current tap.
     */
    private int findSelectedDefiningCategoryId(CategoryModelList radioGroupModel) {
        int defineCategoryId = -2;
        ViewGroup viewGroup = customViewPagerAdapter.getViewGroup();
        DevLog.echo(TAG, "view group has " + viewGroup.getChildCount() + " children");

        boolean definingCategory = radioGroupModel.isDefiningCategory();
        if (definingCategory) {
            for (int viewCount = 0; viewCount < viewGroup.getChildCount(); viewCount++) {
                DevLog.echo(TAG, "triggered for viewCount : " + viewCount);
                View viewchild = viewGroup.getChildAt(viewCount);
                // Unchecked cast; a child with a null tag makes the loop throw a
                // NullPointerException, which the caller catches.
                List<Object> viewModelList = (List<Object>) viewchild
                        .getTag();

                for (Object viewModel : viewModelList) {
                    if (viewModel instanceof CategoryModelList) {
                        CategoryModelList nestedCategoryModel = (CategoryModelList) viewModel;
                        if (nestedCategoryModel.isDefiningCategory()) {
                            List<CategoryModel> definingCatModelList = nestedCategoryModel
                                    .getCategoryModel();

                            for (CategoryModel categoryModel : definingCatModelList) {
                                if (categoryModel.isSelected()) {
                                    defineCategoryId = categoryModel.getId().intValue();
                                }
                            }
                        }
                    }
                }
            }
        }
        return defineCategoryId;
    }

    /**
     * Deselects the models of buttons whose id differs from checkedModelId, looking one level into
     * nested ViewGroups. Nested buttons are also unchecked with setChecked(false); direct-child
     * buttons only have their model deselected.
     */
    private void clearRadioButtonCheck(CustomLinearRadioGroup layout, int checkedModelId) {

        int count = layout.getChildCount();
        DevLog.echo(TAG, "clearRadioButtonCheck() is called for count : " + count
                + " and checkedModelId : " + checkedModelId);
        for (int iterationCount = 0; iterationCount < count; iterationCount++) {

            DevLog.echo(TAG, "triggered for count : " + iterationCount);
            View view = layout.getChildAt(iterationCount);

            if (view instanceof ViewGroup) {

                ViewGroup viewGroup = (ViewGroup) view;
                DevLog.echo(TAG, "view is ViewGroup with childCount : " + viewGroup.getChildCount());
                for (int childCount = 0; childCount < viewGroup.getChildCount(); childCount++) {
                    DevLog.echo(TAG, "triggered for childCount : " + childCount);
                    View childView = viewGroup.getChildAt(childCount);

                    if (childView instanceof CustomRadioButton) {
                        DevLog.echo(TAG, "its a CustomRadioButton with:");
                        CustomRadioButton radioButton = (CustomRadioButton) childView;
                        CategoryModel categoryModel = (CategoryModel) radioButton
                                .getTag();

                        // The id is unboxed for this comparison, so a null tag or null id throws
                        // out to the catch in onCheckedChanged.
                        if (categoryModel.getId() != checkedModelId) {
                            DevLog.echo(TAG, "set false for categoryModelId : " + categoryModel.getId());
                            categoryModel.setSelected(false);
                            radioButton.setChecked(false);
                        }
                    }
                }
            } else if (view instanceof CustomRadioButton) {
                DevLog.echo(TAG, "view is CustomRadioButton");
                CustomRadioButton radioButton = (CustomRadioButton) view;
                CategoryModel categoryModel = (CategoryModel) radioButton.getTag();
                if (categoryModel.getId() != checkedModelId) {
                    categoryModel.setSelected(false);
                }
            }
        }
    }


}

/*
 * Builds a radio group for a CategoryModelList and adds it to a page. The categories are first
 * deduplicated by id, sorted in reverse order, and written back into the model. Each row holds a
 * radio button and may also hold an info icon or a document icon. A button starts checked when its
 * model is already selected or when the message's saved values for this group name its category,
 * and that state is written back into the model. The checked-change listener is attached only
 * after every button is set, and CustomRadioGroupCheckedListener can detach or reattach it through
 * a callback into setCheckedListenerState. A header row with the group label, plus an optional
 * document icon, is placed above the group.
 */
package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.interfaces.CheckedStateSetListener;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.listeners.CustomRadioGroupCheckedListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.CategoryValuesModel;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.views.CustomLinearRadioGroup;
import com.melnofen.views.CustomRadioButton;
import com.melnofen.views.CustomViewPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomRadioGroup {
    CustomViewPagerListener mListener;
    private String TAG = "#mainCstmRadGrp";
    /**
     * Created anew on each create call, and attached or detached by setCheckedListenerState.
     */
    private CustomRadioGroupCheckedListener checkedListener;
    private Context mContext;
    private CustomLinearRadioGroup customRadioGroup;
    private CategoryModelList categoryModelList;

    public CustomRadioGroup(Context mContext, CustomViewPagerListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * Must run before setCheckedListenerState, because it assigns customRadioGroup and
     * checkedListener. messageListModel may be null, in which case only the models' own selected
     * flags are used.
     */
    public void create(CategoryModelList model, LinearLayout pageLayout, LatestMessageContentModel messageListModel, String formId, CustomViewPagerAdapter adapter) {
        categoryModelList = model;
        // The callback gives the checked listener a way to switch this group's listener and
        // protect mode on or off.
        checkedListener = new CustomRadioGroupCheckedListener(categoryModelList, mListener, new CheckedStateSetListener() {
            @Override
            public void setState(boolean state) {
                setCheckedListenerState(state);
            }
        }, adapter);

        Resources resources = mContext.getResources();
        int paddingDp = (int) resources.getDimension(R.dimen.fivedp);
        int paddingHorizontalDp = (int) resources.getDimension(R.dimen.fivedp);
        int paddingVerticalDp = (int) resources.getDimension(R.dimen.onedp);
        int marginDp = (int) resources.getDimension(R.dimen.onedp);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(paddingDp, marginDp, paddingDp, marginDp);

        // The view id is the group id cut to an int by intValue. Each button and row below uses
        // its category id in the same way.
        customRadioGroup = new CustomLinearRadioGroup(mContext, messageListModel, formId, categoryModelList);
        customRadioGroup.setTag(categoryModelList);
        customRadioGroup.setLayoutParams(params);
        customRadioGroup.setId(categoryModelList.getId().intValue());
        // This one params object is shared by every row and by the header container.
        LinearLayout.LayoutParams paramsLinearHorzlLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        paramsLinearHorzlLayout.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        paramsLinearHorzlLayout.weight = 1;

        LinearLayout.LayoutParams paramsBtn = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);
        paramsBtn.gravity = Gravity.CENTER_VERTICAL;
        paramsBtn.setMargins(paddingDp, marginDp, paddingDp, marginDp);

        List<CategoryModel> arrayListCatModel = new ArrayList<>();

        // Deduplicate the category models by id before sorting
        Map<Long, CategoryModel> map = new HashMap<>();
        // A later category with the same id replaces an earlier one. For ids 3, 5, 3 the result
        // holds two entries, with the second 3 kept. HashMap iteration loses the input order, so
        // only the sort sets the final order.
        for (CategoryModel categoryModel : categoryModelList.getCategoryModel()) {
            map.put(categoryModel.getId(), categoryModel);
        }
        List<CategoryModel> modelList = new ArrayList<>();
        for (Map.Entry<Long, CategoryModel> entry : map.entrySet()) {
            modelList.add(entry.getValue());
        }
        // Sorts by CategoryModel's natural ordering and then reverses it. The resulting list
        // replaces the model's own list, so the loop and get(count) both walk this new list.
        Collections.sort(modelList);
        Collections.reverse(modelList);
        categoryModelList.setCategoryModel(modelList);
        // count indexes the same list being iterated, so get(count) is the current categoryModel.
        int count = 0;
        int visibilityCount = 0;
        for (CategoryModel categoryModel : categoryModelList.getCategoryModel()) {

            LinearLayout horizontalOrientationLayout = new LinearLayout(mContext);
            horizontalOrientationLayout.setOrientation(LinearLayout.HORIZONTAL);

            horizontalOrientationLayout.setLayoutParams(paramsLinearHorzlLayout);

            CustomRadioButton radioButton = new CustomRadioButton(mContext);
            radioButton.setLayoutParams(paramsBtn);
            radioButton.setPadding(paddingHorizontalDp, paddingVerticalDp, paddingHorizontalDp, paddingVerticalDp);
            radioButton.setText(Html.fromHtml(categoryModel.getName()));
            boolean isSelected = categoryModel.isSelected();
            // Only an unselected category checks the saved values, and only the list stored under
            // this group's id is searched. For example, with group 12 and category 40, a map {12:
            // [categoryId "40"]} selects the button. Null lists are skipped.
            if (!isSelected && messageListModel != null) {

                Map<Integer, List<CategoryValuesModel>> categoryValuesModelMap = messageListModel.categoryValuesMap;

                for (Integer id : categoryValuesModelMap.keySet()) {
                    List<CategoryValuesModel> categoryValuesModels = categoryValuesModelMap.get(id);
                    if (categoryValuesModels != null) {
                        if (categoryModelList.getId().intValue() == id.intValue()) {
                            for (int i = 0; i < categoryValuesModels.size(); i++) {
                                if (categoryModel.getId().toString().equals(categoryValuesModels.get(i).categoryId)) {
                                    isSelected = true;
                                }
                            }
                        }
                    }

                }
            }
            radioButton.setChecked(isSelected);

            // shown is only ever set to true here. A dependent category that was already shown
            // stays shown even when it is unselected.
            categoryModelList.getCategoryModel().get(count).setSelected(isSelected);
            if (isSelected) {
                categoryModelList.getCategoryModel().get(count).setShown(isSelected);
            }
            // The keyed tags give a click handler both the group and the item, and the plain tag
            // also holds the item.
            radioButton.setTag(R.id.group, categoryModelList);
            radioButton.setTag(R.id.item, categoryModel);
            radioButton.setTag(categoryModel);
            horizontalOrientationLayout.setTag(categoryModel);
            radioButton.setId(categoryModel.getId().intValue());
            horizontalOrientationLayout.addView(radioButton);

            if (!TextUtils.isEmpty(categoryModel.getInfo())) {
                // The tag is built as "name,info"; the click reads both from the model, as either
                // may hold a comma.
                horizontalOrientationLayout.addView(createInfoIcon(categoryModel.getName() + "," + categoryModel.getInfo(), categoryModel));
            }

            if (!TextUtils.isEmpty(categoryModel.getDocumentLink())) {
                horizontalOrientationLayout.addView(createDocumentIcon(categoryModel.getDocumentLink()));
            }

            customRadioGroup.addView(horizontalOrientationLayout);

            horizontalOrientationLayout.setId(categoryModel.getId().intValue());
            // Uses the same visibility rule as the numeric rows: independent categories are
            // visible, and dependent ones are visible only when shown.
            if (!categoryModel.isDependent()) {
                horizontalOrientationLayout.setVisibility(View.VISIBLE);
                visibilityCount++;
            } else if (!categoryModel.isShown()) {
                horizontalOrientationLayout.setVisibility(View.GONE);
            } else {
                horizontalOrientationLayout.setVisibility(View.VISIBLE);
                visibilityCount++;
            }
            count++;

        }
        // Attaching the listener now means that none of the setChecked calls above reached
        // checkedListener. It also turns protect mode off.
        setCheckedListenerState(true);


        // The header is added to the page before the group, so it appears above the buttons.
        View view = new CustomTextViewComponent(mContext).create(categoryModelList);
        LinearLayout containerLayout = new LinearLayout(mContext);
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerLayout.setLayoutParams(paramsLinearHorzlLayout);
        containerLayout.addView(view);
        if (!TextUtils.isEmpty(categoryModelList.getDocumentLink())) {
            containerLayout.addView(createDocumentIcon(categoryModelList.getDocumentLink()));
        }
        pageLayout.addView(containerLayout);
        // When no row is visible, the header and the model's visible flag are hidden, but the
        // group view is still added to the page.
        if (visibilityCount > 0) {
            view.setVisibility(View.VISIBLE);
            categoryModelList.setVisible(true);
        } else {
            view.setVisibility(View.GONE);
            categoryModelList.setVisible(false);
        }
        pageLayout.addView(customRadioGroup);

    }

    /**
     * A document icon, 20dp high and as wide as its image, whose tag holds the link opened on click.
     */
    private ImageView createDocumentIcon(String docLink) {
        LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) mContext.getResources().getDimension(R.dimen.twentydp));
        paramsImage.gravity = Gravity.CENTER_VERTICAL;


        ImageView imageButton = new ImageView(mContext);
        imageButton.setTag(docLink);
        imageButton.setLayoutParams(paramsImage);
        imageButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doc));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link is read back from the tag when the icon is clicked, so the current tag
                // decides which document opens.
                ApplicationUtils.openDoc(view.getContext(), view.getTag().toString(), "");
            }
        });
        return imageButton;
    }

    /**
     * infoText is only stored as the tag. The click reads the name and info from the model at
     * click time, so the dialog shows the model's current values. The icon has five-dp margins on
     * both sides.
     */
    private ImageView createInfoIcon(String infoText, final CategoryModel categoryModel) {
        int paddingLeftDp = (int) mContext.getResources().getDimension(R.dimen.fivedp);
        LinearLayout.LayoutParams paramsImageInfo = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) mContext.getResources().getDimension(R.dimen.twentydp));
        paramsImageInfo.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        paramsImageInfo.setMargins(paddingLeftDp, 0, paddingLeftDp, 0);
        ImageView imageButtonInfo = new ImageView(mContext);
        imageButtonInfo.setTag(infoText);
        imageButtonInfo.setLayoutParams(paramsImageInfo);
        imageButtonInfo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_info));
        imageButtonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the info is the message and the name the title
                AlertDialogUtils.getInstance().defaultOptionAlert(mContext, categoryModel.getInfo(), categoryModel.getName());
            }
        });

        return imageButtonInfo;
    }

    /**
     * Called by create and by the checked listener's callback, and needs create to have run first.
     * true attaches checkedListener and turns protect mode off, while false removes the listener
     * and turns protect mode on.
     */
    void setCheckedListenerState(boolean isEnable) {
        if (isEnable) {
            customRadioGroup.setOnCheckedChangeListener(checkedListener);
            customRadioGroup.setCheckProtectMode(false);
        } else {

            customRadioGroup.setOnCheckedChangeListener(null);
            customRadioGroup.setCheckProtectMode(true);
        }

    }


}

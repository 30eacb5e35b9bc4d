/*
 * Builds a block of numeric entry rows for a CategoryModelList, one row per category, each holding
 * an edit field followed by a label. Saved values from the map are written into matching fields
 * and into the category models before any edits are watched. Later edits reach the category model
 * and the pager listener through EditTextWatcherListener. Rows for dependent categories that are
 * not shown are hidden, and the group's label is hidden when no row is visible.
 */
package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.listeners.EditTextWatcherListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.CategoryValuesModel;
import com.melnofen.views.CustomEditText;

import java.util.List;
import java.util.Map;

public class CustomNumberCategoryComponent {

    private Context mContext;
    private CustomViewPagerListener mListener;

    public CustomNumberCategoryComponent(Context context, CustomViewPagerListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * Does nothing unless object is a CategoryModelList. The map may be null, which leaves every
     * field empty. The group label is added to pageLayout first and the rows block second, so the
     * label sits above the rows.
     */
    public void create(Object object, LinearLayout pageLayout, Map<Integer, List<CategoryValuesModel>> map) {

        if (object instanceof CategoryModelList) {

            CategoryModelList model = (CategoryModelList) object;
            LinearLayout customLayout = new LinearLayout(mContext, null);

            // The same params object is used for the outer block and for every row, so all of them
            // match the parent in both directions.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            customLayout.setLayoutParams(params);
            customLayout.setTag(model);
            customLayout.setOrientation(LinearLayout.VERTICAL);
            // Counts the rows left visible. Only this count decides whether the group label and
            // the model's visible flag are on.
            int visibilityCount = 0;
            for (int count = 0; count < model.getCategoryModel().size(); count++) {
                CategoryModel categoryModel = model.getCategoryModel().get(count);
                LinearLayout linearLayout = new LinearLayout(mContext, null);
                linearLayout.setWeightSum(2);
                linearLayout.setLayoutParams(params);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setTag(categoryModel);

                Resources resources = mContext.getResources();
                // getDimension returns pixels, and the int cast drops any fraction.
                int paddingDp = (int) resources.getDimension(R.dimen.onedp);
                int editMarginDp =(int) resources.getDimension(R.dimen.fivedp);
                int editPaddingDp=(int) resources.getDimension(R.dimen.onedp);

                // The edit field takes weight 1 of the row's weight sum of 2.
                LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
                editParams.gravity = Gravity.CENTER_VERTICAL;
                editParams.setMargins(editMarginDp,paddingDp,editMarginDp,paddingDp);

                CustomEditText editText = new CustomEditText(mContext, null);
                editText.setEnabled(true);
                editText.setClickable(true);
                editText.setFocusable(true);
                editText.setLayoutParams(editParams);
                // The bottom padding uses the five-dp margin value, so only the top padding is one
                // dp.
                editText.setPadding(editMarginDp, editPaddingDp, editMarginDp, editMarginDp);
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                // Limits accepted characters to digits, dot and comma, so either decimal separator
                // can be typed, while the phone input class keeps a numeric keyboard.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"));
                if (map != null) {
                    // Looks in every saved list for a value whose categoryId string equals this
                    // category's id. The break only leaves the inner list, so if lists under keys
                    // 1 and 2 both hold id "7", the list iterated later sets the final text.
                    for (Map.Entry<Integer, List<CategoryValuesModel>> entry : map.entrySet()) {
                        for (int i = 0; i < entry.getValue().size(); i++) {
                            if (entry.getValue().get(i).categoryId.equals(categoryModel.getId().toString())) {
                                editText.setText(entry.getValue().get(i).value);
                                // Keeps the model's input text equal to the prefilled field text.
                                categoryModel.setInputText(entry.getValue().get(i).value);
                                break;
                            }
                        }
                    }
                }
                // The watcher is added after setText, so the prefill itself does not reach the
                // listener.
                editText.addTextChangedListener(new EditTextWatcherListener(categoryModel, mListener));
                linearLayout.addView(editText);

                linearLayout.addView(new CustomTextViewComponent(mContext).create(categoryModel));
                // A category that is not dependent is always visible. A dependent one is visible
                // only while its model is marked shown.
                if (!categoryModel.isDependent()) {
                    linearLayout.setVisibility(View.VISIBLE);
                    visibilityCount++;
                } else if (!categoryModel.isShown()) {
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    visibilityCount++;
                }
                customLayout.addView(linearLayout);
            }
            View mainTextView=new CustomTextViewComponent(mContext).create(object);
            pageLayout.addView(mainTextView);
            // With an empty category list the count stays 0, so the label and the model's visible
            // flag both end up hidden.
            if (visibilityCount > 0) {
                mainTextView.setVisibility(View.VISIBLE);
                model.setVisible(true);
            } else {
                mainTextView.setVisibility(View.GONE);
                model.setVisible(false);
            }
            pageLayout.addView(customLayout);
        }
    }
}

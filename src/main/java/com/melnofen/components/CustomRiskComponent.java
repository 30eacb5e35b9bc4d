/*
 * Builds a risk-scoring form inside a given LinearLayout: a title, then for each category a label
 * and a row holding a P spinner, "*", a C spinner, "=" and a result box. Picks in either spinner
 * write P, Q and R (R = P × Q) back into the category model and report the model to the listener.
 * The row's views find each other through ids made from a per-row base, the category id and the
 * column index. createComponent must run first, because it sets the context and container that the
 * helper methods and the spinner listeners read.
 */
package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.melnofen.R;
import com.melnofen.adapters.RiskComponenttSpinnerAdapter;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.CategoryValuesModel;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CustomRiskComponent {

    /**
     * Container passed to createComponent; spinner listeners search it by id to reach the partner
     * spinner and the result box of the same row.
     */
    private LinearLayout mViewGroup;
    /**
     * Receives each updated category model after any spinner pick.
     */
    private CustomViewPagerListener mListener;
    private LinearLayout mMainLinearLayout;
    /**
     * Set by createComponent; customRiskComponentTextView and setViewBackground's callers depend
     * on it, so they cannot run before createComponent.
     */
    private Context mContext;
    private Object mModelClass;

    public CustomRiskComponent(CustomViewPagerListener listener) {
        mListener = listener;
    }

    /**
     * The title is added to viewGroup first and the category rows after it, so the title sits
     * above them. When modelClass is not a CategoryModelList, only the title is added, and the
     * returned layout stays empty and is not attached. categoryValuesModel may be null, in which
     * case spinners start at their defaults unless the category model already holds P or Q values.
     */
    public View createComponent(Context context, Object modelClass, LinearLayout viewGroup, LatestMessageContentModel categoryValuesModel) {
        mContext = context;
        mViewGroup = viewGroup;
        LinearLayout linearLayout = new LinearLayout(context, null);

        // The fivedp dimension serves both as the margin around spinners and result boxes and as
        // their horizontal padding; onedp gives the result box's vertical padding.
        int riskComponent_margin_value = (int) mContext.getResources().getDimension(R.dimen.fivedp);
        int riskComponent_padding_value = (int) mContext.getResources().getDimension(R.dimen.fivedp);
        int riskComponent_padding_value_vertical = (int) mContext.getResources().getDimension(R.dimen.onedp);

        LinearLayout.LayoutParams linearLayout_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout_params.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(linearLayout_params);
        // The tag lets later code read the model back from the returned layout.
        linearLayout.setTag(modelClass);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        CustomTextViewComponent riskTitle = new CustomTextViewComponent(mContext);
        View view = riskTitle.create(modelClass);

        viewGroup.addView(view);

        if (modelClass instanceof CategoryModelList) {
            // This is the id base for the current row. It doubles after each category (1000, 2000,
            // 4000, ...). Each view id is idBase + category id + column index. For example, idBase 1000
            // and category id 7 give the P spinner 1007, the C spinner 1009 and the R box 1011.
            int idBase = 1000;
            // Counts categories whose rows end up visible; it decides whether the title and the
            // list's visible flag are shown.
            int categoriesSize = 0;
            CategoryModelList categoryModelList = (CategoryModelList) modelClass;
            List<CategoryModel> categoryModel = categoryModelList.getCategoryModel();
            for (CategoryModel category : categoryModel) {

                CustomTextViewComponent textComponent = new CustomTextViewComponent(mContext);
                View catView = textComponent.create(category);

                List<Object> scaleValues = new ArrayList<>();

                // The list holds scale + 1 entries, "0" through the scale, so a scale of 5 yields
                // "0","1","2","3","4","5". Because the entries start at "0", the list index equals
                // the value.
                for (int i = 0; i < categoryModelList.getRiskData().getScale() + 1; i++) {
                    scaleValues.add(String.valueOf(i));
                }

                linearLayout.addView(catView);

                LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout_params.gravity = Gravity.CENTER;
                LinearLayout linearLayoutParent = new LinearLayout(mContext, null);
                linearLayoutParent.setLayoutParams(lparams);
                linearLayoutParent.setOrientation(LinearLayout.HORIZONTAL);

                // Builds the five columns of one row in order: 0 is the P label and spinner, 1 is
                // "*", 2 is the C label and spinner, 3 is "=", and 4 is the R label and result
                // box. Only columns 0, 2 and 4 receive ids.
                for (int i = 0; i < 5; i++) {

                    LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearLayout_params.gravity = Gravity.CENTER;
                    LinearLayout llChild = new LinearLayout(mContext, null);
                    llChild.setLayoutParams(llparams);
                    llChild.setOrientation(LinearLayout.VERTICAL);

                    if (i == 0) {
                        CustomTextView textView = (CustomTextView) customRiskComponentTextView("P", false);
                        llChild.addView(textView);

                        // In single-dimension mode the P label and "*" are made INVISIBLE rather
                        // than GONE, so they keep their space and the C and R columns stay aligned
                        // with rows that show them.
                        if (categoryModelList.getRiskData().getSingleDimension() == 1) {
                            textView.setVisibility(View.INVISIBLE);
                        }
                    } else if (i == 1) {
                        CustomTextView textView = (CustomTextView) customRiskComponentTextView("*", true);
                        llChild.addView(textView);
                        if (categoryModelList.getRiskData().getSingleDimension() == 1) {
                            textView.setVisibility(View.INVISIBLE);
                        }
                    } else if (i == 2) {
                        View textView = customRiskComponentTextView("C", false);
                        llChild.addView(textView);
                    } else if (i == 3) {
                        View textView = customRiskComponentTextView("=", true);
                        llChild.addView(textView);
                    } else if (i == 4) {
                        View textView = customRiskComponentTextView("R", false);
                        llChild.addView(textView);
                    }

                    if (i == 0 || i == 2) {

                        LinearLayout.LayoutParams drop_downParams = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.riskComponent_width), (int) mContext.getResources().getDimension(R.dimen.riskComponent_height));
                        drop_downParams.gravity = Gravity.CENTER;
                        drop_downParams.setMargins(riskComponent_margin_value, riskComponent_margin_value, riskComponent_margin_value, riskComponent_margin_value);

                        Spinner dropDownView = new Spinner(mContext, null);
                        dropDownView.setLayoutParams(drop_downParams);
                        dropDownView.setTag(category);
                        // The id's column offset, 0 or 2, lets the listener reach the partner
                        // spinner at ±2 and the result box at +4 or +2.
                        dropDownView.setId((int) (idBase + category.getId() + i));
                        RiskComponenttSpinnerAdapter catAdapter = new RiskComponenttSpinnerAdapter(mContext);
                        catAdapter.setList(scaleValues);
                        dropDownView.setAdapter(catAdapter);
                        dropDownView.setBackground(mContext.getResources().getDrawable(R.drawable.risk_component_drop_down_bg));

                        if (categoryValuesModel != null) {
                            Map<Integer, List<CategoryValuesModel>> categoryValuesMap = categoryValuesModel.categoryValuesMap;

                            // Every list in the map is searched, so if the same category id occurs
                            // more than once, the last matching entry wins.
                            for (Integer key : categoryValuesMap.keySet()) {
                                List<CategoryValuesModel> categoryValues = categoryValuesMap.get(key);
                                if (categoryValues != null) {
                                    for (int k = 0; k < categoryValues.size(); k++) {
                                        if (category.getId().toString().equals(categoryValues.get(k).categoryId)) {
                                            String allValues = categoryValues.get(k).value;
                                            // A stored value is two digit characters, first P and
                                            // then Q; for "34", P becomes 3, Q becomes 4 and R
                                            // becomes 12. Values of any other length leave the
                                            // model untouched. A non-digit character would make
                                            // parseInt throw.
                                            if (allValues.length() == 2) {
                                                char[] values = allValues.toCharArray();
                                                category.setRiskPValue(String.valueOf(values[0]));
                                                category.setRiskQValue(String.valueOf(values[1]));
                                                category.setRiskRValue(String.valueOf(Integer.parseInt(category.getRiskPValue()) * Integer.parseInt(category.getRiskQValue())));
                                                // chosen before, as a picked value is, so it counts for the priority
                                                category.setSelected(true);
                                            }
                                        }

                                    }
                                }

                            }

                        }


                        if (i == 0) {

                            if (categoryModelList.getRiskData().getSingleDimension() == 1) {
                                dropDownView.setVisibility(View.INVISIBLE);
                            }
                            // The selection is set before the listener is attached below. Index 0
                            // is the "0" entry; a hidden single-dimension P stays on "1", so R is C.
                            dropDownView.setSelection(categoryModelList.getRiskData().getSingleDimension() == 1 ? 1 : 0, false);
                            // getSelectedCategory maps the stored value to its list index; a value
                            // outside 0..scale falls back to index 0.
                            if (category.getRiskPValue() != null) {
                                dropDownView.setSelection(getSelectedCategory(scaleValues, Integer.parseInt(category.getRiskPValue())), true);
                            }

                        } else if (i == 2) {

                            // C starts on "0", so a new row shows R = 0 until both sides are
                            // picked.
                            dropDownView.setSelection(0, false);

                            if (category.getRiskQValue() != null) {
                                dropDownView.setSelection(getSelectedCategory(scaleValues, Integer.parseInt(category.getRiskQValue())), true);
                            }
                        }


                        dropDownView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int pos,
                                                       long id) {

                                // The tag set at creation carries the category, so one listener
                                // class serves every row.
                                CategoryModel model = (CategoryModel) adapterView.getTag();
                                // The entries are the numeric strings built from the scale, so
                                // parsing always yields the picked number.
                                int selectedValue = Integer.valueOf(adapterView.getSelectedItem().toString());
                                int curId = adapterView.getId();
                                int partnerValue = 0;

                                // The partner spinner sits two ids after (P) or before (C) this one
                                if (mViewGroup.findViewById(curId + 2) instanceof Spinner) {
                                    Spinner partnerSpinner = mViewGroup.findViewById(curId + 2);
                                    partnerValue = Integer.valueOf(partnerSpinner.getSelectedItem().toString());
                                    model.setRiskQValue(String.valueOf(partnerValue));
                                    model.setRiskPValue(String.valueOf(selectedValue));
                                } else if (mViewGroup.findViewById(curId - 2) instanceof Spinner) {
                                    Spinner partnerSpinner = mViewGroup.findViewById(curId - 2);
                                    partnerValue = Integer.valueOf(partnerSpinner.getSelectedItem().toString());
                                    model.setRiskQValue(String.valueOf(selectedValue));
                                    model.setRiskPValue(String.valueOf(partnerValue));
                                }

                                CustomTextView resultView = null;
                                // From C, the result box is at curId + 2; from P, curId + 2 is a
                                // spinner, so the box is found at curId + 4.
                                if (mViewGroup.findViewById(curId + 2) instanceof CustomTextView) {
                                    resultView = mViewGroup.findViewById(curId + 2);
                                } else if (mViewGroup.findViewById(curId + 4) instanceof CustomTextView) {
                                    resultView = mViewGroup.findViewById(curId + 4);
                                }

                                if (resultView != null) {
                                    // Example: with P on 3 and C on 4, a pick in either spinner
                                    // writes R = 12 to the model and the box. Scale values are
                                    // small, so the product fits easily in an int.
                                    int riskValue = selectedValue * partnerValue;

                                    model.setRiskRValue(String.valueOf(riskValue));

                                    resultView.setText(String.valueOf(riskValue));
                                    setViewBackground(resultView, riskValue);
                                    // Only a completed lookup of the result box marks the category
                                    // selected.
                                    model.setSelected(true);
                                }


                                // The listener is told on every pick, even when no result box was
                                // found and R was left unchanged.
                                mListener.onItemSelected(model, adapterView, -2);


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                        llChild.addView(dropDownView);

                    } else if (i == 4) {


                        // The result box is sized like the spinners so the row lines up, but it is
                        // centred vertically only.
                        LinearLayout.LayoutParams drop_downParams = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.riskComponent_width), (int) mContext.getResources().getDimension(R.dimen.riskComponent_height));
                        drop_downParams.gravity = Gravity.CENTER_VERTICAL;
                        drop_downParams.setMargins(riskComponent_margin_value, riskComponent_margin_value, riskComponent_margin_value, riskComponent_margin_value);

                        CustomTextView result_textview = new CustomTextView(mContext);
                        result_textview.setGravity(Gravity.CENTER);
                        result_textview.setTextColor(Color.BLACK);
                        result_textview.setId((int) (idBase + category.getId() + i));
                        result_textview.setLayoutParams(drop_downParams);
                        result_textview.setBackground(mContext.getResources().getDrawable(R.drawable.risk_component_background));
                        // A value restored from the message or already held by the model is shown
                        // at once; otherwise the box reads "0" and keeps its drawable's own
                        // colour.
                        if (category.getRiskRValue() != null) {
                            result_textview.setText(category.getRiskRValue());
                            setViewBackground(result_textview, Integer.valueOf(category.getRiskRValue()));
                        } else {
                            result_textview.setText("0");
                        }
                        result_textview.setPadding(riskComponent_padding_value, riskComponent_padding_value_vertical, riskComponent_padding_value, riskComponent_padding_value_vertical);

                        llChild.addView(result_textview);
                    }

                    linearLayoutParent.addView(llChild);
                }

                linearLayout.addView(linearLayoutParent);

                // Non-dependent categories are always shown and marked shown. Dependent ones
                // appear only if their model was already marked shown; otherwise their label and
                // row are GONE and take no space.
                boolean isDependent = category.isDependent();
                boolean isShown = category.isShown();

                if (!isDependent) {
                    category.setShown(true);
                    categoriesSize++;
                    linearLayoutParent.setVisibility(View.VISIBLE);
                    catView.setVisibility(View.VISIBLE);
                } else {

                    if (isShown) {
                        categoriesSize++;
                        linearLayoutParent.setVisibility(View.VISIBLE);
                        catView.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutParent.setVisibility(View.GONE);
                        catView.setVisibility(View.GONE);
                    }
                }

                // Doubling keeps each row's ids in a separate range: 1000, then 2000, then 4000.
                idBase += idBase;
            }

            // If no row is visible, the title is hidden and the list is flagged invisible, so an
            // all-dependent, all-hidden list shows nothing.
            if (categoriesSize > 0) {
                view.setVisibility(View.VISIBLE);
                categoryModelList.setVisible(true);
            } else {
                categoryModelList.setVisible(false);
                view.setVisibility(View.GONE);
            }


            viewGroup.addView(linearLayout);


        }
        return linearLayout;
    }

    /**
     * Creates the single-character labels and operators of a row, each with weight 1. The isMargin
     * labels, "*" and "=", get a top margin of eight times the base margin, so they sit lower than
     * the P, C and R labels. mContext must already be set.
     */
    private View customRiskComponentTextView(String title, boolean isMargin) {
        Resources resources = mContext.getResources();
        CustomTextView textView = new CustomTextView(mContext, null);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        lparams.gravity = Gravity.CENTER;
        int margin = (int) resources.getDimension(R.dimen.fivedp);

        if (isMargin) {
            lparams.setMargins(margin, margin * 8, margin, margin);
        } else {
            lparams.setMargins(margin, margin, margin, margin);
        }

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setLayoutParams(lparams);
        int paddingleft = (int) resources.getDimension(R.dimen.fivedp);
        int paddingrightleft = (int) resources.getDimension(R.dimen.onedp);

        textView.setPadding(paddingleft, paddingrightleft, paddingleft, paddingrightleft);
        textView.setText(title);
        textView.setTextColor(resources.getColor(R.color.black));
        return textView;
    }

    /**
     * Returns the index of the last entry whose number equals mValue, or 0 if none does. For the
     * list "0".."5", a value of 3 gives index 3. Every entry must parse as an integer.
     */
    public int getSelectedCategory(List<Object> list, int mValue) {
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (mValue == Integer.valueOf(list.get(i).toString()).intValue()) {
                position = i;
            }
        }
        return position;
    }

    private View getAllViews1(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount() && !(view instanceof View); i++) {
                View child = viewGroup.getChildAt(i);
                getAllViews1(child);

            }
        }
        return view;
    }

    /**
     * The box's background must be a LayerDrawable containing a GradientDrawable layer with id
     * risk_component_bg, as risk_component_background supplies; otherwise the casts throw. Only
     * that layer's fill is recoloured.
     */
    private void setViewBackground(CustomTextView resultView, int finalValue) {
        LayerDrawable layerDrawable = (LayerDrawable) resultView.getBackground();
        GradientDrawable background = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.risk_component_bg);
        background.setColor(Color.WHITE);

    }


}

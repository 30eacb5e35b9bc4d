/*
 * Renders a CategoryModelList as a label followed by a vertical stack of rows. Each row holds a
 * checkbox for one CategoryModel plus optional info and document icons. A checkbox starts checked
 * if its model is selected or if the latest message content lists its category id, and that
 * starting value is written back into the model. Toggling a box updates the model and reports it
 * to the CustomViewPagerListener. Rows of dependent models that are not shown start hidden, and
 * when no row is visible the label and the list's visible flag are hidden too.
 */
package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.CategoryValuesModel;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.utils.DevLog;
import com.melnofen.views.CustomCheckBox;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public class CustomCheckBoxGroup {

    private Context mContext;
    private CustomViewPagerListener mListener;

    public CustomCheckBoxGroup(Context context, CustomViewPagerListener listener) {
        mContext = context;
        mListener = listener;
    }

    @SuppressWarnings("ConstantConditions")
    public void create(CategoryModelList categoryModelList, LinearLayout parentView, LatestMessageContentModel latestMessageContentModel) {

        CustomCheckBox checkBox;
        LinearLayout.LayoutParams layoutParams, lytPrms;
        LinearLayout innerSubLayout;
        LinearLayout mainLayout;
        // Counts the rows left visible; at the end it decides whether the label and the list count
        // as visible.
        int count = 0;

        Resources resources = mContext.getResources();

        int leftMarginFivedp = (int) resources.getDimension(
                R.dimen.fivedp);

        int paddingLeftRight = (int) resources.getDimension(
                R.dimen.fivedp);
        int paddingTopBottom = (int) resources.getDimension(
                R.dimen.onedp);

        int topMarginOnedp = (int) resources.getDimension(
                R.dimen.onedp);


        layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // This one LayoutParams instance is shared by every checkbox. Weight 1 lets the checkbox
        // take the row's spare width, so the icons keep their own size.
        lytPrms = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lytPrms.gravity = Gravity.CENTER_VERTICAL;
        lytPrms.setMargins(leftMarginFivedp, topMarginOnedp, leftMarginFivedp, topMarginOnedp);

        mainLayout = new LinearLayout(mContext);
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.setTag(categoryModelList);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // This instance is likewise shared by every row built in the loop.
        LinearLayout.LayoutParams lytPrms2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lytPrms2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        lytPrms2.setMargins(leftMarginFivedp, topMarginOnedp, leftMarginFivedp, topMarginOnedp);
        lytPrms2.weight = 1;

        // Tracks the loop position so that get(i) below addresses the same slot as model.
        int i = 0;
        for (CategoryModel model : categoryModelList.getCategoryModel()) {

            innerSubLayout = new LinearLayout(mContext);
            innerSubLayout.setOrientation(LinearLayout.HORIZONTAL);
            innerSubLayout.setLayoutParams(lytPrms2);

            checkBox = new CustomCheckBox(mContext);
            checkBox.setLayoutParams(lytPrms);
            checkBox.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
            checkBox.setText(Html.fromHtml(model.getName()));
            checkBox.setTag(model);

            boolean isSelected = model.isSelected();

            // A model that is already selected skips the scan. Otherwise every list under every
            // key of the map is searched for a CategoryValuesModel whose categoryId equals the
            // model id; for example, a model with id 12 matches an entry with categoryId "12".
            // Without latest message content, only the model's own flag counts.
            if (!isSelected && latestMessageContentModel != null) {

                Map<Integer, List<CategoryValuesModel>> map = latestMessageContentModel.categoryValuesMap;

                for (Integer key : map.keySet()) {

                    List<CategoryValuesModel> listItem = map.get(key);
                    if (listItem != null) {
                        for (int j = 0; j < listItem.size(); j++) {
                            // The comparison is by string, so the id's toString form must match
                            // categoryId exactly.
                            if (model.getId().toString().equals(listItem.get(j).categoryId))
                                isSelected = true;
                        }
                    }
                }
            }

            // The listener is attached only after this call, so setting the starting state does
            // not call onItemSelected.
            checkBox.setChecked(isSelected);

            // Writes the derived state back, so a category matched only through the message
            // content is also marked selected in the model.
            categoryModelList.getCategoryModel().get(i).setSelected(isSelected);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    DevLog.echo("======", "onCheckedChanged() is invoked for isChecked " + isChecked);
                    // The tag set above is the row's CategoryModel, so this cast holds for boxes
                    // created here.
                    CategoryModel tag = (CategoryModel) compoundButton.getTag();
                    tag.setSelected(isChecked);
                    mListener.onItemSelected(tag, compoundButton, -2);
                }
            });

            innerSubLayout.addView(checkBox);

            if (!TextUtils.isEmpty(model.getInfo()))
                innerSubLayout.addView(createInfoIcon(model.getName() + "," + model.getInfo(), model));

            if (!TextUtils.isEmpty(model.getDocumentLink())) {
                innerSubLayout.addView(createDocumentIcon(model.getDocumentLink()));
            }

            mainLayout.addView(innerSubLayout);
            // Non-dependent rows are always visible. Dependent rows show only when the model
            // reports itself shown, and only visible rows add to the count.
            if (!model.isDependent()) {
                innerSubLayout.setVisibility(View.VISIBLE);
                count++;
            } else {
                if (!model.isShown()) {
                    innerSubLayout.setVisibility(View.GONE);
                } else {
                    innerSubLayout.setVisibility(View.VISIBLE);
                    count++;
                }
            }
            i++;
        }
        // The label is created after the loop but added before mainLayout, so it appears above the
        // rows while its visibility still depends on the count gathered in the loop.
        View labelText = new CustomTextViewComponent(mContext).create(categoryModelList);
        parentView.addView(labelText);
        if (count > 0) {
            labelText.setVisibility(View.VISIBLE);
            categoryModelList.setVisible(true);
        } else {
            labelText.setVisibility(View.GONE);
            categoryModelList.setVisible(false);
        }
        parentView.addView(mainLayout);
    }

    /**
     * Makes a document icon 20dp high whose tag holds the link; a click decodes the link and opens
     * it.
     */
    private ImageView createDocumentIcon(String docLink) {
        int height = (int) mContext.getResources().getDimension(R.dimen.twentydp);

        LinearLayout.LayoutParams lytPrms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                height);

        lytPrms.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        final ImageView imgView = new ImageView(mContext);
        imgView.setTag(docLink);
        imgView.setLayoutParams(lytPrms);
        imgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_doc));
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String docLinkUrl = view.getTag().toString();
                //handle encoding present in url if any
                try {
                    // URL-decodes the link as UTF-8, so "my%20file.pdf" becomes "my file.pdf" and
                    // a plus sign becomes a space. If decoding throws, the raw link from the tag
                    // is used.
                    docLinkUrl = URLDecoder.decode(docLinkUrl, "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ApplicationUtils.openDoc(mContext, docLinkUrl, "");
            }
        });
        return imgView;
    }

    @SuppressWarnings("deprecation")
    private ImageView createInfoIcon(String textInfo, final CategoryModel model) {
        int marginFivedp = (int) mContext.getResources().getDimension(R.dimen.fivedp);
        int height = (int) mContext.getResources().getDimension(R.dimen.twentydp);

        LinearLayout.LayoutParams lytPrms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                height);
        lytPrms.setMargins(marginFivedp, 0, marginFivedp, 0);

        lytPrms.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        final ImageView imgView = new ImageView(mContext);
        imgView.setTag(textInfo);
        imgView.setLayoutParams(lytPrms);
        imgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_info));
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // read from the model, as the name, like the info text, may hold a comma
                AlertDialogUtils.getInstance().defaultOptionAlert(mContext, model.getInfo(), model.getName());
            }
        });
        return imgView;
    }
}

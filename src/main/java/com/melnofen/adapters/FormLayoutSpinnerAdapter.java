/*
 * Renders a mixed list for a form spinner. The list may hold categories, group headers
 * (CategoryModelList), users and plain strings, and each row is chosen by the item's runtime type.
 * getView draws the closed spinner and getDropDownView draws the open list; both build a fresh
 * LinearLayout wrapper on every call. Group headers are disabled so they cannot be picked. Strings
 * naming a low, medium or high level, in either of two spellings, are coloured green, yellow or
 * red. In the drop-down, categories placed after a header get extra indent, and a category with
 * info text gets an icon that opens a dialog.
 */
package com.melnofen.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.UserModel;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.DevLog;
import com.melnofen.views.CustomSpinnerAdapter;
import com.melnofen.views.CustomTextView;

import java.util.List;

import org.apache.http.util.TextUtils;

public class FormLayoutSpinnerAdapter extends CustomSpinnerAdapter<Object> {

    /**
     * Tag passed to DevLog.echo for the trace lines in both view methods.
     */
    private String TAG = "#mainFormLayoutSpinnerAda";
    /**
     * Any item that is not one of the three model types is cast to String, so other types throw
     * ClassCastException when drawn.
     */
    private List<Object> mItemsList;
    private Context mContext;
    /**
     * True while the category row being drawn follows a group header in the list; such rows get
     * the wider twenty-dp left padding.
     */
    boolean mIsSubGroupPresent=false;

    public FormLayoutSpinnerAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setList(List<Object> list) {
        mItemsList = list;
    }

    @Override
    public List<Object> getList() {
        return mItemsList;
    }

    @Override
    public int getCount() {
        return mItemsList != null ? mItemsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItemsList.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        Object obj = getItem(position);
        // Group headers only label the categories under them, so the spinner refuses to select
        // them.
        if (obj instanceof CategoryModelList) return false;
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DevLog.echo(TAG, "getView() is invoked..." + position);

        // convertView is ignored; every call allocates a new wrapper and text view.
        LinearLayout list = new LinearLayout(mContext, null);
        LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llparam.gravity = Gravity.CENTER;
        list.setLayoutParams(llparam);
        list.setOrientation(LinearLayout.VERTICAL);
        final Resources resource = mContext.getResources();

        LinearLayout.LayoutParams spinViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spinViewParams.gravity = Gravity.CENTER_VERTICAL;
        int marginValue = (int) resource.getDimension(R.dimen.tendp);
        int margintwoValue = (int) resource.getDimension(R.dimen.twodp);
        // Left, top and bottom margins are the twodp dimension and the right one is twice tendp.
        // If tendp resolves to 30 px, the right margin is 60 px, which keeps text clear of the
        // spinner's edge.
        spinViewParams.setMargins(margintwoValue, margintwoValue, marginValue*2, margintwoValue);

        int paddingValue = (int) resource.getDimension(R.dimen.tendp);
        // Categories in the closed spinner use the tiny onedp left padding, so they sit almost
        // flush, unlike headers, users and strings.
        int categoryPaddingLeft = (int) resource.getDimension(R.dimen.onedp);

        CustomTextView mTextView=null;
        if(mItemsList.get(position) instanceof CategoryModel){
            mTextView = new CustomTextView(mContext, null);
            mTextView.setLayoutParams(spinViewParams);

            CategoryModel catModel;
            catModel = (CategoryModel) mItemsList.get(position);
            // A null category name shows as empty text rather than being passed to Html.fromHtml.
            mTextView.setText(catModel.getName() != null ? Html.fromHtml(catModel.getName()) : "");
            mTextView.setBackgroundColor(Color.WHITE);
            mTextView.setTextColor(resource.getColor(R.color.black));

            mTextView.setPadding(categoryPaddingLeft,paddingValue, paddingValue, paddingValue);

            // Checking CategoryModel is dependent or not
            if (catModel.isDependent()) {
                // A dependent category is only visible while isShown is true; GONE takes no space,
                // so the wrapper collapses.
                if (catModel.isShown()) {
                    mTextView.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setVisibility(View.GONE);
                }
            } else {
                mTextView.setVisibility(View.VISIBLE);
            }

                list.addView(mTextView);

        }
        else if(mItemsList.get(position) instanceof CategoryModelList){
            mTextView = new CustomTextView(mContext, null);
            mTextView.setLayoutParams(spinViewParams);
            CategoryModelList categoryModelList = (CategoryModelList) mItemsList.get(position);
            // Unlike categories and users, a header's name goes to Html.fromHtml unchecked, so it
            // must not be null.
            mTextView.setText(Html.fromHtml(categoryModelList.getName()));
            mTextView.setBackgroundColor(Color.WHITE);
            mTextView.setTextColor(resource.getColor(R.color.black));
            mTextView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
            // Bold type is what marks the header apart from its categories.
            mTextView.setTypeface(null,Typeface.BOLD);
            list.addView(mTextView);
        }
        else if(mItemsList.get(position) instanceof UserModel){
            mTextView = new CustomTextView(mContext, null);
            mTextView.setLayoutParams(spinViewParams);
            UserModel userModel = (UserModel) mItemsList.get(position);
            mTextView.setText(userModel.getUserName() != null ? Html.fromHtml(userModel.getUserName()) : "");
            mTextView.setBackgroundColor(Color.WHITE);
            mTextView.setTextColor(resource.getColor(R.color.black));
            // Users get twice the normal left padding in both views.
            mTextView.setPadding(paddingValue*2, paddingValue, paddingValue, paddingValue);
            mTextView.setVisibility(View.VISIBLE);
            list.addView(mTextView);
        }
        else{
            String str=(String)mItemsList.get(position);
            mTextView = new CustomTextView(mContext, null);
            mTextView.setLayoutParams(spinViewParams);

            mTextView.setText(Html.fromHtml(str));
            // Matching ignores case, so "low" and "LOW" both turn green; any other string keeps a
            // white background here.
            if (str.equalsIgnoreCase("Lav") || str.equalsIgnoreCase("Low")) {
                mTextView.setBackgroundColor(Color.GREEN);
            } else if (str.equalsIgnoreCase("Middels") || str.equalsIgnoreCase("Medium")) {
                mTextView.setBackgroundColor(Color.YELLOW);
            } else if (str.equalsIgnoreCase("Høy") || str.equalsIgnoreCase("High")) {
                mTextView.setBackgroundColor(Color.RED);
            } else {
                mTextView.setBackgroundColor(Color.WHITE);
            }
            mTextView.setTextColor(resource.getColor(R.color.black));
            mTextView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);

            list.addView(mTextView);
        }
        return list;
    }
    private void subGroupComponent(List<CategoryModel> catModel,LinearLayout linearlayout) {
        final Resources resource = mContext.getResources();
        for(CategoryModel catModels:catModel) {
            CustomTextView mTextView = new CustomTextView(mContext, null);
            LinearLayout.LayoutParams spinViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            spinViewParams.gravity = Gravity.CENTER_VERTICAL;
            int marginValue = (int) resource.getDimension(R.dimen.tendp);
            spinViewParams.setMargins(marginValue,0, 0, 0);
            mTextView.setLayoutParams(spinViewParams);

            int paddingValue = (int) resource.getDimension(R.dimen.tendp);
            mTextView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);

            mTextView.setText(Html.fromHtml(catModels.getName()));
            mTextView.setBackgroundColor(Color.WHITE);
            mTextView.setTextColor(resource.getColor(R.color.black));
            linearlayout.addView(mTextView);
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DevLog.echo(TAG, "getDropDownView() is invoked...");

            // Rows handed to the drop-down's list view take AbsListView params rather than
            // LinearLayout ones.
            AbsListView.LayoutParams dropViewParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout list = new LinearLayout(mContext, null);
            list.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            list.setOrientation(LinearLayout.VERTICAL);
        final Resources resource = mContext.getResources();

        int paddingValue = (int) resource.getDimension(R.dimen.tendp);
        int paddingValueSub = (int) resource.getDimension(R.dimen.twentydp);

        // Horizontal row that holds a category's text and its info icon side by side; only
        // category items are added through it.
        LinearLayout listSub = new LinearLayout(mContext);

        CustomTextView mTextView=null;
        if(mItemsList.get(position) instanceof CategoryModel){
            DevLog.echo(TAG,"item is CategoryModel");
            listSub.setOrientation(LinearLayout.HORIZONTAL);
            listSub.setLayoutParams(dropViewParams);

            mTextView = new CustomTextView(mContext, null);
            CategoryModel catModel = (CategoryModel) mItemsList.get(position);
            mTextView.setText(catModel.getName() != null ? Html.fromHtml(catModel.getName()) : "");
            mTextView.setTextColor(resource.getColor(R.color.black));
            // Categories after a header are indented further so they read as members of that
            // group.
            mIsSubGroupPresent=false;
            // The scan stops at the first header before this position. For [header, catA, catB],
            // catB at position 2 finds the header at index 0 and gets twentydp padding; for [catA,
            // header], catA at position 0 scans nothing and gets tendp.
            for (int i = 0; i < position && !mIsSubGroupPresent; i++) {
                mIsSubGroupPresent = mItemsList.get(i) instanceof CategoryModelList;
            }
            if(mIsSubGroupPresent){
                mTextView.setPadding(paddingValueSub, paddingValue, paddingValue, paddingValue);
            }else{
                mTextView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
            }

            // Checking CategoryModel is dependent or not
            if (catModel.isDependent()) {
                if (catModel.isShown()) {
                    mTextView.setVisibility(View.VISIBLE);
                } else {
                    mTextView.setVisibility(View.GONE);
                }
            } else {
                mTextView.setVisibility(View.VISIBLE);
            }

            // A category with an empty name adds nothing to its row, and the icon is skipped too,
            // leaving an empty wrapper.
            if (!TextUtils.isEmpty(mTextView.getText())) {
                listSub.addView(mTextView);
            }

            // Adding the info icon
                if (!TextUtils.isEmpty(catModel.getInfo())) {
                    // The icon is added only beside a non-empty name, so info on an unnamed
                    // category is never shown.
                    if(!TextUtils.isEmpty(mTextView.getText())) {
                        // The icon's tag joins the name and the info with a comma.
                        listSub.addView(createInfoIcon(catModel.getName() + "," + catModel.getInfo(), catModel));
                    }
                }

        }
        else if (mItemsList.get(position) instanceof CategoryModelList) {
            DevLog.echo(TAG,"item is CategoryModelList");
            CategoryModelList catModel = (CategoryModelList) mItemsList.get(position);
            mTextView = new CustomTextView(mContext, null);
            mTextView.setLayoutParams(dropViewParams);
            mTextView.setText(Html.fromHtml(catModel.getName()));
            // Headers use the grey background in the drop-down, where the closed view uses white.
            mTextView.setBackgroundColor(resource.getColor(R.color.edit_text_grey_background));
            mTextView.setTextColor(resource.getColor(R.color.black));
            mTextView.setTypeface(null, Typeface.BOLD);
            mTextView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        }
        else if(mItemsList.get(position) instanceof UserModel){
            DevLog.echo(TAG,"item is UserModel");
            mTextView = new CustomTextView(mContext, null);
            mTextView.setLayoutParams(dropViewParams);
            UserModel userModel = (UserModel) mItemsList.get(position);
            mTextView.setText(userModel.getUserName() != null ? Html.fromHtml(userModel.getUserName()) : "");
            mTextView.setBackgroundColor(resource.getColor(R.color.edit_text_grey_background));
            mTextView.setTextColor(resource.getColor(R.color.black));
            mTextView.setPadding(paddingValue*2, paddingValue, paddingValue, paddingValue);
            mTextView.setVisibility(View.VISIBLE);
        }
        else{
            DevLog.echo(TAG,"item is just a String");
            String str=(String)mItemsList.get(position);
            mTextView = new CustomTextView(mContext, null);
            mTextView.setLayoutParams(dropViewParams);
            mTextView.setText(Html.fromHtml(str));
            if (str.equalsIgnoreCase("Lav") || str.equalsIgnoreCase("Low")) {
                mTextView.setBackgroundColor(Color.GREEN);
            } else if (str.equalsIgnoreCase("Middels") || str.equalsIgnoreCase("Medium")) {
                mTextView.setBackgroundColor(Color.YELLOW);
            } else if (str.equalsIgnoreCase("Høy") || str.equalsIgnoreCase("High")) {
                mTextView.setBackgroundColor(Color.RED);
            } else {
                // Strings that are not a level name get the grey background here instead of white.
                mTextView.setBackgroundColor(resource.getColor(R.color.edit_text_grey_background));
            }

            mTextView.setTextColor(resource.getColor(R.color.black));
            mTextView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        }
        // Every branch above assigns mTextView, so it is non-null whenever it is added here.
        if(mItemsList.get(position) instanceof CategoryModel){
            list.addView(listSub);
        }else {
            list.addView(mTextView);
        }

        return list;
    }

    /**
     * Builds an info icon twenty dp high and as wide as its image, with five-dp side margins. Its
     * visibility follows the same dependent/shown rule as the category text.
     */
    private ImageView createInfoIcon(String infoData, CategoryModel catModel) {
        int marginValue = (int) mContext.getResources().getDimension(R.dimen.fivedp);
        LinearLayout.LayoutParams spinLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) mContext.getResources().getDimension(R.dimen.twentydp));
        spinLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        spinLayoutParams.setMargins(marginValue, 0, marginValue, 0);
        ImageView imageView = new ImageView(mContext);
        // Tag holds "name,info", by which the page finds the icon
        imageView.setTag(infoData);

        imageView.setLayoutParams(spinLayoutParams);
        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_info));

        // Checking CategoryModel is dependent or not
        if (catModel.isDependent()) {
            if (catModel.isShown()) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        // The listener keeps the model reference and reads name and info only when tapped, so the
        // dialog shows the values current at that moment.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info is the message and the name the title, read from the model, as either may
                // hold a comma.
                AlertDialogUtils.getInstance().defaultOptionAlert(mContext, catModel.getInfo(), catModel.getName());
            }
        });
        return imageView;
    }

    @Override
    public int getViewTypeCount() { return 1; }
}

/*
 * Builds a scrollable list of forms grouped under checkable section headers, creating every view
 * in code, and appends it to the LinearLayout given at construction. setList stores the list and
 * builds the views. notifyDataSetChanged then walks those views and only re-applies visibility and
 * header check state from the models, so it must follow a setList. A form is added only under a
 * header that was shown and only when it has no roles or one of its roles is granted by the local
 * database or by the department's user type roles. Checkbox changes and button taps are reported
 * to the FormListListener, with the model's index in the full list.
 */
package com.melnofen.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.melnofen.R;
import com.melnofen.constants.Constants;
import com.melnofen.database.Database;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.FormListModel;
import com.melnofen.models.FormRole;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.OrganizationUserRoleModel;
import com.melnofen.models.userrolemodels.UserTypeRole;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.DisplayUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.utils.ValidationsUtils;
import com.melnofen.views.CustomCheckBox;
import com.melnofen.views.CustomTextView;

import java.util.List;

public class FormListAdapter {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private String TAG = "#mainFormsListAda";
    /**
     * The list last passed to setList. Its indexes are the positions sent to the listener. The
     * same list object becomes the ScrollView's tag, so updateRows can read it back.
     */
    private List<FormListModel> mFormListModelList;
    private FormListListener mFormListListener;
    private DisplayUtils mDisplayUtils;
    private Context mContext;
    /**
     * Read from Constants once, in the constructor. createView dereferences its login model for
     * every role query, so it must be set before setList.
     */
    private LoginResponseModel loginResponseModel;
    private LayoutInflater mInflater;
    private OrganizationUserRoleModel organizationUserRoleModel;
    /**
     * Container owned by the caller. Each createView appends one ScrollView to it, and updateRows
     * scans its direct children for those ScrollViews.
     */
    private LinearLayout mMainLinearLayout;
    /**
     * Must be non-null: both the header filter and the last form check call getUserTypeRoleList on
     * it.
     */
    private DepartmentUserRoleModel mDepartmentUserRoleModel;


    public FormListAdapter(Context context, FormListListener listener,LinearLayout linearLayout,DepartmentUserRoleModel departmentUserRoleModel) {
        this.mInflater = LayoutInflater.from(context);
        this.mFormListListener = listener;
        this.mDisplayUtils = DisplayUtils.getInstance();
        mContext = context;
        this.mMainLinearLayout = linearLayout;
        this.mDepartmentUserRoleModel = departmentUserRoleModel;
        loginResponseModel = Constants.loginResponseModel;

    }

    /**
     * Each call appends another ScrollView. Views from earlier calls stay in the container and are
     * still updated by notifyDataSetChanged, because updateRows visits every tagged ScrollView.
     */
    public void setList(List<FormListModel> formListModelList) {
        this.mFormListModelList = formListModelList;
        createView();
    }

    public List<FormListModel> getList() {
        return mFormListModelList;
    }



    /**
     * Does not rebuild or re-filter. Changes to roles, texts or list membership only appear after
     * another setList.
     */
    public void notifyDataSetChanged() {
        updateView();
    }

    private void updateView() {
        updateRows(mMainLinearLayout);
    }

    /**
     * Looks only at direct children, so the ScrollView must sit directly in mMainLinearLayout, as
     * createView places it. findViewWithTag returns the first depth-first match. For a form, that
     * is the row LinearLayout tagged in createView, which is checked before its inner button and
     * checkbox that carry the same tag. For a header, it is the CustomCheckBox, because the
     * header's outer layout has no tag.
     */
    private void updateRows(View v) {
        if (v instanceof ViewGroup) {
            ScrollView scrollViews ;
            ViewGroup viewGroup = (ViewGroup) v;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {

                if (viewGroup.getChildAt(i) instanceof ScrollView){
                    scrollViews = (ScrollView) viewGroup.getChildAt(i);
                    if (scrollViews.getTag() != null) {
                        // Models are matched with equals. Forms dropped by role filtering find no
                        // view, and the null checks skip them.
                        List<FormListModel> formListModels = (List<FormListModel>) scrollViews.getTag();
                        for (int j = 0; j < formListModels.size(); j++) {
                            FormListModel formListModel = formListModels.get(j);
                            View customCheckBox = scrollViews.findViewWithTag(formListModel);
                            // Descriptions are tagged with the form id, so forms sharing an id all
                            // resolve to the first such description view.
                            View customtextview = scrollViews.findViewWithTag(formListModel.getFormId());

                            if (!formListModel.isSectionHeader()) {
                                if (formListModel.isVisible()) {
                                    if (customCheckBox != null) {

                                        customCheckBox.setVisibility(View.VISIBLE);
                                    }
                                    if (customtextview != null) {
                                        if (formListModel.isDescriptionOn())
                                            customtextview.setVisibility(View.VISIBLE);
                                        else
                                            customtextview.setVisibility(View.GONE);
                                    }

                                } else {
                                    if (customCheckBox != null) {

                                        customCheckBox.setVisibility(View.GONE);
                                    }
                                    if (customtextview != null) {

                                        customtextview.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // When this changes the check state, CompoundButton calls the
                                // header's CustomOnCheckedChangedListener, so onFormTypeSelected
                                // fires again with the new value.
                                if (formListModel.isSectionHeader()) {
                                    if (customCheckBox != null) {

                                        ((CustomCheckBox) customCheckBox).setChecked(formListModel.isVisible());
                                    }

                                }
                            }
                        }
                    }
                }



            }
        }
    }

    /**
     * Builds the tree in list order: a ScrollView with bottom padding of three times tendp holds
     * one vertical LinearLayout that receives headers and forms as they pass filtering.
     * isSectionPresent carries the last header's outcome forward. Forms before the first header,
     * or under a header that was not added, are skipped.
     */
    private void createView() {
        int tendp = (int) mContext.getResources().getDimension(R.dimen.tendp);

        ScrollView scrollViewParent;
        scrollViewParent = new ScrollView(mContext, null);
        scrollViewParent.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollViewParent.setPadding(0,0,0,tendp*3);


        final LinearLayout linearLayout = new LinearLayout(mContext,
                null);
        LinearLayout.LayoutParams mainSubLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mainSubLayoutParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL;
        linearLayout.setLayoutParams(mainSubLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        boolean isSectionPresent = false;


        for (int i = 0; i < mFormListModelList.size(); i++) {
            FormListModel formListModel = mFormListModelList.get(i);

            if (formListModel.isSectionHeader()) {
                // A section whose name contains "ris" (any case) and that has roles is shown only
                // when the department's user type roles include one of them; the header is added
                // once, for the first matching role.
                if(formListModel.getSectionName().toLowerCase().contains("ris") && formListModel.getFormRoleList()!= null && formListModel.getFormRoleList().size() > 0 ){
                    // Reset so that an earlier shown header cannot let this section's forms
                    // through when no role matches.
                    isSectionPresent = false;
                    roles:
                    for (FormRole formrole: formListModel.getFormRoleList()) {
                        int role = formrole.getRoleId();
                        for (UserTypeRole userTypeRole: mDepartmentUserRoleModel.getUserTypeRoleList()) {
                            if (userTypeRole.getRoleId() == role) {
                                createHeaderView(linearLayout, formListModel, i);
                                isSectionPresent = true;
                                break roles;
                            }

                        }
                    }

                }
                else {
                    createHeaderView(linearLayout, formListModel, i);
                    isSectionPresent = true;
                }


            } else if (!formListModel.isSectionHeader() && isSectionPresent) {
                // the form is shown when it has no roles or any of its roles is granted
                int role;
                boolean isHide = true;
                // The form's role list must be non-null. For each role, four checks run in order:
                // the user's role count in the organization, the department's form role, the
                // user's type role in that department, and finally the in-memory department user
                // type roles. The first hit shows the form. Example: roles [3, 7] where only role
                // 7 has a user role row. Role 3 fails all four checks, and role 7 stops at the
                // first query.
                if(formListModel.getFormRoleList().size()>0){
                    for (FormRole formrole: formListModel.getFormRoleList()) {
                        role = formrole.getRoleId();

                        int userRoleCount = Database.getInstance(mContext).fetchUserRoleCount(loginResponseModel.getLoginModel().getUserId().toString(),loginResponseModel.getLoginModel().getOrganization(),String.valueOf(role));
                        if(userRoleCount > 0)
                        {           isHide = false;
                            break;
                        }

                        // Read again for every role. If the stored object is missing or of another
                        // type, the exception is printed and departmentId stays null. That null is
                        // then passed to both department queries.
                        String departmentId = null;
                        try {
                             departmentId =  ((DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(mContext).getObject("selectedDepartmentnavigator", null)).getDepartmentId();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        int count = Database.getInstance(mContext).fetchDepartmentFormRole(String.valueOf(role),loginResponseModel.getLoginModel().getOrganization(),departmentId);
                        if(count > 0)
                        {
                            isHide = false;
                            break;
                        }
                         count = Database.getInstance(mContext).fetchUserTypeRole(String.valueOf(role), String.valueOf(loginResponseModel.getLoginModel().getUserId()), loginResponseModel.getLoginModel().getOrganization(),departmentId);
                        if(count > 0)
                        {

                            isHide = false;
                            break;
                        }
                        // A break here leaves only this loop; the check after it ends the role
                        // loop as well.
                        for (UserTypeRole usertypeRole : mDepartmentUserRoleModel.getUserTypeRoleList()) {
                            if (role == usertypeRole.getRoleId()) {
                                isHide = false;
                                break;
                            }
                        }
                        if (!isHide) {
                            break;
                        }


                    }

                }
                else {
                    isHide = false;
                }
                // A hidden form adds no views, so updateRows finds nothing for it later.
                if(isHide){
                    continue;
                }


                // The row is tagged with the model so updateRows can find it. Its description view
                // is added directly after it and is tagged with the form id instead.
                LinearLayout itemLinearLayout =  createItemView(formListModel,i);
                itemLinearLayout.setTag(formListModel);
                linearLayout.addView(itemLinearLayout);
                View textViewFormInfo = createFormDescriptionView(formListModel);
                linearLayout.addView(textViewFormInfo);
                if(formListModel.isVisible())
                {
                    itemLinearLayout.setVisibility(View.VISIBLE);
                    if(formListModel.isDescriptionOn())
                        textViewFormInfo.setVisibility(View.VISIBLE);
                    else
                        textViewFormInfo.setVisibility(View.GONE);
                }
                else
                {
                    itemLinearLayout.setVisibility(View.GONE);
                    textViewFormInfo.setVisibility(View.GONE);
                }


            }

        }
        scrollViewParent.addView(linearLayout);
        scrollViewParent.setTag(mFormListModelList);
        mMainLinearLayout.addView(scrollViewParent);
    }

    /**
     * Adds a vertical layout with the item background holding a bold CustomCheckBox labelled with
     * the section name, or left blank when the name is null. The listener is attached before
     * setChecked(true), and a new checkbox starts unchecked. Building a header therefore already
     * calls onFormTypeSelected(true, position), where position is the header's index in the full
     * list.
     */
    private void createHeaderView(LinearLayout linearLayout, FormListModel formListModel, int position) {

        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        Resources resources = mContext.getResources();

        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        int margin = (int) resources.getDimension(R.dimen.fivedp);
        labelLayoutParams.setMargins(margin, margin, margin, margin);
        int textViewpadding = (int)resources.getDimension(R.dimen.fivedp);

        LinearLayout fieldOuterLayout = new LinearLayout(mContext);

        fieldOuterLayout.setLayoutParams(mainLayoutParams);
        fieldOuterLayout.setBackground(mContext.getResources().getDrawable(R.drawable.formlist_item_back));

        fieldOuterLayout.setOrientation(LinearLayout.VERTICAL);

        CustomCheckBox customCheckBox = new CustomCheckBox(mContext);
        customCheckBox.setLayoutParams(labelLayoutParams);
        customCheckBox.setPadding(textViewpadding, textViewpadding, textViewpadding, textViewpadding);
        String sectionName = "";
        if (formListModel.getSectionName() != null) {
            sectionName = formListModel.getSectionName();
        }
        customCheckBox.setText(sectionName);
        customCheckBox.setTag(formListModel);
        customCheckBox.setTypeface(Typeface.DEFAULT_BOLD);
        customCheckBox.setOnCheckedChangeListener(new CustomOnCheckedChangedListener(formListModel,position));
        customCheckBox.setChecked(true);
        customCheckBox.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.selector_forms_title));
        fieldOuterLayout.addView(customCheckBox);
        linearLayout.addView(fieldOuterLayout);
    }


    /**
     * Builds a horizontal row: the form button from customTextViewComponent takes the weight, then
     * a wrap-content checkbox that toggles the description. The checkbox is checked from
     * isDescriptionOn before its listener is attached, so building the row fires no callback. When
     * the form info is empty or null, the checkbox is INVISIBLE rather than GONE, so it still
     * takes its space.
     */
    private LinearLayout createItemView(FormListModel formListModel,int position) {

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        Resources resources = mContext.getResources();

        LinearLayout linearLayout = new LinearLayout(
                mContext);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setWeightSum(1f);
        customTextViewComponent(formListModel, linearLayout);

        LinearLayout.LayoutParams checkboxparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        checkboxparams.gravity = Gravity.CENTER_VERTICAL;
        int margin = (int) resources.getDimension(R.dimen.fivedp);
        checkboxparams.setMargins(margin, margin, margin, margin);
        int textViewpadding = (int)resources.getDimension(R.dimen.fivedp);

        CustomCheckBox customCheckBox = new CustomCheckBox(mContext);
        customCheckBox.setLayoutParams(checkboxparams);
        customCheckBox.setPadding(textViewpadding, textViewpadding, textViewpadding, textViewpadding);

        customCheckBox.setTag(formListModel);
        customCheckBox.setChecked(formListModel.isDescriptionOn());
        customCheckBox.setButtonDrawable(mContext.getResources().getDrawable(R.drawable.selector_forms_list));
        customCheckBox.setOnCheckedChangeListener(new CustomOnCheckedChangedListener(formListModel,position));
        linearLayout.addView(customCheckBox);



        // This is the same model as formListModel, because position is createView's loop index.
        if(!ValidationsUtils.getInstance().isEmptyOrNull(mFormListModelList.get(position).getFormInfo()))
            customCheckBox.setVisibility(View.VISIBLE);
        else
            customCheckBox.setVisibility(View.INVISIBLE);

        return linearLayout;
    }


    /**
     * Creates the description text view, full width with five-dp margins and padding. A null form
     * info shows as empty text.
     */
    private View createFormDescriptionView(FormListModel formListModel) {

        Resources resources = mContext.getResources();

        int fivedp = (int) resources.getDimension(R.dimen.fivedp);
        int textViewpadding = (int)resources.getDimension(R.dimen.fivedp);

        CustomTextView textViewFormInfo = new CustomTextView(mContext, null);
        LinearLayout.LayoutParams textViewLayoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f );

        textViewLayoutparams.gravity = Gravity.LEFT ;
        textViewLayoutparams.weight = 1f;
        textViewLayoutparams.setMargins(fivedp,fivedp,fivedp, fivedp);

        textViewFormInfo.setLayoutParams(textViewLayoutparams);
        textViewFormInfo.setGravity(Gravity.LEFT);
        textViewFormInfo.setTag(formListModel.getFormId());
        textViewFormInfo.setPadding(textViewpadding, textViewpadding, textViewpadding, textViewpadding);
        String formDescriptionVal = "";
        if (formListModel.getFormInfo() != null) {
            formDescriptionVal = formListModel.getFormInfo();
        }
        textViewFormInfo.setText(formDescriptionVal);
        return textViewFormInfo;
    }



    /**
     * Adds a centred text view with twenty-dp margins and the button background. It is tagged with
     * the model, and a tap hands that model to OnFormLayoutSelected.
     */
    private void customTextViewComponent(final FormListModel formListModel, LinearLayout mainSubLayout) {

        final Resources resources = mContext.getResources();

        final CustomTextView customTextView = new CustomTextView(mContext,
                null);

        LinearLayout.LayoutParams textViewparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);

        textViewparams.gravity =  Gravity.CENTER  ;
        textViewparams.weight = 1.0f;


        int spacing = (int) resources.getDimension(R.dimen.twentydp);
        textViewparams.setMargins(spacing, spacing, spacing, spacing);

        customTextView.setLayoutParams(textViewparams);
        customTextView.setGravity(Gravity.CENTER);
        int padding = (int)resources.getDimension(R.dimen.tendp);
        customTextView.setPadding(padding, padding, padding, padding);
        String buttonName = "";
        customTextView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_login_btn_background));


        if (formListModel.getButtonText() != null) {
            buttonName = formListModel.getButtonText();
        }

        DevLog.echo(TAG, "custom text view text is : " + buttonName);

        customTextView.setText(buttonName);
        customTextView.setTag(formListModel);
        // The cast requires shape_login_btn_background to load as a GradientDrawable; otherwise
        // building the list throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) customTextView.getBackground();

        // The colour must be non-null. A non-empty value is hex without the '#': "FF8800" becomes
        // "#FF8800" for Color.parseColor, which throws IllegalArgumentException on an unknown
        // value. An empty colour keeps the drawable's own fill.
        if (formListModel.getColour().length() > 0)
            gradientDrawable.setColor(Color.parseColor("#"+formListModel.getColour()));

        customTextView.setTextColor(resources.getColor(R.color.black));
        customTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormListModel formListModel = (FormListModel) v.getTag();
                mFormListListener.OnFormLayoutSelected(formListModel);
            }
        });
        mainSubLayout.addView(customTextView);

    }


    /**
     * Headers report onFormTypeSelected and forms report onFormSelected. Each passes the list
     * index captured when its view was built.
     */
    private class CustomOnCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {
        private FormListModel mFormListModel;
        private int mPosition;

        public CustomOnCheckedChangedListener(FormListModel formListModel, int position) {
            this.mFormListModel = formListModel;
            this.mPosition = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mFormListModel.isSectionHeader()){
                mFormListListener.onFormTypeSelected(isChecked, mPosition);
            }else if (!mFormListModel.isSectionHeader()){
                mFormListListener.onFormSelected(isChecked, mPosition);
            }

        }
    }


    /**
     * Positions given to these callbacks index the list passed to setList, not the rows that are
     * visible.
     */
    public interface FormListListener{

        public void OnFormLayoutSelected(FormListModel formListModel );
        public void onFormSelected(boolean isChecked,int position);
        public void onFormTypeSelected(boolean isChecked, int position);
    }

}

/*
 * Builds a ViewPager form from a map of page numbers to form elements, where each element is
 * either a FormLayout field or a CategoryModelList group of categories. instantiateItem makes one
 * ScrollView per page, loadComponents and setComponentType turn each element into a component
 * chosen by its control type or category type, and the page's element list is stored as the
 * ScrollView tag. The last container seen is kept in viewGroup, so checkComponentVisibility can
 * walk every attached page, total the category costs, show or hide category views, and write the
 * top priority and the cost back into their fields. setList must run before pages are built.
 */
package com.melnofen.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.viewpager.widget.PagerAdapter;

import com.melnofen.R;
import com.melnofen.adapters.FormLayoutSpinnerAdapter;
import com.melnofen.components.CostComponent;
import com.melnofen.components.CustomAnonimityCheckComponent;
import com.melnofen.components.CustomCheckBoxGroup;
import com.melnofen.components.CustomEditTextComponent;
import com.melnofen.components.CustomNumberCategoryComponent;
import com.melnofen.components.CustomRadioGroup;
import com.melnofen.components.CustomRiskComponent;
import com.melnofen.components.CustomSpinnerView;
import com.melnofen.components.SelectedImagesComponent;
import com.melnofen.components.UploadAttachmentComponent;
import com.melnofen.constants.Constants;
import com.melnofen.database.Database;
import com.melnofen.fragments.FormLayoutFragment;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.listeners.CustomRadioGroupCheckedListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.FormLayout;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.RegisteredonBehalfUserListModel;
import com.melnofen.utils.DevLog;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Custom Adapter for ViewPager
 */

public class CustomViewPagerAdapter extends PagerAdapter {

    /**
     * Anonymity codes passed in as anonimityType. The shown code tests mAnonymityType only against
     * ANONIMITY_YES, which suppresses the on-behalf user drop-down. Otherwise the value is handed
     * unchanged to CustomAnonimityCheckComponent.
     */
    public static final int ANONIMITY_NO = 0;
    public static final int ANONIMITY_YES = 1;
    public static final int ANONIMITY_USERTYPE_NO = 2;
    public static final int ANONIMITY_USERTYPE_YES = 3;
    /**
     * Codes compared with FormLayout.getEntityType() for drop-down fields. ENTITY_TYPE_MELDER
     * builds the on-behalf user list, and ENTITY_TYPE_PRIORITY builds the priority list that
     * checkComponentVisibility later updates. A drop-down field with any other entity type adds no
     * view.
     */
    public static final int ENTITY_TYPE_UPLOAD = 0;
    public static final int ENTITY_TYPE_MELDER = 5;
    public static final int ENTITY_TYPE_PRIORITY = 10;


    private final FormLayoutFragment fragment;
    private String TAG = "#mainCustomAdapter";

    private Context mContext;
    private CustomViewPagerListener mListener;
    /**
     * Keys are page numbers starting at 1. instantiateItem reads key position + 1 and getCount
     * uses the map size, so the keys are expected to run from 1 to size. Each list mixes
     * FormLayout and CategoryModelList objects in display order.
     */
    private Map<Integer, List<Object>> mFormLayoutSet;
    private String mDepartmentId;
    private String mFormId;
    private MaterialProgressDialog mProgressDialog;
    /**
     * Source of the priority names and of the login passed to the on-behalf user query. When it is
     * null, no priority drop-down is built.
     */
    private LoginResponseModel mLoginResponseModel = null;

    /**
     * The pager container most recently passed to instantiateItem or destroyItem. It stays null
     * until the first page is built, and checkComponentVisibility does nothing while it is null.
     */
    private ViewGroup viewGroup;
    /**
     * Public list of the attached page ScrollViews. Pages are added in instantiateItem and removed
     * by identity in destroyItem.
     */
    public ArrayList<View> viewsOfPager = new ArrayList<>();
    /**
     * Positions that have been built at least once. This class never removes from it, so a page
     * that is destroyed and rebuilt does not count twice toward the replay condition.
     */
    private final Set<Integer> builtPages = new HashSet<>();
    /**
     * Values of an existing message, used to prefill priority, cost, category values and spinner
     * selections. It may be null, and several call sites check for that before reading it.
     */
    private LatestMessageContentModel msgContentModel;
    /**
     * Filled from the login's priority list each time a priority drop-down is built, in list
     * order. The spinner selection index is the priority minus one, so entry 0 matches priority 1.
     */
    private String[] mPriorityDropDownValues;
    private String[] mPriorityDropDownValuesNr = {"Lav", "Middels", "Høy"};
    private int mAnonymityType;
    /**
     * Values of CategoryModelList.getType() that loadComponents handles. With 1 the component is
     * picked by category type, and with 2 the choice is between checkboxes, the risk component and
     * a spinner. Any other value adds nothing.
     */
    private static final int SHOWAS_1 = 1;
    private static final int SHOWAS_2 = 2;

    /**
     * Only stores its arguments. Views are made later, when the pager calls instantiateItem, which
     * needs setList to have supplied the page map first.
     */
    public CustomViewPagerAdapter(Context context, CustomViewPagerListener listener, FormLayoutFragment fragment, int anonimityType, String departmentId, String formId, boolean isCreateNew, LoginResponseModel mLoginResponseModel, LatestMessageContentModel msgContentModel) {
        this.fragment = fragment;

        DevLog.echo(TAG, "CustomViewPagerAdapter's constructor is called");
        this.mLoginResponseModel = mLoginResponseModel;
        this.mAnonymityType = anonimityType;
        DevLog.echo(TAG, "mAnonymityType has been set as : " + mAnonymityType);
        this.mContext = context;
        this.mListener = listener;
        this.mDepartmentId = departmentId;
        DevLog.echo(TAG, "mDepartmentId has been set as : " + mDepartmentId);
        this.mFormId = formId;
        DevLog.echo(TAG, "mFormId has been set as : " + mFormId);

        this.msgContentModel = msgContentModel;
    }


    /**
     * Set the data source
     *
     * @param formLayoutSet Page-wise form components
     */
    public void setList(Map<Integer, List<Object>> formLayoutSet) {
        DevLog.echo(TAG,"setList() is called");
        // The map is kept by reference, so later changes the caller makes to it are seen by
        // getCount and instantiateItem.
        mFormLayoutSet = formLayoutSet;
    }

    /**
     * Get the data source
     *
     * @return Page-wise form components
     */
    public Map<Integer, List<Object>> getList() {
        DevLog.echo(TAG,"getList() is called");
        return mFormLayoutSet;
    }

    /**
     * Get the size of the pager
     *
     * @return Size
     */
    @Override
    public int getCount() {
        DevLog.echo(TAG, "getCount() is invoked...");
        // With no map set yet, the pager sees zero pages and never calls instantiateItem.
        return (null == mFormLayoutSet) ? 0 : mFormLayoutSet.size();
    }

    /**
     * Check if the view is from object
     *
     * @param view Page view
     * @param o    Object
     * @return If the view is from object
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        DevLog.echo(TAG, "isViewFromObject() is invoked...");
        // The page object returned by instantiateItem is the ScrollView itself, so identity
        // decides the match.
        return view == o;
    }


    /**
     * Re-evaluates every attached page after a form change and writes derived values back. The
     * first pass sums the cost of categories that have input or are selected, and finds the
     * highest priority among selected categories other than object, but only when object is a
     * CategoryModel. It also sets the visibility of category rows, titles, info texts and links,
     * resets unselected defining groups and spinners, and adds image previews under file fields.
     * The second pass needs the finished totals, so it runs afterwards to raise the priority
     * drop-down and fill the calculator field. isCheckProtectModeOn wraps the group reset in
     * check-protect mode.
     */
    public void checkComponentVisibility(int selectedPriorityFromPriorityResponse, Object object, int mid, boolean isCheckProtectModeOn) {
        DevLog.echo(TAG, "checkComponentVisibility() is called with priority : " + selectedPriorityFromPriorityResponse);
        double formCost = 0;
        DevLog.echo(TAG, "setting up local variable formCost : " + formCost);
        // Priorities start at 1, the lowest. tempPriority is applied in the second pass only when
        // isAnyitemSelected is set, which happens once a selected category other than the changed
        // one has a view on some page.
        int tempPriority = 1;
        DevLog.echo(TAG, "setting up local variable tempPriority : " + tempPriority);
        int isAnyitemSelected = 0;
        DevLog.echo(TAG, "setting up local variable isAnyitemSelected : " + 1);

        // The local shadows the field. It holds the last container stored by instantiateItem or
        // destroyItem.
        ViewGroup viewGroup = getViewGroup();
        DevLog.echo(TAG, "getting viewGroup : " + viewGroup);
        if (null == viewGroup) {
            return;
        }

        // Only ScrollView children that carry a tag are pages built by instantiateItem. Every
        // other child is skipped.
        for (int h = 0; h < viewGroup.getChildCount(); h++) {
            DevLog.echo(TAG, "triggered for pageCount : " + h);
            View view = viewGroup.getChildAt(h);
            DevLog.echo(TAG, "view at "+ h + " is " + view);
            if (!(view instanceof ViewGroup)) {
                continue;
            }

            if (view instanceof ScrollView) {
                final ScrollView scrollView = (ScrollView) view;
                if (scrollView.getTag() == null) {
                    continue;
                }
                // The tag is the element list that instantiateItem set on the page, so the
                // unchecked cast holds for pages built there.
                final List<Object> formLayoutList = (List<Object>) scrollView.getTag();

                for (int i = 0; i < formLayoutList.size(); i++) {
                    Object formLayoutObject = formLayoutList.get(i);
                    if (formLayoutObject instanceof CategoryModelList) {
                        CategoryModelList categoryModelList = (CategoryModelList) formLayoutObject;

                        // Counts the categories of this group that end up visible: independent
                        // ones, plus dependent ones that are shown. A zero count leaves a
                        // radio-group container's visibility unchanged and hides the non-drop-down
                        // wrapper views below.
                        int showInfoCount = 0;
                        for (int j = 0; j < categoryModelList.getCategoryModel().size(); j++) {
                            CategoryModel categoryModel = categoryModelList.getCategoryModel().get(j);

                            // A category adds to the cost when it has any input text or is
                            // selected. This happens even when no view for it exists on the page.
                            if (!TextUtils.isEmpty(categoryModel.getInputText()) || categoryModel.isSelected()) {
                                if (categoryModelList.getCategoryType() == 5) {
                                    try {
                                        Locale locale = Locale.getDefault();
                                        NumberFormat format = NumberFormat.getNumberInstance(locale);
                                        // NumberFormat.parse returns a Long for whole-number input
                                        // and a Double otherwise. String.valueOf then gives its
                                        // Java form, such as "1.5", which Double.parseDouble reads
                                        // regardless of the device locale.
                                        Number number = TextUtils.isEmpty(categoryModel.getInputText()) ? 1 : format.parse(categoryModel.getInputText());

                                        // For number categories (type 5), the cost is multiplied
                                        // by the entered quantity, parsed in the device locale;
                                        // a selected item without a quantity counts once.
                                        // For example, a cost of 2.5 with input "3" adds 7.5, and
                                        // in a comma-decimal locale "1,5" parses as 1.5. If
                                        // parsing throws, that item adds nothing to the total.
                                        formCost += categoryModel.getCost() * (TextUtils.isEmpty(categoryModel.getInputText()) ? 1 : Double.parseDouble(String.valueOf(number)));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Every other category type adds its cost exactly once,
                                    // whatever its input text holds.
                                    formCost += categoryModel.getCost();
                                }
                            }

                            // Category views are tagged with the CategoryModel instance itself. A
                            // category with no such view on this page skips the priority and
                            // visibility work below, although its cost was already counted.
                            final View showAsVisibleComponent = scrollView.findViewWithTag(categoryModel);
                            if (null != showAsVisibleComponent) {

                                int itemPriority;
                                // Only selected categories other than the one just changed count
                                // toward the priority, and only when the change came from a
                                // CategoryModel. Any other case scores 1 and cannot raise
                                // tempPriority.
                                if (categoryModel.isSelected() && object instanceof CategoryModel && object != categoryModel) {
                                    if (categoryModel.getRiskPValue() != null && categoryModel.getRiskRValue() != null) {
                                        // The R value maps to a priority: 0 to 2 gives 1, 3 to 8
                                        // gives 2, and above 8 gives 3. For example, R "5" gives
                                        // priority 2 and R "9" gives 3, and a negative value falls
                                        // in the first case. A non-numeric R value throws
                                        // NumberFormatException out of this method.
                                        int riskLevel = Integer.valueOf(categoryModel.getRiskRValue());
                                        if (riskLevel == 0 || riskLevel <= 2) {
                                            itemPriority = 1;
                                        } else if (riskLevel > 2 && riskLevel <= 8) {
                                            itemPriority = 2;
                                        } else {
                                            itemPriority = 3;
                                        }
                                    } else {
                                        // Without both risk values, the category's own priority
                                        // model id is used as its priority.
                                        itemPriority = categoryModel.getCategoryPriorityModel().getId();
                                    }
                                    isAnyitemSelected = 1;
                                } else {
                                    itemPriority = 1;
                                }

                                // keep the highest priority of all selected categories
                                if (itemPriority > tempPriority) {
                                    tempPriority = itemPriority;
                                }

                                // The info text view is tagged with "name,info", so a category
                                // named "Fire" with info "Call" is found by the tag "Fire,Call".
                                // The link view is tagged with the document link string, and the
                                // title view uses the category id as its view id.
                                View tempText = null;
                                if (categoryModel.getInfo() != null) {
                                    tempText = scrollView.findViewWithTag(categoryModel.getName() + "," + categoryModel.getInfo());
                                }

                                View tempLink = null;
                                if (categoryModel.getDocumentLink() != null) {
                                    tempLink = scrollView.findViewWithTag(categoryModel.getDocumentLink());
                                }

                                View categoryTitleView = scrollView.findViewById(categoryModel.getId().intValue());

                                // Three cases follow. An independent category is always shown, a
                                // dependent one is shown while isShown() is true, and otherwise
                                // its title, info text and link are hidden. Each case unchecks the
                                // buttons of unselected categories, with the exception for radio
                                // rows noted below.
                                if (!categoryModel.isDependent()) {
                                    showInfoCount++;

                                    // A LinearLayout here is a row holding the category's radio
                                    // button or checkbox. Each such child makes the row's parent
                                    // visible when that parent is a LinearLayout.
                                    if (showAsVisibleComponent instanceof LinearLayout) {
                                        LinearLayout layout = (LinearLayout) showAsVisibleComponent;
                                        int totalCount = layout.getChildCount();
                                        for (int index = 0; index < totalCount; index++) {

                                            if ((layout.getChildAt(index) instanceof CustomRadioButton) || (layout.getChildAt(index) instanceof CustomCheckBox)) {
                                                ViewGroup viewGroupOfauto = (ViewGroup) showAsVisibleComponent.getParent();
                                                if (viewGroupOfauto instanceof LinearLayout) {
                                                    viewGroupOfauto.setVisibility(View.VISIBLE);
                                                }
                                                if (layout.getChildAt(index) instanceof CustomCheckBox) {
                                                    if (!categoryModel.isSelected()) {
                                                        ((CustomCheckBox) layout.getChildAt(index)).setChecked(false);
                                                    }
                                                }
                                                if (layout.getChildAt(index) instanceof CustomRadioButton) {
                                                    if (!categoryModel.isSelected()) {
                                                        // An unselected radio button in this row is
                                                        // unchecked only when the group's container, the
                                                        // view tagged with the CategoryModelList, is a
                                                        // CustomLinearRadioGroup.
                                                        final View tempView = scrollView.findViewWithTag(categoryModelList); //get hold of categories

                                                        if (null != tempView && tempView instanceof CustomLinearRadioGroup) {
                                                            CustomRadioButton radioButton = (CustomRadioButton) layout.getChildAt(index);
                                                            radioButton.setChecked(false);
                                                        }
                                                    } else {
                                                        // A selected independent category has its radio
                                                        // button checked again here, unlike the other cases,
                                                        // which only ever uncheck radio buttons. The group's
                                                        // check-protect mode is then switched off.
                                                        CustomRadioButton radioButton = (CustomRadioButton) layout.getChildAt(index);
                                                        radioButton.setChecked(true);

                                                        final View tempView = scrollView.findViewWithTag(categoryModelList); //get hold of categories

                                                        if (null != tempView && tempView instanceof CustomLinearRadioGroup) {
                                                            ((CustomLinearRadioGroup) tempView).setCheckProtectMode(false);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // A standalone checkbox or radio button gets the same
                                        // treatment. Its LinearLayout parent is made visible, and
                                        // the button is unchecked when its category is not
                                        // selected.
                                        if ((showAsVisibleComponent instanceof CustomCheckBox) || (showAsVisibleComponent instanceof CustomRadioButton)) {

                                            ViewGroup viewGroupOfauto = (ViewGroup) showAsVisibleComponent.getParent();

                                            if (viewGroupOfauto instanceof LinearLayout) {
                                                viewGroupOfauto.setVisibility(View.VISIBLE);
                                            }

                                            if (showAsVisibleComponent instanceof CustomCheckBox) {
                                                if (!categoryModel.isSelected()) {
                                                    ((CustomCheckBox) showAsVisibleComponent).setChecked(false);
                                                }
                                            }
                                            if (showAsVisibleComponent instanceof CustomRadioButton) {
                                                if (!categoryModel.isSelected()) {
                                                    ((CustomRadioButton) showAsVisibleComponent).setChecked(false);
                                                }
                                            }
                                        }
                                    }
                                    // The component is shown last, after its buttons are settled,
                                    // together with its title, info text and link when those views
                                    // exist.
                                    showAsVisibleComponent.setVisibility(View.VISIBLE);
                                    if (null != categoryTitleView) {
                                        categoryTitleView.setVisibility(View.VISIBLE);
                                    }

                                    if (null != tempText) {
                                        tempText.setVisibility(View.VISIBLE);
                                    }
                                    if (null != tempLink) {
                                        tempLink.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A dependent category that is currently shown gets the same
                                    // visibility and unchecking as an independent one, but its
                                    // radio buttons are never re-checked here.
                                    if (categoryModel.isShown()) {
                                        showInfoCount++;

                                        if (showAsVisibleComponent instanceof LinearLayout) {
                                            LinearLayout layout = (LinearLayout) showAsVisibleComponent;
                                            int totalCount = layout.getChildCount();
                                            for (int index = 0; index < totalCount; index++) {


                                                if ((layout.getChildAt(index) instanceof CustomRadioButton) || (layout.getChildAt(index) instanceof CustomCheckBox)) {
                                                    ViewGroup viewGroupOfauto = (ViewGroup) showAsVisibleComponent.getParent();
                                                    if (viewGroupOfauto instanceof LinearLayout) {
                                                        viewGroupOfauto.setVisibility(View.VISIBLE);
                                                    }
                                                    if (layout.getChildAt(index) instanceof CustomCheckBox) {
                                                        if (!categoryModel.isSelected()) {
                                                            ((CustomCheckBox) layout.getChildAt(index)).setChecked(false);
                                                        }
                                                    }

                                                    if (layout.getChildAt(index) instanceof CustomRadioButton) {
                                                        if (!categoryModel.isSelected()) {
                                                            ((CustomRadioButton) layout.getChildAt(index)).setChecked(false);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            if ((showAsVisibleComponent instanceof CustomCheckBox) || (showAsVisibleComponent instanceof CustomRadioButton)) {

                                                ViewGroup viewGroupOfauto = (ViewGroup) showAsVisibleComponent.getParent();
                                                if (viewGroupOfauto instanceof LinearLayout) {
                                                    viewGroupOfauto.setVisibility(View.VISIBLE);
                                                }

                                                if (showAsVisibleComponent instanceof CustomCheckBox) {
                                                    if (!categoryModel.isSelected()) {
                                                        ((CustomCheckBox) showAsVisibleComponent).setChecked(false);
                                                    }
                                                }

                                                if (showAsVisibleComponent instanceof CustomRadioButton) {
                                                    if (!categoryModel.isSelected()) {
                                                        ((CustomRadioButton) showAsVisibleComponent).setChecked(false);
                                                    }
                                                }
                                            }
                                        }
                                        showAsVisibleComponent.setVisibility(View.VISIBLE);
                                        if (null != categoryTitleView) {
                                            categoryTitleView.setVisibility(View.VISIBLE);
                                        }

                                        if (null != tempText) {
                                            tempText.setVisibility(View.VISIBLE);
                                        }
                                        if (null != tempLink) {
                                            tempLink.setVisibility(View.VISIBLE);
                                        }
                                    } else {

                                        // For a hidden dependent category, radio or checkbox rows
                                        // still make their parent visible and lose unselected
                                        // checks. Only the title, info text and link views are set
                                        // GONE at the end.
                                        if (showAsVisibleComponent instanceof LinearLayout) {
                                            LinearLayout layout = (LinearLayout) showAsVisibleComponent;
                                            int totalCount = layout.getChildCount();
                                            for (int index = 0; index < totalCount; index++) {
                                                if ((layout.getChildAt(index) instanceof CustomRadioButton) || (layout.getChildAt(index) instanceof CustomCheckBox)) {
                                                    ViewGroup viewGroupOfauto = (ViewGroup) showAsVisibleComponent.getParent();
                                                    if (viewGroupOfauto instanceof LinearLayout) {
                                                        viewGroupOfauto.setVisibility(View.VISIBLE);
                                                    }
                                                    if (layout.getChildAt(index) instanceof CustomCheckBox) {
                                                        if (!categoryModel.isSelected()) {
                                                            ((CustomCheckBox) layout.getChildAt(index)).setChecked(false);
                                                        }
                                                    }

                                                    if (layout.getChildAt(index) instanceof CustomRadioButton) {
                                                        if (!categoryModel.isSelected()) {
                                                            ((CustomRadioButton) layout.getChildAt(index)).setChecked(false);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            if ((showAsVisibleComponent instanceof CustomCheckBox) || (showAsVisibleComponent instanceof CustomRadioButton)) {
                                                ViewGroup viewGroupOfauto = (ViewGroup) showAsVisibleComponent.getParent();
                                                boolean isLinearLayout = viewGroupOfauto instanceof LinearLayout;
                                                if (isLinearLayout) {
                                                    viewGroupOfauto.setVisibility(View.VISIBLE);
                                                }

                                                // isShown() is always false in this branch. So a
                                                // standalone checkbox's LinearLayout parent, made
                                                // visible just above, ends up GONE, while a
                                                // standalone radio button's parent stays visible.
                                                if (!categoryModel.isShown()) {
                                                    if ((showAsVisibleComponent instanceof CustomCheckBox) && isLinearLayout) {
                                                        viewGroupOfauto.setVisibility(View.GONE);
                                                    }
                                                }

                                                // Unlike the other branches, the checkbox state here
                                                // follows isSelected() both ways, so a selected
                                                // hidden category stays checked.
                                                if (showAsVisibleComponent instanceof CustomCheckBox) {
                                                    ((CustomCheckBox) showAsVisibleComponent).setChecked(categoryModel.isSelected());
                                                }

                                                if (showAsVisibleComponent instanceof CustomRadioButton) {
                                                    if (!categoryModel.isSelected()) {
                                                        ((CustomRadioButton) showAsVisibleComponent).setChecked(false);
                                                    }
                                                }
                                            }
                                        }


                                        if (null != categoryTitleView) {
                                            categoryTitleView.setVisibility(View.GONE);
                                        }

                                        if (null != tempText) {
                                            tempText.setVisibility(View.GONE);
                                        }
                                        if (null != tempLink) {
                                            tempLink.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }

                        // The group's own container is the view tagged with the CategoryModelList.
                        // It is either a CustomLinearRadioGroup for radio groups or a Spinner for
                        // drop-downs.
                        final View container = scrollView.findViewWithTag(categoryModelList);
                        if (null != container) {
                            if (container instanceof CustomLinearRadioGroup) {

                                // A defining category with no selected value yet has its radio
                                // group cleared. The listener is detached first, so the clearCheck
                                // calls run with no listener attached. Afterwards a fresh
                                // CustomRadioGroupCheckedListener, bound to this group, mFormId
                                // and this adapter, is attached.
                                if (categoryModelList.isDefiningCategory() && !categoryModelList.isSelectedDefiningCategory()) {
                                    CustomLinearRadioGroup linearRadioGroup = (CustomLinearRadioGroup) container;
                                    linearRadioGroup.setOnCheckedChangeListener(null);
                                    if (isCheckProtectModeOn) {
                                        // -2 means there is no mid to restore
                                        if (mid == -2) {
                                            linearRadioGroup.clearCheck();
                                        } else {
                                            // When there is a mid to restore, the group receives
                                            // it and the clear runs inside check-protect mode. The
                                            // new listener is attached before protect mode is
                                            // switched off again.
                                            linearRadioGroup.setMid(mid);
                                            linearRadioGroup.setCheckProtectMode(true);// protection on

                                            linearRadioGroup.clearCheck();
                                        }
                                        linearRadioGroup.setOnCheckedChangeListener(new CustomRadioGroupCheckedListener(categoryModelList, mListener, mFormId, this));

                                        linearRadioGroup.setCheckProtectMode(false);// protection off

                                    } else {
                                        linearRadioGroup.clearCheck();
                                        linearRadioGroup.setOnCheckedChangeListener(new CustomRadioGroupCheckedListener(categoryModelList, mListener, mFormId, this));
                                    }
                                }
                                // A radio group is made visible here, and marked visible on its
                                // model, only when at least one of its categories is shown. It is
                                // not hidden when none are.
                                if (showInfoCount > 0) {
                                    container.setVisibility(View.VISIBLE);
                                    categoryModelList.setVisible(true);
                                }
                            } else if (container instanceof Spinner) {
                                // The spinner selection is recomputed from the model and the
                                // message through CustomSpinnerView.getSelectedCategory, and the
                                // spinner is then made visible. For a defining category this
                                // happens only while no defining value is selected. The adapter is
                                // cast to FormLayoutSpinnerAdapter.
                                if (categoryModelList.isDefiningCategory()) {
                                    if (!categoryModelList.isSelectedDefiningCategory()) {
                                        Spinner spinner = (Spinner) container;
                                        FormLayoutSpinnerAdapter adapter = (FormLayoutSpinnerAdapter) spinner.getAdapter();
                                        int position = CustomSpinnerView.getSelectedCategory(categoryModelList, adapter.getList(), msgContentModel);
                                        spinner.setSelection(position, true);

                                        container.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Spinner spinner = (Spinner) container;
                                    FormLayoutSpinnerAdapter adapter = (FormLayoutSpinnerAdapter) spinner.getAdapter();
                                    int position = CustomSpinnerView.getSelectedCategory(categoryModelList, adapter.getList(), msgContentModel);
                                    spinner.setSelection(position, true);

                                    container.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // Two wrapper views of the group are found by id: the group id plus 4000
                        // and the group id plus 1000000, so a group with id 12 uses ids 4012 and
                        // 1000012. Drop-down groups always show these views. Other groups show
                        // them only when showInfoCount is above zero.
                        final int categoryId = categoryModelList.getId().intValue();
                        final View dropDownIn = scrollView.findViewById(categoryId + 4000);
                        if (null != dropDownIn) {
                            if (categoryModelList.isDropDown()) {
                                dropDownIn.setVisibility(View.VISIBLE);
                            } else {
                                if (showInfoCount > 0) {
                                    dropDownIn.setVisibility(View.VISIBLE);
                                } else {
                                    dropDownIn.setVisibility(View.GONE);
                                }
                            }

                        }

                        final View dropDownOut = scrollView.findViewById(categoryId + 1000000);
                        if (null != dropDownOut) {


                            if (categoryModelList.isDropDown()) {
                                dropDownOut.setVisibility(View.VISIBLE);
                            } else {
                                if (showInfoCount > 0) {
                                    dropDownOut.setVisibility(View.VISIBLE);
                                } else {
                                    dropDownOut.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else if (formLayoutObject instanceof FormLayout) {
                        // For a file field, the view tagged with its FormLayout is either the
                        // upload button or an image inside the upload view. A new
                        // SelectedImagesComponent is inserted into the enclosing LinearLayout just
                        // after the button, or after the image's parent. For example, a button at
                        // child index 3 gets the previews at index 4.
                        FormLayout formLayout = (FormLayout) formLayoutObject;

                        if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.File.name())) {
                            View target = scrollView.findViewWithTag(formLayout);
                            if (null != target) {
                                View triggerView;
                                LinearLayout parent;
                                int indexNumber;
                                SelectedImagesComponent selectedImagesComponent;
                                if (target instanceof CustomButton) {
                                    parent = (LinearLayout) target.getParent();
                                    indexNumber = parent.indexOfChild(target);
                                    selectedImagesComponent = new SelectedImagesComponent(mContext, mListener);
                                    selectedImagesComponent.create(formLayout, parent, indexNumber + 1, false);
                                } else if (target instanceof ImageView) {
                                    triggerView = (View) target.getParent();
                                    parent = (LinearLayout) triggerView.getParent();
                                    indexNumber = parent.indexOfChild((View) target.getParent());
                                    selectedImagesComponent = new SelectedImagesComponent(mContext, mListener);
                                    selectedImagesComponent.create(formLayout, parent, indexNumber + 1, false);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (null == viewGroup) {
            return;
        }
        // The second pass needs the cost and priority summed over every page in the first pass. So
        // it walks the same pages again and touches only priority drop-downs and calculator
        // fields.
        for (int h = 0; h < viewGroup.getChildCount(); h++) {

            View view = viewGroup.getChildAt(h);

            if (!(view instanceof ViewGroup)) {
                continue;
            }

            if (view instanceof ScrollView) {
                final ScrollView scrollView = (ScrollView) view;
                if (scrollView.getTag() == null) {
                    continue;
                }
                final List<Object> formLayoutList = (List<Object>) scrollView.getTag();

                for (int i = 0; i < formLayoutList.size(); i++) {
                    Object formLayoutObject = formLayoutList.get(i);

                    if (formLayoutObject instanceof FormLayout) {
                        FormLayout formLayout = (FormLayout) formLayoutObject;

                        View target = scrollView.findViewWithTag(formLayout);

                        // 0 comes with a change that is not a category (an attachment removed): no
                        // priority to set, the chosen one stays.
                        if (target instanceof Spinner && formLayout.getEntityType() == ENTITY_TYPE_PRIORITY && selectedPriorityFromPriorityResponse > 0) {
                            Spinner spinner = (Spinner) target;
                            // The passed priority can only be raised, to the highest selected
                            // category priority, never lowered. For example, a passed 1 with
                            // tempPriority 3 becomes 3. A passed 3 with tempPriority 2 stays 3.
                            if (isAnyitemSelected != 0 && tempPriority > selectedPriorityFromPriorityResponse) {
                                selectedPriorityFromPriorityResponse = tempPriority;
                            }

                            formLayout.setInputText(String.valueOf(selectedPriorityFromPriorityResponse));//storing now
                            // The spinner index is the priority minus one, so priority 3 selects
                            // index 2. Passing true animates the change.
                            spinner.setSelection(selectedPriorityFromPriorityResponse - 1, true);

                        } else if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.Calculator.name())) {

                            View calculateCostView = scrollView.findViewWithTag(formLayout);
                            if (null != calculateCostView) {
                                if (calculateCostView instanceof CustomEditText) {

                                    // The pattern keeps at least two and at most four decimals,
                                    // using the default locale's symbols. So 7.5 becomes "7.50",
                                    // 1.23456 becomes "1.2346", and a total of 0 is written as
                                    // "0.00".
                                    DecimalFormat df = new DecimalFormat("0.00##");
                                    String addedValue = df.format(formCost);

                                    CustomEditText customEditText = (CustomEditText) calculateCostView;

                                    customEditText.setText(addedValue); // set new value here

                                    customEditText.setFocusable(true);
                                    customEditText.setClickable(true);
                                    customEditText.setEnabled(true);

                                }
                            }
                        }
                    }
                }
            }
        }

    }


    /**
     * Removes the page view from the container.
     *
     * @param container Pager container
     * @param position  Pager position
     * @param object    Page view
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove this page
        container.removeView((View) object);
        // Pages are removed by identity, and the container is stored again so
        // checkComponentVisibility walks only the pages still attached. builtPages is not touched,
        // so a page rebuilt later cannot trigger the replay again.
        viewsOfPager.remove(object);
        setViewGroup(container);
    }

    /**
     * Builds the page for the given position and adds it to the container.
     *
     * @param container Pager container
     * @param position  Pager position
     * @return Associated object
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DevLog.echo(TAG, "instantiateItem() is invoked for position : " + position);
        // Each page is a new ScrollView holding one vertical LinearLayout.
        // replayDefiningCategorySelections relies on that LinearLayout being child 0.
        final ScrollView scrollView = new ScrollView(mContext, null);
        scrollView.setScrollbarFadingEnabled(false);

        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        DevLog.echo(TAG, "created a scrollView programatically");

        final LinearLayout linearLayout = new LinearLayout(mContext, null);

        final LinearLayout.LayoutParams lpml = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lpml.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(lpml);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        DevLog.echo(TAG, "created a linearLayout programatically");

        // Page keys start at 1, so position 0 reads key 1. A missing key gives null, and looping
        // over it throws inside the try below. The page is then left empty with a null tag, which
        // checkComponentVisibility skips.
        final List<Object> pageWiseObject = mFormLayoutSet.get(position + 1);
        DevLog.echo(TAG, "got pageWiseObject i.e., List of Objects for position : " + position);

        DevLog.echo(TAG, "trying adding pageWiseObject to add inside scrollView");
        try {
            // setComponents fills linearLayout and returns it. Any exception while building a
            // component abandons the rest of that page, and the LinearLayout is not added to the
            // ScrollView.
            scrollView.addView(setComponents(linearLayout, pageWiseObject, position));
            DevLog.echo(TAG, "added finally");
        } catch (Exception e) {
            DevLog.echo(TAG, "got Exception in adding : " + e);
            e.printStackTrace();
        }
        // The page's component list is stored as the ScrollView tag. checkComponentVisibility and
        // replayDefiningCategorySelections read the page model back from this tag, so it must be set on every
        // page, even when building the components threw.
        scrollView.setTag(pageWiseObject);

        // The page is attached before the replay check below, because the replay walks the
        // container's children.
        container.addView(scrollView);
        setViewGroup(container);

        // Every attached page is recorded here until it is destroyed. Once every page has been
        // built, the defining-category selections are replayed across the attached pages.
        viewsOfPager.add(scrollView);
        // Replay failures are caught here, so the page is still returned to the pager and stays
        // attached.
        try {
            // builtPages counts each position once, so re-instantiated pages do not count again
            // and the replay runs once, after the last page has been built.
            if (builtPages.add(position) && mFormLayoutSet.size() == builtPages.size()) {
                replayDefiningCategorySelections();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return scrollView;
    }

    /**
     * Re-applies each selected value of every defining category on every attached page. For each
     * such category, the radio button whose id equals the category id is checked, and the group
     * whose id is the list id gets the category id as its mid. A group's checked-change listener
     * is then invoked directly with the category id. Every child of the container is cast to a
     * page ScrollView whose first child is its LinearLayout, and instantiateItem catches any
     * failure of these casts.
     */
    private void replayDefiningCategorySelections() {

        // This is the container that instantiateItem has just stored, so it is not null when the
        // replay runs from there.
        ViewGroup viewGroup = getViewGroup();

        for (int h=0;h<viewGroup.getChildCount();h++) {
            ScrollView scrollView = (ScrollView) viewGroup.getChildAt(h);

            LinearLayout linearLayout = (LinearLayout) scrollView.getChildAt(0);

            int childCount = linearLayout.getChildCount();
            int selectedId;

            // The page tag holds the element list in display order. Its CategoryModelList entries
            // decide which categories are replayed.
            final List<Object> formLayoutList =(List<Object>) viewGroup.getChildAt(h).getTag();
            for (Object object : formLayoutList){

                if (object instanceof CategoryModelList) {
                    CategoryModelList categoryModelList = (CategoryModelList) object;
                    if (categoryModelList.isDefiningCategory()) {
                        List<CategoryModel> models = categoryModelList.getCategoryModel();
                        for (CategoryModel categoryModel : models) {
                            if (categoryModel.isSelected()) {
                                selectedId = categoryModel.getId().intValue();

                                // Each child of the page that is a CustomLinearRadioGroup starts a
                                // lookup of the view with the category's id, cast to LinearLayout,
                                // whose CustomRadioButton children are matched by id. A failure in
                                // the check or listener call is caught per button. Any other
                                // failure stops the scan for this category.
                                for (int i = 0; i < childCount; i++) {
                                    try {
                                        if (linearLayout.getChildAt(i) instanceof CustomLinearRadioGroup) {
                                            LinearLayout linearLayoutRadioGroup = linearLayout.findViewById(categoryModel.getId().intValue());
                                            int radioChildCount = linearLayoutRadioGroup.getChildCount();
                                            for (int j = 0; j < radioChildCount; j++) {
                                                if(linearLayoutRadioGroup.getChildAt(j) instanceof CustomRadioButton){
                                                    CustomRadioButton radioButton = (CustomRadioButton) linearLayoutRadioGroup.getChildAt(j);
                                                    if (selectedId == radioButton.getId()) {
                                                        try {
                                                            radioButton.setChecked(true);
                                                            ((CustomLinearRadioGroup) linearLayout.findViewById(categoryModelList.getId().intValue())).setMid(categoryModel.getId().intValue());

                                                            ((CustomLinearRadioGroup) linearLayout.getChildAt(i)).getOnCheckedChangeListener().
                                                                    onCheckedChanged((CustomLinearRadioGroup) linearLayout.findViewById(categoryModelList.getId().intValue()), categoryModel.getId().intValue());
                                                        } catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e){
                                        e.printStackTrace();
                                        break;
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
     * Fills the given layout and returns that same instance, which instantiateItem adds as the
     * ScrollView's only child.
     */
    private View setComponents(LinearLayout linearLayout, List<Object> formLayoutComponents, int position) {
        DevLog.echo(TAG, "setComponents() is called...for position : "+position);
        loadComponents(linearLayout, formLayoutComponents, position);
        return linearLayout;
    }

    /**
     * Builds the elements in list order. A FormLayout field is matched by substring of its control
     * type, tested in the order TextField, DateTime, DropDown, AnonymityChecker, File, Calculator,
     * so the first contained name wins. Any other field becomes a plain text view. A
     * CategoryModelList that is not a sub-group becomes a spinner when it has child groups;
     * otherwise it goes to setComponentType by its show-as type.
     */
    private void loadComponents(LinearLayout linearLayout, List<Object> formLayoutComponents, int position) {
        DevLog.echo(TAG, "loadComponents() is called...for position : "+position);
        final Resources resources = mContext.getResources();
        // Both margin and padding use the ten-dp dimension, converted to whole pixels by
        // truncation.
        int pad = (int) resources.getDimension(R.dimen.tendp);
        int padH = (int) resources.getDimension(R.dimen.tendp);

        RegisteredonBehalfUserListModel registeredonBehalfUserListModel;
        DevLog.echo(TAG, "taking registeredonBehalfUserListModel as local variable");


        DevLog.echo(TAG, "starting loop over formLayoutComponents list of objects");
        //CustomSpinnerView, CustomEditTextComponent, Date, UploadAttachment, TextView, CalcutaterCost
        for (Object object : formLayoutComponents) {

            if (object instanceof FormLayout) {

                DevLog.echo(TAG, "it was a FormLayout object");

                FormLayout formLayout = (FormLayout) object;

                DevLog.echo(TAG, "formLayout controlType is : "+formLayout.getControlType());

                if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.TextField.name())) {

                    CustomEditTextComponent editTextComponent = new CustomEditTextComponent(mContext, mListener);
                    editTextComponent.create(formLayout, linearLayout, msgContentModel);
                    DevLog.echo(TAG, "CustomEditTextComponent is created");
                } else if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.DateTime.name())) {

                    com.melnofen.components.CustomDateTimePicker dateComponent = new com.melnofen.components.CustomDateTimePicker(mContext);
                    dateComponent.create(formLayout, linearLayout, msgContentModel);
                    DevLog.echo(TAG, "CustomDateTimePicker is created");

                } else if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.DropDown.name())) {

                    // The on-behalf user drop-down is skipped for anonymous reports. It is built
                    // only when the department's user list from Database is non-empty; otherwise
                    // the field adds no view. The list is also stored on the FormLayout.
                    if (formLayout.getEntityType() == ENTITY_TYPE_MELDER) {
                        DevLog.echo(TAG, "ENTITY_TYPE_MELDER");
                        if (mAnonymityType != ANONIMITY_YES) {
                            DevLog.echo(TAG, "ANONIMITY_YES");
                            registeredonBehalfUserListModel = Database.getInstance(mContext).getUserListForRegisteredOnBehalf(mContext, mDepartmentId, mLoginResponseModel);
                            DevLog.echo(TAG, "registeredonBehalfUserListModel is initialized");
                            DevLog.echo(TAG, "registeredonBehalfUserListModel.getUserList() is : "+registeredonBehalfUserListModel.getUserList());
                            if (null != registeredonBehalfUserListModel.getUserList() && registeredonBehalfUserListModel.getUserList().size() > 0) {

                                formLayout.setRegisteredonBehalfUserListModel(registeredonBehalfUserListModel);
                                DevLog.echo(TAG, "CustomSpinnerView() is called from 1");
                                CustomSpinnerView customSpinnerView = new CustomSpinnerView(mContext, mDepartmentId, mListener);
                                customSpinnerView.create(formLayout, linearLayout, new ArrayList<Object>(registeredonBehalfUserListModel.getUserList()), msgContentModel, mFormId);
                                DevLog.echo(TAG, "CustomSpinnerView is created");
                            }
                        }
                    } else if (formLayout.getEntityType() == ENTITY_TYPE_PRIORITY) {
                        DevLog.echo(TAG, "ENTITY_TYPE_PRIORITY");
                        // The priority drop-down needs both the login model and its priority
                        // response. Names are copied in list order, and an existing message's
                        // priority id is stored as the field's input text before the spinner is
                        // created.
                        if (mLoginResponseModel != null) {
                            DevLog.echo(TAG, "mLoginResponseModel is : "+mLoginResponseModel);
                            if (mLoginResponseModel.getLoginModel().getmPriorityResponseModel() != null) {
                                mPriorityDropDownValues = new String[mLoginResponseModel.getLoginModel().getmPriorityResponseModel().getContent().getContentList().size()];
                                DevLog.echo(TAG, "mPriorityDropDownValues is : "+mPriorityDropDownValues);
                                for (int i = 0; i < mLoginResponseModel.getLoginModel().getmPriorityResponseModel().getContent().getContentList().size(); i++) {
                                    mPriorityDropDownValues[i] = mLoginResponseModel.getLoginModel().getmPriorityResponseModel().getContent().getContentList().get(i).getName();
                                }
                                DevLog.echo(TAG, "CustomSpinnerView() is called from 2");
                                if (null != msgContentModel && null != msgContentModel.priorityId) {
                                    formLayout.setInputText(String.valueOf(msgContentModel.priorityId));
                                }


                                CustomSpinnerView customSpinnerView = new CustomSpinnerView(mContext, mDepartmentId, mListener);
                                customSpinnerView.create(formLayout, linearLayout, new ArrayList<>(Arrays.asList(mPriorityDropDownValues)), msgContentModel, mFormId);
                                DevLog.echo(TAG, "CustomSpinnerView is created");
                            }
                            DevLog.echo(TAG, "created CustomSpinnerView");
                        }
                    }
                } else if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.AnonymityChecker.name())) {

                    CustomAnonimityCheckComponent anonimityComponent = new CustomAnonimityCheckComponent(mContext, mListener, mAnonymityType);
                    anonimityComponent.create(formLayout, linearLayout);
                    DevLog.echo(TAG, "CustomAnonimityCheckComponent is created");

                } else if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.File.name())) {

                    UploadAttachmentComponent uploadAttachmentComponent = new UploadAttachmentComponent(mContext, mListener);
                    uploadAttachmentComponent.create(formLayout, linearLayout, msgContentModel);
                    DevLog.echo(TAG, "UploadAttachmentComponent is created");


                } else if (formLayout.getControlType().contains(Constants.COMPONENTS_TYPE.Calculator.name())) {

                    // An existing message's cost prefills the field. checkComponentVisibility
                    // overwrites this text with the computed total whenever it runs.
                    if (null != msgContentModel && null != msgContentModel.cost) {
                        formLayout.setInputText(String.valueOf(msgContentModel.cost));

                    }

                    CostComponent costComponent = new CostComponent(mContext, mListener);
                    costComponent.create(formLayout, linearLayout);
                    DevLog.echo(TAG, "CostComponent is created");

                } else {

                    DevLog.echo(TAG, "created CustomTextView");
                    // Fallback for other control types: a text view tagged with the FormLayout
                    // that shows the label and the control type. For example, label "Name" with
                    // control type "Foo" reads "Name - Foo". The label part is parsed as HTML.
                    CustomTextView textView = new CustomTextView(mContext, null);
                    DevLog.echo(TAG, "CustomTextView is created");
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    lp.setMargins(pad, pad, pad, pad);
                    textView.setLayoutParams(lp);
                    textView.setPadding(padH, padH, padH, padH);
                    textView.setTag(formLayout);
                    textView.setText(Html.fromHtml(formLayout.getLabelText() + " - " + formLayout.getControlType()));
                    linearLayout.addView(textView);
                }
            } else if (object instanceof CategoryModelList) {
                DevLog.echo(TAG, "it was a CategoryModelList object");

                CategoryModelList categoryModelList = (CategoryModelList) object;
                DevLog.echo(TAG, "isSubGroup() is : "+categoryModelList.isSubGroup());
                // Sub-groups add nothing in this loop.
                if (!categoryModelList.isSubGroup()) {

                    DevLog.echo(TAG, "categoryModelList.getChildCategoryModelList().size() is : "+categoryModelList.getChildCategoryModelList().size());
                    DevLog.echo(TAG, "categoryModelList.getCategoryModel().size() is : "+categoryModelList.getCategoryModel().size());

                    // A group with child groups becomes a spinner that lists its own categories
                    // when it has any, and its child groups otherwise. Type 1 marks it as defining
                    // in either case. It is flagged as a drop-down, so checkComponentVisibility
                    // always shows its wrapper views.
                    if (categoryModelList.getChildCategoryModelList().size() > 0) {

                        List<CategoryModelList> categoryModelLists = new ArrayList<CategoryModelList>();

                        if (categoryModelList.getCategoryModel().size() > 0) {
                            // Category type 1 marks a defining category, the kind that
                            // checkComponentVisibility resets and replayDefiningCategorySelections replays.
                            if (categoryModelList.getCategoryType() == 1) {
                                categoryModelList.setDefiningCategory(true);
                            }

                            categoryModelList.setDropDown(true);

                            categoryModelLists.clear();

                            List<Object> modelList = CustomSpinnerView.getDropDownValuesCategoryModel(categoryModelList.getCategoryModel());

                            CustomSpinnerView customSpinnerView = new CustomSpinnerView(mContext, mDepartmentId, mListener);
                            customSpinnerView.create(categoryModelList, linearLayout, modelList, msgContentModel, mFormId);

                        } else if (categoryModelList.getChildCategoryModelList().size() > 0) {
                            if (categoryModelList.getCategoryType() == 1) {
                                categoryModelList.setDefiningCategory(true);
                            }

                            categoryModelList.setDropDown(true);

                            categoryModelLists.clear();

                            List<Object> modelList = CustomSpinnerView.getDropDownValuesCategoryModelList(categoryModelList.getChildCategoryModelList());

                            CustomSpinnerView customSpinnerView = new CustomSpinnerView(mContext, mDepartmentId, mListener);
                            customSpinnerView.create(categoryModelList, linearLayout, modelList, msgContentModel, mFormId);
                        }
                    } else if (categoryModelList.getCategoryModel().size() > 0) {
                        // getType() is parsed as an int. A non-numeric value throws
                        // NumberFormatException, which ends the page build in instantiateItem's
                        // catch. Values other than 1 and 2 add nothing.
                        final int showAs = Integer.valueOf(categoryModelList.getType());

                        switch (showAs) {
                            case SHOWAS_1:
                                setComponentType(categoryModelList, linearLayout, SHOWAS_1);
                                break;

                            case SHOWAS_2:
                                setComponentType(categoryModelList, linearLayout, SHOWAS_2);
                                break;
                            }
                    }
                }
            }
        }

        // The progress indicator is closed when the page at position 2, or the last page of a
        // shorter form, is built.
        if (position == Math.min(2, getCount() - 1)) {
            // For example, a two-page form closes the indicator at position 1 and a five-page form
            // at position 2. A page whose build throws never reaches this call.
            mListener.endProgressLoading();
        }
    }

    /**
     * Picks the component for a group that has its own categories. Show-as 2 gives checkboxes for
     * type 3, the risk component for type 6, and a spinner otherwise. Show-as 1 switches on the
     * category type: 1 and 2 give radio buttons, or a spinner when a category has dependents; 3
     * gives checkboxes; 4 gives a spinner when child groups exist and checkboxes otherwise; 5
     * gives a number component; 6 gives the risk component; anything else gives checkboxes. Every
     * spinner branch flags the group as a drop-down.
     */
    private void setComponentType(CategoryModelList categoryModelList, LinearLayout linearLayout, int showAsTag) {

        DevLog.echo(TAG, "setComponentType() is called with showAsTag : "+showAsTag);
        DevLog.echo(TAG, "categoryType is : "+categoryModelList.getCategoryType());

        if (showAsTag == SHOWAS_2) {
            if (Integer.valueOf(categoryModelList.getCategoryType()) == 3) {
                DevLog.echo(TAG, "is under SHOW CATEGORY AS CHECKBOX");
                CustomCheckBoxGroup group = new CustomCheckBoxGroup(mContext, mListener);
                group.create(categoryModelList, linearLayout, msgContentModel);
                DevLog.echo(TAG, "CustomCheckBoxGroup() is created");

            } else if (Integer.valueOf(categoryModelList.getCategoryType()) == 6) {
                DevLog.echo(TAG, "is under SHOW CATEGORY AS RISK");
                new CustomRiskComponent(mListener).createComponent(mContext, categoryModelList, linearLayout, msgContentModel);
                DevLog.echo(TAG, "CustomRiskComponent() is created");

            } else {
                DevLog.echo(TAG, "is under ELSE case");
                List<Object> modelList = new ArrayList<>();
                modelList.addAll(categoryModelList.getCategoryModel());

                if (categoryModelList.getCategoryType() == 1) {
                    DevLog.echo(TAG, "again is under SHOW CATEGORY AS DEFINING case");
                    categoryModelList.setDefiningCategory(true);
                }

                categoryModelList.setDropDown(true);

                DevLog.echo(TAG, "CustomSpinnerView() is called from 4");
                CustomSpinnerView customSpinnerView = new CustomSpinnerView(mContext, mDepartmentId, mListener);
                customSpinnerView.create(categoryModelList, linearLayout, modelList, msgContentModel, mFormId);
                DevLog.echo(TAG, "CustomSpinnerView() is created");
            }
        } else if (showAsTag == SHOWAS_1) {
            switch (Integer.valueOf(categoryModelList.getCategoryType())) {
                case 1: {
                    DevLog.echo(TAG, "is under SHOW CATEGORY AS DEFINING");
                    categoryModelList.setDefiningCategory(true);
                }
                // falls through: a defining category is shown as a single choice

                case 2: {
                    DevLog.echo(TAG, "is under SHOW CATEGORY AS SINGLE CHOICE");
                    // A group with any category whose isDependentFor() is true is shown as a
                    // spinner rather than a radio group. The radio group also receives this
                    // adapter.
                    boolean isUnderDependency = checkCategoryDependencies(categoryModelList);
                    if (!isUnderDependency) {
                        CustomRadioGroup radioGroup = new CustomRadioGroup(mContext, mListener);
                        radioGroup.create(categoryModelList, linearLayout, msgContentModel, mFormId, this);
                        DevLog.echo(TAG, "CustomRadioGroup() is created");
                    } else {

                        List<Object> modelList = new ArrayList<>();
                        modelList.addAll(categoryModelList.getCategoryModel());

                        categoryModelList.setDropDown(true);

                        DevLog.echo(TAG, "CustomSpinnerView() is called from 5");
                        CustomSpinnerView customSpinnerView = new CustomSpinnerView(mContext, mDepartmentId, mListener);
                        customSpinnerView.create(categoryModelList, linearLayout, modelList, msgContentModel, mFormId);
                        DevLog.echo(TAG, "CustomSpinnerView() is created");
                    }
                    break;
                }

                case 3: {
                    DevLog.echo(TAG, "is under SHOW CATEGORY AS CHECKBOX");
                    CustomCheckBoxGroup checkBoxGroup = new CustomCheckBoxGroup(mContext, mListener);
                    checkBoxGroup.create(categoryModelList, linearLayout, msgContentModel);
                    DevLog.echo(TAG, "CustomCheckBoxGroup() is created");
                    break;
                }

                case 4: {
                    DevLog.echo(TAG, "is under SHOW CATEGORY AS ACTION");
                    // A type 4 group becomes a spinner of its own categories when it has child
                    // groups, and a checkbox group otherwise.
                    if (categoryModelList.getChildCategoryModelList().size() > 0) {
                        List<Object> modelList = new ArrayList<>();
                        modelList.addAll(categoryModelList.getCategoryModel());

                        categoryModelList.setDropDown(true);

                        DevLog.echo(TAG, "CustomSpinnerView() is called from 6");
                        CustomSpinnerView customSpinnerView = new CustomSpinnerView(mContext, mDepartmentId, mListener);
                        customSpinnerView.create(categoryModelList, linearLayout, modelList, msgContentModel, mFormId);
                        DevLog.echo(TAG, "CustomSpinnerView() is created");
                    } else {
                        CustomCheckBoxGroup group = new CustomCheckBoxGroup(mContext, mListener);
                        group.create(categoryModelList, linearLayout, msgContentModel);
                        DevLog.echo(TAG, "CustomCheckBoxGroup() is created");

                        break;
                    }
                    break;
                }

                case 6: {
                    DevLog.echo(TAG, "is under SHOW CATEGORY AS RISK");
                    new CustomRiskComponent(mListener).createComponent(mContext, categoryModelList, linearLayout, msgContentModel);
                    DevLog.echo(TAG, "CustomRiskComponent() is created");
                    break;
                }

                case 5: {
                    // With an existing message, the number component is prefilled from its
                    // category values map. Otherwise it gets null.
                    if (null != msgContentModel) {
                        CustomNumberCategoryComponent customNumberCategoryComponent = new CustomNumberCategoryComponent(mContext, mListener);
                        customNumberCategoryComponent.create(categoryModelList, linearLayout, msgContentModel.categoryValuesMap);
                    } else {
                        CustomNumberCategoryComponent customNumberCategoryComponent = new CustomNumberCategoryComponent(mContext, mListener);
                        customNumberCategoryComponent.create(categoryModelList, linearLayout, null);
                    }
                    DevLog.echo(TAG, "CustomNumberCategoryComponent() is created");
                    break;
                }

                default: {
                    CustomCheckBoxGroup group = new CustomCheckBoxGroup(mContext, mListener);
                    group.create(categoryModelList, linearLayout, msgContentModel);
                    DevLog.echo(TAG, "CustomCheckBoxGroup() is created");

                    break;
                }
            }
        }
    }

    /**
     * Returns true as soon as one category reports isDependentFor(). It returns false for an empty
     * list or when no category does.
     */
    private boolean checkCategoryDependencies(CategoryModelList categoryModelList) {
        DevLog.echo(TAG, "checkCategoryDependencies() is called");
        boolean isUnderDependency = false;
        List<CategoryModel> models = categoryModelList.getCategoryModel();
        for (CategoryModel categoryModel : models) {

            if (categoryModel.isDependentFor()) {
                isUnderDependency = categoryModel.isDependentFor();
                break;
            }
        }
        DevLog.echo(TAG, "returned hasDependencies as : "+isUnderDependency);
        return isUnderDependency;
    }

    /**
     * Both checkComponentVisibility and replayDefiningCategorySelections read the container
     * through this getter. The public setter lets callers replace it too.
     */
    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

}

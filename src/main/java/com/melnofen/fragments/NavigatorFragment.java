/*
 * Builds a collapsible tree of departments from the login response, rooted at the department saved
 * on the department selection screen, and lets the user search it and pick a department. initUI
 * loads the full list and narrows it with getDepartmentListbyChild to the root and its active
 * descendants. It then draws nested rows with showDepartmentList and opens the path to the current
 * choice with showNavigatorList. Typing a query rebuilds the working list from the matching
 * departments plus their descendants and ancestors and draws it fully expanded; clearing the query
 * rebuilds the plain tree. The checked and displayed flags on each DepartmentModel serve as
 * visited marks for the list builders and the drawer, so they are reset before every rebuild.
 * Tapping a name stores the choice in shared preferences and refreshes the form list, form, task
 * list or message list screen that sits in the main frame.
 */
package com.melnofen.fragments;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.database.Database;
import com.melnofen.models.DepartmentModel;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.DepartmentsResponseModel;
import com.melnofen.models.FormListModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomCheckBox;
import com.melnofen.views.CustomEditText;
import com.melnofen.views.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fragment showing the department navigator with search.
 */
public class NavigatorFragment extends BaseFragment {

    /**
     * At first this holds every department from the login response, active or not. After a plain
     * tree rebuild it holds only the working list, so name searches and the hasChild/hasParent
     * lookups inside the list builders then cover only the root's subtree.
     */
    private List<DepartmentModel> mDepartmentArrayList = new ArrayList<>();
    private CustomEditText mEditTextSearch;
    private LinearLayout mMainLinear;
    private View mNavigatorView;
    /* Variable declaration */
    private int mLayoutMargin = 0;
    /**
     * Working list that the tree is drawn from. It is set to null before each rebuild so that
     * getDepartmentListbyChild or getDepartmentListbyParent starts a fresh list; the builders only
     * append to it and may leave repeats in it.
     */
    private List<DepartmentModel> mSelectedDepartmentList;
    /**
     * Department whose arrow starts checked and whose path is opened. It is restored from the
     * navigator choice saved earlier and changes when a name is tapped.
     */
    private DepartmentModel mSelectedDepartment;
    private ImageView mSearchBarClear;

    /**
     * Root of the tree: the model whose id equals the department id saved under
     * "selectedDepartment". It stays null if no model has that id.
     */
    private DepartmentModel mainSelectedDepartment = null;

    /**
     * Read from Constants once, at the first build.
     */
    private LoginResponseModel mLoginResponseModel;
    /**
     * Accumulator for hasChildRecursive; it is created on first use and is only appended to
     * afterwards.
     */
    List<DepartmentModel> searchedChildDepartment;

    /**
     * Source of the full department list. It is read again when the search text is cleared, so the
     * tree can be rebuilt from every department.
     */
    DepartmentsResponseModel departmentsResponseModel = null;
    /**
     * Role model saved on the department selection screen. saveSelectedDepartment overwrites its
     * id and name with the navigator choice, and the refreshed screens receive it.
     */
    private  DepartmentUserRoleModel mSelectedDepartmentUserRoleModel;
    private boolean mIsFromDepartmentSelection;
    /**
     * Builds the view on the first call only and keeps it in mNavigatorView, so later calls return
     * the same tree as it was left. The order of steps matters: the root must be found before
     * getDepartmentListbyChild runs, the working list must exist before showDepartmentList, and
     * rows must be drawn before showNavigatorList can find them by id and tag.
     */
    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        if(mNavigatorView == null) {
            mNavigatorView = inflater.inflate(R.layout.frag_navigator, null);
            mEditTextSearch = mNavigatorView.findViewById(R.id.frag_navigator_search);
            mMainLinear = mNavigatorView.findViewById(R.id.frag_navigator_main_linear);
            mSearchBarClear = mNavigatorView.findViewById(R.id.frag_navigator_search_clear);
            mSearchBarClear.setOnClickListener(this);
            // Any failure while reading the login model or the preferences is caught, leaving
            // departmentsResponseModel null.
            try {
                mLoginResponseModel = Constants.loginResponseModel;
                mSelectedDepartmentUserRoleModel =  (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject(
                        "selectedDepartment", "");
                mIsFromDepartmentSelection = SharedPreferencesUtils.getInstance(getActivity()).getBoolean(
                        "isFromDepartmentSelectionScreen", false);
                departmentsResponseModel = mLoginResponseModel.
                        getLoginModel().getmDepartmentsResponseModel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a response model the list stays empty.
            if (departmentsResponseModel != null) {
                mDepartmentArrayList.addAll(departmentsResponseModel.getDepartmentList().getDepartmentModelList());
            }
            // Stays 0 when the saved id is not a number, so in that case no model can match it.
            int selectedDepartmentListId = 0;
            // A missing saved navigator choice, or any other failure in this block, is caught and
            // leaves mSelectedDepartment null, so the fallback further down applies.
            try {
                DepartmentUserRoleModel selectedDepartmentUserRoleModel =
                        (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartmentnavigator", "");
                try {
                    selectedDepartmentListId = (Integer.valueOf(selectedDepartmentUserRoleModel.getDepartmentId()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // A department name may be shared by several models, or match none once the
                // department is renamed; unless exactly one matches, the saved id decides.
                List<DepartmentModel> listDepartment = getDepartmentsByName(selectedDepartmentUserRoleModel.getDepartName());
               // getDepartmentsByName also clears the checked and displayed flags of every model.
               // Matching is by substring, so a saved name "Sales" also matches "Presales"; those
               // two matches send the choice to the id loop. If no model has the saved id either,
               // mSelectedDepartment stays null.
               if(listDepartment.size() != 1){
                    for (DepartmentModel departmentModel : mDepartmentArrayList){
                        if (departmentModel.getDepartmentId().intValue() == selectedDepartmentListId) {
                            mSelectedDepartment = departmentModel;
                        }
                    }
                }else {
                    mSelectedDepartment = listDepartment.get(0);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Finds the root by the id saved under "selectedDepartment". Only
            // NumberFormatException is caught, separately for each model, so a non-numeric id
            // leaves the root null.
            for (DepartmentModel departmentModel : mDepartmentArrayList) {
                try {
                    if (departmentModel.getDepartmentId().intValue() == Integer.valueOf(mSelectedDepartmentUserRoleModel.getDepartmentId())) {
                        mainSelectedDepartment = departmentModel;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // With no navigator choice saved, or none found, the tree opens at the department
            // chosen on the department screen.
            if (mSelectedDepartment == null) mSelectedDepartment = mainSelectedDepartment;

            // Fills mSelectedDepartmentList with the root followed by its active descendants,
            // marking each visited child as checked.
            getDepartmentListbyChild(mDepartmentArrayList, mainSelectedDepartment);
            // From here on, name searches look only at the root's subtree. The copy is taken after
            // the build because the builder reads mDepartmentArrayList while it runs.
            mDepartmentArrayList.clear();
            mDepartmentArrayList.addAll(mSelectedDepartmentList);
            Log.e("Selected Dept List", "" + mSelectedDepartmentList.size());
            // Outside a search the rows are drawn hidden (GONE); showNavigatorList then makes the
            // path to mSelectedDepartment and its children visible.
            showDepartmentList(mSelectedDepartmentList, mMainLinear, mLayoutMargin, mSelectedDepartment,false,null);
            showNavigatorList(mSelectedDepartment.getDepartmentId());
        }
        mEditTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Rebuilds the tree on every change of the search text. Any failure is caught and
            // leaves the view as the failing step left it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null)
                    return;

                try {
                    if (s.length() > 0) {
                        // Nulling the working list makes the first getDepartmentListbyChild call
                        // below start a new list.
                        mSelectedDepartmentList = null;

                        // Case-insensitive substring match over the current mDepartmentArrayList;
                        // every model's flags are reset as a side effect.
                        List<DepartmentModel> searchDepartmentList = getDepartmentsByName(s.toString());

                        if (searchDepartmentList != null && searchDepartmentList.size() > 0) {
                            // Creating parent child list for matched departments/forms list
                            for (DepartmentModel searchDepartmentModel : searchDepartmentList) {
                                // Checked flags are cleared before each match. The builders skip
                                // checked models, so without this they could not walk departments
                                // already visited for an earlier match.
                                for (DepartmentModel tempDepartmentModel : mDepartmentArrayList) {
                                    tempDepartmentModel.setChecked(false);
                                }
                                // Descendants first, then ancestors, all appended to the same
                                // working list, so each match arrives with its whole branch.
                                getDepartmentListbyChild(mDepartmentArrayList, searchDepartmentModel);
                                getDepartmentListbyParent(mDepartmentArrayList, searchDepartmentModel);
                            }
                            // Creating view from result list
                            if (mSelectedDepartmentList != null) {
                                Log.e("Selected Dept List", "" + mSelectedDepartmentList.size());
                                mLayoutMargin = 0;
                                mMainLinear.removeAllViews();
                                mMainLinear.invalidate();
                                // The root is taken out, the rest is ordered by parent id, and the
                                // root is put back at index 0. It is therefore drawn first, every
                                // row reachable from it nests under it, and rows already drawn are
                                // skipped later. Example: parent ids 9, 1, 5 sort as 1, 5, 9, with
                                // the root ahead of them.
                                mSelectedDepartmentList.remove(mainSelectedDepartment);
                                Collections.sort(mSelectedDepartmentList, new Comparator<DepartmentModel>() {
                                    public int compare(DepartmentModel o1, DepartmentModel o2) {
                                        return o1.getParent().compareTo(o2.getParent());
                                    }
                                });
                                // If mainSelectedDepartment is null, a null entry goes to the head
                                // of the list and the call below fails on it; the surrounding
                                // catch then leaves the view empty.
                                mSelectedDepartmentList.add(0, mainSelectedDepartment);
                                // Search results are drawn visible with every branch expanded, and
                                // mSelectedDepartment gets the tick.
                                showDepartmentList(mSelectedDepartmentList, mMainLinear, mLayoutMargin, mSelectedDepartment, true, s.toString());
                            }
                        } else {
                            // When nothing matches, the tree is cleared and stays empty until the
                            // text changes.
                            mLayoutMargin = 0;
                            mMainLinear.removeAllViews();
                            mMainLinear.invalidate();
                        }
                    } else if (s.length() == 0) {

                        // For an empty query the tree is rebuilt from the full response list, as
                        // at the first build. The checked and displayed flags are reset because
                        // the builders and the drawer skip flagged models.
                        mSelectedDepartmentList = null;
                        mDepartmentArrayList.clear();

                        if (departmentsResponseModel != null &&
                                departmentsResponseModel.getDepartmentList() != null) {
                            for (DepartmentModel departmentModel : departmentsResponseModel.getDepartmentList().getDepartmentModelList()) {
                                departmentModel.setChecked(false);
                                departmentModel.setDisplayed(false);
                                mDepartmentArrayList.add(departmentModel);
                            }
                        }

                        // Same steps as the first build: the root plus its descendants, then
                        // mDepartmentArrayList is narrowed to them.
                        getDepartmentListbyChild(mDepartmentArrayList, mainSelectedDepartment);
                        mDepartmentArrayList.clear();
                        mDepartmentArrayList.addAll(mSelectedDepartmentList);
                        if (mSelectedDepartmentList != null) {
                            Log.e("Selected Dept List", "" + mSelectedDepartmentList.size());
                            mLayoutMargin = 0;
                            mMainLinear.removeAllViews();
                            mMainLinear.invalidate();
                            showDepartmentList(mSelectedDepartmentList, mMainLinear, mLayoutMargin, mSelectedDepartment, false, null);
                            // Opens the path to the current choice, which the search may have left
                            // collapsed.
                            showNavigatorList(mSelectedDepartment.getDepartmentId());
                        }

                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return mNavigatorView;
    }

    /**
     * Show navigator list
     *
     * @param departmentList
     * @param layout
     * @param leftMargin
     * @param selectedDepartmentModel
     * @param isFromSearchList
     * @param mSearchText
     */
    private void showDepartmentList(List<DepartmentModel> departmentList, LinearLayout layout, int leftMargin,
                                    DepartmentModel selectedDepartmentModel, boolean isFromSearchList, String mSearchText) {
        // Draws each model not yet marked displayed as a vertical container holding a horizontal
        // row (arrow, then name), adds it to layout and marks it displayed. It then recurses into
        // the model's active children from mSelectedDepartmentList, using the container as the new
        // layout. The displayed flag keeps a department that is listed more than once, or already
        // drawn as another row's child, to a single row.
        for (DepartmentModel departmentModel : departmentList) {
            if (!departmentModel.isDisplayed()) {
                Resources resources = getActivity().getResources();
                /* Declaring parms for layout */
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, and the margin passed down grows by 10 per level. Each
                // container sits inside its parent's container, so indents add up: a grandchild
                // sits 10 + 20 = 30 px in.
                layoutParams.setMargins(leftMargin, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;

                LinearLayout departmentLayout = new LinearLayout(getActivity());
                departmentLayout.setOrientation(LinearLayout.VERTICAL);
                // The id lets showNavigatorList find the container with findViewById, and the tag
                // lets it find a model's container with findViewWithTag.
                departmentLayout.setId(departmentModel.getDepartmentId());
                departmentLayout.setTag(departmentModel);
                departmentLayout.setLayoutParams(layoutParams);
                // Outside a search, containers start GONE and are opened later by
                // showNavigatorList or by the arrows.
                if (isFromSearchList)
                    departmentLayout.setVisibility(View.VISIBLE);
                else
                    departmentLayout.setVisibility(View.GONE);

                LinearLayout.LayoutParams horizontalLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                horizontalLayoutParams.gravity = Gravity.CENTER_VERTICAL;

                LinearLayout horizontalLayout = new LinearLayout(getActivity());
                horizontalLayout.setLayoutParams(horizontalLayoutParams);
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

                /* Declaring parms for Image view */
                LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margins = (int) resources.getDimension(R.dimen.fivedp);
                arrowLayoutParams.setMargins(margins, margins, margins, margins);

                CustomCheckBox arrowCheckBox = new CustomCheckBox(getActivity());
                arrowCheckBox.setButtonDrawable(R.drawable.selector_naivgator_arrow);
                arrowCheckBox.setLayoutParams(arrowLayoutParams);
                /* Check which item to be checked */
                if (departmentModel.getDepartmentId().intValue() == mSelectedDepartment.getDepartmentId().intValue()) {
                    // The arrow of mSelectedDepartment starts checked. This happens before the
                    // change listener is attached below, so no expand runs here. It reads the
                    // field, not the selectedDepartmentModel parameter that decides the tick.
                    arrowCheckBox.setChecked(true);
                }

                /* Declaring parms for text view */
                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;

                CustomTextView titleTextView = new CustomTextView(getActivity(), null);
                titleTextView.setSingleLine(false);
                titleTextView.setLayoutParams(textViewLayoutParams);
                titleTextView.setGravity(Gravity.CENTER_VERTICAL);
                int dp5 = (int) resources.getDimension(R.dimen.fivedp);
                titleTextView.setPadding(dp5, dp5, dp5, dp5);
                // Names are rendered as HTML, so the text read back in the click handler is the
                // rendered text, not the raw name.
                titleTextView.setText(Html.fromHtml(departmentModel.getDepartmentName()));
                // Only the department with id 1 gets the medium bold style. Every other row,
                // including a root whose id differs, gets small plain text.
                if (departmentModel.getDepartmentId() == 1) { // Bold text for the top-level department
                    titleTextView.setTextAppearance(getContext(),android.R.style.TextAppearance_DeviceDefault_Medium);
                    titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
                }else{
                    titleTextView.setTextAppearance(getContext(),android.R.style.TextAppearance_DeviceDefault_Small);
                    titleTextView.setTypeface(Typeface.DEFAULT);
                }
                titleTextView.setTextColor(resources.getColor(R.color.black));

                /* Add event listener on text view i.e. department name */
                titleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof CustomTextView) {
                            CustomTextView selectedTextView = (CustomTextView) v;
                            String departmentName = selectedTextView.getText().toString();

                            // The lookup by the shown text resets the displayed flags for the
                            // redraw; the department selected is the row's own, as names may
                            // repeat or be part of another.
                            List<DepartmentModel> departmentModelList = getDepartmentsByName(departmentName);
                            // If no active department in mDepartmentArrayList contains the shown
                            // text, the tap does nothing.
                            if (departmentModelList.size() > 0) {
                                    // Creating view from result list
                                    mLayoutMargin = 0;
                                    mMainLinear.removeAllViews();
                                    mMainLinear.invalidate();
                                    mSelectedDepartment = departmentModel;
                                    // The redraw uses mSelectedDepartmentList, not the list this
                                    // row came from. Its rows start hidden, and showNavigatorList
                                    // opens the path to the selected department.
                                    showDepartmentList(mSelectedDepartmentList, mMainLinear, mLayoutMargin,
                                            mSelectedDepartment, false, null);
                                    showNavigatorList(mSelectedDepartment.getDepartmentId());
                                // Errors from the activity call, including a failed cast, are
                                // caught so updateFragment still runs.
                                try {
                                    ((MainActivity) getActivity()).handleDrawerLayout();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Stores the new choice and applies it to the screen behind the
                                // navigator.
                                updateFragment(mSelectedDepartment);
                            }
                        }
                    }
                });
                /* If selected department then set drawable */
                if (departmentModel.getDepartmentId().intValue() == selectedDepartmentModel.getDepartmentId().intValue()) {
                    departmentModel.setSelected(true);
                    // Setting selected tick image to selected department
                    Drawable img = getResources().getDrawable(R.drawable.ic_tick_green);
                    titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                } else {
                    departmentModel.setSelected(false);
                }
                // The model is marked before the recursion below, so a child list that contains it
                // does not draw it again.
                departmentModel.setDisplayed(true);
                /* Check if current department has child department */
                List<DepartmentModel> departmentModels = hasChild(mSelectedDepartmentList, departmentModel);
                // Other code relies on this order: the row is child 0 of the container, child
                // containers follow it, and the arrow ends up as child 0 of the row.
                horizontalLayout.addView(titleTextView);
                // adding arrow at 0th position by default
                departmentLayout.addView(horizontalLayout);
                layout.addView(departmentLayout);
                horizontalLayout.addView(arrowCheckBox, 0);

                if (departmentModels.size() > 0) {
                    // Search results show all subcategories expanded
                    if(isFromSearchList){
                        departmentModel.setChecked(true);
                        arrowCheckBox.setChecked(true);
                    }

                    // Only rows with active children show an arrow. The children are then ordered
                    // by DepartmentModel's own comparison before they are drawn.
                    arrowCheckBox.setVisibility(View.VISIBLE);
                    // Sort child list
                    Collections.sort(departmentModels);
                    /* Add click listener on arrow to show list */
                    arrowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            // The arrow's parent is the row, and the row's parent is the
                            // department container. Checking expands every LinearLayout child of
                            // the container; unchecking collapses every child except index 0.
                            LinearLayout parentLayout = (LinearLayout) compoundButton.getParent().getParent();
                            int layoutCount = parentLayout.getChildCount();
                            if (layoutCount > 0) {
                                for (int i = 0; i < layoutCount; i++) {
                                    if (parentLayout.getChildAt(i) instanceof LinearLayout) {
                                        LinearLayout linearLayout = (LinearLayout) parentLayout.getChildAt(i);

                                        if (isChecked) {
                                            expand(linearLayout);
                                        } else {
                                            // the first child holds the row itself and stays visible
                                            if (i != 0) {
                                                collapse(linearLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // Child containers are added to this department's container after its row.
                    showDepartmentList(departmentModels, departmentLayout, leftMargin + 10,
                            selectedDepartmentModel,isFromSearchList,mSearchText);
                } else {
                    // INVISIBLE keeps the arrow's space, so leaf names line up with names that
                    // have an arrow.
                    arrowCheckBox.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Collects the active ancestors of the department into searchedChildDepartment
     * @return
     */
    private List<DepartmentModel> hasChildRecursive(List<DepartmentModel> allDepartmentModelList, DepartmentModel departmentModel) {


        // Walks up from departmentModel by parent id, appending each active ancestor, and stops at
        // the first department with no active parent in the list. The field is created only once,
        // so ancestors from earlier calls stay in the returned list. Example: for D under B under
        // A, a first call returns B, A.
        if(searchedChildDepartment == null)
            searchedChildDepartment = new ArrayList<>();

        for (DepartmentModel tempDepartmentModel : allDepartmentModelList) {
            if (tempDepartmentModel.getDepartmentId().intValue() == departmentModel.getParent().intValue() && tempDepartmentModel.getStatus() == 1) {
                searchedChildDepartment.add(tempDepartmentModel);
                return hasChildRecursive(allDepartmentModelList, tempDepartmentModel);
            }
        }

        return searchedChildDepartment;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        // The base class handles the click first. Clearing the text fires onTextChanged with an
        // empty string, which rebuilds the plain tree.
        super.onClick(view);
        if (view.getId() == R.id.frag_navigator_search_clear) {

            mEditTextSearch.setText("");

        }
    }

    /**
     * Show navigator list
     * @param departmentId
     */
    private void showNavigatorList(Integer departmentId) {

        // The department id matches a container id set in showDepartmentList. If no drawn
        // container has it, mSelectedDepartment is used instead.
        View selectedView = mMainLinear.findViewById(departmentId);
        DepartmentModel dataModel = null;

        if (selectedView != null) {
            dataModel = (DepartmentModel) selectedView.getTag();
        } else {
            dataModel = mSelectedDepartment;
        }

        /* Check if top hierarchy i.e parent is there or not  */
        List<DepartmentModel> lastAddedList = null;
        // The path from dataModel up through its active ancestors in the working list, for example
        // D, B, A, followed by D's active children.
        List<DepartmentModel> departmentModels = hasParentRecursive(mSelectedDepartmentList, lastAddedList, dataModel);
        departmentModels.addAll(hasChild(mSelectedDepartmentList, dataModel));

        if (departmentModels.size() == 0) {
            selectedView.setVisibility(View.VISIBLE);
        }

        try {

            // For each model, findViewWithTag returns its container and getParent returns the
            // layout holding it: the parent's container, or mMainLinear for a top row. Making that
            // layout and its GONE children visible shows the model and its siblings.
            for (DepartmentModel model : departmentModels) {

                LinearLayout linearLayout = (LinearLayout) mMainLinear.findViewWithTag(model).getParent();
                linearLayout.setVisibility(View.VISIBLE);

                int count = linearLayout.getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {

                        if (linearLayout.getChildAt(i) instanceof LinearLayout) {
                            LinearLayout linearLayoutIn = (LinearLayout) linearLayout.getChildAt(i);
                            if (linearLayoutIn.getVisibility() == View.GONE) {
                                linearLayoutIn.setVisibility(View.VISIBLE);
                            }

                            // When this child is a row, its first child is the arrow. Checking the
                            // arrow runs its listener, if one was attached, which expands that
                            // container's children.
                            if (linearLayoutIn.getChildCount() >= 2) {  //first checkbox, second linear for further child will be displayed
                                if (linearLayoutIn.getChildAt(0) instanceof CustomCheckBox) {
                                    CustomCheckBox checkBox = (CustomCheckBox) linearLayoutIn.getChildAt(0);
                                    model.setChecked(true);
                                    checkBox.setChecked(true);
                                }
                            }
                            // Every LinearLayout child is animated open, rows included.
                            expand(linearLayoutIn);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // A model with no drawn row makes findViewWithTag return null; the exception lands
            // here, and the models after it are left as they were.
            ex.printStackTrace();
        }
    }

    /**
     * Adds the department and its active descendants to the selected list
     *
     * @param departmentList
     * @param department
     */
    private void getDepartmentListbyChild(List<DepartmentModel> departmentList, DepartmentModel department) {
        // Appends department, then handles each unchecked active child in departmentList: it marks
        // the child checked and appends it if absent. If the child has active children in
        // mDepartmentArrayList, they are appended and the method recurses into them; otherwise it
        // calls itself again on the same list. Callers must clear the checked flags first.
        // Example: for A with leaf children B then C, the list ends as A, B, A, C, A, and
        // showDepartmentList draws each once.
        if (mSelectedDepartmentList == null) {
            mSelectedDepartmentList = new ArrayList<>();
        }
        mSelectedDepartmentList.add(department);
        for (DepartmentModel childModel : departmentList) {
            if (!childModel.isChecked() && childModel.getParent().intValue() == department.getDepartmentId().intValue()
                    && childModel.getStatus() == 1) {

                List<DepartmentModel> departmentModels = hasChild(mDepartmentArrayList, childModel);
                childModel.setChecked(true);
                if (!mSelectedDepartmentList.contains(childModel)) {
                    mSelectedDepartmentList.add(childModel);
                }
                if (departmentModels.size() > 0) {
                    mSelectedDepartmentList.addAll(departmentModels);
                    getDepartmentListbyChild(departmentModels, childModel);
                } else {
                    getDepartmentListbyChild(departmentList, department);
                }
            }
        }
    }

    /**
     * Adds the active ancestors of the department to the selected list
     *
     * @param departmentList
     * @param department
     */
    private void getDepartmentListbyParent(List<DepartmentModel> departmentList, DepartmentModel department) {
        // Starts the list with department only when no list exists; in a search the descendant
        // walk has already created it. Each unchecked active parent is marked checked and appended
        // if absent, its own parents from mDepartmentArrayList are appended, and the climb
        // continues from it.
        if (mSelectedDepartmentList == null && department != null) {
            mSelectedDepartmentList = new ArrayList<>();
            mSelectedDepartmentList.add(department);
        }
        for (DepartmentModel parentModel : departmentList) {
            if (!parentModel.isChecked() && parentModel.getDepartmentId().intValue() == department.getParent().intValue()
                    && parentModel.getStatus() == 1) {

                List<DepartmentModel> departmentModels = hasParent(mDepartmentArrayList, parentModel);
                parentModel.setChecked(true);
                if (!mSelectedDepartmentList.contains(parentModel)) {
                    mSelectedDepartmentList.add(parentModel);
                }
                if (departmentModels.size() > 0) {
                    mSelectedDepartmentList.addAll(departmentModels);
                    getDepartmentListbyParent(departmentModels, parentModel);
                } else {
                    getDepartmentListbyParent(departmentList, department);
                }
            }
        }
    }

    /**
     * Returns the active children of the department
     *
     * @param allDepartmentModelList
     * @param departmentModel
     * @return
     */
    private List<DepartmentModel> hasChild(List<DepartmentModel> allDepartmentModelList, DepartmentModel departmentModel) {
        // Scans in list order and returns a new list of the active models whose parent id equals
        // the department id; the list is empty when there are none.
        List<DepartmentModel> tempList = new ArrayList<>();
        for (DepartmentModel tempDepartmentModel : allDepartmentModelList) {
            if (tempDepartmentModel.getParent().intValue() == departmentModel.getDepartmentId().intValue() && tempDepartmentModel.getStatus() == 1) {
                tempList.add(tempDepartmentModel);
            }
        }
        return tempList;
    }

    /**
     * Returns the active parent of the department
     *
     * @param allDepartmentModelList
     * @param departmentModel
     * @return
     */
    private List<DepartmentModel> hasParent(List<DepartmentModel> allDepartmentModelList, DepartmentModel departmentModel) {
        // Returns the active models whose id equals the department's parent id: one when ids are
        // unique, none for a top department.
        List<DepartmentModel> tempList = new ArrayList<>();
        for (DepartmentModel tempDepartmentModel : allDepartmentModelList) {
            if (tempDepartmentModel.getDepartmentId().intValue() == departmentModel.getParent().intValue() && tempDepartmentModel.getStatus() == 1) {
                tempList.add(tempDepartmentModel);
            }
        }
        return tempList;
    }

    /**
     * Returns the department followed by its chain of active ancestors
     *
     * @param allDepartmentModelList
     * @param lastAddedList
     * @param departmentModel
     * @return
     */
    private List<DepartmentModel> hasParentRecursive(List<DepartmentModel> allDepartmentModelList, List<DepartmentModel> lastAddedList, DepartmentModel departmentModel) {
        // A null lastAddedList starts the result with departmentModel itself. Each call then
        // appends the first active parent it finds and continues from it, ending when none is
        // found. Example: D under B under A, all active, gives D, B, A.
        if (lastAddedList == null) {
            lastAddedList = new ArrayList<>();
            lastAddedList.add(departmentModel);
        }
        for (DepartmentModel tempDepartmentModel : allDepartmentModelList) {
            if (tempDepartmentModel.getDepartmentId().intValue() == departmentModel.getParent().intValue() && tempDepartmentModel.getStatus() == 1) {
                lastAddedList.add(tempDepartmentModel);
                return hasParentRecursive(allDepartmentModelList, lastAddedList, tempDepartmentModel);
            }
        }
        return lastAddedList;
    }

    /**
     * Gets active departments whose name contains the query text
     *
     * @param queryText
     * @return
     */
    private List<DepartmentModel> getDepartmentsByName(String queryText) {
        // Clears the checked and displayed flags of every model in mDepartmentArrayList, even for
        // a null or empty query, which matches nothing. Matching is a case-insensitive substring
        // test on active departments: "sal" finds "Sales" and "Presales".
        List<DepartmentModel> tempList = new ArrayList<>();
        for (DepartmentModel departmentModel : mDepartmentArrayList) {
            departmentModel.setChecked(false);
            departmentModel.setDisplayed(false);
            if (queryText != null && queryText.length() > 0 && departmentModel.getStatus() == 1) {
                if (departmentModel.getDepartmentName() != null && departmentModel.getDepartmentName().toLowerCase().contains(queryText.toLowerCase())) {
                    tempList.add(departmentModel);
                }
            }
        }
        return tempList;
    }

    /**
     * Sets layout expand
     * @param v
     */
    public static void expand(final View v) {
        // Measures the view's full height, makes it 1 px tall and visible, then grows it in step
        // with the animation time. On the last frame the height becomes WRAP_CONTENT, so later
        // changes to the content resize it.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // The duration is the height in dp at one millisecond each: 300 px at density 3 runs 100
        // ms.
        v.startAnimation(a);
    }

    /**
     * Collapses layout
     * @param v
     */
    public static void collapse(final View v) {
        // Starts from the last measured height and shrinks it linearly. On the last frame the view
        // is set GONE rather than 0 tall, and its height stays at the last shrunken value until
        // expand resets it.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        // Example: 240 px at density 2 runs 120 ms.
        v.startAnimation(a);
    }

    /**
     * Accepts either a role model, which replaces the stored one, or a DepartmentModel, whose id
     * (as a decimal string) and name are copied into the existing role model; that model must
     * already be loaded. Any other type fails the cast. The result is saved under
     * "selectedDepartmentnavigator", the key initUI reads to restore the navigator choice, and the
     * selection-screen flag is set to false.
     */
    private void saveSelectedDepartment(Object object) {
        if(object instanceof DepartmentUserRoleModel) {
            mSelectedDepartmentUserRoleModel = (DepartmentUserRoleModel) object;
        }
        else{
            DepartmentModel departmentModel = (DepartmentModel) object;
            mSelectedDepartmentUserRoleModel.setDepartmentId(String.valueOf(departmentModel.getDepartmentId().intValue()));
            mSelectedDepartmentUserRoleModel.setDepartName(departmentModel.getDepartmentName());
        }
        SharedPreferencesUtils.getInstance(getActivity()).putBoolean("isFromDepartmentSelectionScreen", false);
        SharedPreferencesUtils.getInstance(getActivity()).putObject("selectedDepartmentnavigator", mSelectedDepartmentUserRoleModel);
    }

    /** Update related screen on selection of department from navigator screen **/
    private void updateFragment(DepartmentModel selectedDepartment) {
        //1) Get top fragment
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The fragment in the main frame decides what is refreshed. For any type not handled
        // below, nothing is saved or refreshed.
        final Fragment currentFragment = fragmentManager.findFragmentById(R.id.activity_main_frame);

        List<DepartmentModel> departmentModels;
        String localizeText;
        //2) If fragment is form listing screen then refresh listing for selected department
        if(currentFragment instanceof FormListFragment){
            // Form list: the choice is saved, the footer is reset, and forms are fetched for the
            // updated role model.
            FormListFragment formListFragment = (FormListFragment)currentFragment;
            saveSelectedDepartment(mSelectedDepartment);
            //set footer content
            NotificationFragment notificationFragment = (NotificationFragment) fragmentManager.findFragmentById(R.id.activity_fragment_launcher_footer);
            if (notificationFragment != null) {
                notificationFragment.setNotificationText(null, null, true);
            }
            formListFragment.fetchFormList(mSelectedDepartmentUserRoleModel);
        }
        //3) If Fragment is form fillup screen then check if currently opened form is availble in new department list
        else if(currentFragment  instanceof FormLayoutFragment ){
            // Form screen: the open form stays only if it is among the forms of the departments
            // returned for the selected one.
            boolean isFormAvailable = false;
            FormLayoutFragment formLayoutFragment = (FormLayoutFragment) currentFragment;
            final FormListModel formListModel = formLayoutFragment.getFormListModel();
            try {
                //Fetch Department Id list
                departmentModels= Database.getInstance(getActivity()).fetchDepartmentList(selectedDepartment.getDepartmentId().toString(),true,Constants.loginResponseModel);
                // The ids of the returned departments are joined with commas.
                StringBuilder departmentId = new StringBuilder();
                for(DepartmentModel departmentModel:departmentModels){
                    departmentId.append(departmentModel.getDepartmentId());
                    departmentId.append(",");
                }

                // Drops the trailing comma: ids 4 and 7 give "4,7," and then "4,7". An empty
                // department list makes substring throw; the catch below takes it and nothing
                // changes.
                String allDepartmentIdCommaSeparated = departmentId.toString().substring(0, departmentId.toString().length() - 1);
                //Fetch form list for selected department
                List<FormListModel> formList= Database.getInstance(getActivity()).fetchFormList(allDepartmentIdCommaSeparated, Constants.loginResponseModel);

                //Check if current form is available in list then open it
                for(FormListModel tempFormListModel : formList){
                    // Forms without an id are skipped, and the first matching id ends the search.
                    if(tempFormListModel.getFormId()!= null){
                        if(tempFormListModel.getFormId().intValue() == formListModel.getFormId().intValue()) {
                            isFormAvailable = true;
                            break;
                        }
                    }
                }

                if(isFormAvailable){
                    saveSelectedDepartment(mSelectedDepartment);
                    //Removing form data fill fragment from backstack and replacing with new instance of same screen with new department Id
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // The open screen is popped and removed, then a fresh instance with the same
                    // form and the new role model is placed in the main frame.
                    fragmentManager.popBackStackImmediate();
                    transaction.remove(currentFragment);
                    transaction.commitAllowingStateLoss(); // commit your changes
                    //close fillup form screen and open form fillup with new department
                    FormLayoutFragment replaceFormLayoutFragment = new FormLayoutFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FormListModel", formLayoutFragment.getFormListModel());
                    bundle.putSerializable("DepartmentUserRoleModel", mSelectedDepartmentUserRoleModel);
                    replaceFormLayoutFragment.setArguments(bundle);
                    replaceFragment(R.id.activity_main_frame, replaceFormLayoutFragment, "FormLayoutFragment", true);
                    //set footer content
                    NotificationFragment notificationFragment = (NotificationFragment) fragmentManager.findFragmentById(R.id.activity_fragment_launcher_footer);
                    if (notificationFragment != null) {
                        notificationFragment.setNotificationText(null, null, true);
                    }
                }else{
                    //If Form is not available
                    localizeText = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Navigator_AlertMessage_FormNotAvailable), "");
                    String goToFormListingText = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Navigator_Alert_GoToFormListing), "");
                    String continueText = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Common_Continue), "");
                    // The user is asked what to do. Only the confirm button saves the choice and
                    // closes the form; cancel leaves the form open and the stored choice
                    // unchanged.
                    showDoubleOptionAlert(getActivity(), localizeText, "QM+", 0, goToFormListingText, continueText, 1, false,
                            new AlertDialogUtils.OnDoubleOptionAlertClickListener() {
                                @Override
                                public void onDoubleOptionAlertOkClick(int position) {
                                    saveSelectedDepartment(mSelectedDepartment);
                                    //Close currently opened form
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    fragmentManager.popBackStackImmediate();
                                    transaction.remove(currentFragment);
                                    transaction.commitAllowingStateLoss(); // commit your changes
                                }

                                @Override
                                public void onDoubleOptionAlertCancelClick(int position) {

                                }
                            }, true, true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(currentFragment  instanceof FormLayoutDocumentFragment){
            boolean isFormAvailable = false;
            FormLayoutDocumentFragment formLayoutDocumentFragment = (FormLayoutDocumentFragment) currentFragment;
            final FormListModel formListModel = formLayoutDocumentFragment.getFormListModel();
            try {
                //Fetch Department Id list
                departmentModels= Database.getInstance(getActivity()).fetchDepartmentList(selectedDepartment.getDepartmentId().toString(),true,Constants.loginResponseModel);
                StringBuilder departmentId = new StringBuilder();
                for(DepartmentModel departmentModel:departmentModels){
                    departmentId.append(departmentModel.getDepartmentId());
                    departmentId.append(",");
                }

                String allDepartmentIdCommaSeparated = departmentId.toString().substring(0, departmentId.toString().length() - 1);
                //Fetch form list for selected department
                List<FormListModel> formList= Database.getInstance(getActivity()).fetchFormList(allDepartmentIdCommaSeparated, Constants.loginResponseModel);

                //Check if current form is available in list then open it
                for(FormListModel tempFormListModel : formList){
                    if(tempFormListModel.getFormId()!= null){
                        if(tempFormListModel.getFormId().intValue() == formListModel.getFormId().intValue()) {
                            isFormAvailable = true;
                            break;
                        }
                    }
                }

                if(isFormAvailable){
                    saveSelectedDepartment(mSelectedDepartment);
                    //Removing form data fill fragment from backstack and replacing with new instance of same screen with new department Id
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    fragmentManager.popBackStackImmediate();
                    transaction.remove(currentFragment);
                    transaction.commitAllowingStateLoss(); // commit your changes
                    //close fillup form screen and open form fillup with new department
                    FormLayoutDocumentFragment replaceFormLayoutFragment = new FormLayoutDocumentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("FormListModel", formListModel);
                    // The form id is unboxed here, so a null id throws; the catch below takes it.
                    bundle.putInt(Constants.FORM_ID, formListModel.getFormId());
                    bundle.putInt(Constants.DEPARTMENT_ID, formListModel.getDepartmentId());
                    bundle.putSerializable("DepartmentUserRoleModel", mSelectedDepartmentUserRoleModel);
                    replaceFormLayoutFragment.setArguments(bundle);
                    replaceFragment(R.id.activity_main_frame, replaceFormLayoutFragment, "FormLayoutDocumentFragment", true);
                    //set footer content
                    NotificationFragment notificationFragment = (NotificationFragment) fragmentManager.findFragmentById(R.id.activity_fragment_launcher_footer);
                    if (notificationFragment != null) {
                        notificationFragment.setNotificationText(null, null, true);
                    }
                }else{
                    //If Form is not available
                    localizeText = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Navigator_AlertMessage_FormNotAvailable), "");
                    String goToFormListingText = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Navigator_Alert_GoToFormListing), "");
                    String continueText = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Common_Continue), "");
                    showDoubleOptionAlert(getActivity(), localizeText, "QM+", 0, goToFormListingText, continueText, 1, false,
                            new AlertDialogUtils.OnDoubleOptionAlertClickListener() {
                                @Override
                                public void onDoubleOptionAlertOkClick(int position) {
                                    saveSelectedDepartment(mSelectedDepartment);
                                    //Close currently opened form
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    fragmentManager.popBackStackImmediate();
                                    transaction.remove(currentFragment);
                                    transaction.commitAllowingStateLoss(); // commit your changes
                                }

                                @Override
                                public void onDoubleOptionAlertCancelClick(int position) {

                                }
                            }, true, true);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(currentFragment  instanceof TaskListFragment){
            saveSelectedDepartment(mSelectedDepartment);
            //set footer content
            NotificationFragment notificationFragment = (NotificationFragment) fragmentManager.findFragmentById(R.id.activity_fragment_launcher_footer);
            if (notificationFragment != null) {
                notificationFragment.setNotificationText(null, null, true);
            }
            TaskListFragment taskListFragment =(TaskListFragment) currentFragment;
            taskListFragment.updateDeptName();
        }else if(currentFragment  instanceof MessageListFragment){
            // Message list: only the saved choice and the footer change.
            saveSelectedDepartment(mSelectedDepartment);
            //set footer content
            NotificationFragment notificationFragment = (NotificationFragment) fragmentManager.findFragmentById(R.id.activity_fragment_launcher_footer);
            if (notificationFragment != null) {
                notificationFragment.setNotificationText(null, null, true);
            }
        }
    }
}

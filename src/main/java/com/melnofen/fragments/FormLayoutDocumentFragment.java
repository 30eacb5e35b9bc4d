/*
 * Shows one form as two tabs: a form view in fragment_container_one and its documents in
 * fragment_container_two. Only one container is visible at a time. initViews reads the
 * FormListModel and DepartmentUserRoleModel from the arguments, sets which tab is highlighted, and
 * then loads both child fragments. openFormLayoutFragment places FormLayoutFragment and then
 * always calls openDocuments to place FragmentDocuments. onClick switches which container is shown
 * and moves the highlight colour and underline view between the two tabs.
 */
package com.melnofen.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.FormListModel;

public class FormLayoutDocumentFragment extends BaseFragment {
    /**
     * Each tab has a clickable row, an indicator view and a label. The indicator and label change
     * together with the visible container.
     */
    LinearLayout llMessagesForms, llDocuments;
    View viewDocuments, viewMessageForm;
    TextView tvMessageForm, tvDocuments;
    FrameLayout fragment_container_one, fragment_container_two;
    FormListModel formListModel;
    DepartmentUserRoleModel departmentUserRoleModel;
    private boolean isFromMessageList = false;

    /**
     * Root view kept so that initUI can return it when restored from the back stack without
     * inflating or loading child fragments again.
     */
    private View view;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // Inflation and child setup happen only on a fresh creation; otherwise the earlier view is
        // returned.
        if (!isRestoredFromBackStack) {
            view = inflater.inflate(R.layout.form_layout_document_fragment, container, false);
            initViews(view);
        }
        return view;
    }


    private void initViews(View view) {
        Bundle bundle = getArguments();
        // Either argument may be missing, and its field then stays null. That null is still passed
        // on to both child fragments.
        if (bundle != null && bundle.containsKey("FormListModel")) {
            formListModel = (FormListModel) bundle.getSerializable("FormListModel");
        }

        if (bundle != null && bundle.containsKey("DepartmentUserRoleModel")) {
            departmentUserRoleModel = (DepartmentUserRoleModel) bundle
                    .getSerializable("DepartmentUserRoleModel");
        }

        llMessagesForms = view.findViewById(R.id.llMessagesForms);
        llDocuments = view.findViewById(R.id.llDocuments);

        viewDocuments = view.findViewById(R.id.viewDocuments);
        viewMessageForm = view.findViewById(R.id.viewMessageForm);

        tvDocuments = view.findViewById(R.id.tvDocuments);
        tvMessageForm = view.findViewById(R.id.tvMessageForm);

        fragment_container_one = view.findViewById(R.id.fragment_container_one);
        fragment_container_two = view.findViewById(R.id.fragment_container_two);

        llMessagesForms.setOnClickListener(this);
        llDocuments.setOnClickListener(this);

        // When restored, the Documents tab is shown. Otherwise the Messages/Forms tab is shown,
        // and viewDocuments keeps whatever visibility the layout gives it.
        if (isRestoredFromBackStack) {
            viewDocuments.setVisibility(View.VISIBLE);
            viewMessageForm.setVisibility(View.INVISIBLE);
            tvDocuments.setTextColor(Color.parseColor("#308202"));
            tvMessageForm.setTextColor(Color.BLACK);
            fragment_container_one.setVisibility(View.GONE);
            fragment_container_two.setVisibility(View.VISIBLE);
        } else {
            tvMessageForm.setTextColor(Color.parseColor("#308202"));
            viewMessageForm.setVisibility(View.VISIBLE);
            fragment_container_one.setVisibility(View.VISIBLE);
            fragment_container_two.setVisibility(View.GONE);
        }
        openFormLayoutFragment();
    }

    /**
     * Lets other code read the form model taken from this fragment's arguments.
     */
    public FormListModel getFormListModel() {
        return formListModel;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The two cases mirror each other. Each shows one container, hides the other with GONE,
        // and swaps the highlight colour and indicator.
        switch (v.getId()) {
            case R.id.llMessagesForms:
                viewDocuments.setVisibility(View.INVISIBLE);
                viewMessageForm.setVisibility(View.VISIBLE);
                tvDocuments.setTextColor(Color.BLACK);
                tvMessageForm.setTextColor(Color.parseColor("#308202"));
                fragment_container_one.setVisibility(View.VISIBLE);
                fragment_container_two.setVisibility(View.GONE);
                break;

            case R.id.llDocuments:
                viewDocuments.setVisibility(View.VISIBLE);
                viewMessageForm.setVisibility(View.INVISIBLE);
                tvDocuments.setTextColor(Color.parseColor("#308202"));
                tvMessageForm.setTextColor(Color.BLACK);
                fragment_container_one.setVisibility(View.GONE);
                fragment_container_two.setVisibility(View.VISIBLE);
                break;
        }
    }

    void openFormLayoutFragment() {

        FormLayoutFragment formLayoutFragment = new FormLayoutFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("FormListModel", formListModel);
        bundle.putSerializable("DepartmentUserRoleModel", departmentUserRoleModel);
        Bundle bundleArguments = getArguments();
        // A RegisteredMessageContent argument is forwarded only to the form child, and it sets
        // isFromMessageList.
        if (bundleArguments != null && bundleArguments.containsKey("RegisteredMessageContent")) {
            isFromMessageList = true;
            bundle.putSerializable("RegisteredMessageContent", bundleArguments.getSerializable("RegisteredMessageContent"));
        } else {
            isFromMessageList = false;
        }
        formLayoutFragment.setArguments(bundle);

        // An exception while placing the form child is only printed, so openDocuments still runs
        // and the Documents tab is still filled.
        try {
            replaceFragment(R.id.fragment_container_one, formLayoutFragment,
                    "FormLayoutFragment", false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        openDocuments();
    }

    void openDocuments() {
        FragmentDocuments fragmentDocuments = new FragmentDocuments();
        // A form or department id missing from the arguments is sent to FragmentDocuments as 0.
        int formId = getArguments() != null && getArguments().containsKey(Constants.FORM_ID) ?
                getArguments().getInt(Constants.FORM_ID) : 0;
        int departmentId = getArguments() != null && getArguments().containsKey(Constants.DEPARTMENT_ID) ?
                getArguments().getInt(Constants.DEPARTMENT_ID) : 0;

        Bundle bundle = new Bundle();
        bundle.putSerializable("FormListModel", formListModel);
        bundle.putInt(Constants.FORM_ID, formId);
        bundle.putInt(Constants.DEPARTMENT_ID, departmentId);
        bundle.putSerializable("DepartmentUserRoleModel", departmentUserRoleModel);
        fragmentDocuments.setArguments(bundle);


        // Placed after the form child, so FragmentDocuments is loaded even while its container is
        // hidden.
        replaceFragment(R.id.fragment_container_two, fragmentDocuments, "FragmentDocuments", false);

    }


}

/*
 * Runs the side navigation menu: each row either opens a screen or logs the user out. A click
 * first checks whether the main frame holds a form with unsaved edits, and if so asks before
 * leaving. Navigation starts MainActivity again and names the target fragment's class in the
 * "NavigateClass" extra. Logout sends a request when online and clears preferences when that
 * request succeeds. When offline, it clears them straight away.
 */
package com.melnofen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.melnofen.LoginActivity;
import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.database.Database;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.SharedPreferencesUtils;

public class SideMenuFragment extends BaseFragment {

    private LinearLayout mTaskList, mLatestMessages, mDepartment, mSettings, mLogout, mRegisterNewMessage;
    private View mSideMenuView;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The menu view and its click bindings are created once and reused on later calls.
        if (mSideMenuView == null) {
            mSideMenuView = inflater.inflate(R.layout.frag_side_menu, null);
            mTaskList = mSideMenuView.findViewById(R.id.frag_side_menu_tasks);
            mLatestMessages = mSideMenuView.findViewById(R.id.frag_register_latest_msg);
            mDepartment = mSideMenuView.findViewById(R.id.frag_side_menu_change_department);
            mSettings = mSideMenuView.findViewById(R.id.frag_side_menu_settings);
            mLogout = mSideMenuView.findViewById(R.id.frag_side_menu_logout);
            mRegisterNewMessage = mSideMenuView.findViewById(R.id.frag_register_new_msg);

            mLogout.setOnClickListener(this);
            mSettings.setOnClickListener(this);
            mTaskList.setOnClickListener(this);
            mDepartment.setOnClickListener(this);

            mRegisterNewMessage.setOnClickListener(this);
            mLatestMessages.setOnClickListener(this);
        }
        return mSideMenuView;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        FormLayoutFragment formLayoutFragment = null;
        // Only a FormLayoutFragment in the main frame can block navigation. Any other fragment, or
        // none, lets the click go straight through.
        Fragment frag = findFragmentById(R.id.activity_main_frame);
        if (frag instanceof FormLayoutFragment) {
            formLayoutFragment = (FormLayoutFragment) frag;

            if (formLayoutFragment.isFormEdited) {
                showUnsavedChangesAlert(view);
            } else {
                navigateToScreen(view);
            }
        } else {
            navigateToScreen(view);
        }
    }

    /**
     * A failed MainActivity cast or drawer error is only printed, and navigation still goes ahead.
     */
    private void navigateToScreen(View view) {
        try {
            ((MainActivity) getActivity()).handleDrawerLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every destination starts MainActivity, and the target fragment's class name is passed in
        // the "NavigateClass" extra.
        Intent intent = new Intent(view.getContext(), MainActivity.class);
        Bundle b = new Bundle();
        // The shared login model is read once here, and only the logout case uses it.
        LoginResponseModel loginResponseModel = Constants.loginResponseModel;
        switch (view.getId()) {
            case R.id.frag_side_menu_change_department:
                b.putString("NavigateClass", DepartmentUserRolesFragment.class.getName());
                intent.putExtras(b);
                getActivity().startActivity(intent);
                break;
            case R.id.frag_side_menu_tasks:
                b.putString("NavigateClass", TaskListFragment.class.getName());
                intent.putExtras(b);
                getActivity().startActivity(intent);
                break;
            case R.id.frag_side_menu_settings:
                b.putString("NavigateClass", SettingsFragment.class.getName());
                intent.putExtras(b);
                getActivity().startActivity(intent);
                break;

            case R.id.frag_register_new_msg:
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("NavigateClass", FormListFragment.class.getName());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.frag_register_latest_msg:
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("NavigateClass", MessageListFragment.class.getName());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.frag_side_menu_logout:
                try {
                    // When online, the preferences are cleared only from onSuccess with request
                    // code 1007. If the login model is null, nothing happens and the user stays
                    // logged in.
                    if (isOnline(getActivity())) {
                        if (loginResponseModel != null) {
                            // The value array follows the order of LOGOUT_JSONKEYS: auth token,
                            // user id, tenant name, then clientInfo.
                            Bundle bundle = HTTPUtils.getInstance(getActivity()).getBundle(URL.LOGOUT_URL, 1007, true, "", URL.LOGOUT_JSONKEYS, new String[]{loginResponseModel.getLoginModel().getAuthTokenKey(), loginResponseModel.getLoginModel().getUserId().toString(), loginResponseModel.getLoginModel().getTenantName(), clientInfo});
                            HTTPUtils.getInstance(getActivity()).hitPostJSONObjectService(getActivity(), SideMenuFragment.this, bundle);
                        }
                    } else {
                        // With no connection the server is never told, and the local session is
                        // cleared straight away.
                        deleteAllPrefs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onSuccess(int responseCode, String response, int requestCode) {
        super.onSuccess(responseCode, response, requestCode);
        // Responses are filtered by the request code used for logout, so other requests handled by
        // this fragment skip the cleanup.
        if (requestCode == 1007) {
            try {
                deleteAllPrefs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Clears every preference except the stored login models, then returns to the login screen
    private void deleteAllPrefs() {
        SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance(getActivity());
        for (String keys : preferencesUtils.getKeysList()) {
            // The match ignores case, so the login models survive logout under any capitalisation
            // of the key.
            if(keys.equalsIgnoreCase("Login_Model_Pref")) {
                continue;
            }
            preferencesUtils.remove(keys);
        }

        startActivity(new Intent(getActivity(), LoginActivity.class));
        // finishAffinity closes every activity in this task, so pressing back from the login
        // screen cannot return to the old session.
        getActivity().finishAffinity();
    }

    @Override
    public void onFailure(int responseCode, String response, int requestCode) {
        super.onFailure(responseCode, response, requestCode);
        // A failed logout is only logged, so the preferences stay and the user remains signed in.
        if (requestCode == 1007) {
            Log.e(getTag(), response);
        }
    }

    public void showUnsavedChangesAlert(final View view) {
        // The message and both button labels are looked up through Database's localized text.
        String msg = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_RequestForm_Prompt_UnsavedChanges), "");
        String yes = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Common_ButtonYes), "");
        String no = Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_Common_ButtonNo), "");
        showDoubleOptionAlert(getActivity(), msg, getString(R.string.alert_formlayout_unsaved_changes_title), 0, yes, no, 1, false, new AlertDialogUtils.OnDoubleOptionAlertClickListener() {
            @Override
            public void onDoubleOptionAlertOkClick(int requestCode) {
                // Yes runs the same navigation with the original clicked view, so the destination
                // matches the row that was tapped. No does nothing and leaves the form open.
                navigateToScreen(view);
            }

            @Override
            public void onDoubleOptionAlertCancelClick(int requestCode) {

            }
        }, true, false);
    }
}

/*
 * Builds the toolbar at the top of the main screen and handles taps on its icons and title. The
 * toolbar becomes the activity's support action bar, and public setters let other code change the
 * icons, title, loading text and back icon. setUp must run before drawer locking has any effect.
 * The department icon opens the navigator panel on the working screens but logs the user out on
 * the department role screen: when online through a logout request whose reply arrives in
 * onSuccess, when offline at once. Both logout paths clear every preference except the stored
 * login list and restart at the login activity.
 */
package com.melnofen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.melnofen.LoginActivity;
import com.melnofen.MainActivity;
import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.URL;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.models.FormListModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomTextView;

import java.util.ArrayList;

/**
 * Header (toolbar) of the main screen; its UI is built in initUI.
 * */

public class HeaderFragment extends BaseFragment {

    private View mHeaderView;
    private ImageView mChangeDepartmentIcon, mSideMenuIcon, mBackIcon;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private TextView mLoadingText;
    private CustomTextView mHeaderTitle;
    private Toolbar mToolBar;

    @Override
    protected View initUI(LayoutInflater inflater, ViewGroup container) {
        // The view and its listeners are built once and reused when the fragment's view is created
        // again.
        if (mHeaderView == null) {
            mHeaderView = inflater.inflate(R.layout.frag_header, null);
            initializeComponents();
        }
        return mHeaderView;
    }

    private void initializeComponents() {
        mToolBar = mHeaderView.findViewById(R.id.toolbar);
        ((MainActivity) getActivity()).setTitle("");
        ((MainActivity) getActivity()).setSupportActionBar(mToolBar);
        mToolBar.setTitle("");

        mHeaderTitle = mToolBar.findViewById(R.id.frag_header_title);
        mChangeDepartmentIcon = mToolBar.findViewById(R.id.frag_header_change_departmentIcon);
        mSideMenuIcon = mToolBar.findViewById(R.id.frag_header_side_menu_icon);
        mBackIcon = mToolBar.findViewById(R.id.frag_header_back);
        mLoadingText = mToolBar.findViewById(R.id.frag_header_loadingText);

        // All four views send their clicks to onClick in this class.
        mChangeDepartmentIcon.setOnClickListener(this);
        mSideMenuIcon.setOnClickListener(this);
        mBackIcon.setOnClickListener(this);
        mHeaderTitle.setOnClickListener(this);
    }

    public void setHeaderFragBackIcon() {
    }

    @Override
    public void showLoadingText(String text) {
        mLoadingText.setVisibility(View.VISIBLE);
        mLoadingText.setText(text);
    }

    @Override
    public void hideLoadingText() {
        mLoadingText.setVisibility(View.GONE);
        mLoadingText.setText("");
    }

    public void setRightIcon(int res) {
        // A resource id above 0 shows the menu icon and unlocks the drawer. Anything else hides
        // the icon and locks the drawer closed, so a swipe cannot open it either.
        if (res > 0) {
            mSideMenuIcon.setVisibility(View.VISIBLE);
            mSideMenuIcon.setImageDrawable(getResources().getDrawable(res));
            setDrawerVisibility(true);
        } else {
            mSideMenuIcon.setVisibility(View.GONE);
            setDrawerVisibility(false);
        }

    }

    public void setLeftIcon(int res) {
        // A resource id of 0 or less hides the department icon.
        if (res > 0) {
            mChangeDepartmentIcon.setVisibility(View.VISIBLE);
            mChangeDepartmentIcon.setImageDrawable(getResources().getDrawable(res));
        } else
            mChangeDepartmentIcon.setVisibility(View.GONE);
    }

    /**
     * Sets the Title of the Header or ToolBar Text;
     *
     * @param title
     */
    public void setheaderTitle(String title) {
        mHeaderTitle.setText(title);
    }

    public void setUp(DrawerLayout drawerLayout) {
        mDrawerLayout = drawerLayout;

        // Links the drawer to the toolbar. The open and close overrides only call through and
        // return when the fragment is detached.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, mToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (!isAdded()) {
                    return;
                }
            }
        };
        mDrawerLayout.addDrawerListener(mActionBarDrawerToggle);
    }

    public void setDrawerVisibility(boolean isVisible) {
        // Does nothing until setUp has stored a drawer.
        if (mDrawerLayout != null) {
            if (isVisible)
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            else
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    public void showBackIcon(boolean isVisible) {
        // Ignored until initializeComponents has found the back icon.
        if (mBackIcon != null) {
            mBackIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void openNavigator() {

        Fragment lCurrentFragment = findFragmentById(R.id.activity_main_frame);
        // These screens get the navigator in the right frame. Any other screen, apart from the
        // department role screen, gets no action.
        if (lCurrentFragment instanceof FormListFragment || lCurrentFragment instanceof TaskListFragment || lCurrentFragment instanceof MessageListFragment
                || lCurrentFragment instanceof SettingsFragment || lCurrentFragment instanceof FormLayoutFragment || lCurrentFragment instanceof FormLayoutDocumentFragment) {

            replaceFragment(R.id.activity_right_frame, new NavigatorFragment(), NavigatorFragment.class.getSimpleName(), false);

            try {
                ((MainActivity) getActivity()).handleDrawerLayout();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (lCurrentFragment instanceof DepartmentUserRolesFragment) {

            try {
                // On the department role screen this icon logs the user out.
                if (isOnline(getActivity())) {
                    SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity());
                    ArrayList<LoginResponseModel> lList = (ArrayList<LoginResponseModel>) sharedPreferencesUtils.getObject("Login_Model_Pref", null);
                    LoginResponseModel lResModel = null;
                    // Only the first stored login is used. With no stored login, nothing is sent
                    // and the screen stays as it is.
                    if (lList != null && lList.size() > 0)
                        lResModel = lList.get(0);
                    
                    if (lResModel != null) {
                    	
                    	// Tag 1007 marks the logout reply for onSuccess and onFailure. The values
                    	// are the auth token, user id, tenant name and clientInfo, in the order of
                    	// the logout keys.
                    	Bundle lBundle = 
                                HTTPUtils.getInstance(getActivity()).getBundle(URL.LOGOUT_URL,
                                		1007,
                                        true,
                                        "",
                                        URL.LOGOUT_JSONKEYS,
                                        new String[]{
                                                lResModel.getLoginModel().getAuthTokenKey(),
                                                lResModel.getLoginModel().getUserId().toString(),
                                                lResModel.getLoginModel().getTenantName(),
                                                clientInfo
                                        });
                        HTTPUtils.getInstance(getActivity()).hitPostJSONObjectService(getActivity(), this,
                                lBundle);
                    }

                } else {
                    SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity());
                    // Offline logout skips the server and clears local state at once, keeping only
                    // "Login_Model_Pref". finishAffinity then closes this activity and those below
                    // it in the task that share its affinity.
                    for (String key : sharedPreferencesUtils.getKeysList()) {
                        if (key.equalsIgnoreCase("Login_Model_Pref"))
                            continue;
                        sharedPreferencesUtils.remove(key);
                    }
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finishAffinity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read before the pop below, so the WebviewFragment check applies to the screen being
        // left.
        Fragment lCurrentFragment = findFragmentById(R.id.activity_main_frame);
        switch (v.getId()) {
            case R.id.frag_header_back:
                popFragment(R.id.activity_main_frame);
                if (lCurrentFragment instanceof WebviewFragment) {
                    setHeaderRightIcon(R.drawable.ic_header_menu);
                    setHeaderLeftIcon(R.drawable.ic_menu_change_dept);
                    // Leaving a web view restores the menu and department icons and hides the back
                    // icon.
                    setHeaderFragmentBackIcon(false);
                }
                break;
            case R.id.frag_header_side_menu_icon:
                if (lCurrentFragment instanceof FormListFragment || lCurrentFragment instanceof TaskListFragment || lCurrentFragment instanceof MessageListFragment
                        || lCurrentFragment instanceof FormLayoutFragment || lCurrentFragment instanceof FormLayoutDocumentFragment || lCurrentFragment instanceof SettingsFragment
                        || lCurrentFragment instanceof TasksDetailFragment)
                    replaceFragment(R.id.activity_right_frame, new SideMenuFragment(), SideMenuFragment.class.getSimpleName(), false);

                try {
                    ((MainActivity) getActivity()).handleDrawerLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.frag_header_change_departmentIcon:
                openNavigator();
                break;
            case R.id.frag_header_title:
                // The form list and the message list open the form inside a FormLayoutDocumentFragment.
                if (lCurrentFragment instanceof FormLayoutDocumentFragment) {
                    // Looks in the nested container for the form fragment shown inside the
                    // document screen.
                    lCurrentFragment = findFragmentById(R.id.fragment_container_one);
                }
                if (lCurrentFragment instanceof FormLayoutFragment) {
                    FormListModel formListModel = ((FormLayoutFragment) lCurrentFragment).getFormListModel();
                    // Shows the form's info text, titled with the form name.
                    AlertDialogUtils.getInstance().defaultOptionAlert(getActivity(), formListModel.getFormInfo(), formListModel.getFormName());
                }
                break;
        }
    }

    @Override
    public void onSuccess(int reqCode, String response, int tag) {
        super.onSuccess(reqCode, response, tag);
        // A successful logout runs the same cleanup as the offline path.
        if (tag == 1007) {
            Log.e(getTag(), response);
            try {
                SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(getActivity());
                for (String key : sharedPreferencesUtils.getKeysList()) {
                    if (key.equalsIgnoreCase("Login_Model_Pref"))
                        continue;
                    sharedPreferencesUtils.remove(key);
                }
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finishAffinity();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int reqCode, String response, int tag) {
        super.onFailure(reqCode, response, tag);
        // A failed logout is only logged. No preferences are cleared and no screen changes.
        if (tag == 1007) {
            Log.e(getTag(), response);
        }
    }

}

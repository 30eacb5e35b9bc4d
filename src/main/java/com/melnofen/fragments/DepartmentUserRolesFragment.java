/*
 * Lists the departments the logged-in user belongs to, each with a merged set of role ids, and
 * opens FormListFragment for the department the user picks. initUI builds the list once by reading
 * the user's department links from Database and then, through getUserDepartmentAndRole, matching
 * each link against the department and user-type data held in Constants.loginResponseModel. The
 * chosen entry is written to SharedPreferences under two keys, together with a flag, before
 * FormListFragment is created with the same entry in its arguments. When exactly one department
 * exists, this is done at once without waiting for a tap.
 */
package com.melnofen.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melnofen.R;
import com.melnofen.adapters.DepartmentUserRolesAdapter;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.database.Database;
import com.melnofen.models.DepartmentModel;
import com.melnofen.models.DepartmentRoleModel;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.DepartmentsResponseModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.organizationusersmodel.UserTypeDepartment;
import com.melnofen.models.userrolemodels.UserDepartmentRoleModelList;
import com.melnofen.models.userrolemodels.UserRoleResponseModel;
import com.melnofen.models.userrolemodels.UserTypeRole;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class DepartmentUserRolesFragment extends BaseFragment {
	private String TAG = "#mainDepUserRoles";
	/**
	 * Root view cached across initUI calls so that the list is built and the listener is attached
	 * only on the first call.
	 */
	private View mDepartmentUserRoleView;
	private DepartmentUserRolesAdapter mDepartmentUserRolesAdapter;
	private ListView mUserRolesListView;
	private LoginResponseModel mLoginResponseModel;
	/**
	 * Shared by getDepartmentRolesList and the click listener, so list positions in the adapter
	 * line up with entries here.
	 */
	private List<DepartmentUserRoleModel> mDepartmentUserRoleModelList = new ArrayList<>();

	@Override
	protected View initUI(LayoutInflater inflater, ViewGroup container) {
		DevLog.echo(TAG, "initUI() is invoked...");
		// A cached view is returned as it is; only the notification text below runs again on later
		// calls.
		if (mDepartmentUserRoleView == null) {
			mDepartmentUserRoleView = inflater.inflate(R.layout.frag_department_selection, null);

			mUserRolesListView = (ListView) mDepartmentUserRoleView
					.findViewById(R.id.frag_department_selection_list);
			mDepartmentUserRolesAdapter = new DepartmentUserRolesAdapter(getActivity());
			mLoginResponseModel = Constants.loginResponseModel;
			mDepartmentUserRoleModelList = getDepartmentRolesList(mLoginResponseModel);
			mDepartmentUserRolesAdapter.setList(mDepartmentUserRoleModelList);
			mUserRolesListView.setAdapter(mDepartmentUserRolesAdapter);

			// With a single department there is nothing to choose, so the same steps as a tap on
			// position 0 run immediately.
			if (mDepartmentUserRoleModelList.size() == 1) {
				SharedPreferencesUtils.getInstance(getActivity()).putObject("selectedDepartment",
						mDepartmentUserRoleModelList.get(0));
				SharedPreferencesUtils.getInstance(getActivity()).putObject("selectedDepartmentnavigator",
						mDepartmentUserRoleModelList.get(0));
				SharedPreferencesUtils.getInstance(getActivity()).putBoolean("isFromDepartmentSelectionScreen", true);
				Bundle bundle = new Bundle();
				bundle.putSerializable("DepartmentUserRoleModel", mDepartmentUserRoleModelList.get(0));
				FormListFragment formListFragment = new FormListFragment();
				formListFragment.setArguments(bundle);
				replaceFragment(R.id.activity_main_frame, formListFragment, "FormListFragment", true);
			}

			// for setting event listener onItemClick of ListView
			mUserRolesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Log.i(TAG, "onItemClick() is invoked...with pos : " + position);
					/*
					 * Saving the selected role type of user( department/Location) to SharedPreferences
					 */
					SharedPreferencesUtils.getInstance(getActivity()).putObject("selectedDepartment",
							mDepartmentUserRoleModelList.get(position));
					SharedPreferencesUtils.getInstance(getActivity()).putObject("selectedDepartmentnavigator",
							mDepartmentUserRoleModelList.get(position));
					SharedPreferencesUtils.getInstance(getActivity()).putBoolean("isFromDepartmentSelectionScreen", true);

					/*
					 * Data to FormListFragment
					 */
					Bundle bundle = new Bundle();
					bundle.putSerializable("DepartmentUserRoleModel", mDepartmentUserRoleModelList.get(position));
					FormListFragment formListFragment = new FormListFragment();
					formListFragment.setArguments(bundle);
					replaceFragment(R.id.activity_main_frame, formListFragment, "FormListFragment", true);
				}
			});
		}

		// If several child NotificationFragment instances exist, the loop keeps the last one it
		// finds. When none exist, nothing is changed.
		List<Fragment> allFragments = getChildFragmentManager().getFragments();
		NotificationFragment notificationFragment = null;
		for (Fragment fragment : allFragments) {
			if (fragment instanceof NotificationFragment) {
				notificationFragment = (NotificationFragment) fragment;
			}
		}
		if (notificationFragment != null) {

			notificationFragment.setNotificationText(getResources().getDrawable(R.drawable.ic_info),
					Database.getInstance(getActivity()).getLocalizedText(getActivity(),getString(R.string.no_notification), ""), false);
		}

		return mDepartmentUserRoleView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setHeaderRightIcon(0);
		setHeaderTitle(Database.getInstance(getContext()).getLocalizedText(getActivity(),getString(R.string.MB_Department_LabelTitle), ""));
		setHeaderLeftIcon(R.drawable.ic_menu_logout);
	}

	/**
	 * Method to get the DepartmentUserRoleModel List from the local database. The
	 * List contain all the departmentName along with userTypeName
	 * 
	 * @param loginResponseModel
	 * @return List<DepartmentUserRoleModel>
	 */
	private List<DepartmentUserRoleModel> getDepartmentRolesList(LoginResponseModel loginResponseModel) {
		// With a null model, or on any exception, the current field value is returned, which
		// starts as an empty list.
		if(loginResponseModel != null) {
			try {
				List<UserTypeDepartment> userTypeDepartment;
				String userId = loginResponseModel.getLoginModel().getUserId().toString();

				userTypeDepartment = Database.getInstance(getActivity()).getUserTypeDepartment(userId, loginResponseModel.getLoginModel().getOrganization());

				// An empty or null link list leaves the field unchanged instead of replacing it
				// with an empty result.
				if (userTypeDepartment != null && userTypeDepartment.size() > 0) {
					mDepartmentUserRoleModelList = getUserDepartmentAndRole(userTypeDepartment, loginResponseModel);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return mDepartmentUserRoleModelList;

	}

	/**
	 * Method to get the user Role name from the DepartmentResponseModel and
	 * UserRoleResponseModel
	 * 
	 * @param userTypeDepartmentList
	 * @param loginResponseModel
	 * @return List<DepartmentUserRoleModel>
	 */
	private List<DepartmentUserRoleModel> getUserDepartmentAndRole(List<UserTypeDepartment> userTypeDepartmentList,
			LoginResponseModel loginResponseModel) {
		// Unused preferences handle; the method reads all of its data from loginResponseModel and
		// Database.
		SharedPreferencesUtils preferencesUtils = SharedPreferencesUtils.getInstance(getActivity());
		List<DepartmentUserRoleModel> listOfDepartmentUserRoleModel = new ArrayList<>();
		try {
			DepartmentsResponseModel departmentsResponseModel = loginResponseModel.getLoginModel()
					.getmDepartmentsResponseModel();

			UserRoleResponseModel userRoleResponseModel = loginResponseModel.getLoginModel().getmUserRoleResponseModel();

			// Builds one DepartmentUserRoleModel for each link, in input order. Its role list is
			// made from the department's roles, then the user type's roles, then the user's own
			// roles. For example, department roles 3 and 5, user-type role 7 and user role 9 give
			// [3, 5, 7, 9]. Duplicates are kept.
			for (UserTypeDepartment userTypeDepartment : userTypeDepartmentList) {

				DepartmentUserRoleModel departmentUserRoleModel = new DepartmentUserRoleModel();

				List<UserTypeRole> userTypeRoleList = new ArrayList<UserTypeRole>();

				/*
				 * Getting the ROLE for DepartmentName
				 */
				if (departmentsResponseModel != null) {
					if (departmentsResponseModel.getDepartmentList() != null) {
						if (departmentsResponseModel.getDepartmentList().getDepartmentModelList() != null) {
							for (DepartmentModel departmentModel : departmentsResponseModel.getDepartmentList()
									.getDepartmentModelList()) {

								// Ids are compared as trimmed, case-insensitive strings. If no
								// department matches, the id and name stay unset, but the entry is
								// still added.
								if (userTypeDepartment.getDepartmentId().toString().trim()
										.equalsIgnoreCase(departmentModel.getDepartmentId().toString().trim())) {

									departmentUserRoleModel
											.setDepartmentId(departmentModel.getDepartmentId().toString().trim());
									departmentUserRoleModel
											.setDepartName(departmentModel.getDepartmentName().toString().trim());
								
									for (DepartmentRoleModel departmentRoleModel : departmentModel.getDepartmentRole()) {
								
										UserTypeRole userTypeRole = new UserTypeRole();

										if (departmentRoleModel.getDepartmentRole() != null) {
											// Each department role is turned into a Long through
											// its int value. Null roles are skipped.
											userTypeRole.setRoleId(new Long(departmentRoleModel.getDepartmentRole().intValue()));
											userTypeRoleList.add(userTypeRole);
										}
									}
								}
							}
						}
					}
				}

				/*
				 * Getting the ROLE for UserTypeName
				 */
				if (userRoleResponseModel != null && userRoleResponseModel.getUserDepartmentRoleModel() != null) {
					if (userRoleResponseModel.getUserDepartmentRoleModel().getUserDepartmentRoleModelList() != null) {
						for (UserDepartmentRoleModelList userDepartmentRoleModelList : userRoleResponseModel
								.getUserDepartmentRoleModel().getUserDepartmentRoleModelList()) {

							// The user type is matched the same way. A match fills userTypeId and
							// roleType and appends that type's role list.
							if (userTypeDepartment.getUserTypeId().toString().trim()
									.equalsIgnoreCase(userDepartmentRoleModelList.getUserTypeId().toString().trim())) {
								departmentUserRoleModel
										.setUserTypeId(userDepartmentRoleModelList.getUserTypeId().toString().trim());
								departmentUserRoleModel
										.setRoleType(userDepartmentRoleModelList.getUserTypeName().toString().trim());
								userTypeRoleList.addAll(userDepartmentRoleModelList.getUserTypeRole());
							}
						}
					}
				}

				/*
				 * Adding the ROLE for UserId
				 */
				List<UserTypeRole> userRoleList = null;
				if (loginResponseModel != null) {
					String userId = loginResponseModel.getLoginModel().getUserId().toString();

					// The same user's roles are fetched again for every department in the loop, so
					// every entry ends with the same user-level roles.
					userRoleList = Database.getInstance(getActivity()).fetchUserRole(userId, loginResponseModel.getLoginModel().getOrganization());

					// A null result here throws; the catch below then returns only the entries
					// added so far.
					userTypeRoleList.addAll(userRoleList);
				}

				departmentUserRoleModel.setUserTypeRoleList(userTypeRoleList);
				listOfDepartmentUserRoleModel.add(departmentUserRoleModel);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return listOfDepartmentUserRoleModel;
	}
}

/*
 * Shows the forms a user may fill in for one department. The department comes from the fragment
 * arguments when the view is built. It is read again from preferences on each resume and each form
 * tap, with the "selectedDepartmentnavigator" entry preferred over "selectedDepartment".
 * fetchFormList collects the ids of the departments the database returns, loads their forms into a
 * FormListAdapter that draws rows into a LinearLayout, and shows an empty message when no list was
 * loaded. Adapter callbacks come back here to toggle a form's description, show or hide every form
 * of one type, or open a form's document screen.
 */
package com.melnofen.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.adapters.FormListAdapter;
import com.melnofen.base.BaseFragment;
import com.melnofen.constants.Constants;
import com.melnofen.database.Database;
import com.melnofen.models.DepartmentModel;
import com.melnofen.models.DepartmentUserRoleModel;
import com.melnofen.models.FormListModel;
import com.melnofen.models.userrolemodels.UserTypeRole;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/*
 * Lists the forms of the selected department.
 */

public class FormListFragment extends BaseFragment implements FormListAdapter.FormListListener, AdapterView.OnItemClickListener {


	private static String TAG ="#mainFormListFrag";
	private View 						 mFormView;
	private CustomTextView 				 mDepartmentName;
	/**
	 * Null until a role check loads forms. It is kept across later calls, and its null state alone
	 * decides whether the empty message shows.
	 */
	private List<FormListModel>			 mFormListModelList;
	private FormListAdapter				 mFormListAdapter;
	/**
	 * The department being shown. fetchFormList reads its role list, and it is handed to the
	 * adapter and to every fragment opened from here.
	 */
	private DepartmentUserRoleModel	     mDepartmentUserRoleModel;
	private LinearLayout				 mainLinearLayout;
	private CustomTextView			 	 mEmptyView;
	
	
	@Override
	protected View initUI(LayoutInflater inflater, ViewGroup container) {
		
		DevLog.echo(TAG,"initUI() is invoked...");
		mFormView = inflater.inflate(R.layout.frag_formlist, null);
		
		Bundle bundle =  getArguments();
		DevLog.echo(TAG,"bundle is : "+bundle);
		
		if(bundle!= null)
		{
			// The model is read under its class's simple name, the same key this fragment uses
			// when it passes the model on to the next screen.
			mDepartmentUserRoleModel = (DepartmentUserRoleModel)bundle.getSerializable(DepartmentUserRoleModel.class.getSimpleName());
			DevLog.echo(TAG,"mDepartmentUserRoleModel is : "+mDepartmentUserRoleModel);

			mainLinearLayout = mFormView.findViewById(R.id.formlist_main_layout);
			
			mDepartmentName = mFormView.findViewById(R.id.frag_formlist_departmentNeme);
			mEmptyView 		= mFormView.findViewById(R.id.frag_formlist_emptyView);
			
			// Views are looked up only when arguments exist. Without arguments, fetchFormList is
			// not called here and the view fields stay null.
			fetchFormList(mDepartmentUserRoleModel);
		}
		
		return mFormView;
	}

	
	
	public void fetchFormList(DepartmentUserRoleModel lDepartmentUserRoleModel )
	{
		DevLog.echo(TAG,"fetchFormList() is called");
		
		// Clears the rows from any earlier call before the new adapter adds its own.
		mainLinearLayout.removeAllViews();
		DevLog.echo(TAG,"removedAllViews() is called");
		mainLinearLayout.invalidate();
		DevLog.echo(TAG,"invalidate() is called");
		DevLog.echo(TAG,"setting department name now");
		// The localized label is followed by the department name in bold, rendered from HTML.
		mDepartmentName.setText(Html.fromHtml("<Html><Body><P>"+Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_FormListing_LabelCurrentDepartment), "")+"<B>"+lDepartmentUserRoleModel.getDepartName()+" <B></P></Body></Html>"));
		
		// A new adapter is built on each call. It receives the field model, which is the same
		// object as the parameter on both call paths in this class.
		mFormListAdapter  = new FormListAdapter(getActivity(),this,mainLinearLayout,mDepartmentUserRoleModel);
		
				
		// Every department returned here adds its id to the comma-separated list used for the form
		// query.
		List<DepartmentModel> lDepartmentList = Database.getInstance(getActivity()).fetchDepartmentList(lDepartmentUserRoleModel.getDepartmentId(),true,Constants.loginResponseModel);
		
		StringBuilder lSBDeptId = new StringBuilder();
		
		 if(lDepartmentList !=null){
			
			for(DepartmentModel lDepartmentModel : lDepartmentList){
				lSBDeptId.append(lDepartmentModel.getDepartmentId());
				lSBDeptId.append(",");
			}
				
		}
		 
		 if(lSBDeptId.length() > 0){
			 
			
			 String lSelectedDeptIds = "";
			 try{
				 // Drops the trailing comma. For example, ids 4 and 7 give "4,7," and then "4,7".
				 lSelectedDeptIds = lSBDeptId.toString().substring(0,lSBDeptId.toString().length()-1);
			 }catch(Exception e){
				 e.printStackTrace();
			 }
			 
			
			 
			 // When the trimmed text is empty, the method returns before the empty view below is
			 // updated.
			 if (TextUtils.isEmpty(lSelectedDeptIds))
			 return;
			 
			 // Forms load only when the user holds role 53 in this department; any other role set,
			 // or no role list, leaves mFormListModelList as it was, which may be null or a list
			 // from an earlier call.
			 for (UserTypeRole lUserTypeRole : mDepartmentUserRoleModel.getUserTypeRoleList() != null ? mDepartmentUserRoleModel.getUserTypeRoleList() : new ArrayList<UserTypeRole>()) {
				 
				// role 53 may fill in forms
				if(lUserTypeRole.getRoleId().longValue() == 53L){
					// Forms for all collected department ids are fetched in one query. Several
					// entries with this role would repeat the same fetch and reset the adapter
					// each time.
					mFormListModelList= Database.getInstance(getActivity()).fetchFormList(lSelectedDeptIds,Constants.loginResponseModel); 
					mFormListAdapter.setList(mFormListModelList);
					/* To set Open/Hide all while fetching the form list based on the role id */
					 if(mFormListModelList.size() >0){
					 // Makes the first row's form type visible, along with every non-header row of
					 // that type. For example, if row 0 has type 2, all type-2 forms show.
					 setFormsVisibility(true,0);
					 }
				}
				
			
		}
		
		}
		
		// Only a null list shows the message. A loaded list that is empty hides it.
		if(mFormListModelList==null)
		{
			mEmptyView.setVisibility(View.VISIBLE);
			
			mEmptyView.setText(Database.getInstance(getActivity()).getLocalizedText(getActivity(), getString(R.string.MB_FormListing_NoFormForDepartment), ""));
		}else
			mEmptyView.setVisibility(View.GONE);
		
		
	}

	@Override
	public void onResume() {
		
		DevLog.echo(TAG,"onResume() is invoked...");
		super.onResume();
		setHeaderRightIcon(R.drawable.ic_header_menu);
		setHeaderTitle(Database.getInstance(getActivity()).getLocalizedText(
				getActivity(), getString(R.string.MB_FormListing_LabelTitle),
				""));

		
		// The icon is chosen from the model held before the preferences reload below, so it
		// reflects the department from the arguments or from the previous resume.
		setHeaderLeftIcon(showNavigatorIcon() ? R.drawable.ic_menu_change_dept : 0);

	
	    try {
			
	        // Department and forms are reloaded on every resume, so a department picked elsewhere
	        // is shown. Any exception here, including one from a missing stored model, is only
	        // printed.
	        if (SharedPreferencesUtils.getInstance(getActivity()).contains("selectedDepartmentnavigator"))
	            mDepartmentUserRoleModel = (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartmentnavigator", null);
	        else
	            mDepartmentUserRoleModel = (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartment", null);
	        fetchFormList(mDepartmentUserRoleModel);
	        getNotificationFragment().setNotificationText(null, "", true);

	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}

	/**
	 * 
	 * To enable Open department(Left) toggle option based on the role;
	 * shown when no role list is present
	 *                 	
	 */
	private boolean showNavigatorIcon()
	{
	    // With a role list, the icon shows only if some entry has role id 64. An empty list gives
	    // false.
	    if(mDepartmentUserRoleModel.getUserTypeRoleList() != null)
	    {
	        for(UserTypeRole userTypeRole : mDepartmentUserRoleModel.getUserTypeRoleList())
	        {
	             if(userTypeRole.getRoleId().intValue() == 64)
	                 return true;
	        }
	        return false;
	    }
	    
	    return true;
	}

	@Override
	public void onFormSelected(boolean isSelectionTypeFavorite, int position) {
		
		DevLog.echo(TAG,"onFormSelected() is invoked...");
		// Position indexes the adapter's own list, which may hold section header rows as well as
		// forms. The flag is stored on that model before the adapter redraws.
		FormListModel lFormListModel = mFormListAdapter.getList().get(position);
		lFormListModel.setDescriptionOn(isSelectionTypeFavorite);
		mFormListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onFormTypeSelected(boolean isEnabled, int position) {
		
		DevLog.echo(TAG,"onFormTypeSelected() is invoked...");
		setFormsVisibility(isEnabled,position);
	}
	
	@Override
	public void OnFormLayoutSelected(FormListModel lFormListModel) {
		
		DevLog.echo(TAG,"OnFormLayoutSelected() is invoked...");
	    try {

	        // Re-reads the department so the opened screen receives the one currently selected,
	        // not the one from the arguments.
	        if (SharedPreferencesUtils.getInstance(getActivity()).contains("selectedDepartmentnavigator"))
	            mDepartmentUserRoleModel = (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartmentnavigator", null);
	        else
	            mDepartmentUserRoleModel = (DepartmentUserRoleModel) SharedPreferencesUtils.getInstance(getActivity()).getObject("selectedDepartment", null);

	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    openFormLayoutDocumentFragment(lFormListModel);
	    checkAreDocuments(lFormListModel);
	}
	
	/*
	 * Not used on form selection; the document fragment
	 * is opened instead.
	 */    
	void openFormLayoutFragment(FormListModel lFormListModel)
	{

	    DevLog.echo(TAG,"ppenLayoutFragment() is called 1");
	
		FormLayoutFragment lFormLayoutFragment = new FormLayoutFragment();
		
		Bundle lFormLayoutBundle = new Bundle();
		lFormLayoutBundle.putSerializable(FormListModel.class.getSimpleName(),lFormListModel);
		lFormLayoutBundle.putSerializable(DepartmentUserRoleModel.class.getSimpleName(), mDepartmentUserRoleModel);
		lFormLayoutFragment.setArguments(lFormLayoutBundle);
		
		replaceFragment(R.id.activity_main_frame, lFormLayoutFragment, FormLayoutFragment.class.getSimpleName(), true);
		
	}
	
	/**
	 * Passes the form's own department id while the role model carries the selected department.
	 * These can differ, because the list holds forms from every collected department.
	 */
	void openFormLayoutDocumentFragment(FormListModel lFormListModel)
    {

        DevLog.echo(TAG,"openFormLayoutDocumentFragment() is called 2");
        
        FormLayoutDocumentFragment lFormLayoutDocumentFragment = new FormLayoutDocumentFragment();
        
        Bundle lFormLayoutDocumentBundle = new Bundle();
        lFormLayoutDocumentBundle.putSerializable(FormListModel.class.getSimpleName(),lFormListModel);
        lFormLayoutDocumentBundle.putInt(Constants.FORM_ID, lFormListModel.getFormId());
        lFormLayoutDocumentBundle.putInt(Constants.DEPARTMENT_ID, lFormListModel.getDepartmentId());
        lFormLayoutDocumentBundle.putSerializable(DepartmentUserRoleModel.class.getSimpleName(), mDepartmentUserRoleModel);
        
        
        
        lFormLayoutDocumentFragment.setArguments(lFormLayoutDocumentBundle);

        replaceFragment(R.id.activity_main_frame, lFormLayoutDocumentFragment, FormLayoutDocumentFragment.class.getSimpleName(), true);
        
    }
	
   /**
    * Counts documents for the form within the selected department, with an empty third argument.
    * Returns true when at least one exists.
    */
   private boolean checkAreDocuments(FormListModel model)
    {
    	DevLog.echo(TAG,"");
        // check for document existence
        int lCount = Database.getInstance(getActivity()).fetchDocumentsCountForForm(model.getFormId(),Integer.valueOf(mDepartmentUserRoleModel.getDepartmentId()), "");
        if(lCount > 0)
        {
            return true;
        }

        return false;
    }





	@Override
	public void onStart() {
		
		
		
		super.onStart();
	}
	
	
	
	/**
	 * Sets the tapped row, then every non-header row with the same form type id, to one
	 * visibility. For example, hiding a type-3 row hides all type-3 forms. A header at the index
	 * is changed itself, but other headers are left alone.
	 */
	private void setFormsVisibility(boolean isVisible,int index){
		
		FormListModel lModelSelected = mFormListAdapter.getList().get(index);
		int lFormTypeId = lModelSelected.getFormTypeId();
		lModelSelected.setVisible(isVisible);
		for (FormListModel lFormlistModel : mFormListAdapter.getList()) {
			if(!lFormlistModel.isSectionHeader() && lFormlistModel.getFormTypeId() == lFormTypeId)
				{
					lFormlistModel.setVisible(isVisible);
				}
			}
		mFormListAdapter.notifyDataSetChanged();
	}
	
}

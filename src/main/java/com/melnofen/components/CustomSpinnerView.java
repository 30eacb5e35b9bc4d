/*
 * Builds a labelled drop-down for one form field or category group and keeps the chosen value in
 * the tag's model. create adds a label from CustomTextViewComponent and fills a
 * FormLayoutSpinnerAdapter with an optional placeholder followed by the given values. It picks the
 * starting row from the tag: the entity type for a FormLayout, or saved category values through
 * getSelectedCategory for a category list. It then attaches a listener that writes later picks
 * back. The static helpers flatten category lists into drop-down values and work out which row
 * starts selected.
 */
package com.melnofen.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.melnofen.R;
import com.melnofen.adapters.FormLayoutSpinnerAdapter;
import com.melnofen.database.Database;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.CategoryValuesModel;
import com.melnofen.models.FormLayout;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.models.UserModel;
import com.melnofen.utils.DevLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomSpinnerView {

	private static String TAG = "#mainCstSpinView";
	private Context mContext;
	private String mDepartmentId;
	private CustomViewPagerListener mListener;
	
	public CustomSpinnerView(Context context,String departmentId,CustomViewPagerListener listener){
		this.mContext = context;
		this.mDepartmentId = departmentId;
		this.mListener = listener;
	}

	/**
	 * The tag decides the whole flow. A FormLayout takes the entity-type paths below. Anything
	 * else goes to getSelectedCategory, which casts it to CategoryModelList, so it must be one.
	 * The same tag also goes to the label component.
	 */
	public void create(final Object tag,LinearLayout ll,List<Object> dropDownValues,LatestMessageContentModel mContentModel,String labelText){
		DevLog.echo(TAG, "create() is called");
		
		ll.addView(new CustomTextViewComponent(mContext).create(tag));
		
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lllp.gravity = Gravity.CENTER_VERTICAL;
		int margin = (int) mContext.getResources().getDimension(R.dimen.fivedp);
		lllp.setMargins(margin,margin,margin,margin);
		
		Spinner spinner = new Spinner(mContext,null);
		spinner.setBackground(mContext.getResources().getDrawable(R.drawable.risk_component_drop_down_bg));
		spinner.setLayoutParams(lllp);
		FormLayoutSpinnerAdapter adapter = new FormLayoutSpinnerAdapter(mContext);

		List<Object> spinnerList = new ArrayList<Object>();

		// If the localized lookup throws, the trace is printed and the empty string stays, so a
		// blank placeholder row is still added.
		String labelSelect = "";
		try {
			labelSelect = Database.getInstance(ll.getContext()).getLocalizedText(ll.getContext(), ll.getContext().getString(R.string.MB_RequestForm_DropdownPlaceHolderSelect), "");
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		// Show the PLACEHOLDER label select only for simple Drop Downs.
		// Entity types 5 (registered on someone else's behalf) and 10 preselect a value and get no placeholder.
		if(tag instanceof FormLayout) {
			FormLayout formLayout = (FormLayout)tag;
			if(formLayout.getEntityType() != 5 && formLayout.getEntityType() != 10)
				spinnerList.add(labelSelect);
		}
		else
			spinnerList.add(labelSelect);

		// Values go after the placeholder, so with a placeholder each value sits one row lower
		// than in dropDownValues. For entity types 5 and 10 the rows match dropDownValues one to
		// one.
		spinnerList.addAll(dropDownValues);

		adapter.setList(spinnerList);
		spinner.setAdapter(adapter);
		
		adapter.notifyDataSetChanged();
		
		if(tag instanceof FormLayout){
			
			DevLog.echo(TAG, "object is FormLayout with id : "+((FormLayout)tag).getId());
			DevLog.echo(TAG, "formLayout entity type is : "+((FormLayout)tag).getEntityType());

			FormLayout formLayout = (FormLayout) tag;
			
			if(formLayout.getEntityType() == 5){
				// Type 5 has no placeholder, so the logged-in user's position in the user list is
				// both the spinner row and the index into the adapter list read below.
				int selectedPosition = formLayout.getRegisteredonBehalfUserListModel().getLoggedInUserNamePosition();

				DevLog.echo(TAG, "selectedPosition is : "+selectedPosition);

				spinner.setSelection(selectedPosition,true);
				formLayout.getRegisteredonBehalfUserListModel().setSelectedPosition(selectedPosition);

				// The starting pick is written to the model here because the item listener is
				// attached only further down.
				FormLayoutSpinnerAdapter adapterSpinner = (FormLayoutSpinnerAdapter) spinner.getAdapter();
				
				Object dropDownObject = adapterSpinner.getList().get(selectedPosition);

				if(dropDownObject instanceof UserModel){
					DevLog.echo(TAG, "dropDownObject is a UserModel and userId is : "+((UserModel)dropDownObject).getUserId());
					
					formLayout.setInputText(String.valueOf(((UserModel)dropDownObject).getUserId()));
					DevLog.echo(TAG, "formLayout input text 2 is : "+formLayout.getInputText());
					
					formLayout.getRegisteredonBehalfUserListModel().setSelectedPosition(selectedPosition);
				}
				
			}
			else if(formLayout.getEntityType() == 10) {
				DevLog.echo(TAG, "formLayout.getInputText() is : "+formLayout.getInputText());
				DevLog.echo(TAG, "formLayout isSelected is : "+formLayout.isSelected());
				
				// Input text holds a 1-based row number, turned here into a 0-based row: "3"
				// selects row 2, and null or empty selects row 0. The text must be a plain
				// integer, or Integer.valueOf throws NumberFormatException.
				int selectedPosition = formLayout.getInputText() != null && !TextUtils.isEmpty(formLayout.getInputText())?
										Integer.valueOf(formLayout.getInputText())-1 :
										0;
				
				spinner.setSelection(selectedPosition,true);	
				DevLog.echo(TAG, "spinner.getSelectedItemPosition() is : "+spinner.getSelectedItemPosition());
				DevLog.echo(TAG, "spinner.getSelectedItemId() is : "+spinner.getSelectedItemId());

			}
			
		}
		else {
			DevLog.echo(TAG, "object is not FormLayout");
			// Only category tags reach here. The index is taken against spinnerList, so it already
			// counts the placeholder at row 0.
			spinner.setSelection(getSelectedCategory(tag,spinnerList,mContentModel),true);
		}
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView, View v, int pos,
					long id) {
				DevLog.echo(TAG, "onItemSelected() is invoked...with pos : "+pos);

				Object tagObject = parentView.getTag();
				
				if(tagObject instanceof CategoryModelList){
					
					DevLog.echo(TAG, "tagObject is a CategoryModelList");
					
					Object value = ((FormLayoutSpinnerAdapter)parentView.getAdapter()).getList().get(pos);
					
					// Placeholder text and group header rows are ignored. Only a real category
					// clears the others, is flagged and is passed on, and the position sent to the
					// listener is 0, not pos.
					boolean isCategoryModel = value instanceof CategoryModel; 
					
					if(isCategoryModel){
						DevLog.echo(TAG, "selectedItem is a CategoryModel");
						
						clearDropDownSelectedValues(((FormLayoutSpinnerAdapter)parentView.getAdapter()).getList(),pos);
						
						mListener.onItemSelected(isCategoryModel?(CategoryModel)value:null, v, 0);

					}

				}
				else if(tagObject instanceof FormLayout) { 
					
					DevLog.echo(TAG, "tagObject is a FormLayout");
					
					FormLayout formLayout = (FormLayout)tagObject;
					
					Object dropDownObject = ((FormLayoutSpinnerAdapter)parentView.getAdapter()).getList().get(pos);
					
					// For entity type 10 the row's text is ignored and the 1-based row is stored,
					// the reverse of the conversion in create: row 2 is stored as "3". Strings
					// under other entity types, such as the placeholder, change nothing.
					if(dropDownObject instanceof String) {
						DevLog.echo(TAG, "dropDownObject is a String");
						DevLog.echo(TAG, "formLayout entity type is : "+formLayout.getEntityType());
						
						if(formLayout.getEntityType() == 10) {
							formLayout.setInputText(String.valueOf(parentView.getSelectedItemPosition()+1));
							DevLog.echo(TAG, "formLayout input text 1 is : "+formLayout.getInputText());
						}
					}
					else if(dropDownObject instanceof UserModel) {
						DevLog.echo(TAG, "dropDownObject is a UserModel and userId is : "+((UserModel)dropDownObject).getUserId());
						
						// A user pick stores the user id as input text and records the row in the
						// registered-on-behalf list model.
						formLayout.setInputText(String.valueOf(((UserModel)dropDownObject).getUserId()));
						DevLog.echo(TAG, "formLayout input text 2 is : "+formLayout.getInputText());
						formLayout.getRegisteredonBehalfUserListModel().setSelectedPosition(pos);
					}
					
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
				
			}
		});
		// The listener finds this tag through parentView.getTag() and uses it to choose which
		// model to update.
		spinner.setTag(tag);
		ll.addView(spinner);
	}
	
	/**
	 * Returns the row to select first in a category drop-down. tag must be a CategoryModelList,
	 * and dropDownValues is the full spinner list, placeholder included. Saved values come from
	 * mContentModel's map, keyed by category id. With no content model the list stays empty and
	 * the flags already set on the models decide.
	 */
	public static int getSelectedCategory(Object tag,List<Object> dropDownValues,LatestMessageContentModel mContentModel) {
        
    	DevLog.echo(TAG, "getSelectedCategory() is called");
        List<CategoryValuesModel> categoryValues = new ArrayList<CategoryValuesModel>();
        
        CategoryModelList level1CategoryModel = (CategoryModelList)tag;

        if(mContentModel != null){
	        Map<Integer, List<CategoryValuesModel>> categoryValuesMap = mContentModel.categoryValuesMap;
	        Iterator<Integer> it = categoryValuesMap.keySet().iterator();
	
	        while (it.hasNext()) {
	            int categoryId = it.next();
	            // A matching key replaces categoryValues. A key stored with a null list makes the
	            // method return 0 just below.
	            if (categoryId==level1CategoryModel.getId()) {
	                categoryValues = categoryValuesMap.get(categoryId);
	            }
	        }

	        if(categoryValues == null)
	        	return 0;
	        
	        // When the group itself has no saved values, each child group is looked up in turn,
	        // and a later child with saved values replaces an earlier one.
	        if(categoryValues.size() == 0){
	        	List<CategoryModelList> level2CategoryModelList = level1CategoryModel.getChildCategoryModelList();
	        	for(CategoryModelList level2CategoryModel:level2CategoryModelList){
	        		it = categoryValuesMap.keySet().iterator();
	        		while (it.hasNext()) {
	                    int categoryId = it.next();
	                    if (categoryId==level2CategoryModel.getId()) {
	                        categoryValues = categoryValuesMap.get(categoryId);
	                    }
	                }
	        		
	        	}
	        }
        }
	
        int index = 0;

        if(categoryValues.size()>0){
            // For each saved value the scan stops at the first model already flagged selected.
            // Otherwise every model whose id text equals the saved categoryId is flagged selected
            // and shown, and the last match gives the row. Example: saved id "7" matching the
            // model at row 3 returns 3.
            for(CategoryValuesModel model:categoryValues){
                for(int i=0;i<dropDownValues.size();i++){
                	Object object = dropDownValues.get(i);
                	
                	if(object instanceof CategoryModel){
                		CategoryModel categoryModel = (CategoryModel) object;
	                    if(categoryModel.isSelected()){
	                    	categoryModel.setSelected(true);
	                    	categoryModel.setShown(true);
	                        index = i;
	                        break;
	                    }else if(categoryModel.getId().toString().equals(model.categoryId)){
	                    	categoryModel.setSelected(true);
	                    	categoryModel.setShown(true);
	                        index = i;
	                    }
                	}
                }
            }
        }else{
        
	        if(level1CategoryModel!=null && level1CategoryModel.getCategoryModel()!=null && level1CategoryModel.getCategoryModel().size()>0){
		        List<CategoryModel> cModelList = level1CategoryModel.getCategoryModel();
		        for(int i=0;i<cModelList.size();i++){
		        	if(cModelList.get(i).isSelected()){
		        		// Equal sizes mean no placeholder, so the model index is the row;
		        		// otherwise one row is added for the placeholder. Example: three models
		        		// behind a placeholder with the second one selected (i = 1) gives row 2.
		        		index = cModelList.size() == dropDownValues.size() ? i:i+1;
		        		break;
		        	}
		        }
		        
	        }else if(level1CategoryModel!=null && level1CategoryModel.getChildCategoryModelList()!=null && level1CategoryModel.getChildCategoryModelList().size()>0){
	        	List<CategoryModelList> level2CategoryModelList = level1CategoryModel.getChildCategoryModelList();
	        	// Starts at 1 and counts up before each model is checked, so the first model of
	        	// the first child group gives 2, and a hit in the last group adds 2 more. Example:
	        	// with two groups of two models, the first model of the second group gives 4 + 2 =
	        	// 6. break leaves only the inner loop, so a selected model in a later group
	        	// overrides the index.
	        	int i = 1;
	        	for(int j=0;j<level2CategoryModelList.size();j++){
	        		CategoryModelList cModel = level2CategoryModelList.get(j);
	        		List<CategoryModel> cModelList = cModel.getCategoryModel();
	        		for(int k=0;k<cModelList.size();k++){
	        			CategoryModel categoryModel = cModelList.get(k);
	        			i++;
	        			if(categoryModel.isSelected()){
	        				i = j == level2CategoryModelList.size()-1?i+2:i;
	        				index = i;
	        				break;
	        			}
	        		}
	        	}
	        	
	        }
	        
        }
        
        return index;
    }
	
	/**
	 * Flattens category groups into rows. A group with models adds itself as a header followed by
	 * its models. A group with child groups adds itself again followed by those children, so a
	 * group with both appears twice. Null or empty input gives an empty list.
	 */
	public static List<Object> getDropDownValuesCategoryModelList(List<CategoryModelList> catList){
		List<Object> dropDownValues = new ArrayList<Object>();
		if(catList!=null && !catList.isEmpty()){
			for(CategoryModelList list:catList){
				
				if (list.getCategoryModel().size()>0){
					dropDownValues.add(list);	
					dropDownValues.addAll(list.getCategoryModel());
				}
				
				if (list.getChildCategoryModelList().size()>0){
					dropDownValues.add(list);	
					dropDownValues.addAll(list.getChildCategoryModelList());
				}
				
			}
		}
		return dropDownValues;
	}
	
	/**
	 * Copies the models in order; instanceof also drops null entries. Null or empty input gives an
	 * empty list.
	 */
	public static List<Object> getDropDownValuesCategoryModel(List<CategoryModel> categoryModel){
		List<Object> dropDownValues = new ArrayList<Object>();
		if(categoryModel!=null && !categoryModel.isEmpty()){
			for(Object obj:categoryModel){
				if(obj instanceof CategoryModel){
					dropDownValues.add(obj);
				}
			}
		}
		return dropDownValues;
	}
	
	/**
	 * Keeps one selection in the list. The model at selectedIndex is flagged selected and shown.
	 * Every other model is unflagged but keeps its shown flag, and non-category rows are left
	 * alone.
	 */
	private void clearDropDownSelectedValues(List<Object> dropDownValues,int selectedIndex){
		DevLog.echo(TAG, "clearDropDownSelectedValues() is called for selectedPosition : "+selectedIndex);
		
		DevLog.echo(TAG, "items size is : "+dropDownValues.size());
		
		for(int i=0;i<dropDownValues.size();i++){
			DevLog.echo(TAG, "triggered for itemPosition : "+i);
			Object object = dropDownValues.get(i);
    		
    		if(object instanceof CategoryModel){
    			DevLog.echo(TAG, "object is a CategoryModel");
    			
    			if(selectedIndex == i){
    				((CategoryModel)object).setShown(true);
    				((CategoryModel)object).setSelected(true);
    			}
    			else{
    				((CategoryModel)object).setSelected(false);
    			}
    		}
    		
    		else {
    			DevLog.echo(TAG, "object isn't a CategoryModel");
    		}
			
		}
	}
}

/*
 * Copies an EditText's text into its attached model on every change. For a CategoryModel it also
 * sets the selection from whether the text is non-empty and notifies the CustomViewPagerListener
 * with no view and -2 as the defining category id. A FormLayout only receives the text, and other
 * model types are ignored.
 */
package com.melnofen.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.FormLayout;

public class EditTextWatcherListener implements TextWatcher {
	
	private CustomViewPagerListener mListener;
	private Object attachedModelClass;
	public EditTextWatcherListener(Object attachedModelClass, CustomViewPagerListener mListener) {
		this.attachedModelClass = attachedModelClass;
		this.mListener = mListener;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only this callback does work; afterTextChanged and beforeTextChanged are empty.
		if (attachedModelClass instanceof CategoryModel) {
			((CategoryModel)attachedModelClass).setInputText(s.toString());

			// Deleting the last character clears the selection, so an emptied field counts as
			// unselected.
			if (s.length() > 0){
			   ((CategoryModel)attachedModelClass).setSelected(true);
			}else {
				((CategoryModel)attachedModelClass).setSelected(false);
			}

			// mListener must be non-null for CategoryModel models, since it is called on every
			// keystroke.
			mListener.onItemSelected((CategoryModel)attachedModelClass, null, -2);

		} else if(attachedModelClass instanceof FormLayout) {
			((FormLayout)attachedModelClass).setInputText(s.toString());
		}
	}

}

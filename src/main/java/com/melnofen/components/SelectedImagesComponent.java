/*
 * Shows the files attached to a form field as rows, each with a name and a remove icon, and keeps
 * the field's file lists in step when one is removed. create builds one row per path in the
 * selected-images list and replaces any row already tagged with that path. Tapping a row opens the
 * file. Tapping the icon removes the entry from the lists through handleImageRemove, drops the row
 * and tells the listener with code -2. The path, name and new-image lists are read by shared index
 * or by path, so they must stay aligned.
 */
package com.melnofen.components;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.interfaces.CustomViewPagerListener;
import com.melnofen.models.FormLayout;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.DisplayUtils;

import java.io.File;

public class SelectedImagesComponent {

	private static String TAG = "#mainSelectedImagesCmp";
	private Context mContext;
	private CustomViewPagerListener mListener;
	
	public SelectedImagesComponent(Context context,CustomViewPagerListener listener){
		this.mContext = context;
		this.mListener = listener;
	}

	public View create(final FormLayout formLayout, LinearLayout llMain,int position,boolean network){
		// All rows share these params: width is the first value of the display size less 200
		// pixels.
		LinearLayout.LayoutParams lllpParent = new LinearLayout.LayoutParams(DisplayUtils.getInstance().getDisplay_Width_Height(mContext)[0]-200, LinearLayout.LayoutParams.MATCH_PARENT);
		lllpParent.gravity = Gravity.CENTER;
		
		DevLog.echo(TAG, "formLayout id is : "+formLayout.getId());
		DevLog.echo(TAG, "how many files : "+formLayout.getSelectedImages().size());
		
		for(int i=0;i<formLayout.getSelectedImages().size();i++){
			DevLog.echo(TAG, "triggered for count : "+i);

			// Rows are tagged by path, so running create again swaps each old row for a new one
			// instead of doubling it.
			View view = llMain.findViewWithTag(formLayout.getSelectedImages().get(i));
			
			if(view != null)
				llMain.removeView(view);
			
			File file = new File(formLayout.getSelectedImages().get(i));
			
			
			LinearLayout llParent = new LinearLayout(mContext,null);
			llParent.setWeightSum(2);
			llParent.setLayoutParams(lllpParent);
			llParent.setOrientation(LinearLayout.HORIZONTAL);
			llParent.setTag(formLayout.getSelectedImages().get(i));
			
			// When the names list has no entry at i, the exception is caught and the path itself
			// becomes the label.
			try {
				llParent.addView(new CustomTextViewComponent(mContext).create(formLayout.getSelectedImagesNames().get(i)));
			} catch (Exception e) {
				DevLog.echo(TAG, "exxxx is : "+e);
				llParent.addView(new CustomTextViewComponent(mContext).create(formLayout.getSelectedImages().get(i)));
			}
			final int finalCount = i;
			llParent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String filePath = (String) v.getTag();
					if(!TextUtils.isEmpty(filePath))
						ApplicationUtils.openDoc(v.getContext(),filePath,formLayout.getSelectedImagesNames().get(finalCount));
				}
			});
			
			llParent.addView(customImageView(i,formLayout));
			// A non-zero position inserts rows one after another from there, keeping their order:
			// position 4 with two files fills children 4 and 5. A position of 0 appends.
			if(position != 0){
				llMain.addView(llParent,position);
				position = position+1;
			}
			else
				llMain.addView(llParent);
		}
		return llMain;
	}
	
	private ImageView customImageView(int i , FormLayout formLayout){
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
		lllp.gravity = Gravity.LEFT;

		lllp.setMargins(0, 0, 0, 0);
		
		ImageView imgView = new ImageView(mContext);
		// The icon's id is its index in the lists at build time, and handleImageRemove reads it
		// back as the index to remove.
		imgView.setId(i);
		imgView.setTag(formLayout);
		imgView.setLayoutParams(lllp);
		imgView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.empty_trash));
		imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				DevLog.echo(TAG, "onClick() is invoked...for customImageView()");

				Object vTag = view.getTag();
				
				if(vTag instanceof FormLayout){
					DevLog.echo(TAG, "Yes its a FormLayout");

					FormLayout vformLayout = (FormLayout) vTag;
					
					int vId = view.getId();
					DevLog.echo(TAG, "vId is : "+vId+" and imagesSize is : "+vformLayout.getSelectedImages().size());
					

					handleImageRemove(view,vformLayout);
					
					ViewParent vParent = view.getParent();
				
					if(vParent instanceof ViewGroup){
						ViewGroup vParentViewGroup = (ViewGroup) vParent;
						if(vParentViewGroup instanceof LinearLayout){
							LinearLayout ll = (LinearLayout) vParentViewGroup;
							((LinearLayout)ll.getParent()).removeView(ll);
						}
					}
					// After removal the tag becomes the index, so a second tap on this icon fails
					// the FormLayout check and does nothing.
					view.setTag(Integer.valueOf(i));
					
					mListener.onItemSelected(vformLayout, view, -2);
					
				}
				
			}
		});
		
		return imgView;
	}

	private void handleImageRemove(View view,FormLayout formLayout){
		int index = view.getId();
		// Negative ids remove nothing.
		if(index < 0)
			return;
         // An index past the end is pulled back by one.
         if(index > formLayout.getSelectedImages().size()){ 
			 DevLog.echo(TAG, "case 1");
			 formLayout.getSelectedImages().remove(index-1);
         }
         else{
        	 DevLog.echo(TAG, "case 2");
			 // its name and, when not sent yet, its pick go with it, so the rows rebuilt from the
			 // lists show the right names and a removed pick is not uploaded
			 formLayout.getSelectedImagesNames().remove(index);
			 // The path is read by index before the next line removes it from the path list, so
			 // removing it from the new-images list by value still finds it. Example: with paths
			 // [a, b, c] and id 1, name 1 and "b" are removed, leaving [a, c].
			 formLayout.getSelectedNewImages().remove(formLayout.getSelectedImages().get(index));
			 formLayout.getSelectedImages().remove(index);
         }
	}
	
}

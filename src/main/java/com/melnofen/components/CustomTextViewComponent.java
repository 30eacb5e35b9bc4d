/*
 * Builds the text label shown above a form field from a tag that is a FormLayout, CategoryModel,
 * String or CategoryModelList. The tag supplies the label's text, view id, typeface and required
 * marking. Each create call returns a new CustomTextView. The only state kept between calls on one
 * instance is the counter used for String tags.
 */
package com.melnofen.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.FormLayout;
import com.melnofen.utils.DevLog;
import com.melnofen.views.CustomTextView;

public class CustomTextViewComponent {

	private Context mContext;
	private static String TAG = "#mainCustmTxtView";
	/**
	 * Gives String tags their ids. It is read and then incremented, so the first String label on
	 * an instance uses 0.
	 */
	private int componentid=0;

	public CustomTextViewComponent(Context context){
		this.mContext = context;
	}
	
	public View create(Object tag){
		
		if(tag instanceof FormLayout){
			DevLog.echo(TAG, "hey its a FormLayout");
		}

		if(tag instanceof String){
			DevLog.echo(TAG, "hey its a String");
		}

		if(tag instanceof CategoryModel){
			DevLog.echo(TAG, "hey its a Cat");
		}
		
		Resources resources =  mContext.getResources();
		  
		/* set label */
		CustomTextView customTxtView = new CustomTextView(mContext,null);
		// Weight 1, with 5dp side margins and 1dp top and bottom; the same sizes are used again as
		// padding.
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);

		lllp.gravity = Gravity.CENTER_VERTICAL;
		lllp.weight = 1;
		
		int margin = (int) resources.getDimension(R.dimen.fivedp);
        int margin2 = (int) resources.getDimension(R.dimen.onedp);
		
		lllp.setMargins(margin, margin2, margin, margin2);
		customTxtView.setLayoutParams(lllp);
		
		int padding = (int) resources.getDimension(R.dimen.fivedp);
        int padding2 = (int) resources.getDimension(R.dimen.onedp);
		
        customTxtView.setPadding(padding, padding2, padding, padding2);

    	String label = "";
		
		if(tag instanceof String)
			DevLog.echo(TAG, "label 2 is : "+tag);
		
		if(tag instanceof FormLayout){
			DevLog.echo(TAG, "hey its a FormLayout");
			DevLog.echo(TAG, "labelTextIs : "+((FormLayout)tag).getLabelText());
		}

		if(tag instanceof String){
			DevLog.echo(TAG, "hey its a String");
		}

		if(tag instanceof CategoryModel){
			DevLog.echo(TAG, "hey its a Cat");
		}

		if(tag instanceof FormLayout){
    		label = ((FormLayout) tag).getLabelText();
    	}else if(tag instanceof CategoryModel){
    		if(((CategoryModel)tag).getName() != null){
    			label = ((CategoryModel)tag).getName();
    		}
    	}else if (tag instanceof String) {
    		label = (String) tag;
		} else
			label = ((CategoryModelList)tag).getName();
		
		// Drops one pair of wrapping single quotes when the text is longer than three characters:
		// "'Name'" becomes "Name", while "'a'" is kept as is.
		if(label.startsWith("'") && label.endsWith("'") && label.length() > 3)
			label = label.substring(1,label.length()-1);

		long id = tag instanceof FormLayout?(int)((FormLayout)tag).getId():(tag instanceof CategoryModel?((CategoryModel)tag).getId():(tag instanceof String?componentid++:((CategoryModelList)tag).getId()));
		// Label ids are the tag's id plus 1000000, so a FormLayout with id 42 gives 1000042.
		customTxtView.setId((int)id+1000000);
		
		DevLog.echo(TAG, "text to set is : "+label);
		// The label is parsed as HTML, so markup in it is rendered rather than shown as text.
		customTxtView.setText(Html.fromHtml(label));
		
		customTxtView.setTextColor(resources.getColor(R.color.black));
		customTxtView.setTypeface(tag instanceof CategoryModelList || tag instanceof FormLayout?Typeface.DEFAULT_BOLD:Typeface.DEFAULT);
		
		// A defining category is passed true. A group or field marked 1 (mandatory or required) is
		// passed false and underlined instead.
		if(tag instanceof CategoryModelList){
			if(((CategoryModelList)tag).isDefiningCategory())
				customTxtView.setMandatoryField(true);
		    else if(((CategoryModelList)tag).getMandatory() == 1){
		    	customTxtView.setMandatoryField(false);
		    	customTxtView.setUnderLine();
		    }
		}
		else if(tag instanceof FormLayout){
			if(((FormLayout)tag).getRequired() == 1){
				customTxtView.setMandatoryField(false);
				customTxtView.setUnderLine();
			}
		}
		    			
		return customTxtView;
	
	}
	
}

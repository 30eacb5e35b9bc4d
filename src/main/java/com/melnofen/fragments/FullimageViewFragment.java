/*
 * Shows one image, from a path given in the arguments, sized to the screen. The view is inflated
 * and filled only on the first initUI call. Later calls return the cached view, so changed
 * arguments are not applied again.
 */
package com.melnofen.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melnofen.R;
import com.melnofen.base.BaseFragment;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.DisplayUtils;
import com.melnofen.views.CustomImageView;

/* Full screen image View Fragment */

public class FullimageViewFragment extends BaseFragment {

	private View 				mView;
	private CustomImageView     mImageView;
	
	private static String TAG ="#mainFullImgView";
	
	
	@SuppressWarnings("deprecation")
	@Override
	protected View initUI(LayoutInflater inflater, ViewGroup container) {
		
		if (mView == null) {
		mView = inflater.inflate(R.layout.frag_full_screen_image, null);
		mImageView = mView.findViewById(R.id.frag_full_screen_imageView);
                
		
		Bundle bundle = getArguments();
		
		if(bundle!=null)
		{
    		// A missing key or an empty path leaves the image view unset.
    		String imagePath = bundle.getString("Image_path", "");
    		DevLog.echo(TAG,"imagePath is : "+imagePath);
    		
    		
    		if(!TextUtils.isEmpty(imagePath))
    		{
    			 // Width is the display width and height is the display height less 200. For
    			 // example, 1080 by 1920 gives 1080 by 1720. The minimum sizes below match, so the
    			 // view does not shrink below that box.
    			 LinearLayout.LayoutParams params = new  LinearLayout.LayoutParams(DisplayUtils.getInstance().getDisplay_Width_Height(getActivity())[0], DisplayUtils.getInstance().getDisplay_Width_Height(getActivity())[1]-200 );
		            params.gravity = Gravity.CENTER;
		            mImageView.setLayoutParams(params);
		            mImageView.setMinHeight(DisplayUtils.getInstance().getDisplay_Width_Height(getActivity())[1]-200);
		            mImageView.setMinWidth(DisplayUtils.getInstance().getDisplay_Width_Height(getActivity())[0]);
    			
    			mImageView.setImageUri(Uri.parse(imagePath), R.drawable.ic_launcher,false);
    		}
		}
		}
		return mView;
	}
}

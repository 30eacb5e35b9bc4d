/*
 * Helpers that build and show alert dialogs: plain AlertDialog.Builder dialogs, custom
 * DialogSingleAlert and DialogDoubleAlert dialogs, a DialogFragment-based alert, and item pickers.
 * Each button or item tap goes to a listener interface along with a caller-chosen uniqueID, so one
 * listener can tell several dialogs apart. Several methods cast the Context to Activity or
 * FragmentActivity, so they need an activity context. Most methods catch exceptions and print them
 * instead of throwing, so a dialog that fails to appear gives the caller no signal.
 */
package com.melnofen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.melnofen.dialogs.DialogDoubleAlert;
import com.melnofen.dialogs.DialogSingleAlert;

/**
 * This class provides procedures for all types of alert dialog .
 * 
 */

public final class AlertDialogUtils
{
	/**
	 * Created when the class loads; getInstance returns this same object on every call.
	 */
	private static AlertDialogUtils instance = new AlertDialogUtils();

	/**
	 * Private so callers reach the helpers only through getInstance.
	 */
	private AlertDialogUtils()
	{

	}

	public static synchronized AlertDialogUtils getInstance()
	{

		if (instance == null)
			instance = new AlertDialogUtils();
		return instance;
	}

	/**
	 * @param showPopupInCenter
	 *            if true will show popup in mid of screen, otherwise in full width of screen .
	 */
	public void customSingleOptionAlert(Context context, String message, String title,int titleIcon,OnSingleAlert listener,String buttonText ,int uniqueID,boolean showPopupInCenter,boolean dismissOnOk)
	{

		// The context is cast to FragmentActivity, so any other Context type throws
		// ClassCastException here; the same object is also passed on as a plain Context.
		DialogSingleAlert dialog = new DialogSingleAlert(context, (FragmentActivity) context,showPopupInCenter);
		dialog.show(message,title,titleIcon,listener,buttonText,uniqueID,dismissOnOk);
		
	}
	/**
	 * @param showPopupInCenter
	 *            if true will show popup in mid of screen, otherwise in full width of screen .
	 */
	public  void customDoubleOptionAlert(Context context, String message, String positiveText,String negativeText,String title,int titleIcon,int uniqueID, boolean showPopupInCenter, OnDoubleOptionAlertClickListener listener,boolean showExit)
	{
		(new DialogDoubleAlert(context,(FragmentActivity) context,showPopupInCenter)).show(message,positiveText,negativeText,title,titleIcon,uniqueID,listener,showExit);
	}

	/**
	 * Shows a native dialog with one neutral button. dismissOnOK is passed to setCancelable, so it
	 * decides whether a back press can dismiss the dialog; the button dismisses it either way.
	 */
	public void defaultSingleOptionAlert(final Context context, String content, String title, int titleIcon, final OnSingleAlert listener, String middleButtonText, final int uniqueID, final boolean dismissOnOK) {

		// Any exception while building or showing is printed and swallowed, so no dialog appears
		// and the caller is not told.
		try 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			builder.setIcon(titleIcon);
			builder.setCancelable(dismissOnOK);
			builder.setMessage(content).setNeutralButton(middleButtonText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// A tap is reported only when a listener was supplied, and it carries the
					// uniqueID given to this method.
					if(listener!=null && !listener.equals(""))
					{
						listener.onSingleOptionButtonClick(uniqueID);
						
					}
				}
			}
					).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the shown dialog so the caller can dismiss it later. No buttons are added, so a back
	 * press or that returned handle is how it closes.
	 */
	public AlertDialog defaultOptionAlertDialog(Context context, String message, String title) 
	{
		AlertDialog.Builder builder = null;
		try 
		{
			builder = new AlertDialog.Builder(context);
			builder.setMessage(message);

			// A null title leaves the dialog without a title bar text.
			if (title != null)
				builder.setTitle(title);

			builder.setCancelable(true);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// show() creates and displays the dialog in one call and returns it.
		return builder.show();
	}


	/**
	 * Same dialog as defaultOptionAlertDialog, but nothing is returned and failures are only
	 * printed.
	 */
	public void defaultOptionAlert(Context context, String message, String title) {
		AlertDialog.Builder builder = null;
		try {
			builder = new AlertDialog.Builder(context);
			builder.setMessage(message);

			if (title != null)
				builder.setTitle(title);

			builder.setCancelable(true);
			builder.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called with the uniqueID of the dialog whose single button was tapped.
	 */
	public interface OnSingleAlert 
	{

		public void onSingleOptionButtonClick(int uniqueID);
	}
	/**
	 * The positive button maps to the Ok callback and the negative button to the Cancel callback,
	 * each with the dialog's uniqueID.
	 */
	public interface OnDoubleOptionAlertClickListener
	{		
		public void onDoubleOptionAlertOkClick(int id);
		public void onDoubleOptionAlertCancelClick(int id);
	}
	/**
	 * Builds the fragment, stores its arguments and listener and shows it on the context, an
	 * Activity.
	 */
	public void setDialogFragmentAlert(Context context , String message, String title, int titleIcon, OnDialogFragmentAlertClickListener dialogFragmentAlertClickListener, 
			String button1, String button2, int uniqueID, boolean isCancelable, AlertDialogWithFragments.AlertType alertType)
	{
		try
		{
			// A new fragment on each call; it keeps no state between alerts.
			AlertDialogWithFragments alert = AlertDialogWithFragments.getAlertDialog();
			alert.setDialogArguments(title, message, button1, button2, titleIcon,alertType, dialogFragmentAlertClickListener, isCancelable, uniqueID);
			// Uses the framework FragmentManager from android.app, not the androidx one. The
			// uniqueID becomes the fragment tag, e.g. 7 gives "7". A non-Activity context fails
			// the cast and is only printed.
			alert.show(((Activity) context).getFragmentManager(), String.valueOf(uniqueID));
		}
		catch(Exception exe)
		{
			exe.printStackTrace();
		}

	}

	/**
	 * dismissOnBackPress is passed to setCancelable; both buttons dismiss the dialog after
	 * notifying the listener.
	 */
	public void defaultDoubleOptionAlert(Context context, String content, String PossitiveButton, String NegativeButton, String title, int titleIcon, final int uniqueID, boolean dismissOnBackPress,
			final OnDoubleOptionAlertClickListener listener) 
	{
		try 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(content);
			builder.setTitle(title);
			builder.setIcon(titleIcon);

			builder.setPositiveButton(PossitiveButton, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					if(listener!=null && !listener.equals(""))
					{
						listener.onDoubleOptionAlertOkClick(uniqueID);
						
					}
				}
			});

			builder.setNegativeButton(NegativeButton, new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
			
				{
					if(listener!=null && !listener.equals(""))
					{
						listener.onDoubleOptionAlertCancelClick(uniqueID);
						
					}
				}
			});

			builder.setCancelable(dismissOnBackPress);
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The callback receives the tapped string, uniqueID and its index in items.
	 */
	public void showDialogList(Context context,final String[] items,String title,int iconId,final int uniqueID,final OnAlertItemClickListener listener)
	{
		// No try here, so failures reach the caller; the listener is called without a null check
		// on each tap.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setTitle(title).setIcon(iconId);
	    builder.setItems(items, new DialogInterface.OnClickListener() 
	    {
	           public void onClick(DialogInterface dialog, int which)
	           {
	        	   // which is the tapped index in items, so the callback gets both the text and
	        	   // its position.
	        	   String requestedString=items[which];
	        	   listener.onAlertItemClick(requestedString,uniqueID,which);
	           }
	    });
	    AlertDialog alertDialog = builder.create();
	    alertDialog.show();
	}
	/**
	 * Same list picker, but the window is placed relative to viewobj before it is shown.
	 */
	public void showDialogListWithView(Context context,final String[] items,String title,int iconId,final int uniqueID,final OnAlertItemClickListener listener,View viewobj)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setTitle(title).setIcon(iconId);
	    builder.setItems(items, new DialogInterface.OnClickListener() 
	    {
	           public void onClick(DialogInterface dialog, int which)
	           {
	        	   String requestedString=items[which];
	        	   listener.onAlertItemClick(requestedString,uniqueID,which);
	           }
	    });
	    // create() rather than show() so the window attributes can be changed before the dialog is
	    // displayed.
	    AlertDialog alertDialog = builder.create();
	    
	    int[] locationView = new int[2];
	    // Fills x and y of the view's top-left corner in screen pixels.
	    viewobj.getLocationOnScreen(locationView);

	    int xView = locationView[0];
	 
	    int yView = locationView[1];
	    
	    Window window = alertDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        //The alert window is placed at the view's position, shifted right by 100dp
        wl.gravity = Gravity.TOP | Gravity.LEFT;
        // For example, a view at x=40 with 100 dp converting to 200 px gives wl.x = 240.
        wl.x = xView+DisplayUtils.getInstance().dpToPx(context, 100);
        wl.y = yView;

        // The dialog takes the view's current pixel width; a view not yet laid out reports 0.
        int viewWidth = (viewobj.getWidth()); 
        wl.width = viewWidth;

      
        // Changes to the attributes take effect only once they are written back to the window.
        window.setAttributes(wl);
        alertDialog.show();
	}
	
	
	
	/**
	 * defaultRadioId is the index checked at open; -1 checks nothing. Any exception is silently
	 * ignored.
	 */
	public void showDialogSingleChoiceList(Context context,final String[] itemsToBeDisplayed, int uniqueID,String title,int iconId,final OnAlertItemClickListener listener,int defaultRadioId)
	{
		try
		{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setIcon(iconId);
		
		builder.setSingleChoiceItems(itemsToBeDisplayed,defaultRadioId , new DialogInterface.OnClickListener() 
	    {
	           public void onClick(DialogInterface dialog, int which) 
	           {
	        	   String requestedString=itemsToBeDisplayed[which];
	        	   listener.onAlertItemClick(requestedString,uniqueID,which);
	              // A single-choice tap does not close the dialog by itself, so it is dismissed
	              // right after the listener runs.
	              dialog.dismiss();
	           }
	    }
	    );
	    AlertDialog alertDialog = builder.create();
	    alertDialog.show();
		}catch(Exception exc){}
	}
	
	/**
	 * Its settings live in the fragment arguments, so they survive fragment recreation. The
	 * listener is held only in a field, so it is null after recreation; a click then reports the
	 * attach error to the activity when it is a listener.
	 */
	public static class AlertDialogWithFragments extends DialogFragment
	{
		private String message;
		private String title;
		private int IconResId;
		private String button1;
		private String button2;
		private Context context;
		private boolean isCancelable;
		private int fragmentID;
		private AlertDialogWithFragments alertObj ;
		private AlertType alertType;
		
		
		private OnDialogFragmentAlertClickListener mAlertListener;
		
		/**
		 * The framework recreates fragments through this public no-argument constructor, which is
		 * why settings travel in the arguments bundle.
		 */
		public AlertDialogWithFragments()
		{
		}

		
		protected static AlertDialogWithFragments getAlertDialog()
		{
			return new AlertDialogWithFragments();
		}
		
		/**
		 * onCreateDialog reads every setting back from this bundle, so this must run before show.
		 */
		public void setDialogArguments(String title, String message, String button1, 
				String button2, int IconResId , AlertType alertType, OnDialogFragmentAlertClickListener mAlertListener, boolean isCancelable, int fragmentID )
		{
			try
			{
			   Bundle bundle = new Bundle();
			   bundle.putString("message", message);
			   bundle.putString("title", title);
			   bundle.putString("button1", button1);
			   bundle.putString("button2", button2);
			   bundle.putInt("iconresId", IconResId);
			   // An enum is Serializable, so the alert type can go into the bundle and come back
			   // by cast.
			   bundle.putSerializable("alertType", alertType);
			   bundle.putBoolean("isCancelable", isCancelable);
			   bundle.putInt("fragmentID", fragmentID);
			   this.setArguments(bundle);
			   
			   this.mAlertListener = mAlertListener;
			}
			catch(Exception exe)
			{
				exe.printStackTrace();
			}

		}
		
		/**
		 * onCreateDialog builds a dialog only for SINGLE_OPTION and DOUBLE_OPTION; CUSTOM or a
		 * missing value yields null.
		 */
		public enum AlertType
		{
			SINGLE_OPTION,
			DOUBLE_OPTION,
			CUSTOM;
		}


		/**
		 * Rebuilds from the arguments on each call, so a recreated fragment shows the same title,
		 * text and buttons.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) 
		{
			try

			{

				message = getArguments().getString("message");
		    	title = getArguments().getString("title");
				IconResId = getArguments().getInt("iconresId");
				button1 = getArguments().getString("button1");
				button2 = getArguments().getString("button2");
				alertType  =  (AlertType) getArguments().getSerializable("alertType");
				// The default is the field's current value, false for a fresh instance.
				isCancelable = getArguments().getBoolean("isCancelable",isCancelable);
				fragmentID = getArguments().getInt("fragmentID");

				// One positive button labelled button1; button2 is not used for this type.
				if(alertType == AlertType.SINGLE_OPTION)
				{
					Dialog dialog = new AlertDialog.Builder(getActivity())
					.setIcon(IconResId).setTitle(title).setMessage(message).setCancelable(isCancelable)
					.setPositiveButton(button1, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							if(mAlertListener!=null)
							{
								mAlertListener.onDialogFragmentAlertOkClick(fragmentID);
							}
							else if(getActivity() instanceof OnDialogFragmentAlertClickListener)
							{
								((OnDialogFragmentAlertClickListener) getActivity()).onDialogFragmentInterfaceAttachError(fragmentID,"Error in interface attach");
							}
						}
					}).create();
					return dialog;
				}
				else if(alertType ==  AlertType.DOUBLE_OPTION)
				{
					Dialog dialog =  new AlertDialog.Builder(getActivity())
					.setIcon(IconResId).setTitle(title).setMessage(message).setCancelable(isCancelable)
					.setPositiveButton(button1, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// Unlike the single-option case there is no fallback to the activity,
							// so with no listener these buttons only close the dialog.
							if(mAlertListener!=null)
							{
								mAlertListener.onDialogFragmentAlertOkClick(fragmentID);
							}
						}
					}).setNegativeButton(button2, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							if(mAlertListener!=null)
							{
								mAlertListener.onDialogFragmentAlertCancelClick(fragmentID);
							}
							
						}
					}).create();
					return dialog;	
				}
				else
				{
					return null;
				}
			}
			catch(Exception exe )
			{
				exe.printStackTrace();
			}
			return null;
		}

	
	}
	/**
	 * Each call carries the fragmentID, which is the uniqueID given to setDialogFragmentAlert and
	 * also the fragment's tag.
	 */
	public interface OnDialogFragmentAlertClickListener
	{
		public void onDialogFragmentAlertOkClick(int fragmentID);
		public void onDialogFragmentAlertCancelClick(int fragmentID);
		public void onDialogFragmentInterfaceAttachError(int fragmentID,String errorMsg);
		public void onDialogFragmentBackPress(int fragmentID);
		
	}
	
	/**
	 * which is the index of requestedString in the items array shown.
	 */
	public interface OnAlertItemClickListener
	{
		public void onAlertItemClick(final String requestedString,final int uniqueID,int which);
		
	}
	
	public void log(String tag, String message)
	{
	}
}

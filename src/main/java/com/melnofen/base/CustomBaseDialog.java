package com.melnofen.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melnofen.httputils.HTTPResponseListener;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.utils.FragmentUtils;
import com.melnofen.utils.StringFormatterUtils;
import com.melnofen.utils.ToastUtils;
import com.melnofen.utils.ValidationsUtils;
import com.melnofen.views.CustomDateTimePicker;

import java.util.List;

/**
 * Dialog base with the same fragment, alert, toast and validation helpers as CustomBaseAdapter.
 * Fragment calls go through the separate activityContext, not the dialog's context.
 */
public class CustomBaseDialog extends Dialog implements View.OnClickListener,
		AlertDialogUtils.OnDoubleOptionAlertClickListener, AlertDialogUtils.OnSingleAlert,
		AlertDialogUtils.OnAlertItemClickListener, CustomDateTimePicker.OnDateTimeSelectedListener,
		HTTPResponseListener, DialogInterface.OnDismissListener {


    protected AlertDialogUtils mAlertDialogUtils;
    protected ValidationsUtils mValidationsUtils;
    protected ApplicationUtils mApplicationUtils;
    protected ToastUtils mToastUtils;
	protected FragmentUtils mFragmentUtils;
	private StringFormatterUtils mStringFormatterUtils;
	/**
	 * Held apart from the dialog context, so the fragment helpers work even when the dialog is
	 * built on a wrapped or themed context.
	 */
	private FragmentActivity activityContext;
	private Context context;

	public FragmentActivity getActivityContext() {
		return activityContext;
	}

	/**
	 * The activityContext argument is used as given; a null here reaches every fragment helper.
	 */
	public CustomBaseDialog(Context context, FragmentActivity activityContext) {
		super(context);
		this.context = context;
		this.activityContext=activityContext;

		// Shared helper instances are fetched through getInstance() and not created per dialog.
		mAlertDialogUtils = AlertDialogUtils.getInstance();
		mValidationsUtils = ValidationsUtils.getInstance();
		mApplicationUtils = ApplicationUtils.getInstance();
		mToastUtils = ToastUtils.getInstance();
		mStringFormatterUtils=StringFormatterUtils.getInstance();
		mFragmentUtils = FragmentUtils.getInstance();

		// A window feature must be requested before any content view is set, so subclasses should
		// call setContentView only after this constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The transparent window background lets the subclass layout's own shape and margins show
		// instead of the default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


	}

	/**
	 * replace one fragment above another fragment.
	 *
	 * @param containerResId container id
	 * @param fragment       new fragment instance to add
	 * @param tag            tag
	 * @param addToBackStack pass@true if you don't want to destroy back stack
	 */
	protected final void replaceFragment(int containerResId, Fragment fragment,
										 String tag, boolean addToBackStack) {
		// mFragmentUtils is protected and may have been cleared, so it is fetched again before
		// each use.
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		// Passes the stored activityContext, which may be null if the constructor got null.
		mFragmentUtils.replaceFragment(activityContext, containerResId,
				fragment, tag, addToBackStack);
	}

	/**
	 * Add or push new fragment
	 *
	 * @param containerResId container id
	 * @param fragment       new fragment instance to add
	 * @param tag            tag
	 * @param addToBackStack pass@true if you don't want to destroy back stack
	 */
	protected final void addFragment(int containerResId, Fragment fragment,
									 String tag, boolean addToBackStack) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.addFragment(activityContext, containerResId, fragment, tag,
				addToBackStack);
	}

	protected final void popFragment(int stackId) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.popFragment(activityContext, stackId);
	}

	protected final void popFragment(String name) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.popFragment(activityContext, name);
	}

	protected final void clearBackStack() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.clearBackStack(activityContext);
	}

	protected final void clearAllStack() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.clearAllStack(activityContext);
	}

	protected final void clearAllStackImmediate() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.clearAllStackImmediate(activityContext);
	}

	protected final Fragment getTopFragmentStack() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.getTopFragmentStack(activityContext);
	}

	protected final List<String> getStackList() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.getStackList(activityContext);
	}

	/**
	 * @param resId resource which should loaded
	 * @return fragment based on resource id
	 */
	protected Fragment getFragment(int resId) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.getFragment(activityContext, resId);
	}

	/**
	 * @param tag which should be loaded
	 * @return fragment
	 */
	protected Fragment getFragment(String tag) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.getFragment(activityContext, tag);
	}

	protected final Fragment findFragmentById(int id) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.findFragmentById(activityContext, id);
	}

	protected final Fragment findFragmentByTag(String tag) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.findFragmentByTag(activityContext, tag);
	}

	/**
	 * display message through toast.
	 *
	 * @param context
	 * @param message message
	 */
	protected final void showToast(Context context, String message) {
		// A null context makes this a silent no-op.
		if (context == null) {
			return;
		}
		mToastUtils.toast(context, message);
	}

	/**
	 * display message through toast.
	 *
	 * @param context
	 * @param message message
	 */
	protected final void showToast(Context context, int message) {
		if (context == null) {
			return;
		}
		mToastUtils.toast(context, message);
	}

	protected final void showSingleOptionAlert(final Context context, String message,
											   String title, int iconId,
											   String buttonText, int requestCode,
											   AlertDialogUtils.OnSingleAlert listener, boolean isCancelable,
											   boolean isCustomLayout, boolean dismissOnOk) {
		// Returns only when both context and listener are null; one of them alone still reaches
		// AlertDialogUtils.
		if (context == null && listener == null) {
			return;
		}
		// dismissOnOk is passed only to the custom layout; the default alert ignores it.
		if (isCustomLayout) {
			mAlertDialogUtils.customSingleOptionAlert(context, message, title,
					iconId, listener, buttonText, requestCode, isCancelable, dismissOnOk);
		} else {
			mAlertDialogUtils.defaultSingleOptionAlert(context, message, title,
					iconId, listener, buttonText, requestCode, isCancelable);
		}
	}

	protected final void showDoubleOptionAlert(final Context context, String message,
											   String title, int iconId, String okButton,
											   String cancelButton, int requestCode,
											   boolean isCancelable, AlertDialogUtils.OnDoubleOptionAlertClickListener listener,
											   boolean isCustomLayout, boolean showExit) {
		// Same both-null rule; requestCode is passed back to the listener's ok and cancel
		// callbacks.
		if (context == null && listener == null) {
			return;
		}
		if (isCustomLayout) {
			mAlertDialogUtils.customDoubleOptionAlert(context, message, okButton, cancelButton, title, iconId,
					requestCode, isCancelable, listener, showExit);
		} else {
			mAlertDialogUtils.defaultDoubleOptionAlert(context, message, okButton, cancelButton, title, iconId,
					requestCode, isCancelable, listener);
		}
	}

	/**
	 * Creates a progress dialog; returns null if no context is available.
	 *
	 * @param message
	 */
	protected final ProgressDialog showProgressDialog(String message, String title, int iconId) {
		// Checks the constructor context, so this returns null only if the dialog was built with a
		// null context.
		if (context == null) {
			return null;
		}
		// The dialog is built but not shown; the caller must call show() and later dismiss().
		try {
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message);
			progressDialog.setTitle(title);
			progressDialog.setIcon(iconId);
			// A touch outside will not close it, though back can still cancel it.
			progressDialog.setCanceledOnTouchOutside(false);
			return progressDialog;
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
		// Reached only after the catch, so callers must handle a null return.
		return null;
	}

	/**
	 * Display list alert
	 * @param context
	 * @param list
	 * @param title
	 * @param iconId
	 * @param requestCode request code.
	 * @param listener instance of {@link AlertDialogUtils.OnAlertItemClickListener}.
	 */
	protected final void showListAlert(Context context, String[] list, String title, int iconId, int requestCode,
									   AlertDialogUtils.OnAlertItemClickListener listener) {
		// Same both-null rule as the alerts.
		if (context == null && listener == null) {
			return;
		}
		mAlertDialogUtils.showDialogList(context, list, title, iconId, requestCode, listener);
	}

	/**
	 * Display single option list
	 * @param context
	 * @param list
	 * @param title
	 * @param iconid
	 * @param selectedIndex Selected position.
	 * @param requestCode  request code.
	 * @param listener instance of {@link AlertDialogUtils.OnAlertItemClickListener}.
	 */
	protected final void showListAlertSingleOption(Context context, String[] list, String title, int iconid,
												   int requestCode, int selectedIndex, AlertDialogUtils.OnAlertItemClickListener listener) {
		// selectedIndex marks the item that starts out checked.
		if (context == null && listener == null) {
			return;
		}
		mAlertDialogUtils.showDialogSingleChoiceList(context, list, requestCode,
				title, iconid, listener, selectedIndex);
	}

	protected final boolean isOnline(Context context) {
		// A missing context reports offline rather than throwing.
		if (context == null) {
			return false;
		}
		return mValidationsUtils.isOnline(context);
	}

	/**
	 * @param value1 string to be compare
	 * @param value2 string to be compare
	 * @return true if both values are same.
	 */
	protected final boolean areStringsEqual(String value1, String value2) {
		// TextUtils.equals treats two nulls as equal.
		return TextUtils.equals(value1, value2);
	}

	/**
	 * @param value string to be validated
	 * @return true if string is empty
	 */
	protected final boolean isNullorEmpty(String value) {
		return mValidationsUtils.isEmptyOrNull(value);
	}

	/**
	 * @param emailAddr
	 * @return true if email id is valid.
	 */
	protected final boolean isValidEmail(String emailAddr) {
		return mValidationsUtils.isEmail(emailAddr);
	}

	protected final boolean isGoogleDocsSupported(String url) {
		return mValidationsUtils.isGoogleDocsSupported(url);
	}

	protected final boolean isValidMobile(String phoneNumber) {
		return mValidationsUtils.isValidPhoneNumber(phoneNumber);
	}

	protected final boolean isValidUrl(String url) {
		return mValidationsUtils.isURL(url);
	}

	/**
	 * @param stra an array of character sequences
	 * @return concatenated string
	 */
	protected final String concat(CharSequence... stra) {
		return TextUtils.concat(stra).toString();
	}

	/**
	 * Covert String arrays to xml format
	 * @param key node names
	 * @param value values for the given nodes
	 * @return
	 */
	public String createXml(String[] key, String[] value) {
		return mStringFormatterUtils.createXML(key, value);
	}

	/**
	 * @param title title
	 * @param message message
	 */
	protected final void log(String title, String message) {
		mAlertDialogUtils.log(title, message);
	}

	/**
	 * @return "Version " followed by the app version name, or empty if context is null
	 */
	protected final String getVersionName(Context context) {
		// An empty string is returned rather than null when there is no context.
		String versionName = "";
		if (context != null) {
			// Example: a version name of 2.1 gives "Version 2.1".
			versionName = "Version " + mApplicationUtils.getVersionName(context);
		}
		return versionName;
	}

	/**
	 * The callbacks below are empty defaults; subclasses override only what they need.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onAlertItemClick(String item, int requestCode, int position) {

	}

	@Override
	public void onSingleOptionButtonClick(int requestCode) {

	}

	@Override
	public void onFailure(int responseCode, String token, int requestCode) {

	}

	@Override
	public void onSuccess(int responseCode, String responseString, int requestCode) {

	}

	@Override
	public void onDoubleOptionAlertOkClick(int requestCode) {

	}

	@Override
	public void onDoubleOptionAlertCancelClick(int requestCode) {

	}


	@Override
	public void onDateSet(int year, int month, int day, String date) {

	}

	@Override
	public void onTimeSet12hrs(int hours, int minutes, String amorpm, String time) {

	}

	@Override
	public void onTimeSet24hrs(int hours, int minutes, String time) {

	}
	/**
	 * Implementing OnDismissListener alone does nothing here; a subclass must register this with
	 * setOnDismissListener(this) to get the call.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {

	}

}

package com.melnofen.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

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
 * Base list adapter that offers fragment, alert, toast and validation helpers.
 *
 * @param <T>
 */
public abstract class CustomBaseAdapter<T> extends BaseAdapter implements View.OnClickListener,
		AlertDialogUtils.OnDoubleOptionAlertClickListener, AlertDialogUtils.OnSingleAlert,
		AlertDialogUtils.OnAlertItemClickListener, CustomDateTimePicker.OnDateTimeSelectedListener,
		HTTPResponseListener {
	/**
	 * Stored as given; activityContext() casts it, so fragment helpers need a FragmentActivity
	 * here.
	 */
	private Context context;
	protected AlertDialogUtils mAlertDialogUtils;
	protected ValidationsUtils mValidationsUtils;
	protected ApplicationUtils mApplicationUtils;
	protected ToastUtils mToastUtils;
	protected FragmentUtils mFragmentUtils;

	private StringFormatterUtils mStringFormatterUtils;

	/**
	 * Initialize all helper instances like alert dialog, validations, toast etc.
	 *
	 * @param context
	 */
	public CustomBaseAdapter(Context context) {
		// The helpers are fetched through getInstance(), so every adapter shares the same objects
		// rather than owning its own.
		this.context = context;
		this.mAlertDialogUtils = AlertDialogUtils.getInstance();
		this.mValidationsUtils = ValidationsUtils.getInstance();
		this.mApplicationUtils = ApplicationUtils.getInstance();
		this.mToastUtils = ToastUtils.getInstance();
		this.mFragmentUtils = FragmentUtils.getInstance();
		this.mStringFormatterUtils = StringFormatterUtils.getInstance();
	}

	/**
	 * get Context
	 *
	 * @return context
	 */
	public Context getContext() {
		return context;
	}


	/**
	 * @return {@link FragmentActivity}
	 */
	public FragmentActivity activityContext() {
		// Throws ClassCastException if the context is not a FragmentActivity, for example an
		// application context. Every fragment helper below goes through this cast.
		return ((FragmentActivity) context);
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
		// mFragmentUtils is protected and could be set to null by a subclass, so each fragment
		// helper fetches it again before use.
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		// The transaction runs on the activity's fragment manager, not a child manager.
		mFragmentUtils.replaceFragment(activityContext(), containerResId,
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
		mFragmentUtils.addFragment(activityContext(), containerResId, fragment, tag,
				addToBackStack);
	}

	protected final void popFragment(int stackId) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.popFragment(activityContext(), stackId);
	}

	protected final void popFragment(String name) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.popFragment(activityContext(), name);
	}

	protected final void clearBackStack() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.clearBackStack(activityContext());
	}

	protected final void clearAllStack() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.clearAllStack(activityContext());
	}

	protected final void clearAllStackImmediate() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		mFragmentUtils.clearAllStackImmediate(activityContext());
	}

	protected final Fragment getTopFragmentStack() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.getTopFragmentStack(activityContext());
	}

	protected final List<String> getStackList() {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.getStackList(activityContext());
	}

	/**
	 * @param resId resource which should loaded
	 * @return fragment based on resource id
	 */
	protected Fragment getFragment(int resId) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.getFragment(activityContext(), resId);
	}

	/**
	 * @param tag which should be loaded
	 * @return fragment
	 */
	protected Fragment getFragment(String tag) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.getFragment(activityContext(), tag);
	}

	protected final Fragment findFragmentById(int id) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.findFragmentById(activityContext(), id);
	}

	protected final Fragment findFragmentByTag(String tag) {
		if (mFragmentUtils == null) {
			mFragmentUtils = FragmentUtils.getInstance();
		}
		return mFragmentUtils.findFragmentByTag(activityContext(), tag);
	}

	/**
	 * display message through toast.
	 *
	 * @param context
	 * @param message message
	 */
	protected final void showToast(Context context, String message) {
		// A null context makes this a silent no-op, so a detached caller gets no toast and no
		// exception.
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
		// Returns only when both context and listener are null. With just one of them null, the
		// call still reaches AlertDialogUtils.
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
		// Same rule as the single-option alert: it returns only when both context and listener are
		// null.
		if (context == null && listener == null) {
			return;
		}
		// requestCode is handed to the listener's ok and cancel callbacks, so it can tell several
		// alerts apart.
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
		// Uses the constructor's context, not a parameter, so this returns null only if the
		// adapter was built with a null context.
		if (context == null) {
			return null;
		}
		// The dialog is built but not shown. The caller must call show(), and dismiss() later.
		try {
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(message);
			progressDialog.setTitle(title);
			progressDialog.setIcon(iconId);
			// A touch outside cannot close it, though the back key still can unless
			// setCancelable(false) is also called.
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
	 *
	 * @param context
	 * @param list
	 * @param title
	 * @param iconId
	 * @param requestCode request code.
	 * @param listener    instance of {@link AlertDialogUtils.OnAlertItemClickListener}.
	 */
	protected final void showListAlert(Context context, String[] list, String title, int iconId, int requestCode,
									   AlertDialogUtils.OnAlertItemClickListener listener) {
		// Same both-null rule; a null list with a non-null context still goes through.
		if (context == null && listener == null) {
			return;
		}
		mAlertDialogUtils.showDialogList(context, list, title, iconId, requestCode, listener);
	}

	/**
	 * Display single option list
	 *
	 * @param context
	 * @param list
	 * @param title
	 * @param iconid
	 * @param selectedIndex Selected position.
	 * @param requestCode   request code.
	 * @param listener      instance of {@link AlertDialogUtils.OnAlertItemClickListener}.
	 */
	protected final void showListAlertSingleOption(Context context, String[] list, String title, int iconid,
												   int requestCode, int selectedIndex, AlertDialogUtils.OnAlertItemClickListener listener) {
		// selectedIndex marks the item that starts out checked in the single-choice list.
		if (context == null && listener == null) {
			return;
		}
		mAlertDialogUtils.showDialogSingleChoiceList(context, list, requestCode,
				title, iconid, listener, selectedIndex);
	}

	protected final boolean isOnline(Context context) {
		if (context == null) {
			// A missing context reports offline rather than throwing.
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
		// TextUtils.equals treats two nulls as equal and null against "" as not equal.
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
	 *
	 * @param key   node names
	 * @param value values for the given nodes
	 * @return
	 */
	public String createXml(String[] key, String[] value) {
		return mStringFormatterUtils.createXML(key, value);
	}

	/**
	 * @param title   title
	 * @param message message
	 */
	protected final void log(String title, String message) {
		mAlertDialogUtils.log(title, message);
	}

	/**
	 * @return "Version " followed by the app version name, or empty if context is null
	 */
	protected final String getVersionName(Context context) {
		// An empty string is returned rather than null when there is no context, so it can go
		// straight into a TextView.
		String versionName = "";
		if (context != null) {
			// Example: a version name of 2.1 gives "Version 2.1".
			versionName = "Version " + mApplicationUtils.getVersionName(context);
		}
		return versionName;
	}

	/**
	 * These defaults report an empty list; a subclass must override getCount, getItem and getView
	 * for any rows to show.
	 */
	@Override
	public int getCount() {

		return 0;
	}

	@Override
	public T getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	public abstract List<T> getList();

	/**
	 * Returns the recycled view unchanged, which is null on the first pass. The framework does not
	 * accept a null row, so subclasses must override this.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		return convertView;
	}

	/**
	 * The callbacks below are empty so subclasses override only the ones they use.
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
	 * Subclasses decide whether to copy the list and must call notifyDataSetChanged themselves.
	 */
	public abstract void setList(List<T> list);
}

/*
 * Sends queued task registrations to the server one at a time on the service's worker thread, and
 * mirrors each outcome into the stored login data, the local task database and a broadcast.
 * onHandleIntent loads the first stored login model and puts any task carried by the intent at the
 * head of that model's queue, then starts registerTask. Each successful reply in onSuccess removes
 * the sent task, persists the shortened queue and calls registerTask again until the queue is
 * empty. Offline, a single task is recorded locally and the run stops with the queue kept. The
 * queue iterator, the current task and the latch are shared across these methods, and each path
 * that ends a run releases the latch.
 */
package com.melnofen.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.melnofen.R;
import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.database.Database;
import com.melnofen.httputils.HTTPResponseListener;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.httputils.ParseJson;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.RegisterTaskModel;
import com.melnofen.models.tasklistmodels.ActionTimesRegistered;
import com.melnofen.models.tasksdonemodels.TaskDoneResponseModel;
import com.melnofen.utils.DateTimeUtils;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.utils.ValidationsUtils;
import com.melnofen.views.MaterialProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class RegisterTaskService is responsible for register task in background.
 */
public class RegisterTaskService extends IntentService implements
		HTTPResponseListener {

	/** The mHttpUtils object. */
	private HTTPUtils mHttpUtils;

	/**
	 * Broadcast action under which sendCallBackToActivity reports a message, a status code and the
	 * taskDone value.
	 */
	public static final String ACTION_TASK_REGISTERED="com.melnofen.services.RegisterTaskService";

	/**
	 * Pending registrations, shared with the stored login model, so removing an item here also
	 * shortens the queue that gets persisted.
	 */
	private List<RegisterTaskModel> registerTaskModelList;
	/**
	 * Walks the queue during one run. onSuccess removes through it the task most recently taken by
	 * registerTask, so next and remove must alternate.
	 */
	private Iterator<RegisterTaskModel> mRegisterTaskIterator;
	/**
	 * First login model read from preferences at the start of a run; updateTaskListInDB takes the
	 * user id from it.
	 */
	private LoginResponseModel loginResponseModel;
	/**
	 * Raw list stored under Login_Model_Pref. Only its first element is used, and writes replace
	 * that element and store the whole list again.
	 */
	private ArrayList loginModelList;
	private MaterialProgressDialog mProgressDialog;
	/**
	 * Task taken by the latest registerTask call. onSuccess, updateTaskListInDB and
	 * sendCallBackToActivity all read it, so it must be set before a reply or callback arrives.
	 */
	private RegisterTaskModel mCurrentRegisterTaskModel;
	/**
	 * Count of one, created per run; onHandleIntent blocks on it until registerTask, onSuccess or
	 * onFailure ends the run.
	 */
	private CountDownLatch mRunEnded;

	/**
	 * Instantiates a new register task service.
	 */
	public RegisterTaskService() {
		super("RegisterTaskService");
	}

	/* (non-Javadoc)
	 * @see android.app.IntentService#onHandleIntent(android.content.Intent)
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// Picks the first entry of the stored list as the active login. A failure is only printed,
		// and the run goes on with whatever loginResponseModel already holds.
		try {
			if (SharedPreferencesUtils.getInstance(getBaseContext()).contains(
					"Login_Model_Pref")) {
				loginModelList = (ArrayList) SharedPreferencesUtils
						.getInstance(getBaseContext()).getObject(
								"Login_Model_Pref", null);
				if (loginModelList != null) {
					for (Object mModel : loginModelList) {
						Constants.loginResponseModel = (LoginResponseModel) mModel;
						loginResponseModel = Constants.loginResponseModel;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (loginResponseModel != null) {
				// The queue is taken from the login model itself, or a new empty one is attached,
				// so later adds and removes land in the object that gets persisted.
				if (loginResponseModel.getLoginModel()
						.getmRegisterTaskModelList() != null) {
					registerTaskModelList = loginResponseModel.getLoginModel()
							.getmRegisterTaskModelList();
				} else {
					registerTaskModelList = new ArrayList<RegisterTaskModel>();
					loginResponseModel.getLoginModel().setmRegisterTaskModelList(registerTaskModelList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A task handed over in the intent goes to the front, so it is sent before older
				// queued ones; this needs the queue set above from a stored login model.
				RegisterTaskModel mRegisterTaskModel = (RegisterTaskModel) bundle
						.getSerializable("RegisterTaskModel");
				if (mRegisterTaskModel != null) {
					registerTaskModelList.add(0, mRegisterTaskModel);
					loginResponseModel.getLoginModel().setmRegisterTaskModelList(registerTaskModelList);
				}
			}
		}
		// The iterator is made only after the insert above, so from here on the list changes only
		// through the iterator's own remove.
		if (registerTaskModelList != null) {
			mRegisterTaskIterator = registerTaskModelList.iterator();
			mRunEnded = new CountDownLatch(1);
			registerTask();
			// The run goes on in onSuccess. The next intent waits for its end, so it reads the
			// queue as this run left it and replaces no state that a pending reply still uses.
			try {
				mRunEnded.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Hit Api to register hours.
	 */
	private void registerTask() {
		// Client info joins values stored in preferences, e.g. device "X1", OS version "12" and
		// app version "3.0" give "Android X1,12, 3.0"; a missing value becomes an empty string.
		String deviceModel = SharedPreferencesUtils.getInstance(
				getApplicationContext()).getString(Constants.DEVICE_NAME, "");
		String osName = "Android";
		String osVersion = SharedPreferencesUtils.getInstance(
				getApplicationContext()).getString(Constants.OS_VERSION, "");
		String appVersion = SharedPreferencesUtils.getInstance(
				getApplicationContext()).getString(Constants.APP_VERSION, "");
		String clientInfo = osName + " " + deviceModel + "," + osVersion + ", " + appVersion;
		// Unless the request goes out, the run ends here.
		boolean sent = false;
		// With the queue exhausted nothing is sent and the run ends below.
		if (mRegisterTaskIterator != null && mRegisterTaskIterator.hasNext()) {
			mCurrentRegisterTaskModel = mRegisterTaskIterator.next();
			if (ValidationsUtils.getInstance().isOnline(getApplicationContext())) {
				try {
					LoginResponseModel mResponseModel = null;
					// The auth token comes from a fresh read of the stored login list, not from
					// the loginResponseModel field.
					loginModelList = (ArrayList) SharedPreferencesUtils
							.getInstance(getApplicationContext()).getObject(
									"Login_Model_Pref", null);
					if (loginModelList != null) {
						for (Object mModel : loginModelList) {
							Constants.loginResponseModel = (LoginResponseModel) mModel;
							mResponseModel = Constants.loginResponseModel;
							break;
						}
					}
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("tenant", mCurrentRegisterTaskModel.getTenantName());
					jsonObject.put("authTokenKey",mResponseModel.getLoginModel().getAuthTokenKey());
					jsonObject.put("taskId", mCurrentRegisterTaskModel.getTaskId());
					jsonObject.put("comment",mCurrentRegisterTaskModel.getComment());
					// taskDone is sent as an integer, so a non-numeric value throws, nothing is
					// sent and the run ends.
					jsonObject.put("taskDone", Integer.parseInt(mCurrentRegisterTaskModel.getTaskDone()));
					// The top-level taskDoneDate is the current time in milliseconds as a string,
					// not a date from the registered hours.
					jsonObject.put("taskDoneDate", String.valueOf(System.currentTimeMillis()));

					JSONArray registeredHoursArray = new JSONArray();
					// Only hour entries with a non-empty taskTimeUsage are sent, so the array may
					// end up empty.
					for(int i = 0;i < mCurrentRegisterTaskModel.getRegisteredHours().size();i++){
						JSONObject registeredHoursObject = new JSONObject();
						if(!ValidationsUtils.getInstance().isEmptyOrNull(mCurrentRegisterTaskModel.getRegisteredHours().get(i).getTaskTimeUsage()))
						{
							registeredHoursObject.put("taskTimeUsage", mCurrentRegisterTaskModel.getRegisteredHours().get(i).getTaskTimeUsage());
							registeredHoursObject.put("taskDoneDate", mCurrentRegisterTaskModel.getRegisteredHours().get(i).getTaskDoneDate());
							registeredHoursArray.put(registeredHoursObject);
						}
					}

					jsonObject.put("registeredHours", registeredHoursArray);
					jsonObject.put("clientInfo", clientInfo);
					String url = URL.TASKSDONE_URL;
					mHttpUtils = HTTPUtils.getInstance(getBaseContext());
					Bundle bundle = mHttpUtils.getBundle(url,
							1015, false, "Fetching Task Done...",
							jsonObject);
					mHttpUtils.hitPostJSONObjectService(getBaseContext(), this,
							bundle);
					// sent is set only once the request was handed to HTTPUtils without an
					// exception; the reply comes back to onSuccess or onFailure with request code
					// 1015.
					sent = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Offline, the current task is not removed: the whole queue, still holding it, is
				// written into the first stored login model and saved, so a later online run can
				// send it.
				try{
					LoginResponseModel mResponseModel = null;
					if (SharedPreferencesUtils.getInstance(getBaseContext()).contains(
							"Login_Model_Pref")) {
						loginModelList = (ArrayList) SharedPreferencesUtils
								.getInstance(getBaseContext()).getObject(
										"Login_Model_Pref", null);
						if (loginModelList != null) {
							for (Object mModel : loginModelList) {
								Constants.loginResponseModel = (LoginResponseModel) mModel;
								mResponseModel = Constants.loginResponseModel;
								break;
							}
						}
						// The stored list's first element is replaced by the updated model, and
						// the other elements keep their places.
						loginModelList.remove(0);
						mResponseModel.getLoginModel().setmRegisterTaskModelList(registerTaskModelList);
						loginModelList.add(0, mResponseModel);
						SharedPreferencesUtils.getInstance(
								getBaseContext()).putObject(
								"Login_Model_Pref", loginModelList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Null tells updateTaskListInDB to derive the task's new state locally instead of
				// from a reply.
				updateTaskListInDB(null);
				String offlineMessage = "";
				// A taskDone of "0" selects the offline hours-update message, any other value the
				// offline success message; both are reported with code 200.
				if(mCurrentRegisterTaskModel.getTaskDone().equalsIgnoreCase("0")) {
					offlineMessage = Database.getInstance(getBaseContext()).getLocalizedText(getBaseContext(),
							getResources().getString(R.string.MB_TaskDetail_OfflineHoursUpdateMessage), getResources().getString(R.string.MB_TaskDetail_OfflineHoursUpdateMessage));
				} else {
					offlineMessage = Database.getInstance(getBaseContext()).getLocalizedText(getBaseContext(),
							getResources().getString(R.string.MB_TaskDetail_OfflineSuccessMessage), "");
				}
				sendCallBackToActivity(offlineMessage, 200);
			}
		}
		// Paths that hand off no request, such as an empty queue, a caught exception or the
		// offline branch, release onHandleIntent here.
		if (!sent) {
			mRunEnded.countDown();
		}
	}

	/* (non-Javadoc)
	 * @see com.melnofen.httputils.HTTPResponseListener#onSuccess(int, java.lang.String, int)
	 */
	@Override
	public void onSuccess(int statusCode, String result, int requestCode) {
		ParseJson mParseJson = ParseJson.getInstance();
		// Only replies with request code 1015 are handled.
		switch (requestCode) {
			case 1015:
				try{
					// Removes the task most recently returned by next, which is the one just
					// confirmed; the shared list shrinks and is then persisted in the first stored
					// login model.
					mRegisterTaskIterator.remove();
					loginResponseModel.getLoginModel().setmRegisterTaskModelList(registerTaskModelList);
					try{
						LoginResponseModel mResponseModel = null;
						if (SharedPreferencesUtils.getInstance(getBaseContext()).contains(
								"Login_Model_Pref")) {
							loginModelList = (ArrayList) SharedPreferencesUtils
									.getInstance(getBaseContext()).getObject(
											"Login_Model_Pref", null);
							if (loginModelList != null) {
								for (Object mModel : loginModelList) {
									Constants.loginResponseModel = (LoginResponseModel) mModel;
									mResponseModel = Constants.loginResponseModel;
									break;
								}
							}
							loginModelList.remove(0);
							mResponseModel.getLoginModel().setmRegisterTaskModelList(registerTaskModelList);
							loginModelList.add(0, mResponseModel);
							SharedPreferencesUtils.getInstance(
									getBaseContext()).putObject(
									"Login_Model_Pref", loginModelList);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (Exception E) {
					E.printStackTrace();
				}
				// If the reply does not parse, the confirmed task is already removed, but the run
				// ends without a broadcast and the remaining tasks stay queued.
				TaskDoneResponseModel mTaskDoneResponseModel = (TaskDoneResponseModel) mParseJson
						.parseContent(result, TaskDoneResponseModel.class);
				if (mTaskDoneResponseModel != null) {
					updateTaskListInDB(mTaskDoneResponseModel);
					// More queued tasks continue the run with the next request, and the latch
					// stays closed until the last reply.
					if (mRegisterTaskIterator != null && mRegisterTaskIterator.hasNext()) {
						registerTask();
					} else {
						try{
							LoginResponseModel mResponseModel = null;
							if (SharedPreferencesUtils.getInstance(getBaseContext()).contains(
									"Login_Model_Pref")) {
								loginModelList = (ArrayList) SharedPreferencesUtils
										.getInstance(getBaseContext()).getObject(
												"Login_Model_Pref", null);
								if (loginModelList != null) {
									for (Object mModel : loginModelList) {
										Constants.loginResponseModel = (LoginResponseModel) mModel;
										mResponseModel = Constants.loginResponseModel;
										break;
									}
								}
								loginModelList.remove(0);
								mResponseModel.getLoginModel().setmRegisterTaskModelList(registerTaskModelList);
								loginModelList.add(0, mResponseModel);
								SharedPreferencesUtils.getInstance(
										getBaseContext()).putObject(
										"Login_Model_Pref", loginModelList);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The marked-done message is the default. A taskDone of "0" on the last
						// task switches to the hours-updated one, and the server's status code is
						// passed on.
						String successMessage = Database.getInstance(getBaseContext()).getLocalizedText(getBaseContext(),
								getString(R.string.MB_TaskDetail_MarkedDoneSuccessMessage), "");
						if(mCurrentRegisterTaskModel.getTaskDone().equalsIgnoreCase("0")) {
							successMessage = Database.getInstance(getBaseContext()).getLocalizedText(getBaseContext(),
									getString(R.string.MB_TaskDetail_HoursUpdatedSuccessMessage), getString(R.string.MB_TaskDetail_HoursUpdatedSuccessMessage));
						}
						sendCallBackToActivity(successMessage, statusCode);
						mRunEnded.countDown();
					}
				} else {
					mRunEnded.countDown();
				}
				break;
		}
	}

	/* (non-Javadoc)
	 * @see com.melnofen.httputils.HTTPResponseListener#onFailure(int, java.lang.String, int)
	 */
	@Override
	public void onFailure(int statusCode, String error, int requestCode) {
		// A failure ends the whole run with code 201 and leaves the current and later tasks in the
		// queue.
		sendCallBackToActivity(error, 201);
		mRunEnded.countDown();

	}

	/**
	 * Adds the registered hours to the current task and stores its new status in the database.
	 * @param mTaskDoneResponseModel server response, or null when the task was registered offline
	 */
	private void updateTaskListInDB(TaskDoneResponseModel mTaskDoneResponseModel){
		// A new time entry is appended to the task's existing list; with no hours available it
		// carries only the user id.
		List<ActionTimesRegistered> actionTimesRegisteredList = mCurrentRegisterTaskModel.getTaskListModel().getTasksActionModel().getActionTimesRegistered();
		ActionTimesRegistered mActionTimesRegisteredModel = new ActionTimesRegistered();
		mActionTimesRegisteredModel.setUserId(loginResponseModel.getLoginModel().getUserId());
		// With a server reply, the state, case status and first returned time entry are copied
		// from it.
		if(mTaskDoneResponseModel != null){
			mCurrentRegisterTaskModel.getTaskListModel().setState(mTaskDoneResponseModel.getTaskDoneModel().getState());
			mCurrentRegisterTaskModel.getTaskListModel().getTasksActionModel().setCaseStatus(mTaskDoneResponseModel.getTaskDoneModel().getTaskDoneAction().getCaseStatus());
			mCurrentRegisterTaskModel.getTaskListModel().getTasksActionModel().setCaseStatusId(mTaskDoneResponseModel.getTaskDoneModel().getTaskDoneAction().getCaseStatusId());
			if(mTaskDoneResponseModel.getTaskDoneModel().getTaskDoneAction().getActionTimesRegistered() != null &&
					mTaskDoneResponseModel.getTaskDoneModel().getTaskDoneAction().getActionTimesRegistered().size() > 0) {
				mActionTimesRegisteredModel.setDateDone(mTaskDoneResponseModel.getTaskDoneModel().getTaskDoneAction().getActionTimesRegistered().get(0).getDateDone());
				mActionTimesRegisteredModel.setHoursUsed(mTaskDoneResponseModel.getTaskDoneModel().getTaskDoneAction().getActionTimesRegistered().get(0).getHoursUsed());
			}
		}else{
			// Offline, the state is set locally: 1 when taskDone is "0", otherwise 3, together
			// with a fixed case status text and id 3.
			if(mCurrentRegisterTaskModel.getTaskDone().equalsIgnoreCase("0"))
				mCurrentRegisterTaskModel.getTaskListModel().setState(1L);
			else
				mCurrentRegisterTaskModel.getTaskListModel().setState(3L);
			mCurrentRegisterTaskModel.getTaskListModel().getTasksActionModel().setCaseStatus("Under godkjenning");
			mCurrentRegisterTaskModel.getTaskListModel().getTasksActionModel().setCaseStatusId(3L);
			DateTimeUtils mDateTimeUtils =DateTimeUtils.getInstance();
			String dateDone = mDateTimeUtils.convertMilliSecondsToDate(System.currentTimeMillis(), "yyyy-MM-dd");
			if(mCurrentRegisterTaskModel.getRegisteredHours() != null && mCurrentRegisterTaskModel.getRegisteredHours().size() > 0) {
				// The date comes from the first registered hour's taskDoneDate, which must parse
				// as a long count of milliseconds.
				dateDone = mDateTimeUtils.convertMilliSecondsToDate(Long.parseLong(mCurrentRegisterTaskModel.getRegisteredHours().get(0).getTaskDoneDate()), "yyyy-MM-dd");
				mActionTimesRegisteredModel.setDateDone(dateDone);
				mActionTimesRegisteredModel.setHoursUsed(mCurrentRegisterTaskModel.getRegisteredHours().get(0).getTaskTimeUsage());
			}
		}
		actionTimesRegisteredList.add(mActionTimesRegisteredModel);
		mCurrentRegisterTaskModel.getTaskListModel().getTasksActionModel().setActionTimesRegistered(actionTimesRegisteredList);
		// The updated task is saved with the login model held in Constants, which the latest read
		// of the stored list set.
		Database.getInstance(getBaseContext()).updateTaskStatus(mCurrentRegisterTaskModel.getTaskListModel(),Constants.loginResponseModel);
	}

	/**
	 * This method is Send callback to activity
	 * @param result
     * @param statusCode
     */
	private void sendCallBackToActivity(String result, int statusCode) {
		// Receivers filter on ACTION_TASK_REGISTERED and read the message, the code (200 offline,
		// 201 on failure, otherwise the server's) and the current task's taskDone value.
		Intent intent = new Intent();
		intent.setAction(ACTION_TASK_REGISTERED);
		intent.putExtra("RegisteredTaskResponse", result);
		intent.putExtra("TaskResponseCode", statusCode);
		intent.putExtra("TaskUpdateHours", mCurrentRegisterTaskModel.getTaskDone());
		sendBroadcast(intent);
	}

}

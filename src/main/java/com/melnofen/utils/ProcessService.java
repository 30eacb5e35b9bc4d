/*
 * Runs a background service that, on each start command, registers PowerOffReceiver for screen-on
 * and screen-off broadcasts and starts one timer that checks the top running task about once a
 * second. While the top task belongs to this app the service keeps running, and it sends a
 * broadcast if the static flag isInForeGround is set. Once another package is on top, it clears
 * the flag and stops itself. onDestroy expects handleCommand to have run, since it unregisters the
 * receiver and cancels the timer.
 */
package com.melnofen.utils;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProcessService extends Service {

	private Timer timer;
	private SharedPreferencesUtils mAppSharedPreferences;
	private BroadcastReceiver mReceiver;
	/**
	 * The timer works in milliseconds: the first check runs after 1 ms, then one check every 1000
	 * ms.
	 */
	private static final int delay = 1;
	private static final int period = 1000;
	/**
	 * The flag is static, so all instances and other classes share one value. The code shown here
	 * only ever sets it to false.
	 */
	public static boolean isInForeGround;

	@Override
	public void onStart(Intent intent, int startId) {
		handleCommand(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleCommand(intent);
		// With START_NOT_STICKY, the system does not recreate the service after killing its
		// process until it is started again.
		return Service.START_NOT_STICKY;
	}

	private void handleCommand(Intent intent) {
		mAppSharedPreferences = SharedPreferencesUtils.getInstance(this);

		IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new PowerOffReceiver();
		registerReceiver(mReceiver, mIntentFilter);
		// The null check stops repeated start commands from scheduling more than one polling
		// timer.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					checkActivityForeground();
				}
			}, delay, period);
		}
	}

	protected void checkActivityForeground() {
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// Only the topmost task is requested. An empty list skips the check for that tick.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (!taskInfo.isEmpty()) {
			ComponentName topActivity = taskInfo.get(0).topActivity;
			if (topActivity.getPackageName()
					.equals(this.getPackageName())) {
				if (isInForeGround) {
					isInForeGround = false;
					Intent intent = new Intent();
					intent.setAction("App Is on foreground");
					sendBroadcast(intent);
				}
			} else {
				isInForeGround = false;
				stopSelf();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		timer.cancel();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}

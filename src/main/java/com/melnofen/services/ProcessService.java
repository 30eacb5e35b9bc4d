/*
 * Runs in the background once started. It registers a PowerOffReceiver for screen-on and
 * screen-off, then polls every second for the package of the top task. While this app's package is
 * on top, it clears isInForeGround and, if the flag was set, sends an "App Is on foreground"
 * broadcast. When another package is on top, it clears the flag and stops itself. The receiver
 * also stops the service on any screen on or off event. handleCommand sets up the receiver and the
 * timer, and onDestroy releases both.
 */
package com.melnofen.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.melnofen.utils.SharedPreferencesUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProcessService extends Service {
    private SharedPreferencesUtils mAppSharedPreferences;
    private BroadcastReceiver mReceiver;
    private Timer timer;
    /**
     * Public and static, so it is shared beyond this instance. This class only ever sets it to
     * false, so the broadcast fires only after something else has set it true.
     */
    public static boolean isInForeGround = false;
    private final static int delay = 1;
    /**
     * The first check runs after 1 ms, and later checks run every 1000 ms.
     */
    private final static int period = 1000;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        handleCommand(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleCommand(intent);
        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }

    private void handleCommand(Intent intent) {
        mAppSharedPreferences = SharedPreferencesUtils.getInstance(this);
        IntentFilter powerOffFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        powerOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Repeated start commands reach here too. These null checks keep registration to one
        // receiver and scheduling to one timer.
        if (mReceiver == null) {
            mReceiver = new PowerOffReceiver();
            registerReceiver(mReceiver, powerOffFilter);
        }
        if (timer == null) {
            timer = new Timer();
            // The Timer runs its tasks on its own background thread, not the main thread.
            timer.schedule(new TimerTask() {
                /**
                 * The action to be performed by this timer task.
                 */
                @Override
                public void run() {
                    checkActivityForeground();
                }
            }, delay, period);
        }
    }

    protected void checkActivityForeground() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // No task info means there is nothing to compare, so this tick does nothing.
        if (!taskInfo.isEmpty()) {
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(getPackageName())) {
                if (isInForeGround) {
                    isInForeGround = false;
                    Intent bi = new Intent();
                    bi.setAction("App Is on foreground");
                    sendBroadcast(bi);
                }
            } else {
                isInForeGround = false;
                // Stopping leads to onDestroy, which cancels the timer and unregisters the
                // receiver.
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
}

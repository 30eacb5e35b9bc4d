/*
 * Stops ProcessService when any broadcast reaches this receiver, but only if the activity manager
 * lists that service as running. Each received action is logged first.
 */
package com.melnofen.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PowerOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("PowerOff", "intent = " + intent.getAction());
        if (isMyServiceRunning(context)) {
            Intent intentService = new Intent(context, ProcessService.class);
            context.stopService(intentService);
        }
    }

    /**
     * Checks whether ProcessService is currently running.
     */
    private boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many running services as the system will report, so the
        // service can be matched by its fully qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager
                .getRunningServices(Integer.MAX_VALUE)) {
            if (ProcessService.class.getName().equals(
                    service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}

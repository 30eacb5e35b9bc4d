/*
 * On any broadcast it receives, it logs the intent's action and stops ProcessService if the
 * activity manager lists it as running. ProcessService registers it for screen-on and screen-off,
 * so either event ends that service.
 */
package com.melnofen.services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PowerOffReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("PowerOff", "intent = " + intent.getAction());
        boolean isrunning = isMyServiceRunning(context);
        if (isrunning) {
            context.stopService(new Intent(context, ProcessService.class));
        }
    }

    private boolean isMyServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report, so the search
        // is not cut short.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the fully qualified class name, so a service of another class that shares
            // the simple name does not count.
            if (ProcessService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

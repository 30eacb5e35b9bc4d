/*
 * Hosts the app's fragments under a title-bar fragment and tracks whether this activity is in the
 * foreground. initUI loads the layout, fetches the preferences, database and application-utility
 * singletons, and places a TitleBarFragment in the header container. Each onResume sets
 * ProcessService.isInForeGround and registers a receiver; the next onPause undoes both. Back
 * presses pop fragments from the R.id.activity_fragment_launcher_tag container while the back
 * stack holds more than one entry, and an OK click on a two-option alert finishes the activity.
 */
package com.melnofen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melnofen.base.BaseActionBarActivity;
import com.melnofen.database.Database;
import com.melnofen.fragments.TitleBarFragment;
import com.melnofen.services.ProcessService;
import com.melnofen.utils.AlertDialogUtils;
import com.melnofen.utils.ApplicationUtils;
import com.melnofen.utils.SharedPreferencesUtils;

/**
 * Class Name           : FragmentLauncherActivity
 * Class Description    : This activity hosts the fragments and does the fragment transactions.
 **/
public class FragmentLauncherActivity extends BaseActionBarActivity implements AlertDialogUtils.OnDoubleOptionAlertClickListener {

    /*--------------------------------| Variables declaration |---------------------------------*/

    private BroadcastReceiver appForeGroundReceiver;
    /**
     * Static and shared by every instance; each resume registers a receiver for this single action
     * string.
     */
    public static final IntentFilter intentFilter = new IntentFilter("App Is on foreground");
    private ApplicationUtils mApplicationUtils;
    private SharedPreferencesUtils mSharedPreferencesUtils;
    private Database mDatabase;

    /*--------------------------------| Override Methods |--------------------------------------*/

    @Override
    protected void initUI() {

        setContentView(R.layout.activity_fragment_launcher);
        // Preferences are bound to the application context, while the database receives the
        // activity itself.
        mSharedPreferencesUtils = SharedPreferencesUtils.getInstance(getApplicationContext());
        mDatabase = Database.getInstance(this);
        mApplicationUtils = ApplicationUtils.getInstance();
        mApplicationUtils.disablePasswordVisibility(this);
        replaceFragment(R.id.activity_fragment_launcher_header, new TitleBarFragment(), "TitleBarFragment", false);

    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume and cleared in onPause, so it is true only between those two
        // callbacks.
        ProcessService.isInForeGround = true;

        // A fresh receiver is built on each resume, so onPause always unregisters the one
        // registered most recently.
        appForeGroundReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };
        registerReceiver(appForeGroundReceiver, intentFilter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws if the receiver is not registered; the exception is logged,
        // and the foreground flag below is still cleared.
        try {
            unregisterReceiver(appForeGroundReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProcessService.isInForeGround = false;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        getTopFragmentStack();
        // Pops only while more than one entry remains, so the last back-stack entry is never
        // popped here.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popFragment(R.id.activity_fragment_launcher_tag);

        } else {
            showDialog();
        }

    }

    /**
     * This Method invoked when user clicks the Cancel button.
     *
     * @param optionAlertID Alert ID
     */
    @Override
    public void onDoubleOptionAlertCancelClick(int optionAlertID) {

    }

    /**
     * This Method invoked when user clicks the Ok button.
     *
     * @param optionAlertID Alert ID
     */
    @Override
    public void onDoubleOptionAlertOkClick(int optionAlertID) {
        // Finishes for any alert ID, because optionAlertID is not checked.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /*------------------------------| User Defined Methods |------------------------------------*/

    private void showDialog() {
    }
}

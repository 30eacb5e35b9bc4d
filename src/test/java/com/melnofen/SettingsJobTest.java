package com.melnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melnofen.constants.Constants;
import com.melnofen.fragments.SettingsFragment;
import com.melnofen.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Issue: settings and manual sync. */
public class SettingsJobTest extends StandInTestBase {

    @Test
    public void savedSettingsAreKeptInTheLoginModelAndPreferences() {
        MainActivity main = startLoggedIn("kari", "kari123");
        assertTrue(openFromSideMenu(main, R.id.frag_side_menu_settings) instanceof SettingsFragment);
        ((Spinner) main.findViewById(R.id.frag_settings_notification_delay)).setSelection(2);
        ((Spinner) main.findViewById(R.id.frag_upload_image_size)).setSelection(3);
        main.findViewById(R.id.frag_settings_sync_auto).performClick();
        main.findViewById(R.id.frag_settings_save_settings).performClick();
        // Runs the save work posted to the main looper, so the footer text exists before it is
        // read.
        idle(100);

        assertEquals("Innstillingene er lagret", footer(main));
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(context());
        // Delay spinner position 2 is expected to be stored as 10, while image-size position 3 is
        // stored both as size 25 and as the position itself.
        assertEquals(10, preferences.getInt("Notification_auto_hide", 0));
        assertEquals(25, preferences.getInt(Constants.PREF_IMAGE_SIZE, 0));
        assertEquals(3, preferences.getInt("Image_Size_Position", 0));
        assertTrue(storedLogin().isAuroSync());
        assertTrue(storedLogin().isStoreDataLocally());

        // switching off storing on the device asks first: No puts the switch back, Yes stores it
        ToggleButton store = main.findViewById(R.id.frag_settings_save_data_locally);
        store.performClick();
        main.findViewById(R.id.frag_settings_save_settings).performClick();
        // Cancel must leave both the toggle and the preference on, so the tap on the toggle alone
        // saves nothing.
        answer(R.id.dialog_double_alert_cancel);
        assertTrue(store.isChecked());
        assertTrue(preferences.getBoolean(Constants.PREF_STORE_DATA_LOCALLY, false));

        store.performClick();
        main.findViewById(R.id.frag_settings_save_settings).performClick();
        answer(R.id.dialog_double_alert_ok);
        assertFalse(preferences.getBoolean(Constants.PREF_STORE_DATA_LOCALLY, true));
        assertFalse(storedLogin().isStoreDataLocally());
        // Turning local storage off also sets the flag to show the login alert again.
        assertTrue(storedLogin().isShowLoginAlert());
    }

    @Test
    public void manualSyncSaysUpToDateOrSyncsWhatChanged() {
        MainActivity main = startLoggedIn("ola", "ola123");
        assertUpToDate(main);

        // a changed task is synced; the next "sync now" then finds nothing new
        server.touch("tasks", 503);
        main.findViewById(R.id.frag_settings_sync_manual).performClick();
        // Waits for the sync screen, then waits for it to hand back to a fresh main screen once
        // syncing ends.
        SyncDataActivity sync = next(main, SyncDataActivity.class);
        MainActivity after = next(sync, MainActivity.class);
        assertEquals(List.of("checkUpdates", "tasks", "organizationUsers"), server.requests());
        // a repeat sync labels only the steps that changed
        assertEquals(View.VISIBLE, sync.findViewById(R.id.activity_syncdata_tasks).getVisibility());
        assertEquals(View.INVISIBLE, sync.findViewById(R.id.activity_syncdata_forms).getVisibility());
        assertUpToDate(after);
    }

    /** Sync now, from the settings: no sync screen, one checkUpdates request and the up-to-date note. */
    private void assertUpToDate(MainActivity main) {
        assertTrue(openFromSideMenu(main, R.id.frag_side_menu_settings) instanceof SettingsFragment);
        // The returned list is dropped; the check at the end expects only this tap's request, so
        // this read must leave the log empty.
        server.requests();
        main.findViewById(R.id.frag_settings_sync_manual).performClick();
        idleUntil("the snackbar", () -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("Already up to date.",
                ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(List.of("checkUpdates"), server.requests());
    }

    private static void answer(int button) {
        Dialog alert = ShadowDialog.getLatestDialog();
        // Fails here if no dialog is showing, instead of clicking a button on a stale or dismissed
        // one.
        assertTrue(alert.isShowing());
        alert.findViewById(button).performClick();
    }
}

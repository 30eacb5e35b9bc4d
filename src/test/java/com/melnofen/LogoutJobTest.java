/*
 * Covers ending a session and what happens when the connection returns: logout from the side menu
 * or from the department screen, clearing of preferences, a background re-login with the stored
 * credentials, and the offline queues sent by RegisterMessageService and RegisterTaskService. The
 * queue tests call onStartCommand directly on service controllers and count the entries in the
 * main looper's queue, so that both services send before any reply is handled. Later assertions
 * then read the server, the footer and the stored login model.
 */
package com.melnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnofen.constants.Constants;
import com.melnofen.services.RegisterMessageService;
import com.melnofen.services.RegisterTaskService;
import com.melnofen.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Issue: log out, and log in again in the background when the connection returns. */
public class LogoutJobTest extends StandInTestBase {

    @Test
    public void logOutFromTheSideMenuEndsTheSessionAndKeepsOnlyTheLoginList() {
        MainActivity main = startLoggedIn("kari", "kari123");
        // The token is kept so the test can later check whether the server still holds it.
        String token = Constants.loginResponseModel.getLoginModel().getAuthTokenKey();

        main.findViewById(R.id.frag_header_side_menu_icon).performClick();
        // idle(100) lets the side menu open before its logout entry is tapped.
        idle(100);
        main.findViewById(R.id.frag_side_menu_logout).performClick();

        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(server.activeTokens().contains(token));
        // The preference keys are reduced to Login_Model_Pref alone.
        assertEquals(List.of("Login_Model_Pref"), preferences().getKeysList());
    }

    @Test
    public void logOutFromTheDepartmentScreenStaysWhenTheServerFailsAndClearsAtOnceOffline() {
        MainActivity main = startLoggedIn("ola", "ola123");
        String token = Constants.loginResponseModel.getLoginModel().getAuthTokenKey();

        // Maintenance makes the logout call fail.
        server.setMaintenance(true);
        main.findViewById(R.id.frag_header_change_departmentIcon).performClick(); // the logout icon here
        // The logout reply has been handled once the progress dialog is no longer showing.
        idleUntil("the logout reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        // After the failure the screen stays open and the preferences are intact.
        assertTrue(preferences().getBoolean(Constants.PREF_STORE_DATA_LOCALLY, false));

        server.setMaintenance(false);
        setOnline(false);
        main.findViewById(R.id.frag_header_change_departmentIcon).performClick();
        // Offline, the preferences are cleared at once, before the login screen is checked.
        assertEquals(List.of("Login_Model_Pref"), preferences().getKeysList());
        next(main, LoginActivity.class);
        assertTrue(server.activeTokens().contains(token)); // nobody told the server
    }

    @Test
    public void aReturningConnectionLogsInAgainSendsBothQueuesOnceOrAsksToLogInWhenOutdated() {
        MainActivity main = startLoggedIn("kari", "kari123");
        String oldToken = Constants.loginResponseModel.getLoginModel().getAuthTokenKey();
        // The icon is identified in both states by the drawable resource it was created from.
        ImageView onlineIcon = main.findViewById(R.id.fragment_notification_drawer_online_status);

        // offline: the footer shows it; two saved messages and registered hours wait in the stored login
        connectivityChanges(false);
        assertEquals(R.drawable.ic_notification_offlinemode, shadowOf(onlineIcon.getDrawable()).getCreatedFromResId());
        for (String text : List.of("Glatt gulv ved porten", "Trapp uten rekkverk")) {
            // The footer confirms each offline save; idle(500) lets the form list come back before
            // the next report is opened.
            fillAnonymousReport(main, text).findViewById(R.id.frag_formLayout_savebtn).performClick();
            runStartedService(RegisterMessageService.class);
            idleUntil("the offline notice", () -> footer(main).equals("Meldingen er lagret og sendes når du er på nett igjen."));
            idle(500);
        }
        // Opens the task list and taps position 1, where the hours are registered.
        tap(TasksJobTest.openTasks(main), 1);
        ((EditText) main.findViewById(R.id.hours_ed)).setText("2");
        main.findViewById(R.id.hours_submit_btn).performClick();
        runStartedService(RegisterTaskService.class);
        idleUntil("the offline hours", () -> footer(main).equals("Timene er lagret og sendes når du er på nett igjen."));
        // Both queues live in the stored login model: two messages and one hours entry.
        assertEquals(2, storedLogin().getmRegisterMessageModelList().size());
        assertEquals(1, storedLogin().getmRegisterTaskModelList().size());
        // The hours already logged on 502 are read before the queue goes out, for comparison.
        int hours = loggedHours(502);

        // back online: a new token is kept and both queues go out with it; both services send before
        // any reply is handled, which then come as: first message, hours, second message
        connectivityChanges(true);
        assertEquals(R.drawable.ic_notification_onlinemode, shadowOf(onlineIcon.getDrawable()).getCreatedFromResId());
        // The reconnect logs in again in the background, so the test waits for the token to change
        // instead of assuming it did.
        idleUntil("the new login", () -> !oldToken.equals(Constants.loginResponseModel.getLoginModel().getAuthTokenKey()));
        String newToken = storedLogin().getAuthTokenKey();
        assertNotEquals(oldToken, newToken);
        assertTrue(server.activeTokens().contains(newToken));
        ServiceController<RegisterMessageService> messages = createStartedService(RegisterMessageService.class);
        ServiceController<RegisterTaskService> tasks = createStartedService(RegisterTaskService.class);
        // Counts what the main queue holds before either service starts, so each awaitQueued
        // target is one entry more than the last.
        int waiting = mainQueue().internalGetSize();
        messages.get().onStartCommand(messages.getIntent(), 0, 1); // not through the controller, which idles the looper
        awaitQueued(waiting + 1);
        tasks.get().onStartCommand(tasks.getIntent(), 0, 1);
        awaitQueued(waiting + 2);
        // Both queued messages are reported together in one footer.
        idleUntil("both queues sent", () -> footer(main).matches("Melding +1001,1002 +er registrert"));
        assertTrue(storedLogin().getmRegisterMessageModelList().isEmpty());
        assertTrue(storedLogin().getmRegisterTaskModelList().isEmpty());
        // The report saved later holds the first id and the earlier one holds the second.
        assertTrue(server.message(server.messageIds().get(0)).toString().contains("Trapp uten rekkverk"));
        assertTrue(server.message(server.messageIds().get(1)).toString().contains("Glatt gulv ved porten"));
        // The logged hours on 502 rise by exactly one, so the queued entry was sent once.
        assertEquals(hours + 1, loggedHours(502));

        // the password changed on the server: the stored login is outdated
        server.setPassword("kari", "nytt123");
        // A second reconnect tries the stored password, which the server no longer accepts.
        connectivityChanges(true);
        idleUntil("the outdated alert", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Innloggingsinformasjonen din er utdatert. Logg inn på nytt."));
        Dialog alert = ShadowDialog.getLatestDialog();
        viewWithText(alert.getWindow().getDecorView(), "Logg inn igjen").performClick();
        // The login screen gets IsLoginFromMaim set to true, and the main screen finishes.
        assertTrue(next(main, LoginActivity.class).getIntent().getBooleanExtra("IsLoginFromMaim", false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aMessageSavedWhileTheQueueGoesOutIsSentAfterItAndTheQueueOnlyOnce() throws Exception {
        MainActivity main = startLoggedIn("kari", "kari123");
        String oldToken = Constants.loginResponseModel.getLoginModel().getAuthTokenKey();
        // Only the first report is saved offline; the second is filled in but left unsaved.
        connectivityChanges(false);
        fillAnonymousReport(main, "Glatt gulv ved porten").findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        idleUntil("the offline notice", () -> footer(main).equals("Meldingen er lagret og sendes når du er på nett igjen."));
        View form = fillAnonymousReport(main, "Trapp uten rekkverk");

        // online again the queue goes out; the next message is saved before its reply is handled,
        // and the system hands that start to the service that is still running
        connectivityChanges(true);
        idleUntil("the new login", () -> !oldToken.equals(Constants.loginResponseModel.getLoginModel().getAuthTokenKey()));
        ServiceController<RegisterMessageService> messages = createStartedService(RegisterMessageService.class);
        int waiting = mainQueue().internalGetSize();
        // Started by hand, as in the test above, so the looper does not handle the reply yet.
        messages.get().onStartCommand(messages.getIntent(), 0, 1);
        awaitQueued(waiting + 1);
        form.findViewById(R.id.frag_formLayout_savebtn).performClick();
        // The save started RegisterMessageService again; that start's intent is handed to the
        // running service as start id 2.
        messages.get().onStartCommand(shadowOf(main.getApplication()).getNextStartedService(), 0, 2);
        Thread.sleep(500); // time for the service to take the second start while the first reply waits
        idleUntil("the saved message", () -> footer(main).matches("Melding +1002 +er registrert"));
        // Exactly two ids: the queued message went out once, as 1001, and the new one followed as
        // 1002.
        assertEquals(List.of("1001", "1002"), server.messageIds());
        assertTrue(server.message("1001").toString().contains("Glatt gulv ved porten"));
        assertTrue(storedLogin().getmRegisterMessageModelList().isEmpty());
    }

    /** Opens "Anonym melding" from the form list, fills in its text and incident type, and returns the form. */
    private static View fillAnonymousReport(MainActivity main, String text) {
        viewWithText(main.findViewById(R.id.activity_main_frame), "Anonym melding").performClick();
        // idle(500) lets the form open before its views are searched.
        idle(500);
        View form = main.findViewById(R.id.activity_main_frame);
        ((EditText) findView(form, v -> v instanceof EditText)).setText(text);
        viewWithText(form, "Nestenulykke").performClick();
        return form;
    }

    private static SharedPreferencesUtils preferences() {
        return SharedPreferencesUtils.getInstance(context());
    }
}

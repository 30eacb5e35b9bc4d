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
import com.melnofen.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Issue: log out, and log in again in the background when the connection returns. */
public class LogoutJobTest extends StandInTestBase {

    @Test
    public void logOutFromTheSideMenuEndsTheSessionAndKeepsOnlyTheLoginList() {
        MainActivity main = startLoggedIn("kari", "kari123");
        String token = Constants.loginResponseModel.getLoginModel().getAuthTokenKey();

        main.findViewById(R.id.frag_header_side_menu_icon).performClick();
        idle(100);
        main.findViewById(R.id.frag_side_menu_logout).performClick();

        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertFalse(server.activeTokens().contains(token));
        assertEquals(List.of("Login_Model_Pref"), preferences().getKeysList());
    }

    @Test
    public void logOutFromTheDepartmentScreenStaysWhenTheServerFailsAndClearsAtOnceOffline() {
        MainActivity main = startLoggedIn("ola", "ola123");
        String token = Constants.loginResponseModel.getLoginModel().getAuthTokenKey();

        server.setMaintenance(true);
        main.findViewById(R.id.frag_header_change_departmentIcon).performClick(); // the logout icon here
        idleUntil("the logout reply", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(preferences().getBoolean(Constants.PREF_STORE_DATA_LOCALLY, false));

        server.setMaintenance(false);
        setOnline(false);
        main.findViewById(R.id.frag_header_change_departmentIcon).performClick();
        assertEquals(List.of("Login_Model_Pref"), preferences().getKeysList());
        next(main, LoginActivity.class);
        assertTrue(server.activeTokens().contains(token)); // nobody told the server
    }

    @Test
    public void aReturningConnectionLogsInAgainSendsTheQueuedMessageOrAsksToLogInWhenOutdated() {
        MainActivity main = startLoggedIn("kari", "kari123");
        String oldToken = Constants.loginResponseModel.getLoginModel().getAuthTokenKey();
        ImageView onlineIcon = main.findViewById(R.id.fragment_notification_drawer_online_status);

        // offline: the footer shows it, and a saved message waits in the stored login's queue
        connectivityChanges(false);
        assertEquals(R.drawable.ic_notification_offlinemode, shadowOf(onlineIcon.getDrawable()).getCreatedFromResId());
        viewWithText(main.findViewById(R.id.activity_main_frame), "Anonym melding").performClick();
        idle(500);
        View form = main.findViewById(R.id.activity_main_frame);
        ((EditText) findView(form, v -> v instanceof EditText)).setText("Glatt gulv ved porten");
        viewWithText(form, "Nestenulykke").performClick();
        form.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        idleUntil("the offline notice", () -> footer(main).equals("Meldingen er lagret og sendes når du er på nett igjen."));
        assertEquals(1, storedLogin().getmRegisterMessageModelList().size());

        // back online: a new token is kept and the queue is sent with it
        connectivityChanges(true);
        assertEquals(R.drawable.ic_notification_onlinemode, shadowOf(onlineIcon.getDrawable()).getCreatedFromResId());
        idleUntil("the new login", () -> !oldToken.equals(Constants.loginResponseModel.getLoginModel().getAuthTokenKey()));
        String newToken = storedLogin().getAuthTokenKey();
        assertNotEquals(oldToken, newToken);
        assertTrue(server.activeTokens().contains(newToken));
        runStartedService(RegisterMessageService.class);
        idleUntil("the queue sent", () -> storedLogin().getmRegisterMessageModelList().isEmpty());
        assertTrue(server.message(server.messageIds().get(0)).toString().contains("Glatt gulv ved porten"));

        // the password changed on the server: the stored login is outdated
        server.setPassword("kari", "nytt123");
        connectivityChanges(true);
        idleUntil("the outdated alert", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Innloggingsinformasjonen din er utdatert. Logg inn på nytt."));
        Dialog alert = ShadowDialog.getLatestDialog();
        viewWithText(alert.getWindow().getDecorView(), "Logg inn igjen").performClick();
        assertTrue(next(main, LoginActivity.class).getIntent().getBooleanExtra("IsLoginFromMaim", false));
        assertTrue(main.isFinishing());
    }

    private static SharedPreferencesUtils preferences() {
        return SharedPreferencesUtils.getInstance(context());
    }
}

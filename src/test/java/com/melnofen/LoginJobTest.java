/*
 * Exercises login from app start: credentials checked by the server, the handoff to
 * SyncDataActivity and MainActivity, the offline check against the stored login, and the status
 * icon after lifecycle changes. Each test starts the app anew through startApp, so what an earlier
 * login in the same test stored decides what the next login screen shows and accepts.
 */
package com.melnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.melnofen.constants.Constants;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Issue: start the app and log in. */
public class LoginJobTest extends StandInTestBase {

    @Test
    public void launcherReachesSyncOnGoodCredentials() {
        LoginActivity login = startApp();
        // the splash screen stored the stand-in's localized strings (device language: English)
        assertEquals("User name", ((EditText) login.findViewById(R.id.activity_login_username)).getHint().toString());

        SyncDataActivity sync = logIn(login, "kari", "kari123", true);

        // The login model reaches the sync screen as a Serializable extra under "Login Model", and
        // its token must be active on the server.
        LoginResponseModel model = (LoginResponseModel) sync.getIntent().getSerializableExtra("Login Model");
        assertEquals(Integer.valueOf(101), model.getLoginModel().getUserId());
        assertTrue(server.activeTokens().contains(model.getLoginModel().getAuthTokenKey()));
        SharedPreferencesUtils preferences = SharedPreferencesUtils.getInstance(context());
        // After a login with the last argument true, both the preference and the model say that
        // data is stored locally.
        assertTrue(preferences.getBoolean(Constants.PREF_STORE_DATA_LOCALLY, false));
        assertTrue(model.getLoginModel().isStoreDataLocally());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswordAndAsksOnlyUntilAgreed() {
        LoginActivity login = startApp();
        typeLogin(login, "Demo", "kari", "");
        // An empty password is refused at once, so the footer is read without waiting.
        assertEquals("Please fill in all mandatory fields.", footer(login));

        typeLogin(login, "Demo", "kari", "wrong");
        idleUntil("the error", () -> footer(login).equals("Wrong organisation, user name or password."));
        // A refused login starts no other activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        // agreed once: the next login goes straight to the sync, and remember me filled the fields
        ((android.widget.CheckBox) login.findViewById(R.id.activity_login_remember_me)).setChecked(true);
        // next is chained through SyncDataActivity to MainActivity.
        next(logIn(login, "kari", "kari123", true), MainActivity.class);
        LoginActivity again = startApp();
        assertEquals("kari", ((EditText) again.findViewById(R.id.activity_login_username)).getText().toString());
        // The fields are filled from the remembered login, so one tap leads on to the sync screen.
        again.findViewById(R.id.activity_login_btn).performClick();
        next(again, SyncDataActivity.class);
    }

    @Test
    public void offlineLoginUsesTheStoredCredentialsOnly() {
        startLoggedIn("kari", "kari123");
        // A full login first, so the device holds a stored login to check against.
        setOnline(false);

        LoginActivity offline = startApp();
        typeLogin(offline, "Demo", "kari", "wrong");
        assertNull(shadowOf(offline).getNextStartedActivity());

        ((CheckBox) offline.findViewById(R.id.activity_login_remember_me)).setChecked(true);
        // Organisation and user name typed in a different letter case are accepted offline.
        typeLogin(offline, "demo", "KARI", "kari123");
        next(offline, MainActivity.class);

        // remembered now: the password still counts only in its own case
        LoginActivity again = startApp();
        // The same password in upper case is refused.
        typeLogin(again, "Demo", "kari", "KARI123");
        assertNull(shadowOf(again).getNextStartedActivity());
        typeLogin(again, "Demo", "kari", "kari123");
        next(again, MainActivity.class);
    }

    @Test
    public void statusIconFollowsTheConnectionAfterTheScreenWasInTheBackground() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Cycles the screen through the background and back before the connectivity change.
        login.pause().stop().restart().start().resume();
        idle(600);
        connectivityChanges(false);
        ImageView icon = login.get().findViewById(R.id.fragment_notification_drawer_online_status);
        assertEquals(R.drawable.ic_notification_offlinemode, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineLoginIsRefusedWhenDataIsNotStoredOnTheDevice() {
        // This login passes false as the last argument, and the offline attempt below is refused.
        next(logIn(startApp(), "kari", "kari123", false), MainActivity.class);
        setOnline(false);

        LoginActivity offline = startApp();
        typeLogin(offline, "Demo", "kari", "kari123");
        // The refusal shows the offline warning string from the app's resources.
        assertEquals(offline.getString(R.string.constant_offline_login_warning), footer(offline));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }
}

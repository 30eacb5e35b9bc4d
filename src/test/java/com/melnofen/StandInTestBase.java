package com.melnofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.melnofen.constants.Constants;
import com.melnofen.constants.URL;
import com.melnofen.database.Database;
import com.melnofen.dialogs.LoginAlert;
import com.melnofen.models.LoginModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.httputils.HTTPUtils;
import com.melnofen.utils.ImagePickerUtils;
import com.melnofen.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * Runs the app on Robolectric against the stand-in server (a fresh one per test, on a free port of
 * 127.0.0.1), and walks the steps that several jobs share: launcher, login, sync.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {

    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        // The app's singletons outlive a test in Robolectric's sandbox; each test starts clean.
        for (Class<?> type : new Class<?>[]{Database.class, HTTPUtils.class, SharedPreferencesUtils.class}) {
            // With the field null, the next getInstance builds a new object for this test.
            clearStatic(type, "instance");
        }
        clearStatic(ImagePickerUtils.class, "mSingleInstance");
        // androidx's FileProvider keeps the roots it read, which name an earlier test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Clearing it means no logged-in session carries over from a previous test.
        Constants.loginResponseModel = null;
        // Port 0 lets the system pick a free port, so the address is known only after the start.
        server = StandInServer.start(0);
        // This must follow the start, because it uses the port the server was given.
        URL.setBaseUrl(server.getAddress() + "/rest/");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run (its clock moves on) until the condition holds. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        // The limit is 20 seconds of real time. The looper's clock is simulated and moves only
        // through idleFor.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Each round runs main-looper work that is due within the next 50 ms of simulated
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives the server and other background threads time to post
                // their replies.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static ShadowPausedMessageQueue mainQueue() {
        return (ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue());
    }

    /** Waits, without running the main looper, until this many tasks (such as posted replies) wait on it. */
    protected static void awaitQueued(int count) {
        long deadline = System.currentTimeMillis() + 20_000;
        // Nothing runs here, so queued tasks stay pending and the test can look at the state
        // before they run.
        while (mainQueue().internalGetSize() < count) {
            assertTrue("timed out waiting for " + count + " queued tasks", System.currentTimeMillis() < deadline);
            Thread.yield();
        }
    }

    /** Waits for the activity that {@code from} starts, checks its class and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // This is an array because the lambda can only capture effectively final variables.
        // getNextStartedActivity consumes the intent, so the first non-null one is kept.
        Intent[] started = new Intent[1];
        idleUntil(type.getSimpleName() + " to start",
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue("started " + started[0], started[0].getComponent().getClassName().equals(type.getName()));
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Runs the service the app started last, the way the system would. */
    protected static <T extends Service> T runStartedService(Class<T> type) {
        idleUntil(type.getSimpleName() + " to be started",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        return createStartedService(type).startCommand(0, 1).get();
    }

    /** Creates the service that the app started next, as the system would, and leaves its start to the caller. */
    protected static <T extends Service> ServiceController<T> createStartedService(Class<T> type) {
        // This does not wait. With no started service pending, started is null and the check below
        // fails.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue("started " + started, started.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildService(type, started).create();
    }

    /** How many work-log entries the stand-in holds for the task. */
    protected int loggedHours(long taskId) {
        // The count is the size of the task's action.actionTimesRegistered array.
        return server.task(taskId).getAsJsonObject("action").getAsJsonArray("actionTimesRegistered").size();
    }

    /** The launcher's way in: splash fetches the localized strings, then the login screen opens. */
    protected static LoginActivity startApp() {
        return next(launch(), LoginActivity.class);
    }

    /** Starts SplashActivity as the launcher does. */
    protected static SplashActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Types the credentials and taps the login button. */
    protected static void typeLogin(LoginActivity login, String organization, String user, String password) {
        ((EditText) login.findViewById(R.id.activity_login_domain_name)).setText(organization);
        ((EditText) login.findViewById(R.id.activity_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.activity_login_password)).setText(password);
        login.findViewById(R.id.activity_login_btn).performClick();
    }

    /** Logs in online, answers the store-data question and returns the sync screen. */
    protected static SyncDataActivity logIn(LoginActivity login, String user, String password, boolean storeLocally) {
        typeLogin(login, "Demo", user, password);
        // After an online login the app asks whether to store data on the device. OK means yes,
        // Cancel means no.
        idleUntil("the store-data question", () -> ShadowDialog.getLatestDialog() instanceof LoginAlert);
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(storeLocally ? R.id.dialog_double_alert_ok : R.id.dialog_double_alert_cancel).performClick();
        return next(login, SyncDataActivity.class);
    }

    /** Launcher, login and the whole first sync: the main screen of the given user. */
    protected static MainActivity startLoggedIn(String user, String password) {
        // The first sync is always run with storing on the device switched on.
        return next(logIn(startApp(), user, password, true), MainActivity.class);
    }

    /** Entry 0 of the stored login list: the active login as the app keeps it on the device. */
    protected static LoginModel storedLogin() {
        // A login must already be stored under this key, otherwise the list is null.
        List<LoginResponseModel> logins = SharedPreferencesUtils.getInstance(context()).getObject("Login_Model_Pref", null);
        return logins.get(0).getLoginModel();
    }

    /** Waits for the viewer that the app offers a download to: the cached copy of a stand-in file, through the FileProvider. */
    protected static Intent offeredDownload(Activity activity, String cached, String served) throws IOException {
        Intent[] offered = new Intent[1];
        idleUntil(cached + " to be offered", () -> (offered[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, offered[0].getAction());
        // the FileProvider's "cache" root is the external cache directory
        assertEquals("content://com.melnofen.fileprovider/cache/" + cached, offered[0].getDataString());
        // The expected bytes are read from stubs/server/files, relative to the working directory.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/files", served)),
                Files.readAllBytes(new File(activity.getExternalCacheDir(), cached).toPath()));
        return offered[0];
    }

    /** Taps a side-menu entry: MainActivity (singleTop) is started again and gets the intent; returns the new screen. */
    protected static Fragment openFromSideMenu(MainActivity main, int entryId) {
        main.findViewById(R.id.frag_header_side_menu_icon).performClick();
        // Gives the side menu time to open before its entry is tapped.
        idle(100);
        main.findViewById(entryId).performClick();
        // MainActivity is singleTop, so its own start is recorded but not delivered. The test
        // hands the intent to onNewIntent itself.
        main.onNewIntent(shadowOf(main).getNextStartedActivity());
        // Gives the fragment transaction time to commit before the frame is read.
        idle(500);
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
    }

    /** The text the footer (NotificationFragment) shows. */
    protected static String footer(Activity activity) {
        TextView text = activity.findViewById(R.id.fragment_notification_drawer_text);
        assertNotNull("footer", text);
        return text.getText().toString();
    }

    /** The first column of each row the query finds in the app's database; args fill its ?s. */
    protected static List<String> column(String query, String... args) {
        List<String> values = new ArrayList<>();
        // try-with-resources closes the cursor even when a read fails.
        try (Cursor c = Database.getInstance(context()).fetchRawQuery(query, args)) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    /** The first view under {@code view} (depth first) that matches. */
    protected static View findView(View view, Predicate<View> matches) {
        if (matches.test(view)) {
            return view;
        }
        // The instanceof check in the condition means leaf views never enter the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findView(((ViewGroup) view).getChildAt(i), matches);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown text view of the activity with exactly this text. */
    protected static View findText(Activity activity, String text) {
        // isShown is false when the view or any of its ancestors is not visible.
        return findView(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString()));
    }

    /** The system's broadcast when the connection drops or returns. */
    protected static void connectivityChanges(boolean connected) {
        // The connection state changes before the broadcast, so receivers that query the active
        // network see the new state.
        setOnline(connected);
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        idle(100);
    }

    protected static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees being offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The non-empty texts under root, in layout order, leaving out views that are not VISIBLE (or inside one). */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // INVISIBLE and GONE both leave out the view and all of its children.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // The empty check comes before the trim, so whitespace-only text is added as "".
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString().trim());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return texts;
    }

    /** The text that each row of the list shows in its view textId. */
    protected static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView builds every row fresh, including rows that are not on
            // screen.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** Taps the list's row at position. */
    protected static void tap(ListView list, int position) {
        // The row's id is passed as its position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(100);
    }

    /** The first view under root whose text is exactly this, e.g. to tap it. */
    protected static TextView viewWithText(View root, String text) {
        // Unlike findText, this ignores visibility and trims the text before comparing.
        return (TextView) findView(root, v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text));
    }
}

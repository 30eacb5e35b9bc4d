package com.melnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnofen.fragments.TaskListFragment;
import com.melnofen.services.RegisterTaskService;

import org.junit.Test;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Issue: tasks: list, detail, register hours, mark done. */
public class TasksJobTest extends StandInTestBase {

    @Test
    public void hoursRegisteredOnATaskShowInItsWholeWorkLogAndOnTheServer() {
        MainActivity main = startLoggedIn("kari", "kari123");
        ListView tasks = openTasks(main);
        assertEquals(List.of("9001 - Rydd lagergangen", "9002 - Bytt lyspærer i lageret"), rows(tasks, R.id.frag_tasks_inflated_id));

        // The second row is the task the server knows as 502, as read at the end of this test.
        tap(tasks, 1);
        ((EditText) main.findViewById(R.id.hours_ed)).setText("2,5");
        main.findViewById(R.id.hours_submit_btn).performClick();
        runStartedService(RegisterTaskService.class);
        idleUntil("the success text", () -> footer(main).equals("Timene er registrert"));

        // the log holds more rows than one screen: the detail shows it whole, the new line last
        List<String> log = workLog(main);
        // The server holds 14 earlier entries for task 502, and today's entry makes 15.
        assertEquals(15, log.size());
        // Dates are written unpadded (d/M/yyyy), and the oldest entry comes first.
        assertEquals("2/5/2024 : 1 hours", log.get(0));
        assertEquals(today("d/M/yyyy") + " : 2.5 hours", log.get(14));
        assertEquals(View.GONE, main.findViewById(R.id.hours_layout).getVisibility());
        // taskDone puts the new entry first in actionTimesRegistered, so index 0 is today's.
        JsonObject logged = server.task(502).getAsJsonObject("action").getAsJsonArray("actionTimesRegistered").get(0).getAsJsonObject();
        assertEquals("2.5", logged.get("hoursUsed").getAsString());
        assertEquals(today("yyyy-MM-dd"), logged.get("dateDone").getAsString());
    }

    @Test
    public void markingDoneClosesTheTaskEmptyHoursAreRefusedAndOfflineWorkIsQueued() throws Exception {
        MainActivity main = startLoggedIn("kari", "kari123");
        ListView tasks = openTasks(main);
        // Each row's due date is compared through the colour of its first ForegroundColorSpan.
        assertEquals(0xFFEE0000, dueDateColour(tasks, 0));
        assertEquals(0xFF00B100, dueDateColour(tasks, 1));

        tap(tasks, 0);
        // an attachment of a related message opens as a document
        main.findViewById(R.id.mainLayout).performClick();
        offeredDownload(main, "tempFile.pdf", "guide.pdf");

        main.findViewById(R.id.hours_submit_btn).performClick();
        assertEquals("Skriv inn antall timer.", footer(main));
        // No service was started, so the empty-hours check stops before anything is sent.
        assertNull(shadowOf(main.getApplication()).getNextStartedService());
        ((EditText) main.findViewById(R.id.hours_ed)).setText("3");
        main.findViewById(R.id.hours_submit_btn).performClick();
        runStartedService(RegisterTaskService.class);
        idleUntil("the success text", () -> footer(main).equals("Timene er registrert"));

        // then marked done on the same screen
        ((EditText) main.findViewById(R.id.fragment_task_detail_task_comments_value)).setText("Gangen er ryddet");
        main.findViewById(R.id.fragment_task_detail_task_submit_button).performClick();
        runStartedService(RegisterTaskService.class);
        idleUntil("the done text", () -> footer(main).equals("Oppgaven er markert som utført"));
        // Gives the fragment switch time to run before the fragment manager is read.
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame) instanceof TaskListFragment);
        assertEquals(List.of("9002 - Bytt lyspærer i lageret"), rows(tasks, R.id.frag_tasks_inflated_id));
        // The state is copied from the seed's doneCaseStatus by taskDone.
        assertEquals(3, server.task(501).get("state").getAsInt());
        assertEquals("Gangen er ryddet", server.task(501).getAsJsonArray("comments").get(0).getAsString());

        // offline: stored and shown locally, queued, and sent once the app is online again
        setOnline(false);
        // Task 501 is gone, so row 0 is now task 502.
        tap(tasks, 0);
        ((EditText) main.findViewById(R.id.hours_ed)).setText("1");
        main.findViewById(R.id.hours_submit_btn).performClick();
        runStartedService(RegisterTaskService.class);
        idleUntil("the offline text", () -> footer(main).equals("Timene er lagret og sendes når du er på nett igjen."));
        assertEquals(today("d/M/yyyy") + " : 1 hours", workLog(main).get(14));
        // The server still holds 14 entries: the offline hour was only stored locally.
        assertEquals(14, loggedHours(502));
        assertEquals(1, storedLogin().getmRegisterTaskModelList().size());

        // back online: MainActivity logs in again and starts the service for the queued task; more
        // hours are submitted before its reply is handled, and the system hands that start to the
        // service that is still running
        connectivityChanges(true);
        idleUntil("the service start", () -> shadowOf(main.getApplication()).peekNextStartedService() != null);
        // Clears the log so the final assertion counts only the calls made by the service.
        server.requests();
        ServiceController<RegisterTaskService> service = createStartedService(RegisterTaskService.class);
        // Counts the main looper's queue, then waits until the first start adds one item. That
        // makes the second start arrive while the first reply is still waiting.
        int waiting = mainQueue().internalGetSize();
        service.get().onStartCommand(service.getIntent(), 0, 1);
        awaitQueued(waiting + 1);
        ((EditText) main.findViewById(R.id.hours_ed)).setText("2");
        main.findViewById(R.id.hours_submit_btn).performClick();
        // startId 2 goes to the same service instance, as the system would deliver a second start.
        service.get().onStartCommand(shadowOf(main.getApplication()).getNextStartedService(), 0, 2);
        Thread.sleep(500); // time for the service to take the second start while the first reply waits
        // a day's hours are set, not added: today's entry holds the hours sent last
        idleUntil("today's 2 hours", () -> server.task(502).getAsJsonObject("action").getAsJsonArray("actionTimesRegistered")
                .get(0).getAsJsonObject().get("hoursUsed").getAsString().equals("2") && storedLogin().getmRegisterTaskModelList().isEmpty());
        Thread.sleep(500);
        idle(100);
        // Exactly two taskDone calls are made, one for the queued task and one for the new hours.
        assertEquals(List.of("taskDone", "taskDone"), server.requests());
        // The 1 queued hour and the 2 later hours are both today's. taskDone drops this user's
        // earlier entry for the same day, so 14 plus one gives 15.
        assertEquals(15, loggedHours(502));
    }

    /** The side menu's tasks: their list. */
    static ListView openTasks(MainActivity main) {
        assertTrue(openFromSideMenu(main, R.id.frag_side_menu_tasks) instanceof TaskListFragment);
        return main.findViewById(R.id.frag_task_list);
    }

    static int dueDateColour(ListView list, int position) {
        // The row is built fresh with a null convertView. The cast fails if the text is not
        // Spanned, and the [0] below throws if the row has no colour span.
        Spanned due = (Spanned) ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.frag_tasks_inflated_duedate)).getText();
        return due.getSpans(0, due.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }

    static String today(String pattern) {
        // Uses the default time zone and locale, as the app's own date text is compared with it.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static List<String> workLog(MainActivity main) {
        RecyclerView log = main.findViewById(R.id.rvWorkLog);
        List<String> rows = new ArrayList<>();
        // Only the children the RecyclerView has laid out are read, so the count equals the rows
        // actually shown.
        for (int i = 0; i < log.getChildCount(); i++) {
            rows.add(((TextView) log.getChildAt(i)).getText().toString());
        }
        return rows;
    }
}

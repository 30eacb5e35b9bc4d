/*
 * Drives the list of the user's latest messages through MainActivity. Messages are registered
 * either through the form and RegisterMessageService, or directly over the REST endpoints using
 * the current login's tenant and token. The list is then opened from the side menu, its rows are
 * checked, and a row is opened back into its form. Saves, deletions and row clicks change what the
 * server holds, so each step waits on an idleUntil condition before the next step reads the screen
 * or the server. openLatestMessages is package-visible, and the form-finding helpers come from
 * RegisterMessageJobTest.
 */
package com.melnofen;

import static com.melnofen.RegisterMessageJobTest.after;
import static com.melnofen.RegisterMessageJobTest.field;
import static com.melnofen.RegisterMessageJobTest.itemText;
import static com.melnofen.RegisterMessageJobTest.messageField;
import static com.melnofen.RegisterMessageJobTest.pick;
import static com.melnofen.RegisterMessageJobTest.spinners;
import static com.melnofen.RegisterMessageJobTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnofen.constants.Constants;
import com.melnofen.fragments.FormLayoutFragment;
import com.melnofen.fragments.MessageListFragment;
import com.melnofen.models.FormLayout;
import com.melnofen.models.LoginModel;
import com.melnofen.services.RegisterMessageService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Issue: see my latest messages, open one and change it. */
public class LatestMessagesJobTest extends StandInTestBase {

    @Test
    public void latestMessagesAreListedAndOneIsOpenedChangedAndSaved() throws IOException {
        // Ends with the deviation form open, so layout id 3011 and the labels used below are
        // present.
        MainActivity main = RegisterMessageJobTest.openDeviationReport();
        field(main, EditText.class, 3011).setText("Glatt gulv");
        text(main, "Nestenulykke").performClick();
        text(main, "Utendørs").performClick();
        text(main, "Værforhold").performClick();
        // The equipment spinner is the first Spinner in the view right after the "Utstyr" label;
        // pick fails with an AssertionError if no entry shows that text.
        pick(spinners(after(main, "Utstyr")).get(0), "Truck");
        timesLost(main).setText("2");
        // Both spinners after "Helse" are picked; reopening the message later must restore them in
        // the same order.
        List<Spinner> risk = spinners(after(main, "Helse"));
        pick(risk.get(0), "3");
        pick(risk.get(1), "4");
        main.findViewById(R.id.frag_formLayout_savebtn).performClick();
        // The save button only starts the service; running that start sends the message, and as
        // the first message on the server it gets id 1001.
        runStartedService(RegisterMessageService.class);
        idleUntil("the saved message", () -> footer(main).matches("Melding +1001 +er registrert"));
        // Added straight over REST, so the reopened form must show a file it never uploaded
        // itself.
        attachOnServer("1001", "gulv.jpg");
        // two older messages, registered elsewhere, happened in the past and will happen in the future
        registerOnServer(301, new GregorianCalendar(2024, 2, 5).getTimeInMillis(), "Gammel melding");
        // Registered third, this message gets id 1003 and heads the list.
        registerOnServer(301, new GregorianCalendar(2040, 0, 1).getTimeInMillis(), "Planlagt stans");

        // The rows fill in after the server answers, so the child count below is waited for rather
        // than read at once.
        ListView list = openLatestMessages(main);
        assertEquals("Mine registrerte meldinger", ((TextView) main.findViewById(R.id.frag_header_title)).getText().toString());
        idleUntil("the three messages", () -> list.getChildCount() == 3);
        // Rows are newest id first. The date text keeps a leading space and a trailing comma, and
        // its colour follows the time: a future date is black, a past one red and today's green.
        assertRow(list.getChildAt(0), "1003", " 01/01/2040,", Color.BLACK);
        assertRow(list.getChildAt(1), "1002", " 05/03/2024,", Color.RED);
        // Today's date is formatted with the same dd/MM/yyyy pattern, so the row matches on
        // whatever day the test runs.
        assertRow(list.getChildAt(2), "1001", " " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + ",", Color.GREEN);

        // Position 2 is the oldest row, message 1001, which was saved through the form above.
        shadowOf(list).performItemClick(2);
        idleUntil("the message's form", () -> field(main, EditText.class, 3011) != null);
        // The header shows the form name with the message id appended after an underscore.
        assertEquals("Avviksmelding_1001", ((TextView) main.findViewById(R.id.frag_header_title)).getText().toString());
        assertEquals("Glatt gulv", field(main, EditText.class, 3011).getText().toString());
        assertTrue(((CompoundButton) text(main, "Nestenulykke")).isChecked());
        assertTrue(((CompoundButton) text(main, "Utendørs")).isChecked());
        // "Værforhold" is shown only because "Utendørs" is restored as checked, so this checks
        // that the dependent rule is re-applied on load.
        assertTrue(text(main, "Værforhold").isShown() && ((CompoundButton) text(main, "Værforhold")).isChecked());
        assertEquals("Truck", itemText(spinners(after(main, "Utstyr")).get(0), spinners(after(main, "Utstyr")).get(0).getSelectedItemPosition()));
        risk = spinners(after(main, "Helse"));
        assertEquals("3", risk.get(0).getSelectedItem().toString());
        assertEquals("4", risk.get(1).getSelectedItem().toString());
        assertEquals("Høy", itemText(field(main, Spinner.class, 3014), field(main, Spinner.class, 3014).getSelectedItemPosition()));
        assertEquals("2", timesLost(main).getText().toString());
        assertEquals("3100.00", field(main, EditText.class, 3018).getText().toString());
        // The field's displayed text is not compared; the raw value the server stored is compared
        // with the input text kept in the field's FormLayout tag.
        assertEquals(server.message("1001").get("incidentDate").getAsString(), ((FormLayout) field(main, TextView.class, 3012).getTag()).getInputText());
        assertTrue(text(main, "gulv.jpg").isShown());

        field(main, EditText.class, 3011).setText("Svært glatt gulv");
        text(main, "Personskade").performClick();
        main.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        // The update reaches the server through the service, so the server's copy is polled until
        // it carries the new text.
        idleUntil("the changed message", () -> messageField(server.message("1001"), "3011").get("stringValue").getAsString().equals("Svært glatt gulv"));
        // Still three ids: saving an opened message updates 1001 instead of registering a new
        // message.
        assertEquals(List.of("1001", "1002", "1003"), server.messageIds());
        JsonObject changed = server.message("1001");
        // Field 201 now holds only the new selection, while 204 keeps its earlier one.
        assertEquals("[2011]", messageField(changed, "201").get("selectedIds").toString());
        assertEquals("[2041]", messageField(changed, "204").get("selectedIds").toString());
        // The update leaves the REST-added attachment in place.
        assertEquals(1, server.attachments("1001").size());
        idleUntil("the list again", () -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame) instanceof MessageListFragment);
    }

    @Test
    public void trashIconDeletesTheAttachmentAndTheStoredListIsShownWhenTheServerIsDown() throws IOException {
        // No form is open here; both messages come only over REST, as 1001 and 1002.
        MainActivity main = startLoggedIn("kari", "kari123");
        registerOnServer(301, new GregorianCalendar(2024, 2, 5).getTimeInMillis(), "Gammel melding");
        registerOnServer(301, new GregorianCalendar(2024, 2, 6).getTimeInMillis(), "Knust vindu");
        // Both files go to 1002, the newest message, which is at list position 0.
        attachOnServer("1002", "vindu.jpg");
        attachOnServer("1002", "skade.jpg");
        ListView list = openLatestMessages(main);
        idleUntil("the two messages", () -> list.getChildCount() == 2);

        shadowOf(list).performItemClick(0);
        idleUntil("the message's form", () -> text(main, "skade.jpg") != null);
        ((ViewGroup) text(main, "vindu.jpg").getParent()).getChildAt(1).performClick(); // its trash icon
        // A trash tap deletes on the server at once, before any save.
        idleUntil("the first deletion", () -> server.attachments("1002").size() == 1);
        assertEquals("skade.jpg", server.attachments("1002").get(0).get("fileName").getAsString());
        // text returns null when no view in the main frame shows that name, so the file's row is
        // gone from the form as well.
        assertEquals(null, text(main, "vindu.jpg"));
        ((ViewGroup) text(main, "skade.jpg").getParent()).getChildAt(1).performClick();
        idleUntil("the second deletion", () -> server.attachments("1002").isEmpty());
        // saved again, the message keeps its priority
        main.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        idleUntil("the saved message", () -> footer(main).matches("Melding +1002 +er registrert"));
        assertEquals(1, server.message("1002").get("priorityId").getAsInt());

        // With the server in maintenance, the list opened next has to come from what the device
        // stored.
        server.setMaintenance(true);
        ListView stored = openLatestMessages(main);
        idleUntil("the stored messages", () -> stored.getChildCount() == 2);
        assertEquals("1002", ((TextView) stored.getChildAt(0).findViewById(R.id.tv_msg_id)).getText().toString());
        assertEquals("1001", ((TextView) stored.getChildAt(1).findViewById(R.id.tv_msg_id)).getText().toString());
        // a row that showed an online date, reused for a stored message (which keeps no date), shows none
        View reused = stored.getAdapter().getView(1, list.getChildAt(0), stored);
        // An empty string rather than the old date means the recycled field was cleared.
        assertEquals("", ((TextView) reused.findViewById(R.id.tv_due_on)).getText().toString());
    }

    @Test
    public void switchingToADepartmentWithoutMessagesEmptiesTheList() throws IOException {
        // registerOnServer always posts to department '4', so only one of this user's departments
        // holds the message.
        MainActivity main = startLoggedIn("ola", "ola123");
        registerOnServer(301, new GregorianCalendar(2024, 2, 5).getTimeInMillis(), "Gammel melding"); // in Lager
        // Picks the first matching entry in the department list; idle(500) lets the next screen
        // settle.
        shadowOf((ListView) main.findViewById(R.id.frag_department_selection_list)).clickFirstItemContainingText("Demo AS");
        idle(500);
        navigateTo(main, "Lager");
        ListView list = openLatestMessages(main);
        idleUntil("the message", () -> list.getChildCount() == 1);
        // Taken now, while the list fragment is shown, so that its visibility can be checked
        // later.
        View empty = main.findViewById(R.id.frag_formlist_emptyView);

        // Administrasjon has none: back from the message the list is asked again
        navigateTo(main, "Administrasjon");
        // The row stays tappable after the switch and opens the form of the message from the
        // previous department.
        shadowOf(list).performItemClick(0);
        idleUntil("the message's form", () -> field(main, EditText.class, 3011) != null);
        // Back on an opened form raises the two-button dialog; its OK button is the one that
        // leaves.
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_double_alert_ok).performClick(); // leave the form
        idleUntil("the empty label", empty::isShown);
        // The adapter itself is emptied; the row is not merely hidden behind the label.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aMessageOnAFormWithoutDocumentsOpensTheFormAlone() throws IOException {
        MainActivity main = startLoggedIn("kari", "kari123");
        // For form 303, registerOnServer's componentId becomes "3031" (the form number followed by
        // "1"), the id the form's text field carries.
        registerOnServer(303, new GregorianCalendar(2024, 2, 5).getTimeInMillis(), "Uten navn");
        ListView list = openLatestMessages(main);
        idleUntil("the message", () -> list.getChildCount() == 1);
        shadowOf(list).performItemClick(0);
        // The main frame holds the form fragment directly.
        idleUntil("the form alone", () -> main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame) instanceof FormLayoutFragment);
        idleUntil("the message's text", () -> field(main, EditText.class, 3031) != null);
        assertEquals("Uten navn", field(main, EditText.class, 3031).getText().toString());
    }

    // ---- helpers ----

    /** Picks the department in the navigator, searching for it. */
    private static void navigateTo(MainActivity main, String department) {
        // Each tap leads to a screen that builds after the click, so idle(500) follows both the
        // icon tap and the pick.
        main.findViewById(R.id.frag_header_change_departmentIcon).performClick();
        idle(500);
        ((EditText) main.findViewById(R.id.frag_navigator_search)).setText(department);
        viewWithText(main.findViewById(R.id.frag_navigator_main_linear), department).performClick();
        idle(500);
    }

    private static EditText timesLost(MainActivity main) {
        // The input for "Timer tapt" is the first child of the label's parent, not the view after
        // the label that after() would give.
        return (EditText) ((ViewGroup) text(main, "Timer tapt").getParent()).getChildAt(0);
    }

    /** A list row: id, incident date in its colour, and the due text (the form's name). */
    private static void assertRow(View row, String messageId, String date, int colour) {
        assertEquals(messageId, ((TextView) row.findViewById(R.id.tv_msg_id)).getText().toString());
        // The due value is the form name with a leading space, so assertRow only suits rows of
        // this form.
        assertEquals(" Avviksmelding", ((TextView) row.findViewById(R.id.tv_due_value)).getText().toString());
        TextView incident = row.findViewById(R.id.tv_due_on);
        assertEquals(date, incident.getText().toString());
        // Reads the colour currently set on the date view.
        assertEquals(colour, incident.getCurrentTextColor());
    }

    /** The side menu's latest messages: their list. */
    static ListView openLatestMessages(MainActivity main) {
        return (ListView) findView(openFromSideMenu(main, R.id.frag_register_latest_msg).getView(), v -> v instanceof ListView);
    }

    /** A message of form 301 or 303 in department 4 registered by the logged-in user elsewhere (e.g. the portal). */
    private JsonObject registerOnServer(int form, long incidentDate, String title) throws IOException {
        // Gson's JsonParser accepts the unquoted keys and single quotes here. The componentId is
        // the form number followed by "1", so 301 gives "3011" and 303 gives "3031". The second
        // field always selects 2014 under 201.
        JsonObject vo = JsonParser.parseString("{formVersionId:" + form + ", departmentId:'4', messageFields:["
                + "{messageFieldId:'7', componentId:'" + form + "1', stringValue:'" + title + "'},"
                + "{messageFieldId:'1', messageFieldType:1, componentId:'201', selectedIds:[2014]}]}").getAsJsonObject();
        // Added afterwards as a number: the epoch milliseconds the caller built.
        vo.addProperty("incidentDate", incidentDate);
        JsonObject body = new JsonObject();
        body.add("voMessage", vo);
        return post("registerMessage", body);
    }

    private JsonObject attachOnServer(String messageId, String fileName) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("messageId", messageId);
        body.addProperty("fileName", fileName);
        // The content is three fixed bytes, Base64-encoded into the JSON; the tests check only the
        // name and the count.
        body.addProperty("fileData", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));
        return post("uploadAttachment", body);
    }

    private JsonObject post(String endpoint, JsonObject body) throws IOException {
        // Needs a logged-in session, because the tenant and token come from the current
        // Constants.loginResponseModel and the call runs as that user.
        LoginModel login = Constants.loginResponseModel.getLoginModel();
        body.addProperty("tenant", login.getTenantName());
        body.addProperty("authTokenKey", login.getAuthTokenKey());
        Request request = new Request.Builder().url(server.getAddress() + "/rest/" + endpoint)
                .post(RequestBody.create(MediaType.get("application/json"), body.toString())).build();
        // try-with-resources closes the response; any status other than 200 fails the test before
        // the body is parsed.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}

/*
 * Tests registering a message from a form: the form list, rules that show and hide options,
 * derived cost and priority, validation errors, offline queuing, and attachments with their
 * upload. Results are checked both on screen and in what the server received. The static helpers
 * at the bottom find form views by their FormLayout tag id or by label text, and
 * LatestMessagesJobTest imports them, so changing their search rules affects both files. Most
 * screen changes follow work done after a click, so steps idle or wait through idleUntil before
 * views are read.
 */
package com.melnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.melnofen.database.Database;
import com.melnofen.fragments.FormListFragment;
import com.melnofen.models.FormLayout;
import com.melnofen.services.RegisterMessageService;
import com.melnofen.services.UploadImagesService;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.imageio.ImageIO;

/** Issue: fill in a form and register a message. */
public class RegisterMessageJobTest extends StandInTestBase {

    @Test
    public void filledFormIsRegisteredWithItsValues() {
        MainActivity main = openDeviationReport();
        assertEquals("Avviksmelding", ((TextView) main.findViewById(R.id.frag_header_title)).getText().toString());

        // Both text values must reach the server under the same component ids, 3011 and 3013.
        field(main, EditText.class, 3011).setText("Glatt gulv");
        field(main, EditText.class, 3013).setText("Vann ved porten");
        // Tapping the date field opens a date dialog, and confirming it opens a time dialog;
        // idle(100) lets each one appear.
        field(main, TextView.class, 3012).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MARCH is month index 2, because months count from zero.
        date.updateDate(2024, Calendar.MARCH, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 7);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The shown value gives the day and month without leading zeros and the hour and minute
        // with them.
        assertEquals("5.3.2024, 14:07", field(main, TextView.class, 3012).getText().toString());
        // "Menneskelig feil" shows while "Personskade" or "Materiell skade" is chosen
        View humanError = (View) text(main, "Menneskelig feil").getParent();
        text(main, "Personskade").performClick();
        assertEquals(View.VISIBLE, humanError.getVisibility());
        text(main, "Nestenulykke").performClick();
        assertEquals(View.GONE, humanError.getVisibility());
        // "Værforhold" shows only while "Utendørs" is chosen
        View weather = (View) text(main, "Værforhold").getParent();
        assertEquals(View.GONE, weather.getVisibility());
        text(main, "Utendørs").performClick();
        assertEquals(View.VISIBLE, weather.getVisibility());
        text(main, "Innendørs").performClick();
        assertEquals(View.GONE, weather.getVisibility());
        text(main, "Utendørs").performClick();
        text(main, "Værforhold").performClick();
        // This choice makes the saved message carry anonymity 1.
        text(main, "Meld anonymt").performClick();
        pick(spinners(after(main, "Utstyr")).get(0), "Truck");
        ((EditText) ((ViewGroup) text(main, "Timer tapt").getParent()).getChildAt(0)).setText("2");
        List<Spinner> risk = spinners(after(main, "Helse"));
        pick(risk.get(0), "3");
        pick(risk.get(1), "4");
        // The person picked here is saved as registeredOnBehalf 102.
        pick(spinners(after(main, "Meldt på vegne av")).get(0), "Ola Hansen");
        // the cost is summed from the categories and the risk raised the priority
        assertEquals("3100.00", field(main, EditText.class, 3018).getText().toString());
        assertEquals("Høy", itemText(field(main, Spinner.class, 3014), field(main, Spinner.class, 3014).getSelectedItemPosition()));

        // Save only starts RegisterMessageService; running that start sends the message and
        // returns the frame to the form list.
        main.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        idleUntil("the saved message", () -> footer(main).matches("Melding +1001 +er registrert"));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame) instanceof FormListFragment);

        JsonObject message = server.message("1001");
        assertEquals("Glatt gulv", messageField(message, "3011").get("stringValue").getAsString());
        assertEquals("Vann ved porten", messageField(message, "3013").get("stringValue").getAsString());
        assertEquals("[2013]", messageField(message, "201").get("selectedIds").toString());
        assertEquals("[2022]", messageField(message, "202").get("selectedIds").toString());
        assertEquals("[2033]", messageField(message, "203").get("selectedIds").toString());
        assertEquals("[2041]", messageField(message, "204").get("selectedIds").toString());
        assertEquals("2", messageField(message, "205").get("stringValue").getAsString());
        // The two risk picks arrive together as one inner list, [3,4], under listOfSelectedIds.
        assertEquals("[3,4]", messageField(message, "206").getAsJsonArray("listOfSelectedIds").get(0).toString());
        assertEquals(3, message.get("priorityId").getAsInt());
        assertEquals(3100, message.get("cost").getAsInt());
        assertEquals(102, message.get("registeredOnBehalf").getAsInt());
        assertEquals(1, message.get("anonymity").getAsInt());
        // Compared as milliseconds built in the default time zone from the same date and time the
        // dialogs were given.
        assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7).getTimeInMillis(), message.get("incidentDate").getAsLong());
        assertEquals(301, message.get("formVersionId").getAsInt());
        assertEquals("4", message.get("departmentId").getAsString());
    }

    @Test
    public void formListOpensAndClosesTypeGroupsAndDescriptionsAndEditedFormAsksBeforeCancel() {
        MainActivity main = startLoggedIn("kari", "kari123");
        // After this login the form list opens by itself.
        idleUntil("the form list", () -> text(main, "Avviksmelding") != null);
        View report = (View) text(main, "Avviksmelding").getParent();
        View description = text(main, "Meld skader, nestenulykker og forbedringsforslag.");
        assertEquals(View.GONE, description.getVisibility());
        ((ViewGroup) report).getChildAt(1).performClick(); // the description toggle
        assertEquals(View.VISIBLE, description.getVisibility());
        text(main, "Melding").performClick(); // closes the "Melding" group
        assertEquals(View.GONE, report.getVisibility());
        // The other groups stay visible while one group is closed.
        assertTrue(text(main, "Vernerunde").isShown());
        text(main, "Melding").performClick();
        assertEquals(View.VISIBLE, report.getVisibility());

        text(main, "Avviksmelding").performClick();
        idleUntil("the form's pages", () -> field(main, EditText.class, 3011) != null);
        text(main, "Nestenulykke").performClick();
        // Cancel after a change asks first.
        main.findViewById(R.id.frag_formLayout_cancelbtn).performClick();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Du har endringer som ikke er lagret. Vil du forlate skjemaet?",
                ((TextView) question.findViewById(R.id.dialog_double_alert_message)).getText().toString());
        question.findViewById(R.id.dialog_double_alert_cancel).performClick(); // "Nei": the form stays
        idle(100);
        assertTrue(field(main, EditText.class, 3011).isShown());
        main.findViewById(R.id.frag_formLayout_cancelbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_double_alert_ok).performClick();
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame) instanceof FormListFragment);

        // a department where the user has no form role: the list says there are no forms
        MainActivity emma = startLoggedIn("emma", "emma123");
        // Departments where the user has the Observer role carry that suffix in the list.
        idleUntil("the departments", () -> text(emma, "Administrasjon (Observer)") != null);
        ListView departments = (ListView) findView(emma.findViewById(R.id.activity_main_frame), v -> v instanceof ListView);
        // getPositionForView maps the label back to its list position, so the click hits that
        // department's row.
        shadowOf(departments).performItemClick(departments.getPositionForView(text(emma, "Administrasjon (Observer)")));
        idleUntil("the empty form list", () -> text(emma, "There are no forms for this department.") != null);
        assertTrue(text(emma, "There are no forms for this department.").isShown());
    }

    @Test
    public void headerTitleOfAnOpenFormShowsTheFormsInfo() {
        MainActivity main = openDeviationReport();
        main.findViewById(R.id.frag_header_title).performClick();
        // The info comes as an alert dialog, with the form name as its title and the description
        // as its message.
        ShadowAlertDialog info = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Avviksmelding", info.getTitle().toString());
        assertEquals("Meld skader, nestenulykker og forbedringsforslag.", info.getMessage().toString());
    }

    @Test
    public void infoIconsShowNamesAndInfoWithCommasWholeAndASingleDimensionRiskIsItsConsequence() {
        MainActivity main = startLoggedIn("kari", "kari123");
        // as a sync could have stored them
        renameCategory("2011", "Personskade, lett", "Skade på person, uten fravær");
        renameCategory("2031", "Menneskelig feil, glemt", "Feil handling eller glemt");
        renameCategory("2041", "Truck, liten", "Truck, under 2 tonn");
        ContentValues single = new ContentValues();
        single.put("CATEGORYGROUPS_SINGLEDIMENSION", "1");
        // Group 206, the risk group after "Helse", is marked as single-dimension.
        Database.getInstance(context()).update("CATEGORYGROUPS", single, "CATEGORYGROUPS_ID = ?", new String[]{"206"});
        idleUntil("the form list", () -> text(main, "Avviksmelding") != null);
        text(main, "Avviksmelding").performClick();
        idleUntil("the form's pages", () -> field(main, EditText.class, 3011) != null);

        ((ViewGroup) text(main, "Personskade, lett").getParent()).getChildAt(1).performClick();
        // latestInfo joins title and message with ": ", so a comma inside the name must come
        // through whole.
        assertEquals("Personskade, lett: Skade på person, uten fravær", latestInfo());
        ((ViewGroup) text(main, "Menneskelig feil, glemt").getParent()).getChildAt(1).performClick();
        assertEquals("Menneskelig feil, glemt: Feil handling eller glemt", latestInfo());
        Spinner equipment = spinners(after(main, "Utstyr")).get(0);
        pick(equipment, "Truck, liten");
        // The spinner's info icon sits in its drop-down row, built here through the adapter for
        // the selected position.
        findView(equipment.getAdapter().getDropDownView(equipment.getSelectedItemPosition(), null, equipment),
                v -> v instanceof ImageView).performClick();
        assertEquals("Truck, liten: Truck, under 2 tonn", latestInfo());

        // P is hidden: R is the consequence picked
        ViewGroup health = (ViewGroup) after(main, "Helse");
        // Only the second risk spinner is picked, and the value shown in child 4 equals that pick.
        pick(spinners(health).get(1), "4");
        assertEquals("4", ((TextView) ((ViewGroup) health.getChildAt(4)).getChildAt(1)).getText().toString());
    }

    @Test
    public void backOnAChangedFormAsksBeforeItLeaves() {
        MainActivity main = openDeviationReport();
        text(main, "Nestenulykke").performClick();
        // Back after a change asks before leaving.
        main.onBackPressed();
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Du har endringer som ikke er lagret. Vil du forlate skjemaet?",
                ((TextView) question.findViewById(R.id.dialog_double_alert_message)).getText().toString());
        question.findViewById(R.id.dialog_double_alert_cancel).performClick();
        idle(100);
        assertTrue(field(main, EditText.class, 3011).isShown());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_double_alert_ok).performClick();
        idle(100);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame) instanceof FormListFragment);
    }

    @Test
    public void missingDefiningCategoryOrMandatoryFieldShowsTheErrorAndKeepsTheForm() {
        MainActivity main = openDeviationReport();
        field(main, EditText.class, 3011).setText("Glatt gulv");
        // Only the text is filled in and no category is chosen, so the message is refused.
        main.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        idleUntil("the defining error", () -> footer(main).equals("Velg en definerende kategori."));

        text(main, "Nestenulykke").performClick();
        // Now a category is chosen but the mandatory text is emptied.
        field(main, EditText.class, 3011).setText("");
        main.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        idleUntil("the mandatory error", () -> footer(main).equals("Fyll ut alle obligatoriske felt."));
        // idle(1000) gives a refused message time to reach the server before the test checks that
        // none did.
        idle(1000);
        assertTrue(server.messageIds().isEmpty());
        assertTrue(field(main, EditText.class, 3011).isShown());

        // nothing of the refused messages is left in the queue: the next save sends only itself
        field(main, EditText.class, 3011).setText("Glatt gulv");
        main.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        idleUntil("the saved message", () -> footer(main).matches("Melding +1001 +er registrert"));
        // Only 1001: neither refused save stayed queued to be sent again.
        assertEquals(List.of("1001"), server.messageIds());
    }

    @Test
    public void messageSavedOfflineIsQueuedThroughTheNextLoginAndSentWhenOnlineAgain() {
        MainActivity main = openDeviationReport();
        field(main, EditText.class, 3011).setText("Glatt gulv");
        text(main, "Nestenulykke").performClick();
        // Offline, the save is kept in the stored login model instead of being sent.
        setOnline(false);
        main.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        idleUntil("the offline notice", () -> footer(main).equals("Meldingen er lagret og sendes når du er på nett igjen."));
        assertEquals(1, storedLogin().getmRegisterMessageModelList().size());
        assertTrue(server.messageIds().isEmpty());

        // online again the app is started anew and kari logs in: the queue stays with her login and
        // goes out with the next message the service sends (the re-login on reconnect that starts
        // the service is the logout job's)
        setOnline(true);
        LoginActivity login = startApp();
        typeLogin(login, "Demo", "kari", "kari123");
        // A full login through the sync screen to the main screen; the queued message survives it.
        MainActivity again = next(next(login, SyncDataActivity.class), MainActivity.class);
        assertEquals(1, storedLogin().getmRegisterMessageModelList().size());
        idleUntil("the form list", () -> text(again, "Anonym melding") != null);
        text(again, "Anonym melding").performClick(); // a form without attachments
        idleUntil("the form's pages", () -> field(again, EditText.class, 3031) != null);
        field(again, EditText.class, 3031).setText("Trapp uten rekkverk");
        text(again, "Personskade").performClick();
        again.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        // The new message is sent first, as 1001, and the queued one follows as 1002; both appear
        // in one footer.
        idleUntil("both messages", () -> footer(again).matches("Melding +1001,1002 +er registrert"));
        assertEquals("Trapp uten rekkverk", messageField(server.message("1001"), "3031").get("stringValue").getAsString());
        assertEquals("Glatt gulv", messageField(server.message("1002"), "3011").get("stringValue").getAsString());
        assertTrue(storedLogin().getmRegisterMessageModelList().isEmpty());
    }

    /**
     * Native graphics mode gives real bitmap decoding and scaling, which the size check at the end
     * relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureIsUploadedAtTheSizeSettingsShowsAfterTheMessageIsRegistered() throws Exception {
        MainActivity main = openDeviationReport();
        field(main, EditText.class, 3011).setText("Glatt gulv");
        text(main, "Nestenulykke").performClick();
        // Each pick writes a 200x100 picture and returns it as the gallery's result.
        pickPicture(main, "gulv.png");
        pickPicture(main, "feil.png");
        assertTrue(text(main, "gulv.png").isShown());
        ((ViewGroup) text(main, "feil.png").getParent()).getChildAt(1).performClick(); // removed again
        assertEquals(null, text(main, "feil.png"));
        // the camera opened and cancelled adds nothing
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, capture);
        text(main, "Attach").performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A cancelled result with no data adds no picture.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(List.of("gulv.png"), ((FormLayout) text(main, "Attach").getTag()).getSelectedImagesNames());

        main.findViewById(R.id.frag_formLayout_savebtn).performClick();
        runStartedService(RegisterMessageService.class);
        idleUntil("the saved message", () -> footer(main).matches("Melding +1001 +er registrert"));
        // The upload service runs only after the message is registered; stopping by itself marks
        // the end of its work.
        UploadImagesService upload = runStartedService(UploadImagesService.class);
        idleUntil("the upload", () -> shadowOf(upload).isStoppedBySelf());
        assertEquals(1, server.attachments("1001").size());
        JsonObject attachment = server.attachments("1001").get(0);
        // The PNG that was picked is uploaded under a .jpg name.
        assertEquals("gulv.jpg", attachment.get("fileName").getAsString());
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(server.attachmentData(attachment.get("jcrId").getAsString())));
        // settings never opened: 50%, the size that the settings screen shows as chosen
        assertEquals(100, uploaded.getWidth());
        assertEquals(50, uploaded.getHeight());
    }

    /** Attach, "Velg fra galleri", and the gallery's answer (a 200x100 picture, content://) as MainActivity gets it. */
    private static void pickPicture(MainActivity main, String name) throws IOException {
        File picture = new File(context().getExternalCacheDir(), name);
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", picture);
        text(main, "Attach").performClick();
        // Item 1 of the chooser is the gallery; the test above uses item 0 for the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(context(), "com.melnofen.fileprovider", picture)));
    }

    // ---- helpers ----

    /** The view in the main frame showing exactly this text. */
    static View text(MainActivity main, String text) {
        // Needs an exact text match, and gives null when no view matches; callers use that null to
        // check that a view is gone.
        return findView(main.findViewById(R.id.activity_main_frame), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    private static void renameCategory(String id, String name, String info) {
        ContentValues values = new ContentValues();
        values.put("CATEGORY_NAME", name);
        values.put("CATEGORY_INFO", info);
        // Overwrites the name and info columns of the category row with that id.
        Database.getInstance(context()).update("CATEGORY", values, "CATEGORY_ID = ?", new String[]{id});
    }

    /** Title and message of the info dialog shown last. */
    private static String latestInfo() {
        ShadowAlertDialog info = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Gives "title: message", the form in which the tests write their expected info.
        return info.getTitle() + ": " + info.getMessage();
    }

    /** The view that follows the label in its parent (a field's input below its label). */
    static View after(MainActivity main, String label) {
        View labelView = text(main, label);
        ViewGroup parent = (ViewGroup) labelView.getParent();
        // The label must exist and have a parent; a label that is the last child gives null, as
        // getChildAt does for an index out of range.
        return parent.getChildAt(parent.indexOfChild(labelView) + 1);
    }

    static <T extends View> T field(MainActivity main, Class<T> type, int layoutId) {
        // Form fields are identified by the id in their FormLayout tag, not by the Android view
        // id, and the view must also be of the requested type.
        return type.cast(findView(main.findViewById(R.id.activity_main_frame), v -> type.isInstance(v)
                && v.getTag() instanceof FormLayout && ((FormLayout) v.getTag()).getId() == layoutId));
    }

    static List<Spinner> spinners(View root) {
        List<Spinner> list = new ArrayList<>();
        // list.add returns true, so the predicate is always false: findView never stops on a
        // match, and every Spinner it passes is collected in the order it visits them.
        findView(root, v -> v instanceof Spinner && !list.add((Spinner) v));
        return list;
    }

    static String itemText(Spinner spinner, int position) {
        // The adapter builds the row afresh, with no convertView, and its first TextView gives the
        // text.
        View row = spinner.getAdapter().getView(position, null, spinner);
        return ((TextView) findView(row, v -> v instanceof TextView)).getText().toString();
    }

    /** Selects the drop-down entry showing this text, as a tap on it would. */
    static void pick(Spinner spinner, String item) {
        SpinnerAdapter adapter = spinner.getAdapter();
        // Entries are compared by their shown text, and the first match wins.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (itemText(spinner, i).equals(item)) {
                spinner.setSelection(i);
                // idle(200) lets anything that reacts to the new selection run before the caller
                // goes on.
                idle(200);
                return;
            }
        }
        throw new AssertionError("no entry " + item);
    }

    static JsonObject messageField(JsonObject message, String componentId) {
        for (JsonElement e : message.getAsJsonArray("messageFields")) {
            // Entries without a componentId are skipped, and the first one with a matching id is
            // returned.
            if (e.getAsJsonObject().has("componentId") && e.getAsJsonObject().get("componentId").getAsString().equals(componentId)) {
                return e.getAsJsonObject();
            }
        }
        // The whole message goes into the error to show which fields it had.
        throw new AssertionError("no field " + componentId + " in " + message);
    }

    /** Logs kari in (her form list opens by itself) and opens form 301 "Avviksmelding". */
    static MainActivity openDeviationReport() {
        MainActivity main = startLoggedIn("kari", "kari123");
        idleUntil("the form list", () -> text(main, "Avviksmelding") != null);
        text(main, "Avviksmelding").performClick();
        // Waiting for field 3011 means the form's pages are built, not just its fragment.
        idleUntil("the form's pages", () -> field(main, EditText.class, 3011) != null);
        return main;
    }
}

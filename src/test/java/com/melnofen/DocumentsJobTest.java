package com.melnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melnofen.constants.Constants;
import com.melnofen.fragments.WebviewFragment;

import org.junit.Test;

import java.util.List;

/** Issue: view a form's documents. */
public class DocumentsJobTest extends StandInTestBase {

    @Test
    public void aWordDocumentOfTheFormIsDownloadedAndOffered() throws Exception {
        MainActivity main = startLoggedIn("kari", "kari123");
        ListView documents = openDocuments(main, "Avviksmelding");
        // Only the document names are compared, in list order.
        assertEquals(List.of("HMS-håndbok", "Rutine for avviksbehandling", "Veileder for avviksmelding"), rows(documents, R.id.tvPDFName));

        tap(documents, 0); // HMS-håndbok
        // The MIME type offered follows the file's extension.
        assertEquals("application/msword", offeredDownload(main, "tempFile.doc", "handbook.doc").getType());
    }

    @Test
    public void pdfIsDownloadedForAViewerPortalLinksOpenInTheAppAndAFormWithoutDocumentsSaysSo() throws Exception {
        MainActivity main = startLoggedIn("kari", "kari123");
        // The token is read after login and must appear unchanged in the ShowFile link.
        String token = Constants.loginResponseModel.getLoginModel().getAuthTokenKey();
        ListView documents = openDocuments(main, "Avviksmelding");

        // a category's document icon on the message form tab: the app downloads the PDF with its
        // token and a viewer gets the file as a PDF, not the link
        main.findViewById(R.id.llMessagesForms).performClick();
        String guide = server.getAddress() + "/files?name=guide.pdf";
        // The icon is found by its tag, which holds the full file address. Changing the tag breaks
        // this lookup.
        findView(main.getWindow().getDecorView(), v -> guide.equals(v.getTag())).performClick();
        assertEquals("application/pdf", offeredDownload(main, "tempFile.pdf", "guide.pdf").getType());

        // a ShowFile link opens in the app's web view, on the server the app talks to
        main.findViewById(R.id.llDocuments).performClick();
        tap(documents, 1); // Rutine for avviksbehandling
        Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
        assertTrue(String.valueOf(page), page instanceof WebviewFragment);
        String link = shadowOf((WebView) main.findViewById(R.id.frag_webview_form_document)).getLastLoadedUrl();
        // The whole link is compared: server address, id, company and token, in that order.
        assertEquals(server.getAddress() + "/ShowFile?id=1&Company=Demo&AuthToken=" + token, link);
        View back = main.findViewById(R.id.frag_header_back);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        idle(100);
        // Leaving the web view hides the back button again and shows the document list.
        assertEquals(View.GONE, back.getVisibility());
        assertTrue(documents.isShown());

        main.onBackPressed();
        ListView none = openDocuments(main, "Anonym melding");
        // An empty list is hidden with INVISIBLE, not GONE, and no_document shows instead.
        assertEquals(View.INVISIBLE, none.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_document).getVisibility());
    }

    /** Taps the form's button on the form list and switches to its documents tab. */
    static ListView openDocuments(MainActivity main, String form) {
        // The test waits for the button before clicking, because the form list fills in after
        // opening.
        idleUntil("the form button", () -> findText(main, form) != null);
        findText(main, form).performClick();
        idleUntil("the documents tab", () -> main.findViewById(R.id.llDocuments) != null);
        main.findViewById(R.id.llDocuments).performClick();
        idle(100);
        return main.findViewById(R.id.listView);
    }
}

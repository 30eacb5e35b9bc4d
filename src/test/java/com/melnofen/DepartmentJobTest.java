/*
 * Robolectric tests that drive MainActivity as a user would: log in, pick a department, open
 * forms, switch department through the header navigator or side menu, then check the fragment in
 * the main frame, list texts and the footer line. Each click is followed by idle before anything
 * is asserted. One account has several departments and the navigator icon; the other has a single
 * department and no icon.
 */
package com.melnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnofen.fragments.FormLayoutDocumentFragment;
import com.melnofen.fragments.FormListFragment;
import com.melnofen.fragments.MessageListFragment;
import com.melnofen.fragments.SettingsFragment;
import com.melnofen.fragments.TaskListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Issue: the main screen, choosing a department and switching it. */
public class DepartmentJobTest extends StandInTestBase {

    @Test
    public void choosingADepartmentOpensItsFormsAndTheNavigatorSwitchesToASubDepartment() {
        // This account has three departments, so the selection list shows instead of one opening
        // by itself.
        MainActivity main = startLoggedIn("ola", "ola123");
        assertEquals("Velg avdeling", ((TextView) main.findViewById(R.id.frag_header_title)).getText().toString());
        ListView departments = main.findViewById(R.id.frag_department_selection_list);
        // Each row shows the department name with the role in parentheses, and the order is
        // asserted exactly.
        assertEquals(List.of("Demo AS (Leder)", "Produksjon (Ansatt)", "Lager (Ansatt)"), texts(departments));

        shadowOf(departments).clickFirstItemContainingText("Demo AS (Leder)");
        idle(500);
        assertTrue(frame(main) instanceof FormListFragment);
        List<String> forms = texts(frame(main).getView());
        // The form set depends on the department: Vernerunde is missing at the top level but
        // appears under Produksjon below.
        assertTrue(forms.toString(), forms.contains("Avviksmelding") && !forms.contains("Vernerunde"));
        assertEquals("Valgt avdeling: Demo AS", departmentInFooter(main));

        // role 64: the header's left icon opens the navigator on the tree under Demo AS
        main.findViewById(R.id.frag_header_change_departmentIcon).performClick();
        idle(500);
        View navigator = main.findViewById(R.id.frag_navigator_main_linear);
        // At first the navigator lists only the top department and its direct children; Lager
        // appears once Produksjon is chosen.
        assertEquals(List.of("Demo AS", "Administrasjon", "Produksjon"), texts(navigator));
        viewWithText(navigator, "Produksjon").performClick();
        idle(500);
        // the tree stays drawn behind the closed drawer, opened along the path to Produksjon
        assertEquals(List.of("Demo AS", "Administrasjon", "Produksjon", "Lager"), texts(navigator));
        forms = texts(frame(main).getView());
        // The first row of the form list names the department in force.
        assertEquals("Avdeling: Produksjon", forms.get(0));
        assertTrue(forms.toString(), forms.contains("Avviksmelding") && forms.contains("Vernerunde"));
        assertEquals("Valgt avdeling: Produksjon", departmentInFooter(main));

        // renamed on the server and synced, Produksjon is found by its id; Lageradministrasjon, listed
        // before Administrasjon, is not taken for it
        server.renameDepartment(2, "Verksted");
        server.renameDepartment(4, "Lageradministrasjon");
        openFromSideMenu(main, R.id.frag_side_menu_settings);
        main.findViewById(R.id.frag_settings_sync_manual).performClick();
        // A manual sync passes through SyncDataActivity and back into a new MainActivity; every
        // later step uses that instance.
        MainActivity after = next(next(main, SyncDataActivity.class), MainActivity.class);
        openFromSideMenu(after, R.id.frag_register_new_msg);
        after.findViewById(R.id.frag_header_change_departmentIcon).performClick();
        idle(500);
        navigator = after.findViewById(R.id.frag_navigator_main_linear);
        // The new names show in place, and the tree is still opened along the path chosen before
        // the sync.
        assertEquals(List.of("Demo AS", "Administrasjon", "Verksted", "Lageradministrasjon"), texts(navigator));
        viewWithText(navigator, "Administrasjon").performClick();
        idle(500);
        // Choosing Administrasjon must select it, not the renamed department whose name contains
        // it.
        assertEquals("Valgt avdeling: Administrasjon", departmentInFooter(after));
    }

    @Test
    public void oneDepartmentOpensByItselfAndTheSideMenuOpensEachScreen() {
        // With a single department, the form list opens without a selection step.
        MainActivity main = startLoggedIn("kari", "kari123");
        assertTrue(frame(main) instanceof FormListFragment);
        assertTrue(texts(frame(main).getView()).contains("Vernerunde"));
        // no role 64, no navigator
        assertEquals(View.GONE, main.findViewById(R.id.frag_header_change_departmentIcon).getVisibility());

        // Map.of keeps no order, so each side-menu entry must open its screen whatever screen was
        // open before it.
        Map<Integer, Class<?>> screens = Map.of(R.id.frag_side_menu_tasks, TaskListFragment.class,
                R.id.frag_register_latest_msg, MessageListFragment.class, R.id.frag_side_menu_settings, SettingsFragment.class,
                R.id.frag_register_new_msg, FormListFragment.class,
                // the department screen, which opens kari's only department again by itself
                R.id.frag_side_menu_change_department, FormListFragment.class);
        for (Map.Entry<Integer, Class<?>> entry : screens.entrySet()) {
            assertEquals(entry.getValue(), openFromSideMenu(main, entry.getKey()).getClass());
        }
    }

    @Test
    public void anOpenFormFollowsTheSwitchOrClosesWhenTheNewDepartmentLacksIt() {
        MainActivity main = startLoggedIn("ola", "ola123");
        // clickFirstItemContainingText matches a substring, so the bare department name hits the
        // row that also shows the role.
        shadowOf((ListView) main.findViewById(R.id.frag_department_selection_list)).clickFirstItemContainingText("Demo AS");
        idle(500);
        viewWithText(frame(main).getView(), "Avviksmelding").performClick();
        idle(500);
        Fragment form = frame(main);
        assertTrue(form instanceof FormLayoutDocumentFragment);

        // search the tree, then switch: Produksjon has the form too, so it opens again there
        main.findViewById(R.id.frag_header_change_departmentIcon).performClick();
        idle(500);
        View navigator = main.findViewById(R.id.frag_navigator_main_linear);
        ((EditText) main.findViewById(R.id.frag_navigator_search)).setText("prod");
        // Checked with no idle after setText, so the tree is filtered as soon as the search text
        // changes.
        assertFalse(texts(navigator).contains("Administrasjon"));
        viewWithText(navigator, "Produksjon").performClick();
        idle(500);
        assertTrue(frame(main) instanceof FormLayoutDocumentFragment);
        // assertNotSame shows the form was opened again as a new fragment, not kept.
        assertNotSame(form, frame(main));
        assertEquals("Valgt avdeling: Produksjon", departmentInFooter(main));

        // Vernerunde belongs to Produksjon only: switching back to Demo AS asks, then closes it
        main.onBackPressed();
        idle(500);
        // Vernerunde is listed here because Produksjon is still the department in force after
        // going back.
        viewWithText(frame(main).getView(), "Vernerunde").performClick();
        idle(500);
        main.findViewById(R.id.frag_header_change_departmentIcon).performClick();
        idle(500);
        viewWithText(main.findViewById(R.id.activity_right_frame), "Demo AS").performClick();
        idle(500);
        // The prompt is the latest dialog shown; its texts are read from its window's decor view.
        View alert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(alert).contains("Skjemaet finnes ikke for den valgte avdelingen."));
        // This choice closes the form and shows the form list for the department just chosen.
        viewWithText(alert, "Gå til skjemalisten").performClick();
        idle(500);
        assertTrue(frame(main) instanceof FormListFragment);
        assertEquals("Avdeling: Demo AS", texts(frame(main).getView()).get(0));
    }

    /**
     * Returns whichever fragment currently fills the main container.
     */
    private static Fragment frame(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_frame);
    }

    /**
     * The footer line names the department in force, as in "Valgt avdeling: Produksjon".
     */
    private static String departmentInFooter(MainActivity main) {
        return ((TextView) main.findViewById(R.id.fragment_notification_drawer_text2)).getText().toString();
    }
}

package com.melnofen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.melnofen.constants.Constants;
import com.melnofen.models.LoginModel;

import org.junit.Test;

import java.util.List;

/** Issue: sync the organisation's data. */
public class SyncDataJobTest extends StandInTestBase {

    @Test
    public void firstSyncStoresTheOrganisationsDataAndOpensMain() {
        SyncDataActivity sync = logIn(startApp(), "ola", "ola123", true);
        next(sync, MainActivity.class);

        List<String> requests = server.requests();
        // If checkUpdates was never called, indexOf gives -1 and subList throws, so a sync that
        // never started fails here, not on the list comparison.
        assertEquals(List.of("checkUpdates", "departments", "userDepartmentRoles", "tasks", "organizationUsers", "forms",
                "priorities", "categoryGroups"), requests.subList(requests.indexOf("checkUpdates"), requests.size()));
        assertEquals("100%", ((TextView) sync.findViewById(R.id.activity_syncdata_percentage)).getText().toString());
        // Each section label and the success row must be visible once the sync has finished.
        for (int label : new int[]{R.id.activity_syncdata_departments, R.id.activity_syncdata_users, R.id.activity_syncdata_tasks,
                R.id.activity_syncdata_forms, R.id.activity_syncdata_categories, R.id.download_successful_linear}) {
            assertEquals(View.VISIBLE, sync.findViewById(label).getVisibility());
        }
        assertEquals(List.of("1", "2", "3", "4"), column("select DEPARTMENT_ID from DEPARTMENT order by 1"));
        // distinct is used because FORMS may hold more than one row per form id.
        assertEquals(List.of("301", "302", "303"), column("select distinct FORMS_ID from FORMS order by 1"));
        for (String table : new String[]{"FORMSLAYOUT", "FORMROLE", "FORM_DOCUMENTS", "FORM_CATEGORYDEPENDENCY"}) {
            // column returns text, so an empty table shows as "0". The table name is the assertion
            // message, which shows which table came back empty.
            assertNotEquals(table, "0", column("select count(*) from " + table).get(0));
        }
        assertEquals(List.of("201", "202", "203", "204", "205", "206"), column("select distinct CATEGORYGROUPS_ID from CATEGORYGROUPS order by 1"));
        assertEquals(List.of("503", "504"), column("select TASKLIST_ID from TASKLIST order by 1"));
        // priorities and the cached departments and roles live in the stored login model
        LoginModel stored = Constants.loginResponseModel.getLoginModel();
        assertEquals(3, stored.getmPriorityResponseModel().getContent().getContentList().size());
        assertEquals(4, stored.getmDepartmentsResponseModel().getDepartmentList().getDepartmentModelList().size());
        assertTrue(stored.getmUserRoleResponseModel().getUserDepartmentRoleModel().getUserDepartmentRoleModelList().size() > 0);
    }

    @Test
    public void nextSyncBringsOnlyTheChangedForms() {
        startLoggedIn("ola", "ola123");
        // The document count is taken after the first sync, so the comparison below shows the
        // whole set came back, not a doubled or shrunken one.
        List<String> documents = column("select count(*) from FORM_DOCUMENTS");
        // renameForm marks forms:302 as changed now, so checkUpdates reports forms as changed and
        // the forms reply carries the full set.
        server.renameForm(302, "Renamed form");
        // Clears the log so the assertion below sees only the second login's calls.
        server.requests();

        LoginActivity login = startApp();
        typeLogin(login, "Demo", "ola", "ola123");
        next(next(login, SyncDataActivity.class), MainActivity.class);

        // departments, roles and tasks are skipped; after a real reply the code always asks for the next step
        List<String> requests = server.requests();
        assertEquals(List.of("checkUpdates", "organizationUsers", "forms", "priorities", "categoryGroups"),
                requests.subList(requests.indexOf("checkUpdates"), requests.size()));
        assertEquals(List.of("Renamed form"), column("select distinct FORM_NAME from FORMS where FORMS_ID = ?", "302"));
        // Every form is still present because the server sends the whole forms set whenever any
        // form changed.
        assertEquals(List.of("301", "302", "303"), column("select distinct FORMS_ID from FORMS order by 1"));
        // the forms reply wipes all form documents, so the whole forms set came back with them
        assertEquals(documents, column("select count(*) from FORM_DOCUMENTS"));
        assertEquals(List.of("503", "504"), column("select TASKLIST_ID from TASKLIST order by 1"));
        // The server answers priorities with the whole set on every call, so the stored list still
        // holds 3.
        assertEquals(3, Constants.loginResponseModel.getLoginModel().getmPriorityResponseModel().getContent().getContentList().size());
    }
}

/*
 * Keeps a local SQLite copy of synced server data and rebuilds app model objects from it. The data
 * covers departments, forms with their layouts and roles, category groups, categories and their
 * dependencies, organization users, tasks, registered messages and localized strings. One shared
 * instance holds the read and write handles. Insert methods turn response models into
 * ContentValues, often keyed by item id plus the logged-in user id and organization, and write
 * them between beginTrans and setTrans/endTrans. Fetch methods filter by the same keys. Department
 * ancestry, followed through parent ids until a parent of 0, decides which forms, documents,
 * category groups and categories a department sees.
 */
package com.melnofen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnofen.database.DBColumnsUtil.COLUMN_NAMES;
import com.melnofen.database.DBColumnsUtil.TABLE_NAMES;
import com.melnofen.interfaces.CustomCompareForm;
import com.melnofen.models.Category;
import com.melnofen.models.CategoryDependency;
import com.melnofen.models.CategoryGroup;
import com.melnofen.models.CategoryGroupModels.CategoryModel;
import com.melnofen.models.CategoryGroupModels.CategoryModelList;
import com.melnofen.models.CategoryGroupModels.CategoryPriorityModel;
import com.melnofen.models.CategoryGroupModels.CategoryResponseModel;
import com.melnofen.models.CategoryGroupModels.RiskData;
import com.melnofen.models.ContentList;
import com.melnofen.models.DepartmentModel;
import com.melnofen.models.DepartmentRoleModel;
import com.melnofen.models.DepartmentsResponseModel;
import com.melnofen.models.FormDocumentsModel;
import com.melnofen.models.FormLayout;
import com.melnofen.models.FormListModel;
import com.melnofen.models.FormRole;
import com.melnofen.models.FormsResponseModel;
import com.melnofen.models.LatestMessageContentModel;
import com.melnofen.models.LatestMessageModel;
import com.melnofen.models.LocalizedModel;
import com.melnofen.models.LocalizedStringResponseModel;
import com.melnofen.models.LoginResponseModel;
import com.melnofen.models.OrganizationUserRoleModel;
import com.melnofen.models.RegisteredonBehalfUserListModel;
import com.melnofen.models.RelatedMessageAttachment;
import com.melnofen.models.SectionHeaderModelClass;
import com.melnofen.models.UserModel;
import com.melnofen.models.organizationusersmodel.OganizationUserModelList;
import com.melnofen.models.organizationusersmodel.OrganizationUsersResponseModel;
import com.melnofen.models.organizationusersmodel.UserTypeDepartment;
import com.melnofen.models.tasklistmodels.ActionTimesRegistered;
import com.melnofen.models.tasklistmodels.TasksActionModel;
import com.melnofen.models.tasklistmodels.TasksList;
import com.melnofen.models.tasklistmodels.TasksListResponseModel;
import com.melnofen.models.userrolemodels.UserDepartmentRoleModelList;
import com.melnofen.models.userrolemodels.UserRoleResponseModel;
import com.melnofen.models.userrolemodels.UserTypeRole;
import com.melnofen.utils.DevLog;
import com.melnofen.utils.NumberAwareComparator;
import com.melnofen.utils.SharedPreferencesUtils;
import com.melnofen.utils.ValidationsUtils;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Only getInstance is synchronized. The department lists, formLayoutSet and loginResponseModel
 * fields are rewritten by ordinary method calls, so two callers using those methods at the same
 * time share and overwrite the same objects. Methods that touch these fields are therefore not
 * independent of each other or of earlier calls.
 */
public class Database {
    /**
     * Set once by getInstance and then kept for the life of the process. The Context passed on
     * that first call is the one stored in mContext and used by the helper.
     */
    private static Database instance;
    private String TAG = "#mainDatabase";

    /**
     * dread and dwrite both come from one AndroidSQLiteOpenHelper. Every query goes through dread,
     * and every insert, update, delete and transaction call goes through dwrite.
     */
    private SQLiteDatabase dread;
    private SQLiteDatabase dwrite;
    /**
     * Replaced with a new ConcurrentHashMap at the start of every fetchFormLayouts call, which
     * also returns it. Keys are parent column numbers from 1 to formLength - 1. Each value mixes
     * FormLayout and CategoryModelList objects.
     */
    private Map<Integer, List<Object>> formLayoutSet;
    /**
     * Used by the task insert and update methods to test the text form of incoming values. When
     * that text is empty or null, they store 0 or an empty string instead.
     */
    private ValidationsUtils mValidationsUtils;
    private Context mContext;
    /**
     * Accumulator for fetchDepartmentList. Each recursive level appends one ancestor here, and the
     * method returns this same list object. A later call with clear set to true therefore empties
     * a list an earlier caller may still hold, for example through getDepartmentList.
     */
    List<DepartmentModel> departmentModelList = new ArrayList<>();
    /**
     * Filled by fetchDepartmentListWithoutId in the same accumulating way. The ancestor walk that
     * method starts appends to departmentModelList, not to this list.
     */
    List<DepartmentModel> departmentModelListNoId = new ArrayList<>();

    //T: For fetching the localized string
    public LoginResponseModel loginResponseModel;

    private AndroidSQLiteOpenHelper mAndroidSQLiteOpenHelper;

    /**
     * Only the Context constructor opens the database. An instance made with this constructor has
     * both handles, the helper and mValidationsUtils set to null, so getInstance is the way to
     * obtain an instance for database work.
     */
    public Database() {
    }

    /**
     * Opens both handles eagerly. The first getInstance call therefore lets the helper create or
     * upgrade the schema on the calling thread, before any query runs.
     */
    private Database(Context context) {
        //T: init db variables
        this.mContext = context;
        mAndroidSQLiteOpenHelper = new AndroidSQLiteOpenHelper(context);
        dread = mAndroidSQLiteOpenHelper.getReadableDatabase();
        dwrite = mAndroidSQLiteOpenHelper.getWritableDatabase();

        mValidationsUtils = ValidationsUtils.getInstance();
    }

    /**
     * Lazy singleton guarded by the class lock. Once the instance exists, the context passed on
     * later calls is ignored. The context stored by the first call stays referenced for as long as
     * the instance lives.
     */
    public synchronized static Database getInstance(Context context) {
        if (instance == null) {
            instance = new Database(context);
        }

        return instance;
    }

    /**
     * Thin wrapper over SQLiteDatabase.query. The parameter order differs from that method:
     * orderBy comes before groupBy here, yet both are passed in query's own order (groupBy,
     * having, orderBy). having and limit are always null. args is the column list, and null
     * selects every column. The caller owns the returned cursor and is the one to close it.
     */
    public Cursor fetch(String tableName, String[] args, String where, String[] whereargs, String orderBy, String groupBy) {
        return dread.query(tableName, args, where, whereargs, groupBy, null, orderBy, null);
    }

    /**
     * Runs a SELECT in which each ? is bound, in order, to whereArgs. Text spliced directly into
     * the query string is not bound. fetchFormList and fetchFormLayouts splice their IN lists this
     * way, so those values must already be plain comma-separated ids.
     */
    public Cursor fetchRawQuery(String query, String[] whereArgs) {
        return dread.rawQuery(query, whereArgs);
    }

    /**
     * Returns true only when a row id above 0 comes back. SQLiteDatabase.insert reports failure as
     * -1, which gives false. Any exception is caught, printed and also yields false. The long id
     * is narrowed to int before the comparison.
     */
    public boolean insert(String tableName, ContentValues args) {
        int insert = 0;
        try {
            insert = (int) dwrite.insert(tableName, null, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insert > 0;
    }

    /**
     * Upsert done as update first, then insert. The returned count is the number of updated rows,
     * so it is 0 whenever the row was new and got inserted, and the insert's own result is not
     * reported. Example: the first sync of department 12 updates 0 rows, inserts, and returns 0;
     * the next sync updates 1 row and returns 1. args should hold the key columns too, or an
     * inserted row will not match the same where clause on the next call.
     */
    public int updateOrInsert(String tableName, ContentValues args, String where, String[] whereargs) {
        int count = dwrite.update(tableName, args, where, whereargs);

        if (count <= 0) {
            insert(tableName, args);
        }
        return count;
    }

    /**
     * Always a plain insert through insert(). where and whereargs are accepted but not used, so
     * each call adds a row even when an equal row already exists.
     */
    public void insertDepartment(String tableName, ContentValues args, String where, String[] whereargs) {
        insert(tableName, args);
    }

    /**
     * Always a plain INSERT; where and whereargs are ignored. Callers that need
     * no duplicates must clear the table first, as insertOrganizationUserData does. Returns the
     * new row id, or -1 on failure.
     */
    public long insertReturningId(String tableName, ContentValues args, String where, String[] whereargs) {
        long insert = dwrite.insert(tableName, null, args);
        return insert;
    }

    /**
     * Errors are printed and swallowed, so callers cannot tell whether rows were removed. A null
     * where deletes every row of the table; clearDB and insertFormData use this to empty whole
     * tables.
     */
    public void delete(String tableName, String where, String[] whereargs) {
        try {
            dwrite.delete(tableName, where, whereargs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the update inside updateOrInsert, the count of changed rows is dropped here. When no
     * row matches, nothing is created.
     */
    public void update(String tableName, ContentValues args, String where, String[] whereArgs) {
        dwrite.update(tableName, args, where, whereArgs);
    }

    /**
     * Transactions follow the Android pattern: call beginTrans, then setTrans once all the work
     * has succeeded, then endTrans. endTrans commits only if setTrans ran in between and otherwise
     * rolls back. Transactions can nest, and a nested one that ends without setTrans makes the
     * outermost transaction roll back as well.
     */
    public void beginTrans() {
        dwrite.beginTransaction();
    }

    public void setTrans() {
        dwrite.setTransactionSuccessful();
    }

    /**
     * Must be called once for each beginTrans, on the same thread and also on failure paths.
     * Otherwise the transaction stays open on dwrite.
     */
    public void endTrans() {
        dwrite.endTransaction();
    }

    /**
     * Stores departments and their role links for the logged-in organization in one transaction.
     * The organization is "" when there is no login model, so rows stored that way only match
     * lookups that also pass "". setTrans runs only when the loop finishes without throwing; a
     * failure rolls the whole transaction back.
     */
    public void insertDepartmentDetails(Context context, DepartmentsResponseModel responseModel,LoginResponseModel loginResponseModel) {
        try {
            // The department list and each department's role list must be non-null. A null list
            // throws inside the try, and the catch then rolls back whatever was written.
            List<DepartmentModel> list = responseModel.getDepartmentList().getDepartmentModelList();
            beginTrans();
            for (DepartmentModel rModel : list) {
                ContentValues cValues = new ContentValues();
                cValues.put(COLUMN_NAMES.DEPARTMENT_ID.name(), rModel.getDepartmentId().toString());
                cValues.put(COLUMN_NAMES.DEPARTMENT_NAME.name(), rModel.getDepartmentName());
                // Status, parent and id are stored as text. fetchDepartmentList parses them back
                // with Integer.valueOf, so they must be whole numbers.
                cValues.put(COLUMN_NAMES.DEPARTMENT_STATUS.name(), rModel.getStatus().toString());
                cValues.put(COLUMN_NAMES.DEPARTMENT_PARENT.name(), rModel.getParent());
                // Every department row of this sync gets the response's last-sync date.
                // fetchDepartmentList reads it back with Long.valueOf, so its text form must be a
                // whole number.
                cValues.put(COLUMN_NAMES.DEPARTMENT_LASTSYNCDATE.name(), responseModel.getLastSyncDate().toString());
                cValues.put(COLUMN_NAMES.DEPARTMENT_ORGANIZATION.name(), loginResponseModel!=null? loginResponseModel.getLoginModel().getOrganization():"");
                String where = COLUMN_NAMES.DEPARTMENT_ID.name() + " =? AND " + COLUMN_NAMES.DEPARTMENT_ORGANIZATION.name() + " =?";
                String[] whereNames = {rModel.getDepartmentId().toString(), loginResponseModel!=null? loginResponseModel.getLoginModel().getOrganization():""};
                // Department rows are keyed by id and organization only, not by user, so all users
                // of one organization share them. An existing department is overwritten in place,
                // which keeps one row per id and organization across syncs.
                updateOrInsert(TABLE_NAMES.DEPARTMENT.name(), cValues, where, whereNames);

                // Role links are written with insertDepartment, which does not look at where2. The
                // where clause built for each link is therefore never applied, and every call
                // appends a new DEPARTMENTROLE row.
                List<DepartmentRoleModel> departmentRoleModelList = rModel.getDepartmentRole();
                for (DepartmentRoleModel departmentRoleModel : departmentRoleModelList) {
                    ContentValues cValues2 = new ContentValues();
                    cValues2.put(COLUMN_NAMES.DEPARTMENTROLE_ID.name(), departmentRoleModel.getDepartmentRole().toString());
                    cValues2.put(COLUMN_NAMES.DEPARTMENTROLE_DEPARTMENTID.name(), rModel.getDepartmentId().toString());
                    cValues2.put(COLUMN_NAMES.DEPARTMENTROLE_ORGANIZATION.name(), loginResponseModel!=null? loginResponseModel.getLoginModel().getOrganization():"");
                    String where2 = COLUMN_NAMES.DEPARTMENTROLE_ID.name() + " =? AND " + COLUMN_NAMES.DEPARTMENTROLE_ORGANIZATION.name() + " =?";
                    String[] whereNames2 = {departmentRoleModel.getDepartmentRole().toString(), loginResponseModel!=null? loginResponseModel.getLoginModel().getOrganization():""};
                    insertDepartment(TABLE_NAMES.DEPARTMENTROLE.name(), cValues2, where2, whereNames2);

                }
            }
            setTrans();
            endTrans();

        } catch (Exception e) {
            e.printStackTrace();
            // The inTransaction check is needed because the exception can be thrown before
            // beginTrans, for example from a null department list on the first line of the try.
            // Ending the transaction here without setTrans rolls back every department already
            // written in this call.
            if (dwrite.inTransaction()) {
                endTrans();
            }
        }

    }

    /**
     * Saves registered messages in one transaction, with the same rollback-on-exception handling
     * as insertDepartmentDetails. The rows carry no user id and no organization, so messages from
     * every login share this table.
     */
    public void insertRegMessageDetails(LatestMessageModel latestMessageModel) {
        DevLog.echo(TAG, "insertMessageDetails() is called");
        try {
            List<LatestMessageContentModel> list = latestMessageModel.messageContentList;
            beginTrans();
            for (LatestMessageContentModel rModel : list) {
                ContentValues cValues = new ContentValues();
                cValues.put(COLUMN_NAMES.REG_MSG_ID.name(), rModel.messageId);
                cValues.put(COLUMN_NAMES.REG_MSG_DUE_DATE.name(), rModel.dueDate);
                cValues.put(COLUMN_NAMES.REG_MSG_DUE_ON_TEXT.name(), rModel.dueOnTextValue);
                cValues.put(COLUMN_NAMES.REG_MSG_DEPT_ID.name(), rModel.departmentId);
                cValues.put(COLUMN_NAMES.REG_MSG_FORM_ID.name(), rModel.formVersionId);
                cValues.put(COLUMN_NAMES.REG_MSG_COST.name(), rModel.cost);
                cValues.put(COLUMN_NAMES.REG_MSG_PRIORITY_ID.name(), rModel.priorityId);
                // The where clause lists all seven stored columns, so an update only happens for a
                // row identical to the incoming one. Any change adds a row instead. Example:
                // message 40 arriving with a new due date leaves the old row for 40 in place and
                // inserts a second row for 40.
                String where = COLUMN_NAMES.REG_MSG_ID.name() + " =? AND " + COLUMN_NAMES.REG_MSG_DUE_DATE.name() + " =? AND " + COLUMN_NAMES.REG_MSG_DUE_ON_TEXT.name() + " =? AND " + COLUMN_NAMES.REG_MSG_DEPT_ID.name() + " =? AND " + COLUMN_NAMES.REG_MSG_FORM_ID.name() + " =? AND " + COLUMN_NAMES.REG_MSG_COST.name() + " =? AND " + COLUMN_NAMES.REG_MSG_PRIORITY_ID.name() + " =?";
                String[] whereNames = {rModel.messageId, rModel.dueDate, rModel.dueOnTextValue, rModel.departmentId, rModel.formVersionId, rModel.cost, rModel.priorityId};
                updateOrInsert(TABLE_NAMES.REGISTERED_MESSAGE_TABLE.name(), cValues, where, whereNames);
            }
            setTrans();
            endTrans();


        } catch (Exception e) {
            DevLog.echo(TAG, "exxx in insertDetails is : " + e);
            e.printStackTrace();
            if (dwrite.inTransaction()) {
                endTrans();
            }
        }


    }

    /**
     * Reads every stored registered message and sorts them by message id, highest first. If an
     * exception is thrown, the rows read so far are still sorted and returned. An empty table
     * gives a model with an empty list, not null.
     */
    public LatestMessageModel fetchLatestRegMessageContentList() {
        DevLog.echo(TAG, "fetchLatestRegMessageContentList() is called");
        List<LatestMessageContentModel> contentModelList = new ArrayList<>();
        String query = "Select * from " + TABLE_NAMES.REGISTERED_MESSAGE_TABLE.name();
        DevLog.echo(TAG, "contentQuery is : " + query);
        try {
            Cursor c = fetchRawQuery(query, new String[]{});
            DevLog.echo(TAG, "columnNames are : " + c.getColumnNames());
            DevLog.echo(TAG, "count is : " + c.getCount());


            // Column indexes are looked up once, before the loop. The count check means
            // moveToFirst lands on a real row before the first read.
            if (c.getCount() > 0) {
                int messageIdIndex = c.getColumnIndex(COLUMN_NAMES.REG_MSG_ID.name());
                int dateIndex = c.getColumnIndex(COLUMN_NAMES.REG_MSG_DUE_DATE.name());
                int infoIndex = c.getColumnIndex(COLUMN_NAMES.REG_MSG_DUE_ON_TEXT.name());
                int deptIndex = c.getColumnIndex(COLUMN_NAMES.REG_MSG_DEPT_ID.name());
                int formIndex = c.getColumnIndex(COLUMN_NAMES.REG_MSG_FORM_ID.name());
                int costIndex = c.getColumnIndex(COLUMN_NAMES.REG_MSG_COST.name());
                int priorityIndex = c.getColumnIndex(COLUMN_NAMES.REG_MSG_PRIORITY_ID.name());
                c.moveToFirst();
                do {

                    String messageId = c.getString(messageIdIndex);
                    String dueDate = c.getString(dateIndex);
                    String dueOnTextValue = c.getString(infoIndex);
                    String departmentId = c.getString(deptIndex);
                    String formVersionId = c.getString(formIndex);
                    String cost = c.getString(costIndex);
                    String priorityId = c.getString(priorityIndex);
                    LatestMessageContentModel model = new LatestMessageContentModel();
                    model.messageId = messageId;
                    model.dueDate = dueDate;
                    model.dueOnTextValue = dueOnTextValue;
                    model.departmentId = departmentId;
                    model.formVersionId = formVersionId;
                    model.cost = cost;
                    model.priorityId = priorityId;
                    contentModelList.add(model);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }

        } catch (Exception e) {
            DevLog.echo(TAG, "exxx in fetchDetails is : " + e);
            e.printStackTrace();
        }
        // Ids are compared as strings, so the order is character by character rather than numeric:
        // ids 9, 10 and 2 come out as 9, 2, 10.
        Collections.sort(contentModelList, new Comparator<LatestMessageContentModel>() {
            public int compare(LatestMessageContentModel lhs, LatestMessageContentModel rhs) {
                return rhs.messageId.compareTo(lhs.messageId);


            }
        });
        LatestMessageModel latestMessageModel = new LatestMessageModel();
        latestMessageModel.messageContentList = contentModelList;
        return latestMessageModel;
    }

    /**
     * Replaces the logged-in user's stored forms for this organization with the forms in the
     * response, in two phases. Phase one deletes, outside any transaction, each incoming form's
     * rows in FORMS and in the layout, role, category-group, category and dependency tables. Phase
     * two writes the forms and their children inside one transaction. Forms stored earlier but
     * missing from this response keep their rows.
     */
    public void insertFormData(FormsResponseModel responseModel,LoginResponseModel loginResponseModel) {
        // Clears every attached-document row, for all forms, users and organizations, before any
        // per-form work. Documents are then written back only for the forms in this response.
        delete(TABLE_NAMES.FORM_DOCUMENTS.name(), null, null);
        List<ContentList> list = responseModel.getContent().getContentList();
        for (ContentList contentList : list) {

            String whereForm = COLUMN_NAMES.FORMS_ID + " =? AND " + COLUMN_NAMES.FORMS_USER_ID+ " =? AND " + COLUMN_NAMES.FORMS_ORGANIZATION.name() + " =?";
            String[] whereFormNames = {contentList.getFormId().toString(),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"" ,loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
            delete(TABLE_NAMES.FORMS.name(), whereForm, whereFormNames);

            String whereFormLayout = COLUMN_NAMES.FORMSLAYOUT_FORMID.name() + " =? AND " + COLUMN_NAMES.FORMSLAYOUT_USER_ID.name()  + " =? AND " +COLUMN_NAMES.FORMSLAYOUT_ORGANIZATION.name() + " =?";
            String[] whereFormLayoutNames = {contentList.getFormId().toString(),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"" ,loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
            delete(TABLE_NAMES.FORMSLAYOUT.name(), whereFormLayout, whereFormLayoutNames);

            String whereFormRole = COLUMN_NAMES.FORMROLE_FORM_ID + " =? AND " + COLUMN_NAMES.FORMROLE_USER_ID + " =? AND " +COLUMN_NAMES.FORMROLE_ORGANIZATION.name() + " =?";
            String[] whereFormRoleNames = {contentList.getFormId().toString(),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
            delete(TABLE_NAMES.FORMROLE.name(), whereFormRole, whereFormRoleNames);

            String whereFormGroup = COLUMN_NAMES.FORM_CATEGORYGROUP__FORMID.name() + " =? AND " + COLUMN_NAMES.FORM_CATEGORYGROUP_USER_ID.name() + " =? AND " +COLUMN_NAMES.FORM_CATEGORYGROUP_ORGANIZATION.name() + " =?";
            String[] whereFormGroupNames = {contentList.getFormId().toString(),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
            delete(TABLE_NAMES.FORM_CATEGORYGROUP.name(), whereFormGroup, whereFormGroupNames);


            String whereFormCategory = COLUMN_NAMES.FORM_CATEGORY_FORM_ID.name() + " = ? AND " + COLUMN_NAMES.FORM_CATEGORY_USER_ID.name() + " = ? AND " + COLUMN_NAMES.FORM_CATEGORY_ORGANIZATION.name() + " =?";
            String[] whereFormCategoryNames = {contentList.getFormId().toString(),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
            delete(TABLE_NAMES.FORM_CATEGORY.name(), whereFormCategory, whereFormCategoryNames);


            // Uses the same three keys as the other deletes, but with the form id last. The order
            // of whereDepenNames follows the order of the ? marks in the clause.
            String whereDepen = COLUMN_NAMES.DEPENDENCIES_USER_ID + " = ? AND " + COLUMN_NAMES.DEPENDENCIES_ORGANIZATION + " = ? AND " + COLUMN_NAMES.DEPENDENCIES_FORM_ID.name() + " = ? ";
            String[] whereDepenNames = {loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"", loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"" ,contentList.getFormId().toString()};
            delete(TABLE_NAMES.FORM_CATEGORYDEPENDENCY.name(), whereDepen, whereDepenNames);
        }


        // The write phase starts here. The deletes above have already been applied, so they stay
        // in effect even if a later write in this method throws.
        beginTrans();
        for (ContentList contentList : list) {
            ContentValues cValues = new ContentValues();
            cValues.put(COLUMN_NAMES.FORMS_DEPARTMENTID.name(), contentList.getDepartmentId().toString());
            cValues.put(COLUMN_NAMES.FORMS_ID.name(), contentList.getFormId());
            cValues.put(COLUMN_NAMES.FORMS_BUTTONTEXT.name(), contentList.getButtonText());
            cValues.put(COLUMN_NAMES.FORM_NAME.name(), contentList.getFormName());
            cValues.put(COLUMN_NAMES.FORMS__TYPEID.name(), contentList.getFormTypeId());
            cValues.put(COLUMN_NAMES.FORMS_TYPE.name(), contentList.getFormType());
            cValues.put(COLUMN_NAMES.FORMS_INFO.name(), contentList.getFormInfo());
            cValues.put(COLUMN_NAMES.FORMS_VERSION.name(), contentList.getFormVersion());
            cValues.put(COLUMN_NAMES.FORMS_STATUS.name(), contentList.getStatus());
            cValues.put(COLUMN_NAMES.FORMS_COLUMNS.name(), contentList.getColumns());
            cValues.put(COLUMN_NAMES.FORMS_HERITAGE.name(), contentList.getHeritage().toString());
            cValues.put(COLUMN_NAMES.FORMS_ANONIMITY.name(), contentList.getAnonymity().toString());
            cValues.put(COLUMN_NAMES.FORMS_LASTSYNC_DATE.name(), responseModel.getLastSyncDate());
            cValues.put(COLUMN_NAMES.FORM_COLOR.name(), contentList.getColour().toString());
            cValues.put(COLUMN_NAMES.FORMS_USER_ID.name(), loginResponseModel.getLoginModel().getUserId().toString());
            cValues.put(COLUMN_NAMES.FORM_ORDERTYPE.name(), contentList.getOrderType());
            cValues.put(COLUMN_NAMES.FORMS_ORGANIZATION.name(), loginResponseModel!=null? loginResponseModel.getLoginModel().getOrganization():"");

            String whereForm = COLUMN_NAMES.FORMS_ID + " =? AND " + COLUMN_NAMES.FORMS_USER_ID + " =? AND " + COLUMN_NAMES.FORMS_ORGANIZATION.name() + " =?";
            String[] whereFormNames = {contentList.getFormId().toString(), loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
            // The row matching this key was just deleted, so the update inside updateOrInsert
            // finds no row and the form is inserted fresh with the new values.
            delete(TABLE_NAMES.FORMS.name(), whereForm, whereFormNames);
            updateOrInsert(TABLE_NAMES.FORMS.name(), cValues, whereForm, whereFormNames);

            List<FormLayout> formLayoutsList = contentList.getFormLayout();
            for (FormLayout formLayout : formLayoutsList) {

                ContentValues cValues2 = new ContentValues();
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_FORMID.name(), contentList.getFormId());
                // DatabaseUtils.sqlEscapeString wraps text in single quotes and doubles any quotes
                // inside it. The stored value is therefore the escaped literal: a label it's is
                // stored as 'it''s'. This applies to control type, optional, instructions and
                // label text. fetchFormLayouts reads these columns back without unescaping, so its
                // readers receive the quoted form.
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_CONTROL_TYPE.name(), DatabaseUtils.sqlEscapeString(formLayout.getControlType()));
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_OPTIONAL.name(), DatabaseUtils.sqlEscapeString(formLayout.getOptional().toString()));
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_INSTRUCTIONS.name(), DatabaseUtils.sqlEscapeString(formLayout.getInstructions()));
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_POSITION.name(), formLayout.getPosition().toString());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_PARENTCONTROL.name(), formLayout.getParentControl());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_LABELTEXT.name(), DatabaseUtils.sqlEscapeString(formLayout.getLabelText()));
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_ROWS.name(), formLayout.getRows());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_COLUMNS.name(), formLayout.getColumns());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_ENTITY_TYPE.name(), formLayout.getEntityType());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_REQUIREd.name(), formLayout.getRequired());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_HIDDEN.name(), formLayout.getHidden());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_ENCRYPTED.name(), formLayout.getEncrypted());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_TEMPLATE.name(), formLayout.getTemplate());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_ID.name(), formLayout.getId());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_USER_ID.name(), loginResponseModel.getLoginModel().getUserId().toString());
                cValues2.put(COLUMN_NAMES.FORMSLAYOUT_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");
                // Layout rows are keyed by form, position, user and organization. Two controls of
                // one form therefore share a row when their positions are equal and the entity
                // type does not tell them apart.
                String where = COLUMN_NAMES.FORMSLAYOUT_FORMID.name() + " =? AND " + COLUMN_NAMES.FORMSLAYOUT_POSITION.name() + " =? AND " + COLUMN_NAMES.FORMSLAYOUT_USER_ID.name() + " =? AND " + COLUMN_NAMES.FORMSLAYOUT_ORGANIZATION.name() + " =?";
                String[] whereNames = {contentList.getFormId().toString(), formLayout.getPosition().toString(),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"" ,loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
                // When an entity type is present, the key gains a fifth column. Example: two
                // controls at position 3 with entity types 1 and 2 become separate rows. Without
                // an entity type, a second control at position 3 updates the row written for the
                // first.
                if (formLayout.getEntityType() != null) {
                    where = where + " AND " + COLUMN_NAMES.FORMSLAYOUT_ENTITY_TYPE.name() + " =?";
                    whereNames = new String[]{contentList.getFormId().toString(), formLayout.getPosition().toString(),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"", loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"",formLayout.getEntityType().toString()};
                }
                updateOrInsert(TABLE_NAMES.FORMSLAYOUT.name(), cValues2, where, whereNames);
            }

            List<FormRole> formRolesList = contentList.getFormRole();
            for (FormRole formRole : formRolesList) {

                ContentValues cValues2 = new ContentValues();
                cValues2.put(COLUMN_NAMES.FORMROLE_ID.name(), formRole.getRoleId().toString());
                cValues2.put(COLUMN_NAMES.FORMROLE_FORM_ID.name(), contentList.getFormId());
                cValues2.put(COLUMN_NAMES.FORMROLE_USER_ID.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"");
                cValues2.put(COLUMN_NAMES.FORMROLE_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");
                // One row per role, form, user and organization, so a role listed twice for the
                // same form ends up as a single row.
                String where = COLUMN_NAMES.FORMROLE_ID + " =? AND " + COLUMN_NAMES.FORMROLE_FORM_ID + " =? AND " + COLUMN_NAMES.FORMROLE_USER_ID + " =? AND " + COLUMN_NAMES.FORMROLE_ORGANIZATION.name() + " =?";
                String[] whereNames = {formRole.getRoleId().toString(), contentList.getFormId().toString(),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
                updateOrInsert(TABLE_NAMES.FORMROLE.name(), cValues2, where, whereNames);


            }


            List<CategoryGroup> categoryGroups = contentList.getCategoryGroup();
            for (CategoryGroup categoryGroup : categoryGroups) {
                ContentValues cValues2 = new ContentValues();
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_ID.name(), categoryGroup.getId());
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP__FORMID.name(), contentList.getFormId());
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_DEPARTMENTID.name(), categoryGroup.getDepartmentId());
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_PARENTCOLUMN.name(), categoryGroup.getParentColumn());
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_POSITION.name(), categoryGroup.getPosition());
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_SHOWAS.name(), categoryGroup.getShowAs());
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_SHOWIN_MOBILE.name(), categoryGroup.getShowInMobile());
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_HERITAGE.name(), categoryGroup.getHeritage());
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_MANDATORY.name(), categoryGroup.getMandatory());
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_USER_ID.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"");
                cValues2.put(COLUMN_NAMES.FORM_CATEGORYGROUP_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");
                // A group placement is keyed by form, position, group id, user and organization.
                // The same group placed at two positions of one form therefore yields two rows,
                // one per position.
                String where = COLUMN_NAMES.FORM_CATEGORYGROUP__FORMID.name() + " =? AND " + COLUMN_NAMES.FORM_CATEGORYGROUP_POSITION.name() + " =? AND " + COLUMN_NAMES.FORM_CATEGORYGROUP_ID.name() + " =? AND " + COLUMN_NAMES.FORM_CATEGORYGROUP_USER_ID.name() + " =? AND " + COLUMN_NAMES.FORM_CATEGORYGROUP_ORGANIZATION.name() + " =?";
                String[] whereNames = {contentList.getFormId().toString(), categoryGroup.getPosition().toString(), categoryGroup.getId().toString(),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};

                updateOrInsert(TABLE_NAMES.FORM_CATEGORYGROUP.name(), cValues2, where, whereNames);

                // Categories are stored in FORM_CATEGORY under their group. The key also includes
                // the category's department, so a category id that appears under several
                // departments gets one row per department.
                List<Category> categories = categoryGroup.getCategory();
                for (Category category : categories) {
                    ContentValues cValues5 = new ContentValues();
                    cValues5.put(COLUMN_NAMES.FORM_CATEGORY_ID.name(), category.getId().toString());
                    cValues5.put(COLUMN_NAMES.FORM_CATEGORY_GRP_ID.name(), categoryGroup.getId().toString());
                    cValues5.put(COLUMN_NAMES.FORM_CATEGORY_DEPARTMENT_ID.name(), category.getDepartmentId().toString());
                    cValues5.put(COLUMN_NAMES.FORM_CATEGORY_HERITAGE.name(), category.getHeritage().toString());
                    cValues5.put(COLUMN_NAMES.FORM_CATEGORY_FORM_ID.name(), contentList.getFormId().toString());
                    cValues5.put(COLUMN_NAMES.FORM_CATEGORY_USER_ID.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"");
                    cValues5.put(COLUMN_NAMES.FORM_CATEGORY_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");
                    String whereCategory = COLUMN_NAMES.FORM_CATEGORY_ID + " =? AND " + COLUMN_NAMES.FORM_CATEGORY_GRP_ID.name() + " = ? AND " + COLUMN_NAMES.FORM_CATEGORY_FORM_ID.name() + " = ? AND " + COLUMN_NAMES.FORM_CATEGORY_USER_ID.name() + " = ? AND " + COLUMN_NAMES.FORM_CATEGORY_ORGANIZATION.name() + " = ? AND " + COLUMN_NAMES.FORM_CATEGORY_DEPARTMENT_ID + " = ?";
                    Integer deptId = category.getDepartmentId();
                    if (deptId == null) {
                        deptId = 0;
                    }
                    String[] whereNamesCategory = {category.getId().toString(), categoryGroup.getId().toString(), contentList.getFormId().toString(), loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"", Integer.toString(deptId)};
                    updateOrInsert(TABLE_NAMES.FORM_CATEGORY.name(), cValues5, whereCategory, whereNamesCategory);

                }

            }

            // Documents are keyed by form, document and form department, with no user or
            // organization. Each one is deleted first, so updateOrInsert always inserts it again
            // with the latest values.
            List<FormDocumentsModel> documentsModelList = contentList.getAttachedDocuments();
            for (FormDocumentsModel formDocumentsModel : documentsModelList) {
                String where = COLUMN_NAMES.FORM_DOCUMENT_FORM_ID + " = ? AND " + COLUMN_NAMES.DOCUMENT_ID + " = ? AND " + COLUMN_NAMES.FORM_DOCUMENT_DEPARTMENT_ID + " = ?";
                // The ids are turned into strings by concatenation with an empty string.
                String[] whereArgs = {contentList.getFormId() + "", formDocumentsModel.getId() + "", contentList.getDepartmentId() + ""};

                delete(TABLE_NAMES.FORM_DOCUMENTS.name(), where, whereArgs);

                ContentValues cValuesDoc = new ContentValues();
                cValuesDoc.put(COLUMN_NAMES.DOCUMENT_ID.name(), formDocumentsModel.getId());
                cValuesDoc.put(COLUMN_NAMES.FORM_DOCUMENT_FORM_ID.name(), contentList.getFormId());
                cValuesDoc.put(COLUMN_NAMES.FORM_DOCUMENT_DEPARTMENT_ID.name(), contentList.getDepartmentId());
                cValuesDoc.put(COLUMN_NAMES.DOCUMENT_NAME.name(), formDocumentsModel.getName());
                cValuesDoc.put(COLUMN_NAMES.DOCUMENT_LINK.name(), formDocumentsModel.getLink());
                cValuesDoc.put(COLUMN_NAMES.DOCUMENT_TYPE.name(), formDocumentsModel.getType());
                cValuesDoc.put(COLUMN_NAMES.DOCUMENT_HERITAGE.name(), formDocumentsModel.getHeritage());
                // Two department columns are written. FORM_DOCUMENT_DEPARTMENT_ID holds the form's
                // department, and DOC_DEPARTMENT_ID holds the document's own department.
                // fetchFormDocuments matches the first exactly and the second against a department
                // and its ancestors.
                cValuesDoc.put(COLUMN_NAMES.DOC_DEPARTMENT_ID.name(), formDocumentsModel.getDepartmentId());
                updateOrInsert(TABLE_NAMES.FORM_DOCUMENTS.name(), cValuesDoc, where, whereArgs);
            }


            // Each row records that category getDependentFor depends on category getDependentOn
            // within this form. getCategoryDependencies later reads these rows by the
            // dependent-for id. The key covers user, organization, form and both category ids.
            List<CategoryDependency> categoryDependencyList = contentList.getCategoryDependency();
            for (CategoryDependency categoryDependency : categoryDependencyList) {
                ContentValues cValuesDep = new ContentValues();
                cValuesDep.put(COLUMN_NAMES.DEPENDENCIES_FOR_CATEGORY_ID.name(), categoryDependency.getDependentFor());
                cValuesDep.put(COLUMN_NAMES.DEPENDENCIES_ON_CATEGORY_ID.name(), categoryDependency.getDependentOn());
                cValuesDep.put(COLUMN_NAMES.DEPENDENCIES_TYPE.name(), categoryDependency.getType());
                cValuesDep.put(COLUMN_NAMES.DEPENDENCIES_FORM_ID.name(), contentList.getFormId());
                cValuesDep.put(COLUMN_NAMES.DEPENDENCIES_USER_ID.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"");
                cValuesDep.put(COLUMN_NAMES.DEPENDENCIES_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");
                String whereCategoryDependency = COLUMN_NAMES.DEPENDENCIES_USER_ID + " = ? AND " + COLUMN_NAMES.DEPENDENCIES_ORGANIZATION + " = ? AND " + COLUMN_NAMES.DEPENDENCIES_FORM_ID.name() + " = ? AND " + COLUMN_NAMES.DEPENDENCIES_FOR_CATEGORY_ID + " = ? AND " + COLUMN_NAMES.DEPENDENCIES_ON_CATEGORY_ID.name() + " = ?";
                String[] whereNamesCategoryDependency = {loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"", loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"",contentList.getFormId().toString(), categoryDependency.getDependentFor().toString(), categoryDependency.getDependentOn().toString()};

                updateOrInsert(TABLE_NAMES.FORM_CATEGORYDEPENDENCY.name(), cValuesDep, whereCategoryDependency, whereNamesCategoryDependency);
            }

        }
        // Commits the whole write phase as one unit.
        setTrans();
        endTrans();

    }

    /**
     * Stores category groups and their categories for the logged-in user and organization in one
     * transaction. Groups are keyed by id, department, user and organization. Categories are keyed
     * by id, group, user and organization. The response's last-sync date is copied onto every
     * group row.
     */
    public void insertCategoryResponseData(CategoryResponseModel responseModel,LoginResponseModel loginResponseModel) {
        List<CategoryModelList> categoryModelList = responseModel.getCategoryList().getCategoryModelList();
        beginTrans();
        for (CategoryModelList rModel : categoryModelList) {
            ContentValues cValues = new ContentValues();
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_ID.name(), rModel.getId().toString());
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_NAME.name(), rModel.getName());
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_TYPE.name(), rModel.getType());
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_DEPARTMENT_ID.name(), rModel.getDepartmentId());
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_HERITAGE.name(), rModel.getHeritage());
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_STATUS.name(), rModel.getStatus());
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_INFO.name(), rModel.getInfo());
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_PARENT.name(), rModel.getParent());
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_LAST_SYNCDATE.name(), responseModel.getLastSyncDate());
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_USER_ID.name(), loginResponseModel !=null? loginResponseModel.getLoginModel().getUserId().toString():"");
            cValues.put(COLUMN_NAMES.CATEGORYGROUPS_ORGANIZATION.name(), loginResponseModel !=null? loginResponseModel.getLoginModel().getOrganization():"");
            // A group without a document model stores an empty string in CATEGORY_DOCUMENT, not
            // null, and fetchFormLayouts returns that value as the document link.
            cValues.put(COLUMN_NAMES.CATEGORY_DOCUMENT.name(), rModel.getCategoryDocumentModel() != null ? rModel.getCategoryDocumentModel().getLink() : "");
            // Only type 6 groups get the scale, dimension and single-dimension columns, taken from
            // their risk data. fetchFormLayouts reads these columns back only for groups of
            // category type 6. For any other type the keys are left out of cValues, so an update
            // keeps whatever those columns held before.
            if (Integer.valueOf(rModel.getType()) == 6) {
                cValues.put(COLUMN_NAMES.CATEGORYGROUPS_SCALE.name(), rModel.getRiskData().getScale());
                cValues.put(COLUMN_NAMES.CATEGORYGROUPS_DIMENSION.name(), rModel.getRiskData().getDimension());
                cValues.put(COLUMN_NAMES.CATEGORYGROUPS_SINGLEDIMENSION.name(), rModel.getRiskData().getSingleDimension());

            }


            String where = COLUMN_NAMES.CATEGORYGROUPS_ID + " =? AND " + COLUMN_NAMES.CATEGORYGROUPS_DEPARTMENT_ID.name() + " = ? AND " + COLUMN_NAMES.CATEGORYGROUPS_USER_ID.name() + " = ? AND " + COLUMN_NAMES.CATEGORYGROUPS_ORGANIZATION.name() + " =? ";
            String[] whereNames = {rModel.getId().toString(), rModel.getDepartmentId().toString(), (loginResponseModel !=null? loginResponseModel.getLoginModel().getUserId().toString():""), (loginResponseModel !=null? loginResponseModel.getLoginModel().getOrganization():"")};
            updateOrInsert(TABLE_NAMES.CATEGORYGROUPS.name(), cValues, where, whereNames);

            List<CategoryModel> categoryModelList1 = rModel.getCategoryModel();
            for (CategoryModel categoryModel : categoryModelList1) {

                // Categories with status 2 are neither inserted nor updated. A category whose
                // status changes to 2 on the server therefore keeps its earlier stored row and
                // status.
                if (categoryModel.getStatus() != 2) {
                    ContentValues cValues3 = new ContentValues();
                    cValues3.put(COLUMN_NAMES.CATEGORY_ID.name(), categoryModel.getId());
                    cValues3.put(COLUMN_NAMES.CATEGORY_CATEGORYGROUP_ID.name(), rModel.getId());
                    cValues3.put(COLUMN_NAMES.CATEGORY_NAME.name(), categoryModel.getName());
                    cValues3.put(COLUMN_NAMES.CATEGORY_DEPARTMENT_ID.name(), categoryModel.getDepartmentId());
                    cValues3.put(COLUMN_NAMES.CATEGORY_STATUS.name(), categoryModel.getStatus());
                    cValues3.put(COLUMN_NAMES.CATEGORY_HERITAGE.name(), categoryModel.getHeritage());
                    cValues3.put(COLUMN_NAMES.CATEGORY_INFO.name(), categoryModel.getInfo());
                    cValues3.put(COLUMN_NAMES.CATEGORY_COST.name(), categoryModel.getCost());
                    // Only the priority id is stored. getCategoriesList later builds a new
                    // CategoryPriorityModel that holds just this id.
                    cValues3.put(COLUMN_NAMES.CATEGORY_PRIORITY.name(), categoryModel.getCategoryPriorityModel().getId().toString());
                    cValues3.put(COLUMN_NAMES.CATEGORY_USER_ID.name(), loginResponseModel !=null? loginResponseModel.getLoginModel().getUserId().toString():"");
                    cValues3.put(COLUMN_NAMES.CATEGORY_ORGANIZATION.name(), loginResponseModel !=null? loginResponseModel.getLoginModel().getOrganization():"");
                    categoryModel.getCategoryDocumentModel();

                    cValues3.put(COLUMN_NAMES.CATEGORY_DOCUMENT.name(), categoryModel.getCategoryDocumentModel() != null ? categoryModel.getCategoryDocumentModel().getLink() : "");
                    String where3 = COLUMN_NAMES.CATEGORY_ID + " =? AND " + COLUMN_NAMES.CATEGORY_CATEGORYGROUP_ID.name() + " = ? AND " + COLUMN_NAMES.CATEGORY_USER_ID.name() + " = ? AND " + COLUMN_NAMES.CATEGORY_ORGANIZATION.name() + " =? ";
                    String[] whereNames3 = {categoryModel.getId().toString(), rModel.getId().toString(), loginResponseModel !=null? loginResponseModel.getLoginModel().getUserId().toString():"", loginResponseModel !=null? loginResponseModel.getLoginModel().getOrganization():""};
                    updateOrInsert(TABLE_NAMES.CATEGORY.name(), cValues3, where3, whereNames3);
                }
            }

        }
        setTrans();
        endTrans();
    }

    /**
     * Stores the user types of the logged-in user (USERDEPARTMENT_LIST) and the role ids linked to
     * each type (USERDEPARTMENT_USERTYPE_ROLE) in one transaction. Both tables are keyed by user
     * id and organization. Type rows also use the type id, and role links also use role and type.
     * getUserListForRegisteredOnBehalf joins these two tables.
     */
    public void insertUserDepartmentRoleData(UserRoleResponseModel responseModel,LoginResponseModel loginResponseModel) {
        List<UserDepartmentRoleModelList> userDepartmentRoleModels = responseModel.getUserDepartmentRoleModel().getUserDepartmentRoleModelList();

        beginTrans();
        for (UserDepartmentRoleModelList userDepartmentRoleModel : userDepartmentRoleModels) {

            ContentValues cValues = new ContentValues();
            cValues.put(COLUMN_NAMES.USERDEPARTMENT_LIST_ID.name(), userDepartmentRoleModel.getUserTypeId().toString());
            cValues.put(COLUMN_NAMES.USERDEPARTMENT_LIST_TYPE_NAME.name(), userDepartmentRoleModel.getUserTypeName().toString());
            cValues.put(COLUMN_NAMES.USERDEPARTMENT_LIST_STATUS.name(), userDepartmentRoleModel.getStatus().toString());
            cValues.put(COLUMN_NAMES.USERDEPARTMENT_LIST_USERID.name(), loginResponseModel.getLoginModel().getUserId());
            cValues.put(COLUMN_NAMES.USERDEPARTMENT_ORGANIZATION.name(), loginResponseModel!=null? loginResponseModel.getLoginModel().getOrganization():"");

            String where = COLUMN_NAMES.USERDEPARTMENT_LIST_ID + " =? AND " + COLUMN_NAMES.USERDEPARTMENT_LIST_USERID + " =? AND " + COLUMN_NAMES.USERDEPARTMENT_ORGANIZATION.name() + " =? ";
            String[] whereNames = {userDepartmentRoleModel.getUserTypeId().toString(),loginResponseModel!=null? loginResponseModel.getLoginModel().getUserId().toString():"", loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
            updateOrInsert(TABLE_NAMES.USERDEPARTMENT_LIST.name(), cValues, where, whereNames);


            List<UserTypeRole> userTypeRoleList = userDepartmentRoleModel.getUserTypeRole();
            for (UserTypeRole userTypeRole : userTypeRoleList) {
                ContentValues cValues2 = new ContentValues();
                cValues2.put(COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_ID.name(), userTypeRole.getRoleId().toString());
                cValues2.put(COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_LIST_ID.name(), userDepartmentRoleModel.getUserTypeId().toString());
                cValues2.put(COLUMN_NAMES.USERDEPARTMENT_USERTYPE_USER_ID.name(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"");
                cValues2.put(COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");

                String whereUserTypeRole = COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_ID + " =? AND " + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_LIST_ID.name() + " =? AND " + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_USER_ID.name() + " =? AND " + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ORGANIZATION.name() + " =? ";
                String[] whereNamesUserTypeRole = {userTypeRole.getRoleId().toString(), userDepartmentRoleModel.getUserTypeId().toString(),loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"", loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};

                // Role links are upserted, so a role repeated under one type keeps a single row.
                // Nothing is deleted first, so roles that no longer come from the server keep
                // their rows.
                updateOrInsert(TABLE_NAMES.USERDEPARTMENT_USERTYPE_ROLE.name(), cValues2, whereUserTypeRole, whereNamesUserTypeRole);

            }
        }
        setTrans();
        endTrans();
    }

    /**
     * Stores tasks, the single action of each task, and that action's work-log entries in one
     * transaction. Tasks and actions are keyed by their id plus the logged-in user and
     * organization. Work-log rows are keyed by action, worker, hours and date.
     */
    public void insertTaskListData(TasksListResponseModel responseModel,LoginResponseModel loginResponseModel) {
        List<TasksList> tasksLists = responseModel.getTasks().getTasksList();
        beginTrans();

        for (TasksList tasksList : tasksLists) {
            ContentValues cValues = new ContentValues();
            // Each value is checked through isEmptyOrNull on its text form. When that text is
            // empty, the value falls back to 0 for numbers or an empty string for text.
            cValues.put(COLUMN_NAMES.TASKLIST_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getTaskId().toString())?tasksList.getTaskId():0);
            cValues.put(COLUMN_NAMES.TASKLIST_STATE.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getState().toString())?tasksList.getState():0);
            // The description is put only when it is non-empty. On an update a missing key leaves
            // its column unchanged, so an empty incoming description keeps the stored one instead
            // of clearing it. The due date below follows the same rule when it is null.
            if(tasksList.getDescription()!=null && tasksList.getDescription().length()>0) {
                cValues.put(COLUMN_NAMES.TASKLIST_DESCRIPTION.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getDescription().toString()) ? tasksList.getDescription() : "");
            }
            cValues.put(COLUMN_NAMES.TASKLIST_COLOR.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getColor().toString()) ? tasksList.getColor() : "");
            cValues.put(COLUMN_NAMES.TASKLIST_LAST_SYNCDATE.name(),!mValidationsUtils.isEmptyOrNull(responseModel.getLastSyncDate().toString())?responseModel.getLastSyncDate():0);
            cValues.put(COLUMN_NAMES.TASKLIST_USER_ID.name(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"");
            cValues.put(COLUMN_NAMES.TASKLIST_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");
                // Attachments are stored as a Gson JSON array. fetchTasksList parses this column
                // back into a list of RelatedMessageAttachment, so the stored JSON must keep that
                // type's shape.
                cValues.put(COLUMN_NAMES.TASKLIST_MESSAGE_ATTACHEMENTS.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getMessageAttachments().toString()) ? new Gson().toJson(tasksList.getMessageAttachments()) : "");
                Log.e("======",tasksList.getMessageAttachments().toString()+"==="+mValidationsUtils.isEmptyOrNull(tasksList.getMessageAttachments().toString())+"===="+cValues.get(COLUMN_NAMES.TASKLIST_MESSAGE_ATTACHEMENTS.name()));
            if(tasksList.getDueDate()!=null) {
                cValues.put(COLUMN_NAMES.TASKLIST_DUEDATE.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getDueDate().toString()) ? tasksList.getDueDate() : 0);
            }


            String where = COLUMN_NAMES.TASKLIST_ID.name() + " =? AND " + COLUMN_NAMES.TASKLIST_USER_ID.name() + " =? AND " + COLUMN_NAMES.TASKLIST_ORGANIZATION.name() + " =? ";
            String[] whereNames = {tasksList.getTaskId().toString(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"", loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
            updateOrInsert(TABLE_NAMES.TASKLIST.name(), cValues, where, whereNames);


                // Each task has one action model. It is stored in TASK_ACTION and linked back
                // through TASK_ACTION_TASKLIST_ID, which is the column fetchTasksList uses to find
                // it.
                TasksActionModel tasksActionModels = tasksList.getTasksActionModel();
                ContentValues cValues2 = new ContentValues();
                cValues2.put(COLUMN_NAMES.TASK_ACTION_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getActionId().toString())?tasksActionModels.getActionId():0);
                cValues2.put(COLUMN_NAMES.TASK_ACTION_TASKLIST_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getTaskId().toString())?tasksList.getTaskId():0);
                cValues2.put(COLUMN_NAMES.TASK_ACTION_NAME.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getActionName().toString())?tasksActionModels.getActionName():"");
                cValues2.put(COLUMN_NAMES.TASK_ACTION_CASESTATUS_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getCaseStatusId().toString())?tasksActionModels.getCaseStatusId():0);
                cValues2.put(COLUMN_NAMES.TASK_ACTION_CASE_STATUS.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getCaseStatus().toString())?tasksActionModels.getCaseStatus():"");
                cValues2.put(COLUMN_NAMES.TASK_ACTION_USER_ID.name(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"");
                cValues2.put(COLUMN_NAMES.TASK_ACTION_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");
                String whereAction = COLUMN_NAMES.TASK_ACTION_ID .name() + " =? AND " + COLUMN_NAMES.TASK_ACTION_USER_ID.name() + " =? AND " + COLUMN_NAMES.TASK_ACTION_ORGANIZATION.name() + " =? ";
                String[] whereNamesAction = {tasksActionModels.getActionId().toString(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"", loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
                updateOrInsert(TABLE_NAMES.TASK_ACTION.name(), cValues2, whereAction, whereNamesAction);

                List<ActionTimesRegistered> actionTimesRegisteredList = tasksActionModels.getActionTimesRegistered();
                // A null work-log list stores no rows, and an empty list stores none either.
                if (actionTimesRegisteredList != null) {
                    for (int j = 0; j < actionTimesRegisteredList.size(); j++) {
                        ActionTimesRegistered actionTimesRegistered = actionTimesRegisteredList.get(j);
                        ContentValues cValuesWorkLog = new ContentValues();
                        cValuesWorkLog.put(COLUMN_NAMES.TASK_ACTION_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getActionId().toString()) ? tasksActionModels.getActionId() : 0);
                        cValuesWorkLog.put(COLUMN_NAMES.TASK_WORK_LOG_HOURS.name(), !mValidationsUtils.isEmptyOrNull(actionTimesRegistered.getHoursUsed()) ? actionTimesRegistered.getHoursUsed() : "0.0");
                        cValuesWorkLog.put(COLUMN_NAMES.TASK_WORK_LOG_DATE.name(), !mValidationsUtils.isEmptyOrNull(actionTimesRegistered.getDateDone()) ? actionTimesRegistered.getDateDone() : "");
                        // In the work-log table, TASK_ACTION_USER_ID holds the id of the user who
                        // logged the time, taken from the entry, not the logged-in user.
                        cValuesWorkLog.put(COLUMN_NAMES.TASK_ACTION_USER_ID.name(), !mValidationsUtils.isEmptyOrNull(actionTimesRegistered.getUserId().toString()) ? actionTimesRegistered.getUserId() : 0);
                        // Hours are part of this key. A re-sent entry with the same worker, date
                        // and hours updates its row in place. The same entry with hours changed
                        // from 2.0 to 3.5 inserts a second row next to the first.
                        String whereActionWorkLog = COLUMN_NAMES.TASK_ACTION_ID.name() + " =? AND " + COLUMN_NAMES.TASK_ACTION_USER_ID.name() + " =? AND " + COLUMN_NAMES.TASK_WORK_LOG_HOURS.name() + " =? AND " + COLUMN_NAMES.TASK_WORK_LOG_DATE.name() + " =? ";
                        String[] whereNamesActionWorkLog = {tasksActionModels.getActionId().toString(), String.valueOf(actionTimesRegistered.getUserId()), actionTimesRegistered.getHoursUsed(), actionTimesRegistered.getDateDone()};
                        updateOrInsert(TABLE_NAMES.TASK_WORK_LOG.name(), cValuesWorkLog, whereActionWorkLog, whereNamesActionWorkLog);
                    }
                }
        }

        setTrans();
        endTrans();
    }
    /**
     * Writes one task back after a local change, without a transaction. The task and its action
     * are upserted the same way as in insertTaskListData, and only the last work-log entry is
     * written. The last-sync date and attachments are not put, so their stored values stay. The
     * description is always put, as an empty string when missing, so here an empty description
     * does clear the stored one.
     */
    public void updateTaskStatus(TasksList tasksList,LoginResponseModel loginResponseModel) {
            ContentValues cValues = new ContentValues();
            cValues.put(COLUMN_NAMES.TASKLIST_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getTaskId().toString())?tasksList.getTaskId():0);
            cValues.put(COLUMN_NAMES.TASKLIST_STATE.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getState().toString())?tasksList.getState():0);
                cValues.put(COLUMN_NAMES.TASKLIST_DESCRIPTION.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getDescription()) ? tasksList.getDescription() : "");
            cValues.put(COLUMN_NAMES.TASKLIST_COLOR.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getColor().toString()) ? tasksList.getColor() : "");
            cValues.put(COLUMN_NAMES.TASKLIST_USER_ID.name(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"");
            cValues.put(COLUMN_NAMES.TASKLIST_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");
            if(tasksList.getDueDate()!=null) {
                cValues.put(COLUMN_NAMES.TASKLIST_DUEDATE.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getDueDate().toString()) ? tasksList.getDueDate() : 0);
            }


            String where = COLUMN_NAMES.TASKLIST_ID.name() + " =? AND " + COLUMN_NAMES.TASKLIST_USER_ID.name() + " =? AND " + COLUMN_NAMES.TASKLIST_ORGANIZATION.name() + " =? ";
            String[] whereNames = {tasksList.getTaskId().toString(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"", loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
            updateOrInsert(TABLE_NAMES.TASKLIST.name(), cValues, where, whereNames);


        TasksActionModel tasksActionModels = tasksList.getTasksActionModel();
        ContentValues cValues2 = new ContentValues();
        cValues2.put(COLUMN_NAMES.TASK_ACTION_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getActionId().toString())?tasksActionModels.getActionId():0);
        cValues2.put(COLUMN_NAMES.TASK_ACTION_TASKLIST_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksList.getTaskId().toString())?tasksList.getTaskId():0);
        cValues2.put(COLUMN_NAMES.TASK_ACTION_NAME.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getActionName().toString())?tasksActionModels.getActionName():"");
        cValues2.put(COLUMN_NAMES.TASK_ACTION_CASESTATUS_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getCaseStatusId().toString())?tasksActionModels.getCaseStatusId():0);
        cValues2.put(COLUMN_NAMES.TASK_ACTION_CASE_STATUS.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getCaseStatus().toString())?tasksActionModels.getCaseStatus():"");
        cValues2.put(COLUMN_NAMES.TASK_ACTION_USER_ID.name(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"");
        cValues2.put(COLUMN_NAMES.TASK_ACTION_ORGANIZATION.name(), loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"");
        String whereAction = COLUMN_NAMES.TASK_ACTION_ID .name() + " =? AND " + COLUMN_NAMES.TASK_ACTION_USER_ID.name() + " =? AND " + COLUMN_NAMES.TASK_ACTION_ORGANIZATION.name() + " =? ";
        String[] whereNamesAction = {tasksActionModels.getActionId().toString(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"", loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
        updateOrInsert(TABLE_NAMES.TASK_ACTION.name(), cValues2, whereAction, whereNamesAction);

        List<ActionTimesRegistered> actionTimesRegisteredList = tasksActionModels.getActionTimesRegistered();

                    ContentValues cValuesWorkLog = new ContentValues();
        // Only the last entry of the list is written, so the list must not be empty. get(size - 1)
        // on an empty list throws IndexOutOfBoundsException.
        ActionTimesRegistered actionTimesRegistered = actionTimesRegisteredList.get(actionTimesRegisteredList.size() - 1);
                    cValuesWorkLog.put(COLUMN_NAMES.TASK_ACTION_ID.name(), !mValidationsUtils.isEmptyOrNull(tasksActionModels.getActionId().toString()) ? tasksActionModels.getActionId() : 0);
                    cValuesWorkLog.put(COLUMN_NAMES.TASK_WORK_LOG_HOURS.name(), !mValidationsUtils.isEmptyOrNull(actionTimesRegistered.getHoursUsed()) ? actionTimesRegistered.getHoursUsed() : "0.0");
                    cValuesWorkLog.put(COLUMN_NAMES.TASK_WORK_LOG_DATE.name(), !mValidationsUtils.isEmptyOrNull(actionTimesRegistered.getDateDone()) ? actionTimesRegistered.getDateDone() : "");
                    cValuesWorkLog.put(COLUMN_NAMES.TASK_ACTION_USER_ID.name(), !mValidationsUtils.isEmptyOrNull(actionTimesRegistered.getUserId().toString()) ? actionTimesRegistered.getUserId() : 0);
                    // Unlike insertTaskListData, this key leaves out hours. An entry for the same
                    // action, worker and date therefore has its hours replaced, for example 2.0
                    // becomes 3.5 on the existing row, instead of a second row being added.
                    String whereActionWorkLog = COLUMN_NAMES.TASK_ACTION_ID.name() + " =? AND " + COLUMN_NAMES.TASK_ACTION_USER_ID.name() + " =? AND " + COLUMN_NAMES.TASK_WORK_LOG_DATE.name() + " =? ";
                    String[] whereNamesActionWorkLog = {tasksActionModels.getActionId().toString(), String.valueOf(actionTimesRegistered.getUserId()), actionTimesRegistered.getDateDone()};
                    updateOrInsert(TABLE_NAMES.TASK_WORK_LOG.name(), cValuesWorkLog, whereActionWorkLog, whereNamesActionWorkLog);

    }

    /**
     * Replaces the organization's user directory: the users, their user type in each department,
     * and their roles. These rows are scoped by organization, so one sync serves every user of
     * that organization. The organization and logged-in user id are worked out once, and both are
     * empty strings when there is no login model.
     */
    public void insertOrganizationUserData(OrganizationUsersResponseModel organizationUsersResponseModel,LoginResponseModel loginResponseModel) {
        List<OganizationUserModelList> oganizationUserModelLists = organizationUsersResponseModel.getOrganizarionUsersModels().getOganizationUserModelList();
        String organization = loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"";
        String loggedUserId = loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"";
        // Old rows are deleted only when the incoming list is non-empty and the organization
        // already has user rows. An empty response leaves the stored directory as it is, and the
        // insert loop then adds nothing.
        if(oganizationUserModelLists.size()>0) {
            String whereUsers = COLUMN_NAMES.ORGANIZATION_USERS_ORGANIZATION.name() + " =? ";
            String[] whereNamesUsers = { organization };
            Cursor c = fetch(TABLE_NAMES.ORGANIZATION_USERS.name(),null,whereUsers,whereNamesUsers,null,null);
            if(c.getCount()>0) {
                // These three deletes run before the transaction opens, so they are applied even
                // if a later insert fails.
                delete(TABLE_NAMES.ORGANIZATION_USERS.name(), whereUsers, whereNamesUsers);
                String whereUsersType = COLUMN_NAMES.ORGANIZATION_USER_TYPE_ORGANIZATION.name() + " =? ";
                String[] whereNamesUsersType = { organization};
                delete(TABLE_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT.name(), whereUsersType, whereNamesUsersType);

                String whereUsersRole = COLUMN_NAMES.ORGANIZATION_USER_ROLE_ORGANIZATION.name() + " =? ";
                String[] whereNamesUsersRole = { organization};
                delete(TABLE_NAMES.ORGANIZATION_USER_ROLE.name(), whereUsersRole, whereNamesUsersRole);

            }

        }
        // Inserts through insertReturningId, which ignores its where clause. This relies on the
        // delete above having emptied the tables; otherwise rows repeat on each sync.
        beginTrans();
        for (OganizationUserModelList organizationUserModel : oganizationUserModelLists) {

            ContentValues cValues = new ContentValues();
            cValues.put(COLUMN_NAMES.ORGANIZATION_USERS_ID.name(), organizationUserModel.getUserId().toString());
            cValues.put(COLUMN_NAMES.ORGANIZATION_USERS_FIRST_NAME.name(), organizationUserModel.getFirstName());
            cValues.put(COLUMN_NAMES.ORGANIZATION_USERS_LAST_NAME.name(), organizationUserModel.getLastName());
            cValues.put(COLUMN_NAMES.ORGANIZATION_USERS_STATUS.name(), organizationUserModel.getStatus());
            cValues.put(COLUMN_NAMES.ORGANIZATION_USERS_ORGANIZATION.name(), organization);

            String where = COLUMN_NAMES.ORGANIZATION_USERS_ID.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USERS_ORGANIZATION.name() + " =? ";
            String[] whereNames = {organizationUserModel.getUserId().toString(), organization};
            insertReturningId(TABLE_NAMES.ORGANIZATION_USERS.name(), cValues, where, whereNames);

            List<UserTypeDepartment> userTypeDepartmentList =  organizationUserModel.getUserTypeDepartment();
            for (UserTypeDepartment userTypeDepartment : userTypeDepartmentList){

                ContentValues cValuesLeast2 = new ContentValues();
                // Links a user to a department and the user type they hold there.
                // fetchUserTypeRole, getUserTypeDepartment and getUserListForRegisteredOnBehalf
                // read the user type from this table.
                cValuesLeast2.put(COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USER_ID.name(), organizationUserModel.getUserId());
                cValuesLeast2.put(COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_ID.name(), userTypeDepartment.getDepartmentId());
                cValuesLeast2.put(COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USERTYPE_ID.name(), userTypeDepartment.getUserTypeId().toString());
                cValuesLeast2.put(COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USERTYPE_ID.name(), userTypeDepartment.getUserTypeId().toString());
                cValuesLeast2.put(COLUMN_NAMES.ORGANIZATION_USER_TYPE_ORGANIZATION.name(), organization);

                String whereLeast2 = COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USERTYPE_ID.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USER_ID.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_TYPE_ORGANIZATION.name() + " =? ";
                String[] whereNamesLeast2 = {userTypeDepartment.getUserTypeId().toString(), loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()):"", organization};
                insertReturningId(TABLE_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT.name(), cValuesLeast2, whereLeast2, whereNamesLeast2);

            }

            List<OrganizationUserRoleModel> organizationUserRoleModels = organizationUserModel.getUserRole();
            for (OrganizationUserRoleModel userRole : organizationUserRoleModels) {
                ContentValues cValues2 = new ContentValues();
                // Two columns differ by a single underscore. ORGANIZATION_USER_ROLE_USERID
                // receives the listed user's id, and ORGANIZATION_USER_ROLE_USER_ID receives the
                // logged-in user's id. fetchUserRoleCount and fetchUserRole filter on
                // ORGANIZATION_USER_ROLE_USERID.
                cValues2.put(COLUMN_NAMES.ORGANIZATION_USER_ROLE_Id.name(), userRole.getRoleId().toString());
                cValues2.put(COLUMN_NAMES.ORGANIZATION_USER_ROLE_USERID.name(), organizationUserModel.getUserId().toString());
                cValues2.put(COLUMN_NAMES.ORGANIZATION_USER_ROLE_USER_ID.name(), loggedUserId);
                cValues2.put(COLUMN_NAMES.ORGANIZATION_USER_ROLE_ORGANIZATION.name(), organization);

                String where2 = COLUMN_NAMES.ORGANIZATION_USER_ROLE_Id.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_ROLE_USER_ID.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_ROLE_ORGANIZATION.name() + " =? ";
                String[] whereNames2 = { userRole.getRoleId().toString(), organization};
                insertReturningId(TABLE_NAMES.ORGANIZATION_USER_ROLE.name(), cValues2, where2, whereNames2);

            }
        }
                setTrans();
                endTrans();


    }


    /**
     * Returns the number of DEPARTMENTROLE rows that link the role to the department within the
     * organization. A result of 0 means no link was found.
     */
    public int fetchDepartmentFormRole(String formRoleId, String organization, String department) {
        int count = 0;
        String whereText = "Select * from " + TABLE_NAMES.DEPARTMENTROLE.name() + " where " + COLUMN_NAMES.DEPARTMENTROLE_ID.name() + " =? AND " + COLUMN_NAMES.DEPARTMENTROLE_ORGANIZATION.name() + " =? AND " + COLUMN_NAMES.DEPARTMENTROLE_DEPARTMENTID.name() + " =?";
        Cursor cursor = fetchRawQuery(whereText, new String[]{formRoleId, organization, department});
        if (cursor != null && cursor.getCount() > 0) {
            count = cursor.getCount();
        }
        return count;
    }

    /**
     * Checks in two steps. First it reads the user type from the first
     * ORGANIZATION_USER_TYPE_DEPARTMENT row for this user, department and organization. Then it
     * looks for roleId under that type in USERDEPARTMENT_USERTYPE_ROLE. The result is the row
     * count of the first query when the role is found, and 0 otherwise. It is therefore non-zero
     * exactly when the user's first user type in that department has the role.
     */
    public int fetchUserTypeRole(String roleId, String userId, String organization, String departmentId) {
        int count = 0;
        String whereText = "Select * from " + TABLE_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT.name() + " where " + COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USER_ID.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_ID.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_TYPE_ORGANIZATION.name() + " =?";
        String whereArgs[] = new String[]{userId, departmentId, organization};

        Cursor cursor = fetchRawQuery(whereText, whereArgs);
        if (cursor != null && cursor.getCount() > 0) {
            int userTypeIdIndex = cursor.getColumnIndex(COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USERTYPE_ID.name());
            cursor.moveToFirst();
            String userTypeId = cursor.getString(userTypeIdIndex);
             whereText = "Select * from " + TABLE_NAMES.USERDEPARTMENT_USERTYPE_ROLE.name() + " where " + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_ID.name() + " =? AND " + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ORGANIZATION.name() + " =? AND " + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_LIST_ID.name() + " =?";
            Cursor cursor1 = fetchRawQuery(whereText, new String[]{roleId,organization, String.valueOf(userTypeId)});
            if (cursor1 != null && cursor1.getCount() > 0) {
                count = cursor.getCount();
            }

        }
        return count;
    }

    /**
     * Counts ORGANIZATION_USER_ROLE rows in which the listed user, stored in the
     * ORGANIZATION_USER_ROLE_USERID column, holds roleId in the organization. Returns 0 when there
     * are none.
     */
    public int fetchUserRoleCount(String userId, String organization, String roleId) {
        int count = 0;
        String whereText = "Select * from " + TABLE_NAMES.ORGANIZATION_USER_ROLE.name() + " where " + COLUMN_NAMES.ORGANIZATION_USER_ROLE_USERID.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_ROLE_ORGANIZATION.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_ROLE_Id.name() + " =?";
        Cursor cursor = fetchRawQuery(whereText, new String[]{userId, organization, roleId});
        if (cursor != null && cursor.getCount() > 0) {
            count = cursor.getCount();
        }
        return count;
    }

    /**
     * Lists the role ids held by a user in the organization, one UserTypeRole per stored row, or
     * an empty list when none match. Role ids are stored as text, read with getInt and widened to
     * Long.
     */
    public List<UserTypeRole> fetchUserRole(String userId, String organization){
        List<UserTypeRole> userTypeRoles = new ArrayList<>();
        String where = "Select * from " + TABLE_NAMES.ORGANIZATION_USER_ROLE.name() + " where " + COLUMN_NAMES.ORGANIZATION_USER_ROLE_USERID.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_ROLE_ORGANIZATION.name() + " =? ";
        Cursor cursor = fetchRawQuery(where, new String[]{userId, organization});
        if (cursor != null && cursor.getCount() > 0) {
            int roleId = cursor.getColumnIndex(COLUMN_NAMES.ORGANIZATION_USER_ROLE_Id.name());
            cursor.moveToFirst();
            do {

                int id = cursor.getInt(roleId);
                UserTypeRole userRoleModel = new UserTypeRole();
                userRoleModel.setRoleId(new Long(id));
                userTypeRoles.add(userRoleModel);

            } while (cursor.moveToNext());
        }
        return userTypeRoles;
    }


    /**
     * Returns each department the user belongs to in the organization, with the user type held
     * there, read from ORGANIZATION_USER_TYPE_DEPARTMENT. Returns an empty list when the user has
     * no rows.
     */
    public List<UserTypeDepartment> getUserTypeDepartment(String userId, String organization){
        List<UserTypeDepartment> userTypeDepartmentList = new ArrayList<>();
        String query = "Select * from " + TABLE_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT.name() + " where " + COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USER_ID.name() + " =? AND " + COLUMN_NAMES.ORGANIZATION_USER_TYPE_ORGANIZATION.name() + " =? ";
        Cursor cursor = fetchRawQuery(query, new String[]{userId, organization});
        if (cursor != null && cursor.getCount() > 0) {
            int departmentId = cursor.getColumnIndex(COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_ID.name());
            int userTypeId = cursor.getColumnIndex(COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USERTYPE_ID.name());
            cursor.moveToFirst();
            do {

                int departmentID = cursor.getInt(departmentId);
                int departmentTypeId = cursor.getInt(userTypeId);
                UserTypeDepartment userTypeDepartment = new UserTypeDepartment();
                userTypeDepartment.setDepartmentId(departmentID);
                userTypeDepartment.setUserTypeId(departmentTypeId);
                userTypeDepartmentList.add(userTypeDepartment);

            } while (cursor.moveToNext());
        }
        return userTypeDepartmentList;
    }

    /**
     * Stores localized strings in one transaction. Rows are keyed by language id and key only,
     * with no organization, so every login shares them. clearDB never empties this table.
     */
    public void insertLocalizedData(Context context, LocalizedStringResponseModel localizedStringResponseModel) {
        List<LocalizedModel> localizedModelList = localizedStringResponseModel.getLocalizedList().getLocalizedModel();
        beginTrans();

        // one row per language id (1-6) for every localized key
        for (LocalizedModel localizedModel : localizedModelList) {
            for (int i = 1; i < 7; i++) {
                ContentValues cValues = new ContentValues();
                cValues.put(COLUMN_NAMES.LOCALIZED_KEY.name(), localizedModel.getName());
                cValues.put(COLUMN_NAMES.LOCALIZED_ID.name(), i);

                // The if chain maps language id i to the getter with the same number, get1 through
                // get6. A key with no text for a language stores whatever that getter returns.
                if (i == 1) {
                    cValues.put(COLUMN_NAMES.LOCALIZED_VALUE.name(), localizedModel.getLocalizedText().get1());
                } else if (i == 2) {
                    cValues.put(COLUMN_NAMES.LOCALIZED_VALUE.name(), localizedModel.getLocalizedText().get2());
                } else if (i == 3) {
                    cValues.put(COLUMN_NAMES.LOCALIZED_VALUE.name(), localizedModel.getLocalizedText().get3());
                } else if (i == 4) {
                    cValues.put(COLUMN_NAMES.LOCALIZED_VALUE.name(), localizedModel.getLocalizedText().get4());
                } else if (i == 5) {
                    cValues.put(COLUMN_NAMES.LOCALIZED_VALUE.name(), localizedModel.getLocalizedText().get5());
                } else if (i == 6) {
                    cValues.put(COLUMN_NAMES.LOCALIZED_VALUE.name(), localizedModel.getLocalizedText().get6());
                }
                String where = COLUMN_NAMES.LOCALIZED_ID.name() + "= ? AND " + COLUMN_NAMES.LOCALIZED_KEY.name() + "= ?";
                String wherargs[] = {String.valueOf(i), localizedModel.getName()};

                // Syncing a key again updates its six rows in place rather than adding new ones.
                updateOrInsert(TABLE_NAMES.LOCALIZATION_TABLE.name(), cValues, where, wherargs);
            }
        }
        setTrans();
        endTrans();
    }


    /**
     * Returns the department with departmentId followed by its ancestors, found by following
     * DEPARTMENT_PARENT until a parent of 0. Example: department 7 whose parent is 4, and 4 whose
     * parent is 0, gives [7, 4]. Each level is a recursive call with clear set to false that
     * appends to the shared departmentModelList, and the returned list is that field itself. The
     * walk relies on every parent chain ending at 0.
     */
    public List<DepartmentModel> fetchDepartmentList(String departmentId, boolean clear, LoginResponseModel loginResponseModel) {
        if (clear) {
            departmentModelList.clear();
        }
        String query = "Select * from " + TABLE_NAMES.DEPARTMENT.name() + " where " + COLUMN_NAMES.DEPARTMENT_ID.name() + " = ? AND " +COLUMN_NAMES.DEPARTMENT_ORGANIZATION.name()+" = ? ";
        try {
            Cursor c = fetchRawQuery(query, new String[]{departmentId, loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""});
            if (c.getCount() > 0) {
                int parentIdIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_PARENT.name());
                int departmentIdIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_ID.name());
                int departmentNameIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_NAME.name());
                int statusIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_STATUS.name());
                int lastSyncDateIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_LASTSYNCDATE.name());
                c.moveToFirst();
                do {
                    String parentId = c.getString(parentIdIndex);
                    String departmentIds = c.getString(departmentIdIndex);
                    String departmentName = c.getString(departmentNameIndex);
                    String status = c.getString(statusIndex);
                    String lastSyncDate = c.getString(lastSyncDateIndex);
                    DepartmentModel departmentModel = new DepartmentModel();
                    // Ids, status, parent and sync date are parsed from text. A value that is not
                    // a number throws, the catch stops the walk, and the list keeps what was
                    // already gathered.
                    departmentModel.setDepartmentId(Integer.valueOf(departmentIds));
                    departmentModel.setDepartmentName(departmentName);
                    departmentModel.setStatus(Integer.valueOf(status));
                    departmentModel.setParent(Integer.valueOf(parentId));
                    departmentModel.setLastSynDate(Long.valueOf(lastSyncDate));

                    departmentModelList.add(departmentModel);

                    // The recursion runs while this level's cursor is still open, and each level
                    // opens and closes its own cursor.
                    if (Integer.valueOf(parentId) != 0) {

                        fetchDepartmentList(parentId, false, loginResponseModel);
                    }
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return departmentModelList;
    }

    /**
     * Returns every department of the organization, appended to the shared
     * departmentModelListNoId. For each department whose parent is not 0, it also starts
     * fetchDepartmentList with clear set to false. That call appends the department's ancestors to
     * departmentModelList, not to the list returned here.
     */
    public List<DepartmentModel> fetchDepartmentListWithoutId(boolean clear, LoginResponseModel loginResponseModel) {
        if (clear) {
            departmentModelListNoId.clear();
        }
        String query = "Select * from " + TABLE_NAMES.DEPARTMENT.name() + " where " +COLUMN_NAMES.DEPARTMENT_ORGANIZATION.name()+" = ? ";
        try {
            Cursor c = fetchRawQuery(query, new String[]{ loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""});
            if (c.getCount() > 0) {
                int parentIdIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_PARENT.name());
                int departmentIdIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_ID.name());
                int departmentNameIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_NAME.name());
                int statusIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_STATUS.name());
                int lastSyncDateIndex = c.getColumnIndex(COLUMN_NAMES.DEPARTMENT_LASTSYNCDATE.name());
                c.moveToFirst();
                do {
                    String parentId = c.getString(parentIdIndex);
                    String departmentIds = c.getString(departmentIdIndex);
                    String departmentName = c.getString(departmentNameIndex);
                    String status = c.getString(statusIndex);
                    String lastSyncDate = c.getString(lastSyncDateIndex);
                    DepartmentModel departmentModel = new DepartmentModel();
                    departmentModel.setDepartmentId(Integer.valueOf(departmentIds));
                    departmentModel.setDepartmentName(departmentName);
                    departmentModel.setStatus(Integer.valueOf(status));
                    departmentModel.setParent(Integer.valueOf(parentId));
                    departmentModel.setLastSynDate(Long.valueOf(lastSyncDate));

                    departmentModelListNoId.add(departmentModel);

                    if (Integer.valueOf(parentId) != 0) {

                        fetchDepartmentList(parentId, false, loginResponseModel);
                    }
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return departmentModelListNoId;
    }

    /**
     * Builds a grouped form list for one or more departments. departmentId is inserted into the
     * SQL text inside IN (...) rather than bound, so it must be a comma-separated list of ids such
     * as 7,4 from getDepartmentList. Only forms with heritage true and status 1 that belong to the
     * logged-in user and organization are returned, joined to departments of the same
     * organization.
     */
    public List<FormListModel> fetchFormList(String departmentId, LoginResponseModel loginResponseModel) {

        List formListModels = new ArrayList<>();
        try {
            // COLLATE UNICODE selects Android's locale-aware collator, so button texts sort by the
            // device locale's rules rather than by code point. The stable sort below keeps this
            // order within each form type.
            String query = "Select F.* from " + TABLE_NAMES.FORMS.name() + " F INNER JOIN " + TABLE_NAMES.DEPARTMENT.name() + " D ON F." + COLUMN_NAMES.FORMS_DEPARTMENTID.name() + " = D." + COLUMN_NAMES.DEPARTMENT_ID.name() + " where (" + COLUMN_NAMES.DEPARTMENT_ID.name() + " IN (" + departmentId + ") AND F." + COLUMN_NAMES.FORMS_HERITAGE.name() + " = ? AND F." + COLUMN_NAMES.FORMS_ORGANIZATION.name() +" = ? AND F."+ COLUMN_NAMES.FORMS_USER_ID.name()+" = ? AND D."+COLUMN_NAMES.DEPARTMENT_ORGANIZATION.name() +" = ?  AND F." + COLUMN_NAMES.FORMS_STATUS.name() + "= ?) ORDER BY F." + COLUMN_NAMES.FORMS_BUTTONTEXT.name() + " COLLATE UNICODE ASC";

            Map<Integer, SectionHeaderModelClass> map = new HashMap<Integer, SectionHeaderModelClass>();
            SectionHeaderModelClass shmc;
            // The heritage argument is the text true, matching what insertFormData stores from
            // getHeritage().toString(). Status is bound as the text 1.
            Cursor c = fetchRawQuery(query, new String[]{"true",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():"", "1"});
            String formRoleQuery;
            beginTrans();
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    int formIds = c.getInt(c.getColumnIndex(COLUMN_NAMES.FORMS_ID.name()));
                    // Role ids for each form are read from FORMROLE by form, user and
                    // organization. A form without roles gets an empty list, not null.
                    formRoleQuery = "SELECT * FROM " + TABLE_NAMES.FORMROLE.name() + " where " + COLUMN_NAMES.FORMROLE_FORM_ID.name() + " = ? AND " + COLUMN_NAMES.FORMROLE_USER_ID.name() + " = ? AND " + COLUMN_NAMES.FORMROLE_ORGANIZATION.name() + " = ? ";
                    Cursor cRole = fetchRawQuery(formRoleQuery, new String[]{String.valueOf(formIds),loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""});
                    List<FormRole> formRoleList = new ArrayList<>();
                    if (cRole != null && cRole.getCount() > 0) {
                        cRole.moveToFirst();
                        do {
                            FormRole formRole = null;

                            int formRoleIds = cRole.getInt(cRole.getColumnIndex(COLUMN_NAMES.FORMROLE_ID.name()));
                            formRole = new FormRole();
                            formRole.setRoleId(formRoleIds);
                            formRoleList.add(formRole);
                        } while (cRole.moveToNext());
                    }

                    int formPrIds = c.getInt(c.getColumnIndex(COLUMN_NAMES.FORMS_PR_ID.name()));
                    int departmentIds = c.getInt(c.getColumnIndex(COLUMN_NAMES.FORMS_DEPARTMENTID.name()));
                    String formName = c.getString(c.getColumnIndex(COLUMN_NAMES.FORM_NAME.name()));
                    String buttonText = c.getString(c.getColumnIndex(COLUMN_NAMES.FORMS_BUTTONTEXT.name()));
                    int formTypeId = c.getInt(c.getColumnIndex(COLUMN_NAMES.FORMS__TYPEID.name()));
                    String formType = c.getString(c.getColumnIndex(COLUMN_NAMES.FORMS_TYPE.name()));
                    String formInfo = c.getString(c.getColumnIndex(COLUMN_NAMES.FORMS_INFO.name()));
                    int formVersion = c.getInt(c.getColumnIndex(COLUMN_NAMES.FORMS_VERSION.name()));
                    int status = c.getInt(c.getColumnIndex(COLUMN_NAMES.FORMS_STATUS.name()));
                    int columns = c.getInt(c.getColumnIndex(COLUMN_NAMES.FORMS_COLUMNS.name()));
                    // Heritage is true only when the stored text equals true, ignoring case. The
                    // query already requires that value, so every form returned here has heritage
                    // set to true.
                    boolean heritage = c.getString(c.getColumnIndex(COLUMN_NAMES.FORMS_HERITAGE.name())).equalsIgnoreCase("true");
                    int annonymity = c.getInt(c.getColumnIndex(COLUMN_NAMES.FORMS_ANONIMITY.name()));
                    long lastSyncDate = c.getLong(c.getColumnIndex(COLUMN_NAMES.FORMS_LASTSYNC_DATE.name()));
                    String colour = c.getString(c.getColumnIndex(COLUMN_NAMES.FORM_COLOR.name()));
                    int orderType = c.getInt(c.getColumnIndex(COLUMN_NAMES.FORM_ORDERTYPE.name()));


                    FormListModel formListModel = new FormListModel();
                    formListModel.setFormRoleList(formRoleList);
                    formListModel.setAnonymity(annonymity);
                    formListModel.setButtonText(buttonText);
                    formListModel.setColour(colour);
                    formListModel.setColumns(columns);
                    formListModel.setDepartmentId(departmentIds);
                    formListModel.setFormId(formIds);
                    formListModel.setFormInfo(formInfo);
                    formListModel.setFormName(formName);
                    formListModel.setFormPrimaryId(formPrIds);
                    formListModel.setFormType(formType);
                    formListModel.setFormTypeId(formTypeId);
                    formListModel.setFormVersion(formVersion);
                    formListModel.setHeritage(heritage);
                    formListModel.setOrderType(orderType);
                    formListModel.setStatus(status);
                    formListModel.setLastSyncDate(lastSyncDate);
                    formListModel.setSectionHeader(false);
                    formListModel.setSectionName("");

                    formListModels.add(formListModel);

                    // The map keeps one section header per distinct form type. Each header takes
                    // its name from the first form of that type read.
                    if (!map.containsKey(formTypeId)) {
                        shmc = new SectionHeaderModelClass();
                        shmc.setSectionTypeId(String.valueOf(formTypeId));
                        shmc.setSectionTypeName(formType);
                        map.put(formTypeId, shmc);
                    }

                } while (c.moveToNext());
            }

            if (c != null) {
                c.close();
            }
            setTrans();
            endTrans();

            // Headers are appended after all the forms, and the comparator below moves each header
            // ahead of the forms of its type.
            for (Map.Entry<Integer, SectionHeaderModelClass> entry : map.entrySet()) {

                SectionHeaderModelClass model = entry.getValue();
                FormListModel formListModel = new FormListModel();
                formListModel.setSectionHeader(true);
                formListModel.setSectionName(model.getSectionTypeName());
                formListModel.setFormTypeId(Integer.valueOf(model.getSectionTypeId()));
                formListModels.add(formListModel);
            }
            // Sorts by form type id, and within a type puts the header first, because
            // Boolean.compare with its arguments swapped ranks true before false. Collections.sort
            // is stable, so forms of one type keep their button-text order. Example: forms A and B
            // of type 2 and form C of type 1 become header 1, C, header 2, A, B.
            Collections.sort(formListModels, new Comparator<FormListModel>() {
                public int compare(FormListModel v1, FormListModel v2) {

                    if (v1.getFormTypeId().compareTo(v2.getFormTypeId()) != 0) {
                        return v1.getFormTypeId().compareTo(v2.getFormTypeId());
                    }


                    return Boolean.compare(v2.isSectionHeader(), v1.isSectionHeader());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return formListModels;
    }

    /**
     * Returns the documents attached to formId in formDepartmentId whose own department is
     * departmentId or one of its ancestors, sorted by document name.
     */
    public List<FormDocumentsModel> fetchFormDocuments(int formId, String departmentId, String formDepartmentId) {
        List<FormDocumentsModel> list = new ArrayList<>();

        // The opening parenthesis is closed only after the walk. Every OR clause added in between
        // stays inside it, so the form and form-department tests apply to every alternative.
        StringBuilder where = new StringBuilder(COLUMN_NAMES.FORM_DOCUMENT_FORM_ID.name() + " = ? AND " + COLUMN_NAMES.FORM_DOCUMENT_DEPARTMENT_ID.name() + " = ? AND (" + COLUMN_NAMES.DOC_DEPARTMENT_ID.name() + " = ?");
        String[] whereArgs = new String[]{Integer.toString(formId), formDepartmentId, departmentId};


        boolean found = false;
        String whereDept = COLUMN_NAMES.DEPARTMENT_ID.name() + " = ?";
        String[] whereDepartment = new String[]{departmentId};

        // walk up the department parents, adding each one to the document filter
        do {
            // Each pass looks up the current department, adds its parent as one more ? and
            // argument, and moves up to that parent. Example: department 7 with parent 4, whose
            // parent is 0. The first pass adds 4, the second finds parent 0 and stops, giving
            // arguments [formId, formDepartmentId, 7, 4]. A department that is not found also ends
            // the walk.
            Cursor cDept = fetch(TABLE_NAMES.DEPARTMENT.name(), null, whereDept, whereDepartment, null, null);
            if (cDept != null && cDept.moveToFirst()) {
                int parentId = cDept.getInt(cDept.getColumnIndex(COLUMN_NAMES.DEPARTMENT_PARENT.name()));
                if (parentId == 0) {
                    found = true;
                } else {
                    where.append(" OR " + COLUMN_NAMES.DOC_DEPARTMENT_ID.name() + " = ?");
                    // whereArgs grows by one slot for each OR clause appended, which keeps the ?
                    // marks and the arguments in step.
                    whereArgs = Arrays.copyOf(whereArgs, whereArgs.length + 1);
                    whereArgs[whereArgs.length - 1] = String.valueOf(cDept.getInt(cDept.getColumnIndex(COLUMN_NAMES.DEPARTMENT_PARENT.name())));
                    whereDepartment[0] = String.valueOf(cDept.getInt(cDept.getColumnIndex(COLUMN_NAMES.DEPARTMENT_PARENT.name())));
                }
            } else {
                found = true;
            }
        } while (!found);

        where.append(")");

        Cursor c = fetch(TABLE_NAMES.FORM_DOCUMENTS.name(), null, where.toString(), whereArgs, COLUMN_NAMES.DOCUMENT_NAME + " ASC", null);
        if (c != null && c.moveToFirst()) {
            do {
                FormDocumentsModel model = new FormDocumentsModel();

                int heritage = c.getInt(c.getColumnIndex(COLUMN_NAMES.DOCUMENT_HERITAGE.name()));
                int deptId = c.getInt(c.getColumnIndex(COLUMN_NAMES.DOC_DEPARTMENT_ID.name()));
                model.setDepartmentId(deptId);
                // Heritage is read back as an int, and only the value 1 counts as true.
                model.setHeritage(heritage == 1 ? true : false);
                model.setId(c.getInt(c.getColumnIndex(COLUMN_NAMES.FORM_DOCUMENT_FORM_ID.name())));
                model.setLink(c.getString(c.getColumnIndex(COLUMN_NAMES.DOCUMENT_LINK.name())));
                model.setName(c.getString(c.getColumnIndex(COLUMN_NAMES.DOCUMENT_NAME.name())));
                model.setType(c.getString(c.getColumnIndex(COLUMN_NAMES.DOCUMENT_TYPE.name())));
                list.add(model);
            } while (c.moveToNext());
        }
        return list;
    }
    /**
     * Counts the form's documents whose own department is exactly departmentId. Documents from
     * ancestor departments, which fetchFormDocuments would include, are not counted.
     */
    public int fetchDocumentsCountForForm(int formId, int departmentId, String loggedInUserId) {
        int count = 0;
        String where = COLUMN_NAMES.FORM_DOCUMENT_FORM_ID.name() + " = ? AND " + COLUMN_NAMES.DOC_DEPARTMENT_ID.name() + " = ?";
        String[] whereArgs = new String[]{Integer.toString(formId), Integer.toString(departmentId)};
        Cursor c = fetch(TABLE_NAMES.FORM_DOCUMENTS.name(), null, where, whereArgs, null, null);
        if (c != null) {
            count = c.getCount();
        }
        return count;
    }

    /**
     * Counts the form's documents across every department.
     */
    public int fetchDocumentsCountForFormOnlyId(int formId) {
        int count = 0;
        String where = COLUMN_NAMES.FORM_DOCUMENT_FORM_ID.name() + " = ? ";
        String[] whereArgs = new String[]{Integer.toString(formId)};
        Cursor c = fetch(TABLE_NAMES.FORM_DOCUMENTS.name(), null, where, whereArgs, null, null);
        if (c != null) {
            count = c.getCount();
        }
        return count;
    }


    /**
     * Rebuilds the open task list: tasks with state 1 for the logged-in user and organization,
     * each with its action and work log, sorted by due date from earliest to latest. Action and
     * work-log rows are found by id alone, without a user or organization filter.
     */
    public List<TasksList> fetchTasksList(LoginResponseModel loginResponseModel) {

        List<TasksList> tasksListList = new ArrayList<>();
        // The state is bound as the text 1. Tasks in any other state are left out.
        String whereTask = COLUMN_NAMES.TASKLIST_STATE.name()+"=? AND " + COLUMN_NAMES.TASKLIST_USER_ID.name() + " = ? AND " +COLUMN_NAMES.TASKLIST_ORGANIZATION.name() + " = ? ";
        String[] whereNamesTask= new String[]{"1", loginResponseModel!=null?loginResponseModel.getLoginModel().getUserId().toString():"",loginResponseModel!=null?loginResponseModel.getLoginModel().getOrganization():""};
        Cursor cTask = fetch(TABLE_NAMES.TASKLIST.name(), null, whereTask, whereNamesTask, null, null);
        beginTrans();
        if (cTask.getCount() > 0) {
            cTask.moveToFirst();
            do {
                int taskId = cTask.getInt(cTask.getColumnIndex(COLUMN_NAMES.TASKLIST_ID.name()));
                int taskPrId = cTask.getInt(cTask.getColumnIndex(COLUMN_NAMES.TASKLIST_PR_ID.name()));
                long taskState = cTask.getLong(cTask.getColumnIndex(COLUMN_NAMES.TASKLIST_STATE.name()));
                String taskDescription = cTask.getString(cTask.getColumnIndex(COLUMN_NAMES.TASKLIST_DESCRIPTION.name()));
                String taskMessageAttachEmentsString = cTask.getString(cTask.getColumnIndex(COLUMN_NAMES.TASKLIST_MESSAGE_ATTACHEMENTS.name()));
                String taskColor = cTask.getString(cTask.getColumnIndex(COLUMN_NAMES.TASKLIST_COLOR.name()));
                String taskLastSyncDate = cTask.getString(cTask.getColumnIndex(COLUMN_NAMES.TASKLIST_LAST_SYNCDATE.name()));

                Long taskDueDate = cTask.getLong(cTask.getColumnIndex(COLUMN_NAMES.TASKLIST_DUEDATE.name()));
                String whereTaskAction = COLUMN_NAMES.TASK_ACTION_TASKLIST_ID.name() + "=?";
                String[] whereNamesTaskAction= new String[]{String.valueOf(taskId)};

                    TasksList tasksList = new TasksList();
                    tasksList.setTaskId(new Long(taskId));
                    tasksList.setColor(taskColor);
                    tasksList.setDescription(taskDescription);
                    tasksList.setDueDate(taskDueDate);
                    tasksList.setState(taskState);
                    Log.e("====",taskMessageAttachEmentsString);
                    // The TypeToken keeps the generic element type, so Gson builds
                    // RelatedMessageAttachment objects rather than plain maps. It mirrors the JSON
                    // written by insertTaskListData.
                    Type listType = new TypeToken<List<RelatedMessageAttachment>>() {
                    }.getType();

                    List<RelatedMessageAttachment> attachments = new Gson().fromJson(taskMessageAttachEmentsString, listType);


                    tasksList.setMessageAttachments(attachments);


                Cursor cTaskAction = fetch(TABLE_NAMES.TASK_ACTION.name(), null, whereTaskAction, whereNamesTaskAction, null, null);

                if (cTaskAction.getCount() > 0) {
                    cTaskAction.moveToFirst();
                    // When several action rows point at the same task, each one replaces the
                    // previous one through setTasksActionModel, so the task keeps the last row
                    // read.
                    do {
                        int taskActionId = cTaskAction.getInt(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_ID.name()));
                        String taskActionTaskListId = cTaskAction.getString(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_TASKLIST_ID.name()));
                        String taskActionPrId = cTaskAction.getString(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_PR_ID.name()));
                        String taskActionName = cTaskAction.getString(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_NAME.name()));
                        int taskActionCaseStatusId = cTaskAction.getInt(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_CASESTATUS_ID.name()));
                        String taskActionCaseStatus = cTaskAction.getString(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_CASE_STATUS.name()));
                        String taskListMessageAttacements = cTask.getString(cTask.getColumnIndex(COLUMN_NAMES.TASKLIST_MESSAGE_ATTACHEMENTS.name()));
                        TasksActionModel tasksActionModel = new TasksActionModel();
                        tasksActionModel.setActionId(new Long(taskActionId));
                        tasksActionModel.setActionName(taskActionName);
                        tasksActionModel.setCaseStatus(taskActionCaseStatus);
                        tasksActionModel.setCaseStatusId(new Long(taskActionCaseStatusId));

                        String whereWorkLog = COLUMN_NAMES.TASK_ACTION_ID.name() + "=?";
                        String[] whereNamesWorkLog = new String[]{String.valueOf(taskActionId)};
                        // Work-log rows are matched by action id alone, so entries from every
                        // worker are included.
                        Cursor cWorkLog = fetch(TABLE_NAMES.TASK_WORK_LOG.name(), null, whereWorkLog, whereNamesWorkLog, null, null);

                        List<ActionTimesRegistered> actionTimesRegisteredList = new ArrayList<>();
                        if (cWorkLog.getCount() > 0) {
                            cWorkLog.moveToFirst();
                            do {
                                ActionTimesRegistered actionTimesRegistered = new ActionTimesRegistered();
                                String timeDone = cWorkLog.getString(cWorkLog.getColumnIndex(COLUMN_NAMES.TASK_WORK_LOG_DATE.name()));
                                String hoursUsed = cWorkLog.getString(cWorkLog.getColumnIndex(COLUMN_NAMES.TASK_WORK_LOG_HOURS.name()));
                                int userId = cWorkLog.getInt(cWorkLog.getColumnIndex(COLUMN_NAMES.TASK_ACTION_USER_ID.name()));

                                actionTimesRegistered.setDateDone(timeDone);
                                actionTimesRegistered.setHoursUsed(hoursUsed);
                                actionTimesRegistered.setUserId(userId);
                                actionTimesRegisteredList.add(actionTimesRegistered);
                            } while (cWorkLog.moveToNext());
                        }
                        if (cWorkLog != null) {
                            cWorkLog.close();
                        }
                        tasksActionModel.setActionTimesRegistered(actionTimesRegisteredList);
                        tasksList.setTasksActionModel(tasksActionModel);


                    } while (cTaskAction.moveToNext());
                }
                if (cTaskAction != null) {
                    cTaskAction.close();
                }
                // A task is listed even when it has no action row, in which case its action model
                // stays unset.
                tasksListList.add(tasksList);
            } while (cTask.moveToNext());
        }
        if (cTask != null) {
            cTask.close();
        }

        setTrans();
        endTrans();

        // Earliest due date first. The due date is the value read with getLong above.
        Collections.sort(tasksListList, new Comparator<TasksList>() {
            public int compare(TasksList v1, TasksList v2) {
                return v1.getDueDate().compareTo(v2.getDueDate());
            }
        });
        return tasksListList;
    }


    /**
     * actionId is matched against TASK_ACTION_ID, and the same value
     * selects the work-log rows. Returns an empty TasksList when nothing matches. Only the action
     * and its hours are filled in.
     */
    public TasksList fetchTaskDetails(String actionId) {
        String whereTaskAction = COLUMN_NAMES.TASK_ACTION_ID.name() + "=?";
        String[] whereNamesTaskAction= new String[]{actionId};
        TasksList tasksList = new TasksList();
        Cursor cTaskAction = fetch(TABLE_NAMES.TASK_ACTION.name(), null, whereTaskAction, whereNamesTaskAction, null, null);
        beginTrans();

        if (cTaskAction.getCount() > 0) {
            cTaskAction.moveToFirst();
            do {
                int taskActionId = cTaskAction.getInt(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_ID.name()));
                String taskActionTaskListId = cTaskAction.getString(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_TASKLIST_ID.name()));
                String taskActionPrId = cTaskAction.getString(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_PR_ID.name()));
                String taskActionName = cTaskAction.getString(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_NAME.name()));
                int taskActionCaseStatusId = cTaskAction.getInt(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_CASESTATUS_ID.name()));
                String taskActionCaseStatus = cTaskAction.getString(cTaskAction.getColumnIndex(COLUMN_NAMES.TASK_ACTION_CASE_STATUS.name()));

                TasksActionModel tasksActionModel = new TasksActionModel();
                tasksActionModel.setActionId(new Long(taskActionId));
                tasksActionModel.setActionName(taskActionName);
                tasksActionModel.setCaseStatus(taskActionCaseStatus);
                tasksActionModel.setCaseStatusId(new Long(taskActionCaseStatusId));

                        String whereWorkLog = COLUMN_NAMES.TASK_ACTION_ID.name() + "=?";
                        // The same argument array serves both queries, because TASK_ACTION_ID is
                        // the column matched in both tables.
                        Cursor cWorkLog = fetch(TABLE_NAMES.TASK_WORK_LOG.name(), null, whereWorkLog, whereNamesTaskAction, null, null);

                        List<ActionTimesRegistered> actionTimesRegisteredList = new ArrayList<>();
                        if (cWorkLog.getCount() > 0) {
                            cWorkLog.moveToFirst();
                            do {
                                ActionTimesRegistered actionTimesRegistered = new ActionTimesRegistered();
                                String timeDone = cWorkLog.getString(cWorkLog.getColumnIndex(COLUMN_NAMES.TASK_WORK_LOG_DATE.name()));
                                String hoursUsed = cWorkLog.getString(cWorkLog.getColumnIndex(COLUMN_NAMES.TASK_WORK_LOG_HOURS.name()));
                                int userId = cWorkLog.getInt(cWorkLog.getColumnIndex(COLUMN_NAMES.TASK_ACTION_USER_ID.name()));

                                actionTimesRegistered.setDateDone(timeDone);
                                actionTimesRegistered.setHoursUsed(hoursUsed);
                                actionTimesRegistered.setUserId(userId);
                                actionTimesRegisteredList.add(actionTimesRegistered);
                            } while (cWorkLog.moveToNext());
                        }
                        if (cWorkLog != null) {
                            cWorkLog.close();
                        }
                        tasksActionModel.setActionTimesRegistered(actionTimesRegisteredList);
                        tasksList.setTasksActionModel(tasksActionModel);


            } while (cTaskAction.moveToNext());
        }
        if (cTaskAction != null) {
            cTaskAction.close();
        }
        setTrans();
        endTrans();

        return tasksList;
    }


    //T: fetch the form layout per parent column together with its category groups
    public Map<Integer, List<Object>> fetchFormLayouts(Handler handler, String departmentId, String formId, int formLength,LoginResponseModel loginResponseModel) {
        // Builds a map from column numbers 1 to formLength - 1 to that column's layouts and
        // category groups. Example: formLength 3 gives keys 1 and 2, and a formLength of 1 or less
        // gives an empty map. Phase one fills each key with layouts. Phase two adds category
        // groups from the department and its ancestors. The last step links child groups to their
        // parents. The field is replaced each time, so a caller holding an earlier result keeps
        // the old map.
        formLayoutSet = new ConcurrentHashMap<>();
        for (int i = 1; i < formLength; i++) {
            List<FormLayout> formLayoutList = new ArrayList<>();
            // A layout belongs to a column through FORMSLAYOUT_PARENTCONTROL, and the column
            // number is bound here as text.
            String where = COLUMN_NAMES.FORMSLAYOUT_FORMID.name() + "=?  AND " + COLUMN_NAMES.FORMSLAYOUT_PARENTCONTROL.name() + " =?"  + " AND " + COLUMN_NAMES.FORMSLAYOUT_USER_ID.name() + " =? AND " + COLUMN_NAMES.FORMSLAYOUT_ORGANIZATION.name() + " = ?";
            String wherargs[] = new String[]{formId, String.valueOf(i),loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()).toString():"",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):""};
            List<Object> objectFormLayout = new ArrayList<>();
            Cursor c = fetch(TABLE_NAMES.FORMSLAYOUT.name(), null, where, wherargs, COLUMN_NAMES.FORMSLAYOUT_POSITION.name() + " ASC ", null);
            beginTrans();

            // Every key gets a list even when the column has no layouts. The second loop relies on
            // this when it calls formLayoutSet.get(j).
            if (c.getCount() > 0) {
                int colIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_COLUMNS.name());
                int controlIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_CONTROL_TYPE.name());
                int encryptedIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_ENCRYPTED.name());
                int entityIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_ENTITY_TYPE.name());
                int hiddenIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_HIDDEN.name());
                int idIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_ID.name());
                int instructionIndx = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_INSTRUCTIONS.name());
                int labelIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_LABELTEXT.name());
                int optionalIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_OPTIONAL.name());
                int parentIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_PARENTCONTROL.name());
                int posIndx = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_POSITION.name());
                int reqIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_REQUIREd.name());
                int rowsIndx = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_ROWS.name());
                int templateIndex = c.getColumnIndex(COLUMN_NAMES.FORMSLAYOUT_TEMPLATE.name());
                c.moveToFirst();
                do {
                    FormLayout formLayout = new FormLayout();
                    formLayout.setColumns(c.getInt(colIndex));
                    formLayout.setControlType(c.getString(controlIndex));
                    formLayout.setEncrypted(c.getInt(encryptedIndex));
                    formLayout.setEntityType(c.getInt(entityIndex));
                    formLayout.setHidden(c.getInt(hiddenIndex));
                    formLayout.setId(c.getInt(idIndex));
                    formLayout.setInstructions(c.getString(instructionIndx));
                    formLayout.setLabelText(c.getString(labelIndex));
                    formLayout.setOptional(c.getInt(optionalIndex));
                    formLayout.setParentControl(c.getString(parentIndex));
                    formLayout.setPosition(c.getInt(posIndx));
                    formLayout.setRequired(c.getInt(reqIndex));
                    formLayout.setRows(c.getInt(rowsIndx));
                    formLayout.setTemplate(c.getInt(templateIndex));
                    formLayoutList.add(formLayout);
                } while (c.moveToNext());
            }
            if (c != null) {
                c.close();
            }

            setTrans();
            endTrans();

            // FormLayout's natural ordering sets the order within a column. The whole column is
            // re-sorted with CustomComparator later only when it has category groups.
            Collections.sort(formLayoutList);
            List<Object> objectList = new ArrayList<>(formLayoutList);

            objectFormLayout.addAll(objectList);
            formLayoutSet.put(i, objectFormLayout);
        }

        // departments is the comma list of the department and its ancestors, for example 7,4. It
        // is spliced into both the group and category queries, so an unknown department leaves the
        // IN list empty and no group matches.
        String departments = getDepartmentList(departmentId,loginResponseModel);



        for (int j = 1; j < formLength; j++) {
            beginTrans();
            List<CategoryModelList> categoryModelList = new ArrayList<>();

            // Groups are joined to CATEGORYGROUPS for their name, type, document and risk columns.
            // They are limited to show-in-mobile groups of this form and column, and to the
            // logged-in user and organization on both tables. The select list uses literal column
            // names, which must stay equal to the COLUMN_NAMES constants read below.
            String rawQueryGroups = "Select FORM_CATEGORYGROUP_POSITION,FORM_CATEGORYGROUP_ID,FORM_CATEGORYGROUP_PARENTCOLUMN,CATEGORYGROUPS_NAME,CATEGORY_DOCUMENT,FORM_CATEGORYGROUP_SHOWAS,CATEGORYGROUPS_PARENT,CATEGORYGROUPS_TYPE,FORM_CATEGORYGROUP_MANDATORY,CATEGORYGROUPS_DIMENSION,CATEGORYGROUPS_SINGLEDIMENSION,CATEGORYGROUPS_SCALE,FORM_CATEGORYGROUP_HERITAGE,FORM_CATEGORYGROUP_DEPARTMENTID from " + TABLE_NAMES.FORM_CATEGORYGROUP.name() + " FCG INNER JOIN " + TABLE_NAMES.CATEGORYGROUPS.name() + " CG ON CG." + COLUMN_NAMES.CATEGORYGROUPS_ID.name() + " = FCG." + COLUMN_NAMES.FORM_CATEGORYGROUP_ID.name() + "  where  FCG." + COLUMN_NAMES.FORM_CATEGORYGROUP__FORMID.name() + " = ?  AND  FCG." + COLUMN_NAMES.FORM_CATEGORYGROUP_PARENTCOLUMN.name() + " = ?  AND  FCG." + COLUMN_NAMES.FORM_CATEGORYGROUP_SHOWIN_MOBILE.name() + " = ?  AND FCG."+COLUMN_NAMES.FORM_CATEGORYGROUP_ORGANIZATION.name()+" = ? AND FCG."+COLUMN_NAMES.FORM_CATEGORYGROUP_USER_ID.name()+" = ? AND CG."+COLUMN_NAMES.CATEGORYGROUPS_ORGANIZATION.name()+" = ? AND CG."+COLUMN_NAMES.CATEGORYGROUPS_USER_ID.name()+" = ? " + " AND " + " FCG." + COLUMN_NAMES.FORM_CATEGORYGROUP_DEPARTMENTID.name() + " IN (" + departments + ") ORDER BY FCG." + COLUMN_NAMES.FORM_CATEGORYGROUP_POSITION.name() + " ASC";
            // Organization and user id are each bound twice, once for the FCG table and once for
            // the CG table, following the order of the ? marks.
            Cursor c = fetchRawQuery(rawQueryGroups, new String[]{formId, String.valueOf(j), "1",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):"",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()).toString():"",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):"",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()).toString():""});

            if (c.getCount() > 0) {
                int positionIndex = c.getColumnIndex(COLUMN_NAMES.FORM_CATEGORYGROUP_POSITION.name());
                int catIdIndex = c.getColumnIndex(COLUMN_NAMES.FORM_CATEGORYGROUP_ID.name());
                int parentColumnIndex = c.getColumnIndex(COLUMN_NAMES.FORM_CATEGORYGROUP_PARENTCOLUMN.name());
                int NameIndex = c.getColumnIndex(COLUMN_NAMES.CATEGORYGROUPS_NAME.name());
                int showCategoryIndx = c.getColumnIndex(COLUMN_NAMES.FORM_CATEGORYGROUP_SHOWAS.name());
                int parentGroupIdIndx = c.getColumnIndex(COLUMN_NAMES.CATEGORYGROUPS_PARENT.name());
                int typeIndex = c.getColumnIndex(COLUMN_NAMES.CATEGORYGROUPS_TYPE.name());
                int mandatoryIndex = c.getColumnIndex(COLUMN_NAMES.FORM_CATEGORYGROUP_MANDATORY.name());
                int dimensionIndex = c.getColumnIndex(COLUMN_NAMES.CATEGORYGROUPS_DIMENSION.name());
                int singleDimensionIndex = c.getColumnIndex(COLUMN_NAMES.CATEGORYGROUPS_SINGLEDIMENSION.name());
                int scaleIndex = c.getColumnIndex(COLUMN_NAMES.CATEGORYGROUPS_SCALE.name());
                int documentIndex = c.getColumnIndex(COLUMN_NAMES.CATEGORY_DOCUMENT.name());
                int departmentIndex = c.getColumnIndex(COLUMN_NAMES.FORM_CATEGORYGROUP_DEPARTMENTID.name());
                c.moveToFirst();
                List<CategoryModelList> al = new ArrayList<>();
                do {
                    CategoryModelList model = new CategoryModelList();

                    model.setPosition(c.getInt(positionIndex));
                    model.setId(c.getLong(catIdIndex));
                    model.setParentColumn(c.getString(parentColumnIndex));
                    model.setName(c.getString(NameIndex));
                    // type receives the show-as value, while categoryType receives
                    // CATEGORYGROUPS_TYPE. The risk check below tests categoryType.
                    model.setType(c.getString(showCategoryIndx));
                    model.setParent(c.getLong(parentGroupIdIndx));
                    model.setCategoryType(c.getInt(typeIndex));
                    model.setMandatory(c.getInt(mandatoryIndex));
                    model.setDocumentLink(c.getString(documentIndex));
                    model.setDepartmentId(c.getLong(departmentIndex));
                    // Risk columns are read only for type 6 groups, matching
                    // insertCategoryResponseData, which writes them only for that type.
                    if (model.getCategoryType() == 6) {
                        RiskData riskData = new RiskData();
                        riskData.setDimension(c.getInt(dimensionIndex));
                        DevLog.echo(TAG, "dimension is : " + riskData.getDimension());
                        riskData.setScale(c.getInt(scaleIndex));
                        DevLog.echo(TAG, "scale is : " + riskData.getScale());
                        riskData.setSingleDimension(c.getInt(singleDimensionIndex));
                        DevLog.echo(TAG, "singleDimension is : " + riskData.getSingleDimension());
                        model.setRiskData(riskData);
                    }

                    String heritageData = c.getString(c.getColumnIndex(COLUMN_NAMES.FORM_CATEGORYGROUP_HERITAGE.name()));
                    boolean heritage = heritageData.equalsIgnoreCase("true") ? true : false;
                    model.setHeritage(heritage);

                    // Categories are loaded eagerly: one query per group, plus one dependency
                    // query per category.
                    getCategoriesList(departmentId,loginResponseModel,model, formId,departments);
                    al.add(model);


                } while (c.moveToNext());

                // Groups are put in CategoryModelList's natural order, reversed, then mixed into
                // the column's list and re-sorted with CustomComparator, which orders groups by
                // position.
                Collections.sort(al);
                Collections.reverse(al);


                formLayoutSet.get(j).addAll(al);

                Collections.sort(formLayoutSet.get(j), new CustomComparator());
            }

            if (c != null) {
                c.close();
            }
            setTrans();
            endTrans();
        }
        // Runs only after every column is filled, because a group's parent may sit in another
        // column.
        formLayoutSet = getDependentCategories(null, formLayoutSet);


        return formLayoutSet;
    }

    /**
     * Fills model with the categories of the form that fall within the departments list and belong
     * to the logged-in user and organization on both tables. Each category gets its dependencies
     * attached. The model is marked loaded even when no category matches.
     */
    public void getCategoriesList( String departmentId, LoginResponseModel loginResponseModel,CategoryModelList model, String formId, String departments) {
        String categoryQuery = "SELECT  CATEGORY_NAME,CATEGORY_ID,CATEGORY_DEPARTMENT_ID,CATEGORY_COST,CATEGORY_PRIORITY,CATEGORY_HERITAGE,CATEGORY_DOCUMENT,CATEGORY_INFO FROM " + TABLE_NAMES.FORM_CATEGORY.name() + " FCT INNER JOIN " + TABLE_NAMES.CATEGORY.name() + " CT  ON FCT." + COLUMN_NAMES.FORM_CATEGORY_ID.name() + " = CT." + COLUMN_NAMES.CATEGORY_ID.name() + "  where  FCT." + COLUMN_NAMES.FORM_CATEGORY_GRP_ID.name() + " = ?  AND FCT." + COLUMN_NAMES.FORM_CATEGORY_FORM_ID.name() + " = ? AND  FCT."+COLUMN_NAMES.FORM_CATEGORY_ORGANIZATION.name()+" = ?  AND  FCT."+COLUMN_NAMES.FORM_CATEGORY_USER_ID.name()+"= ?  AND  CT."+COLUMN_NAMES.CATEGORY_ORGANIZATION.name()+" = ?  AND  CT."+COLUMN_NAMES.CATEGORY_USER_ID.name()+" = ? " + " AND " + " FCT." + COLUMN_NAMES.FORM_CATEGORY_DEPARTMENT_ID.name() + " IN (" + departments + ") ORDER BY CT." + COLUMN_NAMES.CATEGORY_NAME.name() + " ASC";


        Cursor cursorCategory = fetchRawQuery(categoryQuery, new String[]{model.getId().toString(), formId,loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):"",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()).toString():"",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):"",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId()).toString():""});
        List<CategoryModel> categoryModels = new ArrayList<>();
        if (cursorCategory.getCount() > 0) {
            int categoryNameIndex = cursorCategory.getColumnIndex(COLUMN_NAMES.CATEGORY_NAME.name());
            int categoryIdIndex = cursorCategory.getColumnIndex(COLUMN_NAMES.CATEGORY_ID.name());
            int categoryDepartmentIndex = cursorCategory.getColumnIndex(COLUMN_NAMES.CATEGORY_DEPARTMENT_ID.name());
            int categoryCostIndex = cursorCategory.getColumnIndex(COLUMN_NAMES.CATEGORY_COST.name());
            int categoryPriorityIndex = cursorCategory.getColumnIndex(COLUMN_NAMES.CATEGORY_PRIORITY.name());
            int categoryHeritageIndex = cursorCategory.getColumnIndex(COLUMN_NAMES.CATEGORY_HERITAGE.name());
            int categoryDocumentIndex = cursorCategory.getColumnIndex(COLUMN_NAMES.CATEGORY_DOCUMENT.name());
            int categoryInfoIndex = cursorCategory.getColumnIndex(COLUMN_NAMES.CATEGORY_INFO.name());

            cursorCategory.moveToFirst();
            do {
                CategoryModel categoryModel = new CategoryModel();
                categoryModel.setName(cursorCategory.getString(categoryNameIndex));
                categoryModel.setId(cursorCategory.getLong(categoryIdIndex));
                categoryModel.setDepartmentId(cursorCategory.getLong(categoryDepartmentIndex));
                categoryModel.setCost(cursorCategory.getDouble(categoryCostIndex));
                CategoryPriorityModel categoryPriorityModel = new CategoryPriorityModel();
                categoryPriorityModel.setId(cursorCategory.getInt(categoryPriorityIndex));
                categoryModel.setCategoryPriorityModel(categoryPriorityModel);
                // A stored heritage of the text 0 means false, and any other text means true.
                categoryModel.setHeritage(!cursorCategory.getString(categoryHeritageIndex).equalsIgnoreCase("0"));
                categoryModel.setDocumentLink(cursorCategory.getString(categoryDocumentIndex));
                categoryModel.setInfo(cursorCategory.getString(categoryInfoIndex));
                getCategoryDependencies(categoryModel, formId,loginResponseModel);
                categoryModels.add(categoryModel);
            } while (cursorCategory.moveToNext());

            Collator collator = Collator.getInstance(new Locale("no", "NO"));
            collator.setStrength(Collator.PRIMARY);

            // The categories are put in natural order, reversed. When no rows match, the model
            // keeps whatever category list it already had.
            Collections.sort(categoryModels);
            Collections.reverse(categoryModels);
            model.setCategoryModel(categoryModels);
        }

        if (cursorCategory != null) {
            cursorCategory.close();
        }

        model.setLoaded(true);
    }
    /**
     * Links each group to the groups whose parent id equals its own id, adding them as children
     * and marking them as subgroups. The top call passes null, so every group starts its own scan
     * of all columns, which then recurses down through its children. Example: A has id 10, B has
     * parent 10 and id 11, C has parent 11. The scan from A links B, then the scan from B links C.
     * The map is changed in place and returned.
     */
    private Map<Integer, List<Object>> getDependentCategories(CategoryModelList groups, Map<Integer, List<Object>> formLayoutSet) {

        for (int i = 1; i < formLayoutSet.size() + 1; i++) {
            List<Object> objectList = formLayoutSet.get(i);
            for (Object objects : objectList) {
                if (objects instanceof CategoryModelList) {
                    CategoryModelList categoryModelList = (CategoryModelList) objects;
                    if (groups == null) {
                        getDependentCategories(categoryModelList, formLayoutSet);
                    }
                    if (categoryModelList.getParent() > 0) {
                        // Every group is also walked from the top level, so a group two or more
                        // levels down comes here twice; it is linked once.
                        if (groups != null && categoryModelList != null && groups.getId().equals(categoryModelList.getParent())
                                && !groups.getChildCategoryModelList().contains(categoryModelList)) {
                            groups.getChildCategoryModelList().add(categoryModelList);
                            categoryModelList.setSubGroup(true);
                            getDependentCategories(categoryModelList, formLayoutSet);
                        }
                    }

                }

            }

        }
        return formLayoutSet;
    }


    /**
     * Collects the categories that model depends on in this form, for the logged-in user and
     * organization, and stores them comma-joined: rows on 5 and 9 give 5,9. The dependency type
     * kept is that of the last row read. When there are no rows, the model is left unchanged.
     */
    private void getCategoryDependencies(CategoryModel model, String formId, LoginResponseModel loginResponseModel){
        List<String> dependantCategory = new ArrayList<>();
        String queryDependency = "Select  * from " + TABLE_NAMES.FORM_CATEGORYDEPENDENCY.name() + " where " + COLUMN_NAMES.DEPENDENCIES_FOR_CATEGORY_ID.name() + " = ?  AND  " + COLUMN_NAMES.DEPENDENCIES_FORM_ID.name() + " = ? AND  " + COLUMN_NAMES.DEPENDENCIES_USER_ID + " = ? AND "+" "+ " "+ COLUMN_NAMES.DEPENDENCIES_ORGANIZATION + " "+" = ? ";
        Cursor cursorDependency = fetchRawQuery(queryDependency, new String[]{model.getId().toString(), formId,loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getUserId().toString()):"",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):""});
        String dependOnCategories = "";
        int dependencyType = 1;
        if (cursorDependency.getCount() > 0) {
            cursorDependency.moveToFirst();
            do {
                String dependentOnCategoryId = cursorDependency.getString(cursorDependency.getColumnIndex(COLUMN_NAMES.DEPENDENCIES_ON_CATEGORY_ID.name()));
                dependencyType = cursorDependency.getInt(cursorDependency.getColumnIndex(COLUMN_NAMES.DEPENDENCIES_TYPE.name()));
                dependantCategory.add(dependentOnCategoryId);
            } while (cursorDependency.moveToNext());
        }

        if (cursorDependency != null) {
            cursorDependency.close();
        }
        if (dependantCategory.size() > 0) {
            dependOnCategories = TextUtils.join(",", dependantCategory);
        }
        if (!TextUtils.isEmpty(dependOnCategories)) {
            model.setDependent(true);
            model.setDependentType(dependencyType);
            model.setDependOnCategories(dependOnCategories);
        }
    }

    private void getCategoryDependents(CategoryModel model, String formId) {
        List<String> dependentForCategory = new ArrayList<>();
        String queryDependency = "Select * from " + TABLE_NAMES.FORM_CATEGORYDEPENDENCY.name() + " where " + COLUMN_NAMES.DEPENDENCIES_ON_CATEGORY_ID.name() + " = ? AND  " + COLUMN_NAMES.DEPENDENCIES_FORM_ID.name() + " = ?";
        Cursor cursorDependency = fetchRawQuery(queryDependency, new String[]{model.getId().toString(), formId});
        String dependForCategories = "";
        int dependentType = 1;
        if (cursorDependency.getCount() > 0) {
            cursorDependency.moveToFirst();
            do {
                String dependentForCategoryId = cursorDependency.getString(cursorDependency.getColumnIndex(COLUMN_NAMES.DEPENDENCIES_FOR_CATEGORY_ID.name()));
                dependentType = cursorDependency.getInt(cursorDependency.getColumnIndex(COLUMN_NAMES.DEPENDENCIES_TYPE.name()));
                dependentForCategory.add(dependentForCategoryId);
            } while (cursorDependency.moveToNext());
            cursorDependency.close();
        }
        if (dependentForCategory.size() > 0) {
            dependForCategories = TextUtils.join(",", dependentForCategory);
        }
        if (!TextUtils.isEmpty(dependForCategories)) {
            model.setDependentFor(true);
            model.setDependentType(dependentType);
            model.setDependForCategories(dependForCategories);
        }
    }

    /**
     * Builds the list of people a registration can be made on behalf of in a department. It
     * includes active users (status 1) of the organization who hold, in that department, a user
     * type whose roles include role id 49, ordered by last name ignoring case. The logged-in user
     * is added at the end if not already present.
     */
    public RegisteredonBehalfUserListModel getUserListForRegisteredOnBehalf(Context context, String departmentId, LoginResponseModel loginResponseModel) {

        boolean isLoggedInUserFound = false;
        RegisteredonBehalfUserListModel registeredonBehalfUserListModel = new RegisteredonBehalfUserListModel();

        // The LinkedHashMap keeps first-seen order, which is last-name order, and drops repeats of
        // a user reached through several rows.
        LinkedHashMap<Integer, UserModel> userList = new LinkedHashMap<>();
        String userQuery = "SELECT USERS.*, USERS_TYPE.* from " + TABLE_NAMES.ORGANIZATION_USERS.name() + " USERS " + " INNER JOIN " + TABLE_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT.name() + " USERS_TYPE ON USERS." + COLUMN_NAMES.ORGANIZATION_USERS_ID.name() + " = USERS_TYPE." + COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USER_ID.name() + " where USERS_TYPE." +
                COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_ID.name() + " = ? AND  USERS." + COLUMN_NAMES.ORGANIZATION_USERS_STATUS.name() + " = '1' "+" AND  USERS."+COLUMN_NAMES.ORGANIZATION_USERS_ORGANIZATION.name()+" = ? "+" AND  USERS_TYPE."+COLUMN_NAMES.ORGANIZATION_USER_TYPE_ORGANIZATION.name()+"= ? "+" ORDER BY " + " USERS." + COLUMN_NAMES.ORGANIZATION_USERS_LAST_NAME.name()+" COLLATE NOCASE";

        Cursor userCursor = fetchRawQuery(userQuery, new String[]{departmentId,loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):"",loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):""});
        if (userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            do {

                String firstName = userCursor.getString(userCursor.getColumnIndex(COLUMN_NAMES.ORGANIZATION_USERS_FIRST_NAME.name()));
                String lastName = userCursor.getString(userCursor.getColumnIndex(COLUMN_NAMES.ORGANIZATION_USERS_LAST_NAME.name()));
                String userTypeRole = userCursor.getString(userCursor.getColumnIndex(COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USERTYPE_ID.name()));
                int userId = userCursor.getInt(userCursor.getColumnIndex(COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USER_ID.name()));
                // For each user row, the user's type in this department decides their roles. The
                // join yields one row per role of that type, restricted to the organization on
                // both tables.
                String userListQuery = "SELECT USERTYPELIST.* , USERTYPE_ROLE.* from " + TABLE_NAMES.USERDEPARTMENT_LIST.name() + " USERTYPELIST INNER JOIN " + TABLE_NAMES.USERDEPARTMENT_USERTYPE_ROLE.name() + " USERTYPE_ROLE ON USERTYPELIST." +
                        COLUMN_NAMES.USERDEPARTMENT_LIST_ID.name() + " = USERTYPE_ROLE." + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_LIST_ID.name() + " WHERE USERTYPELIST." + COLUMN_NAMES.USERDEPARTMENT_LIST_ID.name() + " = ? "+" AND  USERTYPELIST."+COLUMN_NAMES.USERDEPARTMENT_ORGANIZATION.name()+" = ? "+" AND  USERTYPE_ROLE."+COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ORGANIZATION.name()+" = ? ";

                Cursor userRoleCursor = fetchRawQuery(userListQuery, new String[]{userTypeRole,loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):"", loginResponseModel!=null?String.valueOf(loginResponseModel.getLoginModel().getOrganization()):""});

                if (userRoleCursor.getCount() > 0) {
                    userRoleCursor.moveToFirst();
                    do {

                        String userRole = userRoleCursor.getString(userRoleCursor.getColumnIndex(COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_ID.name()));
                        // Role ids are parsed from text, and only role id 49 admits the user to
                        // the list.
                        int userRoleId = Integer.valueOf(userRole);
                        if (userRoleId == 49) {
                            if (!userList.containsKey(userId)) {
                                UserModel userModel = new UserModel();
                                userModel.setUserId(userId);
                                userModel.setUserName(firstName + " " + lastName);
                                userList.put(userId, userModel);
                            }


                        }
                    } while (userRoleCursor.moveToNext());
                }
            } while (userCursor.moveToNext());

            // The logged-in user keeps their place when already listed. Otherwise they are
            // appended, so their position is the last index. Example: Berg and Dahl are listed and
            // the logged-in user is not among them, which gives position 2.
            try{
                String loggedInUserName = loginResponseModel.getLoginModel().getFirstName() + " " + loginResponseModel.getLoginModel().getLastName();
                if (userList.containsKey(loginResponseModel.getLoginModel().getUserId())) {
                    UserModel userModel = userList.get(loginResponseModel.getLoginModel().getUserId());
                    ArrayList<UserModel> list = new ArrayList<UserModel>(userList.values());
                    registeredonBehalfUserListModel.setLoggedInUserNamePosition(list.indexOf(userModel));
                    isLoggedInUserFound = true;
                }

                if (!isLoggedInUserFound){
                    UserModel loggedInUserModel = new UserModel();
                    loggedInUserModel.setUserName(loggedInUserName);
                    loggedInUserModel.setUserId(loginResponseModel.getLoginModel().getUserId());
                    userList.put(loginResponseModel.getLoginModel().getUserId(),loggedInUserModel);
                    ArrayList<UserModel> list = new ArrayList<UserModel>(userList.values());
                    registeredonBehalfUserListModel.setLoggedInUserNamePosition(list.indexOf(loggedInUserModel));
                }
                registeredonBehalfUserListModel.setUserList(new ArrayList<UserModel>(userList.values()));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // With no matching user rows, the model comes back without a user list or a position, and
        // the logged-in user is not added.
        return registeredonBehalfUserListModel;
    }

    /**
     * Orders category groups by position, categories by name, and CustomCompareForm items by
     * getComparablePosition. Each case calls doCompare with the arguments swapped, so the result
     * is the reverse of doCompare(s1, s2). Pairs of different kinds compare as equal.
     */
    class CustomComparator extends NumberAwareComparator implements Comparator<Object> {
        public int compare(Object o1, Object o2) {
            final String s1;
            final String s2;
            if(o1 instanceof CategoryModelList && o2 instanceof CategoryModelList){
                s1 = o1 instanceof CategoryModelList ? ((CategoryModelList) o1).getPosition().toString() : ((FormLayout) o1).getPosition().toString();
                s2 = o2 instanceof CategoryModelList ? ((CategoryModelList) o2).getPosition().toString() : ((FormLayout) o2).getPosition().toString();
                Collator c = Collator.getInstance();

                return doCompare(s2, s1, c);
            }else if(o1 instanceof CategoryModel && o2 instanceof CategoryModel){
                s1 = o1 instanceof CategoryModel ? ((CategoryModel) o1).getName().toString(): "";
                s2 = o2 instanceof CategoryModel ? ((CategoryModel) o2).getName().toString() : "";
                Collator c = Collator.getInstance();
                return doCompare(s2, s1, c);
            }else if (o1 instanceof CustomCompareForm && o2 instanceof CustomCompareForm){
                s1 = String.valueOf(((CustomCompareForm) o1).getComparablePosition());
                s2 = String.valueOf(((CustomCompareForm) o2).getComparablePosition());
                Collator c = Collator.getInstance();

                return doCompare(s2, s1, c);
            }
                return 0;

        }
    }

    class NewCustomComparator extends NumberAwareComparator implements Comparator<CustomCompareForm> {

        @Override
        public int compare(CustomCompareForm o1, CustomCompareForm o2) {
            final String s1 = String.valueOf(o2.getComparablePosition());
            final String s2 = String.valueOf(o1.getComparablePosition());
            Collator c = Collator.getInstance();
            doCompare(s1, s2, c);
            return 0;
        }
    }

    /**
     * Joins the ids from fetchDepartmentList, meaning the department and its ancestors, into a
     * comma list for SQL IN clauses and drops the trailing comma: 7 and 4 give 7,4. An empty walk
     * gives an empty string. The call clears and refills the shared departmentModelList.
     */
    private String getDepartmentList(String departmentId, LoginResponseModel loginResponseModel) {

        List<DepartmentModel> departmentModelList = fetchDepartmentList(departmentId, true, loginResponseModel);
        StringBuilder builder = new StringBuilder();
        try {
            for (DepartmentModel departmentModel : departmentModelList) {
                builder.append(departmentModel.getDepartmentId()).append(",");
            }
            return builder.toString().length() > 0 ? builder.toString().substring(0, builder.toString().length() - 1) : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looks up the text for key in the current language. It falls back to defaultText when no row
     * matches, when the stored text is empty, or when anything throws.
     */
    public String fetchLocalizedString(Context context, String key, String defaultText) {
        String value = defaultText;

        Cursor cursor = null;
        try {

            //T: load the stored login model from shared preferences
            if (SharedPreferencesUtils.getInstance(context).contains("Login_Model_Pref") && loginResponseModel == null) {
                // This runs only while the field is still null. The first model loaded is cached
                // in loginResponseModel and reused by every later lookup, so a login saved
                // afterwards is not picked up while the field stays set.
                ArrayList<LoginResponseModel> loginList = (ArrayList<LoginResponseModel>) SharedPreferencesUtils.getInstance(context).getObject("Login_Model_Pref", null);
                if (loginList != null && loginList.size() > 0) {
                    loginResponseModel = loginList.get(0);
                }
            }


            String query = "SELECT * FROM "+TABLE_NAMES.LOCALIZATION_TABLE.name()+" where "+COLUMN_NAMES.LOCALIZED_KEY.name()+" = ? "
                    +" AND "+COLUMN_NAMES.LOCALIZED_ID.name()+" = ?";
            String deviceLangCode = Locale.getDefault().getDisplayLanguage();
            // With a login model, its language id is used. Otherwise the device language's display
            // name decides: a name containing norsk gives 1, anything else gives 2.
            String langId = loginResponseModel!=null ? loginResponseModel.getLoginModel().getLanguageId().toString() : (deviceLangCode.contains("norsk")?"1":"2");
            cursor = fetchRawQuery(query, new String[]{key,langId});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int valueIndex = cursor.getColumnIndex(COLUMN_NAMES.LOCALIZED_VALUE.name());

                do {
                    // Turns each literal backslash-n pair in the stored text into a real line
                    // break. When several rows match, the last one read wins.
                    value = cursor.getString(valueIndex).replaceAll("\\\\n", "\\\n");
                    if (TextUtils.isEmpty(value)){
                        value = defaultText;
                    }
                } while (cursor.moveToNext());

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * fetchLocalizedString already catches its own exceptions and returns defaultText, so this
     * wrapper only adds a second fallback to the same default.
     */
    public String getLocalizedText(Context context, String key, String defaultText) {
        String localizedText = defaultText;
        try {
            localizedText = fetchLocalizedString(context, key, defaultText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localizedText;
    }

    /**
     * Empties every listed table except LOCALIZATION_TABLE, whose strings stay available to
     * fetchLocalizedString. The deletes run one by one outside a transaction, and each one's
     * errors are swallowed by delete.
     */
    public void clearDB(TABLE_NAMES[] tables) {
        for (TABLE_NAMES table:tables){
            if(!table.name().equalsIgnoreCase(TABLE_NAMES.LOCALIZATION_TABLE.name())){
                delete(table.name(),null,null);
            }
        }
    }
}

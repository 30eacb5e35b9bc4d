/*
 * Builds and maintains the app's local SQLite schema through Android's SQLiteOpenHelper lifecycle.
 * Each table and index is a CREATE statement assembled from the DBColumnsUtil enums, so every
 * table and column name is an enum constant's name(). onCreate runs all the statements on a fresh
 * database. onUpgrade drops every table listed in TABLE_NAMES, runs onCreate again and then calls
 * ApplicationUtils to clear app data. Renaming an enum constant renames its column, so existing
 * databases need a DB_VERSION bump before they match the new statements.
 */
package com.melnofen.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melnofen.database.DBColumnsUtil.COLUMN_NAMES;
import com.melnofen.database.DBColumnsUtil.TABLE_NAMES;
import com.melnofen.utils.ApplicationUtils;

import static com.melnofen.database.DBColumnsUtil.TABLE_NAMES.LOCALIZATION_TABLE;
import static com.melnofen.database.DBColumnsUtil.TABLE_NAMES.REGISTERED_MESSAGE_TABLE;

/**
 * SQLiteOpenHelper opens the file only on the first getReadableDatabase or getWritableDatabase
 * call. At that point it calls onCreate if the file is new, or onUpgrade if the stored version is
 * lower than DB_VERSION.
 */
public class AndroidSQLiteOpenHelper extends SQLiteOpenHelper {

    /**
     * Kept only so onUpgrade can pass a Context to ApplicationUtils.clearAllData after the tables
     * are rebuilt.
     */
    private Context mContext;

    /**
     * The file name is appended to the app-specific external files directory in the constructor,
     * not to the default database directory.
     */
    private static String DB_NAME = "MELNOFEN_DB";
    /**
     * Raising this value makes every existing install run onUpgrade on its next open, which
     * deletes all local rows. For example, a file stored at version 7 gets onUpgrade(db, 7, 8).
     */
    private static int DB_VERSION = 8;

    /**
     * PR_ID is a plain INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid. SQLite
     * may reuse the id of a deleted highest row. The same PR_ID column name also appears in the
     * category dependency table.
     */
    private static final String CREATE_TABLE_LOCALIZATION = "CREATE TABLE "
            + LOCALIZATION_TABLE.name()
            + " ("
            + COLUMN_NAMES.PR_ID.name()
            + " INTEGER PRIMARY KEY,"
            + COLUMN_NAMES.LOCALIZED_KEY.name() + " VARCHAR,"
            + COLUMN_NAMES.LOCALIZED_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.LOCALIZED_VALUE.name() + " VARCHAR)";

    /**
     * REG_MSG_ID is the primary key without AUTOINCREMENT, so inserting a row whose id already
     * exists fails with a constraint error unless the insert uses a conflict strategy. The due
     * date is kept twice: as an INTEGER and as free text.
     */
    private static final String CREATE_TABLE_REGISTERED_MESSAGES = "CREATE TABLE "
            + REGISTERED_MESSAGE_TABLE.name()
            + " ("
            + COLUMN_NAMES.REG_MSG_ID.name()
            + " INTEGER PRIMARY KEY,"
            + COLUMN_NAMES.REG_MSG_DUE_DATE.name() + " INTEGER,"
            + COLUMN_NAMES.REG_MSG_DUE_ON_TEXT.name() + " VARCHAR,"
            + COLUMN_NAMES.REG_MSG_DEPT_ID.name() + " INTEGER,"
            + COLUMN_NAMES.REG_MSG_FORM_ID.name() + " INTEGER,"
            + COLUMN_NAMES.REG_MSG_COST.name() + " VARCHAR,"
            + COLUMN_NAMES.REG_MSG_PRIORITY_ID.name() + " VARHAR)";

    /**
     * The database path is built from getExternalFilesDir(null), which returns null when shared
     * storage is unavailable. The constructor therefore needs that storage to be mounted. The
     * resulting path looks like "<external files dir>/MELNOFEN_DB", and SQLiteOpenHelper treats a
     * name containing a path as an absolute file location.
     */
    public AndroidSQLiteOpenHelper(Context context) {
        super(context, context.getExternalFilesDir(null).getAbsolutePath() + "/" + DB_NAME, null, DB_VERSION);
        this.mContext = context;
    }

    /**
     * Tables are created before the index statements that refer to them. The static CREATE strings
     * declared further down the class are already set here, because static initialization finishes
     * before any instance exists.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE_DEPARTMENT);
        db.execSQL(CREATE_TABLE_DEPARTMENT_ROLE);
        db.execSQL(CREATE_TABLE_FORMS);
        db.execSQL(CREATE_TABLE_FORMSLAYOUT);
        db.execSQL(CREATE_TABLE_FORMROLE);
        db.execSQL(CREATE_TABLE_FORM_CATEGORYGROUP);
        db.execSQL(CREATE_TABLE_FORM_CATEGORY);
        db.execSQL(CREATE_TABLE_CATEGORYGROUPS);
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_USERDEPARTMENT_LIST);
        db.execSQL(CREATE_TABLE_USERDEPARTMENT_USERTYPE_ROLE);
        db.execSQL(CREATE_TABLE_TASKLIST);
        db.execSQL(CREATE_TABLE_TASK_ACTION);
        db.execSQL(CREATE_TABLE_TASK_WORK_LOG);
        db.execSQL(CREATE_RELATED_MESSAGE_ATTACHEMNT);
        db.execSQL(CREATE_TABLE_ORGANIZATION_USERS);
        db.execSQL(CREATE_TABLE_ORGANIZATION_USER_TYPE_DEPARTMENT);
        db.execSQL(CREATE_TABLE_ORGANIZATION_USER_ROLE);
        db.execSQL(CREATE_TABLE_CATEGORY_DEPENDENCIES);
        db.execSQL(CREATE_TABLE_LOCALIZATION);

        //INDEXING
        db.execSQL(CREATE_FORM_CATEGORY_GROUP_INDEX);
        // Each index statement names its table by a literal string rather than by TABLE_NAMES, so
        // those strings must match the enum names of the tables created above.
        db.execSQL(CREATE_CATEGORY_GROUP_INDEX);
        db.execSQL(CREATE_FORM_CATEGORY_INDEX);
        db.execSQL(CREATE_CATEGORY_INDEX);
        // These two tables have no indexes, so creating them after the index statements has no
        // effect on the indexes.
        db.execSQL(CREATE_TABLE_FORM_DOCUMENTS);
        db.execSQL(CREATE_TABLE_REGISTERED_MESSAGES);
        Log.e("DATABASE CREATED", "CREATED");
    }

    /**
     * The old and new version numbers are not inspected. Every upgrade, from any older version, is
     * a full wipe and rebuild, not a migration that keeps rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed

        try {
            // IF EXISTS lets the loop skip enum entries whose tables an older schema never had.
            // Dropping a table also drops its indexes in SQLite, so the CREATE INDEX statements in
            // onCreate can reuse the same index names.
            for (TABLE_NAMES name : TABLE_NAMES.values()) {
                db.execSQL("DROP TABLE IF EXISTS " + name.name());
                Log.e("Table Deleted", name.name());
            }

            // Create tables again
            onCreate(db);
            // Runs only if every drop and create above completed without throwing, because any
            // exception jumps straight to the catch.
            ApplicationUtils.getInstance().clearAllData(mContext);
        } catch (Exception e) {
            // Exceptions are printed and not rethrown. The database open then carries on as though
            // the upgrade had completed.
            e.printStackTrace();
        }
    }

    /**
     * INTEGER PRIMARY KEY AUTOINCREMENT makes the *_PR_ID column a local rowid that SQLite never
     * reuses, even after rows are deleted. The separate *_ID INTEGER column holds the record's own
     * id, which has no uniqueness constraint, so the same record can be inserted twice. Most
     * tables below follow this pattern.
     */
    private static final String CREATE_TABLE_DEPARTMENT = "CREATE TABLE "
            + TABLE_NAMES.DEPARTMENT.name() + " ("
            + COLUMN_NAMES.DEPARTMENT_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.DEPARTMENT_ID.name() + " INTEGER,"
            + COLUMN_NAMES.DEPARTMENT_NAME.name() + " VARCHAR,"
            + COLUMN_NAMES.DEPARTMENT_STATUS.name() + " VARCHAR,"
            + COLUMN_NAMES.DEPARTMENT_PARENT.name() + " VARCHAR,"
            + COLUMN_NAMES.DEPARTMENT_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.DEPARTMENT_LASTSYNCDATE.name() + " VARCHAR)";

    /**
     * The department id column is VARCHAR, so it gets TEXT affinity. Comparisons with the INTEGER
     * DEPARTMENT_ID column depend on SQLite's affinity conversion.
     */
    private static final String CREATE_TABLE_DEPARTMENT_ROLE = "CREATE TABLE "
            + TABLE_NAMES.DEPARTMENTROLE.name() + " ("
            + COLUMN_NAMES.DEPARTMENTROLE_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.DEPARTMENTROLE_ID.name() + " INTEGER,"
            + COLUMN_NAMES.DEPARTMENTROLE_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.DEPARTMENTROLE_DEPARTMENTID.name() + " VARCHAR)";

    /**
     * Every column except the two ids is VARCHAR, including FORMS_DEPARTMENTID and FORMS_VERSION.
     * Numeric values read back from these columns come out as text and must be parsed by callers.
     */
    private static final String CREATE_TABLE_FORMS = "CREATE TABLE "
            + TABLE_NAMES.FORMS.name() + " ("
            + COLUMN_NAMES.FORMS_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.FORMS_ID.name() + " INTEGER,"
            + COLUMN_NAMES.FORMS_DEPARTMENTID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORM_NAME.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_BUTTONTEXT.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS__TYPEID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_TYPE.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_INFO.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_VERSION.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_STATUS.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_COLUMNS.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_HERITAGE.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_ANONIMITY.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_LASTSYNC_DATE.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMS_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORM_COLOR.name() + " VARCHAR,"
            + COLUMN_NAMES.FORM_ORDERTYPE.name() + " VARCHAR)";

    /**
     * FORMSLAYOUT_FORMID is the INTEGER link to a form, while FORMSLAYOUT_ID is stored as VARCHAR.
     * This is the reverse of the id typing in most other tables.
     */
    private static final String CREATE_TABLE_FORMSLAYOUT = "CREATE TABLE "
            + TABLE_NAMES.FORMSLAYOUT.name() + " ("
            + COLUMN_NAMES.FORMSLAYOUT_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.FORMSLAYOUT_FORMID.name() + " INTEGER,"
            + COLUMN_NAMES.FORMSLAYOUT_CONTROL_TYPE.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_OPTIONAL.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_INSTRUCTIONS.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_POSITION.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_PARENTCONTROL.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_LABELTEXT.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_ROWS.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_COLUMNS.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_ENTITY_TYPE.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_REQUIREd.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_HIDDEN.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_ENCRYPTED.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMSLAYOUT_TEMPLATE.name() + " VARCHAR)";

    /**
     * Each row ties one FORMROLE_ID to a form id and a user id, both stored as text.
     */
    private static final String CREATE_TABLE_FORMROLE = "CREATE TABLE "
            + TABLE_NAMES.FORMROLE.name() + " ("
            + COLUMN_NAMES.FORMROLE_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.FORMROLE_ID.name() + " INTEGER,"
            + COLUMN_NAMES.FORMROLE_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMROLE_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORMROLE_FORM_ID.name() + " VARCHAR)";

    /**
     * Unlike most tables here, the id and heritage columns are INTEGER. Numeric-looking values
     * bound as strings are converted to integers on insert by SQLite's INTEGER affinity.
     */
    private static final String CREATE_TABLE_FORM_DOCUMENTS = "CREATE TABLE "
            + TABLE_NAMES.FORM_DOCUMENTS.name() + " ("
            + COLUMN_NAMES.FORM_DOCUMENT_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.DOCUMENT_ID.name() + " INTEGER,"
            + COLUMN_NAMES.DOCUMENT_NAME.name() + " VARCHAR,"
            + COLUMN_NAMES.DOCUMENT_LINK.name() + " VARCHAR,"
            + COLUMN_NAMES.DOCUMENT_TYPE.name() + " VARCHAR,"
            + COLUMN_NAMES.DOCUMENT_HERITAGE.name() + " INTEGER,"
            + COLUMN_NAMES.DOC_DEPARTMENT_ID.name() + " INTEGER,"
            + COLUMN_NAMES.FORM_DOCUMENT_FORM_ID.name() + " INTEGER,"
            + COLUMN_NAMES.FORM_DOCUMENT_DEPARTMENT_ID.name() + " INTEGER,"
            + COLUMN_NAMES.FORM_DOCUMENT_ORGANIZATION_ID.name() + " INTEGER)";


    /**
     * The form id, parent column and show-in-mobile columns are also the three columns of
     * formCategoryGroupIndex, in that order. Changing their names here without changing the index
     * statement breaks onCreate.
     */
    private static final String CREATE_TABLE_FORM_CATEGORYGROUP = "CREATE TABLE "
            + TABLE_NAMES.FORM_CATEGORYGROUP.name()
            + " ("
            + COLUMN_NAMES.FORM_CATEGORYGROUP_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP__FORMID.name()
            + " INTEGER,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_ID.name()
            + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_DEPARTMENTID.name()
            + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_PARENTCOLUMN.name()
            + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_POSITION.name()
            + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_SHOWAS.name()
            + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_SHOWIN_MOBILE.name()
            + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_HERITAGE.name()
            + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_ORGANIZATION.name()
            + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_USER_ID.name()
            + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORYGROUP_MANDATORY.name() + " VARCHAR)";

    /**
     * The id, group id, form id and organization columns make up FormCategoryIndex.
     */
    private static final String CREATE_TABLE_FORM_CATEGORY = "CREATE TABLE "
            + TABLE_NAMES.FORM_CATEGORY.name() + " ("
            + COLUMN_NAMES.FORM_CATEGORY_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.FORM_CATEGORY_ID.name() + " INTEGER,"
            + COLUMN_NAMES.FORM_CATEGORY_GRP_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORY_DEPARTMENT_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORY_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORY_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORY_FORM_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.FORM_CATEGORY_HERITAGE.name() + " VARCHAR)";

    /**
     * CATEGORY_DOCUMENT is also a column of the CATEGORY table, so renaming that enum constant
     * changes both tables.
     */
    private static final String CREATE_TABLE_CATEGORYGROUPS = "CREATE TABLE "
            + TABLE_NAMES.CATEGORYGROUPS.name() + " ("
            + COLUMN_NAMES.CATEGORYGROUPS_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.CATEGORYGROUPS_ID.name() + " INTEGER,"
            + COLUMN_NAMES.CATEGORYGROUPS_NAME.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_TYPE.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_DEPARTMENT_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_HERITAGE.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_STATUS.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_INFO.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_PARENT.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_SCALE.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_DIMENSION.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORYGROUPS_SINGLEDIMENSION.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORY_DOCUMENT.name() + " VARCHAR, "
            + COLUMN_NAMES.CATEGORYGROUPS_LAST_SYNCDATE.name() + " VARCHAR)";

    /**
     * CATEGORY_ID and CATEGORY_ORGANIZATION are indexed together by CategoryIndex.
     */
    private static final String CREATE_TABLE_CATEGORY = "CREATE TABLE "
            + TABLE_NAMES.CATEGORY.name() + " ("
            + COLUMN_NAMES.CATEGORY_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.CATEGORY_ID.name() + " INTEGER,"
            + COLUMN_NAMES.CATEGORY_CATEGORYGROUP_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORY_NAME.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORY_DEPARTMENT_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORY_STATUS.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORY_HERITAGE.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORY_INFO.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORY_COST.name() + " VARCHAR, "
            + COLUMN_NAMES.CATEGORY_DOCUMENT.name() + " VARCHAR, "
            + COLUMN_NAMES.CATEGORY_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORY_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.CATEGORY_PRIORITY.name() + " VARCHAR)";


    /**
     * Holds per-user department entries, with the user id and status kept as text.
     */
    private static final String CREATE_TABLE_USERDEPARTMENT_LIST = "CREATE TABLE "
            + TABLE_NAMES.USERDEPARTMENT_LIST.name() + " ("
            + COLUMN_NAMES.USERDEPARTMENT_LIST_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.USERDEPARTMENT_LIST_ID.name() + " INTEGER,"
            + COLUMN_NAMES.USERDEPARTMENT_LIST_TYPE_NAME.name() + " VARCHAR,"
            + COLUMN_NAMES.USERDEPARTMENT_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.USERDEPARTMENT_LIST_USERID.name() + " VARCHAR,"
            + COLUMN_NAMES.USERDEPARTMENT_LIST_STATUS.name() + " VARCHAR)";

    /**
     * The role list id and user id are stored as text beside an INTEGER role id.
     */
    private static final String CREATE_TABLE_USERDEPARTMENT_USERTYPE_ROLE = "CREATE TABLE "
            + TABLE_NAMES.USERDEPARTMENT_USERTYPE_ROLE.name() + " ("
            + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_ID.name() + " INTEGER,"
            + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.USERDEPARTMENT_USERTYPE_ROLE_LIST_ID.name() + " VARCHAR)";

    /**
     * The due date and last sync date are VARCHAR, so ordering by them sorts as text rather than
     * by time, unless the text is in a sortable format.
     */
    private static final String CREATE_TABLE_TASKLIST = "CREATE TABLE "
            + TABLE_NAMES.TASKLIST.name() + " ("
            + COLUMN_NAMES.TASKLIST_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.TASKLIST_ID.name() + " INTEGER,"
            + COLUMN_NAMES.TASKLIST_STATE.name() + " VARCHAR,"
            + COLUMN_NAMES.TASKLIST_DESCRIPTION.name() + " VARCHAR,"
            + COLUMN_NAMES.TASKLIST_COLOR.name() + " VARCHAR,"
            + COLUMN_NAMES.TASKLIST_DUEDATE.name() + " VARCHAR,"
            + COLUMN_NAMES.TASKLIST_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.TASKLIST_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.TASKLIST_LAST_SYNCDATE.name() + " VARCHAR,"
            + COLUMN_NAMES.TASKLIST_MESSAGE_ATTACHEMENTS.name() + " VARCHAR)";

    /**
     * TASK_ACTION_ID and TASK_ACTION_USER_ID are also used as column names in TASK_WORK_LOG, so
     * each constant names a column in both tables.
     */
    private static final String CREATE_TABLE_TASK_ACTION = "CREATE TABLE "
            + TABLE_NAMES.TASK_ACTION.name() + " ("
            + COLUMN_NAMES.TASK_ACTION_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.TASK_ACTION_ID.name() + " INTEGER,"
            + COLUMN_NAMES.TASK_ACTION_TASKLIST_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.TASK_ACTION_NAME.name() + " VARCHAR,"
            + COLUMN_NAMES.TASK_ACTION_CASESTATUS_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.TASK_ACTION_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.TASK_ACTION_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.TASK_ACTION_CASE_STATUS.name() + " VARCHAR)";

    /**
     * The file name column is declared INTEGER. A non-numeric file name string is still stored as
     * text, because SQLite affinity only converts values that look numeric.
     */
    private static final String CREATE_RELATED_MESSAGE_ATTACHEMNT = "CREATE TABLE "
            + TABLE_NAMES.RELATED_MESSAGE_ATTACHEMENTS.name() + " ("
            + COLUMN_NAMES.ATTACHEMNT_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.ATTACHEMENT_FILE_NAME.name() + " INTEGER,"
            + COLUMN_NAMES.ATTACHEMENT_FILE_PATH.name() + " VARCHAR,"
            + COLUMN_NAMES.ATTACHEMENT_JCRID.name() + " VARCHAR,"
            + COLUMN_NAMES.ATTACHEMENT_MESSAGE_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.ATTACHEMENT_USER_ID.name() + " VARCHAR)";

    /**
     * The work log reuses the TASK_ACTION_ID and TASK_ACTION_USER_ID column names instead of
     * constants of its own, so a join with TASK_ACTION on these columns needs table qualifiers.
     */
    private static final String CREATE_TABLE_TASK_WORK_LOG = "CREATE TABLE "
            + TABLE_NAMES.TASK_WORK_LOG.name() + " ("
            + COLUMN_NAMES.TASK_WORK_LOG_PR_ID.name()
            + " INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL,"
            + COLUMN_NAMES.TASK_ACTION_ID.name() + " INTEGER,"
            + COLUMN_NAMES.TASK_WORK_LOG_HOURS.name() + " VARCHAR,"
            + COLUMN_NAMES.TASK_WORK_LOG_DATE.name() + " VARCHAR,"
            + COLUMN_NAMES.TASK_ACTION_USER_ID.name() + " VARCHAR)";

    /**
     * No primary key is declared, so SQLite keeps only a hidden rowid and the same user id can be
     * inserted any number of times.
     */
    private static final String CREATE_TABLE_ORGANIZATION_USERS = "CREATE TABLE "
            + TABLE_NAMES.ORGANIZATION_USERS.name() + " ("
            + COLUMN_NAMES.ORGANIZATION_USERS_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.ORGANIZATION_USERS_FIRST_NAME.name() + " VARCHAR,"
            + COLUMN_NAMES.ORGANIZATION_USERS_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.ORGANIZATION_USERS_LAST_NAME.name() + " VARCHAR,"
            + COLUMN_NAMES.ORGANIZATION_USERS_STATUS.name() + " VARCHAR)";

    /**
     * Like the other organization tables, this one has no primary key, so duplicate rows are
     * accepted.
     */
    private static final String CREATE_TABLE_ORGANIZATION_USER_TYPE_DEPARTMENT = "CREATE TABLE "
            + TABLE_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT.name() + " ("
            + COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USER_ID.name() + " INTEGER,"
            + COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.ORGANIZATION_USER_TYPE_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.ORGANIZATION_USER_TYPE_DEPARTMENT_USERTYPE_ID.name() + " VARCHAR)";

    /**
     * ORGANIZATION_USER_ROLE_USER_ID and ORGANIZATION_USER_ROLE_USERID are separate enum constants
     * and so become two distinct columns.
     */
    private static final String CREATE_TABLE_ORGANIZATION_USER_ROLE = "CREATE TABLE "
            + TABLE_NAMES.ORGANIZATION_USER_ROLE.name() + " ("
            + COLUMN_NAMES.ORGANIZATION_USER_ROLE_Id.name() + " INTEGER,"
            + COLUMN_NAMES.ORGANIZATION_USER_ROLE_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.ORGANIZATION_USER_ROLE_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.ORGANIZATION_USER_ROLE_USERID.name() + " VARCHAR)";

    /**
     * This table is created under the FORM_CATEGORYDEPENDENCY enum name, not a name matching the
     * constant. Its PR_ID column is a rowid alias without AUTOINCREMENT.
     */
    private static final String CREATE_TABLE_CATEGORY_DEPENDENCIES = "CREATE TABLE "
            + TABLE_NAMES.FORM_CATEGORYDEPENDENCY.name() + " ("
            + COLUMN_NAMES.PR_ID.name() + " INTEGER PRIMARY KEY, "
            + COLUMN_NAMES.DEPENDENCIES_FOR_CATEGORY_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.DEPENDENCIES_ORGANIZATION.name() + " VARCHAR,"
            + COLUMN_NAMES.DEPENDENCIES_USER_ID.name() + " VARCHAR,"
            + COLUMN_NAMES.DEPENDENCIES_ON_CATEGORY_ID.name() + " VARCHAR, "
            + COLUMN_NAMES.DEPENDENCIES_TYPE.name() + " VARCHAR,"
            + COLUMN_NAMES.DEPENDENCIES_FORM_ID.name() + " VARCHAR)";

    //INDEXING
    private static final String CREATE_FORM_CATEGORY_GROUP_INDEX = "CREATE INDEX " +
            "formCategoryGroupIndex on FORM_CATEGORYGROUP ( " +
            COLUMN_NAMES.FORM_CATEGORYGROUP__FORMID.name() + "," +
            COLUMN_NAMES.FORM_CATEGORYGROUP_PARENTCOLUMN.name() + "," +
            COLUMN_NAMES.FORM_CATEGORYGROUP_SHOWIN_MOBILE.name() + ")";

    /**
     * The indexes are composite, so SQLite can use them only for filters on a leading prefix of
     * their columns. For example, CategoryGroupIndex serves lookups by CATEGORYGROUPS_ID, or by id
     * plus organization, but not by organization alone. None uses IF NOT EXISTS, so each must run
     * exactly once per fresh schema.
     */
    private static final String CREATE_CATEGORY_GROUP_INDEX = "CREATE INDEX " +
            "CategoryGroupIndex on CATEGORYGROUPS (" +
            COLUMN_NAMES.CATEGORYGROUPS_ID.name() + ", " +
            COLUMN_NAMES.CATEGORYGROUPS_ORGANIZATION.name() + ")";

    /**
     * This index also serves queries that filter on FORM_CATEGORY_ID alone, or on id and group id.
     * A query on form id alone cannot use it, because form id is the third column.
     */
    private static final String CREATE_FORM_CATEGORY_INDEX = "CREATE INDEX " +
            "FormCategoryIndex on FORM_CATEGORY (" +
            COLUMN_NAMES.FORM_CATEGORY_ID.name() + "," +
            COLUMN_NAMES.FORM_CATEGORY_GRP_ID.name() + "," +
            COLUMN_NAMES.FORM_CATEGORY_FORM_ID.name() + "," +
            COLUMN_NAMES.FORM_CATEGORY_ORGANIZATION.name() + ")";

    /**
     * Covers lookups of a category by its id, optionally narrowed by organization.
     */
    private static final String CREATE_CATEGORY_INDEX = "CREATE INDEX " +
            "CategoryIndex on CATEGORY (" +
            COLUMN_NAMES.CATEGORY_ID.name() + "," +
            COLUMN_NAMES.CATEGORY_ORGANIZATION.name() + ")";


}

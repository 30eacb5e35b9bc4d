/*
 * Keeps the base address in one volatile field, shared across threads, and the endpoint names that
 * HTTPUtils.resolve appends to it. HTTPUtils.getBundle pairs each key array with its value array
 * by position, so adding, removing or reordering a key moves every later value onto the wrong key
 * unless each caller's values change with it.
 */
package com.melnofen.constants;

/**
 * Server endpoints, relative to the current base address, and the JSON keys each request's values
 * are sent under (the i-th value goes under the i-th key).
 */
public final class URL {

    /**
     * The private constructor keeps this constant holder from being instantiated.
     */
    private URL() {
    }

    /** The organisation's portal; document links ("ShowFile?...") are served from it too. */
    public static final String DEF_SERVER = "https://www.portal.example";
    /**
     * Until setBaseUrl runs, requests resolve against this default; for example "login" becomes
     * DEF_SERVER + "/rest/login".
     */
    public static final String DEF_BASE_URL = DEF_SERVER + "/rest/";

    /**
     * Volatile, so an address set on one thread is seen by request threads without locking; it
     * must not be set to null, because getServer reads it directly.
     */
    private static volatile String baseUrl = DEF_BASE_URL;

    /** The login reply's serverLocation + "/rest/" sets it; every later request goes there. */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** The server of the current base address, without its "/rest/" path. */
    public static String getServer() {
        // For DEF_BASE_URL this strips the six characters of "/rest/" and yields DEF_SERVER. A
        // base that does not end in "/rest/" is returned unchanged.
        return baseUrl.endsWith("/rest/") ? baseUrl.substring(0, baseUrl.length() - "/rest/".length()) : baseUrl;
    }

    public static final String LOGIN_URL = "login";
    /**
     * getBundle loops over the keys and indexes the values with the same i, so callers must pass
     * at least as many values as there are keys, here five in this order; extra values are
     * ignored.
     */
    public static final String[] LOGIN_JSONKEYS = {"username", "password", "organization", "deviceToken", "clientInfo"};

    public static final String LOGOUT_URL = "logout";
    public static final String[] LOGOUT_JSONKEYS = {"authTokenKey", "userId", "tenant", "clientInfo"};

    public static final String LOCALIZEDSTRINGS_URL = "localizedStrings";
    public static final String[] LOCALIZEDSTRINGS_JSONKEYS = {"timeStamp", "clientInfo"};

    public static final String CHECKUPDATES_URL = "checkUpdates";
    /**
     * Six sync dates, one per data set, sit between the credentials and clientInfo.
     */
    public static final String[] CHECKUPDATES_JSONKEYS = {"tenant", "authTokenKey", "usersLastSyncDate", "formsLastSyncDate",
            "categoriesLastSyncDate", "prioritiesLastSyncDate", "departmentsLastSyncDate", "tasksLastSyncDate", "clientInfo"};

    public static final String DEPARTMENTS_URL = "departments";
    public static final String[] DEPARTMENTS_JSONKEYS = {"authTokenKey", "tenant", "lastSyncDate", "clientInfo"};

    public static final String USER_DEPT_ROLE_URL = "userDepartmentRoles";
    public static final String[] USER_DEPT_ROLE_JSONKEYS = {"tenant", "authTokenKey", "userId", "userLanguageId", "companyLanguageId", "clientInfo"};

    public static final String TASKSLIST_URL = "tasks";
    public static final String[] TASKSLIST_JSONKEYS = {"tenant", "authTokenKey", "userLanguageId", "companyLanguageId", "lastSyncDate", "clientInfo"};

    public static final String ORGANIZATION_USERS_URL = "organizationUsers";
    /**
     * Unlike the other lists, this one has no clientInfo key, so callers pass three values.
     */
    public static final String[] ORGANIZATION_USERS_JSONKEYS = {"tenant", "authTokenKey", "lastSyncDate"};

    public static final String FORMLIST_URL = "forms";
    public static final String[] FORMLIST_JSONKEYS = {"authTokenKey", "tenant", "userLanguageId", "companyLanguageId", "lastSyncDate", "clientInfo"};

    public static final String PRIORITIES_URL = "priorities";
    public static final String[] PRIORITIES_JSONKEYS = {"tenant", "authTokenKey", "userLanguageId", "companyLanguageId", "lastSyncDate", "clientInfo"};

    public static final String CATEGORYGROUPS_URL = "categoryGroups";
    public static final String[] CATEGORYGROUP_JSONKEYS = {"tenant", "authTokenKey", "userLanguageId", "companyLanguageId", "lastSyncDate", "clientInfo"};

    /**
     * These endpoints have no key array here; the register-message request takes its property
     * names from JsonTag.
     */
    public static final String LATEST_MESSAGE_URL = "latestMessages";
    public static final String REGISTERMESSAGES_URL = "registerMessage";
    public static final String DELETE_IMAGE = "deleteAttachment";
    public static final String UPLOAD_IMAGE = "uploadAttachment";
    public static final String TASKSDONE_URL = "taskDone";
}

/*
 * Gathers string key constants for stored user and session data. The stored name is the literal
 * value, not the field name, so changing a value means data already saved under the old string is
 * no longer found.
 */
package com.quamelor.stamps.utils;

public class Key {

    public static final String ACCESS_TOKEN = "accessToken";
    public static final String USER_ID = "userId";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String LOGGED_IN = "loggedIn";
    public static final String TOWER_TYPE = "towerType";

    public static final String FIREBASE_TOKEN = "firebase_token";

    /**
     * Four keys carry a pref_ prefix and the rest are plain camelCase or snake_case; the key is
     * exactly the literal, prefix included.
     */
    public static final String INSPECTION_LIST = "pref_inspection_list";
    public static final String ISSUE_LIST = "pref_issue_list";
    public static final String DEFECT_STATUS = "pref_defect_status";
    public static final String PENDING_INSPECTION = "pref_pending_inspection";
    public static final String REMAINING_TOWERS = "remaining_towers";

    public static final String USER_NAME = "userName";
    public static final String PROFILE_PICTURE = "profilePicture";
    public static final String ROLE_ID = "roleId";
    public static final String ROLE_NAME = "roleName";
    public static final String TOWER_NAME = "towerName";
    public static final String EMAIL_ID = "emailId";
    public static final String ATTACH_ID = "attach_id";


}

/*
 * Holds the app's shared constants: string keys for preferences, broadcasts, intent actions and
 * bundle extras, lowercase string codes for layouts, event access and meeting locations, and small
 * integer codes for extra info, connection, adapter, deeplink and gripcode states. Every field is
 * a public static final compile-time constant, so Java copies its value into each class that reads
 * it, and those classes must be recompiled after a value here changes.
 */
package com.zenredor.util;

public class Constants {
    /**
     * Sentinel for an unset integer; every other integer code in this class is 0 or greater, so -1
     * never collides with one of them.
     */
    public static final int NOT_SET = -1;

    // general
    public static final String WALKTHROUGH = "WALKTHROUGH";
    public static final String CHECK_DEEPLINKING = "CHECK_DEEPLINKING";

    // shared preferences
    public static final String USER_SHARED_PREFS = "SHARED_PREFERENCES";
    /**
     * The string text, not the field name, is what identifies each entry, so a field can be
     * renamed freely, but changing its text changes the key itself.
     */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String USER_ID = "USER_ID";
    public static final String NUMBER_OF_USES = "NUMBER_OF_USES";

    public static final String EVENT_ID = "EVENT_ID";
    public static final String CHAT_ID = "CHAT_ID";

    public static final String FIRST_SWIPE_LEFT = "FIRST_SWIPE_LEFT";
    public static final String FIRST_SWIPE_RIGHT = "FIRST_SWIPE_RIGHT";

    // local broadcasts
    public static final String LOCALBROADCAST_REFRESH_MEETINGS = "LOCALBROADCAST_REFRESH_MEETINGS";
    /**
     * An Android broadcast is matched on its exact action string, so the sending and receiving
     * sides must both use the same constant.
     */
    public static final String LOCALBROADCAST_UPDATE_PROFILE = "LOCALBROADCAST_UPDATE_PROFILE";
    public static final String LOCALBROADCAST_SWIPED_ANSWER_NO = "LOCALBROADCAST_SWIPED_ANSWER_NO";
    public static final String LOCALBROADCAST_SWIPED_ANSWER_YES = "LOCALBROADCAST_SWIPED_ANSWER_YES";
    public static final String LOCALBROADCAST_COMMUNITY = "LOCALBROADCAST_COMMUNITY";
    public static final String LOCALBROADCAST_GO_TO_PROFILE = "LOCALBROADCAST_GO_TO_PROFILE";
    public static final String LOCALBROADCAST_SWIPE_FRAGMENT_REFRESH_LIST = "LOCALBROADCAST_SWIPE_FRAGMENT_REFRESH_LIST";
    public static final String LOCALBROADCAST_SWIPE_FRAGMENT_CLEAR_LIST = "LOCALBROADCAST_SWIPE_FRAGMENT_CLEAR_LIST";
    public static final String BROADCAST_RECOMMENDATION_LIST_DELTE = "BROADCAST_RECOMMENDATION_LIST_DELTE";

    // intent actions
    public static final String MEETING_RECEIVED = "MEETING_RECEIVED";
    public static final String UPDATE_CHAT_LIST = "UPDATE_CHAT_LIST";
    public static final String CHAT_MESSAGE_RECEIVED = "CHAT_MESSAGE_RECEIVED";
    public static final String UPDATE_CHAT_ICON = "UPDATE_CHAT_ICON";
    public static final String OPEN_COMMUNITY_PROFILE = "OPEN_COMMUNITY_PROFILE";
    public static final String OPEN_REFERRAL_DIALOG = "OPEN_REFERRAL_DIALOG";

    // layout types, for datahub
    public static final String LAYOUT_LIST = "list";
    public static final String LAYOUT_ATTENDEE_LIST = "attendee_list";
    public static final String LAYOUT_EXHIBITOR_LIST = "exhibitor_list";
    public static final String LAYOUT_PRODUCT_LIST = "product_list";
    public static final String LAYOUT_WEBVIEW = "webview";

    // static extra types
    public static final int EXTRA_INFO_WEBSITE = 0;
    /**
     * The extra info types are contiguous from 0 to 3.
     */
    public static final int EXTRA_INFO_FACEBOOK = 1;
    public static final int EXTRA_INFO_TWITTER = 2;
    public static final int EXTRA_INFO_LINKEDIN = 3;

    // datahub category types
    public static final String THING_TYPE_CATEGORY_USER = "user";

    // event formats and access types
    public static final String CONTAINER_EVENT_FORMAT_HYBRID = "hybrid";
    /**
     * EVENT_ACCESS_HYBRID has the same text as CONTAINER_EVENT_FORMAT_HYBRID, and
     * EVENT_ACCESS_VIRTUAL the same as MEETING_LOCATION_TYPE_VIRTUAL, so equals() cannot tell
     * these pairs apart.
     */
    public static final String EVENT_ACCESS_HYBRID = "hybrid";
    public static final String EVENT_ACCESS_VIRTUAL = "virtual";
    public static final String EVENT_ACCESS_IN_PERSON = "in_person";

    // connection types
    public static final int CONNECTION_NOT_YET_SWIPED = 0;
    /**
     * Connection states run 0, 1, 2 in order.
     */
    public static final int CONNECTION_ALREADY_SWIPED = 1;
    public static final int CONNECTION_CONNECTED = 2;

    // meeting types
    public static final String MEETING_LOCATION_TYPE_RESTRICTED = "restricted";
    public static final String MEETING_LOCATION_TYPE_PUBLIC= "public";
    public static final String MEETING_LOCATION_TYPE_VIRTUAL = "virtual";

    // adapter types - for profiles
    public static final int THING_ADAPTER_TYPE_PROFILE = 0;
    public static final int THING_ADAPTER_TYPE_PROFILE_FULL = 1;

    // extra, bundles between Activities
    public static final String FROM_SWIPE_SCREEN = "FROM_SWIPE_SCREEN";
    public static final String FROM_SEARCH = "FROM_SEARCH";
    public static final String FROM_UPCOMING = "FROM_UPCOMING";
    public static final String BUNDLE_ARTIFICIAL_MATCH = "BUNDLE_ARTIFICIAL_MATCH";
    public static final String BUNDLE_USER = "BUNDLE_USER";
    /**
     * Here the key text differs from the field name, as it also does for BUNDLE_SCANNED_TYPE and
     * BUNDLE_SCANNED_YOU_TYPE, so search by value when tracing where an extra is read.
     */
    public static final String BUNDLE_CONNECTION_TYPE = "CONNECTION_TYPE";
    public static final String BUNDLE_CONTAINER = "BUNDLE_CONTAINER";
    public static final String BUNDLE_COMMUNITY = "BUNDLE_COMMUNITY";
    public static final String BUNDLE_ID = "BUNDLE_ID";
    public static final String BUNDLE_USERNAME = "BUNDLE_USERNAME";
    public static final String BUNDLE_CHATITEM = "BUNDLE_CHATITEM";
    public static final String BUNDLE_SCANNED_TYPE = "BUNDLE_SCANNED";
    public static final String BUNDLE_SCANNED_YOU_TYPE = "BUNDLE_SCANNED_YOU";
    public static final String BUNDLE_INTERESTED_TYPE= "BUNDLE_INTERESTED_TYPE";
    public static final String BUNDLE_SHOW_TOOLBAR = "BUNDLE_SHOW_TOOLBAR";
    public static final String BUNDLE_SHOW_SWIPE_BUTTONS = "BUNDLE_SHOW_SWIPE_BUTTONS";
    public static final String BUNDLE_SHOW_ALREADY_SWIPED_BUTTON = "BUNDLE_SHOW_ALREADY_SWIPED_BUTTON";
    public static final String BUNDLE_DEEPLINK_TYPE = "BUNDLE_DEEPLINK_TYPE";

    // deeplinking displays
    public static final int BUNDLE_TYPE_EMPTY = 1000;
    /**
     * Deeplink display codes start at 1000, so they never equal any of the smaller integer codes
     * in this class.
     */
    public static final int BUNDLE_TYPE_CHAT = 1001;
    public static final int BUNDLE_TYPE_MATCH = 1002;
    public static final int BUNDLE_TYPE_MEETINGS = 1003;
    public static final int BUNDLE_TYPE_PROFILE = 1004;

    // gripcode stuff
    public static final int ACCEPT = 1;
    /**
     * ACCEPT and DECLINE reuse 1 and 0, the same values as CONNECTION_ALREADY_SWIPED and
     * CONNECTION_NOT_YET_SWIPED, so an int alone does not show which set it came from.
     */
    public static final int DECLINE = 0;
    public static final String GRIPCODE_CODE = "GRIPCODE_CODE";
    public static final String GRIPCODE_NAME = "GRIPCODE_NAME";
    public static final String GRIPCODE_EMAIL = "GRIPCODE_EMAIL";
}

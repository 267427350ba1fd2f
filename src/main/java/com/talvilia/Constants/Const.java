/*
 * Gathers the app's shared constants in one place. There are string keys for JSON fields, intent
 * extras, request parameters, headers, broadcast actions and fragment tags, and numeric codes for
 * services, responses, views, menus, media and request results. A few mutable static fields also
 * hold process-wide runtime state. The nested classes are inner classes, but every field in them
 * is a compile-time constant, so callers read them as Const.Group.NAME without creating any
 * instance. Because javac inlines such constants into the classes that read them, changing a value
 * only takes effect after every reader is recompiled. ViewIcon is the one group that depends on
 * the generated resource class R.
 */
package com.talvilia.Constants;

import com.talvilia.aahar.R;

/**
 * Top-level fields mix final constants with non-final statics; the non-final ones act as global
 * variables shared by every caller in the process.
 */
public class Const {

    /**
     * Event code
     */
    public static final String CONSTANT_EVNT_CODE = "aahar";

    /**
     * Holds the same string as XmppChatParms.TEAM_VOYAGEUP, but the two are separate fields, so
     * editing one leaves the other unchanged.
     */
    public static final String TEAM_VOYAGEUP = "ExampleTeam";

    /**
     * Fixed platform label kept as a plain string; string comparisons against it are
     * case-sensitive, so a payload value with different casing will not match.
     */
    public static final String CONSTANT_OS_TYPE = "android";

    /**
     * An int constant of 3; a loop that checks attempts less than this value runs at most three
     * times, so 0, 1 and 2 pass and 3 stops.
     */
    public static final int MAXIMUM_MESSAGE_RESENDING_ATTEMPTS = 3;

    /**
     * RESULT holds the same key as Json_Parms.RESULT, and EXTRA_MESSAGE holds "message", as
     * several MESSAGE keys below do, so any of them reads the same entry.
     */
    public static final String RESULT = "result";
    public static final String EXTRA_MESSAGE = "message";
    public static final String REGID = "regid";

    /**
     * The two ids differ (100 and 101), so they stay apart wherever ids are matched; two equal ids
     * would address the same slot.
     */
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * Not final, so any class can reassign it at runtime, and every later reader sees the new
     * value for the rest of the process.
     */
    public static String PREF_NAME = "VOYAGEUP_EVENTS";

    /**
     * Mutable process-wide state that starts empty; it lives only as long as the process and is
     * reset to these initial values when the process restarts.
     */
    public static String imagePAth = "";
    /**
     * Non-final int starting at 10; a reassignment anywhere changes it for all later readers, and
     * the shown code has no synchronization around it.
     */
    public static int API_LIMIT = 10;
    /**
     * Starts as an empty string rather than null, so calling equals on it is never a null
     * dereference unless some code assigns null.
     */
    public static String current_ChatUser = "";

    /**
     * The reference is final and the array has length 0, so loops over it run zero times and any
     * index access throws ArrayIndexOutOfBoundsException.
     */
    public final static String[] VouageUpTeam = {};
    /**
     * Shared mutable string, empty until assigned; like the fields above, it is not persisted by
     * anything shown here.
     */
    public static String PhoneNumber = "";

    /**
     * A string sentinel, not an int, so a check must compare it with equals against "-1"; a
     * numeric -1 would never match it.
     */
    public static final String DEFAULT_NETWORK_ID = "-1";



    /**
     * JSON field names; lookups are case-sensitive and exact, so these only match payload keys
     * spelled the same way. For example, EMAIL here is "Email" while Params.EMAIL is "email".
     */
    public class Json_Parms{

        // Common JSON parm
        public static final String RESPONSE_STATUS = "status";
        public static final String OS = "os";
        public static final String ID = "id";
        public static final String RESULT = "result";
        public static final String DATA = "data";
        public static final String ADS = "ads";
        public static final String TEXT = "text";
        public static final String RESPONSE_MESSAGE = "message";
        public static final String RESPONSE_CODE = "code";
        public static final String APP_VERSION = "app_version";

        public static final String URL = "url";
        public static final String IMG = "img";
        public static final String BANNER = "banner";


        public static final String DESCRIPTION = "description";

        public static final String MENU = "menu";
        public static final String SUB_MENU = "subMenu";
        public static final String POST= "post";
        public static final String TITLE = "title";
        public static final String A_DATA = "aData";
        public static final String SPONSOR_NAME = "sponsorName";
        public static final String SPONSOR_DESCRIPTION = "sponsorDescription";
        public static final String SPONSOR_LOGO = "sponsorlogo";
        public static final String SPONSOR_BANNER = "sponsorBanner";
        /**
         * SPONSOR_SCREEN_HEIGHT and HEIGHT hold the same string "height", so either constant reads
         * the same JSON field.
         */
        public static final String SPONSOR_SCREEN_HEIGHT = "height";
        public static final String HEIGHT = "height";

        public static final String SPONSOR_WEB = "sponsorWeb";
        public static final String BANNER_NAV_URL = "banner_nav_url";

        /**
         * LONGITITUDE and LONGITUDE hold different strings, so a lookup with one will not find a
         * value stored under the other; use whichever spelling the payload carries.
         */
        public static final String LONGITITUDE = "longititude";
        public static final String LATITUDE = "latitude";
        public static final String LABEL = "label";
        public static final String LOCATION = "location";
        /**
         * Keys in this block mix styles (eventdata, eventAgenda, urlAttributes); each must be
         * copied exactly, because JSON key matching ignores neither case nor underscores.
         */
        public static final String EVENT_DATA= "eventdata";
        public static final String API_KEY= "api_key";
        public static final String GENDER="gender";
        public static final String DATE_OF_BIRTH = "dateofbirth";
        public static final String EVENT_AGENDA="eventAgenda";
        public static final String TYPE = "type";
        public static final String SPEAKER= "speaker";
        public static final String URL_ATTRIBUTES = "urlAttributes";
        public static final String POLL="poll";



        public static final String DOCUMENT="document";
        public static final String COMMENT="comment";
        public static final String COMMENT_ID="commentId";

        /**
         * ROOM starts with a capital letter while ROOM_NAME does not, so the two differ in more
         * than their suffix.
         */
        public static final String ROOM="Room";
        public static final String ROOM_NAME="roomName";
        public static final String TIME = "time";
        public static final String CREATED_DATE = "createdDate";
        public static final String END_DATE = "endDate";
        public static final String SESSION_ID="sessionId";
        public static final String PLACE_ID="placeId";
        public static final String QR_CODE="qrCode";
        public static final String POST_URL="postUrl";
        public static final String IMAGE = "image";
        public static final String CONTENT = "content";
        public static final String CATEGORY="category";
        public static final String NAV_URL = "nav_url";
        public static final String AD_URLS = "ad_urls";
        public static final String AD_URLS_NAV_URL = "ad_urls_nav_url";

        public static final String CATEGORY_ID="categoryId";
        public static final String VENUE = "venue";
        public static final String SESSION_START_TIME = "session_start_time";
        public static final String SESSION_END_TIME = "session_end_time";
        public static final String IMAGE_URL = "imageUrl";
        public static final String LONGITUDE = "longitude";
        public static final String AUTHOR_ID="authorId";
        public static final String NAME="name";
        public static final String AUTH_KEY="auth_key";
        public static final String POLL_ID="pollId";
        public static final String IS_SELECTED="isSelected";
        public static final String IS_RATING="isRating";
        public static final String IS_MANDATORY="isMandatory";
        /**
         * PLACE_HOLDER is "placeHolder" and PLACE_HOLDER_DATA is "placeholder"; they differ only
         * in the case of one letter, which makes them separate JSON keys.
         */
        public static final String PLACE_HOLDER = "placeHolder";
        public static final String PLACE_HOLDER_DATA="placeholder";
        public static final String OPTION="option";
        public static final String LIST = "list";
        public static final String COMMENT_USER_IDS="commentUserIds";
        public static final String VOTE_USER_IDS="voteUserIds";
        public static final String OPTION_ID="optionId";
        public static final String OPTIONS="options";
        public static final String COMMENT_COUNT="commentCount";
        public static final String VOTING_COUNT="votingCount";
        public static final String LOGIN_TYPE = "loginType";
        public static final String HASH_TAG = "hashtag";
        /**
         * MODULE_ID is all lower case ("moduleid"), unlike Params.MODULE_IDS ("moduleIds").
         */
        public static final String MODULE_ID = "moduleid";
        public static final String GROUP_ID = "group_id";
        public static final String video_type = "video_type";


        /**
         * These profile keys start with a capital letter; USER_ID here is "UserId" while USERID
         * below is "userId", so the two read different fields.
         */
        public static final String EMAIL="Email";
        public static final String PASSWORD="password";
        public static final String FIRST_NAME="FirstName";
        public static final String LAST_NAME="LastName";
        public static final String PROFILE_PHOTO="ProfilePhoto";
        public static final String JOB="Job";
        public static final String EMPLOYER="Employer";
        public static final String HELP="Help";
        public static final String USER_ID="UserId";
        public static final String ABOUT_ME="AboutMe";
        public static final String COLLEGE="College";
        public static final String DOMAIN ="domain";
        public static final String VOTE_COUNT="voteCount";
        public static final String USERID="userId";

        public static final String BLOG_URL = "blog_url";
        public static final String VALUE = "value";
        public static final String VALUES = "values";
        public static final String DISCUSSION_ID = "discussionId";
        public static final String COLOR = "color";
        /**
         * Contains a hyphen, so it must be used as a quoted string key and cannot be mapped onto a
         * Java identifier of the same spelling.
         */
        public static final String FONT_WEIGHT = "font-weight";

        public static final String LIKE_COUNT = "likeCount";


        //OS TYPE
        public static final String OS_TYPE = "os_type";
        //    NETWORK
        public static final String NETWORK_TYPE = "network_type";
        /**
         * Same string as Params.APP_LOCALE; these constants live in different classes, but both
         * resolve to "locale".
         */
        public static final String APP_LOCALE = "locale";
        public static final String ONLINE_STATUS = "online_status";
        public static final String CHAT_TYPE = "chat_type";
        public static final String MESSAGE = "message";
        public static final String MESSAGE_TEXT = "message_text";
        public static final String MESSAGE_TYPE = "message_type";
        public static final String MESSAGE_STATUS = "message_status";
        /**
         * MESSAGE_TIME_NEW ("messageTime") and MESSAGE_TIME ("message_time") are distinct keys,
         * camelCase against snake_case, and do not alias each other.
         */
        public static final String MESSAGE_TIME_NEW = "messageTime";
        public static final String MESSAGE_ID = "message_id";
        public static final String MESSAGE_TIME = "message_time";

        /**
         * Sender and receiver keys use snake_case, matching the MESSAGE_ keys above rather than
         * the camelCase ids elsewhere in this class.
         */
        public static final String SENDER_ID = "sender_id";
        public static final String SENDER_NAME = "sender_name";
        public static final String SENDER_IMAGE = "sender_image";
        public static final String RECIEVER_ID = "reciever_id";
        public static final String SENDER_SSID = "sender_ssid";

        public static final String ICON = "icon";

    }

    /**
     * Extra keys share one Bundle namespace per intent. Two constants holding the same string,
     * such as ID here and Json_Parms.ID, name the same extra, so putting one overwrites a value
     * put under the other.
     */
    public class IntentParams {
        public static final String ID = "id";
        public static final String BROADCAST_BUNDLE = "bundle";
        public static final String PEOPLE_DATA = "people_data";
        public static final String EVENT_DETAILS = "event_details";
        public static final String EVENT_ROOM_NAME = "event_room_name";
        public static final String CONTACT_DETAILS = "contact_details";
        public static final String UNREAD_COUNT = "people_data";
        public static final String OS_TYPE = "os_type";
        public static final String QRCODE = "QRCODE";
        public static final String USER_DETAILS = "people_data";
        public static final String STATUS = "status";
        public static final String FACILITY = "facility";
        public static final String APP_VERSION = "app_version";
        public static final String TYPE_READ_ACK_RECIEVED = "type_read_ack_recieved";
        public static final String CHAT_TYPE = "chat_type";
        public static final String LOCAL_URL = "local_url";
        public static final String SUB_CATEGORY_NAME = "sub_category_name";
        public static final String CATEGORY_NAME = "category_name";
        public static final String FRAG_VIEW_NAME = "frag_view_name";
        public static final String FRAG_VIEW_ID = "frag_view_id";
        public static final String AD_TYPE = "ad_type";
        public static final String MESSAGE = "message";
        public static final String AD_NAV_URL = "nav_url";
        public static final String BANNER = "banner";
        public static final String BANNER_NAV_URL = "banner_nav_url";
        public static final String IMAGE = "image";
        public static final String URL = "url";
        public static final String INTENT_BUNDLE = "intent_bundle";
        public static final String SPLASH_IMAGE_DETAILS = "splash_image_details";
        public static final String VIDEO_DATA = "video_data";
        public static final String VIDEO_URL = "video_url";
        public static final String IMAGE_DATA = "image_data";
        public static final String VIDEO_ID = "video_id";
        public static final String FORUM_ID = "forum_id";
        public static final String DISCUSSION_ID = "discussionId";
    }

    /**
     * Local file names. Concatenating SUB_MENU, a menu id and FILE_EXTENSION yields names like
     * "sub_menu_" + "7" + ".txt" = "sub_menu_7.txt". APP_MENU already includes the extension, and
     * the FAV_ names carry none.
     */
    public class FileNames {
      public static final String FAV_AGENDA = "fav_agenda";
      public static final String FAV_EXHIBITOR = "fav_exhibitor";
      public static final String APP_MENU = "appMenus.txt";
      public static final String SUB_MENU = "sub_menu_";
      public static final String FILE_EXTENSION = ".txt";

    }

    /**
     * Uses the same three string values ("1", "2", "3") as MessageType below, so equals
     * comparisons across the two classes agree.
     */
    public class MESSAGE_TYPE {
        public static final String TEXT = "1";
        public static final String CONNECTION = "2";
        public static final String INVITE = "3";
    }

    public class MessageType {
        public static final String TEXT = "1";
        public static final String CHAT_CONNECTION = "2";
        public static final String CHAT_INVITE = "3";
    }

    /**
     * Int states: 1 for uploading and 2 for uploaded; 0 is not assigned here, so a
     * zero-initialized int field matches neither.
     */
    public class IMAGE_UPLOADING_STATUS {
        public static final int UPLOADING = 1;
        public static final int UPLOADED = 2;
    }

    /**
     * String codes "0" to "3"; compare them with equals. SINGLE is "0", GROUP is "1", ALL is "2"
     * and USER_CREATED_GROUP is "3", so their source order is not their numeric order.
     */
    public class ChatType {
        public static final String CHAT_TYPE_ALL = "2";
        public static final String CHAT_TYPE_GROUP = "1";
        public static final String CHAT_TYPE_SINGLE = "0";
        public static final String CHAT_TYPE_USER_CREATED_GROUP = "3";
    }

    /**
     * Blocked is "1" and unblocked is "0"; any other value, including null, matches neither
     * constant.
     */
    public class UserBlockStatus {
        public static final String CHAT_USER_BLOCKED = "1";
        public static final String CHAT_USER_UNBLOCKED = "0";
    }

    /**
     * Statuses run from "-1" to "6" as strings. String compareTo happens to order them numerically
     * here, because '-' (45) sorts before '0' (48) and the rest are single digits, but a two-digit
     * code would break that ordering.
     */
    public class MessageStatus {
        public static final String MESSAGE_STATUS_DEFAULT = "-1";
        public static final String MESSAGE_STATUS_I_UNREAD = "0";
        public static final String MESSAGE_STATUS_I_READ = "1";
        public static final String MESSAGE_STATUS_SENDING = "2";
        public static final String MESSAGE_STATUS_SENT = "3";
        public static final String MESSAGE_STATUS_DELIVERED = "4";
        public static final String MESSAGE_STATUS_FRIEND_READ = "5";
        public static final String MESSAGE_STATUS_SEND_FAILED = "6";
    }



    /**
     * Values for the XMPP connection, whose addresses take the form local@domain/resource.
     * CONCATE_USER_ID + id + SUFFIX_CHAT builds a bare user address; for id 42 that is the prefix,
     * then 42, then the suffix. XMPP_SMACK_SUFIX supplies the part after the slash.
     */
    public class XmppChatParms{
        public static final int MAX_MEMBER_TO_CREATE_GROUP = 0;
        /**
         * An int cap of 50, compared against counts of group messages.
         */
        public static final int MAX_GROUP_OFFLINE_MASSAGE = 50;
        public static final String SERVER = "chat.service.example";
        public static final String DOMAIN = "chat.service.example";
        public static final String SUFFIX_CHAT = "@chat.service.example";
        public static final String SUFFIX_CHAT_GROUP = "@conference.chat.service.example";
        public static final String SUFFIX_CHAT_ALL = "all@broadcast.chat.service.example";
        public static final String TEAM_VOYAGEUP = "ExampleTeam";
        /**
         * These strings contain a typographic apostrophe (’), not ASCII ', so an exact match needs
         * that same character.
         */
        public static  final String XMPP_ONLINE_STATUS = "I’m available";
        public static  final String XMPP_OFFLINE_STATUS = "I’m not available";
        public static final String SERVER_NAME = "chat.service.example";
        public static final String CONCATE_USER_ID = "voyageup_";
        public static final String XMPP_PASSWORD= "<XMPP_PASSWORD>";
        public static final String XMPP_SERVER_USER_SERVICE= "chat.service.example";
        public static final String XMPP_SERVER_SUFIX = "@chat.service.example";
        public static final String XMPP_SMACK_SUFIX = "/Smack";
        public static final String XMPP_SMACK_SUFIX_SERVER = "/chat.service.example";
        public static final String XMPP_PRIVICY_LIST = "voyage_block";
        public static final String XMPP_SECREAT_KEY = "<XMPP_SECRET_KEY>";
    }

    /**
     * Broadcast action strings. PAGE_REFRESH and MESSAGE_RECIEVED hold the same string, so a
     * receiver registered for either action receives broadcasts sent with the other.
     */
    public class IntentFilter {
        public static final String DOWNLOAD_COMPLETE = "download_complete";
        public static final String DOWNLOADED_MENU_DATA = "downloaded_menu_data";
        public static final String CLOSE_FRAGMENT = "close_frag";
        public static final String UPDATE_PAGER = "update_pager";
        public static final String PAGE_REFRESH = "message_recieved";
        public static final String MESSAGE_RECIEVED = "message_recieved";
        public static final String IMAGE_UPLOAD_STATUS = "image_upload_status";
        public static final String FACILITY = "facility";
        public static final String CONTACT_CREATED = "contact_created";
        public static final String CONTACT_SCANNED = "contact_scanned";

    }

    /**
     * Mixes one string status (SUCCESS_STATUS) with int codes. EMAIL_EXIST is negative (-222), and
     * TOKEN_EXPIRED is 401, the same number HTTP uses for Unauthorized.
     */
    public class ResponseCode {
        public static final String SUCCESS_STATUS = "success";
        public static final int Success = 555;
        public static final int FAILED = 311;
        public static final int EMAIL_EXIST = -222;
        public static final int TOKEN_EXPIRED = 401;
    }

    /**
     * Ints 1 through 16 are all distinct compile-time constants, so they can serve together as
     * switch case labels; a new code must avoid 1–16 or javac reports a duplicate label.
     */
    public class ServiceCode {

        public static final int SEND_MESSAGE = 12;

        public static final int POST_DISCUSSION = 15;
        public static final int GET_COMMENTS = 16;

        public static final int LOGIN = 1;
        public static final int UPDATE_DATA = 2;
        public static final int GET_PEOPLE_DATA = 3;
        public static final int GET_API_KEY =4;
        public static final int GET_SURVEY_DATA = 5;
        public static final int VOTE_POLL = 6;
        public static final int GET_APP_MENU = 7;
        public static final int GET_EVENT_DETAILS = 8;
        public static final int EVENT_REGISTER= 9;
        public static final int GET_EXHIBITOR_DATA= 10;
        public static final int UPLOAD_IMAGE= 11;
        public static final int GET_GROUP_ASSOCIATE = 13;
        public static final int GET_USER_DETAILS= 14;




    }

    /**
     * Every base string ends with '/', so a relative endpoint path appended by concatenation
     * should not start with another slash, or the result will contain "//".
     */
    public class ServiceType {

        public static final String EVNT_SERVER_PRODUCTION="http://nearby.service.example/nearby/index.php/";
        public static final String EVNT_SERVER_STAGING="http://nearby-staging.service.example/nearby/index.php/";

        public static final String BASE_URL_STAGING = "http://203.0.113.10/200/";
        public static final String BASE_URL_PRODUCTION = "http://users.service.example/200/";

        public static final String EVNT_DATA_SERVER_PRODUCTION="http://www.events.example/100/index.php/";
        public static final String PRIVACY_POLICY_URL = "http://events.example/100/privacy.html";
        public static final String EVNT_DATA_SERVER_STAGING="http://203.0.113.11/100/index.php/";




        public static final String EVNT_DATA_SERVER_LOCAL="http://192.168.18.148/evntpro_server/index.php/";

    }

    /**
     * The codes differ in case ("FB", "google", "LI", "N"), so comparisons must use the exact
     * string.
     */
    public class LoginType{
        public final static String LOGIN_TYPE_FB = "FB";
        public final static String LOGIN_TYPE_GOOGLE = "google";
        public final static String LOGIN_TYPE_LINKIDIN = "LI";
        public static final String LOGIN_TYPE_NORMAL = "N";


    }

    /**
     * Request parameter names. Several differ from the same-named Json_Parms keys: APP_VERSION
     * here is "version", not "app_version", and USER_ID is "user_id", not "UserId".
     */
    public class Params{
        /**
         * Device information
         */
        public static final String LATITUDE = "latitude";
        public static final String LOGINTYPE = "logintype";
        public static final String LONGITUDE = "longitude";
        public static final String DEVICE_ID = "deviceId";
        public static final String DEVICE_LOCALE = "deviceLocale";
        public static final String DEVICE_OS = "deviceOS";
        public static final String APP_VERSION = "version";
        public static final String ACCESS_TOKEN = "accesstoken";
        public static final String APP_LOCALE = "locale";
        /**
         * GEO_FENCE_AREA and EVENT_CODE are camelCase, while LOGINTYPE just above is all lower
         * case ("logintype"); LOGIN_TYPE further down is "loginType", a separate key.
         */
        public static final String GEO_FENCE_AREA = "geofenceArea";
        public static final String EVENT_CODE = "eventCode";

        public static final String PROFILE_COMPLETE = "profileComplete";
        public static final String OS = "os";
        public static final String PLACE_ID = "placeId";
        public static final String FIRST_NAME = "firstname";
        public static final String NOTIFICATION_ID = "notificationId";
        public static final String LAST_NAME = "lastname";
        public static final String LOGIN_TYPE = "loginType";
        public static final String EMAIL = "email";
        public static final String PASSWORD = "password";
        public static final String FACEBOOK_ID = "fbId";
        public static final String PROFILE_PICTURE = "profilepicture";
        public static final String LOGIN = "login";
        public static final String USER_DEVICE_ID = "device_id";
        /**
         * OFFSET is "offSet" with a capital S, and LIMIT is "limit"; both must be sent exactly as
         * written.
         */
        public static final String OFFSET = "offSet";
        public static final String LIMIT = "limit";
        public static final String MODULE_IDS = "moduleIds";

        public static final String POLL_ID = "pollId";
        public static final String POLL_FILTER_TYPE = "filterType";
        public static final String COLLECTION_NAME = "collectionName";
        public static final String USER_ID = "user_id";
        public static final String NETWORK_ID = "network_id";
        public static final String USER_NAME = "userName";
        public static final String USER_IMG = "userImg";
        public static final String MESSAGE = "message";

        public static final String ONLINE_STATUS = "online_status";
        public static final String OPTION_ID = "optionId";
        public static final String RECEIVER_ID = "receiver_id";
        public static final String UPLOADED_FILE = "uploaded_file";
        /**
         * DISCUSSION_ID ("discussion_id") and DISCUSSIONID ("discussionId") are distinct parameter
         * names, not aliases.
         */
        public static final String DISCUSSION_ID = "discussion_id";

        public static final String POST = "post";
        public static final String SUB_POST_KEY = "subPost";
        public static final String UPDATE_APP_VERSION="appVersion";
        public static final String DISCUSSION_IMAGE_KEY="imageUrl";
        public static final String DISCUSSIONID="discussionId";

        public static final String URL_ATTRIBUTES = "urlAttributes";
        public static final String USER_IDS = "userIds";
        public static final String USERID = "userId";
        public static final String IS_HIDE_KEY="isHide";
    }

    /**
     * Tag strings for fragments. They match ViewID only by constant name; nothing here links a tag
     * to its int id, so a new screen needs both entries added by hand.
     */
    public class FRAGMENT_TAG {

        public static final String FRAGMENT_DEFAULT = "frag_tag_default";
        public static final String FRAGMENT_EVENT_REGISTERATION = "frag_event_registeration";
        public static final String FRAGMENT_SHARE_CONTACT = "frag_share_contact";
        public static final String FRAGMENT_RECENT_CHAT = "frag_recent_chat";
        public static final String FRAGMENT_MY_VISIT = "frag_my_visit";
        public static final String FRAGMENT_PEOPLE_DATA = "frag_people_data";
        public static final String FRAGMENT_LOGIN = "frag_login";
        public static final String FRAGMENT_BLOG = "frag_blog";
        public static final String FRAGMENT_EVENT_CONTACT_DETAILS = "frag_event_contact_details";
        public static final String FRAGMENT_TWITTER_FEED = "frag_twitter_feed";
        public static final String FRAGMENT_WEB_VIEW = "frag_web_view";
        public static final String FRAGMENT_AGENDA_COMPLETE_DETAILS = "frag_agenda_complete_details";
        public static final String FRAGMENT_GENERAL_CONTENT = "frag_general_content";
        public static final String FRAGMENT_HOME = "frag_tag_home";
        public static final String FRAGMENT_PEOPLE = "frag_tag_people";
        public static final String FRAGMENT_SETTINGS = "frag_tag_settingd";
        public static final String FRAGMENT_CONNECTIONS = "frag_tag_connection";
        public static final String FRAGMENT_SURVEY = "frag_tag_survey";
        public static final String FRAGMENT_SPEAKER = "frag_tag_speaker";
        public static final String FRAGMENT_AGENDA = "frag_tag_agenda";
        public static final String FRAGMENT_CREATE_CONTACT = "frag_tag_create_contact";
        public static final String FRAGMENT_SPONSORS_DETAILS = "frag_sponsors_details";
        public static final String FRAGMENT_PEOPLE_PROFILE = "people_profile";
        public static final String FRAGMENT_MEDIA = "frag_media";
        public static final String FRAGMENT_EXHIBITOR = "frag_exhibitor";
        public static final String FRAGMENT_EXHIBITOR_LIST = "frag_exhibitor_list";
        public static final String FRAGMENT_EXHIBITOR_CATEGORY = "frag_exhibitor_category";
        public static final String FRAGMENT_EXHIBITOR_SUB_CATEGORY = "frag_exhibitor_sub_category";
        public static final String FRAGMENT_MAP ="fragment_map";
        public static final String FRAGMENT_MY_PROFILE ="frag_profile";
        /**
         * FULL_SCREEN_IMAGE, EXHIBITOR_LIST and the exhibitor category tags have no ViewID
         * counterpart, while ViewID.FRAGMENT_SPLASH_SPONSORS has no tag here.
         */
        public static final String FRAGMENT_FULL_SCREEN_IMAGE = "full_sceen_image";
        public static final String FRAGMENT_DISCUSSION_FORUM = "frag_discussion_forum";

    }



    /**
     * Ids run from 0 to 27 and then jump to 32; 28–31 are unassigned in this class, so a new id
     * can take one of them without clashing.
     */
    public class ViewID {
        public static final int FRAGMENT_DEFAULT = 0;
        public static final int FRAGMENT_HOME = 1;
        public static final int FRAGMENT_PEOPLE = 2;
        public static final int FRAGMENT_SETTINGS = 3;
        public static final int FRAGMENT_CONNECTIONS = 4;
        public static final int FRAGMENT_SURVEY = 5;
        public static final int FRAGMENT_AGENDA =6;
        public static final int FRAGMENT_SPEAKER =7;
        public static final int FRAGMENT_CREATE_CONTACT =8;
        public static final int FRAGMENT_SPONSORS_DETAILS =9;
        public static final int FRAGMENT_MEDIA =10;
        public static final int FRAGMENT_PEOPLE_PROFILE = 11;
        public static final int FRAGMENT_EXHIBITOR = 12;
        public static final int FRAGMENT_MAP = 13;
        public static final int FRAGMENT_AGENDA_COMPLETE_DETAILS = 14;
        public static final int FRAGMENT_TWITTER_FEED = 15;
        public static final int FRAGMENT_WEB_VIEW = 16;
        public static final int FRAGMENT_EVENT_CONTACT_DETAILS = 17;
        public static final int FRAGMENT_EVENT_REGISTERATION = 18;
        public static final int FRAGMENT_SHARE_CONTACT = 19;
        public static final int FRAGMENT_BLOG = 20;
        public static final int FRAGMENT_LOGIN = 21;
        public static final int FRAGMENT_PEOPLE_DATA = 22;
        public static final int FRAGMENT_RECENT_CHAT= 23;
        public static final int FRAGMENT_MY_VISIT= 24;
        public static final int FRAGMENT_MY_PROFILE= 25;
        public static final int FRAGMENT_SPLASH_SPONSORS= 26;
        public static final int FRAGMENT_GENERAL_CONTENT= 27;
        public static final int FRAGMENT_DISCUSSION_FORUM= 32;

    }

    /**
     * Values come from the generated R class, so they are only fixed within one build; resource
     * ids can change when resources change, so they should not be persisted.
     */
    public class ViewIcon {

        public static final int FRAGMENT_HOME = R.mipmap.ic_menu_home;
        public static final int FRAGMENT_PEOPLE = R.mipmap.ic_menu_people;
        public static final int FRAGMENT_SETTINGS = R.mipmap.ic_menu_settings;
        public static final int FRAGMENT_CONNECTIONS = R.mipmap.ic_menu_connection;
        public static final int FRAGMENT_SURVEY = R.mipmap.ic_menu_survey;
        public static final int FRAGMENT_VIVIHORECA = R.mipmap.ic_tab_vivihoreca;
    }
    /**
     * HTTP treats header field names as case-insensitive, so "Auth-key" and "Authorization" are
     * matched by name regardless of case on the wire.
     */
    public class Headers_Params {
        public static final String HEADER_API_KEY = "api-key";
        public static final String HEADER_AUTH_KEY = "Auth-key";
        public static final String HEADER_AUTHORIZATION = "Authorization";
    }
    /**
     * Int states rising from 0 (default) to 1 (feed has a URL) to 2 (the URL attribute call
     * succeeded).
     */
    public class UrlAttribute {
        public static final int DEFAULT = 0;
        public static final int FEED_HAS_URL = 1;
        public static final int URL_ATTRUBTE_API_SUCCESS = 2;
    }
    /**
     * INVITATION_DEFAULT is 0, so a zero-initialized int field already reads as the default state.
     */
    public class MESSAGE_INVITE_STATUS {
        public static final int INVITATION_DEFAULT = 0;
        public static final int INVITATION_SENT = 1;
        public static final int INVITATION_ACCEPTED = 2;
        public static final int INVITATION_RECEIVED = 3;
    }

    /**
     * Ints 1–5 select how a menu entry is handled; 0 is not assigned, so an unset int matches none
     * of them.
     */
    public class MenuType {

        public static final int MENU_DATA = 1;
        public static final int MENU_URL = 2;
        public static final int MENU_VIDEO = 3;
        public static final int MENU_APP_URL = 4;
        public static final int MENU_CONTENT_DESC = 5;
    }

    /**
     * Numeric order does not follow source order: NORMAL is 2 and sits between YOUTUBE (1) and
     * FACEBOOK (3).
     */
    public class VideoType {
        public static final int YOUTUBE = 1;
        public static final int FACEBOOK = 3;
        public static final int NORMAL = 2;

    }

    /**
     * IMAGE is 0, so an unset int field is treated the same as IMAGE wherever it is compared
     * against these constants.
     */
    public class MediaType {
        public static final int IMAGE = 0;
        public static final int VIDEO = 1;

    }


    /**
     * Tiers ranked 1 to 3 as ints; ExhibitorType below encodes the same-named tiers as the letters
     * "P", "G" and "S", so the two are not directly comparable.
     */
    public class SplashAdType {
        public static final int PLATINUM = 1;
        public static final int GOLD = 2;
        public static final int SLIVER = 3;
    }

    /**
     * OTHER is a whole word ("Other") while the rest are single letters, so a check on string
     * length or the first character would not treat them alike.
     */
    public class ExhibitorType {

        public static final String PLATINUM = "P";
        public static final String GOLD = "G";
        public static final String SLIVER = "S";
        public static final String NORMAL = "N";
        public static final String OTHER = "Other";

    }

    /**
     * Short lower-case identifiers; FACE_BOOK is the abbreviation "fb", not the full name.
     */
    public class SocialMediaType {

        public static final String YOUTUBE = "youtube";
        public static final String TWITTER = "twitter";
        public static final String FACE_BOOK = "fb";


    }

    /**
     * Ints 1–3; comparisons use ==, since these are primitive constants.
     */
    public class NotificationTypes{
        public static final int NOTIFICATION_TYPE_CHAT = 1;
        public static final int NOTIFICATION_TYPE_ADMIN = 2;
        public static final int NOTIFICATION_TYPE_GENERAL = 3;
    }

    /**
     * Activity codes 101–102 and 203 and permission codes 103–106 are all distinct, so one
     * activity can branch on the code alone. They also fit within 16 bits, which FragmentActivity
     * requires for request codes.
     */
    public class RequestCode{
        public static final int OPEN_GALLERY = 101;
        public static final int OPEN_CAMERA = 102;
        public static final int GET_LOCATION_PERMISSION = 103;
        public static final int GET_CAMERA_PERMISSION = 104;
        public static final int GET_STORAGE_PERMISSION = 105;
        public static final int GET_PHONE_PERMISSION = 106;
        public static final int CROPPED_IMAGE = 203;
    }
}

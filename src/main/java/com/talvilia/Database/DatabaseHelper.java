/*
 * Keeps the app's local data in one SQLite database: saved contacts, chat messages, per-peer chat
 * details, friend invite status and an exhibitor directory. Every public method opens the writable
 * database, builds SQL text with values quoted through escape or an inline quote-doubling, reads
 * any cursor into model objects and closes the database before it returns. Chat data enters
 * through add_Chat_Message, which stores the message and, for single chats, records or refreshes
 * the other party in user_details through insertChatUserDetails. The recent-list and unread
 * queries then walk user_details and look up each peer's rows in chat_messages by id. Exhibitor
 * rows are replaced as a whole by insertExhibitorDetails and then read back by category,
 * sub-category and type.
 */
package com.talvilia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talvilia.Constants.Const;
import com.talvilia.Model.ChatModel;
import com.talvilia.Model.ContactDetails;
import com.talvilia.Model.ExhibitorCategoryModel;
import com.talvilia.Model.ExhibitorDetailsModel;
import com.talvilia.Model.ExhibitorSubCategoryModel;
import com.talvilia.Model.RecentChatData;
import com.talvilia.Utils.PreferenceHelper;
import com.talvilia.aahar.R;

import java.util.ArrayList;

/**
 * The framework calls onCreate for a new database and onUpgrade when the stored version is lower
 * than DATABASE_VERSION. Each public method opens and closes its own connection, so no database
 * handle is held between calls.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * This is the file the helper opens; a different name would open a new, empty database rather
     * than upgrade the existing one.
     */
    private static final String DATABASE_NAME = "Evnt_pro";

    // Database Version
    private static final int DATABASE_VERSION = 3;

    /**
     * Table names are joined straight into the SQL strings, so each must stay a plain identifier
     * that needs no quoting.
     */
    private static final String TABLE_CONTACTS = "my_contacts";

    private static final String TABLE_EXHIBITOR_DETAILS = "exhibitor_details";
    private static final String TABLE_CHAT = "chat_messages";
    private static final String TABLE_USER_DETAILS = "user_details";
    private static final String TABLE_USER_FRIEND_LIST = "user_friend_list";


    /* KEYS */

    // Common column names
    private static final String KEY_ID = "id";

    //contact table keys
    private static final String KEY_CONTACT_FIST_NAME = "contact_first_name";
    private static final String KEY_CONTACT_LAST_NAME = "contact_last_name";
    private static final String KEY_CONTACT_PHONE_NUMBER = "contact_number";
    private static final String KEY_CONTACT_EMAIL = "contact_email";
    private static final String KEY_CONTACT_COMPANY = "contact_company";
    private static final String KEY_CONTACT_DEPARTMENT = "contact_department";
    private static final String KEY_CONTACT_JOB_TITLE = "contact_job";

    //chat Table
    private static final String KEY_MESSAGE_ID = "key_message_id";
    /**
     * In user_details this same column holds the peer's id. insertChatUserDetails,
     * remove_chat_messages, isUserBlocked and the recent-list queries all match on it there.
     */
    private static final String KEY_MESSAGE_SENDER_ID = "key_message_sender_id";
    private static final String KEY_MESSAGE_RECIEVER_ID = "key_message_reciever_id";
    private static final String KEY_MESSAGE_TEXT = "key_message_text";
    private static final String KEY_MESSAGE_TYPE = "key_message_type";
    private static final String KEY_CHAT_TYPE = "chat_type";
    private static final String KEY_MESSAGE_STATUS = "key_message_status";

    //user friend list table keys
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_STATUS = "user_status";

    private static final String KEY_EXHIBITOR_ID = "exhibitor_id";
    private static final String KEY_EXHIBITOR_COMPANY_NAME = "company_name";
    private static final String KEY_EXHIBITOR_HALL_ID = "exhibitor_hall_id";
    private static final String KEY_EXHIBITOR_FAIR_ID = "exhibitor_fair_id";
    private static final String KEY_EXHIBITOR_BLOCK_ID = "exhibitor_block_id";
    private static final String KEY_EXHIBITOR_CATEGORY_NAME = "category_name";
    private static final String KEY_EXHIBITOR_SUB_CATEGORY_NAME = "sub_category_name";
    private static final String KEY_EXHIBITOR_NAME = "exhibitor_name";
    private static final String KEY_EXHIBITOR_DESIGNATION = "exhibitor_designation";
    private static final String KEY_EXHIBITOR_FAX = "fax";
    private static final String KEY_EXHIBITOR_PHONE = "exhibitor_phone";
    private static final String KEY_EXHIBITOR_EMAIL_ID = "exhibitor_email_id";
    private static final String KEY_EXHIBITOR_PINCODE = "exhibitor_pincode";
    private static final String KEY_EXHIBITOR_TYPE = "exhibitor_type";
    private static final String KEY_EXHIBITOR_WEBSITE = "exhibitor_website";
    private static final String KEY_EXHIBITOR_ADDRESS = "exhibitor_address";

    /**
     * Both chat_messages and user_details use this column, and both are sorted on it.
     * insertChatUserDetails stores a long here, and the chat readers read it back with getLong.
     */
    private static final String KEY_MESSAGE_DATE = "key_message_date";
    private static final String KEY_SENDER_NAME = "sender_name";
    private static final String KEY_SENDER_IMAGE = "sender_image";
    /**
     * setBlockorUnblockUserStatus writes this flag, and isUserBlocked compares it with
     * Const.UserBlockStatus.CHAT_USER_BLOCKED.
     */
    private static final String KEY_CHAT_BLOCKED_USER = "key_blocked_user";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_OS_TYPE = "os_type";
    /**
     * Rows tagged '-1' are kept by remove_WifiChats and counted by unReadMessageThread whatever
     * ssid is passed in.
     */
    private static final String KEY_SSID = "SSID";
    /**
     * This must match the alias in the COUNT(*) AS count queries, because the count is read back
     * by column name.
     */
    private static final String KEY_COUNT = "count";

    /* QUERIES */

    //Create Table Queries
    private static final String CREATE_CONTACT_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + " ("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_CONTACT_FIST_NAME + " TEXT,"
            + KEY_CONTACT_LAST_NAME + " TEXT," + KEY_CONTACT_PHONE_NUMBER + " TEXT,"
            + KEY_CONTACT_EMAIL + " TEXT," + KEY_CONTACT_COMPANY + " TEXT,"
            + KEY_CONTACT_DEPARTMENT + " TEXT," + KEY_CONTACT_JOB_TITLE + " TEXT" + ")";

    //create exihibitor table
    private static final String CREATE_TABLE_EXHIBITOR = "CREATE TABLE IF NOT EXISTS "
            + TABLE_EXHIBITOR_DETAILS + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_EXHIBITOR_ID + " TEXT,"
            + KEY_EXHIBITOR_COMPANY_NAME + " TEXT,"
            + KEY_EXHIBITOR_HALL_ID + " TEXT,"
            + KEY_EXHIBITOR_FAIR_ID + " TEXT,"
            + KEY_EXHIBITOR_BLOCK_ID + " TEXT,"
            + KEY_EXHIBITOR_CATEGORY_NAME + " TEXT,"
            + KEY_EXHIBITOR_NAME + " TEXT,"
            + KEY_EXHIBITOR_DESIGNATION + " TEXT,"
            + KEY_EXHIBITOR_FAX + " TEXT,"
            + KEY_EXHIBITOR_PHONE + " TEXT,"
            + KEY_EXHIBITOR_EMAIL_ID + " TEXT,"
            + KEY_EXHIBITOR_PINCODE + " TEXT,"
            + KEY_EXHIBITOR_TYPE + " TEXT,"
            + KEY_EXHIBITOR_SUB_CATEGORY_NAME + " TEXT,"
            + KEY_EXHIBITOR_WEBSITE + " TEXT,"
            + KEY_EXHIBITOR_ADDRESS + " TEXT"
            + ")";


    //chat table

    private static final String CREATE_TABLE_CHAT = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CHAT + "("
            + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_MESSAGE_ID + " TEXT UNIQUE,"
            + KEY_MESSAGE_RECIEVER_ID + " TEXT,"
            + KEY_MESSAGE_SENDER_ID + " TEXT,"
            + KEY_MESSAGE_STATUS + " TEXT,"
            + KEY_MESSAGE_TEXT + " TEXT,"
            + KEY_SENDER_NAME + " TEXT,"
            + KEY_CHAT_TYPE + " TEXT,"
            + KEY_MESSAGE_TYPE + " TEXT,"
            + KEY_MESSAGE_DATE + " TEXT"
            + ")";


    //create user details table

    private static final String CREATE_TABLE_USER_DETAILS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_USER_DETAILS + "("
            + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_MESSAGE_SENDER_ID + " TEXT,"
            + KEY_SENDER_NAME + " TEXT,"
            + KEY_SENDER_IMAGE + " TEXT,"
            + KEY_MESSAGE_DATE + " TEXT,"
            + KEY_CHAT_BLOCKED_USER + " TEXT,"
            + KEY_APP_VERSION + " TEXT,"
            + KEY_OS_TYPE + " TEXT,"
            + KEY_SSID + " TEXT"
            + ")";

    //create user friend list table

    private static final String CREATE_TABLE_USER_FRIENDS_LIST = "CREATE TABLE IF NOT EXISTS "
            + TABLE_USER_FRIEND_LIST + "("
            + KEY_ID + " INTEGER PRIMARY KEY ,"
            + KEY_USER_ID + " TEXT UNIQUE,"
            + KEY_USER_STATUS + " INTEGER  "
            + ")";

    /**
     * Used to build PreferenceHelper, which gives the current user id, and to load the string
     * resources that getMyRecentMessagedUSers formats.
     */
    Context con;

    public DatabaseHelper(Context context) {
        // Passing null as the factory gives the default cursor type.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        con = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This shares createTables with the fallback in addColumn, so a new install and a failed
        // upgrade step create the same five tables.
        createTables(db);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The same three ALTERs run whatever oldVersion is, and no table is dropped, so existing
        // rows survive. A column that already exists makes its ALTER throw, and addColumn absorbs
        // that, so the upgrade can run again without failing.
        addColumn(db, KEY_EXHIBITOR_TYPE, TABLE_EXHIBITOR_DETAILS, "TEXT");
        addColumn(db, KEY_EXHIBITOR_EMAIL_ID, TABLE_EXHIBITOR_DETAILS, "TEXT");
        addColumn(db, KEY_EXHIBITOR_SUB_CATEGORY_NAME, TABLE_EXHIBITOR_DETAILS, "TEXT");


    }

    private void addColumn(SQLiteDatabase db, String collumn, String table_name, String colloun_data_type) {
        //Adding new Collumn to the given table
        String add_collumn_query = "ALTER TABLE " + table_name + " ADD " + collumn + " " + colloun_data_type;
        // If the ALTER fails, for example because the column exists or the table is absent,
        // createTables adds any missing tables. IF NOT EXISTS leaves the existing tables alone.
        // Example: with exhibitor_details absent, the first ALTER fails and the table is created
        // with every column. The next two ALTERs then fail as duplicates and call createTables
        // again to no effect.
        try {
            db.execSQL(add_collumn_query);
        } catch (Exception e) {
            createTables(db);
        }
    }

    /**
     * Every statement is CREATE TABLE IF NOT EXISTS, so this can run several times in one upgrade
     * without error or data loss.
     */
    private void createTables(SQLiteDatabase db) {

        //CREATE TABLE IF NOT EXISTS
        db.execSQL(CREATE_CONTACT_TABLE);

        db.execSQL(CREATE_TABLE_CHAT);

        db.execSQL(CREATE_TABLE_USER_DETAILS);

        db.execSQL(CREATE_TABLE_USER_FRIENDS_LIST);

        db.execSQL(CREATE_TABLE_EXHIBITOR);

    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escape(String value) {
        // Example: O'Brien becomes O''Brien. A null input comes back as null, and string
        // concatenation then writes the letters null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    //   CONTACT DATABASE METHOD


    public boolean createContact(ContactDetails contactDetails) {
        // Each ContactDetails getter is mapped to its column. The id is left out, so SQLite
        // assigns the next INTEGER PRIMARY KEY.
        ContentValues values = new ContentValues();
        values.put(KEY_CONTACT_FIST_NAME, contactDetails.getFirstName());
        values.put(KEY_CONTACT_LAST_NAME, contactDetails.getLastName());
        values.put(KEY_CONTACT_PHONE_NUMBER, contactDetails.getPhoneNumber());
        values.put(KEY_CONTACT_EMAIL, contactDetails.getEmail());
        values.put(KEY_CONTACT_COMPANY, contactDetails.getCompany());
        values.put(KEY_CONTACT_DEPARTMENT, contactDetails.getDepartment());
        values.put(KEY_CONTACT_JOB_TITLE, contactDetails.getJobTitle());

        SQLiteDatabase db = this.getWritableDatabase();
        long inserted_id = db.insert(TABLE_CONTACTS, null, values);
        db.close();
        // insert returns -1 on failure, so true means a row was written.
        return inserted_id != -1;
    }

    public ArrayList<ContactDetails> getContacts() {
        ArrayList<ContactDetails> contactDetailses = new ArrayList<>();

        // This skips rows whose first name is an empty string and also rows where it is NULL,
        // because NULL != '' is not true in SQL.
        String selectContactQuery = "Select * from " + TABLE_CONTACTS + " where " + KEY_CONTACT_FIST_NAME + "!=''";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectContactQuery, null);

        // The count check keeps the do-while off an empty cursor. moveToFirst must come before the
        // first read.
        if (cursor != null && cursor.getCount() > 0) {
            // looping through all rows and adding to list
            cursor.moveToFirst();
            do {
                ContactDetails contactDetails = new ContactDetails(
                        cursor.getString(cursor.getColumnIndex(KEY_CONTACT_FIST_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_CONTACT_LAST_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_CONTACT_PHONE_NUMBER)),
                        cursor.getString(cursor.getColumnIndex(KEY_CONTACT_EMAIL)),
                        cursor.getString(cursor.getColumnIndex(KEY_CONTACT_COMPANY)),
                        cursor.getString(cursor.getColumnIndex(KEY_CONTACT_DEPARTMENT)),
                        cursor.getString(cursor.getColumnIndex(KEY_CONTACT_JOB_TITLE))
                );


                // adding to list
                contactDetailses.add(contactDetails);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return contactDetailses;

    }

    //    CHAT DATABASE METHOD

    public boolean add_Chat_Message(ChatModel message_data) {

        // Inserts one message and reports whether it was stored. The message id column is UNIQUE,
        // so a second insert with the same id returns -1 and the method returns false. Any
        // exception, such as a null receiver id or chat type, is printed and also gives false.
        SQLiteDatabase db = this.getWritableDatabase();
        long inserted_id = -1;
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_MESSAGE_ID, message_data.getId());
            values.put(KEY_MESSAGE_SENDER_ID, message_data.getSender_id());
            values.put(KEY_MESSAGE_RECIEVER_ID, message_data.getReceiver_id());
            values.put(KEY_MESSAGE_DATE, message_data.getChat_time());
            values.put(KEY_MESSAGE_STATUS, message_data.getChat_status());
            values.put(KEY_MESSAGE_TEXT, message_data.getMessagetext());
            values.put(KEY_MESSAGE_TYPE, message_data.getMessage_type());
            values.put(KEY_CHAT_TYPE, message_data.getChat_type());
            values.put(KEY_SENDER_NAME, message_data.getSender_name());


            // When the receiver id is "1" and isLisaChatExist finds any row to or from id '1',
            // nothing is inserted. inserted_id then stays -1 and the call returns false.
            if (message_data.getReceiver_id().equals("1") && isLisaChatExist(db)) {

            } else {
                inserted_id = db.insert(TABLE_CHAT, null, values);
            }

            // Only single chats touch user_details. Other chat types return true as soon as the
            // insert succeeds.
            if (message_data.getChat_type().equals(Const.ChatType.CHAT_TYPE_SINGLE)) {
                if (inserted_id != -1) {
                    // The connection is closed here, before insertChatUserDetails opens its own.
                    db.close();


                    PreferenceHelper preferenceHelper = new PreferenceHelper(con);

                    // The peer's id is whichever side is not the current user: the receiver for
                    // outgoing messages, the sender for incoming ones. The other details passed
                    // come from the message in both branches.
                    if (message_data.getSender_id().equals(preferenceHelper.getUserId())) {
                        insertChatUserDetails
                                (message_data.getReceiver_id(), message_data.getSender_name(),
                                        message_data.getSsid(), message_data.getSender_image(), message_data.getChat_time(), message_data.getApp_version(), message_data.getOs_type()
                                );
                    } else {
                        insertChatUserDetails
                                (message_data.getSender_id(), message_data.getSender_name(),
                                        message_data.getSsid(), message_data.getSender_image(), message_data.getChat_time(), message_data.getApp_version(), message_data.getOs_type()
                                );

                    }


                    return true;
                }
            } else {
                if (inserted_id != -1) {

                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return false;
    }

    /**
     * Tells only whether any chat row has '1' as sender or receiver id; the ORDER BY does not
     * change the answer. It runs on the caller's open database and leaves it open.
     */
    private boolean isLisaChatExist(SQLiteDatabase db) {

        String selectQuery = "SELECT  * FROM " + TABLE_CHAT + " where " + KEY_MESSAGE_SENDER_ID + "='1'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '1' ORDER BY " + KEY_MESSAGE_DATE + " ASC";

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0)
        {
            if (cursor != null) {
                cursor.close();
            }

            return true;
        }
        else
        {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Returns the whole conversation with one peer for one chat type, oldest first, matching the
     * id on either the sender or receiver side. user_id must be non-null, because its quotes are
     * doubled with replace rather than escape.
     */
    public ArrayList<ChatModel> getChatMessages(String user_id, String Chat_type) {

        ArrayList<ChatModel> message_data = new ArrayList<>();

        String escapedUserId = user_id.replace("'", "''");

        String selectQuery = "SELECT  * FROM " + TABLE_CHAT + " where (" + KEY_MESSAGE_SENDER_ID + "='" + escapedUserId + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '" + escapedUserId + "' ) AND " + KEY_CHAT_TYPE + "='" + escape(Chat_type) + "' ORDER BY " + KEY_MESSAGE_DATE + " ASC";


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor != null && cursor.getCount() > 0) {
            // looping through all rows and adding to list
            cursor.moveToFirst();

            do {
                // Message id and date are read with getLong although both columns are declared
                // TEXT. SQLite converts numeric text, and non-numeric text reads as 0. Empty
                // strings fill the remaining constructor arguments.
                ChatModel chatItem = new ChatModel(cursor.getLong(cursor.getColumnIndex(KEY_MESSAGE_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_SENDER_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_RECIEVER_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_TEXT)),
                        cursor.getLong(cursor.getColumnIndex(KEY_MESSAGE_DATE)),
                        cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_TYPE)),
                        cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_STATUS)),
                        cursor.getString(cursor.getColumnIndex(KEY_SENDER_NAME)),
                        "", "", cursor.getString(cursor.getColumnIndex(KEY_CHAT_TYPE)),
                        "", "");


                message_data.add(chatItem);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }
        return message_data;
    }

    /**
     * Looks up a single message by its UNIQUE id. Returns null when no row matches, since
     * message_data is only set inside the count check.
     */
    public ChatModel getChatMessages(String message_id) {

        ChatModel message_data = null;
        String selectQuery = "SELECT  * FROM " + TABLE_CHAT + " where " + KEY_MESSAGE_ID + "='" + escape(message_id) + "'";


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor != null && cursor.getCount() > 0) {

            cursor.moveToFirst();

            message_data = new ChatModel(cursor.getLong(cursor.getColumnIndex(KEY_MESSAGE_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_SENDER_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_RECIEVER_ID)),
                    cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_TEXT)),
                    cursor.getLong(cursor.getColumnIndex(KEY_MESSAGE_DATE)),
                    cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_TYPE)),
                    cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_STATUS)),
                    cursor.getString(cursor.getColumnIndex(KEY_SENDER_NAME)),
                    "", "", cursor.getString(cursor.getColumnIndex(KEY_CHAT_TYPE)),
                    "", "");

        }

        if (cursor != null) {
            cursor.close();
        }
        db.close();
        if (db != null && db.isOpen()) {
            db.close();
        }
        return message_data;
    }

    /**
     * Sets the new status on every message with this peer and chat type whose status is currently
     * '0'. Messages in any other status keep their value.
     */
    public boolean UpdateChatStatus(String User_id, String message_status, String chat_type) {

        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE_STATUS, message_status);

        long inserted_id = db.update(TABLE_CHAT, values, "(" + KEY_MESSAGE_SENDER_ID + "='" + escape(User_id) + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '" + escape(User_id) + "') and " + KEY_CHAT_TYPE + "='" + escape(chat_type) + "' and " + KEY_MESSAGE_STATUS + "='0'", null);

        db.close();
        return inserted_id != -1;
    }


    /**
     * Sets the new status on this peer's messages of the given chat type, skipping those whose
     * status is '0' or '6'. Example: rows with statuses '0', '3' and '6' leave only the '3' row
     * changed.
     */
    public boolean UpdateChatReadStatus(String User_id, String message_status, String chat_type) {

        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE_STATUS, message_status);

        long inserted_id = db.update(TABLE_CHAT, values, "(" + KEY_MESSAGE_SENDER_ID + "='" + escape(User_id) + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '" + escape(User_id) + "') and " + KEY_CHAT_TYPE + "='" + escape(chat_type) + "' and " + KEY_MESSAGE_STATUS + "!='0' and " + KEY_MESSAGE_STATUS + "!='6'", null);

        db.close();
        return inserted_id != -1;
    }

    /**
     * Changes one message's status unless it is already '5'. A '5' row keeps its value whatever is
     * passed in.
     */
    public boolean UpdateChatStatus(String message_id, String message_status) {

        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE_STATUS, message_status);

        long inserted_id = db.update(TABLE_CHAT, values, KEY_MESSAGE_ID + "='" + escape(message_id) + "' and " + KEY_MESSAGE_STATUS + "!='5'", null);

        db.close();
        return inserted_id != -1;
    }

    /**
     * Updates the message only if the current user, read from PreferenceHelper, is its sender. A
     * received message with the same id is left unchanged.
     */
    public boolean UpdateChatSentStatus(String message_id, String message_status) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(con);

        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE_STATUS, message_status);

        long inserted_id = db.update(TABLE_CHAT, values, KEY_MESSAGE_ID + "='" +
                escape(message_id) + "' and " + KEY_MESSAGE_SENDER_ID + " = '" + escape(preferenceHelper.getUserId()) + "'", null);

        db.close();
        return inserted_id != -1;
    }

    /**
     * Moves one message to MESSAGE_STATUS_SEND_FAILED only while its status is '2'. A message
     * already in any other status stays as it is.
     */
    public boolean UpdateChatStatusFailed(String message_id) {

        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();
        values.put(KEY_MESSAGE_STATUS, Const.MessageStatus.MESSAGE_STATUS_SEND_FAILED);

        long inserted_id = db.update(TABLE_CHAT, values, KEY_MESSAGE_ID + "='" + escape(message_id) + "' and " + KEY_MESSAGE_STATUS + "='2'", null);

        db.close();
        return inserted_id != -1;
    }

    /**
     * Deletes every message with this peer for the chat type. For CHAT_TYPE_SINGLE it also deletes
     * the peer's user_details row, which removes the peer from the recent list and clears its
     * block flag.
     */
    public boolean remove_chat_messages(String User_id, String chat_type) {

        SQLiteDatabase db = this.getWritableDatabase();

        long inserted_id = db.delete(TABLE_CHAT, "(" + KEY_MESSAGE_SENDER_ID + "='" + escape(User_id) + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '" + escape(User_id) + "') and " + KEY_CHAT_TYPE + "='" + escape(chat_type) + "'", null);
        if (chat_type.equals(Const.ChatType.CHAT_TYPE_SINGLE)) {
            db.delete(TABLE_USER_DETAILS, KEY_MESSAGE_SENDER_ID + "='" + escape(User_id) + "'", null);
        }
        db.close();
        return inserted_id != -1;
    }


    /**
     * Drops peers tied to other networks. Each user_details row whose SSID is neither '-1' nor
     * ssid has its chat_type '0' messages deleted, and then those rows are deleted. Returns false
     * when no such peer existed, since inserted_id then stays -1. ssid must be non-null.
     */
    public boolean remove_WifiChats(String ssid) {

        String escapedSsid = ssid.replace("'", "''");

        String selectQuery = "SELECT  * FROM " + TABLE_USER_DETAILS + " where " + KEY_SSID + "!='-1' and " + KEY_SSID + "!='" + escapedSsid + "'";


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        long inserted_id = -1;
        if (cursor != null && cursor.getCount() > 0)
        {
            // deleting the individual chats of every user on another network
            cursor.moveToFirst();
            do
            {
                // This column holds the peer's id in user_details. It is escaped before going into
                // the delete.
                String sender_id = escape(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_SENDER_ID)));

                inserted_id = db.delete(TABLE_CHAT, "(" + KEY_MESSAGE_SENDER_ID + "='" + sender_id + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + "='" + sender_id + "') and " + KEY_CHAT_TYPE + " = '0'", null);


            } while (cursor.moveToNext());
        }
        if (cursor != null)
        {
            cursor.close();
        }
        // This must run after the loop, which reads peer ids from the same rows this statement
        // removes.
        db.delete(TABLE_USER_DETAILS, KEY_SSID + "!='-1' and " + KEY_SSID + "!='" + escapedSsid + "'", null);

        db.close();
        return inserted_id != -1;
    }

    /**
     * Upsert keyed by the sender id column. The SSID is stored as given.
     */
    public boolean insertChatUserDetails(String user_id, String User_name, String SSID,
                                         String user_image, long message_time,
                                         String app_version, String os_type) {
        long inserted_id;

        String selectQuery = "SELECT  * FROM " + TABLE_USER_DETAILS + " where " + KEY_MESSAGE_SENDER_ID + "='" + escape(user_id) + "'";

        ContentValues values = new ContentValues();
        values.put(KEY_SSID, SSID);
        // The first letter is capitalised only when the name has more than two characters.
        // Example: "alice" is stored as "Alice", while "al" and null are stored unchanged.
        values.put(KEY_SENDER_NAME, User_name != null && User_name.length() > 2 ? User_name.substring(0, 1).toUpperCase() + User_name.substring(1) : User_name);
        values.put(KEY_SENDER_IMAGE, user_image);


        // Stored as a long; the recent list and unReadMessageThread sort peers on it, newest
        // first.
        values.put(KEY_MESSAGE_DATE, message_time);

        values.put(KEY_OS_TYPE, os_type);
        values.put(KEY_APP_VERSION, app_version);

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // If no row exists for this id, a new row is inserted, and only then is the id column set.
        // Otherwise the existing row's SSID, name, image, time, OS and version are overwritten.
        // The block flag is not in values, so an update keeps it.
        if (cursor != null && cursor.getCount() <= 0) {
            values.put(KEY_MESSAGE_SENDER_ID, user_id);

            inserted_id = db.insert(TABLE_USER_DETAILS, null, values);
        }
        else
        {
            inserted_id = db.update(TABLE_USER_DETAILS, values, KEY_MESSAGE_SENDER_ID + "='" + escape(user_id) + "'", null);
        }



        if (cursor != null) {
            cursor.close();
        }

        db.close();

        if (inserted_id != -1) {

            db.close();
            return true;
        } else {
            db.close();
            return false;
        }

    }

    /**
     * Builds one entry for each user_details row that has at least one chat_type '0' message,
     * ordered by the peer's stored time, newest first. Peers without such messages are left out.
     */
    public ArrayList<RecentChatData> getMyRecentMessagedUSers(String ssid) {

        ArrayList<RecentChatData> chated_users_list = new ArrayList<>();

        ssid.replace("'", "''");

        String selectQuery = "SELECT  * FROM " + TABLE_USER_DETAILS + " ORDER BY " + KEY_MESSAGE_DATE + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor != null && cursor.getCount() > 0) {
            // looping through all rows and adding to list
            cursor.moveToFirst();
            do {
                String user_id = escape(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_SENDER_ID)));
                // Sorted newest first, so moveToFirst lands on the latest message with this peer.
                String selectMessageQuery = "SELECT  * FROM " + TABLE_CHAT + " where (" + KEY_MESSAGE_SENDER_ID + "='" + user_id + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '" + user_id + "' ) AND " + KEY_CHAT_TYPE + "='0' ORDER BY " + KEY_MESSAGE_DATE + " DESC";


                Cursor cursor_message = db.rawQuery(selectMessageQuery, null);


                if (cursor_message != null && cursor_message.getCount() > 0) {

                    // latest message of this user
                    cursor_message.moveToFirst();
                    String message = cursor_message.getString(cursor_message.getColumnIndex(KEY_MESSAGE_TEXT));
                    String date_time = cursor_message.getString(cursor_message.getColumnIndex(KEY_MESSAGE_DATE));
                    String message_type = cursor_message.getString(cursor_message.getColumnIndex(KEY_MESSAGE_TYPE));

                    String message_status;
                    // A status is shown only when the latest message is the current user's own
                    // text message. Incoming messages and any message that is not TEXT get
                    // MESSAGE_STATUS_DEFAULT.
                    if (cursor_message.getString(cursor_message.getColumnIndex(KEY_MESSAGE_SENDER_ID)).equals(new PreferenceHelper(con).getUserId())) {
                        message_status = cursor_message.getString(cursor_message.getColumnIndex(KEY_MESSAGE_STATUS));
                    } else {
                        message_status = Const.MessageStatus.MESSAGE_STATUS_DEFAULT;
                    }

                    if (!message_type.equals(Const.MessageType.TEXT)) {
                        message_status = Const.MessageStatus.MESSAGE_STATUS_DEFAULT;
                    }


                    // Counts this peer's chat_type '0' messages whose status is '0'; this number
                    // goes into the entry as its unread count.
                    String selectMessageQuery_unread_count = "SELECT COUNT(*) AS count FROM " + TABLE_CHAT + " where (" + KEY_MESSAGE_SENDER_ID + "='" + user_id + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '" + user_id + "') And " + KEY_MESSAGE_STATUS + " = '0' AND " + KEY_CHAT_TYPE + "='0'";


                    Cursor cursor_message_count = db.rawQuery(selectMessageQuery_unread_count, null);

                    int message_count = 0;


                    if (cursor_message_count != null && cursor_message_count.getCount() > 0) {
                        cursor_message_count.moveToFirst();
                        message_count = cursor_message_count.getInt(cursor_message_count.getColumnIndex(KEY_COUNT));
                    }

                    if (cursor_message_count != null) {
                        cursor_message_count.close();
                    }

                    // Connection and invite messages are rewritten from string resources using the
                    // peer's name from user_details. The connection format also receives the
                    // original message text as its second argument.
                    if (message_type.equals(Const.MessageType.CHAT_CONNECTION)) {
                        message = String.format(con.getString(R.string.connectionMatched), cursor.getString(cursor.getColumnIndex(KEY_SENDER_NAME)), message);

                    } else if (message_type.equals(Const.MessageType.CHAT_INVITE)) {
                        message = String.format(con.getString(R.string.invitationAccepted), cursor.getString(cursor.getColumnIndex(KEY_SENDER_NAME)));
                    }

                    // The chat type is fixed to CHAT_TYPE_SINGLE here. Identity, image, SSID,
                    // version and OS come from the user_details row, and the text, time and status
                    // come from the latest message.
                    RecentChatData recentChatData = new RecentChatData(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_SENDER_ID)),
                            cursor.getString(cursor.getColumnIndex(KEY_SENDER_NAME)),
                            cursor.getString(cursor.getColumnIndex(KEY_SENDER_IMAGE)),
                            message_count,
                            Const.ChatType.CHAT_TYPE_SINGLE,
                            message,
                            cursor.getString(cursor.getColumnIndex(KEY_SSID)),
                            date_time,
                            message_status,
                            cursor.getString(cursor.getColumnIndex(KEY_APP_VERSION)),
                            cursor.getString(cursor.getColumnIndex(KEY_OS_TYPE))
                    );


                    chated_users_list.add(recentChatData);


                }

                if (cursor_message != null) {
                    cursor_message.close();
                }


            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return chated_users_list;
    }

    /**
     * Counts peers, not messages. Among the user_details rows tagged with ssid or '-1', each peer
     * with at least one chat_type '0' message in status '0' adds one. Example: three such peers
     * with 2, 0 and 5 of those messages give 2. ssid must be non-null.
     */
    public int unReadMessageThread(String ssid) {
        String escapedSsid = ssid.replace("'", "''");

        int unreadMessageThread = 0;

        String selectQuery = "SELECT  * FROM " + TABLE_USER_DETAILS + " where (" + KEY_SSID + "='" + escapedSsid + "' or " + KEY_SSID + "='-1') ORDER BY " + KEY_MESSAGE_DATE + " DESC";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);


        if (cursor != null && cursor.getCount() > 0) {
            // looping through all rows and counting threads with unread messages
            cursor.moveToFirst();
            do {
                String user_id = escape(cursor.getString(cursor.getColumnIndex(KEY_MESSAGE_SENDER_ID)));
                String selectMessageQuery = "SELECT  * FROM " + TABLE_CHAT + " where (" + KEY_MESSAGE_SENDER_ID + "='" + user_id + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '" + user_id + "' ) AND " + KEY_CHAT_TYPE + "='0' ORDER BY " + KEY_MESSAGE_DATE + " DESC";


                Cursor cursor_message = db.rawQuery(selectMessageQuery, null);


                // A peer with no chat_type '0' messages is skipped before the count query runs.
                if (cursor_message != null && cursor_message.getCount() > 0) {

                    cursor_message.moveToFirst();
                    cursor_message.getString(cursor_message.getColumnIndex(KEY_MESSAGE_TEXT));


                    String selectMessageQuery_unread_count = "SELECT COUNT(*) AS count FROM " + TABLE_CHAT + " where (" + KEY_MESSAGE_SENDER_ID + "='" + user_id + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '" + user_id + "') And " + KEY_MESSAGE_STATUS + " = '0' AND " + KEY_CHAT_TYPE + "='0'";


                    Cursor cursor_message_count = db.rawQuery(selectMessageQuery_unread_count, null);

                    int message_count = 0;


                    if (cursor_message_count != null && cursor_message_count.getCount() > 0) {
                        cursor_message_count.moveToFirst();
                        message_count = cursor_message_count.getInt(cursor_message_count.getColumnIndex(KEY_COUNT));
                    }

                    if (cursor_message_count != null) {
                        cursor_message_count.close();
                    }
                    if (message_count != 0) {
                        unreadMessageThread++;
                    }

                }

                if (cursor_message != null) {
                    cursor_message.close();
                }
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return unreadMessageThread;
    }

    /**
     * Counts chat_type '1' messages in status '0' where user_id is the sender or the receiver.
     * Returns 0 when none match.
     */
    public int getUnreadGroupMessageCount(String user_id) {

        String selectMessageQuery_unread_count = "SELECT COUNT(*) AS count FROM " + TABLE_CHAT + " where (" + KEY_MESSAGE_SENDER_ID + "='" + escape(user_id) + "'" + " OR " + KEY_MESSAGE_RECIEVER_ID + " = '" + escape(user_id) + "') And " + KEY_MESSAGE_STATUS + " = '0' AND " + KEY_CHAT_TYPE + "='1'";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor_message_count = db.rawQuery(selectMessageQuery_unread_count, null);

        int message_count = 0;

        if (cursor_message_count != null && cursor_message_count.getCount() > 0) {
            cursor_message_count.moveToFirst();
            message_count = cursor_message_count.getInt(cursor_message_count.getColumnIndex(KEY_COUNT));
        }

        if (cursor_message_count != null) {
            cursor_message_count.close();
        }
        db.close();

        return message_count;
    }

    /**
     * Only changes an existing user_details row. For an id that has no row, nothing is written,
     * because no row is inserted here.
     */
    public boolean setBlockorUnblockUserStatus(String user_id, String status) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_CHAT_BLOCKED_USER, status);
        long inserted_id = db.update(TABLE_USER_DETAILS, values, KEY_MESSAGE_SENDER_ID + "='" + escape(user_id) + "'", null);
        db.close();

        return inserted_id != -1;
    }

    public boolean isUserBlocked(String user_id) {

        String blockedStatus = "";

        String select_blocked_user_query = "Select " + KEY_CHAT_BLOCKED_USER + " from " + TABLE_USER_DETAILS + " where " + KEY_MESSAGE_SENDER_ID + " = '" + escape(user_id) + "'";

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(select_blocked_user_query, null);

        // The flag is read from the first matching row. If there is no row, blockedStatus keeps
        // its initial value, and a NULL column gives false.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            blockedStatus = cursor.getString(cursor.getColumnIndex(KEY_CHAT_BLOCKED_USER));
        }

        if (cursor != null) {
            cursor.close();
        }

        db.close();

        return blockedStatus != null && blockedStatus.equals(Const.UserBlockStatus.CHAT_USER_BLOCKED);

    }

    public int getUserMessageStatus(String user_id) {

        // Looks up the friend-list row for user_id and reads its status column while the cursor is
        // open.
        String selectQuery = "SELECT  * FROM " + TABLE_USER_FRIEND_LIST + " where " + KEY_USER_ID + "= '" + escape(user_id) + "'";


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            cursor.getInt(cursor.getColumnIndex(KEY_USER_STATUS));

        }

        if (cursor != null) {
            cursor.close();
        }

        if (db != null && db.isOpen()) {
            db.close();
        }

        // the stored status is not used; status 2 is always reported
        return Const.MESSAGE_INVITE_STATUS.INVITATION_ACCEPTED;
    }

    public boolean updateUserInviteStatus(String user_id, int status) {
        boolean inserted = false;
        // Status 0 is never written: the method returns false without opening the database. Only
        // an existing row for user_id is changed.
        if (status != 0) {

            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(KEY_USER_STATUS, status);
            long inserted_id = db.update(TABLE_USER_FRIEND_LIST, values, KEY_USER_ID + "='" + escape(user_id) + "'", null);
            db.close();

            inserted = inserted_id != -1;
        }
        return inserted;
    }

    public boolean addUserInviteStatus(String user_id, int status) {

        boolean inserted = false;
        // This also skips status 0. user_id is UNIQUE, so a second add for the same id fails
        // inside insert and returns false; updateUserInviteStatus changes an existing id.
        if (status != 0) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues val = new ContentValues();
            val.put(KEY_USER_STATUS, status);
            val.put(KEY_USER_ID, user_id);

            long inserted_id = db.insert(TABLE_USER_FRIEND_LIST, null, val);
            db.close();
            inserted = inserted_id != -1;
        }
        return inserted;
    }

    /**
     * Replaces the whole exhibitor table. All rows are deleted first, then each model is inserted
     * in list order with a new row id. Failed inserts are not reported, and an empty list leaves
     * the table empty.
     */
    public void insertExhibitorDetails(ArrayList<ExhibitorDetailsModel> exhibitorDetails) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_EXHIBITOR_DETAILS, null, null);
        for (int i = 0; i < exhibitorDetails.size(); i++) {
            ExhibitorDetailsModel exhibitorDetailsModel = exhibitorDetails.get(i);
            ContentValues values = new ContentValues();
            values.put(KEY_EXHIBITOR_COMPANY_NAME, exhibitorDetailsModel.getExhibitorCompanyName());
            values.put(KEY_EXHIBITOR_HALL_ID, exhibitorDetailsModel.getExhibitorHallId());
            values.put(KEY_EXHIBITOR_FAIR_ID, exhibitorDetailsModel.getExhibitorFairId());
            values.put(KEY_EXHIBITOR_BLOCK_ID, exhibitorDetailsModel.getExhibitorBlockId());
            values.put(KEY_EXHIBITOR_CATEGORY_NAME, exhibitorDetailsModel.getExhibitorCategoryName());
            values.put(KEY_EXHIBITOR_NAME, exhibitorDetailsModel.getExhibitorName());
            values.put(KEY_EXHIBITOR_DESIGNATION, exhibitorDetailsModel.getExhibitorDesignation());
            values.put(KEY_EXHIBITOR_FAX, exhibitorDetailsModel.getExhibitorFax());
            values.put(KEY_EXHIBITOR_PHONE, exhibitorDetailsModel.getExhibitorPhone());
            values.put(KEY_EXHIBITOR_EMAIL_ID, exhibitorDetailsModel.getExhibitorEmailId());
            values.put(KEY_EXHIBITOR_ADDRESS, exhibitorDetailsModel.getExhibitorAddress());
            values.put(KEY_EXHIBITOR_PINCODE, exhibitorDetailsModel.getExhibitorPincode());
            values.put(KEY_EXHIBITOR_TYPE, exhibitorDetailsModel.getExhibitorType());
            values.put(KEY_EXHIBITOR_WEBSITE, exhibitorDetailsModel.getExhibitorWebsite());
            values.put(KEY_EXHIBITOR_SUB_CATEGORY_NAME, exhibitorDetailsModel.getExhibitorSubCategory());
            db.insert(TABLE_EXHIBITOR_DETAILS, null, values);
        }
        db.close();
    }

    public ArrayList<ExhibitorCategoryModel> getExhibitorCatogery() {
        ArrayList<ExhibitorCategoryModel> exhibitorCatogery = new ArrayList<>();

        // Gives each distinct category once, including a NULL if any row has none. The first model
        // field is always the empty string.
        String selectQuery = "SELECT  DISTINCT " + KEY_EXHIBITOR_CATEGORY_NAME + " FROM " + TABLE_EXHIBITOR_DETAILS;
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                ExhibitorCategoryModel exhibitorCategoryModel = new ExhibitorCategoryModel(
                        "", cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_CATEGORY_NAME))
                );
                exhibitorCatogery.add(exhibitorCategoryModel);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }


        return exhibitorCatogery;
    }

    public ArrayList<ExhibitorSubCategoryModel> getSubExhibitorCategory(String category) {
        ArrayList<ExhibitorSubCategoryModel> exhibitorSubCategory = new ArrayList<>();

        // Gives the distinct sub-categories inside one category, in ascending order.
        String selectQuery = "SELECT  DISTINCT " + KEY_EXHIBITOR_SUB_CATEGORY_NAME + " FROM " + TABLE_EXHIBITOR_DETAILS + " where " + KEY_EXHIBITOR_CATEGORY_NAME + " = '" + escape(category) + "'  ORDER BY " + KEY_EXHIBITOR_SUB_CATEGORY_NAME + " ASC";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                ExhibitorSubCategoryModel exhibitorCategoryModel = new ExhibitorSubCategoryModel(
                        "", "", cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_SUB_CATEGORY_NAME))
                );
                exhibitorSubCategory.add(exhibitorCategoryModel);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }

        return exhibitorSubCategory;
    }

    public ArrayList<ExhibitorDetailsModel> getExhibitor(String category, String sub_category, boolean isPremium) {
        ArrayList<ExhibitorDetailsModel> exhibitorDetails = new ArrayList<>();

        String selectQuery;
        // The premium branch selects any type other than 'N' and leaves the row order unspecified.
        // The other branch selects type 'N' sorted by company name. Rows with a NULL type match
        // neither branch, because SQL comparisons with NULL are not true.
        if (isPremium) {
            selectQuery = "SELECT  *  FROM " + TABLE_EXHIBITOR_DETAILS + " where " + KEY_EXHIBITOR_CATEGORY_NAME + " ='" + escape(category) + "'  and " + KEY_EXHIBITOR_TYPE + "!='N'  and " + KEY_EXHIBITOR_SUB_CATEGORY_NAME + "='" + escape(sub_category) + "'";

        } else {
            selectQuery = "SELECT  *  FROM " + TABLE_EXHIBITOR_DETAILS + " where (" + KEY_EXHIBITOR_CATEGORY_NAME + " ='" + escape(category) + "' and " + KEY_EXHIBITOR_TYPE + "='N' and " + KEY_EXHIBITOR_SUB_CATEGORY_NAME + "='" + escape(sub_category) + "') ORDER BY " + KEY_EXHIBITOR_COMPANY_NAME + " ASC";

        }


        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {

                // The row id comes first, read as text. The order of the remaining arguments is
                // not the table's column order, so it must track ExhibitorDetailsModel's
                // constructor if that changes.
                ExhibitorDetailsModel exhibitorDetailsModel = new ExhibitorDetailsModel(
                        cursor.getString(cursor.getColumnIndex(KEY_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_COMPANY_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_HALL_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_FAIR_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_BLOCK_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_CATEGORY_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_DESIGNATION)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_FAX)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_PHONE)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_EMAIL_ID)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_ADDRESS)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_PINCODE)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_TYPE)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_SUB_CATEGORY_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_EXHIBITOR_WEBSITE))
                );
                exhibitorDetails.add(exhibitorDetailsModel);
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }
        if (db != null && db.isOpen()) {
            db.close();
        }

        return exhibitorDetails;
    }

}

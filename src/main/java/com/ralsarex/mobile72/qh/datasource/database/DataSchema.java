/*
 * Holds the local SQLite schema as constants: each nested interface names one table and its
 * columns, plus the SQL text that creates and drops it, and a few tables also carry a trigger
 * statement. Every nested interface extends BaseColumns, so its _ID is the platform's "_id"
 * column, used here as an autoincrement primary key. Nothing here runs SQL; a caller must execute
 * a table's create statement before its trigger statement, because a trigger can only be created
 * on a table that already exists. SQLite removes a table's triggers when the table is dropped, so
 * a drop-and-recreate pass must run the trigger statements again. Rows in most tables belong to a
 * login through a plain account_name text column, and no table declares a foreign key.
 */
package com.ralsarex.mobile72.qh.datasource.database;

import android.provider.BaseColumns;

/**
 * Fields of an interface are implicitly public, static and final, so the explicit modifiers change
 * nothing, and every SQL string below is a compile-time constant built once from the name
 * constants.
 */
public interface DataSchema {

    /**
     * The trailing space lets a table name be appended directly; for example DROP_TABLE +
     * "T_DYNAMIC" gives "drop table if exists T_DYNAMIC". Because of "if exists", dropping a table
     * that was never created does nothing instead of failing.
     */
    public static final String DROP_TABLE = "drop table if exists ";

    /**
     * 当前数据库版本
     */
    public static final int DATABASE_VERSION = 21;

    public static final int DATABASE_VERSION_1 = 5;

    public static final String DATABASE_NAME = "school_hj.db ";

    /**
     * Keeps account names that have been used, one name per row.
     */
    public interface HistoryAccountTable extends BaseColumns {
        public static final String TABLE_NAME = "historyaccounts";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * Unlike AccountTable, account_name has no unique constraint here, so inserting a name
         * that is already stored adds a second row; callers that want each name once must check
         * before inserting.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE "
                + TABLE_NAME + "(" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + ACCOUNT_NAME
                + " TEXT" + ");";
    }
    
    /**
     * 账户表
     */
    public interface AccountTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "account";
        /** 帐号 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 密码 */
        public static final String ACCOUNT_PASSWORD = "account_password";
        /** 校信通通信的access token */
        public static final String XXT_ACCESS_TOKEN = "xxt_access_token";
        /** 三千里平台的access token */
        public static final String SQ_ACCESS_TOKEN = "sq_access_token";
        /** userid 所有接口的用户主键 */
        public static final String USER_ID = "user_id";
        /** id 三千里平台的用户主键 */
        public static final String ID = "id";
        /** 用户名 */
        public static final String USER_NAME = "user_name";
        /** 用户类型 用户类型，1：老师，2：学生，3：家长，4：家长 */
        public static final String USER_TYPE = "user_type";
        /** 是否是默认帐号 */
        public static final String IS_DEFAULT = "flag_is_default";
        /** 是否是非默认帐号 */
        public static final int FLAG_NOT_DEFAULT_ACCOUNT = 0;
        /** 是否是默认帐号 */
        public static final int FLAG_IS_DEFAULT_ACCOUNT = 1;
        /** 上次账户登录日期 */
        public static final String LAST_LOGIN_DATE = "last_login_date";
        /** 家长当前班级id */
        public static final String CURRENT_CLASS_ID = "current_class_id";
        /** 家长当前班级名字 */
        public static final String CURRENT_CLASS_NAME = "current_class_name";
        /** 老师上次同步班级日期 */
        public static final String LAST_SYNC_TEACHER_CLASS_DATE = "last_sync_teacher_class_date";
        /** 家校通讯录上次同步时间 */
        public static final String LAST_SYNC_HOME_SMS_CONTACT = "last_sync_home_sms_contact";
        /** 教学管理通讯录上次同步时间 */
        public static final String LAST_SYNC_JOB_SMS_CONTACT = "last_sync_job_sms_contact";
        /** 记住密码 */
        public static final String REMEMBER = "remember";
        /** 环信im */
        public static final String IM_TOKEN = "im_token";
        /** im id */
        public static final String IM_ID = "im_id";
        /** mdsign */
        public static final String MDSIGN = "mdsign";
        /**
         * Drops only the account table; the account_insert trigger goes away with it, so
         * CREATE_TRIGGER_ACCOUNT_INSERT must be run again after CREATE_ACCOUNT_TABLE_SQL.
         */
        public static final String DROP_ACCOUNT_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * account_name is both not null and unique, so a plain insert of a name that already
         * exists fails with a constraint error, and changes to a stored account must go through an
         * update or a replace conflict mode. The before-insert trigger declared below sets
         * flag_is_default to FLAG_NOT_DEFAULT_ACCOUNT on every existing row before each insert. A
         * new row inserted with FLAG_IS_DEFAULT_ACCOUNT thus becomes the only default. One
         * inserted with 0 leaves no default row at all. Updates don't fire the trigger, so
         * switching the default by update must clear the old flag itself.
         */
        public static final String CREATE_ACCOUNT_TABLE_SQL = "create table "
                + TABLE_NAME + "(" + _ID
                + " integer primary key autoincrement," + ACCOUNT_NAME
                + " text not null," + ACCOUNT_PASSWORD + " text,"+ XXT_ACCESS_TOKEN
                + " text," + SQ_ACCESS_TOKEN + " text," + USER_ID + " integer," + ID
                + " integer," + USER_NAME + " text," + USER_TYPE + " integer,"
                + IS_DEFAULT + " integer," + LAST_LOGIN_DATE + " integer," + CURRENT_CLASS_ID
                + " integer," + CURRENT_CLASS_NAME + " text,"+ LAST_SYNC_TEACHER_CLASS_DATE
                + " integer," + LAST_SYNC_HOME_SMS_CONTACT + " integer,"
                + LAST_SYNC_JOB_SMS_CONTACT + " integer," + REMEMBER + " integer,"
                + IM_TOKEN + " text," + IM_ID
                + " integer," + MDSIGN + " text," +
                "unique (" + ACCOUNT_NAME + ")" + ");";

        /** 插入新账户前，将原默认账户设为非默认 */
        public static final String CREATE_TRIGGER_ACCOUNT_INSERT = "create trigger account_insert "
                + "before insert on account begin update " + TABLE_NAME
                + " set " + IS_DEFAULT + " = " + FLAG_NOT_DEFAULT_ACCOUNT + " "
                + "where " + IS_DEFAULT + " = " + FLAG_IS_DEFAULT_ACCOUNT + "; "
                + "end;";
    }
    
    /**
     * 相册表
     */
    public interface AlbumTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "album";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 班级id */
        public static final String CLASS_ID = "class_id";
        /** 相册数据 */
        public static final String ALBUM = "album";
        /**
         * Dropping and recreating this table discards every cached album for every account.
         */
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * Each row holds one album BLOB keyed by account_name and class_id. Nothing makes that
         * pair unique, so a second insert for the same account and class adds another row rather
         * than replacing the first; writers must delete the old row first, or readers must choose
         * among several.
         */
        public static final String CREATE_TABLE_SQL = "create table "
                + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACCOUNT_NAME + " TEXT," + CLASS_ID + " INTEGER," + ALBUM
                + " BLOB" + ");";
    }

    

    /**
     * 学校
     */
    public interface SchoolNewsTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "schoolnews";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 学校列表json */
        public static final String SCHOOL_NEWS = "school_news";

        /**
         * Drops the cached school list for all accounts at once.
         */
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * One BLOB per row keyed only by account_name, with no unique constraint, so storing a
         * fresh list without first deleting the old row leaves both in the table.
         */
        public static final String CREATE_TABLE_SQL = "create table "
                + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACCOUNT_NAME + " TEXT," + SCHOOL_NEWS + " BLOB" + ");";
    }

    /**
     * 圈子
     */
    public interface DiscussTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "discuss";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 班级id */
        public static final String CLASS_ID = "class_id";
        /** 全部讨论列表json */
        public static final String DISCUSS = "discuss";
        /** 全部活动列表json */
        public static final String FORWARDED_DISCUSS = "forwarded_discuss";

        /**
         * Drops both discussion blobs for every account and class together.
         */
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * A single row carries two separate blobs, discuss and forwarded_discuss, for one account
         * and class, so updating one list alone needs an update that names only that column. An
         * insert for an account and class that already has a row adds a duplicate, as nothing here
         * is unique.
         */
        public static final String CREATE_TABLE_SQL = "create TABLE "
                + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACCOUNT_NAME + " TEXT," + CLASS_ID + " INTEGER," + DISCUSS
                + " BLOB," + FORWARDED_DISCUSS + " BLOB" + ");";
    }

    /**
     * p2p拨号组
     */
    public interface P2pDialGroupTable extends BaseColumns {
        public static final String TABLE_NAME = "p2pdialgroup";
        public static final String ACCOUNT_NAME = "account_name";
        /**
         * The column name is mixed case; SQLite matches column names case-insensitively, so
         * queries may spell it either way.
         */
        public static final String P2PDIALGROUP = "P2pDialGroup";
        /**
         * This id column is the group's own identifier, separate from the local _id; the delete
         * trigger below matches child rows against this column, not against _id.
         */
        public static final String ID = "id";
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * The delete trigger declared below writes the table names p2pdialgroup and p2pdialuser
         * and the column group_id as literals instead of using the constants, so renaming either
         * table or that column here also requires editing the trigger string. Deleting a group
         * whose id is 9 removes every p2pdialuser row with group_id 9, whatever its account_name.
         */
        public static final String CREATE_TABLE_SQL = "create TABLE "
                + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACCOUNT_NAME + " TEXT," + ID + " INTEGER," + P2PDIALGROUP
                + " BLOB" + ");";

        /** 当删除拨号组时，删除拨号人 */
        public static final String CREATE_TRIGGER_GROUP_DELETE = "create trigger p2pgroup_delete "
                + "after delete on p2pdialgroup begin "
                + " delete from p2pdialuser where group_id=old.id; end;";
    }

    /**
     * p2p拨号人
     */
    public interface P2pDialUserTable extends BaseColumns {
        public static final String TABLE_NAME = "p2pdialuser";
        public static final String ACCOUNT_NAME = "account_name";
        /**
         * Holds the id value (not the _id) of the owning p2pdialgroup row; that is the value the
         * group's delete trigger compares against.
         */
        public static final String GROUP_ID = "group_id";
        public static final String P2PDIALUSER = "P2pDialUser";
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * Each contact is stored as one BLOB next to its account and group id; rows removed by the
         * group trigger are deleted outright, with no copy kept.
         */
        public static final String CREATE_TABLE_SQL = "create TABLE "
                + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACCOUNT_NAME + " TEXT," + GROUP_ID + " INTEGER," + P2PDIALUSER
                + " BLOB" + ");";
    }

    /**
     * 短信表
     */
    public interface SmsTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "sms";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 短信id */
        public static final String SMS_ID = "sms_id";
        /** 短信类型 */
        public static final String SMS_TYPE = "sms_type";
        /** 短信箱类型 */
        public static final String SMS_BOX_TYPE = "sms_box_type";
        /** sms内容 */
        public static final String SMS_CONTENT = "sms_content";
        /** sms创建日期 */
        public static final String SMS_TIMESTAMP = "sms_timestamp";
        /** sms接受者名字 */
        public static final String SMS_RECEIVER_NAME = "sms_receiver_name";
        /** sms发送者id */
        public static final String SMS_SENDER_ID = "sms_sender_id";
        /** sms发送者名字 */
        public static final String SMS_SENDER_NAME = "sms_sender_name";
        /** sms关联的学生id */
        public static final String SMS_STUDENT_ID = "sms_student_id";
        /** 是否已读 */
        public static final String SMS_FLAG_READ = "sms_flag_read";
        /** 是否已收藏 */
        public static final String SMS_FLAG_FAVORITE = "sms_flag_favorite";
        /** 短信月份 */
        public static final String SMS_MONTH = "sms_month";

        /** 短信已阅读 */
        public static final int FLAG_READED = 1;
        /** 已收藏 */
        public static final int FLAG_FAVORITED = 1;

        /**
         * 家校通知和调查——收件箱
         */
        public static final int TYPE_HS_INBOX = 1;
        /**
         * 家校通知和调查——发件箱
         */
        public static final int TYPE_HS_OUTBOX = 2;
        /**
         * 家校通知和调查——收藏
         */
        public static final int TYPE_HS_FAVBOX = 3;

        /**
         * 教学管理——收件箱
         */
        public static final int TYPE_JS_INBOX = 4;

        /**
         * 教学管理——发件箱
         */
        public static final int TYPE_JS_OUTBOX = 5;
        /**
         * 教学管理——收藏
         */
        public static final int TYPE_JS_FAVBOX = 6;

        /**
         * 家长短信
         */
        public static final int TYPE_PA_INBOX = 7;

        /**
         * Drops all stored messages of every account and box in one statement.
         */
        public static final String DROP_SMS_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * account_name is not null, so every message row must be tied to an account. sms_id is not
         * unique, so the same message can be stored more than once, for instance under two box
         * types. The box-type constants above take the distinct values 1 through 7, so any one of
         * them fits in a single integer column. Timestamp and month are text, so ordering on them
         * compares strings character by character. Read and favorite are separate integer columns,
         * each set to 1 by FLAG_READED or FLAG_FAVORITED.
         */
        public static final String CREATE_SMS_TABLE_SQL = "create table "
                + TABLE_NAME + "(" + _ID
                + " integer primary key autoincrement," + ACCOUNT_NAME
                + " text not null," + SMS_ID + " integer," + SMS_TYPE
                + " integer," + SMS_BOX_TYPE + " integer," + SMS_CONTENT + " text,"
                + SMS_TIMESTAMP + " text," + SMS_RECEIVER_NAME + " text,"
                + SMS_SENDER_ID + " integer," + SMS_SENDER_NAME + " text,"
                + SMS_STUDENT_ID + " integer," + SMS_FLAG_READ + " INTEGER,"
                + SMS_FLAG_FAVORITE + " INTEGER," + SMS_MONTH + " text" + ");";

    }

    /**
     * 学生表
     */
    public interface ParentClassTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "parent_class";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 孩子id */
        public static final String CHILD_ID = "id";
        /** 孩子昵称 */
        public static final String CHILD_NAME = "name";
        /** 班级id */
        public static final String CLASS_ID = "class_id";
        /** 班级名字 */
        public static final String CLASS_NAME = "class_name";

        /**
         * Drops the parent_class table, which CREATE_PARENT_CLASS_TABLE_SQL creates; both names
         * differ from the table name, so callers must pair them by hand.
         */
        public static final String DROP_CHILDREN_CLASS_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * CHILD_ID and CHILD_NAME map to the plain column names id and name, so a query has to use
         * the constants, not assumed child_id or child_name columns. No column is marked not null,
         * so a row may lack its class.
         */
        public static final String CREATE_PARENT_CLASS_TABLE_SQL = "create table "
                + TABLE_NAME + "(" + _ID
                + " integer primary key autoincrement," + ACCOUNT_NAME + " text,"
                + CHILD_ID + " integer," + CHILD_NAME + " text," + CLASS_ID
                + " integer," + CLASS_NAME + " text" + ");";

    }

    /**
     * 老师班级表
     */
    public interface TeacherClassTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "teacher_class";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 班级id */
        public static final String CLASS_ID = "class_id";
        /** 班级名字 */
        public static final String CLASS_NAME = "class_name";

        /**
         * Drops the teacher class table for every account.
         */
        public static final String DROP_TEACHER_CLASS_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * account_name, class_id and class_name are all not null, so inserting a class without a
         * name, or without an id, fails with a constraint error. The same class can still be
         * inserted twice, since nothing is unique.
         */
        public static final String CREATE_TEACHER_CLASS_TABLE_SQL = "create table "
                + TABLE_NAME + "(" + _ID
                + " integer primary key autoincrement," + ACCOUNT_NAME
                + " text not null," + CLASS_ID + " integer not null,"
                + CLASS_NAME + " text not null" + ");";
    }

    /**
     * 网络流量表
     */
    public interface NetworkFlowTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "network_flow";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** wifi数据 */
        public static final String WIFIDATA = "wifidata";
        /** 移动网络数据 */
        public static final String MOBILEDATA = "mobiledata";
        /** 日期 */
        public static final String DATE = "date";
        /** 月份 */
        public static final String MONTH = "month";

        /**
         * Dropping this table discards all recorded traffic history.
         */
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * wifidata and mobiledata are text columns, so callers must convert them to numbers before
         * adding usage; date and month are text too, so range checks on them compare strings and
         * work only if every value is written in the same fixed-width form.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE "
                + TABLE_NAME + "(" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + ACCOUNT_NAME
                + " TEXT," + WIFIDATA + " TEXT," + MOBILEDATA + " TEXT,"
                + DATE + " TEXT," + MONTH + " TEXT" + ");";
    }

    /**
     * smsnotice表
     */
    public interface SMSNoticeTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "smsnotice";
        /** smsid */
        public static final String SMSID = "smsid";

        /**
         * Drops the smsnotice table.
         */
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * smsid is both not null and unique, so inserting an id that is already stored fails under
         * a plain insert and is skipped under an ignore conflict mode; this lets a caller tell
         * whether an id is already present in one step.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE "
                + TABLE_NAME + "(" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," 
                + SMSID
                + " text  not null,"
                + "unique (" + SMSID + ")" + ");";
    }
    
    /**
     * sms联系人表
     */
    public interface SmsContactTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "sms_contact";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 分组id */
        public static final String GROUP_ID = "group_id";
        /** 联系人id */
        public static final String ID = "id";
        /** 联系人姓名 */
        public static final String NAME = "name";
        /** 省份 */
        public static final String PROVINCE = "province";
        /** 联系人电话 */
        public static final String TELPHONE = "telphone";
        /** 订购状态 */
        public static final String ORDER_STATE = "order_state";
        /** 订购描述 */
        public static final String ORDER_DESC = "order_desc";
        /** 老师1 ，家长2*/
        public static final String TYPE = "type";

        /**
         * Drops the contacts; it does not touch sms_contact_group or its trigger.
         */
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * group_id holds the id column of a sms_contact_group row, which is the value that table's
         * delete trigger matches. Apart from _id, no column is not null or unique.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACCOUNT_NAME
                + " TEXT,"
                + GROUP_ID
                + " INTEGER,"
                + ID
                + " INTEGER,"
                + NAME
                + " TEXT,"
                + PROVINCE
                + " TEXT,"
                + TELPHONE
                + " TEXT,"
                + ORDER_STATE
                + " INTEGER,"
                + ORDER_DESC
                + " TEXT,"
                + TYPE
                + " INTEGER"
                +");";
    }

    /**
     * 短信分组表
     */
    public interface SmsContactGroupTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "sms_contact_group";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 分组id */
        public static final String ID = "id";
        /** 组名称 */
        public static final String NAME = "name";
        /** 组成员个数 */
        public static final String MEMBER_COUNT = "member_count";
        /** local联系人分组类型 */
        public static final String CONTACT_TYPE = "contact_type";
        /** 家校通 */
        public static final int TYPE_HOME = 1;
        /** 教学平台 */
        public static final int TYPE_JOB = 2;

        /**
         * Drops the group table along with its group_delete trigger; the contacts it pointed to
         * stay in sms_contact.
         */
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * account_name is required; member_count is a stored number, not a count derived from
         * sms_contact, so it does not change when the trigger below removes contacts. The delete
         * trigger takes its target from SmsContactTable.TABLE_NAME, so a rename of that constant
         * is picked up, but the group_id column is still written literally. Deleting a group whose
         * id is 4 removes every sms_contact row with group_id 4, and the match does not look at
         * account_name.
         */
        public static final String CREATE_TABLE_SQL = "create table "
                + TABLE_NAME
                + "("
                + _ID
                + " integer primary key autoincrement,"
                + ACCOUNT_NAME
                + " TEXT NOT NULL,"
                + ID
                + " INTEGER,"
                + NAME
                + " TEXT,"
                + MEMBER_COUNT
                + " INTEGER,"
                + CONTACT_TYPE
                + " integer"
                + ");";

        /** 当删除分组时，删除分组下所有联系人 */
        public static final String CREATE_TRIGGER_GROUP_DELETE = "create trigger group_delete "
                + "after delete on "
                + TABLE_NAME
                + " begin "
                + " delete from "
                + SmsContactTable.TABLE_NAME
                + " where group_id=old.id; end;";
    }

    /**
     * 资源等级
     * 
     */
    public interface ResourceConditionTable extends BaseColumns {
        public static final String TABLE_NAME = "resource_condition";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String SELECT_VERSION = "select_version";
        public static final String SELECT_GRADE = "select_grade";
        /**
         * Drops the saved resource selection for every account.
         */
        public static final String DROP_RESOURCE_CONDITION_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * account_name, select_version and select_grade are all not null, so a row can only be
         * saved once both a version and a grade are chosen.
         */
        public static final String CREATE_RESOURCE_CONDITION_TABLE_SQL = "create table "
                + TABLE_NAME
                + "("
                + _ID
                + " integer primary key autoincrement,"
                + ACCOUNT_NAME
                + " text not null,"
                + SELECT_VERSION
                + " text not null,"
                + SELECT_GRADE + " text not null" + ");";
    }

    /**
     * 资源平台列表
     * 
     */
    public interface PlatformTable extends BaseColumns {
        public static final String TABLE_NAME = "platform_table";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String PLATFORM_JSON = "platform_json";
        /**
         * Despite its name, this drops platform_table only; resource_condition is not touched.
         */
        public static final String DROP_RESOURCE_CONDITION_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * Holds one platform list per row as text; both columns are not null, so an empty list has
         * to be written as some non-null string.
         */
        public static final String CREATE_PLATFORM_TABLE_SQL = "create table "
                + TABLE_NAME + "(" + _ID + " integer primary key autoincrement,"
                + ACCOUNT_NAME + " text not null," + PLATFORM_JSON
                + " text not null" + ");";
    }

    /**
     * 通讯录表
     * 
     */
    public interface ContactsTable extends BaseColumns {
        public static final String TABLE_NAME = "contacts_table";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String CONTACTS_JSON = "contacts_json";
        /**
         * Despite its name, this drops contacts_table only.
         */
        public static final String DROP_RESOURCE_CONDITION_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * Creates contacts_table; it must be referenced through ContactsTable, since PlatformTable
         * declares a constant with the same name for a different table.
         */
        public static final String CREATE_PLATFORM_TABLE_SQL = "create table "
                + TABLE_NAME + "(" + _ID + " integer primary key autoincrement,"
                + ACCOUNT_NAME + " text not null," + CONTACTS_JSON
                + " text not null" + ");";
    }

    /**
     * clazzwork（群发） 联系人组
     * 
     */
    public interface ClazzWorkContactGroupTable extends BaseColumns {
        public static final String TABLE_NAME = "clazzwork_contact_group";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String ID = "id";
        public static final String NAME = "name";
        /**
         * type is declared TEXT below, so with SQLite's text affinity an integer such as TYPE_HOME
         * is stored as the string "1".
         */
        public static final String TYPE = "type";
        /** 家校通 */
        public static final int TYPE_HOME = 1;
        /** 教学平台 */
        public static final int TYPE_JOB = 2;
        public static final String DESC = "desc";
        public static final String ROLE = "role";
        public static final String MEMBER_COUNT = "member_count";
        /**
         * Drops the group table and its clgroup_delete trigger; existing clazzwork_contact rows
         * remain.
         */
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * Besides the stored member_count, which no trigger updates, each group keeps a name, desc
         * and an integer role. The delete trigger below removes every clazzwork_contact row whose
         * group_id equals the deleted group's id column (not its _id); for a group with id 15, all
         * contacts with group_id 15 go, for any account.
         */
        public static final String CREATE_TABLE_SQL = "create table "
                + TABLE_NAME
                + "("
                + _ID
                + " integer primary key autoincrement,"
                + ACCOUNT_NAME
                + " TEXT NOT NULL,"
                + ID
                + " INTEGER,"
                + NAME
                + " TEXT,"
                + TYPE
                + " TEXT,"
                + DESC
                + " TEXT,"
                + ROLE
                + " INTEGER,"
                + MEMBER_COUNT
                + " INTEGER"
                + ");";

        /** 当删除分组时，删除分组下所有联系人 */
        public static final String CREATE_TRIGGER_GROUP_DELETE = "create trigger clgroup_delete "
                + "after delete on "
                + TABLE_NAME
                + " begin "
                + " delete from "
                + ClazzWorkContactTable.TABLE_NAME
                + " where group_id=old.id; end;";
    }

    /**
     * clazzwork （群发）联系人
     * 
     */
    public interface ClazzWorkContactTable extends BaseColumns {
        public static final String TABLE_NAME = "clazzwork_contact";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String GROUP_ID = "group_id";
        public static final String ID = "id";
        /**
         * remote_id is a separate integer from id; the group trigger never reads it and matches
         * only on group_id.
         */
        public static final String REMOTEID = "remote_id";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * Only _id is constrained; a contact can appear under several groups as separate rows,
         * each of which is removed with its own group.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE "
                + TABLE_NAME + "(" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + ACCOUNT_NAME
                + " TEXT," + GROUP_ID + " INTEGER," + ID + " INTEGER,"
                + REMOTEID + " INTEGER," + NAME + " TEXT," + TYPE + " INTEGER"
                + ");";
    }

    /**
     * linkmanGroup 深圳校讯通通讯录
     * 
     */
    public interface LinkmanGroupTable extends BaseColumns {
        public static final String TABLE_NAME = "linkman_group";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        /**
         * Drops linkman_group and its delete trigger together; linkman_member rows are left as
         * they are.
         */
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * DESC and ROLE are declared after DROP_TABLE_SQL, but as compile-time constants they are
         * resolved in CREATE_TABLE_SQL regardless of order.
         */
        public static final String DESC = "desc";
        public static final String ROLE = "role";
        /**
         * role and type are text columns here. The delete trigger below removes every
         * linkman_member row whose userid equals the deleted group's id: deleting a group with id
         * 21 removes the members whose userid is 21.
         */
        public static final String CREATE_TABLE_SQL = "create table "
                + TABLE_NAME + "(" + _ID
                + " integer primary key autoincrement," + ACCOUNT_NAME
                + " TEXT NOT NULL," + ID + " INTEGER," + NAME + " TEXT," + DESC
                + " TEXT," + ROLE + " TEXT," + TYPE + " TEXT" + ");";

        /** 当删除分组时，删除分组下所有联系人 */
        public static final String CREATE_TRIGGER_GROUP_DELETE = "create trigger clgroup_delete "
                + "after delete on "
                + TABLE_NAME
                + " begin "
                + " delete from "
                + LinkmanMemberTable.TABLE_NAME
                + " where userid=old.id; end;";
    }

    /**
     * linkmanMember 深圳校讯通通讯录联系人
     * 
     */
    public interface LinkmanMemberTable extends BaseColumns {
        public static final String TABLE_NAME = "linkman_member";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        /**
         * userid is a TEXT column, and it is the column the linkman_group delete trigger compares
         * with the deleted group's id.
         */
        public static final String USERID = "userid";
        public static final String ROLE = "role";
        public static final String PHONE = "phone";
        public static final String STATUS = "status";
        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * type is an integer here, while linkman_group stores its type as text, so comparing the
         * two relies on SQLite converting between them.
         */
        public static final String CREATE_TABLE_SQL = "CREATE TABLE "
                + TABLE_NAME + "(" + _ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT," + ACCOUNT_NAME
                + " TEXT," + USERID + " TEXT," + NAME + " TEXT," + TYPE
                + " INTEGER," + ROLE + " TEXT," + PHONE + " TEXT," + STATUS
                + " TEXT" + ");";
    }

    /**
     * 老师fnum表
     */
    public interface TeacherFNumTable extends BaseColumns {
        /** 表名 */
        public static final String TABLE_NAME = "teacherfnum";
        /** 账户名 */
        public static final String ACCOUNT_NAME = "account_name";
        /** 登陆过的老师的fnum */
        public static final String TEACHERFNUM = "teacherfnum";
        /** 登陆过的老师的fnum 对应的number */
        public static final String NUMBER = "number";

        public static final String DROP_TABLE_SQL = "drop table if exists "
                + TABLE_NAME;
        /**
         * Each row pairs an integer number with the teacher fnum stored as a BLOB under one
         * account; nothing stops two rows with the same number.
         */
        public static final String CREATE_TABLE_SQL = "create TABLE "
                + TABLE_NAME + "(" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ACCOUNT_NAME + " TEXT," + NUMBER + " INTEGER," + TEACHERFNUM
                + " BLOB" + ");";
    }

    /**
     * 动态表
     */
    public interface DynamicTable extends BaseColumns {

        /** 表名 */
        public static final String TABLE_NAME = "T_DYNAMIC";
        /** 动态id */
        public static final String DYNAMIC_ID = "dynamic_id";
        /** 发布人id */
        public static final String SENDER_ID = "sender_id";
        /** 发布人名字 */
        public static final String SENDER_NAME = "sender_name";
        /** 动态的账户用户id */
        public static final String USER_ID = "user_id";
        /** 发布内容 */
        public static final String DYNAMIC_CONTENT = "dynamic_content";
        /** 语音消息 */
        public static final String AUDIO_ATTACHMENT_PATH = "audio_attachment_path";
        /** 图片消息 */
        public static final String IMAGE_ATTACHMENT_PATH = "image_attachment_path";
        /** 视频消息 */
        public static final String VIDEO_ATTACHMENT_PATH = "video_attachment_path";
        /** 动态类型 */
        public static final String DYNAMIC_TYPE = "dynamic_type";
        /** 发布时间 */
        public static final String SEND_TIME = "send_time";
        /** 用户头像 */
        public static final String USER_AVATAR = "user_avatar";
        /** 语音消息长度 */
        public static final String VOICE_LENGTH = "voice_length";
        /** 视频消息长度 */
        public static final String VIDEO_LENGTH = "video_length";
        /** 状态-1：发送失败 */
        public static final String STATUS = "status";

        /**
         * Built from the shared DROP_TABLE prefix, giving "drop table if exists T_DYNAMIC"; SQLite
         * matches table names case-insensitively, so t_dynamic names the same table.
         */
        public static final String DROP_TABLE_SQL = DROP_TABLE + TABLE_NAME;
        /**
         * Apart from the ids, every column is text, including the lengths and status, so status -1
         * is stored as the string "-1". In a text ordering, a voice_length of "9" sorts after
         * "10", so lengths must be converted before any sorting or arithmetic.
         */
        public static final String CREATE_DYNAMIC_TABLE_SQL = "create table " + TABLE_NAME + "(" + _ID + " integer primary key autoincrement,"
                + DYNAMIC_ID + " integer," + SENDER_ID + " integer," + SENDER_NAME + " text,"
                + USER_ID + " integer," + DYNAMIC_CONTENT + " text," + AUDIO_ATTACHMENT_PATH
                + " text," + IMAGE_ATTACHMENT_PATH + " text," + VIDEO_ATTACHMENT_PATH
                + " text," + DYNAMIC_TYPE + " text," + SEND_TIME + " text," + USER_AVATAR
                + " text," + VOICE_LENGTH + " text," + VIDEO_LENGTH + " text," + STATUS
                + " text" + ");";

    }

    /**
     * 动态回复表
     */
    public interface DynamicCommentTable extends BaseColumns {

        /** 表名 */
        public static final String TABLE_NAME = "T_DYNAMIC_COMMENT";
        /** 对应动态id */
        public static final String DYNAMIC_ID = "dynamic_id";
        /** 回复内容发送者id */
        public static final String SENDER_ID = "sender_id";
        /** 回复消息id */
        public static final String COMMENT_ID = "comment_id";
        /** 回复内容发送者名字 */
        public static final String SENDER_NAME = "sender_name";
        /** 回复内容 */
        public static final String COMMENT_CONTENT = "comment_content";
        /** 用户头像 */
        public static final String SENDER_AVATAR = "sender_avatar";
        /** 回复时时间 */
        public static final String SEND_TIME = "send_time";
        /** 动态的账户用户id */
        public static final String USER_ID = "user_id";

        /**
         * Uses the same DROP_TABLE prefix as DynamicTable; dropping T_DYNAMIC does not drop this
         * table.
         */
        public static final String DROP_TABLE_SQL = DROP_TABLE + TABLE_NAME;
        /**
         * dynamic_id links a comment to a T_DYNAMIC row's dynamic_id, but no trigger ties them, so
         * deleting a dynamic leaves its comments until they are deleted separately. user_id is
         * text here while DynamicTable stores it as an integer.
         */
        public static final String CREATE_DYNAMIC_COMMENT_TABLE_SQL = "create table " + TABLE_NAME + "(" + _ID + " integer primary key autoincrement,"
                + DYNAMIC_ID + " integer," + SENDER_ID + " integer," + COMMENT_ID + " integer,"
                + SENDER_NAME + " text," + COMMENT_CONTENT + " text," + SENDER_AVATAR + " text,"
                + SEND_TIME + " text," + USER_ID + " text" + ");";

    }

}

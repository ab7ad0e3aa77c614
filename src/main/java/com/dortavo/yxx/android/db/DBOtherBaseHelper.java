/*
 * Opens a separate SQLite file through SQLiteOpenHelper and defines, as SQL strings, the eight
 * tables it holds, with each table's column names kept as constants in nested interfaces. onCreate
 * runs all eight create statements. onUpgrade acts only when the target version is 15: it drops
 * seven tables and recreates all eight. clearDB lazily opens a writable handle into the public db
 * field and empties the msg table. Other code can build queries from the column constants instead
 * of repeating literal names.
 */
package com.dortavo.yxx.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOtherBaseHelper extends SQLiteOpenHelper {
	/**
	 * Passed to the superclass, so raising it makes SQLiteOpenHelper call onUpgrade with
	 * newVersion equal to this value. onUpgrade handles only 15, so a new value also needs its own
	 * case there, or the schema is left as it was.
	 */
	public static final int DB_VERSION = 15;
	public static final int OTHER_TYPE = 3;

	public static final String TABLE_NAME_INDEX = "index_db";
	public static final String TABLE_NAME_MSG = "msg";
	public static final String TABLE_NAME_TAPP_LOG = "tapp_log";
	public static final String TABLE_NAME_SESSION = "session";
	public static final String TABLE_NAME_CHAT = "chattable";
	public static final String TABLE_NAME_TISHENG = "tstable";
	public static final String TABLE_NAME_TISHENG_DETAIL = "tsdetailtable";
	
	public static final String STUDENT_XSKCB_TABLE_NAME = "xskcb";
	
	/**
	 * File name given to SQLiteOpenHelper; a database already stored under this name is what
	 * onUpgrade receives.
	 */
	public static final String DB_OTHER_NAME = "yxx_other.db";
	public static final String SETUPLOAD = "setupload";
	public static final String SETDOWNLOAD = "setdownload";
	/**
	 * Status codes 0 to 2; the chat table's isUpload and isDownload columns default to 0, the
	 * value of UNDO.
	 */
	public static final int SUCCESS = 2;
	public static final int FAIL = 1;
	public static final int UNDO = 0;

	/**
	 * The primary key is the pair (id, userid), so one id may appear once per user; a plain insert
	 * of an existing pair fails. SQLite does not enforce varchar lengths, and a type name like
	 * short gets NUMERIC affinity.
	 */
	public static final String CREATE_INDEX_INFO = "create table if not exists index_db("
			+ "id varchar(30),"
			+ "icon varchar(100),"
			+ "icondb varchar(60),"
			+ "title varchar(60),"
			+ "act varchar(100),"
			+ "url varchar(100),"
			+ "userid varchar(20)," 
			+ "version int,"
			+ "pxh short,"
			+ "ty short,"
			+ "zt short,"
			+ "primary key(id,userid)"
			+ ")";

	// 消息表
	public static final String CREATE_MSG_INFO = "create table if not exists msg("
			+ "id varchar(50) primary key,"
			+ "msgtype int,"
			+ "msgtitle varchar(60),"
			+ "msgcenter varchar(1000),"
			+ "pushtime varchar(20),"
			+ "msgupdatatime varchar(20),"
			+ "target varchar(36),"
			+ "url varchar(120),"
			+ "appid varchar(36),"
			+ "userId varchar(36),"
			+ "status int,"
			+ "oper_status int,"
			+ "usestatus int)";

		/**
		 * Uses Oracle-style type names; SQLite gives varchar2 TEXT affinity and number and
		 * timestamp NUMERIC affinity. Inserts that leave id, userId, appid, oper or opertime null
		 * are rejected.
		 */
		public static final String CREATE_TAPP_LOG_INFO = "create table if not exists tapp_log("
			+ "id varchar2(32) primary key not null,"
			+ "userId varchar2(32) not null,"
			+ "appid varchar2(32) not null,"
			+ "module varchar2(36),"
			+ "func varchar2(36),"
			+ "oper number(4)  not null,"
			+ "operty varchar2(48),"
			+ "operobj varchar2(128),"
			+ "opertime timestamp  not null,"
			+ "zt number(4),"
			+ "synctime timestamp)";
	//保存课程表结构
		public static final String CREATE_STUDENT_INFO = "create table if not exists xskcb("
				+ " id integer  primary key autoincrement,"
				+ "xdh int(4) not null,"
				+ "xxh int(4) not null,"
				+ "njh int(4) not null,"
				+ "bjh int(4) not null,"
				+ "kcbmz  varchar not null,"
				+ "xz  int(4) not null,"
				+ "cjr varchar,"
				+ "cjsj varchar,"
				+ "userid varchar,"
				+ "xml varchar)";
		
	/**
	 * id is a varchar(30) primary key, so each session row is addressed by a caller-supplied text
	 * id rather than a generated one.
	 */
	public static final String CREATE_SESSION_INFO = "create  table if not exists session("
			+ "id varchar(30) primary key,"
			+ "ty short,"
			+ "senderid varchar(60),"
			+ "content varchar,"
			+ "sj varchar(20),"
			+ "zt short,"
			+ "friendid varchar(36),"
			+ "appid varchar(36),"
			+ "userId varchar(36))";

	/**
	 * With autoincrement, ids of deleted rows are never handed out again. The packedId default is
	 * the text noPackedId, so rows inserted without it carry that value. sendStatus is a varchar
	 * column, so its default 1 is stored as text.
	 */
	public static final String CREATE_CHAT_INFO = "create table if not exists chattable("
			+ "id integer  primary key autoincrement,"
			+ "senderId \tvarchar(36),"
			+ "content      varchar(2048),"
			+ "chattime     varchar(20), "
			+ "servertime     varchar(20), "
			+ "userId       varchar(36),"
			+ "appid        varchar(36),"
			+ "friendId     varchar(36),"
			+ "path         varchar(300) null,"
			+ "objid        varchar(100) null,"
			+ "isUpload     int(2) default 0,"
			+ "isDownload   int(2) default 0,"
			+ "packedId     varchar(120) default noPackedId,"
			+ "isGR int(2)  default 0 ,"
			+ "sendStatus   varchar(2) default 1,"	 
			+ "voicetime    int(3) default 0,"
			+ "isShowHz int(2) default 0 ,"
			+ "isReceiveMsg int(2) default 0 )";

	/**
	 * Shares the lxjcjid, key and userid column names with tsdetailtable.
	 */
	public static final String CREATE_TISHENG_INFO = "create table if not exists tstable("
			+ "id integer  primary key autoincrement,"
			+ "key \tvarchar(36),"
			+ "bt      varchar(36),"
			+ "cs      int(2) default 0,"
			+ "userid  varchar(36),"
			+ "lxjcjid varchar(100)) ";

	/**
	 * pxh here is varchar(100), unlike the short pxh column of index_db.
	 */
	public static final String CREATE_TISHENG_DETAIL_INFO = "create table if not exists tsdetailtable("
			+ "id integer  primary key autoincrement,"
			+ "lxjcjid \tvarchar(100),"
			+ "key \tvarchar(20),"
			+ "userid  varchar(36),"
			+ "zylx     varchar(20),"
			+ "sth     varchar(20),"
			+ "fs     varchar(20),"
			+ "kgda    varchar(100),"
			+ "tmjx    varchar(100),"
			+ "pxh    varchar(100),"
			+ "zdda     varchar(100)) ";

	/**
	 * The handle is opened on the first call only and kept in the db field, so later calls reuse
	 * it. The first open may run onCreate or onUpgrade, and errors from that open are not caught.
	 * Errors from the delete itself are swallowed, so a failed delete leaves the rows in place and
	 * the caller gets no signal.
	 */
	public void clearDB() {
		if (db == null) {
			db = getWritableDatabase();
		}
		try {
			// Null where-clause and arguments delete every row of msg.
			db.delete(TABLE_NAME_MSG, null, null);
		} catch (Exception e) {
		}
	}

	private Context context;
	/**
	 * Shared with clearDB, which fills it only when it is still null; because it is public, other
	 * code can read or replace it.
	 */
	public SQLiteDatabase db;

	public DBOtherBaseHelper(Context context) {
		// A null CursorFactory means default cursors are used. The file is not opened here but on
		// the first getWritableDatabase or getReadableDatabase call.
		super(context, DB_OTHER_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_INDEX_INFO);
		db.execSQL(CREATE_MSG_INFO);
		db.execSQL(CREATE_TAPP_LOG_INFO);
		db.execSQL(CREATE_STUDENT_INFO);
		db.execSQL(CREATE_TISHENG_INFO);
		db.execSQL(CREATE_TISHENG_DETAIL_INFO);
		db.execSQL(CREATE_CHAT_INFO);
		db.execSQL(CREATE_SESSION_INFO);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The switch is on newVersion, not oldVersion, so any upgrade ending at 15, such as 12 to
		// 15, wipes the rows of the seven dropped tables. An upgrade to any other version changes
		// nothing.
		switch (newVersion) {
		case 15:
			// The drops must come before the creates, because "create if not exists" would
			// otherwise keep each old table layout. index_db is not dropped, so its rows and its
			// existing layout survive the upgrade.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CHAT);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_SESSION);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_MSG);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TAPP_LOG);
			db.execSQL("DROP TABLE IF EXISTS " + STUDENT_XSKCB_TABLE_NAME);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TISHENG);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_TISHENG_DETAIL);
			
			db.execSQL(CREATE_CHAT_INFO);
			db.execSQL(CREATE_SESSION_INFO);
			db.execSQL(CREATE_INDEX_INFO);
			db.execSQL(CREATE_MSG_INFO);
			db.execSQL(CREATE_TAPP_LOG_INFO);
			db.execSQL(CREATE_STUDENT_INFO);
			db.execSQL(CREATE_TISHENG_INFO);
			db.execSQL(CREATE_TISHENG_DETAIL_INFO);
			break;
		}
	}

	/**
	 * Column names of index_db; ICONPATH maps to the icondb column, not to a column named after
	 * it.
	 */
	public static interface IndexColumns {
		public static final String ID = "id";
		public static final String TY = "ty";
		public static final String ICON = "icon";
		public static final String ICONPATH = "icondb";
		public static final String TITLE = "title";
		public static final String ACT = "act";
		public static final String PXH = "pxh";
		public static final String URL = "url";
		public static final String ZT = "zt";
		public static final String USERID = "userid";
		public static final String VERSION = "version";
	}

	// 消息表
	public static interface MsgColumns {
		public static final String ID = "id";
		public static final String MSG_TYPE = "msgtype";
		public static final String MSG_TITLE = "msgtitle";
		public static final String MSG_CENTER = "msgcenter";
		public static final String PUSHTIME = "pushtime";
		public static final String MSG_UPDATATIME = "msgupdatatime";
		public static final String TARGET = "target";
		public static final String URL = "url";
		public static final String APP_ID = "appid";
		public static final String USER_ID = "userId";
		public static final String STATUS = "status";
		public static final String USE_STATUS = "usestatus";
		public static final String OPER_STATUS = "oper_status";

	}

	public static interface TappLogColumns {
		public static final String ID = "id";
		public static final String USER_ID = "userId";
		public static final String APP_ID = "appid";
		public static final String MODULE = "module";
		public static final String FUNC = "func";
		public static final String OPER = "oper";
		public static final String OPER_TY = "operty";
		public static final String OPER_OBJ = "operobj";
		public static final String OPER_TIME = "opertime";
		public static final String ZT = "zt";
		public static final String SYNCTIME = "synctime";

	}

	/**
	 * Its strings match msg-table column names, all except oper_status; this helper creates no
	 * separate notice table.
	 */
	public static interface NoticeColumns {
		public static final String ID = "id";
		public static final String NOTICE_TYPE = "msgtype";
		public static final String NOTICE_TITLE = "msgtitle";
		public static final String NOTICE_CENTER = "msgcenter";
		public static final String PUSHTIME = "pushtime";
		public static final String NOTICE_UPDATATIME = "msgupdatatime";
		public static final String TARGET = "target";
		public static final String URL = "url";
		public static final String APP_ID = "appid";
		public static final String USER_ID = "userId";
		public static final String STATUS = "status";
		public static final String USE_STATUS = "usestatus";
	}

	/**
	 * ID, USER_ID and APP_ID reuse the NoticeColumns values, while name, lastnotice,
	 * lastnoticetime and noticetype match no column in the tables created here.
	 */
	public static interface NoticeDirectoryColumns {
		public static final String ID = NoticeColumns.ID;
		public static final String NAME = "name";
		public static final String USER_ID = NoticeColumns.USER_ID;
		public static final String APP_ID = NoticeColumns.APP_ID;
		public static final String LAST_NOTICE = "lastnotice";
		public static final String LAST_NOTICE_TIME = "lastnoticetime";
		public static final String NOTICE_TYPE = "noticetype";

	}

	/**
	 * Column names of the session table; sj holds a varchar(20) value.
	 */
	public static interface SessionColumns {
		public static final String ID = "id";
		public static final String TY = "ty";
		public static final String SENDER_ID = "senderid";
		public static final String CONTENT = "content";
		public static final String SJ = "sj";
		public static final String ZT = "zt";
		public static final String FRIEND_ID = "friendid";
		public static final String APP_ID = "appid";
		public static final String USER_ID = "userId";
	}

	/**
	 * Column names of chattable. SQLite matches column names case-insensitively, so senderId and
	 * the session table's senderid resolve alike.
	 */
	public static interface ChatColumns {
		public static final String ID = "id";
		public static final String SENDER_ID = "senderId";
		public static final String CONTENT = "content";
		public static final String CHATTIME = "chattime";
		//服务端时间
		public static final String SERVERTIME = "servertime";
		public static final String USER_ID = "userId";
		public static final String APP_ID = "appid";
		public static final String FRIEND_ID = "friendId";
		public static final String PATH = "path";
		public static final String OBJ_ID = "objid";
		public static final String IS_UPLOAD = "isUpload";
		public static final String IS_DOWNLOAD = "isDownload";
		public static final String PACKED_ID = "packedId";

		public static final String IS_GR = "isGR";

		public static final String SEND_STATUS = "sendStatus";
		public static final String VOICETIME = "voicetime";
		public static final String IS_SHOW_HZ = "isShowHz";
		//是否接收到消息
		public static final String IS_RECEIVE_MSG = "isReceiveMsg";
		
	}

	/**
	 * Column names of tstable; cs defaults to 0 in the table definition.
	 */
	public static interface TishengColumns {
		public static final String ID = "id";
		public static final String KEY = "key";
		public static final String BT = "bt";
		public static final String CS = "cs";
		public static final String USER_ID = "userid";
		public static final String LXJCJID = "lxjcjid";
	}

	/**
	 * Column names of tsdetailtable; all of its non-id columns are text.
	 */
	public static interface TishengDetailColumns {
		public static final String ID = "id";
		public static final String LXJCJID = "lxjcjid";
		public static final String KEY = "key";
		public static final String USER_ID = "userid";
		public static final String ZYLX = "zylx";
		public static final String STH = "sth";
		public static final String FS = "fs";
		public static final String KGDA = "kgda";
		public static final String TMJX = "tmjx";
		public static final String PXH = "pxh";
		public static final String ZDDA = "zdda";
	}

	/**
	 * Column names of xskcb. The id column autoincrements, and xdh, xxh, njh, bjh, kcbmz and xz
	 * must be supplied on insert because they are not null.
	 */
	public static interface StudentXskcbColumns {
		public static final String ID = "id";
		public static final String XDH = "xdh";
		public static final String XXH = "xxh";
		public static final String NJH = "njh";
		public static final String BJH = "bjh";
		public static final String KCBMZ = "kcbmz";
		public static final String XZ = "xz";
		//创建人
		public static final String CJR = "cjr";
		//创建时间
		public static final String CJSJ = "cjsj";
		
		public static final String USER_ID = "userid";
		/**
		 * The xml column is varchar with no length, so it holds text of any size.
		 */
		public static final String XML = "xml";
	}

}

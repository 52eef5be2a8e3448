/*
 * Defines the name and schema version of the app's SQLite file and the table and column names that
 * DBManager uses in its queries. SQLiteOpenHelper calls onCreate the first time the file is
 * opened, and it creates four tables, each with an INTEGER PRIMARY KEY AUTOINCREMENT record id
 * followed by VARCHAR and INTEGER columns. None of the tables declares a unique key on uuid or id,
 * so duplicate prevention lives in DBManager's batch inserts.
 */
package com.calvaria.mentalhealthclub.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelp extends SQLiteOpenHelper {
	private static final String DB_NAME="health_club.db";
	/**
	 * Passed to SQLiteOpenHelper; onUpgrade runs only when this value is higher than the version
	 * stored in an existing database file.
	 */
	private static final int DB_VERSIOV=1;
	public static final String TABLE_TEST_CATLOG="t_test_catlog";
	
	/**
	 * Column names are public so DBManager builds SQL and ContentValues from the same strings the
	 * tables are created with; changing one alters only newly created databases, because onCreate
	 * does not run again on an existing file.
	 */
	public static final String FIELD_ID="catlog_recordId";
	public static final String FIELD_UUID="catlog_uuid";
	public static final String FIELD_NAME="catlog_name";
	public static final String FIELD_IMAGE="catlog_image";
	public static final String FIELD_CONTENT="catlog_content";
	public static final String FIELD_ADDTIME="catlog_addTime";
	public static final String FIELD_UPDATETIME="catlog_updateTime";
	public static final String FIELD_HASLOG="catlog_hasLog";
	
	public static final String TABLE_HOTSPOT="t_hotspot";
	public static final String HOTSPOT_RECORDID="hotspot_recordId";
	public static final String HOTSPOT_ID="hotspot_id";
	public static final String HOTSPOT_NAME="hotspot_name";
	public static final String HOTSPOT_DESC="hotspot_desc";
	public static final String HOTSPOT_TYPENAME="hotspot_typename";
	public static final String HOTSPOT_ADDTIME="hotspot_addTime";
	public static final String HOTSPOT_UPDATETIME="hotspot_updateTime";
	public static final String HOTSPOT_TYPE="hotspot_type";
	public static final String HOTSPOT_ICON="hotspot_icon";
	public static final String HOTSPOT_SUMMARY="hotspot_summary";
	public static final String HOTSPOT_KEYWORDS="hotspot_keywords";
	
	public static final String TABLE_MYTEST="t_mytest";
	public static final String MYTEST_RECORDID="mytest_recordid";
	public static final String MYTEST_UUID="mytest_uuid";
	public static final String MYTEST_SURVEYID="mytest_surveyid";
	public static final String MYTEST_SURVEYNAME="mytest_surveyname";
	public static final String MYTEST_ADDTIME="mytest_addtime";
	public static final String MYTEST_UPDATETIME="mytest_updatetime";
	public static final String MYTEST_RESULTMEMO="mytest_resultmemo";
	
	public static final String TABLE_MENTAL_DOCTOR="t_mental_doctor";
	public static final String DOCTOR_RECORDID="doctor_recordid";
	public static final String DOCTOR_ID="doctor_id";
	public static final String DOCTOR_CATEGORY="doctor_category";
	public static final String DOCTOR_TAGS="doctor_tags";
	public static final String DOCTOR_NAME="doctor_name";
	public static final String DOCTOR_IMGURL="doctor_imgUrl";
	public static final String DOCTOR_SEX="doctor_sex";
	public static final String DOCTOR_ISORDER="doctor_isOrder";
	public static final String DOCTOR_ISASK="doctor_isAsk";
	public static final String DOCTOR_ISTEL="doctor_isTel";
	public static final String DOCTOR_TEL="doctor_tel";
	public static final String DOCTOR_SUMMARY="doctor_summary";
	public static final String DOCTOR_CONTENT="doctor_content";
	public static final String DOCTOR_PAGEVIEW="doctor_pageView";
	public static final String DOCTOR_ADDTIME="doctor_addTime";
	public static final String DOCTOR_UPDATETIME="doctor_updateTime";
	public static final String DOCTOR_OPERATOR="doctor_operator";
	public static final String DOCTOR_DEL="doctor_del";
	
	public DBOpenHelp(Context context) {
		// A null cursor factory means the default cursors are used.
		super(context, DB_NAME,null,DB_VERSIOV);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//测评目录
		String TEST_CATLOG="CREATE TABLE IF NOT EXISTS "+TABLE_TEST_CATLOG+"("+
		FIELD_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
		FIELD_UUID+" VARCHAR,"+
		FIELD_NAME+" VARCHAR,"+
		FIELD_IMAGE+" VARCHAR,"+
		FIELD_CONTENT+" VARCHAR,"+
		FIELD_ADDTIME+" VARCHAR,"+
		FIELD_UPDATETIME+" VARCHAR,"+
		FIELD_HASLOG+" INTEGER DEFAULT 0"+
		")";
		// AUTOINCREMENT keeps record ids increasing and never reuses those of deleted rows, which
		// the id-paged reads in DBManager rely on; the first id is 1, so a read with ">" and 0
		// returns every row. catlog_hasLog defaults to 0 only for inserts that leave it out.
		db.execSQL(TEST_CATLOG);
		//首页热点数据库
		String HOT_SPOT="CREATE TABLE IF NOT EXISTS "+TABLE_HOTSPOT+"("+
				HOTSPOT_RECORDID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
				HOTSPOT_ID+" VARCHAR,"+
				HOTSPOT_NAME+" VARCHAR,"+
				HOTSPOT_DESC+" VARCHAR,"+
				HOTSPOT_TYPENAME+" VARCHAR,"+
				HOTSPOT_ADDTIME+" VARCHAR,"+
				HOTSPOT_UPDATETIME+" VARCHAR,"+
				HOTSPOT_TYPE+" INTEGER,"+
				HOTSPOT_ICON+" VARCHAR,"+
				HOTSPOT_SUMMARY+" VARCHAR,"+
				HOTSPOT_KEYWORDS+" VARCHAR"+
				")";
		// Hotspot rows keep both the table's record id and the hotspot_id column that DBManager
		// matches on for duplicates.
		db.execSQL(HOT_SPOT);
		//个人所做测试问卷
		String MY_TEST="CREATE TABLE IF NOT EXISTS "+TABLE_MYTEST+"("+
				MYTEST_RECORDID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
				MYTEST_UUID+" VARCHAR,"+
				MYTEST_SURVEYID+" VARCHAR,"+
				MYTEST_SURVEYNAME+" VARCHAR,"+
				MYTEST_ADDTIME+" VARCHAR,"+
				MYTEST_UPDATETIME+" VARCHAR,"+
				MYTEST_RESULTMEMO+" VARCHAR"+
				")";
		// Personal test records are matched on mytest_uuid by the batch insert.
		db.execSQL(MY_TEST);
		//心理治疗中医生
		String MENTAL_DOCTOR="CREATE TABLE IF NOT EXISTS "+TABLE_MENTAL_DOCTOR+"("+
				DOCTOR_RECORDID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
				DOCTOR_ID+" VARCHAR,"+
				DOCTOR_CATEGORY+" VARCHAR,"+
				DOCTOR_TAGS+" VARCHAR,"+
				DOCTOR_NAME+" VARCHAR,"+
				DOCTOR_IMGURL+" VARCHAR,"+
				DOCTOR_SEX+" INTEGER,"+
				DOCTOR_ISORDER+" INTEGER,"+
				DOCTOR_ISASK+" INTEGER,"+
				DOCTOR_ISTEL+" INTEGER,"+
				DOCTOR_TEL+" VARCHAR,"+
				DOCTOR_SUMMARY+" VARCHAR,"+
				DOCTOR_CONTENT+" VARCHAR,"+
				DOCTOR_PAGEVIEW+" VARCHAR,"+
				DOCTOR_ADDTIME+" VARCHAR,"+
				DOCTOR_UPDATETIME+" VARCHAR,"+
				DOCTOR_OPERATOR+" VARCHAR,"+
				DOCTOR_DEL+" INTEGER"+
				")";
		// Sex, the three flags and del are INTEGER columns, matching the getInt reads in
		// DBManager, while doctor_pageView is VARCHAR and read back as a string.
		db.execSQL(MENTAL_DOCTOR);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

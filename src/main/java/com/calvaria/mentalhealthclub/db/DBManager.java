/*
 * Stores and reads four kinds of records in the local SQLite database set up by DBOpenHelp: test
 * catalog entries, hotspots, personal test records and doctors. Each kind has a single insert, a
 * list read paged by auto-increment record id, and a batch insert that skips items whose key is
 * already in the table. Every method opens the database through the helper into the shared db
 * field and closes it before returning, so no connection stays open between calls. Batch inserts
 * read the existing rows first, through the list method, and only then reopen the database and
 * start a transaction, because that read closes the database on its way out.
 */
package com.calvaria.mentalhealthclub.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calvaria.mentalhealthclub.bean.Hotspot;
import com.calvaria.mentalhealthclub.bean.MentalDoctor;
import com.calvaria.mentalhealthclub.bean.MyTest;
import com.calvaria.mentalhealthclub.bean.TestCatlog;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	/**
	 * Creates the database file and tables on first use; every method gets its connection from it.
	 */
	private DBOpenHelp helper;
	/**
	 * Shared by all methods and reassigned on each call; it holds an open connection only while a
	 * method runs, since each method ends with close().
	 */
	private SQLiteDatabase db;
	public DBManager(Context context){
		helper=new DBOpenHelp(context);
	}
	
	/**
	 * 插入数据库
	 * @param catlog
	 */
	public void addCatlog(TestCatlog catlog){
		// No duplicate check is made, so two calls with the same uuid store two rows; the record
		// id column is left out and filled by AUTOINCREMENT, and the row id returned by insert is
		// not used.
		db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put(DBOpenHelp.FIELD_UUID, catlog.uuid);
		values.put(DBOpenHelp.FIELD_NAME,catlog.name);
		values.put(DBOpenHelp.FIELD_IMAGE, catlog.coverImage);
		values.put(DBOpenHelp.FIELD_CONTENT, catlog.content);
		values.put(DBOpenHelp.FIELD_ADDTIME, catlog.addTime);
		values.put(DBOpenHelp.FIELD_UPDATETIME, catlog.updateTime);
		values.put(DBOpenHelp.FIELD_HASLOG, catlog.hasLog);
		db.insert(DBOpenHelp.TABLE_TEST_CATLOG, null, values);
		db.close();
	}
	
	/**
	 * 插入数据库
	 * @param catlogs
	 */
	public void addCatlogList(List<TestCatlog> catlogs){
		// Snapshot of every stored entry: ">" with 0 matches all AUTOINCREMENT ids, which start at
		// 1, and Integer.MAX_VALUE lifts the page limit. It must be taken before the connection
		// below is opened, because getCatlogList closes db when done.
		List<TestCatlog> allDatas=getCatlogList(">", 0, Integer.MAX_VALUE);	
		db=helper.getWritableDatabase();
    	// All inserts share one transaction: any exception in the loop skips
    	// setTransactionSuccessful, so endTransaction rolls back every row added in this call.
    	db.beginTransaction();
    	try {
    		for (int i = 0; i < catlogs.size(); i++) {
        		boolean isExist=false;
    			TestCatlog catlog=catlogs.get(i);
    			// Linear search by uuid against the snapshot, so the cost grows as incoming size
    			// times stored size. The snapshot is not updated inside the loop, so two incoming
    			// items with the same uuid are both inserted. A null uuid on an incoming item
    			// throws here once the table has rows, which rolls back the batch.
    			for(int j=0;j<allDatas.size();j++){
    				TestCatlog catlog2=allDatas.get(j);
    				if(catlog.uuid.equals(catlog2.uuid)){
    					isExist=true;
    					break;
    				}
    			}
    			if(!isExist){
    				ContentValues values=new ContentValues();
    				values.put(DBOpenHelp.FIELD_UUID, catlog.uuid);
    				values.put(DBOpenHelp.FIELD_NAME,catlog.name);
    				values.put(DBOpenHelp.FIELD_IMAGE, catlog.coverImage);
    				values.put(DBOpenHelp.FIELD_CONTENT, catlog.content);
    				values.put(DBOpenHelp.FIELD_ADDTIME, catlog.addTime);
    				values.put(DBOpenHelp.FIELD_UPDATETIME, catlog.updateTime);
    				values.put(DBOpenHelp.FIELD_HASLOG, catlog.hasLog);
    				db.insert(DBOpenHelp.TABLE_TEST_CATLOG, null, values);
    			}
			}
    		db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Runs whether or not the loop failed; the exception is printed and not rethrown, so
			// the method returns normally either way.
			db.endTransaction();
		}
		db.close();
	}
	
	/**
	 * 获取评测列表数据
	 * @param than
	 * @param currentRecordId
	 * @param pageSize
	 * @return
	 */
	public List<TestCatlog> getCatlogList(String than,int currentRecordId,int pageSize){
		// The query is built by concatenation: than is the comparison operator and currentRecordId
		// its bound, so ">", 20 and pageSize 10 give WHERE catlog_recordId>20 ... LIMIT 0,10, the
		// next 10 rows after id 20 in ascending order. The offset is always 0; paging works by
		// passing the last record id seen.
		db=helper.getWritableDatabase();
		List<TestCatlog> list=new ArrayList<TestCatlog>();
		Cursor cursor=db.rawQuery("SELECT * FROM "+DBOpenHelp.TABLE_TEST_CATLOG+" WHERE "+
		DBOpenHelp.FIELD_ID+than+currentRecordId+" ORDER BY "+DBOpenHelp.FIELD_ID+" ASC,"+DBOpenHelp.FIELD_ID+
		" LIMIT 0,"+pageSize, null);
		// Each column is found by name through getColumnIndex, so the column order of SELECT *
		// does not matter.
		while (cursor.moveToNext()) {
			TestCatlog catlog=new TestCatlog();
			catlog.recoreId=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.FIELD_ID));
			catlog.uuid=cursor.getString(cursor.getColumnIndex(DBOpenHelp.FIELD_UUID));
			catlog.name=cursor.getString(cursor.getColumnIndex(DBOpenHelp.FIELD_NAME));
			catlog.coverImage=cursor.getString(cursor.getColumnIndex(DBOpenHelp.FIELD_IMAGE));
			catlog.content=cursor.getString(cursor.getColumnIndex(DBOpenHelp.FIELD_CONTENT));
			catlog.addTime=cursor.getString(cursor.getColumnIndex(DBOpenHelp.FIELD_ADDTIME));
			catlog.updateTime=cursor.getString(cursor.getColumnIndex(DBOpenHelp.FIELD_UPDATETIME));
			catlog.hasLog=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.FIELD_HASLOG));
			list.add(catlog);
		}
		// The cursor is closed before the database; the returned list holds objects filled from
		// the cursor, so it stays usable after both are closed.
		cursor.close();
		db.close();
		return list;
	}

	
	//首页热点数据库的操作
	/**
	 * 添加单个热点数据
	 * @param hotspot
	 */
	public void addHotspot(Hotspot hotspot){
		// hotspot.id goes into its own column, separate from the AUTOINCREMENT record id; no
		// duplicate check is made here.
		db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put(DBOpenHelp.HOTSPOT_ID, hotspot.id);
		values.put(DBOpenHelp.HOTSPOT_NAME,hotspot.name);
		values.put(DBOpenHelp.HOTSPOT_DESC, hotspot.desc);
		values.put(DBOpenHelp.HOTSPOT_TYPENAME, hotspot.typename);
		values.put(DBOpenHelp.HOTSPOT_ADDTIME, hotspot.addTime);
		values.put(DBOpenHelp.HOTSPOT_UPDATETIME, hotspot.updateTime);
		values.put(DBOpenHelp.HOTSPOT_TYPE, hotspot.type);
		values.put(DBOpenHelp.HOTSPOT_ICON, hotspot.icon);
		values.put(DBOpenHelp.HOTSPOT_SUMMARY, hotspot.summary);
		values.put(DBOpenHelp.HOTSPOT_KEYWORDS, hotspot.keywords);
		db.insert(DBOpenHelp.TABLE_HOTSPOT, null, values);
		db.close();
	}
	
	/**
	 * 获取热点数据
	 * @param than
	 * @param currentRecordId
	 * @param pageSize
	 * @return
	 */
	public List<Hotspot> getHotspotList(String than,int currentRecordId,int pageSize){
		// Same id-paged query as getCatlogList, over hotspot_recordId; with "<" and 20 it returns
		// up to pageSize rows below id 20, smallest first, since the sort stays ascending.
		db=helper.getWritableDatabase();
		List<Hotspot> list=new ArrayList<Hotspot>();
		Cursor cursor=db.rawQuery("SELECT * FROM "+DBOpenHelp.TABLE_HOTSPOT+" WHERE "+
		DBOpenHelp.HOTSPOT_RECORDID+than+currentRecordId+" ORDER BY "+DBOpenHelp.HOTSPOT_RECORDID+" ASC,"+DBOpenHelp.HOTSPOT_RECORDID+
		" LIMIT 0,"+pageSize, null);
		while (cursor.moveToNext()) {
			Hotspot hotspot=new Hotspot();
			hotspot.recoreId=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_RECORDID));
			hotspot.id=cursor.getString(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_ID));
			hotspot.name=cursor.getString(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_NAME));
			hotspot.desc=cursor.getString(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_DESC));
			hotspot.typename=cursor.getString(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_TYPENAME));
			hotspot.addTime=cursor.getString(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_ADDTIME));
			hotspot.updateTime=cursor.getString(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_UPDATETIME));
			hotspot.type=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_TYPE));
			hotspot.icon=cursor.getString(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_ICON));
			hotspot.summary=cursor.getString(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_SUMMARY));
			hotspot.keywords=cursor.getString(cursor.getColumnIndex(DBOpenHelp.HOTSPOT_KEYWORDS));
			list.add(hotspot);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 插入数据库
	 * @param hotspots
	 */
	public void addHotspotList(List<Hotspot> hotspots){
		// Existing hotspots are matched on hotspot id, not record id; the full read comes first
		// because getHotspotList closes db.
		List<Hotspot> allDatas=getHotspotList(">", 0, Integer.MAX_VALUE);	
		db=helper.getWritableDatabase();
    	// One transaction for the whole list, rolled back by endTransaction if any insert or
    	// comparison throws.
    	db.beginTransaction();
    	try {
    		for (int i = 0; i < hotspots.size(); i++) {
    			boolean isExist=false;
    			Hotspot hotspot=hotspots.get(i);
    			for(int j=0;j<allDatas.size();j++){
    				Hotspot hotspot2=allDatas.get(j);
    				// A null id on an incoming hotspot throws once the table is non-empty and
    				// rolls back the whole batch.
    				if(hotspot.id.equals(hotspot2.id)){
    					isExist=true;
    					break;
    				}
    			}
    			if(!isExist){
    				ContentValues values=new ContentValues();
    				values.put(DBOpenHelp.HOTSPOT_ID, hotspot.id);
    				values.put(DBOpenHelp.HOTSPOT_NAME,hotspot.name);
    				values.put(DBOpenHelp.HOTSPOT_DESC, hotspot.desc);
    				values.put(DBOpenHelp.HOTSPOT_TYPENAME, hotspot.typename);
    				values.put(DBOpenHelp.HOTSPOT_ADDTIME, hotspot.addTime);
    				values.put(DBOpenHelp.HOTSPOT_UPDATETIME, hotspot.updateTime);
    				values.put(DBOpenHelp.HOTSPOT_TYPE, hotspot.type);
    				values.put(DBOpenHelp.HOTSPOT_ICON, hotspot.icon);
    				values.put(DBOpenHelp.HOTSPOT_SUMMARY, hotspot.summary);
    				values.put(DBOpenHelp.HOTSPOT_KEYWORDS, hotspot.keywords);
    				db.insert(DBOpenHelp.TABLE_HOTSPOT, null, values);
    			}
			}
    		db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	finally{
    		db.endTransaction();
    	}
		db.close();
	}
	
	//测试问卷数据库的操作
	/**
	 * 添加单个测试问卷数据
	 * @param myTest
	 */
	public void addMyTest(MyTest myTest){
		// One row per call, with no check on the uuid.
		db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put(DBOpenHelp.MYTEST_UUID, myTest.uuid);
		values.put(DBOpenHelp.MYTEST_SURVEYID,myTest.surveyId);
		values.put(DBOpenHelp.MYTEST_SURVEYNAME, myTest.surveyName);
		values.put(DBOpenHelp.MYTEST_ADDTIME, myTest.addTime);
		values.put(DBOpenHelp.MYTEST_UPDATETIME, myTest.updateTime);
		values.put(DBOpenHelp.MYTEST_RESULTMEMO, myTest.resultMemo);
		db.insert(DBOpenHelp.TABLE_MYTEST, null, values);
		db.close();
	}
	
	/**
	 * 获取我的测试问卷数据
	 * @param than
	 * @param currentRecordId
	 * @param pageSize
	 * @return
	 */
	public List<MyTest> getMyTestList(String than,int currentRecordId,int pageSize){
		// Reads personal test records page by page in mytest_recordid order, with the same
		// operator and bound scheme as the other list reads.
		db=helper.getWritableDatabase();
		List<MyTest> list=new ArrayList<MyTest>();
		Cursor cursor=db.rawQuery("SELECT * FROM "+DBOpenHelp.TABLE_MYTEST+" WHERE "+
				DBOpenHelp.MYTEST_RECORDID+than+currentRecordId+" ORDER BY "+DBOpenHelp.MYTEST_RECORDID+" ASC,"+DBOpenHelp.MYTEST_RECORDID+
				" LIMIT 0,"+pageSize, null);
		while (cursor.moveToNext()) {
			MyTest mytest=new MyTest();
			mytest.recoreId=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.MYTEST_RECORDID));
			mytest.uuid=cursor.getString(cursor.getColumnIndex(DBOpenHelp.MYTEST_UUID));
			mytest.surveyId=cursor.getString(cursor.getColumnIndex(DBOpenHelp.MYTEST_SURVEYID));
			mytest.surveyName=cursor.getString(cursor.getColumnIndex(DBOpenHelp.MYTEST_SURVEYNAME));
			mytest.addTime=cursor.getString(cursor.getColumnIndex(DBOpenHelp.MYTEST_ADDTIME));
			mytest.updateTime=cursor.getString(cursor.getColumnIndex(DBOpenHelp.MYTEST_UPDATETIME));
			mytest.resultMemo=cursor.getString(cursor.getColumnIndex(DBOpenHelp.MYTEST_RESULTMEMO));
			list.add(mytest);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 插入数据库
	 * @param mytests
	 */
	public void addMyTestList(List<MyTest> mytests){
		// Read before opening the write connection, because getMyTestList closes db when it
		// finishes.
		List<MyTest> allmyTests=getMyTestList(">", 0, Integer.MAX_VALUE);	
		db=helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < mytests.size(); i++) {
				boolean isExist=false;
				MyTest mytest=mytests.get(i);
				for(int j=0;j<allmyTests.size();j++){
					MyTest mytest2=allmyTests.get(j);
					// Matched on uuid; duplicates within mytests itself are all inserted because
					// allmyTests is read only once.
					if(mytest.uuid.equals(mytest2.uuid)){
						isExist=true;
						break;
					}
				}
				if(!isExist){
					ContentValues values=new ContentValues();
					values.put(DBOpenHelp.MYTEST_UUID, mytest.uuid);
					values.put(DBOpenHelp.MYTEST_SURVEYID,mytest.surveyId);
					values.put(DBOpenHelp.MYTEST_SURVEYNAME, mytest.surveyName);
					values.put(DBOpenHelp.MYTEST_ADDTIME, mytest.addTime);
					values.put(DBOpenHelp.MYTEST_UPDATETIME, mytest.updateTime);
					values.put(DBOpenHelp.MYTEST_RESULTMEMO, mytest.resultMemo);
					db.insert(DBOpenHelp.TABLE_MYTEST, null, values);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			db.endTransaction();
		}
		db.close();
	}
	
	//心理医师数据库的操作
	/**
	 * 添加单个心理专家数据
	 * @param doctor
	 */
	public void addDoctor(MentalDoctor doctor){
		// Copies every doctor field except the record id, which the table assigns; no duplicate
		// check on doctor id.
		db=helper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put(DBOpenHelp.DOCTOR_ID, doctor.id);
		values.put(DBOpenHelp.DOCTOR_CATEGORY,doctor.category);
		values.put(DBOpenHelp.DOCTOR_TAGS, doctor.tags);
		values.put(DBOpenHelp.DOCTOR_NAME, doctor.name);
		values.put(DBOpenHelp.DOCTOR_IMGURL, doctor.imgUrl);
		values.put(DBOpenHelp.DOCTOR_SEX, doctor.sex);
		values.put(DBOpenHelp.DOCTOR_ISORDER, doctor.isOrder);
		values.put(DBOpenHelp.DOCTOR_ISASK, doctor.isAsk);
		values.put(DBOpenHelp.DOCTOR_ISTEL, doctor.isTel);
		values.put(DBOpenHelp.DOCTOR_TEL, doctor.tel);
		values.put(DBOpenHelp.DOCTOR_SUMMARY, doctor.summary);
		values.put(DBOpenHelp.DOCTOR_CONTENT, doctor.content);
		values.put(DBOpenHelp.DOCTOR_PAGEVIEW, doctor.pageView);
		values.put(DBOpenHelp.DOCTOR_ADDTIME, doctor.addTime);
		values.put(DBOpenHelp.DOCTOR_UPDATETIME, doctor.updateTime);
		values.put(DBOpenHelp.DOCTOR_OPERATOR, doctor.operator);
		values.put(DBOpenHelp.DOCTOR_DEL, doctor.del);
		db.insert(DBOpenHelp.TABLE_MENTAL_DOCTOR, null, values);
		db.close();
	}
	
	/**
	 * 获取心理专家数据
	 * @param than
	 * @param currentRecordId
	 * @param pageSize
	 * @return
	 */
	public List<MentalDoctor> getMentalDoctorList(Integer isOrder,Integer isAsk,Integer isTel,String than,int currentRecordId,int pageSize){
		// Of the three flags only the first non-null one becomes a filter, checked in the order
		// isOrder, isAsk, isTel: isOrder null, isAsk 1, isTel 0 gives AND doctor_isAsk=1 and
		// ignores isTel. All three null returns doctors whatever their flags.
		db=helper.getWritableDatabase();
		List<MentalDoctor> list=new ArrayList<MentalDoctor>();
		String sql="SELECT * FROM "+DBOpenHelp.TABLE_MENTAL_DOCTOR+" WHERE "+
		DBOpenHelp.DOCTOR_RECORDID+than+currentRecordId;
		if(isOrder!=null)
			sql+=" AND "+DBOpenHelp.DOCTOR_ISORDER+"="+isOrder;
		else if(isAsk!=null)
			sql+=" AND "+DBOpenHelp.DOCTOR_ISASK+"="+isAsk;
		else if(isTel!=null)
			sql+=" AND "+DBOpenHelp.DOCTOR_ISTEL+"="+isTel;
		// Paging works as in the other list reads: ascending record id with offset 0 and pageSize
		// rows.
		sql+=" ORDER BY "+DBOpenHelp.DOCTOR_RECORDID+" ASC,"+DBOpenHelp.DOCTOR_RECORDID+
		" LIMIT 0,"+pageSize;
		Cursor cursor=db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			MentalDoctor doctor=new MentalDoctor();
			doctor.recordId=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.DOCTOR_RECORDID));
			doctor.id=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_ID));
			doctor.category=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_CATEGORY));
			doctor.tags=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_TAGS));
			doctor.name=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_NAME));
			doctor.imgUrl=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_IMGURL));
			doctor.sex=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.DOCTOR_SEX));
			doctor.isOrder=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.DOCTOR_ISORDER));
			doctor.isAsk=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.DOCTOR_ISASK));
			doctor.isTel=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.DOCTOR_ISTEL));
			doctor.tel=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_TEL));
			doctor.summary=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_SUMMARY));
			doctor.content=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_CONTENT));
			doctor.pageView=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_PAGEVIEW));
			doctor.addTime=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_ADDTIME));
			doctor.updateTime=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_UPDATETIME));
			doctor.operator=cursor.getString(cursor.getColumnIndex(DBOpenHelp.DOCTOR_OPERATOR));
			doctor.del=cursor.getInt(cursor.getColumnIndex(DBOpenHelp.DOCTOR_DEL));
			list.add(doctor);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 插入数据库
	 * @param doctors
	 */
	public void addMentalDoctorList(List<MentalDoctor> doctors){
		// All three flags are null so the snapshot covers every doctor; a filtered read here would
		// let doctors outside the filter be inserted a second time.
		List<MentalDoctor> allmyDoctors=getMentalDoctorList(null, null, null, ">", 0, Integer.MAX_VALUE);	
		db=helper.getWritableDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < doctors.size(); i++) {
				boolean isExist=false;
				MentalDoctor doctor=doctors.get(i);
				for(int j=0;j<allmyDoctors.size();j++){
					MentalDoctor mentalDoctor2=allmyDoctors.get(j);
					// Matched on the doctor id string; a null id on an incoming doctor throws once
					// the table has rows and rolls back the batch.
					if(doctor.id.equals(mentalDoctor2.id)){
						isExist=true;
						break;
					}
				}
				if(!isExist){
					ContentValues values=new ContentValues();
					values.put(DBOpenHelp.DOCTOR_ID, doctor.id);
					values.put(DBOpenHelp.DOCTOR_CATEGORY,doctor.category);
					values.put(DBOpenHelp.DOCTOR_TAGS, doctor.tags);
					values.put(DBOpenHelp.DOCTOR_NAME, doctor.name);
					values.put(DBOpenHelp.DOCTOR_IMGURL, doctor.imgUrl);
					values.put(DBOpenHelp.DOCTOR_SEX, doctor.sex);
					values.put(DBOpenHelp.DOCTOR_ISORDER, doctor.isOrder);
					values.put(DBOpenHelp.DOCTOR_ISASK, doctor.isAsk);
					values.put(DBOpenHelp.DOCTOR_ISTEL, doctor.isTel);
					values.put(DBOpenHelp.DOCTOR_TEL, doctor.tel);
					values.put(DBOpenHelp.DOCTOR_SUMMARY, doctor.summary);
					values.put(DBOpenHelp.DOCTOR_CONTENT, doctor.content);
					values.put(DBOpenHelp.DOCTOR_PAGEVIEW, doctor.pageView);
					values.put(DBOpenHelp.DOCTOR_ADDTIME, doctor.addTime);
					values.put(DBOpenHelp.DOCTOR_UPDATETIME, doctor.updateTime);
					values.put(DBOpenHelp.DOCTOR_OPERATOR, doctor.operator);
					values.put(DBOpenHelp.DOCTOR_DEL, doctor.del);
					db.insert(DBOpenHelp.TABLE_MENTAL_DOCTOR, null, values);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			db.endTransaction();
		}
		// Closed after endTransaction has committed or rolled back.
		db.close();
	}
}

/*
 * Eager singleton that stores reservation records (EPGInfo) in a SQLite file in a play_book folder
 * under external storage. The sqlitedb handle and dbFile are shared by every method: iniSdCard
 * sets dbFile and opens the database only when it creates the file, and getDbWrite reuses an open
 * handle or reopens it read-write. createTable opens the database, creates the table and closes it
 * again, so later reads and writes reopen through getDbWrite. isOpenExcep controls whether caught
 * exceptions are printed.
 */
package com.lanmetra.live.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.util.ReservationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BookProgRecordSmartUtil implements BookProgConst {

	private SQLiteDatabase sqlitedb;
	File dbFile=null;
	public static int version=1;
	/**
	 * Built once when the class loads; DB_NAME is appended to it to form the database path.
	 */
	public static final String PLAY_DB_ROOT=Environment.getExternalStorageDirectory().getAbsolutePath()+"/play_book/";
	 
	
	/**
	 * Gates stack-trace printing in most catch blocks, and in saveBook it also gates setting the
	 * success flag.
	 */
	boolean isOpenExcep = true;
	
	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static BookProgRecordSmartUtil getInstance(){
		
		return inst;
	}
	
	/**
	 * The private constructor does no I/O, so the database is not opened until createTable or
	 * getDbWrite runs.
	 */
	private static final BookProgRecordSmartUtil inst = new BookProgRecordSmartUtil();
	
	private BookProgRecordSmartUtil() {
		
	}
	

	/**
	 * Swallows SQL errors; if sqlitedb is null, the resulting exception is caught in the same way.
	 */
	void exeSqlLanguge(String sql) {
		try {
		
		sqlitedb.execSQL(sql);
		} catch (Exception e) {
			if (isOpenExcep) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Maps null, "" and the literal text "null" to "".
	 */
	String validateStr(String str) {
		if (TextUtils.isEmpty(str) || "null".equals(str)) {
			str = "";
		}
		return str;
	}
	
	void closeDb() {
		
		try {
		if (sqlitedb != null)
			sqlitedb.close();
		} catch (Exception e) {
			if (isOpenExcep) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * 删除 本地 
	 * @param epgId
	 */
	public boolean delById(String epgId) {
		boolean deleted = false;
		try {
			if (!TextUtils.isEmpty(epgId)) {
				SQLiteDatabase  db = getDbWrite();
				// Matches the primary key F_PID, not F_EPG_ID, so the argument must be the row id
				// as text, such as "3" for info.dbId 3.
				long count = db.delete(F_TABLE_NAME, F_PID + "=?",
						new String[] { epgId });
				if (count != -1) {
					deleted = true;
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return deleted;
	}
	
	/*
	 * 删除所有
	 */
	public void deleteFilse() {

		try {

			File file = new File(PLAY_DB_ROOT);

			dbFile=new File(PLAY_DB_ROOT+DB_NAME);
			if (!file.exists()) {
				file.mkdir();
			}

			// Deletes every file in the folder, including the database file itself.
			if (file.isDirectory()) {
				for (File f:file.listFiles())
				{
					if (f==null) {
						continue;
					}
					f.delete();
				}
			}


		} catch (Exception e) {
			if (isOpenExcep) {
				e.printStackTrace();
			}
		}

	}

	
	
	
	
	
	
	/**
	 * 初始化 数据库
	 */
	public void iniSdCard() {
	
		try {

			File file = new File(PLAY_DB_ROOT);

			dbFile=new File(PLAY_DB_ROOT+DB_NAME);
			if (!file.exists()) {
				file.mkdir();
			}
			
			
			// The database is opened here only when the file is newly created; for an existing
			// file, only dbFile is set.
			if ( !dbFile.exists()) {
				dbFile.createNewFile();
				sqlitedb = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			}

			
		} catch (Exception e) {
			if (isOpenExcep) {
				e.printStackTrace();
			}
		}

	}
	
/**
 * 获取 写权限
 * @return
 */
	public SQLiteDatabase  getDbWrite() {
		SQLiteDatabase  database=null;
		 try{
			// An open handle is reused; otherwise dbFile is set lazily and the file is reopened,
			// and null is returned if that fails, which getAll checks.
			if ( sqlitedb!=null&& sqlitedb.isOpen()) {
				database=sqlitedb; 
			}else {
				
				if (dbFile==null) {
					iniSdCard();
				}
				sqlitedb = SQLiteDatabase.openDatabase(dbFile.getPath(), null,SQLiteDatabase.OPEN_READWRITE);
				database=sqlitedb;
			}
		 }catch (Exception e) {
			 e.printStackTrace();
		}
		
		
		return database;
	}
	
	
	/**
	 * 初始化  读 
	 */
	public void iniReadDb() {
		getDbWrite();
		
	}
	
	
	
	public void createTable() {
		
		try {
			iniSdCard();
			// Opened explicitly because iniSdCard opens only a newly created file.
			sqlitedb = SQLiteDatabase.openDatabase(dbFile.getPath(), null,SQLiteDatabase.OPEN_READWRITE);
			exeSqlLanguge("CREATE TABLE IF NOT EXISTS " + F_TABLE_NAME + "("
					+ F_PID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
					+ F_EPG_ID + " varchar ,"
					+ F_PCHANNEL_NAME + " text ,"
					+ F_PTIME + " long ,"
					+ F_JSON + " text ,"
					+ F_PCONTENT + " text );");

		} catch (Exception e) {
			
			if (isOpenExcep) {
				e.printStackTrace();
				System.err.println("----创建表失败－－》");
			}
			
		} finally {
			// Closing here means the next getDbWrite finds isOpen false and reopens the file.
			if (sqlitedb != null) {
				sqlitedb.close();
			}

		}

	}
	
	
	/**
	 * 保存预约记录
	 * @param info
	 * @return
	 */
	public synchronized boolean saveBook(EPGInfo info){
		long rowId=-1;
		boolean saved=false;
		try {
		SQLiteDatabase database=getDbWrite();
		ContentValues contentValues = new ContentValues();
		contentValues.put(F_EPG_ID, info.epgId);
		contentValues.put(F_JSON, info.channelJson);
		contentValues.put(F_PCHANNEL_NAME, info.channelName);
		contentValues.put(F_PCONTENT, info.getContent());
		contentValues.put(F_PTIME, info.getTime());
		rowId=	database.insert(F_TABLE_NAME, null, contentValues);
		// The new row id is written back to the record, or -1 when the insert fails.
		info.dbId = (int) rowId;
		
		if (isOpenExcep) {
			if (rowId!=-1) {
				saved=true;
				System.out.println(" 保存成功！---");
			}else {
				System.out.println(" 保cunfial----！---");
			}
		}
		
		
		
		} catch (Exception e) {
			
			if (isOpenExcep) {
				e.printStackTrace();
			}
		}
		
		
		return saved;
	}
	
	
	/**
	 * 查询
	 * @return
	 */
	public List<EPGInfo>	getAll(){
		List<EPGInfo> list=new ArrayList<EPGInfo>();
		SQLiteDatabase database=getDbWrite();
		if (database == null) {
			return list;
		}
		// Columns are read by name through getColumnIndex, so their order in the table does not
		// matter.
		Cursor cursor=database.rawQuery("SELECT * FROM "+F_TABLE_NAME, null);
		if (cursor!=null) {
			while (cursor.moveToNext()) {
				
				EPGInfo info=new EPGInfo();
				info.channelJson=cursor.getString(cursor.getColumnIndex(F_JSON));
				info.dbId=cursor.getInt(cursor.getColumnIndex(F_PID));
				info.epgId=cursor.getString(cursor.getColumnIndex(F_EPG_ID));
				info.channelName=cursor.getString(cursor.getColumnIndex(F_PCHANNEL_NAME));
				info.content=cursor.getString(cursor.getColumnIndex(F_PCONTENT));
				info.time=cursor.getLong(cursor.getColumnIndex(F_PTIME));
				// Only rows that pass ReservationUtil.isDateBefore are returned; the other rows
				// stay in the table.
				if(ReservationUtil.isDateBefore(info.time)){
					list.add(info);
				}
				
			}
			
		}
		if (cursor!=null) {
			cursor.close();
		}
		
		
		return list;
	}

}

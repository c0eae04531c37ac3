/*
 * Opens the app's SQLite database through OrmLite and creates the channel, type, play history,
 * collection, plugin and EPG tables when the database is first created. One helper is built lazily
 * and shared through getInstance; releaseInstance closes it and drops it, so the next getInstance
 * builds a fresh one.
 */
package com.evretix.live.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evretix.live.mobile.bean.ChannelCollection;
import com.evretix.live.mobile.bean.ChannelEPG;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelPlayHistory;
import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.bean.Plugin;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DB_NAME = "evretix.db";
	private static final int DB_VERSION = 1;

	private static DatabaseHelper instance = null;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Not synchronized; only the context passed on the first call is used until releaseInstance
	 * runs.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	public static void releaseInstance() {
		if (instance != null) {
			instance.closeDatabase();
			instance = null;
		}
	}

	public void closeDatabase() {
		if (instance != null) {
			instance.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// All six creates share one try, so a failure stops the remaining tables from being
			// created and is only printed.
			TableUtils.createTableIfNotExists(connectionSource, ChannelInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, ChannelType.class);
			TableUtils.createTableIfNotExists(connectionSource, ChannelPlayHistory.class);
			TableUtils.createTableIfNotExists(connectionSource, ChannelCollection.class);
			TableUtils.createTableIfNotExists(connectionSource, Plugin.class);
			TableUtils.createTableIfNotExists(connectionSource, ChannelEPG.class);
		} catch (SQLException se) {
			se.printStackTrace();
		}
	}

	/**
	 * Empty: raising DB_VERSION would run this and leave the existing tables unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}
}

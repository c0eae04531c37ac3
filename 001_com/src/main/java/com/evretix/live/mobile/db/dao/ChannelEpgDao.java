/*
 * Reads and writes ChannelEPG rows through a lazily built singleton around the shared
 * DatabaseHelper. Both finders match epgId plus an epgDate string from TimeUtils.getDataString and
 * return the first row found, or null when none matches or the query fails.
 */
package com.evretix.live.mobile.db.dao;

import android.content.Context;

import com.evretix.live.mobile.bean.ChannelEPG;
import com.evretix.live.mobile.db.DatabaseHelper;
import com.evretix.live.mobile.util.TimeUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class ChannelEpgDao {

	private static ChannelEpgDao instance;
	private Dao<ChannelEPG, Integer> dao;

	private ChannelEpgDao(Context mContext) {
		try {
			dao = DatabaseHelper.getInstance(mContext).getDao(ChannelEPG.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static ChannelEpgDao getInstance(Context mContext) {
		if (instance == null) {
			instance = new ChannelEpgDao(mContext);
		}
		return instance;
	}

	public static void releaseInstance() {
		if (instance != null) {
			instance.clearDao();
			instance = null;
		}
	}

	private void clearDao() {
		dao = null;
	}

	/**
	 * Passes 2 to TimeUtils.getDataString for the date to match.
	 */
	public ChannelEPG findTodayEpg(String epgID) {
		Where<ChannelEPG, Integer> where = dao.queryBuilder().where();
		try {
			where.eq("epgId", epgID).and().eq("epgDate", TimeUtils.getDataString(2));
			List<ChannelEPG> list = where.query();
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * createOrUpdate inserts the row or updates the one with the same id; a failure is only
	 * printed.
	 */
	public void saveEpg(ChannelEPG channelEPG) {
		try {
			dao.createOrUpdate(channelEPG);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same lookup as findTodayEpg, with 3 passed to TimeUtils.getDataString instead.
	 */
	public ChannelEPG findTomorrowEpg(String epgID) {
		Where<ChannelEPG, Integer> where = dao.queryBuilder().where();
		try {
			where.eq("epgId", epgID).and().eq("epgDate", TimeUtils.getDataString(3));
			List<ChannelEPG> list = where.query();
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}

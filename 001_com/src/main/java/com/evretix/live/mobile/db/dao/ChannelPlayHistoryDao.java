/*
 * Records which channels were played, keeping one ChannelPlayHistory row per channel number with
 * the time of its last play, and lists them as ChannelInfo objects newest first through
 * ChannelInfoDao.getChannelByNum. recordPlayTrimmed records a play and then cuts the table back to
 * the 30 newest rows. The instance is a lazily built singleton around the shared DatabaseHelper;
 * SQLExceptions are printed and swallowed.
 */
package com.evretix.live.mobile.db.dao;

import android.content.Context;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.bean.ChannelPlayHistory;
import com.evretix.live.mobile.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChannelPlayHistoryDao {

	private Dao<ChannelPlayHistory, Integer> dao = null;
	private static ChannelPlayHistoryDao instance = null;

	private ChannelPlayHistoryDao(Context context) {
		try {
			dao = DatabaseHelper.getInstance(context).getDao(ChannelPlayHistory.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static ChannelPlayHistoryDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelPlayHistoryDao(context);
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
	 * Rows whose number no longer matches a ChannelInfo are skipped; returns an empty list, never
	 * null, when the query fails.
	 */
	public synchronized List<ChannelInfo> getPlayHistoryChannels() {
		List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
		try {
			List<ChannelPlayHistory> channelCollection = dao.queryBuilder().orderBy("time", false).query();
			ChannelInfoDao channelInfoDao = ChannelInfoDao.getInstance(HDPApplication.getInstance());
			for (ChannelPlayHistory getChannelCollection : channelCollection) {
				ChannelInfo channelInfo = channelInfoDao.getChannelByNum(Integer.valueOf(getChannelCollection.getChannelNum()));
				if (channelInfo != null) {
					channelInfos.add(channelInfo);
				}
			}
			return channelInfos;
		} catch (SQLException se) {
			se.printStackTrace();
		}
		return channelInfos;
	}

	/**
	 * An existing row for this number is reused so that createOrUpdate updates it by id; a new row
	 * is made only when none exists. Either way its time becomes now.
	 */
	public synchronized void recordPlay(ChannelInfo channelInfo) {
		if (channelInfo != null) {
			try {
				QueryBuilder<ChannelPlayHistory, Integer> builder = dao.queryBuilder();
				builder.where().eq("channelNum", channelInfo.getNum());
				ChannelPlayHistory history = builder.queryForFirst();
				if (history == null) {
					history = new ChannelPlayHistory();
					history.setChannelNum(channelInfo.getNum());
				}
				history.setTime(System.currentTimeMillis());
				dao.createOrUpdate(history);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calling recordPlay while holding this lock works because both methods lock the same instance
	 * and Java locks are reentrant.
	 */
	public synchronized void recordPlayTrimmed(ChannelInfo channelInfo, boolean forTrim) {
		if (channelInfo != null) {
			try {
				recordPlay(channelInfo);
				// keep only the newest entries once the history grows past 30
				if (forTrim && dao.countOf() > 30L) {
					// Descending by time with limit 30, so histories holds the 30 newest rows and
					// histories.get(29) is the oldest one kept.
					List<ChannelPlayHistory> histories = dao.queryBuilder().orderBy("time", false).limit(30L).query();
					if (histories != null && histories.size() == 30) {
						DeleteBuilder<ChannelPlayHistory, Integer> builder = dao.deleteBuilder();
						// lt is strict, so rows sharing the 30th row's time are kept: with 31 rows
						// where the 30th and 31st have equal times, nothing is deleted and 31
						// remain.
						builder.where().lt("time", histories.get(29).getTime());
						builder.delete();
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Not synchronized, so it can run alongside the other methods. Deletes every row whose channel
	 * number is in the list with one IN query; each element must be non-null, since getNum is
	 * called on it.
	 */
	public void deleteHistoryOf(List<ChannelInfo> channelInfos) {
		if (channelInfos != null && channelInfos.size() != 0) {
			try {
				List<Object> channelNums = new ArrayList<Object>();
				for (ChannelInfo channelInfo : channelInfos) {
					channelNums.add(channelInfo.getNum());
				}
				DeleteBuilder<ChannelPlayHistory, Integer> builder = dao.deleteBuilder();
				builder.where().in("channelNum", channelNums);
				builder.delete();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}

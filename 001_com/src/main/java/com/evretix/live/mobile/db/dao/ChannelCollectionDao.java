/*
 * Stores collected channels as ChannelCollection rows holding a channel number and the time it was
 * added, and turns them back into ChannelInfo objects through ChannelInfoDao.getChannelByNum. One
 * instance is built lazily around the shared DatabaseHelper; releaseInstance drops its Dao so the
 * next getInstance fetches a new one. SQLExceptions are printed and the method returns its
 * default: an empty list or false.
 */
package com.evretix.live.mobile.db.dao;

import android.content.Context;

import com.evretix.live.mobile.HDPApplication;
import com.evretix.live.mobile.bean.ChannelCollection;
import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChannelCollectionDao {

	private Dao<ChannelCollection, Integer> dao = null;
	private static ChannelCollectionDao instance = null;

	private ChannelCollectionDao(Context context) {
		try {
			dao = DatabaseHelper.getInstance(context).getDao(ChannelCollection.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static ChannelCollectionDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelCollectionDao(context);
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
	 * Newest first by time; rows whose channel number no longer matches a ChannelInfo are skipped.
	 * Example: rows for channels 5, 9 and 7, with 9 missing, give [5, 7]. Never returns null.
	 */
	public List<ChannelInfo> getCollectedChannels() {
		List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();
		try {
			List<ChannelCollection> channelCollection = dao.queryBuilder().orderBy("time", false).query();
			ChannelInfoDao channelInfoDao = ChannelInfoDao.getInstance(HDPApplication.getInstance());
			for (ChannelCollection getChannelCollection : channelCollection) {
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
	 * False for null; true when at least one row has this channel number.
	 */
	public boolean isCollected(ChannelInfo channelInfo) {
		boolean collected = false;
		if (channelInfo != null) {
			try {
				List<ChannelCollection> result = dao.queryForEq("channelNum", channelInfo.getNum());
				if (result != null && result.size() > 0) {
					collected = true;
				}
			} catch (SQLException se) {
				se.printStackTrace();
			}
		}
		return collected;
	}

	/**
	 * There is no duplicate check: adding a channel twice stores two rows, and
	 * getCollectedChannels then lists it twice.
	 */
	public boolean addCollection(ChannelInfo channelInfo) {
		boolean added = false;
		if (channelInfo != null) {
			try {
				ChannelCollection channelCollection = new ChannelCollection();
				channelCollection.setChannelNum(channelInfo.getNum());
				channelCollection.setTime(System.currentTimeMillis());
				if (dao.create(channelCollection) > 0) {
					added = true;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return added;
	}

	/**
	 * Deletes every row with this channel number, duplicates included; true when at least one row
	 * was deleted.
	 */
	public boolean removeCollection(ChannelInfo channelInfo) {
		boolean deleted = false;
		if (channelInfo != null) {
			try {
				DeleteBuilder<ChannelCollection, Integer> builder = dao.deleteBuilder();
				builder.where().eq("channelNum", channelInfo.getNum()).prepare();
				if (builder.delete() > 0) {
					deleted = true;
				}
			} catch (SQLException se) {
				se.printStackTrace();
			}
		}
		return deleted;
	}
}

/*
 * Queries and changes ChannelInfo rows through a lazily built singleton around the shared
 * DatabaseHelper. Rows are grouped by an itemid column: deleteOldChannels removes those below
 * 1000, deleteNetCollectChannels those from 1000 to 1100, and deleteByItemId a single value.
 * getChannelByNum also serves the collection and play history DAOs. On SQLException the searches
 * return an empty list, while getAllChannels and getChannelsByItemId return null.
 */
package com.evretix.live.mobile.db.dao;

import android.content.Context;

import com.evretix.live.mobile.bean.ChannelInfo;
import com.evretix.live.mobile.db.DatabaseHelper;
import com.evretix.live.mobile.util.LogHdp;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChannelInfoDao {

	private static ChannelInfoDao instance = null;
	private Dao<ChannelInfo, Integer> dao = null;

	private ChannelInfoDao(Context context) {
		try {
			dao = DatabaseHelper.getInstance(context).getDao(ChannelInfo.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static ChannelInfoDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelInfoDao(context);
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
	 * Wraps the segment in % for a substring match: "ab" matches "xaby". An empty segment matches
	 * every non-null name.
	 */
	public List<ChannelInfo> searchByName(String nameSeg) {
		List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();

		QueryBuilder<ChannelInfo, Integer> queryBuilder = dao.queryBuilder();
		try {
			queryBuilder.where().like("name", "%" + nameSeg + "%");
			channelInfos = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return channelInfos;
	}

	/**
	 * BETWEEN is inclusive, so itemid 1000 and 1100 are both deleted; the count is logged.
	 */
	public void deleteNetCollectChannels() {
		DeleteBuilder<ChannelInfo, Integer> builder = dao.deleteBuilder();
		try {

			builder.where().between("itemid", 1000, 1100);
			int delete = builder.delete();
			LogHdp.d("ChannelInfoDao", "delete net collect channel count " + delete);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteByItemId(int itemId) {
		DeleteBuilder<ChannelInfo, Integer> builder = dao.deleteBuilder();
		try {
			builder.where().eq("itemid", itemId);
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the row with the same id as info; a failure is only printed.
	 */
	public void updateChannel(ChannelInfo info) {
		try {
			dao.update(info);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Null or empty input returns false without touching the database; otherwise true when the
	 * batch create reports at least one row.
	 */
	public synchronized boolean saveChannels(List<ChannelInfo> channels) {
		boolean result = false;
		if (channels == null || channels.size() == 0) {
			return result;
		}

		int r;
		try {
			r = dao.create(channels);
			LogHdp.i("ChannelInfoDao", "save channel result " + r);
			if (r > 0) {
				result = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Null, not an empty list, when the query fails.
	 */
	public synchronized List<ChannelInfo> getAllChannels() {
		List<ChannelInfo> result = null;
		try {
			result = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	public synchronized List<ChannelInfo> getChannelsByItemId(int itemId) {
		List<ChannelInfo> channels = null;
		try {
			channels = dao.queryForEq("itemId", itemId);
			LogHdp.i("ChannelInfoDao", "get channel result ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return channels;
	}

	/**
	 * Substring match on num: "12" matches 12, 112 and 120.
	 */
	public List<ChannelInfo> searchByNum(String numSeg) {
		List<ChannelInfo> channelInfos = new ArrayList<ChannelInfo>();

		QueryBuilder<ChannelInfo, Integer> queryBuilder = dao.queryBuilder();
		try {
			queryBuilder.where().like("num", "%" + numSeg + "%");
			channelInfos = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return channelInfos;
	}

	/**
	 * First row with this num, or null when none matches or the query fails.
	 */
	public synchronized ChannelInfo getChannelByNum(int channelNum) {
		ChannelInfo result = null;
		try {
			QueryBuilder<ChannelInfo, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("num", channelNum);
			result = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Strictly below 1000, so itemid 999 is deleted and 1000 stays for deleteNetCollectChannels.
	 */
	public void deleteOldChannels() {

		DeleteBuilder<ChannelInfo, Integer> builder = dao.deleteBuilder();
		try {
			builder.where().lt("itemid", 1000);
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

}

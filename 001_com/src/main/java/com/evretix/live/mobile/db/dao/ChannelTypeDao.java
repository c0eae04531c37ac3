/*
 * Queries, saves and deletes ChannelType rows through a lazily built singleton around the shared
 * DatabaseHelper. Types are picked by a main column (0 for getMainTypes, 1 for getFeaturedTypes)
 * and by id ranges, which callers can test with the has methods and clear with the delete methods.
 * Saves run synchronized on the instance; SQLExceptions are printed and the method returns null,
 * false or nothing.
 */
package com.evretix.live.mobile.db.dao;

import android.content.Context;

import com.evretix.live.mobile.bean.ChannelType;
import com.evretix.live.mobile.db.DatabaseHelper;
import com.evretix.live.mobile.util.LogHdp;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class ChannelTypeDao {

	private static ChannelTypeDao instance = null;
	private Dao<ChannelType, Integer> dao = null;

	private ChannelTypeDao(Context context) {

		try {
			dao = DatabaseHelper.getInstance(context).getDao(ChannelType.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	public static ChannelTypeDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChannelTypeDao(context);
		}
		return instance;
	}

	public static void releaseInstance() {
		if (instance != null) {
			instance.clearDao();
			instance = null;
		}
	}

	/**
	 * The local QueryBuilder is named dao and hides the field inside this method; returns the
	 * first match or null.
	 */
	public ChannelType getTypeById(int id) {
		ChannelType channelType = null;

		try {
			QueryBuilder<ChannelType, Integer> dao = this.dao.queryBuilder();
			dao.where().eq("id", id);
			channelType = dao.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return channelType;
	}

	/**
	 * Rows with main equal to 0, in database order; null when the query fails.
	 */
	public List<ChannelType> getMainTypes() {
		List<ChannelType> mainTypes = null;
		try {
			mainTypes = dao.queryForEq("main", 0);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mainTypes;
	}

	/**
	 * Null returns false; otherwise true only when create reports exactly one row.
	 */
	public synchronized boolean saveType(ChannelType channelType) {

		boolean result = false;

		if (channelType == null) {
			return result;
		}

		int r;
		try {
			r = dao.create(channelType);
			LogHdp.i("ChannelTypeDao", "save type result " + r);

			if (r == 1) {
				result = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Null or empty returns false; otherwise true when the batch create reports at least one row.
	 */
	public synchronized boolean saveTypes(List<ChannelType> types) {

		boolean result = false;

		if (types == null || types.size() == 0) {
			return result;
		}

		int r;
		try {
			r = dao.create(types);
			LogHdp.i("ChannelTypeDao", "save type result " + r);

			if (r > 0) {
				result = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Takes no name: it matches names containing the fixed substring in the pattern.
	 */
	public List<ChannelType> getTypesByName() {
		List<ChannelType> channelTypes = null;

		QueryBuilder<ChannelType, Integer> queryBuilder = dao.queryBuilder();
		try {
			queryBuilder.where().like("name", "%轮播%");
			channelTypes = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return channelTypes;

	}

	/**
	 * Looks for a row with the same id and calls saveType only when none exists; saveType locks
	 * the same instance, and the lock is reentrant, so the nested call does not block. A null
	 * argument throws a NullPointerException, which the SQLException catch does not handle.
	 */
	public synchronized void saveTypeIfAbsent(ChannelType ChannelType) {
		Dao<ChannelType, Integer> dao;
		try {
			dao = this.dao;
			List<ChannelType> queryForEq = dao.queryForEq("id", ChannelType.getId());
			if (queryForEq.isEmpty()) {
				saveType(ChannelType);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rows with main equal to 1, sorted by id ascending.
	 */
	public List<ChannelType> getFeaturedTypes() {
		List<ChannelType> featuredTypes = null;

		try {

			QueryBuilder<ChannelType, Integer> queryBuilder = dao.queryBuilder();
			queryBuilder.orderBy("id", true);
			queryBuilder.where().eq("main", 1);
			featuredTypes = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return featuredTypes;
	}

	/**
	 * Inclusive range: ids 1000 through 1100 are deleted.
	 */
	public void deleteType1000Range() {
		DeleteBuilder<ChannelType, Integer> builder = dao.deleteBuilder();
		try {
			builder.where().between("id", 1000, 1100);
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inclusive 3000 to 3999; catches any Exception, not just SQLException.
	 */
	public void deleteType3000Range() {
		DeleteBuilder<ChannelType, Integer> builder = dao.deleteBuilder();
		try {
			builder.where().between("id", 3000, 3999);
			builder.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when at least one id falls in 1000 to 1100 inclusive; false on failure.
	 */
	public boolean hasType1000Range() {
		boolean has = false;
		try {

			List<ChannelType> list = dao.queryBuilder().where().between("id", 1000, 1100).query();

			if (list != null && list.size() > 0) {
				has = true;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return has;
	}

	public boolean hasType3000Range() {
		boolean has = false;
		try {

			List<ChannelType> list = dao.queryBuilder().where().between("id", 3000, 3999).query();

			if (list != null && list.size() > 0) {
				has = true;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return has;
	}

	/**
	 * Covers only ids 2001, 2002 and 2003.
	 */
	public boolean hasType2001Range() {
		boolean has = false;
		try {

			List<ChannelType> list = dao.queryBuilder().where().between("id", 2001, 2003).query();

			if (list != null && list.size() > 0) {
				has = true;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return has;
	}

	/**
	 * There is no where clause, so every type row is deleted.
	 */
	public void deleteAllTypes() {
		DeleteBuilder<ChannelType, Integer> builder = dao.deleteBuilder();
		try {
			builder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void clearDao() {
		if (dao != null) {
			dao = null;
		}
	}

}

package com.evretix.live.mobile.db.dao;

import android.content.Context;

import com.evretix.live.mobile.bean.Plugin;
import com.evretix.live.mobile.db.DatabaseHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

public class PluginDao {

	private static PluginDao instance;
	private Dao<Plugin, Integer> dao;

	private PluginDao(Context context) {
		try {
			dao = DatabaseHelper.getInstance(context).getDao(Plugin.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static PluginDao getInstance(Context context) {
		if (instance == null) {
			instance = new PluginDao(context);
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
	 * Returns the newest saved plugin with exactly this name. Returns null when none matches or the
	 * query fails.
	 */
	public Plugin findPluginByName(String name) {
		Plugin plugin = null;

		try {
			Where<Plugin, Integer> where = dao.queryBuilder().orderBy("_id", false).where();
			where.eq("name", name);
			plugin = where.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return plugin;
	}

	/**
	 * There is no check for an existing name. Saving the same name twice stores two rows, and
	 * findPluginByName returns the newer one.
	 */
	public synchronized boolean savePlugin(Plugin plugin) {
		try {
			int create = dao.create(plugin);
			if (create > 0) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}
}

package com.evretix.live.mobile.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evretix.live.mobile.bean.Plugin;
import com.evretix.live.mobile.db.dao.PluginDao;
import com.evretix.live.mobile.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start check downloads a plug-in again only when the saved record's time differs from the
 * server's, so the record found by name must be the one saved last.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginDaoTest {

	@Test
	public void findsTheLastSavedPluginByName() {
		PluginDao.releaseInstance();
		PluginDao dao = PluginDao.getInstance(RuntimeEnvironment.getApplication());
		// Names of this test only, so rows saved by earlier tests in this JVM do not matter.
		String name = "http90_" + System.nanoTime();
		assertNull(dao.findPluginByName(name));

		dao.savePlugin(plugin(name, "1"));
		dao.savePlugin(plugin(name + "_other", "7"));
		dao.savePlugin(plugin(name, "2"));

		assertEquals("2", dao.findPluginByName(name).getTime());
		assertEquals("7", dao.findPluginByName(name + "_other").getTime());
	}

	private static Plugin plugin(String name, String time) {
		return JsonUtil.fromJson("{\"name\":\"" + name + "\",\"url\":\"http://127.0.0.1/" + name
				+ ".jar\",\"time\":\"" + time + "\"}", Plugin.class);
	}
}

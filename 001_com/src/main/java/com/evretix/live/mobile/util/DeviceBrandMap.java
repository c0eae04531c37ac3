/*
 * Maps a device model string to a display name by case-insensitive substring matching against a
 * fixed table of keys. A single instance is created when the class loads, and its constructor
 * fills the table. getDeviceName refills the table if it finds it empty.
 */
package com.evretix.live.mobile.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

public class DeviceBrandMap {
	private static DeviceBrandMap inst = new DeviceBrandMap();
	/**
	 * Keys are model fragments that are compared in lower case, and several keys share one display
	 * name.
	 */
	HashMap<String, String> data_Map;

	private DeviceBrandMap() {
		data_Map = new HashMap<String, String>();
		iniData();
	}

	public static DeviceBrandMap getInstance() {
		return inst;
	}

	private void iniData() {
		data_Map.clear();
		data_Map.put("mele", "迈乐盒子");
		data_Map.put("Letvx", "乐视电视");
		data_Map.put("letv", "乐视盒子");
		data_Map.put("amlogic8726mx", "乐视盒子");
		data_Map.put("buildhost", "乐视盒子");
		data_Map.put("mygica", "美如画盒子");
		data_Map.put("i5d", "我播盒子");
		data_Map.put("mitv", "小米电视");
		data_Map.put("mibox", "小米盒子");
		data_Map.put("aliyun", "阿里云盒子");
		data_Map.put("skyworth", "创维电视");
		data_Map.put("konka", "康佳电视");
		data_Map.put("tcl", "TCL电视");
		data_Map.put("hisense", "海信电视");
		data_Map.put("wasu", "华数盒子");
		data_Map.put("i71", "爱奇艺盒子");
		data_Map.put("diyomate", "迪优美特");
		data_Map.put("magicbox", "天猫魔盒");
		data_Map.put("magic", "天猫魔盒");
		data_Map.put("tianyun", "天敏盒子");
		data_Map.put("10moons", "天敏盒子");
		data_Map.put("lcd1server", "创维电视");
		data_Map.put("full aosp on godbox", "海美迪盒子");
		data_Map.put("hiandroid", "海美迪盒子");
		data_Map.put("himedia", "海美迪盒子");
		data_Map.put("histbandroid", "海美迪盒子");
		data_Map.put("s1001", "飞看盒子");
		data_Map.put("ubuntu", "飞看盒子");
		data_Map.put("geeya_ott_v", "金亚智能盒");
		data_Map.put("b-200", "百度影棒");
		data_Map.put("led50k600x3d", "海信电视");
		data_Map.put("softwinerevb", "糖豆盒子");
		data_Map.put("tp mini", "TPmini");
		data_Map.put("aftb", "FireTV");
		data_Map.put("mbx reference board", "完美星空");
		data_Map.put("dm100", "大麦盒子");
		data_Map.put("ninss", "英菲克盒子");
		data_Map.put("px2700", "海信盒子");
		data_Map.put("mstart", "乐视电视");
		data_Map.put("c2", "乐视盒子");
		data_Map.put("pbfa3211a", "PPBOX");
		data_Map.put("m321", "荣耀盒子");
		data_Map.put("m330", "华为盒子");
	}

	/**
	 * 
	 * @param model
	 *            设备标识
	 * @return 设备名称, 未匹配时为 "盒子" + model
	 */
	public String getDeviceName(String model) {
		if (data_Map.isEmpty()) {
			iniData();
		}
		String name = "";
		// rule1：contain ignore case
		if (data_Map != null && !data_Map.isEmpty()) {
			// HashMap iteration order is unspecified, so when several keys match, the first one
			// reached wins: model "letv" matches both "letv" and "Letvx", and the name returned
			// depends on which comes first.
			Iterator<String> iter = data_Map.keySet().iterator();
			while (iter.hasNext()) {
				String key = iter.next();
				// Rule 1: the key contains model. An empty model matches any key; a null model
				// throws.
				if (key.toLowerCase().contains(model.toLowerCase())) {
					name = data_Map.get(key);
					break;
				}
				// rule 2
				if (model.toLowerCase().contains(key.toLowerCase())) {
					name = data_Map.get(key);
					break;
				}
			}
		}
		if (TextUtils.isEmpty(name)) {
			// No match gives, for example, "盒子X1" for model "X1".
			name = "盒子" + model;
		}
		return name;
	}
}

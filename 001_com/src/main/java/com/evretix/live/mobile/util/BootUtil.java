/*
 * Decides from stored settings whether a channel is stopped, either because its name is in a
 * '#'-separated list or because the current time falls inside a per-channel window of epoch
 * seconds. Each check reads the setting afresh through SharePrefUtils, so a changed setting
 * applies at the next call. A malformed time entry yields false.
 */
package com.evretix.live.mobile.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.evretix.live.mobile.HDPApplication;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class BootUtil {
	/**
	 * Formats epoch milliseconds in the JVM default time zone and returns the empty string if
	 * formatting fails.
	 */
	public static String Long2Date(long time) {
		String res = "";
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = new Date(time);
			res = simpleDateFormat.format(date);
			System.out.println("--translate--->" + time + "-------res-->" + res);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	private static long getCurrentTime() {
		long back = 0;
		try {
			// This changes the default time zone for the whole process, so later default-zone
			// formatting such as Long2Date shifts too.
			TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
			URL url = new URL("http://www.baidu.com");
			URLConnection uc = url.openConnection();
			uc.connect();
			// Reads the response's Date header as epoch milliseconds; a missing header gives 0,
			// and a failed connection leaves 0 as well.
			back = uc.getDate();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return back;
	}

	/**
	 * @param channelName
	 *            频道名; 停机频道列表格式: 13 或 13#14
	 * @return 频道是否在停机频道列表中
	 */
	public static boolean isBelongsStopChannel(String channelName) {

		boolean res = false;
		SharePrefUtils sp = new SharePrefUtils(HDPApplication.getInstance());

		// 包含在列表里面#隔开
		String mStop_Channels = sp.getStopChannel();
		if (!TextUtils.isEmpty(mStop_Channels)
				&& !TextUtils.isEmpty(channelName)) {
			// Each entry is compared exactly and case-sensitively: with the list "13#14", channel
			// "14" matches but "1" does not.
			if (mStop_Channels.contains("#")) {
				// contains
				String[] mConentClearArray = mStop_Channels.split("#");
				for (int j = 0; j < mConentClearArray.length; j++) {
					if (mConentClearArray[j].equals(channelName)) {
						res = true;
						break;
					}
				}
			} else {
				if (mStop_Channels.equals(channelName)) {
					res = true;
				}
			}
		}
		return res;
	}

	/**
	 * @param channelName
	 *            频道名; 停机时间频道列表格式: 13|1309497612|1309504812
	 *            或者 13|1309497612|1309504812#14|123123#15|12334532234
	 * @return 当前时间是否在该频道的停机时间段中
	 */
	public static boolean isBelongsStopTimeRegion(String channelName) {
		boolean res = false;
		SharePrefUtils sp = new SharePrefUtils(HDPApplication.getInstance());
		String mStop_Channels = sp.getStopTime();
		try {
			if (!TextUtils.isEmpty(mStop_Channels)
					&& !TextUtils.isEmpty(channelName)) {
				if (mStop_Channels.contains("#")) {
					// contains
					String[] mConentClearArray = mStop_Channels.split("#");
					for (int j = 0; j < mConentClearArray.length; j++) {
						if (!TextUtils.isEmpty(mConentClearArray[j])
								&& mConentClearArray[j].contains("|")) {
							// The pipe is escaped because split takes a regex;
							// "13|1309497612|1309504812" gives the name, then the start and end in
							// seconds.
							String[] mConentKeyVals = mConentClearArray[j]
									.split("\\u007C");
							if (mConentKeyVals[0].equals(channelName)) {
								Long stopTimeStart = Long
										.valueOf(mConentKeyVals[1].trim());
								// An entry with fewer than three fields, such as "14|123123",
								// throws here when its name matches; the catch below then returns
								// false.
								Long stopTimeEnd = Long
										.valueOf(mConentKeyVals[2].trim());
								res = isCanStopTime(stopTimeStart, stopTimeEnd);
								break;
							}
						}
					}
				} else {
					if (!TextUtils.isEmpty(mStop_Channels)
							&& mStop_Channels.contains("|")) {
						String[] mConentKeyVals = mStop_Channels.split("\\u007C");
						if (mConentKeyVals[0].equals(channelName)) {
							Long stopTimeStart = Long.valueOf(mConentKeyVals[1]
									.trim());
							Long stopTimeEnd = Long.valueOf(mConentKeyVals[2]
									.trim());
							res = isCanStopTime(stopTimeStart, stopTimeEnd);
						}
					}
				}
			}

		} catch (Exception e) {
			LogHdp.e("BootUtil", e.getMessage());
		}

		return res;
	}

	/**
	 * 在停机时间段中
	 * 
	 * @param stopTimeStart
	 *            开始时间（秒）
	 * @param stopTimeEnd
	 *            结束时间（秒）
	 * @return 当前时间是否在时间段中
	 */
	public static boolean isCanStopTime(long stopTimeStart, long stopTimeEnd) {
		long currTime = Calendar.getInstance(Locale.CHINA).getTime().getTime();
		// Stored bounds are in seconds and are scaled to milliseconds, and both ends count:
		// 1309497612 to 1309504812 covers 1309497612000 to 1309504812000 ms.
		if ((currTime >= (stopTimeStart * 1000))
				&& (currTime <= (stopTimeEnd * 1000))) {
			return true;
		} else {
			return false;
		}
	}
}

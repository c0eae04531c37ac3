/*
 * Formats and parses times with SimpleDateFormat, creating a new formatter on every call. Only
 * getDate(int) fixes the Asia/Shanghai zone. The other methods use the device's default zone, so
 * on a device set to another zone their strings and timestamps can differ from those of
 * getDate(int).
 */
package com.evretix.live.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {

	/**
	 * 获得一天中的某个点的毫秒数
	 */
	public static long startOfTodDay(int hour, int minute) {
		// Starts from the current moment, so the result is today's date at the given hour and
		// minute, with seconds and milliseconds cleared. For 8 and 30 it returns today's
		// 08:30:00.000 as epoch milliseconds. Calendar is lenient by default, so an hour of 25
		// rolls over to 01:00 the next day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime().getTime();
	}

	/**
	 * 根据描述返回时间
	 * 0（yyyy/MM/dd HH:mm:ss）
	 * 1（HH:mm）
	 * 2（yyyyMMdd）
	 * 3（yyyy-MM-dd）
	 * 4yyyy/MM/dd
	 */
	public static String getDate(int format) {
			SimpleDateFormat formatter;
			switch (format) {
			case 0:
				formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				break;
			case 1:
				formatter = new SimpleDateFormat("HH:mm");
				break;
			case 2:
				formatter = new SimpleDateFormat("yyyyMMdd");
				break;
			case 3:
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				break;
			case 4:
				formatter = new SimpleDateFormat("yyyy/MM/dd");
				break;
			// Any unknown code falls back to the full pattern used by code 0.
			default:
				formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				break;
			}
		formatter.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return formatter.format(new Date());
	}

	/**
	 * 
	 * @param millis
	 *            时间
	 * @return 返回时间
	 */
	public static String getDate(long millis) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMdd");
		return formatter.format(new Date(millis));
	}

	public static boolean isToday(long millis) {
		// Compares yyyyMMdd strings in the default zone, so any two instants on the same calendar
		// day match, whatever their time of day.
		return getDate(System.currentTimeMillis()).equals(getDate(millis));
	}

	/**
	 * 
	 * @param millis
	 *            时间
	 * @return 返回时间
	 */
	public static String getTime(long millis) {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(new Date(millis));
	}

	/**
	 * 
	 * @param millis
	 *            时间
	 * @return 返回时间
	 */
	public static String getTimeFull(long millis) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String ret = "";
		try {
			ret = formatter.format(new Date(millis));
			System.out.println("----getTimeFull--->" + ret);
		} catch (Exception e) {
			e.printStackTrace();
			ret = "";
		}
		return ret;
	}

	/**
	 * 
	 * @param time
	 *            时间格式：yyyyMMdd HH:mm
	 * @return 时间戳
	 */
	public static long getTimeStamp(String time) {
		// A parse failure, including null input, returns 0, and callers cannot tell that apart
		// from the epoch instant.
		long ret = 0;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMdd HH:mm");
			ret = formatter.parse(time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}
	/**获得上一天或下一天的日期
	 * @param	k	1为昨天，3为明天，其它为今天
	 * @return	String
	 */
	public static String getDataString(int k){
	   String str= "";
	   SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd"); 
	   // A day is taken as a fixed 86,400,000 ms, made long by the l suffix. So k=1 formats the
	   // date one such span earlier, k=3 one span later, and any other k gives today.
	   long stamp = System.currentTimeMillis();
	   if (k==1) {
			stamp-= 1*24*60*60*1000l;
		}
	   else if (k==3) {
			stamp+= 1*24*60*60*1000l;
		}
	   str = format.format(new Date(stamp));
	return str;
}
	public static String getNow() {
		String ret = "";
		try {
			Long now = System.currentTimeMillis();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			ret = formatter.format(new Date(now));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;

	}

}

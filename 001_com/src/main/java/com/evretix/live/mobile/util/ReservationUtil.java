/*
 * Schedules and cancels reminder alarms for EPG programs. It also converts epoch values to and
 * from "yyyy-MM-dd HH:mm:ss" strings in the default time zone. reservationProgram and
 * cancelreservationProgram build the same intent (same receiver, action and request code dbId), so
 * the PendingIntent matches and cancelling removes the alarm that was set. The alarm fires one
 * minute before the program time.
 */
package com.evretix.live.mobile.util;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.evretix.live.mobile.bean.EPGInfo;
import com.evretix.live.mobile.receive.RemindBroadcastReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReservationUtil {

	public static String TimeStamp2Date(long epoch) {
		String date = "";
		try {
			// Values below this threshold are multiplied by 1000, so 1500000000 becomes
			// 1500000000000 ms. Values at or above it are used as milliseconds.
			if (epoch < 14344755600l)
				epoch *= 1000;
			Long long_date = epoch;
			// A new formatter is created per call because SimpleDateFormat is not thread-safe.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			date = dateFormat.format(new Date(long_date));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 取消预约闹铃
	 * 
	 * @param context
	 * @param info
	 */
	public static void cancelreservationProgram(Context context, EPGInfo info) {
		try {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context,
					RemindBroadcastReceiver.class);
			intent.setAction("com.evretix.live.mobile.receive.RemindBroadcastReceiver");
			intent.putExtra("data", info);
			// The PendingIntent is identified by dbId and by intent matching, which ignores
			// extras. FLAG_UPDATE_CURRENT replaces the stored extras.
			PendingIntent pending = PendingIntent.getBroadcast(context,
					info.dbId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(pending);
		} catch (Exception e) {
			LogHdp.e("ReservationUtil", e.toString());
		}
	}

	
	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getNow() {
		String date = "";
		try {
			Long times = System.currentTimeMillis();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			date = dateFormat.format(new Date(times));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	
	
	/**
	 * 根据毫秒值转为日期
	 * @param millis
	 * @return
	 */
	public static String getStringDate(long millis) {
		String date = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			date = dateFormat.format(new Date(millis));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * 判断当前时间与目标时间大小
	 * @param epoch
	 * @return
	 */
	public static boolean isDateBefore(long epoch){
		String targetTime = TimeStamp2Date(epoch);
		Calendar c = Calendar.getInstance();//获得系统当前时间，并且准备对当前时间进行操作
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date nowTime = null, endTime = null;
		try {
			// Formatting and then parsing drops milliseconds, so both sides are compared at
			// one-second precision.
			nowTime = df.parse(df.format(c.getTime()));
			endTime = df.parse(targetTime);
			
			// Equal times count as "before", and a parse failure also returns true.
			if (nowTime.after(endTime)) {
				return false;
			} else {
				return true;
			}
				
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	//设置闹铃
	public static void reservationProgram(Context context, EPGInfo info) {
		try {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// The string round trip truncates to seconds. A program at 20:00:00 triggers at
			// 19:59:00.
			long triggerTime = timeToMillis(TimeStamp2Date(info.getTime()))-DateUtils.MINUTE_IN_MILLIS;
			Intent intent = new Intent(context,
					RemindBroadcastReceiver.class);
			intent.setAction(
					"com.evretix.live.mobile.receive.RemindBroadcastReceiver");
			intent.putExtra("data", info);
			PendingIntent pending = PendingIntent.getBroadcast(context,
					info.dbId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// RTC_WAKEUP wakes the device. On newer Android versions, set() may deliver the alarm
			// inexactly.
			am.set(AlarmManager.RTC_WAKEUP, triggerTime, pending);
		} catch (Exception e) {
			LogHdp.e("ReservationUtil", e.toString());
		}
	}

	/**
	 * @function 时间转换
	 *
	 * @param time 类似"2015-10-10 10:10:10"的时间
	 * @return 以毫秒数为单位的时间值
	 */
	@SuppressLint("SimpleDateFormat")
	public static  long timeToMillis(String time){
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Returns 0 when parsing fails, including a null input, whose NullPointerException is
		// caught by the second handler.
		long l = 0;
		try {
			l = s.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}
	
}

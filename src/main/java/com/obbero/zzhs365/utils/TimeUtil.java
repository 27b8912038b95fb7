/*
 * Parses a date string and splits the whole seconds left until then into days, hours, minutes and
 * seconds.
 */
package com.obbero.zzhs365.utils;

import com.obbero.zzhs365.api.model.TimeModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具.
 */
public class TimeUtil {

	private static final String FORMAT = "yyyy/MM/dd HH:mm:ss Z";

	/**
	 * 距离time(格式 yyyy/MM/dd HH:mm:ss Z)还剩的时间;已过去或无法解析时返回null.
	 */
	public static TimeModel timeLeft(String time) {
		if (time == null) {
			return null;
		}
		Date date;
		try {
			date = new SimpleDateFormat(FORMAT, Locale.US).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
		// Whole seconds, truncated; for example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1
		// second.
		long left = (date.getTime() - System.currentTimeMillis()) / 1000;
		if (left <= 0) {
			return null;
		}
		TimeModel model = new TimeModel();
		model.days = (int) (left / 86400);
		model.hours = (int) (left % 86400 / 3600);
		model.minutes = (int) (left % 3600 / 60);
		model.seconds = (int) (left % 60);
		return model;
	}
}

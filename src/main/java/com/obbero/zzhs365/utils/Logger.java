/*
 * Forwards to android.util.Log, passing String.valueOf(msg) so a null message is logged as "null".
 */
package com.obbero.zzhs365.utils;

import android.util.Log;

/**
 * 日志输出.
 */
public class Logger {

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

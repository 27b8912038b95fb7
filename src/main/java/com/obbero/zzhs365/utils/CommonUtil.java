/*
 * Checks whether external storage is mounted and picks the root path for files from that.
 */
package com.obbero.zzhs365.utils;

import android.os.Environment;

/**
 * 存储卡相关.
 */
public class CommonUtil {

	/**
	 * 是否有SD卡.
	 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 文件根目录,以"/"结尾.
	 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		// Without mounted external storage, falls back to the system data directory plus "/data/",
		// keeping the trailing slash.
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}

package com.obbero.zzhs365.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存取,所有键值保存在同一个配置文件中.
 */
public class SharedPreferencesUtil {

	private static final String FILE_NAME = "zzhs365";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取,不存在时返回"".
	 */
	public static String getFromFile(Context context, String key) {
		// A missing key and a key stored as "" read the same. Use isContains to tell them apart.
		return getPreferences(context).getString(key, "");
	}

	public static boolean isContains(Context context, String key) {
		return getPreferences(context).contains(key);
	}

	public static void saveToFile(Context context, String key, String value) {
		// commit() writes synchronously on the calling thread. Its result is not checked.
		getPreferences(context).edit().putString(key, value).commit();
	}

	public static void deleteToFile(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}
}

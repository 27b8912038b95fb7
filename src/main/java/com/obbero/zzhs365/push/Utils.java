/*
 * Records whether push binding succeeded by saving "ok" or "not" under the bind_flag preference
 * key.
 */
package com.obbero.zzhs365.push;

import android.content.Context;

import com.obbero.zzhs365.utils.SharedPreferencesUtil;

/**
 * 推送相关工具.
 */
public class Utils {

	/**
	 * 保存推送绑定状态.
	 */
	public static void setBind(Context context, boolean flag) {
		SharedPreferencesUtil.saveToFile(context, "bind_flag", flag ? "ok" : "not");
	}
}

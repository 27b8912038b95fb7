/* Stand-in for the Baidu mobile statistics SDK's StatService (analytics page tracking). The app
 * only reports page resume/pause; nothing is collected here, both calls do nothing. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}

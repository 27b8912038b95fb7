package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.HomeTestSupport.logIn;
import static com.obbero.zzhs365.HomeTestSupport.startInShenyang;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** J3: every screen's start asks the server for the version and offers a newer one. */
public class BaseActivityTest extends AppTestBase {

	private static Dialog waitForDialog(String text) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().equals(text));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void updateDownloadsTheApkOpensTheInstallerAndLogsOut() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		startInShenyang();
		logIn(server, new Intent());
		server.setVersion("2.0", false);
		HomeActivity home = launch(HomeActivity.class, new Intent());
		Dialog offer = waitForDialog("发现新版本，请更新!");
		assertEquals("确定", ((TextView) offer.findViewById(R.id.btn_2)).getText().toString());
		offer.findViewById(R.id.btn_2).performClick();
		Intent install = waitForStarted();
		File apk = new File(Environment.getExternalStorageDirectory(), "zzhs/zzhs365.apk");
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals(64 * 1024, apk.length());
		boolean progressShown = false;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView toast = (TextView) d.findViewById(R.id.tv_toast);
			progressShown |= toast != null && toast.getText().toString().equals("已更新:100%");
		}
		assertTrue(progressShown);
		waitFor(home::isFinishing);
		assertNull(new UserDataControl(context).getCurrentUser());
		assertFalse(SharedPreferencesUtil.isContains(context, "USER_TOKEN"));
		assertFalse(SharedPreferencesUtil.isContains(context, "USER_NAME"));
	}

	@Test
	public void forcedUpdateOffersOnlyUpdateOrExit() throws Exception {
		server.setVersion("2.0", true);
		synchronized (server) { // the server answers after the screen closed: it offers nothing
			launch(WebActivity.class, new Intent()).finish();
		}
		HomeActivity home = launch(HomeActivity.class, new Intent());
		Dialog forced = waitForDialog("系统已经升级到2.0,请更新您的版本!");
		int offers = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			offers += d.findViewById(R.id.tv_content) != null ? 1 : 0;
		}
		assertEquals(1, offers);
		forced.findViewById(R.id.btn_1).performClick();
		assertEquals("退出应用", ((TextView) forced.findViewById(R.id.btn_1)).getText().toString());
		assertTrue(home.isFinishing());
	}
}

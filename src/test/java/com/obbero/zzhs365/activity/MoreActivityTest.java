/*
 * Robolectric tests of the "more" tab: the no-pictures switch, cache size and clearing, the about
 * page, the manual update check, and log out. openMoreTab builds the main screen, switches to the
 * tab and keeps the controller, so a test can restart the main screen. clickSetting reaches the
 * settings list through the layout's view tree, and a row of -1 only returns the list. Dialogs are
 * awaited by polling the latest dialog's content text.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.MoreTestSupport;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.data.User;
import com.obbero.zzhs365.datacontrol.UserDataControl;
import com.obbero.zzhs365.utils.SharedPreferencesUtil;
import com.obbero.zzhs365.view.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** J36 settings, J4 manual update check and J6 log out on the main screen's "more" tab. */
public class MoreActivityTest extends AppTestBase {

	private final Context context = RuntimeEnvironment.getApplication();
	private ActivityController<SelectActivity> mainScreen;

	private MoreActivity openMoreTab() {
		mainScreen = Robolectric.buildActivity(SelectActivity.class).setup();
		SelectActivity main = mainScreen.get();
		main.findViewById(R.id.more).performClick();
		idle();
		// The tab runs as an embedded activity, so it is read from the main screen's
		// LocalActivityManager.
		return (MoreActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks a row of the settings list (AboutMeSettingListView's list) and returns that list. */
	private static ListView clickSetting(MoreActivity more, int row) {
		ViewGroup layout = (ViewGroup) more.findViewById(R.id.am_setting_layout);
		// The settings list is the first child of am_setting_layout's last child.
		ListView list = (ListView) ((ViewGroup) layout.getChildAt(layout.getChildCount() - 1)).getChildAt(0);
		if (row >= 0) {
			list.performItemClick(list.getChildAt(row), row, row);
		}
		return list;
	}

	private static String rightText(ListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.rightinfo)).getText().toString();
	}

	private static void waitForDialog(String text) throws Exception {
		waitFor(() -> {
			// The latest dialog may still be an earlier one, so this polls until its tv_content
			// shows the expected text.
			TextView content = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
			return content != null && text.equals(content.getText().toString());
		});
	}

	@Test
	public void settingsSwitchClearCacheAndAbout() throws Exception {
		File cache = new File(Environment.getExternalStorageDirectory(), "zzhs");
		cache.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(cache, "cached.png"));
		// A 4096-byte file in zzhs on external storage makes the cache size shown non-zero.
		out.write(new byte[4096]);
		out.close();
		MoreActivity more = openMoreTab();
		ListView list = clickSetting(more, -1);
		Switch noImage = (Switch) list.getChildAt(0).findViewById(R.id.amsw);
		noImage.setChecked(true);
		// Checking row 0's switch stores key_no_img as "1", and unchecking it stores "0".
		assertEquals("1", SharedPreferencesUtil.getFromFile(context, "key_no_img"));
		// with no pictures on, the home page's ads stay without theirs
		ViewFlipper ads = (ViewFlipper) launch(HomeActivity.class, new Intent()).findViewById(R.id.service_ad_flipper);
		waitFor(() -> ads.getChildCount() == 3);
		// Sleeping a second and idling gives any ad image load time to finish, so a null drawable
		// shows none was set.
		Thread.sleep(1000);
		idle();
		assertNull(((ImageView) ads.getChildAt(0)).getDrawable());
		noImage.setChecked(false);
		assertEquals("0", SharedPreferencesUtil.getFromFile(context, "key_no_img"));

		// The home tab's images share the folder, so only this file's part of the size is known.
		String size = rightText(list, 1);
		assertFalse("0B".equals(size));
		clickSetting(more, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要清除缓存吗？", ((TextView) dialog.findViewById(R.id.am_dialog_tip)).getText().toString());
		// The confirm dialog's left button clears the cache, which deletes the file and changes
		// the size shown in row 1.
		dialog.findViewById(R.id.am_left_btn).performClick();
		idle();
		assertFalse(new File(cache, "cached.png").exists());
		assertFalse(size.equals(rightText(clickSetting(more, -1), 1)));

		ViewGroup settings = (ViewGroup) more.findViewById(R.id.am_setting_layout);
		int views = settings.getChildCount(); // coming back builds the list again in its place
		mainScreen.pause().stop().restart().resume();
		assertEquals(views, settings.getChildCount());
		// Row 3 opens WebActivity with the about title and the server's aboutUs.html address.
		clickSetting(more, 3);
		Intent about = waitForStarted();
		assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("关于我们", about.getStringExtra("title"));
		assertEquals(server.baseUrl() + "aboutUs.html", about.getStringExtra("KEY_URL"));
	}

	@Test
	public void withoutTheSdCardTheCacheIsEmpty() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// With external storage unmounted, the cache size shows "0B".
		assertEquals("0B", rightText(clickSetting(openMoreTab(), -1), 1));
	}

	@Test
	public void manualCheckUpToDateOrServerDown() throws Exception {
		MoreActivity more = openMoreTab();
		// Row 2 runs the manual update check; the server's current version gives the
		// already-newest toast, and a stopped server gives the connection failure toast.
		clickSetting(more, 2);
		assertEquals("当前版本已经为最新版本，不需要更新！", waitForToast());
		ShadowToast.reset();
		server.stop();
		clickSetting(more, 2);
		assertEquals("网络连接失败，请检查您的网络。", waitForToast());
	}

	@Test
	public void manualCheckOffersTheNewVersionAndInstallsIt() throws Exception {
		MoreActivity more = openMoreTab();
		server.setVersion("2.0", true);
		clickSetting(more, 2);
		waitForDialog("系统已经升级到2.0,请更新您的版本!");
		// The two setVersion calls differ only in their flag, and each gives its own dialog text.
		server.setVersion("2.0", false);
		clickSetting(more, 2);
		waitForDialog("发现新版本，请更新!");
		// btn_2 downloads the APK into zzhs/zzhs365.apk, starts its install with the
		// package-archive type and finishes the tab.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
		Intent install = waitForStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "zzhs/zzhs365.apk"), apk);
		assertTrue(apk.length() > 0);
		waitFor(more::isFinishing);
	}

	@Test
	public void logOutKeepsThePushIds() throws Exception {
		MoreTestSupport.storeUser();
		MoreTestSupport.login(server, "13800000000");
		// Push ids u42 and c42 are bound to the stored user before logging out.
		MoreTestSupport.bind("u42", "c42");
		MoreActivity more = openMoreTab();
		View logout = more.findViewById(R.id.exit_login);
		assertEquals(View.VISIBLE, logout.getVisibility());
		logout.performClick();
		waitForDialog("是否退出登录?");
		// btn_1 confirms the log out.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();

		User user = new UserDataControl(context).getCurrentUser();
		// The token is cleared, but the push ids stay on the user; both preferences become empty
		// and the button turns invisible.
		assertNull(user.getToken());
		assertEquals("u42", user.getBaidu_userid());
		assertEquals("c42", user.getChannelId());
		assertEquals("", SharedPreferencesUtil.getFromFile(context, "USER_NAME"));
		assertEquals("", SharedPreferencesUtil.getFromFile(context, "USER_TOKEN"));
		assertEquals(View.INVISIBLE, logout.getVisibility());
	}

	@Test
	public void loggedOutHidesLogOutAndAsksToLogIn() throws Exception {
		MoreTestSupport.storeUser();
		View logout = openMoreTab().findViewById(R.id.exit_login);
		// Logged out, the button is gone, yet a click still runs its handler, which asks the user
		// to log in first.
		assertEquals(View.GONE, logout.getVisibility());
		logout.performClick();
		assertEquals("请先登录", waitForToast());
	}
}

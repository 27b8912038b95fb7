/*
 * Tests the address list, which is shown in a SwipeMenuListView. open logs in a phone and launches
 * the list, either from a given intent or through the personal screen's address entry, and sets
 * the screen and list fields that every other helper reads. waitForRows renders each adapter row
 * and compares its street and default marker. menu taps a swipe-menu item by its title. saveEdit
 * fills the AddOrUpdateAddresActivity started with request code 20 and delivers its result back to
 * the list. The tests cover setting the default and deleting, including failed requests, picking
 * an address for checkout, and adding, editing and deleting the only address.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.obbero.zzhs365.AccountTestSupport;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.BuyingTestSupport;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.Address;
import com.obbero.zzhs365.globel.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** J33 the address list (default, delete, pick for checkout) and J34 adding and editing one. */
public class SelectAddressActivityTest extends AppTestBase {

	/**
	 * screen and list are null until open runs.
	 */
	private SelectAddressActivity screen;
	private SwipeMenuListView list;

	private void open(String phone, Intent intent) throws Exception {
		AccountTestSupport.logIn(server, phone);
		// A null intent means the list is reached the way a user reaches it, from the address
		// entry on the personal screen.
		if (intent == null) {
			launch(AboutAmMainActivity.class, new Intent()).findViewById(R.id.am_my_address).performClick();
			intent = waitForStarted();
		}
		screen = launch(SelectAddressActivity.class, intent);
		list = (SwipeMenuListView) screen.findViewById(R.id.listv);
	}

	/** Waits until the list shows the given rows (street, then " 默认" on the default one). */
	private void waitForRows(String... rows) throws Exception {
		waitFor(() -> {
			ListAdapter adapter = list.getAdapter();
			String shown = "";
			// A null adapter counts as no rows.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// getView renders each row afresh, so rows that are not on screen are compared as
				// well.
				View row = adapter.getView(i, null, list);
				shown += "|" + ((TextView) row.findViewById(R.id.address_province)).getText()
						+ (row.findViewById(R.id.select_img).getVisibility() == View.VISIBLE ? " 默认" : "");
			}
			// The rows "A 默认" and "B" expect the string "|A 默认|B"; with no arguments the list must
			// be empty.
			return shown.equals(rows.length == 0 ? "" : "|" + String.join("|", rows));
		});
	}

	private void menu(int position, String title) {
		// Opening the menu first creates the menu item views under that row; get(0) throws if no
		// item has the title.
		list.openMenu(position);
		ArrayList<View> found = new ArrayList<View>();
		list.getChildAt(position).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Fills the AddOrUpdateAddresActivity the list started (null: keep what it shows), saves, hands back its result. */
	private void saveEdit(String... values) throws Exception {
		// The list starts the editor for a result with request code 20, both for adding and for
		// changing.
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(20, started.requestCode);
		AddOrUpdateAddresActivity edit = launch(AddOrUpdateAddresActivity.class, started.intent);
		int[] ids = { R.id.am_add_user, R.id.am_add_phone, R.id.am_add_city, R.id.am_add_detail };
		for (int i = 0; i < ids.length; i++) {
			// A null value keeps the text the editor already shows, so only the fields that are
			// given change.
			if (values[i] != null) {
				((TextView) edit.findViewById(ids[i])).setText(values[i]);
			}
		}
		edit.findViewById(R.id.button).performClick();
		// Saving waits for the server, so the editor finishes some time after the tap.
		waitFor(edit::isFinishing);
		assertEquals(20, shadowOf(edit).getResultCode());
		// The result is delivered to the list by hand, and the list then reloads its rows.
		shadowOf(screen).receiveResult(started.intent, 20, null);
	}

	@Test
	public void listsSetsTheDefaultAndDeletesThroughTheSwipeMenu() throws Exception {
		open("13800000000", null);
		waitForRows("南京北街100号 默认", "青年大街200号");
		serverAnswersUnreadably(); // a change that fails says so and keeps the list
		// Tapping row 1 asks the server to make it the default; when that fails, the rows stay as
		// they were.
		BuyingTestSupport.expectToast("系统繁忙请稍候重试!", () -> list.performItemClick(list.getChildAt(1), 1, 1));
		Constants.BASE_URL = server.baseUrl();
		ListAdapter shown = list.getAdapter();
		list.performItemClick(list.getChildAt(1), 1, 1);
		// A successful change replaces the adapter, which marks the reload.
		waitFor(() -> list.getAdapter() != shown); // the list reloaded
		waitForRows("南京北街100号", "青年大街200号 默认");
		// An unreachable local port makes the request fail outright rather than come back
		// unreadable; both cases give the same toast.
		Constants.BASE_URL = "http://localhost:1/";
		BuyingTestSupport.expectToast("系统繁忙请稍候重试!", () -> menu(0, "删除"));
		// Deleting shows a dialog that must close before the next attempt.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		serverAnswersUnreadably();
		BuyingTestSupport.expectToast("系统繁忙请稍候重试!", () -> menu(0, "删除"));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Two failed deletions leave both rows in place.
		waitForRows("南京北街100号", "青年大街200号 默认");
		Constants.BASE_URL = server.baseUrl();
		menu(0, "删除");
		waitForRows("青年大街200号 默认");
		// The server keeps one address after the deletion.
		assertEquals(1, server.member("13800000000").getAsJsonArray("addresses").size());
	}

	@Test
	public void pickingForCheckoutAnswersTheAddress() throws Exception {
		// With "ispay" set to 1, tapping a row picks that address instead of making it the
		// default.
		open("13800000000", new Intent().putExtra("ispay", 1));
		waitForRows("南京北街100号 默认", "青年大街200号");
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(screen.isFinishing());
		// The pick answers with result code 30, and row 1 carries the address whose id is "2".
		assertEquals(30, shadowOf(screen).getResultCode());
		assertEquals("2", ((Address) shadowOf(screen).getResultIntent().getSerializableExtra("address")).getAddressId());
	}

	@Test
	public void addsEditsAndDeletesTheOnlyAddress() throws Exception {
		open("13900000002", null);
		View none = screen.findViewById(R.id.noaddress_layout);
		// This member has no addresses, so the empty view appears once loading ends.
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		tapWord(screen.findViewById(R.id.title_bar), "添加");
		saveEdit("李四", "13900000002", "辽宁省 沈阳市 和平区", "中山路1号");
		waitForRows("中山路1号 默认");
		// Adding the first address hides the empty view, and that address becomes the default.
		assertEquals(View.GONE, none.getVisibility());
		menu(0, "修改");
		saveEdit(null, null, null, "中山路2号");
		waitForRows("中山路2号 默认");
		menu(0, "删除");
		waitForRows();
		// Deleting the last row brings the empty view back.
		assertEquals(View.VISIBLE, none.getVisibility());
		tapWord(screen.findViewById(R.id.title_bar), "返回");
		assertTrue(screen.isFinishing());
	}
}

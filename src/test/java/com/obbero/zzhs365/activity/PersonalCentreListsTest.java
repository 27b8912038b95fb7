/*
 * Covers the wallet, coupon, share and favourites screens reached from the personal centre, each
 * against the test server in AppTestBase. open logs a member in, clicks a centre entry or a row of
 * the centre's last list, and launches whichever screen that click started. rows and row read the
 * list inside a PullDownView. pages checks paging on a list of twelve rows whose first page holds
 * ten: a pull-down refresh must keep ten rows, and a footer click must add the last two. twelve
 * pads member 1's server list beforehand so that pages has a second page to load.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obbero.zzhs365.AccountTestSupport;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.view.PullDownView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J24 wallet, J25 coupons, J26 shares and J27 favourites, opened from the personal centre. */
public class PersonalCentreListsTest extends AppTestBase {

	/**
	 * These values are negative so they cannot be taken for view ids; open turns -1 into row 0 and
	 * -2 into row 1.
	 */
	private static final int FAVOURITES = -1, SHARES = -2; // rows 0 and 1 of the centre's list

	/** Logs in, taps a centre entry (an id, or a row of its list) and starts the screen it opens. */
	private Activity open(String phone, int entry) throws Exception {
		AccountTestSupport.logIn(server, phone);
		AboutAmMainActivity centre = launch(AboutAmMainActivity.class, new Intent());
		// An entry of 0 or more is used as a view id. Otherwise the row position is -1 - entry;
		// for example, SHARES gives -1 - (-2) = 1.
		if (entry >= 0) {
			centre.findViewById(entry).performClick();
		} else {
			// The centre's entry list is the last child of list_layout.
			ViewGroup layout = (ViewGroup) centre.findViewById(R.id.list_layout);
			((ListView) layout.getChildAt(layout.getChildCount() - 1)).performItemClick(null, -1 - entry, 0);
		}
		Intent intent = waitForStarted();
		// A finger works the phone, so its windows are in touch mode, where a list selects no row.
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		// The screen class is read from the started intent, so one helper serves every entry.
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	private static Adapter rows(Activity screen, int listId) {
		return ((HeaderViewListAdapter) ((PullDownView) screen.findViewById(listId)).getListView().getAdapter()).getWrappedAdapter();
	}

	private static View row(Activity screen, int listId, int row) {
		return rows(screen, listId).getView(row, null, ((PullDownView) screen.findViewById(listId)).getListView());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Drags the list down past its header, as a user pulls to refresh. */
	private static void pullDown(View pull) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// y moves from 10 to 60 to start the drag and then to 1200, far past the header; the up at
		// the same 1200 releases the pull there, with x fixed at 100.
		int[] ys = { 10, 60, 1200, 1200 };
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
	}

	/** Waits until the refresh a pull started has been answered and its header has closed. */
	private static void refreshed(View pull) throws Exception {
		// The parent of the header's content layout turns GONE once the header has closed.
		waitFor(() -> ((View) pull.findViewById(R.id.head_contentLayout).getParent()).getVisibility() == View.GONE);
	}

	/** Gives member 1 a list of 12 rows, more than a page, by copying its first row. */
	private void twelve(String list) {
		synchronized (server) {
			JsonArray rows = server.member("13800000000").getAsJsonArray(list);
			// Row 0 is copied until the list has twelve rows; a list that already has twelve or
			// more is left as it is, and an empty list makes get(0) throw.
			while (rows.size() < 12) {
				// deepCopy makes each added row a separate object, not a second reference to row
				// 0.
				rows.add(rows.get(0).deepCopy());
			}
		}
	}

	/**
	 * A list of 12 rows shows its first page, shows it again after a pull, and adds the second page
	 * when the list asks for more through its footer (hidden on some screens).
	 */
	private static void pages(Activity screen, int listId) throws Exception {
		View pull = screen.findViewById(listId);
		waitFor(() -> rows(screen, listId).getCount() == 10);
		pullDown(pull);
		refreshed(pull);
		// The refresh replaces the rows with the first page again rather than adding to them.
		assertEquals(10, rows(screen, listId).getCount());
		TextView footer = (TextView) pull.findViewById(R.id.pulldown_footer_text);
		((View) footer.getParent()).performClick();
		// The footer returns to its idle label once the next page has loaded, and the two extra
		// rows bring the count to twelve.
		waitFor(() -> footer.getText().toString().equals("查看更多"));
		assertEquals(12, rows(screen, listId).getCount());
	}

	@Test
	public void walletShowsBalanceAndRecordsByTypeAndWithdraws() throws Exception {
		Activity bag = open("13800000000", R.id.wdqb_layout);
		waitFor(() -> text(bag.getWindow().getDecorView(), R.id.bag_money).equals("120.50"));
		assertEquals("总金额300.00元 | 退款金额58.00元", text(bag.getWindow().getDecorView(), R.id.bag_count_money));
		pages(bag, R.id.listv);
		// radio_tx switches the record type shown; that type has three rows, the second being
		// -80.00.
		bag.findViewById(R.id.radio_tx).performClick();
		waitFor(() -> rows(bag, R.id.listv).getCount() == 3);
		assertEquals("-80.00", text(row(bag, R.id.listv, 1), R.id.message_right));

		// wordOver reads the label drawn over the image button.
		assertEquals("提现", wordOver(bag.findViewById(R.id.am_edit_img)));
		bag.findViewById(R.id.am_edit_img).performClick();
		Intent toTx = waitForStarted();
		Activity tx = launch(MoneyTxActivity_.class, toTx);
		assertEquals("(中国工商银行)6222020200112233445", text(tx.getWindow().getDecorView(), R.id.bank_name));
		((TextView) tx.findViewById(R.id.bank_number)).setText("20.5");
		// Withdrawing 20.5 from the balance of 120.50 leaves 100.00 on the server, and the newest
		// wallet record becomes -20.50.
		tx.findViewById(R.id.button).performClick();
		assertEquals("提现申请已提交", waitForToast());
		waitFor(tx::isFinishing);
		JsonObject member = server.member("13800000000");
		assertEquals("100.00", member.get("nowMoney").getAsString());
		assertEquals("-20.50", member.getAsJsonArray("wallet").get(0).getAsJsonObject().get("money").getAsString());
		server.stop(); // no answer
		// The same intent relaunches the withdraw screen; with the server stopped, submitting
		// shows the error toast.
		launch(MoneyTxActivity_.class, toTx).findViewById(R.id.button).performClick();
		waitFor(() -> ShadowToast.showedToast("系统错误~!"));
	}

	@Test
	public void withdrawingNeedsABankCard() throws Exception {
		Activity bag = open("13900000003", R.id.wdqb_layout);
		// A non-empty totals line shows the wallet has loaded before the button is pressed.
		waitFor(() -> text(bag.getWindow().getDecorView(), R.id.bag_count_money).length() > 0);
		bag.findViewById(R.id.am_edit_img).performClick();
		assertEquals("请先在个人中心设置银行信息~!", waitForToast());
		// For this member the button only shows the toast and starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void couponsShowTheDiscountOrThatTheyAreUsedOrExpired() throws Exception {
		twelve("quans");
		Activity coupons = open("13800000000", R.id.am_my_money);
		pages(coupons, R.id.listv_coupon_info);
		// Rows 0, 1 and 2 show the discount, the used mark and the expired mark in the same field.
		assertEquals("8.5折", text(row(coupons, R.id.listv_coupon_info, 0), R.id.message_zkj_bg));
		assertEquals("已使用", text(row(coupons, R.id.listv_coupon_info, 1), R.id.message_zkj_bg));
		assertEquals("已过期", text(row(coupons, R.id.listv_coupon_info, 2), R.id.message_zkj_bg));
	}

	@Test
	public void sharesAreTheOnesTheServerRecorded() throws Exception {
		twelve("shares");
		Activity shares = open("13800000000", SHARES);
		pages(shares, R.id.listv_share_info);
		View first = row(shares, R.id.listv_share_info, 0);
		assertEquals("盛京火锅双人套餐抢券", text(first, R.id.message_name));
		assertEquals("分享 2", text(first, R.id.message_num_share));
		assertEquals("浏览 5", text(first, R.id.message_num_look));
	}

	@Test
	public void favouriteShopsOpenTheShopAndTheOtherTabIsNotOpenYet() throws Exception {
		twelve("collections");
		Activity favourites = open("13800000000", FAVOURITES);
		pages(favourites, R.id.listv);
		View second = row(favourites, R.id.listv, 1);
		assertEquals("星光KTV", text(second, R.id.message_name));
		second.findViewById(R.id.parent_layout).performClick();
		Intent shop = waitForStarted();
		assertEquals(ShopInfoActivity_.class.getName(), shop.getComponent().getClassName());
		// The favourite shop's id travels as the int extra shopId; 0 is only the default used when
		// the extra is missing.
		assertEquals(4, shop.getIntExtra("shopId", 0));
		favourites.findViewById(R.id.radio_tow).performClick();
		// The second tab shows a not-yet-open message and hides the list.
		assertEquals("此功能暂未开放~!", text(favourites.getWindow().getDecorView(), R.id.text));
		assertEquals(View.GONE, favourites.findViewById(R.id.listv).getVisibility());
		// Back on the first tab the first page shows again; a reply that comes after the second
		// tab was chosen leaves that tab's message in place.
		favourites.findViewById(R.id.radio_one).performClick();
		// Going back to the first tab reloads it, and it shows ten rows again.
		waitFor(() -> favourites.findViewById(R.id.listv).getVisibility() == View.VISIBLE);
		assertEquals(10, rows(favourites, R.id.listv).getCount());
		pullDown(favourites.findViewById(R.id.listv));
		// The second tab is chosen while the pull's refresh is still unanswered, so the later
		// reply must leave the list hidden.
		favourites.findViewById(R.id.radio_tow).performClick();
		refreshed(favourites.findViewById(R.id.listv));
		assertEquals(View.GONE, favourites.findViewById(R.id.listv).getVisibility());
	}

	@Test
	public void serverDownShowsTheBusyMessage() throws Exception {
		AccountTestSupport.logIn(server, "13800000000");
		server.stop();
		Activity bag = null;
		// Each of the four screens is launched with the server stopped and must show the busy
		// text; the first one, the wallet, is kept for the withdraw check below.
		for (Class<? extends Activity> cls : new Class[] { MoneyBagActivity_.class, CouponActivity_.class,
				MyShareActivity_.class, CollectionActivity_.class }) {
			Activity screen = launch(cls, new Intent());
			bag = bag == null ? screen : bag;
			waitFor(() -> text(screen.getWindow().getDecorView(), R.id.text).equals("系统繁忙请稍候重试~!")
					&& screen.findViewById(R.id.text).isShown());
		}
		// An error toast is also shown while these screens fail to load.
		waitFor(() -> ShadowToast.showedToast("系统错误~!"));
		// Pressing withdraw on the wallet with no data loaded gives a toast asking the user to
		// leave the wallet and try again.
		bag.findViewById(R.id.am_edit_img).performClick();
		waitFor(() -> ShadowToast.showedToast("系统错误，请退出钱包再次尝试~!"));
		// The address screen shows the busy toast when the server is down.
		launch(SelectAddressActivity.class, new Intent());
		waitFor(() -> ShadowToast.showedToast("系统繁忙请稍候重试!"));
	}
}

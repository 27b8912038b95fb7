/*
 * Tests the activity search screen in three openings that share the saved search history. The
 * first opening checks the empty-term toast and the results of two terms; tapping a result without
 * a login opens the login screen. The second opening reads the history, re-runs a term from it,
 * logs in while paused, loads more and opens a result. The third opening clears the history.
 * search types a term and taps the title bar's search button, and results returns the ListView
 * inside PullDownView.
 */
package com.obbero.zzhs365.activity;

import static com.obbero.zzhs365.HomeTestSupport.logIn;
import static com.obbero.zzhs365.HomeTestSupport.startInShenyang;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.ShopActivity;
import com.obbero.zzhs365.view.PullDownView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J10: searching the city's activities by name, with the history of terms. */
public class SreachActivityTest extends AppTestBase {

	private static ActivityController<SreachActivity> openSearch() {
		// Home's scan button starts it so.
		return Robolectric.buildActivity(SreachActivity.class, new Intent().putExtra("type", 0)).setup();
	}

	private static void search(SreachActivity activity, String term) {
		EditText edit = (EditText) activity.findViewById(R.id.sreach_edit);
		// Focusing the field first makes the text be typed into the focused input.
		edit.requestFocus();
		edit.setText(term);
		ArrayList<View> button = new ArrayList<View>();
		activity.findViewById(R.id.title_bar).findViewsWithText(button, "搜索", View.FIND_VIEWS_WITH_TEXT);
		// The last view with the "搜索" text is tapped, so the match that comes last in the title
		// bar is the one used.
		button.get(button.size() - 1).performClick();
	}

	private static ListView results(SreachActivity activity) {
		return ((PullDownView) activity.findViewById(R.id.listv_sreach_info)).getListView();
	}

	@Test
	public void searchKeepsHistoryAndOpensResults() throws Exception {
		startInShenyang();
		SreachActivity first = openSearch().get();
		search(first, "");
		idle();
		// An empty term is refused with a toast and sends no search.
		assertEquals("请先输入商家名称", ShadowToast.getTextOfLatestToast());
		search(first, "火锅");
		ListView list = results(first);
		// The term 火锅 matches four activities.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 4);
		assertEquals("盛京火锅双人套餐抢券", ((ShopActivity) list.getItemAtPosition(1)).getActivityName());
		// Without a login, tapping a result opens the login screen instead of the activity.
		list.performItemClick(null, 1, 0);
		Intent login = waitForStarted();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Object shown = list.getAdapter(); // another term starts again from its first row
		search(first, "烧烤");
		waitFor(() -> list.getAdapter() != shown);
		assertEquals(4, list.getCount());
		assertEquals("北市烧烤百元现金红包", ((ShopActivity) list.getItemAtPosition(1)).getActivityName());

		ActivityController<SreachActivity> again = openSearch();
		// A new screen reads the history saved by the earlier searches.
		ListView history = (ListView) again.get().findViewById(R.id.listv_sreach);
		assertEquals(3, history.getCount());
		assertEquals("火锅", ((TextView) history.getAdapter().getView(0, null, history)
				.findViewById(R.id.message_name)).getText().toString());
		// Tapping a history entry runs the search for that term.
		history.performItemClick(null, 0, 0);
		ListView found = results(again.get());
		waitFor(() -> found.getAdapter() != null && found.getCount() == 4);
		// The member logs in while the screen is stopped, much as it would on returning from the
		// login screen.
		again.pause().stop();
		logIn(server, login);
		again.restart().resume();
		// 查看更多 adds the next page (none here) to the rows; a row still opens its own item.
		Object before = found.getAdapter();
		((View) again.get().findViewById(R.id.pulldown_footer_text).getParent()).performClick();
		waitFor(() -> found.getAdapter() != before);
		// The next page adds no rows, so the count stays at four.
		assertEquals(4, found.getCount());
		found.performItemClick(null, 1, 0);
		// After the login, row 1 opens its activity with "activeId" 1.
		assertEquals(1, waitForStarted().getIntExtra("activeId", 0));

		SreachActivity third = openSearch().get();
		ListView cleared = (ListView) third.findViewById(R.id.listv_sreach);
		// The load button on history row 2 clears the whole history, leaving the list empty and
		// the layout below it shown.
		cleared.getAdapter().getView(2, null, cleared).findViewById(R.id.bt_load).performClick();
		assertEquals(0, cleared.getCount());
		assertEquals(View.VISIBLE, third.findViewById(R.id.sreach_relative_layout).getVisibility());
	}
}

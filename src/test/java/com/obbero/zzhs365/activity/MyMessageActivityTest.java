/*
 * Launches the message screen, delivers a push message through MoreTestSupport and checks three
 * things: the empty text gives way to a one-row list, a left swipe opens the row's right-hand
 * button, and tapping that button empties the list again. swipeLeft sends a down, two moves and an
 * up to the list, 20 ms apart, so the list sees a drag.
 */
package com.obbero.zzhs365.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.obbero.zzhs365.AppTestBase;
import com.obbero.zzhs365.MoreTestSupport;
import com.obbero.zzhs365.R;
import com.obbero.zzhs365.view.SwipeListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J35: the message list reloads on a new message and deletes one through its swipe button. */
public class MyMessageActivityTest extends AppTestBase {

	/** Drags the row 300 px to the left, as a finger does. */
	private static void swipeLeft(View list, View row) {
		long now = SystemClock.uptimeMillis();
		// The drag starts 10 px in from the list's right edge, at the row's vertical centre, so
		// the whole 300 px drag stays inside the list and on the row.
		float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// These are offsets from the start point: the first move of 50 px starts the drag, the
		// second reaches 300 px, and the up is sent at 300 px so the release adds no further
		// movement.
		float[] dx = { 0, 50, 300, 300 };
		for (int i = 0; i < actions.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, actions[i], x - dx[i], y, 0));
		}
	}

	@Test
	public void listReloadsOnNewMessageAndDeletesThroughTheSwipeButton() throws Exception {
		MyMessageActivity activity = launch(MyMessageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyMessageActivity.class));
		TextView empty = (TextView) activity.findViewById(R.id.text);
		SwipeListView list = (SwipeListView) activity.findViewById(R.id.listv);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无消息", empty.getText().toString());

		MoreTestSupport.push(new Intent(PushMessageReceiver.ACTION_MESSAGE)
				.putExtra(PushMessageReceiver.EXTRA_MESSAGE, "满100减20"));
		// Running the queued main-thread work lets the push reach the screen and the list redraw
		// before the checks.
		idle();
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		View row = list.getChildAt(0);
		assertEquals("满100减20", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

		swipeLeft(list, row);
		// A full swipe leaves the row scrolled by exactly the width of its right-hand view, so the
		// delete button is fully shown.
		assertEquals(list.getRightViewWidth(), row.getScrollX());
		row.findViewById(R.id.item_right).performClick();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}
}

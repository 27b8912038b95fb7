/*
 * Shows a fixed set of guide pages in a ViewFlipper, moved by horizontal fling gestures, with a
 * button that appears on the last page and opens SelectActivity while finishing this screen.
 * onCreate registers the activity with the application and runs init, which inflates one page per
 * GuidePage and scales each background to the device width. Touches on the flipper go to a
 * GestureDetector, which calls back into onFling. onFling moves the flipper and keeps the position
 * counter that decides the button's visibility. The back key must be pressed twice within 2000 ms
 * to call the application's exit().
 */
package com.obbero.zzhs365.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obbero.zzhs365.R;
import com.obbero.zzhs365.api.model.GuidePage;
import com.obbero.zzhs365.globel.Zzhs365Application;
import com.obbero.zzhs365.utils.Util;

import java.util.ArrayList;

/**
 * 欢迎页
 */
public class WelcomeActivity extends Activity implements
		GestureDetector.OnGestureListener {
	private Button mLoginButton;
	private ViewFlipper mPageFlipper;
	private GestureDetector mGestureDetector;
	/**
	 * Net fling count, +1 for each next and -1 for each previous, and never wrapped, so it can go
	 * negative or past the page count; onFling maps it onto a page with a modulo.
	 */
	private int position = 0;
	/**
	 * Both thresholds compare against MotionEvent x values in pixels and fling velocity in pixels
	 * per second.
	 */
	private static final int FLING_MIN_DISTANCE = 100;// 移动最小距离
	private static final int FLING_MIN_VELOCITY = 200;// 移动最小速度
	
	private long exitTime = 0; // 双击back 计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application object, whose exit() the back-key handler calls.
		Zzhs365Application.getInstance().addActivity(this);
		// init must run before the listener is attached, because mLoginButton is only assigned
		// inside it.
		init();
		
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moveTo(SelectActivity.class);
			}
		});
	}
	
	private void init() {
		// Runs before the pages are built, since scaleBitmap reads Util.getDeviceWidth for every
		// background.
		Util.setDeviceWidthHeight(this);
		setContentView(R.layout.activity_welcome);
		mGestureDetector = new GestureDetector(this, this);
		mLoginButton = (Button) findViewById(R.id.login_btn);
		mPageFlipper = (ViewFlipper) findViewById(R.id.guide_flipper);
		// onTouch returns false on ACTION_DOWN because onDown returns false, so the view's own
		// onTouchEvent runs; being long-clickable makes it consume the down event, which keeps the
		// later move and up events, and so the fling, reaching the detector.
		mPageFlipper.setLongClickable(true);
		// 将触摸事件交给手势识别
		mPageFlipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		// 添加导航页面
		LayoutInflater inflater = LayoutInflater.from(this);
		ArrayList<GuidePage> pages = getGuideData();
		for (int i = 0; i < pages.size(); i++) {
			// 设置背景与缩放
			LinearLayout page = (LinearLayout) inflater.inflate(
					R.layout.guide_page, null);
			
			// 背景图按屏幕宽度缩放
			Bitmap bg = BitmapFactory.decodeResource(getResources(), pages.get(i).getBackGroundId());
			// The decoded bitmap is replaced by a copy whose width matches the screen, keeping its
			// aspect ratio.
			bg = scaleBitmap(bg);
			page.setBackgroundDrawable(new BitmapDrawable(getResources(), bg));
			
			ImageView footer = (ImageView) page.findViewById(R.id.page_footer);
			footer.setImageResource(pages.get(i).getPageFooterId());
			ImageView view = (ImageView) page.findViewById(R.id.page_title);
			// add to view flipper
			mPageFlipper.addView(page);
		}
	}
	
	
	/**
	 * bmpWidth is a float so the ratio is not cut to an integer: a 720x1280 image on a 1080-wide
	 * screen gives 1080 / 720 * 1280 = 1920 high, where integer division would give 1 * 1280.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
			float bmpWidth = bitmap.getWidth();
			int bmpHeight = bitmap.getHeight();
			
			int newWidth = Util.getDeviceWidth();
			
			int newHeight = (int) (newWidth / bmpWidth * bmpHeight);
			return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
	}
	
	// get guide data For启动页
			private ArrayList<GuidePage> getGuideData() {
				ArrayList<GuidePage> pages = new ArrayList<GuidePage>();
				pages.add(new GuidePage(R.drawable.w2, R.drawable.guide_one_footer));
				pages.add(new GuidePage(R.drawable.w3, R.drawable.guide_one_footer));
				pages.add(new GuidePage(R.drawable.w4, R.drawable.guide_one_footer));
				return pages;
			}
			
	// 跳转到页面并关闭当前页
		private void moveTo(Class<? extends Activity> clazz) {
			Intent intent = new Intent();
			intent.setClass(this, clazz);
			startActivity(intent);
			finish();
		}

		@Override
		public void onBackPressed() {
			super.onBackPressed();
			finish();
		}
		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// With fewer than two pages nothing flips and the button's visibility is left as it
			// was.
			if (mPageFlipper.getChildCount() < 2)// 当前viewflipper中少于2个
				return false;

			// A leftward drag of more than 100 px with speed above 200 px/s goes forward; the
			// reverse goes back, and anything else only re-checks the button below.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				// 左移：下一页
				position++;
				mPageFlipper.setInAnimation(AnimationUtils.loadAnimation(
						WelcomeActivity.this, R.anim.translate_in_form_left));
				mPageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						WelcomeActivity.this, R.anim.translate_out_from_left));
				mPageFlipper.showNext();
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
					&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
				position--;
				// 右移：上一页
				mPageFlipper.setInAnimation(AnimationUtils.loadAnimation(
						WelcomeActivity.this, R.anim.translate_in));
				mPageFlipper.setOutAnimation(AnimationUtils.loadAnimation(
						WelcomeActivity.this, R.anim.translate_out));
				// ViewFlipper wraps around, so going back from the first page shows the last,
				// which is why position -1 also means the last page.
				mPageFlipper.showPrevious();
			}
			// 判断当前页是否启动首页或者跳转页面
			if (position != 0
					&& (position + 1) % mPageFlipper.getChildCount() == 0) {
				// Shown only when position maps to the last page: with 3 pages, positions 2, 5 and
				// -1 all give (position + 1) % 3 == 0.
				mLoginButton.setVisibility(View.VISIBLE);
				
			} else {
				mLoginButton.setVisibility(View.INVISIBLE);
			}

			// Returning false leaves the event unconsumed; the flip has already happened.
			return false;
		}

		/**
		 * Only onFling acts; the remaining gesture callbacks do nothing and consume nothing.
		 */
		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// exitTime starts at 0, so the first back press always shows the toast and starts
				// the 2000 ms window.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Util.toastMessage(this, "再按一次退出程序", Toast.LENGTH_SHORT);
					exitTime = System.currentTimeMillis();
				} else {
					Zzhs365Application.getInstance().exit();
				}
				// The back key is consumed in both branches, so the default back handling does not
				// run for it.
				return true;
			} else {
				// Any other key gets the default handling; the guide stays.
				return super.onKeyDown(keyCode, event);
			}
		}

		@Override
		protected void onStart() {
			super.onStart();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
}

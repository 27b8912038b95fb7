package com.obbero.zzhs365.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbero.zzhs365.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A pull-to-refresh container holding a ListView. Dragging down at the top of the list past the
 * header's height calls {@link OnPullDownListener#onRefresh()}; a click on the footer, or (when
 * auto-fetch is on) scrolling to the end of the list, calls {@link OnPullDownListener#onMore()}.
 * <p>
 * The header (pull_down_head) and footer (pulldown_footer) are a ListView header row and footer
 * row, so list positions given to item click listeners count the header: item i is at position
 * i + 1. Both rows stay in the list; hiding one only collapses it to zero height.
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	/**
	 * Both are called on the main thread. Each must be answered with RefreshComplete or
	 * notifyDidMore, or later loads stay blocked.
	 */
	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	private static final int STATE_IDLE = 0;
	/** Pulling, not yet far enough to refresh on release. */
	private static final int STATE_PULL = 1;
	/** Pulled far enough; releasing starts a refresh. */
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/**
	 * Main-looper handler, so that RefreshComplete and notifyDidMore can be called from any
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private ListView mListView;
	private OnPullDownListener mListener;

	private LinearLayout mHeaderRow;
	private View mHeaderView;
	private ImageView mArrowImage;
	private ProgressBar mHeaderProgress;
	private TextView mTipsText;
	private TextView mLastUpdatedText;
	private int mHeaderHeight;

	private View mFooterView;
	private TextView mFooterText;
	private View mFooterLoading;

	private boolean mHeaderEnabled = true;
	private boolean mEnableAutoFetchMore = false;
	/** Auto-fetch starts when the last visible row is within this many rows of the list end. */
	private int mAutoFetchIndex = 1;
	private boolean mFetchingMore = false;

	/**
	 * Only STATE_IDLE allows a new pull to start.
	 */
	private int mState = STATE_IDLE;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(context);

		mListView = new ListView(context);
		// Header and footer rows stay in the list even when collapsed, so no divider is drawn
		// beside them.
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnScrollListener(this);

		// The header sits in a wrapper row. Top padding on this row slides the header in and out,
		// and the row stays in the list while the header is GONE.
		mHeaderRow = new LinearLayout(context);
		mHeaderRow.setOrientation(VERTICAL);
		mHeaderView = inflater.inflate(R.layout.pull_down_head, mHeaderRow, false);
		mArrowImage = (ImageView) mHeaderView.findViewById(R.id.head_arrowImageView);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.head_progressBar);
		mTipsText = (TextView) mHeaderView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedText = (TextView) mHeaderView.findViewById(R.id.head_lastUpdatedTextView);
		mHeaderView.setVisibility(View.GONE);
		mHeaderRow.addView(mHeaderView);
		// Not selectable, so clicks on the header never reach item click listeners.
		mListView.addHeaderView(mHeaderRow, null, false);

		LinearLayout footerRow = new LinearLayout(context);
		footerRow.setOrientation(VERTICAL);
		mFooterView = inflater.inflate(R.layout.pulldown_footer, footerRow, false);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pulldown_footer_text);
		mFooterLoading = mFooterView.findViewById(R.id.pulldown_footer_loading);
		mFooterText.setText("查看更多");
		mFooterLoading.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fetchMore();
			}
		});
		footerRow.addView(mFooterView);
		mListView.addFooterView(footerRow, null, false);

		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * @param enable whether reaching the list end calls onMore()
	 * @param index  how many rows from the end count as reaching it (1: the last row)
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mEnableAutoFetchMore = enable;
		mAutoFetchIndex = index;
	}

	public void setHideFooter() {
		// Only the footer view is hidden; its row remains. Auto-fetch on scroll still calls
		// onMore.
		mFooterView.setVisibility(View.GONE);
	}

	public void setShowFooter() {
		mFooterView.setVisibility(View.VISIBLE);
	}

	/** Turns pull-to-refresh off and collapses the header. */
	public void setHideHeader() {
		mHeaderEnabled = false;
		// An active refresh keeps its header until RefreshComplete resets it.
		if (mState != STATE_REFRESHING) {
			resetHeader();
		}
	}

	/** Turns pull-to-refresh on; the header shows only while pulling or refreshing. */
	public void setShowHeader() {
		// Does not show the header by itself.
		mHeaderEnabled = true;
	}

	/** Ends a refresh. May be called from any thread. */
	public void RefreshComplete() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// A first load started by the caller itself never showed the header, and a pull
				// in progress is left alone.
				if (mState == STATE_REFRESHING) {
					mLastUpdatedText.setText("最近更新:"
							+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
					resetHeader();
				}
			}
		});
	}

	/** Ends a load of more rows. May be called from any thread. */
	public void notifyDidMore() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mFetchingMore = false;
				mFooterText.setText("查看更多");
				mFooterLoading.setVisibility(View.GONE);
			}
		});
	}

	private void fetchMore() {
		// One load at a time, and none during a refresh.
		if (mListener == null || mFetchingMore || mState == STATE_REFRESHING) {
			return;
		}
		// Stays set until notifyDidMore. Until then, footer clicks and auto-fetch do nothing.
		mFetchingMore = true;
		mFooterText.setText("加载中...");
		mFooterLoading.setVisibility(View.VISIBLE);
		mListener.onMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling stops, not while it is in progress.
		if (scrollState != SCROLL_STATE_IDLE || !mEnableAutoFetchMore) {
			return;
		}
		int count = mListView.getCount();
		// Header and footer rows are always counted, so a count above 2 means there are real
		// items.
		boolean hasItems = count > mListView.getHeaderViewsCount() + mListView.getFooterViewsCount();
		// Example: 20 items plus header and footer give count 22. With index 1 the fetch starts
		// once position 21, the footer, is visible. With index 2 it starts at the last item.
		if (hasItems && mListView.getLastVisiblePosition() >= count - mAutoFetchIndex) {
			fetchMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// Taken only for a mostly vertical downward drag, beyond the touch slop, at the top of
			// the list, while idle.
			if (mHeaderEnabled && mListener != null && mState == STATE_IDLE && dy > mTouchSlop
					&& dy > Math.abs(ev.getX() - mDownX) && isListAtTop()) {
				// The pull is measured from here on.
				mDownY = ev.getY();
				startPull();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Accepting DOWN lets the rest of the gesture come here when no child takes it.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mState == STATE_PULL || mState == STATE_RELEASE) {
				// Halved, so the finger travels twice the header's distance. A 60 px header needs
				// 120 px of drag to reach release.
				int distance = (int) ((ev.getY() - mDownY) / 2);
				// Top padding runs from -mHeaderHeight (hidden) to 0 (fully shown), and grows
				// beyond 0 as the drag continues.
				mHeaderRow.setPadding(0, Math.max(distance, 0) - mHeaderHeight, 0, 0);
				setPullState(distance >= mHeaderHeight ? STATE_RELEASE : STATE_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL is treated like UP, so a cancelled gesture past the threshold still
			// refreshes.
			if (mState == STATE_RELEASE) {
				startRefresh();
			} else if (mState == STATE_PULL) {
				resetHeader();
			}
			return true;
		default:
			return true;
		}
	}

	private boolean isListAtTop() {
		// An empty or not yet laid-out list counts as being at the top.
		if (mListView.getChildCount() == 0) {
			return true;
		}
		return mListView.getFirstVisiblePosition() == 0
				&& mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
	}

	private void startPull() {
		mHeaderView.setVisibility(View.VISIBLE);
		// UNSPECIFIED gives the header's natural height, since it has not been laid out while
		// GONE.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		mHeaderRow.setPadding(0, -mHeaderHeight, 0, 0);
		// -1 forces setPullState to update the arrow and text, because it skips unchanged states.
		mState = -1;
		setPullState(STATE_PULL);
	}

	private void setPullState(int state) {
		if (state == mState) {
			return;
		}
		mState = state;
		mHeaderProgress.setVisibility(View.GONE);
		mArrowImage.setVisibility(View.VISIBLE);
		if (state == STATE_RELEASE) {
			mArrowImage.setRotation(180);
			mTipsText.setText("松开刷新");
		} else {
			mArrowImage.setRotation(0);
			mTipsText.setText("下拉刷新");
		}
	}

	private void startRefresh() {
		mState = STATE_REFRESHING;
		mHeaderRow.setPadding(0, 0, 0, 0);
		mArrowImage.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mTipsText.setText("正在刷新...");
		// mListener is set here, since a pull starts only when it is. Until RefreshComplete, new
		// pulls and fetchMore are blocked.
		mListener.onRefresh();
	}

	private void resetHeader() {
		mState = STATE_IDLE;
		// Padding goes back to 0 and the header is GONE, so the row collapses to zero height.
		mHeaderRow.setPadding(0, 0, 0, 0);
		mHeaderView.setVisibility(View.GONE);
	}
}

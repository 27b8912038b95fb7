/*
 * Page indicator: a row of fixed-size dots with one shown as on. generateDots rebuilds the dots
 * and puts the selection on the first. next and pre then move the selection one step, wrapping at
 * either end. mCurrentIndex stays on the child showing switch_dot_on.
 */
package com.obbero.zzhs365.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbero.zzhs365.R;

public class SwitchDotView extends LinearLayout {
	private int mCount = 0;
	private int mCurrentIndex = 0;
	private Context mContext;
	
	public SwitchDotView(Context context) {
		super(context);
		mContext = context;
	}
	public SwitchDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	/**
	 * Counts of 0 or 1 hide the view; the first dot is selected again, and the current index with it.
	 */
	public void generateDots(int count) {
		this.removeAllViews();
		mCount = count;		
		mCurrentIndex = 0;
		if(mCount > 1){
			this.setVisibility(View.VISIBLE);
			for (int i=0; i<count; i++) {
				ImageView dot = new ImageView(mContext);
				// Each dot is a fixed 25 by 25 px. The 5 px right padding below falls inside that
				// box and acts as the gap between dots.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(25, 25);
				dot.setLayoutParams(params);
				dot.setPadding(0 ,0, 5, 0);
				if (i == 0) {
					dot.setImageResource(R.drawable.switch_dot_on);
				} else {
					dot.setImageResource(R.drawable.switch_dot_off);
				}
				dot.setTag(i);
				this.addView(dot, i);
			}	
		}else{
			this.setVisibility(View.GONE);
		}
	}
	public void next() {
		// When no dots exist, the child is null and the call does nothing. With 4 dots, stepping
		// past index 3 wraps to 0.
		ImageView preDot = (ImageView) this.getChildAt(mCurrentIndex);
		if (preDot != null) {
			preDot.setImageResource(R.drawable.switch_dot_off);
			mCurrentIndex = mCurrentIndex + 1;
			if (mCurrentIndex > mCount -1) {
				mCurrentIndex = 0;
			}
			ImageView nextDot = (ImageView) this.getChildAt(mCurrentIndex);
			nextDot.setImageResource(R.drawable.switch_dot_on);
		}
	}
	public void pre() {
		// Stepping back from index 0 wraps to the last dot. For 4 dots that is index 3.
		ImageView nexDot = (ImageView) this.getChildAt(mCurrentIndex);
		if (nexDot != null) {
			nexDot.setImageResource(R.drawable.switch_dot_off);
			mCurrentIndex = mCurrentIndex - 1;
			if (mCurrentIndex < 0) {
				mCurrentIndex = mCount - 1;
			}
			ImageView preDot = (ImageView) this.getChildAt(mCurrentIndex);
			preDot.setImageResource(R.drawable.switch_dot_on);
		}
	}
}

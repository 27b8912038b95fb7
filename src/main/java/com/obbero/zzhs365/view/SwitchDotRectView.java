/*
 * Page indicator: a row of dot images stretched to equal shares of the row, with one shown as
 * selected. generateDots builds the dots and resets the selection to the first. next and pre then
 * move the selection one step, wrapping at either end. mCurrentIndex always names the child
 * showing point_select.
 */
package com.obbero.zzhs365.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbero.zzhs365.R;

public class SwitchDotRectView extends LinearLayout {

	private int mCount = 0;
	private int mCurrentIndex = 0;
	private Context mContext;
	
	
	public SwitchDotRectView(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public SwitchDotRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	/**
	 * Counts of 0 or 1 hide the view. The first dot is selected again, and the current index with
	 * it.
	 */
	public void generateDots(int count) {
		this.removeAllViews();
		mCount = count;
		mCurrentIndex = 0;
		if (mCount > 1) {
			this.setVisibility(View.VISIBLE);
			for (int i=0; i<count; i++) {
			
				ImageView dot = new ImageView(mContext);
				// Weight 1 on every dot, combined with FIT_XY, makes each dot take an equal slice
				// of the row, stretched to fill it.
				LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				params.weight = 1;
				dot.setLayoutParams(params);
				dot.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i == 0)
					dot.setImageResource(R.drawable.point_select);
				else
					dot.setImageResource(R.drawable.point);
				dot.setTag(i);
				this.addView(dot, i);
			}		
		} else {
			this.setVisibility(View.GONE);
		}
	}
	
	public void next() {
		// With no dots (count 0 or 1), getChildAt returns null and nothing happens. With 3 dots,
		// moving on from index 2 gives 3, which is above 2, so the selection wraps to 0.
		ImageView preDot = (ImageView) this.getChildAt(mCurrentIndex);
		if (preDot != null) {
			preDot.setImageResource(R.drawable.point);
			mCurrentIndex = mCurrentIndex + 1;
			if (mCurrentIndex > mCount -1) {
				mCurrentIndex = 0;
			}
			ImageView nextDot = (ImageView) this.getChildAt(mCurrentIndex);
			nextDot.setImageResource(R.drawable.point_select);
		}
	}
	
	public void pre() {
		// Moving back from index 0 gives -1, so the selection wraps to the last dot (count - 1).
		ImageView nexDot = (ImageView) this.getChildAt(mCurrentIndex);
		if (nexDot != null) {
			nexDot.setImageResource(R.drawable.point);
			mCurrentIndex = mCurrentIndex - 1;
			if (mCurrentIndex < 0) {
				mCurrentIndex = mCount - 1;
			}
			ImageView preDot = (ImageView) this.getChildAt(mCurrentIndex);
			preDot.setImageResource(R.drawable.point_select);
		}
	}
	
}

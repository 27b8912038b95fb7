package com.obbero.zzhs365.wheelview;

/**
 * Listener notified when an item of a WheelView is clicked.
 */
public interface OnWheelClickedListener {

	/**
	 * Callback method to be invoked when item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}

package com.obbero.zzhs365.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the settings rows (aboutme_listview_item, id amsw).
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

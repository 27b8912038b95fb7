/* Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map). No map tiles or map service
 * here: a plain view that draws a background and a marker at its centre labelled with the
 * coordinates it was given. Only the member the app calls (setCenter). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double lat;
	private double lng;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the marker at the given point (shown as text; there is no map to move). */
	public void setCenter(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.rgb(0xE8, 0xE4, 0xD8));
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy, 16, paint);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(28);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(lat + ", " + lng, cx, cy + 56, paint);
	}
}

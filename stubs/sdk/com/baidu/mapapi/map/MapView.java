/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. A plain view that holds the map's state (BaiduMap) and shows
 * the info window as its child; it draws no map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap map;

	public MapView(Context context) {
		super(context);
		map = new BaiduMap(this);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new BaiduMap(this);
	}

	/**
	 * A map view takes the room it is given, as the real one's surface does, not the size of its
	 * (empty) content.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(given(widthMeasureSpec), given(heightMeasureSpec));
	}

	private static int given(int measureSpec) {
		return MeasureSpec.getMode(measureSpec) == MeasureSpec.AT_MOST
				? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(measureSpec), MeasureSpec.EXACTLY) : measureSpec;
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * No renderer to start again.
	 */
	public void onResume() {
	}

	/**
	 * No renderer to pause.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}

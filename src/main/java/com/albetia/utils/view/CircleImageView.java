/*
 * Shows the view's image clipped to the largest circle centered in its bounds, with an optional
 * stroke ring. The image is drawn into an offscreen layer and everything outside the circle is
 * cleared. The ring is drawn after the layer is merged, so it is not cleared.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：只显示控件中间的内切圆，可以加一圈边框
 */
public class CircleImageView extends ImageView {

	/** 清掉圆外部分的画笔 */
	private Paint clearPaint;
	private Paint borderPaint;
	private Path path;
	private int borderWidth = 0;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		path = new Path();
	}

	/**
	 * 显示边框
	 * 
	 * @param borderWidth
	 *            边框宽度(px)
	 * @param borderColor
	 *            边框颜色
	 */
	public void showBorder(int borderWidth, int borderColor) {
		this.borderWidth = borderWidth;
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		float cx = width / 2f;
		float cy = height / 2f;
		float radius = Math.min(width, height) / 2f;
		// An offscreen layer is needed because CLEAR would otherwise also erase the pixels of
		// whatever lies beneath the view.
		int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		// 圆外的部分全部清掉
		path.reset();
		path.addCircle(cx, cy, radius, Path.Direction.CW);
		// Inverse fill turns the circle path into everything outside it.
		path.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(path, clearPaint);
		canvas.restoreToCount(saveCount);
		if (borderWidth > 0) {
			// A stroke is centered on its path, so shrinking the radius by half the width keeps
			// the ring inside the bounds. For example, a 100px view with a 4px border gives radius
			// 48.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}
}

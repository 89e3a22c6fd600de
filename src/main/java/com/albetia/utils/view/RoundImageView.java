/*
 * Draws an ImageView's picture with rounded corners and an optional caption band along the bottom.
 * The constructor builds the paints once, and the two setters store the radius or caption and call
 * invalidate so that onDraw runs again. onDraw draws the picture and caption into an offscreen
 * layer. It then erases everything outside a rounded rectangle with a CLEAR-mode paint before
 * restoring the layer, so the corners become transparent instead of being painted over.
 */
package com.albetia.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角图片：四个角按半径裁成圆角，底部可以叠一行文字
 */
public class RoundImageView extends ImageView {

	/** 圆角半径(px)，默认5dp */
	private float rectAdius;
	private Paint clearPaint;
	private Paint textPaint;
	private Paint textBgPaint;
	private Path path;
	private RectF rect;
	private String text;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rectAdius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
				.getDisplayMetrics());
		clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLEAR erases pixels in whatever layer it draws into, which is why onDraw must draw
		// inside its own saveLayer.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textBgPaint = new Paint();
		// Black with alpha 0x80, so the picture shows through under the caption.
		textBgPaint.setColor(0x80000000);
		path = new Path();
		rect = new RectF();
	}

	/**
	 * 设置圆角半径
	 * 
	 * @param rectAdius
	 *            半径(px)
	 */
	public void setRectAdius(float rectAdius) {
		this.rectAdius = rectAdius;
		invalidate();
	}

	/**
	 * 在图片底部显示一行文字(半透明黑底白字)
	 * 
	 * @param text
	 *            文字，为空时不显示
	 * @param textSize
	 *            字号(sp)
	 */
	public void setText(String text, int textSize) {
		this.text = text;
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
				getResources().getDisplayMetrics()));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		// The offscreen layer limits the later CLEAR to this view's own pixels; without it the
		// corners would erase what lies beneath the view.
		int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(text)) {
			Paint.FontMetrics fm = textPaint.getFontMetrics();
			float textHeight = fm.descent - fm.ascent;
			// The band is 1.5 line heights tall; for a 20 px text height on a 200 px view it runs
			// from 170 to 200.
			float bandTop = height - textHeight * 1.5f;
			canvas.drawRect(0, bandTop, width, height, textBgPaint);
			// Puts the line's top at the band top plus half the spare space, then subtracts the
			// negative ascent to reach the baseline: 170 + (30 - 20) / 2 = 175, plus the ascent's
			// magnitude.
			float baseline = bandTop + (height - bandTop - textHeight) / 2f - fm.ascent;
			canvas.drawText(text, width / 2f, baseline, textPaint);
		}
		// 圆角外的部分全部清掉
		path.reset();
		rect.set(0, 0, width, height);
		path.addRoundRect(rect, rectAdius, rectAdius, Path.Direction.CW);
		// With the inverse fill type, drawPath covers everything outside the rounded rectangle,
		// and that area is what gets cleared.
		path.setFillType(Path.FillType.INVERSE_WINDING);
		canvas.drawPath(path, clearPaint);
		canvas.restoreToCount(saveCount);
	}
}

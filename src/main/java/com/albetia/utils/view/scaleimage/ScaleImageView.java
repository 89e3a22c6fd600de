/*
 * Provides an image view with pinch zoom, double-tap zoom and dragging, all done through the image
 * matrix. The picture is placed by baseMatrix, which fits it centered into the padded area,
 * followed by suppMatrix, which holds the user's zoom and pan. Each gesture changes suppMatrix and
 * calls applyMatrix, which keeps the image centered or flush with the edges and sets the combined
 * matrix. Zoom is kept between 1 and MAX_SCALE relative to the fitted image. The view stops its
 * parent from intercepting touches while zoomed or pinching, and releases the parent when a mostly
 * horizontal drag pushes past a shown edge.
 */
package com.albetia.utils.view.scaleimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动
 * <p>
 * 图片先按控件大小居中完整显示(缩放比1)，最多放大到 MAX_SCALE 倍。放大后拖到左右边缘时，
 * 再拖动交给父控件(ViewPager)翻页。
 */
public class ScaleImageView extends ImageView {

	/** 最大放大倍数 */
	private static final float MAX_SCALE = 4f;
	/** 双击放大的倍数 */
	private static final float DOUBLE_TAP_SCALE = 2f;

	/** 图片居中完整显示的矩阵 */
	private Matrix baseMatrix = new Matrix();
	/** 用户缩放、拖动的矩阵 */
	private Matrix suppMatrix = new Matrix();
	/**
	 * Reused to hold baseMatrix followed by suppMatrix on each apply, so no matrix is allocated
	 * per gesture event.
	 */
	private Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array for reading suppMatrix values in getScale.
	 */
	private float[] values = new float[9];
	/**
	 * Shared result of getDisplayRect; each call overwrites it, so callers must use it before
	 * calling again.
	 */
	private RectF rect = new RectF();

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ScaleImageView(Context context) {
		this(context, null);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX makes ImageView draw with the matrix given to setImageMatrix.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The scale factor is relative to the previous scale event, so successive calls
				// compound.
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 margin absorbs float drift near 1. A zoomed image goes back to the
				// fitted size; otherwise the factor 2 / scale lands exactly on 2, so from 1 the
				// factor is 2.
				if (getScale() > 1.01f) {
					suppMatrix.reset();
					// Resetting alone doesn't redraw; applyMatrix pushes the change to the view.
					applyMatrix();
				} else {
					zoomBy(DOUBLE_TAP_SCALE / getScale(), e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only for a tap that did not become a double tap, and forwards it to the
				// view's click listener.
				return performClick();
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Pans are skipped during a pinch; the scale focus already moves the image.
				if (scaleDetector.isInProgress()) {
					return false;
				}
				// The distance is the previous position minus the current one, so it is negated to
				// move the image with the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				// 已拖到左右边缘，再往外拖时让ViewPager翻页
				RectF r = getDisplayRect();
				// A negative distanceX means the finger moves right; atLeft holds when the image's
				// left edge is already in view and the drag continues that way. atRight is the
				// mirror case.
				boolean atLeft = r != null && r.left >= 0 && distanceX < 0;
				boolean atRight = r != null && r.right <= getWidth() && distanceX > 0;
				if ((atLeft || atRight) && Math.abs(distanceX) > Math.abs(distanceY)) {
					// Lets the parent intercept again, so the rest of the drag can go to it.
					disallowParentIntercept(false);
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Each new drawable starts from the fitted view with no user zoom.
		resetBaseMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a drawable there is nothing to zoom, so the default touch handling applies.
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// 放大时先自己处理拖动，不让ViewPager拦截
			disallowParentIntercept(getScale() > 1.01f);
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			// A second finger always keeps the parent out, so a pinch works even at scale 1.
			disallowParentIntercept(true);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the rest of each gesture's events coming to this view.
		return true;
	}

	/**
	 * 当前相对完整显示的缩放比
	 */
	private float getScale() {
		// suppMatrix only ever receives uniform scales and translations, so its X scale entry is
		// the zoom level.
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		float target = scale * factor;
		// Clamps the result to the range 1 to MAX_SCALE; at 3.5 a factor of 1.5 would give 5.25,
		// so the factor becomes 4 / 3.5, about 1.14.
		if (target > MAX_SCALE) {
			factor = MAX_SCALE / scale;
		} else if (target < 1f) {
			factor = 1f / scale;
		}
		// Scaling around the focus keeps the point under the fingers or tap fixed on screen.
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	/**
	 * 图片居中完整显示，清掉用户的缩放
	 */
	private void resetBaseMatrix() {
		// 父类构造方法里也会调到这里，那时字段还没初始化
		if (baseMatrix == null) {
			return;
		}
		Drawable drawable = getDrawable();
		int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		// Until the view and drawable both have sizes, baseMatrix stays identity; onSizeChanged
		// calls this again once layout gives the view a size.
		if (drawable != null && viewWidth > 0 && viewHeight > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER keeps the aspect ratio: a 1000x500 image in a 500x500 area is scaled by 0.5
			// to 500x250 and moved down 125 px.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/**
	 * 限制边界后把矩阵设给控件：图片比控件小的方向居中，比控件大的方向不留空白
	 */
	private void applyMatrix() {
		RectF r = getDisplayRect();
		if (r != null) {
			int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
			int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
			float dx = 0, dy = 0;
			// An image narrower than the area is centered: 250 px wide in 500 px with left at 0
			// gives dx = 125.
			if (r.width() <= viewWidth) {
				dx = (viewWidth - r.width()) / 2 - r.left;
			} else if (r.left > 0) {
				dx = -r.left;
			} else if (r.right < viewWidth) {
				dx = viewWidth - r.right;
			}
			if (r.height() <= viewHeight) {
				dy = (viewHeight - r.height()) / 2 - r.top;
			} else if (r.top > 0) {
				dy = -r.top;
			} else if (r.bottom < viewHeight) {
				dy = viewHeight - r.bottom;
			}
			// The correction goes into suppMatrix itself, so the next gesture starts from the
			// corrected position.
			suppMatrix.postTranslate(dx, dy);
		}
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		setImageMatrix(drawMatrix);
	}

	/**
	 * 图片当前显示的区域，没有图片时为null
	 */
	private RectF getDisplayRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		Matrix m = new Matrix(baseMatrix);
		m.postConcat(suppMatrix);
		rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		// mapRect gives the bounding box of the drawable's bounds after both matrices, in the
		// view's image coordinates.
		m.mapRect(rect);
		return rect;
	}

	private void disallowParentIntercept(boolean disallow) {
		ViewParent parent = getParent();
		if (parent != null) {
			// requestDisallowInterceptTouchEvent on a ViewGroup is also passed up to its own
			// parents.
			parent.requestDisallowInterceptTouchEvent(disallow);
		}
	}
}

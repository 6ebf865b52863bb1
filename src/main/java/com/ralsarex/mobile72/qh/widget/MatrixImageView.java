/*
 * Lets the user pinch-zoom and drag the picture by editing one Matrix that is applied as the image
 * matrix. Touches go to the normal ImageView handling until setGestureEnable(true). After that,
 * the scale detector scales around the pinch's focus point, and moves with a single finger
 * translate by the distance since the last event.
 */
package com.ralsarex.mobile72.qh.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that can be zoomed with two fingers and dragged with one, while gestures are enabled.
 */
public class MatrixImageView extends ImageView {

	/**
	 * Stays false until it is set, so by default the view behaves like a plain ImageView.
	 */
	private boolean mGestureEnable;

	private final Matrix mMatrix = new Matrix();

	private final ScaleGestureDetector mScaleDetector;

	private float mLastX, mLastY;

	public MatrixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				mMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	public boolean isGestureEnable() {
		return mGestureEnable;
	}

	public void setGestureEnable(boolean enable) {
		mGestureEnable = enable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mGestureEnable) {
			return super.onTouchEvent(event);
		}
		// The first gesture copies whatever matrix the current scale type produced before
		// switching to MATRIX. Without this, the picture would jump back to an identity placement.
		if (getScaleType() != ScaleType.MATRIX) {
			mMatrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
		mScaleDetector.onTouchEvent(event);
		// Drags only when one finger is down and no pinch is running, so a pinch does not also pan
		// the picture.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !mScaleDetector.isInProgress()) {
			mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
			setImageMatrix(mMatrix);
		}
		// When the first pointer lifts, the finger that stays becomes index 1 in this event.
		// Reading that pointer keeps the next move's delta from jumping by the distance between
		// the two fingers.
		int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		mLastX = event.getX(index);
		mLastY = event.getY(index);
		return true;
	}
}

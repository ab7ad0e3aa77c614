/*
 * Every touch works on a single Matrix that the view displays: the ScaleGestureDetector sees each
 * event and zooms through onScale, while one-finger moves pan by the change since the last event.
 * lastX and lastY follow the finger used for panning and are reset on down and whenever a pointer
 * lifts, so the picture doesn't jump. scale holds the total zoom relative to the fitted picture
 * and bounds each pinch step.
 */
package com.dortavo.yxx.android.view.photo;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch zoom (1x to 4x of the fitted picture) and pan on an ImageView. At the first touch it takes
 * over the view's fitted matrix and switches the view to matrix scaling.
 */
public class PhotoViewAttacher implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
	private static final float MAX_SCALE = 4f;
	private final ImageView imageView;
	private final ScaleGestureDetector scaleDetector;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;
	private float lastX, lastY;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Copies the matrix the view computed for its old scale type, so switching to MATRIX
		// leaves the picture where it was.
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			matrix.set(imageView.getImageMatrix());
			imageView.setImageMatrix(matrix);
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning pauses during a pinch and while more than one finger is down; the position
			// is still recorded so that panning resumes from here.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				imageView.setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// With two fingers, the one that stays is index 1 if index 0 lifted, else index 0;
			// using its position avoids a jump on the next move.
			int rest = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(rest);
			lastY = event.getY(rest);
			break;
		}
		// Always true, so the view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// Clamps the step so the total stays within 1 to MAX_SCALE: at scale 3 a factor of 2 is
		// cut to 4/3 (total 4), and at scale 1 a factor of 0.5 is raised to 1.
		float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
		scale *= factor;
		matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		imageView.setImageMatrix(matrix);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}
}

package sk.jaldetro.digitalCaddie.senica.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Birdie book page: the bitmap is fitted into the view, pinch or double tap zooms it (up to
 * maxScale times the fitted size) and one finger pans it. Unlike TouchImageView it knows no top
 * view icons.
 */
public class TouchImageViewBirdie extends ImageView {

	Matrix matrix = new Matrix();
	/**
	 * This buffer is reused by keepInView instead of allocating one per event.
	 */
	float[] m = new float[9];
	float minScale = 1f;
	float maxScale = 3f;
	/**
	 * The actual matrix scale is the fit scale times saveScale.
	 */
	float saveScale = 1f;			// zoom relative to the fitted size

	float bmWidth, bmHeight;
	PointF last = new PointF();

	ScaleGestureDetector mScaleDetector;
	GestureDetector mGestureDetector;

	public TouchImageViewBirdie(Context context) {
		super(context);
		sharedConstructing(context);
	}

	public TouchImageViewBirdie(Context context, AttributeSet attrs) {
		super(context, attrs);
		sharedConstructing(context);
	}

	private void sharedConstructing(Context context) {
		super.setClickable(true);
		// The MATRIX scale type is required for setImageMatrix to take effect.
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Fitted size zooms in to maxScale about the tap; any zoom goes back to the fit.
				if (saveScale - minScale < 0.05)
					zoomBy(maxScale / saveScale, e.getX(), e.getY());
				else
					fitImage();
				return true;
			}
		});

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both detectors see every event before the pan logic runs.
				mScaleDetector.onTouchEvent(event);
				mGestureDetector.onTouchEvent(event);

				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					last.set(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// Panning goes on from the finger that stays down.
					int stays = event.getActionIndex() == 0 ? 1 : 0;
					last.set(event.getX(stays), event.getY(stays));
					break;
				case MotionEvent.ACTION_MOVE:
					// A pinch or a second finger never pans; otherwise the focus movement would
					// also translate the image.
					if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
						matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
						keepInView();
					}
					// The anchor is updated on every move, including moves during a pinch, so
					// panning resumes without a jump.
					last.set(event.getX(), event.getY());
					break;
				}
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (bm != null) {
			bmWidth = bm.getWidth();
			bmHeight = bm.getHeight();
			fitImage();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Shows the whole bitmap as large as the view allows, centred.
	 */
	private void fitImage() {
		// Nothing happens until both the bitmap and the view have a size; a bitmap set before
		// layout is fitted in onSizeChanged.
		if (bmWidth == 0 || bmHeight == 0 || getWidth() == 0 || getHeight() == 0)
			return;
		// Worked example: a 1000x500 bitmap in a 500x500 view gives min(0.5, 1) = 0.5.
		float scale = Math.min(getWidth() / bmWidth, getHeight() / bmHeight);
		matrix.setScale(scale, scale);
		saveScale = minScale;
		keepInView();
		setImageMatrix(matrix);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float origScale = saveScale;
		saveScale *= factor;
		if (saveScale > maxScale) {
			saveScale = maxScale;
		} else if (saveScale < minScale) {
			saveScale = minScale;
		}
		// The factor is recomputed after clamping so the matrix matches saveScale: 2.5 * 1.5 =
		// 3.75 clamps to 3, so the factor applied is 1.2.
		factor = saveScale / origScale;
		matrix.postScale(factor, factor, focusX, focusY);
		keepInView();
		setImageMatrix(matrix);
	}

	/**
	 * Centres the picture on an axis where it is smaller than the view; otherwise keeps the view
	 * covered (no empty margin on the picture's side).
	 */
	private void keepInView() {
		matrix.getValues(m);
		// Only scale and translate are ever applied, so MSCALE is the full scale.
		float imgW = bmWidth * m[Matrix.MSCALE_X];
		float imgH = bmHeight * m[Matrix.MSCALE_Y];
		float dx = correction(m[Matrix.MTRANS_X], imgW, getWidth());
		float dy = correction(m[Matrix.MTRANS_Y], imgH, getHeight());
		matrix.postTranslate(dx, dy);
	}

	private float correction(float trans, float imgSize, float viewSize) {
		if (imgSize <= viewSize)
			return (viewSize - imgSize) / 2 - trans;
		// A positive offset would leave an empty margin on the left or top.
		if (trans > 0)
			return -trans;
		// An offset this far negative would leave an empty margin on the right or bottom.
		if (trans < viewSize - imgSize)
			return viewSize - imgSize - trans;
		return 0;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			// Returning true makes each scale factor relative to the previous event, matching
			// zoomBy's repeated multiplication.
			return true;
		}
	}
}

package sk.jaldetro.digitalCaddie.senica.Core;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Score card cell whose text keeps the size set in its layout, or shrinks until it fits the
 * cell's width.
 */
public class FontFitTextView extends TextView {

	private static final float MIN_TEXT_SIZE = 1;
	private Paint mTestPaint;
	private float mMaxTextSize;

	public FontFitTextView(Context context) {
		super(context);
		initialise();
	}

	public FontFitTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialise();
	}

	private void initialise() {
		mTestPaint = new Paint();
		// The text size from the layout is the upper limit, and every refit starts from it again,
		// so text can grow back after shrinking.
		mMaxTextSize = getTextSize();
	}

	private void refitText(String text, int viewWidth) {
		// TextView's constructor sets its text before mTestPaint exists; an unlaid view has no
		// width to fit yet.
		if (mTestPaint == null || viewWidth <= 0)
			return;
		// Only the width inside the padding is available to the text.
		int targetWidth = viewWidth - getPaddingLeft() - getPaddingRight();
		float size = mMaxTextSize;
		mTestPaint.set(getPaint());
		mTestPaint.setTextSize(size);
		// The size drops one pixel at a time; text still too wide at 1 px stays at 1 px.
		while (size > MIN_TEXT_SIZE && mTestPaint.measureText(text) > targetWidth) {
			size -= 1;
			mTestPaint.setTextSize(size);
		}
		// The unit is pixels because getTextSize and the measuring paint use pixels.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the width affects the fit, so a change in height alone does nothing.
		if (w != oldw)
			refitText(getText().toString(), w);
	}
}

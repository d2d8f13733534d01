/*
 * Shows a bitmap through a Matrix and lets the user pan with one finger, pinch-zoom with two, and
 * double-tap to switch between the fitted view and full zoom. onMeasure fits the bitmap to the
 * view, stores that fitted matrix, sets the zoom range and computes the pan limits right and
 * bottom. The touch listener and ScaleListener then change matrix and keep its translation inside
 * those limits. After each change, countIconsPositions maps three course points through the hole's
 * course-to-image matrix and this view's image-to-screen matrix, and the flag, stick and tee icons
 * held statically in HolePageTopFragment are moved to the results. myPreConcat joins these
 * matrices using row vectors, so translation sits in values 6 and 7. bmWidth and bmHeight come
 * from setImageBitmap, so the bitmap must be set before measuring for the fit scale to be finite.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import sk.jaldetro.digitalCaddie.senica.Game.DCHoleData;
import sk.jaldetro.digitalCaddie.senica.Views.HolePageTopFragment;

public class TouchImageView extends ImageView {

    public Matrix matrix = new Matrix(); // matica transformacie bodov z picture do ekran
    public Matrix matrixMir = new Matrix();
    /**
     * Copy of the fitted matrix made at the end of onMeasure; zoomMinMax restores it when zooming
     * back out, which also removes any pan.
     */
    public Matrix initMatrix = new Matrix(); //init zoom matrix
    /**
     * Receives the matrix values after each drag translation.
     */
    public float[] tempVal = new float[9];
    /**
     * Scratch array for reading the current translation out of matrix before clamping.
     */
    float[] m; //current matrix

    /**
     * Gesture state: ACTION_DOWN sets DRAG, ScaleListener.onScaleBegin sets ZOOM so move events
     * stop panning, and ACTION_UP resets it to NONE.
     */
    final int NONE = 0;
    final int DRAG = 1;
    final int ZOOM = 2;
    int mode = NONE;

    PointF last = new PointF();
    PointF start = new PointF();
    /**
     * Where the last finger release happened, compared with the next release to detect a double
     * tap.
     */
    PointF previousTap = new PointF(-50, -50);
    float minScale = 1f;
    float maxScale = 3f;
    /**
     * isThisClick is cleared once the finger moves more than CLICK from its start; wasTapped marks
     * a first tap still waiting for a second.
     */
    public boolean isThisClick = false;
    public boolean wasTapped = false;

    /**
     * Zoom relative to the fitted scale, 1 when fitted, kept within minScale..maxScale.
     */
    float saveScale = 1f;
    float width;
    float height;
    /**
     * Size on screen of the bitmap at the fitted scale.
     */
    float origWidth;
    float origHeight;

    float bmHeight; // height of picture
    float bmWidth; // width of picture

    /**
     * Half the difference between view size and fitted bitmap size on each axis; because the fit
     * covers the view, this is zero on one axis and negative on the axis where the image
     * overflows.
     */
    float redundantXSpace; //razdiel medzi, keď sa scaleann a šírkou view ktorá je potrebná
    float redundantYSpace;

    /**
     * Translation may go down to -right on x and -bottom on y and up to 0, so the image edges stay
     * at or beyond the view edges.
     */
    float right;
    float bottom;

    /**
     * CLICK is the pixel tolerance for a tap and for matching two taps; DRAG_LIMIT is how far the
     * finger must move from its start before panning begins.
     */
    final int CLICK = 50;
    final int DRAG_LIMIT = 10;

    ScaleGestureDetector mScaleDetector;
    Context context;

    /**
     * Screen coordinates written by countIconsPositions and used to place the flag, stick and tee
     * icons.
     */
    public float[] flagScr = new float[2];
    public float[] stickScr = new float[2];
    public float[] teeScr = new float[2];

    boolean isScaling = false;
    /**
     * Set when a second finger goes down, so the release that ends a pinch is not counted as a
     * tap.
     */
    boolean isZooming = false;

    public TouchImageView(Context context) {
        super(context);
        sharedConstructing(context);
        for(int i = 0; i < 9 ; i++)
            tempVal[i] = 0;
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructing(context);
        for(int i = 0; i < 9 ; i++)
            tempVal[i] = 0;
    }

    /**
     * MATRIX scale type is needed for setImageMatrix to control the drawing; the scale detector
     * and touch listener installed here are what change matrix.
     */
    private void sharedConstructing(Context context) {
        super.setClickable(true);
        this.context = context;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix.setTranslate(0, 0);
        m = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event first, so a pinch has already changed matrix
                // before the translation below is read for clamping.
                mScaleDetector.onTouchEvent(event);
                matrix.getValues(m);
                float x = m[Matrix.MTRANS_X];
                float y = m[Matrix.MTRANS_Y];
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        last.set(event.getX(), event.getY());
                        start.set(curr.x, curr.y);
                        isThisClick = true;
                        mode = DRAG;
                        break;

                    // A release within CLICK pixels of its start, with no large move in between,
                    // is a tap; a second tap within CLICK of the previous release toggles zoom.
                    // For example, taps at (300,400) and then (320,410) differ by 20 and 10, so
                    // zoomMinMax(320,410) runs.
                    case MotionEvent.ACTION_UP:
                        mode = NONE;
                        if (Math.abs(curr.x - start.x) < CLICK && Math.abs(curr.y - start.y) < CLICK && isThisClick) {
                            if (wasTapped) {
                                if (Math.abs(curr.x - previousTap.x) < CLICK && Math.abs(curr.y - previousTap.y) < CLICK) {
                                    zoomMinMax((int) curr.x, (int) curr.y);
                                    wasTapped=false;
                                }
                            } else {
                                wasTapped = true;
                            }
                        } else {
                            wasTapped = false;
                        }
                        previousTap.set(curr.x, curr.y);
                        // A release that ends a pinch cancels any pending tap.
                        if(isZooming) {
                            isZooming=false;
                            wasTapped=false;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (mode == DRAG) {
                            if (Math.abs(curr.x - start.x) > CLICK || Math.abs(curr.y - start.y) > CLICK) {
                                wasTapped = false;
                                isThisClick = false;
                            }

                            // Panning starts only after DRAG_LIMIT; the delta is taken from the
                            // previous event, not from the start, so each move event shifts the
                            // image by its own step.
                            if (Math.abs(curr.x - start.x) > DRAG_LIMIT || Math.abs(curr.y - start.y) > DRAG_LIMIT) {
                                float deltaX = curr.x - last.x;
                                float deltaY = curr.y - last.y;
                                float scaleWidth = Math.round(origWidth * saveScale);
                                float scaleHeight = Math.round(origHeight * saveScale);
                                // If the zoomed image is narrower than the view, horizontal pan is
                                // locked and only y is clamped, and the same holds the other way
                                // round. Example clamp: with bottom 500, y at -480 and deltaY -50,
                                // y plus deltaY is -530, below -500, so deltaY becomes -20 and the
                                // image stops at -500.
                                if (scaleWidth < width) {
                                    deltaX = 0;
                                    if (y + deltaY > 0)
                                        deltaY = -y;
                                    else if (y + deltaY < -bottom)
                                        deltaY = -(y + bottom);
                                } else if (scaleHeight < height) {
                                    deltaY = 0;
                                    if (x + deltaX > 0)
                                        deltaX = -x;
                                    else if (x + deltaX < -right)
                                        deltaX = -(x + right);
                                } else {
                                    if (x + deltaX > 0)
                                        deltaX = -x;
                                    else if (x + deltaX < -right)
                                        deltaX = -(x + right);

                                    if (y + deltaY > 0)
                                        deltaY = -y;
                                    else if (y + deltaY < -bottom)
                                        deltaY = -(y + bottom);
                                }
                                matrix.postTranslate(deltaX, deltaY);
                                matrix.getValues(tempVal);
                            }
                            // last moves on every drag event, even below DRAG_LIMIT, so the first
                            // real pan step does not jump by the accumulated distance.
                            last.set(curr.x, curr.y);
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        wasTapped = false;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        isZooming=true;
                        wasTapped = false;
                        break;
                }

                setImageMatrix(matrix);
                invalidate();

                // Icons 0, 1 and 2 are the flag, stick and tee; drawView is redrawn and raised so
                // it stays above the image.
                countIconsPositions();
                HolePageTopFragment.icons[0].setX((int)flagScr[0]);
                HolePageTopFragment.icons[0].setY((int)flagScr[1]);
                HolePageTopFragment.icons[1].setX((int)stickScr[0]);
                HolePageTopFragment.icons[1].setY((int)stickScr[1]);
                HolePageTopFragment.icons[2].setX((int)teeScr[0]);
                HolePageTopFragment.icons[2].setY((int)teeScr[1]);
                HolePageTopFragment.drawView.invalidate();
                HolePageTopFragment.drawView.bringToFront();

                return true;
            }

        });
    }

    /**
     * Records the bitmap size that onMeasure uses; a null bitmap keeps the previous size.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            bmWidth = bm.getWidth();
            bmHeight = bm.getHeight();
            wasTapped = false;
        }
    }

    /**
     * onMeasure recomputes maxScale, so a value set here lasts only until the next measure.
     */
    public void setMaxZoom(float x) {
        maxScale = x;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamps the accumulated zoom and shrinks the step to match. Example: saveScale 1.8,
            // maxScale 2 and factor 1.25 give 2.25, so saveScale becomes 2 and the factor 2/1.8,
            // about 1.11, lands exactly on the maximum.
            float mScaleFactor = detector.getScaleFactor();
            float origScale = saveScale;
            saveScale *= mScaleFactor;
            if (saveScale > maxScale) {
                saveScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (saveScale < minScale) {
                saveScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            // Pan limits grow with zoom and must be recomputed before clamping the translation
            // below.
            right = width * saveScale - width - (redundantXSpace * 2 * saveScale);
            bottom = height * saveScale - height - (redundantYSpace * 2 * saveScale);

            // While the zoomed image still fits within the view on one axis, scaling is about the
            // view center; otherwise it is about the pinch focus. Only when shrinking is the
            // translation pulled back inside -right..0 and -bottom..0.
            if (origWidth * saveScale <= width || origHeight * saveScale <= height) {
                matrix.postScale(mScaleFactor, mScaleFactor, width / 2, height / 2);
                if (mScaleFactor < 1) {
                    matrix.getValues(m);
                    float x = m[Matrix.MTRANS_X];
                    float y = m[Matrix.MTRANS_Y];
                    if (mScaleFactor < 1) {
                        // When the image is narrower than the view only y is clamped, otherwise
                        // only x.
                        if (Math.round(origWidth * saveScale) < width) {
                            if (y < -bottom)
                                matrix.postTranslate(0, -(y + bottom));
                            else if (y > 0)
                                matrix.postTranslate(0, -y);
                        } else {
                            if (x < -right)
                                matrix.postTranslate(-(x + right), 0);
                            else if (x > 0)
                                matrix.postTranslate(-x, 0);
                        }
                    }
                }
            } else {
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(m);
                float x = m[Matrix.MTRANS_X];
                float y = m[Matrix.MTRANS_Y];
                if (mScaleFactor < 1) {
                    if (x < -right)
                        matrix.postTranslate(-(x + right), 0);
                    else if (x > 0)
                        matrix.postTranslate(-x, 0);
                    if (y < -bottom)
                        matrix.postTranslate(0, -(y + bottom));
                    else if (y > 0)
                        matrix.postTranslate(0, -y);
                }
            }

            countIconsPositions();
            HolePageTopFragment.icons[0].setX((int)flagScr[0]);
            HolePageTopFragment.icons[0].setY((int)flagScr[1]);
            HolePageTopFragment.icons[1].setX((int)stickScr[0]);
            HolePageTopFragment.icons[1].setY((int)stickScr[1]);
            HolePageTopFragment.icons[2].setX((int)teeScr[0]);
            HolePageTopFragment.icons[2].setY((int)teeScr[1]);
            HolePageTopFragment.drawView.invalidate();
            HolePageTopFragment.drawView.bringToFront();

            return true;
        }
    }

    /**
     * Toggles zoom: within 0.05 of minScale it jumps to maxScale about the tapped point, or about
     * the view center while the image still fits the view; otherwise it resets to minScale by
     * restoring initMatrix exactly. Example: min 1, max 2 and saveScale 1.02 give a factor of
     * 2/1.02.
     */
    public void zoomMinMax(int zoomX, int zoomY) {
        float mScaleFactor;
        float origScale = saveScale;
        if (saveScale - minScale < 0.05) {
            saveScale = maxScale;
            mScaleFactor = maxScale / origScale;
            right = width * saveScale - width - (redundantXSpace * 2 * saveScale);
            bottom = height * saveScale - height - (redundantYSpace * 2 * saveScale);

            if (origWidth * saveScale <= width || origHeight * saveScale <= height) {
                matrix.postScale(mScaleFactor, mScaleFactor, width / 2, height / 2);
                if (mScaleFactor < 1) {
                    matrix.getValues(m);
                    float x = m[Matrix.MTRANS_X];
                    float y = m[Matrix.MTRANS_Y];
                    if (mScaleFactor < 1) {
                        if (Math.round(origWidth * saveScale) < width) {
                            if (y < -bottom)
                                matrix.postTranslate(0, -(y + bottom));
                            else if (y > 0)
                                matrix.postTranslate(0, -y);
                        } else {
                            if (x < -right)
                                matrix.postTranslate(-(x + right), 0);
                            else if (x > 0)
                                matrix.postTranslate(-x, 0);
                        }
                    }
                }
            } else {
                matrix.postScale(mScaleFactor, mScaleFactor, zoomX, zoomY);
                matrix.getValues(m);
                float x = m[Matrix.MTRANS_X];
                float y = m[Matrix.MTRANS_Y];
                if (mScaleFactor < 1) {
                    if (x < -right)
                        matrix.postTranslate(-(x + right), 0);
                    else if (x > 0)
                        matrix.postTranslate(-x, 0);
                    if (y < -bottom)
                        matrix.postTranslate(0, -(y + bottom));
                    else if (y > 0)
                        matrix.postTranslate(0, -y);
                }
            }

            countIconsPositions();
            HolePageTopFragment.icons[0].setX((int)flagScr[0]);
            HolePageTopFragment.icons[0].setY((int)flagScr[1]);
            HolePageTopFragment.icons[1].setX((int)stickScr[0]);
            HolePageTopFragment.icons[1].setY((int)stickScr[1]);
            HolePageTopFragment.icons[2].setX((int)teeScr[0]);
            HolePageTopFragment.icons[2].setY((int)teeScr[1]);
            HolePageTopFragment.drawView.invalidate();
            HolePageTopFragment.drawView.bringToFront();
        }
        else {
            // Restoring initMatrix avoids rounding drift from many scale steps and also recenters
            // the image.
            saveScale = minScale;
            mScaleFactor = minScale / origScale;
            matrix.set(initMatrix);
            right = width * saveScale - width - (redundantXSpace * 2 * saveScale);
            bottom = height * saveScale - height - (redundantYSpace * 2 * saveScale);

            countIconsPositions();
            HolePageTopFragment.icons[0].setX((int)flagScr[0]);
            HolePageTopFragment.icons[0].setY((int)flagScr[1]);
            HolePageTopFragment.icons[1].setX((int)stickScr[0]);
            HolePageTopFragment.icons[1].setY((int)stickScr[1]);
            HolePageTopFragment.icons[2].setX((int)teeScr[0]);
            HolePageTopFragment.icons[2].setY((int)teeScr[1]);
            HolePageTopFragment.drawView.invalidate();
            HolePageTopFragment.drawView.bringToFront();
        }
    }

    /**
     * Each measure refits the bitmap and resets zoom and pan to the fitted state.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		/*
         * Rescales image to fill the view
		 */
        float scaleX = 0;
        float scaleY = 0;
        float scale = 0;
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        scaleX = width / bmWidth;
        scaleY = height / bmHeight;
        // The larger ratio makes the image cover the view and overflow one axis. Example: view
        // 1000x500 and bitmap 2000x2000 give ratios 0.5 and 0.25, so scale is 0.5 and the image is
        // 1000x1000.
        scale = Math.max(scaleX,scaleY);

        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        saveScale = 1f;

        // maxScale 1/scale lets zooming reach the bitmap's own pixel size, never below 1; in the
        // example it is 2.
        maxScale = 1 / scale;
        if(maxScale < 1)
            maxScale = 1;

        // In the example redundantYSpace is (500-1000)/2 = -250 and redundantXSpace is 0, so the
        // image is shifted up 250 to center it. bottom becomes 500 and y may range from -500 to 0.
        redundantYSpace = height - (scale * bmHeight);
        redundantXSpace = width - (scale * bmWidth);
        redundantYSpace /= (float) 2;
        redundantXSpace /= (float) 2;

        matrix.postTranslate(redundantXSpace, redundantYSpace);
        origWidth = width - 2 * redundantXSpace;
        origHeight = height - 2 * redundantYSpace;
        right = width * saveScale - width - (2 * redundantXSpace * saveScale);
        bottom = height * saveScale - height	- (2 * redundantYSpace * saveScale);
        setImageMatrix(matrix);

        initMatrix.set(matrix);

    }

    /**
     * Returns a copy of matrix with translation moved from the third column (indices 2 and 5) to
     * the bottom row (6 and 7). matrix holds only scale and translation, so the moved-in column
     * values are 0.
     */
    public Matrix getI2Smirrored(){
        Matrix temp = new Matrix();
        temp.set(matrix);
        float val[] = new float[9];
        temp.getValues(val);
        float swap;
        // translation is moved to the bottom row (row-vector convention)
        swap = val[6];
        val[6] = val[Matrix.MTRANS_X];
        val[Matrix.MTRANS_X] = swap;

        swap = val[7];
        val[7] = val[Matrix.MTRANS_Y];
        val[Matrix.MTRANS_Y] = swap;

        temp.setValues(val);
        return temp;
    }

    public DCHoleData mHole;

    /**
     * Finds the current hole from the session, using the selected hole's global ID minus one as
     * the list index. It then chains, in row-vector order: shift the image center to the origin,
     * flip y, apply the view's scale and translation, and shift by half the tab content size.
     */
    public Matrix getImageToScreenMatrixNEW(){
        int curRes = DCAdapter.m_DCSession.getSelectedResort();
        int curHoleGlobalId=DCAdapter.m_DCSession.getSelectedHoleGlobalID()-1;
        mHole = DCAdapter.m_DCSession.getResort(curRes).getM_HolesList().get(curHoleGlobalId);

        float dx2 = mHole.getImageWidth() /2;
        float dy2 = mHole.getImageHeight() /2;
        Matrix resultMatrix = new Matrix();
        float[] translateImageCenter = {1,0,0,0,1,0,-dx2, -dy2,1};
        resultMatrix.setValues(translateImageCenter);

        Matrix helpMatrix = new Matrix();
        float[] helpM = {1,0,0,0,-1,0,0,0,1};
        helpMatrix.setValues(helpM);
        resultMatrix.set(myPreConcat(resultMatrix,helpMatrix));

        float temp[] = new float[9];
        getI2Smirrored().getValues(temp);
        // temp[0] is the view's current x scale, zoom included, so these are the half-gaps between
        // view and bitmap at that scale. They are removed from the translation.
        float scaleNEW = temp[0];
        float redundantXSpaceNEW = width - (scaleNEW * bmWidth);
        float redundantYSpaceNEW = height - (scaleNEW * bmHeight);
        redundantXSpaceNEW /= (float) 2;
        redundantYSpaceNEW /= (float) 2;

        temp[6] -= redundantXSpaceNEW;
        temp[7] -= redundantYSpaceNEW;

        Matrix tempM = new Matrix();
        tempM.setValues(temp);
        resultMatrix.set(myPreConcat(resultMatrix,tempM));

        float[] translateScreenCenter={1,0,0,0,1,0, DCAdapter.m_tabContentW/2.0f,DCAdapter.m_tabContentH/2.0f,1};
        helpMatrix.setValues(translateScreenCenter);
        resultMatrix.set(myPreConcat(resultMatrix,helpMatrix));
        return resultMatrix;
    }

    /**
     * For each marker, only the translation part (values 6 and 7) of its course matrix is kept as
     * a pure translation. Multiplying it by course-to-screen puts the marker's screen position in
     * values 6 and 7, since a point [x y 1] times the matrix gives that row.
     */
    public void countIconsPositions(){
        Matrix c2sN = getCourseToScreenAfterScaleAndDrag();
        float[] tempValues = new float[9];

        ///////////// pre FLAG /////////////////////////
        float[] flagPosF = new float[9];
        HolePageTopFragment.flagPosMatrixCour.getValues(flagPosF);
        Matrix flagPosMatrix = new Matrix();
        float[] flagPosValues = {1,0,0,0,1,0,flagPosF[6],flagPosF[7],1};
        flagPosMatrix.setValues(flagPosValues);
        flagPosMatrix.set(myPreConcat(flagPosMatrix,c2sN));

        flagPosMatrix.getValues(tempValues);

        flagScr[0] = tempValues[6];
        flagScr[1] = tempValues[7];

        ///////////// pre STICK /////////////////////////
        float[] stickPosF = new float[9];
        HolePageTopFragment.stickPosMatrixCour.getValues(stickPosF);
        Matrix stickPosMatrix = new Matrix();
        float[] stickPosValues = {1,0,0,0,1,0,stickPosF[6],stickPosF[7],1};
        stickPosMatrix.setValues(stickPosValues);
        stickPosMatrix.set(myPreConcat(stickPosMatrix,c2sN));

        stickPosMatrix.getValues(tempValues);

        stickScr[0] = tempValues[6];
        stickScr[1] = tempValues[7];

                    ///////////// pre TEE /////////////////////////
        float[] teePosF = new float[9];
        HolePageTopFragment.teePosMatrixCour.getValues(teePosF);
        Matrix teePosMatrix = new Matrix();
        float[] teePosValues = {1,0,0,0,1,0,teePosF[6],teePosF[7],1};
        teePosMatrix.setValues(teePosValues);
        teePosMatrix.set(myPreConcat(teePosMatrix,c2sN));

        teePosMatrix.getValues(tempValues);

        teeScr[0] = tempValues[6];
        teeScr[1] = tempValues[7];

    }

    /**
     * Course-to-image comes first, then image-to-screen, because myPreConcat applies its first
     * argument to a row vector first. The hole is looked up again so the result follows the
     * current selection.
     */
    public Matrix getCourseToScreenAfterScaleAndDrag(){
        int curRes = DCAdapter.m_DCSession.getSelectedResort();
        int curHoleGlobalId=DCAdapter.m_DCSession.getSelectedHoleGlobalID()-1;
        mHole = DCAdapter.m_DCSession.getResort(curRes).getM_HolesList().get(curHoleGlobalId);
        Matrix transformMatrix=new Matrix();
        transformMatrix.set(mHole.getCourseToImageMatrix());
        transformMatrix.set(myPreConcat(transformMatrix, getImageToScreenMatrixNEW()));

        return transformMatrix;
    }

    /**
     * Inverse of the course-to-screen mapping, turning screen coordinates into course coordinates.
     */
    public Matrix getScreenToCourseAfterScaleAndDrag(){
        Matrix helpMt=new Matrix();
        getCourseToScreenAfterScaleAndDrag().invert(helpMt);
        return helpMt;
    }

    /**
     * Plain 3x3 product first times second over row-major values. With row vectors a point goes
     * through first and then second. Example: translation row (tx, ty, 1) times a scale by s gives
     * (s·tx, s·ty, 1) in indices 6 to 8.
     */
    public Matrix myPreConcat(Matrix first, Matrix second) {
        float[] firstF = new float[9];
        float[] secondF = new float[9];
        float[] result = new float[9];
        first.getValues(firstF);
        second.getValues(secondF);

        float value = firstF[0] * secondF[0] + firstF[1] * secondF[3] + firstF[2] * secondF[6];
        result[0] = value;
        value = firstF[0] * secondF[1] + firstF[1] * secondF[4] + firstF[2] * secondF[7];
        result[1] = value;
        value = firstF[0] * secondF[2] + firstF[1] * secondF[5] + firstF[2] * secondF[8];
        result[2] = value;
        value = firstF[3] * secondF[0] + firstF[4] * secondF[3] + firstF[5] * secondF[6];
        result[3] = value;
        value = firstF[3] * secondF[1] + firstF[4] * secondF[4] + firstF[5] * secondF[7];
        result[4] = value;
        value = firstF[3] * secondF[2] + firstF[4] * secondF[5] + firstF[5] * secondF[8];
        result[5] = value;
        value = firstF[6] * secondF[0] + firstF[7] * secondF[3] + firstF[8] * secondF[6];
        result[6] = value;
        value = firstF[6] * secondF[1] + firstF[7] * secondF[4] + firstF[8] * secondF[7];
        result[7] = value;
        value = firstF[6] * secondF[2] + firstF[7] * secondF[5] + firstF[8] * secondF[8];
        result[8] = value;

        Matrix resultM=new Matrix();
        resultM.setValues(result);
        return resultM;
    }
}

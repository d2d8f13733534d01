/*
 * Shows the preview image of the selected hole with three draggable markers (flag, stick, tee),
 * the lines joining them, and labels with the distance and height difference of each leg. Each
 * marker's position is kept twice, as a course-coordinate matrix and as a screen point.
 * countIconsPositions maps course positions from the hole data to the screen through
 * getCourseToScreenXForm, while drags and GPS fixes go the other way through the TouchImageView's
 * screen-to-course matrix. Matrices serve as plain 3x3 arrays, with a point stored in the bottom
 * row (indices 6 and 7) and transforms applied by multiplying on the right with myPreConcat.
 * Lifecycle callbacks and HoleChanged rebuild the map before the icons, because the icon layout
 * depends on the scale that reinitMap sets.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import sk.jaldetro.digitalCaddie.senica.Core.CoordinateConversion;
import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.Icon;
import sk.jaldetro.digitalCaddie.senica.Core.TabFragment;
import sk.jaldetro.digitalCaddie.senica.Core.TouchImageView;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.Game.DCHoleData;
import sk.jaldetro.digitalCaddie.senica.Game.DCTee;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;
import sk.jaldetro.digitalCaddie.senica.R;

public class HolePageTopFragment extends TabFragment implements View.OnTouchListener {

	// ---------- View objects ----------
	private View rootV;
	
	
	
	// ---------- basic offset variables ----------
	
	private int FLAG_OFFSET_Y = 0;
	
	/**
	 * Anchor offsets of the three marker bitmaps in pixels. They stay zero until the first onDraw
	 * computes them from the scaled bitmap sizes, and ACTION_DOWN hit-testing uses half of each to
	 * estimate a marker's center.
	 */
	private int FLAG_OFFSET_X = 0;
	
	private int STICK_OFFSET_Y = 0;
	
	private int STICK_OFFSET_X = 0;
	
	private int TEE_OFFSET_Y = 0;
	
	private int TEE_OFFSET_X = 0;
	
	
	// other "feature-dependent" vars
	private final int TEXT_SIZE = 14;
	/**
	 * Read once in finishCreate from the session; it decides whether label values pass through
	 * Utils.MetresToYards.
	 */
	private boolean isMetricUnits;
	/**
	 * Written by the two distance getters and reused by the height getters, so a height label only
	 * carries the right suffix if a distance label was built just before it, as onDraw does.
	 */
	private String unitsStr = ""; // =" m" - if metric, =" yd" - if imperial

	// ---------- Layout objects and icons ----------
	private TouchImageView touchImage;
	private Bitmap imageBitmap = null;
	private RelativeLayout relLay;
	private CheckBox gps;

	/**
	 * Indexed by marker ID. The DrawView2 constructor creates the icons with IDs 0, 1 and 2 at the
	 * matching indices, which lets onTouchEvent use getID() as an index. Being static, the array
	 * is shared and is refilled whenever a new DrawView2 is built.
	 */
	public static Icon[] icons = new Icon[3];
	private int curIcon = 0; // ID of the dragged icon: flag = 0, stick = 1, tee = 2, none = -1
	private float[] flagPosScr = new float[2]; // in screen coordinates
	private float[] stickPosScr = new float[2]; // in screen coordinates
	private float[] teePosScr = new float[2]; // in screen coordinates

	/**
	 * A course matrix holds its position as the bottom-row translation. initIconsPositions assigns
	 * fresh objects; countIconsPositions, drags and GPS fixes then rewrite them in place.
	 */
	public static Matrix flagPosMatrixCour; // in course coordinates
	private Matrix flagPosMatrixScr; // in screen coordinates

	public static Matrix stickPosMatrixCour; // in course coordinates
	private Matrix stickPosMatrixScr; // in screen coordinates

	public  static Matrix teePosMatrixCour; // in course coordinates
	private Matrix teePosMatrixScr; // in screen coordinates

	
	

	public Paint paint = new Paint();
	private boolean firstActivityRun = true;
	/**
	 * False when the hole lists no optimal shots; countIconsPositions then places the stick on the
	 * flag.
	 */
	private boolean hasStick = true;

	// ---------- Map transformation variables ----------
	public Matrix mMapTransform = new Matrix(); // Map scale matrix
	Matrix savedMatrix = new Matrix();
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1f;
	/**
	 * Set by reinitMap from calculateMinScaleForFrame and copied into mMapTransform, which
	 * getImageToScreenMatrix uses as its scale step.
	 */
	private float mScale; // (linear) Zoom factor of map (scale)

	// ---------- Data management ----------
	public DCHoleData mHole; // Hole object that holds all current data about 1 hole
	/**
	 * Dropped by callGarbageCollector and recreated at the same size by updateHeights; getHeightAt
	 * reads it as a grid at half the image resolution.
	 */
	private byte[] heightBytes = new byte[913408]; // byte array size of 1 hole

	// ---------- GPS variables ----------
	private Location currLocation = null;
	private LocationManager mlocManager = null;
	private LocationListener mlocListener = null;
	/**
	 * True only while the latest GPS fix lies inside the map image and the tee shows the GPS
	 * drawable. It is cleared when the tee is dragged by hand, when GPS is switched off and when
	 * the hole changes.
	 */
	private boolean locInMap = false;
	/**
	 * Captured by the DrawView2 constructor and used for every tee drawable swap, so those swaps
	 * need initIconsPositions to have run.
	 */
	private Context contextFromDrawView;

	public HolePageTopFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// finishCreate looks up the layout and the checkbox in rootV, so the inflate must come
		// first.
		rootV = inflater.inflate(R.layout.hole_page_top, container, false);
		finishCreate();
		return rootV;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session must exist before onCreateView, because finishCreate reads the units and the
		// selected hole from DCAdapter.m_DCSession.
		if (!DCAdapter.m_isDCSessionLoaded) {
			prepareDCSession();
		}
	}

	private void finishCreate() {
		isMetricUnits = DCAdapter.m_DCSession.getSelectedMetricUnits();
		relLay = (RelativeLayout) rootV.findViewById(R.id.ScreenTopView);
		int curRes = DCAdapter.m_DCSession.getSelectedResort();
		// Session hole IDs start at 1 while the holes list is indexed from 0, hence the minus one;
		// the asset file names in reinitMap use the unshifted ID.
		int curHoleGlobalId = DCAdapter.m_DCSession.getSelectedHoleGlobalID() - 1;
		mHole = DCAdapter.m_DCSession.getResort(curRes).getM_HolesList()
				.get(curHoleGlobalId);
		// Builds the matrices and the DrawView2 overlay, which creates the icons; the checkbox
		// listener below swaps icons[2], so it depends on this call having run.
		initIconsPositions();

		gps = (CheckBox) rootV.findViewById(R.id.gpsBtn);
		gps.bringToFront();
		// Checking the box starts GPS updates at most every 10000 ms with no minimum distance,
		// reusing one LocationManager and one listener. Unchecking stops them and restores the
		// plain tee drawable. A setChecked(false) elsewhere only reaches this branch when the box
		// was actually checked.
		gps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (buttonView.isChecked()) {
					if (mlocManager == null) {
						mlocManager = (LocationManager) getActivity()
								.getSystemService(Context.LOCATION_SERVICE);
					}
					if (mlocListener == null) {
						mlocListener = new MyLocationListener();
					}
					mlocManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 10000, 0,
							mlocListener);
				} else {
					if (mlocManager != null) {
						mlocManager.removeUpdates(mlocListener);
					}
					icons[2].changeIconTo(contextFromDrawView, R.drawable.icon_tee);
					locInMap = false;
				}
			}
		});
	}

	@Override
	public void onResume() {
		if (firstActivityRun) {
			firstActivityRun = false;
		}
		// Frees the previous bitmap and nulls touchImage and imageBitmap, so reinitMap looks the
		// view up again and decodes the image of the hole picked below. reinitMap must run before
		// reinitIconsPositions because it sets mMapTransform, which countIconsPositions reads
		// through getCourseToScreenXForm.
		callGarbageCollector();
		int curRes = DCAdapter.m_DCSession.getSelectedResort();
		int curHoleGlobalId = DCAdapter.m_DCSession.getSelectedHoleGlobalID() - 1;
		mHole = DCAdapter.m_DCSession.getResort(curRes).getM_HolesList()
				.get(curHoleGlobalId);
		reinitMap();
		reinitIconsPositions();
		// Each resume starts with GPS off; if the box was still checked, the listener also removes
		// the location updates.
		gps.setChecked(false);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops GPS while the fragment is not shown but leaves the checkbox checked, so onResume
		// can reset it.
		if (gps.isChecked()) {
			if (mlocManager != null) {
				mlocManager.removeUpdates(mlocListener);
			}
			icons[2].changeIconTo(contextFromDrawView, R.drawable.icon_tee);
			locInMap = false;
		}
		// Persists the session so prepareDCSession can restore it later with loadState.
		DCAdapter.saveState(getActivity().getApplicationContext());
		callGarbageCollector();
	}

	@Override
	public void onDestroy() {
		if (drawView != null) {
			drawView.setBackgroundResource(R.drawable.tiny);
			// the static field would keep the activity alive
			drawView = null;
		}
		callGarbageCollector();
		super.onDestroy();
	}

	/**
	 * Always returns false, so the fragment never consumes touches here; marker dragging happens
	 * in DrawView2.onTouchEvent.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		return false;
	}

	private void prepareDCSession() {
		// Falls back to a fresh DCAdapter.init when no saved state can be loaded.
		if (!DCAdapter.loadState(getActivity().getApplicationContext())) {
			DCAdapter.init(getActivity().getApplicationContext());
		}
	}

	private void reinitMap() {
		// The scale is recomputed on every call, while the bitmap is decoded only when imageBitmap
		// is null, which callGarbageCollector ensures before each reload.
		mScale = calculateMinScaleForFrame();
		mMapTransform.setScale(mScale, mScale);
		if (touchImage == null) {
			touchImage = (TouchImageView) rootV.findViewById(R.id.imageMap);
		}
		String curResStr = "";
		// Resort folders are numbered from 1 and formatted with Utils.Get2DecimalString, while the
		// preview file name uses the session's 1-based hole ID directly.
		int curResInt = DCAdapter.m_DCSession.getSelectedResort() + 1;
		curResStr = Utils.Get2DecimalString(curResInt);
		int curHoleGlobalId = DCAdapter.m_DCSession.getSelectedHoleGlobalID();
		try {
			if (imageBitmap == null) {
				InputStream in = getActivity().getAssets().open(
						"DcDataRes/" + curResStr + "/TopView/preview_"
								+ curHoleGlobalId + ".jpg");
				imageBitmap = BitmapFactory.decodeStream(in);
				// A missing asset only logs the IOException and leaves imageBitmap null, so the
				// next reinitMap tries again.
				in.close();
				touchImage.setImageBitmap(imageBitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void initIconsPositions() {
		// New matrices are created only here; later hole changes rewrite them in place through
		// countIconsPositions.
		flagPosMatrixScr = new Matrix();
		flagPosMatrixCour = new Matrix();
		stickPosMatrixScr = new Matrix();
		stickPosMatrixCour = new Matrix();
		teePosMatrixScr = new Matrix();
		teePosMatrixCour = new Matrix();
		// Positions must be computed before DrawView2 is built, because its constructor places the
		// icons at flagPosScr, stickPosScr and teePosScr.
		countIconsPositions();
		drawView = new DrawView2(getActivity());
		relLay.addView(drawView);
		drawView.invalidate();
		drawView.bringToFront();
	}

	private void reinitIconsPositions() {
		// Unlike initIconsPositions, this keeps the existing icons and overlay and only moves them
		// to the newly computed screen points.
		countIconsPositions();
		icons[0].setX((int) flagPosScr[0]);
		icons[0].setY((int) flagPosScr[1]);
		icons[1].setX((int) stickPosScr[0]);
		icons[1].setY((int) stickPosScr[1]);
		icons[2].setX((int) teePosScr[0]);
		icons[2].setY((int) teePosScr[1]);
		drawView.invalidate();
		drawView.bringToFront();
	}

	// ---------- Counter ----------
	
	public void countIconsPositions() {
		// Each marker below follows the same steps: put its course point in the bottom row of an
		// identity matrix, keep that as the course matrix, multiply by c2s, and read the screen
		// point from indices 6 and 7.
		Matrix c2s = getCourseToScreenXForm();
		float[] tempValues = new float[9];
		
		// flag icon
		double[] flagPosDou = mHole.getFlagPositionEasy();
		float[] flagPosF = { (float) flagPosDou[0], (float) flagPosDou[1] };
		// For example, a flag at course (120.5, 40.0) becomes {1,0,0, 0,1,0, 120.5,40.0,1}, and
		// after multiplying by c2s the transformed point sits in result[6] and result[7].
		float[] flagPosValues = { 1, 0, 0, 0, 1, 0, flagPosF[0], flagPosF[1], 1 };
		flagPosMatrixScr.setValues(flagPosValues);
		
		flagPosMatrixCour.setValues(flagPosValues);
		flagPosMatrixScr.set(myPreConcat(flagPosMatrixScr, c2s));
		flagPosMatrixScr.getValues(tempValues);
		flagPosScr[0] = tempValues[6];
		flagPosScr[1] = tempValues[7];
		

		// stick icon
		if (mHole.getOptimalShots().isEmpty()) {
			hasStick = false;
		} else {
			hasStick = true;
		}
		if (hasStick) {
			// Only the first optimal shot is used as the stick position.
			Double[] stickPosDou = mHole.getOptimalShots().get(0);
			float[] stickPosF = { stickPosDou[0].floatValue(),
					stickPosDou[1].floatValue() };
			float[] stickPosValues = { 1f, 0f, 0f, 0f, 1f, 0f,
					stickPosF[0], stickPosF[1], 1f };
			
			stickPosMatrixScr.setValues(stickPosValues);
			stickPosMatrixCour.setValues(stickPosValues);
			stickPosMatrixScr.set(myPreConcat(stickPosMatrixScr, c2s));
			stickPosMatrixScr.getValues(tempValues);
			stickPosScr[0] = tempValues[6];
			stickPosScr[1] = tempValues[7];
			
		} else {
			// Without an optimal shot the stick sits exactly on the flag, so the stick-to-flag
			// line has zero length and isShowingLabel hides its labels.
			stickPosMatrixScr.set(flagPosMatrixCour);
			stickPosMatrixCour.set(flagPosMatrixCour);
			stickPosMatrixScr.set(myPreConcat(stickPosMatrixScr, c2s));
			stickPosMatrixScr.getValues(tempValues);
			stickPosScr[0] = tempValues[6];
			stickPosScr[1] = tempValues[7];
		}
		
		
		// tee icon
		ETeeType teeType = DCAdapter.m_DCSession.getPlayer(0).getTeePos();
		List<DCTee> teeList = mHole.getTees();
		double[] teePosDou = null;
		int i;
		// tee icon - this tee is selected
		for (i = 0; i < teeList.size(); i++) {
			if (teeType == teeList.get(i).getM_teeType()) {
				teePosDou = teeList.get(i).getM_position();
				break;
			}
		}
		// tee icon - other tee is selected
		if (teePosDou == null) {
			int teeTypeIndex = teeType.ordinal();
			if (mHole.hasTeeType(teeTypeIndex - 1)) {
				for (i = 0; i < teeList.size(); i++) {
					if (teeTypeIndex - 1 == teeList.get(i)
							.getM_teeType().ordinal()) {
						teePosDou = teeList.get(i).getM_position();
						break;
					}
				}
			} else if (mHole.hasTeeType(teeTypeIndex + 1)) {
				for (i = 0; i < teeList.size(); i++) {
					if (teeTypeIndex + 1 == teeList.get(i)
							.getM_teeType().ordinal()) {
						teePosDou = teeList.get(i).getM_position();
						break;
					}
				}
			} else {
				teePosDou = teeList.get(0).getM_position();
			}
		}
		float[] teePosF = { (float) teePosDou[0], (float) teePosDou[1] };
		
		float[] teePosValues = { 1f, 0f, 0f, 0f, 1f, 0f, teePosF[0],
				teePosF[1], 1f };
		
		teePosMatrixScr.setValues(teePosValues);
		teePosMatrixCour.setValues(teePosValues);
		teePosMatrixScr.set(myPreConcat(teePosMatrixScr, c2s));
		teePosMatrixScr.getValues(tempValues);
		teePosScr[0] = tempValues[6];
		teePosScr[1] = tempValues[7];
		// The height buffer is reloaded on every recount, so labels drawn afterwards read the
		// current hole's height file.
		updateHeights();
	}

	@SuppressWarnings("deprecation")
	private void callGarbageCollector() {
        // for map image
		if(touchImage!=null){
			// Recycles the bitmap shown by the map view when it is still live, then nulls
			// touchImage so reinitMap must find it again.
			if(touchImage.getDrawable()!=null && ((BitmapDrawable)touchImage.getDrawable()).getBitmap()!=null && !((BitmapDrawable)touchImage.getDrawable()).getBitmap().isRecycled()){
		        ((BitmapDrawable)touchImage.getDrawable()).getBitmap().recycle();
			}
			touchImage.setImageBitmap(null);
			touchImage = null;
			// Detaches drawable callbacks below the view with id touchImage, if rootV holds one.
			unbindDrawables(rootV.findViewById(R.id.touchImage));
		}
		if (imageBitmap != null) {
			imageBitmap.recycle();
			imageBitmap = null;
		}
		// for heights
		if (heightBytes != null) {
			// Later reads recreate the buffer: updateHeights allocates one when it is null, and
			// getHeightAt calls updateHeights first.
			heightBytes = null;
		}
		// Both calls only request a collection; the runtime decides whether one runs.
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Walks the tree depth first, clearing each background's callback and emptying every ViewGroup
	 * after its children are visited; a null view is ignored.
	 */
	private void unbindDrawables(View view) {
		if (view != null) {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	// Scale and rotation functions
	// Makes transformation: course -> screen
	private Matrix getCourseToScreenXForm() {
		Matrix transformMatrix = new Matrix();
		// Course-to-screen is course-to-image followed by image-to-screen. With points in the
		// bottom row, applying one after the other means c2i times i2s, which the written-out
		// product below computes with the same arithmetic as myPreConcat.
		transformMatrix.set(mHole.getCourseToImageMatrix());
		Matrix imageToScreenMaxtrix = new Matrix();
		imageToScreenMaxtrix.set(getImageToScreenMatrix());
		float[] c2i = new float[9];
		float[] i2s = new float[9];
		float[] result = new float[9];
		transformMatrix.getValues(c2i);
		imageToScreenMaxtrix.getValues(i2s);
		// c2i x i2s
		float value = c2i[0] * i2s[0] + c2i[1] * i2s[3] + c2i[2] * i2s[6];
		result[0] = value;
		value = c2i[0] * i2s[1] + c2i[1] * i2s[4] + c2i[2] * i2s[7];
		result[1] = value;
		value = c2i[0] * i2s[2] + c2i[1] * i2s[5] + c2i[2] * i2s[8];
		result[2] = value;
		value = c2i[3] * i2s[0] + c2i[4] * i2s[3] + c2i[5] * i2s[6];
		result[3] = value;
		value = c2i[3] * i2s[1] + c2i[4] * i2s[4] + c2i[5] * i2s[7];
		result[4] = value;
		value = c2i[3] * i2s[2] + c2i[4] * i2s[5] + c2i[5] * i2s[8];
		result[5] = value;
		value = c2i[6] * i2s[0] + c2i[7] * i2s[3] + c2i[8] * i2s[6];
		result[6] = value;
		value = c2i[6] * i2s[1] + c2i[7] * i2s[4] + c2i[8] * i2s[7];
		result[7] = value;
		value = c2i[6] * i2s[2] + c2i[7] * i2s[5] + c2i[8] * i2s[8];
		result[8] = value;
		transformMatrix.setValues(result);
		return transformMatrix;
	}

	// Makes transformation: screen -> course
	public Matrix getScreenToCourseXForm() {
		Matrix inverted = new Matrix();
		// When the combined matrix cannot be inverted, invert returns false and leaves the new
		// identity matrix unchanged, which is then returned.
		getCourseToScreenXForm().invert(inverted);
		return inverted;
	}

	// Returns 'Image coordinate to Screen coordinate' matrix
	private Matrix getImageToScreenMatrix() {
		// Builds four steps, each applied by right multiplication: move the image center to the
		// origin, flip the Y axis, scale by mMapTransform, then move the origin to the frame
		// center. For a 2000 x 1000 image, scale 0.6 and an 800 x 600 frame, image point (1000, 0)
		// goes to (0, -500), (0, 500), (0, 300) and finally (400, 600).
		float dx2 = mHole.getImageWidth()/ 2;
		float dy2 = mHole.getImageHeight()/ 2;
		
		Matrix resultMatrix = new Matrix();
		float[] translateImageCenter = { 1f, 0f, 0f, 0f, 1f, 0f, -dx2,
				-dy2, 1f };
		resultMatrix.setValues(translateImageCenter);
		
		Matrix helpMatrix = new Matrix();
		helpMatrix.setValues(new float[] { 1f, 0f, 0f, 0f,
				-1f, 0f, 0f, 0f, 1f });
		resultMatrix.set(myPreConcat(resultMatrix,helpMatrix));
		
		resultMatrix.set(myPreConcat(resultMatrix, mMapTransform));
		
		float[] translateScreenCenter = { 1f, 0f, 0f, 0f, 1f, 0f,
				DCAdapter.m_tabContentW / 2f, DCAdapter.m_tabContentH / 2f, 1f };
		helpMatrix.setValues(translateScreenCenter);
		
		resultMatrix.set(myPreConcat(resultMatrix,helpMatrix));
		
		return resultMatrix;
	}

	// Calculates the smallest scale at which the image fills the frame.
	private float calculateMinScaleForFrame() {
		// Takes the larger of the two frame-to-image ratios so the scaled image covers the whole
		// frame; for example, ratios 0.4 and 0.6 give 0.6, and the image overflows horizontally.
		float scaleX = DCAdapter.m_tabContentW / mHole.getImageWidth();
		float scaleY = DCAdapter.m_tabContentH / mHole.getImageHeight();
		if (scaleX > scaleY)
			return scaleX;
		return scaleY;
	}

	// Loads the height data of the current hole from assets.
	private void updateHeights() {
		String curResStr = "";
		int curResInt = DCAdapter.m_DCSession.getSelectedResort() + 1;
		curResStr = Utils.Get2DecimalString(curResInt);
		// The height file sits beside the preview images in the resort's TopView folder, under a
		// name taken from the hole data.
		String heightFileName = mHole.getHeight_fileName();
		AssetManager assetManager = getActivity().getAssets();
		InputStream istr;
		try {
			istr = assetManager.open("DcDataRes/" + curResStr + "/TopView/"
					+ heightFileName);
			if (heightBytes == null) {
				heightBytes = new byte[913408];
			}
			// a stream may hand the file over in several reads
			int read = 0, n;
			// Reading stops when the buffer is full or read returns 0 or -1; a shorter file leaves
			// the tail of the buffer with whatever it held before.
			while (read < heightBytes.length
					&& (n = istr.read(heightBytes, read, heightBytes.length - read)) > 0)
				read += n;
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// Returns height in each position on Image
	private float getHeightAt(Matrix positionInCourse) {
		Matrix courseToImageMatrix = mHole.getCourseToImageMatrix();
		Matrix resultMatrix = new Matrix();
		resultMatrix.set(positionInCourse);
		resultMatrix.set(myPreConcat(resultMatrix,courseToImageMatrix));
		float[] values = new float[9];
		resultMatrix.getValues(values);
		// The image point is halved with +0.5 rounding because the height grid has half the image
		// resolution. For example, image x 101 gives (int) 51.0 = 51, and -3 gives (int) -1.0 =
		// -1, which the clamp below raises to 0.
		int posXImage = (int) (values[6] / 2f + 0.5f); // +0.5f for rounding
		int posYImage = (int) (values[7] / 2f + 0.5f);
		if (posXImage < 0) {
			posXImage = 0;
		}
		if (posYImage < 0) {
			posYImage = 0;
		}
		// Clamping keeps positions off the image on the nearest edge sample instead of indexing
		// outside the grid.
		if (posXImage > mHole.getImageWidth() / 2 - 1) {
			posXImage = mHole.getImageWidth() / 2 - 1;
		}
		if (posYImage > mHole.getImageHeight() / 2 - 1) {
			posYImage = mHole.getImageHeight() / 2 - 1;
		}
		if (heightBytes == null) {
			updateHeights();
		}
		// Sample (x, y) is read at index width*y/2 + x, a row stride of half the image width, and
		// is taken unsigned, giving 0 to 255 height steps.
		return byteToUnsignedInt(
				heightBytes[(mHole.getImageWidth() * posYImage / 2 + posXImage)]);
	}
	
	// Converts byte value to unsigned integer value.
	public static int byteToUnsignedInt(byte b) {
		// For example, the byte -16 (0xF0) becomes 240.
		return b & 0xff;
	}

	// ---------- Data manager ----------
	
	private String getDistanceStickToFlag() {
		float[] temp = new float[9];
		// The distance is taken between the bottom-row translations of the two course matrices and
		// treated as metres, then converted to yards for imperial units.
		stickPosMatrixCour.getValues(temp);
		float x1 = temp[6];
		float y1 = temp[7];
		flagPosMatrixCour.getValues(temp);
		float x2 = temp[6];
		float y2 = temp[7];
		float distance = FloatMath.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2));
		if (isMetricUnits) {
			unitsStr = " m";			
		} else {
			distance = Utils.MetresToYards(distance);			
			unitsStr = " yd";
		}
		// "%.01f" rounds to one decimal in the default locale, so the decimal separator may be a
		// comma.
		return String.format("%.01f",distance) + unitsStr;
	}

	private String getHeightStickToFlag() {
		float stickHeight = getHeightAt(stickPosMatrixCour);
		float flagHeight = getHeightAt(flagPosMatrixCour);
		// The difference in raw height samples is multiplied by the hole's height step, and
		// positive values get a leading "+". For example, stick sample 120, flag sample 125 and
		// step 0.5 give 2.5, shown as "+2.5 m" in metric mode.
		float delta_h = (float) ((flagHeight - stickHeight) * mHole.getHeightStep());
		if (!isMetricUnits) {	// meters -> yards
			delta_h = Utils.MetresToYards(delta_h);
		}		
		String delta_hStr = String.format("%.01f",delta_h);
		if (delta_h > 0) {
			return "+" + delta_hStr + unitsStr;
		}
		return delta_hStr + unitsStr;

	}

	/**
	 * Same computation as getDistanceStickToFlag, measured from tee to stick.
	 */
	private String getDistanceTeeToStick() {
		float[] temp = new float[9];
		teePosMatrixCour.getValues(temp);
		float x1 = temp[6];
		float y1 = temp[7];
		stickPosMatrixCour.getValues(temp);
		float x2 = temp[6];
		float y2 = temp[7];
		float distance = FloatMath.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2)
				* (y1 - y2));
		if (isMetricUnits) {
			unitsStr = " m";			
		} else {
			distance = Utils.MetresToYards(distance);			
			unitsStr = " yd";
		}
		return String.format("%.01f",distance) + unitsStr;
	}

	/**
	 * A positive value means the stick lies higher than the tee, using the same sample-times-step
	 * rule as getHeightStickToFlag.
	 */
	private String getHeightTeeToStick() {
		float teeHeight = getHeightAt(teePosMatrixCour);
		float stickHeight = getHeightAt(stickPosMatrixCour);
		float delta_h = (float) ((stickHeight - teeHeight) * mHole.getHeightStep());
		if (!isMetricUnits) {	// meters -> yards
			delta_h = Utils.MetresToYards(delta_h);
		}		
		String delta_hStr = String.format("%.01f",delta_h);
		if (delta_h > 0) {
			return "+" + delta_hStr + unitsStr;
		}
		return delta_hStr + unitsStr;
	}
	
	// Result = first x second
	public Matrix myPreConcat(Matrix first, Matrix second){		
		float[] firstF = new float[9];
		float[] secondF = new float[9];
		float[] result = new float[9];
		first.getValues(firstF);
		second.getValues(secondF);
		// first x second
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
		Matrix resultM = new Matrix();
		resultM.setValues(result);
		return resultM;
	}
	
	//	----------- Location services -----------	//
	
	private CoordinateConversion conversion = new CoordinateConversion(); 		
 	
 	//	returning array of integers (null if the location is outside the map)
 	//	0 - X
 	//	1 - Y
 	public int[] convertLocToScr(double lat, double lon) {
 		// Latitude and longitude go to UTM through CoordinateConversion, then to image pixels
 		// through the hole's UTM-to-image matrix.
 		float[] UTMf = conversion.latLon2UTM(lat, lon);
 		Matrix posUTMmatrix = new Matrix();
 		float[] temp = { 1,0,0,0,1,0,UTMf[0],UTMf[1],1 };
 		posUTMmatrix.setValues(temp);
 		
 		Matrix UTM2ImageMatrix = new Matrix();
 		UTM2ImageMatrix.set(mHole.getUTMToImageMatrix());
 		
 		Matrix result = new Matrix();
 		result.set(posUTMmatrix);
 		result.set(myPreConcat(result,UTM2ImageMatrix));
 		
 		result.getValues(temp);
 		float xImage = temp[6];
 		float yImage = temp[7];
 		// A fix outside [0, width] x [0, height] in image pixels yields null, which
 		// onLocationChanged treats as out of the map.
 		if (xImage < 0 || yImage < 0 || 
 				xImage > mHole.getImageWidth()||
 				yImage > mHole.getImageHeight()) {
 			return null;
 		}
 		// Only in-map points are carried on through the TouchImageView's image-to-screen matrix
 		// and rounded by adding 0.5, so 12.6 becomes 13 and 12.4 stays 12.
 		result.preConcat(touchImage.getImageToScreenMatrixNEW());
 		result.getValues(temp);
 		int[] scrPos = { (int)(temp[6] + 0.5f), (int)(temp[7] + 0.5f) };
 		return scrPos;
 	}	
	
	public class MyLocationListener implements LocationListener{

		@Override
		public void onLocationChanged(Location loc) {
			
			double latitude = loc.getLatitude();
			double longitude = loc.getLongitude();
			String Text = getString(R.string.gps_location_received);
			Toast.makeText(getActivity().getApplicationContext(), Text, Toast.LENGTH_LONG).show();
			
			currLocation = loc;
			float accuracy = currLocation.getAccuracy();
			boolean prevLocInMap = locInMap;
			// convertLocToScr runs twice for one fix: once as the in-map test and once for the
			// position.
			if(convertLocToScr(loc.getLatitude(), loc.getLongitude())!=null){
				locInMap = true;
				int[] posInScr = convertLocToScr(loc.getLatitude(), loc.getLongitude());
				
				float[] temp = { 1, 0, 0, 0, 1, 0, posInScr[0], posInScr[1], 1 };
				// The GPS screen point becomes the tee's screen matrix, and its course matrix
				// comes from the TouchImageView's screen-to-course matrix, so the tee labels
				// follow the fix.
				teePosMatrixScr.setValues(temp);
				Matrix result = new Matrix();
				result.set(teePosMatrixScr);
				result.set(myPreConcat(result,touchImage.getScreenToCourseAfterScaleAndDrag()));

				teePosMatrixCour.set(result);
				icons[2].setX(posInScr[0]);
				icons[2].setY(posInScr[1]);
				drawView.invalidate();
				
				
				
				Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.location_accuracy) + " "
				+ 		String.format("%.02f", accuracy) + "m", 
						Toast.LENGTH_SHORT).show();
			} else{
				locInMap = false;
				Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.out_of_map)
						, Toast.LENGTH_LONG).show();				
			}
			// The tee drawable is swapped only when the in-map state flips, so repeated fixes
			// inside the map keep the current drawable.
			if(prevLocInMap != locInMap){
				if(locInMap){					
					icons[2].changeIconTo(contextFromDrawView,R.drawable.icon_tee_gps);
				} else {					
					icons[2].changeIconTo(contextFromDrawView,R.drawable.icon_tee);
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.gps_disabled),
					Toast.LENGTH_SHORT).show();
			// Unchecking the box runs its listener, which removes the updates and restores the
			// plain tee drawable.
			gps.setChecked(false);
		}

		@Override
		public void onProviderEnabled(String provider) {
			Toast.makeText(getActivity().getApplicationContext(),
					getString(R.string.gps_enabled),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// AVAILABLE shows nothing; both unavailable states show the same GPS error toast.
			switch (status) {
			case LocationProvider.AVAILABLE:
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.gps_error),
						Toast.LENGTH_SHORT).show();				
				break;
			case LocationProvider.OUT_OF_SERVICE:
				Toast.makeText(getActivity().getApplicationContext(),
						getString(R.string.gps_error),
						Toast.LENGTH_SHORT).show();	
				break;
			}
		}		
	}
	
	// ---------- Drawings ----------	

	// My custom View
	public static DrawView2 drawView;

	// Drawing Class
	@SuppressLint ("DrawAllocation")
	public class DrawView2 extends View
	{
		public DrawView2(Context context)
		{
			super(context);
			this.setFocusable(true);
			// The icons are created at the current screen points, so flagPosScr, stickPosScr and
			// teePosScr must already be computed, as initIconsPositions ensures.
			HolePageTopFragment.this.contextFromDrawView = context;
			
			Point flagCoords = new Point();
			flagCoords.x = (int) flagPosScr[0];
			flagCoords.y = (int) flagPosScr[1];
			Point stickCoords = new Point();
			stickCoords.x = (int) stickPosScr[0];
			stickCoords.y = (int) stickPosScr[1];
			Point teeCoords = new Point();
			teeCoords.x = (int) teePosScr[0];
			teeCoords.y = (int) teePosScr[1];
						
			icons[0] = new Icon(context, R.drawable.icon_flag, flagCoords, 0);
			icons[1] = new Icon(context, R.drawable.icon_stick, stickCoords, 1);
			icons[2] = new Icon(context, R.drawable.icon_tee, teeCoords, 2);

			paint.setColor(Color.WHITE);
			paint.setTextSize(TEXT_SIZE);
			paint.setAntiAlias(true);
			
			invalidate();
		}

		@Override
		public void onDraw(Canvas canvas)
		{
			// Runs while FLAG_OFFSET_Y is still zero. Each bitmap is drawn with its bottom edge on
			// the marker point; the flag and stick also have their left edge there, while the tee
			// is shifted left by 0.214 of its width.
			if (FLAG_OFFSET_Y == 0) {
				// work out dp from px
				DisplayMetrics dm = getResources().getDisplayMetrics();
			    int density = dm.densityDpi;
			    canvas.setDensity(density);
				FLAG_OFFSET_X = icons[0].getBitmap().getScaledWidth(canvas)*0;
				FLAG_OFFSET_Y = icons[0].getBitmap().getScaledHeight(canvas);
				STICK_OFFSET_X = icons[1].getBitmap().getScaledWidth(canvas)*0;
				STICK_OFFSET_Y = icons[1].getBitmap().getScaledHeight(canvas);
				TEE_OFFSET_X = (int)(icons[2].getBitmap().getScaledWidth(canvas)*0.214);
				TEE_OFFSET_Y = icons[2].getBitmap().getScaledHeight(canvas);
			}
			// line stick - flag
			int x1 = icons[1].getX();
			int y1 = icons[1].getY();
			
			int x2 = icons[0].getX();
			int y2 = icons[0].getY();
			
			canvas.drawLine(x1, y1, x2, y2, paint);
			// Labels go 10 px right of the line's midpoint, with the height text half a text size
			// further right and 1.5 text sizes lower; the distance text is built first.
			if (isShowingLabel(x1, y1, x2, y2)) {
				canvas.drawText(getDistanceStickToFlag(), (x1 + x2) / 2 + 10,
						(y1 + y2) / 2, paint);
				canvas.drawText(getHeightStickToFlag(), (float)((x1 + x2) / 2 + 10 + TEXT_SIZE/2),
						(float)((y1 + y2) / 2 + TEXT_SIZE*1.5), paint);
			}
			
			// line tee - stick
			x1 = icons[2].getX();
			y1 = icons[2].getY();
			
			x2 = icons[1].getX();
			y2 = icons[1].getY();
			
			canvas.drawLine(x1, y1, x2, y2, paint);
			if (isShowingLabel(x1, y1, x2, y2)) {
				canvas.drawText(getDistanceTeeToStick(), (x1 + x2) / 2 + 10,
						(y1 + y2) / 2, paint);
				canvas.drawText(getHeightTeeToStick(), (float)((x1 + x2) / 2 + 10 + TEXT_SIZE/2),
						(float)((y1 + y2) / 2 + TEXT_SIZE*1.5), paint);
			}
			
			canvas.drawBitmap(icons[0].getBitmap(), icons[0].getX() - FLAG_OFFSET_X,
					icons[0].getY() - FLAG_OFFSET_Y, null);			
			canvas.drawBitmap(icons[1].getBitmap(), icons[1].getX() - STICK_OFFSET_X,
					icons[1].getY() - STICK_OFFSET_Y, null);						
			canvas.drawBitmap(icons[2].getBitmap(), icons[2].getX() - TEE_OFFSET_X,
					icons[2].getY() - TEE_OFFSET_Y, null);	
		}
		
		
		// Radius in pixels around a marker's estimated center within which a press picks it up.
		public final static float TOUCH_TOLLERANCE = 40f;
		
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			int eventaction = event.getActionMasked();
			int X = (int) event.getX();
			int Y = (int) event.getY();
			switch (eventaction) {
			case MotionEvent.ACTION_DOWN:
				// Only indices 1 and 2 are tested, so a press can pick up the stick or tee but not
				// the flag. The center is estimated as the anchor point minus half the offsets;
				// for example, a tee at (300, 400) with offsets (12, 56) is hit by a press within
				// 40 px of (294, 372).
				curIcon = -1;													// none icon is selected
				for (int i = 1; i < 3; i++) {
					int centerX = 0;
					int centerY = 0;
					switch (i) {
					case 1:
						centerX = icons[i].getX() - STICK_OFFSET_X/2;
						centerY = icons[i].getY() - STICK_OFFSET_Y/2;
						break;
					case 2:
						centerX = icons[i].getX() - TEE_OFFSET_X/2;
						centerY = icons[i].getY() - TEE_OFFSET_Y/2;
						break;
					default:
						break;
					}
					if (Math.sqrt((centerX - X) * (centerX - X) + (centerY - Y)
							* (centerY - Y)) < TOUCH_TOLLERANCE) {				// touched some of the icons
						curIcon = icons[i].getID();
						touchImage.wasTapped = false;
												
						break;
					}
				}
				// Returning false for a press that misses every marker means this view receives no
				// further events of that gesture.
				if (curIcon == -1) {
					return false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (curIcon > -1) {
					// The marker is placed 25 px up and left of the finger. The same point is
					// stored as its screen matrix and then converted to course coordinates with
					// the TouchImageView's screen-to-course matrix.
					icons[curIcon].setX(X - 25); // set the new position of
													// current icon
					icons[curIcon].setY(Y - 25);					
					float[] temp = new float[9];
					for (int i = 0; i < 9; ++i)
						temp[i] = 0;
					temp[0] = 1;
					temp[4] = 1;
					temp[6] = X - 25;
					temp[7] = Y - 25;
					temp[8] = 1;
					Matrix result = new Matrix();
					switch (curIcon) {
					case 0: // flag icon
						flagPosMatrixScr.setValues(temp);
						result.set(flagPosMatrixScr);
						result.set(myPreConcat(result,touchImage.getScreenToCourseAfterScaleAndDrag()));

						flagPosMatrixCour.set(result);
						
						invalidate();
						bringToFront();
						return true;
					case 1: // stick icon
						stickPosMatrixScr.setValues(temp);
						result.set(stickPosMatrixScr);
						result.set(myPreConcat(result,touchImage.getScreenToCourseAfterScaleAndDrag()));

						stickPosMatrixCour.set(result);
						
						invalidate();
						bringToFront();
						return true;
					case 2: // tee icon
						teePosMatrixScr.setValues(temp);
						result.set(teePosMatrixScr);
						result.set(myPreConcat(result,touchImage.getScreenToCourseAfterScaleAndDrag()));

						teePosMatrixCour.set(result);
						
						// if tee is set by hand and is not in field
						if (locInMap){
							locInMap = false;
							icons[2].changeIconTo(contextFromDrawView,R.drawable.icon_tee);
						}
						
						
						invalidate();
						bringToFront();
						return true;
					}
					
					invalidate();
					bringToFront();
					
					return true;
				} else {
					return false;
				}
			}

			// A successful press and any other action, such as the finger lifting, redraw and
			// return true; curIcon keeps its value until the next press resets it.
			invalidate();
			bringToFront();
			
			return true;
		}
	}

	/**
	 * A leg is labelled when its endpoints are at least 70 px apart horizontally or 28 px
	 * vertically; for example, a 50 x 30 px leg is labelled and a 50 x 20 px one is not.
	 */
	private boolean isShowingLabel(int p1X, int p1Y, int p2X, int p2Y) {
		int enoughXsize = 70;
		int enoughYsize = 28;
		int deltaX = p1X - p2X;
		int deltaY = p1Y - p2Y;
		if (deltaX < 0) {
			deltaX *= -1;
		}
		if (deltaY < 0) {
			deltaY *= -1;
		}
		if (deltaX >= enoughXsize|| deltaY >= enoughYsize) {
			return true;
		}
		return false;
	}

	@Override
	public void HoleChanged() {
		// gps out
		gps.setChecked(false);
		// Resetting the tee state here also covers the case where the box was already unchecked
		// and the listener did not run.
		locInMap = false;
		icons[2].changeIconTo(contextFromDrawView,R.drawable.icon_tee);
		// map
		int curRes = DCAdapter.m_DCSession.getSelectedResort();
		int curHoleGlobalId = DCAdapter.m_DCSession.getSelectedHoleGlobalID() - 1;
		mHole = DCAdapter.m_DCSession.getResort(curRes).getM_HolesList()
				.get(curHoleGlobalId);
		// Freed before reinitMap so the new hole's preview bitmap is decoded instead of the old
		// one being kept.
		callGarbageCollector();		
		reinitMap();
		// tees, flag, sticks
		reinitIconsPositions();
	}
}

/*
 * Shows one hole's guide image from the app assets for the selected resort, and lets the user step
 * between holes with prev/next buttons. onCreate reads the starting hole from the launching intent
 * and wires the buttons. onResume and every hole change first release the current bitmap through
 * callGarbageCollector, then decode the new one in reloadTouchImage. The header shows the hole
 * label, using the same 15A/15B naming for resort 0 as the list page that launches it. Done simply
 * finishes, while home finishes with DCAdapter.RESULT_GOHOME so the caller can close as well.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.TouchImageViewBirdie;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.R;

public class CourseGuideBirdie extends Activity{

	/**
	 * Current hole, 1-based; the prev/next handlers clamp it to minHole..maxHole.
	 */
	int curHoleInt = 1;
	/**
	 * Selected resort as a 1-based number, used for the asset folder and, minus one, as the index
	 * into the resort list.
	 */
	int curResInt;
	int maxHole;
	int minHole = 1;
	
	private Button buttonLeft, buttonRight;
	private Button homeButton;
	private TextView infotext;
	private TouchImageViewBirdie touchImage;
	private Button nextHole;
	private Button prevHole;
	
	/**
	 * Decoded hole image; reloadTouchImage decodes only while this is null, so it must be cleared
	 * before another hole can show.
	 */
	private Bitmap imageBitmap;

	/**
	 * Restores the saved session, or starts a new one when loadState returns false, so
	 * DCAdapter.m_DCSession can be read in onCreate.
	 */
	private void prepareDCSession() {
		/* 1. Try to load state */
		if( !DCAdapter.loadState(getApplicationContext()) ) {
			/* 2. If first run then init new game session */			
			DCAdapter.init(getApplicationContext());			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_guide_birdie);
		if(!DCAdapter.m_isDCSessionLoaded) {
			prepareDCSession();
		}
		/* get selected resort */		
		curResInt = DCAdapter.m_DCSession.getSelectedResort()+1;
		// Example: selected resort index 0 gives curResInt 1, and maxHole is the size of the hole
		// list at index 0.
		maxHole = DCAdapter.m_DCSession.getResortList().get(curResInt-1).getM_HolesList().size();
		
		/* get clicked hole */		
		Bundle extras = getIntent().getExtras();
		// Expects the extras "position" (0-based list row) and "title", as put by
		// CourseGuideBirdieListPage; position 0 becomes hole 1.
		int clickedPos = extras.getInt("position");
		String title = extras.getString("title");
		curHoleInt = clickedPos+1;
		/* set Info text */
		infotext = (TextView)findViewById(R.id.game_infotext);
		infotext.setText(title);
		buttonLeft = (Button)findViewById(R.id.button_left);
		buttonRight = (Button)findViewById(R.id.button_right);
		buttonRight.setVisibility(View.INVISIBLE);
		buttonLeft.setText(R.string.done);
		buttonLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goBack();
			}
		});
		
		homeButton = (Button)findViewById(R.id.home_button);		
		homeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goHomePage();
			}
		});
		
		prevHole = (Button)findViewById(R.id.prev_hole_btn);
		nextHole = (Button)findViewById(R.id.next_hole_btn);
		
		prevHole.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goPrevHole();
			}
		});
		
		nextHole.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goNextHole();
			}
		});
		
		// Sets the prev/next buttons for the starting hole; the image itself is loaded in
		// onResume.
		checkButtonsVisibility();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Clears any earlier bitmap and view reference first, so reloadTouchImage finds
		// imageBitmap null and decodes the current hole.
		callGarbageCollector();
		
		reloadTouchImage(curHoleInt);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		DCAdapter.saveState(getApplicationContext());
		callGarbageCollector();
	}
	
	@Override
	protected void onDestroy() {	
		callGarbageCollector();
		
		super.onDestroy();
	}
	
	private void reloadTouchImage(int hole) {
		
		// callGarbageCollector drops this reference, so the view is looked up again on each
		// reload.
		if(touchImage == null) {
			touchImage = (TouchImageViewBirdie) findViewById(R.id.touchImage);
		}		
		
		String _resCaption = Utils.Get2DecimalString(curResInt);
		String _holeCaption = Utils.Get2DecimalString(hole);		
		
		try {
			if(imageBitmap == null) {				
				// Path is DcDataRes/<resort>/Birdiebook/hole_<hole>.jpg, with both numbers
				// formatted by Utils.Get2DecimalString.
				InputStream in = getAssets().open("DcDataRes/" +  _resCaption + "/Birdiebook/" + "hole_" + _holeCaption + ".jpg");
				imageBitmap = BitmapFactory.decodeStream(in);
				in.close();
				touchImage.setImageBitmap(imageBitmap);					
			}			
			
		} catch(IOException e) {
			// A missing asset is only logged, and the activity stays open without an image.
			e.printStackTrace();
        } 
	}	
	
	/**
	 * Recycles the displayed bitmap and drops the view reference, so the next reloadTouchImage
	 * looks the view up again. A view left without an image, its asset missing, has no drawable.
	 */
	private void callGarbageCollector() {		
		// GC 							
		if(touchImage != null) {
			if (touchImage.getDrawable() != null && ((BitmapDrawable) touchImage.getDrawable()).getBitmap() != null && !((BitmapDrawable) touchImage.getDrawable()).getBitmap().isRecycled()) {
			    ((BitmapDrawable) touchImage.getDrawable()).getBitmap().recycle();
			}
			touchImage.setImageBitmap(null);
			touchImage = null;			
			unbindDrawables(findViewById(R.id.touchImage));			
		}	
		
		if(imageBitmap != null) {
			imageBitmap.recycle();
			imageBitmap = null;
		}
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback and emptying
	 * every ViewGroup after its children are visited.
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
	
	private void goPrevHole() {
		curHoleInt--;		
		// Example: pressing prev at hole 1 gives 0, which is set back to 1.
		if(curHoleInt < minHole) {
			curHoleInt = minHole;
		} else if(curHoleInt > maxHole) {
			curHoleInt = maxHole;
		}
		// Release must come before reload, since reloadTouchImage skips decoding while a bitmap is
		// still held.
		callGarbageCollector();
		reloadTouchImage(curHoleInt);
		checkButtonsVisibility();

		// For resort 0 the label follows the zero-based index: 14 shows 15A, 15 shows 15B, and 16
		// to 18 show 16 to 18, so hole 17 is labelled 16.
		if(DCAdapter.m_DCSession.getSelectedResort() == 0) {
			if(curHoleInt-1 == 14) {
				infotext.setText(getString(R.string.hole) + " 15A");
			} else if(curHoleInt-1 == 15) {
				infotext.setText(getString(R.string.hole) + " 15B");
			} else if(curHoleInt-1 == 16) {
				infotext.setText(getString(R.string.hole) + " 16");
			} else if(curHoleInt-1 == 17) {
				infotext.setText(getString(R.string.hole) + " 17");
			} else if(curHoleInt-1 == 18) {
				infotext.setText(getString(R.string.hole) + " 18");
			} else {
				infotext.setText(getString(R.string.hole) + " " + curHoleInt);
			}
		} else {
			infotext.setText(getString(R.string.hole) + " " + curHoleInt);
		}
	}
	
	/**
	 * Mirrors goPrevHole one hole forward, with the same clamp, reload order and labels; from hole
	 * 15 it moves to 16, shown as 15B for resort 0.
	 */
	private void goNextHole() {
		curHoleInt++;
		if(curHoleInt < minHole) {
			curHoleInt = minHole;
		} else if(curHoleInt > maxHole) {
			curHoleInt = maxHole;
		}		
		callGarbageCollector();
		reloadTouchImage(curHoleInt);
		checkButtonsVisibility();
		
		if(DCAdapter.m_DCSession.getSelectedResort() == 0) {
			if(curHoleInt-1 == 14) {
				infotext.setText(getString(R.string.hole) + " 15A");
			} else if(curHoleInt-1 == 15) {
				infotext.setText(getString(R.string.hole) + " 15B");
			} else if(curHoleInt-1 == 16) {
				infotext.setText(getString(R.string.hole) + " 16");
			} else if(curHoleInt-1 == 17) {
				infotext.setText(getString(R.string.hole) + " 17");				
			} else if(curHoleInt-1 == 18) {
				infotext.setText(getString(R.string.hole) + " 18");
			} else {
				infotext.setText(getString(R.string.hole) + " " + curHoleInt);
			}
		} else {
			infotext.setText(getString(R.string.hole) + " " + curHoleInt);
		}
	}
	
	private void checkButtonsVisibility() {
		// The first hole hides prev and the last hides next; a middle hole shows both, bringing
		// back a button hidden earlier.
		if(curHoleInt == minHole) {
			prevHole.setVisibility(View.INVISIBLE);
		} else if(curHoleInt == maxHole) {
			nextHole.setVisibility(View.INVISIBLE);
		} else {
			prevHole.setVisibility(View.VISIBLE);
			nextHole.setVisibility(View.VISIBLE);
		}
	}
	
	private void goBack() {
		finish();
	}
	
	/* Come back to the topmost activity */
	private void goHomePage() {
		// CourseGuideBirdieListPage sees this code in onActivityResult and finishes too, passing
		// it further up.
		setResult(DCAdapter.RESULT_GOHOME);
		finish();
	}
}

/*
 * Shows a zoomable guide image for the session's current hole, decoded from app assets. On each
 * onResume and each HoleChanged call, callGarbageCollector first releases the previous bitmap and
 * view reference, then reloadTouchImage finds the view again, resolves the hole's global ID and
 * decodes the matching JPEG. onPause and onDestroy release as well. Missing session state is
 * loaded or initialised on creation, and the session is saved on pause.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.TabFragment;
import sk.jaldetro.digitalCaddie.senica.Core.TouchImageViewBirdie;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.R;

public class HolePageGuideFragment extends TabFragment{
	
	private View rootV;
	/**
	 * Bitmap decoded from assets; null means the next reload must decode again.
	 */
	private Bitmap imageBitmap;
	/**
	 * Cached view; nulled on release so reloadTouchImage looks it up again from rootV.
	 */
	private TouchImageViewBirdie touchImage;
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootV = inflater.inflate (R.layout.hole_page_guide, container, false);
		
		return rootV;
	}
	

	private void prepareDCSession(){
		if (DCAdapter.loadState(getActivity().getApplicationContext())){
		}else{
			DCAdapter.init(getActivity().getApplicationContext());
		}	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!DCAdapter.m_isDCSessionLoaded){
			prepareDCSession();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Releasing first leaves imageBitmap null, so the reload below decodes a fresh image.
		callGarbageCollector();
		reloadTouchImage();
	}
	
	@Override
 	public void onPause() {
 		super.onPause();
		DCAdapter.saveState(getActivity().getApplicationContext());
 		callGarbageCollector();
 	}
	
	@Override
 	public void onDestroy() {
 		callGarbageCollector();
 		super.onDestroy();
 	}


	private void reloadTouchImage() {
		
		if (touchImage == null){
			touchImage = (TouchImageViewBirdie) rootV.findViewById(R.id.touchImage);
		}

	    int curRes = DCAdapter.m_DCSession.getSelectedResort();
	    int curCourse = DCAdapter.m_DCSession.getSelectedCourse();
	    int curHole = DCAdapter.m_DCSession.getSelectedHole();
	    // Global ID is taken from the course's hole data for the selected hole index.
	    int curGlobalId = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseHoleData(curHole).getGlobalId();

	    // For resort 0 only, IDs 16 to 19 shift cyclically: 16→17, 17→18, 18→19, 19→16; others are
	    // unchanged. HolePageHoleYTFragment.getCurHoleGlobalId applies the same mapping.
	    if (DCAdapter.m_DCSession.getSelectedResort()==0){
	    	if(curGlobalId==16){
	        	curGlobalId=17;
	        } else if(curGlobalId==17){
	        	curGlobalId=18;
	        } else if(curGlobalId==18){
	        	curGlobalId=19;
	        } else if(curGlobalId==19){
	        	curGlobalId=16;
	        }
	    }
	    
	    // Resort folders are 1-based; e.g. resort 0 with remapped ID 18 opens the asset built from
	    // Get2DecimalString(1) and Get2DecimalString(18).
	    String curResStr = Utils.Get2DecimalString(curRes + 1);
	    String curGlobIdStr = Utils.Get2DecimalString(curGlobalId);
	    
		try {
			// Both callers release first, so in the shown code this always decodes.
			if (imageBitmap==null){
				InputStream in = getActivity().getAssets().open("DcDataRes/" + curResStr + "/Birdiebook/hole_" + curGlobIdStr + ".jpg");
				imageBitmap = BitmapFactory.decodeStream(in);
				in.close();
				touchImage.setImageBitmap(imageBitmap);
			}
		} catch (IOException e) {
			// A missing asset is only logged, leaving the view without an image.
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Recursively detaches background callbacks and empties every ViewGroup below the given view;
	 * null is ignored.
	 */
	private void unbindDrawables(View view) {
	if (view == null)
		{
			return;
		}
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
	
	private void callGarbageCollector() {
		
		if (touchImage != null){
			// The drawable is cast to BitmapDrawable; its bitmap is recycled only when present and
			// not already recycled.
			if (touchImage.getDrawable() != null && ((BitmapDrawable)touchImage.getDrawable()).getBitmap() != null && ! ((BitmapDrawable)touchImage.getDrawable()).getBitmap().isRecycled()){
	        	((BitmapDrawable)touchImage.getDrawable()).getBitmap().recycle();
	        }
	        (touchImage).setImageBitmap(null);
	        touchImage = null;
	        // Looked up through the activity, since touchImage has just been cleared.
	        unbindDrawables(getActivity().findViewById(R.id.touchImage));
		}

		if (imageBitmap != null){
			imageBitmap.recycle();
			imageBitmap = null;
		}
		
		// Requests collection so recycled bitmap memory is reclaimed sooner.
		System.gc();
		Runtime.getRuntime().gc();
		
	}
	
	@Override
	public void HoleChanged(){
		callGarbageCollector();
		reloadTouchImage();
	}
}

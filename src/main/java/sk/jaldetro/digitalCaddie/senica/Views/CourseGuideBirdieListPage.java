/*
 * Lists the holes of the selected resort and opens the hole guide for the tapped row. fillList
 * rebuilds the row labels on every onResume, and also recreates the list, icon and adapter,
 * because onPause tears them down through callGarbageCollector after saving the session and the
 * scroll position. A tapped row passes its position and label to CourseGuideBirdie. A
 * RESULT_GOHOME coming back is forwarded by finishing this page with the same code.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class CourseGuideBirdieListPage extends ListActivity {
	
	private Button buttonHome;
	private Button buttonLeft, buttonRight;
	private TextView infotext;
	
	/**
	 * Row labels in list order; a row's position indexes this list when a hole is opened.
	 */
	private ArrayList<String> holesNames;
	private int holesCount;
	
	/**
	 * Index of the first visible row and its top offset in pixels, saved in onPause and restored
	 * after the list is refilled.
	 */
	private int scrollPosition = 0;
	private int scrollOffset = 0;
	/**
	 * Shared row icon, read by the adapter each time a row is drawn.
	 */
	private Drawable iconDrawable;	
	private ListView list;
	private myVideoArrayAdapter listAdapter;
		
	private void prepareDCSession() {
		/* 1. Try to load state */
		if( !DCAdapter.loadState(getApplicationContext()) ) {
			/* 2. If first run then init new game session */			
			DCAdapter.init(getApplicationContext());			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.course_guide_birdie_list_page);
		// Only the header is set up here; the list is filled in onResume.
		if(!DCAdapter.m_isDCSessionLoaded) {
			prepareDCSession();
		}	
		buttonLeft = (Button)findViewById(R.id.button_left);
		buttonLeft.setText(R.string.cancel);
		buttonLeft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		buttonRight = (Button)findViewById(R.id.button_right);
		buttonRight.setVisibility(View.INVISIBLE);
		
		infotext = (TextView)findViewById(R.id.game_infotext);
		infotext.setText(R.string.course_guide);
		
		buttonHome = (Button)findViewById(R.id.home_button);		
		buttonHome.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				goHomePage();
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		DCAdapter.saveState(getApplicationContext());
		// Must run before callGarbageCollector sets list to null, and relies on onResume having
		// assigned list.
		scrollPosition = list.getFirstVisiblePosition();
		View v = list.getChildAt(0);
		// Offset of the first visible row's top, or 0 when the list shows no rows.
		scrollOffset = (v == null) ? 0 : v.getTop();
		callGarbageCollector();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The teardown in onPause nulled the list, icon and adapter, so fillList restores all
		// three before the scroll position is applied.
		fillList();
		list.setSelectionFromTop(scrollPosition, scrollOffset);
	}
	
	private void initList() {
		
		if( iconDrawable == null ) {			
			iconDrawable = getResources().getDrawable( R.drawable.icon_hole_guide );			
		}
		
		if(list == null) {			
			list = (ListView)findViewById(android.R.id.list);
		}
	}	
	
	private void fillList() {
		holesCount = DCAdapter.m_DCSession.getResortList().get(DCAdapter.m_DCSession.getSelectedResort()).getM_HolesList().size();
		holesNames = new ArrayList<String>();
		
		for( int i = 0; i < holesCount; i++ ) {			
			int curIdx = i+1;			
			
			// For resort 0, indices 14 and 15 become 15A and 15B, and 16 to 18 keep their own
			// number; index 16 reads 16 where another resort shows 17.
			if(DCAdapter.m_DCSession.getSelectedResort() == 0) {				
				if(i == 14) {
					holesNames.add(getString(R.string.hole) + " 15A");
				} else if(i == 15) {
					holesNames.add(getString(R.string.hole) + " 15B");
				} else if(i == 16) {
					holesNames.add(getString(R.string.hole) + " 16");
				}  else if(i == 17) {
					holesNames.add(getString(R.string.hole) + " 17");
				} else if(i == 18) {
					holesNames.add(getString(R.string.hole) + " 18");
				} else {
					holesNames.add(getString(R.string.hole) + " " + curIdx);
				}
			} else {
				holesNames.add(getString(R.string.hole) + " " + curIdx);
			}
		}
		
		// Recreates the list view reference and icon after a teardown.
		if(list == null || iconDrawable == null) { 
			initList();
		}		
		
		// A new adapter takes this call's labels; an existing adapter keeps the labels it was
		// given.
		if( listAdapter == null ) {			
			listAdapter = new myVideoArrayAdapter( this, R.drawable.course_video_list_row, holesNames );						
		}
		
		if( list.getAdapter() == null ) {			
			list.setAdapter( listAdapter );
		}			
	}
	
	/**
	 * Drops the icon, adapter and list references and empties each visible row, so a later
	 * fillList must rebuild them; ends by requesting a collection.
	 */
	private void callGarbageCollector() {	
		
		if( iconDrawable != null ) {
			iconDrawable = null;
		}		
			
		if(list != null) {
			for( int i = 0; i < list.getChildCount(); i++ )
			{
				unbindDrawables(list.getChildAt(i));
			}
			// Detaching the adapter makes fillList attach a fresh one on the next resume.
			list.setAdapter( null );
			list = null;
		}
		
		if(listAdapter != null) {
			listAdapter = null;	
		}
		
		System.gc();
		Runtime.getRuntime().gc();
	}
	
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

	@Override
	protected void onListItemClick( ListView l, View v, int position, long id ) {	
		Bundle bundleLastClicked = new Bundle();		
		// Position is 0-based; CourseGuideBirdie adds one to get the hole number, and the title
		// keeps the 15A/15B naming.
		bundleLastClicked.putInt( "position", position );
		bundleLastClicked.putString( "title", holesNames.get(position) );		
		Intent i = new Intent( this, CourseGuideBirdie.class );
		i.putExtras( bundleLastClicked );
		startActivityForResult( i, 0 );
	}
	
	/* Come back to the topmost activity */
	private void goHomePage() {
		setResult(DCAdapter.RESULT_GOHOME);
		finish();
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
	    super.onActivityResult(requestCode, resultCode, intent); 
	    // Home pressed in the hole guide also closes this page and passes the code to its own
	    // caller.
	    if( resultCode == DCAdapter.RESULT_GOHOME ) {
	    	setResult(DCAdapter.RESULT_GOHOME);
			finish();
	    }
	}
	
	public class myVideoArrayAdapter extends ArrayAdapter<String> {
		
		ArrayList<String> holesNames;
		
		myVideoArrayAdapter(Context context, int textViewResourceId, ArrayList<String> holesNames ) {
			super( context, textViewResourceId, holesNames );
			this.holesNames = holesNames;
		}
		
		/**
		 * Reuses a recycled row when one is given, otherwise inflates course_video_list_row; each
		 * row gets its label by position and the shared icon as its background.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			if (row == null) {				
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.drawable.course_video_list_row, null);
			}
			ImageView icon = (ImageView) row.findViewById(R.id.video_icon);
			TextView name = (TextView) row.findViewById(R.id.video_name);
			name.setText( holesNames.get(position) );
			icon.setBackgroundDrawable( iconDrawable );			
			return row;
		}

	}
}

/*
 * Lists the videos for the selected resort and opens a player page for the tapped row. When
 * DCAdapter.isCourseVideo is set, the list starts with a whole-course entry followed by one row
 * per hole; otherwise it holds only holes, labelled with the same 15A/15B scheme as the hole
 * guide. onResume rebuilds the list, icons and adapter, and onPause tears them down after saving
 * the session and the scroll position. A tap sends the row position, the label and a closeOnFinish
 * flag to YouTubePlayerPage.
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

public class CourseVideoListPage extends ListActivity {
	
	private Button buttonHome;
	private Button buttonLeft, buttonRight;
	private TextView infotext;
	
	private ArrayList<String> videosNames;
	private int holesCount;
	
	private int scrollPosition = 0;
	private int scrollOffset = 0;
	/**
	 * Hole icon and course icon, both read by the adapter each time a row is drawn.
	 */
	private Drawable iconDrawable, courseIconDrawable;	
	private ListView list;
	private myVideoArrayAdapter listAdapter;
	
	/**
	 * Copied from DCAdapter once in onCreate; it decides whether row 0 is the course entry and
	 * which icon each row gets.
	 */
	private boolean isCourseVideo;
	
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
		setContentView(R.layout.course_video_list_page);
		if(!DCAdapter.m_isDCSessionLoaded) {
			prepareDCSession();
		}
		
		isCourseVideo = DCAdapter.isCourseVideo;		
		// Looked up here so the list exists before the first onResume; after a teardown, initList
		// finds it again.
		list = (ListView)findViewById(android.R.id.list);
		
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
		infotext.setText(R.string.course_video);
		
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
		// Read before callGarbageCollector nulls the list; the offset is 0 when no row is visible.
		scrollPosition = list.getFirstVisiblePosition();
		View v = list.getChildAt(0);
		scrollOffset = (v == null) ? 0 : v.getTop();
		callGarbageCollector();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		fillList();
		// Restores the row and pixel offset saved in onPause.
		list.setSelectionFromTop(scrollPosition, scrollOffset);
	}
	
	private void initList() {
		
		if( iconDrawable == null ) {			
			iconDrawable = getResources().getDrawable( R.drawable.icon_hole_video );			
		}
		
		if( courseIconDrawable == null ) {			
			courseIconDrawable = getResources().getDrawable( R.drawable.icon_course_video );			
		}
		if(list == null) {			
			list = (ListView)findViewById(android.R.id.list);
		}
	}	
	
	private void fillList() {
		holesCount = DCAdapter.m_DCSession.getResortList().get(DCAdapter.m_DCSession.getSelectedResort()).getM_HolesList().size();
		videosNames = new ArrayList<String>();
		
		// The course entry takes position 0 and shifts each hole down one row: with 18 holes there
		// are 19 rows, and hole 1 is at position 1.
		if(isCourseVideo) {
			videosNames.add(getString(R.string.course_normal));
		}
		
		for( int i = 0; i < holesCount; i++ ) {			
			int curIdx = i+1;			
			
			// For resort 0, index 14 is 15A, 15 is 15B, and 16 to 18 show 16 to 18.
			if(DCAdapter.m_DCSession.getSelectedResort() == 0) {				
				if(i == 14) {
					videosNames.add(getString(R.string.hole) + " 15A");
				} else if(i == 15) {
					videosNames.add(getString(R.string.hole) + " 15B");
				} else if(i == 16) {
					videosNames.add(getString(R.string.hole) + " 16");
				}  else if(i == 17) {
					videosNames.add(getString(R.string.hole) + " 17");
				} else if(i == 18) {
					videosNames.add(getString(R.string.hole) + " 18");
				} else {
					videosNames.add(getString(R.string.hole) + " " + curIdx);
				}
			} else {
				videosNames.add(getString(R.string.hole) + " " + curIdx);
			}
		}
	
		// The teardown nulls all three together, so if any one is null, initList must run.
		if(list == null || iconDrawable == null || courseIconDrawable == null) { 
			initList();
		}		
		
		if( listAdapter == null ) {			
			listAdapter = new myVideoArrayAdapter( this, R.drawable.course_video_list_row, videosNames );						
		}
		
		if( list.getAdapter() == null ) {			
			list.setAdapter( listAdapter );
		}			
	}
	
	/**
	 * Releases the icons, adapter and list and empties each visible row; fillList must rebuild
	 * them before the list is used again.
	 */
	private void callGarbageCollector() {	
		
		if( iconDrawable != null ) {
			iconDrawable = null;
		}		
		
		if( courseIconDrawable != null ) {
			courseIconDrawable = null;
		}		
			
		if(list != null) {
			for( int i = 0; i < list.getChildCount(); i++ )
			{
				unbindDrawables(list.getChildAt(i));
			}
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
		// The raw list position goes under "hole": with the course entry, position 0 is the course
		// and position n is hole n; without it, position n is hole n+1.
		bundleLastClicked.putInt( "hole", position );
		bundleLastClicked.putString( "title", videosNames.get(position) );
		bundleLastClicked.putBoolean("closeOnFinish", true);
		Intent i = new Intent( this, YouTubePlayerPage.class );
		i.putExtras( bundleLastClicked );
		// A negative request code means, under the Activity contract, that no result is delivered
		// back, so this page gets no onActivityResult for the player.
		startActivityForResult( i, -25 );
	}
	
	/* Come back to the topmost activity */
	private void goHomePage() {
		setResult(DCAdapter.RESULT_GOHOME);
		finish();
	}
	
	public class myVideoArrayAdapter extends ArrayAdapter<String> {
		
		ArrayList<String> holesNames;
		
		myVideoArrayAdapter(Context context, int textViewResourceId, ArrayList<String> holesNames ) {
			super( context, textViewResourceId, holesNames );
			this.holesNames = holesNames;
		}
		
		/**
		 * Reuses the recycled row or inflates course_video_list_row, then sets the label by
		 * position. Row 0 gets the course icon when the course entry is present, and every other
		 * row gets the hole icon.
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
			if(isCourseVideo){
				if(position == 0) {
					icon.setBackgroundDrawable( courseIconDrawable );
				} else {
					icon.setBackgroundDrawable( iconDrawable );
				}
			} else {
				icon.setBackgroundDrawable( iconDrawable );
			}
			
			return row;
		}

	}
}

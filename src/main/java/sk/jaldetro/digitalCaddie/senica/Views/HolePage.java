/*
 * Hosts one hole of a round: a header with hole number and par, previous/next buttons that move
 * the selected hole within the chosen hole set, and a five-tab host whose fragments show scores,
 * info, a top list, a video launcher and a guide image. The static DCAdapter session holds the
 * selected resort, hole set and hole; moving writes the new hole back to it, refreshes the header,
 * calls HoleChanged on the fragment recorded as current and broadcasts a CHANGE_HOLE intent.
 * Fragments register through onAttachFragment so they can be looked up by tab tag. The scorecard
 * page can return a result that either closes this page too or, after resume, reloads the hole it
 * picked.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.IHoleChanged;
import sk.jaldetro.digitalCaddie.senica.Game.DCHoleData;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.R;

public class HolePage extends FragmentActivity{

	/**
	 * Resort index read once in onCreate and passed to getResort in setHole.
	 */
	private int m_selectedResort;
	/**
	 * Zero-based hole index; the header shows it as index+1.
	 */
	private int m_selectedHole;
	
	private FragmentTabHost fragmentTabHost;
	/**
	 * Every fragment seen by onAttachFragment, without duplicates; GetLoadedTabFragment searches
	 * it by tag.
	 */
	private ArrayList<IHoleChanged> loadedFragments = new ArrayList<IHoleChanged>();
	/**
	 * Fragment that setHole notifies: the first one attached, then the loaded fragment of each
	 * non-"hole" tab that gets selected.
	 */
	private IHoleChanged curFragment;
	
	private RelativeLayout wrapper;

	/**
	 * Allowed hole index range, narrowed in onCreate by the hole set: set 1 gives 9..17, set 0
	 * gives 0..8, any other gives 0..17.
	 */
	int firstHole = 0;
	int lastHole = 17;
	
	/**
	 * Raised by onActivityResult and consumed in onPostResume.
	 */
	private boolean isResultSetHole = false;
	
	@Override
	protected void onPause() {
		super.onPause();
		// Persisting on every pause lets a later onCreate restore the session through loadState.
		DCAdapter.saveState(getApplicationContext());
	}
	
	private void prepareDCSession(){
		// Saved state is preferred; init runs only when loading reports failure.
		if (DCAdapter.loadState(getApplicationContext())){
		}else{
			DCAdapter.init(getApplicationContext());
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hole_page_fragment_tabhost);
		
		
		// The session is static in DCAdapter, so it may already be loaded by an earlier page.
		if (!DCAdapter.m_isDCSessionLoaded){
			prepareDCSession();
		}
		
		m_selectedResort = DCAdapter.m_DCSession.getSelectedResort();
		if (DCAdapter.m_DCSession.getSelectedHoleSet()== 1)
			firstHole=9;
		
		if (DCAdapter.m_DCSession.getSelectedHoleSet()== 0)
			lastHole=8;
		
		// No fragment has attached yet, so curFragment is null and only the header and arrows
		// update here.
		setHole(DCAdapter.m_DCSession.getSelectedHole());
		
		wrapper = (RelativeLayout) findViewById(R.id.tabWrapper);  
	    wrapper.getViewTreeObserver().addOnGlobalLayoutListener(
	        new ViewTreeObserver.OnGlobalLayoutListener() {

	            @Override
	            public void onGlobalLayout() {
	            	
	                // The wrapper only has a real size after layout; the stored size is left in
	                // DCAdapter for tab content to use.
	                determineTabContentDimension();

	                // Measure only once, after the first layout pass
	                wrapper.getViewTreeObserver()
	                        .removeGlobalOnLayoutListener(this);
	            }

	        });
		
		m_selectedHole= DCAdapter.m_DCSession.getSelectedHole();
		// One-based tab number; getInt yields 0 when the extra is absent, which the check below
		// turns into the first tab.
		int showTab = 1;
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			showTab = extras.getInt("showTab");
		}
		
		if (showTab==0){
			showTab=1;
		}
		
		
		Button button_players = (Button) findViewById(R.id.button_left);
		button_players.setText(R.string.players);
		
		button_players.setOnClickListener(new View.OnClickListener(){
    		public void onClick (View view){
    			goSelectPlayersPage();
    		}
    	});
		
    	Button button_scorecard = (Button) findViewById(R.id.button_right);
    	button_scorecard.setText(R.string.scorecard);
    	
    	button_scorecard.setOnClickListener(new View.OnClickListener(){
    		public void onClick (View view){
    			goScoreCardPage();
    		}
    	});
    	
		Button button_previousHole = (Button) findViewById(R.id.previousHole);
    	Button button_nextHole = (Button) findViewById(R.id.nextHole);
    	
    	button_previousHole.setOnClickListener(new View.OnClickListener(){
    		public void onClick (View view){
    			
    			// Example: in hole set 1 at index 9, decrementing gives 8 < 9, so the index is put
    			// back to 9 and the session is left alone; the broadcast below is sent in both
    			// branches.
    			m_selectedHole--;
    			
    			if (m_selectedHole < firstHole){
    				m_selectedHole = firstHole;
    			}else{
    				DCAdapter.m_DCSession.setSelectedHole(m_selectedHole);
    				setHole(m_selectedHole);
    			}
    			Intent i = new Intent();
    			// Announces the move to any receiver registered for this action.
    			i.setAction("sk.jaldetro.digitalCaddie.senica.CHANGE_HOLE");
    			sendBroadcast(i);
    		}
    	});
    	
    	button_nextHole.setOnClickListener(new View.OnClickListener(){
    		public void onClick (View view){
    			// Example: in hole set 0 at index 8, incrementing gives 9 > 8, so the index
    			// returns to 8 without touching the session.
    			m_selectedHole++;
    			
    			if (m_selectedHole > lastHole){
    				m_selectedHole = lastHole;
    			}
    			else{
    				DCAdapter.m_DCSession.setSelectedHole(m_selectedHole);
    				setHole(m_selectedHole);
    			}
    			Intent i = new Intent();
    			i.setAction("sk.jaldetro.digitalCaddie.senica.CHANGE_HOLE");
    			sendBroadcast(i);
    		}
    	});
    	
    	
		fragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);  
        fragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);  
          
        TabHost.TabSpec spec1 = fragmentTabHost.newTabSpec("scores"); 
        View tabIndicator1 = LayoutInflater.from(this).inflate(R.layout.tabspec_scores, null);
        spec1.setIndicator(tabIndicator1);
        // Tab order fixes the meaning of showTab: 1 scores, 2 info, 3 top, 4 hole, 5 birdie
        // (guide).
        fragmentTabHost.addTab(spec1, HolePageScoresFragment.class, null); 
        
        TabHost.TabSpec spec2 = fragmentTabHost.newTabSpec("info");
        View tabIndicator2 = LayoutInflater.from(this).inflate(R.layout.tabspec_info, null);
        spec2.setIndicator(tabIndicator2);
        fragmentTabHost.addTab(spec2, HolePageInfoFragment.class, null);        
        
        TabHost.TabSpec spec31 = fragmentTabHost.newTabSpec("top");  
        View tabIndicator3 = LayoutInflater.from(this).inflate(R.layout.tabspec_top, null);
        spec31.setIndicator(tabIndicator3);
        fragmentTabHost.addTab(spec31, HolePageTopFragment.class, null);
        
        TabHost.TabSpec spec41 = fragmentTabHost.newTabSpec("hole");  
        View tabIndicator4 = LayoutInflater.from(this).inflate(R.layout.tabspec_hole, null);
        spec41.setIndicator(tabIndicator4);
        fragmentTabHost.addTab(spec41, HolePageHoleYTFragment.class, null);
        
        TabHost.TabSpec spec51 = fragmentTabHost.newTabSpec("birdie");  
        View tabIndicator5 = LayoutInflater.from(this).inflate(R.layout.tabspec_guide, null);
        spec51.setIndicator(tabIndicator5);
        fragmentTabHost.addTab(spec51, HolePageGuideFragment.class, null);
        
        // Runs before the change listener is installed, so an initial "hole" tab is handled by
        // onAttachFragment instead.
        fragmentTabHost.setCurrentTab(showTab-1); 
        
        fragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
        	@Override
			public void onTabChanged(String tabId) {
        		
        		// The "hole" tab is never kept visible: the host switches back to curFragment's
        		// tab, which re-enters this listener through the else branch, and the video player
        		// page is launched instead.
        		if (tabId.equals("hole")){
        			if (curFragment!=null){
        				fragmentTabHost.setCurrentTabByTag(((Fragment)curFragment).getTag());
        				IHoleChanged tabF = GetLoadedTabFragment(tabId);
        				
        				HolePageHoleYTFragment f = null;
        				if (tabF!=null){
        					if (tabF instanceof HolePageHoleYTFragment){
        						f = (HolePageHoleYTFragment)tabF;
        					}
        					
        					if (f!=null){
        						f.StartYouTubePlayerPage();
        					}
        				}else{
        					// Fallback for a video fragment not yet recorded in loadedFragments:
        					// ask the fragment manager by the same tag.
        					Fragment tabF1 = getSupportFragmentManager().findFragmentByTag(tabId);
        					
        					HolePageHoleYTFragment f1 = null;
        					
	        				if (tabF1!=null){
	        					if (tabF1 instanceof HolePageHoleYTFragment){
	        						f1 = (HolePageHoleYTFragment)tabF1;
	        					}
	        					
	        					if (f1!=null){
	        						f1.StartYouTubePlayerPage();
	        					}
	        				}
        				}
        			}
        		}else{
	        		// Can become null when the tab's fragment has not attached yet;
	        		// onAttachFragment then fills it on the next attach.
	        		curFragment = GetLoadedTabFragment(tabId);
        		}
			}
        });
	}

	@Override
	public void onAttachFragment(Fragment fragment){
		// Every attached fragment is cast to IHoleChanged, so each fragment added here must
		// implement it.
		if (!loadedFragments.contains(((IHoleChanged)fragment))){
			loadedFragments.add(((IHoleChanged)fragment));
		}
		

	      // Covers the hole tab being the first tab shown, e.g. showTab 4, where no tab-change
	      // event fires.
	      if(fragment.getTag().equals("hole"))
	      {
	    	  ((HolePageHoleYTFragment)fragment).StartYouTubePlayerPage();
	      }
		
		if (curFragment==null){
			curFragment = (IHoleChanged) fragment;
		}
	}
	
	/**
	 * Refreshes the header and arrow visibility for the given index and tells the current fragment
	 * that the hole changed.
	 */
	private void setHole(int index){
		DCResort selectedResort = DCAdapter.m_DCSession.getResort(m_selectedResort);
		
		// Recomputed locally with the same hole-set rule as onCreate; these shadow the fields.
		int firstHole = 0;
		int lastHole = 17;
		
		if (DCAdapter.m_DCSession.getSelectedHoleSet()== 1)
			firstHole=9;
		
		if (DCAdapter.m_DCSession.getSelectedHoleSet()== 0)
			lastHole=8;
		
		int hole_globalID = DCAdapter.m_DCSession.getSelectedHoleGlobalID();
		
		// Hole data comes from the session's 1-based global ID, not from index, which is only
		// displayed; par is taken for player 0.
		DCHoleData hole = selectedResort.getM_HolesList().get(hole_globalID-1);
		
		DCPlayer player1 = DCAdapter.m_DCSession.getPlayer(0);
		
		((TextView) this.findViewById(R.id.game_infotext)).setText(getString(R.string.hole) + " " + (index+1) + " " + getString(R.string.par) + " " + hole.getPar(player1));
		
		// Arrows hide at the range ends; e.g. set 1 at index 9 hides previous, set 0 at index 8
		// hides next.
		if (index>firstHole){
			((Button) this.findViewById(R.id.previousHole)).setVisibility(View.VISIBLE);
		}else{
			((Button) this.findViewById(R.id.previousHole)).setVisibility(View.INVISIBLE);
		}
		
		if (index<lastHole){
			((Button) this.findViewById(R.id.nextHole)).setVisibility(View.VISIBLE);
		}else{
			((Button) this.findViewById(R.id.nextHole)).setVisibility(View.INVISIBLE);
		}
		
		
		if (curFragment!=null)
			curFragment.HoleChanged();
		
	}
	
	// Do not do things like that in onCreate, wrapper width and height
	// are not yet properly set there!
	private void determineTabContentDimension() {
	    // Sizes are in pixels and valid only after layout, hence the global layout listener in
	    // onCreate.
	    RelativeLayout wrapper = (RelativeLayout) findViewById(R.id.tabWrapper);
	    float pxTabContentH = wrapper.getHeight();
	    float pxTabContentW = wrapper.getWidth();

	    DCAdapter.m_tabContentW = pxTabContentW;
	    DCAdapter.m_tabContentH = pxTabContentH;
	}	
	
	/**
	 * Linear search by fragment tag; returns null when no attached fragment carries tabId.
	 */
	private IHoleChanged GetLoadedTabFragment(String tabId){
		
		IHoleChanged tabF = null;
		
		for (int i = 0; i< loadedFragments.size(); i++){
			tabF = loadedFragments.get(i);
			if(((Fragment)tabF).getTag().equals(tabId)){
				return tabF;
			}
		}
		return null;
	}
	
	private void goSelectPlayersPage(){
    	// Finishing returns to whichever activity started this one.
    	finish();
    }
	
	private void goScoreCardPage(){
		Intent i = new Intent(this, ScoreCardPage.class);
		// Its result code is handled in onActivityResult.
		startActivityForResult (i, 0);
    }
	
	@Override
	protected void onPostResume(){
		super.onPostResume();
		
		// Handled after resume rather than in onActivityResult: shows the first (scores) tab and
		// reloads the hole the scorecard stored in the session.
		if (isResultSetHole){
			if (fragmentTabHost != null){
				fragmentTabHost.setCurrentTab(0);
			}
			m_selectedHole= DCAdapter.m_DCSession.getSelectedHole();			
			setHole(m_selectedHole);
			isResultSetHole = false;
		}
		
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Go-home propagates up the chain by passing the same result on and finishing.
		if (resultCode == DCAdapter.RESULT_GOHOME){
			setResult(DCAdapter.RESULT_GOHOME);
			finish();
		}else if(resultCode == DCAdapter.RESULT_SETHOLE){
			isResultSetHole = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
}

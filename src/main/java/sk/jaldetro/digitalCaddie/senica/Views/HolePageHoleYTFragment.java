/*
 * Serves as the "hole" tab's launcher for a video player page rather than showing content:
 * StartYouTubePlayerPage builds a title with hole number and par, adds the hole's global ID and
 * starts YouTubePlayerPage for a result. HolePage calls it when this fragment attaches and when
 * the hole tab is picked. isPageOpened keeps repeated calls from opening a second player page
 * until onActivityResult reports that the player returned. Each launch reads the current hole from
 * the DCAdapter session at that moment.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.IHoleChanged;
import sk.jaldetro.digitalCaddie.senica.Game.DCHoleData;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.R;

public class HolePageHoleYTFragment extends Fragment implements IHoleChanged{
	
	/**
	 * True from launch until the player page returns a result.
	 */
	private boolean isPageOpened = false; 
	private View rootV;
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootV = inflater.inflate (R.layout.hole_page_hole_yt_fragment, container, false);
		
		
		return rootV;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shared static session; may already be loaded by the hosting activity.
		if (!DCAdapter.m_isDCSessionLoaded){
			prepareDCSession();
		}

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	@Override
 	public void onPause() {
 		super.onPause();
		// Saves the session on each pause, as the other tab fragments do.
		DCAdapter.saveState(getActivity().getApplicationContext());
 	}
	
	public void StartYouTubePlayerPage(){
		if (!isPageOpened){
			DCResort selectedResort = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort());
			
			int hole_globalID = DCAdapter.m_DCSession.getSelectedHoleGlobalID();
			
			// Par data is looked up by the session's 1-based global ID, while the ID sent to the
			// player comes from getCurHoleGlobalId.
			DCHoleData hole = selectedResort.getM_HolesList().get(hole_globalID-1);

			// Zero-based hole index, shown to the user as index+1.
			int courseIdx = DCAdapter.m_DCSession.getSelectedHole();
			
			DCPlayer player1 = DCAdapter.m_DCSession.getPlayer(0);

			String textString = getString(R.string.hole) + " "  + (courseIdx + 1) + " " + getString(R.string.par) + " " + hole.getPar(player1);

			Bundle bundle = new Bundle();
			bundle.putInt("hole", getCurHoleGlobalId());
			bundle.putString("title", textString);
			// Extras read by YouTubePlayerPage: "hole" global ID, "title" header text,
			// "closeOnFinish" false.
			bundle.putBoolean("closeOnFinish", false);	
			
			Intent i = new Intent(getActivity(), YouTubePlayerPage.class);
			i.putExtras(bundle);
			startActivityForResult (i, 0);
			
			// Set after launch so onAttachFragment and the tab listener cannot both open a player
			// page.
			isPageOpened = true;
		}
	}
	
	private void prepareDCSession(){
		if (DCAdapter.loadState(getActivity().getApplicationContext())){
		}else{
			DCAdapter.init(getActivity().getApplicationContext());
		}	
	}
	
	/**
	 * Resolves the global ID through the selected course's hole data; for resort 0, IDs 16 to 19
	 * rotate, e.g. 19 becomes 16.
	 */
	private int getCurHoleGlobalId() {
	    int curRes = DCAdapter.m_DCSession.getSelectedResort();
	    int curCourse = DCAdapter.m_DCSession.getSelectedCourse();
	    int curHole = DCAdapter.m_DCSession.getSelectedHole();
	    int curGlobalId = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseHoleData(curHole).getGlobalId();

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

		return curGlobalId;
	}
	
	/**
	 * Intentionally empty: nothing here depends on the hole until the next launch.
	 */
	@Override
	public void HoleChanged(){

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the player page, including cancel, allows the next launch.
		isPageOpened = false;
	}
}

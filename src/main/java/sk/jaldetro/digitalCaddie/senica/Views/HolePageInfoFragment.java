/*
 * Shows the selected hole's handicap and one distance label per tee. The handicap is computed for
 * the first player's gender and tee. Each distance is shown in metres or yards and backed by its
 * tee's colour. The session lives in DCAdapter's static fields: onCreate restores it or creates it
 * when none is loaded, and onPause writes it back. showContent runs on every resume and on each
 * hole change once the view exists.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.TabFragment;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;
import sk.jaldetro.digitalCaddie.senica.R;

public class HolePageInfoFragment extends TabFragment {

	/**
	 * Inflated layout, used by showContent to find its labels. It is null until onCreateView runs,
	 * which is what HoleChanged checks.
	 */
	private View rootV;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate( R.layout.hole_page_info, container, false);		
		rootV = rootView;		
		
        return rootView;
    }
	
	/**
	 * Restores the saved session first; only when loadState reports false does init build a new
	 * one.
	 */
	private void prepareDCSession()
	{
		if (false  == DCAdapter.loadState(getActivity()
				.getApplicationContext()))
		{
			DCAdapter.init(getActivity().getApplicationContext());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// The session is shared by the tabs through static fields, so it is prepared only while
		// that flag is false.
		if (DCAdapter.m_isDCSessionLoaded == false)
		{
			prepareDCSession();
		}		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		showContent();		
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Writes the session on every pause so a later loadState in prepareDCSession can restore
		// it.
		DCAdapter.saveState(getActivity().getApplicationContext());
	}	
	
	private void showContent()
	{
		int iResort;
		int iCourse;
		int iHoleInCourse;		
		iResort = DCAdapter.m_DCSession.getSelectedResort();
		iCourse = DCAdapter.m_DCSession.getSelectedCourse();
		iHoleInCourse = DCAdapter.m_DCSession.getSelectedHole();
		// Two different indexes: iHoleInCourse indexes the course's own hole list (handicap),
		// while iHoleId indexes the resort-wide hole list, e.g. global ID 10 gives index 9.
		int iHoleId = DCAdapter.m_DCSession.getSelectedHoleGlobalID() -1;
		
		DCPlayer player1 = DCAdapter.m_DCSession.getPlayer(0);		
		// The handicap depends only on player 0, on both gender and the text form of the tee
		// position.
		int iHandicap = DCAdapter.m_DCSession.getResort(iResort).getCourse(iCourse).getHolesList().get(iHoleInCourse).getHandicap(player1.getmaleGender(), player1.getTeePos().toString());
		TextView mTextViewHandicap = (TextView) rootV.findViewById(R.id.handicap);
		mTextViewHandicap.setText(Integer.toString(iHandicap));		


		int numberOfTeesOnHole = DCAdapter.m_DCSession.getResort(iResort).getM_HolesList().get(iHoleId).getTees().size();
							
		//look up into distances array and display distances		
		
		int iViewID;
		String control_TAG = new String();
		// Tee i fills the label whose resource name is "distance" + i, e.g. tee 2 fills distance2.
		for(int i=0; i< numberOfTeesOnHole;i++)
		{
			control_TAG = "distance"+i;
			iViewID = getResources().getIdentifier(control_TAG, "id", "sk.jaldetro.digitalCaddie.senica");
			TextView textViewDistance = (TextView) rootV.findViewById(iViewID);
			textViewDistance.setVisibility(View.VISIBLE);
		
			ETeeType iTeeType = DCAdapter.m_DCSession.getResort(iResort).getM_HolesList().get(iHoleId).getTees().get(i).getM_teeType();
			double dDistance = DCAdapter.m_DCSession.getResort(iResort).getM_HolesList().get(iHoleId).getTees().get(i).getDistance();			
			// The cast truncates before any conversion, e.g. 312.8 becomes 312.
			int iDistance =  (int) dDistance;						
			Boolean bMetric =  DCAdapter.m_DCSession.getSelectedMetricUnits();
			// With metric off, the truncated metres go through Utils.MetresToYards, and the suffix
			// below switches from " m" to " yd" to match.
			if(!bMetric)
			{
				iDistance = Utils.MetresToYards(iDistance);						
			}
			
			
			textViewDistance.setText(Integer.toString(iDistance)+(bMetric?" m":" yd"));
			
			int iTees = DCAdapter.m_DCSession.getResort(iResort).getTeeDefResList().size();
			
			// Every tee definition whose type equals this tee's sets the background, so with
			// duplicates the last match wins. With no match the label keeps its earlier
			// background.
			for(int iT=0; iT< iTees;iT++)
			{
				ETeeType iMainType = DCAdapter.m_DCSession.getResort(iResort).getTeeDefResList().get(iT).getName();				
				if(iTeeType == iMainType)
				{
					// colour is stored with red in the lowest byte, then green, then blue
					int iColorInt = DCAdapter.m_DCSession.getResort(iResort).getTeeDefResList().get(iT).getColorInt();
					// Example: 0x0000FF gives R=255, G=0, B=0, a red background.
					int R = ((iColorInt >> 0 ) & 0xff);
					int G = ((iColorInt >> 8 ) & 0xff);
					int B = ((iColorInt >> 16 ) & 0xff);
					textViewDistance.setBackgroundColor(Color.rgb(R, G, B)); 					
				}
			}
		}
		
		int iMaxForms = 6;
		
		// Labels from the tee count up to distance5 are made INVISIBLE, which keeps their space. A
		// hole with fewer tees than the previous one therefore shows no stale distance.
		for(int i=numberOfTeesOnHole; i< iMaxForms;i++)
		{
			control_TAG = "distance"+i;
			iViewID = getResources().getIdentifier(control_TAG, "id", "sk.jaldetro.digitalCaddie.senica");
			TextView textViewDistance = (TextView) rootV.findViewById(iViewID);
			textViewDistance.setVisibility(View.INVISIBLE);						
		}
		
	}
	
	@Override
	public void HoleChanged() {
		// As in the scores tab: before this tab's view exists, its onResume shows the content.
		if (rootV != null)
			showContent();
	}
}

/*
 * Keeps the score card for the selected hole, with up to four players, each having a name, shot
 * count, score and a plus/minus button pair. onResume runs fetchData, which copies names and shots
 * from the session into slot arrays, then vivifyPlusMinusButtons, then fillData. fillData writes
 * names and calls fillData_ShotsScores, which asks the session for each score and writes shots and
 * scores. A null name marks an empty slot, and each view update and each listener is gated on it.
 * Button clicks write shots straight back into the session, which is saved on pause. HoleChanged
 * refetches and redraws without rewiring the buttons.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.TabFragment;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.R;

public class HolePageScoresFragment extends TabFragment {

	private View rootV;	
	/**
	 * Four fixed slots; a slot index equals the player's position in the session's player list.
	 * The players list must therefore hold at most four players, or fetchData indexes past these
	 * arrays.
	 */
	private String m_playerName[] =  new String[4];
	/**
	 * Shots on the selected hole per slot, edited in place by the button listeners and held
	 * between 0 and 99 by them.
	 */
	private int m_shots[] = new int[4];
	/**
	 * Scores from calculateScore, cast to int; in match games the switch below expects -1, 0 or 1.
	 */
	private int m_score[] = new int[4];
	private int m_playersCount;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate( R.layout.hole_page_scores, container, false);		
		rootV = rootView;		
		
        return rootView;
    }
	
	@Override
	public void onPause() {
		super.onPause();
		
		DCAdapter.saveState(getActivity().getApplicationContext());
	}	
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
	
		if (DCAdapter.m_isDCSessionLoaded == false)
		{
			prepareDCSession();
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		fetchData(DCAdapter.m_DCSession.getSelectedHole());
		vivifyPlusMinusButtons();
		fillData();
	}
	
	private void fetchData(int holeIndex)
	{
		// Slots past the player list lose their names below, so a list that has shrunk leaves no
		// player behind.
		List<DCPlayer> playersList = DCAdapter.m_DCSession.getPlayersList();
		m_playersCount = playersList.size();
		// Clearing all four first means slots beyond the player count hold 0 rather than shots
		// from an earlier hole.
		m_shots[0]= 0;
		m_shots[1]= 0;
		m_shots[2]= 0;
		m_shots[3]= 0;
		for(int iplayer=0; iplayer< m_playersCount; iplayer++)
		{
			m_playerName[iplayer] =		playersList.get(iplayer).getName();
			// Reads shots for the session's selected hole, so the result does not depend on the
			// argument passed in.
			m_shots[iplayer] = playersList.get(iplayer).getShots(DCAdapter.m_DCSession.getSelectedHole()); 
		}
		for(int iplayer=m_playersCount; iplayer< 4; iplayer++)
			m_playerName[iplayer] = null;
	}
	
	private void fillData()
	{		
		// Only slots with a name get their text set; an empty slot's views are not touched here.
		if(m_playerName[0]!=null)
		{
			TextView mTextViewPlayer1 = (TextView) rootV.findViewById(R.id.name_p1);
			mTextViewPlayer1.setText(m_playerName[0]);
		}
		if(m_playerName[1]!=null)
		{
		TextView mTextViewPlayer2 = (TextView) rootV.findViewById(R.id.name_p2);
		mTextViewPlayer2.setText(m_playerName[1]);
		}
		if(m_playerName[2]!=null)
		{
		TextView mTextViewPlayer3 = (TextView) rootV.findViewById(R.id.name_p3);
		mTextViewPlayer3.setText(m_playerName[2]);		
		}
		if(m_playerName[3]!=null)
		{
		TextView mTextViewPlayer4 = (TextView) rootV.findViewById(R.id.name_p4);
		mTextViewPlayer4.setText(m_playerName[3]);
		}
		// Scores are computed from m_shots, so this must follow fetchData or a button change that
		// updated m_shots.
		fillData_ShotsScores();
	}
	
	private void fillData_ShotsScores()
	{
		int curHole =  DCAdapter.m_DCSession.getSelectedHole(); 
		if(m_playerName[0]!=null)
		{
			// calculateScore takes slot index, shots and hole; the int cast drops any fractional
			// part.
			m_score[0] = (int)DCAdapter.m_DCSession.calculateScore(0, m_shots[0], curHole);
		}
		if(m_playerName[1]!=null)
		{
			m_score[1] = (int)DCAdapter.m_DCSession.calculateScore(1, m_shots[1], curHole);
		}
		if(m_playerName[2]!=null)
		{
			m_score[2] = (int)DCAdapter.m_DCSession.calculateScore(2, m_shots[2], curHole);
		}
		if(m_playerName[3]!=null)
		{
			m_score[3] = (int)DCAdapter.m_DCSession.calculateScore(3, m_shots[3], curHole);
		}
		
		if(m_playerName[0]!=null)
		{
			TextView mTextViewShots1 = (TextView) rootV.findViewById(R.id.textView_shots_p1);
			mTextViewShots1.setText(Integer.toString(m_shots[0]));
		}
		if(m_playerName[1]!=null)
		{
			TextView mTextViewShots2 = (TextView) rootV.findViewById(R.id.textView_shots_p2);
			mTextViewShots2.setText(Integer.toString(m_shots[1]));
		}
		if(m_playerName[2]!=null)
		{
			TextView mTextViewShots3 = (TextView) rootV.findViewById(R.id.textView_shots_p3);
			mTextViewShots3.setText(Integer.toString(m_shots[2]));
		}
		if(m_playerName[3]!=null)
		{
			TextView mTextViewShots4 = (TextView) rootV.findViewById(R.id.textView_shots_p4);
			mTextViewShots4.setText(Integer.toString(m_shots[3]));
		}
		// Match games show only the sign of the hole result; every other game type shows the
		// number itself.
		if( (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO)
				|| (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_NETTO))
		{
			String strVsPar1;
			String strVsPar2;
			String strVsPar3;
			String strVsPar4;
			
			if(m_playerName[0]!=null)
			{
				strVsPar1 = new String();				
				// Maps -1 to "-", 0 to "0" and 1 to "+"; any other value, e.g. 2, leaves the label
				// empty.
				switch(m_score[0])
				{
					case -1: strVsPar1 = "-"; break;
					case 0: strVsPar1 = "0"; break;
					case 1:strVsPar1 = "+"; break;					
				}
				TextView mTextViewScore1 = (TextView) rootV.findViewById(R.id.textView_score_p1);
				mTextViewScore1.setText(strVsPar1);			
			}
			if(m_playerName[1]!=null)
			{
				strVsPar2 = new String();
				switch(m_score[1])
				{
					case -1: strVsPar2 = "-"; break;
					case 0: strVsPar2 = "0"; break;
					case 1: strVsPar2 = "+"; break;					
				}
				TextView mTextViewScore2 = (TextView) rootV.findViewById(R.id.textView_score_p2);
				mTextViewScore2.setText(strVsPar2);
			}
			if(m_playerName[2]!=null)
			{
				strVsPar3 = new String();
				switch(m_score[2])
				{
					case -1: strVsPar3 = "-"; break;
					case 0: strVsPar3 = "0"; break;
					case 1: strVsPar3 = "+"; break;					
				}
				TextView mTextViewScore3 = (TextView) rootV.findViewById(R.id.textView_score_p3);				
				mTextViewScore3.setText(strVsPar3);
			}
			if(m_playerName[3]!=null)
			{
				strVsPar4 = new String();
				switch(m_score[3])
				{
					case -1: strVsPar4 = "-"; break;
					case 0: strVsPar4 = "0"; break;
					case 1: strVsPar4 = "+"; break;					
				}
				TextView mTextViewScore4 = (TextView) rootV.findViewById(R.id.textView_score_p4);
				mTextViewScore4.setText(strVsPar4);
			}
		}
		else
		{
			// Outside match play the score is printed as a plain integer, e.g. -1 shows "-1".
			if(m_playerName[0]!=null)
			{
				TextView mTextViewScore1 = (TextView) rootV.findViewById(R.id.textView_score_p1);
				mTextViewScore1.setText(Integer.toString(m_score[0]));
			}
			if(m_playerName[1]!=null)
			{
				TextView mTextViewScore2 = (TextView) rootV.findViewById(R.id.textView_score_p2);
				mTextViewScore2.setText(Integer.toString(m_score[1]));
			}
			if(m_playerName[2]!=null)
			{
				TextView mTextViewScore3 = (TextView) rootV.findViewById(R.id.textView_score_p3);				
				mTextViewScore3.setText(Integer.toString(m_score[2]));
			}
			if(m_playerName[3]!=null)
			{
				TextView mTextViewScore4 = (TextView) rootV.findViewById(R.id.textView_score_p4);
				mTextViewScore4.setText(Integer.toString(m_score[3]));	
			}
		}			
	}
	
	
	/**
	 * Looks up all eight buttons and shows them. For each slot it then attaches listeners if the
	 * slot has a player, or hides both buttons if it has none.
	 */
	private void vivifyPlusMinusButtons()
	{
		Button buttonPlus[] = new Button[4];
		Button buttonMinus[] = new Button[4];
		
		//plus 1
		Button mButtonP1Plus = (Button) rootV.findViewById(R.id.button_plusShot_p1);
		buttonPlus[0] = mButtonP1Plus;
		//plus 2
		Button mButtonP2Plus = (Button) rootV.findViewById(R.id.button_plusShot_p2);
		buttonPlus[1] = mButtonP2Plus;
		//plus 3
		Button mButtonP3Plus = (Button) rootV.findViewById(R.id.button_plusShot_p3);
		buttonPlus[2] = mButtonP3Plus;
		//plus 4
		Button mButtonP4Plus = (Button) rootV.findViewById(R.id.button_plusShot_p4);
		buttonPlus[3] = mButtonP4Plus;		
		//minus 1
		Button mButtonP1Minus = (Button) rootV.findViewById(R.id.button_minusShot_p1);
		buttonMinus[0] = mButtonP1Minus;
		//minus 2
		Button mButtonP2Minus = (Button) rootV.findViewById(R.id.button_minusShot_p2);
		buttonMinus[1] = mButtonP2Minus;
		//minus 3
		Button mButtonP3Minus = (Button) rootV.findViewById(R.id.button_minusShot_p3);
		buttonMinus[2] = mButtonP3Minus;
		//minus 4
		Button mButtonP4Minus = (Button) rootV.findViewById(R.id.button_minusShot_p4);
		buttonMinus[3] = mButtonP4Minus;		
		// shown for every slot, then hidden again below for the empty ones
		for(int i=0; i< 4; i++)
		{
			buttonPlus[i].setVisibility(View.VISIBLE);
			buttonMinus[i].setVisibility(View.VISIBLE);
		}
		
		if(m_playerName[0]!=null)
		{
			// Plus: increments, clamps at 99 (99 + 1 gives 100, set back to 99) and marks the
			// session dirty. It then stores the value in player 0 for the hole selected at click
			// time and redraws. Reading the hole on each click is why HoleChanged does not need to
			// rewire listeners.
			buttonPlus[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{	
					m_shots[0]++;
					if( m_shots[0] > 99)
					{
						m_shots[0] = 99;
					}					
					DCAdapter.m_DCSession.dirty = true;
					// Shots are stored in the player before fillData_ShotsScores recalculates
					// every slot from m_shots.
					DCAdapter.m_DCSession.getPlayersList().get(0).setShots(DCAdapter.m_DCSession.getSelectedHole(), m_shots[0]);
					DCAdapter.m_DCSession.calculateScore(0, m_shots[0], DCAdapter.m_DCSession.getSelectedHole());
					fillData_ShotsScores();
				}				
			}           			
			);
			// Minus: decrements and clamps at 0 (0 - 1 gives -1, set back to 0), then saves and
			// redraws like the plus button.
			buttonMinus[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{	
					m_shots[0]--;
					if( m_shots[0] < 0)
					{
						m_shots[0] = 0;
					}
					DCAdapter.m_DCSession.dirty = true;
					DCAdapter.m_DCSession.getPlayersList().get(0).setShots(DCAdapter.m_DCSession.getSelectedHole(), m_shots[0]);
					DCAdapter.m_DCSession.calculateScore(0, m_shots[0], DCAdapter.m_DCSession.getSelectedHole());
					fillData_ShotsScores();
				}				
			}           			
			);
		}
		else
		{
			// INVISIBLE keeps the buttons' space, so the row layout does not shift when a slot is
			// empty.
			buttonPlus[0].setVisibility(View.INVISIBLE);
			buttonMinus[0].setVisibility(View.INVISIBLE);			
		}
		if(m_playerName[1]!=null)
		{
			// Same steps as slot 0, with list index 1 and the same 0 to 99 clamp.
			buttonPlus[1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					m_shots[1]++;
					if( m_shots[1] > 99)
					{
						m_shots[1] = 99;
					}
					DCAdapter.m_DCSession.dirty = true;
					DCAdapter.m_DCSession.getPlayersList().get(1).setShots(DCAdapter.m_DCSession.getSelectedHole(), m_shots[1]);
					DCAdapter.m_DCSession.calculateScore(1, m_shots[1], DCAdapter.m_DCSession.getSelectedHole());
					fillData_ShotsScores();
				}
			});
			buttonMinus[1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{					
					m_shots[1]--;
					if( m_shots[1] < 0)
					{
						m_shots[1] = 0;
					}
					DCAdapter.m_DCSession.dirty = true;
					DCAdapter.m_DCSession.getPlayersList().get(1).setShots(DCAdapter.m_DCSession.getSelectedHole(), m_shots[1]);
					DCAdapter.m_DCSession.calculateScore(1, m_shots[1], DCAdapter.m_DCSession.getSelectedHole());
					fillData_ShotsScores();
				}
			});
		}
		else
		{
			buttonPlus[1].setVisibility(View.INVISIBLE);
			buttonMinus[1].setVisibility(View.INVISIBLE);			
		}
		if(m_playerName[2]!=null)
		{
			// Same steps as slot 0, with list index 2.
			buttonPlus[2].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					m_shots[2]++;
					if( m_shots[2] > 99)
					{
						m_shots[2] = 99;
					}
					DCAdapter.m_DCSession.dirty = true;
					DCAdapter.m_DCSession.getPlayersList().get(2).setShots(DCAdapter.m_DCSession.getSelectedHole(), m_shots[2]);
					DCAdapter.m_DCSession.calculateScore(2, m_shots[2], DCAdapter.m_DCSession.getSelectedHole());
					fillData_ShotsScores();
				}                             
				});
			buttonMinus[2].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) 
				{					
					m_shots[2]--;
					if( m_shots[2] < 0)
					{
						m_shots[2] = 0;
					}
					DCAdapter.m_DCSession.dirty = true;
					DCAdapter.m_DCSession.getPlayersList().get(2).setShots(DCAdapter.m_DCSession.getSelectedHole(), m_shots[2]);
					DCAdapter.m_DCSession.calculateScore(2, m_shots[2], DCAdapter.m_DCSession.getSelectedHole());
					fillData_ShotsScores();
				}				
			});
		}
		else
		{
			buttonPlus[2].setVisibility(View.INVISIBLE);
			buttonMinus[2].setVisibility(View.INVISIBLE);			
		}
		if(m_playerName[3]!=null)
		{
			// Same steps as slot 0, with list index 3.
			buttonPlus[3].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_shots[3]++;
					if( m_shots[3] > 99)
					{
						m_shots[3] = 99;
					}	
					DCAdapter.m_DCSession.dirty = true;
					DCAdapter.m_DCSession.getPlayersList().get(3).setShots(DCAdapter.m_DCSession.getSelectedHole(), m_shots[3]);
					DCAdapter.m_DCSession.calculateScore(3, m_shots[3], DCAdapter.m_DCSession.getSelectedHole());
					fillData_ShotsScores();
				}                             
				});
			buttonMinus[3].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_shots[3]--;
					if( m_shots[3] < 0)
					{
						m_shots[3] = 0;
					}
					DCAdapter.m_DCSession.dirty = true;
					DCAdapter.m_DCSession.getPlayersList().get(3).setShots(DCAdapter.m_DCSession.getSelectedHole(), m_shots[3]);
					DCAdapter.m_DCSession.calculateScore(3, m_shots[3], DCAdapter.m_DCSession.getSelectedHole());
					fillData_ShotsScores();
				}					
			});			
		}
		else
		{
			buttonPlus[3].setVisibility(View.INVISIBLE);
			buttonMinus[3].setVisibility(View.INVISIBLE);			
		}
	}
	
	@Override
	public void HoleChanged() {
		// Before the view exists, onResume will fetch and fill instead. Listeners are not
		// reattached because they read the selected hole on each click and use the same m_shots
		// array that fetchData refills.
		if(rootV != null)
		{
			fetchData(DCAdapter.m_DCSession.getSelectedHole());
			fillData();        	
		}
	}	
}

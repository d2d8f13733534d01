/*
 * Shows a nine-hole scorecard table for up to four players, using the shared session held in
 * DCAdapter. onCreate makes sure a session exists, picks which nine to show and wires the buttons.
 * fetchData must then copy pars, handicaps, shots and scores into this activity's arrays before
 * fillData draws the current nine, its subtotals, the 18-hole totals and the row highlight. The
 * front and back nine buttons change m_currentHolesSet and call fillData again; fillData also
 * writes totals back to the players and the HTML scorecard. Navigation hands results such as
 * RESULT_GOHOME or RESULT_SETHOLE back to the calling activity through setResult and finish.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.FontFitTextView;
import sk.jaldetro.digitalCaddie.senica.Core.OnRowClickListener;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.Game.DCCourse;
import sk.jaldetro.digitalCaddie.senica.Game.DCCourseHoleData;
import sk.jaldetro.digitalCaddie.senica.Game.DCHoleData;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;
import sk.jaldetro.digitalCaddie.senica.R;

public class ScoreCardPage extends Activity {
	/**
	 * Set in fetchData and used only to build the header label; the per-cell branches read the
	 * selected game type from the session directly.
	 */
	private EGameType			m_gameType;
	private int					m_currentHolesSet		= 0; // 0 - first 9, 1 - second 9
	private ArrayList<DCPlayer>	m_players;
	/**
	 * Player arrays are sized for four players. Slots past m_playersCount keep null names, which
	 * is how fillData skips unused name cells.
	 */
	private String[]			m_playerName	= new String[4];
	private ETeeType[]			m_playerTee		= new ETeeType[4];
	private int					m_playersCount;
	/**
	 * Indexed [player][hole 0..17], so the back nine lives at indexes 9..17. For example, hole 12
	 * is stored at index 11.
	 */
	private int[][]				m_playerShots	= new int[4][18];
	private float [][]			m_playerScore	= new float [4][18];
	/**
	 * Set to 1 when the hole has a nonzero shot count; only the STABLEFORD_NETTO total reads it.
	 */
	private int[][]				m_par_nett		= new int[4][18]; 			// 0=neodohrany 1=odohrany
	/**
	 * Row 0 holds holes 1-9 and row 1 holds holes 10-18, indexed by position within the nine. A
	 * row that fetchData did not load stays all zeros.
	 */
	private int[][]				m_handicaps		= new int[2][9];
	private int[][]				m_pars			= new int[2][9];
	/**
	 * Par sums for the front and back nine, plus a grand total that covers only the nines
	 * fetchData loaded.
	 */
	private int					m_subtotalpars1;
	private int					m_subtotalpars2;
	private int					m_totalpars;

	/**
	 * True when the selected hole set is 2, meaning both nines are loaded and the front/back
	 * switch buttons are active.
	 */
	private boolean				m_allHoles;
	
	/**
	 * Overwritten in fillData with 53% of the measured subtotal cell height, then copied into the
	 * session.
	 */
	private int 				m_initTextSize 		= 2;

	protected void onPause() {
		super.onPause();
		// Persists the shared session each time the activity leaves the foreground.
		DCAdapter.saveState(getApplicationContext());
	}

	private void prepareDCSession() {

		// Tries to restore the stored session first; only when loadState returns false does it
		// build a fresh one with init.
		if (!DCAdapter.loadState(getApplicationContext())) {
			DCAdapter.init(getApplicationContext());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.score_card_page);
		
		
		// The session is prepared only when the flag says none is loaded yet, so an existing
		// session is reused as is.
		if (!DCAdapter.m_isDCSessionLoaded) {
			this.prepareDCSession();
		}

		m_players = DCAdapter.m_DCSession.getPlayersList();

		// The selected hole is 0-based (goHolePageScores stores hole - 1), so 0-8 is the front
		// nine. For example, selected hole 11 means hole 12 and picks set 1.
		if (DCAdapter.m_DCSession.getSelectedHole()<9){
			m_currentHolesSet = 0;
		}
		else{
			m_currentHolesSet = 1;
		}

		final Button button_left = (Button) findViewById(R.id.button_left);
		final Button button_right = (Button) findViewById(R.id.button_right);
		final TextView game_infotext = (TextView) findViewById(R.id.game_infotext);

		button_left.setText(R.string.holes);
		button_right.setText(R.string.results);

		if (DCAdapter.m_DCSession.getIsNameSaved() == true) {
			game_infotext.setText(DCAdapter.m_DCSession.getCurSCName());
		} else {

			game_infotext.setText(getString(R.string.newscorecard_lowercase));

		}

		button_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goHolePage();
			}
		});

		button_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goResultsPage();
			}
		});

		final Button button_home = (Button) findViewById(R.id.home_button);
		final Button button_save = (Button) findViewById(R.id.button_save);

		button_home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goHomePage();
			}
		});

		button_save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goSaveSCPage();
			}
		});
		
		// When only the back nine is selected, fetchData fills just row 1 of m_pars and
		// m_handicaps. Forcing set 1 here keeps the table from drawing the empty row 0.
		if (DCAdapter.m_DCSession.getSelectedHoleSet()==1){
			m_currentHolesSet = 1;
		}
		
		// Order matters here: fillData reads the arrays that fetchData fills.
		this.fetchData();
		this.fillData();
		
		// The switch buttons are wired and shown only when both nines were loaded, because
		// otherwise the other half of the arrays is empty.
		if (m_allHoles == true) {
			final Button first9_button = (Button) findViewById(R.id.button_first9);
			
	        first9_button.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) {
	            	// The guard skips redrawing when the tapped nine is already showing. White
	            	// marks the active button and grey the inactive one.
	            	if (m_currentHolesSet != 0) {
	            		m_currentHolesSet = 0;
	            		Button button_first9=(Button)findViewById(R.id.button_first9);
	            		button_first9.setTextColor(getResources().getColor(R.color.white));
	            		Button button_back9=(Button)findViewById(R.id.button_back9);
	            		button_back9.setTextColor(getResources().getColor(R.color.grey));
	            		fillData();
	            	}
	           }
	        });
	        
	        final Button back9_button = (Button) findViewById(R.id.button_back9);
				
			back9_button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (m_currentHolesSet != 1) {
						m_currentHolesSet = 1;
						Button button_first9=(Button)findViewById(R.id.button_first9);
						button_first9.setTextColor(getResources().getColor(R.color.grey));
						Button button_back9=(Button)findViewById(R.id.button_back9);
						button_back9.setTextColor(getResources().getColor(R.color.white));
						fillData();
						}
					}
				});
			
			
			// Greys out the inactive button so the initial colours match the nine chosen above.
			if (m_currentHolesSet == 0){	// btnBack9 inactive, btnFirst9 active
				Button button_back9=(Button)findViewById(R.id.button_back9);
				button_back9.setTextColor(getResources().getColor(R.color.grey));
			}
			else{							// btnFirst9 inactive, btnBack9 active
				Button button_first9=(Button)findViewById(R.id.button_first9);
				button_first9.setTextColor(getResources().getColor(R.color.grey));
			}
				
			first9_button.setVisibility(View.VISIBLE);
			back9_button.setVisibility(View.VISIBLE);

		}
	}

	private void fetchData(){
		// Resort and course are looked up by the session's selected indexes.
		DCResort dcResort = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort());
		DCCourse dcCourse = dcResort.getCourse(DCAdapter.m_DCSession.getSelectedCourse());
		
		// Course holes point into the resort-wide hole list through a 1-based getGlobalId, hence
		// the -1 below.
		List<DCHoleData> global_holeList = dcResort.getM_HolesList();
		List<DCCourseHoleData> course_holeList = dcCourse.getHolesList();
		
		// This local list shadows the field of the same name; both come from getPlayersList.
		final List<DCPlayer> m_players = DCAdapter.m_DCSession.getPlayersList();

		int holeSet = 0; // 0 - first9, 1 - second9
		m_allHoles = false;  // ak su vybrane vsetky holes		

		if (DCAdapter.m_DCSession.getSelectedHoleSet() == 2) { // ak su vybrane vsetky holes

			m_allHoles = true;

		}

		if (DCAdapter.m_DCSession.getSelectedHoleSet() == 1) { // ak su vybrane druhe holes

			holeSet = 1;
			
		}

		m_playersCount = m_players.size();
		
		for (int iplayer = 0; iplayer < m_playersCount; iplayer++) {
			m_playerName[iplayer] = m_players.get(iplayer).getName();
			m_playerTee[iplayer] = m_players.get(iplayer).getTeePos();
		}
		
		m_gameType = DCAdapter.m_DCSession.getSelectedGameType();
		
		int aktualnaStranka;
		int iplayer;

		m_subtotalpars2 = 0;
		m_subtotalpars1 = 0;
		m_totalpars = 0;

		// Runs two passes when all holes are selected and one pass otherwise. For example, with
		// back nine only, pass 0 and i=4 give index 0*9+1*9+4 = 13; with all holes, pass 1 and i=4
		// also give 13.
		for (aktualnaStranka = 0; aktualnaStranka < (m_allHoles ? 2 : 1); aktualnaStranka++) {

			for (int i = 0; i < 9; i++) { // score
				final int course_holeRow_index = aktualnaStranka * 9 + holeSet * 9 + i;

				final int global_holeRow_index = course_holeList.get(course_holeRow_index).getGlobalId() - 1;

				// Par is read for player 0, and the handicap uses player 0's gender and tee. The
				// par and handicap rows shown are therefore shared by all players.
				final int par = global_holeList.get(global_holeRow_index).getPar(m_players.get(0));

				m_handicaps[aktualnaStranka + holeSet][i] = course_holeList.get(course_holeRow_index).getHandicap(DCAdapter.m_DCSession.getPlayer(0).getmaleGender(),
						DCAdapter.m_DCSession.getPlayer(0).getTeePos().toString());

				m_pars[aktualnaStranka + holeSet][i] = par;
				m_totalpars = m_totalpars + par;
				
				// The row index aktualnaStranka + holeSet picks the subtotal: row 0 feeds
				// m_subtotalpars1 and row 1 feeds m_subtotalpars2. With one nine loaded,
				// m_totalpars equals that nine's subtotal.
				if (aktualnaStranka + holeSet == 0) {
					m_subtotalpars1 = m_subtotalpars1 + par;
				} else {
					m_subtotalpars2 = m_subtotalpars2 + par;
				}

				for (iplayer = 0; iplayer < m_playersCount; iplayer++) {
					m_playerShots[iplayer][course_holeRow_index] = (m_players.get(iplayer).getShots(holeSet * 9 + aktualnaStranka * 9 + i));
					// calculateScore runs with the fetched shots before getScore is read for the
					// same hole index.
					DCAdapter.m_DCSession.calculateScore(iplayer, m_playerShots[iplayer][course_holeRow_index], holeSet * 9 + aktualnaStranka * 9 + i);
					m_playerScore[iplayer][course_holeRow_index] = (m_players.get(iplayer).getScore(holeSet * 9 + aktualnaStranka * 9 + i));

					// A shot count of zero is treated as a hole not yet played.
					if (m_playerShots[iplayer][course_holeRow_index] != 0)
						m_par_nett[iplayer][course_holeRow_index] = 1;
					else m_par_nett[iplayer][course_holeRow_index] = 0;

				}
			}
		}

	}
	
	
	private void fillData() {
		// Name cells are filled only for slots with a name. The text turns black on a bright tee
		// colour and white otherwise, so it stays readable.
		for (int i = 0; i < 4; i++) {
			if (m_playerName[i]!= null) {
				TextView txtVW = null;
				switch (i) {
				case 0:
					txtVW = (TextView)findViewById(R.id.player1_name);
					break;
				case 1:
					txtVW = (TextView)findViewById(R.id.player2_name);
					break;
				case 2:
					txtVW = (TextView)findViewById(R.id.player3_name);
					break;
				case 3:
					txtVW = (TextView)findViewById(R.id.player4_name);
					break;
				}
				
				if (txtVW != null) {
					txtVW.setText(m_playerName[i]);
					txtVW.setBackgroundColor(DCAdapter.m_DCSession.getTeeColor(m_playerTee[i]));
					Boolean isBrightBg = Utils.IsBrightColor(DCAdapter.m_DCSession.getTeeColor(m_playerTee[i]));
					txtVW.setTextColor(isBrightBg ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));
				}
			}
		}
		
		
		String text = "";
		
		// The header lists the slash-separated fields in the same order the cells below show them,
		// for example par nett / shots / score for STABLEFORD_NETTO. An unmatched game type leaves
		// the text empty.
		if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_BRUTTO) {
			text = DCAdapter.m_DCSession.gameTypeToString(this, m_gameType) + " ("  +
					getString(R.string.shots) + ")";
		} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_NETTO
				|| DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO 
				|| DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_BRUTTO
				) {
			text = DCAdapter.m_DCSession.gameTypeToString(this, m_gameType) + " ("  +
					getString(R.string.shots) + " / " +
					getString(R.string.score) + ")";
		} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_NETTO) {
			text = DCAdapter.m_DCSession.gameTypeToString(this, m_gameType) + " ("  +
					getString(R.string.shots) + " / " +
					getString(R.string.shots_nett) + " / " +
					getString(R.string.score) + ")";
		}  else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_NETTO) {
			text = DCAdapter.m_DCSession.gameTypeToString(this, m_gameType) + " ("  +
					getString(R.string.par_nett) + " / " +
					getString(R.string.shots) + " / " +
					getString(R.string.score) + ")";
		} 
		
		final TextView gameType = (TextView) findViewById(R.id.gameType);
		gameType.setText(text);
		// The same header string is passed to the HTML scorecard as its game-type hint.
		DCAdapter.m_DCScoreCardHTML.setGameTypeHint(text);
		

		final TextView holeXtoY = (TextView) findViewById(R.id.holeXtoY);
		
		String set;
		
		if (m_currentHolesSet == 0) {
			set="1-9";
		} else {
			set="10-18";
		}

		holeXtoY.setText(set);
		
			
		for (int i = 1; i < 10; i++) {
			// Cells are found by resource name (hole1..hole9 plus the _handicap and _par
			// suffixes), so the layout must declare these ids in this package.
			final int holeID = getResources().getIdentifier("hole" + i, "id", "sk.jaldetro.digitalCaddie.senica");
			// Works out to set*9 + i: on the back nine, i=3 gives 1*10 + 3 - 1 = 12.
			int countHole = m_currentHolesSet*10 + i - m_currentHolesSet;
			((TextView) findViewById(holeID)).setText(Integer.toString(countHole));

			final int handicapID = getResources().getIdentifier("hole" + i + "_handicap",
					"id", "sk.jaldetro.digitalCaddie.senica");
			((TextView) findViewById(handicapID)).setText(Integer.toString(m_handicaps[m_currentHolesSet][i-1]));
			
			final int parID = getResources().getIdentifier("hole" + i + "_par",
					"id", "sk.jaldetro.digitalCaddie.senica");
			((TextView) findViewById(parID)).setText(Integer.toString(m_pars[m_currentHolesSet][i-1]));

			// Player cells are named hole{i}_p{j} with a 1-based player number; a missing view is
			// skipped by the null check.
			for (int j = 1; j <= m_playersCount; j++) {
				int scoreID = getResources().getIdentifier(
						"hole" + i + "_p" + j, "id", "sk.jaldetro.digitalCaddie.senica");
				TextView scoreView = ((TextView) findViewById(scoreID));
				if (scoreView != null) {
					DCAdapter.m_DCSession.calculateScore(j-1, m_playerShots[j-1][m_currentHolesSet*9+(i-1)], m_currentHolesSet*9+i-1);
							   
					// Holes with zero shots show an empty cell instead of 0.
					if (m_playerShots[j-1][m_currentHolesSet*9+(i-1)] != 0) {
						if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_BRUTTO) {
							text = Integer.toString(m_playerShots[j-1][m_currentHolesSet*9+(i-1)]); 
						} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_NETTO) {
							text = Integer.toString(m_playerShots[j-1][m_currentHolesSet*9+(i-1)]) + "/" + (int)m_playerScore[j-1][m_currentHolesSet*9+(i-1)];
						} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_BRUTTO) {
							text = Integer.toString(m_playerShots[j-1][m_currentHolesSet*9+(i-1)]) + "/" + (int)m_playerScore[j-1][m_currentHolesSet*9+(i-1)];
						} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_NETTO) {
							final int curHole = m_currentHolesSet*9+(i-1);
							// The first field is par plus the player's per-hole handicap strokes,
							// truncated to int. For example, par 4 with 1 stroke, 6 shots and
							// score 1 shows "5/6/1".
							final int playerHHCPPerHole = (int)DCAdapter.m_DCSession.getPlayer(j-1).getHHCPPerHole(curHole);
							final int playerPar = m_pars[m_currentHolesSet][i-1] + playerHHCPPerHole;  
							text =  Integer.toString(playerPar) + "/" + Integer.toString(m_playerShots[j-1][m_currentHolesSet*9+(i-1)]) + "/" +  (int)m_playerScore[j-1][m_currentHolesSet*9+(i-1)];
						} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO) {
							// Match scores -1, 0 and 1 show as "-", "0" and "+". Any other value
							// leaves scoreStr empty.
							String scoreStr = new String();
							int score = (int)m_playerScore[j-1][m_currentHolesSet*9+(i-1)];
							switch (score) {
							case -1: scoreStr="-"; break;
							case 0: scoreStr="0"; break;
							case 1: scoreStr="+"; break;
							}
							text = Integer.toString(m_playerShots[j-1][m_currentHolesSet*9+(i-1)]) + "/" + scoreStr;
						} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_NETTO) {
							String scoreStr = new String();
							int score = (int)m_playerScore[j-1][m_currentHolesSet*9+(i-1)];
							switch (score) {
							case -1: scoreStr="-"; break;
							case 0: scoreStr="0"; break;
							case 1: scoreStr="+"; break;
							}
							// MATCH_NETTO adds the player's nett shots for the hole between the
							// gross shots and the match sign.
							text = Integer.toString(m_playerShots[j-1][m_currentHolesSet*9+(i-1)]) + "/" 
									+ m_players.get(j-1).getShotsNett(m_currentHolesSet*9+(i-1)) + "/"
									+ scoreStr;
						} 
					} else { 
						text = "";
					}
					scoreView.setText(text);
				}
			}
		}
					
		// hole_p_subsum
			int subsum = 0;
			// The par subtotal follows the nine being shown; the grand par sum below comes from
			// m_totalpars.
			if (m_currentHolesSet == 0) {
				subsum = m_subtotalpars1; 
			} else {
				subsum = m_subtotalpars2;
			}
			
			((TextView) findViewById(R.id.hole_par_subsum)).setText(Integer.toString(subsum));
			
			((TextView) findViewById(R.id.hole_par_sum)).setText(Integer.toString(m_totalpars));
			
			for (int i = 1; i <=  m_playersCount; i++){
				
				final int textViewId = getResources().getIdentifier("hole_p" + i + "_subsum", "id", "sk.jaldetro.digitalCaddie.senica");
				FontFitTextView scoreSubSUMView = (FontFitTextView)findViewById(textViewId);
						
				// measure(0, 0) uses unspecified specs, so the cell reports its natural height.
				// For example, a height of 40 gives 21.2, stored as 21.
				scoreSubSUMView.measure(0, 0);     
				float m_initTextSizeF = (float) (scoreSubSUMView.getMeasuredHeight()*0.53);
				m_initTextSize = (int) m_initTextSizeF;
				DCAdapter.m_DCSession.initTextSize = m_initTextSize;
		            
				if (scoreSubSUMView != null) {
					// Subtotals sum indexes set*9 through set*9+8 of the 18-hole arrays, following
					// the same field layout as the per-hole cells.
					if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_BRUTTO) {
						int shotsSubSUM = 0;
						for (int j = m_currentHolesSet*9 ; j < m_currentHolesSet*9+9; j++) {
							shotsSubSUM = shotsSubSUM + m_playerShots[i-1][j];
						}
						text = Integer.toString(shotsSubSUM);
					} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_NETTO) {
						int shotsSubSUM = 0;
						int scoreSubSUM = 0;
						for (int j = m_currentHolesSet*9 ; j < m_currentHolesSet*9+9; j++) {
							shotsSubSUM = shotsSubSUM + m_playerShots[i-1][j];
							scoreSubSUM = (int) (scoreSubSUM + m_playerScore[i-1][j]);
						}
						text = Integer.toString(shotsSubSUM) + "/" + scoreSubSUM;
					} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_BRUTTO) {
						int shotsSubSUM = 0;
						float scoreSubSUM = 0;
						for (int j = m_currentHolesSet*9 ; j < m_currentHolesSet*9+9; j++) {
							shotsSubSUM = shotsSubSUM + m_playerShots[i-1][j];
							scoreSubSUM = scoreSubSUM + m_playerScore[i-1][j];
						}
						text = Integer.toString(shotsSubSUM) + "/" + (int)scoreSubSUM;					
					} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_NETTO) {
						int par_nettSubSUM = 0;
						int shotsSubSUM = 0;
						float scoreSubSUM = 0;
						for (int j = m_currentHolesSet*9 ; j < m_currentHolesSet*9+9; j++) {
							// Par nett counts only played holes. j - set*9 turns the 18-hole index
							// back into a column of m_pars; for example, j=13 on the back nine
							// gives column 4.
							if (m_playerShots[i-1][j]!=0){
								final int curHole = j;
								final int playerHHCPPerHole = (int)DCAdapter.m_DCSession.getPlayer(i-1).getHHCPPerHole(curHole);
								final int playerPar = m_pars[m_currentHolesSet][j-m_currentHolesSet*9] + playerHHCPPerHole;
								par_nettSubSUM = par_nettSubSUM + playerPar;
							}
							shotsSubSUM += m_playerShots[i-1][j];
							scoreSubSUM += m_playerScore[i-1][j];
						}
						text = Integer.toString(par_nettSubSUM)+ "/" + Integer.toString(shotsSubSUM) + "/" +  (int)scoreSubSUM;
					} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO) {
						int shotsSubSUM = 0;
						int scoreSubSUM = 0;
						for (int j = m_currentHolesSet*9 ; j < m_currentHolesSet*9+9; j++) {
							shotsSubSUM = shotsSubSUM + m_playerShots[i-1][j];
							// Only holes scored exactly 1.0 are counted, so the match figure is
							// the number of holes won. For example, scores +1, -1, 0, +1 sum to 2.
							if (m_playerScore[i-1][j] == 1.0f)
								scoreSubSUM = (int) (scoreSubSUM + m_playerScore[i-1][j]);
						}
						text = Integer.toString(shotsSubSUM) + "/" + Integer.toString(scoreSubSUM);
					} else { //MATCH_NETTO
						int shots_nettSubSUM = 0;
						int shotsSubSUM = 0;
						int scoreSubSUM = 0;
						for (int j = m_currentHolesSet*9 ; j < m_currentHolesSet*9+9; j++) {
							shotsSubSUM = shotsSubSUM + m_playerShots[i-1][j];
							shots_nettSubSUM = shots_nettSubSUM + m_players.get(i-1).getShotsNett(j);
							if (m_playerScore[i-1][j] == 1.0f)
								scoreSubSUM = (int) (scoreSubSUM + m_playerScore[i-1][j]);
						}
						text = Integer.toString(shotsSubSUM) + "/" + Integer.toString(shots_nettSubSUM)+ "/" + Integer.toString(scoreSubSUM);
					}
					scoreSubSUMView.setText(text);
				}
			}
			
			
			// hole_p_sum
			for (int i = 1; i <=  m_playersCount; i++){
								
				// Totals cover all 18 indexes whatever nine is shown; indexes of a nine that was
				// not loaded still hold their initial zeros.
				final int textViewId = getResources().getIdentifier("hole_p" + i + "_sum", "id", "sk.jaldetro.digitalCaddie.senica");
				FontFitTextView scoreTotalSUMView = (FontFitTextView)findViewById(textViewId);
				
				if (scoreTotalSUMView != null) {
					if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_BRUTTO) {
						text =  Integer.toString(m_players.get(i-1).getShotsSUM());
						// Each branch stores its total on the player with setScoreSummm, so
						// switching nines rewrites the same totals.
						m_players.get(i-1).setScoreSummm(m_players.get(i-1).getShotsSUM());
					} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_NETTO) {
						float scoreSUM = 0;
						for (int j = 0; j < 18; j++){
							scoreSUM += m_playerScore[i-1][j];
						}
						m_players.get(i-1).setScoreSummm(scoreSUM);
						text = Integer.toString(m_players.get(i-1).getShotsSUM()) + "/" +  (int) scoreSUM;
					} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_BRUTTO) {
						float scoreSUM = 0;
						for (int j = 0; j < 18; j++){
							scoreSUM += m_playerScore[i-1][j];
						}
						m_players.get(i-1).setScoreSummm(scoreSUM);
						text = Integer.toString(m_players.get(i-1).getShotsSUM()) + "/" +  (int) scoreSUM;
					} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_NETTO) {
						int par_nettTotalSUM = 0;
						float scoreSUM = 0;
						for (int j = 0; j < 18; j++){
							if (m_par_nett[i-1][j] == 1) {
								final int playerHHCPPerHole = (int)DCAdapter.m_DCSession.getPlayer(i-1).getHHCPPerHole(j);
								// j/9 and j%9 map the hole back into m_pars; for example, j=13
								// gives row 1, column 4.
								final int playerPar = m_pars[j/9][j%9] + playerHHCPPerHole;
								par_nettTotalSUM += playerPar;
							}
								scoreSUM += m_playerScore[i-1][j];
						}
						m_players.get(i-1).setScoreSummm(scoreSUM);
						text = Integer.toString(par_nettTotalSUM) + "/" + Integer.toString(m_players.get(i-1).getShotsSUM()) + "/" +  (int) scoreSUM;
					} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO) {
						int scoreSUM = 0;
						for (int k = 0; k < 18; k++){
							if (m_playerScore[i-1][k] == 1.0f)
								scoreSUM = (int) (scoreSUM + m_playerScore[i-1][k]);
						}						
						m_players.get(i-1).setScoreSummm(scoreSUM);
						text = Integer.toString(m_players.get(i-1).getShotsSUM()) + "/" +  Integer.toString(scoreSUM);
					} else { //MATCH_NETTO
						int scoreSUM = 0;
						int shots_nettTotalSUM = 0;
						for (int j = 0; j < 18; j++){
							if (m_playerScore[i-1][j] == 1.0f)
								scoreSUM = (int) (scoreSUM + m_playerScore[i-1][j]);
							// In the total, nett shots are added only for holes with nonzero
							// shots; the MATCH_NETTO subtotal above adds getShotsNett for all nine
							// holes.
							if (m_playerShots[i-1][j] != 0)
								shots_nettTotalSUM = shots_nettTotalSUM + m_players.get(i-1).getShotsNett(j);
						}
						m_players.get(i-1).setScoreSummm(scoreSUM);
						text = Integer.toString(m_players.get(i-1).getShotsSUM()) + "/" +  Integer.toString(shots_nettTotalSUM)+ "/" + Integer.toString(scoreSUM);
					}
					scoreTotalSUMView.setText(text);
					// The total text for each player index is also passed to the HTML scorecard.
					DCAdapter.m_DCScoreCardHTML.setTotalScoresView(i-1, text);
				}
			}

 		// highlight
		
		final int selectedHole = DCAdapter.m_DCSession.getSelectedHole();
		final int tableRowID;
		final TableRow tableRow;
		
		// The row number is 1-based within the shown nine. For example, selected hole 11 while
		// viewing set 1 gives row 11 - 9 + 1 = 3.
		if ((m_currentHolesSet*9 <= selectedHole) && (selectedHole < (m_currentHolesSet*9)+9)) {
			int rowToColor = selectedHole - (m_currentHolesSet*9) + 1;
			tableRowID = getResources().getIdentifier("tableRow_hole" + rowToColor, "id", "sk.jaldetro.digitalCaddie.senica");
			tableRow = ((TableRow) findViewById(tableRowID));
			tableRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.table_row_selected));
		} else {
			// selected hole is on the other page: reset the row at the same position
			int curHSet = 0;
			// Flips to the other nine. For example, selected hole 11 while viewing set 0 resets
			// row 3, which clears the highlight carried over from the back nine.
			if (m_currentHolesSet==0) curHSet = 1;
			if (m_currentHolesSet==1) curHSet = 0;
			int rowToColor = selectedHole - (curHSet*9) + 1;
			tableRowID = getResources().getIdentifier("tableRow_hole" + rowToColor, "id", "sk.jaldetro.digitalCaddie.senica");
			tableRow = ((TableRow) findViewById(tableRowID));
			tableRow.setBackgroundDrawable(getResources().getDrawable(R.drawable.table_row));
		}
		
		/*
		 * Listener na riadky
		 */
		
		setClickListenersForScores();
	}

	
	/**
	 * Listeners are registered again on every fillData so each row passes the 1-based hole of the
	 * nine now shown. For example, row 2 on the back nine passes 11.
	 */
	private void setClickListenersForScores() {
		int tableRowID;
		TableRow tableRow;
		
		for (int i=1; i<=9; i++) {
			tableRowID = getResources().getIdentifier("tableRow_hole" + i, "id", "sk.jaldetro.digitalCaddie.senica");
			tableRow = ((TableRow) findViewById(tableRowID));
			tableRow.setOnClickListener(new OnRowClickListener(this, m_currentHolesSet*9+i, tableRow));
		}

	}

	

	private void goResultsPage() {
		Intent intent = new Intent(this, ResultsPage.class);
		// Started for a result so that onActivityResult can pass RESULT_GOHOME on up the chain.
		startActivityForResult(intent, 0);
	}
	
	private void goHolePage() {
		// Finishes without setting a result, which returns to the activity that opened this page.
		finish();
	}
	
	private void goHomePage() {
		// A dirty session first asks whether to save. Yes opens SaveSCPage for a result with
		// isHomePressed set; No finishes at once with RESULT_GOHOME.
		if (DCAdapter.m_DCSession.dirty) {
			 
		    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		            switch (which){
		            case DialogInterface.BUTTON_POSITIVE:
		            	Intent intent = new Intent(getApplicationContext(), SaveSCPage.class);
		    			intent.putExtra("isHomePressed",true);
		    			startActivityForResult(intent,0);
		                break;

		            case DialogInterface.BUTTON_NEGATIVE:
		                setResult(DCAdapter.RESULT_GOHOME);
		        		finish();
		                break;
		            }
		        }
		    };
		 
		    
		    new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom)) 
		    .setMessage(R.string.save_sc)
		    .setPositiveButton(R.string.yes, dialogClickListener)
		    .setNegativeButton(R.string.no, dialogClickListener)
		    .show();
			
			} else {
				
				 setResult(DCAdapter.RESULT_GOHOME);
				 finish();
			}
	}
	
	private void goSaveSCPage() {
		Intent intent = new Intent(this, SaveSCPage.class);
		// Started without a result; onResume picks up any scorecard name saved there.
		startActivity(intent);
	}
	

	public void goHolePageScores(final int player, final int hole) {
		// Stores the 0-based hole and returns RESULT_SETHOLE with showTab = 1 to the caller.
		DCAdapter.m_DCSession.setSelectedHole(hole - 1);

		Bundle extras = new Bundle();
		extras.putInt("showTab", 1);
		Intent mIntent = new Intent();
		mIntent.putExtras(extras);
		setResult(DCAdapter.RESULT_SETHOLE, mIntent);
		finish();
	}
	
	public void goHolePageScores2(final int hole) {
		// Same result as goHolePageScores, taking only the 1-based hole.
		DCAdapter.m_DCSession.setSelectedHole(hole - 1);
		
		Bundle extras = new Bundle();
		extras.putInt("showTab", 1);
		Intent mIntent = new Intent();
		mIntent.putExtras(extras);
		setResult(DCAdapter.RESULT_SETHOLE, mIntent);
		finish();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a child activity returns RESULT_GOHOME, this page finishes with the same result so
		// every screen down to home closes.
		if (resultCode == DCAdapter.RESULT_GOHOME) {			//save-dialog
			
			setResult(DCAdapter.RESULT_GOHOME);
			 finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	protected void onResume() {

		// Updates the header once the session reports a saved name, for example after returning
		// from SaveSCPage.
		if (DCAdapter.m_DCSession.getIsNameSaved() == true) {

			final TextView game_infotext = (TextView) findViewById(R.id.game_infotext);

			game_infotext.setText(DCAdapter.m_DCSession.getCurSCName());
		}

		super.onResume();
	}
		
}

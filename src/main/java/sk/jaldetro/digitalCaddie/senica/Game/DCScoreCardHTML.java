/*
 * Builds an HTML score-card table for up to four players from the shared session in
 * DCAdapter.m_DCSession. getHTMOutput first calls refreshData, which reloads the first player,
 * resort and course and fills the name and per-hole par arrays. The row loops then read those
 * arrays together with live shots and scores from the session. The total-score strings and the
 * game-type hint are pushed in through setters and printed as stored, so callers set them before
 * rendering. Each player cell's text, per hole and per nine-hole subtotal, depends on the
 * session's selected game type.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class DCScoreCardHTML {
	/**
	 * First player of the session; the par and handicap columns are computed for this player and
	 * shown for everyone.
	 */
	private DCPlayer player1;
	public String[] playersNames = new String[4];
	/**
	 * Filled by callers through setTotalScoresView and printed unchanged in the total row.
	 */
	public String[] totalScoresViews = new String[4];
	/**
	 * Indexed by position on the course (0 = first hole); only positions the course actually has
	 * are written by refreshData.
	 */
	public int[] pars = new int[18];
	public String gameTypeHint = new String();
	public String[] holesSet = { "1-9", "10-18" };
	/**
	 * The resort and course of the card; refreshData reads them again from the session.
	 */
	private int curRes = DCAdapter.m_DCSession.getSelectedResort();
	private int curCour = DCAdapter.m_DCSession.getSelectedCourse();

	/**
	 * clearData fills every slot with empty strings, so building HTML before any refresh prints
	 * blanks instead of "null".
	 */
	public DCScoreCardHTML() {
		clearData();
	}

	/**
	 * setHandicapsNpars reads par through player1, so it only runs after player1 is known to be
	 * non-null; on null nothing is refreshed and earlier names and pars stay.
	 */
	public void refreshData() {
		this.player1 = DCAdapter.m_DCSession.getPlayer(0);
		this.curRes = DCAdapter.m_DCSession.getSelectedResort();
		this.curCour = DCAdapter.m_DCSession.getSelectedCourse();
		if (this.player1 == null) {
			Log.e("PAR", "Player 1 can't be null!!!");
		} else {
			setPlayersNames();
			setHandicapsNpars();
		}
	}

	public void clearData() {
		for (int i = 0; i < 4; i++) {
			this.playersNames[i] = "";
			this.totalScoresViews[i] = "";
		}
		for (int i = 0; i < 18; i++) {
			this.pars[i] = 0;
		}
		this.gameTypeHint = "";
	}

	/**
	 * Slots past the current player count are blanked so a smaller group never shows names from an
	 * earlier refresh.
	 */
	private void setPlayersNames() {
		for (int i = 0; i < 4; i++) {
			if (i < getPlayersCount()) {
				this.playersNames[i] = DCAdapter.m_DCSession
						.getPlayersList().get(i).getName();
			} else {
				this.playersNames[i] = "";
			}
		}
	}

	public void setGameTypeHint(String hint) {
		this.gameTypeHint = hint;
	}

	/**
	 * Fills the par slots by course position, up to 18 or the course's hole count. Global ids are
	 * 1-based, hence the -1 when indexing the resort's hole list.
	 */
	private void setHandicapsNpars() {
		for (int i = 0; i < 18 && i < DCAdapter.m_DCSession.getResort(this.curRes)
				.getCourse(this.curCour).getHolesList().size(); i++) {
			int cGloIdx = DCAdapter.m_DCSession
					.getResort(this.curRes).getCourse(this.curCour)
					.getHolesList().get(i).getGlobalId();
			this.pars[i] = DCAdapter.m_DCSession
					.getResort(this.curRes).getM_HolesList().get(cGloIdx - 1)
					.getPar(this.player1);
		}
	}

	/**
	 * player is a 0-3 slot; any other index throws ArrayIndexOutOfBoundsException.
	 */
	public void setTotalScoresView(int player, String score) {
		this.totalScoresViews[player] = score;
	}

	private int getSelectedHolesSet() {
		return DCAdapter.m_DCSession.getSelectedHoleSet();
	}

	private int getPlayersCount() {
		return DCAdapter.m_DCSession.getPlayersList().size();
	}

	public String getGameTypeHint() {
		return this.gameTypeHint;
	}

	public String getTotalScoresView(int pIdx) {
		return this.totalScoresViews[pIdx];
	}

	/**
	 * Emits a header row, nine hole rows, an optional subtotal and back-nine block, a total row
	 * and a hint row, all with seven columns: hole, handicap, par and four player slots.
	 */
	public String getHTMOutput(Context ctx)
	{
	  refreshData();
	  String html = new String();

	  int playersCount = getPlayersCount();
	  // parSum[0] holds the first nine rows written and parSum[1] the rows from hole 10 on; when
	  // the back-nine block is skipped parSum[1] stays 0.
	  int[] parSum = new int[2];

	  html = "<table border='1px'><tr>";

	  html = html + "<td>" + ctx.getString(R.string.hole) + "</td>";
	  html = html + "<td>" + ctx.getString(R.string.handicap_short) + "</td>";
	  html = html + "<td>" + ctx.getString(R.string.par) + "</td>";

	  // Always writes four player columns so the table keeps a fixed width. Unused slots get
	  // &nbsp; so their cells still render.
	  for (int pIdx = 0; pIdx < 4; pIdx++) {
		  if (pIdx < playersCount) {
			  html = html + "<td>" + this.playersNames[pIdx] + "</td>";
		  } else {
			  html = html + "<td>&nbsp;</td>";
		  }
	  } 
	  
	  html = html + "</tr>";
	  
	  // hole set 1 starts the card at the back nine
	  int idx = 0;
	  // Set 1 writes holes 10-18 only, so the course needs at least 18 holes here; any other set
	  // starts at hole 1. With hole set 1, parSum[0] ends up holding the back-nine pars.
	  if (getSelectedHolesSet() == 1) {
		  idx = 9;
	  }
	  for (int j = 0; j < 9; j++) {
		  int cGloIdx = DCAdapter.m_DCSession.getResort(this.curRes).getCourse(this.curCour).getHolesList().get(idx).getGlobalId();

		  // Uses the same global-id lookup as setHandicapsNpars, so this sum matches the par
		  // column shown in each row.
		  parSum[0] += DCAdapter.m_DCSession.getResort(this.curRes).getM_HolesList().get(cGloIdx - 1).getPar(this.player1);

		  // Handicap rank depends on the first player's gender and tee, so one value is shown for
		  // the whole group.
		  int handicap = DCAdapter.m_DCSession.getResort(this.curRes).getCourse(this.curCour).getHolesList().get(idx).getHandicap(this.player1.getmaleGender(), this.player1.getTeePos().toString());
		  // Printed hole number is the course position plus one.
		  html = html + "<tr><td>" + (idx + 1) + "</td>" + 
				  "<td>" + handicap + "</td>" + 
				  "<td>" + this.pars[idx] + "</td>"; 
		  
		  for (int pIdx = 0; pIdx < 4; pIdx++) {
			  if (pIdx < playersCount) {
				  html = html + "<td>" + getScoreDetailView(pIdx, idx) + "</td>";
			  } else {
				  html = html + "<td>&nbsp;</td>";
			  } 
		  }
		  html = html + "</tr>";
		  idx++;
	  }
	  
	  // Only set 2 on a course longer than nine holes gets subtotals; for 18 holes this writes
	  // rows 1-9, a "1-9" subtotal, rows 10-18 and a "10-18" subtotal.
	  if (DCAdapter.m_DCSession.getResort(this.curRes).getCourse(this.curCour).getHolesList().size() > 9 && getSelectedHolesSet() == 2) {
		  html = html + "<tr><td colspan='2'>1-9</td><td>" + parSum[0] + "</td>";
		  for (int pIdx = 0; pIdx < 4; pIdx++) {
			  if (pIdx < playersCount) {
				  html = html + "<td>" + getScoreSubSumView(pIdx, 0, 9) + "</td>";
			  } else {
				  html = html + "<td>&nbsp;</td>";
			  } 
		  }
		  html = html + "</tr>";
		  
		  // Continues from idx 9, left by the first loop, up to the course's last hole.
		  for (; idx < DCAdapter.m_DCSession.getResort(this.curRes).getCourse(this.curCour).getHolesList().size(); idx++) {

			  int handicap = DCAdapter.m_DCSession.getResort(this.curRes).getCourse(this.curCour).getHolesList().get(idx).getHandicap(this.player1.getmaleGender(), this.player1.getTeePos().toString());
			  html = html + "<tr><td>" + (idx + 1) + "</td>" + 
					  "<td>" + handicap + "</td>" + 
					  "<td>" + this.pars[idx] + "</td>"; 

			  int cGloIdx = DCAdapter.m_DCSession.getResort(this.curRes).getCourse(this.curCour).getHolesList().get(idx).getGlobalId();

			  parSum[1] += DCAdapter.m_DCSession.getResort(this.curRes).getM_HolesList().get(cGloIdx - 1).getPar(this.player1);
			  for (int pIdx = 0; pIdx < 4; pIdx++) {
				  if (pIdx < playersCount) {
				        html = html + "<td>" + getScoreDetailView(pIdx, idx) + "</td>";
				  } else {
					  html = html + "<td>&nbsp;</td>";
				  } 
			  }
			  html = html + "</tr>";
		  }
	      
		  // Label ends at the course's hole count, e.g. "10-18".
		  html = html + "<tr><td colspan='2'>10-" + DCAdapter.m_DCSession.getResort(this.curRes).getCourse(this.curCour).getHolesList().size() + "</td>" + "<td>" + parSum[1] + "</td>";

		  for (int pIdx = 0; pIdx < 4; pIdx++) {
			  if (pIdx < playersCount) {
				  html = html + "<td>" + getScoreSubSumView(pIdx, 9, DCAdapter.m_DCSession.getResort(this.curRes).getCourse(this.curCour).getHolesList().size()) + "</td>";
			  } else {
				  html = html + "<td>&nbsp;</td>";
			  } 
		  }
	      html = html + "</tr>";
	  }
	  int parTotalSum = parSum[0] + parSum[1];
	  html = html + "<tr><td colspan='2'>" + ctx.getString(R.string.total) + "</td>" + "<td>" + parTotalSum + "</td>";
	  for (int pIdx = 0; pIdx < 4; pIdx++) {
		  if (pIdx < playersCount) {
			  html = html + "<td>" + this.totalScoresViews[pIdx] + "</td>";
		  } else {
			  html = html + "<td>&nbsp;</td>";
		  } 
	  }
	  // colspan 7 spans hole, handicap, par and the four player columns.
	  html = html + "</tr><tr><td colspan='7'>" + this.gameTypeHint + "</td></tr>";
	  html = html + "</table>";
	  
	  return html; 
	}

	/**
	 * Zero shots marks an unplayed hole and gives a blank cell. Otherwise the shots come first:
	 * stroke brutto shows only shots, stroke netto and Stableford brutto append "/score", and
	 * Stableford netto prefixes the player's own par. A game type matching none of the branches
	 * returns an empty string.
	 */
	private String getScoreDetailView(int playerIdx, int holeIdx) {
		ArrayList<DCPlayer> players = DCAdapter.m_DCSession.getPlayersList();
		String result = "";
		if (players.get(playerIdx).getShots(holeIdx) != 0) {
			if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_BRUTTO) {
				result = Integer.toString(players.get(playerIdx)
						.getShots(holeIdx));
			} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_NETTO) {
				result = Integer.toString(players.get(playerIdx)
						.getShots(holeIdx))
						+ "/"
						+ (int) players.get(playerIdx)
								.getScore(holeIdx);
			} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_BRUTTO) {
				result = Integer.toString(players.get(playerIdx)
						.getShots(holeIdx))
						+ "/"
						+ (int) players.get(playerIdx)
								.getScore(holeIdx);
			} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_NETTO) {
				int playerHHCPPerHole = (int) DCAdapter.m_DCSession.getPlayer(
						playerIdx).getHHCPPerHole(holeIdx);
				// Personal par is course par plus the player's handicap strokes on the hole; par 4
				// with one stroke gives 5, so 6 shots show as "5/6/" followed by the score.
				int playerPar = this.pars[holeIdx] + playerHHCPPerHole;
				result = Integer.toString(playerPar) + "/"
						+ Integer.toString(players.get(playerIdx).getShots(holeIdx))
						+ "/"
						+ (int) players.get(playerIdx)
								.getScore(holeIdx);
			} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO) {
				String altResult = new String();
				int matchRes = (int) players.get(playerIdx)
						.getScore(holeIdx);
				// Score 1 shows "+", -1 "-", 0 "0"; any other value leaves the mark empty.
				switch(matchRes)
				{
				case 1:altResult="+";
					break;
				case -1:altResult="-";
					break;
				case 0:altResult="0";
					break;
				}
				result = Integer.toString(players.get(playerIdx)
						.getShots(holeIdx))
						+ "/"
						+ altResult;
			} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_NETTO) {
				String altResult = new String();
				int matchRes = (int) players.get(playerIdx).getScore(holeIdx);
				switch(matchRes)
				{
				case 1:altResult="+";
					break;
				case -1:altResult="-";
					break;
				case 0:altResult="0";
					break;
				}
				// Netto match puts net shots between gross shots and the hole mark.
				result = Integer.toString(players.get(playerIdx).getShots(holeIdx))
						+ "/"
						+ DCAdapter.m_DCSession.getPlayersList().get(playerIdx).getShotsNett(holeIdx)
						+ "/"
						+ altResult;
			}
		} else {
			result = "&nbsp;";
		}
		return result;
	}

	/**
	 * Sums holes from startingHoleIdx inclusive to endingHoleIdx exclusive, so (0, 9) covers holes
	 * 1-9.
	 */
	private String getScoreSubSumView(int playerIdx, int startingHoleIdx, int endingHoleIdx) {
		ArrayList<DCPlayer> players = DCAdapter.m_DCSession.getPlayersList();
		
		if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_BRUTTO) {
			int shotsSubSUM = 0;
			for (int k = startingHoleIdx; k < endingHoleIdx; k++) {
				shotsSubSUM += players.get(playerIdx).getShots(k);
			}
			return Integer.toString(shotsSubSUM);
		}
		  
		if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STROKE_NETTO) {
			int shotsSubSUM = 0;
			int scoreSubSUM = 0;
			for (int k = startingHoleIdx; k < endingHoleIdx; k++)
			{
				shotsSubSUM += players.get(playerIdx).getShots(k);
				// The running sum is cast to int after each hole, so fractions drop hole by hole:
				// scores 1.5 and 1.5 give 1, then 2. Stableford below keeps a float and casts
				// once, giving 3.
				scoreSubSUM = (int) (players.get(playerIdx).getScore(k) + scoreSubSUM);
			}
			
			return Integer.toString(shotsSubSUM) + "/" + scoreSubSUM;
		} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_BRUTTO) {
			int shotsSubSUM = 0;
			float scoreSubSUM = 0;
			for (int k = startingHoleIdx; k < endingHoleIdx; k++)
			{
				shotsSubSUM += players.get(playerIdx).getShots(k);
				scoreSubSUM +=players.get(playerIdx).getScore(k);
			}
			
			return Integer.toString(shotsSubSUM) + "/" + (int) scoreSubSUM;
		} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.STABLEFORD_NETTO) {
			int par_nettSubSUM = 0;
			int shotsSubSUM = 0;
			float scoreSubSUM = 0;
			for (int k = startingHoleIdx; k < endingHoleIdx; k++)
			{
			    // Personal par is added only for holes with shots, so unplayed holes leave the par
			    // figure unchanged.
			    if (players.get(playerIdx).getShots(k) != 0)
			    {
			    	int playerHHCPPerHole = (int) players.get(playerIdx).getHHCPPerHole(k);
			        int playerPar = this.pars[k] + playerHHCPPerHole;
			        par_nettSubSUM += playerPar;
			    }
			
			    shotsSubSUM += players.get(playerIdx).getShots(k);
			    scoreSubSUM += players.get(playerIdx).getScore(k);
			}
			
			return Integer.toString(par_nettSubSUM) + "/"
					+ Integer.toString(shotsSubSUM) + "/" + (int) scoreSubSUM;
		} else if (DCAdapter.m_DCSession.getSelectedGameType() == EGameType.MATCH_BRUTTO) {
			int shotsSubSUM = 0;
			int scoreSubSUM = 0;
			for (int k = startingHoleIdx; k < endingHoleIdx; k++)
			{
				shotsSubSUM += players.get(playerIdx).getShots(k);
			    // Counts only holes whose score is exactly 1, i.e. the number of holes won; halved
			    // and lost holes add nothing.
			    if (players.get(playerIdx).getScore(k) == 1.000000D) {
			    	scoreSubSUM += players.get(playerIdx).getScore(k);
			    }
			}
			
			return Integer.toString(shotsSubSUM) + "/"
					+ Integer.toString(scoreSubSUM);
		}
		else{
		    // Reached for MATCH_NETTO and any other game type: gross shots, net shots, then holes
		    // won counted the same way as in MATCH_BRUTTO.
		    int shots_nettSubSUM = 0;
		    int shotsSubSUM = 0;
		    int scoreSubSUM = 0;
		    for (int k = startingHoleIdx; k < endingHoleIdx; k++)
		    {
		        shotsSubSUM += players.get(playerIdx).getShots(k);
		        shots_nettSubSUM += players.get(playerIdx).getShotsNett(k);
		        if (players.get(playerIdx).getScore(k) == 1) {
		        	scoreSubSUM += players.get(playerIdx).getScore(k);
		        }
		    }
		    
		    return Integer.toString(shotsSubSUM) + "/"
		    + Integer.toString(shots_nettSubSUM) + "/"
		    + Integer.toString(scoreSubSUM);
		}
	}
}

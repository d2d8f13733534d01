/*
 * Holds the state of one scoring session: the resorts loaded for play, the players with a parallel
 * list of their names, and the selected resort, course, hole, game type and units. Most accessors
 * catch lookup errors, log them and return null, -1 or a fallback value rather than throwing.
 * calculateScore turns a player's shots on a hole into a score for the selected game type and
 * writes it into the player; in match play it also writes the opponent's score. The resort, course
 * and game type must be selected before scoring, because par and hole ids are read through them.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

// Current (programming) session data holder class
public class DCSession implements Serializable {
	/**
	 * A fixed id lets a stored session still deserialize after the class is recompiled.
	 */
	private static final long serialVersionUID = 6204080484233163583L;

	/**
	 * Players and their names are kept index-aligned, and adding or removing a player changes both
	 * lists together.
	 */
	private ArrayList<DCPlayer> m_playersList;
	private ArrayList<String> m_playersNamesList;
	
	private ArrayList<DCResort> m_resortList;
	private String fileName = "New Scorecard";
	
	private int m_selectedResort = 0;
	private int m_selectedCourse = 0;
	private int m_selectedHole = 0;
	private EGameType m_selectedGameType = null;
	private int m_selectedHoleSet = 2;
	private boolean m_metricUnits = true;//! metric / imperial	
	public boolean dirty = false;
	public int initTextSize=2;
	public String curSCName = "";
	public boolean isNameSaved = false;
	public String APP_VERSION_NAME = "";
	public int APP_VERSION_CODE = 0;
	
	/**
	 * Only the resort list is created here, so the player lists stay null until createPlayerList,
	 * addPlayer or a player-list getter runs, and until then getPlayersCount reports -1.
	 */
	public DCSession() {
		createDCResortList();
	}
	
	private void createDCResortList() {
		m_resortList = new ArrayList<DCResort>();
	}
	
	public void addResort(DCResort m_DCResort) {
		if(m_resortList == null) {
			createDCResortList();
		}
		
		m_resortList.add(m_DCResort);
	}
	
	/**
	 * The index must be in range, because get throws for an out-of-range index; the log branch
	 * runs only when a null was stored at that slot.
	 */
	public void removeResort(int index) {
		if (m_resortList != null) {
			if (m_resortList.get(index) != null) {
				m_resortList.remove(index);			
			} else {
				Log.e("RESORTLIST", "Can not remove item from list at " + index + " index");
			}		
		} else {
			Log.e("RESORTLIST", "Can not remove item because list does not exist");
		}
	}
	
	/**
	 * Returns null instead of throwing when the index is out of range or the list is missing.
	 */
	public DCResort getResort(int index) {		
		DCResort resortToReturn = null;
		
		try
		{
			resortToReturn = m_resortList.get(index);
		}	
		catch(Exception e) {
			Log.e("RESORTLIST", "Error with getResort() method");
		}	
		
		return resortToReturn;
	}
	
	public ArrayList<DCResort> getResortList() {
		ArrayList<DCResort> resortListToReturn = null;
		
		try
		{
			resortListToReturn = m_resortList;
		}
		catch(Exception e)
		{
			Log.e("RESORTLIST", "Error with getResortList() method");
		}
		
		return resortListToReturn;
	}
	
	/**
	 * Replaces both lists with new empty ones, which discards any players already added.
	 */
	public void createPlayerList() {
		m_playersList = new ArrayList<DCPlayer>();
		m_playersNamesList = new ArrayList<String>();		
	}
	
	/**
	 * Creates both lists on first use, then appends the player's name at the same position so the
	 * two lists stay aligned.
	 */
	public void addPlayer(DCPlayer player) {
		if(m_playersList == null || m_playersNamesList == null) {
			createPlayerList();
		}
		
		m_playersList.add(player);
		m_playersNamesList.add(player.getName());
	}
	
	public void removePlayer(int index) {
		if(m_playersList != null) {
			if (m_playersList.get(index) != null) {
				m_playersList.remove(index);
				// Removing from the names list at the same index keeps it aligned with the players
				// list.
				m_playersNamesList.remove(index);
			} else {
				Log.e("PLAYERLIST", "Can not remove item from list at " + index + " index");
			}		
		} else {
			Log.e("PLAYERLIST", "Can not remove item because list does not exist");
		}
	}
	
	public DCPlayer getPlayer(int index) {		
		DCPlayer playerToReturn = null;
		
		try
		{
			playerToReturn = m_playersList.get(index);
		}	
		catch(Exception e)
		{
			Log.e("PLAYERLIST", "Error with getPlayer() method");
		}		
		
		return playerToReturn;
	}
	
	/**
	 * Reads the name field from the player object itself, not from the names list, and gives null
	 * when the index is out of range.
	 */
	public String getPlayerName(int index) {		
		String playerToReturn = null;
		
		try
		{
			playerToReturn = m_playersList.get(index).m_name;
		}	
		catch(Exception e)
		{
			Log.e("PLAYERLIST", "Error with getPlayerName() method");
		}	
		
		return playerToReturn;
	}
	
	/**
	 * A result of -1 means the lists were never created, which is different from a count of 0
	 * players.
	 */
	public int getPlayersCount() {
		int result;
		
		if(m_playersList != null) {
			result = m_playersList.size();
		} else {
			result = -1;
			Log.e("DCSESSION", "Problem with getPlayersCount() method!");
		}
		return result;
	}
	
	/**
	 * Creates empty lists on first access, so callers get a list rather than null.
	 */
	public ArrayList<DCPlayer> getPlayersList() {
		ArrayList<DCPlayer> m_playersListToReturn = null;
		
		try
		{
			if(m_playersList == null) { 
				createPlayerList();
			}
			m_playersListToReturn = m_playersList;
		}
		catch(Exception e)
		{
			Log.e("DCSESSION", "Problem with getPlayersList() method!");
		}
		
		return m_playersListToReturn;
	}
	
	public ArrayList<String> getPlayersNamesList() {
		ArrayList<String> m_playersNamesListToReturn = null;
		
		try
		{
			if(m_playersNamesList == null) { 
				createPlayerList();
			}
			m_playersNamesListToReturn = m_playersNamesList;
		}
		catch(Exception e)
		{
			Log.e("DCSESSION", "Problem with getPlayersNamesList() method!");
		}
		
		return m_playersNamesListToReturn;
	}
	
	/**
	 * Searches the selected resort's tee definitions for the first entry whose type matches
	 * teeType and unpacks its stored color. It returns magenta when no entry matches or the lookup
	 * fails.
	 */
	public int getTeeColor(ETeeType teeType) {		
		int result;
		
		try
		{
			int defaultTeeDefResCount = getResort(m_selectedResort).getTeeDefResList().size();			
			for (int j=0; j<defaultTeeDefResCount; j++)
			{
				//	get EETeeType from default DCTeeDefResort
	    		ETeeType colorNameFromTeeDefRes = getResort(m_selectedResort).getTeeDefResList().get(j).getName();
	    		
				if(teeType == colorNameFromTeeDefRes)
				{
		        	int colorInt = getResort(m_selectedResort).getTeeDefResList().get(j).getColorInt();
		        	
		        	// The stored int keeps red in the low byte, green in bits 8-15 and blue in
		        	// bits 16-23, so 0x00FF0000 becomes blue (0, 0, 255).
		        	int red = colorInt & 0xff;
		        	int greem = (colorInt >> 8) & 0xff;
		        	int blue = (colorInt >> 16) & 0xff;	        	
		        	
		        	result = Color.rgb(red, greem, blue);
		        	
		        	return result;
				}				
			}
		}	
		catch(Exception e)
		{
			Log.e("DCSESSION", "Can not find color for this ETeeType(" +  teeType.toString() + ") in this Resort!");			
		}
				
		result = Color.MAGENTA;
				
		return result;
	}
	
	/**
	 * Matches only the exact, case-sensitive enum names. Unknown text gives null, and a null input
	 * is caught and logged, which also gives null.
	 */
	public ETeeType stringToETeeType(String inputStr) {		
		
		try
		{						
			if(inputStr.equals("BEGINNER"))
				return ETeeType.BEGINNER;
			if(inputStr.equals("LADY"))
				return ETeeType.LADY;
			if(inputStr.equals("JUNIOR"))
				return ETeeType.JUNIOR;
			if(inputStr.equals("GENTLEMEN"))
				return ETeeType.GENTLEMEN;
			if(inputStr.equals("PROFESSIONAL"))
				return ETeeType.PROFESSIONAL;
			if(inputStr.equals("CHAMPION"))
				return ETeeType.CHAMPION;			
		}	
		catch(Exception e)
		{
			Log.e("DCSESSION", "Can not convert this string(" + inputStr + ") to ETeeType!");
		}		
		
		return null;
	}
	
	/**
	 * Compares the enum constant names and maps each one to its localized label; any other value
	 * falls back to the generic this_gametype label.
	 */
	public String gameTypeToString(Context c, EGameType inputStr) {		
		if(inputStr.toString().equals(EGameType.STROKE_BRUTTO.toString()))
			return c.getString(R.string.stroke_gross);
		if(inputStr.toString().equals(EGameType.STROKE_NETTO.toString()))
			return c.getString(R.string.stroke_nett);
		if(inputStr.toString().equals(EGameType.MATCH_BRUTTO.toString()))
			return c.getString(R.string.match_gross);
		if(inputStr.toString().equals(EGameType.MATCH_NETTO.toString()))
			return c.getString(R.string.match_nett);
		if(inputStr.toString().equals(EGameType.STABLEFORD_BRUTTO.toString()))
			return c.getString(R.string.stableford_gross);
		if(inputStr.toString().equals(EGameType.STABLEFORD_NETTO.toString()))
			return c.getString(R.string.stableford_nett);
		else
			return c.getString(R.string.this_gametype);
	}
	
	/**
	 * Scores one player's shots on one hole of the selected course and stores the result in the
	 * player. The match modes read players 0 and 1, so they need at least two players.
	 */
	public float calculateScore(int playerIndex, int shots, int holeIndex) {
		float valueToReturn = 0;
		DCPlayer p = m_playersList.get(playerIndex);
		
		if(shots == 0) {
			// No shots -> no score; a match hole is then undecided for the opponent too
			m_playersList.get(playerIndex).setScore(holeIndex, 0);
			if (m_selectedGameType == EGameType.MATCH_BRUTTO || m_selectedGameType == EGameType.MATCH_NETTO)
				m_playersList.get(1 - playerIndex).setScore(holeIndex, 0);
			return 0;
		}
		
		// Resort and course are read from the shared DCAdapter session, but par below is read from
		// this instance's resort list at m_selectedResort.
		int curRes = DCAdapter.m_DCSession.getSelectedResort();
		int curCourse = DCAdapter.m_DCSession.getSelectedCourse();					
		int gId = DCAdapter.m_DCSession.getResort(curRes).getCourse(curCourse).getDCCourseHoleData(holeIndex).getGlobalId();	
		// Global ids start at 1, so hole id 3 reads index 2 of the resort's hole list; par is
		// looked up for this player.
		final int PAR = m_resortList.get(m_selectedResort).getM_HolesList().get(gId - 1).getPar(p);
		
		// Stroke mode simple
		if(m_selectedGameType == EGameType.STROKE_BRUTTO) {
			valueToReturn = shots;
		}				
		else if(m_selectedGameType == EGameType.STROKE_NETTO) {
			// Subtracts the hole's handicap strokes and floors the result at 0: 5 shots with 1
			// stroke gives 4, and 2 shots with 3 strokes gives 0.
			valueToReturn = (int)(0.5f + (max(0, (shots - p.getHHCPPerHole(holeIndex)))));
		}
		// Stableford - two or more strokes over par -> zero
		else if(m_selectedGameType == EGameType.STABLEFORD_BRUTTO) {
			if ((shots - PAR) >= 2) {
				valueToReturn = 0;
			} 
			else if (shots == 0) {
				valueToReturn = 0;
			}
			else {
				// Par is worth 2 points and each stroke under par adds one: on a par 4, 4 shots
				// gives 2, 3 gives 3 and 5 gives 1, while 6 has already scored 0 above.
				valueToReturn = 2 - shots + PAR;
				if (valueToReturn > 6) 
					valueToReturn = 6;					
			}
		}
		else if(m_selectedGameType == EGameType.STABLEFORD_NETTO) {
			// Net par adds the player's handicap strokes for the hole: on a par 4 with 1 stroke, 5
			// shots gives 2 points and 7 gives 0.
			if ((shots - (PAR + p.getHHCPPerHole(holeIndex))) >= 2) {
				valueToReturn = 0;
			} 
			else if (shots == 0) {
				valueToReturn = 0;
			}
			else {
				valueToReturn = 2 - shots + PAR + p.getHHCPPerHole(holeIndex);
				if (valueToReturn > 6) 
					valueToReturn = 6;					
			}
		}
		// Match mode - compares the first two players
		else if(m_selectedGameType == EGameType.MATCH_BRUTTO) {
			switch(playerIndex) {
			// First player
			case 0: 
				// The winner gets 1 and the loser -1 only when both players have shots recorded; a
				// tie or a missing score halves the hole at 0 for both.
				int score2First = m_playersList.get(1).getShots(holeIndex);
				if (shots < score2First && shots != 0 && score2First != 0) {
					valueToReturn = 1;
					m_playersList.get(0).setScore(holeIndex, 1);
					m_playersList.get(1).setScore(holeIndex,-1);
				}
				else if (shots > score2First && shots != 0 && score2First != 0) {
					valueToReturn = -1;
					m_playersList.get(0).setScore(holeIndex, -1);
					m_playersList.get(1).setScore(holeIndex, 1);							
				}
				else {
					valueToReturn = 0;
					m_playersList.get(0).setScore(holeIndex, 0);
					m_playersList.get(1).setScore(holeIndex, 0);							
				}
				break;
				// Second player
			case 1: 
				int score1First = m_playersList.get(0).getShots(holeIndex);
				if (shots < score1First && shots != 0 && score1First != 0) {
					valueToReturn = 1;
					m_playersList.get(1).setScore(holeIndex, 1);
					m_playersList.get(0).setScore(holeIndex, -1);								
				}
				else if (shots > score1First && shots != 0 && score1First != 0) {
					valueToReturn = -1;
					m_playersList.get(1).setScore(holeIndex, -1);
					m_playersList.get(0).setScore(holeIndex, 1);							
				}
				else {		
					valueToReturn = 0;
					m_playersList.get(0).setScore(holeIndex, 0);
					m_playersList.get(1).setScore(holeIndex, 0);							
				}
				break;
			}
		}
		
		else if(m_selectedGameType == EGameType.MATCH_NETTO) {
			// Compares the gross and net shots already stored in both players, not the shots
			// argument, so this player's shots for the hole must be recorded before scoring.
			int iShotsNett = p.getShotsNett(holeIndex);
			int iShots = p.getShots(holeIndex);

			switch(playerIndex) {
			// First player
			case 0: 
				int score2Shots = m_playersList.get(1).getShotsNett(holeIndex);
				int score2Shots2 = m_playersList.get(1).getShots(holeIndex);
				if (iShotsNett < score2Shots && iShots != 0 && score2Shots2 != 0) {
					valueToReturn = 1; 
					// Only the opponent's score is written here; this player's own score is set
					// after the switch.
					m_playersList.get(1).setScore(holeIndex, -1);
				}
				else if (iShotsNett > score2Shots && iShots != 0 && score2Shots2 != 0) {
					valueToReturn = -1;
					m_playersList.get(1).setScore(holeIndex, 1);							
				}
				else {
					valueToReturn = 0;
					m_playersList.get(1).setScore(holeIndex, 0);							
				}
				break;
				// Second player
			case 1: 
				int score1Shots = m_playersList.get(0).getShotsNett(holeIndex);
				int score1Shots2 = m_playersList.get(0).getShots(holeIndex);
				if (iShotsNett < score1Shots && iShots != 0 && score1Shots2 != 0) {
					valueToReturn = 1;
					m_playersList.get(0).setScore(holeIndex, -1);								
				}
				else if (iShotsNett > score1Shots && iShots != 0 && score1Shots2 != 0) {
					valueToReturn = -1;
					m_playersList.get(0).setScore(holeIndex, 1);							
				}
				else {		
					valueToReturn = 0;
					m_playersList.get(0).setScore(holeIndex, 0);							
				}
				break;
			}
		}
		
		// Stores this player's result for every game type; when no game type is selected (null), 0
		// is stored.
		m_playersList.get(playerIndex).setScore(holeIndex, valueToReturn);
		return valueToReturn;
	}
	
	/**
	 * Returns a when the two values are equal.
	 */
	public float max(float a, float b) {
		return a < b ? b : a;
	}
	
	// Getters
	public int getSelectedResort() {
		return m_selectedResort;
	}
	public String getFileName() {
		return fileName;
	}
	public int getSelectedCourse() {
		return m_selectedCourse;
	}
	public int getSelectedHole() {
		return m_selectedHole;
	}
	public EGameType getSelectedGameType() {
		return m_selectedGameType;
	}
	public int getSelectedHoleSet() {
		return m_selectedHoleSet;
	}
	public boolean getSelectedMetricUnits() {
		return m_metricUnits;
	}
	
	/**
	 * Resolves the selected hole to its global id through the resort, course and hole indices, and
	 * returns -1 if any lookup fails.
	 */
	public int getSelectedHoleGlobalID() {
		int globalIDToReturn = -1;
		
		try {
			DCCourseHoleData holeData = m_resortList.get(m_selectedResort).getCourse(m_selectedCourse).getHolesList().get(m_selectedHole);
			globalIDToReturn = holeData.getGlobalId(); 
		} catch (Exception e) {
			Log.e("DCResort", "getSelectedHoleGlobalID error");
			e.printStackTrace();
		}		
		
		return globalIDToReturn;
	}
	
	public String getCurSCName() {
		return curSCName;
	}
	
	public boolean getIsNameSaved() {
		return isNameSaved;
	}
	
	// / Setters
	public void setFileName(String _fileName) {
		fileName = _fileName;
	}
	public void setSelectedResort(int _selectedResort) {
		m_selectedResort = _selectedResort;
	}
	public void setSelectedCourse(int _selectedCourse) {
		m_selectedCourse = _selectedCourse;
	}
	public void setSelectedHole(int _selectedHole) {
		m_selectedHole = _selectedHole;
	}
	public void setSelectedGameType(EGameType _gametype) {
		m_selectedGameType = _gametype;
	}
	public void setSelectedHoleSet(int _selectedHoleSet) {
		m_selectedHoleSet = _selectedHoleSet;
	}
	public void setSelectedMetricUnits(boolean _selectedMetricUnits) {
		m_metricUnits = _selectedMetricUnits;
	}
	
	/**
	 * Clears shots and scores for hole indices 0 to 17 of every player but keeps the players
	 * themselves. The dirty flag is reset only when the list exists, while the saved-name state is
	 * always cleared.
	 */
	public void resetSession() {
		if(m_playersList != null) {
			for (int i=0; i<m_playersList.size(); i++) {
				for (int j=0; j<18; j++) {
					m_playersList.get(i).setShots(j, 0);
					m_playersList.get(i).setScore(j, 0);
				}
			}
			dirty = false;
		}
		isNameSaved = false;
		curSCName = "";
	}
	
	public void setCurSCName(String _name) {
		curSCName = _name;
	}
	
	public void setIsNameSaved(boolean _saved) {
		isNameSaved = _saved;
	}
	
}

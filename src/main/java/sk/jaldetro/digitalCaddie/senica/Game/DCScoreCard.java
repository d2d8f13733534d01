/*
 * Holds a score card's player list and keeps it serializable. The list given to the constructor or
 * to setPlayers is stored by reference and returned by getPlayers.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import java.io.Serializable;
import java.util.ArrayList;

public class DCScoreCard implements Serializable {

	private static final long serialVersionUID = 5910052269956574835L;
	/**
	 * Starts as an empty list, so after the no-argument constructor getPlayers returns an empty
	 * list, not null.
	 */
	private ArrayList<DCPlayer> m_players = new ArrayList<DCPlayer>();

	public DCScoreCard() {

	}

	/**
	 * Keeps the caller's list itself rather than a copy; passing null leaves the card with no
	 * list.
	 */
	public DCScoreCard(ArrayList<DCPlayer> _players) {
		m_players = _players;

	}
	
	public void clearScores() {

	}

	public DCPlayer addPlayer() {
		return null;
	}

	public void addDefaultPlayer() {
	}

	public DCPlayer getPlayer(int index) {
		return null;
	}

	public Boolean deletePlayer(int index) {
		return null;
	}

	public void updateData() {
	}

	public void updateHHCP() {
		
	}
	
	public void setDirty() {

	}

	public void setPlayers(ArrayList<DCPlayer> _players) {
		m_players = _players;
	}

	public ETeeType getPlayerTeePos() {
		return null;
	}
	
	public int getHoleForPos(int index) {		
		return 0;
	}

	public int getShotsForPlayer(int playerId, int holeID) {
		
		return 0;
	}
	
	public int getNettoShotsForPlayer(int playerId, int holeID) {
		return 0;
	}
	
	public int getScoreForPlayer(int playerId, int holeID) {		
		return 0;
	}

	public ArrayList<DCPlayer> getPlayerSortedByResults() {
		return null;
	}

	public ArrayList<DCPlayer> getPlayers() {
		return m_players;
	}
}

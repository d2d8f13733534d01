package sk.jaldetro.digitalCaddie.senica.Game;

// Holes set enum - which set of holes is to be played in current round

public enum EHolesSet {
	/**
	 * Front nine, back nine, or the full round.
	 */
	FIRST9,
	BACK9,
	ALL18;
}

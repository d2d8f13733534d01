package sk.jaldetro.digitalCaddie.senica.Game;

// Handicap type enum

public enum EHandicapType {
	/**
	 * Handicap system choices for a player.
	 */
	USGA,
	CONGU,
	EGA;
}

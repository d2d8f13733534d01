package sk.jaldetro.digitalCaddie.senica.Game;

// Game type enum - holding type of selected gametype

public enum EGameType {
	/**
	 * The order and names are used by gameTypeToString matching.
	 */
	STROKE_BRUTTO,
	STROKE_NETTO,
	MATCH_BRUTTO,
	MATCH_NETTO,
	STABLEFORD_BRUTTO,
	STABLEFORD_NETTO;
}

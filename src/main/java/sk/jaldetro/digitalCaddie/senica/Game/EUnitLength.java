package sk.jaldetro.digitalCaddie.senica.Game;

// Unit length enum - f.e. to determine measure units

public enum EUnitLength {
	/**
	 * Distance units the user can choose to display.
	 */
	METERS,
	YARDS;
}

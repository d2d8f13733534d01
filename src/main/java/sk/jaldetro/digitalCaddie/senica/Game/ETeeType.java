/*
 * Tee categories that DCSession.stringToETeeType matches by exact name.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

public enum ETeeType {
	BEGINNER, LADY, JUNIOR, GENTLEMEN, PROFESSIONAL, CHAMPION
}

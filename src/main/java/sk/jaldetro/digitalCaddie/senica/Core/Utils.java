package sk.jaldetro.digitalCaddie.senica.Core;

import android.graphics.Color;

import sk.jaldetro.digitalCaddie.senica.Game.EGameType;

/**
 * Small conversions shared by the pages.
 */
public class Utils {

	/**
	 * One metre is 1 / 0.9144 yards.
	 */
	private static final float YARDS_PER_METRE = 1.0936133f;

	/**
	 * YouTube video ids of the course video list rows: 0 is the whole course, n is the hole
	 * with Birdiebook file number n (15 is 15A, 16 is 15B, 17..19 are holes 16..18).
	 * These are made-up placeholder ids of the right length (11 characters).
	 */
	private static final String[] VIDEO_IDS = {
		"PlaceHold00",
		"PlaceHold01", "PlaceHold02", "PlaceHold03", "PlaceHold04", "PlaceHold05",
		"PlaceHold06", "PlaceHold07", "PlaceHold08", "PlaceHold09", "PlaceHold10",
		"PlaceHold11", "PlaceHold12", "PlaceHold13", "PlaceHold14", "PlaceHold15",
		"PlaceHold16", "PlaceHold17", "PlaceHold18", "PlaceHold19"
	};

	/**
	 * Spinner position of a game type; types_array lists the types in EGameType's order.
	 */
	public static int EGameTypeToInt(EGameType type) {
		// This ties spinner positions to declaration order, so reordering EGameType shifts them.
		return type.ordinal();
	}

	public static EGameType IntToEGameType(int pos) {
		// A position outside the enum's range throws ArrayIndexOutOfBoundsException.
		return EGameType.values()[pos];
	}

	/**
	 * Whole metres to whole yards, rounded to the nearest yard.
	 */
	public static int MetresToYards(int metres) {
		// Worked example: 150 m is 164.04 yd, which rounds to 164.
		return Math.round(MetresToYards((float) metres));
	}

	public static float MetresToYards(float metres) {
		return metres * YARDS_PER_METRE;
	}

	/**
	 * At least two digits, with a leading zero: 7 gives "07", 12 gives "12".
	 */
	public static String Get2DecimalString(int value) {
		// Negative values get no padding: -5 gives "-5".
		if (value >= 0 && value < 10)
			return "0" + value;
		return Integer.toString(value);
	}

	/**
	 * True when the colour is light enough for black text (perceived brightness, YIQ weights).
	 */
	public static boolean IsBrightColor(int color) {
		// Worked example: yellow (255, 255, 0) gives 225930 / 1000 = 225, which is bright; pure
		// blue gives 29, which is not.
		int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
		return brightness >= 128;
	}

	/**
	 * Video id for a row of the course video list, or null when there is none.
	 */
	public static String GetVideoIdFromClickedPos(int position) {
		// Valid rows are 0 to 19, one for each of the 20 entries.
		if (position < 0 || position >= VIDEO_IDS.length)
			return null;
		return VIDEO_IDS[position];
	}
}

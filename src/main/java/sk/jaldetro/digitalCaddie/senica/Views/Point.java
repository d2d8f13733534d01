package sk.jaldetro.digitalCaddie.senica.Views;

/**
 * Plain holder for a point of interest, with package-private fields and no constructor.
 */
public class Point {
	String mName;//name of your POI
	String mDescription;//some description (optional)
	String mIconUrl;//url of the POI icon (optional)
	double mLatitude;//center of the POI (this determines its location on the screen)
	double mLongitude;
}

/*
 * Converts a WGS84 latitude and longitude to UTM easting and northing with the transverse Mercator
 * series: the ellipsoid constants feed the radius of curvature, the meridian arc and a power
 * series in the scaled longitude offset, and calls share no state.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

/**
 * WGS84 latitude/longitude to UTM, in the point's own 6 degree zone.
 */
public class CoordinateConversion {

	private static final double A = 6378137.0;						// semi-major axis
	private static final double F = 1 / 298.257223563;				// flattening
	private static final double E2 = F * (2 - F);					// first eccentricity squared
	private static final double EP2 = E2 / (1 - E2);				// second eccentricity squared
	/**
	 * Scale factor on the zone's central meridian; it multiplies both easting and northing.
	 */
	private static final double K0 = 0.9996;
	private static final double FALSE_EASTING = 500000.0;
	private static final double FALSE_NORTHING_SOUTH = 10000000.0;

	/**
	 * Returns { easting, northing } in metres; e.g. 48.68 N, 17.37 E lies in zone 33.
	 */
	public float[] latLon2UTM(double latitude, double longitude) {
		int zone = (int) Math.floor((longitude + 180) / 6) + 1;
		// Central meridian of the zone: for 17.371 E the zone is floor(197.371 / 6) + 1 = 33, and
		// its meridian is 32 * 6 - 180 + 3 = 15 degrees.
		double lon0 = Math.toRadians((zone - 1) * 6 - 180 + 3);

		double phi = Math.toRadians(latitude);
		double sinPhi = Math.sin(phi);
		double cosPhi = Math.cos(phi);
		double tanPhi = Math.tan(phi);

		double n = A / Math.sqrt(1 - E2 * sinPhi * sinPhi);
		double t = tanPhi * tanPhi;
		double c = EP2 * cosPhi * cosPhi;
		// Longitude offset from that meridian in radians, times cos(latitude): 2.371 degrees is
		// 0.04138 rad, times 0.6604 at 48.68 N gives about 0.0273.
		double a = cosPhi * (Math.toRadians(longitude) - lon0);

		double e4 = E2 * E2;
		double e6 = e4 * E2;
		// meridian arc from the equator
		double m = A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
				- (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
				- (35 * e6 / 3072) * Math.sin(6 * phi));

		double a2 = a * a;
		double a3 = a2 * a;
		double a4 = a3 * a;
		double a5 = a4 * a;
		double a6 = a5 * a;

		double easting = K0 * n * (a + (1 - t + c) * a3 / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * EP2) * a5 / 120) + FALSE_EASTING;
		double northing = K0 * (m + n * tanPhi * (a2 / 2
				+ (5 - t + 9 * c + 4 * c * c) * a4 / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * EP2) * a6 / 720));
		if (latitude < 0)
			northing += FALSE_NORTHING_SOUTH;

		// Narrowing to float leaves a step of 0.5 m for northings between about 4.2 and 8.4
		// million metres.
		return new float[] { (float) easting, (float) northing };
	}
}

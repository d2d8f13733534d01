/*
 * Tests the UTM conversion at a point near the resort and GoogleParser's polyline decoding, which
 * reads a local JSON file through a file URL so no network is needed.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.maps.GeoPoint;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	@Test
	public void latLonToUtmInThePointsOwnZone() {
		CoordinateConversion conversion = new CoordinateConversion();
		// the resort, 48.6805 N 17.3710 E
		float[] resort = conversion.latLon2UTM(48.6805, 17.3710);
		// Within one metre, since the result is a float whose step is 0.5 m at this northing.
		assertEquals(674521.1f, resort[0], 1f);
		assertEquals(5394652.2f, resort[1], 1f);
		// southern hemisphere gets the false northing
		assertTrue(conversion.latLon2UTM(-1, 15)[1] > 9800000f);
	}

	@Test
	public void directionsPolylineIsDecodedIntoGeoPoints() throws Exception {
		File json = File.createTempFile("directions", ".json");
		Files.write(json.toPath(), ("{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":"
				+ "{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}").getBytes("UTF-8"));

		// parse opens the address with URL.openStream, which reads file: URLs as well.
		List<GeoPoint> points = new GoogleParser(json.toURI().toString()).parse().getPoints();

		assertEquals(3, points.size());
		// Degrees come back as microdegrees: 38.5 becomes 38500000, the decoder's 1e-5 units
		// multiplied by 10.
		assertEquals(38500000, points.get(0).getLatitudeE6());
		assertEquals(-120200000, points.get(0).getLongitudeE6());
		// The third point is the running sum of all three decoded differences.
		assertEquals(43252000, points.get(2).getLatitudeE6());
		assertEquals(-126453000, points.get(2).getLongitudeE6());
	}
}

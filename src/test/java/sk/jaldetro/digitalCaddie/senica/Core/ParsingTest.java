package sk.jaldetro.digitalCaddie.senica.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.maps.GeoPoint;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.configuration.plistDC.XMLPropertyListConfigurationDC;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import sk.jaldetro.digitalCaddie.senica.Views.NewsPageRSSFeed;
import sk.jaldetro.digitalCaddie.senica.Views.NewsPageRSSHandler;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	@Test
	public void plistValuesComeBackAsTheTypesTheLoaderCasts() throws Exception {
		XMLPropertyListConfigurationDC plist = new XMLPropertyListConfigurationDC();
		plist.load(new StringReader("<plist><dict><key>n</key><integer>7</integer><key>r</key><real>1.5</real>"
				+ "<key>a</key><array><dict><key>Name</key><string>x</string></dict></array>"
				+ "<key>d</key><dict><key>e</key><dict><key>f</key><integer>3</integer></dict></dict></dict></plist>"));

		assertEquals(Integer.valueOf(7), plist.getProperty("n"));
		assertEquals(Double.valueOf(1.5), plist.getProperty("r"));
		List<?> array = (List<?>) plist.getProperty("a");
		assertEquals("x", ((XMLPropertyListConfigurationDC) array.get(0)).getProperty("Name"));
		assertEquals(3, plist.getInt("d.e.f"));
		assertEquals(3, plist.subset("d").getInt("e.f"));
	}

	@Test
	public void latLonToUtmInThePointsOwnZone() {
		CoordinateConversion conversion = new CoordinateConversion();
		// on zone 33's central meridian at the equator
		float[] origin = conversion.latLon2UTM(0, 15);
		assertEquals(500000f, origin[0], 0.01f);
		assertEquals(0f, origin[1], 0.01f);
		// the resort, 48.6805 N 17.3710 E
		float[] resort = conversion.latLon2UTM(48.6805, 17.3710);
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

		List<GeoPoint> points = new GoogleParser(json.toURI().toString()).parse().getPoints();

		assertEquals(3, points.size());
		assertEquals(38500000, points.get(0).getLatitudeE6());
		assertEquals(-120200000, points.get(0).getLongitudeE6());
		assertEquals(43252000, points.get(2).getLatitudeE6());
		assertEquals(-126453000, points.get(2).getLongitudeE6());
	}

	@Test
	public void rssHandlerFillsTheFeedAndItsItems() throws Exception {
		NewsPageRSSHandler handler = new NewsPageRSSHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
				"<rss version=\"2.0\"><channel><title>Club</title><pubDate>Sat, 12 Dec 2026</pubDate>"
				+ "<item><title>Open &amp; close</title><description>Season ends</description>"
				+ "<link>http://club.example/1</link><pubDate>Fri, 11 Dec 2026</pubDate></item>"
				+ "<item><title>Second</title></item></channel></rss>")), handler);

		NewsPageRSSFeed feed = handler.getFeed();
		assertEquals("Sat, 12 Dec 2026", feed.getPubDate());
		assertEquals(2, feed.getAllItems().size());
		assertEquals("Open & close", feed.getItem(0).getTitle());
		assertEquals("Season ends", feed.getItem(0).getDescription());
		assertEquals("http://club.example/1", feed.getItem(0).getLink());
		assertEquals("Fri, 11 Dec 2026", feed.getItem(0).getPubDate());
	}
}

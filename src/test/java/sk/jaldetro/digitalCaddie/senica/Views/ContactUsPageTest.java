/*
 * Checks ContactUsPage, opened from the first course's home, for its address lines, its call and
 * e-mail actions, its map and satellite switches, and what its map shows. The page fills the
 * MapView from its own threads. So the map tests poll the main looper with short sleeps until the
 * overlays they expect appear. With no location fix, the test expects only the resort marker and a
 * map centred on it. With a GPS fix set through the shadow LocationManager, a DirectionsServer
 * reached through the HTTP proxy properties supplies the route. The route is drawn as a MapOverlay
 * after the A and B markers.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.widget.Button;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sk.jaldetro.digitalCaddie.senica.R;
import standin.DirectionsServer;

/** Contact us: address, call, e-mail, the map with the resort marked or the route to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactUsPageTest extends ScreenTestBase {

	/**
	 * The shadow of this LocationManager sets the last known fix and simulates new ones.
	 */
	private final LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
			.getSystemService(Context.LOCATION_SERVICE);
	private DirectionsServer directions;

	@After
	public void stopDirections() {
		// The proxy properties are set only alongside the server, so they are cleared only when it
		// ran.
		if (directions != null) {
			directions.stop();
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	/** Course home > Contact: the page as far as its onCreate. */
	private ActivityController<ContactUsPage> createContact() {
		// Location permission is granted before the page is created, so the page can read a fix.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		OurCoursesHomePage home = openCourseHome(0);
		tap(home, R.id.button3);
		// Only create() runs, and the caller runs the later lifecycle steps. The no-fix test uses
		// this to look at the map before the page resumes.
		return Robolectric.buildActivity(ContactUsPage.class, next(home, ContactUsPage.class)).create();
	}

	private ContactUsPage openContact() {
		return createContact().start().postCreate(null).resume().visible().get();
	}

	/** The page's threads fill the map: runs the main looper until the route starts near the place. */
	private static MapOverlay awaitRoute(MapView map, double latitude, double longitude) throws Exception {
		// Up to 200 rounds of 50 ms, about ten seconds, before failing.
		for (int i = 0; i < 200; i++) {
			ShadowLooper.idleMainLooper();
			List<Overlay> overlays = map.getOverlays();
			// The route is the third overlay, after the two markers, and must start at the given
			// fix; a route drawn from an earlier fix is passed over.
			if (overlays.size() == 3 && overlays.get(2) instanceof MapOverlay) {
				GeoPoint start = ((MapOverlay) overlays.get(2)).mPoints.get(0);
				if (near(start, latitude, longitude))
					return (MapOverlay) overlays.get(2);
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no route drawn from " + latitude + "," + longitude);
	}

	/** Within the 1e-5 degree rounding of the directions service's line. */
	private static boolean near(GeoPoint p, double latitude, double longitude) {
		// E6 values are degrees times a million, so 10 units is 1e-5 degrees, e.g. 48.1486 is
		// 48148600, and 48148590 still counts as near.
		return Math.abs(p.getLatitudeE6() - latitude * 1E6) <= 10 && Math.abs(p.getLongitudeE6() - longitude * 1E6) <= 10;
	}

	private static boolean bold(Button b) {
		// A button counts as bold only when it has a typeface and that typeface reports bold.
		return b.getTypeface() != null && b.getTypeface().isBold();
	}

	@Test
	public void contactShowsTheAddressCallsAndMailsTheResort() {
		ContactUsPage page = openContact();
		assertEquals(page.getString(R.string.contact_us), text(page, R.id.game_infotext));
		assertEquals(page.getString(R.string.address_ln1), text(page, R.id.address_ln1));
		assertEquals(page.getString(R.string.address_ln3), text(page, R.id.address_ln3));

		tap(page, R.id.btn_call_us);
		Intent call = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call Intent dials the resort's phone number as a tel: URI.
		assertEquals("tel:" + resort().getTel(), call.getDataString());

		tap(page, R.id.btn_send_email);
		SendEmailPage mail = follow(page, SendEmailPage.class);
		// Send on the e-mail page starts a chooser around an ACTION_SEND addressed to the resort.
		tap(mail, R.id.buttonSend);
		Intent chooser = shadowOf(mail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(resort().getEmail(), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void mapAndSatelliteButtonsSwitchTheMapAndTheirStyle() {
		ContactUsPage page = openContact();
		MapView map = (MapView) page.findViewById(R.id.mapview);
		Button mapMode = (Button) page.findViewById(R.id.map_mode_btn);
		Button satellite = (Button) page.findViewById(R.id.satellite_mode_btn);

		// The selected mode's button is bold and the other is not, checked in both directions.
		tap(page, R.id.satellite_mode_btn);
		assertTrue(map.isSatellite());
		assertTrue(bold(satellite));
		assertFalse(bold(mapMode));
		tap(page, R.id.map_mode_btn);
		assertFalse(map.isSatellite());
		assertTrue(bold(mapMode));
		assertFalse(bold(satellite));
	}

	@Test
	public void withoutGpsFixTheMapMarksTheResortOnly() throws Exception {
		ActivityController<ContactUsPage> page = createContact();
		MapView map = (MapView) page.get().findViewById(R.id.mapview);
		// The resort's coordinates in E6 form, which the map projection takes.
		GeoPoint place = new GeoPoint((int) (resort().getGPSLatitude() * 1E6), (int) (resort().getGPSLongitude() * 1E6));
		// the page's thread leaves marking the resort and centring the map on it to the main thread
		Thread.sleep(200);
		// Before start and resume no overlay has been added, even though the page's thread had
		// time to run.
		assertEquals(0, map.getOverlays().size());
		page.start().postCreate(null).resume().visible();
		// Polls until the marker is in place and the resort sits at the map's centre pixel, for up
		// to 200 rounds.
		for (int i = 0; i < 200 && !(map.getOverlays().size() > 0 && centred(map, place)); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}

		assertEquals(1, map.getOverlays().size());
		MarkerOverlay marker = (MarkerOverlay) map.getOverlays().get(0);
		assertEquals(R.drawable.gmap_b_marker_w35, marker.drawableId);
		assertTrue(centred(map, place));
	}

	private static boolean centred(MapView map, GeoPoint p) {
		Point at = map.getProjection().toPixels(p, new Point());
		// Centred means the point projects to the exact middle pixel, width/2 and height/2 with
		// integer division.
		return at.x == map.getWidth() / 2 && at.y == map.getHeight() / 2;
	}

	@Test
	public void gpsFixGivesTheDrivingRouteBetweenAAndBMarkers() throws Exception {
		directions = new DirectionsServer();
		// The app's plain HTTP requests reach the local DirectionsServer through these proxy
		// settings.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(directions.start(0)));
		// The fix must be in place before the page opens, so the page has a start for the route.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, gpsFix(48.1486, 17.1077));

		ContactUsPage page = openContact();
		MapView map = (MapView) page.findViewById(R.id.mapview);
		MapOverlay route = awaitRoute(map, 48.1486, 17.1077);
		// The route must end at the resort.
		assertTrue(near(route.mPoints.get(route.mPoints.size() - 1), resort().getGPSLatitude(), resort().getGPSLongitude()));
		// Overlay 0 holds the A marker drawable and overlay 1 the B marker drawable.
		assertEquals(R.drawable.gmap_a_marker_w35, ((MarkerOverlay) map.getOverlays().get(0)).drawableId);
		assertEquals(R.drawable.gmap_b_marker_w35, ((MarkerOverlay) map.getOverlays().get(1)).drawableId);
		// the map is fitted to the route, whose line crosses its centre in the route's blue
		Bitmap shot = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
		map.draw(new Canvas(shot));
		int centre = shot.getPixel(map.getWidth() / 2, map.getHeight() / 2);
		// The centre pixel must have more blue than red, by over 30, showing that the route line
		// runs through it.
		assertTrue(Color.blue(centre) > Color.red(centre) + 30);

		// a new fix while the page is open: the route is asked again from there
		shadowOf(locations).simulateLocation(gpsFix(48.3774, 17.5872));
		// Delivers the simulated fix; the toast confirms the page received it.
		ShadowLooper.idleMainLooper();
		assertEquals(page.getString(R.string.gps_location_received), ShadowToast.getTextOfLatestToast());
		// The new route must start at the new fix.
		awaitRoute(map, 48.3774, 17.5872);
	}
}

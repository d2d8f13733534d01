package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.Game.DCSession;
import sk.jaldetro.digitalCaddie.senica.R;

/** Shared steps of the screen tests: a fresh process and the way a user reaches and works each page. */
abstract class ScreenTestBase {

	private ActivityController<OurCoursesHomePage> courseHome;

	@Before
	public void freshProcess() {
		// Called before each test and again mid-test: it clears the loaded flag and sets an empty
		// session, so no state carries over through the statics.
		DCAdapter.m_isDCSessionLoaded = false;
		DCAdapter.m_DCSession = new DCSession();
	}

	@After
	public void stopSlideshow() {
		// the course home's slideshow timer would post into later tests
		if (courseHome != null)
			courseHome.pause().stop().destroy();
	}

	/** The launcher's screen. */
	static HomePage home() {
		return Robolectric.buildActivity(HomePage.class).setup().get();
	}

	/** HomePage > Our courses > the resort's row of the picker. */
	OurCoursesHomePage openCourseHome(int resort) {
		HomePage home = home();
		home.findViewById(R.id.courses_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(resort);
		// The controller is kept so that the @After method can stop it.
		courseHome = Robolectric.buildActivity(OurCoursesHomePage.class, next(home, OurCoursesHomePage.class)).setup();
		return courseHome.get();
	}

	/** The Intent the activity started, checked to name the class. */
	static Intent next(Activity from, Class<? extends Activity> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Opens the screen the activity started, as the system does. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
	}

	static void idle() {
		// Runs the work posted to the paused main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view; what the tap posts runs on the main looper. */
	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Taps a button of the dialog on screen. */
	static void answer(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static ListView list(Activity a) {
		return a.findViewById(android.R.id.list);
	}

	static View row(ListView list, int position) {
		// Builds a new row view from the adapter rather than using the one on screen, so it also
		// works for rows off screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** A long press on a row, then Delete in the context menu it opens. */
	static void longPressDelete(Activity a, int row) {
		// getChildAt counts only laid-out, visible rows, so the looper is idled first.
		idle();
		list(a).getChildAt(row).performLongClick();
		// Item 0 of the context menu is Delete.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
	}

	static String rowName(ListView list, int position) {
		return text(row(list, position), R.id.video_name);
	}

	/** Whether the view shows the picture of the app's asset. */
	static boolean shows(ImageView view, String asset) throws IOException {
		// sameAs compares pixels; the asset is decoded without density scaling.
		return ((BitmapDrawable) view.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(view.getContext().getAssets().open(asset)));
	}

	/** A GPS fix at the place, taken now. */
	static Location gpsFix(double latitude, double longitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		// Accuracy, time and elapsed realtime are all set, which Android asks of a complete
		// Location.
		l.setAccuracy(4.5f);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	static DCResort resort() {
		return DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort());
	}
}

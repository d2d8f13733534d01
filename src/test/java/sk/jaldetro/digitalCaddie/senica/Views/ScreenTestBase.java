package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.Game.DCSession;
import sk.jaldetro.digitalCaddie.senica.R;

/** Shared steps of the resort page tests: a fresh process and the way a user reaches each page. */
abstract class ResortTestBase {

	private ActivityController<OurCoursesHomePage> courseHome;

	@Before
	public void freshProcess() {
		DCAdapter.m_isDCSessionLoaded = false;
		DCAdapter.m_DCSession = new DCSession();
	}

	@After
	public void stopSlideshow() {
		// the course home's slideshow timer would post into later tests
		if (courseHome != null)
			courseHome.pause().stop().destroy();
	}

	/** HomePage > Our courses > the resort's row of the picker. */
	OurCoursesHomePage openCourseHome(int resort) {
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		home.findViewById(R.id.courses_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(resort);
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

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String rowName(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.video_name))
				.getText().toString();
	}

	static DCResort resort() {
		return DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort());
	}
}

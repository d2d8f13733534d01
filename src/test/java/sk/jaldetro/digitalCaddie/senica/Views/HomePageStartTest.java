/*
 * Checks how HomePage builds DCAdapter's static session at start-up: from the bundled data on a
 * fresh install, from an autosave with the same version name, or from the bundled data again when
 * the saved version name differs. writeAutosave saves a session marked by resort 1, then calls
 * freshProcess before home() opens the page. The restored selected resort and APP_VERSION_NAME
 * show which path was taken.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCSession;
import sk.jaldetro.digitalCaddie.senica.R;

@RunWith(RobolectricTestRunner.class)
public class HomePageStartTest extends ScreenTestBase {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Writes an autosave whose session is marked by its selected resort. */
	private void writeAutosave(String versionName) throws Exception {
		// init loads the bundled data, so there is a full session to save.
		DCAdapter.init(context);
		// Resort 1 differs from the default 0, so the selection after a restart shows whether this
		// session survived.
		DCAdapter.m_DCSession.setSelectedResort(1);
		DCAdapter.m_DCSession.APP_VERSION_NAME = versionName;
		DCAdapter.saveState(context);
		freshProcess();
	}

	@Test
	public void freshInstallBuildsTheSessionFromTheBundledData() {
		HomePage home = home();

		DCSession session = DCAdapter.m_DCSession;
		// The bundled data holds two resorts: the first has two courses, the second one course.
		assertEquals(2, session.getResortList().size());
		assertEquals("Legend 15A", session.getResort(0).getCourseName(0));
		assertEquals("Legend 15B", session.getResort(0).getCourseName(1));
		assertEquals("Heritage", session.getResort(1).getCourseName(0));
		assertTrue(session.getResort(0).getIsBooking());
		assertFalse(session.getResort(1).getUseRalnevan());
		assertEquals("1.0", session.APP_VERSION_NAME);

		assertEquals(home.getString(R.string.our_courses), text(home, R.id.courses_button));
		assertEquals(home.getString(R.string.booking), text(home, R.id.booking_button));

		// the notification settings HomePage hands to the SDK
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		assertEquals(R.raw.notification_sound, settings.getInt("ralnevan_sound", 0));
		assertEquals(R.drawable.ic_notif_ralnevan, settings.getInt("ralnevan_icon", 0));
		assertEquals("[41727, 300, 1000]", settings.getString("ralnevan_lights", null));
	}

	@Test
	public void savedSessionIsRestored() throws Exception {
		writeAutosave("1.0");

		home();

		// The same version name lets the autosave replace the fresh session, keeping resort 1.
		assertEquals(1, DCAdapter.m_DCSession.getSelectedResort());
	}

	@Test
	public void autosaveOfAnotherVersionIsRefusedAndDataLoadedAfresh() throws Exception {
		writeAutosave("0.9");

		home();

		// Resort 0 and version 1.0 show that the 0.9 autosave was dropped and the bundled data
		// reloaded.
		assertEquals(0, DCAdapter.m_DCSession.getSelectedResort());
		assertEquals("1.0", DCAdapter.m_DCSession.APP_VERSION_NAME);
		assertEquals(2, DCAdapter.m_DCSession.getResortList().size());

		// a page that asks for the autosave again keeps the session in memory
		DCSession fresh = DCAdapter.m_DCSession;
		// loadState returns false on the mismatched autosave. assertSame then checks that the
		// object in m_DCSession is still the same instance.
		assertFalse(DCAdapter.loadState(context));
		assertSame(fresh, DCAdapter.m_DCSession);
	}
}

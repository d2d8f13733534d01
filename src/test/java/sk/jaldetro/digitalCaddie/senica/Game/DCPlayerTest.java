/*
 * Checks how DCPlayer turns an exact handicap into a playing handicap (getHHCP) and spreads it
 * over the holes (getHHCPPerHole). The @Before method builds an 18-hole course in memory and
 * installs it as the shared DCAdapter session. Each test sets the resort's handicap type and the
 * player's sex through player(). assertStrokes then checks every hole's strokes and that they add
 * up to the playing handicap.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;

/**
 * Playing handicap and strokes per hole on an 18 hole course of par 72: for men hole i has
 * handicap i+1 (hole 0 is the hardest), for women 18-i (hole 17 is the hardest).
 */
@RunWith(RobolectricTestRunner.class)
public class DCPlayerTest {

	private DCResort resort;

	@Before
	public void course() {
		// Resets the static session state, so each test starts from this in-memory resort and not
		// from whatever an earlier test left behind.
		DCAdapter.m_isDCSessionLoaded = false;
		DCAdapter.m_DCSession = new DCSession();
		resort = new DCResort(0, "01");
		resort.addTeeDefRes(new DCTeeDefResort(ETeeType.GENTLEMEN, 0x00ffff));
		resort.addTeeDefRes(new DCTeeDefResort(ETeeType.LADY, 0x0000ff));
		ArrayList<DCCourseHoleData> courseHoles = new ArrayList<DCCourseHoleData>();
		List<DCHoleData> holes = new ArrayList<DCHoleData>();
		for (int i = 0; i < 18; i++) {
			courseHoles.add(new DCCourseHoleData(0L, i + 1, i + 1, 18 - i, new ArrayList<DCTeeHandicap>()));
			List<DCTee> tees = new ArrayList<DCTee>();
			// Every hole gets one tee for each ETeeType the resort defines, so a player of either
			// sex finds a tee on every hole.
			tees.add(new DCTee(300, null, null, ETeeType.GENTLEMEN, 4, 4));
			tees.add(new DCTee(250, null, null, ETeeType.LADY, 4, 4));
			holes.add(new DCHoleData(i + 1, null, null, null, 4, 0, 0, 0, null, null, null, tees,
					null, 0, 0, null, null));
		}
		resort.setM_HolesList(holes);
		ArrayList<DCCourseTeeDefinition> teeDefs = new ArrayList<DCCourseTeeDefinition>();
		// The gentlemen's entry supplies the 71.5 and the 130 that the EGA and USGA worked numbers
		// below compute with.
		teeDefs.add(new DCCourseTeeDefinition("gentlemen", 71.5f, 73.0f, 130f, 113f));
		teeDefs.add(new DCCourseTeeDefinition("lady", 70.0f, 72.0f, 120f, 113f));
		resort.addCourse(new DCCourse(0, "Test", courseHoles, teeDefs));
		// Adding the resort to the session is what ties this course to the players built in the
		// tests.
		DCAdapter.m_DCSession.addResort(resort);
	}

	private DCPlayer player(String handicapType, boolean male, float handicap) {
		// The handicap type is set before setHandicap is called, so the handicap is worked out
		// under the type the test names.
		resort.setHandicapType(handicapType);
		// Men play the gentlemen's tee and women the lady tee, which picks the tee definition and
		// the per-hole handicap that apply.
		DCPlayer p = new DCPlayer("P", male, "", male ? ETeeType.GENTLEMEN : ETeeType.LADY, 0);
		p.setHandicap(handicap);
		return p;
	}

	/** Asserts the strokes of every hole: `extra` holes (from `first`, stepping by `step`) differ from the rest. */
	private static void assertStrokes(DCPlayer p, float rest, float extra, int first, int step, int count) {
		float sum = 0;
		for (int i = 0; i < 18; i++) {
			// With a positive step the extra holes run from first to first+count-1. With a
			// negative step they run downward, e.g. first 17 and count 2 mark holes 17 and 16.
			boolean isExtra = step > 0 ? i >= first && i < first + count : i <= first && i > first - count;
			assertEquals("hole " + i, isExtra ? extra : rest, p.getHHCPPerHole(i), 0f);
			sum += p.getHHCPPerHole(i);
		}
		// The per-hole strokes must sum to the playing handicap, so no stroke is lost or counted
		// twice when it is spread.
		assertEquals(p.getHHCP(), sum, 0f);
	}

	@Test
	public void egaUsesTheSlopeOfThePlayersTee() {
		// 130 * 18 / 113 = 20.7 -> 21: the three hardest holes get two strokes
		DCPlayer p = player("EGA", true, 18f);
		assertEquals(21f, p.getHHCP(), 0f);
		// 21 strokes over 18 holes: one each, and the 3 left over go to holes 0, 1 and 2.
		assertStrokes(p, 1, 2, 0, 1, 3);

		// women: slope 113 keeps 20, the hardest holes by the women's handicap are 17 and 16
		DCPlayer w = player("EGA", false, 20f);
		assertEquals(20f, w.getHHCP(), 0f);
		assertStrokes(w, 1, 2, 17, -1, 2);
	}

	@Test
	public void usgaAddsCourseRatingLessPar() {
		// (71.5 - 72) + 130 * 18 / 113 = 20.2 -> 20
		DCPlayer p = player("USGA", true, 18f);
		assertEquals(20f, p.getHHCP(), 0f);
		// 20 strokes: one a hole, plus a second on holes 0 and 1.
		assertStrokes(p, 1, 2, 0, 1, 2);
	}

	@Test
	public void otherTypesPlayTheHandicapRounded() {
		DCPlayer p = player("CONGU", true, 5.4f);
		// 5.4 rounds to 5, fewer strokes than holes, so only holes 0 to 4 get one.
		assertEquals(5f, p.getHHCP(), 0f);
		assertStrokes(p, 0, 1, 0, 1, 5);
	}

	@Test
	public void negativeHandicapGivesStrokesBackOnTheEasiestHoles() {
		DCPlayer p = player("CONGU", true, -3f);
		assertEquals(-3f, p.getHHCP(), 0f);
		// -3 takes one stroke back on each of the three easiest men's holes: 17, 16 and 15.
		assertStrokes(p, 0, -1, 17, -1, 3);
	}
}

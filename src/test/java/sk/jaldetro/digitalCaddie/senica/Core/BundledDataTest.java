/*
 * Runs DCAdapter.init on the Robolectric application and checks the bundled data it builds: hole
 * and course counts, the hole order of each course, per-player pars, a tee colour, hole handicaps
 * and the ratings of one tee definition.
 */
package sk.jaldetro.digitalCaddie.senica.Core;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.jaldetro.digitalCaddie.senica.Game.DCCourse;
import sk.jaldetro.digitalCaddie.senica.Game.DCCourseTeeDefinition;
import sk.jaldetro.digitalCaddie.senica.Game.DCHoleData;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;

@RunWith(RobolectricTestRunner.class)
public class BundledDataTest {

	@Test
	public void initLoadsCoursesHolesTeesAndRatings() {
		DCAdapter.init(RuntimeEnvironment.getApplication());
		DCResort legend = DCAdapter.m_DCSession.getResort(0);

		// The first resort has 19 holes and the second 18; the first resort's two courses are each
		// read below for 18 holes.
		assertEquals(19, legend.getM_HolesList().size());
		assertEquals(18, DCAdapter.m_DCSession.getResort(1).getM_HolesList().size());
		assertEquals(2, legend.getCoursesCount());

		int[] ids15B = new int[18];
		for (int i = 0; i < 18; i++) {
			// The first course plays global holes 1 to 18 in order.
			assertEquals(i + 1, legend.getCourse(0).getDCCourseHoleData(i).getGlobalId());
			ids15B[i] = legend.getCourse(1).getDCCourseHoleData(i).getGlobalId();
		}
		// The second course differs here: its fifteenth hole is global hole 19 and its sixteenth
		// is global hole 16.
		assertEquals(19, ids15B[14]);
		assertEquals(16, ids15B[15]);

		// hole 6: a par 4 for a man from the gentlemen's tee, a par 5 for a woman from the ladies'
		DCHoleData hole6 = legend.getM_HolesList().get(5);
		assertEquals(4, hole6.getPar(new DCPlayer("Man", true, "", ETeeType.GENTLEMEN, 0)));
		assertEquals(5, hole6.getPar(new DCPlayer("Woman", false, "", ETeeType.LADY, 0)));

		assertEquals(Color.rgb(255, 0, 0), DCAdapter.m_DCSession.getTeeColor(ETeeType.LADY));

		DCCourse legend15A = legend.getCourse(0);
		// The third hole's handicap depends on both arguments: 9 for (true, "gentlemen") and 13
		// for (false, "lady").
		assertEquals(9, legend15A.getDCCourseHoleData(2).getHandicap(true, "gentlemen"));
		assertEquals(13, legend15A.getDCCourseHoleData(2).getHandicap(false, "lady"));

		DCCourseTeeDefinition gentlemen = legend15A.getDCCourseTeeDefs().get(1);
		assertEquals("gentlemen", gentlemen.getName());
		// Float ratings are compared within 0.001; the same tee keeps a women's slope of 141 apart
		// from the 127 slope.
		assertEquals(71.4f, gentlemen.getCourseRating(), 0.001f);
		assertEquals(127f, gentlemen.getSlopeRating(), 0.001f);
		assertEquals(141f, gentlemen.getSlopeRatingWoman(), 0.001f);
	}
}

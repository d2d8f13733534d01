/*
 * Walks the course guide from the first course's home: the hole list, a hole's page stepped with
 * previous and next, and the horizontal gallery of Birdiebook pictures. openHole opens the list
 * and taps a row. It keeps the list in a field, so tests can tap more rows or pass it results.
 * Pictures are checked against files under BOOK with the shows helper from ScreenTestBase. The
 * list has 19 rows, because holes 15A and 15B are separate rows.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.jaldetro.digitalCaddie.senica.R;
import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;

/** The course guide: the hole list, a hole's page with previous and next, and the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseGuideTest extends ScreenTestBase {

	/**
	 * Set by openHole, so later steps can use the list page it opened.
	 */
	private CourseGuideBirdieListPage list;

	private CourseGuideBirdie openHole(int row) {
		OurCoursesHomePage home = openCourseHome(0);
		tap(home, R.id.button6);
		list = follow(home, CourseGuideBirdieListPage.class);
		// This is a row index, not a hole number: row 14 is hole 15A.
		shadowOf(list.getListView()).performItemClick(row);
		return follow(list, CourseGuideBirdie.class);
	}

	/**
	 * Picture files are numbered by row plus one: row 14 (15A) is hole_15, row 15 (15B) is hole_16
	 * and row 18 is hole_19.
	 */
	private static final String BOOK = "DcDataRes/01/Birdiebook/";

	private static int visibility(Activity page, int id) {
		return page.findViewById(id).getVisibility();
	}

	@Test
	public void holeRowOpensItsPageAndStepsThroughTheHoles() throws Exception {
		CourseGuideBirdie page = openHole(14);
		ListView rows = list.getListView();
		String hole = list.getString(R.string.hole);
		// One row per entry in the resort's hole list.
		assertEquals(resort().getM_HolesList().size(), rows.getCount());
		assertEquals(hole + " 1", rowName(rows, 0));
		assertEquals(hole + " 15B", rowName(rows, 15));
		assertEquals(hole + " 16", rowName(rows, 16));
		assertEquals(hole + " 18", rowName(rows, 18));

		assertEquals(hole + " 15A", text(page, R.id.game_infotext));
		assertTrue(shows(page.findViewById(R.id.touchImage), BOOK + "hole_15.jpg"));
		tap(page, R.id.next_hole_btn);
		assertEquals(hole + " 15B", text(page, R.id.game_infotext));
		assertTrue(shows(page.findViewById(R.id.touchImage), BOOK + "hole_16.jpg"));
		tap(page, R.id.next_hole_btn);
		assertEquals(hole + " 16", text(page, R.id.game_infotext));
		// Three steps back from 16 pass 15B and 15A and reach 14.
		tap(page, R.id.prev_hole_btn);
		tap(page, R.id.prev_hole_btn);
		tap(page, R.id.prev_hole_btn);
		assertEquals(hole + " 14", text(page, R.id.game_infotext));
		assertTrue(shows(page.findViewById(R.id.touchImage), BOOK + "hole_14.jpg"));

		// Home on the hole's page closes the list too
		tap(page, R.id.home_button);
		// The hole page finishes with RESULT_GOHOME. That result is then handed to the list
		// explicitly, so the list's reaction to it can be checked.
		assertEquals(DCAdapter.RESULT_GOHOME, shadowOf(page).getResultCode());
		shadowOf(list).receiveResult(new Intent(list, CourseGuideBirdie.class), DCAdapter.RESULT_GOHOME, null);
		assertTrue(list.isFinishing());
	}

	@Test
	public void firstAndLastHoleHideTheirButton() {
		CourseGuideBirdie first = openHole(0);
		// Previous is hidden on the first hole and shown again after one step forward.
		assertEquals(View.INVISIBLE, visibility(first, R.id.prev_hole_btn));
		assertEquals(View.VISIBLE, visibility(first, R.id.next_hole_btn));
		tap(first, R.id.next_hole_btn);
		assertEquals(View.VISIBLE, visibility(first, R.id.prev_hole_btn));

		// Row 18 is the last row, hole 18, whose next button must be hidden.
		shadowOf(list.getListView()).performItemClick(18);
		CourseGuideBirdie last = follow(list, CourseGuideBirdie.class);
		assertEquals(list.getString(R.string.hole) + " 18", text(last, R.id.game_infotext));
		assertEquals(View.INVISIBLE, visibility(last, R.id.next_hole_btn));
		tap(last, R.id.prev_hole_btn);
		assertEquals(list.getString(R.string.hole) + " 17", text(last, R.id.game_infotext));
		assertEquals(View.VISIBLE, visibility(last, R.id.next_hole_btn));
	}

	@Test
	public void aHoleWithoutItsPictureShowsNoneAndStepsBack() throws Exception {
		// a hole beyond the resort's Birdiebook, as a missing picture
		Intent beyond = new Intent(home(), CourseGuideBirdie.class).putExtra("position", 19).putExtra("title", "Hole 20");
		CourseGuideBirdie page = Robolectric.buildActivity(CourseGuideBirdie.class, beyond).setup().get();
		assertEquals(null, ((ImageView) page.findViewById(R.id.touchImage)).getDrawable());

		// One step back reaches row 18, whose picture is hole_19.jpg.
		tap(page, R.id.prev_hole_btn);
		assertTrue(shows(page.findViewById(R.id.touchImage), BOOK + "hole_19.jpg"));
	}

	@Test
	public void galleryShowsEveryBirdiebookPage() throws Exception {
		CourseGuide guide = Robolectric.buildActivity(CourseGuide.class).setup().get();
		Gallery gallery = (Gallery) guide.findViewById(R.id.HorizontalGallery);

		assertEquals(guide.getString(R.string.course_guide), text(guide, R.id.game_infotext));
		// The gallery has one page per hole list entry, and its last page, at index 18, shows
		// hole_19.
		assertEquals(resort().getM_HolesList().size(), gallery.getAdapter().getCount());
		assertTrue(shows((ImageView) gallery.getAdapter().getView(0, null, gallery), BOOK + "hole_01.jpg"));
		assertTrue(shows((ImageView) gallery.getAdapter().getView(18, null, gallery), BOOK + "hole_19.jpg"));
	}
}

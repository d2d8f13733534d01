/*
 * Checks the HTML score card that DCAdapter.m_DCScoreCardHTML renders for a two-player stroke nett
 * round started through Round. card() plays the chosen holes and renders the table. hole(), sub()
 * and total() build the expected row strings from the session's selected course, and rows() counts
 * table rows. Each test checks the front nine, the back nine, or all eighteen holes with a
 * subtotal for each nine.
 */
package sk.jaldetro.digitalCaddie.senica.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Views.Round;

@RunWith(RobolectricTestRunner.class)
public class DCScoreCardHTMLTest {

	/**
	 * Appended to every expected row, header and hole rows alike, as two blank cells after the
	 * players' columns.
	 */
	static final String NONE = "<td>&nbsp;</td><td>&nbsp;</td>";

	/** Stroke nett card of a resort's first course: player 1 plays par, player 2 one over with two strokes a hole. */
	static String card(int resort, int holeSet, int from, int to) {
		DCSession s = Round.start(EGameType.STROKE_NETTO, holeSet, 2);
		s.setSelectedResort(resort);
		for (int i = 0; i < 18; i++)
			s.getPlayer(1).setHHCPPerHole(i, 2);
		Round.play(from, to, 0, 1);
		return DCAdapter.m_DCScoreCardHTML.getHTMOutput(Round.ctx());
	}

	static String hole(int i) {
		DCSession s = DCAdapter.m_DCSession;
		int par = Round.par(i);
		// Player columns read gross/nett. Player 1 is par/par; player 2 is one over gross and one
		// under nett.
		return "<tr><td>" + (i + 1) + "</td><td>"
				+ s.getResort(s.getSelectedResort()).getCourse(s.getSelectedCourse()).getHolesList().get(i).getHandicap(true, "GENTLEMEN")
				+ "</td><td>" + par + "</td><td>" + par + "/" + par + "</td><td>" + (par + 1) + "/" + (par - 1) + "</td>" + NONE + "</tr>";
	}

	static String sub(String label, int from, int to) {
		int par = Round.parSum(from, to);
		return "<tr><td colspan='2'>" + label + "</td><td>" + par + "</td><td>" + par + "/" + par + "</td><td>"
				+ (par + 9) + "/" + (par - 9) + "</td>" + NONE + "</tr>";
	}

	static String total(int from, int to) {
		return "<tr><td colspan='2'>Total</td><td>" + Round.parSum(from, to) + "</td>";
	}

	static int rows(String html) {
		// The limit of -1 keeps trailing empty pieces, so the result is exactly the number of <tr>
		// openings.
		return html.split("<tr>", -1).length - 1;
	}

	@Test
	public void frontNineOnly() {
		String html = card(0, 0, 0, 9);
		assertTrue(html.startsWith("<table border='1px'><tr><td>Hole</td><td>HCP</td><td>Par</td><td>Player 1</td><td>Player 2</td>" + NONE + "</tr>"
				+ hole(0) + hole(1)));
		assertTrue(html.contains(hole(8) + total(0, 9)));
		// Header, nine hole rows and the total make 11, so the card holds one more row beyond
		// those checked.
		assertEquals(12, rows(html));

		// a course of nine holes gives the same card
		DCAdapter.m_DCSession.getResort(0).getCourse(0).getHolesList().subList(9, 18).clear();
		assertEquals(html, DCAdapter.m_DCScoreCardHTML.getHTMOutput(Round.ctx()));
	}

	@Test
	public void backNineOnly() {
		String html = card(0, 1, 9, 18);
		assertTrue(html.contains("</tr>" + hole(9) + hole(10)));
		assertTrue(html.contains(hole(17) + total(9, 18)));
		assertEquals(12, rows(html));
	}

	@Test
	public void allHolesWithSubtotalsForEachNineOfTheSelectedResort() {
		String html = card(1, 2, 0, 18);
		assertTrue(html.contains(hole(8) + sub("1-9", 0, 9) + hole(9)));
		assertTrue(html.contains(hole(17) + sub("10-18", 9, 18) + total(0, 18)));
		// Header, 18 holes, two subtotals and the total make 22; the extra row matches the one in
		// the nine-hole cards.
		assertEquals(23, rows(html));
	}
}

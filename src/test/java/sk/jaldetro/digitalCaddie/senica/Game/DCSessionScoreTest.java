package sk.jaldetro.digitalCaddie.senica.Game;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.jaldetro.digitalCaddie.senica.Views.Round;

/**
 * DCSession.calculateScore, the score the scores tab shows, on Legend 15A's hole 1 (par 4) and
 * hole 4 (par 5) for two gentlemen; net games give player 1 handicap strokes on the hole.
 */
@RunWith(RobolectricTestRunner.class)
public class DCSessionScoreTest {

	private DCSession s;
	private DCPlayer p1, p2;

	@Before
	public void twoPlayers() {
		// Hole set 2 plays all eighteen holes, with two players.
		s = Round.start(EGameType.STROKE_BRUTTO, 2, 2);
		p1 = s.getPlayer(0);
		p2 = s.getPlayer(1);
	}

	/**
	 * Shots are stored before scoring, because a match hole compares them with the opponent's
	 * stored shots.
	 */
	private float score(EGameType type, int player, int shots, int hole) {
		s.setSelectedGameType(type);
		s.getPlayer(player).setShots(hole, shots);
		return s.calculateScore(player, shots, hole);
	}

	@Test
	public void noShotsScoreNothingWhateverTheGameType() {
		// a score left on the hole is cleared
		p1.setScore(0, 3);
		assertEquals(0f, score(EGameType.STABLEFORD_BRUTTO, 0, 0, 0), 0f);
		assertEquals(0f, p1.getScore(0), 0f);
	}

	@Test
	public void strokeCountsShotsAndStablefordPointsAgainstPar() {
		assertEquals(5f, score(EGameType.STROKE_BRUTTO, 0, 5, 0), 0f);
		assertEquals(5f, p1.getScore(0), 0f);
		p1.setHHCPPerHole(0, 1);
		assertEquals(4f, score(EGameType.STROKE_NETTO, 0, 5, 0), 0f);
		p1.setHHCPPerHole(0, 2);
		// One shot less two strokes scores 0, not -1.
		assertEquals(0f, score(EGameType.STROKE_NETTO, 0, 1, 0), 0f);

		// the points never go below zero, however many the shots
		int[][] gross = { { 1, 5 }, { 5, 1 }, { 9, 0 } };
		// On par 4 the points are 2 + 4 - shots. One shot gives 5, and nine shots would give -3,
		// which is held at 0.
		for (int[] g : gross)
			assertEquals("shots " + g[0], g[1], score(EGameType.STABLEFORD_BRUTTO, 0, g[0], 0), 0f);
		// Hole index 3 is par 5: 2 + 5 - 1 = 6.
		assertEquals(6f, score(EGameType.STABLEFORD_BRUTTO, 0, 1, 3), 0f);

		p1.setHHCPPerHole(0, 1);
		int[][] nett = { { 6, 1 }, { 9, 0 } };
		for (int[] n : nett)
			assertEquals("shots " + n[0], n[1], score(EGameType.STABLEFORD_NETTO, 0, n[0], 0), 0f);
		p1.setHHCPPerHole(0, 3);
		// The expected 6 is 2 + par 4 for a net of zero: one shot less three strokes is held at 0.
		assertEquals(6f, score(EGameType.STABLEFORD_NETTO, 0, 1, 0), 0f);
	}

	@Test
	public void matchGivesTheHoleToTheFewerShots() {
		// Scoring one player also sets the opponent's score on the hole to the opposite value.
		score(EGameType.MATCH_BRUTTO, 1, 5, 0);
		assertEquals(1f, score(EGameType.MATCH_BRUTTO, 0, 4, 0), 0f);
		assertEquals(-1f, p2.getScore(0), 0f);
		assertEquals(1f, score(EGameType.MATCH_BRUTTO, 1, 3, 0), 0f);
		assertEquals(-1f, p1.getScore(0), 0f);
		assertEquals(0f, score(EGameType.MATCH_BRUTTO, 0, 3, 0), 0f);
		assertEquals(0f, p2.getScore(0), 0f);
		// an opponent whose shots are cleared: the hole is decided for neither
		score(EGameType.MATCH_BRUTTO, 0, 4, 0);
		score(EGameType.MATCH_BRUTTO, 1, 0, 0);
		assertEquals(0f, p1.getScore(0), 0f);
		assertEquals(0f, score(EGameType.MATCH_BRUTTO, 0, 4, 0), 0f);

		// net: player 1's stroke turns equal shots into a won hole
		p1.setHHCPPerHole(0, 1);
		score(EGameType.MATCH_NETTO, 1, 5, 0);
		assertEquals(1f, score(EGameType.MATCH_NETTO, 0, 5, 0), 0f);
		assertEquals(-1f, p2.getScore(0), 0f);
		assertEquals(-1f, score(EGameType.MATCH_NETTO, 1, 5, 0), 0f);
		assertEquals(1f, p1.getScore(0), 0f);
		assertEquals(0f, score(EGameType.MATCH_NETTO, 1, 4, 0), 0f);
		assertEquals(0f, p1.getScore(0), 0f);
	}
}

package sk.jaldetro.digitalCaddie.senica.Game;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;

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
		DCAdapter.m_isDCSessionLoaded = false;
		DCAdapter.init(RuntimeEnvironment.getApplication());
		s = DCAdapter.m_DCSession;
		p1 = new DCPlayer("A", true, "", ETeeType.GENTLEMEN, 0);
		p2 = new DCPlayer("B", true, "", ETeeType.GENTLEMEN, 0);
		s.addPlayer(p1);
		s.addPlayer(p2);
	}

	private float score(EGameType type, int player, int shots, int hole) {
		s.setSelectedGameType(type);
		s.getPlayer(player).setShots(hole, shots);
		return s.calculateScore(player, shots, hole);
	}

	@Test
	public void noShotsScoreNothingInEveryGameType() {
		for (EGameType type : EGameType.values()) {
			p1.setScore(0, 3);
			assertEquals(type.toString(), 0f, score(type, 0, 0, 0), 0f);
			assertEquals(0f, p1.getScore(0), 0f);
		}
	}

	@Test
	public void strokeCountsShotsAndStablefordPointsAgainstPar() {
		assertEquals(5f, score(EGameType.STROKE_BRUTTO, 0, 5, 0), 0f);
		assertEquals(5f, p1.getScore(0), 0f);
		p1.setHHCPPerHole(0, 1);
		assertEquals(4f, score(EGameType.STROKE_NETTO, 0, 5, 0), 0f);
		p1.setHHCPPerHole(0, 2);
		assertEquals(0f, score(EGameType.STROKE_NETTO, 0, 1, 0), 0f);

		int[][] gross = { { 1, 5 }, { 3, 3 }, { 4, 2 }, { 5, 1 }, { 6, 0 }, { 9, 0 } };
		for (int[] g : gross)
			assertEquals("shots " + g[0], g[1], score(EGameType.STABLEFORD_BRUTTO, 0, g[0], 0), 0f);
		assertEquals(6f, score(EGameType.STABLEFORD_BRUTTO, 0, 1, 3), 0f);

		p1.setHHCPPerHole(0, 1);
		int[][] nett = { { 4, 3 }, { 5, 2 }, { 6, 1 }, { 7, 0 } };
		for (int[] n : nett)
			assertEquals("shots " + n[0], n[1], score(EGameType.STABLEFORD_NETTO, 0, n[0], 0), 0f);
		p1.setHHCPPerHole(0, 3);
		assertEquals(6f, score(EGameType.STABLEFORD_NETTO, 0, 1, 0), 0f);
	}

	@Test
	public void matchGivesTheHoleToTheFewerShots() {
		score(EGameType.MATCH_BRUTTO, 1, 5, 0);
		assertEquals(1f, score(EGameType.MATCH_BRUTTO, 0, 4, 0), 0f);
		assertEquals(-1f, p2.getScore(0), 0f);
		assertEquals(1f, score(EGameType.MATCH_BRUTTO, 1, 3, 0), 0f);
		assertEquals(-1f, p1.getScore(0), 0f);
		assertEquals(0f, score(EGameType.MATCH_BRUTTO, 0, 3, 0), 0f);
		assertEquals(0f, p2.getScore(0), 0f);
		// an opponent without shots: the hole is not decided
		score(EGameType.MATCH_BRUTTO, 1, 0, 0);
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

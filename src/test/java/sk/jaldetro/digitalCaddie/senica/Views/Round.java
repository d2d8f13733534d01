package sk.jaldetro.digitalCaddie.senica.Views;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.Game.DCSession;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;

/** The session a round has when HolePage opens the score card: data loaded, game set, default players. */
public class Round {

	public static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	public static DCSession start(EGameType type, int holeSet, int players) {
		// Deletes saved sessions so init builds from bundled data. listFiles gives null when the
		// folder does not exist.
		File[] saves = new File(ctx().getFilesDir(), "saves").listFiles();
		for (int i = 0; saves != null && i < saves.length; i++)
			saves[i].delete();
		// Cleared so init builds the session again instead of keeping the previous test's one.
		DCAdapter.m_isDCSessionLoaded = false;
		DCAdapter.init(ctx());
		DCSession s = DCAdapter.m_DCSession;
		s.setSelectedGameType(type);
		s.setSelectedHoleSet(holeSet);
		// Hole set 1 starts at index 9 (hole 10); the other sets start at 0.
		s.setSelectedHole(holeSet == 1 ? 9 : 0);
		for (int i = 1; i <= players; i++) {
			// Handicap 0 on the gentlemen's tee for every player.
			DCPlayer p = new DCPlayer("Player " + i, true, "", ETeeType.GENTLEMEN, 0);
			// no handicap strokes, whatever the course rating makes of handicap 0
			for (int h = 0; h < 18; h++)
				p.setHHCPPerHole(h, 0);
			s.addPlayer(p);
		}
		return s;
	}

	/** Par of course hole i (0-17) for the first player, from the resort data. */
	public static int par(int i) {
		DCSession s = DCAdapter.m_DCSession;
		DCResort r = s.getResort(s.getSelectedResort());
		// Course holes point to the resort's list through a global id starting at 1, hence gid −
		// 1.
		int gid = r.getCourse(s.getSelectedCourse()).getHolesList().get(i).getGlobalId();
		return r.getM_HolesList().get(gid - 1).getPar(s.getPlayer(0));
	}

	/**
	 * from is included and to is not: parSum(0, 9) is the front nine.
	 */
	public static int parSum(int from, int to) {
		int sum = 0;
		for (int i = from; i < to; i++)
			sum += par(i);
		return sum;
	}

	/** Holes from..to-1 played as the scores tab enters them: player j takes par + over[j] shots. */
	public static void play(int from, int to, int... over) {
		DCSession s = DCAdapter.m_DCSession;
		for (int i = from; i < to; i++)
			for (int j = 0; j < over.length; j++) {
				// Shots and score are both set, as the scores tab does; dirty makes leaving offer
				// to save.
				s.getPlayer(j).setShots(i, par(i) + over[j]);
				s.calculateScore(j, par(i) + over[j], i);
			}
		s.dirty = true;
	}
}

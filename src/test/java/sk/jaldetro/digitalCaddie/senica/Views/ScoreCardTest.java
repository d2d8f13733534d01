/*
 * Checks what ScoreCardPage shows for a round and where it leads: the nine-hole table of pars,
 * handicaps and scores, the totals printed for each game type, the ranking on ResultsPage, the
 * home button's save prompt and the autosave on pause. Rounds come from Round.start and
 * Round.play, which fill DCAdapter.m_DCSession. Expected numbers are written in terms of Round.par
 * and Round.parSum, so they hold for any course data. Pages are read through ScreenTestBase's
 * text, list and row helpers.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.DCSession;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;
import sk.jaldetro.digitalCaddie.senica.R;

@RunWith(RobolectricTestRunner.class)
public class ScoreCardTest extends ScreenTestBase {

	/** HolePage's Scorecard button starts the page with a plain intent. */
	static ActivityController<ScoreCardPage> open() {
		// Returns the controller, not the activity, so callers can pause and resume the page.
		return Robolectric.buildActivity(ScoreCardPage.class, new Intent(Round.ctx(), ScoreCardPage.class)).setup();
	}

	static int created(View v) {
		// The drawable resource the background was inflated from, which tells a selected table row
		// from a plain one.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void scoreCardShowsTheRoundAndReturnsToATappedHole() {
		DCSession s = Round.start(EGameType.STROKE_BRUTTO, 2, 2);
		s.setSelectedHole(11);
		Round.play(0, 18, 0, 1);
		ActivityController<HolePage> hole = Robolectric.buildActivity(HolePage.class).setup();
		hole.get().findViewById(R.id.button_right).performClick();
		// HolePage's right button opens the card for a result. The hole page is then paused and
		// stopped, as when the card covers it.
		Intent intent = shadowOf(hole.get()).getNextStartedActivityForResult().intent;
		hole.pause().stop();
		ScoreCardPage page = Robolectric.buildActivity(ScoreCardPage.class, intent).setup().get();

		TextView name = page.findViewById(R.id.player2_name);
		assertEquals("Player 2", name.getText().toString());
		// Player names are coloured with the gentlemen tee colour.
		assertEquals(s.getTeeColor(ETeeType.GENTLEMEN), ((ColorDrawable) name.getBackground()).getColor());
		assertEquals(page.getString(R.string.newscorecard_lowercase), text(page, R.id.game_infotext));
		// hole 12 is on the back nine, so the card opens there with its row marked
		assertEquals("10-18", text(page, R.id.holeXtoY));
		assertEquals("10", text(page, R.id.hole1));
		assertEquals("" + s.getResort(0).getCourse(0).getHolesList().get(9).getHandicap(true, "GENTLEMEN"),
				text(page, R.id.hole1_handicap));
		assertEquals("" + Round.par(9), text(page, R.id.hole1_par));
		// The first row is hole 10 (index 9); player 2 is one over par there.
		assertEquals("" + (Round.par(9) + 1), text(page, R.id.hole1_p2));
		assertEquals("" + Round.parSum(9, 18), text(page, R.id.hole_par_subsum));
		// Nine holes at one over give a back-nine subtotal of par + 9, and the whole round par +
		// 18.
		assertEquals("" + (Round.parSum(9, 18) + 9), text(page, R.id.hole_p2_subsum));
		assertEquals("" + (Round.parSum(0, 18) + 18), text(page, R.id.hole_p2_sum));
		// The third row of the back nine is hole 12, the selected hole, so it uses the
		// selected-row drawable.
		assertEquals(R.drawable.table_row_selected, created(page.findViewById(R.id.tableRow_hole3)));
		// There is no third player, so the column is blank.
		assertEquals("", text(page, R.id.hole1_p3));

		View first9 = page.findViewById(R.id.button_first9);
		assertEquals(View.VISIBLE, first9.getVisibility());
		first9.performClick();
		assertEquals("1-9", text(page, R.id.holeXtoY));
		assertEquals("1", text(page, R.id.hole1));
		assertEquals("" + Round.parSum(0, 9), text(page, R.id.hole_p1_subsum));
		// On the front nine the third row is hole 3, which is not selected, so it goes back to the
		// plain drawable.
		assertEquals(R.drawable.table_row, created(page.findViewById(R.id.tableRow_hole3)));

		// Tapping hole 5's row closes the card with showTab = 1 in the result.
		page.findViewById(R.id.tableRow_hole5).performClick();
		assertTrue(page.isFinishing());
		assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("showTab", 0));
		shadowOf(hole.get()).receiveResult(intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// Restarting the hole page after the result puts hole 5 and its par (index 4) in its
		// header.
		hole.restart().start().resume().postResume();
		assertEquals(page.getString(R.string.hole) + " 5 " + page.getString(R.string.par) + " " + Round.par(4),
				text(hole.get(), R.id.game_infotext));
	}

	@Test
	public void totalsForEachGameType() {
		// player 2 plays one over par on every hole and gets two strokes a hole
		String[][] expected = {
				{ "STROKE_BRUTTO", "P", "P+18", "F+9" },
				{ "STROKE_NETTO", "P/P", "P+18/P-18", "F+9/F-9" },
				{ "STABLEFORD_BRUTTO", "P/36", "P+18/18", "F+9/9" },
				{ "STABLEFORD_NETTO", "P/P/36", "P+36/P+18/54", "F+18/F+9/27" },
				{ "MATCH_BRUTTO", "P/18", "P+18/0", "F+9/0" },
				{ "MATCH_NETTO", "P/P/0", "P+18/P-18/18", "F+9/F-9/9" } };
		// Per row: type name, then player 1's total, player 2's total and player 2's back-nine
		// subtotal, with the views' slash-separated values. For STROKE_NETTO, player 2's gross is
		// P+18 and the net takes off 36 strokes, giving P-18.
		for (String[] e : expected) {
			EGameType type = EGameType.valueOf(e[0]);
			DCSession s = Round.start(type, 2, 2);
			for (int i = 0; i < 18; i++)
				s.getPlayer(1).setHHCPPerHole(i, 2);
			Round.play(0, 18, 0, 1);
			ScoreCardPage page = open().get();

			assertEquals(e[0], sums(e[1]), text(page, R.id.hole_p1_sum));
			assertEquals(e[0], sums(e[2]), text(page, R.id.hole_p2_sum));
			assertEquals(e[0], sums(e[3]), text(page, R.id.hole_p2_subsum));
			// The game type label starts with the type's display name followed by " (".
			assertTrue(text(page, R.id.gameType).startsWith(s.gameTypeToString(page, type) + " ("));
			// The HTML card gives the same total string for player 2 as the screen.
			assertEquals(sums(e[2]), DCAdapter.m_DCScoreCardHTML.getTotalScoresView(1));
		}
	}

	/** Writes "P+18/F-9" with P the course par and F the front nine par. */
	private static String sums(String pattern) {
		StringBuilder out = new StringBuilder();
		for (String part : pattern.split("/")) {
			// Splitting before a sign keeps it, so "P+18" becomes "P" and "+18", and "P-18"
			// becomes "P" and "-18".
			String[] t = part.split("(?=[+-])");
			// "P" is the 18-hole par, "F" the front-nine par, and anything else a plain number
			// such as "36".
			int v = t[0].equals("P") ? Round.parSum(0, 18) : t[0].equals("F") ? Round.parSum(0, 9) : Integer.parseInt(t[0]);
			if (t.length > 1)
				v += Integer.parseInt(t[1]);
			// "P+18/18" yields par + 18, a slash, then 18.
			out.append(out.length() > 0 ? "/" : "").append(v);
		}
		return out.toString();
	}

	@Test
	public void resultsListPlayersByTotalWithPlacePictures() {
		Round.start(EGameType.STROKE_BRUTTO, 2, 2);
		// Player 1 plays two over and player 2 at par, so player 2 ranks first.
		Round.play(0, 18, 2, 0);
		ScoreCardPage page = open().get();
		page.findViewById(R.id.button_right).performClick();
		ResultsPage results = follow(page, ResultsPage.class);
		ListView list = list(results);
		View row = row(list, 0);
		assertEquals("Player 2", ((TextView) row.findViewById(R.id.text1)).getText().toString());
		assertEquals("" + Round.parSum(0, 18), ((TextView) row.findViewById(R.id.score)).getText().toString());
		assertEquals(R.drawable.picture_result_1_480x800, created(row.findViewById(R.id.number_icon)));
		row = row(list, 1);
		assertEquals("Player 1", ((TextView) row.findViewById(R.id.text1)).getText().toString());
		assertEquals(R.drawable.picture_result_2_480x800, created(row.findViewById(R.id.number_icon)));

		// The left button closes the results page.
		results.findViewById(R.id.button_left).performClick();
		assertTrue(results.isFinishing());
	}

	@Test
	public void resultsOrderLowestFirstOnlyForStrokeGames() {
		// Totals 3, 1, 4, 2 for players 1 to 4. Stroke games rank lowest first (P2, P4, P1, P3,
		// giving "2413"); Stableford ranks highest first (P3, P1, P4, P2, giving "3142").
		float[] totals = { 3, 1, 4, 2 };
		String[][] orders = { { "STROKE_NETTO", "2413" }, { "STABLEFORD_BRUTTO", "3142" } };
		for (String[] o : orders) {
			DCSession s = Round.start(EGameType.valueOf(o[0]), 2, 4);
			for (int i = 0; i < 4; i++)
				s.getPlayer(i).setScoreSummm(totals[i]);
			ListView list = list(Robolectric.buildActivity(ResultsPage.class).setup().get());
			String got = "";
			for (int i = 0; i < 4; i++)
				got += ((DCPlayer) list.getAdapter().getItem(i)).getName().substring(7);
			assertEquals(o[0], o[1], got);
			// Ranking for display leaves the session's own player order unchanged.
			assertEquals("Player 1", s.getPlayer(0).getName());
		}
	}

	@Test
	public void homeAsksToSaveUnsavedScoresAndSavingGoesHome() {
		DCSession s = Round.start(EGameType.STROKE_BRUTTO, 2, 1);
		ScoreCardPage page = open().get();
		page.findViewById(R.id.home_button).performClick();
		// With no scores entered nothing is unsaved, so home leaves at once without a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(DCAdapter.RESULT_GOHOME, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());

		Round.play(0, 3, 1);
		page = open().get();
		page.findViewById(R.id.home_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(R.string.save_sc), shadowOf(dialog).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
		// After three holes played, home asks to save. Yes opens SaveSCPage with isHomePressed
		// set.
		assertTrue(intent.getBooleanExtra("isHomePressed", false));

		SaveSCPage save = Robolectric.buildActivity(SaveSCPage.class, intent).setup().get();
		((EditText) save.findViewById(R.id.name_edit)).setText("Sunday");
		save.findViewById(R.id.button_right).performClick();
		// Because home was pressed, saving returns RESULT_GOHOME. The card passes the same code on
		// and closes too.
		assertEquals(DCAdapter.RESULT_GOHOME, shadowOf(save).getResultCode());
		shadowOf(page).receiveResult(intent, DCAdapter.RESULT_GOHOME, null);
		assertTrue(page.isFinishing());
		assertEquals(DCAdapter.RESULT_GOHOME, shadowOf(page).getResultCode());

		// "No" leaves without saving, from the results page as well
		s.dirty = true;
		// The session is marked unsaved again, since the save above cleared it; otherwise the
		// results page would not ask.
		ResultsPage results = Robolectric.buildActivity(ResultsPage.class).setup().get();
		results.findViewById(R.id.home_button).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(results.isFinishing());
		assertEquals(DCAdapter.RESULT_GOHOME, shadowOf(results).getResultCode());
		// No writes nothing, so only the Sunday file exists.
		assertEquals(1, DCAdapter.listFiles(Round.ctx()).length);
	}

	@Test
	public void pauseAutosavesAndARestartedPageRestoresIt() {
		Round.start(EGameType.STROKE_BRUTTO, 2, 2);
		Round.play(0, 18, 0, 1);
		open().pause();
		// Pausing the card writes the autosave under the files directory's saves folder.
		assertTrue(new File(Round.ctx().getFilesDir(), "saves/" + DCAdapter.FILE_NAME).exists());

		// the process is gone: the statics are back to their first values
		freshProcess();
		// A card opened after the reset shows the round again from the autosave, including player
		// 2's total of par + 18.
		ScoreCardPage page = open().get();
		assertEquals("Player 2", text(page, R.id.player2_name));
		assertEquals("" + (Round.parSum(0, 18) + 18), text(page, R.id.hole_p2_sum));
	}
}

/*
 * Drives saving, loading and deleting scorecards through SaveSCPage, LoadSCPage, ScoreCardPage and
 * GamePage under Robolectric, and calls DCAdapter's file methods directly. Each test builds a
 * round with Round.start and Round.play, which leaves the round in DCAdapter.m_DCSession. The
 * pages read and replace that shared session, so the checks look at DCAdapter.m_DCSession after
 * each step. ScreenTestBase.freshProcess replaces the session before every test.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCSession;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.R;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest extends ScreenTestBase {

	/**
	 * Clicks a row the way a tap does, passing the row index as both position and id, so the
	 * page's item listener acts on that entry.
	 */
	static void pick(Activity a, int row) {
		ListView l = list(a);
		l.performItemClick(row(l, row), row, row);
	}

	@Test
	public void saveFromTheScoreCardUnderATypedName() throws Exception {
		Round.start(EGameType.STROKE_BRUTTO, 2, 2);
		// Player 1 plays every hole at par and player 2 one over, which gives the card something
		// unsaved to store.
		Round.play(0, 18, 0, 1);
		ActivityController<ScoreCardPage> card = ScoreCardTest.open();
		card.get().findViewById(R.id.button_save).performClick();
		// The save button starts SaveSCPage with an Intent, and that same Intent is used to build
		// the page so it gets the card's extras.
		Intent intent = shadowOf(card.get()).getNextStartedActivity();

		SaveSCPage save = Robolectric.buildActivity(SaveSCPage.class, intent).setup().get();
		assertEquals(save.getString(R.string.save_scorecard), text(save, R.id.game_infotext));
		// a name the file system can't take: the page says so and stays open
		((EditText) save.findViewById(R.id.name_edit)).setText("13/12");
		// The name stays typed in the field, so after the error the second click below only has to
		// replace the text.
		save.findViewById(R.id.button_right).performClick();
		assertEquals("Error: 13/12", ShadowToast.getTextOfLatestToast());
		assertFalse(save.isFinishing());
		// Nothing was written, so the round still counts as unsaved.
		assertTrue(DCAdapter.m_DCSession.dirty);

		((EditText) save.findViewById(R.id.name_edit)).setText("Club final");
		save.findViewById(R.id.button_right).performClick();
		// A valid name closes the page, leaves exactly one file under that name and clears the
		// unsaved mark.
		assertTrue(save.isFinishing());
		assertArrayEquals(new String[] { "Club final" }, DCAdapter.listFiles(Round.ctx()));
		assertFalse(DCAdapter.m_DCSession.dirty);

		// Pausing and resuming the card makes it read the session again, so its header changes
		// from the new-card label to the saved name.
		card.pause().resume();
		assertEquals("Club final", text(card.get(), R.id.game_infotext));
	}

	@Test
	public void anExistingNameAsksBeforeOverwriteAndALongPressDeletes() throws Exception {
		DCSession s = Round.start(EGameType.STROKE_BRUTTO, 2, 1);
		// The file is written before any scores, so it holds an empty round; playing afterwards
		// makes player 1 one over on every hole.
		DCAdapter.saveState("Old round", Round.ctx());
		Round.play(0, 18, 1);
		SaveSCPage save = Robolectric.buildActivity(SaveSCPage.class).setup().get();
		// Picking an existing save copies its name into the edit field.
		pick(save, 0);
		assertEquals("Old round", ((EditText) save.findViewById(R.id.name_edit)).getText().toString());

		save.findViewById(R.id.button_right).performClick();
		// Saving under a taken name asks first; No keeps the page open and does not mark the
		// session as saved under a name.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(save.isFinishing());
		assertFalse(s.getIsNameSaved());

		save.findViewById(R.id.button_right).performClick();
		// Yes overwrites. Reloading gives par + 1 on hole 1, so the file now holds the played
		// scores, not the empty round saved first.
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(save.isFinishing());
		assertEquals("Old round", s.getCurSCName());
		assertTrue(DCAdapter.loadState("Old round", Round.ctx()));
		assertEquals(Round.par(0) + 1, DCAdapter.m_DCSession.getPlayer(0).getShots(0));

		save = Robolectric.buildActivity(SaveSCPage.class).setup().get();
		// A fresh page lists the file again; a long press and Delete empty both the list and
		// storage.
		longPressDelete(save, 0);
		assertEquals(0, list(save).getAdapter().getCount());
		assertEquals(0, DCAdapter.listFiles(Round.ctx()).length);
	}

	@Test
	public void emailWritesTheCardTableAndAddressesThePlayers() throws Exception {
		DCSession s = Round.start(EGameType.STROKE_BRUTTO, 2, 3);
		s.getPlayer(0).setEmail("anna@club.example");
		s.getPlayer(2).setEmail("carl@club.example");
		// Three players; only the first and third are given an e-mail address.
		Round.play(0, 18, 0, 1, 2);
		SaveSCPage save = Robolectric.buildActivity(SaveSCPage.class).setup().get();
		save.findViewById(R.id.email_button).performClick();

		// The e-mail button writes the card as scorecard.html in external storage before starting
		// the chooser.
		String html = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "scorecard.html").toPath()));
		assertTrue(html.startsWith("<table"));
		assertEquals(DCAdapter.m_DCScoreCardHTML.getHTMOutput(save), html);
		Intent chooser = shadowOf(save).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The recipients are exactly the two players with addresses, in player order; the player
		// without one is left out.
		assertArrayEquals(new String[] { "anna@club.example", "carl@club.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("scorecard.html", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
	}

	@Test
	public void loadFromTheGamePage() throws Exception {
		Round.start(EGameType.STABLEFORD_NETTO, 1, 2);
		Round.play(9, 18, 1, 2);
		// The save is followed by DCAdapter.init, so the checks after the pick test what loading
		// the file puts into the session.
		DCAdapter.saveState("Saturday", Round.ctx());
		DCAdapter.init(Round.ctx());

		GamePage game = Robolectric.buildActivity(GamePage.class).setup().get();
		game.findViewById(R.id.load_button).performClick();
		// The load button starts LoadSCPage for a result, and its Intent is passed on to build
		// that page.
		Intent intent = shadowOf(game).getNextStartedActivityForResult().intent;
		LoadSCPage load = Robolectric.buildActivity(LoadSCPage.class, intent).setup().get();
		assertEquals(1, list(load).getAdapter().getCount());
		pick(load, 0);
		assertTrue(load.isFinishing());
		// Picking the only file closes the page with RESULT_SC_LOADED.
		assertEquals(DCAdapter.RESULT_SC_LOADED, shadowOf(load).getResultCode());

		DCSession loaded = DCAdapter.m_DCSession;
		assertEquals(EGameType.STABLEFORD_NETTO, loaded.getSelectedGameType());
		// Round.play(9, 18, 1, 2) scored holes 10 to 18, player 2 two over, so hole index 12 is
		// par + 2.
		assertEquals(Round.par(12) + 2, loaded.getPlayer(1).getShots(12));
		assertTrue(loaded.getIsNameSaved());
		assertEquals("Saturday", loaded.getCurSCName());
		// Handing the result back to the game page makes it update its controls from the loaded
		// session.
		shadowOf(game).receiveResult(intent, DCAdapter.RESULT_SC_LOADED, null);
		assertTrue(((RadioButton) game.findViewById(R.id.radio1)).isChecked());

		load = Robolectric.buildActivity(LoadSCPage.class).setup().get();
		longPressDelete(load, 0);
		assertEquals(0, list(load).getAdapter().getCount());
	}

	@Test
	public void saveListDeleteAndLoadRoundTrip() throws Exception {
		Context ctx = Round.ctx();
		DCSession s = Round.start(EGameType.MATCH_BRUTTO, 2, 2);
		Round.play(0, 18, 0, 1);
		assertEquals(0, DCAdapter.listFiles(ctx).length);
		DCAdapter.saveState("A", ctx);
		// The save without a name is the autosave, and it is not among the listed files.
		DCAdapter.saveState(ctx);
		assertArrayEquals(new String[] { "A" }, DCAdapter.listFiles(ctx));

		// a named save loads clean, the autosave keeps its dirty mark
		assertTrue(DCAdapter.loadState("A", ctx));
		assertFalse(DCAdapter.m_DCSession.dirty);
		assertEquals(s.getPlayer(1).getShots(17), DCAdapter.m_DCSession.getPlayer(1).getShots(17));
		assertTrue(DCAdapter.loadState(ctx));
		assertTrue(DCAdapter.m_DCSession.dirty);

		// an autosave written by another version of the app is not taken
		DCAdapter.m_DCSession.APP_VERSION_CODE++;
		// The autosave is rewritten with the changed version code, and loading then refuses it.
		DCAdapter.saveState(ctx);
		assertFalse(DCAdapter.loadState(ctx));

		assertFalse(DCAdapter.loadState("missing", ctx));
		// Deleting succeeds once and returns false when the file is already gone.
		assertTrue(DCAdapter.deleteSave("A", ctx));
		assertFalse(DCAdapter.deleteSave("A", ctx));
		assertEquals(0, DCAdapter.listFiles(ctx).length);
	}
}

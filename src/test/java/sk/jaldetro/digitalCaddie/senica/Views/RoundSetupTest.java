/*
 * Walks the round set-up screens from HomePage's eCaddy button: GamePage's course and game-type
 * spinners and its hole-set and unit radio groups, SelectPlayersPage's default players and limits,
 * SelectPlayerPage's input checks, editing and deleting, and SelectTeePage's tee choice. Each
 * screen writes straight into DCAdapter.m_DCSession, so the assertions read that session. A second
 * GamePage built afterwards shows that the screens read their starting state back from it. Results
 * between pages are handed over with receiveResult.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCPlayer;
import sk.jaldetro.digitalCaddie.senica.Game.DCSession;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.Game.ETeeType;
import sk.jaldetro.digitalCaddie.senica.R;

@RunWith(RobolectricTestRunner.class)
public class RoundSetupTest extends ScreenTestBase {

	private GamePage gamePage() {
		// home() opens HomePage; its eCaddy button leads to GamePage.
		HomePage home = home();
		tap(home, R.id.ecaddy_button);
		return follow(home, GamePage.class);
	}

	private SelectPlayersPage playersPage(EGameType type) {
		GamePage game = gamePage();
		((Spinner) game.findViewById(R.id.spinner2)).setSelection(type.ordinal());
		// Idle lets the spinner's selection listener store the type before players_button is
		// tapped.
		idle();
		tap(game, R.id.players_button);
		return follow(game, SelectPlayersPage.class);
	}

	private static View row(SelectPlayersPage page, int position) {
		return row(page.getListView(), position);
	}

	@Test
	public void eCaddyOpensTheRoundSetUp() {
		GamePage game = gamePage();

		// Opening GamePage shows the new-scorecard toast.
		assertEquals(game.getString(R.string.newscorecard_lowercase), ShadowToast.getTextOfLatestToast());
		Spinner courses = game.findViewById(R.id.spinner);
		Spinner types = game.findViewById(R.id.spinner2);
		// Three course entries spread over two resorts, and six game types.
		assertEquals(3, courses.getCount());
		assertEquals("Heritage", courses.getItemAtPosition(2));
		assertEquals(6, types.getCount());
		assertEquals(game.getString(R.string.match_nett), types.getItemAtPosition(3).toString());
		assertEquals(0, types.getSelectedItemPosition());
		// The defaults are hole set radio2 and metres.
		assertTrue(((RadioButton) game.findViewById(R.id.radio2)).isChecked());
		assertTrue(((RadioButton) game.findViewById(R.id.radio0_meters)).isChecked());

		// Course position 2 maps to resort 1, course 0, and type position 5 to STABLEFORD_NETTO.
		// radio1 selects hole set 1, which also moves the selected hole to index 9.
		courses.setSelection(2);
		types.setSelection(5);
		idle();
		tap(game, R.id.radio1);
		tap(game, R.id.radio1_yards);

		DCSession s = DCAdapter.m_DCSession;
		assertEquals(1, s.getSelectedResort());
		assertEquals(0, s.getSelectedCourse());
		assertEquals(EGameType.STABLEFORD_NETTO, s.getSelectedGameType());
		assertEquals(1, s.getSelectedHoleSet());
		assertEquals(9, s.getSelectedHole());
		assertFalse(s.getSelectedMetricUnits());

		// the next visit shows what the session holds
		GamePage again = Robolectric.buildActivity(GamePage.class).setup().get();
		assertEquals(2, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
		assertEquals(5, ((Spinner) again.findViewById(R.id.spinner2)).getSelectedItemPosition());
		assertTrue(((RadioButton) again.findViewById(R.id.radio1)).isChecked());
		assertTrue(((RadioButton) again.findViewById(R.id.radio1_yards)).isChecked());
	}

	@Test
	public void coursePositionsMapToResortAndCourse() {
		GamePage game = gamePage();
		DCSession s = DCAdapter.m_DCSession;
		tap(game, R.id.radio1);
		// The selected hole is moved off the set's start, so the reset below can be seen.
		s.setSelectedHole(12);

		((Spinner) game.findViewById(R.id.spinner)).setSelection(1);
		idle();
		assertEquals(0, s.getSelectedResort());
		assertEquals(1, s.getSelectedCourse());
		assertEquals(9, s.getSelectedHole());

		GamePage again = Robolectric.buildActivity(GamePage.class).setup().get();
		assertEquals("Legend 15B", ((Spinner) again.findViewById(R.id.spinner)).getSelectedItem());
	}

	@Test
	public void changingTheHoleSetClearsTheOtherNine() {
		GamePage game = gamePage();
		DCPlayer p = new DCPlayer("A", true, "", ETeeType.GENTLEMEN, 0);
		DCAdapter.m_DCSession.addPlayer(p);
		p.setShots(0, 5);
		p.setScore(0, 5);
		p.setShots(10, 4);

		// radio2 keeps every hole's shots.
		tap(game, R.id.radio2);
		assertEquals(5, p.getShots(0));
		// radio1 clears the front nine, so index 0's shots and score become 0 while index 10 keeps
		// its 4.
		tap(game, R.id.radio1);
		assertEquals(0, p.getShots(0));
		assertEquals(0f, p.getScore(0), 0f);
		assertEquals(4, p.getShots(10));

		p.setShots(0, 5);
		// Tapping the already-selected radio1 again leaves the re-entered shots alone.
		tap(game, R.id.radio1);
		assertEquals(5, p.getShots(0));
		// radio0 clears the back nine (index 10), keeps index 0 and moves the selected hole to 0.
		tap(game, R.id.radio0);
		assertEquals(0, p.getShots(10));
		assertEquals(5, p.getShots(0));
		assertEquals(0, DCAdapter.m_DCSession.getSelectedHole());
	}

	@Test
	public void unsavedScoresAreOfferedForSaving() {
		GamePage game = gamePage();
		// A dirty session makes the home and load buttons ask first whether to save the scorecard.
		DCAdapter.m_DCSession.dirty = true;

		tap(game, R.id.home_button);
		assertEquals(game.getString(R.string.save_sc),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_POSITIVE);
		// Agreeing opens SaveSCPage and tells it the home button was the cause.
		assertTrue(next(game, SaveSCPage.class).getBooleanExtra("isHomePressed", false));

		tap(game, R.id.load_button);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Declining before load still starts an activity for a result, with request code 444.
		assertEquals(444, shadowOf(game).getNextStartedActivityForResult().requestCode);

		tap(game, R.id.home_button);
		answer(DialogInterface.BUTTON_NEGATIVE);
		// Declining on home finishes the page with RESULT_GOHOME.
		assertTrue(game.isFinishing());
		assertEquals(DCAdapter.RESULT_GOHOME, shadowOf(game).getResultCode());
	}

	@Test
	public void playersPageStartsWithDefaultPlayers() {
		// A stroke netto round starts with one default player. Their playing handicap and handicap
		// field are shown, on the gentlemen's tee colour.
		SelectPlayersPage page = playersPage(EGameType.STROKE_NETTO);
		assertEquals(1, page.getListView().getCount());
		View r = row(page, 0);
		assertEquals(page.getString(R.string.player1), text(r, R.id.text1));
		assertTrue(text(r, R.id.playing_hcp).startsWith(page.getString(R.string.playing_hcp)));
		assertEquals(View.VISIBLE, r.findViewById(R.id.hcp).getVisibility());
		assertEquals(DCAdapter.m_DCSession.getTeeColor(ETeeType.GENTLEMEN),
				((ColorDrawable) r.findViewById(R.id.tee_icon).getBackground()).getColor());
		assertEquals(page.getString(R.string.start), text(page, R.id.button_right));

		freshProcess();
		SelectPlayersPage match = playersPage(EGameType.MATCH_BRUTTO);
		// Match brutto starts with two default players, and the second one's playing handicap is
		// hidden.
		assertEquals(2, match.getListView().getCount());
		View r2 = row(match, 1);
		assertEquals(match.getString(R.string.player2), text(r2, R.id.text1));
		assertEquals(View.INVISIBLE, r2.findViewById(R.id.playing_hcp).getVisibility());
	}

	@Test
	public void addPlayerWithTee() {
		SelectPlayersPage players = playersPage(EGameType.STROKE_NETTO);
		tap(players, R.id.add_player_button);
		Intent add = next(players, SelectPlayerPage.class);
		SelectPlayerPage page = Robolectric.buildActivity(SelectPlayerPage.class, add).setup().get();
		((EditText) page.findViewById(R.id.title)).setText("Eva");
		((EditText) page.findViewById(R.id.handicap)).setText("12.36");
		((EditText) page.findViewById(R.id.email)).setText("eva@club.example");
		tap(page, R.id.radio_woman);

		tap(page, R.id.tee_button);
		Intent tee = next(page, SelectTeePage.class);
		SelectTeePage tees = Robolectric.buildActivity(SelectTeePage.class, tee).setup().get();
		TableLayout table = tees.findViewById(R.id.tee_page_table);
		assertTrue(table.getChildCount() >= 2);
		// Tee rows are picked by background colour, not by position.
		int pick = -1;
		for (int i = 0; i < table.getChildCount(); i++) {
			if (((ColorDrawable) table.getChildAt(i).getBackground()).getColor()
					== DCAdapter.m_DCSession.getTeeColor(ETeeType.LADY))
				pick = i;
		}
		table.getChildAt(pick).performClick();
		assertTrue(tees.isFinishing());
		// The chosen tee goes back as the "color_str" extra and is handed to the player page with
		// receiveResult.
		assertEquals("LADY", shadowOf(tees).getResultIntent().getStringExtra("color_str"));
		shadowOf(page).receiveResult(tee, shadowOf(tees).getResultCode(),
				shadowOf(tees).getResultIntent());

		tap(page, R.id.button_right);
		assertTrue(page.isFinishing());
		// The new player follows the one default player, at index 1.
		DCPlayer eva = DCAdapter.m_DCSession.getPlayer(1);
		assertEquals("Eva", eva.getName());
		// 12.36 is stored as 12.4.
		assertEquals(12.4f, eva.getHandicap(), 0f);
		assertEquals("eva@club.example", eva.getEmail());
		assertFalse(eva.getmaleGender());
		assertEquals(ETeeType.LADY, eva.getTeePos());

		// On RESULT_OK the players page reloads its list from the session.
		shadowOf(players).receiveResult(add, Activity.RESULT_OK, null);
		assertEquals(2, players.getListView().getCount());
		assertEquals("Eva", text(row(players, 1), R.id.text1));
	}

	@Test
	public void playerPageRefusesBadInputAndClampsTheHandicap() {
		SelectPlayerPage page = Robolectric.buildActivity(SelectPlayerPage.class).setup().get();
		EditText name = page.findViewById(R.id.title);
		EditText hcp = page.findViewById(R.id.handicap);

		tap(page, R.id.button_right);
		// An empty name is refused with a toast before the handicap is checked.
		assertEquals(page.getString(R.string.write_a_name), ShadowToast.getTextOfLatestToast());
		name.setText("Jan");
		hcp.setText("abc");
		tap(page, R.id.button_right);
		assertEquals("Handicap is not number format!", ShadowToast.getTextOfLatestToast());
		// A handicap that is not a number keeps the page open and adds no player.
		assertFalse(page.isFinishing());
		assertEquals(-1, DCAdapter.m_DCSession.getPlayersCount());

		hcp.setText("60");
		tap(page, R.id.button_right);
		SelectPlayerPage low = Robolectric.buildActivity(SelectPlayerPage.class).setup().get();
		((EditText) low.findViewById(R.id.title)).setText("Ivo");
		((EditText) low.findViewById(R.id.handicap)).setText("-9");
		tap(low, R.id.button_right);
		// 60 is stored as 50 and -9 as -4.4, so the handicap is held within -4.4 to 50.
		assertEquals(50f, DCAdapter.m_DCSession.getPlayer(0).getHandicap(), 0f);
		assertEquals(-4.4f, DCAdapter.m_DCSession.getPlayer(1).getHandicap(), 0f);
	}

	@Test
	public void editAndDeletePlayersFromTheList() {
		SelectPlayersPage players = playersPage(EGameType.STROKE_BRUTTO);
		ListView list = players.getListView();
		list.performItemClick(row(players, 0), 0, 0);
		Intent edit = next(players, SelectPlayerPage.class);
		// A row click passes its position as "rowID".
		assertEquals(0L, edit.getLongExtra("rowID", -1));
		SelectPlayerPage page = Robolectric.buildActivity(SelectPlayerPage.class, edit).setup().get();
		assertEquals(players.getString(R.string.player1), text(page, R.id.title));
		// Brutto play hides the handicap field when a player is edited.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.handicap).getVisibility());
		((EditText) page.findViewById(R.id.title)).setText("Jan");
		tap(page, R.id.button_right);
		assertEquals("Jan", DCAdapter.m_DCSession.getPlayer(0).getName());

		DCAdapter.m_DCSession.addPlayer(new DCPlayer("Ivo", true, "", ETeeType.GENTLEMEN, 0));
		Intent second = new Intent(players, SelectPlayerPage.class).putExtra("rowID", 1L);
		SelectPlayerPage del = Robolectric.buildActivity(SelectPlayerPage.class, second).setup().get();
		tap(del, R.id.delete_button);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming the delete ends the page with result code 231 and removes the player at rowID
		// 1.
		assertEquals(231, shadowOf(del).getResultCode());
		assertEquals(1, DCAdapter.m_DCSession.getPlayersCount());

		// long press on a row offers deleting it
		players.fillData2();
		longPressDelete(players, 0);
		assertEquals(0, DCAdapter.m_DCSession.getPlayersCount());
	}

	@Test
	public void playerLimitsPerGameType() {
		SelectPlayersPage stroke = playersPage(EGameType.STABLEFORD_NETTO);
		// One default player plus three added makes four, the stableford netto limit, so add is
		// refused with a toast naming the limit.
		for (int i = 0; i < 3; i++)
			DCAdapter.m_DCSession.addPlayer(new DCPlayer("P" + i, true, "", ETeeType.GENTLEMEN, 0));
		tap(stroke, R.id.add_player_button);
		assertNull(shadowOf(stroke).getNextStartedActivity());
		assertEquals(stroke.getString(R.string.max_players_count_in) + " "
				+ stroke.getString(R.string.stableford_nett) + ": 4", ShadowToast.getTextOfLatestToast());
		tap(stroke, R.id.button_right);
		// A full list still starts the round.
		next(stroke, HolePage.class);

		DCAdapter.m_DCSession.getPlayersList().clear();
		tap(stroke, R.id.button_right);
		// An empty list is refused with the add-player toast, and nothing starts.
		assertEquals(stroke.getString(R.string.add_player), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(stroke).getNextStartedActivity());

		freshProcess();
		SelectPlayersPage match = playersPage(EGameType.MATCH_NETTO);
		// Match netto's two default players already reach its limit of two.
		tap(match, R.id.add_player_button);
		assertEquals(match.getString(R.string.max_players_count_in) + " "
				+ match.getString(R.string.match_nett) + ": 2", ShadowToast.getTextOfLatestToast());
		DCAdapter.m_DCSession.removePlayer(1);
		// With one player left, Start asks for two players and starts nothing.
		tap(match, R.id.button_right);
		assertEquals(match.getString(R.string.two_players_required) + " "
				+ match.getString(R.string.match_nett), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(match).getNextStartedActivity());
	}

	@Test
	public void selectGamePageShowsItsLayout() {
		// Building SelectGamePage is enough to load the session. The first child of its layout
		// root is the game title.
		SelectGamePage page = Robolectric.buildActivity(SelectGamePage.class, new Intent()).setup().get();
		assertTrue(DCAdapter.m_isDCSessionLoaded);
		ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(page.getString(R.string.game), ((TextView) root.getChildAt(0)).getText().toString());
	}
}

/*
 * Drives HolePage through Robolectric. Each test writes a resort, game type, hole set and hole
 * into DCAdapter's static session, taps Start on SelectPlayersPage, then checks the scores, info,
 * top-view, hole-video and guide tabs. Assertions read both the page's views and
 * DCAdapter.m_DCSession, because the page writes shots, scores and the selected hole into that
 * shared session. The top-view tests use the static HolePageTopFragment.drawView and icons, so the
 * TOP tab must be shown before they are read. The tap, tab and text helpers all act on the page
 * field that start sets, so start must come first.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.Icon;
import sk.jaldetro.digitalCaddie.senica.Game.DCSession;
import sk.jaldetro.digitalCaddie.senica.Game.EGameType;
import sk.jaldetro.digitalCaddie.senica.R;

/**
 * Playing a hole: SelectPlayersPage > Start > HolePage and its five tabs, on a screen tall enough
 * for hole 1's flag, stick and tee to lie inside the top view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class HolePageTest extends ScreenTestBase {

	/**
	 * Tab indices in the order the tab host holds them. Selecting HOLE starts the video page
	 * rather than showing a view, and the host then falls back to the scores tab.
	 */
	private static final int SCORES = 0, INFO = 1, TOP = 2, HOLE = 3, GUIDE = 4;
	/**
	 * Robolectric's application, used for data loading, permission grants and the location
	 * service.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by start and read by every helper; a second start in the same test replaces it.
	 */
	private HolePage page;

	@Before
	public void dataLoaded() {
		// Loads the bundled resort data into the static session before each test, so start's
		// setters act on a populated session.
		DCAdapter.init(app);
	}

	/** The set-up screens' choices, then Players > Start as the user taps it. */
	private HolePage start(EGameType type, int resort, int holeSet, int hole) {
		// The choices go into the shared session before SelectPlayersPage is built, because both
		// that page and HolePage read them when they are created.
		DCSession s = DCAdapter.m_DCSession;
		s.setSelectedResort(resort);
		s.setSelectedGameType(type);
		s.setSelectedHoleSet(holeSet);
		s.setSelectedHole(hole);
		// On the players page button_right is Start; follow then takes the activity it launched.
		SelectPlayersPage players = Robolectric.buildActivity(SelectPlayersPage.class).setup().get();
		tap(players, R.id.button_right);
		page = follow(players, HolePage.class);
		// Drains posted work such as fragment transactions, so the tabs' views exist before the
		// caller reads them.
		idle();
		return page;
	}

	private void tab(int index) {
		((FragmentTabHost) page.findViewById(android.R.id.tabhost)).setCurrentTab(index);
		idle();
	}

	private void tap(int id) {
		// performClick runs the listener at once; idle then drains anything the listener posted.
		page.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void startOpensTheFirstHoleAndTheScoresCountShotsWithinZeroTo99() {
		start(EGameType.STROKE_BRUTTO, 0, 2, 0);

		assertEquals("Hole 1 Par 4", text(R.id.game_infotext));
		// On the first hole of the set, previous is hidden and next is shown.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.previousHole).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.nextHole).getVisibility());
		assertEquals("Players", text(R.id.button_left));
		assertEquals("Scorecard", text(R.id.button_right));
		assertEquals("Player 1", text(R.id.name_p1));
		// A stroke game has one default player, so the second player's buttons stay hidden.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.button_plusShot_p2).getVisibility());

		tap(R.id.button_plusShot_p1);
		tap(R.id.button_plusShot_p1);
		assertEquals("2", text(R.id.textView_shots_p1));
		// In stroke brutto the shown score equals the shot count: two taps give 2 and 2.
		assertEquals("2", text(R.id.textView_score_p1));
		assertEquals(2, DCAdapter.m_DCSession.getPlayer(0).getShots(0));
		// Entering shots marks the session dirty, which GamePage uses to offer saving.
		assertTrue(DCAdapter.m_DCSession.dirty);
		// Three minus taps from 2 stop at 0 and do not go negative.
		for (int i = 0; i < 3; i++)
			tap(R.id.button_minusShot_p1);
		assertEquals("0", text(R.id.textView_shots_p1));
		// A hundred plus taps from 0 stop at 99.
		for (int i = 0; i < 100; i++)
			tap(R.id.button_plusShot_p1);
		assertEquals("99", text(R.id.textView_shots_p1));

		// Scorecard opens the score card; Players goes back to the players' list.
		tap(R.id.button_right);
		next(page, ScoreCardPage.class);
		tap(R.id.button_left);
		// Players finishes HolePage, which returns to the SelectPlayersPage beneath it.
		assertTrue(page.isFinishing());
	}

	@Test
	public void matchScoresShowWhoWonTheHole() {
		// Match brutto starts with two default players.
		start(EGameType.MATCH_BRUTTO, 0, 2, 0);
		assertEquals("Player 2", text(R.id.name_p2));
		tap(R.id.button_plusShot_p1);
		// With one shot against none, the hole still shows as 0 (level).
		assertEquals("0", text(R.id.textView_score_p1));

		tap(R.id.button_plusShot_p2);
		tap(R.id.button_plusShot_p2);
		// With 1 shot against 2, the player with fewer shots gets "+" and the other gets "-".
		assertEquals("+", text(R.id.textView_score_p1));
		assertEquals("-", text(R.id.textView_score_p2));

		tap(R.id.button_plusShot_p1);
		tap(R.id.button_plusShot_p1);
		assertEquals("-", text(R.id.textView_score_p1));
		assertEquals("+", text(R.id.textView_score_p2));
		// Player 1 now has 3 against 2, so the marks swap and the winner's stored score for index
		// 0 is 1.
		assertEquals(1f, DCAdapter.m_DCSession.getPlayer(1).getScore(0), 0f);
	}

	@Test
	public void previousAndNextStayWithinTheHoleSet() {
		// Hole set 0, starting at index 7 (hole 8).
		start(EGameType.STROKE_BRUTTO, 0, 0, 7);
		// Shots stored for index 8 before moving there appear on that hole, so the page reads them
		// from the player and keeps no count of its own.
		DCAdapter.m_DCSession.getPlayer(0).setShots(8, 5);
		tap(R.id.nextHole);
		assertEquals("Hole 9 Par 5", text(R.id.game_infotext));
		assertEquals("5", text(R.id.textView_shots_p1));
		// Hole 9 is the last of set 0: next is hidden, and a tap on it anyway leaves the selection
		// at index 8.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.nextHole).getVisibility());
		tap(R.id.nextHole);
		assertEquals(8, DCAdapter.m_DCSession.getSelectedHole());
		tap(R.id.previousHole);
		assertEquals("Hole 8 Par 4", text(R.id.game_infotext));
		assertEquals(View.VISIBLE, page.findViewById(R.id.nextHole).getVisibility());

		// The back nine starts at hole 10: nothing before it.
		start(EGameType.STROKE_BRUTTO, 0, 1, 9);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.previousHole).getVisibility());
		// A tap on the hidden previous button leaves index 9 unchanged.
		tap(R.id.previousHole);
		assertEquals("Hole 10 Par 4", text(R.id.game_infotext));
		assertEquals(9, DCAdapter.m_DCSession.getSelectedHole());

		// A round resumed on the Heritage course shows that course's par (hole 2 is a par 5 there).
		start(EGameType.STROKE_BRUTTO, 1, 2, 1);
		assertEquals("Hole 2 Par 5", text(R.id.game_infotext));
	}

	@Test
	public void infoShowsHandicapAndTeeDistancesInTheirColoursInMetresOrYards() {
		start(EGameType.STROKE_BRUTTO, 0, 2, 0);
		tab(INFO);
		assertEquals("15", text(R.id.handicap));
		// Each tee distance is shown on that tee's colour. Hole 1 lists three distances here, so
		// the later slots are hidden.
		assertEquals("283 m", text(R.id.distance0));
		assertEquals(Color.RED, ((ColorDrawable) page.findViewById(R.id.distance0).getBackground()).getColor());
		assertEquals("332 m", text(R.id.distance1));
		assertEquals(Color.YELLOW, ((ColorDrawable) page.findViewById(R.id.distance1).getBackground()).getColor());
		assertEquals("352 m", text(R.id.distance2));
		assertEquals(Color.WHITE, ((ColorDrawable) page.findViewById(R.id.distance2).getBackground()).getColor());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.distance3).getVisibility());
		assertEquals(View.INVISIBLE, page.findViewById(R.id.distance5).getVisibility());

		// The shown tab follows the hole.
		tap(R.id.nextHole);
		// Moving to hole 2 refreshes the open info tab: its handicap is 5.
		assertEquals("5", text(R.id.handicap));

		// The unit flag is read when the tab refreshes, so going back to hole 1 shows the same
		// three tees in yards.
		DCAdapter.m_DCSession.setSelectedMetricUnits(false);
		tap(R.id.previousHole);
		assertEquals("309 yd", text(R.id.distance0));
		assertEquals("363 yd", text(R.id.distance1));
		assertEquals("385 yd", text(R.id.distance2));
	}

	/** The labels the top view draws: stick to flag distance and height, tee to stick ones. */
	private static List<String> labels() {
		// Draws the top view onto a 320 x 544 bitmap, the view area the icon bounds also assume.
		// ShadowCanvas then gives back every text drawn, in draw order.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 544, Bitmap.Config.ARGB_8888));
		HolePageTopFragment.drawView.draw(canvas);
		ShadowCanvas sc = shadowOf(canvas);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < sc.getTextHistoryCount(); i++)
			labels.add(sc.getDrawnTextEvent(i).text);
		return labels;
	}

	private static void drag(int fromX, int fromY, int toX, int toY) {
		// Sends a down at the start point, one move to the target and an up there, 50 and 90 ms
		// after the down, so the view sees a single drag.
		View v = HolePageTopFragment.drawView;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	private static float metres(String label) {
		// Strips the " m" unit so a label can be compared within a tolerance.
		return Float.parseFloat(label.replace(" m", ""));
	}

	@Test
	public void topShowsTheHoleWithDistancesAndHeightsAndTheStickAndTeeDrag() {
		start(EGameType.STROKE_BRUTTO, 0, 2, 0);
		tab(TOP);
		ImageView map = (ImageView) page.findViewById(R.id.imageMap);
		// The hole picture is 480 px wide; the GPS test's centre pixel (240, 400) is taken from
		// this picture.
		assertEquals(480, ((BitmapDrawable) map.getDrawable()).getBitmap().getWidth());
		// Index 0 of icons is the flag, 1 the stick and 2 the tee.
		Icon flag = HolePageTopFragment.icons[0], stick = HolePageTopFragment.icons[1], tee = HolePageTopFragment.icons[2];
		// flag above the stick above the tee, all inside the 320 x 544 view
		assertTrue(0 < flag.getY() && flag.getY() < stick.getY() && stick.getY() < tee.getY() && tee.getY() < 544);

		// stick (-32.7, 310.5), flag (-33.7, 413.9), tee (-60, 90) metres on the course
		// and heights 96, 73 and 19 steps of 0.04 m in the height file
		List<String> l = labels();
		// Label order: stick to flag, then its height, then tee to stick, then its height. Stick
		// to flag is (-1.0, 103.4) m, so sqrt(1 + 10691.56) gives 103.4. The height is (96 - 73) x
		// 0.04 = 0.92, shown as +0.9.
		assertEquals("103.4 m", l.get(0));
		assertEquals("+0.9 m", l.get(1));
		// Tee to stick is (27.3, 220.5) m, so sqrt(745.29 + 48620.25) gives 222.2. The height is
		// (73 - 19) x 0.04 = 2.16, shown as +2.2.
		assertEquals("222.2 m", l.get(2));
		assertEquals("+2.2 m", l.get(3));

		// The flag stays put; the stick is dragged onto the flag, the tee to where the stick was.
		int flagX = flag.getX(), flagY = flag.getY(), stickX = stick.getX(), stickY = stick.getY();
		// Dragging the flag does not move it; only the stick and tee can move.
		drag(flagX, flagY, flagX + 30, flagY + 30);
		assertEquals(flagX, flag.getX());
		// The stick is dropped 25 px right of and below the flag, yet it lands exactly on the
		// flag.
		drag(stickX, stickY, flagX + 25, flagY + 25);
		assertEquals(flagX, stick.getX());
		assertEquals(flagY, stick.getY());
		// With the stick on the flag, the first label is the tee-to-flag span: (26.3, 323.9) m
		// gives about 324.97 m. The 1.5 m tolerance allows for pixel rounding.
		assertEquals(324.97f, metres(labels().get(0)), 1.5f);
		drag(tee.getX(), tee.getY(), stickX + 25, stickY + 25);
		assertEquals(stickY, tee.getY());
		// With the tee where the stick was, the first label is again 103.4 m, the original
		// stick-to-flag span.
		assertEquals(103.4f, metres(labels().get(0)), 1.5f);
	}

	private static void fix(LocationManager lm, double lat, double lon) {
		// Feeds one fix through the LocationManager's shadow, then idles so the listener's
		// main-thread work runs.
		shadowOf(lm).simulateLocation(gpsFix(lat, lon));
		idle();
	}

	@Test
	public void gpsPutsTheTeeAtAFixInsideThePictureAndSaysWhenItIsOutside() {
		// Fine location is granted before the page starts.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		DCAdapter.m_DCSession.setSelectedMetricUnits(false);
		start(EGameType.STROKE_BRUTTO, 0, 2, 0);
		tab(TOP);
		// The 103.4 m stick-to-flag span in yards: 103.4 / 0.9144 = 113.08, shown as 113.1 yd.
		assertEquals("113.1 yd", labels().get(0));
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		((CheckBox) page.findViewById(R.id.gpsBtn)).performClick();
		idle();

		// Hole 1's picture centre, pixel (240, 400), is UTM 33N 674474.9 E 5394899.8 N: the tee
		// goes to the middle of the view.
		fix(lm, 48.6827388, 17.3704771);
		Icon tee = HolePageTopFragment.icons[2];
		// The picture's centre maps to the centre of the 320 x 544 view, (160, 272), within 2 px.
		assertEquals(160, tee.getX(), 2);
		assertEquals(272, tee.getY(), 2);
		// The first fix inside the picture reports its accuracy in a toast.
		assertEquals("Location accuracy: 4.50m", ShadowToast.getTextOfLatestToast());

		// the next fix, ten seconds on, some kilometres away
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		fix(lm, 48.60, 17.30);
		// A fix outside the picture only gives the out_of_map toast, and the tee stays at x 160.
		assertEquals(app.getString(R.string.out_of_map), ShadowToast.getTextOfLatestToast());
		assertEquals(160, tee.getX(), 2);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void holeOpensItsVideoAndGuideShowsItsBirdiebookPage() throws Exception {
		// Legend 15A's hole 16 is the resort's global id 16, filed as video and guide page 17.
		start(EGameType.STROKE_BRUTTO, 0, 2, 15);
		// Choosing the hole tab starts YouTubePlayerPage instead of showing a view.
		tab(HOLE);
		Intent video = next(page, YouTubePlayerPage.class);
		assertEquals(17, video.getIntExtra("hole", 0));
		assertEquals("Hole 16 Par 3", video.getStringExtra("title"));
		// closeOnFinish is false here, unlike on the video list, so this player is not closed by
		// its page when the video ends.
		assertFalse(video.getBooleanExtra("closeOnFinish", true));
		// After the video is started, the tab host shows the scores tab again.
		assertEquals("scores", ((FragmentTabHost) page.findViewById(android.R.id.tabhost)).getCurrentTabTag());

		tab(GUIDE);
		ImageView guide = page.findViewById(R.id.touchImage);
		// shows compares the guide image with the asset at that path. hole_16 must not match,
		// which catches an off-by-one file index.
		assertTrue(shows(guide, "DcDataRes/01/Birdiebook/hole_17.jpg"));
		assertFalse(shows(guide, "DcDataRes/01/Birdiebook/hole_16.jpg"));
	}
}

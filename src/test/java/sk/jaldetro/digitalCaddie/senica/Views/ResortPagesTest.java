/*
 * Opens the course home page for a resort through openCourseHome and follows each of its buttons:
 * the picture slideshow, GamePage, the weather web page, the Facebook link and FacebookPage, and
 * the video list into YouTubePlayerPage. The player page is checked twice, once through its normal
 * set-up and once with a java.lang.reflect.Proxy that records every YouTubePlayer call. The
 * recording shows the cue-then-play order. The last test feeds initialisation failures straight to
 * the page.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.R;

/** The course home reached from HomePage's picker and its weather, Facebook and video pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResortPagesTest extends ScreenTestBase {

	@Test
	public void courseHomeShowsTheResortAndSwitchesItsPictures() throws Exception {
		// openCourseHome(1) picks the second resort, whose pictures sit under DcDataRes/02.
		OurCoursesHomePage home = openCourseHome(1);

		assertEquals(1, DCAdapter.m_DCSession.getSelectedResort());
		assertEquals(resort().getName(), text(home, R.id.game_infotext));
		// the slideshow's timer ticks on its own thread after 3.5 s and switches to bg_2
		// (waited for up to 30 s, so that a busy machine does not fail it)
		ImageSwitcher pictures = (ImageSwitcher) home.findViewById(R.id.imageSwitcher);
		// Polls in 50 ms steps, up to 600 times. Each step idles the main looper so the switch
		// posted from the timer thread can run, and the loop stops once the current view has a
		// drawable.
		for (int i = 0; i < 600 && ((ImageView) pictures.getCurrentView()).getDrawable() == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(shows((ImageView) pictures.getCurrentView(), "DcDataRes/02/Images/bg_2.jpg"));

		tap(home, R.id.button1);
		// button1 opens the game set-up page.
		next(home, GamePage.class);
		tap(home, R.id.home_button);
		// The home button finishes the course home.
		assertTrue(home.isFinishing());
	}

	@Test
	public void weatherPageShowsTheResortsWeatherAndHomeUnwinds() {
		OurCoursesHomePage home = openCourseHome(0);
		tap(home, R.id.button2);
		Intent toWeather = next(home, WeatherPage.class);
		// The weather page is built from the intent the course home started, so it sees the same
		// extras.
		WeatherPage weather = Robolectric.buildActivity(WeatherPage.class, toWeather).setup().get();

		assertEquals(weather.getString(R.string.weather), text(weather, R.id.game_infotext));
		// weather_url is empty, so the resort's own page is loaded
		assertEquals(resort().getWeatherURL(),
				shadowOf((WebView) weather.findViewById(R.id.webview1)).getLastLoadedUrl());

		tap(weather, R.id.home_button);
		// Home on the weather page ends it with RESULT_GOHOME.
		assertEquals(DCAdapter.RESULT_GOHOME, shadowOf(weather).getResultCode());
		// The result is handed back by hand; on RESULT_GOHOME the course home finishes too,
		// unwinding to HomePage.
		shadowOf(home).receiveResult(toWeather, DCAdapter.RESULT_GOHOME, null);
		assertTrue(home.isFinishing());
	}

	@Test
	public void facebookOpensTheResortsPage() {
		OurCoursesHomePage home = openCourseHome(0);
		tap(home, R.id.button4);
		// The Facebook button opens the resort's page as an ACTION_VIEW intent, handled outside
		// the app.
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(resort().getFacebookURL(), browser.getDataString());

		// Built with no extras, FacebookPage still loads the selected resort's Facebook URL.
		FacebookPage page = Robolectric.buildActivity(FacebookPage.class).setup().get();
		assertEquals(page.getString(R.string.facebook), text(page, R.id.game_infotext));
		assertEquals(resort().getFacebookURL(),
				shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl());
		tap(page, R.id.button_right);
		assertTrue(page.isFinishing());
	}

	@Test
	public void videoRowPlaysItsVideoAndClosesAtTheEnd() {
		OurCoursesHomePage home = openCourseHome(0);
		tap(home, R.id.button5);
		CourseVideoListPage list = follow(home, CourseVideoListPage.class);
		ListView rows = list.getListView();
		String hole = list.getString(R.string.hole);

		// One whole-course row comes before one row per entry in the resort's hole list. Hole 15
		// is listed as 15A and 15B, so row 16 is 15B and row 19 is hole 18.
		assertEquals(1 + resort().getM_HolesList().size(), rows.getCount());
		assertEquals(list.getString(R.string.course_normal), rowName(rows, 0));
		assertEquals(hole + " 14", rowName(rows, 14));
		assertEquals(hole + " 15A", rowName(rows, 15));
		assertEquals(hole + " 15B", rowName(rows, 16));
		assertEquals(hole + " 18", rowName(rows, 19));

		shadowOf(rows).performItemClick(16);
		Intent toPlayer = next(list, YouTubePlayerPage.class);
		Bundle extras = toPlayer.getExtras();
		// The "hole" extra equals the clicked row position, and the list asks the player to close
		// at the end.
		assertEquals(16, extras.getInt("hole"));
		assertTrue(extras.getBoolean("closeOnFinish"));

		// the stand-in player starts, loads, plays the cued video to its end: the page closes
		YouTubePlayerPage player = Robolectric.buildActivity(YouTubePlayerPage.class, toPlayer).setup().get();
		// The title is the clicked row's name.
		assertEquals(hole + " 15B", text(player, R.id.game_infotext));
		assertTrue(player.isFinishing());

		// the same start on a recording player: the row's video is cued, then played once loaded
		final List<String> calls = new ArrayList<String>();
		final YouTubePlayer.PlayerStateChangeListener[] listener = new YouTubePlayer.PlayerStateChangeListener[1];
		// The proxy answers every YouTubePlayer call. It keeps any PlayerStateChangeListener
		// passed in and logs the method name, plus the first argument when that is a String.
		// Methods returning int get 0; every other method gets null.
		YouTubePlayer recorder = (YouTubePlayer) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { YouTubePlayer.class }, (proxy, method, args) -> {
					if (args != null && args[0] instanceof YouTubePlayer.PlayerStateChangeListener)
						listener[0] = (YouTubePlayer.PlayerStateChangeListener) args[0];
					calls.add(method.getName() + (args != null && args[0] instanceof String ? " " + args[0] : ""));
					return method.getReturnType() == int.class ? 0 : null;
				});
		// Built with create only, so onInitializationSuccess is called once, by hand, with the
		// recorder.
		player = Robolectric.buildActivity(YouTubePlayerPage.class, toPlayer).create().get();
		player.onInitializationSuccess(null, recorder, false);
		// The video id for row 16 comes from Utils.GetVideoIdFromClickedPos. It is cued but not
		// yet played.
		assertTrue(calls.contains("cueVideo " + Utils.GetVideoIdFromClickedPos(16)));
		assertFalse(calls.contains("play"));
		// Calling the captured listener's onLoaded is what makes the page call play.
		listener[0].onLoaded(Utils.GetVideoIdFromClickedPos(16));
		assertTrue(calls.contains("play"));
	}

	@Test
	public void failedPlayerStartGivesItsMessage() {
		YouTubePlayerPage player = Robolectric.buildActivity(YouTubePlayerPage.class).setup().get();

		player.onInitializationFailure(null, YouTubeInitializationResult.NETWORK_ERROR);
		// NETWORK_ERROR gives a toast that names the error.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("NETWORK_ERROR"));

		// a cause the user can mend offers the way to mend it
		player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}

/*
 * Drives the booking, member login and news screens through Robolectric, mostly starting from the
 * home page, and checks what each tap starts or loads. Tests that change resort settings first
 * call initResorts(). It loads the session and returns two resorts to edit before any page is
 * built. The news tests serve a feed file from a temporary folder through FeedServer, with the
 * JVM's HTTP proxy properties pointing at it. AsyncTasks run at once, so the fetched feed is on
 * screen after idle(). Helpers such as home, tap, follow, next and text come from ScreenTestBase.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.ralnevan.rn.RichNotifInboxActivity;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Game.DCResort;
import sk.jaldetro.digitalCaddie.senica.R;
import standin.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class BookingNewsTest extends ScreenTestBase {

	/**
	 * Holds the feed file that FeedServer serves. JUnit removes the folder after each test.
	 */
	@Rule
	public TemporaryFolder feeds = new TemporaryFolder();

	private FeedServer server;

	@Before
	public void fetchAtOnce() {
		// the feed is fetched as soon as NewsPage is created, before its result is posted
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopFeed() {
		// Cleared so that the proxy pointing at this test's server does not send later tests' HTTP
		// to a stopped port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		// Tests that never served a feed have no server to stop.
		if (server != null)
			server.stop();
	}

	/**
	 * The resort's feed host, reached through the proxy settings, serves the test feed under the URL's file name,
	 * in the Windows-1250 that it declares.
	 */
	private void serveFeed(String rssUrl) throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/feed/news.rss")) {
			// The file is named after the URL's last path segment, e.g. a URL ending in /news.rss
			// gives news.rss, so the requested URL's file name picks the file.
			Files.write(new File(feeds.getRoot(), rssUrl.substring(rssUrl.lastIndexOf('/') + 1)).toPath(),
					new String(in.readAllBytes(), "UTF-8").getBytes("windows-1250"));
		}
		server = new FeedServer(feeds.getRoot());
		System.setProperty("http.proxyHost", "127.0.0.1");
		// start(0) binds a free port and returns it. From then on the app's plain HTTP requests go
		// to this server, whatever host the URL names.
		System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
	}

	/** Taps the view and gives the Intent of what it started, if anything. */
	private static Intent started(Activity activity, int id) {
		tap(activity, id);
		// Gives null when the tap started nothing. The booking test relies on this before the
		// dialog is answered.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String loaded(Activity page) {
		// Reads the URL the page last handed to its WebView from Robolectric's shadow.
		return shadowOf((WebView) page.findViewById(R.id.webview1)).getLastLoadedUrl();
	}

	/** Init as a loaded session would be, then change what DcRootData would have said. */
	private static DCResort[] initResorts() {
		// Pages read the resorts when they are created, so tests call this before building any
		// page.
		DCAdapter.init(RuntimeEnvironment.getApplication());
		return new DCResort[] { DCAdapter.m_DCSession.getResort(0), DCAdapter.m_DCSession.getResort(1) };
	}

	@Test
	public void bookingAsksMemberOrVisitorThenOffersCallsAndEmail() {
		HomePage home = home();
		assertEquals("Booking", text(home, R.id.booking_button));

		Intent next = null;
		// On each pass the tap starts nothing and shows the member-or-visitor dialog. Either
		// answer must then lead to BookingPageNew, and the Intent from the last pass is the one
		// built below.
		for (int answer : new int[] { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE }) {
			assertNull(started(home, R.id.booking_button));
			assertEquals(home.getString(R.string.ask_member_or_visitor),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			answer(answer);
			next = next(home, BookingPageNew.class);
		}

		BookingPageNew page = Robolectric.buildActivity(BookingPageNew.class, next).setup().get();
		assertEquals("Booking", text(page, R.id.game_infotext));
		Intent call = started(page, R.id.booking_tel_1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Each call Intent carries its number as a tel: URI.
		assertEquals("tel:00000000000001", call.getDataString());
		assertEquals("tel:00000000000002", started(page, R.id.booking_tel_2).getDataString());

		// The e-mail goes through a chooser, so the ACTION_SEND is found in the chooser's
		// EXTRA_INTENT.
		Intent chooser = started(page, R.id.booking_email);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "booking@club.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void loginUrlTurnsBookingIntoMemberLogin() {
		// Both resorts get the login URL and lose booking, so the home page shows member login
		// whichever resort it reads.
		for (DCResort resort : initResorts()) {
			resort.setLoginURL("club.example/members");
			resort.setIsBooking(false);
		}
		HomePage home = home();
		assertEquals("Member login", text(home, R.id.booking_button));

		tap(home, R.id.booking_button);
		LoginPage login = follow(home, LoginPage.class);
		assertEquals("Member login", text(login, R.id.game_infotext));
		assertEquals("http://club.example/members", loaded(login));
	}

	@Test
	public void bookingPageLoadsMembersGeneralOrVisitorsUrl() {
		DCResort resort = initResorts()[0];
		resort.setMembersBookingURL("club.example/book/members");
		resort.setVisitorsBookingURL("club.example/book/visitors");
		resort.setGeneralBookingURL("https://club.example/book");

		assertEquals("http://club.example/book/members", loaded(bookingPage(true)));
		assertEquals("http://club.example/book/visitors", loaded(bookingPage(false)));
		// Without a members URL, a member falls back to the general booking URL.
		resort.setMembersBookingURL(null);
		assertEquals("https://club.example/book", loaded(bookingPage(true)));
	}

	private static BookingPage bookingPage(boolean isMember) {
		// The isMember extra picks between the members' and the visitors' URL.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BookingPage.class).putExtra("isMember", isMember);
		return Robolectric.buildActivity(BookingPage.class, i).setup().get();
	}

	@Test
	public void newsListsTheFeedAndOpensAnItem() throws Exception {
		HomePage home = home();
		// The feed is served under the file name of the resort's own RSS URL, so NewsPage fetches
		// this test's file.
		serveFeed(DCAdapter.m_DCSession.getResort(0).getRssURL());

		tap(home, R.id.news_button);
		NewsPage news = follow(home, NewsPage.class);
		idle();

		// The info text stays hidden once the feed has been read.
		assertEquals(View.INVISIBLE, news.findViewById(R.id.info_rss).getVisibility());
		assertEquals("Sat, 12 Apr 2025 08:00:00 GMT", text(news, R.id.feedpubdate));
		ListView list = (ListView) news.findViewById(R.id.itemlist);
		assertEquals(2, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Fri, 11 Apr 2025 10:00:00 GMT", text(row, R.id.pubdate));
		// The list row cuts the title to its first 40 characters and adds "..." after them.
		assertEquals("Spring opening of the Legend and Heritag...", text(row, R.id.title));
		assertEquals("Both courses open on Saturday. Tee times from 7:00.", text(row, R.id.description));
		// the title holds an entity, which the parser hands over in pieces
		assertEquals("Junior & senior camp", text(row(list, 1), R.id.title));
		assertEquals("Prihlášky na recepcii.", text(row(list, 1), R.id.description));

		// The item page shows the full title, then the description followed by the item's link
		// under a heading.
		list.performItemClick(row, 0, 0);
		NewsPageRSSDescriptionPage item = follow(news, NewsPageRSSDescriptionPage.class);
		assertEquals("Spring opening of the Legend and Heritage courses this weekend", text(item, R.id.title));
		assertEquals("Fri, 11 Apr 2025 10:00:00 GMT", text(item, R.id.pubdate));
		assertEquals("Both courses open on Saturday. Tee times from 7:00.\n\nMore information:\nhttp://club.example/news/1",
				text(item, R.id.description));
	}

	@Test
	public void feedThatCannotBeHadShowsTheError() throws Exception {
		// The RSS URL names a file the server lacks, while the feed sits under another name, so
		// the page's own fetch fails.
		initResorts()[0].setRssURL("http://club.example/gone.rss");
		serveFeed("http://club.example/news.rss");

		NewsPage news = Robolectric.buildActivity(NewsPage.class).setup().get();
		idle();

		assertEquals(View.VISIBLE, news.findViewById(R.id.info_rss).getVisibility());
		assertEquals(news.getString(R.string.error_receiving_rss), text(news, R.id.info_rss));
		// When the fetch fails, no adapter is set on the list.
		assertNull(((ListView) news.findViewById(R.id.itemlist)).getAdapter());
	}

	@Test
	public void withoutFeedNewsOpensTheNotificationInbox() {
		for (DCResort resort : initResorts()) {
			// An empty RSS URL with the notification flag set sends the news button to the
			// notification inbox activity.
			resort.setRssURL("");
			resort.setUseRalnevan(true);
		}
		HomePage home = home();
		tap(home, R.id.news_button);
		next(home, RichNotifInboxActivity.class);
	}

	@Test
	public void newsUrlPageShowsTheResortsNewsPage() {
		initResorts()[0].setNewsUrl("club.example/news");
		NewsUrlPage page = Robolectric.buildActivity(NewsUrlPage.class).setup().get();
		assertEquals("News", text(page, R.id.game_infotext));
		assertEquals("http://club.example/news", loaded(page));
	}
}

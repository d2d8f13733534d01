/*
 * Shows the selected resort's RSS news as a list and opens a detail page for a tapped item.
 * onCreate makes sure the shared DCAdapter session is loaded, picks the feed URL and starts
 * RetreiveFeedTask. The task's background step calls getFeed, which downloads and SAX-parses the
 * feed into the activity's feed field. On the UI thread, onPostExecute either shows an error text
 * or stores the items and calls UpdateDisplay, which binds them through MyCustomArrayAdapter. A
 * tap passes the item's fields in a Bundle to NewsPageRSSDescriptionPage, and a RESULT_GOHOME
 * reply closes this page too.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class NewsPage extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * The background task writes this field, and UpdateDisplay, onItemClick and the row adapter
	 * read it on the UI thread; it stays null until a parse succeeds.
	 */
	private NewsPageRSSFeed feed=null;
	public final String tag = "RSSReader";
	private TextView infotext, infoRss;
	private Button buttonLeft, buttonRight, buttonHome;
	private List<NewsPageRSSItem> rssItemsList;
	public String RSSFEEDOFCHOICE;

	/**
	 * Created with the activity and executed once in onCreate; an AsyncTask instance cannot be
	 * executed a second time, so fetching again would need a new instance.
	 */
	private RetreiveFeedTask retreiveFeedTask = new RetreiveFeedTask();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_page);
		
		// The session must be loaded before the fallback URL below reads the selected resort from
		// DCAdapter.m_DCSession.
		if(!DCAdapter.m_isDCSessionLoaded)
			prepareDCSession();
		
		RSSFEEDOFCHOICE = getString(R.string.rss_url);
		
		// An empty rss_url resource falls back to the RSS URL of the currently selected resort.
		if(RSSFEEDOFCHOICE == null || RSSFEEDOFCHOICE.length() == 0)
			RSSFEEDOFCHOICE = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getRssURL().toString();

		// set title text (board info text)
		infotext = (TextView) findViewById(R.id.game_infotext);
		infotext.setText(R.string.news);

		// (back) button
		buttonLeft = (Button) findViewById(R.id.button_left);
		buttonRight = (Button) findViewById(R.id.button_right);
		buttonLeft.setVisibility(View.INVISIBLE);
		buttonRight.setText(R.string.back);
		buttonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		buttonHome = (Button) findViewById(R.id.home_button);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goHomePage();
			}
		});

		infoRss = (TextView) findViewById(R.id.info_rss);

		// The fetch runs off the UI thread, and the list stays empty until onPostExecute fills it.
		retreiveFeedTask.execute(RSSFEEDOFCHOICE);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		DCAdapter.saveState(getApplicationContext());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child page that ended with RESULT_GOHOME closes this page as well, so the home request
		// travels back down the activity stack.
		if (resultCode == DCAdapter.RESULT_GOHOME) {
			finish();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling with interruption makes the isCancelled checks in getFeed return early, and
		// AsyncTask then calls onCancelled instead of onPostExecute, so the views of a destroyed
		// activity are not updated.
		if (retreiveFeedTask != null)
			retreiveFeedTask.cancel(true);
	}

	private void prepareDCSession()
	{
		// Restores the saved session, or builds a new one when nothing could be loaded.
		if(!DCAdapter.loadState(getApplicationContext()))
			DCAdapter.init(getApplicationContext());
	}
	
	/**
	 * Runs on the background thread and returns the parsed feed. It returns null when the task was
	 * cancelled or when a SAX, I/O or parser configuration error occurred, because those errors
	 * are only printed.
	 */
	private NewsPageRSSFeed getFeed(String urlToRssFeed) {
		
		NewsPageRSSFeed feed = null;
		Reader isr = null;
		try {
			// setup the url
			URL url = new URL(urlToRssFeed);

			// create the factory
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// create a parser
			SAXParser parser = factory.newSAXParser();

			// create the reader (scanner)
			if (retreiveFeedTask.isCancelled())
				return null;

			XMLReader xmlreader = parser.getXMLReader();
			// instantiate our handler
			NewsPageRSSHandler theRssHandler = new NewsPageRSSHandler();

			// assign our handler
			xmlreader.setContentHandler(theRssHandler);

			// Cancellation is checked between the costly steps, so a cancelled task stops before
			// opening the connection or before parsing.
			if (retreiveFeedTask.isCancelled())
				return null;
			// get our data
			
			// the character stream is what the parser reads, so it decodes the feed's Windows-1250
			isr = new InputStreamReader(url.openStream(), "Windows-1250");
			
			if (retreiveFeedTask.isCancelled())
				return null;
			
			InputSource is = new InputSource(isr);
			is.setCharacterStream(isr);  
			is.setEncoding("Windows-1250");

			if (retreiveFeedTask.isCancelled())
				return null;

			// perform the synchronous parse           
			xmlreader.parse(is);

			// A cancel that arrives during the parse still discards the result.
			if (retreiveFeedTask.isCancelled())
				return null;

			// get the results - should be a fully populated RSSFeed instance, or null on error
			feed = theRssHandler.getFeed();
		} catch (SAXException ee) {
			// Exception occurred.
			ee.printStackTrace();
		} catch (IOException e) {
			// Exception occurred.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			// Exception occurred.
			e.printStackTrace();
		} finally {
			// the stream holds a connection, whether the fetch ended, failed or was cancelled
			try {
				if (isr != null)
					isr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return feed;
	}

	class RetreiveFeedTask extends AsyncTask<String, Void, NewsPageRSSFeed> {

		private Exception exception;

		/**
		 * Stores the result in the activity's feed field as well as returning it, because
		 * UpdateDisplay and the click handler read that field.
		 */
		protected NewsPageRSSFeed doInBackground(String... urls) {

			try {
				feed = getFeed(urls[0]);
				return feed;
			} catch (Exception e) {
				// Only unchecked exceptions reach here; getFeed already catches the checked ones
				// and returns null.
				this.exception = e;
				return null;
			}
		}

		protected void onPostExecute(NewsPageRSSFeed feed) {

			// Either an exception or a null feed shows the receive error and leaves the list
			// empty.
			if (this.exception != null || feed == null) {
				if ( infoRss != null )
					infoRss.setText(R.string.error_receiving_rss);
			}
			else {
				if ( infoRss != null )
					infoRss.setVisibility(View.INVISIBLE);

				// Keep the received items and fill the list
				rssItemsList = feed.getAllItems();
				UpdateDisplay();
			}
		}
	}


	private void UpdateDisplay() {

		// Set the feeds publish date
		TextView feedpubdate = (TextView) findViewById(R.id.feedpubdate);
		ListView list = (ListView) findViewById(R.id.itemlist);

		// A feed with no items shows the fixed text instead of an empty list.
		if (this.feed==null || this.rssItemsList==null || rssItemsList.isEmpty() == true ) {
			feedpubdate.setText("No RSS Feed Available");
		}
		else {
			feedpubdate.setText(feed.getPubDate());		
			// Set an ArrayAdapter (ListAdapter)
			ArrayAdapter<NewsPageRSSItem> adapter = new MyCustomArrayAdapter(this, R.layout.news_page_list_row, rssItemsList);
			list.setAdapter(adapter);
			// The activity itself handles taps through onItemClick.
			list.setOnItemClickListener(this);
			list.setSelection(0);
		}
	}

	private void goHomePage() {
		finish();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The keys title, description, link and pubdate, and the EXTRA_INTENT wrapper, must match
		// what NewsPageRSSDescriptionPage reads. Starting it for a result lets onActivityResult
		// see its RESULT_GOHOME.
		Intent i = new Intent(this, NewsPageRSSDescriptionPage.class);
		Bundle b = new Bundle();
		b.putString("title", feed.getItem(position).getTitle());
		b.putString("description", feed.getItem(position).getDescription());
		b.putString("link", feed.getItem(position).getLink());
		b.putString("pubdate", feed.getItem(position).getPubDate());
		i.putExtra(Intent.EXTRA_INTENT, b);
		startActivityForResult(i, 0);
	}

	public class MyCustomArrayAdapter extends ArrayAdapter<NewsPageRSSItem>  {

		List<NewsPageRSSItem> _itemsList;

		MyCustomArrayAdapter(Context context, int textViewResourceId, List<NewsPageRSSItem> feedsList ) {
			super(context, textViewResourceId, feedsList);
			_itemsList = feedsList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.news_page_list_row, parent, false);
			}

			// Populate View
			TextView pubdate = (TextView) row.findViewById(R.id.pubdate);
			TextView title = (TextView) row.findViewById(R.id.title);
			TextView description = (TextView) row.findViewById(R.id.description);

			pubdate.setText(feed.getItem(position).getPubDate());
			title.setText(feed.getItem(position).getTitleShort());
			description.setText(feed.getItem(position).getDescriptionShort());
			
			return row;
		}
	}

}

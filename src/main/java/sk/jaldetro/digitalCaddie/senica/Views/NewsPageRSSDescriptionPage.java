/*
 * Shows one news item passed from NewsPage by reading the Bundle stored under Intent.EXTRA_INTENT.
 * It fills in the date, the title and a story text built from the description and the link. The
 * back button just closes the page, while the home button returns RESULT_GOHOME so that the
 * calling page closes too.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import sk.jaldetro.digitalCaddie.senica.R;
import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;

public class NewsPageRSSDescriptionPage extends Activity {
	
	private TextView infotext;
	private Button buttonLeft, buttonRight, buttonHome;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_page_description);
		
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

		//home button

		buttonHome = (Button) findViewById(R.id.home_button);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				goHomePage();
			}
		});

		Intent i = getIntent();
		String title="";
		String pubdate="";
		String theStory;
		// Without an intent or a bundle, the title and date stay empty and the story shows the
		// information_not_found text.
		if (i != null) {
			Bundle b = i.getBundleExtra(Intent.EXTRA_INTENT);
			if ( b == null ) {
				theStory=this.getString(R.string.information_not_found);
			}
			else {
				pubdate =  b.getString("pubdate");
				title =  b.getString("title");
				// Newlines in the description become spaces; a blank line, the more_information
				// label and the link then follow, each on its own line.
				theStory = b.getString("description").replace('\n', ' ') + "\n\n" + this.getString(R.string.more_information)
        						+ "\n" + b.getString("link");
			}
		}
		else {
			theStory=this.getString(R.string.information_not_found);
		}

			TextView pubdateTextView = (TextView) findViewById(R.id.pubdate);
			TextView titleTextView = (TextView) findViewById(R.id.title);
			TextView descriptionTextView = (TextView) findViewById(R.id.description);
			
			pubdateTextView.setText(pubdate);
			titleTextView.setText(title);
			descriptionTextView.setText(theStory);
	}

	private void goHomePage() {
		// value 1234567890 is home code
		setResult(DCAdapter.RESULT_GOHOME);
		finish();
	}

}

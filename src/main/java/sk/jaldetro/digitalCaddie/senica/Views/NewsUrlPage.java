/*
 * Shows the selected resort's news website in an embedded WebView, reusing the weather_page
 * layout. onCreate loads the shared session if needed, adds a scheme to the URL when it lacks one
 * and starts the load, with a progress bar shown while each page loads. The back key steps back
 * through the WebView history before it leaves the page. The done and home buttons both just
 * finish the activity.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class NewsUrlPage extends Activity {

	private TextView infotext;
	private Button buttonLeft, buttonRight, buttonHome;
	private WebView mWebView;
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Saves the shared session whenever the page leaves the foreground.
		DCAdapter.saveState(getApplicationContext());
	}
	
	private void prepareDCSession()
	{
		if(!DCAdapter.loadState(getApplicationContext()))
			DCAdapter.init(getApplicationContext());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_page);
		
		// The resort lookup below needs the session to be loaded first.
		if(!DCAdapter.m_isDCSessionLoaded)
			prepareDCSession();
		
		// set title text (board info text)

		infotext = (TextView) findViewById(R.id.game_infotext);

		infotext.setText(R.string.news);

		// (back) button

		buttonLeft = (Button) findViewById(R.id.button_left);
		buttonRight = (Button) findViewById(R.id.button_right);
		buttonLeft.setVisibility(View.INVISIBLE);
		buttonRight.setText(R.string.done);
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
		
		String url = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getNewsUrl();
		
		if(!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://"+url;
		
		mWebView = (WebView)findViewById(R.id.webview1);
		final ProgressBar progess = (ProgressBar)findViewById(R.id.ProgressBar);

		// With this client set, link navigation stays inside this WebView, and the progress bar is
		// shown when a page load starts and hidden when it finishes.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progess.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progess.setVisibility(View.GONE);
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true); 
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back goes to the previous web page while there is one; only after that does the default
	    // handling close the activity.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
	        mWebView.goBack();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	private void goHomePage() {
		finish();
	}


}

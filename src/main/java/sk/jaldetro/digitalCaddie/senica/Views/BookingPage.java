/*
 * Shows a resort booking web page inside an embedded WebView, under the shared title bar whose
 * right button and home button both close the screen. onCreate first makes sure the static
 * DCAdapter session exists. It then picks a URL from the selected resort according to the
 * "isMember" extra, lets a non-empty localized string replace it, adds a scheme when needed and
 * loads it. The back key walks the WebView's history before it leaves the activity, and onPause
 * saves the session state.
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

public class BookingPage extends Activity {

	private Button buttonLeft;
	private Button buttonRight;
	private Button buttonHome;
	private TextView infotext;
	private WebView mWebView;

	@Override
	protected void onPause() {
		super.onPause();
		DCAdapter.saveState(getApplicationContext());
	}

	/**
	 * Restores the saved session when DCAdapter.loadState reports success, otherwise starts a
	 * fresh one with init, so m_DCSession is ready for the resort lookups in onCreate.
	 */
	private void prepareDCSession() {
		if (!DCAdapter.loadState(this.getApplicationContext()))
			DCAdapter.init(this.getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_page);
		
		// Has to run before the URL selection below, because every branch there reads
		// DCAdapter.m_DCSession.
		if (DCAdapter.m_isDCSessionLoaded == false) {
			prepareDCSession();
		}
		
		this.infotext = (TextView) findViewById(R.id.game_infotext);
		this.infotext.setText(R.string.booking);
		
		this.buttonLeft = (Button) findViewById(R.id.button_left);
		this.buttonRight = (Button) findViewById(R.id.button_right);
		
		this.buttonLeft.setVisibility(View.INVISIBLE);
		this.buttonRight.setText(R.string.done);
		this.buttonRight.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		this.buttonHome = (Button) findViewById(R.id.home_button);
		this.buttonHome.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				goHomePage();
			}
		});
		
		String url = null;
		String urlT = null;
		
		// The caller must supply the "isMember" extra; true takes the member path and false the
		// visitor path.
		Boolean isMember = (Boolean) getIntent().getExtras().get("isMember");
		if (isMember){
			url  = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getMembersBookingURL();
			// A resort without a members URL falls back to its general URL, and the general
			// localized URL string becomes the candidate override instead of the member one.
			if (url==null){
				url  = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGeneralBookingURL();
				urlT = getString(R.string.booking_url_general);
			}else{
				urlT = getString(R.string.booking_url_member);
			}
		}else{
			url  = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getVisitorsBookingURL();			
			urlT = getString(R.string.booking_url_visitor);
		}
		// a non-empty localized URL takes precedence over the resort's one
		if (null != urlT && urlT.length() > 0)
			url = urlT;
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://" + url;
		this.mWebView = (WebView) findViewById(R.id.webview1);
		final ProgressBar progess= (ProgressBar) findViewById(R.id.ProgressBar);
		// The client shows the progress bar when a page starts and hides it when the page
		// finishes; setting any WebViewClient also keeps link navigation inside this WebView
		// instead of handing it to a browser.
		this.mWebView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progess.setVisibility(View.VISIBLE);
				
			}
			public void onPageFinished(WebView view, String url) {
				progess.setVisibility(View.GONE);
			}
		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.loadUrl(url);
	}
	
	
	/**
	 * Back goes to the previous page while the WebView has history and consumes the key; any other
	 * key, or back on the first page, falls through to Activity, which finishes the screen on
	 * back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean ret = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack() ) {
                mWebView.goBack();
                ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
	}
	
	/**
	 * Finishes without setting a result, so home behaves exactly like the done button on this
	 * page.
	 */
	private void goHomePage()
	{
		this.finish();
	}
}

/*
 * Shows the selected resort's Facebook page in an embedded WebView. onCreate first makes sure the
 * shared DCAdapter session exists, because the URL comes from the resort the session marks as
 * selected, and onPause writes that session back. The right button just closes the screen, while
 * the home button closes it with RESULT_GOHOME so the calling screen can pass that on. The back
 * key walks the WebView history before leaving the screen.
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

public class FacebookPage extends Activity {

	private WebView mWebView;
	private TextView infotext;
	private Button buttonRight, buttonLeft, buttonHome;
	
	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause so the session survives if the process is killed while this screen
		// is in the background.
		DCAdapter.saveState(getApplicationContext());
	}

	private void prepareDCSession() {
		// A saved session is restored first; only when nothing can be loaded is a new one built.
		if (DCAdapter.loadState(getApplicationContext()) == false) {
			DCAdapter.init(getApplicationContext());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.facebook_page);

		if (DCAdapter.m_isDCSessionLoaded == false) {
			prepareDCSession();
		}
		
		
		infotext = (TextView) findViewById(R.id.game_infotext);
		infotext.setText(R.string.facebook);
		
		buttonLeft = (Button) findViewById(R.id.button_left);
		buttonRight = (Button) findViewById(R.id.button_right);
		// Only one action is offered here, so the left button is hidden but keeps its layout space
		// (INVISIBLE, not GONE).
		buttonLeft.setVisibility(View.INVISIBLE);
		buttonRight.setText(R.string.done);		
		buttonRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		buttonHome = (Button) findViewById(R.id.home_button);
		buttonHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goHomePage();
			}
		});
		
		// getting the correct URL
		int resortSelected = DCAdapter.m_DCSession.getSelectedResort();
		String url = DCAdapter.m_DCSession.getResort(resortSelected).getFacebookURL();

		mWebView = (WebView) findViewById(R.id.webview1);
		final ProgressBar progess = (ProgressBar) findViewById(R.id.ProgressBar);

		// The spinner is shown when each page starts loading and removed when it finishes,
		// including pages reached from links inside the WebView.
		mWebView.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				progess.setVisibility(View.VISIBLE);
			}

			public void onPageFinished(WebView view, String url) {
				progess.setVisibility(View.GONE);
			}
		});
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back steps through it; only at the first page does the
		// key fall through and close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void goHomePage(){
		// Callers check this result code in onActivityResult to unwind back to the home screen.
		setResult(DCAdapter.RESULT_GOHOME);
		finish();
	}
}

/*
 * Shows a weather web page in a WebView, with a progress bar and Done and Home buttons. The URL
 * comes from the weather_url string resource or, if that is empty, from the selected resort in the
 * shared session, which is loaded first when needed. Back presses move through the WebView's
 * history before leaving the page, and Home finishes with RESULT_GOHOME so that callers can
 * unwind.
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

public class WeatherPage extends Activity {
    private Button buttonLeft;
    private Button buttonRight;
    private TextView infotext;
    private Button buttonHome;
    private WebView mWebView;

    protected void onPause() {
        super.onPause();
        // Save state in DB to support app exit
        DCAdapter.saveState(getApplicationContext());
    }

    //--------------------------------------------------------
    // Loads full data to DCAdapter.m_DCSession from sqlite DB (if not already loaded from game selector)
    private void prepareDCSession() {
        if( !DCAdapter.loadState(getApplicationContext()) ) {
            DCAdapter.init(getApplicationContext());
        }
    }
    //----------------------------------------------------------------

    /**
     * Called when the activity is first created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_page);

        // Load or prepare DCSession
        if (!DCAdapter.m_isDCSessionLoaded)
            prepareDCSession();

        infotext = (TextView) findViewById(R.id.game_infotext);
        infotext.setText(R.string.weather);
        buttonLeft = (Button) findViewById(R.id.button_left);
        buttonRight = (Button) findViewById(R.id.button_right);
        // Only the right button is used, labelled Done; it finishes the page without setting a
        // result code.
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

        //Get url from strings.xml, if not present - get weather url from selected Resort
        String url = this.getString(R.string.weather_url);
        // An empty resource string falls back to the selected resort's own weather URL.
        if (url == null || url.length() == 0) {

            int selectedResort = DCAdapter.m_DCSession.getSelectedResort();
            url = DCAdapter.m_DCSession.getResort(selectedResort).getWeatherURL();
        }

        //Check if url contains "http://" for webview to work
        String temp_http = "http://";
        String temp_https = "https://";

        if(!(url.startsWith(temp_http) || url.startsWith(temp_https))){
            url = temp_http + url;
        }

        //get webview
        mWebView = (WebView) findViewById(R.id.webview1);
        final ProgressBar progess = (ProgressBar) findViewById(R.id.ProgressBar); //for pbar

        //pbar
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progess.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                progess.setVisibility(View.GONE);
            }
        });

        //load data
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the pages visited in the WebView; only when there is no history
        // does it fall through to the default handling, which closes the page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goHomePage() {
        //HOME HAS BEEN PRESSED = FULLY EXIT THE APP
        setResult(DCAdapter.RESULT_GOHOME);
        finish();
    }
}

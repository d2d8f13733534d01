package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class LoginPage extends Activity {
	private WebView mWebView;    
	private TextView infotext;
	private Button buttonLeft;
	private Button buttonRight;
	
	private Button buttonHome;	
	
	protected void onPause() {
		super.onPause();
		
		DCAdapter.saveState(getApplicationContext());
	}
	
	private void prepareDCSession() {
		if (!DCAdapter.loadState(getApplicationContext())) {
			
			DCAdapter.init(getApplicationContext());
		}
	}	
			
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);           

        setContentView(R.layout.login_page);
        
        if (!DCAdapter.m_isDCSessionLoaded)			
			prepareDCSession();  
       
        infotext = (TextView) findViewById(R.id.game_infotext);
        infotext.setText(R.string.member_login);
        buttonLeft = (Button) findViewById(R.id.button_left);
        buttonRight = (Button) findViewById(R.id.button_right);
        
        buttonLeft.setVisibility(View.INVISIBLE);        
        buttonRight.setText(R.string.done);
        buttonRight.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View arg0) {
        		finish();
        	}
        });
        
        buttonHome = (Button) findViewById(R.id.home_button);
        buttonHome.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View arg0) {
        		goHomePage();
        	}
        });
  
        String webPageUrl = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getLoginURL();
        
        // webpage URL from localization file, if exists                    
        String custom_url = getString(R.string.login_url);
        // A non-empty localized string overrides the resort's URL, so that resource alone decides
        // the login page for every resort.
        if (custom_url != null && custom_url.length() > 0)
        	webPageUrl = custom_url;                
        
        if(!webPageUrl.startsWith("http://") && !webPageUrl.startsWith("https://"))
        	webPageUrl = "http://" + webPageUrl;
        
        mWebView = (WebView) findViewById(R.id.webview1);    
        
        final ProgressBar progess = (ProgressBar)findViewById(R.id.ProgressBar);        
        
        // Page start shows the progress bar and page finish hides it. Setting a WebViewClient also
        // keeps link navigation inside this WebView.
        mWebView.setWebViewClient(new WebViewClient(){
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		progess.setVisibility(android.view.View.VISIBLE);
        	}
        	
        	@Override
        	public void onPageFinished(WebView view, String url){
        		progess.setVisibility(android.view.View.GONE);
        	}
        	
        });
        
        // JavaScript and zoom are enabled before loadUrl, so the first page already gets them.
        mWebView.getSettings().setJavaScriptEnabled(true); 
        
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        
        mWebView.loadUrl(webPageUrl);        
    }

	private void goHomePage() {
		finish();
	}
}

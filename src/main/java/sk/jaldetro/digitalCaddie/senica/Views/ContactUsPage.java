/*
 * Shows the resort's contact page: address lines from resources, a call button for the selected
 * resort's telephone, an email button that opens SendEmailPage, and a map with map and satellite
 * modes. onCreate requests GPS updates and starts a thread. With a last known fix, the thread
 * fetches a driving route and passes its points to mHandler, which redraws the overlays; without a
 * fix, it marks the resort. Each later fix sets start and end and runs RetreiveDirectionsTask,
 * which feeds the same handler. The thread, the task and the handler share start, end,
 * currLocation and jsonGeoPointsList.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.GoogleParser;
import sk.jaldetro.digitalCaddie.senica.Core.Parser;
import sk.jaldetro.digitalCaddie.senica.Core.Route;
import sk.jaldetro.digitalCaddie.senica.R;

public class ContactUsPage extends MapActivity {
	
	private TextView addressLn1;
	private TextView addressLn2;
	private TextView addressLn3;
	
	private TextView infotext;
	private Button buttonLeft;
	private Button buttonRight;
	private Button buttonHome;
	
	private Button callUs;
	private Button sendEmail;

	
	private Button mapModeBtn;
	private Button satelliteModeBtn;
    
	LocationManager mlocManager;
	LocationListener mlocListener;

	public Location  currLocation;
	Location loc;

    MapView  mapView;
    GeoPoint end;
    GeoPoint start;

    /**
     * Route points read by mHandler. They are written by the onCreate thread or by
     * RetreiveDirectionsTask.onPostExecute just before each sends message 0.
     */
    private ArrayList<GeoPoint> jsonGeoPointsList;

	
	// replaces the map overlays with the current route
	Handler mHandler = new Handler() {	    	
		// A Handler built without arguments is bound to the thread that creates it, here the main
		// thread during activity construction. Overlay changes therefore run on the UI thread even
		// when the message comes from the background thread. Clearing first means each new route
		// replaces the previous route or the resort marker.
		@Override
	   public void handleMessage(Message msg) {
			
            List<Overlay> listOfOverlays = mapView.getOverlays();
            listOfOverlays.clear();
            
            MapOverlay mapOverlay = new MapOverlay(jsonGeoPointsList, mapView, ContactUsPage.this);                   
            listOfOverlays.add(mapOverlay);
            mapView.invalidate();
	 	}
	};
	
	RetreiveDirectionsTask directionsTask;
    LinearLayout linearLayout;
 
	
	/**
	 * Builds a Directions API request from the two points and returns whatever GoogleParser.parse
	 * produces for it. GeoPoint stores microdegrees, so dividing by 1E6 gives decimal degrees; a
	 * latitude of 48680000, for example, appears as 48.68 in the query. It is called only from the
	 * onCreate thread and from the task's background method, never from UI callbacks.
	 */
	private Route directions(GeoPoint start, GeoPoint dest)
	{
	    // Constructing to google api
	    String jsonURL = "http://maps.google.com/maps/api/directions/json?";
	 
	 // Getting URL to the Google Directions API
	    StringBuffer sBuf = new StringBuffer(jsonURL);
	    sBuf.append("origin=");
	    sBuf.append(start.getLatitudeE6()/1E6);
	    sBuf.append(',');
	    sBuf.append(start.getLongitudeE6()/1E6);
	    sBuf.append("&destination=");
	    sBuf.append(dest.getLatitudeE6()/1E6);
	    sBuf.append(',');
	    sBuf.append(dest.getLongitudeE6()/1E6);
	    // sensor=true tells the service that the origin came from a location sensor; mode=driving
	    // asks for a road route.
	    sBuf.append("&sensor=true&mode=driving");
	    
	    Parser parser = new GoogleParser(sBuf.toString());
	    Route route = parser.parse();
	    Log.i("route = ", sBuf.toString());
	    
	    return route;
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCAdapter.saveState(this.getApplicationContext());
	}
	
	private void prepareDCSession() {
		// Restores the saved session, or initialises a new one when loading fails.
		if (!DCAdapter.loadState(this.getApplicationContext()))
			DCAdapter.init(this.getApplicationContext());
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us_page);

		// Must precede the resort lookups in the click handlers, the thread and the location
		// listener.
		if (DCAdapter.m_isDCSessionLoaded == false) {
			prepareDCSession();
		}
		
		this.infotext = (TextView) findViewById(R.id.game_infotext);
		this.infotext.setText(R.string.contact_us);
		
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
		// 1) location header
        this.addressLn1 = (TextView) findViewById(R.id.address_ln1);
        this.addressLn2 = (TextView) findViewById(R.id.address_ln2);
        this.addressLn3 = (TextView) findViewById(R.id.address_ln3);
        
        this.addressLn1.setText(this.getResources().getString(R.string.address_ln1));
        this.addressLn2.setText(this.getResources().getString(R.string.address_ln2));
        this.addressLn3.setText(this.getResources().getString(R.string.address_ln3));
 
		PhoneStateListener phoneListener = new PhoneStateListener();
	    TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
	    telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
	    
        // 2) call us button
	    this.callUs = (Button) findViewById(R.id.btn_call_us);
        this.callUs.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
				try {
				    Intent callIntent = new Intent(Intent.ACTION_CALL);
				    // The number is read from the selected resort at click time. Failures from
				    // startActivity, such as a missing call permission, are caught and shown as a
				    // toast.
				    String phoneNumber = "tel:" + DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getTel();
				    callIntent.setData(Uri.parse(phoneNumber));
				    startActivity(callIntent);
				 } catch (Exception e) {
					 Toast.makeText(getApplicationContext(), "Not supported ", Toast.LENGTH_SHORT).show();				 
				 }
            }
         });
                
    	// 3) send email button
        this.sendEmail = (Button) findViewById(R.id.btn_send_email);        
        this.sendEmail.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
            	goSendEmailPage();
            }
         });	     	        
        	
	    this.mapModeBtn = (Button) findViewById(R.id.map_mode_btn);
        this.satelliteModeBtn = (Button) findViewById(R.id.satellite_mode_btn);
        
        this.mapModeBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
            	// Acts only when the mode actually changes; the active mode's button is set bold
            	// and the other normal.
            	if (mapView.isSatellite()) {
            		mapModeBtn.setTextAppearance(getApplicationContext(), R.style.TextBold);
            		satelliteModeBtn.setTextAppearance(getApplicationContext(), R.style.TextNormal);           		           
            		mapView.setSatellite(false);
            	}
            }
         });
        
        this.satelliteModeBtn.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
            	// Mirror of the map button: it switches only out of map mode and swaps the bold
            	// styling.
            	if (!mapView.isSatellite()) {
            		mapModeBtn.setTextAppearance(getApplicationContext(), R.style.TextNormal);
            		satelliteModeBtn.setTextAppearance(getApplicationContext(), R.style.TextBold);
            		mapView.setSatellite(true);
            	}
            }
         });   	        

        this.mapView = (com.google.android.maps.MapView) findViewById(R.id.mapview);
        this.mapView.setBuiltInZoomControls(true);
        // Starts in plain map mode, so the first satellite tap is the one that switches.
        this.mapView.setSatellite(false);
        
		mlocManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		mlocListener = new MyLocationListener();
		// Asks for GPS fixes no more often than every 60000 ms and only after a move of at least
		// 20 metres.
		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 20, mlocListener);
		
		// May be null, for instance when GPS has never reported; the thread below chooses its
		// branch on that.
		this.currLocation = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// with a known location draw the route, otherwise just mark the resort
		Thread t = new Thread() {
		public void run() {
		if (currLocation != null) {
		        
		// Resort coordinates are in degrees and are scaled to microdegrees, with the int cast
		// truncating: 48.6801234 becomes 48680123.
		double tolat  = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGPSLatitude();
		double tolon  = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGPSLongitude();
		
		end = new GeoPoint((int)(tolat*1E6),(int)(tolon*1E6));
		start = new GeoPoint((int)(currLocation.getLatitude()*1E6),(int)(currLocation.getLongitude()*1E6));
		        
		// Blocking call on this worker thread. The points are stored before the empty message so
		// the handler reads the new list.
		Route route 	= directions(start, end);
		jsonGeoPointsList = (ArrayList<GeoPoint>) route.getPoints();  
		        
		mHandler.sendEmptyMessage(0);
		} else {
			double tolat  = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGPSLatitude();
			double tolon  = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGPSLongitude();
					
			// Declared final so the runnable can capture it. It shadows the field end, which this
			// path leaves untouched; onLocationChanged sets both fields before it starts a task.
			final GeoPoint end   = new GeoPoint((int)(tolat*1E6),(int)(tolon*1E6));
			
			// the map is changed on the main thread only
			runOnUiThread(new Runnable() {
			public void run() {
			mapView.getOverlays().add(new MarkerOverlay(end, getApplicationContext(),
					R.drawable.gmap_b_marker_w35));
			
			MapController mapController = mapView.getController();
			
			mapController.animateTo(end);	
			mapController.setZoom(9);
			}
			});
		}
	}
};
t.start();
    }
        
    /**
     * MapActivity requires this method; this screen reports false.
     */
    protected boolean isRouteDisplayed() {
	    return false;
	}
    
    /**
     * Fetches a route off the UI thread for the current start and end fields and ignores its url
     * parameters. doInBackground returns null when either point is missing, and it stores any
     * exception so that onPostExecute, which runs on the UI thread, skips the update.
     */
    class RetreiveDirectionsTask extends AsyncTask<String, Void, Route>
    {
        private Exception exception;

        @Override
        protected Route doInBackground(String... urls)
        {
        	try
            {
        		Route route 	   = null;
        		if (start != null && end != null) {
                	route = directions(start, end);
            	}
            	
        		return route;
            }
            catch (Exception e)
            {
                this.exception = e;
                return null;
            }
        }

        protected void onPostExecute(Route route)
        {            	
        	// Only a successful, non-null route replaces the overlay data; a failure leaves the
        	// previous route or marker on the map.
        	if (this.exception == null && route != null)
        	{
        		if (mHandler != null)
        		{
	        		jsonGeoPointsList = (ArrayList<GeoPoint>) route.getPoints();                
	        		mHandler.sendEmptyMessage(0);
        		}
        	}
        }
    }
    
    /**
     * Each fix shows a toast, stores the fix as currLocation, recomputes both endpoints and starts
     * a new RetreiveDirectionsTask. directionsTask keeps only the most recent task, the one
     * onDestroy cancels.
     */
    public class MyLocationListener implements LocationListener {
    	@Override
    	public void onLocationChanged(Location loc) {
    		loc.getLatitude();
    		loc.getLongitude();
    		
			String Text = ContactUsPage.this.getString(R.string.gps_location_received);
    		
    		Toast.makeText(ContactUsPage.this.getApplicationContext(), Text, Toast.LENGTH_LONG).show();

    		if (loc != null) {
    			currLocation = loc;
    			
		        double tolat  = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGPSLatitude();
		        double tolon  = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGPSLongitude();
				
				end = new GeoPoint((int)(tolat*1E6),(int)(tolon*1E6));
				start = new GeoPoint((int)(currLocation.getLatitude()*1E6),(int)(currLocation.getLongitude()*1E6));
	    						
				directionsTask = new RetreiveDirectionsTask();                
				// Passes an empty argument array because doInBackground reads the fields instead
				// of its parameters.
				directionsTask.execute(new String[0]);
    		}
		}
    		
        @Override
      	public void onProviderDisabled(String provider) {
      		// Tells the user when GPS is switched off; the registration itself stays in place.
      		Toast.makeText(ContactUsPage.this.getApplicationContext(), ContactUsPage.this.getString(R.string.gps_disabled), Toast.LENGTH_SHORT).show();
      	}
    
      	@Override
      	public void onProviderEnabled(String provider) {
      		Toast.makeText(ContactUsPage.this.getApplicationContext(), ContactUsPage.this.getString(R.string.gps_enabled), Toast.LENGTH_SHORT).show();
      	}
    
      	@Override
      	public void onStatusChanged(String provider, int status, Bundle extras) {
      	}
  }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
    	// if go home
		super.onActivityResult(requestCode, resultCode, intent);
		// When the page started from here returns RESULT_GOHOME, this page passes the same result
		// up and finishes, so a home request from the email page also closes this page.
		if (resultCode == DCAdapter.RESULT_GOHOME) {
			setResult(DCAdapter.RESULT_GOHOME);
			finish();
		}
    }
    
    private void goSendEmailPage()
    {
    	Intent i = new Intent(this, SendEmailPage.class);
		// Started for a result so that a home request from that page reaches onActivityResult.
		startActivityForResult(i,0);
    }
    
    private void goHomePage()
    {
    	// Sets RESULT_GOHOME before finishing so that a caller checking for it can close as well,
    	// whereas the done button finishes with no result.
    	this.setResult(DCAdapter.RESULT_GOHOME);
    	finish();
    }
    
    @Override
    protected void onStop() {
		super.onStop();
		// Updates are stopped in onStop and asked for again in onRestart.
		mlocManager.removeUpdates(mlocListener);
    }

    @Override
    protected void onRestart() {
		super.onRestart();
		mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 20, mlocListener);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if (directionsTask != null)
    	{
    		// cancel(true) interrupts the task's worker if it is running and keeps onPostExecute
    		// from running; the onCreate thread is not affected.
    		directionsTask.cancel(true);
    	}
    }
}

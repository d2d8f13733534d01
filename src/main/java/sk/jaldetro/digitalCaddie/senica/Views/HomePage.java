/*
 * Home screen activity: on creation it makes sure the shared DCAdapter session exists and matches
 * the installed app version, sets notification sound, vibration, icon and light preferences, then
 * wires four animated buttons. The courses and booking button labels come from the session's
 * resorts, and a booking click chooses a booking page, a member/visitor dialog or the login page
 * from the selected resort's URLs. The session lives in DCAdapter's static fields and is written
 * back on every pause. The go-methods just start the next activity, and only goGamePage changes
 * session state first.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.ralnevan.rn.RichNotifInboxActivity;
import com.ralnevan.sdk.api.NotificationsPreference;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class HomePage extends Activity {
		
	private final boolean FORCE_READ_PLIST;
	
	/**
	 * Persists the shared session whenever the activity leaves the foreground, so a later
	 * prepareDCSession can load it back.
	 */
	protected void onPause() {
		super.onPause();
				
		DCAdapter.saveState(getApplicationContext());
	}
	
	public HomePage() {
		FORCE_READ_PLIST = false;
	}
	
	/**
	 * Restores the saved session; when loadState reports failure, a fresh session is built with
	 * init instead.
	 */
	private void prepareDCSession() {
		if (!DCAdapter.loadState(getApplicationContext())) {			
			DCAdapter.init(getApplicationContext());						
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		
		Log.i("Serialization", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
					
		// A session already in memory is kept only when its stored version name and version code
		// both equal the installed package's. Any mismatch rebuilds it with init. So does any
		// exception while comparing, such as a null stored version name.
		if (!DCAdapter.m_isDCSessionLoaded)			
			prepareDCSession();
		else {
			//reinitialize session data if the app version changed
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				
				if (! (DCAdapter.m_DCSession.APP_VERSION_NAME.equals(pInfo.versionName) &&
						DCAdapter.m_DCSession.APP_VERSION_CODE == pInfo.versionCode) ) {
					DCAdapter.init(getApplicationContext());
				}
				else {
					Log.i("AC", "Versions match, loading");
				}
			}
			catch (Exception e) {
				Log.i("AC", "Exception in loadState, returning false");
				DCAdapter.init(getApplicationContext());				
			}
				
		}		
		
		//Ralnevan
		NotificationsPreference.setSoundEnabled(getApplicationContext(), true);
		NotificationsPreference.setSound(getApplicationContext(),
			R.raw.notification_sound);
		NotificationsPreference.setVibrateEnabled(getApplicationContext(), true);
		NotificationsPreference.setVibrationPattern(getApplicationContext(),
			new long[]{0, 100, 200, 300});
		/* *********************************************/
		/* Customizing Icons & Lights                  */
		/* *********************************************/
		// set the small icon
		NotificationsPreference.setIcon(getApplicationContext(),
			R.drawable.ic_notif_ralnevan);		
		NotificationsPreference.setLightsEnabled(getApplicationContext(), true);	
		// LED colour, on duration and off duration are passed together as one three-element array,
		// in that order.
		int ledARGB = 0xa2ff;
		int ledOnMS = 300;
		int ledOffMS = 1000;
		NotificationsPreference.setLights(getApplicationContext(), new int[]{ledARGB, ledOnMS, ledOffMS});		
		
		final Button button_ecaddy_selected = (Button) findViewById(R.id.ecaddy_button);		
		button_ecaddy_selected.getBackground();						
		button_ecaddy_selected.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	
	        		goGamePage();
	         }
	    });	
		
		//label depends on the number of resorts
		Button button_courses_selected = (Button) findViewById(R.id.courses_button);
		
		// With zero or one resort the singular label is shown; two or more resorts give the
		// plural.
		if (DCAdapter.m_DCSession.getResortList().size() < 2){
			button_courses_selected.setText(getString(R.string.our_course));
		}
		else {
			button_courses_selected.setText(getString(R.string.our_courses));						
		}
				
		button_courses_selected.setOnClickListener(new Button.OnClickListener() {			
			
			public void onClick(View v) {
				
				showPickCourseDialog(false);
			}
		});
		
		//dynamically change booking name
		final Button button_booking_selected = (Button) findViewById(R.id.booking_button);
		
		// The label is set once here from the selected resort, while the click handler below
		// re-reads the booking flag each time it runs.
		if (DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getIsBooking()) {
			button_booking_selected.setText(getString(R.string.booking));
		}
		else {			
			button_booking_selected.setText(getString(R.string.member_login));
		}
					
		button_booking_selected.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	 if (DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getIsBooking()) {
	        		 String membersBookingUrl = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getMembersBookingURL();	        			
	        		 String visitorsBookingUrl = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getVisitorsBookingURL();	        			
	        		 String generalBookingUrl = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getGeneralBookingURL();	        			
	        		
	        		 // Order matters: only a members' URL opens the member page, and only a
	        		 // visitors' URL opens the visitor page. Otherwise a general URL wins, even
	        		 // when member and visitor URLs are also set. The dialog appears only when
	        		 // both of those exist without a general URL. With no URL set, the click does
	        		 // nothing.
	        		 if (visitorsBookingUrl == null && membersBookingUrl != null) {
	        				goBookingPage("member");
	        			}
	        			else if (visitorsBookingUrl != null && membersBookingUrl == null) {
	        				goBookingPage("visitor");
	        			}
	        			else if (generalBookingUrl != null) {
	        				goBookingPage("general");
	        			}
	        			else if (visitorsBookingUrl != null && membersBookingUrl != null) {
	        				askMemberOrVisitor();
	        			}
	        	 }
	        	 else {
	        		// Resorts without booking open the member login web page instead.
	        		goLoginPage();
	        	 }	        	
	         }
	    });
		
		
		Button button_news_selected = (Button) findViewById(R.id.news_button);
		
		button_news_selected.setOnClickListener(new View.OnClickListener() {
	         public void onClick(View v) {
	        	
	        	 goNewsPage();
	         }
	    });
		
		// Each button gets its own animation resource, started as soon as the views are built.
		AnimationSet anim0 = (AnimationSet)
		AnimationUtils.loadAnimation(this, R.anim.home_anim2_0);
		button_ecaddy_selected.setAnimation(anim0);
		button_ecaddy_selected.startAnimation(anim0);
		
		AnimationSet anim1 = (AnimationSet)
		AnimationUtils.loadAnimation(this, R.anim.home_anim2_1);		
		button_courses_selected.setAnimation(anim1);
		button_courses_selected.startAnimation(anim1);
		
		AnimationSet anim3 = (AnimationSet)
		AnimationUtils.loadAnimation(this, R.anim.home_anim2_3);		
		button_booking_selected.setAnimation(anim3);
		button_booking_selected.startAnimation(anim3);
		
		AnimationSet anim2 = (AnimationSet)
		AnimationUtils.loadAnimation(this, R.anim.home_anim2_2);		
		button_news_selected.setAnimation(anim2);
		button_news_selected.startAnimation(anim2);
		
	}
	protected void onStart() {
		super.onStart();
	}		
	
	/**
	 * Resets the shared session before opening the game page, so the game page starts from that
	 * reset state.
	 */
	private void goGamePage() {					
		DCAdapter.m_DCSession.resetSession();
		Intent i = new Intent(this, GamePage.class);
		startActivity(i);
	}
	
	
	private void goOurCoursesHomePage() {					
		Intent i = new Intent(this, OurCoursesHomePage.class);
		
		startActivity(i);
	}
	
	/**
	 * Both dialog buttons share one listener. The which argument tells member (positive) from
	 * visitor (negative), and closing the dialog any other way opens nothing.
	 */
	private void askMemberOrVisitor() {		
		
		//INFO: show dialog for user		
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:		        	
		            goBookingPage("member");
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:		            
		        	goBookingPage("visitor");		        	
		            break;		        
		        }
		    }
		};

		//show dialog for users to pick member or visitor
		AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
		    .setMessage(R.string.ask_member_or_visitor)		    
		    .setPositiveButton(R.string.member, dialogClickListener)
		    .setNegativeButton(R.string.visitor, dialogClickListener).show();

	}
	
/**
 * The tapped list index becomes the selected resort index and the course goes back to the first,
 * so tapping the second entry selects resort 1. wasECaddyPressed is unboxed, so it must not be
 * null. True opens the game page and false, the only value passed here, opens the courses page.
 */
private void showPickCourseDialog(final Boolean wasECaddyPressed) {
		
		final CharSequence[] items = {"Legend Course", "Heritage Course"};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle(getString(R.string.pick_a_course));
		// Checked item -1 means no entry is preselected, so nothing happens until the user taps
		// one.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        
		    	DCAdapter.m_DCSession.setSelectedResort(item);
		    	DCAdapter.m_DCSession.setSelectedCourse(0);
		    	
		    	if (wasECaddyPressed)
		    		goGamePage();
		    	else
		    		goOurCoursesHomePage();		    	
		        	        	
		        // dismiss runs after the next activity has been started, so the dialog is gone
		        // when the user comes back to this page.
		        dialog.dismiss();
		    }
		});
		builder.create().show();
	}
	
	
	private void goBookingPage(String type) {					
				
		Intent i = new Intent(this, BookingPageNew.class);
		
		startActivity(i);
	}
	
	private void goLoginPage() {					
		
		Intent i = new Intent(this, LoginPage.class);
		
		startActivity(i);
	}

	private void goNewsPage() {
		// The per-resort flag decides between the Ralnevan rich inbox and the app's own news page.
		if( DCAdapter.m_DCSession.getResort( DCAdapter.m_DCSession.getSelectedResort() ).getUseRalnevan() ){
			//Ralnevan			
			Intent intent = new Intent(HomePage.this, RichNotifInboxActivity.class);			
	        startActivity(intent);	        		
		}
		else {
			//usual News
			Intent intent = new Intent(HomePage.this, NewsPage.class);
			startActivity(intent);
		}

	}
}

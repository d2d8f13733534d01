/*
 * Shows booking contact options: two views that place a phone call to fixed numbers, and one that
 * opens an email composer addressed to a fixed booking address with the subject "Booking". The
 * title bar matches the other pages: the left button is hidden, and both done and home finish the
 * activity. onCreate makes sure the shared DCAdapter session is loaded or created, and onPause
 * saves it.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.R;

public class BookingPageNew extends Activity {

	private Button buttonLeft;
	private Button buttonRight;
	private Button buttonHome;
	private TextView infotext;

	private TextView callNum1Button;
	private TextView callNum2Button;
	private TextView sendEmailButton;
	


	@Override
	protected void onPause() {
		super.onPause();
		DCAdapter.saveState(getApplicationContext());
	}

	/**
	 * Loads the saved session and falls back to init when nothing could be restored, so later
	 * reads of m_DCSession find a session.
	 */
	private void prepareDCSession() {
		if (!DCAdapter.loadState(this.getApplicationContext()))
			DCAdapter.init(this.getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.booking_page_new);
		
		// Runs before anything else touches the shared session, mirroring the other pages.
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

		this.callNum1Button = (TextView) findViewById(R.id.booking_tel_1);
		// ACTION_CALL places the call directly instead of opening the dialer. Any exception from
		// startActivity, such as a refused call permission or no app to handle the intent, is
		// caught and reported with a short toast.
		this.callNum1Button.setOnClickListener((new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try {
				    Intent callIntent = new Intent(Intent.ACTION_CALL);
				    String phoneNumber = "tel:" + "00000000000001";
				    callIntent.setData(Uri.parse(phoneNumber));				   
				    startActivity(callIntent);
				 } catch (Exception e) {
					 Toast.makeText(getApplicationContext(), "Not supported ", Toast.LENGTH_SHORT).show();				 
				 }
			}
		}));

		this.callNum2Button = (TextView) findViewById(R.id.booking_tel_2);
		// Same flow as the first number; only the dialled number and the toast text differ.
		this.callNum2Button.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				try {
				    Intent callIntent = new Intent(Intent.ACTION_CALL);
				    String phoneNumber = "tel:" + "00000000000002";
				    callIntent.setData(Uri.parse(phoneNumber));
				    startActivity(callIntent);
				 } catch (Exception e) {
					 Toast.makeText(getApplicationContext(), "Not supported.", Toast.LENGTH_SHORT).show();
				 }
			
			}
		});

		this.sendEmailButton = (TextView) findViewById(R.id.booking_email);
		this.sendEmailButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				String to 		 	= "booking@club.example";
				String subject 	 	= "Booking";
				Intent email 	 	= new Intent(Intent.ACTION_SEND);
				// EXTRA_EMAIL has to be a String array, even for a single recipient.
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{ to });
				email.putExtra(Intent.EXTRA_SUBJECT, subject);
				// The message/rfc822 type limits the chooser to apps that handle email messages.
				email.setType("message/rfc822");
				try {
				    // The chooser is started with request code 55, and this class does not
				    // override onActivityResult, so the returned result is not acted on. If no app
				    // accepts the intent, ActivityNotFoundException is caught and a toast is
				    // shown.
				    startActivityForResult(Intent.createChooser(email, getString(R.string.choose_email_client)), 55);
				} catch (ActivityNotFoundException ex) {
					Toast.makeText(getApplicationContext(), getString(R.string.no_email_client), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	
	/**
	 * Finishes without a result code, so home acts the same as the done button here.
	 */
	private void goHomePage()
	{
		this.finish();
	}
}

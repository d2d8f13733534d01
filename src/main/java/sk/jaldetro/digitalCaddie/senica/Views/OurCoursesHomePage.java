/*
 * Home screen of the selected resort, showing the resort name, a slideshow of seven background
 * images from the app assets, and buttons for the game, weather, contact, video, course guide and
 * Facebook pages. A Timer task posts mChangeImage to a Handler, so each image change runs on the
 * UI thread and advances currentImage through mImagesPaths. curDrawable holds the image that is
 * currently loaded. callGarbageCollector clears it on pause, on resume, on destroy and before each
 * change. Child pages are started for a result, and a RESULT_GOHOME reply closes this page as
 * well.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.R;

public class OurCoursesHomePage extends Activity  implements ViewSwitcher.ViewFactory {

	private TextView infotext;
	private Button eCaddy, weather, contact, video, guide, facebook;
	private Button buttonLeft, buttonRight, homeButton;
	private ImageSwitcher iSwitcher;
	/**
	 * The fixed number of slideshow images; both mImagesPaths and the wrap-around of currentImage
	 * depend on it.
	 */
	private final int IMAGES_COUNT = 7;
	/**
	 * Created on the UI thread, so Runnables posted from the timer thread run there.
	 */
	final Handler mHandler = new Handler();
	private String[] mImagesPaths = new String[IMAGES_COUNT];
	/**
	 * Index of the next image to show; index 0 is loaded in onCreate, so the first timer tick
	 * shows index 1.
	 */
	private int currentImage = 1;
	private Drawable curDrawable;
	private Timer timer = new Timer();
	
	/**
	 * Drops the reference to the current drawable and requests a collection; callers load a fresh
	 * drawable afterwards when they need one.
	 */
	private void callGarbageCollector(){
		
		if(curDrawable != null){
			if(((BitmapDrawable)curDrawable).getBitmap() != null)
				((BitmapDrawable)curDrawable).getBitmap().isRecycled();
			curDrawable = null;
		}
		
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	@Override
	protected void onDestroy(){
		// Stops the timer first, so no further image changes are posted once the activity is gone.
		timer.cancel();
		timer = null;
		callGarbageCollector();
		super.onDestroy();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
		callGarbageCollector();
		
		// callGarbageCollector has just cleared curDrawable, so the image at currentImage is
		// reloaded; if the asset is missing, curDrawable stays null.
		if(curDrawable == null)
			try {
				InputStream in = getAssets().open(mImagesPaths[currentImage]);
				curDrawable = Drawable.createFromStream(in, null);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	@Override
	protected void onPause(){
		super.onPause();
		DCAdapter.saveState(getApplicationContext());
		callGarbageCollector();
	}
	
	private void prepareDCSession()
	{
		if(!DCAdapter.loadState(getApplicationContext()))
			DCAdapter.init(getApplicationContext());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.our_courses_home_page);
		
		if(!DCAdapter.m_isDCSessionLoaded)
			prepareDCSession();
		
		// The zero-based selected resort index plus one is formatted by Utils.Get2DecimalString to
		// name the resort's asset folder.
		int selectedResort = DCAdapter.m_DCSession.getSelectedResort() + 1;
		String selectedResortStr = Utils.Get2DecimalString(selectedResort);
		
		for(int i = 0; i< IMAGES_COUNT; i++){
			// Index i maps to bg_(i+1).jpg, so index 0 is bg_1.jpg and index 6 is bg_7.jpg.
			mImagesPaths[i] = "DcDataRes/" + selectedResortStr + "/Images/" + "bg_"+Integer.toString(i+1) + ".jpg";
		}
		
// set title text (board info text)

		infotext = (TextView) findViewById(R.id.game_infotext);
		
		infotext.setText(DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getName());
		
		try {
			InputStream in = getAssets().open( mImagesPaths[0]);
			curDrawable = Drawable.createFromStream(in, null);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		iSwitcher = (ImageSwitcher)findViewById(R.id.imageSwitcher);
		// setFactory calls makeView to build the switcher's views, so curDrawable must already
		// hold the first image here.
		iSwitcher.setFactory(this);
		iSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		iSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		
		int delay = 3500;
		int period = 5000;
		// The first change comes after 3.5 seconds, then one every 5 seconds; the TimerTask runs
		// on the timer's own thread and only posts the change to the UI thread.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(mChangeImage);
			}
		}, delay, period);

// (back) button

		buttonLeft = (Button) findViewById(R.id.button_left);
		buttonRight = (Button) findViewById(R.id.button_right);
		buttonLeft.setVisibility(View.INVISIBLE);
		buttonRight.setVisibility(View.INVISIBLE);

// home button

		homeButton = (Button) findViewById(R.id.home_button);

		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHomePage();
			}
		});

		eCaddy = (Button) findViewById(R.id.button1);
		weather = (Button) findViewById(R.id.button2);
		contact = (Button) findViewById(R.id.button3);
		facebook = (Button) findViewById(R.id.button4);
		video = (Button) findViewById(R.id.button5);
		guide = (Button) findViewById(R.id.button6);
		
		// Raises these three buttons above their siblings in the parent's drawing order.
		eCaddy.bringToFront();
		weather.bringToFront();
		contact.bringToFront();

		eCaddy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goGamePage();
			}
		});

		weather.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goWeatherPage();
			}
		});

		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goContactUsPage();
			}
		});
		
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goFacebookPage();
			}
		});

		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goCourseVideoListPage();
			}
		});
		
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goCourseGuideListPage();
			}
		});

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == DCAdapter.RESULT_GOHOME) {
			finish();
		}
	}
	
	private Runnable mChangeImage = new Runnable() {
		@Override
		public void run() {
			callGarbageCollector();
			
			try {
				// Shows the image at currentImage, then advances the counter. With seven images,
				// the ticks show indices 1 to 6. After index 6 the counter reaches 7 and is reset
				// to 0, so the cycle continues with bg_1.jpg.
				InputStream in = getAssets().open(mImagesPaths[currentImage++]);
				curDrawable = Drawable.createFromStream(in, null);
				in.close();
				iSwitcher.setImageDrawable(curDrawable);
				
				if (currentImage >= IMAGES_COUNT)
					currentImage = 0;
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};


	private void goHomePage() {
		finish();
	}

	private void goGamePage() {
		// The game page starts from a reset session.
		DCAdapter.m_DCSession.resetSession();
		
		Intent i = new Intent(this, GamePage.class);
		startActivityForResult(i, 0);
	}

	private void goContactUsPage() {
		Intent i = new Intent(this, ContactUsPage.class);
		startActivityForResult(i, 0);
	}

	private void goWeatherPage() {
		Intent i = new Intent(this, WeatherPage.class);
		startActivityForResult(i, 0);
	}

	private void goFacebookPage() {
		String url = DCAdapter.m_DCSession.getResort(DCAdapter.m_DCSession.getSelectedResort()).getFacebookURL();
		
		if(!url.startsWith("http://") && !url.startsWith("https://"))
			url = "http://"+url;
		
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}

	private void goCourseVideoListPage() {
		Intent i = new Intent(this, CourseVideoListPage.class);
		startActivityForResult(i, 0);
	}
	
	private void goCourseGuideListPage(){
		Intent i = new Intent(this, CourseGuideBirdieListPage.class);
		startActivityForResult(i, 0);
	}

	/**
	 * Each view the switcher asks for fills its frame and stretches the image to fit. It takes
	 * curDrawable as its background at the moment it is created.
	 */
	public View makeView() {
		ImageView iView = new ImageView(this);
		
		iView.setScaleType(ImageView.ScaleType.FIT_XY);
		iView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		
		iView.setBackgroundDrawable(curDrawable);
		
		return iView;
	}

}

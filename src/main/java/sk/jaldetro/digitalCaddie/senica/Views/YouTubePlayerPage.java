/*
 * Shows the video for one golf hole in an embedded YouTube player, taking the hole id, a title and
 * a close-on-end flag from the intent extras. onCreate loads the DC session if needed, wires the
 * top bar and starts player initialization; onInitializationSuccess keeps the player, registers
 * the listeners and cues the hole's video. The state listener starts playback once the video has
 * loaded and may finish the page when it ends. The fullscreen field is set by onFullscreen and
 * onConfigurationChanged, and doLayout reads it to size the player and show or hide the top bar.
 */
package sk.jaldetro.digitalCaddie.senica.Views;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;
import com.google.android.youtube.player.YouTubePlayerView;

import sk.jaldetro.digitalCaddie.senica.Core.DCAdapter;
import sk.jaldetro.digitalCaddie.senica.Core.Utils;
import sk.jaldetro.digitalCaddie.senica.R;

/**
 * YouTube player view for the video of the selected hole. In landscape
 * orientation the player fills the screen and the top bar is hidden.
 */
public class YouTubePlayerPage extends YouTubeFailureRecoveryActivity implements
		OnClickListener, OnCheckedChangeListener, OnFullscreenListener {

	/**
	 * Below API level 9 plain portrait is requested; from level 9 on, sensor portrait, which also
	 * allows upside-down portrait.
	 */
	private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < 9
			? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
			: ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
	
	private RelativeLayout topBarView;
	private Button buttonRight;
	private Button buttonLeft;
	private TextView infotext;
	/**
	 * Stays 1 only when the intent has no extras; with extras but no "hole" key, getInt gives 0.
	 */
	private int holeGlobalId = 1;
	private String title;

	private MyPlayerStateChangeListener myPlayerStateChangeListener;

	private YouTubePlayerView playerView;
	private YouTubePlayer player;
	private boolean fullscreen;
	
	private boolean closeOnFinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.youtube_player_page);
		
		//Check if DCAdapter is loaded
		if (!DCAdapter.m_isDCSessionLoaded) {
			// Saved state is tried first, and init runs only when loadState returns false.
			prepareDCSession();
		}
		
		buttonRight = (Button)findViewById(R.id.button_right);
		// INVISIBLE rather than GONE, so the button still takes its place in the top bar.
		if(buttonRight!=null)
			buttonRight.setVisibility(View.INVISIBLE);
		
		buttonLeft = (Button)findViewById(R.id.button_left);
		if (buttonLeft!=null) {
			buttonLeft.setText(R.string.done);
			buttonLeft.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		Bundle inBundle = getIntent().getExtras();
		if (inBundle != null) {
			holeGlobalId = inBundle.getInt("hole");
			title = inBundle.getString("title");
			closeOnFinish = inBundle.getBoolean("closeOnFinish");
		}
		
		infotext = (TextView) findViewById(R.id.game_infotext);
		if (infotext!=null) {
			infotext.setText(title);
		}
		
		topBarView = (RelativeLayout) findViewById(R.id.youtube_page_topBar);

		myPlayerStateChangeListener = new MyPlayerStateChangeListener();

		playerView = (YouTubePlayerView) findViewById(R.id.youtube_page_youtube_player);
		// Initialization finishes later through this activity's callbacks, and player stays null
		// until onInitializationSuccess.
		playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
		
		// fullscreen is still false here, so the first layout shows the top bar and gives the
		// player its wrapped height.
		doLayout();
	}

	private void prepareDCSession() {
		if (!DCAdapter.loadState(getApplicationContext()))
			DCAdapter.init(getApplicationContext());
	}
	
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		this.player = player;

		player.setPlayerStateChangeListener(myPlayerStateChangeListener);

		player.addFullscreenControlFlag(8);
		player.setOnFullscreenListener(this);

		// When the player restored its own state, the video is not cued again, so the current
		// video and position are kept.
		if (!wasRestored) {
			//get video ID according to clicked hole and play video:
			String vid = Utils.GetVideoIdFromClickedPos(holeGlobalId);
			if (vid!=null)
				player.cueVideo(vid);
		}
	}

	@Override
	protected YouTubePlayer.Provider getYouTubePlayerProvider() {
		return playerView;
	}

	@Override
	public void onClick(View v) {
		// Only asks the player to toggle; the new state comes back through onFullscreen, which
		// updates the field and the layout.
		player.setFullscreen(!fullscreen);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked locks the screen to portrait and sets the 4 bit in the player's fullscreen
		// control flags; unchecked lets the sensor choose and clears that bit.
		int controlFlags = player.getFullscreenControlFlags();
		if (isChecked) {
			setRequestedOrientation(PORTRAIT_ORIENTATION);
			controlFlags |= 4;
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			controlFlags &= ~4;
		}
		player.setFullscreenControlFlags(controlFlags);
	}

	private void doLayout() {
		RelativeLayout.LayoutParams playerParams =
				(RelativeLayout.LayoutParams) playerView.getLayoutParams();
		// Fullscreen fills the parent and removes the top bar from layout; otherwise the bar shows
		// and the player height wraps its content.
		if (fullscreen) {
			playerParams.width = LayoutParams.MATCH_PARENT;
			playerParams.height = LayoutParams.MATCH_PARENT;
			
			topBarView.setVisibility(View.GONE);
		} else {
			topBarView.setVisibility(View.VISIBLE);
			playerParams.width = LayoutParams.MATCH_PARENT;
			playerParams.height = LayoutParams.WRAP_CONTENT;
		}
	}

	@Override
	public void onFullscreen(boolean isFullscreen) {
		fullscreen = isFullscreen;
		doLayout();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Landscape forces fullscreen and sets the window's FLAG_FULLSCREEN; every other
		// orientation clears both.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fullscreen = true;
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			fullscreen = false;
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		// The changed attributes take effect only once they are set back on the window.
		getWindow().setAttributes(attrs);

		doLayout();
	}

	private class MyPlayerStateChangeListener implements PlayerStateChangeListener {

		@Override
		public void onLoading() {
		}

		@Override
		public void onLoaded(String videoId) {
			// Guards against a load callback arriving while player is still null.
			if (player != null)
				player.play();
		}

		@Override
		public void onAdStarted() {
		}

		@Override
		public void onVideoStarted() {
		}

		@Override
		public void onVideoEnded() {
			// Without the flag the page stays open after the video ends, until the done button is
			// pressed.
			if (closeOnFinish)
				finish();
		}

		@Override
		public void onError(ErrorReason reason) {
		}

	}
}

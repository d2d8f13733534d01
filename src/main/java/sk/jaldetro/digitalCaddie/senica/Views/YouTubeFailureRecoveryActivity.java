package sk.jaldetro.digitalCaddie.senica.Views;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import sk.jaldetro.digitalCaddie.senica.R;
import sk.jaldetro.digitalCaddie.senica.YouTubeAPI;

/**
 * Base of the YouTube player page. It listens for the player's start; when the start fails it
 * offers the recovery dialog where the user can fix the cause, and otherwise shows the error.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	/**
	 * Ties the recovery dialog's result back to onActivityResult.
	 */
	private static final int RECOVERY_DIALOG_REQUEST = 1;

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		if (errorReason.isUserRecoverableError()) {
			errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
		} else {
			// The error_youtube_player string needs a %s placeholder for the reason.
			String errorMessage = String.format(getString(R.string.error_youtube_player), errorReason.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The player is started again whatever resultCode the recovery screen returns; other
		// request codes are ignored.
		if (requestCode == RECOVERY_DIALOG_REQUEST) {
			// The user went through the recovery screen, so the player is started again.
			getYouTubePlayerProvider().initialize(YouTubeAPI.DEVELOPER_KEY, this);
		}
	}

	/**
	 * The provider whose initialize is called again after recovery.
	 */
	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}

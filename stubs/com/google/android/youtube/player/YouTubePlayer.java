/*
 * Stand-in for the YouTube Android Player API's YouTubePlayer: the player a Provider hands out,
 * with the listener types it reports to. YouTubePlayerView holds the implementation.
 */
package com.google.android.youtube.player;

public interface YouTubePlayer {
	void cueVideo(String videoId);

	void play();

	void setFullscreen(boolean fullscreen);

	int getFullscreenControlFlags();

	void setFullscreenControlFlags(int controlFlags);

	void addFullscreenControlFlag(int controlFlag);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	/**
	 * The real enum has many more reasons; only NOT_PLAYABLE is defined here.
	 */
	enum ErrorReason {
		NOT_PLAYABLE
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean isFullscreen);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
	}

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}
}

/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView: a black 16:9 area (no picture)
 * whose initialize hands the listener a player. The player keeps its video and fullscreen state
 * and reports to its listeners through the main Looper: cueVideo gives loading and loaded (or an
 * error for a string that is no YouTube video id), play gives video started and, as there is
 * nothing to show, video ended.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Player player;

	/**
	 * Any context is accepted here, unlike the real view, which throws unless it is a
	 * YouTubeBaseActivity.
	 */
	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xff000000);
	}

	/**
	 * The developer key is ignored in this stub.
	 */
	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		if (player == null)
			player = new Player();
		handler.post(new Runnable() {
			public void run() {
				// nothing survives a restart of the activity, so the state is never restored
				listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			height = Math.min(width * 9 / 16, height);
		setMeasuredDimension(width, height);
	}

	private class Player implements YouTubePlayer {
		private PlayerStateChangeListener stateListener;
		private OnFullscreenListener fullscreenListener;
		private String videoId;
		private boolean fullscreen;
		private int controlFlags;

		public void cueVideo(final String id) {
			final boolean playable = id.matches("[\\w-]{11}");
			videoId = playable ? id : null;
			handler.post(new Runnable() {
				public void run() {
					if (stateListener == null)
						return;
					stateListener.onLoading();
					if (playable)
						stateListener.onLoaded(id);
					else
						stateListener.onError(ErrorReason.NOT_PLAYABLE);
				}
			});
		}

		public void play() {
			handler.post(new Runnable() {
				public void run() {
					if (videoId == null || stateListener == null)
						return;
					stateListener.onVideoStarted();
					stateListener.onVideoEnded();
				}
			});
		}

		public void setFullscreen(final boolean on) {
			if (on == fullscreen)
				return;
			fullscreen = on;
			handler.post(new Runnable() {
				public void run() {
					if (fullscreenListener != null)
						fullscreenListener.onFullscreen(on);
				}
			});
		}

		public int getFullscreenControlFlags() {
			return controlFlags;
		}

		public void setFullscreenControlFlags(int flags) {
			controlFlags = flags;
		}

		public void addFullscreenControlFlag(int flag) {
			controlFlags |= flag;
		}

		public void setOnFullscreenListener(OnFullscreenListener listener) {
			fullscreenListener = listener;
		}

		public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
			stateListener = listener;
		}
	}
}

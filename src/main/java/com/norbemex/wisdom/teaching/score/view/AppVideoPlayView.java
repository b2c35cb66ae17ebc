/*
 * Plays clips in response to taps. performClick toggles between pause and play, and sets the
 * current path on the VideoView only before the first play. The completion listener steps index
 * through videoPaths, or calls init after the last clip. stop and init return the player to its
 * idle look and restore the cover taken off the VideoView. The full-screen button reads the
 * window's FLAG_FULLSCREEN to decide which way to ask the listener, then updates its own icon.
 */
package com.norbemex.wisdom.teaching.score.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.norbemex.xuri.wisdom.teaching.R;

import java.util.ArrayList;

/**
 * A video player for a screen's layout: the video (its cover, put on videoView by the screen, shows
 * until it plays), a play sign while it does not play, and a full-screen button that asks the
 * screen to switch through OnScreenChangerListener ("port" to go full screen from the normal
 * layout, "land" to come back). A tap on the player plays or pauses once the screen has made it
 * clickable. Several paths play one after the other.
 */
public class AppVideoPlayView extends RelativeLayout {

	public interface OnScreenChangerListener {
		void onScreenChanger(String screen);
	}

	private VideoView videoView;
	private ImageView ivPlay;
	private ImageView ivScreen;
	/**
	 * Starts empty, so a tap does nothing until setVideoPaths. The list passed in is kept by
	 * reference.
	 */
	private ArrayList<String> videoPaths = new ArrayList<String>();
	/**
	 * Position in videoPaths of the clip that plays or will play next.
	 */
	private int index = 0;
	/**
	 * True from the time a path is set until stop, so a tap after a pause resumes the clip instead
	 * of setting it again.
	 */
	private boolean bPrepared = false;
	// 播放时收起的封面，停止后放回
	private Drawable cover;
	private OnScreenChangerListener onScreenChangerListener;

	public AppVideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.app_videoplay_view_layout, this, true);
		videoView = (VideoView) findViewById(R.id.videoView);
		ivPlay = (ImageView) findViewById(R.id.iv_play);
		ivScreen = (ImageView) findViewById(R.id.iv_screen);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// 播放下一段；全部播完后回到开头
				if (index + 1 < videoPaths.size()) {
					index++;
					// The next clip starts without a tap. bPrepared stays true because a path is
					// set.
					videoView.setVideoPath(videoPaths.get(index));
					videoView.start();
				} else {
					init();
				}
			}
		});
		ivScreen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bFull = isFullScreen();
				if (onScreenChangerListener != null) {
					// The listener gets the way to go: "land" when the window is full screen now
					// (leave it), "port" when it is not (enter it).
					onScreenChangerListener.onScreenChanger(bFull ? "land" : "port");
				}
				// Reads the flag again after the listener has run, so the icon matches whatever
				// the screen did with the request.
				changerOrientation(!isFullScreen());
			}
		});
	}

	public void setVideoPaths(ArrayList<String> videoPaths) {
		this.videoPaths = videoPaths;
	}

	public void setOnScreenChangerListener(OnScreenChangerListener listener) {
		onScreenChangerListener = listener;
	}

	/** Stops what plays and starts over from the first path. */
	public void init() {
		stop();
		index = 0;
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	public void stop() {
		if (bPrepared) {
			videoView.stopPlayback();
			bPrepared = false;
		}
		if (cover != null) {
			// Puts the saved cover back, so the idle player shows it again.
			videoView.setBackgroundDrawable(cover);
			cover = null;
		}
		ivPlay.setVisibility(View.VISIBLE);
	}

	/** Shows the full-screen button for the normal layout (portrait) or for full screen. */
	public void changerOrientation(boolean bPortrait) {
		ivScreen.setImageResource(bPortrait ? R.drawable.app_videoplay_view_bt_land
				: R.drawable.app_videoplay_view_bt_port);
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		// With no paths, a tap does only what the base view does.
		if (videoPaths.isEmpty()) {
			return handled;
		}
		if (videoView.isPlaying()) {
			videoView.pause();
			ivPlay.setVisibility(View.VISIBLE);
		} else {
			if (!bPrepared) {
				videoView.setVideoPath(videoPaths.get(index));
				bPrepared = true;
			}
			// Only the first play after a stop finds a background. Later resumes find it already
			// removed and leave cover as saved.
			if (videoView.getBackground() != null) {
				cover = videoView.getBackground();
				videoView.setBackgroundDrawable(null);
			}
			videoView.start();
			ivPlay.setVisibility(View.GONE);
		}
		// Once there are paths, a tap is always reported as handled.
		return true;
	}

	/** Whether the screen shows full screen now (it may leave full screen on its own, by Back). */
	private boolean isFullScreen() {
		// Casts the context to Activity, so the view must be inflated with an activity's context.
		return (((Activity) getContext()).getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}
}

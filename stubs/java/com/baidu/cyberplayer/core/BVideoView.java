// Stand-in for the Baidu cyberplayer (com.baidu.cyberplayer.core) BVideoView: no decoder; a black View that
// keeps the path and the play state, counts the position (seconds) while playing and calls its listeners on
// the main thread as the player does: info "buffering start/end" and prepared after start, error for an empty
// path, completion when playback is stopped. Without a decoder the duration is unknown (0, as for live streams).
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class BVideoView extends View {

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnPreparedListener preparedListener;
	private OnCompletionListener completionListener;
	private OnErrorListener errorListener;
	private OnInfoListener infoListener;
	private String path;
	private boolean prepared;
	private boolean playing;
	private long positionMs;
	private long playingSince;

	public BVideoView(Context context) {
		this(context, null);
	}

	public BVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * Ignored here; the Baidu player needs this access key set before it will play.
	 */
	public static void setAK(String ak) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnInfoListener(OnInfoListener listener) {
		infoListener = listener;
	}

	/**
	 * Ignored, since there is no decoder to choose between hardware and software decoding.
	 */
	public void setDecodeMode(int mode) {
	}

	public void showCacheInfo(boolean show) {
	}

	public void setVideoPath(String videoPath) {
		path = videoPath;
		prepared = false;
		playing = false;
		positionMs = 0;
	}

	public void start() {
		if (path == null || path.length() == 0) {
			handler.post(new Runnable() {
				public void run() {
					if (errorListener != null) {
						errorListener.onError(1, 0);
					}
				}
			});
			return;
		}
		if (prepared) {
			resume();
			return;
		}
		final String starting = path;
		if (infoListener != null) {
			infoListener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
		}
		handler.post(new Runnable() {
			public void run() {
				if (!starting.equals(path) || prepared) {
					return;
				}
				prepared = true;
				resume();
				if (infoListener != null) {
					infoListener.onInfo(MEDIA_INFO_BUFFERING_END, 0);
				}
				if (preparedListener != null) {
					preparedListener.onPrepared();
				}
			}
		});
	}

	public void pause() {
		if (playing) {
			positionMs += SystemClock.uptimeMillis() - playingSince;
			playing = false;
		}
	}

	public void resume() {
		if (prepared && !playing) {
			playing = true;
			playingSince = SystemClock.uptimeMillis();
		}
	}

	public void stopPlayback() {
		boolean wasPrepared = prepared;
		pause();
		prepared = false;
		positionMs = 0;
		if (wasPrepared && completionListener != null) {
			completionListener.onCompletion();
		}
	}

	public boolean isPlaying() {
		return playing;
	}

	public int getCurrentPosition() {
		return (int) ((positionMs + (playing ? SystemClock.uptimeMillis() - playingSince : 0)) / 1000);
	}

	public int getDuration() {
		return 0;
	}

	public void seekTo(double seconds) {
		boolean wasPlaying = playing;
		pause();
		positionMs = (long) (Math.max(0, seconds) * 1000);
		if (wasPlaying) {
			resume();
		}
	}

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}
}

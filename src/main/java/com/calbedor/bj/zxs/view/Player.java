/*
 * Streams audio from a url with MediaPlayer and keeps a SeekBar and two time labels in step.
 * play() resets and prepares asynchronously; onPrepared sets prepared, shows the total time,
 * starts playback and starts a once-a-second task on the main looper. start, pause and the call
 * methods act only once prepared is true, and stop removes the task and releases the player.
 */
package com.calbedor.bj.zxs.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 在线音频播放：play()从url开始缓冲播放，进度条和两个时间文字每秒刷新一次
 */
public class Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
	public MediaPlayer mediaPlayer;
	private String url;
	private SeekBar seekBar;
	private TextView totalTime;
	private TextView remainTime;
	/**
	 * Set in onPrepared and cleared by play and stop; it guards calls made while still buffering.
	 */
	private boolean prepared = false;
	// 来电时正在播放，挂断后接着播
	private boolean pausedByCall = false;
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			if (prepared && mediaPlayer.isPlaying()) {
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					// Scaled to the bar's max: 30 s into 120 s with max 100 gives 25.
					seekBar.setProgress(seekBar.getMax() * position / duration);
				}
				remainTime.setText(formatTime(duration - position));
			}
			// Reposts itself even when paused, so updates resume without a new post.
			handler.postDelayed(this, 1000);
		}
	};

	public Player(String url, SeekBar seekBar, TextView totalTime, TextView remainTime) {
		this.url = url;
		this.seekBar = seekBar;
		this.totalTime = totalTime;
		this.remainTime = remainTime;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}

	/**
	 * 第一次播放：设置地址并异步缓冲，缓冲好后开始
	 */
	public void play() {
		try {
			prepared = false;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("Player", "play " + url, e);
		}
	}

	public void start() {
		if (prepared) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void stop() {
		handler.removeCallbacks(updateTask);
		prepared = false;
		mediaPlayer.stop();
		mediaPlayer.release();
	}

	public void callIsComing() {
		if (prepared && mediaPlayer.isPlaying()) {
			pausedByCall = true;
			mediaPlayer.pause();
		}
	}

	public void callIsDown() {
		if (pausedByCall) {
			pausedByCall = false;
			mediaPlayer.start();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		prepared = true;
		totalTime.setText(formatTime(mp.getDuration()));
		mp.start();
		// Removed first so that a second prepare does not start two update loops.
		handler.removeCallbacks(updateTask);
		handler.post(updateTask);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		seekBar.setProgress(seekBar.getMax());
		remainTime.setText(formatTime(0));
	}

	private static String formatTime(int ms) {
		// Negative times show as 00:00; 125000 ms gives 02:05.
		int seconds = Math.max(0, ms) / 1000;
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}
}

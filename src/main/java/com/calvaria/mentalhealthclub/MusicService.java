/*
 * Owns one looping MediaPlayer for the life of a started, unbound service. Each start command
 * creates the player on first use and starts it. onDestroy stops and releases it, so a later start
 * builds a fresh one.
 */
package com.calvaria.mentalhealthclub;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * 背景音乐: answers Constant.bg_music and plays raw haydn_1 in a loop until stopped.
 */
public class MusicService extends Service {
	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The player is created once per service instance, so repeated start commands resume the
		// same player instead of stacking new ones.
		if (player == null) {
			player = MediaPlayer.create(this, R.raw.haydn_1);
			player.setLooping(true);
		}
		player.start();
		// START_STICKY asks the system to recreate the service after it is killed; the intent may
		// then be null, which this method never reads.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}

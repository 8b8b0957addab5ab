/*
 * Wraps one media Player for a file locator. The first play goes through playFile, which creates
 * and realizes the player, registers this object as its listener, applies the loop count and
 * starts it; later plays just restart the existing player. Listener events keep bPlaying in step
 * and pass end-of-media on to SoundManager. close frees the player and stream, and release also
 * drops the locator, so later plays do nothing.
 */
package com.fendeto.engine.sound;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class Sound implements PlayerListener {
	private String filename = null;
	private Player player = null;
	private boolean bPlaying;
	/**
	 * Loop count handed to setLoopCount, where -1 loops without end. It is applied only when
	 * playFile sets up a player, so setTimes on a live player has no effect until after close.
	 */
	private int times;
	private InputStream is = null;
	

	public Sound(String dir, int times) {
		this.times = times;
		filename = dir;
	}

	public void release() {
		close();
		filename = null;
	}
	
	public int getState(){
		return player.getState();
	}
	
	public boolean isSoundPlaying(){
		return bPlaying;
	}
	
	public void playerUpdate(Player player, String event, Object data) {
		try {
			if (event == PlayerListener.END_OF_MEDIA) {
				// Runs before bPlaying is cleared, so during onEnd this sound still reports that
				// it is playing.
				SoundManager.onEnd(this);
				bPlaying = false;
			} else if (event == PlayerListener.STOPPED) { 
				bPlaying = false;
			} else if (event == PlayerListener.STARTED) {
				bPlaying = true;
			}
		} catch (Exception ex) {}
	}
	
	public void setTimes(int time){
		this.times = time;
	}

	public void play() {
		if(player != null && filename != null){
			try {
				this.player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		else{
			playFile();
		}
	}

	protected void close() {
		if (player != null) {
			player.close();
			player = null;
		}
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			is = null;
		}
	}

	public void stopPlay() {
		bPlaying = false;
		try {
			player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	protected void startPlay() {
		try {
			if (player != null) {
				player.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void pausePlay() {
		try {
			if (player != null) {
				player.stop();
			}
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}	

	protected void playFile() {
		// bPlaying is set before start so that a second call during setup returns at once; both
		// catch blocks reset it.
		if (!bPlaying) {
			try {
				if (filename != null) {
					bPlaying = true;
					if (player == null) {
						player = Manager.createPlayer(filename);
					}
					player.addPlayerListener(this);
					player.realize();
					player.setLoopCount(times);
					player.start();
				}
			} catch (IOException e) {
				bPlaying = false;
				e.printStackTrace();
			} catch (MediaException e) {
				bPlaying = false;
				e.printStackTrace();	
			}
		}
	}
}

/*
 * Keeps a static cache of Sound objects keyed by locator, built on first use, so each file gets
 * one player. Effects play once and are not restarted while still playing. Background music loops
 * forever or, once an interval is set, plays once and is started again by a libGDX Timer task from
 * onEnd after musicInterval seconds. curBackgroundMusic is the track that the stop calls act on.
 * exit stops it, releases every cached sound and drops the map, which the next play rebuilds.
 */
package com.fendeto.engine.sound;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Timer;
import com.fendeto.engine.game.Scene;

import javax.microedition.lcdui.Graphics;

public class SoundManager {
	
	public static ObjectMap<String, Sound> hSound;
	public static Sound curBackgroundMusic;
	public static String errorStr ;

	public static void playSoundEffect(String soundDir) {
		if (hSound == null)
			hSound = new ObjectMap<String, Sound>();

		if (hSound.containsKey(soundDir)) {
			Sound sound = hSound.get(soundDir);
			if (!sound.isSoundPlaying()) {
				sound.play();
			}
		} else {
			Sound sound = new Sound(soundDir, 1);
			hSound.put(soundDir, sound);
			sound.play();
		}
	}

	public static void stopSoundEffect(String soundDir) {
		if (hSound != null && hSound.containsKey(soundDir)) {
			Sound sound = hSound.get(soundDir);
			if (sound.isSoundPlaying()) {
				sound.stopPlay();
			}
		}
	}
		
	public static boolean bMusicInterval;
	public static int musicInterval;
	
	public static void playBackgroundMusic(String musicDir, int interval) {
		if (hSound == null)
			hSound = new ObjectMap<String, Sound>();

		if (hSound.containsKey(musicDir)) {
			Sound bgm = hSound.get(musicDir);
			// Switching to another cached track stops the current one first; asking for the same
			// track again leaves it running.
			if(bgm != curBackgroundMusic){
				stopBackgroundMusic();
			}
			if(!bgm.isSoundPlaying()){
				bgm.play();
				curBackgroundMusic = bgm;
			}
		} else {
			stopBackgroundMusic();
			// musicInterval and bMusicInterval are never reset, so a call with 3 followed by a new
			// track with 0 still loads that track with loop count 1 and the 3-second replay.
			if(interval > 0){
				musicInterval = interval;
				bMusicInterval = true;
			}
			Sound bgm;
			if(musicInterval > 0){
				bgm = new Sound(musicDir, 1);
			}
			else {
				bgm = new Sound(musicDir, -1);
			}
			hSound.put(musicDir, bgm);
			bgm.play();
			curBackgroundMusic = bgm;
		}
	}
	
	public static void stopBackgroundMusic(){
		if (curBackgroundMusic != null && curBackgroundMusic.isSoundPlaying()) {
			curBackgroundMusic.stopPlay();
		}
		// Also cleared between plays, so a pending replay task finds no track to restart.
		curBackgroundMusic = null;
	}
	
	public static void paint(Graphics g){
		g.setClip(0,0,Scene.WIDTH, Scene.HEIGHT);
		g.setColor(0xffffffff);
		if(errorStr != null){
			g.drawString(errorStr, 50, 50, 0);
		}
	}
	
	public static void stop(){
		stopBackgroundMusic();
	}

	public static void exit() {
		stop();
		if (hSound != null) {
			for(ObjectMap.Values<Sound> enu = hSound.values();enu.hasNext();){
				Sound tempSound = enu.next();
				if (tempSound != null) {
					tempSound.release();
				}
			}
			hSound.clear();
			hSound = null;
		}
	}
	
	public static void onEnd(Sound sound) {
		if(sound != null){
			if(sound == curBackgroundMusic && bMusicInterval){
				Timer.schedule(new Timer.Task(){
					public void run() {
						// Checks whatever track is current when the task fires, not the one that
						// ended, since it may have been stopped or changed during the wait.
						if(curBackgroundMusic != null && !curBackgroundMusic.isSoundPlaying()){
							curBackgroundMusic.play();
						}
					}
				}, musicInterval);
			}
		}
	}

}

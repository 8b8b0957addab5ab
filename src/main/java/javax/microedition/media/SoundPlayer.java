package javax.microedition.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import javax.microedition.media.control.VolumeControl;

/**
 * The same Player adapter over a libGDX Sound. soundId is the instance returned by the latest
 * play, and per-instance volume and looping calls target it.
 */
class SoundPlayer  implements Player {
	long soundId;
	int state;
	PlayerListener listener;
	boolean bLoop;
	boolean bMute;
	int loopTimes;
	int loopCount;
	float volume;
	Sound sound;
	String soundName;
	VolumeControl volCon;
	
	SoundPlayer(String soundName) throws MediaException {
		volume = 1;
		this.soundName = soundName.toLowerCase();
		
		volCon = new VolumeControl() {
			
			@Override
			public void setMute(boolean mute) {
				if (null != sound) {
					if (mute) {
						bMute = true;
						sound.setVolume(soundId, 0);
					}
					else {
						bMute = false;
						sound.setVolume(soundId, volume);
					}
				}
			}
			
			@Override
			public int setLevel(int level) {
				// Stored even before any play, for the next start, and applied to the instance in soundId.
				volume = level * 0.01f;
				if (null != sound) {
					sound.setVolume(soundId, volume);
				}
				return level;
			}
			
			@Override
			public boolean isMuted() {
				if (null == sound) {
					return false;
				}
				// Read from the stored level, not the sound. setMute does not change it, so this
				// reflects setLevel only.
				return volume * 100 == 0;
			}
			
			@Override
			public int getLevel() {
				if (null == sound) {
					return 0;
				}
				// Rounds the stored level, e.g. 0.495 gives 50.
				return Math.round(volume * 100);
			}
		};
		
		realize();
	}
	
	@Override
	public Control[] getControls() {
		return new Control[]{volCon};
	}

	@Override
	public Control getControl(String controlType) {
		return volCon;
	}

	@Override
	public void realize() throws MediaException {
		prefetch();		
	}

	@Override
	public void prefetch() throws MediaException {
		if (null == sound) {
			sound = Gdx.audio.newSound(Gdx.files.internal(soundName));
			if (null == sound) {
				throw new MediaException();
			}
			state = PREFETCHED;
		}		
	}

	@Override
	public void start() throws MediaException {
		// libGDX tells no end of a sound, so only a looping one is known to be still playing.
		if (state == STARTED && bLoop) {
			return;
		}
		if (null == sound) {
			prefetch();
		}
		state = STARTED;
		// Each start plays a new instance with the stored looping, level and mute, and its id
		// replaces the previous one.
		soundId = bLoop ? sound.loop(bMute ? 0 : volume) : sound.play(bMute ? 0 : volume);
		
		if (null != listener) {
			listener.playerUpdate(this, PlayerListener.STARTED, null);
		}
	}

	@Override
	public void stop() throws MediaException {
		if (null != sound) {
			// Stops every instance of this sound. Unlike MusicPlayer, "stopped" is sent whenever a
			// sound is loaded, even if nothing was playing.
			sound.stop();
			if (null != listener) {
				listener.playerUpdate(this, PlayerListener.STOPPED, null);
			}
			loopCount = 0;
		}
		state = PREFETCHED;
	}

	@Override
	public void deallocate() {
		if (null != sound) {
			sound.stop();
		}
		state = PREFETCHED;
	}

	@Override
	public void close() {
		sound.dispose();
		sound = null;
		state = CLOSED;
	}

	@Override
	public long setMediaTime(long now) throws MediaException {
		// No seeking; media time is always reported as 0.
		return 0;
	}

	@Override
	public long getMediaTime() {
		return 0;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public long getDuration() {
		Gdx.app.debug("SoundPlayer", "no getDuration method");
		return 0;
	}

	@Override
	public String getContentType() {
		if (null != soundName) {
			if (soundName.endsWith(".wav")) {
				return "audio/x-wav";
				}
			else if (soundName.endsWith(".mp3")) {
				return "audio/mpeg";
				}
			else if (soundName.endsWith(".ogg")) {
				return "audio/ogg";
				}
		}
		return null;
	}

	@Override
	public void setLoopCount(int count) {
		// Same count mapping as MusicPlayer, but only the looping flag is applied, to the last started
		// instance and to the next start.
		if (count == 0 || count == 1) {	//只播放一次
			loopTimes = 1;
			bLoop = false;
		}
		else {
			if (count < 0) {	//无数次循环
				bLoop = true;
				loopTimes = -1;
			}
			else {
				bLoop = true;
				loopTimes = count;
			}
		}
		
		if (null != sound) {
			sound.setLooping(soundId, bLoop);
		}
	}

	@Override
	public void addPlayerListener(PlayerListener playerListener) {
		listener = playerListener;
	}

	@Override
	public void removePlayerListener(PlayerListener playerListener) {
		if (listener == playerListener) {
			listener = null;
		}
	}

}

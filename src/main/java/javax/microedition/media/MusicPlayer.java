package javax.microedition.media;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.MathUtils;

import javax.microedition.media.control.VolumeControl;

/**
 * Adapts a libGDX Music stream to Player. Its state is CLOSED, PREFETCHED or STARTED. It listens
 * for its own completion so it can count loops.
 */
class MusicPlayer implements Music.OnCompletionListener ,Player{
	int state;
	PlayerListener listener;
	boolean bLoop;
	boolean bMute;
	int loopTimes;
	int loopCount;
	float lastPausePosition;
	float volume;
	Music music;
	String musicName;
	VolumeControl volCon;
	
	MusicPlayer(String musicName) throws MediaException {
		volume = 1;
		// Lower-cased once, so both the asset lookup and getContentType see the same path.
		this.musicName = musicName.toLowerCase();
		// Levels run 0-100 and are stored as 0.0-1.0, e.g. 50 becomes 0.5. Muting zeroes only the
		// stream and keeps volume, so unmuting restores the old level.
		volCon = new VolumeControl() {
			
			@Override
			public void setMute(boolean mute) {
				if (null != music) {
					if (mute) {
						bMute = true;
						music.setVolume(0);
					}
					else {
						bMute = false;
						music.setVolume(volume);
					}
				}
			}
			
			@Override
			public int setLevel(int level) {
				volume = level * 0.01f;
				if (null != music) {
					music.setVolume(volume);
				}
				return level;
			}
			
			@Override
			public boolean isMuted() {
				if (null == music) {
					return false;
				}
				// Truncates, so any stream volume below 0.01 reports as muted.
				return (int)(music.getVolume() * 100) == 0;
			}
			
			@Override
			public int getLevel() {
				if (null == music) {
					return 0;
				}
				return Math.round(music.getVolume() * 100);
			}
		};
		// Loads the asset at construction, so a missing file fails here with MediaException.
		realize();
	}

	@Override
	public Control[] getControls() {
		return new Control[]{volCon};
	}

	@Override
	public Control getControl(String controlType) {
		// The type string is ignored; the volume control is always returned.
		return volCon;
	}

	@Override
	public void realize() throws MediaException {
		prefetch();		
	}

	@Override
	public void prefetch() throws MediaException {
		if (null == music) {
			music = Gdx.audio.newMusic(Gdx.files.internal(musicName));
			if (null == music) {
				throw new MediaException();
			}
			state = PREFETCHED;
		}		
	}

	@Override
	public void start() throws MediaException {
		// Starting while started does nothing and sends no second "started" event.
		if (state == STARTED) {
			return;
		}
		if (null == music) {
			prefetch();
		}
		state = STARTED;
		music.setLooping(bLoop);
		// The loop count restarts on every start, so onCompletion counts from this run.
		loopCount = 0;
		
		music.play();
		// A zero position plays from the beginning. A position saved by stop or setMediaTime
		// resumes there; it is set once playing, as libGDX drops a position given to stopped music.
		if (!MathUtils.isZero(lastPausePosition)) {
			music.setPosition(lastPausePosition);
		}
		music.setOnCompletionListener(this);
		if (null != listener) {
			listener.playerUpdate(this, PlayerListener.STARTED, null);
		}
	}

	@Override
	public void stop() throws MediaException {
		if (music.isPlaying()) {
			// Saves the position for the next start. "stopped" is sent only if it was playing, but
			// the state always drops to PREFETCHED.
			lastPausePosition = music.getPosition();
			music.stop();
			if (null != listener) {
				listener.playerUpdate(this, PlayerListener.STOPPED, null);
			}
			loopCount = 0;
		}
		state = PREFETCHED;
	}

	@Override
	public void deallocate() {
		if (music.isPlaying()) {
			lastPausePosition = music.getPosition();
			music.stop();
		}
		state = PREFETCHED;
	}

	@Override
	public void close() {
		music.dispose();
		// After close, start reloads the asset through prefetch.
		music = null;
		state = CLOSED;
	}

	@Override
	public long setMediaTime(long now) throws MediaException {
		// Milliseconds are stored as seconds, e.g. 2500 becomes 2.5. The new position applies on
		// the next start, and the return value is always 0.
		lastPausePosition = now / 1000.0f;
		return 0;
	}

	@Override
	public long getMediaTime() {
		return (long)(lastPausePosition * 1000);
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public long getDuration() {
		Gdx.app.debug("MusicPlayer", "no getDuration method");
		return 0;
	}

	@Override
	public String getContentType() {
		if (null != musicName) {
			if (musicName.endsWith(".wav")) {
				return "audio/x-wav";
				}
			else if (musicName.endsWith(".mp3")) {
				return "audio/mpeg";
				}
			else if (musicName.endsWith(".ogg")) {
				return "audio/ogg";
				}
		}
		return null;
	}

	@Override
	public void setLoopCount(int count) {
		// A count of 0 or 1 plays once. A negative count loops forever, because -1 never equals
		// loopCount. A count n above 1 loops until n completions.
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
		if (null != music) {
			music.setLooping(bLoop);
		}
	}

	@Override
	public void addPlayerListener(PlayerListener playerListener) {
		listener =  playerListener;
	}

	@Override
	public void removePlayerListener(PlayerListener playerListener) {
		if (listener == playerListener) {
			listener = null;
		}
	}

	@Override
	public void onCompletion(Music music) {
		// The track has ended, so the next start plays it from the beginning.
		lastPausePosition = 0;
		if (null != listener) {
			listener.playerUpdate(this, PlayerListener.END_OF_MEDIA, null);
		}
		if (bLoop) {
			++loopCount;
			// With a count of 3, stop runs after the third completion. Every completion still
			// sends "endOfMedia" first.
			if (loopCount == loopTimes) {
				try {
					stop();
				} catch (MediaException e) {
					e.printStackTrace();
				}
			}
		}
		else {
			try {
				stop();
			} catch (MediaException e) {
				e.printStackTrace();
			}
		}
	}

}

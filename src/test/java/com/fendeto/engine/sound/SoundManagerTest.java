package com.fendeto.engine.sound;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Background music as SoundManager tracks it. */
public class SoundManagerTest {

	@Test
	public void stoppingMusicBetweenIntervalPlaysLeavesNoTrackToReplay() {
		// A track played once with an interval, now waiting for onEnd's replay task
		SoundManager.bMusicInterval = true;
		SoundManager.curBackgroundMusic = new Sound("/sound/sound_1.ogg", 1);
		SoundManager.stopBackgroundMusic();
		// the replay task plays curBackgroundMusic when it is set and not playing
		assertNull(SoundManager.curBackgroundMusic);
	}
}

/*
 * Builds SPX3 sprite data byte by byte with DataOutputStream, loads it through
 * SpriteX2011.loadSpriteX, and checks stream closing, frame timing across a pause, collision under
 * a flip transform, and mirroring past an index-mode tile set. A hidden GL application is started
 * once for the class, and only the mirroring test runs its work on the GL thread through onGl,
 * where it creates its image.
 */
package com.fendeto.engine.display;

import static com.fendeto.RunningGame.onGl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.TimeUtils;
import com.fendeto.RunningGame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Loading, playing, mirroring and colliding SPX3 sprites, built here byte by byte. */
public class SpriteX2011Test {
	private static Thread glThread;

	@BeforeClass
	public static void startGl() throws Exception {
		glThread = RunningGame.launchBare(64, 48);
	}

	@AfterClass
	public static void stopGl() throws Exception {
		RunningGame.exit(glThread);
	}

	private static void rect(DataOutputStream out, int x1, int y1, int x2, int y2) throws IOException {
		out.writeShort(x1);
		out.writeShort(y1);
		out.writeShort(x2);
		out.writeShort(y2);
	}

	/**
	 * One image; a clip-mode tile set with one 8 x 8 tile and, when indexSet, an index-mode set
	 * after it; one frame drawing that tile; one action of two 100 ms frames colliding at
	 * (0,0,10,10).
	 */
	private static byte[] sprite(boolean indexSet) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The tag is packed big-endian from the four characters, so it reads back as one int.
		out.writeInt(('S' << 24) | ('P' << 16) | ('X' << 8) | '3');
		out.writeByte(0xa);
		out.writeShort(1); // image IDs
		out.writeShort(0);
		out.writeInt(0);
		out.writeShort(1); // action IDs
		out.writeShort(0);
		// With indexSet the count is 2, and the index-mode set is written right after the
		// clip-mode one.
		out.writeShort(indexSet ? 2 : 1); // tile sets
		out.writeByte(2);
		out.writeShort(0);
		out.writeShort(1);
		rect(out, 0, 0, 8, 8);
		if (indexSet) {
			out.writeByte(1);
			out.writeShort(0);
			out.writeShort(8);
			out.writeShort(8);
			out.writeShort(2);
			out.writeShort(1);
		}
		out.writeShort(1); // frames
		rect(out, 0, 0, 8, 8);
		out.writeInt(0);
		out.writeShort(1);
		out.writeByte(1);
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0); // collides
		out.writeShort(1); // actions
		out.writeByte(1);
		rect(out, 0, 0, 10, 10);
		// Two frames, each followed by its 100 ms duration, so the action moves to frame 1 once
		// 100 ms have passed.
		out.writeShort(2);
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(100);
		out.writeInt(100);
		return bytes.toByteArray();
	}

	/**
	 * Records close so that the test can see the loader closes its stream on both outcomes.
	 */
	private static class WatchedStream extends ByteArrayInputStream {
		boolean closed;

		WatchedStream(byte[] data) {
			super(data);
		}

		@Override
		public void close() throws IOException {
			closed = true;
			super.close();
		}
	}

	@Test
	public void loadingClosesTheStreamWhetherItSucceedsOrNot() throws Exception {
		WatchedStream good = new WatchedStream(sprite(false));
		assertNotNull(SpriteX2011.loadSpriteX(good, new Image[1]));
		assertTrue(good.closed);
		// These five bytes do not start with the SPX3 tag, so the load is expected to return null
		// rather than throw.
		WatchedStream bad = new WatchedStream(new byte[] { 1, 2, 3, 4, 5 });
		assertNull(SpriteX2011.loadSpriteX(bad, new Image[1]));
		assertTrue(bad.closed);
	}

	@Test
	public void pauseAndResumeKeepTheTimeAlreadySpentOnTheFrame() throws Exception {
		SpriteX2011 spx = SpriteX2011.loadSpriteX(sprite(false), new Image[1]);
		// Back-dating the last update by 30 ms makes the current frame look 30 ms old at the
		// moment of the pause.
		spx.m_lastUpdateTime = TimeUtils.millis() - 30;
		spx.pause();
		Thread.sleep(200);
		// The second pause call resumes, as the timing below requires; the 200 ms slept in between
		// must not count toward the frame.
		spx.pause();
		long resumed = TimeUtils.millis();
		// 30 ms before the pause and 50 after it: the 100 ms frame is still shown
		spx.update(resumed + 50);
		assertEquals(0, spx.getFrame());
		// 30 + 80 = 110 ms exceeds the 100 ms frame, so the sprite is now on frame 1.
		spx.update(resumed + 80);
		assertEquals(1, spx.getFrame());
	}

	@Test
	public void aFlippedSpriteStillCollidesWhereItOverlaps() throws Exception {
		SpriteX2011 a = SpriteX2011.loadSpriteX(sprite(false), new Image[1]);
		SpriteX2011 b = SpriteX2011.loadSpriteX(sprite(false), new Image[1]);
		// b's box (0,0,10,10) flipped about x is (-10..0), so at x 15 it covers 5..15.
		b.setTransform(2);
		b.setPosition(15, 0);
		assertTrue(a.collideTest(b));
		// At x 21 the flipped box covers 11..21, which no longer reaches a's 0..10.
		b.setPosition(21, 0);
		assertTrue(!a.collideTest(b));
	}

	@Test
	public void mirroringSkipsAnIndexModeTileSet() throws Exception {
		int[] frame = onGl(() -> {
			SpriteX2011 spx = SpriteX2011.loadSpriteX(sprite(true), new Image[] { Image.createRGBImage(new int[64 * 16], 64, 16, false) });
			// Mirroring has to pass over the index-mode set. The assertions below only check the
			// frame bound afterwards.
			spx.mirrorHImage();
			SpriteX2011.SpxRectBound bound = new SpriteX2011.SpxRectBound();
			spx.getFrameBound(bound);
			return new int[] { bound.getX1(), bound.getX2() };
		});
		// the frame 0..8 mirrored about the sprite origin
		assertEquals(0, frame[0]);
		assertEquals(-8, frame[1]);
	}
}

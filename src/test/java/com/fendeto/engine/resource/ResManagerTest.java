/*
 * Checks that ResManager.getLocalData returns all 5000 bytes of a local file even when the file's
 * stream hands them out in parts. Each test swaps Gdx.files for a proxy that always answers with
 * one prepared handle, and restoreFiles puts the saved value back afterwards.
 */
package com.fendeto.engine.resource;

import static org.junit.Assert.assertArrayEquals;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;

/** Local resources as the sprite loaders read them. */
public class ResManagerTest {
	/**
	 * Captured when the test instance is built, before the test method replaces Gdx.files.
	 */
	private final Files files = Gdx.files;

	@After
	public void restoreFiles() {
		Gdx.files = files;
	}

	@Test
	public void localDataIsReadWholeFromAStreamThatDeliversItInParts() {
		final byte[] data = new byte[5000];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (i * 7);
		}
		// Like an entry of an archive: available() is an estimate and each read returns a part.
		final FileHandle file = new FileHandle("guaiwu/mst_1.sprite") {
			public InputStream read() {
				return new ByteArrayInputStream(data) {
					public synchronized int read(byte[] b, int off, int len) {
						// Each read returns at most 1000 bytes, so the 5000 bytes take five reads,
						// and a single read would give back only the first 1000.
						return super.read(b, off, Math.min(len, 1000));
					}

					public synchronized int available() {
						return Math.min(super.available(), 1);
					}
				};
			}
		};
		// Every Files method returns the same handle, whatever path getLocalData passes in.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class[] { Files.class },
				(proxy, method, args) -> file);
		assertArrayEquals(data, ResManager.getInstance().getLocalData("/guaiwu/mst_1.sprite"));
	}
}

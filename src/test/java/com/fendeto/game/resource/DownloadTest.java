package com.fendeto.game.resource;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import org.junit.BeforeClass;
import org.junit.Test;

import serverInterface.ott.ServerInterfaceOtt;

/** Downloaded resources and the images that stand in for them. */
public class DownloadTest {

	@BeforeClass
	public static void setUp() {
		new HeadlessApplication(new ApplicationAdapter() {
		});
		new ServerInterfaceOtt();
	}

	@Test
	public void aDownloaderTakesRequestsAgainAfterRelease() {
		DownloadResource download = new DownloadResource();
		download.needResource("/ui/a.png", DownloadResManager.TYPE_IMAGE);
		download.release();
		download.needResource("/ui/b.png", DownloadResManager.TYPE_IMAGE);
		download.release();
	}

	@Test
	public void anImageIsNotLoadedWhileTheImageManagerHasNone() {
		ProxyImage image = new ProxyImage("/ui/absent.png");
		image.bLoadingImg = true;
		// the download counts as done, but no image was stored under the name
		image.d = new Download() {
			public int downloadedResouceNumber() {
				return 1;
			}
		};
		assertFalse(image.isLoaded());
		assertNull(image.getImage());
	}
}

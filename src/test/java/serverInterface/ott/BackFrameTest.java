package serverInterface.ott;

import static com.fendeto.RunningGame.onGl;
import static org.junit.Assert.assertArrayEquals;


import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.fendeto.RunningGame;

/** The platform boxes' frame, drawn into a mutable image in a real GL context. */
public class BackFrameTest {
	private static Thread glThread;

	@BeforeClass
	public static void startGl() throws Exception {
		glThread = RunningGame.launchBare(32, 32);
	}

	@AfterClass
	public static void stopGl() throws Exception {
		RunningGame.exit(glThread);
	}

	@Test
	public void aFrameWithoutItsOwnSkinDrawsThePlainBox() throws Exception {
		// the white outline's corner and the black inside
		int[] plain = { 0xFFFFFFFF, 0xFF000000 };
		int[][] drawn = onGl(() -> {
			Image target = Image.createImage(64, 48);
			Graphics g = target.getGraphics();
			BackFrame early = new BackFrame(0, 0, 64, 48);
			Image[] skin = new Image[9];
			for (int i = 0; i < skin.length; i++) {
				skin[i] = Image.createImage(8, 8);
			}
			BackFrame.setImages(skin);
			try {
				int[][] rgb = new int[2][2];
				// built before the skin was set
				early.draw(g, 0, 0, 64, 48);
				target.getRGB(rgb[0], 0, 1, 0, 0, 1, 1);
				target.getRGB(rgb[0], 1, 1, 10, 10, 1, 1);
				// released while the skin stays set
				BackFrame released = new BackFrame(0, 0, 64, 48);
				released.release();
				released.draw(g, 0, 0, 64, 48);
				target.getRGB(rgb[1], 0, 1, 0, 0, 1, 1);
				target.getRGB(rgb[1], 1, 1, 10, 10, 1, 1);
				return rgb;
			} finally {
				BackFrame.setImages(null);
			}
		});
		assertArrayEquals(plain, drawn[0]);
		assertArrayEquals(plain, drawn[1]);
	}
}

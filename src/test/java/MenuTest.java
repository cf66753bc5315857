/*
 * Checks the screens before battle by painting into an image and sampling colours at fixed pixels.
 * The state codes are 10 for the splash, 0 for the title, 1 for help and 2 for about.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The screens before battle: splash, loading, title menu, help, credits and exit. */
public class MenuTest
		extends GameTestBase
{
	/**
	 * These are background colours, sampled at (120, 300) on the splash and at (5, 5) on the
	 * title.
	 */
	static final int SPLASH = 0x28285a, TITLE = 0xbebebe;

	/** Yellow text in the band of each menu line: START, HELP, ABOUT, EXIT. */
	int highlighted() throws Exception
	{
		Image image = shot();
		int found = -1;
		for (int i = 0; i < 4; i++)
		{
			// Menu line i is an 18-pixel band at y 170 + 20i, from x 60 to 180: START at 170, EXIT
			// at 230. The method returns -1 when no band has yellow and fails when two do.
			if (count(image, 60, 170 + 20 * i, 120, 18, YELLOW) > 0)
			{
				assertEquals("one line highlighted", -1, found);
				found = i;
			}
		}
		return found;
	}

	@Test
	public void splashThenLoadingThenTitle() throws Exception
	{
		assertEquals(10, get("state"));
		assertColour(SPLASH, pixel(shot(), 120, 300));
		waitState(0, 5000);
		// The loading step dropped the splash images and loaded the title.
		assertNull(field("introImageA"));
		assertNotNull(field("titleImage"));
		assertColour(TITLE, pixel(shot(), 5, 5));
		assertEquals(0, highlighted());
	}

	@Test
	public void menuHighlightWrapsAtBothEnds() throws Exception
	{
		waitState(0, 5000);
		// DOWN from START walks 1, 2, 3 and wraps to 0; UP then wraps from 0 to 3.
		int[] expected = {1, 2, 3, 0};
		for (int i = 0; i < expected.length; i++)
		{
			press(DOWN);
			assertEquals(expected[i], highlighted());
		}
		press(UP);
		assertEquals(3, highlighted());
		press(UP);
		assertEquals(2, highlighted());
	}

	@Test
	public void helpShowsKeysAndBackReturns() throws Exception
	{
		waitState(0, 5000);
		press(DOWN);
		press(FIRE);
		assertEquals(1, get("state"));
		Image image = shot();
		assertColour(BLACK, pixel(image, 5, 200));
		assertTrue("key list", count(image, 0, 0, 240, 140, WHITE) > 100);
		assertTrue("BACK", count(image, 180, 295, 60, 25, YELLOW) > 0);
		press(RIGHT_SOFT);
		assertEquals(0, get("state"));
	}

	@Test
	public void aboutScrollsCreditsAndBackReturns() throws Exception
	{
		waitState(0, 5000);
		press(DOWN);
		press(DOWN);
		press(FIRE);
		assertEquals(2, get("state"));
		// creditsY falls between two reads with one paint in between. At -414 a paint sets it to
		// 320, the image height.
		int before = get("creditsY");
		shot();
		assertTrue(get("creditsY") < before);
		// Past the last line the credits start again from the bottom.
		set("creditsY", -414);
		shot();
		assertEquals(320, get("creditsY"));
		press(RIGHT_SOFT);
		assertEquals(0, get("state"));
	}

	@Test
	public void exitEndsTheMidlet() throws Exception
	{
		waitState(0, 5000);
		assertNotNull(MIDletBridge.getMIDletContext(this.midlet));
		// UP from START wraps to EXIT. WRAPPER.exitApp then calls destroyApp and notifyDestroyed,
		// so the MIDlet's context is gone.
		press(UP);
		press(FIRE);
		assertNull("MIDlet destroyed", MIDletBridge.getMIDletContext(this.midlet));
	}
}

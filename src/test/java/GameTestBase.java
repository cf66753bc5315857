import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts kdMidlet in MicroEmulator's Headless host, then drives its GameScreen through
 * keyPressed/keyReleased and reads the screen (painted into a mutable Image) or private state.
 */
public abstract class GameTestBase
{
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
	static final int YELLOW = 0xffff00, BLACK = 0x000000, WHITE = 0xffffff;

	kdMidlet midlet;
	GameScreen screen;

	@Before
	public void startGame() throws Exception
	{
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "kdMidlet"});
		this.midlet = (kdMidlet) MIDletBridge.getCurrentMIDlet();
		// The host makes the canvas current on its event thread.
		for (int i = 0; i < 200 && this.screen == null; i++)
		{
			Thread.sleep(10);
			this.screen = (GameScreen) Display.getDisplay(this.midlet).getCurrent();
		}
	}

	/** Holds a key for 250 ms, longer than the 100 ms tick that reads it. */
	void press(int code) throws InterruptedException
	{
		hold(code, 250);
		Thread.sleep(150);
	}

	void hold(int code, long millis) throws InterruptedException
	{
		this.screen.keyPressed(code);
		Thread.sleep(millis);
		this.screen.keyReleased(code);
	}

	static Field declared(String name) throws Exception
	{
		Field f = GameScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	Object field(String name) throws Exception
	{
		return declared(name).get(this.screen);
	}

	int get(String name) throws Exception
	{
		return ((Integer) field(name)).intValue();
	}

	boolean flag(String name) throws Exception
	{
		return ((Boolean) field(name)).booleanValue();
	}

	Vector list(String name) throws Exception
	{
		return (Vector) field(name);
	}

	void set(String name, Object value) throws Exception
	{
		declared(name).set(this.screen, value);
	}

	void waitState(int state, long millis) throws Exception
	{
		long end = System.currentTimeMillis() + millis;
		while (get("state") != state)
		{
			if (System.currentTimeMillis() > end)
			{
				fail("state " + get("state") + " did not become " + state);
			}
			Thread.sleep(5);
		}
	}

	/** From the splash through the title menu's START to the stage 1 battle. */
	void startBattle() throws Exception
	{
		waitState(0, 5000);
		press(FIRE);
		waitState(4, 5000);
	}

	interface Change
	{
		void run() throws Exception;
	}

	/**
	 * Parks the battle on the pause state so its lists can be changed safely, runs the change
	 * and resumes. With no enemies and scrollSteps 0, nothing spawns until the player walks.
	 */
	void inPause(boolean clearEnemies, Change change) throws Exception
	{
		park();
		if (clearEnemies)
		{
			list("soldiersA").removeAllElements();
			list("soldiersB").removeAllElements();
			set("scrollSteps", 0);
		}
		change.run();
		set("state", 4);
	}

	/** Puts the game on the pause screen and waits out the tick that may still be running. */
	void park() throws Exception
	{
		set("state", 9);
		Thread.sleep(250);
	}

	/** Goes through the loading state to nextState, as the game's own keys do. */
	void load(int nextState) throws Exception
	{
		park();
		set("nextState", nextState);
		set("state", 3);
		waitState(nextState, 5000);
	}

	/** An enemy in the player's contact box, facing the player from the right. */
	int[] inFront(int health) throws Exception
	{
		return new int[] {get("playerX") + 20, get("laneY") + 15, 11, 0, health};
	}

	/** Adds a first-slot enemy far from the player on its last hit frame and waits for the kill. */
	void killOne() throws Exception
	{
		final int[] dying = {get("playerX") + 100, get("laneY") + 15, 14, 0, 4};
		inPause(false, () -> list("soldiersA").addElement(dying));
		for (int i = 0; i < 100 && list("soldiersA").contains(dying); i++)
		{
			Thread.sleep(10);
		}
		assertFalse("killed", list("soldiersA").contains(dying));
	}

	Image shot()
	{
		RuntimeException last = null;
		for (int i = 0; i < 3; i++)
		{
			try
			{
				Image image = Image.createImage(240, 320);
				this.screen.paint(image.getGraphics());
				return image;
			}
			catch (ArrayIndexOutOfBoundsException e)
			{
				// The game thread changed a list while it was being drawn; draw again.
				last = e;
			}
		}
		throw last;
	}

	static int pixel(Image image, int x, int y)
	{
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static int count(Image image, int x, int y, int width, int height, int colour)
	{
		int[] rgb = new int[width * height];
		image.getRGB(rgb, 0, width, x, y, width, height);
		int n = 0;
		for (int i = 0; i < rgb.length; i++)
		{
			if ((rgb[i] & 0xffffff) == colour)
			{
				n++;
			}
		}
		return n;
	}

	static void assertColour(int expected, int actual)
	{
		assertEquals(Integer.toHexString(expected), Integer.toHexString(actual));
	}
}

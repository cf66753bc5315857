import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the host starts. It creates the one GameScreen, starts its thread and makes it
 * current.
 */
public final class kdMidlet
		extends MIDlet
{
	private GameScreen screen;

	protected final void startApp()
	{
		// start() goes first: it loads the splash images and sets state 10, which the first paint
		// needs.
		if (this.screen == null)
		{
			this.screen = new GameScreen(this);
			this.screen.start();
		}

		Display.getDisplay(this).setCurrent(this.screen);
	}

	protected final void pauseApp()
	{
	}

	protected final void destroyApp(boolean unconditional)
	{
	}
}

/**
 * Ends the MIDlet for the title menu's EXIT, so the host closes it.
 */
public final class WRAPPER
{
	public static void exitApp(kdMidlet midlet)
	{
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
}

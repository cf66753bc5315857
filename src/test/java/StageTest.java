/*
 * Covers the screens around the battle: boss intro (state 6), win (7), lose (5) and pause (9),
 * plus loading stages 2 and 3 through state 3. Tests reach these states by writing fields while
 * the game is parked. They then check colours at fixed pixels and where each soft key leads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Boss, win and lose screens, the three stages, and pause. */
public class StageTest
		extends GameTestBase
{
	/**
	 * Battle background for each stage, indexed by stage - 1 and sampled at (120, 300).
	 */
	static final int[] BACKGROUNDS = {0x96aa78, 0xaf9b78, 0x8296af};
	static final int BOSS = 0x9628aa, BAND = 0x3c3c3c, WIN = 0x82d282, LOSE = 0xd28282;

	/** Clears the fifth wave, so the boss intro opens; returns when it shows. */
	void clearFifthWave() throws Exception
	{
		// With the enemies gone, wave 5 and 20 scroll steps, the battle opens the boss intro
		// within a second.
		inPause(true, () -> {
			set("waveNumber", 5);
			set("scrollSteps", 20);
		});
		waitState(6, 1000);
	}

	/** Paints the battle with the stage's boss and an item on screen, and checks what shows. */
	void assertStageShows(int stage) throws Exception
	{
		assertEquals(stage, get("stage"));
		// Waits up to a second for a soldier to spawn before adding the boss.
		for (int i = 0; i < 100 && list("soldiersB").isEmpty(); i++)
		{
			Thread.sleep(10);
		}
		// The boss uses the enemy layout {x, y, frame, facing, health}. Both item types are added
		// so the stage's item images are painted too.
		final int[] boss = {get("playerX") + 20, get("laneY") + 15, 0, 0, 40};
		inPause(false, () -> {
			list("bossList").addElement(boss);
			list("itemList").addElement(new int[] {10, 300, 0});
			list("itemList").addElement(new int[] {30, 300, 1});
		});
		Image image = shot();
		assertColour(BACKGROUNDS[stage - 1], pixel(image, 120, 300));
		// The boss colour is read 25 right of and 30 below the boss's position.
		assertColour(BOSS, pixel(image, boss[0] + 25, boss[1] + 30));
		inPause(false, () -> list("bossList").removeAllElements());
	}

	@Test
	public void fifthWaveBringsTheBossAndTenHitsWin() throws Exception
	{
		startBattle();
		clearFifthWave();
		// The intro spawns one soldier in each list and paints the BAND colour across the middle,
		// with the boss colour at (60, 90).
		assertEquals(1, list("soldiersA").size());
		assertEquals(1, list("soldiersB").size());
		Image intro = shot();
		assertColour(BAND, pixel(intro, 120, 160));
		assertColour(BOSS, pixel(intro, 60, 90));
		// Fire steps the countdown by hand, faster than its one step a second.
		long start = System.currentTimeMillis();
		press(FIRE);
		press(FIRE);
		press(FIRE);
		waitState(4, 1000);
		// Three presses take about 1.2 s, inside the 2 s bound, while the unaided intro takes more
		// than 2.1 s.
		assertTrue(System.currentTimeMillis() - start < 2000);
		final int[] boss = (int[]) list("bossList").elementAt(0);
		assertEquals(40, boss[4]);

		// Clearing the soldiers and moving the boss into the contact box lets held FIRE land every
		// hit. 40 health at 4 a hit is ten hits, and the win screen (state 7) then shows NEXT in
		// black.
		inPause(false, () -> {
			list("soldiersA").removeAllElements();
			list("soldiersB").removeAllElements();
			boss[0] = get("playerX") + 20;
			boss[1] = get("laneY") + 15;
		});
		this.screen.keyPressed(FIRE);
		waitState(7, 15000);
		this.screen.keyReleased(FIRE);
		assertTrue(boss[4] <= 0);
		Image win = shot();
		assertColour(WIN, pixel(win, 120, 160));
		assertTrue("NEXT", count(win, 180, 295, 60, 25, BLACK) > 0);
	}

	@Test
	public void everyBossIntroCountsDownThreeSteps() throws Exception
	{
		startBattle();
		// The second pass checks that RETRY rearms the intro's three-step countdown, which runs
		// over 2.1 s at one step a second.
		for (int intro = 0; intro < 2; intro++)
		{
			clearFifthWave();
			long start = System.currentTimeMillis();
			waitState(4, 4000);
			long took = System.currentTimeMillis() - start;
			assertTrue("intro " + intro + " took " + took + " ms", took > 2100);
			// RETRY starts the stage again, and with it the waves and the intro.
			set("playerHealth", 0);
			waitState(5, 2000);
			press(RIGHT_SOFT);
			waitState(4, 2000);
		}
	}

	@Test
	public void nextLoadsEachStageWithItsOwnAssetsUntilTheLastThenMenu() throws Exception
	{
		startBattle();
		assertStageShows(1);
		for (int stage = 2; stage <= 3; stage++)
		{
			// load(7) jumps straight to the win screen. Its NEXT loads the following stage, and
			// the battle resumes with that stage's background and boss.
			load(7);
			press(RIGHT_SOFT);
			waitState(4, 2000);
			assertStageShows(stage);
		}
		// After stage 3, the earlier soldier frame sets are null while soldierEFrames and
		// bossCFrames are loaded.
		assertNull(field("soldierAFrames"));
		assertNull(field("soldierCFrames"));
		assertNotNull(field("soldierEFrames"));
		assertNotNull(field("bossCFrames"));

		// The last stage's win screen has no NEXT: RIGHT_SOFT leaves it at 7, and LEFT_SOFT goes
		// to the title with stage back to 1.
		load(7);
		Image win = shot();
		assertEquals("no NEXT", 0, count(win, 180, 295, 60, 25, BLACK));
		press(RIGHT_SOFT);
		Thread.sleep(300);
		assertEquals(7, get("state"));
		press(LEFT_SOFT);
		waitState(0, 2000);
		assertEquals(1, get("stage"));
	}

	@Test
	public void healthZeroLosesThenRetryRestartsAndMenuLeaves() throws Exception
	{
		startBattle();
		press(RIGHT);
		// Zero health loses, showing the LOSE colour at the centre and RETRY in black. RETRY
		// restores health 95, x 70 and wave 0 despite the changes made before.
		inPause(true, () -> set("waveNumber", 3));
		set("playerHealth", 0);
		waitState(5, 2000);
		Image lose = shot();
		assertColour(LOSE, pixel(lose, 120, 160));
		assertTrue("RETRY", count(lose, 180, 295, 60, 25, BLACK) > 0);
		press(RIGHT_SOFT);
		waitState(4, 2000);
		assertEquals(95, get("playerHealth"));
		assertEquals(70, get("playerX"));
		assertEquals(0, get("waveNumber"));
		set("playerHealth", 0);
		waitState(5, 2000);
		press(LEFT_SOFT);
		waitState(0, 2000);
	}

	@Test
	public void pauseResumesTheSameBattleOrLeavesAndHidingPauses() throws Exception
	{
		startBattle();
		press(RIGHT);
		int x = get("playerX");
		// RIGHT_SOFT toggles pause. PAUSE! shows in yellow and playerX holds still for 300 ms, and
		// a second press resumes at the same x. LEFT_SOFT from pause goes to the title.
		press(RIGHT_SOFT);
		assertEquals(9, get("state"));
		assertTrue("PAUSE!", count(shot(), 90, 150, 60, 25, YELLOW) > 0);
		Thread.sleep(300);
		assertEquals(x, get("playerX"));
		press(RIGHT_SOFT);
		assertEquals(4, get("state"));
		assertEquals(x, get("playerX"));
		press(RIGHT_SOFT);
		press(LEFT_SOFT);
		waitState(0, 2000);

		press(FIRE);
		waitState(4, 2000);
		// Making a Form current hides the canvas, and the battle is expected to move to the pause
		// state.
		Display.getDisplay(this.midlet).setCurrent(new Form("call"));
		waitState(9, 2000);
	}
}

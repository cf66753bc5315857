/*
 * Drives the stage 1 battle with timed key presses, reading and writing GameScreen's private
 * fields through GameTestBase. Most tests first reshape the battle inside inPause, which parks the
 * game on state 9 while enemy and item lists change. They then hold keys and compare positions,
 * counters, energy and state codes. State 4 is the battle, 8 the transformation and 0 the title.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Stage 1 battle: movement, waves, combat, items, transformation and MENU. */
public class BattleTest
		extends GameTestBase
{
	/**
	 * These are MIDP's KEY_NUM1 and KEY_NUM3 codes. The jump test expects 49 to jump left and
	 * leave facing at 1, and 51 to jump right and leave facing at 0.
	 */
	static final int JUMP_LEFT = 49, JUMP_RIGHT = 51;

	/** Holds a key, returning the least and greatest value a field takes after the first tick. */
	int[] holdWatching(int code, long millis, String name) throws Exception
	{
		// The range starts inverted, so the first sample replaces both ends. If the loop takes no
		// sample, the result stays {MAX_VALUE, MIN_VALUE}.
		int[] range = {Integer.MAX_VALUE, Integer.MIN_VALUE};
		this.screen.keyPressed(code);
		// Lets at least one tick act on the key before sampling, so values from before the hold
		// are not counted.
		Thread.sleep(250);
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end)
		{
			int value = get(name);
			range[0] = Math.min(range[0], value);
			range[1] = Math.max(range[1], value);
			// Polling every 2 ms, far below the tick, catches each value the field passes through.
			Thread.sleep(2);
		}
		this.screen.keyReleased(code);
		// Gives the game time to act on the release before the caller reads fields again.
		Thread.sleep(150);
		return range;
	}

	@Test
	public void playerMovesAndJumpsWithinTheLane() throws Exception
	{
		startBattle();
		// No enemies and none to come: the boss phase with nothing armed spawns nobody.
		inPause(true, () -> {
			set("spawnA", Boolean.FALSE);
			set("spawnB", Boolean.FALSE);
			set("waveNumber", 7);
			set("scrollSteps", 20);
		});
		// Walking right stops at x 200 and walking left at -10. The least value seen during the
		// whole left hold is -10, so the player never passes that edge.
		holdWatching(RIGHT, 2000, "playerX");
		assertEquals(200, get("playerX"));
		assertEquals(-10, holdWatching(LEFT, 3000, "playerX")[0]);
		assertEquals(-10, get("playerX"));
		// UP and DOWN move playerY and laneY together, clamped to 130..270.
		holdWatching(UP, 500, "playerY");
		assertEquals(130, get("playerY"));
		assertEquals(130, get("laneY"));
		holdWatching(DOWN, 3000, "playerY");
		assertEquals(270, get("playerY"));
		assertEquals(270, get("laneY"));

		// A jump right keeps playerY above 270 while in the air and lands 48 further right, from
		// -10 to 38. Jumping left from there lands back on -10.
		this.screen.keyPressed(JUMP_RIGHT);
		Thread.sleep(350);
		this.screen.keyReleased(JUMP_RIGHT);
		assertTrue("in the air", get("playerY") < 270);
		Thread.sleep(600);
		assertEquals(270, get("playerY"));
		assertEquals(38, get("playerX"));
		assertEquals(0, get("facing"));
		press(JUMP_LEFT);
		Thread.sleep(600);
		assertEquals(270, get("playerY"));
		assertEquals(-10, get("playerX"));
		assertEquals(1, get("facing"));
	}

	@Test
	public void wavesComeAndTheNextWaitsForTheWalkPastGo() throws Exception
	{
		startBattle();
		// After 300 ms the first wave holds one soldier in each list.
		Thread.sleep(300);
		assertEquals(1, list("soldiersA").size());
		assertEquals(1, list("soldiersB").size());
		// A cleared wave: the next one opens after twenty scroll steps right.
		inPause(false, () -> {
			list("soldiersA").removeAllElements();
			list("soldiersB").removeAllElements();
			set("spawnA", Boolean.FALSE);
			set("spawnB", Boolean.FALSE);
		});
		Thread.sleep(300);
		// Clearing the wave counts it (waveNumber 1), resets scrollSteps to 0 and shows GO pixels
		// of 0xff8c00 in the 40 by 20 box at (200, 140). 600 ms later nothing has spawned, so the
		// next wave waits on walking, not on time.
		assertEquals(1, get("waveNumber"));
		assertEquals(0, get("scrollSteps"));
		assertTrue("GO shows", count(shot(), 200, 140, 40, 20, 0xff8c00) > 0);
		Thread.sleep(600);
		assertEquals(0, list("soldiersA").size());

		// Holding right leaves the player at x 70 while bgScrollX1 falls, so past 70 the
		// background moves instead of the player. 2.5 s of holding reaches the 20 steps that open
		// the next wave.
		int scroll = get("bgScrollX1");
		hold(RIGHT, 1000);
		assertEquals(70, get("playerX"));
		assertTrue("background scrolls", get("bgScrollX1") < scroll);
		hold(RIGHT, 1500);
		Thread.sleep(300);
		assertEquals(20, get("scrollSteps"));
		assertEquals(1, list("soldiersA").size());
		assertEquals(1, list("soldiersB").size());
	}

	@Test
	public void eachWaveReplacesOnlyTheFirstThreeKillsOfASlot() throws Exception
	{
		startBattle();
		// With killCountA at 3, a kill raises it to 4 and one replacement joins soldiersA. With it
		// at 4, the next kill raises it to 5 and none joins.
		inPause(false, () -> {
			list("soldiersA").removeAllElements();
			set("killCountA", 3);
		});
		killOne();
		Thread.sleep(500);
		assertEquals(4, get("killCountA"));
		assertEquals(1, list("soldiersA").size());
		inPause(false, () -> list("soldiersA").removeAllElements());
		killOne();
		Thread.sleep(500);
		assertEquals(5, get("killCountA"));
		assertEquals(0, list("soldiersA").size());
	}

	@Test
	public void attackHitsFacingEnemiesFiveTimesToKillThenItemsArePicked() throws Exception
	{
		startBattle();
		// Both enemies stand in the contact box. Setting index 3 of the second to 1 flips its
		// facing, and the test expects it to keep all 20 health.
		final int[] facing = inFront(20);
		final int[] away = inFront(20);
		away[3] = 1;
		inPause(true, () -> {
			list("soldiersA").addElement(facing);
			list("soldiersB").addElement(away);
		});
		this.screen.keyPressed(FIRE);
		// seen records a health value below 20 only when it differs from the last one recorded, so
		// it lists the hit steps in order. 20 health at 4 a hit needs five hits.
		String seen = "20";
		long end = System.currentTimeMillis() + 8000;
		while (list("soldiersA").contains(facing) && System.currentTimeMillis() < end)
		{
			if (!seen.endsWith(" " + facing[4]) && facing[4] < 20)
			{
				seen += " " + facing[4];
			}
			Thread.sleep(2);
		}
		this.screen.keyReleased(FIRE);
		// The fifth hit takes the last 4 and removes the enemy in the same pass.
		assertFalse("killed", list("soldiersA").contains(facing));
		assertEquals("20 16 12 8 4", seen);
		// The single kill gave 10 energy.
		assertEquals(10, get("energy"));
		assertEquals(20, away[4]);

		// Items are {x, y, type}: type 0 adds 10 health (80 to 90) and type 1 adds 10 energy (10
		// to 20).
		final int x = get("playerX") + 10, y = get("laneY") + 40;
		inPause(true, () -> {
			set("playerHealth", 80);
			list("itemList").addElement(new int[] {x, y, 0});
			list("itemList").addElement(new int[] {x, y, 1});
		});
		Thread.sleep(600);
		assertEquals(0, list("itemList").size());
		assertEquals(90, get("playerHealth"));
		assertEquals(20, get("energy"));
	}

	@Test
	public void pickupNeedsTheBoxAndHealthStopsAt95() throws Exception
	{
		startBattle();
		// Of the six health items, only the two at the corners (x, y+30) and (x+30, y+50) are
		// picked up. An item one pixel outside on any side stays, so the box is inclusive. Two
		// pickups from 90 would give 110, but health stops at 95.
		final int x = get("playerX"), y = get("laneY");
		inPause(true, () -> {
			set("playerHealth", 90);
			list("itemList").addElement(new int[] {x - 1, y + 40, 0});
			list("itemList").addElement(new int[] {x + 31, y + 40, 0});
			list("itemList").addElement(new int[] {x + 10, y + 29, 0});
			list("itemList").addElement(new int[] {x + 10, y + 51, 0});
			list("itemList").addElement(new int[] {x, y + 30, 0});
			list("itemList").addElement(new int[] {x + 30, y + 50, 0});
		});
		Thread.sleep(800);
		assertEquals(4, list("itemList").size());
		assertEquals(95, get("playerHealth"));
	}

	@Test
	public void energyItemTransformsInNormalModeAndStopsAt60InHardMode() throws Exception
	{
		startBattle();
		// In hardMode an energy item takes 55 to 60, not 65, and the state stays 4. In normal mode
		// 50 plus 10 reaches 60 and opens state 8.
		final int x = get("playerX") + 10, y = get("laneY") + 40;
		inPause(true, () -> {
			set("hardMode", Boolean.TRUE);
			set("energy", 55);
			list("itemList").addElement(new int[] {x, y, 1});
		});
		Thread.sleep(500);
		assertEquals(60, get("energy"));
		assertEquals(4, get("state"));
		inPause(false, () -> {
			set("hardMode", Boolean.FALSE);
			set("energy", 50);
			list("itemList").addElement(new int[] {x, y, 1});
		});
		waitState(8, 1000);
	}

	@Test
	public void energy60TransformsAndHardModeKillsDrainIt() throws Exception
	{
		// killOne's victim dies on its own, far from the player. From 50 its kill gives 60, which
		// transforms through state 8 and returns to battle in hardMode with idle frame 28. In
		// hardMode each kill takes 10 energy instead: 60 to 50, and 10 to 0, which ends hardMode.
		startBattle();
		inPause(true, () -> set("energy", 50));
		killOne();
		waitState(8, 1000);
		waitState(4, 1000);
		assertTrue(flag("hardMode"));
		assertEquals(60, get("energy"));
		Thread.sleep(200);
		assertEquals("hardMode idle frame", 28, get("playerFrame"));
		killOne();
		assertEquals(50, get("energy"));
		assertTrue(flag("hardMode"));
		inPause(false, () -> set("energy", 10));
		killOne();
		assertEquals(0, get("energy"));
		assertFalse(flag("hardMode"));
	}

	@Test
	public void attackCyclesStayInTheirFrameRanges() throws Exception
	{
		startBattle();
		// An empty change just clears the enemies and zeroes scrollSteps, so nothing spawns during
		// the cycles.
		inPause(true, () -> {});
		// {key that sets facing, hardMode, first frame, last frame}
		int[][] cycles = {{RIGHT, 0, 6, 13}, {RIGHT, 1, 32, 35}, {LEFT, 0, 51, 58}, {LEFT, 1, 77, 80}};
		for (int i = 0; i < cycles.length; i++)
		{
			// press sets facing and hardMode is forced directly. Every frame seen while FIRE is
			// held must then lie in that row's range.
			press(cycles[i][0]);
			set("hardMode", Boolean.valueOf(cycles[i][1] == 1));
			int[] frames = holdWatching(FIRE, 1200, "playerFrame");
			assertTrue("cycle " + i + " from " + frames[0], frames[0] >= cycles[i][2]);
			assertTrue("cycle " + i + " to " + frames[1], frames[1] <= cycles[i][3]);
		}
	}

	@Test
	public void menuInBattleReturnsToTheTitleAndStaysThere() throws Exception
	{
		startBattle();
		// LEFT_SOFT acts as MENU in battle. The title holds for 500 ms more, and playerFrames is
		// null, so the battle images are released.
		press(LEFT_SOFT);
		waitState(0, 1000);
		Thread.sleep(500);
		assertEquals(0, get("state"));
		assertNull("battle assets dropped", field("playerFrames"));
	}
}

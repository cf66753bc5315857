/*
 * Runs a side-scrolling fighting game on an MIDP Canvas. A background thread loops in run: it
 * updates the current screen state, passes a held key to handleKey, then repaints, and paint draws
 * whatever that state shows. Screen changes that need images go through a loading state: the code
 * sets nextState and state 3, and the next tick drops asset groups and loads the set the target
 * screen needs. Most load methods do two jobs, chosen by state: in state 3 they read images, and
 * in state 4 (or 6 for bosses) they add an enemy, item or boss entry to one of the shared Vectors.
 * Those entries are plain int arrays that the tick loop changes and paint reads.
 */
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds all game state in fields shared by the tick thread and paint. The key callbacks only
 * record the key, so handleKey always runs on the tick thread, in the order run calls it.
 */
public final class GameScreen
		extends Canvas
		implements Runnable
{
	/**
	 * Set on the Graphics at the start of every paint, so every drawString uses this bold large
	 * face.
	 */
	private Font font;
	/**
	 * Only read when EXIT is chosen on the menu, where it is passed to WRAPPER.exitApp.
	 */
	private kdMidlet midlet;
	/**
	 * The tick thread created by start; run loops with no exit, so nothing shown ends it.
	 */
	private Thread thread;

	// 按键输入
	private boolean keyHeld;
	/**
	 * keyCode is the last code passed to keyPressed and is kept after release. handleKey reads it
	 * only while keyHeld is true, and a few handlers zero it so the same press is not seen twice.
	 */
	private int keyCode;

	// 帧计数（0-49循环）
	private int frameTick = 0;

	// ---- 界面图片 ----
	private Image titleImage = null;        // 标题画面
	private Image loseImage = null;        // 战败画面
	private Image winImage = null;        // 胜利画面
	private Image effectImage = null;        // 特效（受击火花）
	/**
	 * Indices 0..44 are used while facing is 0 and 45..89 while facing is 1. In each half the
	 * hard-mode frames come last: 28..43 and 73..88.
	 */
	private Image[] playerFrames = null;        // 玩家精灵（90帧）
	private Image bossIntroImage = null;        // BOSS出场时的底图
	private Image backgroundImage = null;        // 战斗背景
	/**
	 * Each soldier array has 16 slots. The low half is drawn while an entry's [3] is 1 and the
	 * high half while it is 0. Types A and C fill all 16 slots, while B, D, E and F fill 14, so
	 * their high half starts at 7.
	 */
	private Image[] soldierAFrames = null;        // 兵种A精灵
	private Image[] soldierBFrames = null;        // 兵种B精灵
	private Image[] soldierCFrames = null;        // 兵种C精灵
	private Image[] soldierDFrames = null;        // 兵种D精灵
	private Image[] soldierEFrames = null;        // 兵种E精灵
	private Image[] soldierFFrames = null;        // 兵种F精灵
	/**
	 * BossA holds 28 frames, bossB 20 and bossC 18. As with soldiers, the low half serves entries
	 * whose [3] is 1 and the high half those whose [3] is 0.
	 */
	private Image[] bossAFrames = null;        // BOSS-A精灵
	private Image[] bossBFrames = null;        // BOSS-B精灵
	private Image[] bossCFrames = null;        // BOSS-C精灵
	private Image bossAPortrait = null;        // BOSS-A肖像（BOSS出场用）
	private Image bossBPortrait = null;        // BOSS-B肖像
	private Image bossCPortrait = null;        // BOSS-C肖像
	/**
	 * Indexed by an item's type, item[2]: 0 is the health pickup and 1 the energy pickup.
	 */
	private Image[] itemFrames = null;        // 拾取道具（2帧）
	private Image overlayImage = null;        // HUD叠加层
	private Image healthBarA = null;        // 血条A
	private Image healthBarB = null;        // 血条B
	private Image healthBarC = null;        // 血条C
	private Image healthBarD = null;        // 血条D
	private Image healthBarE = null;        // 血条E
	private Image healthBarF = null;        // 血条F
	private Image bossHealthBarA = null;        // BOSS血条
	private Image bossHealthBarB = null;
	private Image bossHealthBarC = null;
	private Image shadowImage = null;        // 阴影
	/**
	 * Drawn once per health point, 1 px apart. It is used for the player's bar and for the bar of
	 * any enemy in reach.
	 */
	private Image hpPip = null;        // 血量像素格
	private Image energyPip = null;        // 能量像素格
	private Image goImage = null;        // "GO"图片
	private Image comboLabelImage = null;        // 连击文字标签
	private Image arrowImage = null;        // 飞镖
	private Image introImageA = null;        // 开场画面A
	private Image introImageB = null;        // 开场画面B
	private Image[] digitImages = null;        // 数字图片（0-9）

	// ---- 行动状态 ----
	private int state = 0;          // 当前画面状态
	/**
	 * State codes used by run, paint and handleKey: 0 title menu, 1 help, 2 about, 3 loading, 4
	 * battle, 5 lose, 6 boss intro, 7 win, 8 transformation, 9 pause, 10 intro splash. nextState
	 * is read only while state is 3, and the shown code sets it to 0, 4, 5 or 7.
	 */
	private int nextState = 0;          // 加载状态（state 3）完成后要进入的画面
	/**
	 * Runs 0..3 for START, HELP, ABOUT and EXIT. handleKey wraps it at both ends, and paint draws
	 * the matching entry in yellow.
	 */
	private int menuIndex = 0;          // 菜单光标位置
	/**
	 * Set to 1 by loadTitleScreen and raised only by NEXT on the win screen. It picks the soldier
	 * types, the boss, the background and every frame number the combat code tests.
	 */
	private int stage = 1;          // 当前关卡（1-3）

	// ---- 背景卷轴 ----
	private int bgScrollX1 = 0;
	private int bgScrollAux1 = 0;
	private int bgScrollX2 = 0;
	private int bgScrollAux2 = 0;

	// ---- 玩家数据 ----
	private int playerX = 0;          // 玩家X坐标
	/**
	 * Drawn height of the player. It differs from laneY only during a jump, when it rises 8 px per
	 * tick and then snaps back.
	 */
	private int playerY = 0;          // 玩家Y坐标
	/**
	 * Starts at 95, health items cap it at 95, and each point draws one HUD pip. Enemy attacks
	 * remove 1 per hurting frame, and at 0 or below the lose screen is loaded.
	 */
	private int playerHealth = 0;          // 血量
	/**
	 * Kills and energy items fill it. Outside hard mode, reaching 60 starts the transformation
	 * (state 8); in hard mode each kill spends 10 and hard mode ends at 0.
	 */
	private int energy = 0;          // 能量值
	/**
	 * Index into playerFrames. Each action first clamps it into that action's own range and then
	 * advances it, so switching actions never shows a frame from another range.
	 */
	private int playerFrame = 0;          // 玩家动画帧
	/**
	 * 0 idle, 1 walk right, 2 walk left, 3 up, 4 down, 5 attack, 6 jump left, 7 jump right, 8 hit.
	 * handleKey sets it from keys, and an enemy that finishes an attack cycle sets 8 if the player
	 * is idle.
	 */
	private int actionState = 0;          // 玩家行为
	private int facing = 0;          // 朝向（0=右 1=左）
	/**
	 * Counts world-scroll steps. The wave spawner waits for 20, and the GO image is drawn while it
	 * is below 20.
	 */
	private int scrollSteps = 0;          // 卷轴推进计数
	/**
	 * Ground line for every hit box, pickup band and shadow. The up and down actions move it
	 * together with playerY between 130 and 270, and jumps leave it alone.
	 */
	private int laneY = 140;        // 战斗车道Y
	/**
	 * Counts the ticks of a jump from 0. The jump ends on the tick it passes 5.
	 */
	private int jumpTimer = 0;          // 跳跃计时器

	// ---- 敌方/BOSS容器 ----
	// 敌人数组：[0]=x [1]=y [2]=动画帧 [3]=朝向 [4]=血量
	private Vector soldiersA = new Vector();   // 兵种A
	/**
	 * soldiersA, just above, is the first soldier slot (types A, C and E by stage) and soldiersB
	 * the second (B, D and F). The loaders append to these Vectors in battle and the unload
	 * methods empty them.
	 */
	private Vector soldiersB = new Vector();   // 兵种B
	/**
	 * Each boss load in state 6 adds the entry {240, 160, 0, 0, 40}. With 4 points per hit, ten
	 * hit passes defeat a boss.
	 */
	private Vector bossList = new Vector();   // BOSS
	// 道具数组：[0]=x [1]=y [2]=类型（0=血 1=能量）
	private Vector itemList = new Vector();   // 掉落道具
	/**
	 * Only read through randomInt, for soldier spawn heights and item types.
	 */
	private Random random = new Random();

	// ---- 生成/战斗标志 ----
	private boolean spawnA = false;        // 需要生成兵种A
	private boolean spawnB = false;        // 需要生成兵种B
	private int killCountA = 1;            // 兵种A击败计数
	private int killCountB = 1;            // 兵种B击败计数
	/**
	 * 0..4 are the regular waves and 5 triggers the boss wave. After that pass the clamp in the
	 * wave code keeps it at 7.
	 */
	private int waveNumber = 0;           // 波次序数
	private int comboCount = 0;           // 连击数（0-9）
	/**
	 * bossFlag2 and bossFlag1 form a three-step countdown in state 6. The first step sets
	 * bossFlag2, the second sets bossFlag1, and the third adds the boss and returns to battle.
	 */
	private int bossFlag1 = 0;          // BOSS生成标志
	private int bossFlag2 = 0;
	/**
	 * Set to 6 when a load starts and raised by one at every load and unload step. paint uses it
	 * only to choose how many dots follow LOADING.
	 */
	private int loadProgress = 0;           // 加载进度计数
	/**
	 * 0 shows introImageA and 1 shows introImageB. The next 10-tick mark after it turns 1 starts
	 * loading the title.
	 */
	private int introFlag = 0;

	// ---- 模式 ----
	private boolean hardMode = false;     // 能量满后的变身状态
	/**
	 * While true, the loop skips all updates and key handling but still repaints every tick.
	 */
	private boolean hidden = false;  // 画布是否处于后台

	/**
	 * Top of the scrolling about text. paint moves it up 4 px on each call and puts it back at 320
	 * once the last line has left the top.
	 */
	private int creditsY = 320;

	// ============================================================
	// Canvas 生命周期
	// ============================================================

	public final void showNotify()
	{
		// Clearing hidden lets the next tick resume updates. A battle that hideNotify moved to
		// pause stays in state 9 until RESUME is pressed.
		this.hidden = false; // 画布回到前台
	}

	/**
	 * The platform calls this when the canvas leaves the screen. A running battle drops to the
	 * pause screen so it does not carry on when shown again, while other states are only frozen by
	 * the hidden flag.
	 */
	public final void hideNotify()
	{
		if (this.state == 4)
		{  //如果是战斗中，自动暂停游戏
			this.state = 9;
		}

		this.hidden = true; // 画布已经不在屏幕上了
	}

	/**
	 * Only stores the midlet and sets up the font and full-screen mode. The loop starts later, in
	 * start.
	 */
	public GameScreen(kdMidlet midlet)
	{
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
		this.midlet = midlet;       // 保存midlet引用
		this.setFullScreenMode(true);          // 设置全屏模式
	}

	/**
	 * Starts the tick thread first, then loads the two intro images and switches to the splash
	 * (state 10). From there the loop moves on to the title by itself.
	 */
	public final void start()                        // 启动游戏主线程
	{
		this.thread = new Thread(this);
		this.thread.start();
		this.loadIntroScreens();                        // 加载开场画面
		this.state = 10;
	}

	/**
	 * This is the game loop, one tick about every 100 ms. While the canvas is shown, each tick
	 * updates the current state and acts on any held key; every tick then repaints.
	 */
	public final void run()                        // 主游戏循环（每帧约100毫秒）
	{
		while (true)
		{
			// Taken at the start of the tick so the end of the tick can sleep off whatever is left
			// of 100 ms.
			long frameStart = System.currentTimeMillis();

			// frameTick runs 0..49. The tests by 2 and 10 divide 50 and keep an even rhythm across
			// the wrap, but the test by 8 passes on both 48 and 0, only two ticks apart.
			++this.frameTick;
			if (this.frameTick == 50)
			{
				this.frameTick = 0;
			}

			// Nothing is updated while hidden; the repaint at the end of the tick still runs.
			if (!this.hidden)
			{
				switch (this.state)
				{
					// The whole load runs inside this one tick. The repaint calls inside each
					// loader ask for LOADING frames while it works.
					case 3:
					{
						// Reset to 6 so the loading screen starts with one dot. Each load and
						// unload call below adds one.
						this.loadProgress = 6;
						switch (this.nextState)
						{
							// Back to the title: every asset group and every live entity list is
							// dropped first, then only the title image is loaded. loadTitleScreen
							// also sets stage back to 1.
							case 0:
							{
								this.unloadIntroScreens();
								this.unloadBackground();
								this.unloadPlayerAssets();
								this.unloadSoldierA();
								this.unloadSoldierB();
								this.unloadSoldierC();
								this.unloadSoldierD();
								this.unloadSoldierE();
								this.unloadSoldierF();
								this.unloadBossA();
								this.unloadBossB();
								this.unloadBossC();
								this.unloadItems();
								this.unloadLoseScreen();
								this.unloadWinScreen();
								this.unloadTitleScreen();
								this.loadTitleScreen();
								this.state = 0;
								break;
							}
							// Starts or restarts a battle for the current stage. The loaders run
							// while state is still 3, so they read images instead of spawning;
							// state becomes 4 only after all of them have run.
							case 4:
							{
								this.unloadIntroScreens();
								this.unloadBackground();
								this.unloadPlayerAssets();
								this.unloadSoldierA();
								this.unloadSoldierB();
								this.unloadSoldierC();
								this.unloadSoldierD();
								this.unloadSoldierE();
								this.unloadSoldierF();
								this.unloadBossA();
								this.unloadBossB();
								this.unloadBossC();
								this.unloadItems();
								this.unloadLoseScreen();
								this.unloadWinScreen();
								this.unloadTitleScreen();
								// Each stage pairs two soldier types with one boss. The first type
								// feeds soldiersA and the second feeds soldiersB.
								switch (this.stage)
								{
									case 1:
									{
										this.loadSoldierA();
										this.loadSoldierB();
										this.loadBossA();
										break;
									}
									case 2:
									{
										this.loadSoldierC();
										this.loadSoldierD();
										this.loadBossB();
										break;
									}
									case 3:
									{
										this.loadSoldierE();
										this.loadSoldierF();
										this.loadBossC();
										break;
									}
								}
								this.loadBackground();
								// loadPlayerAssets also resets the wave counters, spawn flags,
								// health, energy, position and hard mode, so RETRY and NEXT both
								// start from a clean battle.
								this.loadPlayerAssets();
								// With state 3 this only loads the two item images, and the
								// coordinates are ignored.
								this.spawnItem(0, 0);
								this.state = 4;
								break;
							}
							// Lose screen, reached when health runs out. Everything else is
							// unloaded so only the lose image is held.
							case 5:
							{
								this.unloadIntroScreens();
								this.unloadBackground();
								this.unloadPlayerAssets();
								this.unloadSoldierA();
								this.unloadSoldierB();
								this.unloadSoldierC();
								this.unloadSoldierD();
								this.unloadSoldierE();
								this.unloadSoldierF();
								this.unloadBossA();
								this.unloadBossB();
								this.unloadBossC();
								this.unloadItems();
								this.unloadLoseScreen();
								this.unloadWinScreen();
								this.unloadTitleScreen();
								this.loadLoseScreen();
								this.state = 5;
								break;
							}
							// Win screen, reached when the boss falls. Only the win image stays
							// loaded.
							case 7:
							{
								this.unloadIntroScreens();
								this.unloadBackground();
								this.unloadPlayerAssets();
								this.unloadSoldierA();
								this.unloadSoldierB();
								this.unloadSoldierC();
								this.unloadSoldierD();
								this.unloadSoldierE();
								this.unloadSoldierF();
								this.unloadBossA();
								this.unloadBossB();
								this.unloadBossC();
								this.unloadItems();
								this.unloadLoseScreen();
								this.unloadWinScreen();
								this.unloadTitleScreen();
								this.loadWinScreen();
								this.state = 7;
								break;
							}
							// Reloads the intro images without unloading anything first, then
							// returns to the splash.
							case 10:
							{
								this.loadIntroScreens();
								this.state = 10;
								break;
							}
						}
						break;
					}
					case 4:
					{
						// Spawning, pickups and all enemy moves run only on even ticks, about
						// every 200 ms. The player's own action further down runs on every tick.
						if (this.frameTick % 2 == 0)
						{
							// 波次生成
							switch (this.stage)
							{
								case 1:
								{
									// Spawning waits until the player has scrolled 20 steps.
									// Within a wave each slot has at most one live soldier at a
									// time: a kill sets the slot's flag and raises its counter,
									// and this block honours the flag on its next pass.
									if (this.scrollSteps >= 20 && this.waveNumber < 5)
									{
										// The counter starts at 1 and gains one per kill, so after
										// the fourth kill it reads 5 and the replacement is
										// cancelled. Each slot therefore yields four soldiers per
										// wave: the first plus three replacements.
										if (this.killCountA % 5 == 0)
										{
											this.spawnA = false;
										}

										if (this.killCountB % 5 == 0)
										{
											this.spawnB = false;
										}

										// Because state is 4 here, loadSoldierA adds a new soldier
										// to soldiersA instead of loading images.
										if (this.spawnA)
										{
											this.loadSoldierA();
											this.spawnA = false;
										}

										if (this.spawnB)
										{
											this.loadSoldierB();
											this.spawnB = false;
										}

										// The wave is cleared when both lists are empty and
										// nothing is pending. Arming both flags and zeroing
										// scrollSteps means the next wave appears only after the
										// player walks right for 20 scroll steps. Five waves run,
										// with waveNumber going 0 to 4.
										if (!this.spawnA && !this.spawnB && this.soldiersA.size() <= 0 && this.soldiersB.size() <= 0)
										{
											this.spawnA = true;
											this.spawnB = true;
											this.killCountA = 1;
											this.killCountB = 1;
											this.scrollSteps = 0;
											++this.waveNumber;
										}
									}

									// waveNumber 5 means the regular waves are done. This pass
									// adds one soldier to each slot and opens the boss intro
									// (state 6), and the spawns below handle later kills.
									if (this.scrollSteps >= 20 && this.waveNumber >= 5)
									{
										// Reached only once, because waveNumber is raised at the
										// end of this same pass.
										if (this.waveNumber == 5)
										{
											this.loadSoldierA();
											this.spawnA = false;
											this.loadSoldierB();
											this.spawnB = false;
											this.state = 6;
										}

										// After the boss wave the killCount cap no longer applies,
										// so every soldier killed is replaced on the next pass.
										if (this.spawnA)
										{
											this.loadSoldierA();
											this.spawnA = false;
										}

										if (this.spawnB)
										{
											this.loadSoldierB();
											this.spawnB = false;
										}

										// Clamping to 6 before the increment pins waveNumber: 5
										// becomes 6 in the boss pass, then 7, and every later pass
										// turns 7 into 6 and back to 7.
										if (this.waveNumber > 6)
										{
											this.waveNumber = 6;
										}

										++this.waveNumber;
									}
									break;
								}
								case 2:
								{
									// Same wave rules as stage 1, with type C filling soldiersA
									// and type D filling soldiersB.
									if (this.scrollSteps >= 20 && this.waveNumber < 5)
									{
										if (this.killCountA % 5 == 0)
										{
											this.spawnA = false;
										}

										if (this.killCountB % 5 == 0)
										{
											this.spawnB = false;
										}

										if (this.spawnA)
										{
											this.loadSoldierC();
											this.spawnA = false;
										}

										if (this.spawnB)
										{
											this.loadSoldierD();
											this.spawnB = false;
										}

										if (!this.spawnA && !this.spawnB && this.soldiersA.size() <= 0 && this.soldiersB.size() <= 0)
										{
											this.spawnA = true;
											this.spawnB = true;
											this.killCountA = 1;
											this.killCountB = 1;
											this.scrollSteps = 0;
											++this.waveNumber;
										}
									}

									// Boss wave for stage 2, with the same counter handling as
									// stage 1.
									if (this.scrollSteps >= 20 && this.waveNumber >= 5)
									{
										if (this.waveNumber == 5)
										{
											this.loadSoldierC();
											this.spawnA = false;
											this.loadSoldierD();
											this.spawnB = false;
											this.state = 6;
										}

										if (this.spawnA)
										{
											this.loadSoldierC();
											this.spawnA = false;
										}

										if (this.spawnB)
										{
											this.loadSoldierD();
											this.spawnB = false;
										}

										if (this.waveNumber > 6)
										{
											this.waveNumber = 6;
										}

										++this.waveNumber;
									}
									break;
								}
								case 3:
								{
									// Stage 3 uses types E and F in the two slots, with the same
									// wave rules.
									if (this.scrollSteps >= 20 && this.waveNumber < 5)
									{
										if (this.killCountA % 5 == 0)
										{
											this.spawnA = false;
										}

										if (this.killCountB % 5 == 0)
										{
											this.spawnB = false;
										}

										if (this.spawnA)
										{
											this.loadSoldierE();
											this.spawnA = false;
										}

										if (this.spawnB)
										{
											this.loadSoldierF();
											this.spawnB = false;
										}

										if (!this.spawnA && !this.spawnB && this.soldiersA.size() <= 0 && this.soldiersB.size() <= 0)
										{
											this.spawnA = true;
											this.spawnB = true;
											this.killCountA = 1;
											this.killCountB = 1;
											this.scrollSteps = 0;
											++this.waveNumber;
										}
									}

									// Boss wave for stage 3.
									if (this.scrollSteps >= 20 && this.waveNumber >= 5)
									{
										if (this.waveNumber == 5)
										{
											this.loadSoldierE();
											this.spawnA = false;
											this.loadSoldierF();
											this.spawnB = false;
											this.state = 6;
										}

										if (this.spawnA)
										{
											this.loadSoldierE();
											this.spawnA = false;
										}

										if (this.spawnB)
										{
											this.loadSoldierF();
											this.spawnB = false;
										}

										if (this.waveNumber > 6)
										{
											this.waveNumber = 6;
										}

										++this.waveNumber;
									}
									break;
								}
							}

							// 拾取道具
							for (int i = 0; i < this.itemList.size(); i++)
							{
								int[] item = (int[]) this.itemList.elementAt(i);
								// An item is picked up when its x lies within 30 px right of
								// playerX and its y is 30 to 50 px below laneY. A soldier in the
								// attack band stands 10 to 20 px below laneY and drops its item 30
								// px lower, so such a drop lands inside this band.
								if (item[0] <= this.playerX + 30 && item[0] >= this.playerX && item[1] <= this.laneY + 50 && item[1] >= this.laneY + 30)
								{
									// Type 0 heals 10, capped at 95; type 1 adds 10 energy.
									switch (item[2])
									{
										case 0:
										{
											this.playerHealth += 10;
											if (this.playerHealth >= 95)
											{
												this.playerHealth = 95;
											}
											break;
										}
										case 1:
										{
											// Outside hard mode the energy is not capped here;
											// reaching 60 starts the transformation instead.
											if (!this.hardMode)
											{
												this.energy += 10;
												if (this.energy >= 60)
												{
													this.state = 8;
												}
												break;
											}
											// In hard mode the pickup adds energy but never past
											// 60.
											this.energy += 10;
											if (this.energy >= 60)
											{
												this.energy = 60;
											}
											break;
										}
									}
									// The item is removed at once, so each pickup counts one time.
									this.itemList.removeElementAt(i);
								}
							}

							// 敌人行动
							switch (this.stage)
							{
								// Each stage runs the same three passes, boss, then soldiersA,
								// then soldiersB. The stages differ only in the frame numbers that
								// mean hit, hurting, attacking and walking.
								case 1:
								{
									// Stage-1 boss: frames 12 and 26 are the hit frames set by the
									// player's attack, and 5 and 19 are the frames that hurt the
									// player.
									for (int i = 0; i < this.bossList.size(); i++)
									{
										int[] boss = (int[]) this.bossList.elementAt(i);
										// A hit frame costs 4 health on the pass after the attack
										// set it. The moves below then overwrite the frame, so
										// each hit frame is counted on one pass only.
										if (boss[2] == 12 || boss[2] == 26)
										{
											boss[4] -= 4;
											// comboCount indexes digitImages, which has ten entries,
											// so it must wrap from 9 back to 0.
											++this.comboCount;
											if (this.comboCount > 9)
											{
												this.comboCount = 0;
											}
										}

										// The player loses 1 health on each pass that starts on
										// one of these frames. The attack cycle below reaches one
										// of them once per loop.
										if (boss[2] == 5 || boss[2] == 19)
										{
											--this.playerHealth;
										}

										// A defeated boss ends the stage. Loading state 3 with
										// nextState 7 brings up the win screen.
										if (boss[4] <= 0)
										{
											this.bossList.removeElementAt(i);
											this.comboCount = 0;
											this.state = 3;
											this.nextState = 7;
										}

										// Attack band: the entry lies from 30 px left to 25 px
										// right of playerX and 10 to 20 px below laneY. Inside it
										// the boss plays the attack frames for the side it faces.
										if (boss[0] <= this.playerX + 25 && boss[0] >= this.playerX - 30 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
										{
											switch (boss[3])
											{
												case 0:
												{
													// Facing 0 uses frames 18..22. The even-tick test
													// repeats the outer gate, so the frame moves on
													// every pass: 18, 19, 20, 21, 22, then back to 19.
													// Each wrap knocks an idle player into the hit
													// action (8).
													if (boss[2] < 18 || boss[2] > 22)
													{
														boss[2] = 18;
													}

													if (this.frameTick % 2 == 0 && boss[2] > 17 && boss[2] < 23)
													{
														if (boss[2] > 21)
														{
															boss[2] = 18;
															// Only an idle player is knocked into the hit
															// action, so walking, attacking or jumping are not
															// cut short by it.
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++boss[2];
													}
													break;
												}
												case 1:
												{
													// Facing 1 uses frames 4..8 in the same way: after
													// entering at 4 it loops 5, 6, 7, 8, and frame 5
													// hurts the player.
													if (boss[2] < 4 || boss[2] > 8)
													{
														boss[2] = 4;
													}

													if (this.frameTick % 2 == 0 && boss[2] > 3 && boss[2] < 9)
													{
														if (boss[2] > 7)
														{
															boss[2] = 4;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++boss[2];
													}
													break;
												}
											}
										}

										// Chasing: outside the band horizontally, the boss steps 5
										// px toward the player and shows the walk frames for that
										// side. [3] records the side: 0 while moving left and 1
										// while moving right.
										if (boss[0] > this.playerX + 25)
										{
											boss[3] = 0;
											boss[0] -= 5;
											// Walk frames 14..16. From 14 the sequence is 15, 16,
											// 15, 16, because reaching 16 resets to 14 just before
											// the increment.
											if (boss[2] < 14 || boss[2] > 16)
											{
												boss[2] = 14;
											}

											if (this.frameTick % 2 == 0 && boss[2] >= 14 && boss[2] < 17)
											{
												if (boss[2] > 15)
												{
													boss[2] = 14;
												}

												++boss[2];
											}
										}

										// Moving right uses walk frames 0..2 in the same way,
										// looping 1 and 2.
										if (boss[0] < this.playerX - 30)
										{
											boss[3] = 1;
											boss[0] += 5;
											if (boss[2] < 0 || boss[2] > 2)
											{
												boss[2] = 0;
											}

											if (this.frameTick % 2 == 0 && boss[2] >= 0 && boss[2] < 3)
											{
												if (boss[2] > 1)
												{
													boss[2] = 0;
												}

												++boss[2];
											}
										}

										// Vertical approach: the boss moves 5 px per pass toward
										// the 10 px band, which is wider than one step, so it
										// always settles inside. Its walk frame follows the side
										// it already faces.
										if (boss[1] > this.laneY + 20)
										{
											boss[1] -= 5;
											if (boss[3] == 0 && boss[0] <= this.playerX + 25)
											{
												if (boss[2] < 14 || boss[2] > 16)
												{
													boss[2] = 14;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 14 && boss[2] < 17)
												{
													if (boss[2] > 15)
													{
														boss[2] = 14;
													}

													++boss[2];
												}
											}

											if (boss[3] == 1 && boss[0] >= this.playerX - 30)
											{
												if (boss[2] < 0 || boss[2] > 2)
												{
													boss[2] = 0;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 0 && boss[2] < 3)
												{
													if (boss[2] > 1)
													{
														boss[2] = 0;
													}

													++boss[2];
												}
											}
										}

										// Below the band the boss moves down 5 px per pass,
										// mirroring the case above.
										if (boss[1] < this.laneY + 10)
										{
											boss[1] += 5;
											if (boss[3] == 1 && boss[0] >= this.playerX - 30)
											{
												if (boss[2] < 0 || boss[2] > 2)
												{
													boss[2] = 0;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 0 && boss[2] < 3)
												{
													if (boss[2] > 1)
													{
														boss[2] = 0;
													}

													++boss[2];
												}
											}

											if (boss[3] == 0 && boss[0] <= this.playerX + 25)
											{
												if (boss[2] < 14 || boss[2] > 16)
												{
													boss[2] = 14;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 14 && boss[2] < 17)
												{
													if (boss[2] > 15)
													{
														boss[2] = 14;
													}

													++boss[2];
												}
											}
										}
									}

									// Stage-1 slot-A soldiers: frames 6 and 14 are the hit frames
									// and frames 4 and 12 hurt the player.
									for (int i = 0; i < this.soldiersA.size(); i++)
									{
										int[] soldier = (int[]) this.soldiersA.elementAt(i);
										if (soldier[2] == 6 || soldier[2] == 14)
										{
											soldier[4] -= 4;
											++this.comboCount;
											if (this.comboCount > 9)
											{
												this.comboCount = 0;
											}
										}

										if (soldier[2] == 4 || soldier[2] == 12)
										{
											--this.playerHealth;
										}

										// A kill may drop an item. frameTick is always even here,
										// and 7 of its 25 even values (0, 8, 16, 24, 32, 40, 48)
										// are multiples of 8.
										if (soldier[4] <= 0)
										{
											if (this.frameTick % 8 == 0)
											{
												this.spawnItem(soldier[0], soldier[1]);
											}

											// The entry is removed and the slot is flagged for a
											// replacement; the wave code decides whether it
											// actually spawns.
											this.soldiersA.removeElementAt(i);
											this.spawnA = true;
											++this.killCountA;
											this.comboCount = 0;
											// Outside hard mode a kill adds 10 energy, so six
											// kills from 0 reach 60 and start the transformation.
											// In hard mode each kill takes 10, so a full 60 lasts
											// six kills before hard mode ends.
											if (!this.hardMode)
											{
												this.energy += 10;
												if (this.energy >= 60)
												{
													this.state = 8;
												}
											}
											else
											{
												this.energy -= 10;
												if (this.energy <= 0)
												{
													this.hardMode = false;
												}
											}
										}

										// Same attack band as the boss. Attack frames are 11..13
										// when [3] is 0 and 3..5 when it is 1, and each wrap
										// knocks an idle player into action 8.
										if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
										{
											switch (soldier[3])
											{
												case 0:
												{
													// From 11 the sequence is 12, 13, then 12 again with
													// a hit on the player, so hurting frame 12 starts
													// every second pass.
													if (soldier[2] < 11 || soldier[2] > 13)
													{
														soldier[2] = 11;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 10 && soldier[2] < 14)
													{
														if (soldier[2] > 12)
														{
															soldier[2] = 11;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
												case 1:
												{
													if (soldier[2] < 3 || soldier[2] > 5)
													{
														soldier[2] = 3;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 2 && soldier[2] < 6)
													{
														if (soldier[2] > 4)
														{
															soldier[2] = 3;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
											}
										}

										// Walking left uses frames 8..10 and loops 9 and 10 after
										// entering at 8.
										if (soldier[0] > this.playerX + 25)
										{
											soldier[3] = 0;
											soldier[0] -= 5;
											if (soldier[2] < 8 || soldier[2] > 10)
											{
												soldier[2] = 8;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 8 && soldier[2] < 11)
											{
												if (soldier[2] > 9)
												{
													soldier[2] = 8;
												}

												++soldier[2];
											}
										}

										// Walking right uses frames 0..2 and loops 1 and 2.
										if (soldier[0] < this.playerX - 30)
										{
											soldier[3] = 1;
											soldier[0] += 5;
											if (soldier[2] < 0 || soldier[2] > 2)
											{
												soldier[2] = 0;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
											{
												if (soldier[2] > 1)
												{
													soldier[2] = 0;
												}

												++soldier[2];
											}
										}

										// Vertical approach in 5 px steps toward the band, keeping
										// the walk frames of the current side.
										if (soldier[1] > this.laneY + 20)
										{
											soldier[1] -= 5;
											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 8 || soldier[2] > 10)
												{
													soldier[2] = 8;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 8 && soldier[2] < 11)
												{
													if (soldier[2] > 9)
													{
														soldier[2] = 8;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}
										}

										if (soldier[1] < this.laneY + 10)
										{
											soldier[1] += 5;
											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 8 || soldier[2] > 10)
												{
													soldier[2] = 8;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 8 && soldier[2] < 11)
												{
													if (soldier[2] > 9)
													{
														soldier[2] = 8;
													}

													++soldier[2];
												}
											}
										}
									}

									// Slot-B soldiers never roll for an item drop; only slot A
									// does. Hit frames are 6 and 13, and hurting frames 4 and 11.
									for (int i = 0; i < this.soldiersB.size(); i++)
									{
										int[] soldier = (int[]) this.soldiersB.elementAt(i);
										if (soldier[2] == 6 || soldier[2] == 13)
										{
											soldier[4] -= 4;
											++this.comboCount;
											if (this.comboCount > 9)
											{
												this.comboCount = 0;
											}
										}

										if (soldier[2] == 4 || soldier[2] == 11)
										{
											--this.playerHealth;
										}

										// Same kill handling as slot A, minus the item roll.
										if (soldier[4] <= 0)
										{
											this.soldiersB.removeElementAt(i);
											this.spawnB = true;
											++this.killCountB;
											this.comboCount = 0;
											if (!this.hardMode)
											{
												this.energy += 10;
												if (this.energy >= 60)
												{
													this.state = 8;
												}
											}
											else
											{
												this.energy -= 10;
												if (this.energy <= 0)
												{
													this.hardMode = false;
												}
											}
										}

										// Attack frames 10..12 when [3] is 0 (looping 11, 12) and
										// 3..5 when it is 1 (looping 4, 5).
										if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
										{
											switch (soldier[3])
											{
												case 0:
												{
													if (soldier[2] < 10 || soldier[2] > 12)
													{
														soldier[2] = 10;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 9 && soldier[2] < 13)
													{
														if (soldier[2] > 11)
														{
															soldier[2] = 10;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
												case 1:
												{
													if (soldier[2] < 3 || soldier[2] > 5)
													{
														soldier[2] = 3;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 2 && soldier[2] < 6)
													{
														if (soldier[2] > 4)
														{
															soldier[2] = 3;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
											}
										}

										// Walk frames 7..9 moving left and 0..2 moving right.
										if (soldier[0] > this.playerX + 25)
										{
											soldier[3] = 0;
											soldier[0] -= 5;
											if (soldier[2] < 7 || soldier[2] > 9)
											{
												soldier[2] = 7;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
											{
												if (soldier[2] > 8)
												{
													soldier[2] = 7;
												}

												++soldier[2];
											}
										}

										if (soldier[0] < this.playerX - 30)
										{
											soldier[3] = 1;
											soldier[0] += 5;
											if (soldier[2] < 0 || soldier[2] > 2)
											{
												soldier[2] = 0;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
											{
												if (soldier[2] > 1)
												{
													soldier[2] = 0;
												}

												++soldier[2];
											}
										}

										if (soldier[1] > this.laneY + 20)
										{
											soldier[1] -= 5;
											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 7 || soldier[2] > 9)
												{
													soldier[2] = 7;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
												{
													if (soldier[2] > 8)
													{
														soldier[2] = 7;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}
										}

										if (soldier[1] < this.laneY + 10)
										{
											soldier[1] += 5;
											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 7 || soldier[2] > 9)
												{
													soldier[2] = 7;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
												{
													if (soldier[2] > 8)
													{
														soldier[2] = 7;
													}

													++soldier[2];
												}
											}
										}
									}
									break;
								}
								// Stage-2 boss: hit frames 8 and 18, and hurting frames 5 and 15.
								case 2:
								{
									for (int i = 0; i < this.bossList.size(); i++)
									{
										int[] boss = (int[]) this.bossList.elementAt(i);
										if (boss[2] == 8 || boss[2] == 18)
										{
											boss[4] -= 4;
											++this.comboCount;
											if (this.comboCount > 9)
											{
												this.comboCount = 0;
											}
										}

										if (boss[2] == 5 || boss[2] == 15)
										{
											--this.playerHealth;
										}

										if (boss[4] <= 0)
										{
											this.bossList.removeElementAt(i);
											this.comboCount = 0;
											this.state = 3;
											this.nextState = 7;
										}

										if (boss[0] <= this.playerX + 25 && boss[0] >= this.playerX - 30 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
										{
											switch (boss[3])
											{
												case 0:
												{
													// Attack frames 13..17: 13, 14, 15, 16, 17, then
													// back to 14 with a hit on the player, since 17
													// resets to 13 before the increment.
													if (boss[2] < 13 || boss[2] > 17)
													{
														boss[2] = 13;
													}

													if (this.frameTick % 2 == 0 && boss[2] > 12 && boss[2] < 18)
													{
														if (boss[2] >= 17)
														{
															boss[2] = 13;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++boss[2];
													}
													break;
												}
												case 1:
												{
													// Facing 1 attack frames 3..7, looping 4 to 7, with
													// 5 hurting the player.
													if (boss[2] < 3 || boss[2] > 7)
													{
														boss[2] = 3;
													}

													if (this.frameTick % 2 == 0 && boss[2] > 2 && boss[2] < 8)
													{
														if (boss[2] >= 7)
														{
															boss[2] = 3;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++boss[2];
													}
													break;
												}
											}
										}

										// Walk frames 10..12 moving left and 0..2 moving right.
										if (boss[0] > this.playerX + 25)
										{
											boss[3] = 0;
											boss[0] -= 5;
											if (boss[2] < 10 || boss[2] > 12)
											{
												boss[2] = 10;
											}

											if (this.frameTick % 2 == 0 && boss[2] >= 10 && boss[2] < 13)
											{
												if (boss[2] > 11)
												{
													boss[2] = 10;
												}

												++boss[2];
											}
										}

										if (boss[0] < this.playerX - 30)
										{
											boss[3] = 1;
											boss[0] += 5;
											if (boss[2] < 0 || boss[2] > 2)
											{
												boss[2] = 0;
											}

											if (this.frameTick % 2 == 0 && boss[2] >= 0 && boss[2] < 3)
											{
												if (boss[2] > 1)
												{
													boss[2] = 0;
												}

												++boss[2];
											}
										}

										if (boss[1] > this.laneY + 20)
										{
											boss[1] -= 5;
											if (boss[3] == 0 && boss[0] <= this.playerX + 25)
											{
												if (boss[2] < 10 || boss[2] > 12)
												{
													boss[2] = 10;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 10 && boss[2] < 13)
												{
													if (boss[2] > 11)
													{
														boss[2] = 10;
													}

													++boss[2];
												}
											}

											if (boss[3] == 1 && boss[0] >= this.playerX - 30)
											{
												if (boss[2] < 0 || boss[2] > 2)
												{
													boss[2] = 0;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 0 && boss[2] < 3)
												{
													if (boss[2] > 1)
													{
														boss[2] = 0;
													}

													++boss[2];
												}
											}
										}

										if (boss[1] < this.laneY + 10)
										{
											boss[1] += 5;
											if (boss[3] == 1 && boss[0] >= this.playerX - 30)
											{
												if (boss[2] < 0 || boss[2] > 2)
												{
													boss[2] = 0;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 0 && boss[2] < 3)
												{
													if (boss[2] > 1)
													{
														boss[2] = 0;
													}

													++boss[2];
												}
											}

											if (boss[3] == 0 && boss[0] <= this.playerX + 25)
											{
												if (boss[2] < 10 || boss[2] > 12)
												{
													boss[2] = 10;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 10 && boss[2] < 13)
												{
													if (boss[2] > 11)
													{
														boss[2] = 10;
													}

													++boss[2];
												}
											}
										}
									}

									// Slot A in stage 2 holds type C soldiers but uses the same
									// frame numbers as stage-1 slot A, since both types load 8
									// frames per side.
									for (int i = 0; i < this.soldiersA.size(); i++)
									{
										int[] soldier = (int[]) this.soldiersA.elementAt(i);
										if (soldier[2] == 6 || soldier[2] == 14)
										{
											soldier[4] -= 4;
											++this.comboCount;
											if (this.comboCount > 9)
											{
												this.comboCount = 0;
											}
										}

										if (soldier[2] == 4 || soldier[2] == 12)
										{
											--this.playerHealth;
										}

										if (soldier[4] <= 0)
										{
											if (this.frameTick % 8 == 0)
											{
												this.spawnItem(soldier[0], soldier[1]);
											}

											this.soldiersA.removeElementAt(i);
											this.spawnA = true;
											++this.killCountA;
											this.comboCount = 0;
											if (!this.hardMode)
											{
												this.energy += 10;
												if (this.energy >= 60)
												{
													this.state = 8;
												}
											}
											else
											{
												this.energy -= 10;
												if (this.energy <= 0)
												{
													this.hardMode = false;
												}
											}
										}

										if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
										{
											switch (soldier[3])
											{
												case 0:
												{
													if (soldier[2] < 11 || soldier[2] > 13)
													{
														soldier[2] = 11;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 10 && soldier[2] < 14)
													{
														if (soldier[2] > 12)
														{
															soldier[2] = 11;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
												case 1:
												{
													if (soldier[2] < 3 || soldier[2] > 5)
													{
														soldier[2] = 3;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 2 && soldier[2] < 6)
													{
														if (soldier[2] > 4)
														{
															soldier[2] = 3;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
											}
										}

										if (soldier[0] > this.playerX + 25)
										{
											soldier[3] = 0;
											soldier[0] -= 5;
											if (soldier[2] < 8 || soldier[2] > 10)
											{
												soldier[2] = 8;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 8 && soldier[2] < 11)
											{
												if (soldier[2] > 9)
												{
													soldier[2] = 8;
												}

												++soldier[2];
											}
										}

										if (soldier[0] < this.playerX - 30)
										{
											soldier[3] = 1;
											soldier[0] += 5;
											if (soldier[2] < 0 || soldier[2] > 2)
											{
												soldier[2] = 0;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
											{
												if (soldier[2] > 1)
												{
													soldier[2] = 0;
												}

												++soldier[2];
											}
										}

										if (soldier[1] > this.laneY + 20)
										{
											soldier[1] -= 5;
											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 8 || soldier[2] > 10)
												{
													soldier[2] = 8;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 8 && soldier[2] < 11)
												{
													if (soldier[2] > 9)
													{
														soldier[2] = 8;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}
										}

										if (soldier[1] < this.laneY + 10)
										{
											soldier[1] += 5;
											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 8 || soldier[2] > 10)
												{
													soldier[2] = 8;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 8 && soldier[2] < 11)
												{
													if (soldier[2] > 9)
													{
														soldier[2] = 8;
													}

													++soldier[2];
												}
											}
										}
									}

									// Type D in slot B uses the stage-1 slot-B numbers for hits,
									// hurting frames and attacks.
									for (int i = 0; i < this.soldiersB.size(); i++)
									{
										int[] soldier = (int[]) this.soldiersB.elementAt(i);
										if (soldier[2] == 6 || soldier[2] == 13)
										{
											soldier[4] -= 4;
											++this.comboCount;
											if (this.comboCount > 9)
											{
												this.comboCount = 0;
											}
										}

										if (soldier[2] == 4 || soldier[2] == 11)
										{
											--this.playerHealth;
										}

										if (soldier[4] <= 0)
										{
											this.soldiersB.removeElementAt(i);
											this.spawnB = true;
											++this.killCountB;
											this.comboCount = 0;
											if (!this.hardMode)
											{
												this.energy += 10;
												if (this.energy >= 60)
												{
													this.state = 8;
												}
											}
											else
											{
												this.energy -= 10;
												if (this.energy <= 0)
												{
													this.hardMode = false;
												}
											}
										}

										if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
										{
											switch (soldier[3])
											{
												case 0:
												{
													if (soldier[2] < 10 || soldier[2] > 12)
													{
														soldier[2] = 10;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 9 && soldier[2] < 13)
													{
														if (soldier[2] > 11)
														{
															soldier[2] = 10;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
												case 1:
												{
													if (soldier[2] < 3 || soldier[2] > 5)
													{
														soldier[2] = 3;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 2 && soldier[2] < 6)
													{
														if (soldier[2] > 4)
														{
															soldier[2] = 3;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
											}
										}

										if (soldier[0] > this.playerX + 25)
										{
											soldier[3] = 0;
											soldier[0] -= 5;
											// Walk frames 7..9 moving left.
											if (soldier[2] < 7 || soldier[2] > 9)
											{
												soldier[2] = 7;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
											{
												// Resetting to 6 lets the increment land on 7, so
												// the walk runs 8, 9, 7, 8, 9 and shows all three
												// frames.
												if (soldier[2] > 8)
												{
													soldier[2] = 6;
												}

												++soldier[2];
											}
										}

										if (soldier[0] < this.playerX - 30)
										{
											soldier[3] = 1;
											soldier[0] += 5;
											if (soldier[2] < 0 || soldier[2] > 2)
											{
												soldier[2] = 0;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
											{
												if (soldier[2] > 1)
												{
													// Likewise -1 followed by the increment gives 0, so
													// walking right cycles 1, 2, 0.
													soldier[2] = -1;
												}

												++soldier[2];
											}
										}

										if (soldier[1] > this.laneY + 20)
										{
											soldier[1] -= 5;
											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 7 || soldier[2] > 9)
												{
													soldier[2] = 7;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
												{
													if (soldier[2] > 8)
													{
														soldier[2] = 6;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = -1;
													}

													++soldier[2];
												}
											}
										}

										if (soldier[1] < this.laneY + 10)
										{
											soldier[1] += 5;
											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = -1;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 7 || soldier[2] > 9)
												{
													soldier[2] = 7;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
												{
													if (soldier[2] > 8)
													{
														soldier[2] = 6;
													}

													++soldier[2];
												}
											}
										}
									}
									break;
								}
								// Stage-3 boss: hit frames 7 and 16, hurting frames 5 and 14,
								// attack frames 12..15 and 3..6, walk frames 9..11 and 0..2.
								case 3:
								{
									for (int i = 0; i < this.bossList.size(); i++)
									{
										int[] boss = (int[]) this.bossList.elementAt(i);
										if (boss[2] == 7 || boss[2] == 16)
										{
											boss[4] -= 4;
											++this.comboCount;
											if (this.comboCount > 9)
											{
												this.comboCount = 0;
											}
										}

										if (boss[2] == 5 || boss[2] == 14)
										{
											--this.playerHealth;
										}

										if (boss[4] <= 0)
										{
											this.bossList.removeElementAt(i);
											this.comboCount = 0;
											this.state = 3;
											this.nextState = 7;
										}

										if (boss[0] <= this.playerX + 25 && boss[0] >= this.playerX - 30 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
										{
											switch (boss[3])
											{
												case 0:
												{
													// From 12 the attack runs 13, 14, 15, then back to
													// 13 with a hit on the player, since 15 resets to 12
													// before the increment.
													if (boss[2] < 12 || boss[2] > 15)
													{
														boss[2] = 12;
													}

													if (this.frameTick % 2 == 0 && boss[2] > 11 && boss[2] < 16)
													{
														if (boss[2] >= 15)
														{
															boss[2] = 12;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++boss[2];
													}
													break;
												}
												case 1:
												{
													if (boss[2] < 3 || boss[2] > 6)
													{
														boss[2] = 3;
													}

													if (this.frameTick % 2 == 0 && boss[2] > 2 && boss[2] < 7)
													{
														if (boss[2] >= 6)
														{
															boss[2] = 3;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++boss[2];
													}
													break;
												}
											}
										}

										if (boss[0] > this.playerX + 25)
										{
											boss[3] = 0;
											boss[0] -= 5;
											if (boss[2] < 9 || boss[2] > 11)
											{
												boss[2] = 9;
											}

											if (this.frameTick % 2 == 0 && boss[2] >= 9 && boss[2] < 12)
											{
												if (boss[2] > 10)
												{
													boss[2] = 9;
												}

												++boss[2];
											}
										}

										if (boss[0] < this.playerX - 30)
										{
											boss[3] = 1;
											boss[0] += 5;
											if (boss[2] < 0 || boss[2] > 2)
											{
												boss[2] = 0;
											}

											if (this.frameTick % 2 == 0 && boss[2] >= 0 && boss[2] < 3)
											{
												if (boss[2] > 1)
												{
													boss[2] = 0;
												}

												++boss[2];
											}
										}

										if (boss[1] > this.laneY + 20)
										{
											boss[1] -= 5;
											if (boss[3] == 0 && boss[0] <= this.playerX + 25)
											{
												if (boss[2] < 9 || boss[2] > 11)
												{
													boss[2] = 9;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 9 && boss[2] < 12)
												{
													if (boss[2] > 10)
													{
														boss[2] = 9;
													}

													++boss[2];
												}
											}

											if (boss[3] == 1 && boss[0] >= this.playerX - 30)
											{
												if (boss[2] < 0 || boss[2] > 2)
												{
													boss[2] = 0;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 0 && boss[2] < 3)
												{
													if (boss[2] > 1)
													{
														boss[2] = 0;
													}

													++boss[2];
												}
											}
										}

										if (boss[1] < this.laneY + 10)
										{
											boss[1] += 5;
											if (boss[3] == 1 && boss[0] >= this.playerX - 30)
											{
												if (boss[2] < 0 || boss[2] > 2)
												{
													boss[2] = 0;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 0 && boss[2] < 3)
												{
													if (boss[2] > 1)
													{
														boss[2] = 0;
													}

													++boss[2];
												}
											}

											if (boss[3] == 0 && boss[0] <= this.playerX + 25)
											{
												if (boss[2] < 9 || boss[2] > 11)
												{
													boss[2] = 9;
												}

												if (this.frameTick % 2 == 0 && boss[2] >= 9 && boss[2] < 12)
												{
													if (boss[2] > 10)
													{
														boss[2] = 9;
													}

													++boss[2];
												}
											}
										}
									}

									// Type E fills slot A in stage 3. It loads 7 frames per side,
									// so it uses the slot-B numbers: hit 6 and 13, hurting 4 and
									// 11, attack 10..12 and 3..5, walk 7..9 and 0..2.
									for (int i = 0; i < this.soldiersA.size(); i++)
									{
										int[] soldier = (int[]) this.soldiersA.elementAt(i);
										if (soldier[2] == 6 || soldier[2] == 13)
										{
											soldier[4] -= 4;
											++this.comboCount;
											if (this.comboCount > 9)
											{
												this.comboCount = 0;
											}
										}

										if (soldier[2] == 4 || soldier[2] == 11)
										{
											--this.playerHealth;
										}

										if (soldier[4] <= 0)
										{
											if (this.frameTick % 8 == 0)
											{
												this.spawnItem(soldier[0], soldier[1]);
											}

											this.soldiersA.removeElementAt(i);
											this.spawnA = true;
											++this.killCountA;
											this.comboCount = 0;
											if (!this.hardMode)
											{
												this.energy += 10;
												if (this.energy >= 60)
												{
													this.state = 8;
												}
											}
											else
											{
												this.energy -= 10;
												if (this.energy <= 0)
												{
													this.hardMode = false;
												}
											}
										}

										if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
										{
											switch (soldier[3])
											{
												case 0:
												{
													if (soldier[2] < 10 || soldier[2] > 12)
													{
														soldier[2] = 10;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 9 && soldier[2] < 13)
													{
														if (soldier[2] > 11)
														{
															soldier[2] = 10;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
												case 1:
												{
													if (soldier[2] < 3 || soldier[2] > 5)
													{
														soldier[2] = 3;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 2 && soldier[2] < 6)
													{
														if (soldier[2] > 4)
														{
															soldier[2] = 3;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
											}
										}

										if (soldier[0] > this.playerX + 25)
										{
											soldier[3] = 0;
											soldier[0] -= 5;
											if (soldier[2] < 7 || soldier[2] > 9)
											{
												soldier[2] = 7;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
											{
												if (soldier[2] > 8)
												{
													soldier[2] = 7;
												}

												++soldier[2];
											}
										}

										if (soldier[0] < this.playerX - 30)
										{
											soldier[3] = 1;
											soldier[0] += 5;
											if (soldier[2] < 0 || soldier[2] > 2)
											{
												soldier[2] = 0;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
											{
												if (soldier[2] > 1)
												{
													soldier[2] = 0;
												}

												++soldier[2];
											}
										}

										if (soldier[1] > this.laneY + 20)
										{
											soldier[1] -= 5;
											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 7 || soldier[2] > 9)
												{
													soldier[2] = 7;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
												{
													if (soldier[2] > 8)
													{
														soldier[2] = 7;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}
										}

										if (soldier[1] < this.laneY + 10)
										{
											soldier[1] += 5;
											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 7 || soldier[2] > 9)
												{
													soldier[2] = 7;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
												{
													if (soldier[2] > 8)
													{
														soldier[2] = 7;
													}

													++soldier[2];
												}
											}
										}
									}

									// Type F in slot B uses the same frame numbers as type E.
									for (int i = 0; i < this.soldiersB.size(); i++)
									{
										int[] soldier = (int[]) this.soldiersB.elementAt(i);
										if (soldier[2] == 6 || soldier[2] == 13)
										{
											soldier[4] -= 4;
											++this.comboCount;
											if (this.comboCount > 9)
											{
												this.comboCount = 0;
											}
										}

										if (soldier[2] == 4 || soldier[2] == 11)
										{
											--this.playerHealth;
										}

										if (soldier[4] <= 0)
										{
											this.soldiersB.removeElementAt(i);
											this.spawnB = true;
											++this.killCountB;
											this.comboCount = 0;
											if (!this.hardMode)
											{
												this.energy += 10;
												if (this.energy >= 60)
												{
													this.state = 8;
												}
											}
											else
											{
												this.energy -= 10;
												if (this.energy <= 0)
												{
													this.hardMode = false;
												}
											}
										}

										if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
										{
											switch (soldier[3])
											{
												case 0:
												{
													if (soldier[2] < 10 || soldier[2] > 12)
													{
														soldier[2] = 10;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 9 && soldier[2] < 13)
													{
														if (soldier[2] > 11)
														{
															soldier[2] = 10;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
												case 1:
												{
													if (soldier[2] < 3 || soldier[2] > 5)
													{
														soldier[2] = 3;
													}

													if (this.frameTick % 2 == 0 && soldier[2] > 2 && soldier[2] < 6)
													{
														if (soldier[2] > 4)
														{
															soldier[2] = 3;
															if (this.actionState == 0)
															{
																this.actionState = 8;
															}
														}

														++soldier[2];
													}
													break;
												}
											}
										}

										if (soldier[0] > this.playerX + 25)
										{
											soldier[3] = 0;
											soldier[0] -= 5;
											if (soldier[2] < 7 || soldier[2] > 9)
											{
												soldier[2] = 7;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
											{
												if (soldier[2] > 8)
												{
													soldier[2] = 7;
												}

												++soldier[2];
											}
										}

										if (soldier[0] < this.playerX - 30)
										{
											soldier[3] = 1;
											soldier[0] += 5;
											if (soldier[2] < 0 || soldier[2] > 2)
											{
												soldier[2] = 0;
											}

											if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
											{
												if (soldier[2] > 1)
												{
													soldier[2] = 0;
												}

												++soldier[2];
											}
										}

										if (soldier[1] > this.laneY + 20)
										{
											soldier[1] -= 5;
											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 7 || soldier[2] > 9)
												{
													soldier[2] = 7;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
												{
													if (soldier[2] > 8)
													{
														soldier[2] = 7;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}
										}

										if (soldier[1] < this.laneY + 10)
										{
											soldier[1] += 5;
											if (soldier[3] == 1 && soldier[0] >= this.playerX - 30)
											{
												if (soldier[2] < 0 || soldier[2] > 2)
												{
													soldier[2] = 0;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 0 && soldier[2] < 3)
												{
													if (soldier[2] > 1)
													{
														soldier[2] = 0;
													}

													++soldier[2];
												}
											}

											if (soldier[3] == 0 && soldier[0] <= this.playerX + 25)
											{
												if (soldier[2] < 7 || soldier[2] > 9)
												{
													soldier[2] = 7;
												}

												if (this.frameTick % 2 == 0 && soldier[2] >= 7 && soldier[2] < 10)
												{
													if (soldier[2] > 8)
													{
														soldier[2] = 7;
													}

													++soldier[2];
												}
											}
										}
									}
									break;
								}
							}
						}

						// Health is checked every tick after the combat pass. The lose screen is
						// reached through loading state 3 with nextState 5.
						if (this.playerHealth <= 0)
						{
							this.state = 3;
							this.nextState = 5;
						}

						// 玩家行为
						switch (this.actionState)
						{
							// The player's action runs every tick. Walk and up/down frames still
							// step only on even ticks, while attack and jump frames move on every
							// tick.
							case 0:
							{
								// Idle shows one still frame: 0 or 45 by facing, or 28 or 73 in
								// hard mode.
								switch (this.facing)
								{
									case 0:
									{
										if (!this.hardMode)
										{
											this.playerFrame = 0;
											break;
										}
										this.playerFrame = 28;
										break;
									}
									case 1:
									{
										if (!this.hardMode)
										{
											this.playerFrame = 45;
											break;
										}
										this.playerFrame = 73;
										break;
									}
								}
								break;
							}
							case 1:
							{
								// After entering at 1, normal mode alternates frames 2 and 3. Hard
								// mode enters at 29 and alternates 30 and 31.
								if (!this.hardMode)
								{
									if (this.playerFrame < 1 || this.playerFrame > 3)
									{
										this.playerFrame = 1;
									}

									if (this.frameTick % 2 == 0 && this.playerFrame > 0 && this.playerFrame < 4)
									{
										if (this.playerFrame > 2)
										{
											this.playerFrame = 1;
										}

										++this.playerFrame;
									}
								}
								else
								{
									if (this.playerFrame < 29 || this.playerFrame > 32)
									{
										this.playerFrame = 29;
									}

									if (this.frameTick % 2 == 0 && this.playerFrame > 28 && this.playerFrame < 32)
									{
										if (this.playerFrame > 30)
										{
											this.playerFrame = 29;
										}

										++this.playerFrame;
									}
								}

								// While scrollSteps is below 20, passing x=70 undoes the step and
								// scrolls the world 5 px instead. scrollSteps counts those steps,
								// and twenty of them reopen the wave spawner. Once scrollSteps is
								// 20, the player walks freely up to x=200.
								this.playerX += 8;
								if (this.scrollSteps < 20)
								{
									// 推进卷轴
									if (this.playerX > 70)
									{
										this.playerX -= 8;
										++this.scrollSteps;
										if (this.scrollSteps > 21)
										{
											this.scrollSteps = 20;
										}
										// The two background copies start 240 px apart. When one
										// passes -240 the other has moved the same 245 px and sits
										// at -5, so setting 235 keeps them 240 apart.
										this.bgScrollX1 -= 5;
										this.bgScrollX2 -= 5;
										if (this.bgScrollX1 < -240)
										{
											this.bgScrollX1 = 235;
										}

										if (this.bgScrollX2 < -240)
										{
											this.bgScrollX2 = 235;
										}

										// Items scroll with the background, and an item pushed
										// left of x=0 is dropped.
										for (int i = 0; i < this.itemList.size(); i++)
										{
											int[] item = (int[]) this.itemList.elementAt(i);
											item[0] -= 5;
											if (item[0] < 0)
											{
												this.itemList.removeElementAt(i);
											}
										}
									}
									break;
								}

								// Once the scroll phase is over, walking right stops at x=200.
								if (this.playerX > 200)
								{
									this.playerX = 200;
								}
								break;
							}
							case 2:
							{
								// After entering at 46, walking left alternates frames 47 and 48;
								// hard mode enters at 74 and alternates 75 and 76.
								if (!this.hardMode)
								{
									if (this.playerFrame < 46 || this.playerFrame > 48)
									{
										this.playerFrame = 46;
									}

									if (this.frameTick % 2 == 0 && this.playerFrame > 45 && this.playerFrame < 49)
									{
										if (this.playerFrame > 47)
										{
											this.playerFrame = 46;
										}

										++this.playerFrame;
									}
								}
								else
								{
									if (this.playerFrame < 74 || this.playerFrame > 77)
									{
										this.playerFrame = 74;
									}

									if (this.frameTick % 2 == 0 && this.playerFrame > 73 && this.playerFrame < 77)
									{
										if (this.playerFrame > 75)
										{
											this.playerFrame = 74;
										}

										++this.playerFrame;
									}
								}

								// Walking left never scrolls the world; it just stops at x=-10.
								this.playerX -= 8;
								if (this.playerX < -10)
								{
									this.playerX = -10;
								}
								break;
							}
							case 3:
							{
								// Moving up keeps the walk frames of the current facing.
								switch (this.facing)
								{
									case 0:
									{
										if (!this.hardMode)
										{
											if (this.playerFrame < 1 || this.playerFrame > 3)
											{
												this.playerFrame = 1;
											}

											if (this.frameTick % 2 == 0 && this.playerFrame > 0 && this.playerFrame < 4)
											{
												if (this.playerFrame > 2)
												{
													this.playerFrame = 1;
												}

												++this.playerFrame;
											}
											break;
										}

										if (this.playerFrame < 29 || this.playerFrame > 32)
										{
											this.playerFrame = 29;
										}

										if (this.frameTick % 2 == 0 && this.playerFrame > 28 && this.playerFrame < 32)
										{
											if (this.playerFrame > 30)
											{
												this.playerFrame = 29;
											}

											++this.playerFrame;
										}
										break;
									}
									case 1:
									{
										if (!this.hardMode)
										{
											if (this.playerFrame < 46 || this.playerFrame > 48)
											{
												this.playerFrame = 46;
											}

											if (this.frameTick % 2 == 0 && this.playerFrame > 45 && this.playerFrame < 49)
											{
												if (this.playerFrame > 47)
												{
													this.playerFrame = 46;
												}

												++this.playerFrame;
											}
											break;
										}

										if (this.playerFrame < 74 || this.playerFrame > 77)
										{
											this.playerFrame = 74;
										}

										if (this.frameTick % 2 == 0 && this.playerFrame > 73 && this.playerFrame < 77)
										{
											if (this.playerFrame > 75)
											{
												this.playerFrame = 74;
											}

											++this.playerFrame;
										}
										break;
									}
								}

								// laneY follows playerY so every hit box moves with the player.
								// The top limit is 130.
								this.playerY -= 5;
								this.laneY = this.playerY;
								if (this.playerY < 130)
								{
									this.playerY = 130;
									this.laneY = this.playerY;
								}
								break;
							}
							case 4:
							{
								switch (this.facing)
								{
									case 0:
									{
										if (!this.hardMode)
										{
											if (this.playerFrame < 1 || this.playerFrame > 3)
											{
												this.playerFrame = 1;
											}

											if (this.frameTick % 2 == 0 && this.playerFrame > 0 && this.playerFrame < 4)
											{
												if (this.playerFrame > 2)
												{
													this.playerFrame = 1;
												}

												++this.playerFrame;
											}
											break;
										}

										if (this.playerFrame < 29 || this.playerFrame > 32)
										{
											this.playerFrame = 29;
										}

										if (this.frameTick % 2 == 0 && this.playerFrame > 28 && this.playerFrame < 32)
										{
											if (this.playerFrame > 30)
											{
												this.playerFrame = 29;
											}

											++this.playerFrame;
										}
										break;
									}
									case 1:
									{
										if (!this.hardMode)
										{
											if (this.playerFrame < 46 || this.playerFrame > 48)
											{
												this.playerFrame = 46;
											}

											if (this.frameTick % 2 == 0 && this.playerFrame > 45 && this.playerFrame < 49)
											{
												if (this.playerFrame > 47)
												{
													this.playerFrame = 46;
												}

												++this.playerFrame;
											}
											break;
										}

										if (this.playerFrame < 74 || this.playerFrame > 77)
										{
											this.playerFrame = 74;
										}

										if (this.frameTick % 2 == 0 && this.playerFrame > 73 && this.playerFrame < 77)
										{
											if (this.playerFrame > 75)
											{
												this.playerFrame = 74;
											}

											++this.playerFrame;
										}
										break;
									}
								}

								// Moving down stops at 270, the bottom limit for laneY.
								this.playerY += 5;
								this.laneY = this.playerY;
								if (this.playerY > 270)
								{
									this.playerY = 270;
									this.laneY = this.playerY;
								}
								break;
							}
							case 5:
							{
								// 攻击：把面前的敌人打退
								switch (this.facing)
								{
									// Facing right, the attack only reaches enemies whose [3] is
									// 0, the ones last moving left. Each is set to its hit frame
									// and pushed 15 px right. An enemy at playerX+20 lands at +35,
									// past the +25 edge, and must walk back 5 px per pass before
									// the next hit.
									case 0:
									{
										switch (this.stage)
										{
											case 1:
											{
												for (int i = 0; i < this.soldiersA.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersA.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 0)
														{
															// 14 is the hit frame that the stage-1 slot-A pass
															// turns into 4 damage.
															soldier[2] = 14;
															soldier[0] += 15;
														}
													}
												}
												for (int i = 0; i < this.soldiersB.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersB.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 0)
														{
															soldier[2] = 13;
															soldier[0] += 15;
														}
													}
												}
												for (int i = 0; i < this.bossList.size(); i++)
												{
													int[] boss = (int[]) this.bossList.elementAt(i);
													if (boss[0] <= this.playerX + 25 && boss[0] >= this.playerX - 30 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
													{
														if (boss[3] == 0)
														{
															// 26 is the stage-1 boss hit frame for [3]=0.
															boss[2] = 26;
															boss[0] += 15;
														}
													}
												}
												break;
											}
											case 2:
											{
												for (int i = 0; i < this.soldiersA.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersA.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 0)
														{
															soldier[2] = 14;
															soldier[0] += 15;
														}
													}
												}
												for (int i = 0; i < this.soldiersB.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersB.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 0)
														{
															soldier[2] = 13;
															soldier[0] += 15;
														}
													}
												}
												for (int i = 0; i < this.bossList.size(); i++)
												{
													int[] boss = (int[]) this.bossList.elementAt(i);
													if (boss[0] <= this.playerX + 25 && boss[0] >= this.playerX - 30 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
													{
														if (boss[3] == 0)
														{
															// 18 is the stage-2 boss hit frame for [3]=0.
															boss[2] = 18;
															boss[0] += 15;
														}
													}
												}
												break;
											}
											case 3:
											{
												for (int i = 0; i < this.soldiersA.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersA.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 0)
														{
															// Stage-3 soldiers both use 13 as their [3]=0 hit
															// frame.
															soldier[2] = 13;
															soldier[0] += 15;
														}
													}
												}
												for (int i = 0; i < this.soldiersB.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersB.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 0)
														{
															soldier[2] = 13;
															soldier[0] += 15;
														}
													}
												}
												for (int i = 0; i < this.bossList.size(); i++)
												{
													int[] boss = (int[]) this.bossList.elementAt(i);
													if (boss[0] <= this.playerX + 25 && boss[0] >= this.playerX - 30 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
													{
														if (boss[3] == 0)
														{
															boss[2] = 16;
															boss[0] += 15;
														}
													}
												}
												break;
											}
										}

										// x % 1 is always 0, so the attack frame advances every
										// tick. Normal mode runs 7 to 13 after entering at 6; hard
										// mode runs 33 to 35 after entering at 32.
										if (!this.hardMode)
										{
											if (this.playerFrame < 6 || this.playerFrame > 13)
											{
												this.playerFrame = 6;
											}

											if (this.frameTick % 1 == 0 && this.playerFrame > 5 && this.playerFrame < 14)
											{
												if (this.playerFrame > 12)
												{
													this.playerFrame = 6;
												}

												++this.playerFrame;
											}
											break;
										}

										if (this.playerFrame < 32 || this.playerFrame > 35)
										{
											this.playerFrame = 32;
										}

										if (this.frameTick % 1 == 0 && this.playerFrame > 31 && this.playerFrame < 36)
										{
											if (this.playerFrame > 34)
											{
												this.playerFrame = 32;
											}

											++this.playerFrame;
										}
										break;
									}
									// Facing left reaches only enemies whose [3] is 1, sets their
									// low-half hit frame and pushes them 15 px left.
									case 1:
									{
										switch (this.stage)
										{
											case 1:
											{
												for (int i = 0; i < this.soldiersA.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersA.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 1)
														{
															soldier[2] = 6;
															soldier[0] -= 15;
														}
													}
												}
												for (int i = 0; i < this.soldiersB.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersB.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 1)
														{
															soldier[2] = 6;
															soldier[0] -= 15;
														}
													}
												}
												for (int i = 0; i < this.bossList.size(); i++)
												{
													int[] boss = (int[]) this.bossList.elementAt(i);
													if (boss[0] <= this.playerX + 25 && boss[0] >= this.playerX - 30 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
													{
														if (boss[3] == 1)
														{
															// 12 is the stage-1 boss hit frame for [3]=1.
															boss[2] = 12;
															boss[0] -= 15;
														}
													}
												}
												break;
											}
											case 2:
											{
												for (int i = 0; i < this.soldiersA.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersA.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 1)
														{
															soldier[2] = 6;
															soldier[0] -= 15;
														}
													}
												}
												for (int i = 0; i < this.soldiersB.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersB.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 1)
														{
															soldier[2] = 6;
															soldier[0] -= 15;
														}
													}
												}
												for (int i = 0; i < this.bossList.size(); i++)
												{
													int[] boss = (int[]) this.bossList.elementAt(i);
													if (boss[0] <= this.playerX + 25 && boss[0] >= this.playerX - 30 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
													{
														if (boss[3] == 1)
														{
															boss[2] = 8;
															boss[0] -= 15;
														}
													}
												}
												break;
											}
											case 3:
											{
												for (int i = 0; i < this.soldiersA.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersA.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 1)
														{
															soldier[2] = 6;
															soldier[0] -= 15;
														}
													}
												}
												for (int i = 0; i < this.soldiersB.size(); i++)
												{
													int[] soldier = (int[]) this.soldiersB.elementAt(i);
													if (soldier[0] <= this.playerX + 25 && soldier[0] >= this.playerX - 30 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
													{
														if (soldier[3] == 1)
														{
															soldier[2] = 6;
															soldier[0] -= 15;
														}
													}
												}
												for (int i = 0; i < this.bossList.size(); i++)
												{
													int[] boss = (int[]) this.bossList.elementAt(i);
													if (boss[0] <= this.playerX + 25 && boss[0] >= this.playerX - 30 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
													{
														if (boss[3] == 1)
														{
															boss[2] = 7;
															boss[0] -= 15;
														}
													}
												}
												break;
											}
										}

										// Left attack frames: 52 to 58 in normal mode after
										// entering at 51, and 78 to 80 in hard mode after entering
										// at 77.
										if (!this.hardMode)
										{
											if (this.playerFrame < 51 || this.playerFrame > 58)
											{
												this.playerFrame = 51;
											}

											if (this.frameTick % 1 == 0 && this.playerFrame > 50 && this.playerFrame < 59)
											{
												if (this.playerFrame > 57)
												{
													this.playerFrame = 51;
												}

												++this.playerFrame;
											}
											break;
										}

										if (this.playerFrame < 77 || this.playerFrame > 80)
										{
											this.playerFrame = 77;
										}

										if (this.frameTick % 1 == 0 && this.playerFrame > 76 && this.playerFrame < 81)
										{
											if (this.playerFrame > 79)
											{
												this.playerFrame = 77;
											}

											++this.playerFrame;
										}
										break;
									}
								}
								break;
							}
							case 6:
							{
								// 向左跳
								if (!this.hardMode)
								{
									// A jump shows one fixed frame: 49 to the left or 4 to the
									// right, or 81 and 36 in hard mode.
									this.playerFrame = 49;
								}
								else
								{
									this.playerFrame = 81;
								}

								// Clearing keyHeld stops a held key from restarting the jump. The
								// end-of-tick reset leaves actions 6 and 7 alone, so the jump runs
								// out on jumpTimer.
								this.keyHeld = false;
								if (this.frameTick % 1 == 0)
								{
									// The jump takes six ticks, moving 8 px up and 8 px sideways
									// each tick. The player is 40 px above the lane on tick five.
									// On tick six jumpTimer passes 5 and y snaps back to laneY,
									// after about 48 px of sideways travel.
									++this.jumpTimer;
									this.playerX -= 8;
									if (this.playerX < -10)
									{
										this.playerX = -10;
									}

									this.playerY -= 8;
									if (this.jumpTimer > 5)
									{
										this.jumpTimer = 0;
										this.playerY = this.laneY;
										this.actionState = 0;
										// Landing leaves the player idle and facing the direction
										// of the jump.
										this.facing = 1;
									}
								}
								break;
							}
							case 7:
							{
								// 向右跳
								if (!this.hardMode)
								{
									this.playerFrame = 4;
								}
								else
								{
									this.playerFrame = 36;
								}

								this.keyHeld = false;
								if (this.frameTick % 1 == 0)
								{
									++this.jumpTimer;
									// A right jump is capped at x=200, the same edge as walking
									// right.
									this.playerX += 8;
									if (this.playerX > 200)
									{
										this.playerX = 200;
									}

									this.playerY -= 8;
									if (this.jumpTimer > 5)
									{
										this.jumpTimer = 0;
										this.playerY = this.laneY;
										this.actionState = 0;
										this.facing = 0;
									}
								}
								break;
							}
							// The hit action only sets a still frame (22 or 67, or 43 or 88 in
							// hard mode) and does not move the player. The end-of-tick reset
							// returns it to idle when no key is held, and a held key replaces it
							// through handleKey.
							case 8:
							{
								// 受击
								switch (this.facing)
								{
									case 0:
									{
										if (!this.hardMode)
										{
											this.playerFrame = 22;
											break;
										}
										this.playerFrame = 43;
										break;
									}
									case 1:
									{
										if (!this.hardMode)
										{
											this.playerFrame = 67;
											break;
										}
										this.playerFrame = 88;
										break;
									}
								}
								break;
							}
						}
						break;
					}
					// Boss intro: the flags advance one step every 10 ticks. The checks run in
					// this order so each mark does one step: the first sets bossFlag2, the second
					// sets bossFlag1, and the third adds the boss, which clears bossFlag2, and
					// returns to battle, where bossFlag2 is set again.
					case 6:
					{
						if (this.frameTick % 10 == 0)
						{
							switch (this.stage)
							{
								case 1:
								{
									if (this.bossFlag1 == 1)
									{
										this.loadBossA();
										this.state = 4;
									}

									if (this.bossFlag2 == 1)
									{
										this.bossFlag1 = 1;
									}

									if (this.bossFlag2 == 0)
									{
										this.bossFlag2 = 1;
									}
									break;
								}
								case 2:
								{
									if (this.bossFlag1 == 1)
									{
										this.loadBossB();
										this.state = 4;
									}

									if (this.bossFlag2 == 1)
									{
										this.bossFlag1 = 1;
									}

									if (this.bossFlag2 == 0)
									{
										this.bossFlag2 = 1;
									}
									break;
								}
								case 3:
								{
									if (this.bossFlag1 == 1)
									{
										this.loadBossC();
										this.state = 4;
									}

									if (this.bossFlag2 == 1)
									{
										this.bossFlag1 = 1;
									}

									if (this.bossFlag2 == 0)
									{
										this.bossFlag2 = 1;
									}
									break;
								}
							}
						}
						break;
					}
					// The transformation runs through frames 24..27 (or 69..72) one per tick. On
					// the last frame hardMode turns on and battle resumes, and the increment
					// leaves the frame at 28 or 73, the hard-mode idle frames.
					case 8:
					{
						// 变身动画
						switch (this.facing)
						{
							case 0:
							{
								if (this.playerFrame < 24 || this.playerFrame > 27)
								{
									this.playerFrame = 24;
								}

								if (this.frameTick % 1 == 0 && this.playerFrame > 23 && this.playerFrame < 28)
								{
									if (this.playerFrame >= 27)
									{
										this.hardMode = true;
										this.state = 4;
									}

									++this.playerFrame;
								}
								break;
							}
							case 1:
							{
								if (this.playerFrame < 69 || this.playerFrame > 72)
								{
									this.playerFrame = 69;
								}

								if (this.frameTick % 1 == 0 && this.playerFrame > 68 && this.playerFrame < 73)
								{
									if (this.playerFrame >= 72)
									{
										this.hardMode = true;
										this.state = 4;
									}

									++this.playerFrame;
								}
								break;
							}
						}
						break;
					}
					case 10:
					{
						// The 10-tick marks fall on frameTick 0, 10, 20, 30 and 40, about a second
						// apart, so the first mark may come at once.
						if (this.frameTick % 10 == 0)
						{
							// On the intro splash, the first 10-tick mark sets introFlag and the
							// second starts loading the title (state 3, nextState 0).
							if (this.introFlag == 1)
							{
								this.state = 3;
								this.nextState = 0;
							}

							if (this.introFlag == 0)
							{
								this.introFlag = 1;
							}
						}
						break;
					}
				}

				// Menu, result, boss intro and pause screens act once per press: handleKey runs
				// once and keyHeld is cleared, so holding a key does not repeat. States 3, 8 and
				// 10 ignore keys.
				switch (this.state)
				{
					case 0:
					case 1:
					case 2:
					case 5:
					case 6:
					case 7:
					case 9:
					{
						if (this.keyHeld)
						{
							this.handleKey();
							this.keyHeld = false;
						}
						break;
					}
					case 4:
					{
						// In battle handleKey runs on every tick while a key is held, so walking
						// and attacking repeat. keyHeld is not cleared here.
						if (this.keyHeld)
						{
							this.handleKey();
							break;
						}

						// comboCount is shown with the digit images, so it only builds while a key
						// stays held. Releasing every key zeroes it and drops walk, attack or hit
						// back to idle. Jumps (6 and 7) are exempt so their six-tick arc can finish
						// after the key is released.
						this.comboCount = 0;
						if (this.actionState != 7 && this.actionState != 6)
						{
							this.actionState = 0;
						}
						break;
					}
				}
			}

			// Repaint happens on every tick, even while hidden or loading.
			this.repaint();

			// A tick lasts at least 100 ms; a tick that runs longer gets no sleep.
			long elapsed = System.currentTimeMillis() - frameStart;
			if (elapsed < 100L)
			{
				try
				{
					// An interrupt only cuts the sleep short.
					Thread.sleep(100L - elapsed);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	/**
	 * Draws the screen for the current state and changes no game state, except creditsY on the
	 * about screen.
	 */
	public final void paint(Graphics graphics)
	{
		graphics.setFont(this.font);
		switch (this.state)
		{
			case 0:
			{
				graphics.drawImage(this.titleImage, 0, 0, 0);
				// The selected entry is drawn in yellow and the rest in black; entries sit 20 px
				// apart from y=170.
				switch (this.menuIndex)
				{
					case 0:
					{
						graphics.setColor(255, 255, 0);
						// HCENTER | TOP centres text on x=120. The layout assumes a 240×320 screen,
						// matching the fills used on the pause and intro screens.
						graphics.drawString("START", 120, 170, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(0);
						graphics.drawString("HELP", 120, 190, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("ABOUT", 120, 210, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("EXIT", 120, 230, Graphics.HCENTER | Graphics.TOP);
						break;
					}
					case 1:
					{
						graphics.setColor(0);
						graphics.drawString("START", 120, 170, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(255, 255, 0);
						graphics.drawString("HELP", 120, 190, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(0);
						graphics.drawString("ABOUT", 120, 210, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("EXIT", 120, 230, Graphics.HCENTER | Graphics.TOP);
						break;
					}
					case 2:
					{
						graphics.setColor(0);
						graphics.drawString("START", 120, 170, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("HELP", 120, 190, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(255, 255, 0);
						graphics.drawString("ABOUT", 120, 210, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(0);
						graphics.drawString("EXIT", 120, 230, Graphics.HCENTER | Graphics.TOP);
						break;
					}
					case 3:
					{
						graphics.setColor(0);
						graphics.drawString("START", 120, 170, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("HELP", 120, 190, Graphics.HCENTER | Graphics.TOP);
						graphics.drawString("ABOUT", 120, 210, Graphics.HCENTER | Graphics.TOP);
						graphics.setColor(255, 255, 0);
						graphics.drawString("EXIT", 120, 230, Graphics.HCENTER | Graphics.TOP);
						break;
					}
				}

				return;
			}
			case 1:
			{
				// Lists each battle action with both of the codes handleKey accepts for it.
				graphics.setColor(0);
				graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
				graphics.setColor(255, 255, 255);
				graphics.drawString("up:up/2", 120, 0, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("down:down/8", 120, 20, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("left:left/4", 120, 40, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("right:right/6", 120, 60, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("attack:5", 120, 80, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("jump left:1", 120, 100, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("jump right:3", 120, 120, Graphics.HCENTER | Graphics.TOP);
				graphics.setColor(255, 255, 0);
				// RIGHT | BOTTOM puts the label's bottom-right corner at the screen corner. This
				// right-hand label pairs with key code -7 in handleKey.
				graphics.drawString("BACK", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
				return;
			}
			case 2:
			{
				graphics.setColor(0);
				graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
				graphics.setColor(255, 255, 255);
				// creditsY moves here in paint rather than in the tick loop, so its speed follows
				// how often the screen is repainted.
				this.creditsY -= 4;
				// The last line is drawn 405 below creditsY, so by the reset it is just off the top,
				// and scrolling restarts from 320.
				if (this.creditsY < -415)
				{
					this.creditsY = 320;
				}
				graphics.drawString("FightingGoGoGo", 120, this.creditsY, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("Brightsoft is a", 120, this.creditsY + 15, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("professional company", 120, this.creditsY + 30, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("which deals in mobile", 120, this.creditsY + 45, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("games and other", 120, this.creditsY + 60, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("mobile products,", 120, this.creditsY + 75, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("you can find", 120, this.creditsY + 90, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("the best and", 120, this.creditsY + 105, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("cheapest games", 120, this.creditsY + 120, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("here which can", 120, this.creditsY + 135, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("make your game", 120, this.creditsY + 150, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("experience much", 120, this.creditsY + 165, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("more wonderful,", 120, this.creditsY + 180, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("each game is", 120, this.creditsY + 195, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("selected carefully", 120, this.creditsY + 210, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("by our", 120, this.creditsY + 225, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("have any questions", 120, this.creditsY + 240, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("or suggestions,", 120, this.creditsY + 255, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("please login our", 120, this.creditsY + 270, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("website www.", 120, this.creditsY + 285, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("brightsoft.example to", 120, this.creditsY + 300, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("find the answers", 120, this.creditsY + 315, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("or email us at", 120, this.creditsY + 330, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("support@brightsoft", 120, this.creditsY + 345, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString(".example, we will", 120, this.creditsY + 360, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("be always there", 120, this.creditsY + 375, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("and waiting", 120, this.creditsY + 390, Graphics.HCENTER | Graphics.TOP);
				graphics.drawString("for you!", 120, this.creditsY + 405, Graphics.HCENTER | Graphics.TOP);
				graphics.setColor(255, 255, 0);
				graphics.drawString("BACK", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
				return;
			}
			case 3:
			{
				// Every variant is drawn at the same point over the others, so the screen shows as
				// many dots as the longest one drawn. At 6 only the one-dot string is added; at 30
				// both the one-dot (6) and five-dot (10) strings are drawn.
				graphics.setColor(0);
				graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
				graphics.setColor(255, 255, 255);
				graphics.drawString("LOADING", 50, 100, 0);
				if (this.loadProgress % 6 == 0)
				{
					graphics.drawString("LOADING.", 50, 100, 0);
				}
				if (this.loadProgress % 7 == 0)
				{
					graphics.drawString("LOADING..", 50, 100, 0);
				}
				if (this.loadProgress % 8 == 0)
				{
					graphics.drawString("LOADING...", 50, 100, 0);
				}
				if (this.loadProgress % 9 == 0)
				{
					graphics.drawString("LOADING....", 50, 100, 0);
				}
				if (this.loadProgress % 10 == 0)
				{
					graphics.drawString("LOADING.....", 50, 100, 0);
				}
				if (this.loadProgress % 11 == 0)
				{
					graphics.drawString("LOADING......", 50, 100, 0);
				}
				return;
			}
			case 4:
			{
				// The background is drawn at both scroll offsets so the two copies tile across the
				// 240 px width.
				graphics.drawImage(this.backgroundImage, this.bgScrollX1, 0, 0);
				graphics.drawImage(this.backgroundImage, this.bgScrollX2, 0, 0);
				for (int i = 0; i < this.itemList.size(); i++)
				{
					int[] item = (int[]) this.itemList.elementAt(i);
					graphics.drawImage(this.itemFrames[item[2]], item[0], item[1], 0);
				}

				// The shadow is tied to laneY, so it stays on the ground while playerY rises
				// during a jump.
				graphics.drawImage(this.shadowImage, this.playerX + 10, this.laneY + 45, 0);
				graphics.drawImage(this.playerFrames[this.playerFrame], this.playerX, this.playerY, 0);
				graphics.drawImage(this.overlayImage, 0, 0, 0);
				// One pip per health point at x=40+i, so 95 health spans x=40 to 134.
				for (int i = 0; i < this.playerHealth; i++)
				{
					graphics.drawImage(this.hpPip, i + 40, 5, 0);
				}
				// The loop steps by 4, so 60 energy draws 15 pips at x = 40, 44, ... 96.
				for (int i = 0; i < this.energy; i += 4)
				{
					graphics.drawImage(this.energyPip, i + 40, 13, 0);
				}

				// Enemies are drawn after the player and the HUD, so they appear on top of both.
				switch (this.stage)
				{
					case 1:
					{
						for (int i = 0; i < this.soldiersA.size(); i++)
						{
							int[] soldier = (int[]) this.soldiersA.elementAt(i);
							// A band 20 px wider on each side than the attack band decides whose
							// health bar and combo digit are shown. Several entries in range draw
							// over one another in the same place.
							if (soldier[0] <= this.playerX + 25 + 20 && soldier[0] >= this.playerX - 30 - 20 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
							{
								graphics.drawImage(this.healthBarA, 135, 10, 0);
								for (int j = 0; j < soldier[4]; j++)
								{
									graphics.drawImage(this.hpPip, j + 150, 21, 0);
								}
								graphics.drawImage(this.comboLabelImage, 25, 28, 0);
								graphics.drawImage(this.digitImages[this.comboCount], 15, 30, 0);
							}

							graphics.drawImage(this.shadowImage, soldier[0] + 10, soldier[1] + 35, 0);
							graphics.drawImage(this.soldierAFrames[soldier[2]], soldier[0], soldier[1], 0);
							// The spark is drawn on the enemy while it shows a hit frame and on
							// the player while the enemy shows a hurting frame. These are the same
							// frames the tick loop counts for damage.
							if (soldier[2] == 6 || soldier[2] == 14)
							{
								graphics.drawImage(this.effectImage, soldier[0], soldier[1] + 10, 0);
							}
							if (soldier[2] == 4 || soldier[2] == 12)
							{
								graphics.drawImage(this.effectImage, this.playerX, this.laneY + 20, 0);
							}
						}

						for (int i = 0; i < this.soldiersB.size(); i++)
						{
							int[] soldier = (int[]) this.soldiersB.elementAt(i);
							if (soldier[0] <= this.playerX + 25 + 20 && soldier[0] >= this.playerX - 30 - 20 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
							{
								graphics.drawImage(this.healthBarB, 135, 30, 0);
								for (int j = 0; j < soldier[4]; j++)
								{
									graphics.drawImage(this.hpPip, j + 150, 40, 0);
								}
								graphics.drawImage(this.comboLabelImage, 25, 28, 0);
								graphics.drawImage(this.digitImages[this.comboCount], 15, 30, 0);
							}

							graphics.drawImage(this.shadowImage, soldier[0] + 10, soldier[1] + 35, 0);
							graphics.drawImage(this.soldierBFrames[soldier[2]], soldier[0], soldier[1], 0);
							if (soldier[2] == 6 || soldier[2] == 13)
							{
								graphics.drawImage(this.effectImage, soldier[0], soldier[1] + 10, 0);
							}
							if (soldier[2] == 4 || soldier[2] == 11)
							{
								graphics.drawImage(this.effectImage, this.playerX, this.laneY + 10, 0);
							}
						}

						for (int i = 0; i < this.bossList.size(); i++)
						{
							int[] boss = (int[]) this.bossList.elementAt(i);
							if (boss[0] <= this.playerX + 25 + 20 && boss[0] >= this.playerX - 30 - 20 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
							{
								graphics.drawImage(this.bossHealthBarA, 115, 45, 0);
								for (int j = 0; j < boss[4]; j++)
								{
									graphics.drawImage(this.hpPip, j + 130, 57, 0);
								}
								graphics.drawImage(this.comboLabelImage, 25, 28, 0);
								graphics.drawImage(this.digitImages[this.comboCount], 15, 30, 0);
							}

							graphics.drawImage(this.shadowImage, boss[0] + 15, boss[1] + 35, 0);
							graphics.drawImage(this.bossAFrames[boss[2]], boss[0], boss[1], 0);
							if (boss[2] == 12 || boss[2] == 26)
							{
								graphics.drawImage(this.effectImage, boss[0], boss[1] + 10, 0);
							}
							if (boss[2] == 5 || boss[2] == 19)
							{
								graphics.drawImage(this.effectImage, this.playerX, this.laneY, 0);
							}
						}
						break;
					}
					case 2:
					{
						for (int i = 0; i < this.soldiersA.size(); i++)
						{
							int[] soldier = (int[]) this.soldiersA.elementAt(i);
							if (soldier[0] <= this.playerX + 25 + 20 && soldier[0] >= this.playerX - 30 - 20 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
							{
								graphics.drawImage(this.healthBarC, 135, 10, 0);
								for (int j = 0; j < soldier[4]; j++)
								{
									graphics.drawImage(this.hpPip, j + 150, 20, 0);
								}
								graphics.drawImage(this.comboLabelImage, 25, 28, 0);
								graphics.drawImage(this.digitImages[this.comboCount], 15, 30, 0);
							}

							graphics.drawImage(this.shadowImage, soldier[0] + 10, soldier[1] + 30, 0);
							graphics.drawImage(this.soldierCFrames[soldier[2]], soldier[0], soldier[1], 0);
							if (soldier[2] == 6 || soldier[2] == 14)
							{
								graphics.drawImage(this.effectImage, soldier[0], soldier[1] + 10, 0);
							}
							if (soldier[2] == 4 || soldier[2] == 12)
							{
								graphics.drawImage(this.effectImage, this.playerX, this.laneY + 20, 0);
								// In stage 2 the slot-A hurting frames also draw the arrow image
								// beside the player.
								graphics.drawImage(this.arrowImage, this.playerX + 15, this.laneY + 30, 0);
							}
						}

						for (int i = 0; i < this.soldiersB.size(); i++)
						{
							int[] soldier = (int[]) this.soldiersB.elementAt(i);
							if (soldier[0] <= this.playerX + 25 + 20 && soldier[0] >= this.playerX - 30 - 20 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
							{
								graphics.drawImage(this.healthBarD, 130, 30, 0);
								for (int j = 0; j < soldier[4]; j++)
								{
									graphics.drawImage(this.hpPip, j + 150, 39, 0);
								}
								graphics.drawImage(this.comboLabelImage, 25, 28, 0);
								graphics.drawImage(this.digitImages[this.comboCount], 15, 30, 0);
							}

							graphics.drawImage(this.shadowImage, soldier[0] + 10, soldier[1] + 33, 0);
							graphics.drawImage(this.soldierDFrames[soldier[2]], soldier[0], soldier[1], 0);
							if (soldier[2] == 6 || soldier[2] == 13)
							{
								graphics.drawImage(this.effectImage, soldier[0], soldier[1] + 10, 0);
							}
							if (soldier[2] == 4 || soldier[2] == 11)
							{
								graphics.drawImage(this.effectImage, this.playerX, this.laneY + 10, 0);
							}
						}

						for (int i = 0; i < this.bossList.size(); i++)
						{
							int[] boss = (int[]) this.bossList.elementAt(i);
							if (boss[0] <= this.playerX + 25 + 20 && boss[0] >= this.playerX - 30 - 20 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
							{
								graphics.drawImage(this.bossHealthBarB, 110, 45, 0);
								for (int j = 0; j < boss[4]; j++)
								{
									graphics.drawImage(this.hpPip, j + 130, 57, 0);
								}
								graphics.drawImage(this.comboLabelImage, 25, 28, 0);
								graphics.drawImage(this.digitImages[this.comboCount], 15, 30, 0);
							}

							graphics.drawImage(this.shadowImage, boss[0] + 10, boss[1] + 40, 0);
							graphics.drawImage(this.bossBFrames[boss[2]], boss[0], boss[1], 0);
							if (boss[2] == 8 || boss[2] == 18)
							{
								graphics.drawImage(this.effectImage, boss[0], boss[1] + 10, 0);
							}
							if (boss[2] == 5 || boss[2] == 15)
							{
								graphics.drawImage(this.effectImage, this.playerX, this.laneY, 0);
							}
						}
						break;
					}
					case 3:
					{
						for (int i = 0; i < this.soldiersA.size(); i++)
						{
							int[] soldier = (int[]) this.soldiersA.elementAt(i);
							if (soldier[0] <= this.playerX + 25 + 20 && soldier[0] >= this.playerX - 30 - 20 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
							{
								graphics.drawImage(this.healthBarE, 135, 12, 0);
								for (int j = 0; j < soldier[4]; j++)
								{
									graphics.drawImage(this.hpPip, j + 150, 21, 0);
								}
								graphics.drawImage(this.comboLabelImage, 25, 28, 0);
								graphics.drawImage(this.digitImages[this.comboCount], 15, 30, 0);
							}

							graphics.drawImage(this.shadowImage, soldier[0] + 10, soldier[1] + 35, 0);
							graphics.drawImage(this.soldierEFrames[soldier[2]], soldier[0], soldier[1], 0);
							if (soldier[2] == 6 || soldier[2] == 13)
							{
								graphics.drawImage(this.effectImage, soldier[0], soldier[1] + 10, 0);
							}
							if (soldier[2] == 4 || soldier[2] == 11)
							{
								graphics.drawImage(this.effectImage, this.playerX, this.laneY + 10, 0);
							}
						}

						for (int i = 0; i < this.soldiersB.size(); i++)
						{
							int[] soldier = (int[]) this.soldiersB.elementAt(i);
							if (soldier[0] <= this.playerX + 25 + 20 && soldier[0] >= this.playerX - 30 - 20 && soldier[1] <= this.laneY + 20 && soldier[1] >= this.laneY + 10)
							{
								graphics.drawImage(this.healthBarF, 135, 30, 0);
								for (int j = 0; j < soldier[4]; j++)
								{
									graphics.drawImage(this.hpPip, j + 150, 40, 0);
								}
								graphics.drawImage(this.comboLabelImage, 25, 28, 0);
								graphics.drawImage(this.digitImages[this.comboCount], 15, 30, 0);
							}

							graphics.drawImage(this.shadowImage, soldier[0] + 20, soldier[1] + 48, 0);
							graphics.drawImage(this.soldierFFrames[soldier[2]], soldier[0], soldier[1], 0);
							if (soldier[2] == 6 || soldier[2] == 13)
							{
								graphics.drawImage(this.effectImage, soldier[0], soldier[1] + 10, 0);
							}
							if (soldier[2] == 4 || soldier[2] == 11)
							{
								graphics.drawImage(this.effectImage, this.playerX, this.laneY + 30, 0);
							}
						}

						for (int i = 0; i < this.bossList.size(); i++)
						{
							int[] boss = (int[]) this.bossList.elementAt(i);
							if (boss[0] <= this.playerX + 25 + 20 && boss[0] >= this.playerX - 30 - 20 && boss[1] <= this.laneY + 20 && boss[1] >= this.laneY + 10)
							{
								graphics.drawImage(this.bossHealthBarC, 115, 45, 0);
								for (int j = 0; j < boss[4]; j++)
								{
									graphics.drawImage(this.hpPip, j + 130, 54, 0);
								}
								graphics.drawImage(this.comboLabelImage, 25, 28, 0);
								graphics.drawImage(this.digitImages[this.comboCount], 15, 30, 0);
							}

							graphics.drawImage(this.shadowImage, boss[0] + 15, boss[1] + 45, 0);
							graphics.drawImage(this.bossCFrames[boss[2]], boss[0], boss[1], 0);
							if (boss[2] == 7 || boss[2] == 16)
							{
								graphics.drawImage(this.effectImage, boss[0], boss[1] + 10, 0);
							}
							if (boss[2] == 5 || boss[2] == 14)
							{
								graphics.drawImage(this.effectImage, this.playerX, this.laneY, 0);
							}
						}
						break;
					}
				}

				// GO is anchored by its bottom-right corner at the right edge, mid-height, and
				// shows while the player must still walk to open the next wave.
				if (this.scrollSteps < 20)
				{
					graphics.drawImage(this.goImage, 240, 160, Graphics.RIGHT | Graphics.BOTTOM);
				}

				graphics.setColor(0, 0, 0);
				// MENU sits bottom-left and PAUSE bottom-right. In battle, handleKey maps -6 to the
				// menu and -7 to pause.
				graphics.drawString("MENU", 0, 320, Graphics.LEFT | Graphics.BOTTOM);
				graphics.drawString("PAUSE", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
				break;
			}
			case 5:
			{
				// handleKey binds RETRY to -7 and MENU to -6 on this screen.
				graphics.drawImage(this.loseImage, 0, 0, 0);
				graphics.setColor(0, 0, 0);
				graphics.drawString("MENU", 0, 320, Graphics.LEFT | Graphics.BOTTOM);
				graphics.drawString("RETRY", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
				return;
			}
			case 6:
			{
				// Only the portrait for the current stage is drawn over the intro base image; the
				// rest of the screen is not cleared.
				graphics.drawImage(this.bossIntroImage, 0, 120, 0);
				switch (this.stage)
				{
					case 1:
					{
						graphics.drawImage(this.bossAPortrait, 0, 60, 0);
						break;
					}
					case 2:
					{
						graphics.drawImage(this.bossBPortrait, 0, 60, 0);
						break;
					}
					case 3:
					{
						graphics.drawImage(this.bossCPortrait, 0, 60, 0);
						break;
					}
				}
				return;
			}
			case 7:
			{
				graphics.drawImage(this.winImage, 0, 0, 0);
				graphics.setColor(0, 0, 0);
				graphics.drawString("MENU", 0, 320, Graphics.LEFT | Graphics.BOTTOM);
				// NEXT is shown only on stages 1 and 2, which matches handleKey ignoring -7 after
				// stage 3.
				if (this.stage < 3)
				{
					graphics.drawString("NEXT", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
				}
				break;
			}
			case 8:
			{
				// During the transformation only the player sprite is drawn, over whatever the
				// last frame left on screen.
				graphics.drawImage(this.playerFrames[this.playerFrame], this.playerX, this.playerY, 0);
				break;
			}
			case 9:
			{
				graphics.setColor(0, 0, 0);
				// Pause clears the full 240×320 area before drawing its labels.
				graphics.fillRect(0, 0, 240, 320);
				graphics.setColor(255, 255, 0);
				graphics.drawString("PAUSE!", 100, 160, 0);
				graphics.drawString("MENU", 0, 320, Graphics.LEFT | Graphics.BOTTOM);
				graphics.drawString("RESUME", 240, 320, Graphics.RIGHT | Graphics.BOTTOM);
				break;
			}
			case 10:
			{
				graphics.setColor(0, 0, 0);
				graphics.fillRect(0, 0, 240, 320);
				// The intro flag picks which of the two splash images covers the cleared screen.
				if (this.introFlag == 0)
				{
					graphics.drawImage(this.introImageA, 0, 0, 0);
				}

				if (this.introFlag == 1)
				{
					graphics.drawImage(this.introImageB, 0, 0, 0);
				}
				break;
			}
		}
	}

	/**
	 * Resets stage to 1, so START always begins at the first stage. The title image is read only
	 * if not already held, and a failed read is ignored and leaves the field as it was.
	 */
	private void loadTitleScreen()
	{
		this.stage = 1;
		try
		{
			if (this.titleImage == null)
			{
				this.titleImage = Image.createImage("/fengmian.png");
			}
		}
		catch(IOException e)
		{
		}

		// Each load and unload adds one to loadProgress and asks for a repaint, which changes the
		// dots on the loading screen.
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Dropping the reference lets the image be garbage-collected. The loading state calls every
	 * unload method before it loads a new screen.
	 */
	private void unloadTitleScreen()
	{
		this.titleImage = null;
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Each image is read only if its field is still null, so calling this twice reads nothing new.
	 */
	private void loadIntroScreens()
	{
		try
		{
			if (this.introImageA == null)
			{
				this.introImageA = Image.createImage("/60.png");
			}

			if (this.introImageB == null)
			{
				this.introImageB = Image.createImage("/60.png");
			}
		}
		catch(IOException e)
		{
		}

		++this.loadProgress;
		this.repaint();
	}

	private void unloadIntroScreens()
	{
		this.introImageA = null;
		this.introImageB = null;
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Does nothing unless called during loading (state 3). It resets the battle state, then reads
	 * the player frames, HUD images and digits. An IOException skips every read after the failing
	 * one.
	 */
	private void loadPlayerAssets()
	{
		if (this.state != 3)
		{
			return;
		}

		// scrollSteps starts at 20 so the first wave spawns at once, without walking.
		this.scrollSteps = 20;
		this.waveNumber = 0;
		this.killCountA = 1;
		this.killCountB = 1;
		this.spawnA = true;
		this.spawnB = true;
		this.comboCount = 0;
		this.playerX = 70;
		this.playerY = 140;
		this.laneY = 140;
		this.playerHealth = 95;
		this.energy = 0;
		this.playerFrame = 0;
		this.actionState = 0;
		this.facing = 0;
		this.jumpTimer = 0;
		this.bossFlag1 = 0;
		this.bossFlag2 = 0;
		this.hardMode = false;
		this.digitImages = new Image[10];
		this.playerFrames = new Image[90];
		// Each pass reads one frame from each file set: /002 into 0..44 and /001 into 45..89.
		// Index 1 fills slots 0 and 45, and index 45 fills slots 44 and 89.
		int index = 1;
		try
		{
			while (index <= 45)
			{
				this.playerFrames[index - 1] = Image.createImage("/002(" + index + ").png");
				this.playerFrames[89 - 45 + index] = Image.createImage("/001(" + index + ").png");
				++this.loadProgress;
				this.repaint();
				++index;
			}

			this.overlayImage = Image.createImage("/zrgxc(1).png");
			this.hpPip = Image.createImage("/zrgxc(2).png");
			this.energyPip = Image.createImage("/zrgxc(3).png");
			this.shadowImage = Image.createImage("/yingzi.png");
			this.effectImage = Image.createImage("/texiao002.png");
			this.comboLabelImage = Image.createImage("/wenzi1.png");
			this.bossIntroImage = Image.createImage("/rwd.png");
			++this.loadProgress;
			this.repaint();
			int digit = 0;
			while (digit < 10)
			{
				// The digit images back the combo counter, so comboCount must stay within 0..9.
				this.digitImages[digit] = Image.createImage("/" + digit + ".png");
				++digit;
			}

			++this.loadProgress;
			this.repaint();
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * Drops every image loadPlayerAssets reads, so they are read again on the next battle load.
	 */
	private void unloadPlayerAssets()
	{
		this.playerFrames = null;
		this.overlayImage = null;
		this.hpPip = null;
		this.energyPip = null;
		this.shadowImage = null;
		this.effectImage = null;
		this.comboLabelImage = null;
		this.digitImages = null;
		this.bossIntroImage = null;
		++this.loadProgress;
		this.repaint();

	}

	/**
	 * Does two jobs by state. During loading it reads 16 frames and the health bar; in battle it
	 * appends a new soldier to soldiersA. Other states do nothing.
	 */
	private void loadSoldierA()
	{
		if(this.state == 3)
		{
			this.soldierAFrames = new Image[16];
			int index = 1;

			try
			{
				while(index <= 8)
				{
					this.soldierAFrames[index - 1] = Image.createImage("/004(" + index + ").png");
					// 8 - 1 + index puts the /003 frames at 7 + index, slots 8..15.
					this.soldierAFrames[8 - 1 + index] = Image.createImage("/003(" + index + ").png");
					++this.loadProgress;
					this.repaint();
					++index;
				}

				this.healthBarA = Image.createImage("/xuecao001.png");
			}
			catch(IOException e) {
			}
		}

		if(this.state == 4)
		{
			// Slot-A soldiers enter from behind the player: at x=-50 when facing right (0) and at
			// x=240 when facing left.
			int spawnX = 0;
			switch(this.facing)
			{
				case 0:
				{
					spawnX = -50;
					break;
				}
				case 1:
				{
					spawnX = 240;
					break;
				}
			}

			// randomInt(270) gives 0..269, so spawnY is 130..399.
			int spawnY = this.randomInt(270) + 130;
			// Layout {x, y, frame 0, [3] 0, health 20}: five 4-point hits kill it.
			int[] soldier = new int[]{spawnX, spawnY, 0, 0, 20};
			this.soldiersA.addElement(soldier);
		}
	}

	/**
	 * Also clears the live soldiers in slot A.
	 */
	private void unloadSoldierA()
	{
		this.soldierAFrames = null;
		this.healthBarA = null;
		this.soldiersA.removeAllElements();
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Slot-B soldiers enter from the side the player faces: x=240 when facing right and x=0 when
	 * facing left.
	 */
	private void loadSoldierB() {
		if(this.state == 3) {
			this.soldierBFrames = new Image[16];
			int index = 1;

			try {
				while(index <= 7) {
					this.soldierBFrames[index - 1] = Image.createImage("/006(" + index + ").png");
					// The /005 frames go to slots 7..13, and slots 14 and 15 stay null.
					this.soldierBFrames[7 - 1 + index] = Image.createImage("/005(" + index + ").png");
					++this.loadProgress;
					this.repaint();
					++index;
				}

				this.healthBarB = Image.createImage("/xuecao002.png");
			}
			catch(IOException e) {
			}
		}

		if(this.state == 4) {
			int spawnX = 0;
			switch(this.facing) {
				case 0:
				{
					spawnX = 240;
					break;
				}
				case 1:
				{
					spawnX = 0;
					break;
				}
			}

			int spawnY = this.randomInt(270) + 130;
			int[] soldier = new int[]{spawnX, spawnY, 0, 0, 20};
			this.soldiersB.addElement(soldier);
		}
	}

	private void unloadSoldierB() {
		this.soldierBFrames = null;
		this.healthBarB = null;
		this.soldiersB.removeAllElements();
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Type C is stage 2's slot-A soldier. It also loads the arrow image drawn when it hurts the
	 * player, and new soldiers go into soldiersA.
	 */
	private void loadSoldierC() {
		if(this.state == 3) {
			this.soldierCFrames = new Image[16];
			int index = 1;

			try {
				while(index <= 8) {
					this.soldierCFrames[index - 1] = Image.createImage("/0010(" + index + ").png");
					this.soldierCFrames[8 - 1 + index] = Image.createImage("/009(" + index + ").png");
					++this.loadProgress;
					this.repaint();
					++index;
				}

				this.healthBarC = Image.createImage("/xuecao003.png");
				this.arrowImage = Image.createImage("/feibiao.png");
				++this.loadProgress;
				this.repaint();
			}
			catch(IOException e) {
			}
		}

		if(this.state == 4) {
			int spawnX = 0;
			switch(this.facing){
				case 0:
				{
					spawnX = -50;
					break;
				}
				case 1:
				{
					spawnX = 240;
					break;
				}
			}

			int spawnY = this.randomInt(270) + 130;
			int[] soldier = new int[]{spawnX, spawnY, 0, 0, 20};
			this.soldiersA.addElement(soldier);
		}
	}

	/**
	 * Empties soldiersA as well, so every slot-A unload clears the same list.
	 */
	private void unloadSoldierC() {
		this.arrowImage = null;
		this.soldierCFrames = null;
		this.healthBarC = null;
		this.soldiersA.removeAllElements();
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Type D is stage 2's slot-B soldier; new entries go into soldiersB.
	 */
	private void loadSoldierD() {
		if(this.state == 3) {
			this.soldierDFrames = new Image[16];
			int index = 1;

			try {
				while(index <= 7) {
					this.soldierDFrames[index - 1] = Image.createImage("/008(" + index + ").png");
					this.soldierDFrames[7 - 1 + index] = Image.createImage("/007(" + index + ").png");
					++this.loadProgress;
					this.repaint();
					++index;
				}

				this.healthBarD = Image.createImage("/xuecao006.png");
			}
			catch(IOException e) {
			}
		}

		if(this.state == 4) {
			int spawnX = 0;
			switch(this.facing) {
				case 0:
				{
					spawnX = 240;
					break;
				}
				case 1:
				{
					spawnX = 0;
					break;
				}
			}

			int spawnY = this.randomInt(270) + 130;
			int[] soldier = new int[]{spawnX, spawnY, 0, 0, 20};
			this.soldiersB.addElement(soldier);
		}
	}

	private void unloadSoldierD() {
		this.soldierDFrames = null;
		this.healthBarD = null;
		this.soldiersB.removeAllElements();
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Type E loads 7 frames per side and appends to soldiersA.
	 */
	private void loadSoldierE() {
		if(this.state == 3) {
			this.soldierEFrames = new Image[16];
			int index = 1;

			try {
				while(index <= 7) {
					this.soldierEFrames[index - 1] = Image.createImage("/012(" + index + ").png");
					this.soldierEFrames[7 - 1 + index] = Image.createImage("/011(" + index + ").png");
					++this.loadProgress;
					this.repaint();
					++index;
				}

				this.healthBarE = Image.createImage("/xuecao004.png");
			}
			catch(IOException e) {
			}
		}

		if(this.state == 4) {
			int spawnX = 0;
			switch(this.facing) {
				case 0:
				{
					spawnX = -50;
					break;
				}
				case 1:
				{
					spawnX = 240;
					break;
				}
			}

			int spawnY = this.randomInt(270) + 130;
			int[] soldier = new int[]{spawnX, spawnY, 0, 0, 20};
			this.soldiersA.addElement(soldier);
		}
	}

	private void unloadSoldierE() {
		this.soldierEFrames = null;
		this.healthBarE = null;
		this.soldiersA.removeAllElements();
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Type F loads 7 frames per side and appends to soldiersB.
	 */
	private void loadSoldierF() {
		if(this.state == 3) {
			this.soldierFFrames = new Image[16];
			int index = 1;

			try {
				while(index <= 7) {
					this.soldierFFrames[index - 1] = Image.createImage("/013(" + index + ").png");
					this.soldierFFrames[7 - 1 + index] = Image.createImage("/014(" + index + ").png");
					++this.loadProgress;
					this.repaint();
					++index;
				}

				this.healthBarF = Image.createImage("/xuecao005.png");
			}
			catch(IOException e) {
			}
		}

		if(this.state == 4) {
			int spawnX = 0;
			switch(this.facing) {
				case 0:
				{
					spawnX = 240;
					break;
				}
				case 1:
				{
					spawnX = 0;
					break;
				}
			}

			int spawnY = this.randomInt(270) + 130;
			int[] soldier = new int[]{spawnX, spawnY, 0, 0, 20};
			this.soldiersB.addElement(soldier);
		}
	}

	private void unloadSoldierF() {
		this.soldierFFrames = null;
		this.healthBarF = null;
		this.soldiersB.removeAllElements();
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * In state 6 it adds a boss at x=240, y=160 with 40 health, and clears bossFlag2, which the
	 * state-6 step then sets again.
	 */
	private void loadBossA() {
		if(this.state == 3) {
			this.bossAFrames = new Image[28];
			int index = 1;

			try {
				while(index <= 14) {
					this.bossAFrames[index - 1] = Image.createImage("/boss2(" + index + ").png");
					// The /boss1 frames go to 13 + index, slots 14..27.
					this.bossAFrames[14 - 1 + index] = Image.createImage("/boss1(" + index + ").png");
					++this.loadProgress;
					this.repaint();
					++index;
				}

				this.bossHealthBarA = Image.createImage("/xuecao007.png");
				this.bossAPortrait = Image.createImage("/boss1dg.png");
				++this.loadProgress;
				this.repaint();
			}
			catch(IOException e) {
			}
		}

		// All three boss loaders add the same entry here, so in state 6 the stage only matters for
		// which frames are drawn.
		if(this.state == 6) {
			this.bossFlag2 = 0;
			int[] boss = new int[]{240, 160, 0, 0, 40};
			this.bossList.addElement(boss);
		}
	}

	private void unloadBossA() {
		this.bossAFrames = null;
		this.bossHealthBarA = null;
		this.bossAPortrait = null;
		this.bossList.removeAllElements();
		++this.loadProgress;
		this.repaint();
	}

	private void loadBossB() {
		if(this.state == 3) {
			this.bossBFrames = new Image[20];
			int index = 1;

			try {
				while(index <= 10) {
					this.bossBFrames[index - 1] = Image.createImage("/boss3(" + index + ").png");
					this.bossBFrames[10 - 1 + index] = Image.createImage("/boss4(" + index + ").png");
					++this.loadProgress;
					this.repaint();
					++index;
				}

				this.bossHealthBarB = Image.createImage("/xuecao008.png");
				this.bossBPortrait = Image.createImage("/boss2dg.png");
				++this.loadProgress;
				this.repaint();
			}
			catch(IOException e) {
			}
		}

		if(this.state == 6) {
			this.bossFlag2 = 0;
			int[] boss = new int[]{240, 160, 0, 0, 40};
			this.bossList.addElement(boss);
		}
	}

	private void unloadBossB() {
		this.bossBFrames = null;
		this.bossHealthBarB = null;
		this.bossBPortrait = null;
		this.bossList.removeAllElements();
		++this.loadProgress;
		this.repaint();

	}


	private void loadBossC() {
		if(this.state == 3) {
			this.bossCFrames = new Image[18];
			int index = 1;

			try {
				while(index <= 9) {
					this.bossCFrames[index - 1] = Image.createImage("/boss5(" + index + ").png");
					this.bossCFrames[9 - 1 + index] = Image.createImage("/boss6(" + index + ").png");
					++this.loadProgress;
					this.repaint();
					++index;
				}

				this.bossHealthBarC = Image.createImage("/xuecao009.png");
				this.bossCPortrait = Image.createImage("/boss3dg.png");
				++this.loadProgress;
				this.repaint();
			}
			catch(IOException e) {
			}
		}

		if(this.state == 6) {
			this.bossFlag2 = 0;
			int[] boss = new int[]{240, 160, 0, 0, 40};
			this.bossList.addElement(boss);
		}
	}

	private void unloadBossC() {
		this.bossCFrames = null;
		this.bossHealthBarC = null;
		this.bossCPortrait = null;
		this.bossList.removeAllElements();
		++this.loadProgress;
		this.repaint();
	}


	/**
	 * During loading it reads the two item images. In battle it appends an item at (x, y+30) with
	 * a random type.
	 */
	private void spawnItem(int x, int y) {
		if(this.state == 3) {
			this.itemFrames = new Image[2];

			try {
				this.itemFrames[0] = Image.createImage("/baowuxue.png");
				this.itemFrames[1] = Image.createImage("/baowuqi.png");
				++this.loadProgress;
				this.repaint();
			}
			catch(IOException e) {
			}
		}

		if(this.state == 4) {
			// roll is 1..100. Its 33 multiples of 3 give a health item (type 0) and the other 67
			// an energy item.
			int roll = this.randomInt(100) + 1;
			int type = 0;
			if(roll % 3 == 0) {
				type = 0;
			}
			else {
				type = 1;
			}

			int[] item = new int[]{x, y + 30, type};
			this.itemList.addElement(item);
		}
	}

	private void unloadItems() {
		this.itemFrames = null;
		this.itemList.removeAllElements();
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Does nothing outside loading. It starts the two copies at 0 and 240 so they cover the screen
	 * side by side, then loads GO and the stage background.
	 */
	private void loadBackground() {
		if(this.state != 3) {
			return;
		}

		this.bgScrollX1 = 0;
		this.bgScrollAux1 = 0;
		this.bgScrollX2 = 240;
		this.bgScrollAux2 = 0;
		try {
			this.goImage = Image.createImage("/go.png");
			switch(this.stage) {
				case 1:
				{
					this.backgroundImage = Image.createImage("/BL1.png");
					break;
				}
				case 2:
				{
					this.backgroundImage = Image.createImage("/BL2.png");
					break;
				}
				case 3:
				{
					this.backgroundImage = Image.createImage("/BL3.png");
					break;
				}
			}
		}
		catch(IOException e) {
		}

		++this.loadProgress;
		this.repaint();
	}

	private void unloadBackground() {
		this.goImage = null;
		this.backgroundImage = null;
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Reads the lose image only during loading.
	 */
	private void loadLoseScreen()
	{
		if (this.state != 3)
		{
			return;
		}

		try
		{
			this.loseImage = Image.createImage("/shibai.png");
			++this.loadProgress;
			this.repaint();
		}
		catch (IOException e)
		{
		}
	}

	private void unloadLoseScreen()
	{
		this.loseImage = null;
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * Reads the win image only during loading.
	 */
	private void loadWinScreen()
	{
		if (this.state != 3)
		{
			return;
		}

		try
		{
			this.winImage = Image.createImage("/guoguan.png");
			++this.loadProgress;
			this.repaint();
		}
		catch (IOException e)
		{
		}
	}

	private void unloadWinScreen()
	{
		this.winImage = null;
		++this.loadProgress;
		this.repaint();
	}

	/**
	 * The remainder of nextInt can be negative, so abs maps it into 0..bound-1. For example, -275
	 * % 270 is -5, which gives 5.
	 */
	private int randomInt(int bound) {
		return Math.abs(this.random.nextInt() % bound);
	}

	/**
	 * Only records the key; the tick thread acts on it through handleKey. A second key pressed
	 * before release replaces the first.
	 */
	public final void keyPressed(int code)
	{
		this.keyHeld = true;
		this.keyCode = code;
	}

	/**
	 * Any release clears keyHeld, even if another key is still down, and keyCode is left as it
	 * was.
	 */
	public final void keyReleased(int code)
	{
		this.keyHeld = false;
	}

	/**
	 * The help screen pairs -1, -2, -3 and -4 with 2, 8, 4 and 6 for up, down, left and right, and
	 * -5 with 5 for attack. -6 goes with the left-hand label and -7 with the right-hand one.
	 */
	private void handleKey()
	{
		// Dispatches by screen. run never calls this in states 3, 8 or 10.
		switch (this.state)
		{
			case 0:
			{
				switch (this.keyCode)
				{
					// -6, -5 and 5 all confirm the highlighted entry.
					case -6:
					case -5:
					case Canvas.KEY_NUM5:
					{
						switch (this.menuIndex)
						{
							case 0:
							{
								// START goes through loading nextState 4 to the battle of the
								// current stage, which loadTitleScreen has set to 1.
								this.state = 3;
								this.nextState = 4;
								break;
							}
							case 1:
							{
								this.state = 1;
								break;
							}
							case 2:
							{
								this.state = 2;
								break;
							}
							case 3:
							{
								// EXIT hands the midlet to WRAPPER.exitApp and returns without
								// changing any state.
								WRAPPER.exitApp(this.midlet);
								return;
							}
						}

						break;
					}
					// Left and right do nothing on the menu.
					case Canvas.KEY_NUM6:
					case Canvas.KEY_NUM4:
					case -4:
					case -3:
					{
						break;
					}
					case Canvas.KEY_NUM8:
					case -2:
					{
						// Down wraps from EXIT (3) to START (0).
						++this.menuIndex;
						if (this.menuIndex <= 3)
						{
							break;
						}

						this.menuIndex = 0;
						break;
					}
					case -1:
					case Canvas.KEY_NUM2:
					{
						// Up wraps from START (0) to EXIT (3).
						--this.menuIndex;
						if (this.menuIndex >= 0)
						{
							break;
						}

						this.menuIndex = 3;
						break;
					}
				}

				break;
			}
			case 1:
			{
				switch (this.keyCode)
				{
					// On help, -7 returns to the title; the title image is still loaded.
					case -7:
					{
						this.state = 0;
						break;
					}
				}

				break;
			}
			case 2:
			{
				switch (this.keyCode)
				{
					case -7:
					{
						this.state = 0;
						break;
					}
				}

				break;
			}
			case 4:
			{
				switch (this.keyCode)
				{
					// keyCode is zeroed so the held -7 is not seen again on the pause screen next
					// tick, which would resume at once.
					case -7:
					{
						this.state = 9;
						this.keyCode = 0;
						break;
					}
					case -6:
					{
						// MENU leaves the battle through loading, which unloads everything and
						// reloads the title.
						this.state = 3;
						this.nextState = 0;
						this.keyCode = 0;
						break;
					}
					case -5:
					case Canvas.KEY_NUM5:
					{
						// Attack acts on the side given by facing.
						this.actionState = 5;
						break;
					}
					case -4:
					case Canvas.KEY_NUM6:
					{
						// Right sets facing 0 and left sets facing 1, so attacks and spawn sides
						// follow the last walking direction.
						this.actionState = 1;
						this.facing = 0;
						break;
					}
					case -3:
					case Canvas.KEY_NUM4:
					{
						this.actionState = 2;
						this.facing = 1;
						break;
					}
					case -2:
					case Canvas.KEY_NUM8:
					{
						// Down is action 4 and up is action 3; neither changes facing.
						this.actionState = 4;
						break;
					}
					case -1:
					case Canvas.KEY_NUM2:
					{
						this.actionState = 3;
						break;
					}
					case Canvas.KEY_NUM1:
					{
						// Jumps also set facing, so the landing pose matches the jump direction.
						this.actionState = 6;
						this.facing = 1;
						break;
					}
					case Canvas.KEY_NUM3:
					{
						this.actionState = 7;
						this.facing = 0;
						break;
					}
				}

				break;
			}
			case 5:
			{
				switch (this.keyCode)
				{
					case -7:
					{
						// RETRY reloads the current stage through loading nextState 4.
						this.state = 3;
						this.nextState = 4;
						break;
					}
					case -6:
					{
						this.state = 3;
						this.nextState = 0;
						break;
					}
				}

				break;
			}
			case 6:
			{
				// Pressing 5 advances the same flag countdown as the timed step. loadBossA serves
				// every stage here, since in state 6 all three boss loaders add the same entry.
				switch (this.keyCode)
				{
					case -5:
					case Canvas.KEY_NUM5:
					{
						if (this.bossFlag1 == 1)
						{
							this.loadBossA();
							this.state = 4;
						}

						if (this.bossFlag2 == 1)
						{
							this.bossFlag1 = 1;
						}

						if (this.bossFlag2 == 0)
						{
							this.bossFlag2 = 1;
						}

						break;
					}
				}

				break;
			}
			case 7:
			{
				switch (this.keyCode)
				{
					// NEXT raises the stage and reloads the battle; on stage 3 it does nothing.
					case -7:
					{
						if (this.stage < 3)
						{
							++this.stage;
							this.state = 3;
							this.nextState = 4;
						}

						break;
					}
					// MENU from the win screen goes through loading back to the title.
					case -6:
					{
						this.state = 3;
						this.nextState = 0;
						break;
					}
				}

				break;
			}
			case 9:
			{
				switch (this.keyCode)
				{
					// Resume goes straight back to state 4, since every battle asset is still
					// loaded.
					case -7:
					{
						this.state = 4;
						break;
					}
					case -6:
					{
						// MENU from pause unloads the battle through the loading state.
						this.state = 3;
						this.nextState = 0;
						break;
					}
				}

				break;
			}
		}
	}
}

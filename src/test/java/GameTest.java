/*
 * Drives the game MIDlet through the headless host set up by HostedMidlet. The early tests press
 * real keys and poll the MIDlet's public fields, because the game moves on by its own timer. The
 * later rule tests set those fields directly and run one tick with the game canvas's scroll or
 * keyPressed. Every test calls start or toMenu first, so each begins with a fresh MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The offline jobs, driven through the MIDlet in the headless host, then the rules they rest on. */
public class GameTest extends HostedMidlet
{
	@Test
	public void startShowsLoadingThenIntroWithMusic() throws Exception
	{
		start(JAD);
		// Screen reads 0 as soon as start returns, before the intro, which is screen 1.
		assertEquals(0, midlet.screen);
		// started: playing, or already closed by the host at the end of the silent placeholder
		waitFor("intro with music", () -> midlet.screen == 1 && midlet.introSound.getState() != Player.REALIZED);
		waitFor("hint blinking", () -> midlet.introcnt > 2);
	}

	@Test
	public void menuCyclesEightEntriesAndWraps() throws Exception
	{
		toMenu(JAD);
		// The menu opens on entry 1. LEFT wraps from there to 8 and RIGHT wraps from 8 back to 1,
		// so entries run 1..8.
		assertEquals(1, midlet.selectno);
		menuStep(Canvas.LEFT);
		assertEquals(8, midlet.selectno);
		menuStep(Canvas.RIGHT);
		assertEquals(1, midlet.selectno);
		for (int i = 2; i <= 8; i++)
		{
			menuStep(Canvas.RIGHT);
			assertEquals(i, midlet.selectno);
		}
	}

	@Test
	public void playSteersBetweenLanesUntilACarHits() throws Exception
	{
		toMenu(JAD);
		toGame();
		// A new race starts at speed 90 with the car in lane 2 of lanes 1..3.
		assertEquals(90, midlet.dspeed);
		assertEquals(2, midlet.carpos);
		action(Canvas.LEFT);
		waitFor("left lane", () -> midlet.carpos == 1);
		action(Canvas.RIGHT);
		waitFor("middle lane", () -> midlet.carpos == 2);
		// A go flag above 0 means a traffic car is in that lane; the test then just waits for
		// traffic to reach the car.
		waitFor("traffic", () -> midlet.go1 + midlet.go2 + midlet.go3 > 0);
		// Bang 1 with endz 1 is the crash; the breaker test shows bang 2 when the speed reaches
		// zero.
		waitFor("crash", () -> midlet.bang == 1 && midlet.endz == 1);
		// A media time above 0 shows the crash sound really played.
		waitFor("crash sound", () -> midlet.crashSound.getMediaTime() > 0);
	}

	@Test
	public void pauseByRightSoftKeyOrHiddenCanvas() throws Exception
	{
		toMenu(JAD);
		toGame();
		key(SOFT_RIGHT);
		waitFor("paused", () -> midlet.checkPause);
		// Speedcnt is saved to prove the tick stops raising it while paused.
		int frozen = midlet.speedcnt;
		action(Canvas.DOWN);
		// Pausecnt 1 is Continue and 2 is Exit; DOWN and UP move between them.
		waitFor("on Exit", () -> midlet.pausecnt == 2);
		action(Canvas.UP);
		waitFor("on Continue", () -> midlet.pausecnt == 1);
		assertEquals(frozen, midlet.speedcnt);
		fire();
		waitFor("resumed", () -> !midlet.checkPause && midlet.speedcnt > frozen);
		int screen = midlet.screen;
		// Pausing and restarting through the host must leave the screen number and the shown
		// canvas unchanged.
		MIDletBridge.getMIDletAccess(midlet).pauseApp();// the host's window minimised and restored
		MIDletBridge.getMIDletAccess(midlet).startApp();
		assertEquals(screen, midlet.screen);
		assertSame(midlet.gameCanvas, current());
		// Showing another Displayable over the game pauses it with no key press.
		midlet.display.setCurrent(new Form("Incoming call"));
		waitFor("paused when hidden", () -> midlet.checkPause);
		midlet.display.setCurrent(midlet.gameCanvas);
		waitFor("game shown", () -> current() == midlet.gameCanvas);
		action(Canvas.DOWN);
		waitFor("on Exit", () -> midlet.pausecnt == 2);
		// Fire on Exit destroys the MIDlet, after which the host holds no context for it.
		fire();
		waitFor("destroyed", () -> MIDletBridge.getMIDletContext(midlet) == null);
	}

	/** Stops the traffic while the game is not ticking, so the resumed game cannot crash at once. */
	void clearRoad()
	{
		midlet.go1 = midlet.go2 = midlet.go3 = 0;
		midlet.fired = 0;
	}

	@Test
	public void inGameMenuContinuesStartsAfreshOrLeaves() throws Exception
	{
		toMenu(JAD);
		toGame();
		// Lane 1 serves as a marker: Continue must keep it, and a new game must reset it to 2.
		action(Canvas.LEFT);
		waitFor("left lane", () -> midlet.carpos == 1);
		key(SOFT_LEFT);
		// The in-game menu is screen 15, drawn on the same intro canvas as the main menu.
		waitFor("in-game menu", () -> midlet.screen == 15 && current() == midlet.intro);
		clearRoad();
		fire();
		waitFor("same game", () -> current() == midlet.gameCanvas);
		assertEquals(1, midlet.carpos);
		key(SOFT_LEFT);
		waitFor("in-game menu", () -> midlet.screen == 15);
		clearRoad();
		menuStep(Canvas.RIGHT);
		fire();
		waitFor("new game", () -> current() == midlet.gameCanvas && midlet.carpos == 2);
		key(SOFT_LEFT);
		waitFor("in-game menu", () -> midlet.screen == 15);
		// No clearRoad here, since this choice leaves the game instead of resuming it.
		menuStep(Canvas.RIGHT);
		menuStep(Canvas.RIGHT);
		fire();
		// Leaving resets the main menu selection to its first entry.
		waitFor("main menu", () -> midlet.screen == 2 && midlet.selectno == 1);
	}

	@Test
	public void gameEndAsksForANameOnlyWhenTheScoreBeatsTheTable() throws Exception
	{
		toMenu(JAD);
		toGame();
		crashWithScore(90);
		// The right soft key declines the submit question (the online tests answer Yes with the
		// left one).
		key(SOFT_RIGHT);
		waitFor("menu", () -> midlet.screen == 2);
		// Lower scores rank higher and the default table holds 70s, so 90 does not qualify while
		// 40 below does.
		assertSame(midlet.intro, current());
		toGame();
		crashWithScore(40);
		key(SOFT_RIGHT);
		waitFor("name form", () -> current() == midlet.enterName);
		assertEquals(40, midlet.tscore);
	}

	@Test
	public void nameIsSortedSavedAndListedAfterARestart() throws Exception
	{
		// Walking in reverse order deletes files before their folders, because File.delete fails
		// on a directory that is not empty.
		File store = new File(System.getProperty("user.home"), ".microemulator");
		if (store.exists())
			Files.walk(store.toPath()).sorted(Comparator.reverseOrder()).map(p -> p.toFile()).forEach(File::delete);
		// The file option keeps the records on disk, so the second start below reads back what
		// this run saved.
		toMenu(JAD, "--rms", "file");
		toGame();
		crashWithScore(40);
		key(SOFT_RIGHT);
		enterName("Ada");
		waitFor("menu", () -> midlet.screen == 2);
		// Ada's 40 sorts ahead of the default 70s, so it lands at index 0.
		assertEquals("Ada", midlet.names[0]);
		assertEquals(40, midlet.scores[0]);

		toMenu(JAD, "--rms", "file");
		assertEquals("Ada", midlet.names[0]);
		assertEquals(40, midlet.scores[0]);
		// Four RIGHT steps from entry 1 reach entry 5, which opens screen 5.
		for (int i = 0; i < 4; i++)
			menuStep(Canvas.RIGHT);
		fire();
		waitFor("top scores", () -> midlet.screen == 5);
		fire();
		waitFor("menu", () -> midlet.screen == 2);
	}

	@Test
	public void nameFormRefusesAnEmptyNameAndCancelSavesNothing() throws Exception
	{
		toMenu(JAD);
		toGame();
		crashWithScore(40);
		key(SOFT_RIGHT);
		enterName("");
		assertSame(midlet.enterName, current());
		command("Cancel");
		waitFor("menu", () -> midlet.screen == 2 && current() == midlet.intro);
		assertEquals("Max", midlet.names[0]);
		assertEquals(70, midlet.scores[0]);
		// Cancel stored nothing, so the saved string is still the default table of six entries,
		// each scored 70.
		assertEquals("Max@70/B*70~C^70(D)70!E#70%F&70", SaveGame.gameData);
	}

	@Test
	public void textScreensSlideInAndFireReturnsToTheMenu() throws Exception
	{
		toMenu(JAD);
		// Each entries[i] pairs with screens[i]: entry 2 opens screen 3, entry 3 opens screen 4,
		// entry 7 opens screen 7.
		int[] entries = {2, 3, 7};
		int[] screens = {3, 4, 7};
		for (int i = 0; i < entries.length; i++)
		{
			// Stepping RIGHT until the wanted entry works from wherever the selection was left,
			// because the menu wraps.
			while (midlet.selectno != entries[i])
				menuStep(Canvas.RIGHT);
			fire();
			int screen = screens[i];
			// Line1 reaching half the screen width marks the text as slid in.
			waitFor("text screen " + screen, () -> midlet.screen == screen && midlet.line1 >= midlet.width / 2);
			fire();
			waitFor("menu", () -> midlet.screen == 2);
		}
	}

	@Test
	public void soundOffStartsNeitherBreakerNorCrashSound() throws Exception
	{
		toMenu(JAD);
		// Three RIGHT steps reach entry 4, whose fire sets sound to 1 (off).
		for (int i = 0; i < 3; i++)
			menuStep(Canvas.RIGHT);
		fire();
		waitFor("sound off", () -> midlet.sound == 1);
		midlet.resetRace();
		// With sound off, a breaker hit still lowers 90 to 89, but the breaker Player stays
		// REALIZED and is never started.
		assertEquals(89, passBreaker(90));
		assertEquals(Player.REALIZED, midlet.breakerSound.getState());
		midlet.resetRace();
		for (int i = 0; i < 3; i++)
			menuStep(Canvas.LEFT);
		toGame();
		waitFor("crash", () -> midlet.bang == 1);
		// Paintcnt is zeroed and a new paint awaited, so the game-over frame is drawn before the
		// check that the crash sound's time is 0.
		midlet.paintcnt = 0;
		waitFor("game over drawn", () -> midlet.paintcnt > 0);
		assertEquals(0, midlet.crashSound.getMediaTime());
	}

	@Test
	public void exitFromMenuAndInGameMenu() throws Exception
	{
		toMenu(JAD);
		menuStep(Canvas.LEFT);
		fire();
		waitFor("destroyed from menu", () -> MIDletBridge.getMIDletContext(midlet) == null);
		toMenu(JAD);
		toGame();
		key(SOFT_LEFT);
		waitFor("in-game menu", () -> midlet.screen == 15);
		menuStep(Canvas.LEFT);
		fire();
		waitFor("destroyed from in-game menu", () -> MIDletBridge.getMIDletContext(midlet) == null);
	}

	// The rules, on the game canvas's own tick while the MIDlet waits in its menu.

	@Test
	public void carStaysWithinThreeLanesAndOnlyMovesWhileRunning() throws Exception
	{
		toMenu(JAD);
		int left = midlet.gameCanvas.getKeyCode(Canvas.LEFT), right = midlet.gameCanvas.getKeyCode(Canvas.RIGHT);
		// keyPressed is called directly, with no timer involved; three LEFTs stop at lane 1 from
		// any lane, and three RIGHTs then stop at 3.
		for (int i = 0; i < 3; i++)
			midlet.gameCanvas.keyPressed(left);
		assertEquals(1, midlet.carpos);
		for (int i = 0; i < 3; i++)
			midlet.gameCanvas.keyPressed(right);
		assertEquals(3, midlet.carpos);
		// A move is ignored while checkPause is set and while bang is 1, so the car stays in lane
		// 3.
		midlet.checkPause = true;
		midlet.gameCanvas.keyPressed(left);
		assertEquals(3, midlet.carpos);
		midlet.checkPause = false;
		midlet.bang = 1;
		midlet.gameCanvas.keyPressed(left);
		assertEquals(3, midlet.carpos);
	}

	/** One tick with a traffic car about to reach the player's car. */
	boolean hits(int lane, int carpos)
	{
		// resetRace lets each call see only the car placed here, so an earlier crash cannot leak
		// into it.
		midlet.resetRace();
		midlet.carpos = carpos;
		if (lane == 1) { midlet.go1 = 1; midlet.leftcnt = 9; }
		if (lane == 2) { midlet.go2 = 1; midlet.midcnt = 9; }
		if (lane == 3) { midlet.go3 = 1; midlet.rightcnt = 9; }
		midlet.gameCanvas.scroll();
		return midlet.bang == 1 && midlet.endz == 1;
	}

	@Test
	public void trafficCarHitsOnlyInItsOwnLaneAndOnlyWhenNear() throws Exception
	{
		toMenu(JAD);
		for (int lane = 1; lane <= 3; lane++)
			for (int carpos = 1; carpos <= 3; carpos++)
				assertEquals("car in lane " + lane + ", player in " + carpos, lane == carpos, hits(lane, carpos));
		midlet.resetRace();
		midlet.go2 = 1;
		// At 8, one step further off than the 9 in hits, the same tick leaves bang at 0.
		midlet.midcnt = 8;
		midlet.gameCanvas.scroll();
		assertEquals(0, midlet.bang);
	}

	/** One tick with a speed breaker in the middle lane; returns the speed after it. */
	int passBreaker(int speed)
	{
		midlet.dspeed = speed;
		midlet.breakcnt = 1;
		midlet.speedcnt = 1;
		midlet.bgo2 = 1;
		// The breaker is in lane 2. At 13 the tick counts the player's car there as hitting it,
		// and at 19 a car in another lane as clear of it.
		midlet.bcnt2 = midlet.carpos == 2 ? 13 : 19;
		midlet.over2 = 0;
		midlet.gameCanvas.scroll();
		return midlet.dspeed;
	}

	@Test
	public void breakerLowersTheSpeedMissingItRaisesItUpTo90AndZeroWins() throws Exception
	{
		toMenu(JAD);
		midlet.resetRace();
		// A hit in lane 2 takes 85 to 84, and with sound on the breaker Player leaves REALIZED.
		assertEquals(84, passBreaker(85));
		assertNotEquals(Player.REALIZED, midlet.breakerSound.getState());
		midlet.resetRace();
		// A miss from lane 1 raises 85 to 86, but 90 stays at 90.
		midlet.carpos = 1;
		assertEquals(86, passBreaker(85));
		assertEquals(90, passBreaker(90));
		midlet.resetRace();
		// A drop from 1 to 0 ends the race with bang 2, not the crash's 1, and with endz 1.
		assertEquals(0, passBreaker(1));
		assertEquals(2, midlet.bang);
		assertEquals(1, midlet.endz);
	}

	@Test
	public void sortingKeepsEachNameWithItsScore() throws Exception
	{
		toMenu(JAD);
		midlet.names = new String[] {"a", "b", "c", "d", "e", "f"};
		midlet.scores = new int[] {70, 12, 55, 12, 3, 90};
		midlet.Sorting();
		// Sorted by ascending score the order is 3 e, 12 b, 12 d, 55 c, 70 a, 90 f. The tied b and
		// d keep their input order, and each name moves with its score.
		assertEquals("e b d c a f", String.join(" ", midlet.names));
		assertEquals(3, midlet.scores[0]);
		assertEquals(90, midlet.scores[5]);
	}
}

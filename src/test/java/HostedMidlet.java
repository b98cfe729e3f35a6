import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts the real MIDlet in MicroEmulator's headless host and presses its keys as the host gives them. */
abstract class HostedMidlet
{
	/**
	 * These are the raw codes the host sends for the soft keys; they map to no game action, so
	 * key() takes them as they are.
	 */
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;
	VitesseIllimitee_N60 midlet;

	/** Starts the MIDlet as the host does; SaveGame is reset as a new VM would load it. */
	VitesseIllimitee_N60 start(String jad, String... hostArgs) throws Exception
	{
		// Statics outlive a test in one VM, so they are cleared to make each start load saved data
		// afresh.
		SaveGame.gameHaveBeenInit = false;
		SaveGame.gameData = null;
		SaveGame.myGame = null;
		// Host arguments come first, then the four fixed ones; for example, {"--rms", "file"}
		// gives six arguments.
		String[] args = new String[hostArgs.length + 4];
		System.arraycopy(hostArgs, 0, args, 0, hostArgs.length);
		// With the system class loader, the cast below and the test's SaveGame are the same
		// classes the MIDlet uses.
		args[hostArgs.length] = "--usesystemclassloader";
		args[hostArgs.length + 1] = "VitesseIllimitee_N60";
		args[hostArgs.length + 2] = "--propertiesjad";
		args[hostArgs.length + 3] = jad;
		Headless.main(args);
		midlet = (VitesseIllimitee_N60) MIDletBridge.getCurrentMIDlet();
		return midlet;
	}

	static final String JAD = "src/main/jad/VitesseIllimitee_N60.jad";

	/** Starts the MIDlet and waits for the menu. */
	void toMenu(String jad, String... hostArgs) throws Exception
	{
		start(jad, hostArgs);
		waitFor("intro", () -> midlet.screen == 1 && midlet.introStep == 5);
		fire();
		waitFor("menu", () -> midlet.screen == 2);
	}

	/** From the menu's first entry into a running game. */
	void toGame()
	{
		fire();
		// paintcnt above zero shows that the game canvas has drawn at least one frame.
		waitFor("game canvas", () -> current() == midlet.gameCanvas && midlet.paintcnt > 0);
	}

	DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	Displayable current()
	{
		return display().getCurrent();
	}

	void key(int keyCode)
	{
		DisplayAccess display = display();
		// Press then release, as a real key would, so no key is left held.
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
	}

	void action(int gameAction)
	{
		key(midlet.intro.getKeyCode(gameAction));
	}

	void fire()
	{
		action(Canvas.FIRE);
	}

	/** Presses the command with this label on the current screen. */
	void command(String label)
	{
		// An unknown label fails the test instead of passing silently.
		for (Object ui : display().getCurrentUI().getCommandsUI())
			if (((CommandUI) ui).getCommand().getLabel().equals(label))
			{
				display().commandAction(((CommandUI) ui).getCommand(), current());
				return;
			}
		throw new AssertionError("no command " + label + " on " + current());
	}

	/** Plays until a traffic car hits the player's car, then ends the game with this final speed as score. */
	void crashWithScore(int score)
	{
		waitFor("crash", () -> midlet.bang == 1);
		// The speed at the crash becomes the score, so it must be set before fire ends the game.
		midlet.dspeed = score;
		fire();
		waitFor("submit question", () -> midlet.screen == 13);
	}

	/** Enters a name on the name form and presses OK. */
	void enterName(String name)
	{
		waitFor("name form", () -> current() == midlet.enterName);
		midlet.name.setString(name);
		command("OK");
	}

	/** Moves the menu selection one entry and waits for the timer tick that takes it. */
	void menuStep(int gameAction)
	{
		int before = midlet.selectno;
		// Waiting for next to be 2 before the press, and for the change after it, keeps two steps
		// from merging or one from being lost.
		waitFor("menu ready", () -> midlet.next == 2);
		action(gameAction);
		waitFor("selection moved", () -> midlet.selectno != before);
	}

	static void waitFor(String what, BooleanSupplier condition)
	{
		// Polls every 10 ms for up to 20 s, then fails with the description.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
	}
}

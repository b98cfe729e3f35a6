/*
 * Plays the game against a local HTTP score server on a loopback port, through a temporary copy of
 * the descriptor that points at that port. The tests check what the server then lists or what the
 * MIDlet shows. The port must be known before jad() writes the descriptor, and any server a test
 * starts is stopped after it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Jobs 9 and 10 against the score server stand-in on a free loopback port. */
public class OnlineScoresTest extends HostedMidlet
{
	HttpServer server;
	int port;

	@After
	public void stopServer()
	{
		if (server != null)
			server.stop(0);
	}

	/** The project's descriptor with the Score-Server attribute pointed at this port. */
	String jad() throws Exception
	{
		File jad = File.createTempFile("vitesse", ".jad");
		jad.deleteOnExit();
		String text = new String(Files.readAllBytes(Paths.get(JAD)), "UTF-8");
		// The .* in replaceAll stops at the line end, so only the Score-Server value changes.
		Files.write(jad.toPath(), text.replaceAll("Score-Server: .*", "Score-Server: http://127.0.0.1:" + port).getBytes("UTF-8"));
		return jad.getPath();
	}

	String list() throws Exception
	{
		// This asks for the listing the game reads, lowest score first and at most ten, and
		// returns the raw name~~score body.
		try (InputStream in = new URL("http://127.0.0.1:" + port + "/wapsite/ShowScore.asp?game=VitesseIllimitee_N60&series=N60&order=asc&top=10").openStream())
		{
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	static String text(Form form)
	{
		StringBuilder all = new StringBuilder();
		// Each item is cast to StringItem, so a form holding any other kind of item throws here.
		for (int i = 0; i < form.size(); i++)
			all.append(((StringItem) form.get(i)).getText());
		return all.toString();
	}

	/** Ends a game with this score, answers Yes and enters the name; returns the Submit Points form. */
	Form submitForm(String name, int score) throws Exception
	{
		toMenu(jad());
		toGame();
		crashWithScore(score);
		key(SOFT_LEFT);
		enterName(name);
		waitFor("submit points", () -> current() == midlet.subPts);
		assertEquals("Name " + name + "\nScore " + score + "\n", text(midlet.subPts));
		return midlet.subPts;
	}

	@Test
	public void submitSendsNameAndScoreThenShowsTheMenu() throws Exception
	{
		// Port 0 lets the system pick a free port, which is read back before jad() is written.
		server = ScoreServer.start(0);
		port = server.getAddress().getPort();
		submitForm("Ada", 40);
		command("OK");
		waitFor("menu", () -> midlet.screen == 2 && current() == midlet.intro);
		assertEquals("Ada~~40", list());
		assertEquals("Ada", midlet.names[0]);
	}

	@Test
	public void submitToAnUnreachableServerFailsAndTryAgainSends() throws Exception
	{
		// Opening and closing a socket finds a port with nothing listening, so the first submit
		// fails. The server is later started on that same port for Try Again.
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		Form form = submitForm("Bob", 45);
		command("OK");
		waitFor("connection failed", () -> text(form).equals("Connection Failed\n"));
		server = ScoreServer.start(port);
		command("Try Again");
		waitFor("menu", () -> midlet.screen == 2 && current() == midlet.intro);
		assertEquals("Bob~~45", list());
	}

	/** From the menu: Hall of Fame, then its info screen. */
	void toHallOfFame() throws Exception
	{
		toMenu(jad());
		for (int i = 0; i < 3; i++)
			menuStep(Canvas.LEFT);
		fire();
		waitFor("hall of fame info", () -> midlet.screen == 6);
	}

	@Test
	public void hallOfFameListsTheServersScoresAndBackReturns() throws Exception
	{
		server = ScoreServer.start(0);
		port = server.getAddress().getPort();
		for (String entry : new String[] {"name=Zoe&score=60", "name=Max&score=15"})
			new URL("http://127.0.0.1:" + port + "/wapsite/SubmitScore.asp?game=VitesseIllimitee_N60&series=N60&" + entry).openStream().close();
		toHallOfFame();
		// The right soft key leaves the info screen; the left one opens the list.
		key(SOFT_RIGHT);
		waitFor("menu", () -> midlet.screen == 2);
		fire();
		waitFor("hall of fame info", () -> midlet.screen == 6);
		key(SOFT_LEFT);
		waitFor("top 10", () -> current() == midlet.shwScr && text(midlet.shwScr).startsWith("Top 10"));
		assertEquals("Top 10 scores\n1. Max - 15\n2. Zoe - 60\n", text(midlet.shwScr));
		command("Back");
		waitFor("menu", () -> midlet.screen == 2 && current() == midlet.intro);
	}

	@Test
	public void hallOfFameShowsTheConnectionErrorWhenTheServerIsDown() throws Exception
	{
		try (ServerSocket free = new ServerSocket(0))
		{
			port = free.getLocalPort();
		}
		toHallOfFame();
		// Fire on the info screen also reaches for the server. With nothing listening, an Alert
		// titled Connection Error appears while screen already reads 2, and it gives way to the
		// menu with no key press.
		fire();
		waitFor("connection error", () -> current() instanceof Alert);
		assertEquals("Connection Error", ((Alert) current()).getTitle());
		assertEquals(2, midlet.screen);
		waitFor("menu", () -> current() == midlet.intro);
	}
}

/*
 * Drives the applet client's main and room windows against the in-process server from testHelper.
 * It checks the date format, where a login error shows, ignoring across nick changes, encoded
 * placeholders, room user counts, web search, profiles in entry messages, copying and input
 * history. Swing work runs on the event thread through invokeAndWait, and replies from the server
 * are awaited by polling with waitFor. The helpers at the end fake focus for key handling and find
 * members and showing windows.
 */
package tChat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import tChat.Xcp;
import tChat.xMember;

class roomWindowTest extends testHelper {

	@Test
	void dateUsesTheDateFormatOfTheServer() throws Exception {
		// the server reads client.xml again for each connect (command 6)
		Path xml = Path.of(System.getProperty("tchat.home"), "client.xml");
		String shipped = Files.readString(xml);
		// The shipped file is written back in finally because every test in the run shares the
		// temporary home.
		Files.writeString(xml, shipped.replaceFirst("<date-format>[^<]*<", "<date-format>yyyy-MM-dd<"));
		try {
			// Reset so the next open sets up Xcp again instead of keeping the state an earlier
			// test left.
			Xcp.isInit = false;
			tCWMain xC = testHelper.open();
			assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), xC.replaceVaris("##DATE##"));
		} finally {
			Files.writeString(xml, shipped);
		}
	}

	@Test
	void errorShowsOnTheMainWindowWhenNoRoomWindowIsActive() throws Exception {
		tCWMain xC = testHelper.open();
		testHelper.waitFor(() -> xC.xListRooms.size() > 0 ? true : null);
		// the main window can never hold the focus, so the rule does not hang on the window system
		SwingUtilities.invokeAndWait(() -> { xC.setFocusableWindowState(false); xC.nFi.setText("Anna"); xC.queryAccessRoom("Lobby"); });
		xInput in = testHelper.waitFor(() -> showing(xInput.class));
		SwingUtilities.invokeAndWait(() -> { in.textField.setText("falsch"); in.ok.doClick(); });
		xError err = testHelper.waitFor(() -> showing(xError.class));
		// The refusal must appear as an xError owned by the main window; the second component of
		// its content pane is read as the message label.
		assertSame(xC, err.getOwner());
		assertEquals("Name oder Passwort falsch, Sie wurden nicht angemeldet.", ((JLabel) err.getContentPane().getComponent(1)).getText());
	}

	@Test
	void ignoringHoldsForAMemberWithAChangedNick() throws Exception {
		tCW a = testHelper.enter(testHelper.open(), "ida", "Nachtcafe");
		tCW b = testHelper.enter(testHelper.open(), "bodo", "Nachtcafe");
		SwingUtilities.invokeAndWait(() -> b.execCommand("/cn bodo2"));
		// The first nick change has to reach both a's member list and b's own member before a
		// ignores bodo2, so the ignore names the member under its new nick.
		testHelper.waitFor(() -> nick(a, "bodo2"));
		testHelper.waitFor(() -> b.member.aktNick.equals("bodo2") ? true : null);
		SwingUtilities.invokeAndWait(() -> a.execCommand("/igno bodo2"));
		// Both steps run in one event-thread task, so the text goes out before the second nick
		// change.
		SwingUtilities.invokeAndWait(() -> { b.sendFieldText("psst"); b.execCommand("/cn bodo3"); });
		// the second nick change reaches a after the text
		testHelper.waitFor(() -> nick(a, "bodo3"));
		// The text came from the ignored member, which then changed its nick again, so it must not
		// appear in a's room document.
		String t = a.doc.getText(0, a.doc.getLength());
		assertFalse(t.contains("psst"), t);
	}

	@Test
	void httpNickPlaceholdersGetTheEncodedNick() throws Exception {
		tCW w = testHelper.enter(testHelper.open(), "J\u00f6rg", "Lobby");
		// ROOM_NICK stays as typed, while both HTTP(...) forms are URL-encoded as UTF-8, which
		// gives %C3%B6 for the umlaut.
		assertEquals("J\u00f6rg J%C3%B6rg J%C3%B6rg", w.replaceVaris("##ROOM_NICK## ##HTTP(ROOM_NICK)## ##HTTP(ROOM_ORGNICK)##"));
	}

	@Test
	void roomUserCountIsSetWithEntryMessagesOn() throws Exception {
		tCWMain xC = testHelper.open();
		tCW w = testHelper.enter(xC, "zara", "Zweier");
		assertTrue(xC.entryMessage);
		// The count comes from the server after the window opens, so it is polled instead of read
		// once.
		testHelper.waitFor(() -> "1".equals(w.replaceVaris("##ROOM_USER_COUNT##")) ? true : null);
	}

	@Test
	void webSearchEncodesTheFirstWordToo() throws Exception {
		tCW w = testHelper.enter(testHelper.open(), "wanda", "Lobby");
		// the search URL goes to a local proxy, which only reads the request
		try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			proxy.setSoTimeout(20000);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "" + proxy.getLocalPort());
			// invokeLater leaves the test thread free to accept the proxied request while the
			// command runs.
			SwingUtilities.invokeLater(() -> w.execCommand("/ws gr\u00fcne \u00e4pfel"));
			try (Socket s = proxy.accept()) {
				String request = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO8859-1")).readLine();
				s.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes("ISO8859-1"));
				// Both words form the q parameter, each UTF-8 encoded and joined with +, the first
				// word included.
				assertTrue(request.contains("&q=gr%C3%BCne+%C3%A4pfel&"), request);
			}
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	void profileWithALoneBracketAfterATagShowsInTheEntryMessage() throws Exception {
		tCW a = testHelper.enter(testHelper.open(), "olga", "Lobby");
		tCWMain xB = testHelper.open();
		// The profile has a tag followed by a lone <; the other client's entry message must still
		// show <3 between the dashes.
		SwingUtilities.invokeAndWait(() -> xB.pFi.setText("<b><3"));
		testHelper.enter(xB, "otto", "Lobby");
		testHelper.waitFor(() -> { try { return a.doc.getText(0, a.doc.getLength()).contains("otto  - <3 - ") ? true : null; } catch (Exception e) { return null; } });
	}

	@Test
	void copyTakesTheSelectionFromTextWithTwoCharacterLineBreaks() throws Exception {
		String[] copied = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			xJTextArea area = new xJTextArea() { public void setClipboardContents(String s) { copied[0] = s; } };
			area.setText("ab\r\ncd\r\nef");
			// The selection from offset 4 to the end must reach the clipboard as the last two
			// lines joined by a single \n.
			area.select(4, 10);
			area.copy();
		});
		assertEquals("cd\nef", copied[0]);
	}

	@Test
	void historyFindsATypedPrefixInAnyCaseAndStillMovesAfterAMiss() throws Exception {
		tCW w = testHelper.enter(testHelper.open(), "hanna", "Lobby");
		for (String line : new String[] { "Ich bin da", "hallo" })
			SwingUtilities.invokeAndWait(() -> { w.cmdField.setText(line); w.keyReleased(new KeyEvent(w.cmdField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n')); });
		recall(w);
	}

	/** Over the lines "Ich bin da" and "hallo": a typed prefix finds its line in any case, and a miss
	 * keeps the position, so the next prefix is still looked for in the whole history. */
	static void recall(tCW w) throws Exception {
		press(w, "zzz", KeyEvent.VK_UP);
		assertEquals("Ich bin da", press(w, "Ich", KeyEvent.VK_UP));
		press(w, "zzz", KeyEvent.VK_DOWN);
		assertEquals("hallo", press(w, "Hal", KeyEvent.VK_DOWN));
	}

	/** Escape, the typed text, then the key in the room window's key handling, which asks that the input has the focus. */
	static String press(tCW w, String typed, int key) throws Exception {
		String[] text = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
			// Replaced only inside this one event-thread task and restored in finally, so later
			// code sees the real focus manager again.
			KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager() {
				public Component getFocusOwner() { return w.cmdField; }
			});
			try {
				w.keyPressed(new KeyEvent(w.cmdField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
				w.cmdField.setText(typed);
				w.keyPressed(new KeyEvent(w.cmdField, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED));
				text[0] = w.cmdField.getText();
			} finally {
				KeyboardFocusManager.setCurrentKeyboardFocusManager(kfm);
			}
		});
		return text[0];
	}

	/**
	 * Returns null when no member in the window's list has this current nick, so waitFor keeps
	 * polling.
	 */
	static Boolean nick(tCW w, String nick) {
		for (Object o : w.xList.toArray())
			if (((xMember) o).aktNick.equals(nick)) return true;
		return null;
	}

	/**
	 * Only windows that are showing count, so a dialog disposed by an earlier test is never
	 * returned.
	 */
	static <T> T showing(Class<T> c) {
		for (Window w : Window.getWindows())
			if (c.isInstance(w) && w.isShowing()) return c.cast(w);
		return null;
	}
}

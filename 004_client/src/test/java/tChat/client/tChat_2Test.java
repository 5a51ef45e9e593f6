/*
 * Starts the applet client through appletHost against the in-process server and checks its modes.
 * Direct mode shows the main window with the server's rooms, button mode waits for a click, stop
 * and start connect again, and a rooms parameter replaces the server list. It also checks text
 * passing between two clients and the smiley window putting a shortcut into the input. Each test
 * is cut off after 30 seconds.
 */
package tChat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import tChat.Xcp;

@Timeout(30)
class tChat_2Test extends testHelper {

	@Test
	void directModeOpensMainWindowWithServerRoomsAfterZippedSettings() throws Exception {
		// Cleared so this open runs the full setup, which the assertion below expects to set
		// Xcp.isInit again.
		Xcp.isInit = false;
		tCWMain xC = testHelper.open("mode=direct");
		// the room list fills one room at a time
		testHelper.waitFor(() -> xC.xListRooms.size() >= 4 ? true : null);
		// the settings (frame 6) come gzipped with the shipped zip-mode 1 and must parse whole
		assertEquals(1, xC.zipMode);
		assertTrue(Xcp.isInit);
		assertEquals("TalkRoom", xC.getTitle());
		assertTrue(xC.isShowing());
		// The order is the room order that the shipped server settings give.
		assertEquals("[Lobby, Nachtcafe, Intern, Zweier]", xC.xListRooms.toString());
	}

	@Test
	void textTypedInRoomReachesSecondClient() throws Exception {
		tCW a = testHelper.enter(testHelper.open(), "dora", "Lobby");
		tCW b = testHelper.enter(testHelper.open(), "bert", "Lobby");
		// Waits until the first client lists both members, so the text is not sent before both are
		// in the room.
		testHelper.waitFor(() -> a.xList.size() == 2 ? true : null);
		SwingUtilities.invokeAndWait(() -> {
			b.cmdField.setText("Hallo Anna");
			b.keyReleased(new KeyEvent(b.cmdField, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		testHelper.waitFor(() -> { try { return a.doc.getText(0, a.doc.getLength()).contains("Hallo Anna") ? true : null; } catch (Exception e) { return null; } });
	}

	@Test
	void smileyListClickPutsShortcutIntoInput() throws Exception {
		tCWMain xC = testHelper.open();
		tCW w = testHelper.enter(xC, "carla", "Lobby");
		testHelper.waitFor(() -> xC.smileysLoaded ? true : null);
		// An activated hyperlink whose description is "smileys" is how the room window opens the
		// smiley list.
		SwingUtilities.invokeAndWait(() -> w.hyperlinkUpdate(new HyperlinkEvent(w.xHTMLB, HyperlinkEvent.EventType.ACTIVATED, null, "smileys")));
		xSmileyList sl = testHelper.waitFor(() -> xC.xSl);
		assertTrue(sl.isShowing());
		assertEquals(5, sl.panel.getComponentCount());
		JLabel l = (JLabel) sl.panel.getComponent(2);
		// the room window becomes the active one as when the window system activates it
		SwingUtilities.invokeAndWait(() -> { w.windowActivated(new WindowEvent(w, WindowEvent.WINDOW_ACTIVATED)); l.dispatchEvent(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1)); });
		assertEquals(l.getText(), w.cmdField.getText());
	}

	@Test
	void buttonModeOpensChatOnMouseRelease() throws Exception {
		appletHost h = testHelper.host("mode=button", "buttonpic=" + new File("../003_tChat/web/buttons/enter.gif").toURI());
		testHelper.waitFor(() -> h.applet.buttonMode ? true : null);
		assertEquals(null, h.applet.xC);
		// Posted to the system event queue, so the release reaches the applet's listeners on the
		// event thread as a real click would.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(h.applet, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertTrue(testHelper.waitFor(() -> h.applet.xC).isShowing());
	}

	@Test
	void appletStoppedAndStartedAgainConnectsAgain() throws Exception {
		appletHost h = testHelper.host("mode=direct");
		tCWMain old = testHelper.waitFor(() -> h.applet.xC);
		// as the browser does on leaving the page and coming back
		h.applet.stop();
		h.applet.start();
		// A different main window object shows that start built a new one after stop.
		tCWMain xC = testHelper.waitFor(() -> h.applet.xC != old ? h.applet.xC : null);
		assertTrue(testHelper.enter(xC, "rudi", "Lobby").isShowing());
	}

	@Test
	void roomsParameterReplacesServerList() throws Exception {
		tCWMain xC = testHelper.open("rooms=Alpha;Beta");
		assertEquals("[Alpha, Beta]", xC.xListRooms.toString());
	}
}

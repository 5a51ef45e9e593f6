package tChat.client;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

import tChat.server.serverStarterThread;

/**
 * Base of the applet client's tests: the real server in-process on a free port (temp copy of
 * 003_tChat/conf), applets through appletHost, every frame closed after each test.
 */
class testHelper {
	static int port;

	@BeforeAll
	static synchronized void startServer() throws Exception {
		if (port != 0) return;
		Path home = Files.createTempDirectory("tchat");
		for (File f : new File("../003_tChat/conf").listFiles())
			if (f.isFile()) Files.copy(f.toPath(), home.resolve(f.getName()));
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		Path xml = home.resolve("server.xml");
		Files.writeString(xml, Files.readString(xml).replaceFirst("<port>[^<]*</port>", "<port>" + port + "</port>")
				.replaceFirst("<log-commands-dir>[^<]*<", "<log-commands-dir>" + home + "/<"));
		System.setProperty("tchat.home", home + "/");
		new serverStarterThread();
		waitFor(() -> { try (Socket s = new Socket("127.0.0.1", port)) { return true; } catch (Exception e) { return null; } });
	}

	@AfterEach
	void closeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> { for (Frame f : Frame.getFrames()) f.dispose(); });
	}

	static appletHost host(String... params) throws Exception {
		String[] args = new String[params.length + 2];
		args[0] = "server=127.0.0.1";
		args[1] = "port=" + port;
		System.arraycopy(params, 0, args, 2, params.length);
		appletHost[] h = new appletHost[1];
		SwingUtilities.invokeAndWait(() -> h[0] = new appletHost(args));
		return h[0];
	}

	static tCWMain open(String... params) throws Exception {
		appletHost h = host(params);
		return waitFor(() -> h.applet.xC);
	}

	/** Nick in the name field, room selected, Enter as in the main window; returns the room window. */
	static tCW enter(tCWMain xC, String nick, String room) throws Exception {
		// the room list fills one room at a time, so wait until the room is in it
		int index = waitFor(() -> {
			for (int i = 0; i < xC.xListRooms.size(); i++)
				if (xC.xListRooms.get(i).toString().equals(room)) return i;
			return null;
		});
		SwingUtilities.invokeAndWait(() -> {
			xC.nFi.setText(nick);
			xC.listRooms.setSelectedIndex(index);
			xC.keyReleased(new KeyEvent(xC.nFi, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		return waitFor(() -> xC.getWindow(room));
	}

	/** Polls up to 20 s until the supplier gives something other than null or false. */
	static <T> T waitFor(Supplier<T> s) throws Exception {
		for (int i = 0; i < 200; i++) {
			T t = s.get();
			if (t != null && !Boolean.FALSE.equals(t)) return t;
			Thread.sleep(100);
		}
		throw new AssertionError("timeout");
	}
}

package tChat.client;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JFrame;

/**
 * Stand-in for the browser's applet plug-in (Java 17 has no appletviewer): runs tChat_2 in a
 * JFrame. Arguments are name=value applet parameters, e.g.
 * server=127.0.0.1 port=4711 mode=direct rooms=Lobby;Talk buttonpic=http://.../button.gif
 */
public class appletHost extends JFrame implements AppletStub, AppletContext {
	Hashtable params = new Hashtable();
	tChat_2 applet = new tChat_2();

	public appletHost(String[] args) {
		super("tChat");
		for (int i = 0; i < args.length; i++) {
			int p = args[i].indexOf("=");
			if (p > 0) params.put(args[i].substring(0, p).toLowerCase(), args[i].substring(p + 1));
		}
		applet.setStub(this);
		getContentPane().add(applet);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { applet.stop(); }
		});
		setSize(200, 120);
		setVisible(true);
		// Wie im Browser laufen init() und start() nicht im Event-Thread; start() baut im
		// direct-Modus die Verbindung auf und wartet auf den Server.
		new Thread() {
			public void run() { applet.init(); applet.start(); }
		}.start();
	}

	public static void main(String[] args) {
		new appletHost(args);
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return null; }
	public URL getCodeBase() { return null; }
	public String getParameter(String name) { return (String) params.get(name.toLowerCase()); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) {}

	// AppletContext
	public AudioClip getAudioClip(URL url) { return null; }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration getApplets() { return null; }
	public void showDocument(URL url) { showDocument(url, "_blank"); }
	public void showDocument(URL url, String target) {
		// Die URL geht an den Browser des Systems.
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(url.toURI());
		}
		catch (Exception e) {}
	}
	public void showStatus(String status) {}
	public void setStream(String key, InputStream stream) {}
	public InputStream getStream(String key) { return null; }
	public Iterator getStreamKeys() { return null; }
}

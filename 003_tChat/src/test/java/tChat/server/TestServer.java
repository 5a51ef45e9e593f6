package tChat.server;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.zip.GZIPInputStream;

/**
 * Test helper: the real server, started through serverStarterThread on a free port from a temp copy
 * of conf/ (logs inside the copy), and a client speaking the wire format.
 */
public class TestServer
{
	public final Path home;
	public final int port;
	serverStarterThread starter;

	public TestServer() throws Exception
	{
		home = Files.createTempDirectory("tchat");
		for (File f : new File("conf").listFiles())
			if (f.getName().endsWith(".xml")) Files.copy(f.toPath(), home.resolve(f.getName()));
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		set("server.xml", "port", "" + port);
		set("server.xml", "log-commands-dir", home + "/logs/");
	}

	/** Sets the text of the first <tag> in a file of the copy, before start(). */
	public TestServer set(String file, String tag, String value) throws IOException
	{
		Path p = home.resolve(file);
		Files.writeString(p, Files.readString(p).replaceFirst("<" + tag + ">[^<]*</" + tag + ">",
			Matcher.quoteReplacement("<" + tag + ">" + value + "</" + tag + ">")));
		return this;
	}

	/** Starts the server with -Dtchat.home at the copy and waits until it listens. */
	public TestServer start() throws Exception
	{
		System.setProperty("tchat.home", home.toString());
		starter = new serverStarterThread();
		long end = System.currentTimeMillis() + 10000;
		while (Server.server == null || Server.server.xP == null || Server.server.xP.port != port
			|| Server.server.serverSocket == null)
		{
			if (System.currentTimeMillis() > end) throw new IllegalStateException("server did not start");
			Thread.sleep(10);
		}
		return this;
	}

	public void stop() throws Exception
	{
		Server.closeServer();
		starter.join(5000);
	}

	/** A connection speaking the wire format. */
	public static class Client implements Closeable
	{
		Socket socket;
		DataInputStream in;
		OutputStream out;

		public Client(int port) throws IOException
		{
			socket = new Socket("127.0.0.1", port);
			socket.setSoTimeout(5000);
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		}

		/** Sends one command: "<length>," + cmd, e.g. send("37,127.0.0.1"). */
		public void send(String cmd) throws IOException
		{
			byte[] b = cmd.getBytes(StandardCharsets.ISO_8859_1);
			out.write((b.length + "," + cmd).getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}

		/** Next frame ('0' plain or '1' gzip, "<length>,", body), returned as its body, e.g. "20,1". */
		public String read() throws IOException
		{
			int zip = in.read();
			String len = "";
			for (int c = in.read(); c != ','; c = in.read())
			{
				if (c < 0) throw new EOFException();
				len += (char) c;
			}
			byte[] b = new byte[Integer.parseInt(len)];
			in.readFully(b);
			if (zip == '1') b = new GZIPInputStream(new ByteArrayInputStream(b)).readAllBytes();
			return new String(b, StandardCharsets.ISO_8859_1);
		}

		/** Reads frames until one with this code arrives and returns it. */
		public String await(int code) throws IOException
		{
			for (String f = read(); ; f = read())
				if (f.startsWith(code + ",")) return f;
		}

		/** A length-prefixed field: L("Lobby") is "5,Lobby". */
		public static String L(String s)
		{
			return s.length() + "," + s;
		}

		public void close() throws IOException
		{
			socket.close();
		}
	}
}

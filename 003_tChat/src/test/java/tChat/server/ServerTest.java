/*
 * Runs the real server in this JVM through TestServer and talks to it over sockets exactly as the
 * clients do: Client.send frames a command, and Client.await skips frames until one with the
 * wanted code arrives. Each test changes server.xml tags with set before start, stores the result
 * in ts, and only then opens connections with con. The helpers build the length-prefixed fields
 * the commands expect, and they must run in protocol order: ask for a room (33) before entering it
 * (29), and log in before acting as a registered name. The @AfterEach stop shuts the server after
 * every test.
 */
package tChat.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tChat.server.TestServer.Client.L;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tChat.xMember;
import tChat.server.TestServer.Client;

/** The server's jobs, spoken through real sockets in the clients' wire format. */
class ServerTest
{
	/**
	 * Server of the running test; con and log read its port and home, and stop shuts it.
	 */
	TestServer ts;

	@AfterEach
	void stop() throws Exception
	{
		// Stays null when the TestServer constructor or start threw, so there is nothing to stop.
		if (ts != null) ts.stop();
	}

	/** A connection that has its settings (6). */
	Client con() throws IOException
	{
		// The socket has a 5 s read timeout, so an await whose frame never comes fails with
		// SocketTimeoutException.
		Client c = new Client(ts.port);
		assertTrue(c.await(6).contains("TalkRoom"));
		return c;
	}

	/** The connection's cID (37->20). */
	static String id(Client c) throws IOException
	{
		// The reply looks like "20,17"; substring(3) drops the three-character "20," prefix and
		// leaves "17".
		c.send("37,127.0.0.1");
		String f = c.await(20);
		assertTrue(f.matches("20,\\d+"), f);
		return f.substring(3);
	}

	/** user, profile, room, sParam of 29/33/35/36. */
	static String q(String nick, String room)
	{
		// Every field is length-prefixed by L, so q("bob", "Lobby") is "3,bob,0,,5,Lobby,0,".
		return L(nick) + "," + L("") + "," + L(room) + "," + L("");
	}

	/** Asks for the room (33->5) and enters it (29->25). */
	static void enter(Client c, String nick, String room) throws IOException
	{
		c.send("33," + q(nick, room));
		// The 5 reply echoes the plain room name; entering without it is checked separately in
		// enterAndLeaveOnlyAsTheSessionsOwnMember.
		assertEquals("5," + room, c.await(5));
		c.send("29," + q(nick, room));
		c.await(25);
	}

	/** A registered name asks for the password (23); the right one gives the member (25). */
	static void login(Client c, String name, String password) throws IOException
	{
		c.send("33," + q(name, "Lobby"));
		c.await(23);
		// The password follows the prefixed name unprefixed, as the last field.
		c.send("25," + L(name) + password);
		assertTrue(c.await(25).startsWith("25," + L(name)));
	}

	/** A member as the clients send it: name and cID. */
	static String mem(String name, String cID)
	{
		// Name and aktNick are both set so the member matches the nick used in the room; the other
		// fields keep their defaults.
		xMember m = new xMember();
		m.name = m.aktNick = name;
		m.cID = cID;
		return m.serialize();
	}

	/** True when the server has ended the connection (not just silent). */
	static boolean closed(Client c)
	{
		// Reads until the socket fails. SocketTimeoutException is itself an IOException, so it
		// must be caught first; it means the server is only silent, while EOFException or a reset
		// means the connection ended.
		try
		{
			while (true) c.read();
		}
		catch (SocketTimeoutException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return true;
		}
	}

	@Test
	void roomListEnterTextFloodingAndLeave() throws Exception
	{
		// A 200 ms pause and three attempts make the flood limit reachable within a few lines.
		ts = new TestServer().set("server.xml", "message-sleep-time", "200")
			.set("server.xml", "max-flooding-attempts", "3").start();
		try (Client bob = con(); Client carl = con())
		{
			id(bob);
			bob.send("26,0");
			String list = bob.await(10);
			assertTrue(list.contains("Lobby") && list.contains("Nachtcafe") && list.contains("Intern"), list);
			assertTrue(list.contains("Willkommen im Nachtcafe"), list);

			enter(bob, "bob", "Lobby");
			enter(carl, "carl", "Lobby");
			// Carl's entry is announced to bob with a 15 frame.
			assertTrue(bob.await(15).startsWith("15," + L("Lobby") + "," + L("carl")));

			// Body layout: 5 is the length of "Lobby", 4 the length of "carl", then room, nick and
			// text run together.
			carl.send("1,5,4,Lobbycarlhallo");
			assertEquals("2," + L("carl") + "," + L("Lobby") + "hallo", bob.await(2));
			assertEquals("2," + L("carl") + "," + L("Lobby") + "hallo", carl.await(2));

			// each line right after the last one came back: a line within the pause is held and
			// counted, from the third held line on the sender is told (13) and the room gets nothing
			int i = 0;
			String f = "";
			// At most 20 lines; i counts the lines sent and the loop stops at the first 13.
			while (!f.startsWith("13,") && ++i <= 20)
			{
				bob.send("1,5,3,Lobbybobm" + i);
				// Waits for either the echo of line i or a 13 and skips all other frames, so each
				// line is sent right after the last one came back.
				for (f = bob.read(); !f.startsWith("13,") && !f.endsWith("Lobbym" + i); f = bob.read());
			}
			assertTrue(f.startsWith("13," + L("bob") + "," + L("Lobby") + ",0,Floodingsperre"), f);
			assertTrue(i >= 3, "told at line " + i);
			carl.send("1,5,4,Lobbycarlend");
			String got = "";
			// Carl's own "end" line is sent last, so every earlier room frame arrives before it.
			for (f = carl.await(2); !f.endsWith("end"); f = carl.await(2))
				got += f + "|";
			assertTrue(got.contains("Lobbym1|") && got.contains("Lobbym" + (i - 1) + "|"), got);
			assertFalse(got.contains("Lobbym" + i + "|"), got);

			// The room follows the prefixed nick unprefixed; the room gets the 3 frame.
			carl.send("30," + L("carl") + "Lobby");
			assertEquals("3," + L("Lobby") + "carl", bob.await(3));
		}
	}

	@Test
	void passwordsProtectedFullAndTakenRooms() throws Exception
	{
		ts = new TestServer().start();
		try (Client anna = con(); Client admin = con(); Client bob = con(); Client x = con())
		{
			anna.send("33," + q("Anna", "Lobby"));
			assertEquals("23,", anna.await(23));
			anna.send("25," + L("Anna") + "falsch");
			assertEquals("21," + L("main") + "Name oder Passwort falsch, Sie wurden nicht angemeldet.", anna.await(21));
			anna.send("25," + L("Anna") + "anna123");
			assertTrue(anna.await(25).startsWith("25," + L("Anna")));
			anna.send("33," + q("Anna", "Intern"));
			assertEquals("17," + L("main") + "INFO_5", anna.await(17));

			login(admin, "Admin", "admin123");
			admin.send("33," + q("Admin", "Intern"));
			assertEquals("5,Intern", admin.await(5));

			enter(bob, "bob", "Zweier");
			// "BOB" clashes with "bob", so the name check ignores case.
			x.send("33," + q("BOB", "Zweier"));
			assertEquals("17," + L("main") + "INFO_4", x.await(17));
			enter(anna, "Anna", "Zweier");
			x.send("33," + q("dora", "Zweier"));
			// With bob and Anna inside, a third name gets INFO_3, the full-room case of the test
			// name.
			assertEquals("17," + L("main") + "INFO_3", x.await(17));
		}
	}

	@Test
	void clientRoomsTheirLimitAndPrivateChat() throws Exception
	{
		ts = new TestServer().start();
		try (Client bob = con(); Client carl = con())
		{
			String bobId = id(bob), carlId = id(carl);
			// "26,1" lists only client rooms, and none exist yet, so the list is empty.
			bob.send("26,1");
			assertEquals("10,", bob.await(10));
			enter(bob, "bob", "Lobby");
			enter(carl, "carl", "Lobby");

			bob.send("34," + L("bob") + "," + L("") + "Spielwiese");
			String list = bob.await(10);
			// The client room list leaves out server rooms such as Lobby.
			assertTrue(list.contains("Spielwiese") && !list.contains("Lobby"), list);
			assertEquals("5,Spielwiese", bob.await(5));
			bob.send("34," + L("bob") + "," + L("") + "lobby");
			// "lobby" clashes with "Lobby" regardless of case.
			assertEquals("17," + L("main") + "INFO_2", bob.await(17));

			// bob asks carl for a private chat (35->19), carl accepts (36->14 to both)
			bob.send("35," + L("bob") + "," + L("") + "," + L("Lobby") + "," + L("0") + mem("carl", carlId));
			String ask = carl.await(19);
			String head = "19," + L("Lobby") + "," + L("bob") + "," + L("0");
			// The member inside the 19 frame carries bob's cID, not the carl member that bob sent.
			assertTrue(ask.startsWith(head) && xMember.deserialize(ask.substring(head.length())).cID.equals(bobId), ask);
			// Carl returns the member part of the request unchanged.
			carl.send("36," + L("carl") + "," + L("") + "," + L("main") + "," + L("0") + ask.substring(head.length()));
			assertEquals("14," + L("Privat_1") + "carl", carl.await(14));
			assertEquals("14," + L("Privat_1") + "bob", bob.await(14));

			bob.send("34," + L("bob") + "," + L("") + "Zweite");
			list = bob.await(10);
			// The private room from the accept does not count as a client room in the list.
			assertTrue(list.contains("Spielwiese") && list.contains("Zweite") && !list.contains("Privat"), list);
			bob.send("34," + L("bob") + "," + L("") + "Dritte");
			// A third own room is refused with INFO_1, the limit in the test name.
			assertEquals("17," + L("main") + "INFO_1", bob.await(17));
		}
	}

	@Test
	void nickChangeInviteAndDecline() throws Exception
	{
		ts = new TestServer().start();
		try (Client bob = con(); Client carl = con(); Client dora = con())
		{
			enter(bob, "bob", "Lobby");
			enter(carl, "carl", "Lobby");
			enter(dora, "dora", "Nachtcafe");

			bob.send("31," + L("bob") + "," + L("Lobby") + "bobby");
			assertEquals("16," + L("bob") + "," + L("Lobby") + "bobby", bob.await(16));
			assertEquals("16," + L("bob") + "," + L("Lobby") + "bobby", carl.await(16));
			carl.send("31," + L("carl") + "," + L("Lobby") + "BOBBY");
			// The nick check ignores case here too.
			assertEquals("21," + L("main") + "Nick bereits in diesem Raum vorhanden !!", carl.await(21));
			carl.send("31," + L("carl") + "," + L("Lobby") + "Anna");
			// Anna is a registered name, so taking it as a nick fails.
			assertEquals("21," + L("main") + "Nick konnte nicht gewechselt werden !!", carl.await(21));

			dora.send("38," + L("carl") + "," + L("Lobby") + "Nachtcafe");
			assertEquals("22," + L("dora") + "," + L("Nachtcafe") + "Nachtcafe", carl.await(22));
			carl.send("39," + L("dora") + "," + L("Nachtcafe") + "Einladung abgelehnt.");
			assertEquals("21," + L("main") + "Einladung abgelehnt.", dora.await(21));
		}
	}

	@Test
	void messagesAdminMessageAndSearch() throws Exception
	{
		ts = new TestServer().start();
		try (Client admin = con(); Client bob = con(); Client carl = con())
		{
			login(admin, "Admin", "admin123");
			enter(admin, "Admin", "Lobby");
			enter(bob, "bob", "Lobby");
			enter(carl, "carl", "Nachtcafe");

			admin.send("42," + L("bob") + "," + L("Lobby") + "," + L("Admin") + "an bob");
			assertEquals("13," + L("bob") + "," + L("Lobby") + "," + L("Admin") + "an bob", bob.await(13));
			admin.send("43," + L("") + "," + L("Lobby") + "," + L("Admin") + "an Lobby");
			// The empty recipient field L("") makes the body start with "13,0,,".
			assertEquals("13,0,," + L("Lobby") + "," + L("Admin") + "an Lobby", bob.await(13));
			admin.send("44," + L("") + "," + L("Admin") + "an alle");
			assertEquals("13,0,," + L("Lobby") + "," + L("Admin") + "an alle", bob.await(13));
			assertEquals("13,0,," + L("Nachtcafe") + "," + L("Admin") + "an alle", carl.await(13));
			admin.send("45," + L("bob") + "," + L("Lobby") + "0");
			// Code 45 with "0" sends a preset warning that names the member.
			assertEquals("13," + L("bob") + "," + L("Lobby") + ",0,Bitte achte auf Deine Wortwahl, bob.", bob.await(13));

			admin.send("28," + L("searchlist") + "," + L("b*") + "," + L("") + "");
			// A hit joins nick, room and address with "__@__"; a pattern with no hit returns just
			// the list name.
			assertEquals("8," + L("searchlist") + "," + L("bob__@__Lobby__@__127.0.0.1") + ",", admin.await(8));
			admin.send("28," + L("searchlist") + "," + L("zz*") + "," + L("") + "");
			assertEquals("8," + L("searchlist") + ",", admin.await(8));
			bob.send("28," + L("searchlist") + "," + L("b*") + "," + L("") + "");
			// A user who is not an admin gets an empty result for the same search.
			assertEquals("8," + L("searchlist") + ",", bob.await(8));
		}
	}

	@Test
	void kickAndBannByAnAdminRefusedForAUser() throws Exception
	{
		ts = new TestServer().start();
		try (Client admin = con(); Client anna = con(); Client bob = con(); Client carl = con())
		{
			login(admin, "Admin", "admin123");
			enter(admin, "Admin", "Lobby");
			login(anna, "Anna", "anna123");
			String bobId = id(bob), carlId = id(carl);
			enter(bob, "bob", "Lobby");
			enter(carl, "carl", "Lobby");

			anna.send("40," + L("Anna") + "," + L("Lobby") + mem("bob", bobId));
			// Anna is logged in but has no right to kick or ban.
			assertEquals("21," + L("main") + "bob kann von Dir nicht entfernt werden !", anna.await(21));
			anna.send("41," + L("Anna") + "," + L("Lobby") + mem("bob", bobId));
			assertEquals("21," + L("main") + "bob kann von Dir nicht gebannt werden !", anna.await(21));

			admin.send("40," + L("Admin") + "," + L("Lobby") + mem("bob", bobId));
			assertEquals("3," + L("Lobby") + "bob", admin.await(3));
			// The admin also receives an 11 frame before bob's connection is found closed.
			admin.await(11);
			assertTrue(closed(bob));

			admin.send("41," + L("Admin") + "," + L("Lobby") + mem("carl", carlId));
			assertEquals("3," + L("Lobby") + "carl", admin.await(3));
			assertTrue(closed(carl));
			// A new connection from the same address is closed at once after carl's ban.
			try (Client again = new Client(ts.port))
			{
				assertTrue(closed(again));
			}
		}
	}

	@Test
	void helpersAfkStatusAndUserCount() throws Exception
	{
		ts = new TestServer().start();
		try (Client bob = con(); Client helfer = con())
		{
			String helferId = id(helfer);
			enter(bob, "bob", "Lobby");
			bob.send("47,Lobby");
			assertEquals("48," + L("Lobby") + ">> Leider stehen zur Zeit keine Helfer zur Verf\u00fcgung.", bob.await(48));

			login(helfer, "Helfer", "helfer123");
			enter(helfer, "Helfer", "Lobby");
			bob.send("47,Lobby");
			assertEquals("48," + L("Lobby") + ">> Folgender Helfer steht Ihnen zur Verf\u00fcgung:\n>> Raum: Lobby --> Helfer\n",
				bob.await(48));

			// Status "7,1" is broadcast with the helper's cID, and from then on the helper is no
			// longer offered.
			helfer.send("7,1");
			assertEquals("7," + L("1") + "," + L(helferId), bob.await(7));
			bob.send("47,Lobby");
			assertTrue(bob.await(48).contains("keine Helfer"));

			bob.send("50,");
			// Two connections are open, so the count is 2.
			assertEquals("51,2", bob.await(51));
		}
	}

	@Test
	void enterAndLeaveOnlyAsTheSessionsOwnMember() throws Exception
	{
		ts = new TestServer().start();
		try (Client bob = con(); Client carl = con(); Client x = con())
		{
			enter(bob, "bob", "Lobby");
			enter(carl, "carl", "Lobby");
			// enter (29) without asking first (33): a registered name needs its password, a protected room stays shut
			x.send("29," + q("Admin", "Lobby"));
			assertEquals("23,", x.await(23));
			x.send("29," + q("xaver", "Intern"));
			x.send("32," + L("Intern") + "Intern");
			// Entering the protected room directly did not add xaver to its member list (32->12).
			assertFalse(x.await(12).contains("xaver"));

			// text (1), nick change (31) and private chat request (35) likewise only under the own nick
			String carlId = id(carl);
			// The first request names carl as sender on bob's connection and is ignored, so the
			// first 19 that carl sees comes from bob.
			bob.send("35," + L("carl") + "," + L("") + "," + L("Lobby") + "," + L("0") + mem("carl", carlId));
			bob.send("35," + L("bob") + "," + L("") + "," + L("Lobby") + "," + L("0") + mem("carl", carlId));
			assertTrue(carl.await(19).startsWith("19," + L("Lobby") + "," + L("bob")));
			bob.send("1,5,4,Lobbycarlnicht von carl");
			bob.send("31," + L("carl") + "," + L("Lobby") + "zorro");
			bob.send("1,5,3,Lobbybobvon bob");
			// The forged text and nick change produce nothing, so the first 2 frame carl sees is
			// bob's own line.
			assertEquals("2," + L("bob") + "," + L("Lobby") + "von bob", carl.await(2));
			bob.send("30," + L("carl") + "Lobby");
			bob.send("32," + L("Lobby") + "Lobby");
			String list = bob.await(12);
			// The forged leave was ignored, so carl is still listed; Admin's enter was refused and
			// the zorro rename never took place.
			assertTrue(list.contains("carl") && !list.contains("Admin") && !list.contains("zorro"), list);
		}
	}

	@Test
	void goneOrGarbledClientLeavesItsRoomsAndFailsThePing() throws Exception
	{
		// ThreadChecker's round would take a dead thread out too, but only after its interval
		ts = new TestServer().set("server.xml", "cleaning-intervall", "600000").start();
		try (Client bob = con(); Client carl = con(); Client dora = con(); Client erna = con())
		{
			String carlId = id(carl);
			enter(bob, "bob", "Lobby");
			enter(carl, "carl", "Lobby");
			enter(dora, "dora", "Lobby");
			enter(erna, "erna", "Lobby");

			// The server runs in the same JVM, so the test can reach its thread for carl directly.
			ServerThread gone = Server.server.getThreadBycID(carlId);
			carl.close();
			assertEquals("3," + L("Lobby") + "carl", bob.await(3));
			long end = System.currentTimeMillis() + 10000;
			while (gone.pingClient() && System.currentTimeMillis() < end) Thread.sleep(20);
			assertFalse(gone.pingClient());

			// A 29 body that cannot be parsed removes dora from the room and closes her
			// connection.
			dora.send("29,x");
			assertEquals("3," + L("Lobby") + "dora", bob.await(3));
			assertTrue(closed(dora));

			// gone in the middle of a frame
			erna.out.write("20,1,".getBytes());
			erna.out.flush();
			erna.close();
			assertEquals("3," + L("Lobby") + "erna", bob.await(3));
		}
	}

	@Test
	void stopServerFileStopsItAndLogsAreWritten() throws Exception
	{
		// A 100 ms write interval gets the logs onto disk before the server stops.
		ts = new TestServer().set("server.xml", "log-write-intervall", "100").start();
		// a zone where it is 18 o'clock now: the logged time must show it on the 24-hour clock
		TimeZone zone = TimeZone.getDefault();
		// Offset (54 - h) % 24 - 12 stays in -12..11. At 10 UTC it gives 44 % 24 - 12 = +8, so
		// local time is 18; at 0 UTC it gives -6, which is 18 the day before.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((54 - LocalTime.now(ZoneOffset.UTC).getHour()) % 24 - 12)));
		try (Client bob = con())
		{
			enter(bob, "bob", "Lobby");
			bob.send("1,5,3,Lobbybob<i>hallo</i>");
			bob.await(2);
			// a refused leave and enter are not logged
			bob.send("30," + L("Admin") + "Lobby");
			bob.send("29," + q("Admin", "Lobby"));
			// Waiting for the 23 ensures both refused commands were handled before the stop file
			// appears.
			bob.await(23);
			// The server watches its home for this file and stops; the starter thread must end
			// within 5 s.
			Files.createFile(ts.home.resolve("stopServer.txt"));
			ts.starter.join(5000);
			assertFalse(ts.starter.isAlive());
			assertTrue(closed(bob));
		}
		finally
		{
			// Restores the default zone even when an assertion fails.
			TimeZone.setDefault(zone);
		}
		assertTrue(log("connects.log").contains("127.0.0.1"));
		assertTrue(log("roomentry.log").contains("<td>bob</td><td>Lobby</td><td>Entered</td>"));
		assertFalse(log("roomentry.log").contains("<td>Admin</td>"), log("roomentry.log"));
		// 19 is accepted too, in case the hour turns before the line is logged, and the text must
		// appear with its tags masked as entities.
		assertTrue(log("roomtextLobby.log").matches("(?s).*<td>1[89]\\.\\d\\d\\.\\d\\d</td>.*<td>&lt;i&gt;hallo&lt;/i&gt;</td>.*"), log("roomtextLobby.log"));
	}

	String log(String name) throws IOException
	{
		// Walks the whole logs tree because log files may lie in subdirectories; orElseThrow fails
		// the test when the file is missing.
		try (Stream<Path> s = Files.walk(ts.home.resolve("logs")))
		{
			// Path.endsWith compares whole name elements, so only a file named exactly like name
			// matches.
			return Files.readString(s.filter(p -> p.endsWith(name)).findFirst().orElseThrow());
		}
	}
}

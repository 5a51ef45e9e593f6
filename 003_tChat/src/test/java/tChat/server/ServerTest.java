package tChat.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tChat.server.TestServer.Client.L;

import org.junit.jupiter.api.Test;

class ServerTest
{
	@Test
	void clientGetsSettingsIdAndRoomListAndChatsInARoom() throws Exception
	{
		TestServer ts = new TestServer().start();
		try (TestServer.Client c = new TestServer.Client(ts.port))
		{
			assertTrue(c.await(6).contains("TalkRoom"));
			c.send("37,127.0.0.1");
			assertTrue(c.await(20).matches("20,\\d+"));
			c.send("26,0");
			String list = c.await(10);
			assertTrue(list.contains("Lobby") && list.contains("Nachtcafe") && list.contains("Intern"), list);

			c.send("33," + L("bob") + "," + L("") + "," + L("Lobby") + "," + L(""));
			assertEquals("5,Lobby", c.await(5));
			c.send("29," + L("bob") + "," + L("") + "," + L("Lobby") + "," + L(""));
			c.send("1," + "Lobby".length() + "," + "bob".length() + ",Lobbybobhallo");
			assertEquals("2,3,bob,5,Lobbyhallo", c.await(2));
		}
		finally
		{
			ts.stop();
		}
	}
}

/*
 * Runs the chat server. The constructor resolves tchat.home and reads members, groups, rooms,
 * smileys and client settings from XML files there. It then starts the logger and the thread
 * checker and loops on accept, closing banned addresses at once and giving every other socket a
 * ServerThread with the next connection id. Room and member lookups walk the shared Vectors and
 * compare names ignoring case; removals walk them from the end. closeServer finds the instance
 * through the static server field and ends the loop by closing the listening socket.
 */
package tChat.server;

import java.awt.Color;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tChat.Xcp;
import tChat.xCO;
import tChat.xColorScheme;
import tChat.xGroup;
import tChat.xMember;
import tChat.xMenu;
import tChat.xReplaceString;
import tChat.xRoomSender;
import tChat.xSmiley;

/** The chat server: reads its files from tchat.home, accepts the clients and keeps rooms and members. */
public class Server
{
	/** Directory of the data files, from -Dtchat.home, ends with '/'. */
	public static String tChatHome = "";
	/** Settings sent to every client (code 6). */
	public static Xcp xCp = null;
	/** The running server, for closeServer(). */
	static Server server = null;

	/**
	 * Server properties: port gives the listening port, and maxMembers is the room size used when
	 * rooms.xml gives none and for every room created later.
	 */
	public xServerProps xP;
	public adminMels adMels;

	public Vector logCommandsList = new Vector();
	public Vector logConnectsList = new Vector();
	public Vector logBannsList = new Vector();
	public Vector logKicksList = new Vector();
	public Vector logRoomEntryList = new Vector();
	public Vector logMessagesList = new Vector();
	public Vector logRoomTextList = new Vector();
	public Vector logRoomCreationList = new Vector();

	/** Registered members (members.xml). */
	public Vector members = new Vector();
	/** xGroup objects (groups.xml). */
	public Vector groups = new Vector();
	/** xRoom objects: the configured rooms and those made by clients. */
	public Vector rooms = new Vector();
	/** xSmiley objects, longest shortcut first. */
	public Object[] smileys = new Object[0];

	/** xRoomSender lists: configured rooms, configured and client rooms, client rooms. */
	public Object[] sendRoomList = null;
	public Object[] sendRoomListAll = null;
	public Object[] sendRoomListChatnapping = null;

	public long inBytes = 0;
	public long outBytes = 0;

	/** ServerThread of every connection, watched by ThreadChecker. */
	Vector connections = new Vector();
	/** Addresses refused at accept. */
	Vector bannedIps = new Vector();
	/**
	 * Kept so closeServer can close it; the blocked accept then throws and the loop ends.
	 */
	ServerSocket serverSocket = null;
	LoggerThread loggerThread = null;
	/**
	 * Set before the socket is closed, so the exception this causes is not printed.
	 */
	boolean quit = false;
	/**
	 * Changed only by the accept loop, so connection ids are "1", "2" and so on, in order of
	 * accept.
	 */
	int cIDCounter = 0;
	int roomIndex = 0;

	static xXMLSupport xXMLS = new xXMLSupport();
	static xReplaceString rpl = new xReplaceString();

	public static void main(String[] args)
	{
		// The constructor returns only after the accept loop has ended.
		new Server();
		System.exit(0);
	}

	/** Starts the server and runs its accept loop until closeServer(). */
	public Server()
	{
		// Published first, so closeServer can reach the instance even while the files are still
		// being read.
		server = this;
		String home = System.getProperty("tchat.home");
		if (home == null) home = "";
		else
		{
			if (home.length() > 0) home = rpl.Tok(home, "\\", "/");
			// "/opt/tchat" becomes "/opt/tchat/". An empty property becomes "/", whereas an unset
			// one stays "" and the files are then read relative to the working directory.
			if (!home.endsWith("/")) home += "/";
		}
		tChatHome = home;

		// xP must exist before readRooms, which takes its maxMembers as the default room size.
		xP = new xServerProps();
		adMels = new adminMels();

		readMembers();
		readGroups();
		readRooms();
		readSmileys();
		createClientProps();

		loggerThread = new LoggerThread(this);
		// The checker gets the same connections Vector that the accept loop fills.
		new ThreadChecker(connections, this);

		try
		{
			serverSocket = new ServerSocket(xP.port);
			System.out.println("tChat server listening on port " + xP.port + ", tchat.home: " + tChatHome);
			while (!quit)
			{
				Socket socket = serverSocket.accept();
				// The check compares the address text; a refused socket is closed before any
				// thread is started for it.
				if (bannedIps.contains(socket.getInetAddress().getHostAddress()))
				{
					socket.close();
					continue;
				}
				// Incremented before use, so the first connection gets id "1".
				cIDCounter++;
				connections.add(new ServerThread(socket, this, "" + cIDCounter));
			}
		}
		catch (Exception e)
		{
			// After closeServer, the exception from closing the socket is expected and stays
			// silent.
			if (!quit) e.printStackTrace();
		}
	}

	/** Stops the running server: no more connections, open ones closed, logs written. */
	public static void closeServer()
	{
		Server s = server;
		if (s == null) return;
		s.quit = true;
		try
		{
			s.serverSocket.close();
		}
		catch (Exception e) {}
		// Every open connection is flagged to quit and its socket closed. A failure is ignored, so
		// one bad close does not stop the rest.
		for (int i = s.connections.size() - 1; i >= 0; i--)
		{
			try
			{
				ServerThread st = (ServerThread) s.connections.get(i);
				st.quit = true;
				st.socket.close();
			}
			catch (Exception e) {}
		}
		if (s.loggerThread != null) s.loggerThread.stopIt();
	}

	/** Stop through stopServer.txt in tchat.home. */
	public void doExit()
	{
		System.out.println("stopServer.txt found, server stops.");
		closeServer();
	}

	//--------------------------------------------------- data files

	void readMembers()
	{
		Document doc = xXMLS.getXMLFileDocumentStrpWS(tChatHome + "members.xml");
		// If the file or its members element is missing, n is null and the NullPointerException is
		// caught, leaving members empty. An error part way through keeps the members read before
		// it.
		Node n = xXMLS.getChildByName(doc, "members");
		try
		{
			NodeList nl = n.getChildNodes();
			for (int c = 0; c < nl.getLength(); c++)
			{
				Node No = nl.item(c);
				// Text and comment nodes between the elements are skipped along with any other
				// name.
				if (No.getNodeName().compareTo("member") != 0) continue;
				String name = rpl.RestoreEntity(xXMLS.getChildTextByName(No, "name"));
				// The stored name is also used as the starting nick.
				members.add(xMember.create(name, name, rpl.RestoreEntity(xXMLS.getChildTextByName(No, "profile")),
					null, null, null, null, -1, -1, -1, -1, -1, -1, null,
					rpl.RestoreEntity(xXMLS.getChildTextByName(No, "group")), false,
					rpl.RestoreEntity(xXMLS.getChildTextByName(No, "password")),
					rpl.RestoreEntity(xXMLS.getChildTextByName(No, "password-encryption")), null, false,
					xXMLS.getChildBooleanByName(No, "is-chat-user"), 0,
					xXMLS.getChildBooleanByName(No, "can-visit-protected"),
					xXMLS.getChildBooleanByName(No, "accept-netmeeting")));
			}
		}
		catch (Exception e) {}
	}

	void readGroups()
	{
		Document doc = xXMLS.getXMLFileDocumentStrpWS(tChatHome + "groups.xml");
		Node n = xXMLS.getChildByName(doc, "groups");
		try
		{
			NodeList nl = n.getChildNodes();
			for (int c = 0; c < nl.getLength(); c++)
			{
				Node No = nl.item(c);
				if (No.getNodeName().compareTo("group") != 0) continue;
				groups.add(new xGroup(rpl.RestoreEntity(xXMLS.getChildTextByName(No, "name")),
					rpl.RestoreEntity(xXMLS.getChildTextByName(No, "description")),
					xXMLS.getChildBooleanByName(No, "is-super-admin"),
					xXMLS.getChildBooleanByName(No, "is-admin"),
					xXMLS.getChildBooleanByName(No, "is-helper"),
					xXMLS.getChildBooleanByName(No, "can-create-rooms"),
					xXMLS.getChildBooleanByName(No, "can-kick"),
					xXMLS.getChildBooleanByName(No, "can-bann"),
					xXMLS.getChildBooleanByName(No, "can-search"),
					xXMLS.getChildBooleanByName(No, "can-read-con-ids"),
					xXMLS.getChildBooleanByName(No, "can-read-ips"),
					xXMLS.getChildBooleanByName(No, "can-message-room"),
					xXMLS.getChildBooleanByName(No, "can-message-user"),
					xXMLS.getChildBooleanByName(No, "can-message-all"),
					xXMLS.getChildBooleanByName(No, "can-use-function-keys"),
					xXMLS.getChildBooleanByName(No, "can-see-admins"),
					xXMLS.getChildBooleanByName(No, "can-restart-server")));
			}
		}
		catch (Exception e) {}
	}

	void readRooms()
	{
		Document doc = xXMLS.getXMLFileDocumentStrpWS(tChatHome + "rooms.xml");
		Node n = xXMLS.getChildByName(doc, "rooms");
		try
		{
			NodeList nl = n.getChildNodes();
			for (int c = 0; c < nl.getLength(); c++)
			{
				Node No = nl.item(c);
				if (No.getNodeName().compareTo("room") != 0) continue;
				// max-members falls back to xP.maxMembers through getXMLInt when it is missing or
				// not a number.
				rooms.add(new xRoom(rpl.RestoreEntity(xXMLS.getChildTextByName(No, "name")),
					rpl.RestoreEntity(xXMLS.getChildTextByName(No, "description")),
					getXMLInt(No, "max-members", xP.maxMembers),
					xXMLS.getChildBooleanByName(No, "custom"),
					rpl.RestoreEntity(xXMLS.getChildTextByName(No, "color-scheme")),
					rpl.RestoreEntity(xXMLS.getChildTextByName(No, "welcome-message")),
					xXMLS.getChildBooleanByName(No, "protected")));
			}
		}
		catch (Exception e) {}
	}

	void readSmileys()
	{
		Document doc = xXMLS.getXMLFileDocumentStrpWS(tChatHome + "smileys.xml");
		Node n = xXMLS.getChildByName(doc, "smileys");
		ArrayList al = new ArrayList();
		try
		{
			NodeList nl = n.getChildNodes();
			for (int c = 0; c < nl.getLength(); c++)
			{
				Node No = nl.item(c);
				if (No.getNodeName().compareTo("smiley") != 0) continue;
				al.add(new xSmiley(rpl.RestoreEntity(xXMLS.getChildTextByName(No, "shortcut")),
					rpl.RestoreEntity(xXMLS.getChildTextByName(No, "image")),
					xXMLS.getChildBooleanByName(No, "in-field"),
					xXMLS.getChildBooleanByName(No, "visible")));
			}
		}
		catch (Exception e) {}
		// Sorts whatever was read, even after an error part way through.
		Collections.sort(al, new smileyComp());
		smileys = al.toArray();
	}

	/** Reads client.xml into the Xcp settings sent to the clients. */
	public synchronized void createClientProps()
	{
		Document doc = xXMLS.getXMLFileDocumentStrpWS(tChatHome + "client.xml");
		Node node = xXMLS.getChildByName(doc, "client");

		// Each setting keeps the value Xcp already holds when its element is missing or not a
		// number.
		Xcp.maxRooms = getXMLInt(node, "max-rooms", Xcp.maxRooms);
		Xcp.wWidthProz = getXMLInt(node, "window-width", Xcp.wWidthProz);
		Xcp.wHeightProz = getXMLInt(node, "window-height", Xcp.wHeightProz);
		Xcp.mwWidthProz = getXMLInt(node, "main-window-width", Xcp.mwWidthProz);
		Xcp.mwHeightProz = getXMLInt(node, "main-window-height", Xcp.mwHeightProz);
		Xcp.sWidth = getXMLInt(node, "smiley-window-width", Xcp.sWidth);
		Xcp.sHeight = getXMLInt(node, "smiley-window-height", Xcp.sHeight);
		Xcp.sCols = getXMLInt(node, "smiley-columns", Xcp.sCols);
		Xcp.fStyle = getXMLInt(node, "font-style", Xcp.fStyle);
		Xcp.fSize = getXMLInt(node, "font-size", Xcp.fSize);
		Xcp.inputSize = getXMLInt(node, "input-size", Xcp.inputSize);
		Xcp.maxImageSize = getXMLInt(node, "max-image-size", Xcp.maxImageSize);

		// The flags are taken without a default, as they come out of getChildBooleanByName.
		Xcp.audioMsg = xXMLS.getChildBooleanByName(node, "audio-message");
		Xcp.enterMsg = xXMLS.getChildBooleanByName(node, "enter-message");
		Xcp.canSendImages = xXMLS.getChildBooleanByName(node, "can-send-images");

		Xcp.fFamily = getXMLText(node, "font-family");
		Xcp.windowTitle = getXMLText(node, "window-title");
		Xcp.netmeetingUrl1 = getXMLText(node, "netmeeting-url-1");
		Xcp.netmeetingUrl2 = getXMLText(node, "netmeeting-url-2");
		Xcp.helpDocument = getXMLText(node, "help-document");
		Xcp.helpDocumentAdmin = getXMLText(node, "help-document-admin");
		Xcp.enterRoomWav = getXMLText(node, "enter-room-sound");
		Xcp.exitRoomWav = getXMLText(node, "exit-room-sound");
		Xcp.dateFormat = getXMLText(node, "date-format");
		Xcp.timeFormat = getXMLText(node, "time-format");
		Xcp.customMenuName = getXMLText(node, "custom-menu-name");
		Xcp.customMenu = getXMLMenu(xXMLS.getChildByName(node, "custom-menu"));
		Xcp.userMenu = getXMLMenu(xXMLS.getChildByName(node, "user-menu"));

		ArrayList schemes = new ArrayList();
		xColorScheme akt = null;
		String aktName = getXMLText(node, "default-color-scheme");
		try
		{
			// Any error in the scheme list ends the loop and keeps the schemes read so far.
			NodeList nl = xXMLS.getChildByName(node, "color-schemes").getChildNodes();
			for (int c = 0; c < nl.getLength(); c++)
			{
				Node No = nl.item(c);
				if (No.getNodeName().compareTo("color-scheme") != 0) continue;
				xColorScheme cs = new xColorScheme(getXMLText(No, "name"),
					getXMLColor(No, "button-color"), getXMLColor(No, "background-color"),
					getXMLColor(No, "user-list-color"), getXMLColor(No, "room-list-color"),
					getXMLColor(No, "text-pane-color"), getXMLColor(No, "field-color"),
					getXMLColor(No, "main-menu-color"), getXMLColor(No, "sub-menu-color"),
					getXMLColor(No, "user-list-color-selection"), getXMLColor(No, "room-list-color-selection"),
					getXMLColor(No, "user-list-color-selection-for"), getXMLColor(No, "room-list-color-selection-for"),
					getXMLColor(No, "text-color"), getXMLColor(No, "entry-msg-color"),
					getXMLColor(No, "exit-msg-color"), getXMLColor(No, "message-color"),
					getXMLText(No, "smiley-button-icon"), getXMLText(No, "clear-button-icon"),
					getXMLText(No, "history-button-icon"), getXMLText(No, "invite-button-icon"),
					getXMLText(No, "new-button-icon"), getXMLText(No, "enter-button-icon"),
					getXMLText(No, "cwh-1"), getXMLText(No, "cwh-2"), getXMLText(No, "cwh-3"),
					xXMLS.getChildBooleanByName(No, "visible"));
				schemes.add(cs);
				// The first scheme is taken at once and then replaced by each later one whose name
				// matches default-color-scheme ignoring case. With schemes A, B, C and the default
				// "b", akt goes A, then B, and stays B; without a match it stays A.
				if (akt == null || cs.name.compareToIgnoreCase(aktName) == 0) akt = cs;
			}
		}
		catch (Exception e) {}
		// windowTitle, the netmeeting URLs and aktColScheme must not be null for Xcp.serialize
		if (akt == null) akt = new xColorScheme("default", null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, true);
		Xcp.colorSchemes = schemes;
		Xcp.aktColScheme = akt;
		// The settings are static fields of Xcp, so the instance is made only on the first call;
		// later calls just change the statics.
		if (xCp == null) xCp = new Xcp();
	}

	int getXMLInt(Node node, String name, int def)
	{
		try
		{
			// Any failure gives def: a missing element, or text such as "12a".
			return Integer.parseInt(xXMLS.getChildTextByName(node, name));
		}
		catch (Exception e)
		{
			return def;
		}
	}

	String getXMLText(Node node, String name)
	{
		return rpl.RestoreEntity(xXMLS.getChildTextByName(node, name));
	}

	Color getXMLColor(Node node, String name)
	{
		Node n = xXMLS.getChildByName(node, name);
		try
		{
			// null when the element or one of its parts is missing, not a number, or outside 0 to
			// 255, where the Color constructor throws.
			return new Color(Integer.parseInt(xXMLS.getChildTextByName(n, "red")),
				Integer.parseInt(xXMLS.getChildTextByName(n, "green")),
				Integer.parseInt(xXMLS.getChildTextByName(n, "blue")));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	Object[] getXMLMenu(Node node)
	{
		ArrayList al = new ArrayList();
		try
		{
			// A null node throws here and yields an empty array.
			NodeList nl = node.getChildNodes();
			for (int c = 0; c < nl.getLength(); c++)
			{
				Node No = nl.item(c);
				if (No.getNodeName().compareTo("menu") != 0) continue;
				xMenu m = new xMenu();
				m.name = getXMLText(No, "name");
				m.url = getXMLText(No, "url");
				al.add(m);
			}
		}
		catch (Exception e) {}
		return al.toArray();
	}

	//--------------------------------------------------- rooms

	public xRoom getRoom(String name)
	{
		if (name == null) return null;
		for (int r = 0; r < rooms.size(); r++)
		{
			xRoom room = (xRoom) rooms.get(r);
			// The first room whose name matches ignoring case; a null name gives null.
			if (room.name.compareToIgnoreCase(name) == 0) return room;
		}
		return null;
	}

	/** Builds the three room lists; private rooms are never listed. */
	public synchronized void createSendRoomList()
	{
		ArrayList custom = new ArrayList();
		ArrayList all = new ArrayList();
		ArrayList client = new ArrayList();
		for (int r = 0; r < rooms.size(); r++)
		{
			xRoom room = (xRoom) rooms.get(r);
			// Private rooms are skipped by flag and also by name, in any case, so "Privat_Anna" is
			// never listed.
			if (room.isPrivate || room.name.toLowerCase().startsWith("privat_")) continue;
			xRoomSender rs = new xRoomSender();
			rs.name = room.name;
			rs.description = room.description;
			rs.colorScheme = room.colorScheme;
			rs.welcomeMessage = room.welcomeMessage;
			rs.isCustom = room.isCustom;
			rs.isProtected = room.isProtected;
			if (room.isClientRoom) client.add(rs);
			else custom.add(rs);
			// all keeps the order of rooms, with client rooms and configured rooms interleaved as
			// they stand there.
			all.add(rs);
		}
		// Each list is replaced as a whole array, never changed in place.
		sendRoomList = custom.toArray();
		sendRoomListAll = all.toArray();
		sendRoomListChatnapping = client.toArray();
	}

	/** Rebuilds the room lists and sends them (code 10) to every client. */
	public void updateRoomLists()
	{
		createSendRoomList();
		for (int i = connections.size() - 1; i >= 0; i--)
		{
			// A failing send to one connection does not stop the others.
			try
			{
				((ServerThread) connections.get(i)).sendRoomList();
			}
			catch (Exception e) {}
		}
	}

	/** 0 access granted, 1 room full, 2 nick taken in the room, 3 protected room. */
	public int chkRoomAccess(String roomName, String user, xMember member)
	{
		xRoom room = getRoom(roomName);
		// An unknown room is granted (0).
		if (room == null) return 0;
		// Fullness is checked before the nick. With maxMembers 2 and two members present, the
		// answer is 1 even if the nick is taken too.
		if (room.cMembers.size() >= room.maxMembers) return 1;
		for (int m = 0; m < room.cMembers.size(); m++)
		{
			if (((xMember) room.cMembers.get(m)).aktNick.compareToIgnoreCase(user) == 0) return 2;
		}
		// Checked last: an unregistered visitor (member null) is always refused from a protected
		// room.
		if (room.isProtected && (member == null || !member.canVisitProtected)) return 3;
		return 0;
	}

	/** 0 room created with owner m, 1 a room with this name exists. */
	public synchronized int chkCreateRoom(String roomName, xMember m, boolean isPrivate)
	{
		// Synchronized, so two clients cannot both pass the name check and add rooms with the same
		// name.
		if (getRoom(roomName) != null) return 1;
		rooms.add(new xRoom(roomName, "", xP.maxMembers, true, m, isPrivate));
		return 0;
	}

	public synchronized int getNewRoomIndex()
	{
		// Pre-increment, so the first index handed out is 1.
		return ++roomIndex;
	}

	/** Tells the members of the room that it is closed (code 18). */
	public void sendRoomClosed(xRoom room)
	{
		// Every member's connection is told, walking from the end of the list.
		for (int m = room.cMembers.size() - 1; m >= 0; m--)
		{
			try
			{
				((ServerThread) ((xMember) room.cMembers.get(m)).serverThread).sendRoomClosed(room.name);
			}
			catch (Exception e) {}
		}
	}

	/** Tells the members of the room that nick has left it (code 3). */
	public void sendRoomUserLeft(xRoom room, String nick)
	{
		for (int m = room.cMembers.size() - 1; m >= 0; m--)
		{
			try
			{
				// A fresh message object for every recipient.
				xCO co = new xCO();
				co.c = 3;
				co.room = room.name;
				co.user = nick;
				((ServerThread) ((xMember) room.cMembers.get(m)).serverThread).SCO(co);
			}
			catch (Exception e) {}
		}
	}

	//--------------------------------------------------- members

	/** The stored registered member with this name, null for an unregistered name. */
	public xMember getMemberFromMembers(String name)
	{
		if (name == null) return null;
		for (int i = 0; i < members.size(); i++)
		{
			xMember m = (xMember) members.get(i);
			if (m.name.compareToIgnoreCase(name) == 0) return m;
		}
		return null;
	}

	/** The room copy of the member of connection cID. */
	public xMember getMemberBycID(String cID)
	{
		if (cID == null) return null;
		for (int r = 0; r < rooms.size(); r++)
		{
			xRoom room = (xRoom) rooms.get(r);
			for (int m = 0; m < room.cMembers.size(); m++)
			{
				xMember mx = (xMember) room.cMembers.get(m);
				// The first copy wins: a connection in several rooms yields its entry in the
				// earliest room of the list.
				if (mx.cID != null && mx.cID.compareTo(cID) == 0) return mx;
			}
		}
		return null;
	}

	/** Member of the room by name, else by nick. */
	public xMember getMemberByRoomName(String roomName, String name)
	{
		xRoom room = getRoom(roomName);
		if (room == null || name == null) return null;
		for (int m = 0; m < room.cMembers.size(); m++)
		{
			xMember mx = (xMember) room.cMembers.get(m);
			if (mx.name.compareToIgnoreCase(name) == 0) return mx;
		}
		// Names are tried across the whole room before any nick is compared.
		return getMemberByRoomNick(roomName, name);
	}

	/** Member of the room by nick. */
	public xMember getMemberByRoomNick(String roomName, String nick)
	{
		xRoom room = getRoom(roomName);
		if (room == null || nick == null) return null;
		for (int m = 0; m < room.cMembers.size(); m++)
		{
			xMember mx = (xMember) room.cMembers.get(m);
			if (mx.aktNick.compareToIgnoreCase(nick) == 0) return mx;
		}
		return null;
	}

	ServerThread getThreadBycID(String cID)
	{
		for (int i = connections.size() - 1; i >= 0; i--)
		{
			try
			{
				ServerThread st = (ServerThread) connections.get(i);
				// Connections are searched from the newest, and entries that throw are skipped.
				if (st.cID.compareTo(cID) == 0) return st;
			}
			catch (Exception e) {}
		}
		return null;
	}

	/** Takes the connection cID out of every room; rooms it made are closed. */
	public void removeUserBycID(String cID)
	{
		if (cID == null) return;
		boolean closed = false;
		// Walking from the end lets rooms.remove drop a room without shifting the rooms still to
		// be visited.
		for (int r = rooms.size() - 1; r >= 0; r--)
		{
			try
			{
				xRoom room = (xRoom) rooms.get(r);
				if (room.isClientRoom && room.owner != null && cID.compareTo(room.owner.cID) == 0)
				{
					// A room the connection owns is closed for its members and removed, without
					// separate left messages.
					sendRoomClosed(room);
					rooms.remove(room);
					closed = true;
					continue;
				}
				for (int m = room.cMembers.size() - 1; m >= 0; m--)
				{
					xMember mx = (xMember) room.cMembers.get(m);
					if (mx.cID != null && mx.cID.compareTo(cID) == 0)
					{
						// Removed before the notice goes out, so the leaving member is not among
						// its recipients.
						room.cMembers.remove(m);
						sendRoomUserLeft(room, mx.aktNick);
					}
				}
			}
			catch (Exception e) {}
		}
		// The room lists are rebuilt and sent only once, and only when a room was closed.
		if (closed) updateRoomLists();
	}

	/** Takes every member with this name out of the rooms. */
	public void removeMemberByName(String name)
	{
		if (name == null) return;
		for (int r = rooms.size() - 1; r >= 0; r--)
		{
			try
			{
				xRoom room = (xRoom) rooms.get(r);
				for (int m = room.cMembers.size() - 1; m >= 0; m--)
				{
					xMember mx = (xMember) room.cMembers.get(m);
					// Matches the registered name ignoring case, not the nick.
					if (mx.name.compareToIgnoreCase(name) == 0)
					{
						room.cMembers.remove(m);
						sendRoomUserLeft(room, mx.aktNick);
					}
				}
			}
			catch (Exception e) {}
		}
	}

	/** Kick: takes the member out of the rooms and ends its connection. */
	public void removeMember(String cID)
	{
		// The thread is looked up before the member leaves the rooms, so its socket can still be
		// closed afterwards.
		ServerThread st = getThreadBycID(cID);
		removeUserBycID(cID);
		if (st != null)
		{
			st.quit = true;
			try
			{
				st.socket.close();
			}
			catch (Exception e) {}
		}
	}

	/** Bann: refuses the member's address from now on and kicks it. */
	public void bannMember(String cID)
	{
		ServerThread st = getThreadBycID(cID);
		// The address is recorded before the kick, so the accept loop refuses a reconnect at once.
		if (st != null) bannedIps.add(st.X_ip);
		removeMember(cID);
	}

	/** Number of live connections. */
	public int countUser()
	{
		int c = 0;
		for (int i = connections.size() - 1; i >= 0; i--)
		{
			try
			{
				ServerThread st = (ServerThread) connections.get(i);
				// Counts threads still alive with an open socket, not every entry in connections.
				if (st.isAlive() && !st.socket.isClosed()) c++;
			}
			catch (Exception e) {}
		}
		return c;
	}

	public String toHex(byte[] b)
	{
		String s = "";
		for (int i = 0; i < b.length; i++)
		{
			// The mask keeps negative bytes from sign-extending: (byte)-1 gives "ff", and 10 gives
			// "a", padded to "0a", so the result is twice as long as the input.
			String h = Integer.toHexString(b[i] & 0xff);
			s += (h.length() < 2 ? "0" + h : h);
		}
		return s;
	}
}

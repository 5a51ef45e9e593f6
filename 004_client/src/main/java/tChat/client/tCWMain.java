/*
 * Runs the client's main chat window: it opens the server socket, waits for configuration and a
 * connection ID, then builds the menus, member list, room list and HTML panes. Every outgoing
 * request is filled into an xCO and passed to SCO, which queues it, turns it into a
 * length-prefixed text line in serializeCMD and writes it to the socket. Replies are fed back
 * through public methods such as setRoomList, setMemberList, setMember and writeRoomText. Those
 * methods route each reply either to this frame's lists or to the open room window whose name
 * matches, kept in rooms. Font and colour changes go into the shared Xcp settings first and are
 * then pushed to this frame and to every room window.
 */
package tChat.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLEditorKit;

import tChat.Xcp;
import tChat.msg;
import tChat.xCO;
import tChat.xColorScheme;
import tChat.xMember;
import tChat.xMenu;
import tChat.xReplaceString;
import tChat.xRoomSender;
import tChat.xSmiley;
import tChat.xUserImage;
import tChat.xWorkerFrame;

/**
 * The frame registers itself as listener for its own lists, text fields, HTML panes, menu items
 * and window events. Each handler tells sources apart by identity or by the item's label text.
 */
public class tCWMain extends JFrame implements ComponentListener, KeyListener, MouseListener, ListSelectionListener, HyperlinkListener, WindowListener, ActionListener
{
	/**
	 * Local address of the socket, set in connect. setMember replaces it with the member's ip when
	 * that is non-empty, and SCO stamps it on every outgoing command.
	 */
	public String ip = "";
	/**
	 * Copy of the socket's local address taken in connect. It is only sent in command 37 by
	 * querycID and is not changed by setMember.
	 */
	public String local_ip = "";
	/**
	 * Host name of the socket's local address. SCO sends it with every command and it fills the
	 * ##HOST## placeholder.
	 */
	public String host = "";

	Font xF = null;
	
	/**
	 * Static, so the count is shared by all instances. execURL and startHelp raise it once per
	 * attempt, even when opening the page fails.
	 */
	public static int urlCount = 0;
	
	public long inBytes = 0;
	/**
	 * Running total of characters written by SCO, the "<length>," prefix included. A ping body
	 * "4," adds 2 + 1 + 1 = 4.
	 */
	public long outBytes = 0;
	
	public int zipMode = 0;
		
	/**
	 * Text from the last setUserCount call. It fills ##USER_COUNT## and stays "0" until the first
	 * count arrives.
	 */
	public String userCountVari = "0";
	
	/**
	 * Both formatters are first built from Xcp at field initialisation. The constructor builds
	 * them again after waiting for Xcp, and replaceVaris uses them for ##DATE## and ##TIME##.
	 */
	public SimpleDateFormat dateFormatter = new SimpleDateFormat(Xcp.dateFormat);
	public SimpleDateFormat timeFormatter = new SimpleDateFormat(Xcp.timeFormat);
	
	/**
	 * Sent as the body of command 26 by queryRoomList when the applet supplies no fixed room list.
	 */
	public int roomShowMode = 0;
	
	/**
	 * When true, setInfoText returns at once and the info pane keeps its old content.
	 */
	public boolean noMsg = false;

	public boolean postTime = false;

	public boolean smileysLoaded = false;
	
	/**
	 * Turns true only at the end of the constructor. setElements repaints the whole frame only
	 * after that, so resize events during construction only move components.
	 */
	boolean isInitG = false;
	
	//-----------------------
	public xSmiley[] smileys = null;
	public String smileyHTML = null;
	//-----------------------
	public boolean entryMessage = false;
	/**
	 * Starts from Xcp.audioMsg once the constructor's wait is over, and the MeA menu item flips
	 * it.
	 */
	public boolean audioAlarm = true;//Aktivitätsalarm
	
	public byte[] enterSound = null;
	public byte[] exitSound = null;
	
	//----------------------------------------------
	//----------------------------------------------
	JMenuBar menuBar;
	JMenu Mroom;
	JMenu Moptions;
	JMenu Mhelp;
	JMenu Mcustom = null;
	JMenu Mperson;
	JMenu Mfont;
	
	JMenu MfF;
	JMenu MfY;
	JMenu MfS;
	
	JLabel nameLabel;
	JLabel profileLabel;

	/**
	 * Model of the member list for the room selected in the room list. setAktMemberList fills it
	 * from aktMemberListA.
	 */
	DefaultListModel xList = new DefaultListModel();
	JList list = new JList(xList);
	JScrollPane sPaneList = new JScrollPane(list);
	
	/**
	 * Room entries (xRoomSender) shown in the room list. The lookups below match names without
	 * regard to case and stop at the first hit.
	 */
	public DefaultListModel xListRooms = new DefaultListModel();
	public JList listRooms = new JList(xListRooms);
	JScrollPane sListRooms = new JScrollPane(listRooms);
	
	/**
	 * Wall-clock milliseconds taken at the start of the constructor, before the socket is opened.
	 */
	public long conStartTime = 0;

	//JR Font Fam
	public JRadioButtonMenuItem MfF1;
	public JRadioButtonMenuItem MfF2;
	public JRadioButtonMenuItem MfF3;
	public JRadioButtonMenuItem MfF4;
	public JRadioButtonMenuItem MfF5;
	public JRadioButtonMenuItem MfF6;
	public JRadioButtonMenuItem MfF7;
	
	//JR Font Size	
	public JRadioButtonMenuItem MfS1;
	public JRadioButtonMenuItem MfS2;
	public JRadioButtonMenuItem MfS3;
	public JRadioButtonMenuItem MfS4;
	public JRadioButtonMenuItem MfS5;
	public JRadioButtonMenuItem MfS6;
	public JRadioButtonMenuItem MfS7;
	public JRadioButtonMenuItem MfS8;
	public JRadioButtonMenuItem MfS9;
	public JRadioButtonMenuItem MfS10;
	public JRadioButtonMenuItem MfS11;
	
	//JR Font Style
	public JRadioButtonMenuItem MfY1;
	public JRadioButtonMenuItem MfY2;
	public JRadioButtonMenuItem MfY3;
	public JRadioButtonMenuItem MfY4;
	
	JMenuItem Menter;
	public JMenuItem Mnew;
	JMenuItem Mexit;

	JMenu MkS;
	
	JCheckBoxMenuItem MeM;
	JCheckBoxMenuItem MeA;
	JCheckBoxMenuItem MeU;
	public JCheckBoxMenuItem MeI;
	
	JMenu Mcolors;
	
	JMenuItem Minfo;
	JMenuItem MhelpP;
	
	/**
	 * Set by setcID, and stamped on every command by SCO. Commands sent before it is set, such as
	 * querycID and querySmileys, carry whatever value it has at that moment.
	 */
	public String cID;
	
	JRadioButtonMenuItem jRB;
	
	JRadioButtonMenuItem jRB1;
	JRadioButtonMenuItem jRB2;
	JRadioButtonMenuItem jRB3;
	
	/**
	 * showError reports on this window when it is set and this frame is not the active window.
	 */
	tCW activeWindow = null;

	/**
	 * Last member array received for the main list. It is kept so that ignoring or unignoring can
	 * rebuild the list without asking the server again.
	 */
	Object[] aktMemberListA = null;

	String buttonT1 = "";

	memberListCellRenderer memCellRend = new memberListCellRenderer();
	roomListCellRenderer roomCellRend = new roomListCellRenderer();
	
	/**
	 * Connection IDs of ignored members, compared without regard to case. ignoreUser can add the
	 * same ID twice; unignoreUser removes every copy.
	 */
	public ArrayList ignoreList = new ArrayList();
	
	//---------------------------------
	JLabel chatterAnzLabel = new JLabel();
	JLabel chatterAnzLabelAll = new JLabel();
	//---------------------------------

	JMenuItem Migno;
	JMenuItem Munigno;

	JMenu Mstatus;
	JRadioButtonMenuItem MstatusNormal;
	JRadioButtonMenuItem MstatusAFK;
	
	/**
	 * invitation and queryPrivateChat read this value. The three invitation radio items set it
	 * through actionPerformed.
	 */
	public int klickMode = 0;//0 = Anfrage, 1 OK, 2 Ignore
	
	/**
	 * Open room windows (tCW), one per room name, compared without regard to case. enterRoom adds
	 * to it, leaveRoom and closeRoom remove from it, and enterRoom limits its size to
	 * Xcp.maxRooms.
	 */
	Vector rooms = new Vector();
	
	public xTF nFi = new xTF();
	public xTF pFi = new xTF();

	public Socket soc;
	
	DataOutputStream outStream;
	
	static xReplaceString rpl = new xReplaceString();
	
	/**
	 * Set once by the first setMember call. Until then the status menu stays disabled and
	 * setStatus does nothing.
	 */
	public xMember member = null;

	xSmileyList xSl = null;
	
	JTextPane xHTML2 = new JTextPane();
	/**
	 * resetColors sets quit2 on the old instance before replacing it with a reloader built from
	 * the new scheme's template.
	 */
	urlReloader urlRlT = null;		// laedt xHTML2 nach
	JTextPane xHTML3 = new JTextPane();
	
	JTextPane xHTMLB = new JTextPane();

	public tChat_2 applet = null;

	/**
	 * Progress window shown while the constructor connects and builds the frame, and closed before
	 * the frame is shown.
	 */
	xWorkerFrame Xwf = new xWorkerFrame(this, "Verbindung wird hergestellt...");
	
	
	/**
	 * The constructor polls this flag without a time limit, so construction cannot finish until it
	 * turns true.
	 */
	boolean isInit = false;
	
	String infoString = null;

	/**
	 * Static cache of (path, icon) pairs shared by all instances. Entries are matched by path
	 * without regard to case and are never removed.
	 */
	static ArrayList userImages = new ArrayList();
	
	String html2String = "";
	
	/**
	 * FIFO queue of commands waiting to be written. SCO appends to it and drains it through
	 * addRemoveCmd.
	 */
	Vector cmdList = new Vector();
	/**
	 * True while SCO is draining cmdList. A call made during that time only enqueues, and the
	 * running loop picks the command up.
	 */
	boolean inCmd = false;
	
	
	public tCWMain(String host_to_connect, int port_to_connect, tChat_2 applet_) throws Exception
	{
		try{
			// Taken before connecting, so conStartTime includes the time spent opening the socket
			// and waiting for setup.
			conStartTime = (new Date()).getTime();
	
			getContentPane().setLayout(null);

			Xwf.openIt();
	
			this.applet = applet_;
			
			try{
				// Opens the socket and output stream and starts ClientThread. The waits below
				// depend on that thread running.
				connect(host_to_connect, port_to_connect);
			}
			catch(Exception e)
			{
				// The error is shown on the progress window, which is then closed before the
				// exception is thrown on.
				xError.run(Xwf, "Verbindung konnte nicht hergestellt werden !");

				Xwf.closeIt();
				
				throw e;
			}

			// Waits at most 300 polls of 100 ms, about 30 seconds, for Xcp.isInit. After that it
			// goes on with whatever values Xcp holds.
			int busyCount = 0;
			
			while(!Xcp.isInit)
			{
				busyCount++;
				
				if(busyCount == 300) break;

				Thread.sleep(100);
			}
			
			// Rebuilt after the wait. The field initializers read Xcp.timeFormat and Xcp.dateFormat before connecting,
			// and the values may have changed since.
			timeFormatter = new SimpleDateFormat(Xcp.timeFormat);
			dateFormatter = new SimpleDateFormat(Xcp.dateFormat);
		
			//----------------------------------
			querycID();
			//----------------------------------
			
			while(!isInit)
			{
				// Polls every 100 ms with no limit until isInit is true. The querycID request sent
				// just before must already be queued for this wait to end.
				Thread.sleep(100);
			}
			
			// Both options are read only now, after the waits, so that menu creation in
			// createElements shows Xcp's values as checkbox states.
			entryMessage = Xcp.enterMsg;
			audioAlarm = Xcp.audioMsg;

			//----------------------------------
			menuBar = new JMenuBar();
			Mroom = new JMenu(msg.room);
			Moptions = new JMenu(msg.options);
			Mhelp = new JMenu(msg.help);
			Mperson = new JMenu(msg.person);
			Mfont = new JMenu(msg.font);
			
			MfF = new JMenu(msg.fontFamily);
			MfY = new JMenu(msg.fontStyle);
			MfS = new JMenu(msg.fontSize);

			Mstatus = new JMenu("Status");

			nameLabel = new JLabel(msg.labelName);
			profileLabel = new JLabel(msg.labelProfile);
			
			//---------------------------------
	
			Xwf.setText("Fenster wird erstellt.");
			
			setTitle(Xcp.windowTitle);
			addWindowListener(this);
			
			//---------------------------------
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			//---------------------------------
	
			//---------------------------------
	
			Xwf.setText("Elemente erstellen.");
	
			// createElements adds the components and builds the menus. It must run before
			// setElements and setInfoText, which position or fill those components.
			createElements();
			
			Xwf.setText("Fenster wird erzeugt.");
			setElements();
			
			// The first call also loads the info template through loadInfoTmp, because infoString
			// is still null here.
			setInfoText(msg.welcomeChat);
			//---------------------------
	
	
			Xwf.setText("Sound wird geladen.");
			new soundLoader(this);	
			
			Xwf.setText("Verbindungsaufbau abgeschlossen.");
	
			// The progress window is closed before the smiley query, so the texts set after this
			// point are not shown to the user.
			Xwf.closeIt();
	
			//---------------------------------
			addComponentListener(this);
			//---------------------------------
	
			Xwf.setText("Smileys werden erfragt.");
			querySmileys();
			
			Xwf.setText("Fenster wird angezeigt.");
	
			// createButtonHTML must build buttonT1 before setButtons loads it into the button
			// pane.
			createButtonHTML();
			setButtons();
	
			//---------------------------------
			show();
			toFront();
			//---------------------------------
	
			setBounds(20, 20, (screenSize.width * Xcp.mwWidthProz / 100), (screenSize.height * Xcp.mwHeightProz / 100));
			//---------------------------------
			nFi.grabFocus();//-----------------
			// The room list is requested last, once the window is sized. With a fixed applet room
			// list, it is filled locally and nothing is sent.
			queryRoomList();//-----------------
			//---------------------------------
			isInitG = true;
		}
		catch(Exception e)
		{
			// Any exception thrown in the body lands here, connection failure included. It is
			// printed, and the constructor returns with the frame in whatever state it had
			// reached.
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------
	
	public final void startNetmeetingReceiver()
	{
		// Opens Xcp.netmeetingUrl2 in a new browser target through execURL. A malformed URL is
		// swallowed, so nothing happens.
		try{
			execURL(new URL(Xcp.netmeetingUrl2));
		}
		catch(Exception e)
		{
		
		}
	}

	//------------------------------------------------------------------

	public final void startNetmeetingCaller(String fManIP)
	{
		try{
			execURL(new URL(Xcp.netmeetingUrl1 + "?ip=" + fManIP));
		}
		catch(Exception e)
		{
		
		}
	}

	//------------------------------------------------------------------

	public final String replaceVaris(String in)
	{
		// Replaces each ##NAME## placeholder in the text with live values: the own member, the
		// connection fields, the current date and time, the member selected in the main list and
		// the user count. Each ##HTTP(...)## form gets the same value passed through
		// rpl.toHttpParam. Without a member or a selection, those placeholders become empty
		// strings. The plain and HTTP forms never overlap, because "##HTTP(AKT_NICK)##" does not
		// contain "##AKT_NICK##".
		if(member != null)
		{
			in = rpl.Tok(in, "##AKT_NICK##", member.aktNick);
			in = rpl.Tok(in, "##AKT_NAME##", member.name);

			in = rpl.Tok(in, "##HTTP(AKT_NICK)##", rpl.toHttpParam(member.aktNick));
			in = rpl.Tok(in, "##HTTP(AKT_NAME)##", rpl.toHttpParam(member.name));
		}
		else
		{
			in = rpl.Tok(in, "##AKT_NICK##", "");
			in = rpl.Tok(in, "##AKT_NAME##", "");
			in = rpl.Tok(in, "##HTTP(AKT_NICK)##", "");
			in = rpl.Tok(in, "##HTTP(AKT_NAME)##", "");
		}

		in = rpl.Tok(in, "##IP##", ip);
		in = rpl.Tok(in, "##CON_ID##", cID);
		in = rpl.Tok(in, "##HOST##", host);

		in = rpl.Tok(in, "##DATE##", dateFormatter.format(new Date()));
		in = rpl.Tok(in, "##TIME##", timeFormatter.format(new Date()));

		in = rpl.Tok(in, "##HTTP(IP)##", rpl.toHttpParam(ip));
		in = rpl.Tok(in, "##HTTP(CON_ID)##", rpl.toHttpParam(cID));
		in = rpl.Tok(in, "##HTTP(HOST)##", rpl.toHttpParam(host));

		in = rpl.Tok(in, "##HTTP(DATE)##", rpl.toHttpParam(dateFormatter.format(new Date())));
		in = rpl.Tok(in, "##HTTP(TIME)##", rpl.toHttpParam(timeFormatter.format(new Date())));

		// The LIST_ placeholders always come from the main frame's member list, not from any room
		// window's list.
		xMember xM = (xMember)list.getSelectedValue();

		if(xM == null)
		{
			in = rpl.Tok(in, "##LIST_NICK##", "");
			in = rpl.Tok(in, "##LIST_NAME##", "");
			in = rpl.Tok(in, "##LIST_IP##", "");
			in = rpl.Tok(in, "##LIST_HOST##", "");
			in = rpl.Tok(in, "##HTTP(LIST_NICK)##", "");
			in = rpl.Tok(in, "##HTTP(LIST_NAME)##", "");
			in = rpl.Tok(in, "##HTTP(LIST_IP)##", "");
			in = rpl.Tok(in, "##HTTP(LIST_HOST)##", "");
		}
		else
		{
			in = rpl.Tok(in, "##LIST_NICK##", xM.aktNick);
			in = rpl.Tok(in, "##LIST_NAME##", xM.name);
			in = rpl.Tok(in, "##HTTP(LIST_NICK)##", rpl.toHttpParam(xM.aktNick));
			in = rpl.Tok(in, "##HTTP(LIST_NAME)##", rpl.toHttpParam(xM.name));
			in = rpl.Tok(in, "##LIST_IP##", xM.ip);
			in = rpl.Tok(in, "##LIST_HOST##", xM.host);
			in = rpl.Tok(in, "##HTTP(LIST_IP)##", rpl.toHttpParam(xM.ip));
			in = rpl.Tok(in, "##HTTP(LIST_HOST)##", rpl.toHttpParam(xM.host));
		}

		in = rpl.Tok(in, "##HTTP(USER_COUNT)##", rpl.toHttpParam(userCountVari));
		in = rpl.Tok(in, "##USER_COUNT##", userCountVari);

		// Placeholders not listed here stay in the text unchanged.
		return in;
	}

	//------------------------------------------------------------------

	public final void showdHDImage(xCO xO)
	{
		// The image goes to the open window whose name matches xO.room. If no such window is open,
		// it is dropped.
		tCW xW = getWindow(xO.room);

		if(xW != null)
		{
			xW.writeRoomImage(xO);
		}
	}

	//------------------------------------------------------------------

	public void createButtonHTML()
	{
		//--------------------------------------------------------
		String style = "<style>.link {font-weight:" + ((Xcp.fStyle & Font.BOLD) == Font.BOLD ? "bold" : "normal") + ";font-style:" + ((Xcp.fStyle & Font.ITALIC) == Font.ITALIC ? "italic" : "normal") + ";font-family:" + Xcp.fFamily + ";text-decoration:underline;color:'#0000ff' font-size:" + (Xcp.fSize - 2) + "pt;}</style>";
		//---------------------------------------------------------

		buttonT1 = "<html><head>" + style + "</head><body>" + "<table cellpadding='0' cellspacing='0' width='100%' border='0'><tr><td valign='top' align='center'><a class='link' href='" + msg.joinRoom + "'><img border='0' src='" + Xcp.aktColScheme.enterButtonIcon + "'></a></td></tr></table>" + "</body></html>";
	}

	//------------------------------------------------------------------

	public final xColorScheme getXRoomColorScheme(String xrName)
	{
		// First finds the room by name in xListRooms, then looks up its colorScheme name in
		// Xcp.colorSchemes, both without regard to case. It returns null for an empty name, an
		// unknown room, a room with no scheme, an unknown scheme or any exception. Only the first
		// room with the matching name is checked.
		try{
			if(xrName == null || xrName.length() <= 0) return null;
	
			int len = xListRooms.getSize();
	
			String colorSchemeName = null;
			
			xRoomSender xR = null;
			
			for (int w = 0; w < len; w++)
			{
				xR = (xRoomSender)xListRooms.getElementAt(w);
	
				if(xR.name.compareToIgnoreCase(xrName) == 0)
				{
					if(xR.colorScheme != null && xR.colorScheme.length() > 0)
					{
						colorSchemeName = xR.colorScheme;
	
						int len2 = Xcp.colorSchemes.size();
						xColorScheme xCS = null;
						
						for (int i = 0; i < len2; i++)
						{
							xCS = (xColorScheme)Xcp.colorSchemes.get(i);
	
							if(xCS.name.compareToIgnoreCase(colorSchemeName) == 0)
							{
								return xCS;
							}
						}
	
						return null;
					}
					else
					{
						return null;
					}
				}
			}
	
			return null;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	//------------------------------------------------------------------
	
	public final xRoomSender getXRoomSender(String xrName)
	{
		// Linear, case-insensitive search of xListRooms by name. It returns the first match, or
		// null for an empty name, no match or an exception.
		try{
			if(xrName == null || xrName.length() <= 0) return null;
	
			int len = xListRooms.getSize();
	
			xRoomSender xR = null;
			
			for (int w = 0; w < len; w++)
			{
				xR = (xRoomSender)xListRooms.getElementAt(w);
	
				if(xR.name.compareToIgnoreCase(xrName) == 0)
				{
					return xR;
				}
			}
	
			return null;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	//------------------------------------------------------------------

	public final void enableStatusMenu()
	{
		// Called from setMember once the own member is known. createMenu leaves these three items
		// disabled until then.
		Mstatus.setEnabled(true);
		MstatusNormal.setEnabled(true);
		MstatusAFK.setEnabled(true);
	}

	//------------------------------------------------------------------

	public final void setStatus(int status)
	{
		// Does nothing, not even send, while member is null. Status 0 selects the "Anwesend" item
		// and 1 selects "AFK". Any other value changes neither item but is still stored and
		// published.
		if(member != null)
		{
			member.status = status;//-----------

			if(status == 0)
			{
				MstatusNormal.setSelected(true);
				MstatusAFK.setSelected(false);
			}
			else if(member.status == 1)
			{
				MstatusNormal.setSelected(false);
				MstatusAFK.setSelected(true);
			}

			//---------------------------
			publishStatus(status, member.cID);
		}
	}

	//------------------------------------------------------------------

	private final void publishStatus(int status, String xCID)
	{
		// Only the status number goes into o. SCO adds the connection ID, and serializeCMD writes
		// for example "7,1" for AFK.
		xCO xO = new xCO();

		xO.c = 7;
		xO.o = "" + status;
		
		SCO(xO);
	}

	//------------------------------------------------------------------

				
	public final void printHelper(String room)
	{
		// Serialised as "47,<room>", with the room name as the whole body.
		xCO xO = new xCO();

		xO.c = 47;
		xO.room = room;
		
		SCO(xO);
	}

	//------------------------------------------------------------------

	public final void setMemberStatus(xCO xO)
	{
		try{
			// Parses the status from o. A non-numeric value throws before any member is touched
			// and is only printed. Every member whose cID matches pa, in every room window and in
			// the main list, takes the new status, and each list is repainted.
			int status = Integer.parseInt((String)xO.o);
	
			int len = rooms.size();
	
			for (int i = 0; i < len; i++)
			{
				tCW xW = (tCW)rooms.get(i);
	
				int len2 = xW.xList.getSize();
	
				for (int w = 0; w < len2; w++)
				{
					xMember xM = (xMember)xW.xList.getElementAt(w);
	
					if(xM.cID.compareToIgnoreCase((String)xO.pa) == 0)
					{
						try
						{
							xM.status = status;
						}
						catch(Exception e)
						{
							//nothing
						}
					}
				}
	
				xW.list.repaint();
			}
	
			int len2 = xList.getSize();

			for (int w = 0; w < len2; w++)
			{
				xMember xM = (xMember)xList.getElementAt(w);

				if(xM.cID.compareToIgnoreCase((String)xO.pa) == 0)
				{
					try
					{
						xM.status = status;
					}
					catch(Exception e)
					{
						//nothing
					}
				}
			}

			list.repaint();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//------------------------------------------------------------------

	public void setButtons()
	{
		// Whether or not the applet supplies rooms, the pane shows buttonT1, so createButtonHTML
		// must have run first.
		if(applet == null || applet.rooms == null || applet.rooms.length() <= 0)
		{
			xHTMLB.setText(buttonT1);
		}
		else
		{
			xHTMLB.setText(buttonT1);
		}
	}

	//------------------------------------------------------------------

	public final JFrame getActiveWindow()
	{
		// Returns the first room window that is active, or this frame if none is. Dialogs use it
		// as their parent so they open over the window in use.
		int len = rooms.size();
		
		for (int i = 0; i < len; i++)
		{
			tCW xW = (tCW)rooms.get(i);
	
			if(xW.isActive())
			{
				return xW;
			}
		}
		
		return this;
	}

	//------------------------------------------------------------------

	public final void userEnteredRoom(xCO xO)
	{
		// Passed on to the open window whose name matches xO.room. If no window matches, the event
		// is dropped.
		tCW xW = getWindow(xO.room);
		
		if(xW != null)
		{
			xW.userEnteredRoom(xO);
		}
	}

	//------------------------------------------------------------------

	public void writeSearchResult(Object[] xos, String se)
	{
		// The result is routed by se, the room name that searchMembers put there. Each entry in
		// xos is cast to String and printed on its own line.
		tCW xW = getWindow(se);
		
		if(xW != null)
		{
			if(xos == null || xos.length == 0)
			{
				xW.addText(">> Die Suche hat kein Ergebnis.", new Color(20,120,20));
			}
			else
			{
				int len = xos.length;
	
				xW.addText(">> Suchergebnis:", new Color(20,120,20));
			
				String txt = "";
				
				for (int i = 0; i < len; i++)
				{
					txt = (String)xos[i];

					xW.addText(">> " + txt, new Color(50,50,50));
				}
				
				// The note appears when 20 or more lines arrive. This method itself prints all of
				// them whatever their number.
				if(len >= 20)
				{
					xW.addText(">> Max. 20 Treffer werden angezeigt.", new Color(20,120,20));
				}
			}
		}
	}

	//------------------------------------------------------------------

	public void repaint(Graphics g)
	{
		// An overload taking a Graphics, not an override of Component.repaint. It paints at once
		// instead of scheduling a repaint.
		paint(g);
	}
	
	public String getNick()
	{
		// Trims the nick field and passes it through tstStr. As a side effect, a non-empty result
		// also becomes member.aktNick, and the profile field text becomes member.profile, on every
		// call.
		String txt = nFi.getText().trim();
		
		txt = tstStr(txt);
		
		if(member != null && txt != null && txt.length() > 0)
		{
			member.aktNick = txt;
			member.profile = pFi.getText();
		}
		
		return txt;
	}

	//------------------------------------------------------------------

	public final String tstStr(String txt)
	{
		// Returns the text unchanged unless any of its ISO8859-1 bytes equals -96, in which case
		// it returns "" so the callers reject it as no name. Null, empty or unencodable input is
		// returned as it came.
		try{
			if(txt == null || txt.length() <= 0) return txt;
	
			byte[] bb = txt.getBytes("ISO8859-1");
	
			for (int i = 0; i < bb.length; i++)
			{
				if(bb[i] == -96)
				{
					return "";
				}
			}
	
			return txt;
		}
		catch(Exception e)
		{
			return txt;
		}
	}

	//------------------------------------------------------------------

	private String cF(int ii)
	{
		// Left-pads the number with spaces to at least three characters: 7 gives "  7", while 1234
		// stays "1234".
		String s = "" + ii;

		while(s.length() < 3) s = " " + s;

		return s;
	}
		
	//-------------------------------------------------------------------

	public final void execURL(final URL xMyURL)
	{
		try{
			// The counter is raised before the call, so failed attempts count too. With applet
			// null the call throws, and the exception is swallowed.
			urlCount++;
			applet.getAppletContext().showDocument(xMyURL, "_blank");
		}
		catch(Exception e)
		{
		}
	}

	//-------------------------------------------------------------------
	//Raus die HTML Tags als einfach Text
	//-------------------------------------------------------------------

	String strpHTMLTags(String htmlString)
	{
		try
		{
			// Removes every <...> tag and keeps the text between them. Example: "<b>Hi</b> there"
			// first drops the leading tag, giving "Hi</b> there", and the loop below then gives
			// "Hi there".
			if(htmlString == null || htmlString.length() <= 0) return htmlString;
			
			//----------------------------------------------------------

			int startIndex = htmlString.indexOf("<");
			// endIndex is searched from startIndex, so it always points to a '>' after the current
			// '<', or is -1.
			int endIndex = htmlString.indexOf(">", startIndex);
			
			if(htmlString.indexOf("<") < 0) return htmlString;
			if(htmlString.indexOf(">") < 0) return htmlString;

			while(startIndex == 0)
			{
				// A leading '<' without a '>' after it stays in the text, like a lone '<' below.
				if(endIndex < 0) return htmlString;

				// The text is only leading tags, as in "<br>", so a single "." is returned instead
				// of an empty string.
				if(endIndex >= htmlString.length() - 1)
				{
					return ".";
				}
				
				// Drops the leading tag and searches again, so stacked tags such as "<b><i>x"
				// reduce to "x".
				htmlString = htmlString.substring(endIndex + 1);

				startIndex = htmlString.indexOf("<");
				endIndex = htmlString.indexOf(">", startIndex);
				
			}
			
			// Here the first '<' is not at position 0. Each pass cuts out one tag, and the loop
			// ends once no '<' is left or no '>' follows it. Example: "a<b" comes back unchanged.
			while(true)
			{
				if(startIndex <= 0 || endIndex <= 0) return htmlString;

				String temp = htmlString.substring(0, startIndex);
				
				if(htmlString.length() > endIndex + 1)
				{
					temp += htmlString.substring(endIndex + 1);
				}
				
				htmlString = temp;
	
				startIndex = htmlString.indexOf("<");
				endIndex = htmlString.indexOf(">", startIndex);
			}
		}
		catch(Exception e)
		{
			return htmlString;
		}
	}

	//----------------------------------------------------

	public byte[] readAudioFile(String path)
	{
		try
		{
			// Reads the whole resource at the URL into memory in 1000-byte chunks, stopping at the
			// first read count that is not positive. On any failure it prints the path and returns
			// null.
			URL url = new URL(path);
			URLConnection url_conn = url.openConnection();

			InputStream in = url_conn.getInputStream();

			byte[] buf = new byte[1000];

			ByteArrayOutputStream bOut = new ByteArrayOutputStream();

			int len = in.read(buf);

			while(len > 0)
			{
				bOut.write(buf, 0, len);
				len = in.read(buf);
			}
			in.close();

			return bOut.toByteArray();
		}
		catch (Exception e)
		{
			System.out.println(path + " not loaded !");
			return null;
		}
	}

	//----------------------------------------------------

	public final void loadInfoTmp()
	{
		// Loads the info pane template from the scheme's cWH3 URL, joining its lines with "\n". An
		// unset URL, a failed load or an empty result falls back to the bare "##INFO_STRING##", so
		// info texts are then shown without a frame around them.
		if(Xcp.aktColScheme.cWH3 != null && Xcp.aktColScheme.cWH3.length() > 0)
		{
			infoString = "";

			try
			{
				URL xMyURL = new URL(Xcp.aktColScheme.cWH3);
		
				BufferedReader inputStream = new BufferedReader(new InputStreamReader(xMyURL.openStream()));
		
				String line = inputStream.readLine();
		
				while(line != null)
				{
					infoString += line + "\n";
					line = inputStream.readLine();
				}
				inputStream.close();
			}
			catch(Exception e)
			{
			
			}

			// A read that fails part way keeps the lines already read, and only a completely empty
			// result falls back.
			if(infoString.length() == 0)
			{
				infoString = "##INFO_STRING##";
			}
		}
		else
		{
			infoString = "##INFO_STRING##";
		}	
	}

	//----------------------------------------------------

	public void setInfoText(String t)
	{
		// Skipped entirely while noMsg is set, including the template load.
		if(noMsg) return;

		// The template is loaded only once, on first use. resetColors calls loadInfoTmp itself so
		// a new scheme's template is picked up.
		if(infoString == null)
		{
			loadInfoTmp();
		}
		
		// Example: template "<b>##INFO_STRING##</b>" with t "Hallo" gives "<b>Hallo</b>".
		t = rpl.Tok(infoString, "##INFO_STRING##", t);

		xHTML3.setText(t);
	}
	
	//----------------------------------------------

	public void openSmileyList()
	{
		// The first call only constructs the list window. Later calls show the same instance
		// again, so its state lasts until closeChildWindows disposes it.
		if(xSl == null)
		{
			xSl = new xSmileyList(this);
		}
		else
		{
			xSl.show();
		}
	}

	//----------------------------------------------------

	public static ImageIcon getUserImage(String uPath)
	{
		// Null or empty paths give null without touching the cache.
		if(uPath == null || uPath.length() == 0)
		{
			return null;
		}

		// A case-insensitive match on the path returns the cached icon, so each path is loaded at
		// most once while the program runs.
		int len = userImages.size();

		xUserImage xUI = null;
		
		for (int i = 0; i < len; i++)
		{
			xUI = (xUserImage)userImages.get(i);
			
			if(xUI.path.compareToIgnoreCase(uPath) == 0)
			{
				return xUI.image;
			}
		}

		try
		{
			URL imageURL = new URL(uPath);
			
			if(imageURL == null) return null;
	
			ImageIcon image = new ImageIcon(imageURL);
	
			if(image == null) return null;
	
			// Cached only after a URL parses. A malformed path throws and returns null without an
			// entry, so it is parsed again on the next call.
			userImages.add(new xUserImage(uPath, image));
			
			return image;
		}
		catch(Exception e)
		{
			return null;
		}	
	}

	//----------------------------------------------------

	public void setSmileys(Object[] xos)
	{
		// Hands the received smiley objects to smileyLoader, which is given this frame.
		new smileyLoader(xos, this);
	}

	//----------------------------------------------------

	public final String createSmileyHTML()
	{
		// Needs smileys to be non-null. It builds one table row with one linked image per smiley
		// whose isInField is set. The link target is the smiley's shortcut, so a hyperlink handler
		// gets the shortcut text as the link description.
		String html = "<html><body><table cellpadding='0' cellspacing='0' border='0'><tr valign='top'>";

		int len = smileys.length;

		for (int i = 0; i < len; i++)
		{
			if(smileys[i].isInField)
			{
				html += "<td>&nbsp;</td><td valign='top'><a href='" + smileys[i].shortcut + "'><img border='0' src='" + smileys[i].image + "'></a></td>";
			}
		}

		html += "</tr></table></html>";

		return html;
	}

	//----------------------------------------------------

	public void searchMembers(String nickFilter, String roomFilter, String ipFilter, String roomName)
	{
		// Field mapping for command 28: se = roomName, o = ipFilter, room = roomFilter, user =
		// nickFilter. The result comes back to writeSearchResult keyed by se.
		xCO xO = new xCO();

		xO.se = roomName;
		xO.o = ipFilter;
		xO.c = 28;
		xO.room = roomFilter;
		xO.user = nickFilter;
		
		SCO(xO);
	}

	//----------------------------------------------------

	void querySmileys()
	{
		// Command 46 has no body and is serialised as "46,".
		xCO xO = new xCO();

		xO.c = 46;
		
		SCO(xO);
	}

	//----------------------------------------------------

	public void ignoreUser(xMember xM)
	{
		// The ID is appended even if it is already listed. Both the main list and the window of
		// the room selected in the room list are then rebuilt, so the ignore marker shows at once.
		ignoreList.add(xM.cID);
		
		setAktMemberList();
		
		xRoomSender xRS = (xRoomSender)listRooms.getSelectedValue();

		if(xRS != null)
		{
			tCW xW = getWindow(xRS.name);
	
			if(xW != null)
			{
				xW.setAktMemberList();
			}
		}
	}

	//----------------------------------------------------

	public void unignoreUser(xMember xM)
	{
		// Walks backwards, so remove(i) does not shift entries that are still to be checked, and
		// every copy of the ID is removed.
		for (int i = ignoreList.size() - 1; i >= 0; i--)
		{
			String cid = (String)ignoreList.get(i);
			
			if(cid.compareToIgnoreCase(xM.cID) == 0)
			{
				ignoreList.remove(i);
			}
		}
		
		setAktMemberList();

		xRoomSender xRS = (xRoomSender)listRooms.getSelectedValue();
		
		if(xRS != null)
		{
			tCW xW = getWindow(xRS.name);
	
			if(xW != null)
			{
				xW.setAktMemberList();
			}
		}
	}

	//----------------------------------------------------

	public boolean isIgnored(xMember xM)
	{
		// Case-insensitive match of the member's cID against every entry in ignoreList.
		for (int i = ignoreList.size() - 1; i >= 0; i--)
		{
			String cid = (String)ignoreList.get(i);
			
			if(cid.compareToIgnoreCase(xM.cID) == 0)
			{
				return true;
			}
		}

		return false;
	}

	//----------------------------------------------------

	public void setcID(String cID_)
	{
		// Every command sent after this call carries the new ID, because SCO reads the field at
		// send time.
		cID = cID_;
	}

	//----------------------------------------------------

	public void pingServer()
	{
		try
		{
			xCO xO = new xCO();

			// Command 4 has an empty body and goes out as the four bytes "2,4,". Any exception is
			// swallowed.
			xO.c = 4;//PING

			SCO(xO);
		}
		catch(Exception e)
		{
			return ;
		}
	}

	//----------------------------------------------------

	public final void changeMyNick(String room, xMember xM, String newNick)
	{
		xCO xO = new xCO();

		// user carries the member's name, not the current nick, and the new nick travels in o.
		// This gives "31,<len user>,<user>,<len room>,<room><newNick>".
		xO.user = xM.name;
		
		xO.room = room;

		xO.o = newNick;
		
		xO.c = 31;
		
		SCO(xO);
	}

	//----------------------------------------------------

	public final String getUrlNC(String urlString)
	{
		// Fetches the URL as text, joining lines with "\n" and sending a fixed User-Agent header.
		// Unlike getUrl, the result is returned without changes; it is null on any failure.
		String text = "";

		try
		{
			URL xMyURL = new URL(urlString);

			URLConnection urlC = xMyURL.openConnection();

			urlC.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible;MSIE 5.5; Windows NT 5.0; H010818)");

			BufferedReader inS = new BufferedReader(new InputStreamReader(urlC.getInputStream()));

			String line = inS.readLine();

			while(line != null)
			{
				text += line + "\n";
				line = inS.readLine();
			}
			inS.close();

			return text;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	//----------------------------------------------------

	public final String getUrl(String urlString)
	{
		String text = "";

		try
		{
			URL xMyURL = new URL(urlString);

			URLConnection urlC = xMyURL.openConnection();

			urlC.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible;MSIE 5.5; Windows NT 5.0; H010818)");

			BufferedReader inS = new BufferedReader(new InputStreamReader(urlC.getInputStream()));

			String line = inS.readLine();

			while(line != null)
			{
				text += line + "\n";
				line = inS.readLine();
			}
			inS.close();

			// After the fetch, the first tag that contains "content-type" in any case is cut out.
			// It runs from the last '<' before the match to the next '>' after it, so "<head><meta
			// http-equiv='Content-Type' content='text/html'></head>" becomes "<head></head>".
			int idx = text.toLowerCase().indexOf("content-type");

			// A match at position 0 is left in place. If no '<' comes before the match, substring
			// throws and the method returns null.
			if(idx > 0)
			{
				int b1 = text.lastIndexOf("<", idx);
				int b2 = text.indexOf(">", idx);

				text = text.substring(0, b1) + text.substring(b2 + 1);
			}

			return text;
		}
		catch(Exception e)
		{
			return null;
		}
	}

	//----------------------------------------------------

	void createElements()
	{
		// Adds every component to the null-layout content pane. setElements later gives them their
		// bounds.
		try
		{
			getContentPane().add(xHTML2);
			getContentPane().add(xHTML3);
			
			getContentPane().add(xHTMLB);
			//-------------------------------------------------------------------------------------
			xHTML2.setEditable(false);
			// Each HTML pane is read-only and reports link clicks to hyperlinkUpdate. That is how
			// the join button and side-panel links are handled.
			xHTML2.setEditorKit(new HTMLEditorKit());
			xHTML2.addHyperlinkListener(this);
			//-------------------------------------------------------------------------------------
			xHTML3.setEditable(false);
			xHTML3.setEditorKit(new HTMLEditorKit());
			xHTML3.addHyperlinkListener(this);
			//-------------------------------------------------------------------------------------
			xHTMLB.setEditable(false);
			xHTMLB.setEditorKit(new HTMLEditorKit());
			xHTMLB.addHyperlinkListener(this);
			//-------------------------------------------------------------------------------------
			
			getContentPane().add(nFi);
			nFi.addKeyListener(this);
	
			getContentPane().add(pFi);
			pFi.addKeyListener(this);
			
			list.addListSelectionListener(this);
			list.addKeyListener(this);
			list.addMouseListener(this);		
			// Row height is fSize + 5 but never below 21: size 12 gives 21, size 18 gives 23.
			list.setFixedCellHeight((Xcp.fSize + 5 > 20) ? Xcp.fSize + 5 : 21);
	
			list.setCellRenderer(memCellRend);
	
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			listRooms.addListSelectionListener(this);
			listRooms.addKeyListener(this);
			listRooms.addMouseListener(this);
			
			// The room list has no such minimum: size 12 gives rows 17 high.
			listRooms.setFixedCellHeight(Xcp.fSize + 5);
	
			listRooms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			getContentPane().add(sListRooms);
			listRooms.setCellRenderer(roomCellRend);
	
			getContentPane().add(sPaneList);
			
			getContentPane().add(nameLabel);
			getContentPane().add(profileLabel);
	
			getContentPane().add(chatterAnzLabel);
			getContentPane().add(chatterAnzLabelAll);

			//---------------------------------
			createMenu();
			//---------------------------------
			setColors();
			setFonts();
	
			//----------------------------------------------------
	
			if(Xcp.aktColScheme.cWH2 != null && Xcp.aktColScheme.cWH2.length() > 0)
			{
				// createMenu must run before setColors and setFonts, because both use every menu
				// item it creates.
				try
				{
					// The side panel gets the scheme's cWH2 page with placeholders filled. The
					// reloader gets the raw template, not the filled text.
					String txt = getUrl(Xcp.aktColScheme.cWH2);
		
					if(txt != null)
					{
						xHTML2.setText(replaceVaris(txt));
						urlRlT = new urlReloader(xHTML2, txt, this, null);
					}
				}
				catch(Exception e)
				{
				
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//----------------------------------------------------

	void createMenu()
	{
		// Builds the menu bar. The custom menu sits between the person and help menus, and only
		// when Xcp.customMenuName is set and customMenu is not empty. Many items are recognised
		// later in actionPerformed by their label text alone.
		menuBar.add(Mroom);
		menuBar.add(Moptions);
		menuBar.add(Mperson);
	
		// Custom items only get a label. actionPerformed opens the URL of the entry whose name
		// equals the clicked label.
		if(Xcp.customMenuName != null)
		{
			int len = Xcp.customMenu.length;

			if(len > 0)
			{
				Mcustom = new JMenu(Xcp.customMenuName);

				menuBar.add(Mcustom);

				for (int i = 0; i < len; i++)
				{
					JMenuItem mItem = new JMenuItem(((xMenu)Xcp.customMenu[i]).name);

					Mcustom.add(mItem);

					mItem.addActionListener(this);
				}
			}
		}
	
		menuBar.add(Mhelp);
		
		// This label equals msg.joinRoom, the string that actionPerformed, hyperlinkUpdate and the
		// room popup compare against.
		Menter = new JMenuItem(msg.joinRoom);
		Menter.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		//-----------------------------------------------------------------------------------------
		Mnew = new JMenuItem(msg.newRoom);
		Mnew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		Mexit = new JMenuItem(msg.exit);
		
		// Hidden: the item still exists, gets fonts and colours, and its action listener is
		// registered.
		Mnew.setVisible(false);
		
		Menter.addActionListener(this);
		Mnew.addActionListener(this);
		Mexit.addActionListener(this);

		Mroom.add(Menter);
		Mroom.add(Mnew);
		Mroom.add(Mexit);

		MkS = new JMenu(msg.invitaions);
		
		ButtonGroup bg = new ButtonGroup();
	
		// The three invitation items map by label to klickMode 0, 1 and 2. The first is selected
		// to match klickMode's start value of 0.
		jRB1 = new JRadioButtonMenuItem(msg.askForInv, true);
		jRB1.addActionListener(this);
		bg.add(jRB1);
	
		MkS.add(jRB1);
	
		jRB2 = new JRadioButtonMenuItem(msg.acceptInv, false);
		jRB2.addActionListener(this);
		bg.add(jRB2);
	
		MkS.add(jRB2);
	
		jRB3 = new JRadioButtonMenuItem(msg.ignoreInv, false);
		jRB3.addActionListener(this);
		bg.add(jRB3);

		MkS.add(jRB3);
	
		Mcolors = new JMenu(msg.colors);
	
		//-----------------------------------------
		
		ButtonGroup bgCol = new ButtonGroup();
			
		// Only visible schemes get an item. The current scheme starts selected, and clicking an
		// item is handled in actionPerformed by matching the scheme name.
		int len = Xcp.colorSchemes.size();

		xColorScheme xCS = null;
			
		for (int i = 0; i < len; i++)
		{
			xCS = (xColorScheme)Xcp.colorSchemes.get(i);

			if(xCS.isVisible)
			{
				jRB = new JRadioButtonMenuItem(xCS.name, xCS.name.compareToIgnoreCase(Xcp.aktColScheme.name) == 0);
		
				jRB.addActionListener(this);
		
				bgCol.add(jRB);
		
				Mcolors.add(jRB);
			}
		}
	
		//-----------------------------------------
		
		String fFamily = Xcp.fFamily;
		
		//---------------------------------
		MfF1 = new JRadioButtonMenuItem("sans serif", fFamily.compareToIgnoreCase("sans serif") == 0);
		// A family not in these seven leaves every family item unselected.
		MfF2 = new JRadioButtonMenuItem("Courier New", fFamily.compareToIgnoreCase("Courier New") == 0);
		MfF3 = new JRadioButtonMenuItem("Times New Roman", fFamily.compareToIgnoreCase("Times New Roman") == 0);
		MfF4 = new JRadioButtonMenuItem("Arial", fFamily.compareToIgnoreCase("Arial") == 0);
		MfF5 = new JRadioButtonMenuItem("Verdana", fFamily.compareToIgnoreCase("Verdana") == 0);
		MfF6 = new JRadioButtonMenuItem("Helvetica", fFamily.compareToIgnoreCase("Helvetica") == 0);
		MfF7 = new JRadioButtonMenuItem("Comic Sans MS", fFamily.compareToIgnoreCase("Comic Sans MS") == 0);
		//---------------------------------
		int fSize = Xcp.fSize;
		
		//---------------------------------
		MfS1 = new JRadioButtonMenuItem("8", fSize == 8);
		// Sizes from 8 to 18. Any other Xcp.fSize leaves every size item unselected.
		MfS2 = new JRadioButtonMenuItem("9", fSize == 9);
		MfS3 = new JRadioButtonMenuItem("10", fSize == 10);
		MfS4 = new JRadioButtonMenuItem("11", fSize == 11);
		MfS5 = new JRadioButtonMenuItem("12", fSize == 12);
		MfS6 = new JRadioButtonMenuItem("13", fSize == 13);
		MfS7 = new JRadioButtonMenuItem("14", fSize == 14);
		MfS8 = new JRadioButtonMenuItem("15", fSize == 15);
		MfS9 = new JRadioButtonMenuItem("16", fSize == 16);
		MfS10 = new JRadioButtonMenuItem("17", fSize == 17);
		MfS11 = new JRadioButtonMenuItem("18", fSize == 18);
		//---------------------------------
		int fStyle = Xcp.fStyle;
		
		//---------------------------------
		MfY1 = new JRadioButtonMenuItem("Normal", fStyle == Font.PLAIN);
		// Styles are compared by exact equality, so a combined value such as BOLD|ITALIC only
		// matches the "Bold Italic" item.
		MfY2 = new JRadioButtonMenuItem("Bold", fStyle == Font.BOLD);
		MfY3 = new JRadioButtonMenuItem("Italic", fStyle == Font.ITALIC);
		MfY4 = new JRadioButtonMenuItem("Bold Italic", fStyle == (Font.ITALIC | Font.BOLD));
		//---------------------------------
		Mfont.add(MfF);
		Mfont.add(MfS);
		Mfont.add(MfY);
		//---------------------------------
		MfF.add(MfF1);//sans serif
		MfF.add(MfF2);//Courier New
		MfF.add(MfF3);//Times New Roman
		MfF.add(MfF4);//Arial
		MfF.add(MfF5);//Verdana
		MfF.add(MfF6);//Helvetica
		MfF.add(MfF7);//Comic Sans MS
		//---------------------------------
		MfF1.addActionListener(new MFFL(this));
		// Each family item gets its own MFFL listener built with this frame. Sizes and styles
		// below follow the same pattern with MFoSL and MFSL.
		MfF2.addActionListener(new MFFL(this));
		MfF3.addActionListener(new MFFL(this));
		MfF4.addActionListener(new MFFL(this));
		MfF5.addActionListener(new MFFL(this));
		MfF6.addActionListener(new MFFL(this));
		MfF7.addActionListener(new MFFL(this));
		//---------------------------------
		ButtonGroup bgfF = new ButtonGroup();
		bgfF.add(MfF1);
		bgfF.add(MfF2);
		bgfF.add(MfF3);
		bgfF.add(MfF4);
		bgfF.add(MfF5);
		bgfF.add(MfF6);
		bgfF.add(MfF7);
		//---------------------------------
		MfS.add(MfS1);
		MfS.add(MfS2);
		MfS.add(MfS3);
		MfS.add(MfS4);
		MfS.add(MfS5);
		MfS.add(MfS6);
		MfS.add(MfS7);
		MfS.add(MfS8);
		MfS.add(MfS9);
		MfS.add(MfS10);
		MfS.add(MfS11);
		//---------------------------------
		MfS1.addActionListener(new MFoSL(this));//8
		MfS2.addActionListener(new MFoSL(this));//9
		MfS3.addActionListener(new MFoSL(this));//10
		MfS4.addActionListener(new MFoSL(this));//11
		MfS5.addActionListener(new MFoSL(this));//12
		MfS6.addActionListener(new MFoSL(this));//13
		MfS7.addActionListener(new MFoSL(this));//14
		MfS8.addActionListener(new MFoSL(this));//15
		MfS9.addActionListener(new MFoSL(this));//16
		MfS10.addActionListener(new MFoSL(this));//17
		MfS11.addActionListener(new MFoSL(this));//18
		//---------------------------------
		ButtonGroup bgfS = new ButtonGroup();
		bgfS.add(MfS1);
		bgfS.add(MfS2);
		bgfS.add(MfS3);
		bgfS.add(MfS4);
		bgfS.add(MfS5);
		bgfS.add(MfS6);
		bgfS.add(MfS7);
		bgfS.add(MfS8);
		bgfS.add(MfS9);
		bgfS.add(MfS10);
		bgfS.add(MfS11);
		//---------------------------------
		MfY.add(MfY1);//Plain
		MfY.add(MfY2);//Bold
		MfY.add(MfY3);//Italic
		MfY.add(MfY4);//Bold Italic
		//---------------------------------
		MfY1.addActionListener(new MFSL(this));
		MfY2.addActionListener(new MFSL(this));
		MfY3.addActionListener(new MFSL(this));
		MfY4.addActionListener(new MFSL(this));
		//---------------------------------
		ButtonGroup bgfY = new ButtonGroup();
		bgfY.add(MfY1);
		bgfY.add(MfY2);
		bgfY.add(MfY3);
		bgfY.add(MfY4);
		//---------------------------------------
		//---------------------------------------
		
		MeM = new JCheckBoxMenuItem(msg.inComeMsg, entryMessage);
		MeM.addActionListener(this);
	
		MeA = new JCheckBoxMenuItem(msg.audioMsg, audioAlarm);
		MeA.addActionListener(this);
	
		MeU = new JCheckBoxMenuItem(msg.postTime, postTime);
		MeU.addActionListener(this);

		// Starts checked. No other code in this class reads its state; its label is also not among
		// those matched in actionPerformed.
		MeI = new JCheckBoxMenuItem(msg.showIcons, true);
		MeI.addActionListener(this);
	
		//------------------------------------------------------
	
		MstatusNormal = new JRadioButtonMenuItem("Anwesend", true);
		// The labels "Anwesend" and "AFK" are matched as literal strings in actionPerformed, so
		// renaming them also needs a change there.
		MstatusNormal.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		//------
		MstatusAFK = new JRadioButtonMenuItem("AFK");
		MstatusAFK.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
	
		Mstatus.add(MstatusNormal);
		Mstatus.add(MstatusAFK);
	
		ButtonGroup bgStatus = new ButtonGroup();
		bgStatus.add(MstatusNormal);
		bgStatus.add(MstatusAFK);
	
		MstatusNormal.addActionListener(this);
		MstatusAFK.addActionListener(this);

		// The status menu stays disabled until setMember knows the own member and calls
		// enableStatusMenu.
		Mstatus.setEnabled(false);
		MstatusNormal.setEnabled(false);
		MstatusAFK.setEnabled(false);
	
		//------------------------------------------------------
	
		Moptions.add(MkS);
		Moptions.add(MeM);
		Moptions.add(MeA);
		Moptions.add(MeU);
		Moptions.add(MeI);
		Moptions.add(Mcolors);
		Moptions.add(Mfont);

		Moptions.add(Mstatus);
	
		//-----------------------------------------
	
		Minfo = new JMenuItem(msg.info);
		Minfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		
		MhelpP = new JMenuItem(msg.help);
		MhelpP.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

		Minfo.addActionListener(this);
		MhelpP.addActionListener(this);
		
		Mhelp.add(Minfo);
		Mhelp.add(MhelpP);

		//-----------------------------------------

		Migno = new JMenuItem(msg.ignoreUser);//User zum ingorieren hinzufügen
		// Shares its actions with the right-click popup on the member list, since both match
		// msg.ignoreUser and msg.cancelIgnore.
		Migno.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
		Munigno = new JMenuItem(msg.cancelIgnore);//User aus der Liste nehmen
		Munigno.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

		Migno.addActionListener(this);
		Munigno.addActionListener(this);

		Mperson.add(Migno);
		Mperson.add(Munigno);

		//-----------------------------------------

		setJMenuBar(menuBar);
	}

	//----------------------------------------------------

	void setFonts()
	{
		// Builds one font from Xcp's family, style and size and applies it to every component and
		// menu item. This includes every entry of the custom and colour menus.
		xF = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);

		nameLabel.setFont(xF);
		profileLabel.setFont(xF);
	
		list.setFont(xF);
		listRooms.setFont(xF);
	
		nFi.setFont(xF);
		pFi.setFont(xF);
		
		chatterAnzLabel.setFont(xF);
		chatterAnzLabelAll.setFont(xF);
	
		menuBar.setFont(xF);
	
		Mroom.setFont(xF);
		Moptions.setFont(xF);
		Mhelp.setFont(xF);
		
		if(Mcustom != null)
		{
			Mcustom.setFont(xF);
			
			Component[] comps = Mcustom.getMenuComponents();
	
			for (int i = 0; i < comps.length; i++)
			{
				if(comps[i] instanceof JMenuItem)
				{
					JMenuItem sub = (JMenuItem)comps[i];
					sub.setFont(xF);
				}
			}
		}
	
		Menter.setFont(xF);
		Mnew.setFont(xF);
		Mexit.setFont(xF);
	
		MkS.setFont(xF);
	
		MeM.setFont(xF);
		MeA.setFont(xF);
		MeU.setFont(xF);
		MeI.setFont(xF);		
		Mcolors.setFont(xF);
		
		Minfo.setFont(xF);
		MhelpP.setFont(xF);
		
		Mperson.setFont(xF);
		Migno.setFont(xF);
		Munigno.setFont(xF);
		
		//---------------------------------------
		Mfont.setFont(xF);
		MfF.setFont(xF);
		MfS.setFont(xF);
		MfY.setFont(xF);
		
		MfF1.setFont(xF);
		MfF2.setFont(xF);
		MfF3.setFont(xF);
		MfF4.setFont(xF);
		MfF5.setFont(xF);
		MfF6.setFont(xF);
		MfF7.setFont(xF);
		
		MfS1.setFont(xF);
		MfS2.setFont(xF);
		MfS3.setFont(xF);
		MfS4.setFont(xF);
		MfS5.setFont(xF);
		MfS6.setFont(xF);
		MfS7.setFont(xF);
		MfS8.setFont(xF);
		MfS9.setFont(xF);
		MfS10.setFont(xF);
		MfS11.setFont(xF);
		
		MfY1.setFont(xF);
		MfY2.setFont(xF);
		MfY3.setFont(xF);
		MfY4.setFont(xF);
		//---------------------------------------
	
		jRB1.setFont(xF);
		jRB2.setFont(xF);
		jRB3.setFont(xF);
	
		Mstatus.setFont(xF);
		MstatusNormal.setFont(xF);
		MstatusAFK.setFont(xF);
	
		//----------------------------------------
		
		Component[] comps = Mcolors.getMenuComponents();
	
		for (int i = 0; i < comps.length; i++)
		{
			if(comps[i] instanceof JRadioButtonMenuItem)
			{
				JRadioButtonMenuItem sub = (JRadioButtonMenuItem)comps[i];
		
				sub.setFont(xF);
			}
		}

		// Row heights are set again, because they follow the font size and the size may have just
		// changed.
		list.setFixedCellHeight((Xcp.fSize + 5 > 20) ? Xcp.fSize + 5 : 21);
		listRooms.setFixedCellHeight(Xcp.fSize + 5);
	}

	//----------------------------------------------------

	void setColors()
	{
		// Applies Xcp.aktColScheme to this frame only. Room windows get their colours through
		// resetColors.
		getContentPane().setBackground(Xcp.aktColScheme.backgroundColor);
		setBackground(Xcp.aktColScheme.backgroundColor);
	
		xHTML2.setBackground(Xcp.aktColScheme.backgroundColor);
		xHTML3.setBackground(Xcp.aktColScheme.backgroundColor);
		
		xHTMLB.setBackground(Xcp.aktColScheme.backgroundColor);
		
		chatterAnzLabel.setForeground(Xcp.aktColScheme.textColor);

		chatterAnzLabelAll.setForeground(Xcp.aktColScheme.textColor);
	
		list.setBackground(Xcp.aktColScheme.userListColor);
		listRooms.setBackground(Xcp.aktColScheme.roomListColor);
		
		nFi.setBackground(Xcp.aktColScheme.fieldColor);
		pFi.setBackground(Xcp.aktColScheme.fieldColor);
	
		menuBar.setBackground(Xcp.aktColScheme.mainMenuColor);
	
		Mroom.setBackground(Xcp.aktColScheme.mainMenuColor);
		Moptions.setBackground(Xcp.aktColScheme.mainMenuColor);
		Mhelp.setBackground(Xcp.aktColScheme.mainMenuColor);
		Mperson.setBackground(Xcp.aktColScheme.mainMenuColor);
		
		if(Mcustom != null)
		{
			Mcustom.setBackground(Xcp.aktColScheme.mainMenuColor);
			Component[] comps = Mcustom.getMenuComponents();
	
			for (int i = 0; i < comps.length; i++)
			{
				if(comps[i] instanceof JMenuItem)
				{
					JMenuItem sub = (JMenuItem)comps[i];
					sub.setBackground(Xcp.aktColScheme.subMenuColor);
				}
			}
		}
	
		Menter.setBackground(Xcp.aktColScheme.subMenuColor);
		Mnew.setBackground(Xcp.aktColScheme.subMenuColor);
		Mexit.setBackground(Xcp.aktColScheme.subMenuColor);
		
		MkS.setBackground(Xcp.aktColScheme.subMenuColor);
	
		MeM.setBackground(Xcp.aktColScheme.subMenuColor);
		MeA.setBackground(Xcp.aktColScheme.subMenuColor);
		MeU.setBackground(Xcp.aktColScheme.subMenuColor);
		MeI.setBackground(Xcp.aktColScheme.subMenuColor);
		Mcolors.setBackground(Xcp.aktColScheme.subMenuColor);
		
		Minfo.setBackground(Xcp.aktColScheme.subMenuColor);
		MhelpP.setBackground(Xcp.aktColScheme.subMenuColor);
		
		Migno.setBackground(Xcp.aktColScheme.subMenuColor);
		Munigno.setBackground(Xcp.aktColScheme.subMenuColor);
	
		jRB1.setBackground(Xcp.aktColScheme.subMenuColor);
		jRB2.setBackground(Xcp.aktColScheme.subMenuColor);
		jRB3.setBackground(Xcp.aktColScheme.subMenuColor);
		
		//---------------------------------------
		Mfont.setBackground(Xcp.aktColScheme.subMenuColor);
		MfF.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS.setBackground(Xcp.aktColScheme.subMenuColor);
		MfY.setBackground(Xcp.aktColScheme.subMenuColor);
		
		MfF1.setBackground(Xcp.aktColScheme.subMenuColor);
		MfF2.setBackground(Xcp.aktColScheme.subMenuColor);
		MfF3.setBackground(Xcp.aktColScheme.subMenuColor);
		MfF4.setBackground(Xcp.aktColScheme.subMenuColor);
		MfF5.setBackground(Xcp.aktColScheme.subMenuColor);
		MfF6.setBackground(Xcp.aktColScheme.subMenuColor);
		MfF7.setBackground(Xcp.aktColScheme.subMenuColor);
		
		MfS1.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS2.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS3.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS4.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS5.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS6.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS7.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS8.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS9.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS10.setBackground(Xcp.aktColScheme.subMenuColor);
		MfS11.setBackground(Xcp.aktColScheme.subMenuColor);
		
		MfY1.setBackground(Xcp.aktColScheme.subMenuColor);
		MfY2.setBackground(Xcp.aktColScheme.subMenuColor);
		MfY3.setBackground(Xcp.aktColScheme.subMenuColor);
		MfY4.setBackground(Xcp.aktColScheme.subMenuColor);
		
		//---------------------------------------
		Mfont.setForeground(Xcp.aktColScheme.textColor);
		MfF.setForeground(Xcp.aktColScheme.textColor);
		MfS.setForeground(Xcp.aktColScheme.textColor);
		MfY.setForeground(Xcp.aktColScheme.textColor);
		
		MfF1.setForeground(Xcp.aktColScheme.textColor);
		MfF2.setForeground(Xcp.aktColScheme.textColor);
		MfF3.setForeground(Xcp.aktColScheme.textColor);
		MfF4.setForeground(Xcp.aktColScheme.textColor);
		MfF5.setForeground(Xcp.aktColScheme.textColor);
		MfF6.setForeground(Xcp.aktColScheme.textColor);
		MfF7.setForeground(Xcp.aktColScheme.textColor);
		
		MfS1.setForeground(Xcp.aktColScheme.textColor);
		MfS2.setForeground(Xcp.aktColScheme.textColor);
		MfS3.setForeground(Xcp.aktColScheme.textColor);
		MfS4.setForeground(Xcp.aktColScheme.textColor);
		MfS5.setForeground(Xcp.aktColScheme.textColor);
		MfS6.setForeground(Xcp.aktColScheme.textColor);
		MfS7.setForeground(Xcp.aktColScheme.textColor);
		MfS8.setForeground(Xcp.aktColScheme.textColor);
		MfS9.setForeground(Xcp.aktColScheme.textColor);
		MfS10.setForeground(Xcp.aktColScheme.textColor);
		MfS11.setForeground(Xcp.aktColScheme.textColor);
		
		MfY1.setForeground(Xcp.aktColScheme.textColor);
		MfY2.setForeground(Xcp.aktColScheme.textColor);
		MfY3.setForeground(Xcp.aktColScheme.textColor);
		MfY4.setForeground(Xcp.aktColScheme.textColor);
		//---------------------------------------
	
		Mstatus.setBackground(Xcp.aktColScheme.subMenuColor);
		MstatusNormal.setBackground(Xcp.aktColScheme.subMenuColor);
		MstatusAFK.setBackground(Xcp.aktColScheme.subMenuColor);
	
	
		Mstatus.setBackground(Xcp.aktColScheme.subMenuColor);
		MstatusNormal.setBackground(Xcp.aktColScheme.subMenuColor);
		MstatusAFK.setBackground(Xcp.aktColScheme.subMenuColor);
		
		
		//----------------------------------------------------------------------------
	
		getContentPane().setForeground(Xcp.aktColScheme.textColor);
		setForeground(Xcp.aktColScheme.textColor);

		nFi.setForeground(Xcp.aktColScheme.textColor);
		pFi.setForeground(Xcp.aktColScheme.textColor);
		
		menuBar.setForeground(Xcp.aktColScheme.textColor);
		Mroom.setForeground(Xcp.aktColScheme.textColor);
		Moptions.setForeground(Xcp.aktColScheme.textColor);
		Mhelp.setForeground(Xcp.aktColScheme.textColor);
		
		Menter.setForeground(Xcp.aktColScheme.textColor);
		Mnew.setForeground(Xcp.aktColScheme.textColor);
		Mexit.setForeground(Xcp.aktColScheme.textColor);
		
		MkS.setForeground(Xcp.aktColScheme.textColor);
		MeM.setForeground(Xcp.aktColScheme.textColor);
		MeA.setForeground(Xcp.aktColScheme.textColor);
		MeU.setForeground(Xcp.aktColScheme.textColor);
		MeI.setForeground(Xcp.aktColScheme.textColor);
		
		Mcolors.setForeground(Xcp.aktColScheme.textColor);
		
		Minfo.setForeground(Xcp.aktColScheme.textColor);
		MhelpP.setForeground(Xcp.aktColScheme.textColor);
		
		Mperson.setForeground(Xcp.aktColScheme.textColor);
		
		Migno.setForeground(Xcp.aktColScheme.textColor);
		Munigno.setForeground(Xcp.aktColScheme.textColor);
	
		jRB1.setForeground(Xcp.aktColScheme.textColor);
		jRB2.setForeground(Xcp.aktColScheme.textColor);
		jRB3.setForeground(Xcp.aktColScheme.textColor);
	
		Component[] comps = Mcolors.getMenuComponents();
		
		for (int i = 0; i < comps.length; i++)
		{
			if(comps[i] instanceof JRadioButtonMenuItem)
			{
				JRadioButtonMenuItem sub = (JRadioButtonMenuItem)comps[i];
		
				sub.setBackground(Xcp.aktColScheme.subMenuColor);
				sub.setForeground(Xcp.aktColScheme.textColor);
			}
		}
	}

	//----------------------------------------------------

	public void resetColors()
	{
		// Applies the current scheme to this frame and to every room window that has no scheme of
		// its own. The side panel, buttons and info template are reloaded too. Windows whose
		// hasColScheme is set keep their scheme untouched.
		setColors();
		
		int len = rooms.size();
		
		for (int i = 0; i < len; i++)
		{
			tCW xW = (tCW)rooms.get(i);
	
			// Windows with their own scheme are skipped, including for the header reload below.
			if(!xW.hasColScheme)
			{
				xW.colorScheme = Xcp.aktColScheme;

				xW.setColors();
				xW.createButtonHTML();
				xW.setButtons();
				xW.loadInfoTmp();
				xW.setInfoText("");
		
				if(xW.colorScheme.cWH1 != null && xW.colorScheme.cWH1.length() > 0)
				{
					try
					{
						String txt = getUrl(xW.colorScheme.cWH1);
			
						if(txt != null)
						{
							try{
								// Stops the window's old reloader before a new one replaces it. A
								// window without a reloader throws here, and that is ignored.
								xW.urlRlT.quit2 = true;
							}
							catch(Exception e)
							{
							
							}

							xW.xHTML1.setText(xW.replaceVaris(txt));
							xW.urlRlT = new urlReloader(xW.xHTML1, txt, this, xW);
						}
					}
					catch(Exception e)
					{
					
					}
				}
			}
		}

		// The smiley list takes the new colours only if it was opened.
		if(xSl != null) xSl.setColors();
		
		createButtonHTML();
		setButtons();
		
		if(Xcp.aktColScheme.cWH2 != null && Xcp.aktColScheme.cWH2.length() > 0)
		{
			try
			{
				String txt = getUrl(Xcp.aktColScheme.cWH2);
	
				if(txt != null)
				{
					xHTML2.setText(replaceVaris(txt));
					// The old reloader is stopped, as for the room windows above.
					if(urlRlT != null) urlRlT.quit2 = true;
					urlRlT = new urlReloader(xHTML2, txt, this, null);
				}
			}
			catch(Exception e)
			{
			
			}
		}

		// Reloaded explicitly, because setInfoText loads the template only while infoString is
		// null.
		loadInfoTmp();
		setInfoText("");
	}

	//--------------------------------------------------------------

	public void resetFonts()
	{
		// Unlike resetColors, it updates every room window regardless of scheme. Each window then
		// scrolls to its last position after the new font changes its layout.
		setFonts();
		
		int len = rooms.size();
		
		for (int i = 0; i < len; i++)
		{
			tCW xW = (tCW)rooms.get(i);
	
			xW.setFonts();
			xW.scrollToLastPos();
		}
		
		//----------------------------------
		if(xSl != null) xSl.setFonts();
		//----------------------------------
	}

	//----------------------------------------------------

	void queryPassword()
	{
		// Only sends when a name is entered and the dialog returns non-empty text. Command 25 is
		// then serialised as "25,<len user>,<user><password>".
		String name = getNick();
		
		if(name != null && name.length() > 0)
		{
			setInfoText("");

			String password = xInput.run(this, msg.passwordTitle, msg.passwordQuestion, 1);
	
			if(password != null && password.length() > 0)
			{
				xCO xO = new xCO();
		
				xO.c = 25;//PASSWORT
				xO.user = name;
				xO.o = password;
				
				SCO(xO);
			}
		}
		else
		{
			setInfoText(msg.errNoName);
		}
	}

	//----------------------------------------------------

	void setElements()
	{
		// Positions everything from the content pane's size. For w 800 and h 600, the member list
		// takes x 600, width 195, height 458; the room list takes x 167, width 432, height 498;
		// the info pane starts at y 557.
		int h = getContentPane().getHeight();
		int w = getContentPane().getWidth();

		nameLabel.setBounds(5,h - 94,70,25);
		profileLabel.setBounds(5,h - 67,70,25);
		
		sPaneList.setBounds(3*w/4,5,w/4 - 5,h - 142);
		list.setBounds(0,0,w/4 - 5,h - 142);

		chatterAnzLabel.setBounds(3*w/4 + 5, h - 137, w/4 - 10,20);
		chatterAnzLabelAll.setBounds(3*w/4 + 5, h - 117, w/4 - 10,20);

		// w/4*3 divides first, unlike 3*w/4 above. For w 803 they give 600 and 602, so the room
		// list and member list can sit two pixels apart.
		listRooms.setBounds(0,0,w/4*3-168,h-102);
		sListRooms.setBounds(167,5,w/4*3-168,h-102);
	
		nFi.setBounds(167,h - 94,w/4*3-168,25);
		pFi.setBounds(167,h - 67,w/4*3-168,25);
		
		xHTMLB.setBounds( 3*w/4,h-95,w/4-5,52);
		
		xHTML2.setBounds(3, 2, 160, h - 100);
		xHTML3.setBounds(2, h - 43, w - 4, 41);

		// Repaints the whole frame only once the constructor has finished.
		if(isInitG)
		{
			paintAll(getGraphics());
		}
	}

	//----------------------------------------------------
	//---------------SENDE COMMAND TO SERVER--------------
	//----------------------------------------------------

	public void SCO(xCO xO)
	{
		// Stamps the connection ID, ip and host on the command and appends it to cmdList. If no
		// drain is running, it writes queued commands in order until the queue is empty. Each
		// command is sent as "<length>,<body>" in ISO8859-1. A body of "4," goes out as "2,4,".
		if(xO == null) return ;
		
		try
		{
			xO.cID = cID;
			xO.ip = ip;
			xO.host = host;
			
			addRemoveCmd(true, xO);
			
			if(!inCmd)
			{
				inCmd = true;
				
				xCO cO2 = null;
				
				while((cO2 = addRemoveCmd(false, null)) != null)
				{
					String cmdString = serializeCMD(cO2);
		
					// An unknown command number or a failed serialisation yields null, and the
					// command is dropped without being written.
					if(cmdString == null) continue;

					//--------------------------------------------------------------------
		
					int cmdSize = cmdString.length();
		
					// Adds the body length plus the digits of the length plus one for the comma.
					// For a 120-character body that is 120 + 3 + 1 = 124.
					outBytes += (cmdSize + ("" + cmdSize + "").length() + 1);
					
					outStream.write((cmdSize + "," + cmdString).getBytes("ISO8859-1"));
					outStream.flush();
				}

				inCmd = false;
			}
		}
		catch(Exception e)
		{
			// A failed write ends the draining, so the next call sends again.
			inCmd = false;
		}
	}

	//----------------------------------------------------
	//----------------------------------------------------
	
	private final String serializeCMD(xCO xO)
	{
		// Builds the body for each command number. Variable fields are written as
		// "<length>,<text>", and the last field carries no length, so it runs to the end of the
		// body. Any exception, such as a null field whose length is read, returns null.
		try{
			String cmdString = null;
			
			switch (xO.c)
			{
				case 1:
					// Example: room "lobby", user "anna", text "hi" give "1,5,4,lobbyannahi". The
					// reader splits by the two lengths.
					cmdString = xO.c + "," + xO.room.length() + "," + xO.user.length() + "," + xO.room + xO.user + (String)xO.o;
					break;
				
				case 4:
	
					cmdString = xO.c + ",";
					break;
				
				case 7:
					cmdString = "" + xO.c + "," + (String)xO.o;
					break;
				
				case 25:
	
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + (String)xO.o;
					break;
				
				case 26:
					cmdString = "" + xO.c + "," + (String)xO.o;
					break;
				
				case 27:
	
					cmdString = xO.c + ",";
					break;
				
				case 28:
					// Example with se "Lobby", user "an", room "", ip "": "28,5,Lobby,2,an,0,".
					cmdString = "" + xO.c + "," + xO.se.length() + "," + xO.se + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + (String)xO.o;
					break;
				
				case 29:
	
					// The member's own serialize output follows the sParam field with no
					// separator. It is left out when o is null.
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.profile.length() + "," + xO.profile + "," + xO.room.length() + "," + xO.room + "," + xO.sParam.length() + "," + xO.sParam + ((xO.o != null) ? ((xMember)xO.o).serialize() : "");
					break;
				
				case 30:
					// Room follows the user name directly, with no comma and no length.
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + xO.room;
					break;
				
				case 31:
	
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + (String)xO.o;
					break;
					
				case 32:
					// Example: se "main", room "Sport" give "32,4,mainSport".
					cmdString = "" + xO.c + "," + xO.se.length() + "," + xO.se + xO.room;
					break;
					
				case 33:
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.profile.length() + "," + xO.profile + "," + xO.room.length() + "," + xO.room + "," + xO.sParam.length() + "," + xO.sParam + (xO.o != null ? ((xMember)xO.o).serialize() : "");
					break;
				
				case 34:
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.profile.length() + "," + xO.profile + xO.room;
					break;
				
				case 35:
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.profile.length() + "," + xO.profile + "," + xO.room.length() + "," + xO.room + "," + xO.sParam.length() + "," + xO.sParam + (xO.o != null ? ((xMember)xO.o).serialize() : "");
					break;
				
				case 36:
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.profile.length() + "," + xO.profile + "," + xO.room.length() + "," + xO.room + "," + xO.sParam.length() + "," + xO.sParam + (xO.o != null ? ((xMember)xO.o).serialize() : "");
					break;
				
				case 37:
					cmdString = "" + xO.c + "," + xO.local_ip;
					break;
				
				case 38:
				
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + (String)xO.o;
					break;
				
				case 39:
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + (String)xO.o;
					break;
					
				case 40:
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + ((xMember)xO.o).serialize();
					break;
					
				case 41:
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + ((xMember)xO.o).serialize();
					break;
					
				case 42:
					// Three length-prefixed fields (user, room, pa) followed by o as the rest.
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + "," + ((String)xO.pa).length() + "," + (String)xO.pa + (String)xO.o;
					break;
				
				case 43:
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + "," + ((String)xO.pa).length() + "," + (String)xO.pa + (String)xO.o;
					break;
				
				case 44:
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + ((String)xO.pa).length() + "," + (String)xO.pa + (String)xO.o;
					break;
				
				case 45:
				
					// Command 45 alone turns a null user or room into "", so it serialises with
					// empty fields instead of failing.
					if(xO.user == null) xO.user = "";
					if(xO.room == null) xO.room = "";
				
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + (String)xO.o;
					break;
	
				case 46://smileys besorgen
					cmdString = "" + xO.c + ",";
					break;
	
				case 47:
					cmdString = "" + xO.c + "," + xO.room;
					break;
				
				case 50:
					cmdString = "" + xO.c + ",";
					break;
				
				case 800:
					
					// The raw bytes in bParam are turned into characters one per byte with
					// ISO8859-1. SCO encodes them back to the same bytes.
					cmdString = "" + xO.c + "," + xO.user.length() + "," + xO.user + "," + xO.room.length() + "," + xO.room + (new String(xO.bParam, "ISO8859-1"));
					break;
			}
	
			// Unhandled command numbers fall through the switch and return null.
			return cmdString;
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	//----------------------------------------------------

	xCO addRemoveCmd(boolean cmd, xCO obj)
	{
		// cmd true appends obj and returns null. cmd false removes and returns the oldest entry,
		// or null when the queue is empty.
		try{
			if(cmd)
			{
				cmdList.add(obj);
				
				return null;
			}
			else
			{
				if(cmdList.size() <= 0) return null;
				
				return (xCO)cmdList.remove(0);
			}
		}
		catch(Exception e)
		{
			return null;
		}
	}

	//----------------------------------------------------

	public void connect(String IP_, int port) throws Exception
	{
		soc = new Socket();
		// Waits at most 30000 ms, 30 seconds, for the connection. A timeout or refusal throws to
		// the constructor.
		soc.connect(new InetSocketAddress(IP_, port), 30000);
			
		// ip, host and local_ip describe the local end of the socket, not the server.
		InetAddress ia = soc.getLocalAddress();
	
		host = ia.getHostName();
		ip = ia.getHostAddress();
	
		local_ip = ip;
	
		outStream = new DataOutputStream(soc.getOutputStream());
		
		// ClientThread is given the socket and this frame. The constructor's waits rely on it.
		new ClientThread(soc, this);
	}

	//----------------------------------------------------
	
	private final void setCustomRoomList()
	{
		// Builds the room list from the applet's semicolon-separated rooms value, with empty
		// descriptions and schemes. "Lobby;Sport" gives two rooms, and StringTokenizer skips empty
		// pieces, so "a;;b" also gives two.
		StringTokenizer rtkn = new StringTokenizer(applet.rooms, ";");

		xListRooms.clear();
		
		int piv = 0;
		
		while(rtkn.hasMoreTokens())
		{
			xRoomSender xR = new xRoomSender();

			xR.name = rtkn.nextToken();
			xR.description = "";
			xR.colorScheme = "";
			
			xListRooms.add(piv, xR);

			piv++;
		}
	
		// Selecting the first room fires valueChanged when the selection changes, which asks for
		// that room's members.
		listRooms.setSelectedIndex(0);
		listRooms.repaint();
	}

	//----------------------------------------------------

	public void queryRoomList()
	{
		// With a fixed room list from the applet, nothing is sent and the list is built locally.
		// Otherwise command 26 asks the server, carrying roomShowMode.
		if(applet == null || applet.rooms == null || applet.rooms.length() <= 0)
		{
			xCO xo = new xCO();
			xo.c = 26;
			xo.o = "" + roomShowMode;
	
			SCO(xo);
		}
		else
		{
			setCustomRoomList();
		}
	}

	//----------------------------------------------------

	public final void setUserCount(String xCount)
	{
		// Shown as "<n> User im System" and stored for the ##USER_COUNT## placeholder.
		chatterAnzLabelAll.setText(xCount + " User im System");
		
		userCountVari = xCount;
	}

	//----------------------------------------------------

	final void getUserCount()
	{
		// Command 50 has no body. setMemberList sends it after each member list reply.
		xCO xO = new xCO();
		
		xO.c = 50;
		
		SCO(xO);
	}

	//----------------------------------------------------

	public void sendText(String room, String user, String txt)
	{
		// Command 1 with text in o, serialised as "1,<len room>,<len user>,<room><user><text>".
		xCO xO = new xCO();
		xO.o = txt;//SEND TXT
		xO.c = 1;//ROOM_TEXT
		xO.user = user;
		xO.room = room;
		SCO(xO);
	}

	//----------------------------------------------------

	public void querycID()
	{
		// The local address goes in a separate field because serializeCMD writes only local_ip for
		// command 37.
		xCO xO = new xCO();
		xO.c = 37;//QUERY CID
		xO.local_ip = local_ip;
		SCO(xO);
	}

	//----------------------------------------------------

	public final void setRoomList(Object[] newRooms)
	{
		// Replaces the whole room list and keeps the old selection index, clamped to the new size.
		// Index 5 with 3 new rooms becomes 2. An empty array only clears the list.
		int len = newRooms.length;

		int aktIdx = listRooms.getSelectedIndex();
	
		// Clamping uses the old index, so after a reorder a different room may end up selected.
		if(aktIdx >= len)
		{
			aktIdx = len - 1;
		}

		if(aktIdx < 0) aktIdx = 0;
		
		xListRooms.clear();
	
		if(len > 0)
		{
			xRoomSender xR = null;
			
			for(int i = 0; i < len; i++)
			{
				xR = (xRoomSender)newRooms[i];

				xListRooms.add(i, xR);
			}

			// A changed selection fires valueChanged, which shows the room's description and asks
			// for its members.
			listRooms.setSelectedIndex(aktIdx);

			listRooms.repaint();
		}
	}

	//-----------------------------------------------------
	
	public void queryAccessPrivate(String nick, xMember xM, String roomName, int accModus)
	{
		String msg_ = "";

		xCO xO = new xCO();

		// Command 35. The user field carries the caller's nick. member must
		// already be set, because its profile is read here.
		xO.c = 35;

		xO.user = nick;
		xO.profile = member.profile;
		xO.room = roomName;
		xO.o = xM;
		xO.sParam = "" + accModus;

		SCO(xO);
		
		// Modes 0 and 1 produce a message. Any other mode still sends the request, but shows an
		// empty info text.
		if(accModus == 0)
		{
			msg_ = "Privater Chat mit " + xM.aktNick + " wurde angefordert.";
		}
		else if(accModus == 1)
		{
			msg_ = "Netmeeting mit " + xM.aktNick + " wurde angefordert.";
		}
		
		setInfoText(msg_);
		
		int len = rooms.size();
		
		// The message is also written into the matching room window, if one is open.
		if(roomName != null && roomName.length() > 0)
		{
			for (int i = 0; i < len; i++)
			{
				tCW xWObj = (tCW)rooms.get(i);
	
				if(xWObj.name.compareToIgnoreCase(roomName) == 0)
				{
					xWObj.addText(msg_, new Color(20,120,20));
					
					return;
				}
			}
		}
	}

	//-----------------------------------------------------

	public void queryAccessRoom(String roomName)
	{
		// Checks for a nick and for the window limit. It brings an already open room to the front.
		// Otherwise it sends command 33 with the nick, profile text and member object and waits
		// for the server.
		String name = getNick();
		
		if(name == null || name.length() == 0)
		{
			setInfoText(msg.errNoName);
	
			return ;
		}

		setInfoText("");
	
		int len = rooms.size();

		// The limit is checked before the open-window search below, so when rooms is full even an
		// already open room gets the limit message.
		if(len >= Xcp.maxRooms)
		{
			setInfoText(Xcp.maxRooms + msg.tooManyMembers);
	
			return ;
		}

		if(roomName != null && roomName.length() > 0)
		{
			for (int i = 0; i < len; i++)
			{
				tCW xWObj = (tCW)rooms.get(i);
	
				// Room names match without regard to case, so "Sport" and "sport" count as the
				// same open window.
				if(xWObj.name.compareToIgnoreCase(roomName) == 0)
				{
					xWObj.toFront();
					
					return ;
				}
			}
		
			if(name == null || name.length() == 0)
			{
				setInfoText(msg.errNoName);
		
				return ;
			}
			else
			{
				setInfoText("Zugang zu Raum " + roomName + " wird erfragt ......");
				
				// Unlike enterRoom, no window is opened here; the request is only sent.
				xCO xOQuery = new xCO();

				xOQuery.c = 33;
				xOQuery.user = name;
				xOQuery.profile = pFi.getText();
				xOQuery.room = roomName;
				xOQuery.o = member;
				
				SCO(xOQuery);
			}
		}
		else
		{
			setInfoText(msg.errSelectFromRoomList);
		}
	}

	//-----------------------------------------------------

	public void sendInfoUser(String toNick, String roomName, String msg_)
	{
		try{
			// Command 39: user carries the recipient's nick, room the room, and o the text.
			// Exceptions are swallowed.
			xCO xO = new xCO();
		
			xO.c = 39;
			xO.user = toNick;
			xO.room = roomName;
			xO.o = msg_;
			
			SCO(xO);
		}
		catch(Exception e)
		{
		
		}
	}

	//-----------------------------------------------------
	//EINLADUNG ERHALTEN
	//-----------------------------------------------------
	public void invitation(xCO xO)
	{
		// klickMode 0 asks through a dialog, 1 accepts at once, and 2 refuses by sending
		// msg.invIgnored back to the inviter. Accepting enters the room named in o as a private
		// chat window.
		switch(klickMode)
		{
			case 0:
	
				if(xConfirm.run(getActiveWindow(), msg.qryInv1 + xO.user + msg.qryInv2))
				{
					enterRoom((String)xO.o, true);
				}
				else
				{
					sendInfoUser(xO.user, xO.room, msg.invIgnored);
				}
				
				break;
		
			case 1:
	
				enterRoom((String)xO.o, true);
				
				break;
			
			case 2:
	
				sendInfoUser(xO.user, xO.room, msg.invIgnored);
				
				break;
		}
	}

	//-----------------------------------------------------

	public void queryPrivateChat(xCO xO)
	{
		// Same three modes as invitation. Accepting calls enterPrivateChat instead of enterRoom.
		switch(klickMode)
		{
			case 0:
	
				String iMsg = "";
				
				// sParam "0" uses the qryInv1 text. Any other value uses qryInv3, the one that
				// goes with accModus 1 in queryAccessPrivate.
				if(xO.sParam.compareTo("0") == 0)
				{
					iMsg = msg.qryInv1 + xO.user + msg.qryInv2;
				}
				else
				{
					iMsg = msg.qryInv3 + xO.user + msg.qryInv2;
				}
				
				if(xConfirm.run(getActiveWindow(), iMsg))
				{
					enterPrivateChat(xO);
				}
				else
				{
					sendInfoUser(xO.user, xO.room, msg.invIgnored);
				}
				
				break;
		
			case 1:
	
				enterPrivateChat(xO);
				
				break;
			
			case 2:
	
				sendInfoUser(xO.user, xO.room, msg.invIgnored);
				
				break;
		}
	}

	//-----------------------------------------------------

	public void enterPrivateChat(xCO xO)
	{
		// Needs member to be set, because its nick and profile are read. The reply carries the
		// requester's member from o and the same sParam, so the mode chosen in queryAccessPrivate
		// travels back.
		xCO xOn = new xCO();
	
		xOn.c = 36;
		xOn.user = member.aktNick;
		xOn.profile = member.profile;
		// The room is always "main" here.
		xOn.room = "main";
		xOn.sParam = xO.sParam;
		
		xOn.o = xO.o;//Der Member des Anfragers
		
		SCO(xOn);
	}

	//-----------------------------------------------------
	//OPEN ROOM
	//-----------------------------------------------------

	public void enterRoom(String roomName, boolean isPrivateChat)
	{
		// Opens a room: checks the nick and the window limit, fronts an already open window, else
		// sends command 29 and opens the window at once without waiting for the server's answer.
		// Non-private rooms then ask for their member list.
		String name = getNick();
	
		if(name == null || name.length() == 0)
		{
			setInfoText(msg.errNoName);
	
			return ;
		}
	
		int len = rooms.size();

		// With Xcp.maxRooms at 5 and five windows open, a sixth room is refused with the limit
		// message.
		if(len >= Xcp.maxRooms)
		{
			setInfoText(Xcp.maxRooms + msg.tooManyMembers);
	
			return ;
		}
	
		if(roomName != null && roomName.length() > 0)
		{
			if(name == null || name.length() == 0)
			{
				setInfoText(msg.errNoName);
		
				return ;
			}
			else
			{
				//-------------------------
				tCW xW = getWindow(roomName);
				
				// A window already open for the name is brought forward, so the same room never
				// gets two windows.
				if(xW != null)
				{
					xW.toFront();
					
					return ;
				}
				//-------------------------
				xCO xOQuery = new xCO();
		
				xOQuery.c = 29;//ENTER
				xOQuery.profile = member.profile;
				xOQuery.room = roomName;
				xOQuery.user = name;
				xOQuery.o = member;
				
				SCO(xOQuery);

				// The window is added to rooms right after the request is queued. Replies routed
				// through getWindow can therefore find it.
				tCW xWObj = new tCW(this, roomName, name, isPrivateChat);
				rooms.add(xWObj);
				
				// Private chats skip the member query.
				if(!isPrivateChat)
				{
					readMainRoomMembers(roomName);
				}
			}
		}
		else
		{
			setInfoText(msg.errSelectFromRoomList);
		}
	}

	//-----------------------------------------------------
	//LEAVE ROOM
	//-----------------------------------------------------
	
	public void leaveRoom(String roomName, xMember xM)
	{
		// Removes only the first window with a matching name from rooms and sends command 30 with
		// the member's current nick. The window itself is not disposed here.
		int len = rooms.size();

		for (int i = 0; i < len; i++)
		{
			tCW xWObj = (tCW)rooms.get(i);

			if(xWObj.name.compareToIgnoreCase(roomName) == 0)
			{
				// Removed before the command is sent, so replies for this room no longer find a
				// window.
				rooms.remove(i);
		
				xCO xO = new xCO();
		
				xO.c = 30;
				xO.room = xWObj.name;
				xO.user = xM.aktNick;
				
				SCO(xO);
		
				break;
			}
		}
	}
	
	//-----------------------------------------------------
	//MITGLIEDSLISTE ANFRAGEN
	//-----------------------------------------------------

	public void readRoomMembers(String roomName)
	{
		// se and room both carry the room name. A null name sends nothing.
		if(roomName != null)
		{
			xCO xO = new xCO();
		
			xO.c = 32;
			xO.se = roomName;
			xO.room = roomName;
	
			SCO(xO);
		}
	}

	//----------------------------------------------------

	public void readMainRoomMembers(String roomName)
	{
		// se is fixed to "main" while room names the room, and o stays null.
		xCO xO = new xCO();
		
		xO.c = 32;
		xO.se = "main";
		xO.o = null;
		
		xO.room = roomName;

		SCO(xO);
	}

	//-----------------------------------------------------

	public final void setAktMemberList()
	{
		// Rebuilds the main member list from aktMemberListA, setting hasIgno on each member from
		// ignoreList. The previous selection index is kept, clamped to the new length. A null
		// array throws, and the exception is swallowed, leaving the list as it was.
		try
		{
			int aktIdx = list.getSelectedIndex();

			int len = aktMemberListA.length;

			xList.clear();
	
			xMember xM = null;
			
			for (int i = 0; i < len; i++)
			{
				try
				{
					xM = (xMember)aktMemberListA[i];
		
					// The flag is set on the member objects themselves, so any other list holding
					// the same objects sees the same value.
					if(isIgnored(xM))
					{
						xM.hasIgno = true;
					}
					else
					{
						xM.hasIgno = false;
					}
	
					xList.add(i, xM);
				}
				catch(Exception e)
				{
				
				}
			}

			// Index -1 becomes 0, and an index past the end becomes the last. With 4 members and
			// old index 6, member 3 is selected.
			if(aktIdx < 0) aktIdx = 0;

			if(aktIdx >= len)
			{
				aktIdx = len - 1;
			}
	
			if(len > 0)
			{
				list.setSelectedIndex(aktIdx);
			}
			
			chatterAnzLabel.setText("" + len + " User im Raum");
			
			list.repaint();
		}
		catch(Exception e)
		{
	
		}
	}

	//-----------------------------------------------------

	public void setMemberList(String roomName, Object[] newUsers, String selectedRoom)
	{
		// "main" replies only go into the main list while the room list still has selectedRoom
		// selected. Answers for a room the user has since clicked away from are dropped. Other
		// names go to their room window.
		try
		{
			if(roomName.compareToIgnoreCase("main") == 0 && newUsers != null)
			{
				xRoomSender xRS = (xRoomSender)listRooms.getSelectedValue();
		
				// A null room selection throws here, and the catch then skips the user count
				// request too.
				if(xRS.name.compareToIgnoreCase(selectedRoom) == 0)
				{
					aktMemberListA = newUsers;
					
					setAktMemberList();
				}
			}
			else if(newUsers != null)
			{
				tCW xW = getWindow(roomName);
	
				if(xW != null)
				{
					xW.setMemberList(newUsers);
				}
			}

			// Every reply that gets this far triggers a user count request, even when newUsers is
			// null.
			getUserCount();
		}
		catch(Exception e)
		{
		
		}
	}
	
	//----------------------------------------------------

	public void writeRoomText(xCO xO)
	{
		// Routed by xO.room to the open window. Text for a room without a window is dropped.
		tCW xW = getWindow(xO.room);

		if(xW != null)
		{
			xW.writeRoomText(xO);
		}
	}

	//----------------------------------------------------

	public void writeRoomMessage(xCO xO)
	{
		tCW xW = getWindow(xO.room);
		
		if(xW != null)
		{
			// o and pa are passed on as Strings, so the sender must fill both with text.
			xW.writeRoomMessage((String)xO.o, (String)xO.pa);
		}
	}

	//----------------------------------------------------

	public void setProfileString(xMember xM)
	{
		setInfoText(createProfileString(xM));
	}

	//----------------------------------------------------

	public String createProfileString(xMember xM)
	{
		// Gives "Name: <nick>" and appends " - <profile>" only when the profile is not empty. Both
		// parts pass through rpl.MkTags first. A null member gives "".
		String str = "";

		if(xM != null)
		{
			str += "Name: " + rpl.MkTags(xM.aktNick);

			if(xM.profile != null && xM.profile.length() > 0)
			{
				str += " - " + rpl.MkTags(xM.profile);
			}
		}

		return str;
	}

	//----------------------------------------------------
	//START HELP
	//----------------------------------------------------

	public void startHelp()
	{
		// Opens Xcp.helpDocument in a new browser target and raises urlCount. Failures are
		// swallowed.
		try
		{
			urlCount++;
			applet.getAppletContext().showDocument(new URL(Xcp.helpDocument), "_blank");
		}
		catch(Exception e)
		{
		
		}
	}

	//----------------------------------------------------

	public void setInfo(String roomName, String info)
	{
		// Codes INFO_3, INFO_4 and INFO_5 are replaced by message texts. Any other text passes
		// through as it is.
		if(info.compareToIgnoreCase("INFO_3") == 0)
		{
			info = msg.errToManyUsersInRoom;
		}
		else if(info.compareToIgnoreCase("INFO_4") == 0)
		{
			info = msg.errUserAlreadyIsInRoom;
		}
		else if(info.compareToIgnoreCase("INFO_5") == 0)
		{
			info = "Geschützter Raum, Freischaltung erforderlich !";
		}
		
		// "main" goes to this frame's info pane. Other names go to their open room window, or
		// nowhere if none is open.
		if(roomName.compareToIgnoreCase("main") == 0)
		{
			setInfoText(info);
		}
		else
		{
			tCW xW = getWindow(roomName);
			
			if(xW != null)
			{
				xW.setInfoText(info);
			}
		}
		
	}
	
	//----------------------------------------------------

	public final tCW getWindow(String roomName)
	{
		// Case-insensitive lookup in rooms. It returns the first match, or null for a null or
		// empty name or no match.
		if(roomName == null || roomName.length() <= 0) return null;
	
		int len = rooms.size();
	
		for (int i = 0; i < len; i++)
		{
			tCW xWObj = (tCW)rooms.get(i);

			if(xWObj.name.compareToIgnoreCase(roomName) == 0)
			{
				return xWObj;
			}
		}

		return null;
	}

	//----------------------------------------------------

	public void roomClosed(String roomName)
	{
		// Shows the message over the active window, then disposes the room's window. No leave
		// command is sent.
		xError.run(getActiveWindow(), msg.roomClosed1 + roomName + msg.roomClosed2);
		
		closeRoom(roomName);
	}

	//----------------------------------------------------

	public void closeRoom(String roomName)
	{
		//--------------------------------------------------------
		int len = rooms.size();
	
		// Disposes and removes only the first matching window found from the end. No leave command
		// is sent, unlike leaveRoom.
		for(int i = len - 1; i >= 0; i--)
		{
			tCW xWObj = (tCW)rooms.get(i);
	
			if(xWObj.name.compareToIgnoreCase(roomName) == 0)
			{
				xWObj.dispose();
				rooms.remove(i);
				break;
			}
		}
	}

	//----------------------------------------------------

	public void inviteUser(String nick, String nickRoom, String roomName)
	{
		xCO xO = new xCO();
	
		// Field mapping for command 38: user carries the invitee's nick, room the room the invitee
		// is in and o the room the invitation is for.
		xO.c = 38;
		xO.user = nick;
		xO.room = nickRoom;
		xO.o = roomName;
		
		SCO(xO);
	}

	//----------------------------------------------------

	public void showError(String msg_)
	{
		// An empty message is replaced by a fixed text, so the dialog never comes up blank.
		if(msg_ == null || msg_.length() == 0)
		{
			msg_ = "----- errorcode: 0 -----";
		}

		// Shown on this frame if it is the active window or no activeWindow is set, else on activeWindow.
		if(isActive() || activeWindow == null)
		{
			xError.run(this, msg_);
		}
		else if(activeWindow != null)
		{
			try{
				xError.run(activeWindow, msg_);
			}
			catch(Exception e)
			{
				xError.run(this, msg_);
			}
		}
	}
	
	//----------------------------------------------------

	public void closeChildWindows()
	{
		//-------------------------------------------------------------------------------------
	
		int len = rooms.size();
	
		// Goes backwards because leaveRoom removes each window from rooms. A leave command goes
		// out for every window before it is disposed.
		for (int i = len - 1; i >= 0; i--)
		{
			try
			{
				tCW xWObj = (tCW)rooms.get(i);
		
				// Uses the window's own member, so each leave carries the nick that window used.
				leaveRoom(xWObj.name, xWObj.member);
		
				xWObj.dispose();
			}
			catch(Exception e)
			{
	
			}
		}

		try{
			// The smiley list is disposed too. A later openSmileyList still holds the old instance
			// in xSl.
			if(xSl != null) xSl.dispose();
		}
		catch(Exception e)
		{
		
		}
	}

	//-------------------------------------------------------------------------------------

	public void setFontStyle(String fStyle)
	{
		// Builds the style from substrings, case ignored. "Bold Italic" gives BOLD|ITALIC,
		// "Normal" gives PLAIN, and null gives PLAIN.
		int style = 0;
		
		if(fStyle != null && fStyle.toUpperCase().indexOf("BOLD") >= 0)
		{
			style = style | Font.BOLD;
		}

		if(fStyle != null && fStyle.toUpperCase().indexOf("ITALIC") >= 0)
		{
			style = style | Font.ITALIC;
		}
		
		// Written into the shared Xcp, so every window reads the new value during resetFonts.
		Xcp.fStyle = style;
		
		resetFonts();
		//-------------------------------------------------------------
	}

	//-------------------------------------------------------------------------------------

	public void setFontFamily(String fFamily)
	{
		Xcp.fFamily = fFamily;
	
		resetFonts();
		//-------------------------------------------------------------
	}

	//-------------------------------------------------------------------------------------

	public void setFontSize(int fSize)
	{
		Xcp.fSize = fSize;
		
		resetFonts();
		//-------------------------------------------------------------
	}

	//-------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------
	//-------------------------------------------------------------------------------------
	
	final public void componentResized(ComponentEvent e)
	{
		// Each resize lays out all components again from the new content pane size.
		setElements();
	}

	//-------------------------------------------------------------------------------------
	
	final public void componentMoved(ComponentEvent e){};

	final public void componentShown(ComponentEvent e){};
	final public void componentHidden(ComponentEvent e){};

	//-------------------------------------------------------------------------------------
	//KEY LISTENER
	//-------------------------------------------------------------------------------------

	final public void keyPressed(KeyEvent k)
	{

	}

	final public void keyReleased(KeyEvent k)
	{
		// Enter in either list or either text field asks for the room selected in the room list.
		// With no room selected, the cast result is null and reading its name throws.
		Object obj = k.getSource();
	
		if(obj == list || obj == nFi || obj == pFi || obj == listRooms)
		{
			switch(k.getKeyCode())
			{
				// Enter in the lists or either field enters the room selected in the room list.
				case KeyEvent.VK_ENTER:
		
					queryAccessRoom(((xRoomSender)listRooms.getSelectedValue()).name);
					
					break;
			}
		}
	}
	
	final public void keyTyped(KeyEvent k)
	{
	
	}

	//-------------------------------------------------------------------------------------
	//MOUSE LISTENER
	//-------------------------------------------------------------------------------------

	public void mouseClicked(MouseEvent ME)
	{
		// Member list: a single click shows the profile, and a plain right-click also opens a
		// popup with ignore, unignore and the Xcp.userMenu entries. Room list: a double click asks
		// for the room, a single click shows its description and members, and a plain right-click
		// offers joining.
		int index = -1;

		Object src = ME.getSource();

		//----------------------------------------------------------------------------
		if(src == list)
		{
			if(ME.getClickCount() == 1)
			{
				setProfileString((xMember)list.getSelectedValue());
			}
			
			// The right mouse button with no other key held.
			if(ME.getClickCount() == 1 && ME.getModifiers() == MouseEvent.BUTTON3_MASK)
			{
				// The row under the pointer is selected first, so actionPerformed and replaceVaris
				// act on the clicked member.
				index = list.locationToIndex(ME.getPoint());
	
				if(index >= 0)
				{
					list.setSelectedIndex(index);
		
					MenuItem mItem = null;
			
					PopupMenu popup = new PopupMenu();

					mItem = new MenuItem(msg.ignoreUser);
					mItem.setFont(xF);
					popup.add(mItem);
					mItem.addActionListener(this);
					
					mItem = new MenuItem(msg.cancelIgnore);
					mItem.setFont(xF);
					popup.add(mItem);
					mItem.addActionListener(this);
					
					int len = Xcp.userMenu.length;

					xMember xM = (xMember)list.getModel().getElementAt(index);

					xMenu xMI = null;
					
					for(int i = 0; i < len; i++)
					{
						xMI = (xMenu)Xcp.userMenu[i];
						mItem = new MenuItem(xMI.name);
						mItem.setFont(xF);
			
						mItem.addActionListener(this);
			
						// User menu entries are enabled only for chat users whose current nick
						// still equals their name.
						mItem.setEnabled(xM.isChatUser && xM.aktNick.compareToIgnoreCase(xM.name) == 0);
			
						popup.add(mItem);
					}
					
					getContentPane().add(popup);
		
					popup.show(list, ME.getX() + 4, ME.getY() + 4);
				}
			}
		}
		else if(src == listRooms)
		{
			// A double click also arrives first as a click with count 1, so the description and
			// member query below run before the access request.
			if(ME.getClickCount() == 2)
			{
				queryAccessRoom(((xRoomSender)listRooms.getSelectedValue()).name);
			}
			else if(ME.getClickCount() == 1)
			{
				// With no room selected the cast result is null, and reading its description
				// throws.
				xRoomSender xPRS = (xRoomSender)listRooms.getSelectedValue();
		
				setInfo("main", xPRS.description);
				
				readMainRoomMembers(xPRS.name);
			}
	
			if(ME.getClickCount() == 1 && ME.getModifiers() == MouseEvent.BUTTON3_MASK)
			{
				index = listRooms.locationToIndex(ME.getPoint());
		
				if(index >= 0)
				{
					listRooms.setSelectedIndex(index);
		
					PopupMenu popup = new PopupMenu();
					
					MenuItem mItem = new MenuItem(msg.joinRoom);
					mItem.setFont(xF);
		
					mItem.addActionListener(this);
		
					popup.add(mItem);
		
					getContentPane().add(popup);
		
					popup.show(listRooms, ME.getX() + 4, ME.getY() + 4);
				}
			}
		}
	}
	
	final public void mouseEntered(MouseEvent me){};
	final public void mouseExited(MouseEvent me){};
	final public void mousePressed(MouseEvent me){};
	final public void mouseReleased(MouseEvent me){};
	
	//-------------------------------------------------------------------------------------
	//LIST LISTENER
	//-------------------------------------------------------------------------------------

	public final void valueChanged(ListSelectionEvent LSE)
	{
		// Events still adjusting are skipped, so a drag across the list sends one member query
		// when it ends instead of one per row.
		Object src = LSE.getSource();
		
		if(src == list)
		{
			if(!LSE.getValueIsAdjusting())
			{
				setProfileString((xMember)list.getSelectedValue());
			}
		}
		else if(src == listRooms)
		{
			if(!LSE.getValueIsAdjusting())
			{
				try
				{
					if(listRooms != null)
					{
						xRoomSender xPRS = (xRoomSender)listRooms.getSelectedValue();
	
						setInfo("main", xPRS.description);
						
						readMainRoomMembers(xPRS.name);
					}
				}
				catch(Exception e)
				{
				
				}
			}
		}
	}

	//------------------------------------------------------------------

	public void hyperlinkUpdate(HyperlinkEvent he)
	{
		//METHODE AUSGEHEND VON DER HTML LEISTE  
		if(he.getEventType().toString().compareToIgnoreCase("ACTIVATED") == 0)
		{
			// A link whose description equals msg.joinRoom, the button's href, asks for the
			// selected room. Any other link opens its URL in the browser.
			if(he.getDescription().compareToIgnoreCase(msg.joinRoom) == 0)
			{
				queryAccessRoom(((xRoomSender)listRooms.getSelectedValue()).name);
			}
			else
			{	
				execURL(he.getURL());
			}
		}
	}
	
	//-------------------------------------------------------------------------------------
	//WINDOW LISTENER
	//-------------------------------------------------------------------------------------
	public void windowActivated(WindowEvent we){};

	public void windowClosed(WindowEvent we)
	{
		// Both closing and closed run this. On the second run rooms is already empty, so no leave
		// commands are repeated.
		try
		{
			closeChildWindows();
			soc.close();
		}
		catch(Exception e)
		{
		
		}
	}

	public void windowClosing(WindowEvent we)
	{
		// Leave commands for open rooms are sent before the socket closes.
		try
		{
			closeChildWindows();
			soc.close();
		}
		catch(Exception e)
		{
		
		}
	}

	public void windowDeactivated(WindowEvent we){};
	public void windowDeiconified(WindowEvent we){};
	public void windowGainedFocus(WindowEvent we){};
	public void windowIconified(WindowEvent we){};
	public void windowLostFocus(WindowEvent we){};
	public void windowOpened(WindowEvent we){};
	public void windowStateChanged(WindowEvent we){};

	//-------------------------------------------------------------
	//-------------------------------------------------------------
	//-------------------------------------------------------------

	public final void actionPerformed(ActionEvent ACE)
	{
		// Dispatches on the item label, case ignored. Fixed labels come first, then custom menu
		// entries, user menu entries and colour schemes, in that order. A label equal to a fixed
		// one never reaches the later lists.
		xMember xM = null;
		xRoomSender xPRS = null;
	
		String command = ACE.getActionCommand();

		if(command.compareToIgnoreCase(msg.joinRoom) == 0)
		{
			queryAccessRoom(((xRoomSender)listRooms.getSelectedValue()).name);
		}	
		else if(command.compareToIgnoreCase("Anwesend") == 0)
		{
			setStatus(0);// Anwesend
		}	
		else if(command.compareToIgnoreCase("AFK") == 0)
		{
			setStatus(1);// AFK
		}	
		else if(command.compareToIgnoreCase(msg.exit) == 0)
		{
			// Leaves and disposes every room window, then this frame. The windowClosed handler
			// then also closes the socket.
			closeChildWindows();
			dispose();
		}
		else if(command.compareToIgnoreCase(msg.info) == 0)
		{
			xInfo.run(this);
		}
		else if(command.compareToIgnoreCase(msg.help) == 0)
		{
			// The help menu item and the help entry both carry msg.help, so both start the browser
			// help.
			startHelp();
		}
		else if(command.compareToIgnoreCase(msg.askForInv) == 0)
		{
			klickMode = 0;
		}	
		else if(command.compareToIgnoreCase(msg.acceptInv) == 0)
		{
			klickMode = 1;
		}	
		else if(command.compareToIgnoreCase(msg.ignoreInv) == 0)
		{
			klickMode = 2;
		}	
		else if(command.compareToIgnoreCase(msg.inComeMsg) == 0)
		{
			// These three options simply flip their flag. The check box has already changed its
			// own state.
			if(!entryMessage)
			{
				entryMessage = true;
			}
			else
			{
				entryMessage = false;
			}
		}	
		else if(command.compareToIgnoreCase(msg.postTime) == 0)
		{
			if(!postTime)
			{
				postTime = true;
			}
			else
			{
				postTime = false;
			}
		}	
		else if(command.compareToIgnoreCase(msg.audioMsg) == 0)
		{
			if(!audioAlarm)
			{
				audioAlarm = true;
			}
			else
			{
				audioAlarm = false;
			}
		}
		else if(command.compareToIgnoreCase(msg.ignoreUser) == 0)
		{
			// Acts on the member selected in the main list, after a confirmation dialog.
			xM = (xMember)list.getSelectedValue();

			if(xM != null)
			{
				if(xConfirm.run(this, msg.ignoreUserMsg1 + xM.name + msg.ignoreUserMsg2))
				{
					ignoreUser(xM);
				}
			}
			else
			{
				xError.run(this, msg.errorSelectUser);
			}
		}	
		else if(command.compareToIgnoreCase(msg.cancelIgnore) == 0)
		{
			xM = (xMember)list.getSelectedValue();
			
			if(xM != null)
			{
				if(xConfirm.run(this, msg.unignoreUserMsg1 + xM.name + msg.unignoreUserMsg2))
				{
					unignoreUser(xM);
				}
			}
			else
			{
				xError.run(this, msg.errorSelectUser);
			}
		}
		else if(command.compareToIgnoreCase(msg.accPrivate) == 0)
		{
			// Sends a private chat request (mode 0) for the selected member, named after the room
			// selected in the room list. Both selections must exist.
			xM = (xMember)list.getSelectedValue();

			xPRS = (xRoomSender)listRooms.getSelectedValue();
			
			String nick = getNick();

			if(nick == null || nick.length() == 0)
			{
				setInfoText(msg.errNoName);

				return ;
			}
			
			if(nick != null && nick.length() != 0)
			{
				if(xM != null && xPRS != null)
				{
					queryAccessPrivate(nick, xM, xPRS.name, 0);
				}
				else
				{
					xError.run(this, msg.errorSelectUser);
				}
			}
			else
			{
				setInfoText(msg.errNoName);
			}
		}
		else
		{
			// Every custom entry whose name matches opens its URL as written. The loop does not
			// stop at the first match.
			boolean xFound = false;
			if(Xcp.customMenuName != null)
			{
				int len = Xcp.customMenu.length;
	
				if(len > 0)
				{					
					xMenu xMI = null;
					
					for (int i = 0; i < len; i++)
					{
						xMI = (xMenu)Xcp.customMenu[i];
	
						if(command.compareToIgnoreCase(xMI.name) == 0)
						{
							xFound = true;
							
							try{
								execURL(new URL(xMI.url));
							}
							catch(Exception e)
							{
								//nothing
							}
						}
					}
				}
			}
	
			// User menu entries are checked only when no custom entry matched, and their URLs get
			// placeholders filled by replaceVaris.
			if(!xFound && Xcp.userMenu != null)
			{
				int len = Xcp.userMenu.length;
	
				if(len > 0)
				{					
					xMenu xMI = null;
					
					for (int i = 0; i < len; i++)
					{
						xMI = (xMenu)Xcp.userMenu[i];
	
						if(command.compareToIgnoreCase(xMI.name) == 0)
						{
							xFound = true;
							
							try{
								// replaceVaris reads the member selected in the list, so the
								// ##LIST_...## values come from the right-clicked row.
								execURL(new URL(replaceVaris(xMI.url)));
							}
							catch(Exception e)
							{
								//nothing
							}
						}
					}
				}
			}

			// Last, the label is tried as a colour scheme name. A match becomes the current scheme
			// and resetColors applies it.
			if(!xFound)
			{
				int len = Xcp.colorSchemes.size();
			
				xColorScheme xCS = null;
				
				for (int i = 0; i < len; i++)
				{
					xCS = (xColorScheme)Xcp.colorSchemes.get(i);
			
					if(xCS.name.compareToIgnoreCase(command) == 0)
					{
						//----------------------
						Xcp.aktColScheme = xCS;
						//----------------------
						resetColors();
						
						return ;
					}
				}
		
				// An unmatched label changes nothing.
				return ;
			}
		}
	}

	//-------------------------------------------------------------
	//-------------------------------------------------------------
	//-------------------------------------------------------------

	public final void setMember(xMember xM)
	{
		// The ip is always updated from a non-empty member ip, even after the first call.
		if(xM.ip != null && xM.ip.length() > 0)
		{
			ip = xM.ip;
		}
		
		try{
			// Only the first call stores the member, fills the profile field and enables the
			// status menu. Later calls keep the first member object.
			if(this.member == null)
			{
				this.member = xM;
		
				if(this.member.profile != null)
				{
					pFi.setText(this.member.profile);
				}
				else
				{
					pFi.setText("");
				}
		
				enableStatusMenu();
				// The status is set to 0 locally without publishing it, which matches the
				// "Anwesend" item selected in createMenu.
				this.member.status = 0;
			}
			
			setButtons();//RELOAD BUTTON !
	
			// The nick field shows the stored member's nick, not the nick of the xM just passed
			// in, when they differ.
			nFi.setText(this.member.aktNick);
	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}

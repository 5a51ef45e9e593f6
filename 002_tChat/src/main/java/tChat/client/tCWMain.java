/*
 * Runs the main window of a chat client: it opens a socket to the server, sends requests and waits
 * until the shared settings (Xcp.isInit) and its own isInit flag are ready, and then builds a
 * Swing frame with a room list, a member list, nick and profile fields and three HTML panes. Every
 * request to the server is an xCO object with a numeric code that SCO queues, serializeCMD turns
 * into text, and SCO writes as "length,payload". Replies come back through public methods such as
 * setMember, setRoomList, setMemberList, writeRoomText and setInfo. These route to the tCW room
 * windows kept in the rooms vector, looked up by name without regard to case. The rights of the
 * user are static flags copied from the user's group by setMember, and they decide which menu
 * items and popup entries appear.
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
import tChat.main.mainS;
import tChat.msg;
import tChat.xCO;
import tChat.xColorScheme;
import tChat.xGroup;
import tChat.xMember;
import tChat.xMenu;
import tChat.xReplaceString;
import tChat.xRoomSender;
import tChat.xSmiley;
import tChat.xUserImage;
import tChat.xWorkerFrame;

public
class
    tCWMain

    extends
    JFrame

    implements
    ComponentListener,
    KeyListener,
    MouseListener,
    ListSelectionListener,
    HyperlinkListener,
    WindowListener,
    ActionListener
    {
    /**
     * Counts documents opened through the applet context; execURL and startHelp raise it only when
     * an applet is present.
     */
    public static int urlCount = 0;
    /**
     * Starts as the local socket address from connect; setMember replaces it with the address the
     * server reports, when that is not empty. SCO stamps it into every outgoing command, and
     * replaceVaris offers it as ##IP##.
     */
    public String ip = "";
    /**
     * Keeps the local socket address after ip has been overwritten; querycID sends it with code
     * 37.
     */
    public String local_ip = "";
    /**
     * Local host name, resolved once in connect; SCO stamps it into each command and replaceVaris
     * offers it as ##HOST##.
     */
    public String host = "";
    /**
     * Font built by setFonts from the shared family, style and size; the member-list and room-list
     * popups reuse it for their items.
     */
    Font xF = null;
    public long inBytes = 0;
    /**
     * Running total of bytes written by SCO; for each command it counts the payload, the comma and
     * the digits of the length prefix.
     */
    public long outBytes = 0;
    /**
     * Last user count text from setUserCount, kept as a string so it can go straight into the
     * label and the ##USER_COUNT## placeholder.
     */
    public String userCountVari = "0";
    /**
     * Built from Xcp formats when the field initializers run; the constructor builds both
     * formatters again after waiting for Xcp.
     */
    public SimpleDateFormat dateFormatter = new SimpleDateFormat(Xcp.dateFormat);
    public SimpleDateFormat timeFormatter = new SimpleDateFormat(Xcp.timeFormat);
    /**
     * Sent as the payload of code 26 by queryRoomList; the three radio items in the rooms menu set
     * it to 0, 1 or 2 and then ask for the list again.
     */
    public int roomShowMode = 0; // 0=Hauptraeume; 1= Chatnapping; 2=Alle
    public int zipMode = 0;
    /**
     * When true, setInfoText leaves the info pane untouched.
     */
    public boolean noMsg = false;
    /**
     * Flipped by the menu item labelled msg.postTime in actionPerformed.
     */
    public boolean postTime = false;
    public boolean smileysLoaded = false;
    /**
     * Becomes true only at the end of the constructor, after the frame has been shown and sized;
     * setElements calls paintAll only once it is set.
     */
    boolean isInitG = false;
    /**
     * Read by createSmileyHTML, which turns each entry with isInField set into one clickable
     * image; it must not be null when that method runs.
     */
    public xSmiley[] smileys = null;
    public String smileyHTML = null;
    /**
     * Member search window, created on the first openSearchList call and reused after that;
     * resetColors, resetFonts and closeChildWindows reach it when it exists.
     */
    xSearchMember xMl = null;
    
    /**
     * Starts from Xcp.enterMsg in the constructor and is flipped by the menu item labelled
     * msg.inComeMsg.
     */
    public boolean entryMessage = false;
    /**
     * Starts from Xcp.audioMsg in the constructor and is flipped by the menu item labelled
     * msg.audioMsg.
     */
    public boolean audioAlarm = true;
    /**
     * Raw bytes of sound clips; null until something assigns them, and readAudioFile returns data
     * in this form.
     */
    public byte[] enterSound = null;
    public byte[] exitSound = null;
    
    /**
     * Menus built by createMenu; setFonts and setColors style each item by name, so a new menu
     * item must be added to both methods or it keeps the default look.
     */
    JMenuBar menuBar;
    JMenu Mroom;
    JMenu Moptions;
    JMenu Mhelp;
    /**
     * Stays null unless Xcp.customMenuName is set and Xcp.customMenu has entries; setFonts and
     * setColors check for null before using it.
     */
    JMenu Mcustom = null;
    JMenu Mperson;
    JMenu Mfont;
    JMenu MfF;
    JMenu MfY;
    JMenu MfS;
    /**
     * Room-display submenu, hidden until setMember finds that the user's group may create rooms.
     */
    JMenu Mrooms;
    
    /**
     * The three radio items set roomShowMode to 0, 1 or 2 in actionPerformed, matched by their
     * German labels, so renaming a label must be done in both places.
     */
    public JRadioButtonMenuItem Mroomsmain;
    public JRadioButtonMenuItem Mroomschatnapping;
    public JRadioButtonMenuItem Mroomsall;

    
    /**
     * Labels beside the nick and profile fields; setElements places them at fixed offsets from the
     * bottom edge.
     */
    JLabel nameLabel;
    JLabel profileLabel;

    /**
     * Model of the member list shown for the selected room; setAktMemberList rebuilds it from
     * aktMemberListA.
     */
    DefaultListModel xList = new DefaultListModel();
    JList list = new JList(xList);
    JScrollPane sPaneList = new JScrollPane(list);
    
    /**
     * Holds xRoomSender entries filled by setRoomList or setCustomRoomList; getXRoomSender and
     * getXRoomColorScheme search it by name without regard to case.
     */
    public DefaultListModel xListRooms = new DefaultListModel();
    public JList listRooms = new JList(xListRooms);
    JScrollPane sListRooms = new JScrollPane(listRooms);
    
    
    
    /**
     * Time in milliseconds at which the constructor began, before the socket was opened.
     */
    public long conStartTime = 0;

    /**
     * Font family choices; createMenu selects the one whose label equals Xcp.fFamily ignoring
     * case, and each item has its own MFFL listener.
     */
    public JRadioButtonMenuItem MfF1;
    public JRadioButtonMenuItem MfF2;
    public JRadioButtonMenuItem MfF3;
    public JRadioButtonMenuItem MfF4;
    public JRadioButtonMenuItem MfF5;
    public JRadioButtonMenuItem MfF6;
    public JRadioButtonMenuItem MfF7;

    /**
     * Font size choices 8 to 18; a configured size outside that range leaves none of them
     * selected.
     */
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

    /**
     * Font style choices; Normal, Bold, Italic and Bold Italic match Xcp.fStyle values 0, 1, 2 and
     * 3.
     */
    public JRadioButtonMenuItem MfY1;
    public JRadioButtonMenuItem MfY2;
    public JRadioButtonMenuItem MfY3;
    public JRadioButtonMenuItem MfY4;
    
    
    /**
     * Menu items of the room menu; their labels double as the action commands checked in
     * actionPerformed.
     */
    JMenuItem Menter;
    public JMenuItem Mnew;
    JMenuItem Mexit;
    /**
     * Invitation submenu holding jRB1 to jRB3, which set klickMode to 0, 1 or 2.
     */
    JMenu MkS;
    JCheckBoxMenuItem MeM; //entry message
    JCheckBoxMenuItem MeA; //audio alarm
    /**
     * Check item for msg.postTime; it toggles postTime.
     */
    JCheckBoxMenuItem MeU;
    /**
     * Check item for msg.showIcons; it starts selected.
     */
    public JCheckBoxMenuItem MeI;
    JMenu Mcolors;
    JMenuItem Minfo;
    JMenuItem MhelpP;
    /**
     * Connection id; SCO copies it into every outgoing command, and replaceVaris offers it as
     * ##CON_ID##.
     */
    public String cID;
    
    /**
     * Reused for each colour scheme item in createMenu, so after that loop it holds only the last
     * one.
     */
    JRadioButtonMenuItem jRB;
    JRadioButtonMenuItem jRB1;
    JRadioButtonMenuItem jRB2;
    JRadioButtonMenuItem jRB3;
    
    /**
     * Window that showError uses as the parent of error dialogs when this frame is not active.
     */
    tCW activeWindow = null;
    

    /**
     * Latest member array for the room selected in the room list, stored by setMemberList;
     * setAktMemberList rebuilds the visible list from it, so ignore marks can be refreshed without
     * asking the server again.
     */
    Object[] aktMemberListA = null;
    
    /**
     * HTML for the button pane, built by createButtonHTML; buttonT1 holds only the join button,
     * buttonT2 holds join and new room.
     */
    String buttonT1 = "";
    String buttonT2 = "";
    
    memberListCellRenderer memCellRend = new memberListCellRenderer();
    roomListCellRenderer roomCellRend = new roomListCellRenderer();
    
    /**
     * Connection ids of ignored members, compared ignoring case; ignoreUser adds without checking
     * for duplicates, and unignoreUser removes every match.
     */
    public ArrayList ignoreList = new ArrayList();

    /**
     * Shows the member count of the selected room, set by setAktMemberList; the label below it
     * shows the total count from setUserCount.
     */
    JLabel chatterAnzLabel = new JLabel();
    JLabel chatterAnzLabelAll = new JLabel();
    
    /**
     * Items of the person menu; their labels are also the commands matched in actionPerformed and
     * the labels of the member-list popup.
     */
    JMenuItem Migno;
    JMenuItem Munigno;
    JMenuItem Mprivate;
    JMenuItem Mbann;
    JMenuItem Msearch;
    JMenuItem Mkick;
    JMenuItem MAllMessage;
    JMenuItem MUserMessage;

    JMenu Mstatus;
    JRadioButtonMenuItem MstatusNormal;
    JRadioButtonMenuItem MstatusAFK;
    
    
    /**
     * Chooses how invitations and private chat requests are handled: 0 asks the user, 1 accepts
     * without asking, 2 declines by sending msg.invIgnored.
     */
    public int klickMode = 0;
    
    /**
     * Open tCW room windows; getWindow, leaveRoom and closeRoom find them by name ignoring case,
     * and queryAccessRoom and enterRoom refuse new rooms once its size reaches Xcp.maxRooms.
     */
    Vector rooms = new Vector();
    
    /**
     * Static so that the static getGroup and getAdminLevel can search it; defGroup is what
     * getGroup returns for an empty or unknown group name.
     */
    static ArrayList groups = new ArrayList();
    static xGroup defGroup = new xGroup();
    /**
     * Nick field and profile field; getNick reads both and copies them into member.
     */
    public xTF nFi = new xTF();
    public xTF pFi = new xTF();
    /**
     * Connected by connect; windowClosing and windowClosed close it.
     */
    public Socket soc;
    /**
     * Written only by SCO, one flushed command at a time.
     */
    DataOutputStream outStream;
    /**
     * Shared helper: Tok replaces placeholders, toHttpParam prepares values for URL parameters,
     * MkTags is applied to profile text before display.
     */
    static xReplaceString rpl = new xReplaceString();
    /**
     * Own member record, null until the server's reply reaches setMember; enterRoom,
     * createNewRoom, enterPrivateChat, bannUser, removeUser and queryAccessPrivate read its fields
     * and need it set.
     */
    public xMember member = null;
    /**
     * Static rights flags, overwritten together by setMember from the user's group; every instance
     * of this class and any other reader sees the same values.
     */
    public static boolean isAdmin = false;
    public static boolean isSuperAdmin = false;
    public static boolean isHelper = false;
    public static boolean canCreateRooms = false;
    public static boolean canKick = false;
    public static boolean canBann = false;
    public static boolean canSearch = false;
    public static boolean canReadConIDs = false;
    public static boolean canReadIPs = false;
    public static boolean canMessageRoom = false;
    public static boolean canMessageUser = false;
    public static boolean canMessageAll = false;
    public static boolean canUseFunctionKeys = false;
    public static boolean canSeeAdmins = false;
    public static boolean canRestartServer = false;
    
    /**
     * 0 to 3 as computed by getAdminLevel; above 0 opens the admin help document, above 1 shows
     * real names beside nicks in profiles.
     */
    public int adminLevel = 0;
    
    /**
     * Smiley window, created on the first openSmileyList call and reused after that.
     */
    xSmileyList xSl = null;
    
    /**
     * xHTML2 is the side pane loaded from the colour scheme's cWH2 address, xHTML3 the bottom info
     * bar filled by setInfoText, xHTMLB the pane with the join and new room buttons.
     */
    JTextPane xHTML2 = new JTextPane();
    JTextPane xHTML3 = new JTextPane();
    JTextPane xHTMLB = new JTextPane();

    
    /**
     * Null when the client runs as a desktop program; execURL and startHelp then open links
     * through mainS.startURL, and a non-empty applet.rooms string replaces the server's room list.
     */
    public tChat_2 applet = null;
    
    /**
     * Progress window shown while the constructor connects and builds the frame.
     */
    xWorkerFrame Xwf = new xWorkerFrame(this, "Verbindung wird hergestellt...");
    
    
    /**
     * The constructor sleeps in 100 ms steps until another thread sets this true, with no time
     * limit.
     */
    boolean isInit = false;
    /**
     * Info bar template with a ##INFO_STRING## placeholder; null until loadInfoTmp fills it on the
     * first setInfoText call.
     */
    String infoString = null;
    /**
     * Static cache of xUserImage entries, so each image path is loaded only once for all
     * instances.
     */
    static ArrayList userImages = new ArrayList();
    
    String html2String = "";
    urlReloader urlRlM = null; // reloader of xHTML2
    PopupMenu listPopupMenu = null; // the member list's last popup, removed before the next one
    
    /**
     * FIFO of commands waiting to be written; SCO appends at the end and drains from the front.
     */
    Vector cmdList = new Vector();
    /**
     * True while SCO is draining cmdList; a command passed to SCO during that time is only queued,
     * and the running loop sends it after the earlier ones.
     */
    boolean inCmd = false;
    
    /**
     * Connects, waits up to about 30 seconds for the shared settings, rebuilds the date and time
     * formatters, asks for the connection id and groups, waits for isInit, and only then builds,
     * shows and sizes the frame and asks for smileys and the room list. If the connection fails,
     * an error dialog is shown, the progress window closes and the exception is passed on to the
     * caller.
     */
    public
    tCWMain(String server, int port, tChat_2 applet)
        throws
        Exception
        {
        conStartTime = new Date().getTime();
        getContentPane().setLayout(null);
        // The progress window stays open until the elements are built, and its text follows each
        // step.
        Xwf.openIt();
        this.applet = applet;
        try
            {
            // Must run before any SCO call, because it creates outStream and starts the
            // ClientThread that reads replies.
            connect(server, port);
            } // end of try
        catch (Exception e)
            {
            xError.run(Xwf, "Verbindung konnte nicht hergestellt werden !");
            Xwf.closeIt();
            throw e;
            } // end of catch
            
        // Gives up after 300 tries of 100 ms, about 30 seconds, and carries on even if Xcp never
        // reports ready.
        int tries = 0;
        while (!Xcp.isInit)
            {
            tries++;
            if (tries == 300)
                {
                break;
                } // end of if ()
                
            Thread.sleep(100);
            } // end of while ()
            


        // The formatters are rebuilt here because the field initializers ran before the wait above,
        // when Xcp.timeFormat and Xcp.dateFormat may not yet have held their final values.
        timeFormatter = new SimpleDateFormat(Xcp.timeFormat);
        
        dateFormatter = new SimpleDateFormat(Xcp.dateFormat);
        // Both requests go out before the wait on isInit, so the server's answers can arrive while
        // the constructor sleeps.
        querycID();
        queryGroups();

        // Unlike the Xcp wait above, this loop has no limit: if isInit never becomes true, the
        // constructor never returns.
        while (!isInit)
            {
            Thread.sleep(100);
            } // end of while ()

        // Copied after the waits so that settings delivered by the server are in place.
        entryMessage = Xcp.enterMsg;
        audioAlarm = Xcp.audioMsg;
        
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
        
        Xwf.setText("Fenster wird erstellt.");
        setTitle(Xcp.windowTitle);
        this.addWindowListener(this);
        // Used for the final size: for example a screen 1280 pixels wide with Xcp.mwWidthProz at
        // 80 gives a frame 1024 pixels wide.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Xwf.setText("Elemente erstellen.");
        // createElements must come before setElements, because setElements places the components
        // it adds and setFonts inside it touches the menus built there.
        createElements();
        Xwf.setText("Fenster wird erzeugt.");
        setElements();
        // The first setInfoText call loads the info template through loadInfoTmp.
        setInfoText(msg.welcomeChat);
        Xwf.setText("Sound wird geladen.");
        new soundLoader(this);
        Xwf.setText("Verbindungsaufbau abgeschlossen.");
        Xwf.closeIt();
        // Registered after the first layout, so from here on each resize runs setElements again.
        addComponentListener(this);
        Xwf.setText("Smileys werden erfragt.");
        // Code 46 asks the server for smileys; the answer arrives later through setSmileys.
        querySmileys();
        Xwf.setText("Fenster wird angezeigt.");
        // The button HTML must exist before setButtons puts it into the button pane.
        createButtonHTML();
        setButtons();
        this.show();
        this.toFront();
        // Sizing after show fires componentResized, which lays out the elements again with the
        // real content size.
        this.setBounds(20,20, (screenSize.width * Xcp.mwWidthProz)/100, (screenSize.height * Xcp.mwHeightProz)/100);
        nFi.grabFocus();
        // Sent last, so the answer fills the room list of a frame that is already visible.
        queryRoomList();
        // From now on setElements also repaints the frame.
        isInitG = true;
        } // end of tCWMain()
    
    public final
    void
    showdHDImage(xCO co)
        {
        // Images for rooms that have no open window are dropped.
        tCW tc = getWindow(co.room);
        if (tc != null)
            {
            tc.writeRoomImage(co);
            } // end of if ()
            
        } // end of showdHDImage()
    
    
    /**
     * Opens the configured receiver address; a malformed address is silently ignored.
     */
    public final
    void
    startNetmeetingReceiver()
        {
        try
            {
            execURL(new URL(Xcp.netmeetingUrl2));
            } // end of try
        catch (Exception e)
            {
            } // end of catch
        } // end of startNetmeetingReceiver()
    
    /**
     * The peer address is appended as an ip query parameter; errors are silently ignored.
     */
    public final
    void
    startNetmeetingCaller(String ip)
        {
        try
            {
            execURL(new URL(Xcp.netmeetingUrl1+"?ip="+ip));
            } // end of try
        catch (Exception e)
            {
            } // end of catch
        } // end of startNetmeetingCaller()
    
    /**
     * Replaces placeholders in a template with current values: own nick and name (blank while
     * member is null), own ip, connection id and host, current date and time, the member selected
     * in the list (blank when none is selected) and the user count. Each ##HTTP(...)## form gets
     * the same value passed through rpl.toHttpParam. For example, with nick Tom and a time format
     * of HH:mm at 14:05, "##AKT_NICK## at ##TIME##" becomes "Tom at 14:05".
     */
    public final
    String
    replaceVaris(String url)
        {
        if (member != null)
            {
            url = rpl.Tok(url, "##AKT_NICK##", member.aktNick);
            url = rpl.Tok(url, "##AKT_NAME##", member.name);
            url = rpl.Tok(url, "##HTTP(AKT_NICK)##", rpl.toHttpParam(member.aktNick));
            url = rpl.Tok(url, "##HTTP(AKT_NAME)##", rpl.toHttpParam(member.name));
            }
        else
            {
            url = rpl.Tok(url, "##AKT_NICK##", "");
            url = rpl.Tok(url, "##AKT_NAME##", "");
            url = rpl.Tok(url, "##HTTP(AKT_NICK)##", "");
            url = rpl.Tok(url, "##HTTP(AKT_NAME)##", "");
            } // end of if-else
            
        url = rpl.Tok(url, "##IP##", this.ip);
        url = rpl.Tok(url, "##CON_ID##", this.cID);
        url = rpl.Tok(url, "##HOST##", this.host);
        // Date and time are formatted from a new Date at each step, so plain and HTTP forms can
        // differ if the clock passes a minute boundary in between.
        url = rpl.Tok(url, "##DATE##", this.dateFormatter.format(new Date()));
        url = rpl.Tok(url, "##TIME##", this.timeFormatter.format(new Date()));
        url = rpl.Tok(url, "##HTTP(IP)##", rpl.toHttpParam(this.ip));
        url = rpl.Tok(url, "##HTTP(CON_ID)##", rpl.toHttpParam(this.cID));
        url = rpl.Tok(url, "##HTTP(HOST)##", rpl.toHttpParam(this.host));
        url = rpl.Tok(url, "##HTTP(DATE)##", rpl.toHttpParam(this.dateFormatter.format(new Date())));
        url = rpl.Tok(url, "##HTTP(TIME)##", rpl.toHttpParam(this.timeFormatter.format(new Date())));

        // The ##LIST_...## values come from the entry selected in the member list of this frame.
        Object aktItem = list.getSelectedValue();
        if (aktItem == null)
            {
            url = rpl.Tok(url, "##LIST_NICK##", "");
            url = rpl.Tok(url, "##LIST_NAME##", "");
            url = rpl.Tok(url, "##LIST_IP##", "");
            url = rpl.Tok(url, "##LIST_HOST##", "");
            url = rpl.Tok(url, "##HTTP(LIST_NICK)##", "");
            url = rpl.Tok(url, "##HTTP(LIST_NAME)##", "");
            url = rpl.Tok(url, "##HTTP(LIST_IP)##", "");
            url = rpl.Tok(url, "##HTTP(LIST_HOST)##", "");
            } // end of if ()
        else
            {
            // This local variable hides the member field inside this branch.
            xMember member = (xMember)aktItem;
            url = rpl.Tok(url, "##LIST_NICK##", member.aktNick);
            url = rpl.Tok(url, "##LIST_NAME##", member.name);
            url = rpl.Tok(url, "##HTTP(LIST_NICK)##", rpl.toHttpParam(member.aktNick));
            url = rpl.Tok(url, "##HTTP(LIST_NAME)##", rpl.toHttpParam(member.name));
            url = rpl.Tok(url, "##LIST_IP##", member.ip);
            url = rpl.Tok(url, "##LIST_HOST##", member.host);
            url = rpl.Tok(url, "##HTTP(LIST_IP)##", rpl.toHttpParam(member.ip));
            url = rpl.Tok(url, "##HTTP(LIST_HOST)##", rpl.toHttpParam(member.host));
            } // end of if-else
        
        // The HTTP form is replaced before the plain one; the plain placeholder ##USER_COUNT##
        // does not occur inside ##HTTP(USER_COUNT)##, so the order does not matter here.
        url = rpl.Tok(url, "##HTTP(USER_COUNT)##", rpl.toHttpParam(userCountVari));
        url = rpl.Tok(url, "##USER_COUNT##", userCountVari);
        return url;
        } // end of replaceVaris()
    
    
    /**
     * Builds a style block from the shared font settings: the bold and italic bits of Xcp.fStyle
     * pick weight and style, and the size is two points smaller; for example fStyle 3 and fSize 12
     * give bold, italic, 10pt. Each image link's href is the msg.joinRoom or msg.newRoom text,
     * which hyperlinkUpdate compares with the link description to decide the action.
     */
    public void createButtonHTML()
        {
        String lS = "<style>.link {font-weight:"+((Xcp.fStyle & Font.BOLD) == Font.BOLD ? "bold" : "normal")+";font-style:"+((Xcp.fStyle & Font.ITALIC) == Font.ITALIC ? "italic" : "normal")+";font-family:"+Xcp.fFamily+";text-decoration:underline;color:'#0000ff';font-size:"+(Xcp.fSize-2)+"pt;}</style>";
        this.buttonT1 = "<html><head>"+lS+"</head><body><table cellpadding='0' cellspacing='0' width='100%' border='0'><tr><td valign='top' align='center'><a class='link' href='"+msg.joinRoom+"'><img border='0' src='"+Xcp.aktColScheme.enterButtonIcon+"'></a></td></tr></table></body></html>";
        this.buttonT2 = "<html><head>"+lS+"</head><body><table cellpadding='0' cellspacing='0' width='100%' border='0'><tr><td valign='top' align='center'><a class='link' href='"+msg.joinRoom+"'><img border='0' src='"+Xcp.aktColScheme.enterButtonIcon+"'></a></td></tr><tr><td valign='top' align='center'><a class='link' href='"+msg.newRoom+"'><img border='0' src='"+Xcp.aktColScheme.newButtonIcon+"'></a></td></tr></table></body></html>";
        } // end of createButtonHTML()
    
    
    
    
    
    /**
     * Finds the room by name in xListRooms, then finds the colour scheme named in that room's
     * entry in Xcp.colorSchemes, both ignoring case. Returns null when the name is empty, the room
     * is not listed, the room names no scheme, no scheme matches, or anything throws.
     */
    public final
    xColorScheme
    getXRoomColorScheme(String roomName)
        {
        try
            {
            if (roomName != null && roomName.length() > 0)
                {
                int count = this.xListRooms.getSize();
                xRoomSender rs = null;
                for (int i = 0; i < count; i++)
                    {
                    rs = (xRoomSender)this.xListRooms.getElementAt(i);
                    if (rs.name.compareToIgnoreCase(roomName) == 0)
                        {
                        if (rs.colorScheme != null && rs.colorScheme.length() > 0)
                            {
                            // count and i are reused for the inner search; this works because
                            // every path inside this branch returns.
                            count = Xcp.colorSchemes.size();
                            
                            for (i = 0; i < count; i++)
                                {
                                xColorScheme cs = (xColorScheme)Xcp.colorSchemes.get(i);
                                if (cs.name.compareToIgnoreCase(rs.colorScheme) == 0)
                                    {
                                    return cs;
                                    } // end of if ()
                                    
                                } // end of for ()
                                
                            return null;
                            } // end of if ()
                        else
                            {
                            return null;
                            } // end of if-else
                        } // end of if ()
                        
                    } // end of for ()
                    
                return null;
                } // end of if ()
            else
                {
                return null;
                } // end of if-else
                
            } // end of try
        catch (Exception e)
            {
            return null;
            }
        } // end of getXRoomColorScheme()    
    
    
    /**
     * Returns the first entry of the room list whose name matches ignoring case; null for an empty
     * name, no match or any exception.
     */
    public final
    xRoomSender
    getXRoomSender(String roomName)
        {
        try
            {
            if (roomName != null && roomName.length() > 0)
                {
                int count = this.xListRooms.getSize();
                xRoomSender rs = null;
                for (int i = 0; i < count; i++)
                    {
                    rs = (xRoomSender)this.xListRooms.getElementAt(i);
                    if (rs.name.compareToIgnoreCase(roomName) == 0)
                        {
                        return rs;
                        } // end of if ()
                        
                    } // end of for ()
                    
                return null;
                } // end of if ()
            else
                {
                return null;
                } // end of if-else
                
            } // end of try
        catch (Exception e)
            {
            return null;
            }
        } // end of getXRoomSender()    
    
    
    /**
     * Called from setMember when the first member arrives; createMenu leaves the status menu
     * disabled until then.
     */
    public final
    void
    enableStatusMenu()
        {
        Mstatus.setEnabled(true);
        MstatusNormal.setEnabled(true);
        MstatusAFK.setEnabled(true);
        } // end of enableStatusMenu()
    
    
    /**
     * Mode 0 selects present and 1 selects away; any other value is still stored and published but
     * leaves the radio items as they are. Nothing happens while member is null.
     */
    public final
    void
    setStatus(int mode)
        {
        if (this.member != null)
            {
            this.member.status = mode;
            if (mode == 0)
                {
                MstatusNormal.setSelected(true);
                MstatusAFK.setSelected(false);
                
                } // end of if ()
            else if (member.status == 1)
                {
                MstatusNormal.setSelected(false);
                MstatusAFK.setSelected(true);
                } // end of if ()
                
            publishStatus(mode, member.cID);
            } // end of if ()
            
        } // end of setStatus()
    
    /**
     * Sends code 7 with the status as text; SCO adds the connection id to the command.
     */
    private
    final
    void
    publishStatus(int status, String cID)
        {
        xCO ret = new xCO();
        ret.c = 7;
        ret.o = ""+status;
        SCO(ret);
        } // end of publishStatus()
    
    /**
     * Sends code 47 carrying only the room name.
     */
    public final
    void
    printHelper(String room)
        {
        xCO ret = new xCO();
        ret.c = 47;
        ret.room = room;
        SCO(ret);
        } // end of printHelper()
    
    
    /**
     * Applies a status change from the server: ret.o holds the status as text and ret.pa the
     * connection id. Every member with that id, in each open room window and in this frame's list,
     * gets the new status and the lists are repainted. If the status text is not a number, the
     * whole update is skipped and the stack trace printed.
     */
    public
    final
    void
    setMemberStatus(xCO ret)
        {
        try
            {
            int status = Integer.parseInt((String)ret.o);
            
            tCW tc = null;
            
            for (int i = 0; i < this.rooms.size(); i++)
                {
                tc = (tCW)this.rooms.get(i);
                int count2 = tc.xList.getSize();
                xMember member2 = null;

                for (int j = 0; j < count2; j++)
                    {
                    member2 = (xMember)tc.xList.getElementAt(j);
                    if (member2.cID.compareToIgnoreCase((String)ret.pa) == 0)
                        {
                        try
                            {
                            member2.status = status;
                            }
                        catch (Exception e) {}
                        } // end of if ()
                    } // end of for ()
                    
                    
                tc.list.repaint();
                } // end of for ()
            
            int count = this.xList.getSize();
            
            xMember member2 = null;
                for (int j = 0; j < count; j++)
                    {
                    member2 = (xMember)this.xList.getElementAt(j);
                    if (member2.cID.compareToIgnoreCase((String)ret.pa) == 0)
                        {
                        try
                            {
                            member2.status = status;
                            }
                        catch (Exception e) {}
                        } // end of if ()
                    } // end of for ()
                    
                this.list.repaint();
                
            
            
            } // end of try
        catch (Exception e)
            {
            e.printStackTrace();
            }
        } // end of setMemberStatus()
    
    
    
    
    
    /**
     * With a server room list, the new room button appears only if the group may create rooms; a
     * room list supplied by the applet shows only the join button.
     */
    public void setButtons()
        {
        if (applet == null || applet.rooms == null || applet.rooms.length() <= 0)
            {
            this.xHTMLB.setText(this.canCreateRooms ? this.buttonT2 : this.buttonT1);
            } // end of if ()
        else
            {
            this.xHTMLB.setText(this.buttonT1);
            } // end of if ()
            
        } // end of setButtons()
    
    
    /**
     * Returns the first open room window that is active, or this frame otherwise; dialogs use it
     * as their parent.
     */
    public final
    javax.swing.JFrame
    getActiveWindow()
        {
        tCW tc = null;
        int count = rooms.size();
        for (int i = 0; i < count; i++)
            {
            tc = (tCW)rooms.get(i);
            if (tc.isActive())
                {
                return tc;
                } // end of if ()
            } // end of for ()
        return this;
        } // end of getActiveWindow()


    public final
    void
    userEnteredRoom(xCO ret)
        {
        // Events for rooms without an open window are ignored.
        tCW tc = getWindow(ret.room);
        if (tc != null)
            {
            tc.userEnteredRoom(ret);
            } // end of if ()
            
        } // end of userEnteredRoom()    
    
    
    /**
     * Writes search results into the window of the room the search came from, one line per entry
     * in dark grey, framed by green notes. With 20 or more entries a note says that at most 20
     * hits are shown. Nothing is written when that room has no open window.
     */
    public void writeSearchResult(Object[] result, String room)
        {
        tCW tc = getWindow(room);
        if (tc != null)
            {
            if (result == null || result.length == 0)
                {
                tc.addText(">> Die Suche hat kein Ergebnis.", new Color(20, 120, 20));
                } // end of if ()
            else
                {
                int count = result.length;
                tc.addText(">> Suchergebnis:", new Color(20, 120, 20));
                
                for (int i = 0; i < count; i++)
                    {
                    tc.addText(">> "+(String)result[i], new Color(50, 50, 50));
                    } // end of for ()
                    
                if (count >= 20)
                    {
                    tc.addText(">> Max. 20 Treffer werden angezeigt.", new Color(20, 120, 20));
                    } // end of if ()
                    
                } // end of if-else
                
            } // end of if ()
            
        } // end of writeSearchResult()    
    
    
    
    
    
    /**
     * Overload taking a Graphics, which paints straight away.
     */
    public
    void
    repaint(Graphics g)
        {
        paint(g);
        } // end of repaint()    
    
    
    /**
     * Returns "" when the text contains the character U+00A0, otherwise the text itself; null and
     * empty input come back unchanged. getBytes turns characters outside Latin-1 into '?', so only
     * U+00A0 itself can give the byte 0xA0.
     */
    public final
    String
    tstStr(String str)
        {
        try
            {
            if (str != null && str.length() > 0)
                {
                // a non-breaking space anywhere makes the whole string invalid
                byte[] allB = str.getBytes("ISO8859-1");
                for (int j = 0; j < allB.length; j++)
                    {
                    if (allB[j] == (byte)0xa0)
                        {
                        return "";
                        }
                    }
                
                return str;
                } // end of if ()
            else
                {
                return str;
                } // end of if-else
            } // end of try
        catch (Exception e)
            {
            return str;
            } // end of catch
        }
    
    
    public
    String getNick()
        {
        // tstStr turns a nick that contains U+00A0 into "", so such a nick counts as missing to
        // every caller.
        String nick = tstStr(nFi.getText().trim());
        // Side effect: a valid nick and the current profile text are copied into member, so
        // sending methods that read member afterwards see the latest field values.
        if (member != null && nick != null && nick.length() > 0)
            {
            member.aktNick = nick;
            member.profile = pFi.getText();
            
            } // end of if ()
            
        return nick;
        } // end of getNick()
    
    /**
     * Maps F1 to F12 onto message indexes 0 to 11; other keys do nothing. sParam is passed on as
     * the room name.
     */
    public
    void
    proccessFunktionKey(int key, String sParam, JList inList)
        {
        switch (key)
            {
            case KeyEvent.VK_F1:
                sendAdminMel(0, sParam, inList);
                break;
            
            case KeyEvent.VK_F2:
                sendAdminMel(1, sParam, inList);
                break;
                
            case KeyEvent.VK_F3:
                sendAdminMel(2, sParam, inList);
                break;
                
            case KeyEvent.VK_F4:
                sendAdminMel(3, sParam, inList);
                break;
                
            case KeyEvent.VK_F5:
                sendAdminMel(4, sParam, inList);
                break;
                
            case KeyEvent.VK_F6:
                sendAdminMel(5, sParam, inList);
                break;
                
            case KeyEvent.VK_F7:
                sendAdminMel(6, sParam, inList);
                break;
                
            case KeyEvent.VK_F8:
                sendAdminMel(7, sParam, inList);
                break;
                
            case KeyEvent.VK_F9:
                sendAdminMel(8, sParam, inList);
                break;
                
            case KeyEvent.VK_F10:
                sendAdminMel(9, sParam, inList);
                break;
                
            case KeyEvent.VK_F11:
                sendAdminMel(10, sParam, inList);
                break;
                
            case KeyEvent.VK_F12:
                sendAdminMel(11, sParam, inList);
                break;
                
            } // end of switch
        } // end of proccessFunktionKey()
    
    
    
    /**
     * In an applet the address opens in a new browser window through the applet context; otherwise
     * mainS.startURL opens it. Any failure is silently ignored.
     */
    public final 
    void 
    execURL(URL u)
        {
        try
            {
            if (this.applet != null)
                {
                this.urlCount++;
                this.applet.getAppletContext().showDocument(u, "_blank");
                } // end of if ()
            else
                {
                mainS.startURL(u.toString());
                } // end of if-else
            } // end of try
        catch (Exception bade)
            {
            }
        } // end of execURL()
    
    /**
     * Removes text between '<' and '>'. Leading tags are dropped first, and if a leading tag
     * reaches the end of the text the result is "."; after that, each later tag is cut out. For
     * example "<b>hi</b>" gives "hi" and "<b></b>" gives ".". If a '<' has no '>' after it, or '>'
     * comes only before '<' as in "a>b<c", the text is returned as it stands.
     */
    String strpHTMLTags(String ins)
        {
        try
            {
            if (ins != null && ins.length() > 0)
                {
                int s = ins.indexOf("<");
                int e = ins.indexOf(">", s);
                // Any text without both a '<' and a '>' somewhere is returned unchanged.
                if (ins.indexOf("<") < 0 || ins.indexOf(">") < 0)
                    {
                    return ins;
                    } // end of if ()
                    
                int l = 0;
                
                if (s == 0)
                    {
                    if ((e+1) < ins.length())
                        {
                        ins = ins.substring(e+1);
                        s = ins.indexOf("<");
                        e = ins.indexOf(">", s);

                        } // end of if ()
                    else
                        {
                        return ".";
                        } // end of if ()
                                            
                        // Repeats while the text still starts with a tag, so "<b><i>x" becomes
                        // "x".
                        while (s == 0)
                            {
                            if ((e+1) < ins.length())
                                {
                                ins = ins.substring(e+1);
                                s = ins.indexOf("<");
                                e = ins.indexOf(">", s);
                                } // end of if ()
                            else
                                {
                                return ".";
                                } // end of if ()
                                
                            } // end of while ()

                    }
                else if (s < 0 || e < 0)
                    {
                    return ins;
                    } // end of if ()
                
                // Each pass joins the part before the tag and the part after it, then looks for
                // the next tag.
                while (s > 0 && e > 0)
                    {
                    l = ins.length();
                    
                    String one = ins.substring(0, s);
                    String two = "";
                    
                    if (l > e+1)
                        {
                        two = ins.substring(e+1);
                        } // end of if ()
                    
                    ins = one+two;
                    
                    s = ins.indexOf("<");
                    e = ins.indexOf(">", s);
                    
                    } // end of while ()
                
                return ins;
                } // end of if ()
            else
                {
                return ins;
                } // end of if-else
            } // end of try
        catch (Exception ba)
            {
            return ins;
            } // end of catch
        } // end of strpHTMLTags()
    
    
    
    
    
    
    
    /**
     * Ranks a group: 3 for super admin, 2 for admin, 1 for helper, else 0. The checks run from the
     * top, so a group flagged both admin and super admin gets 3. An empty name gives 0, and an
     * unknown name is ranked by the flags of defGroup.
     */
    public static final
    int
    getAdminLevel(String group)
        {
        if (group == null || group.length() == 0)
            {
            return 0;
            } // end of if ()
        
        
        xGroup g = getGroup(group);
        if (g != null)
            {
            if (g.isSuperAdmin)
                {
                return 3;
                } // end of if ()
                
            if (g.isAdmin)
                {
                return 2;
                } // end of if ()
                
            if (g.isHelper)
                {
                return 1;
                } // end of if ()
                
            } // end of if ()
            
        return 0;
        } // end of getAdminLevel()
    
    /**
     * Finds a group by name ignoring case; an empty name or no match gives defGroup, so callers
     * receive null only if defGroup itself is null.
     */
    public static final
    xGroup
    getGroup(String name)
        {
        if (name == null || name.length() == 0)
            {
            return defGroup;
            } // end of if ()
        
        
        int count = 0;
        if (groups != null)
            {
            count = groups.size();
            for (int i = 0; i < count; i++)
                {
                xGroup xG = (xGroup)groups.get(i);
                if (xG.name.compareToIgnoreCase(name) == 0)
                    {
                    return xG;
                    } // end of if ()
                    
                } // end of for ()
            } // end of if ()
            
        return defGroup;
        } // end of getGroup()
    
    
    /**
     * Reads the whole resource at the address into memory in 1000-byte chunks; on any failure it
     * prints the address and returns null.
     */
    public
    byte[]
    readAudioFile(String u)
        {
        try
            {
            URL web = new URL(u);
            URLConnection conn = web.openConnection(); 
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[1000];  
            ByteArrayOutputStream outari = new ByteArrayOutputStream();
            int i = in.read(buffer);
            // read returns -1 at the end of the stream, which ends the loop.
            while (i > 0)
                {
                outari.write(buffer, 0, i);
                i = in.read(buffer);
                } // end of while ()            
            in.close();
                
            return outari.toByteArray();
            } // end of try
        catch (Exception e)
            {
            System.out.println(u+" not loaded !");
            return null;
            }
        } // end of readAudioFile()
    
    
    /**
     * Loads the info bar template from the colour scheme's cWH3 address, joining lines with
     * newlines. If no address is set, or nothing could be read, the template is just
     * "##INFO_STRING##", so setInfoText shows the bare text. Lines read before a failure are kept.
     */
    public
    final
    void
    loadInfoTmp()
        {
        if (Xcp.aktColScheme.cWH3 != null && Xcp.aktColScheme.cWH3.length() > 0)
            {
            this.infoString = "";
            try
                {
                URL u = new URL(Xcp.aktColScheme.cWH3);
                BufferedReader reader = new BufferedReader(new InputStreamReader(u.openStream()));
                String aktLine = reader.readLine();
                while (aktLine != null)
                    {
                    this.infoString += aktLine+ "\n";
                    aktLine = reader.readLine();
                    } // end of while ()
                
                } // end of try
            catch (Exception ex)
                {
                } // end of catch
            if (this.infoString.length() == 0)
                {
                this.infoString = "##INFO_STRING##";
                } // end of if ()
                
            } // end of if ()
        else
            {
            this.infoString = "##INFO_STRING##";
            } // end of if-else
            
        } // end of loadInfoTmp()
    
    
    /**
     * Puts the text into the template's placeholder and shows the result; for example a template
     * "<b>##INFO_STRING##</b>" and the text "Hi" give "<b>Hi</b>". The template is loaded once and
     * kept; resetColors reloads it.
     */
    public
    void
    setInfoText(String text)
        {
        if (!this.noMsg)
            {
            if (this.infoString == null)
                {
                loadInfoTmp();
                } // end of if ()
            
            text = rpl.Tok(this.infoString, "##INFO_STRING##", text);           
            this.xHTML3.setText(text);
            } // end of if ()
            
        } // end of setInfoText
    
    /**
     * The first call creates the smiley window; later calls show the same window again.
     */
    public void openSmileyList()
        {
        if (xSl == null)
            {
            xSl = new xSmileyList(this);
            } // end of if ()
        else
            {
            xSl.show();
            }
            
        } // end of openSmileyList()
    
    public void openSearchList()
        {
        if (xMl == null)
            {
            xMl = new xSearchMember(this);
            } // end of if ()
        else
            {
            xMl.show();
            }
            
        } // end of openSearchList()
    
    
    
    
    
    
    
    
    /**
     * Returns a cached icon when a cached path matches ignoring case; otherwise it builds an icon
     * from the address and caches it. A null or empty path or a malformed address gives null, and
     * that path is not cached, so it is tried again on the next call.
     */
    public static ImageIcon getUserImage(String path)
        {
        if (path == null || path.length() == 0)
            {
            return null;
            } // end of if ()
        
        int count = userImages.size();
        xUserImage xUI = null;
        for (int i = 0; i < count; i++)
            {
            xUI = (xUserImage)userImages.get(i);
            if (xUI.path.compareToIgnoreCase(path) == 0)
                {
                return xUI.image;
                } // end of if ()
            } // end of for ()
            
        try
            {
            URL u = new URL(path);
            if (u == null)
                {
                return null;
                } // end of if ()
                
            ImageIcon newI = new ImageIcon(u);
            if (newI == null)
                {
                return null;
                } // end of if ()
                
            userImages.add(new xUserImage(path, newI));
            return newI;
            } // end of try
        catch (Exception e)
            {
            return null;
            }
        } // end of getUserImage()
    
    
    /**
     * Hands the smiley data to a smileyLoader together with this frame.
     */
    public
    void
    setSmileys(Object[] smileyL)
        {
        new smileyLoader(smileyL, this);
        } // end of setSmileys()
    
    
    /**
     * Builds one table row with a spacer cell and a linked image for each smiley that has
     * isInField set; the link target is the smiley's shortcut text.
     */
    public final
    String
    createSmileyHTML()
        {
        String lS = "<html><body><table cellpadding='0' cellspacing='0' border='0'><tr valign='top'>";
        
        int count = this.smileys.length;
        for (int i = 0; i < count; i++)
            {
            if (this.smileys[i].isInField)
                {
                lS += "<td>&nbsp;</td><td valign='top'><a href='"+this.smileys[i].shortcut+"'><img border='0' src='"+this.smileys[i].image+"'></a></td>";
                } // end of if ()
                
            } // end of for ()
        
        lS += "</tr></table></html>";
        return lS;
        } // end of createSmileyHTML()
    
    
    /**
     * Code 28: the search text, the nick, the room and the extra value are length-prefixed by
     * serializeCMD.
     */
    public void searchMembers(String nick, String room, String o, String se)
        {
        xCO ret = new xCO();
        ret.se = se;
        ret.o = o;
        ret.c = 28;
        ret.room = room;
        ret.user = nick;
        this.SCO(ret);
        } // end of searchMembers()
    
    
    /**
     * Code 46 carries no data beyond the code.
     */
    void querySmileys()
        {
        xCO ret = new xCO();
        ret.c = 46;
        this.SCO(ret);
        } // end of querySmileys()
    
    
    /**
     * Adds the member's connection id to the ignore list and rebuilds this frame's member list.
     * The list of the open window for the room selected here is rebuilt too, but other open room
     * windows are not touched.
     */
    public void ignoreUser(xMember item)
        {
        this.ignoreList.add(item.cID);
        setAktMemberList();
        xRoomSender rs = (xRoomSender)this.listRooms.getSelectedValue();
        if (rs != null)
            {
            tCW tc = getWindow(rs.name);
            if (tc != null)
                {
                tc.setAktMemberList();
                } // end of if ()
                
            } // end of if ()
            
        } // end of ignoreUser()
    
    /**
     * Walks backwards so that removing an entry does not shift the ones still to be checked, which
     * removes every copy of the id.
     */
    public void unignoreUser(xMember item)
        {
        for (int i = this.ignoreList.size()-1; i >= 0; i--)
            {
            if (((String)this.ignoreList.get(i)).compareToIgnoreCase(item.cID) == 0)
                {
                this.ignoreList.remove(i);
                } // end of if ()
                
            } // end of for ()
            
        setAktMemberList();
        xRoomSender rs = (xRoomSender)this.listRooms.getSelectedValue();
        if (rs != null)
            {
            tCW tc = getWindow(rs.name);
            if (tc != null)
                {
                tc.setAktMemberList();
                } // end of if ()
                
            } // end of if ()
            
        } // end of unignoreUser()
    
    /**
     * Compares connection ids ignoring case.
     */
    public boolean isIgnored(xMember member)
        {
        for (int i = this.ignoreList.size()-1; i >= 0; i--)
            {
            if (((String)this.ignoreList.get(i)).compareToIgnoreCase(member.cID) == 0)
                {
                return true;
                } // end of if ()
                
            } // end of for ()
        return false;
        } // end of isIgnored()
    

	public void setcID(String cID) {
		this.cID = cID;
	}

    /**
     * Code 25. The server's ip replaces the local one. The first call binds the member, fills the
     * profile field and enables the status menu; a later one (password login) replaces the member.
     * The rights come from the member's group and show the hidden menu items.
     */
    public final
    void
    setMember(xMember member)
        {
        // An empty ip from the server keeps the local address.
        if (member.ip != null && member.ip.length() > 0)
            {
            this.ip = member.ip;
            } // end of if ()
            
        try
            {
            // Only the first member received fills the profile field and enables the status menu;
            // a later one keeps what the user has typed.
            if (this.member == null)
                {
                pFi.setText(member.profile != null ? member.profile : "");
                enableStatusMenu();
                // A new member starts as present, which matches the preselected status item.
                member.status = 0;
                } // end of if ()
                
            this.member = member;
            xGroup g = getGroup(member.group);
            isSuperAdmin = g.isSuperAdmin;
            isAdmin = g.isAdmin;
            isHelper = g.isHelper;
            canCreateRooms = g.canCreateRooms;
            canKick = g.canKick;
            canBann = g.canBann;
            canSearch = g.canSearch;
            canReadConIDs = g.canReadConIDs;
            canReadIPs = g.canReadIPs;
            canMessageRoom = g.canMessageRoom;
            canMessageUser = g.canMessageUser;
            canMessageAll = g.canMessageAll;
            canUseFunctionKeys = g.canUseFunctionKeys;
            canSeeAdmins = g.canSeeAdmins;
            canRestartServer = g.canRestartServer;
            // If this method runs before createMenu has built the items, setting visibility below
            // throws; the exception is caught and printed, and the rights set above stay in place.
            adminLevel = getAdminLevel(member.group);
            
            // the room-list modes belong to the rooms made by clients
            Mnew.setVisible(canCreateRooms);
            Mrooms.setVisible(canCreateRooms);
            Mroomsmain.setVisible(canCreateRooms);
            Mroomschatnapping.setVisible(canCreateRooms);
            Mroomsall.setVisible(canCreateRooms);
            Mbann.setVisible(canBann);
            Mkick.setVisible(canKick);
            Msearch.setVisible(canSearch);
            MUserMessage.setVisible(canMessageUser);
            MAllMessage.setVisible(canMessageAll);
            Mprivate.setVisible(true);
            
            // Run again because canCreateRooms may have changed which button HTML applies.
            setButtons();
            nFi.setText(member.aktNick);
            } // end of try
        catch (Exception e)
            {
            e.printStackTrace();
            } // end of catch
        } // end of setMember()

    /**
     * Code 41 names the acting user, the room selected in the room list and the target member,
     * which serializeCMD serializes. Needs a selected room and a set member, or it throws.
     */
    public void bannUser(xMember item)
        {
        xCO ret = new xCO();
        xRoomSender roomS = (xRoomSender)this.listRooms.getSelectedValue();
        ret.c = 41;
        ret.user = member.name;
        ret.room = roomS.name;
        ret.o = item;
        this.SCO(ret);
        } // end of bannUser()
    
    
    /**
     * Code 40 carries the same data as a ban.
     */
    public void removeUser(xMember item)
        {
        xCO ret = new xCO();
        xRoomSender roomS = (xRoomSender)this.listRooms.getSelectedValue();
        ret.c = 40;
        ret.user = member.name;
        ret.room = roomS.name;
        ret.o = item;
        this.SCO(ret);
        } // end of removeUser()
        
        
    /**
     * Code 42: the recipient goes in user, and pa holds the sender name to show, which may be ""
     * to stay anonymous.
     */
    public void sendMessageUser(String message, String aktNick, String roomName, String useName)
        {
        xCO ret = new xCO();
        ret.c = 42;
        ret.room = roomName;
        ret.user = aktNick;
        ret.pa = useName;
        ret.o = message;
        this.SCO(ret);
        } // end of sendMessageUser()
    
    /**
     * Code 44 is sent to everyone; getNick is called for the user field and also copies the fields
     * into member.
     */
    public void sendMessageAll(String message, String aktNick)
        {
        xCO ret = new xCO();
        ret.c = 44;
        ret.user = this.getNick();
        ret.pa = aktNick;
        ret.o = message;
        this.SCO(ret);
        } // end of sendMessageAll()
        
        
        
    /**
     * Code 43 goes to everyone in one room, with pa as the optional sender name.
     */
    public void sendMessageRoom(String roomName, String message, String aktNick)
        {
        xCO ret = new xCO();
        ret.c = 43;
        ret.user = this.getNick();
        ret.room = roomName;
        ret.pa = aktNick;
        ret.o = message;
        this.SCO(ret);
        } // end of sendMessageRoom()
    
    
    /**
     * Does nothing unless the group may use function keys. Code 45 carries the index as text and
     * the name of the member selected in the given list, or null when none is selected, which
     * serializeCMD sends as "".
     */
    public void sendAdminMel(int index, String roomName, JList inList)
        {
        if (canUseFunctionKeys)
            {
            String sParam = null;
            Object o = inList.getSelectedValue();
            if (o != null)
                {
                xMember member = (xMember)o;
                sParam = member.name;
                } // end of if ()
            
            xCO co = new xCO();
            co.c = 45;
            co.user = sParam;
            co.room = roomName;
            co.o = index+"";
            this.SCO(co);
            } // end of if ()
            
        } // end of sendAdminMel()
    
    /**
     * Code 31 carries the member's login name, the room and the new nick.
     */
    public final
    void
    changeMyNick(String roomName, xMember o, String newNick)
        {
        xCO ret = new xCO();
        ret.user = o.name;
        ret.room = roomName;
        ret.o = newNick;
        ret.c = 31;
        this.SCO(ret);
        } // end of changeMyNick()
    
    
    /**
     * Fetches a text resource with a browser-like User-Agent, joining lines with newlines; returns
     * null on any failure.
     */
    public final
    String
    getUrlNC(String in)
        {
        String lS = "";
        try
            {
            URL source = new URL(in);
            URLConnection con = source.openConnection();
            con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible;MSIE 5.5; Windows NT 5.0; H010818)");
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String aktLine = reader.readLine();
            while (aktLine != null)
                {
                lS += aktLine+"\n";
                aktLine = reader.readLine();
                } // end of while ()
            
            return lS;
            } // end of try
        catch (Exception e)
            {
            return null;
            }
        } // end of getUrlNC()
    
    
    
    
    /**
     * Same fetch as getUrlNC, but also removes the tag that contains "content-type".
     */
    public final
    String
    getUrl(String in)
        {
        String lS = "";
        try
            {
            URL source = new URL(in);
            URLConnection con = source.openConnection();
            con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible;MSIE 5.5; Windows NT 5.0; H010818)");
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            String aktLine = reader.readLine();
            while (aktLine != null)
                {
                lS += aktLine+"\n";
                aktLine = reader.readLine();
                } // end of while ()
            
            // drop the tag that declares the content type
            int index = lS.toLowerCase().indexOf("content-type");
            // Only the first occurrence is handled, and only when it is not at position 0; the cut
            // runs from the last '<' before it to the first '>' after it.
            if (index > 0)
                {
                int start = lS.lastIndexOf("<", index);
                int end = lS.indexOf(">", index);
                lS = lS.substring(0, start)+lS.substring(end+1);
                } // end of if ()
                
            return lS;
            } // end of try
        catch (Exception e)
            {
            return null;
            }
        } // end of getUrl()
    

    
    /**
     * Adds all components and their listeners, builds the menus, then applies colours and fonts,
     * which reach into the menu items and so need createMenu first. Finally the side pane gets its
     * HTML from the colour scheme's cWH2 address, with placeholders replaced. Any exception is
     * printed and the remaining steps are skipped.
     */
    void createElements()
        {
        try 
            {            
            this.getContentPane().add(this.xHTML2);
            this.getContentPane().add(this.xHTML3);
            this.getContentPane().add(this.xHTMLB);
            
            this.xHTML2.setEditable(false);
            this.xHTML2.setEditorKit(new HTMLEditorKit());
            this.xHTML2.addHyperlinkListener(this);
            
            this.xHTML3.setEditable(false);
            this.xHTML3.setEditorKit(new HTMLEditorKit());
            this.xHTML3.addHyperlinkListener(this);
            
            this.xHTMLB.setEditable(false);
            this.xHTMLB.setEditorKit(new HTMLEditorKit());
            this.xHTMLB.addHyperlinkListener(this);
            
            
            this.getContentPane().add(nFi);
            nFi.addKeyListener(this);
            this.getContentPane().add(pFi);
            pFi.addKeyListener(this);

            list.addListSelectionListener(this);
            list.addKeyListener(this);
            list.addMouseListener(this);
            // Rows are the font size plus 5 but at least 21 pixels: size 12 gives 21, size 18
            // gives 23.
            list.setFixedCellHeight(Xcp.fSize+5 > 20 ? Xcp.fSize+5 : 21);
            list.setCellRenderer(this.memCellRend);
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);            
            
            listRooms.addListSelectionListener(this);
            listRooms.addKeyListener(this);
            listRooms.addMouseListener(this);
            // The room list has no minimum: size 12 gives rows of 17 pixels.
            listRooms.setFixedCellHeight(Xcp.fSize+5);
            listRooms.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            this.getContentPane().add(sListRooms);
            listRooms.setCellRenderer(this.roomCellRend);
            this.getContentPane().add(sPaneList);
            
            this.getContentPane().add(nameLabel);
            this.getContentPane().add(profileLabel);
            this.getContentPane().add(this.chatterAnzLabel);
            this.getContentPane().add(this.chatterAnzLabelAll);
            
            createMenu();            
            setColors();
            setFonts();
            
            if (Xcp.aktColScheme.cWH2 != null && Xcp.aktColScheme.cWH2.length() > 0)
                {
                try
                    {
                    String str = getUrl(Xcp.aktColScheme.cWH2);
                    if (str != null)
                        {
                        this.xHTML2.setText(replaceVaris(str));
                        // The reloader gets the template before substitution, so it can substitute
                        // placeholders again itself.
                        urlRlM = new urlReloader(this.xHTML2, str, this, null);
                        } // end of if ()
                        
                    } // end of try
                catch (Exception e)
                    {
                    } // end of catch
                } // end of if ()
                
            } // end of try
        catch (Exception e) 
            {
            e.printStackTrace();
            }
        } // end of createElements()
    
    
    /**
     * Builds the menu bar: room, options, person, an optional custom menu and help. Each item's
     * label is also its action command, and actionPerformed tests labels in a fixed order, so two
     * items with the same label both trigger the first branch that matches. Items tied to rights
     * start hidden, and the status menu starts disabled.
     */
    void createMenu()
        {
        this.menuBar.add(Mroom);
        this.menuBar.add(Moptions);
        this.menuBar.add(Mperson);
        // The custom menu appears only when it has a name and at least one entry; its items open
        // their addresses through actionPerformed.
        if (Xcp.customMenuName != null)
            {
            int count = Xcp.customMenu.length;
            if (count > 0)
                {
                this.Mcustom = new JMenu(Xcp.customMenuName);
                this.menuBar.add(this.Mcustom);
                JMenuItem item = null;
                xMenu mi = null;
                for (int i = 0; i < count; i++)
                    {
                    mi = (xMenu)Xcp.customMenu[i];
                    item = new JMenuItem(mi.name);
                    this.Mcustom.add(item);
                    item.addActionListener(this);
                    } // end of for ()
                }
            } // end of if ()
            
        this.menuBar.add(Mhelp);
        this.Menter = new JMenuItem(msg.joinRoom);
        this.Menter.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.Mnew = new JMenuItem(msg.newRoom);
        this.Mnew.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.Mexit = new JMenuItem(msg.exit);
        // Shown by setMember only when the group may create rooms.
        this.Mnew.setVisible(false);
        this.Menter.addActionListener(this);
        this.Mnew.addActionListener(this);
        this.Mexit.addActionListener(this);
        this.Mroom.add(this.Menter);        
        this.Mroom.add(this.Mnew);        
        this.Mroom.add(this.Mexit);        


        this.MkS = new JMenu(msg.invitaions);
        ButtonGroup grEntR = new ButtonGroup();
        jRB1 = new JRadioButtonMenuItem(msg.askForInv, true);
        jRB1.addActionListener(this);
        grEntR.add(jRB1);
        MkS.add(jRB1);
        jRB2 = new JRadioButtonMenuItem(msg.acceptInv, false);
        jRB2.addActionListener(this);
        grEntR.add(jRB2);
        MkS.add(jRB2);
        jRB3 = new JRadioButtonMenuItem(msg.ignoreInv, false);
        jRB3.addActionListener(this);
        grEntR.add(jRB3);
        MkS.add(jRB3);
        // These labels must equal the strings actionPerformed compares against to set
        // roomShowMode.
        this.Mrooms = new JMenu("R\u00e4ume");
        this.Mroomsmain = new JRadioButtonMenuItem("Hauptr\u00e4ume", true);
        this.Mroomschatnapping = new JRadioButtonMenuItem("Chatnapping");
        this.Mroomsall = new JRadioButtonMenuItem("Alle R\u00e4ume");
        Mrooms.add(this.Mroomsmain);
        Mrooms.add(this.Mroomschatnapping);
        Mrooms.add(this.Mroomsall);
        
        this.Mroomsmain.addActionListener(this);
        this.Mroomschatnapping.addActionListener(this);
        this.Mroomsall.addActionListener(this);
        
        ButtonGroup rooms = new ButtonGroup();
        rooms.add(this.Mroomsmain);
        rooms.add(this.Mroomschatnapping);
        rooms.add(this.Mroomsall);

        this.Moptions.add(Mrooms);
        Mrooms.setVisible(false);
        Mroomsmain.setVisible(false);
        Mroomschatnapping.setVisible(false);
        Mroomsall.setVisible(false);

        
        this.Mcolors = new JMenu(msg.colors);
        ButtonGroup grEntCol = new ButtonGroup();
        // Only visible schemes are listed, and the current one is preselected; the label is the
        // scheme name that actionPerformed matches to switch schemes.
        int count = Xcp.colorSchemes.size();
        
        for (int i = 0; i < count; i++)
            {
            xColorScheme colItem = (xColorScheme)Xcp.colorSchemes.get(i);
            if (colItem.isVisible)
                {
                jRB = new JRadioButtonMenuItem(colItem.name, colItem.name.compareToIgnoreCase(Xcp.aktColScheme.name) == 0);
                jRB.addActionListener(this);
                grEntCol.add(jRB);
                this.Mcolors.add(jRB);
                } // end of if ()
            } // end of for ()

        // Xcp.fFamily must not be null here, or compareToIgnoreCase throws.
        String ff = Xcp.fFamily;
        MfF1 = new JRadioButtonMenuItem("sans serif", ff.compareToIgnoreCase("sans serif") == 0);
        MfF2 = new JRadioButtonMenuItem("Courier New", ff.compareToIgnoreCase("Courier New") == 0);
        MfF3 = new JRadioButtonMenuItem("Times New Roman", ff.compareToIgnoreCase("Times New Roman") == 0);
        MfF4 = new JRadioButtonMenuItem("Arial", ff.compareToIgnoreCase("Arial") == 0);
        MfF5 = new JRadioButtonMenuItem("Verdana", ff.compareToIgnoreCase("Verdana") == 0);
        MfF6 = new JRadioButtonMenuItem("Helvetica", ff.compareToIgnoreCase("Helvetica") == 0);
        MfF7 = new JRadioButtonMenuItem("Comic Sans MS", ff.compareToIgnoreCase("Comic Sans MS") == 0);

        int fs = Xcp.fSize;
        MfS1 = new JRadioButtonMenuItem("8", fs == 8);
        MfS2 = new JRadioButtonMenuItem("9", fs == 9);
        MfS3 = new JRadioButtonMenuItem("10", fs == 10);
        MfS4 = new JRadioButtonMenuItem("11", fs == 11);
        MfS5 = new JRadioButtonMenuItem("12", fs == 12);
        MfS6 = new JRadioButtonMenuItem("13", fs == 13);
        MfS7 = new JRadioButtonMenuItem("14", fs == 14);
        MfS8 = new JRadioButtonMenuItem("15", fs == 15);
        MfS9 = new JRadioButtonMenuItem("16", fs == 16);
        MfS10 = new JRadioButtonMenuItem("17", fs == 17);
        MfS11 = new JRadioButtonMenuItem("18", fs == 18);

        int fst = Xcp.fStyle;
        // Plain equality, so fStyle 3 (BOLD plus ITALIC) selects only the Bold Italic item.
        MfY1 = new JRadioButtonMenuItem("Normal", fst == Font.PLAIN);
        MfY2 = new JRadioButtonMenuItem("Bold", fst == Font.BOLD);
        MfY3 = new JRadioButtonMenuItem("Italic", fst == Font.ITALIC);
        MfY4 = new JRadioButtonMenuItem("Bold Italic", fst == (Font.BOLD+Font.ITALIC));
        
        this.Mfont.add(MfF);
        this.Mfont.add(MfS);
        this.Mfont.add(MfY);

        MfF.add(MfF1);
        MfF.add(MfF2);
        MfF.add(MfF3);
        MfF.add(MfF4);
        MfF.add(MfF5);
        MfF.add(MfF6);
        MfF.add(MfF7);
        
        // Each item gets its own listener instance bound to this frame.
        MfF1.addActionListener(new MFFL(this));
        MfF2.addActionListener(new MFFL(this));
        MfF3.addActionListener(new MFFL(this));
        MfF4.addActionListener(new MFFL(this));
        MfF5.addActionListener(new MFFL(this));
        MfF6.addActionListener(new MFFL(this));
        MfF7.addActionListener(new MFFL(this));

        ButtonGroup mfF = new ButtonGroup();
        mfF.add(MfF1);
        mfF.add(MfF2);
        mfF.add(MfF3);
        mfF.add(MfF4);
        mfF.add(MfF5);
        mfF.add(MfF6);
        mfF.add(MfF7);
        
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
        
        MfS1.addActionListener(new MFoSL(this));
        MfS2.addActionListener(new MFoSL(this));
        MfS3.addActionListener(new MFoSL(this));
        MfS4.addActionListener(new MFoSL(this));
        MfS5.addActionListener(new MFoSL(this));
        MfS6.addActionListener(new MFoSL(this));
        MfS7.addActionListener(new MFoSL(this));
        MfS8.addActionListener(new MFoSL(this));
        MfS9.addActionListener(new MFoSL(this));
        MfS10.addActionListener(new MFoSL(this));
        MfS11.addActionListener(new MFoSL(this));

        ButtonGroup mfS = new ButtonGroup();
        mfS.add(MfS1);
        mfS.add(MfS2);
        mfS.add(MfS3);
        mfS.add(MfS4);
        mfS.add(MfS5);
        mfS.add(MfS6);
        mfS.add(MfS7);
        mfS.add(MfS8);
        mfS.add(MfS9);
        mfS.add(MfS10);
        mfS.add(MfS11);
        
        MfY.add(MfY1);
        MfY.add(MfY2);
        MfY.add(MfY3);
        MfY.add(MfY4);
        
        MfY1.addActionListener(new MFSL(this));
        MfY2.addActionListener(new MFSL(this));
        MfY3.addActionListener(new MFSL(this));
        MfY4.addActionListener(new MFSL(this));

        ButtonGroup mfY = new ButtonGroup();
        mfY.add(MfY1);
        mfY.add(MfY2);
        mfY.add(MfY3);
        mfY.add(MfY4);

        
        // The check items start from the current option values, which the constructor copied from
        // Xcp before calling createElements.
        MeM = new JCheckBoxMenuItem(msg.inComeMsg, entryMessage);
        MeM.addActionListener(this);
        MeA = new JCheckBoxMenuItem(msg.audioMsg, audioAlarm);
        MeA.addActionListener(this);
        MeU = new JCheckBoxMenuItem(msg.postTime, postTime);
        MeU.addActionListener(this);
        MeI = new JCheckBoxMenuItem(msg.showIcons, true);
        MeI.addActionListener(this);
        // The labels "Anwesend" and "AFK" are matched in actionPerformed to call setStatus with 0
        // or 1.
        this.MstatusNormal = new JRadioButtonMenuItem("Anwesend", true);
        this.MstatusNormal.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.MstatusAFK = new JRadioButtonMenuItem("AFK");
        this.MstatusAFK.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        
        this.Mstatus.add(this.MstatusNormal);
        this.Mstatus.add(this.MstatusAFK);
        
        
        ButtonGroup status = new ButtonGroup();
        status.add(this.MstatusNormal);
        status.add(this.MstatusAFK);
        
        this.MstatusNormal.addActionListener(this);
        this.MstatusAFK.addActionListener(this);
        
        // Enabled by enableStatusMenu once the server has sent the member.
        Mstatus.setEnabled(false);
        MstatusNormal.setEnabled(false);
        MstatusAFK.setEnabled(false);
        
        this.Moptions.add(this.MkS);
        this.Moptions.add(this.MeM);
        this.Moptions.add(this.MeA);
        this.Moptions.add(this.MeU);
        this.Moptions.add(this.MeI);        
        this.Moptions.add(this.Mcolors);        
        this.Moptions.add(Mfont);
        this.Moptions.add(Mstatus);
        
        this.Minfo = new JMenuItem(msg.info);
        this.Minfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.MhelpP = new JMenuItem(msg.help);
        this.MhelpP.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.Minfo.addActionListener(this);
        this.MhelpP.addActionListener(this);
        this.Mhelp.add(this.Minfo);        
        this.Mhelp.add(this.MhelpP);        
        
        
        this.Migno = new JMenuItem(msg.ignoreUser);
        this.Migno.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.Munigno = new JMenuItem(msg.cancelIgnore);
        this.Munigno.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.Mprivate = new JMenuItem(msg.accPrivate);
        this.Mprivate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.Mbann = new JMenuItem(msg.bann);
        this.Mbann.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.Mkick = new JMenuItem(msg.removeUser);
        this.Mkick.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.Msearch = new JMenuItem(msg.searchUser);
        this.Msearch.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        
        this.MUserMessage = new JMenuItem(msg.message);
        this.MUserMessage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        this.MAllMessage = new JMenuItem(msg.messageAll);
        this.MAllMessage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); 
        
        this.Migno.addActionListener(this);
        this.Munigno.addActionListener(this);
        this.Mprivate.addActionListener(this);
        this.Mbann.addActionListener(this);
        this.Msearch.addActionListener(this);
        this.Mkick.addActionListener(this);
        this.MUserMessage.addActionListener(this);
        this.MAllMessage.addActionListener(this);
        
        // Shown by setMember according to the group's rights; Mprivate is shown whenever a member
        // is set.
        this.Mbann.setVisible(false);
        this.Msearch.setVisible(false);
        this.Mkick.setVisible(false);
        this.MUserMessage.setVisible(false);
        this.MAllMessage.setVisible(false);
        this.Mprivate.setVisible(false);
        this.Mperson.add(this.Migno);
        this.Mperson.add(this.Munigno);
        this.Mperson.add(this.Mprivate);
        this.Mperson.add(this.Mbann);
        this.Mperson.add(this.Mkick);
        this.Mperson.add(this.Msearch);
        this.Mperson.add(this.MUserMessage);
        this.Mperson.add(this.MAllMessage);
        setJMenuBar(this.menuBar);
        } // end of createMenu()
    
    
    /**
     * Builds one font from the shared settings and applies it to every component and menu item,
     * including the custom and colour scheme items found by walking their menus. The list row
     * heights are recomputed with the same rule as in createElements.
     */
    void setFonts()
        {
        this.xF = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);
        this.nameLabel.setFont(xF);
        this.profileLabel.setFont(xF);
        this.list.setFont(xF);
        this.listRooms.setFont(xF);
        this.nFi.setFont(xF);
        this.pFi.setFont(xF);
        this.chatterAnzLabel.setFont(xF);
        this.chatterAnzLabelAll.setFont(xF);
        this.menuBar.setFont(xF);
        this.Mroom.setFont(xF);
        this.Moptions.setFont(xF);
        this.Mhelp.setFont(xF);
        if (this.Mcustom != null)
            {
            this.Mcustom.setFont(xF);
            Component[] c = this.Mcustom.getMenuComponents();
            if (c != null && c.length > 0)
                {
                for (int i = 0; i < c.length; i++)
                    {
                    if (c[i] instanceof JMenuItem)
                        {
                        ((JMenuItem)c[i]).setFont(xF);
                        } // end of if ()
                    } // end of for ()                    
                } // end of if ()
                
            } // end of if ()
            
        this.Menter.setFont(xF);
        this.Mnew.setFont(xF);
        this.Mexit.setFont(xF);
        this.MkS.setFont(xF);
        this.MeM.setFont(xF);
        this.MeA.setFont(xF);
        this.MeU.setFont(xF);
        this.MeI.setFont(xF);
        this.Mcolors.setFont(xF);
        this.Minfo.setFont(xF);
        this.MhelpP.setFont(xF);
        this.Mperson.setFont(xF);
        this.Migno.setFont(xF);
        this.Munigno.setFont(xF);
        this.Mprivate.setFont(xF);
        this.Mbann.setFont(xF);
        this.Msearch.setFont(xF);
        this.Mkick.setFont(xF);
        this.MUserMessage.setFont(xF);
        this.MAllMessage.setFont(xF);
        
        this.Mrooms.setFont(xF);
        this.Mroomsmain.setFont(xF);
        this.Mroomschatnapping.setFont(xF);
        this.Mroomsall.setFont(xF);
        
        this.Mfont.setFont(xF);
        this.MfF.setFont(xF);
        this.MfS.setFont(xF);
        this.MfY.setFont(xF);
        
        this.MfF1.setFont(xF);
        this.MfF2.setFont(xF);
        this.MfF3.setFont(xF);
        this.MfF4.setFont(xF);
        this.MfF5.setFont(xF);
        this.MfF6.setFont(xF);
        this.MfF7.setFont(xF);
        this.MfS1.setFont(xF);
        this.MfS2.setFont(xF);
        this.MfS3.setFont(xF);
        this.MfS4.setFont(xF);
        this.MfS5.setFont(xF);
        this.MfS6.setFont(xF);
        this.MfS7.setFont(xF);
        this.MfS8.setFont(xF);
        this.MfS9.setFont(xF);
        this.MfS10.setFont(xF);
        this.MfS11.setFont(xF);
        this.MfY1.setFont(xF);
        this.MfY2.setFont(xF);
        this.MfY3.setFont(xF);
        this.MfY4.setFont(xF);
        
        this.jRB1.setFont(xF);
        this.jRB2.setFont(xF);
        this.jRB3.setFont(xF);
        
        this.Mstatus.setFont(xF);
        this.MstatusNormal.setFont(xF);
        this.MstatusAFK.setFont(xF);
        
        
        // Colour scheme items have no fields of their own, so they are found through the menu's
        // components.
        Component[] c = this.Mcolors.getMenuComponents();
        for (int i = 0; i < c.length; i++)
            {
            if (c[i] instanceof JRadioButtonMenuItem)
                {
                ((JRadioButtonMenuItem)c[i]).setFont(xF);
                } // end of if ()
                
            } // end of for ()
        list.setFixedCellHeight(Xcp.fSize+5 > 20 ? Xcp.fSize+5 : 21);
        listRooms.setFixedCellHeight(Xcp.fSize+5);
        } // end of setFonts()
    
    
    /**
     * Applies the current colour scheme: background colours for the panes, lists and fields, the
     * main menu colour for the top menus, the submenu colour for the items, and the text colour
     * everywhere.
     */
    void setColors()
        {
        this.getContentPane().setBackground(Xcp.aktColScheme.backgroundColor);
        this.setBackground(Xcp.aktColScheme.backgroundColor);
        this.xHTML2.setBackground(Xcp.aktColScheme.backgroundColor);
        this.xHTML3.setBackground(Xcp.aktColScheme.backgroundColor);
        this.xHTMLB.setBackground(Xcp.aktColScheme.backgroundColor);
        
        this.chatterAnzLabel.setForeground(Xcp.aktColScheme.textColor);
        this.chatterAnzLabelAll.setForeground(Xcp.aktColScheme.textColor);
        
        this.list.setBackground(Xcp.aktColScheme.userListColor);
        this.listRooms.setBackground(Xcp.aktColScheme.roomListColor);
        this.nFi.setBackground(Xcp.aktColScheme.fieldColor);
        this.pFi.setBackground(Xcp.aktColScheme.fieldColor);
        this.menuBar.setBackground(Xcp.aktColScheme.mainMenuColor);
        this.Mroom.setBackground(Xcp.aktColScheme.mainMenuColor);
        this.Moptions.setBackground(Xcp.aktColScheme.mainMenuColor);
        this.Mhelp.setBackground(Xcp.aktColScheme.mainMenuColor);
        this.Mperson.setBackground(Xcp.aktColScheme.mainMenuColor);
        if (this.Mcustom != null)
            {
            this.Mcustom.setBackground(Xcp.aktColScheme.mainMenuColor);
            Component[] c = this.Mcustom.getMenuComponents();
            if (c != null && c.length > 0)
                {
                for (int i = 0; i < c.length; i++)
                    {
                    if (c[i] instanceof JMenuItem)
                        {
                        ((JMenuItem)c[i]).setBackground(Xcp.aktColScheme.subMenuColor);
                        } // end of if ()
                    } // end of for ()                    
                } // end of if ()
                
            } // end of if ()
            
        this.Menter.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Mnew.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Mexit.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MkS.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MeM.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MeA.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MeU.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MeI.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Mcolors.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Minfo.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MhelpP.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Migno.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Munigno.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Mprivate.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Mbann.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Msearch.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Mkick.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MUserMessage.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MAllMessage.setBackground(Xcp.aktColScheme.subMenuColor);
        
        this.Mrooms.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Mroomsmain.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Mroomschatnapping.setBackground(Xcp.aktColScheme.subMenuColor);
        this.Mroomsall.setBackground(Xcp.aktColScheme.subMenuColor);
        
        this.jRB1.setBackground(Xcp.aktColScheme.subMenuColor);
        this.jRB2.setBackground(Xcp.aktColScheme.subMenuColor);
        this.jRB3.setBackground(Xcp.aktColScheme.subMenuColor);
        
        this.Mfont.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfF.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfY.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfF1.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfF2.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfF3.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfF4.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfF5.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfF6.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfF7.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS1.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS2.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS3.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS4.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS5.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS6.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS7.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS8.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS9.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS10.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfS11.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfY1.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfY2.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfY3.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MfY4.setBackground(Xcp.aktColScheme.subMenuColor);
        
        this.Mfont.setForeground(Xcp.aktColScheme.textColor);
        this.MfF.setForeground(Xcp.aktColScheme.textColor);
        this.MfS.setForeground(Xcp.aktColScheme.textColor);
        this.MfY.setForeground(Xcp.aktColScheme.textColor);
        this.MfF1.setForeground(Xcp.aktColScheme.textColor);
        this.MfF2.setForeground(Xcp.aktColScheme.textColor);
        this.MfF3.setForeground(Xcp.aktColScheme.textColor);
        this.MfF4.setForeground(Xcp.aktColScheme.textColor);
        this.MfF5.setForeground(Xcp.aktColScheme.textColor);
        this.MfF6.setForeground(Xcp.aktColScheme.textColor);
        this.MfF7.setForeground(Xcp.aktColScheme.textColor);
        this.MfS1.setForeground(Xcp.aktColScheme.textColor);
        this.MfS2.setForeground(Xcp.aktColScheme.textColor);
        this.MfS3.setForeground(Xcp.aktColScheme.textColor);
        this.MfS4.setForeground(Xcp.aktColScheme.textColor);
        this.MfS5.setForeground(Xcp.aktColScheme.textColor);
        this.MfS6.setForeground(Xcp.aktColScheme.textColor);
        this.MfS7.setForeground(Xcp.aktColScheme.textColor);
        this.MfS8.setForeground(Xcp.aktColScheme.textColor);
        this.MfS9.setForeground(Xcp.aktColScheme.textColor);
        this.MfS10.setForeground(Xcp.aktColScheme.textColor);
        this.MfS11.setForeground(Xcp.aktColScheme.textColor);
        this.MfY1.setForeground(Xcp.aktColScheme.textColor);
        this.MfY2.setForeground(Xcp.aktColScheme.textColor);
        this.MfY3.setForeground(Xcp.aktColScheme.textColor);
        this.MfY4.setForeground(Xcp.aktColScheme.textColor);
        
        
        this.Mstatus.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MstatusNormal.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MstatusAFK.setBackground(Xcp.aktColScheme.subMenuColor);
        
        this.Mstatus.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MstatusNormal.setBackground(Xcp.aktColScheme.subMenuColor);
        this.MstatusAFK.setBackground(Xcp.aktColScheme.subMenuColor);
        
        this.getContentPane().setForeground(Xcp.aktColScheme.textColor);
        this.setForeground(Xcp.aktColScheme.textColor);
        this.nFi.setForeground(Xcp.aktColScheme.textColor);
        this.pFi.setForeground(Xcp.aktColScheme.textColor);
        this.menuBar.setForeground(Xcp.aktColScheme.textColor);
        this.Mroom.setForeground(Xcp.aktColScheme.textColor);
        this.Moptions.setForeground(Xcp.aktColScheme.textColor);
        this.Mhelp.setForeground(Xcp.aktColScheme.textColor);
        this.Menter.setForeground(Xcp.aktColScheme.textColor);
        this.Mnew.setForeground(Xcp.aktColScheme.textColor);
        this.Mexit.setForeground(Xcp.aktColScheme.textColor);
        this.MkS.setForeground(Xcp.aktColScheme.textColor);
        this.MeM.setForeground(Xcp.aktColScheme.textColor);
        this.MeA.setForeground(Xcp.aktColScheme.textColor);
        this.MeU.setForeground(Xcp.aktColScheme.textColor);
        this.MeI.setForeground(Xcp.aktColScheme.textColor);
        this.Mcolors.setForeground(Xcp.aktColScheme.textColor);
        this.Minfo.setForeground(Xcp.aktColScheme.textColor);
        this.MhelpP.setForeground(Xcp.aktColScheme.textColor);
        this.Mperson.setForeground(Xcp.aktColScheme.textColor);
        this.Migno.setForeground(Xcp.aktColScheme.textColor);
        this.Munigno.setForeground(Xcp.aktColScheme.textColor);
        this.Mprivate.setForeground(Xcp.aktColScheme.textColor);
        this.Mbann.setForeground(Xcp.aktColScheme.textColor);
        this.Msearch.setForeground(Xcp.aktColScheme.textColor);
        this.Mkick.setForeground(Xcp.aktColScheme.textColor);
        this.MUserMessage.setForeground(Xcp.aktColScheme.textColor);
        this.MAllMessage.setForeground(Xcp.aktColScheme.textColor);
        
        this.jRB1.setForeground(Xcp.aktColScheme.textColor);
        this.jRB2.setForeground(Xcp.aktColScheme.textColor);
        this.jRB3.setForeground(Xcp.aktColScheme.textColor);
        
        
        Component[] c = this.Mcolors.getMenuComponents();
        for (int i = 0; i < c.length; i++)
            {
            if (c[i] instanceof JRadioButtonMenuItem)
                {
                ((JRadioButtonMenuItem)c[i]).setBackground(Xcp.aktColScheme.subMenuColor);
                ((JRadioButtonMenuItem)c[i]).setForeground(Xcp.aktColScheme.textColor);
                } // end of if ()
                
            } // end of for ()
            
        } // end of setColors()
    
    
    /**
     * Applies a changed scheme: this frame is recoloured, and each open room window without a
     * scheme of its own takes the new one, redraws its buttons and info bar and reloads its header
     * from cWH1. Side windows are recoloured, and this frame's buttons, side pane and info
     * template are rebuilt from the new scheme.
     */
    public void resetColors()
        {
        setColors();
        tCW tc = null;
        int count = this.rooms.size();
        for (int i = 0; i < count; i++)
            {
            tc = (tCW)rooms.get(i);
            if (!tc.hasColScheme)
                {
                tc.colorScheme = Xcp.aktColScheme;
                tc.setColors();
                tc.createButtonHTML();
                tc.setButtons();
                tc.loadInfoTmp();
                tc.setInfoText("");
 
                if (tc.colorScheme.cWH1 != null && tc.colorScheme.cWH1.length() > 0)
                    {
                    try
                        {
                        String str = getUrl(tc.colorScheme.cWH1);
                        if (str != null)
                            {
                            try
                                {
                                // The old reloader is told to stop before a new one replaces it;
                                // the try covers a window that has none.
                                tc.urlRlT.quit2 = true;
                                }
                            catch (Exception e) {}
                            tc.xHTML1.setText(tc.replaceVaris(str));
                            tc.urlRlT = new urlReloader(tc.xHTML1, str, this, tc);
                            } // end of if ()
                            
                        } // end of try
                    catch (Exception e)
                        {
                        } // end of catch
                    } // end of if ()
                }
            } // end of for ()
        
        if (this.xSl != null)
            {
            this.xSl.setColors();
            } // end of if ()
            
        if (this.xMl != null)
            {
            this.xMl.setColors();
            } // end of if ()
            
        createButtonHTML();
        setButtons();
        if (Xcp.aktColScheme.cWH2 != null && Xcp.aktColScheme.cWH2.length() > 0)
            {
            try
                {
                String str = getUrl(Xcp.aktColScheme.cWH2);
                if (str != null)
                    {
                    this.xHTML2.setText(replaceVaris(str));
                    // Stops the previous side pane reloader so only one keeps updating xHTML2.
                    if (urlRlM != null) urlRlM.quit2 = true;
                    urlRlM = new urlReloader(this.xHTML2, str, this, null);
                    } // end of if ()
                    
                } // end of try
            catch (Exception e)
                {
                } // end of catch
            } // end of if ()
            
        // Reloaded because the template address belongs to the colour scheme.
        loadInfoTmp();
        setInfoText("");
        } // end of resetColors()
    
    
    
    /**
     * Refonts this frame, each open room window, which then scrolls back to its last position, and
     * any side windows that exist.
     */
    public void resetFonts()
        {
        setFonts();
        tCW tc = null;
        int count = this.rooms.size();
        for (int i = 0; i < count; i++)
            {
            tc = (tCW)rooms.get(i);
            tc.setFonts();
            tc.scrollToLastPos();
            } // end of for ()
        
        if (this.xSl != null)
            {
            this.xSl.setFonts();
            } // end of if ()
            
        if (this.xMl != null)
            {
            this.xMl.setFonts();
            } // end of if ()
            
        } // end of resetFonts()
    
    
    /**
     * Needs a nick first; then asks for the password and sends code 25 with the nick and password.
     * Cancelling or an empty password sends nothing.
     */
    void queryPassword()
        {
        String nick = this.getNick();
        if (nick != null && nick.length() > 0)
            {
            setInfoText("");
            String passw = xInput.run(this, msg.passwordTitle, msg.passwordQuestion, 1);
            if (passw != null && passw.length() > 0)
                {
                xCO ret = new xCO();
                ret.c = 25;
                ret.user = nick;
                ret.o = passw;
                SCO(ret);
                } // end of if ()
            
            } // end of if ()
        else
            {
            setInfoText(msg.errNoName);
            } // end of if-else
        } // end of queryPassword()
    
    
    /**
     * Places every component by absolute coordinates computed from the content size. For example,
     * at 800 by 600 the member list sits at x 600 with width 195 and height 458, the room list at
     * x 167 with width 432 and height 498, the side pane is 160 by 500, and the info bar is 796 by
     * 41 at y 557.
     */
    void setElements()
        {
        int h = this.getContentPane().getHeight();
        int w = this.getContentPane().getWidth();
        this.nameLabel.setBounds(5, h-94, 70, 25);
        this.profileLabel.setBounds(5, h-67, 70, 25);
        
        // w*3/4 and w/4*3 round differently: for w 802 the member list starts at 601 while the
        // room list area is computed from 600.
        sPaneList.setBounds(w*3/4,5,w/4-5,h-142);
        list.setBounds(0,0,w/4-5,h-142);

        this.chatterAnzLabel.setBounds((w*3)/4+5, h-137, (w/4)-10, 20);
        this.chatterAnzLabelAll.setBounds((w*3)/4+5, h-117, (w/4)-10, 20);
        listRooms.setBounds(0, 0, w/4*3-168, h-102);
        sListRooms.setBounds(167,5,w/4*3-168,h-102);

        nFi.setBounds(167, h-94, (w/4*3)-168, 25);
        pFi.setBounds(167, h-67, (w/4*3)-168, 25);
        
        this.xHTMLB.setBounds((w*3)/4, h-95, w/4-5, 52);
        this.xHTML3.setBounds(2, h-43, w-4, 41);
        this.xHTML2.setBounds(3, 2, 160, h-100);
        
        if (this.isInitG)
            {
            paintAll(this.getGraphics());
            } // end of if ()
         } // end of setElements()
    
    
    /**
     * Stamps the connection id, ip and host into the command, queues it, and, unless a drain is
     * already running, sends every queued command in order. Each payload is written in ISO-8859-1
     * as its length, a comma and the text. For example code 50 serializes to "50,", which goes out
     * as "3,50," and adds 5 to outBytes. Commands that serialize to null are dropped.
     */
    public
    void
    SCO(xCO co)
        {
        if (co != null)
            {
            try
                {
                co.cID = this.cID;
                co.ip = this.ip;
                co.host = this.host;
                
                // Queuing first keeps the order even when SCO is entered again during a drain.
                addRemoveCmd(true, co);
                xCO live;
                String ser;
                if (!inCmd)
                    {
                    inCmd = true;
                    while ((live = addRemoveCmd(false, null)) != null)
                        {
                        ser = serializeCMD(live);
                        if (ser != null)
                            {
                            // each command is sent as "<length>,<payload>"
                            int length = ser.length();
                            // ISO-8859-1 writes one byte per character, so the character count
                            // equals the bytes sent.
                            this.outBytes += 1+length+(""+length+"").length();
                            this.outStream.write((""+length+","+ser).getBytes("ISO8859-1"));
                            this.outStream.flush();
                            } // end of if ()
                            
                        } // end of while ()
                    
                    inCmd = false;
                    } // end of if ()
                }
            catch (Exception ee)
                {
                // the failed command is lost, but later ones must still go out
                inCmd = false;
                }
            } // end of if ()
            
        } // end of SCO()


    
    /**
     * Turns a command into text by code. String fields are prefixed with their length so the
     * receiver can split fields that contain commas, and the last field has no length and takes
     * the rest. For example code 1 with room "lobby", user "Tom" and text "hi" gives
     * "1,5,3,lobbyTomhi". An unknown code gives null, and a required field that is null throws and
     * also gives null.
     */
    private final
    String
    serializeCMD(xCO co)
        {
        try
            {
            switch (co.c)
                {
                case 1:
                    return "1,"+co.room.length()+","+co.user.length()+","+co.room+co.user+((String)co.o);

                case 4:
                case 27:
                case 46:
                case 50:
                    // These codes carry no data.
                    return co.c+",";
                    
                case 7:
                    return "7,"+((String)co.o);

                case 25:
                    return co.c+","+co.user.length()+","+co.user+((String)co.o);
                    
                case 26:
                    return "26,"+((String)co.o);

                case 28:
                    return "28,"+co.se.length()+","+co.se+","+co.user.length()+","+co.user+","+co.room.length()+","+co.room+((String)co.o);
                
                case 29:
                case 33:
                case 35:
                case 36:
                    // Codes 29, 33, 35 and 36 need user, profile, room and sParam set; the member
                    // object is appended only when present.
                    return co.c+","+co.user.length()+","+co.user+","+co.profile.length()+","+co.profile+","+co.room.length()+","+co.room+","+co.sParam.length()+","+co.sParam+
                    (co.o != null ? ((xMember)co.o).serialize() : "");
                
                case 30:
                    // The room follows the user directly, without its own length.
                    return co.c+","+co.user.length()+","+co.user+co.room;

                case 31:
                case 38:
                case 39:
                    return co.c+","+co.user.length()+","+co.user+","+co.room.length()+","+co.room+((String)co.o);

                case 32:
                    return co.c+","+co.se.length()+","+co.se+co.room;

                case 34:
                    return co.c+","+co.user.length()+","+co.user+","+co.profile.length()+","+co.profile+co.room;

                case 37:
                    return co.c+","+co.local_ip;

                case 40:
                case 41:
                    // Codes 40 and 41 need a member object in o, or the cast or serialize call
                    // throws and the command is not sent.
                    return co.c+","+co.user.length()+","+co.user+","+co.room.length()+","+co.room+((xMember)co.o).serialize();

                case 42:
                case 43:
                    return co.c+","+co.user.length()+","+co.user+","+co.room.length()+","+co.room+","+((String)co.pa).length()+","+((String)co.pa)+((String)co.o);

                case 44:
                    return co.c+","+co.user.length()+","+co.user+","+((String)co.pa).length()+","+((String)co.pa)+((String)co.o);
                    
                case 45:
                    // Code 45 may arrive without user or room, so both are made empty instead of
                    // throwing.
                    if (co.user == null)
                        {
                        co.user = "";
                        } // end of if ()
                        
                    if (co.room == null)
                        {
                        co.room = "";
                        } // end of if ()
                        
                    return co.c+","+co.user.length()+","+co.user+","+co.room.length()+","+co.room+((String)co.o);

                case 47:
                    return co.c+","+co.room;

                case 666:
                    return "666,";

                case 800:
                    // Decoding the bytes as ISO-8859-1 maps each byte to one character, so SCO's
                    // ISO-8859-1 encoding sends the same bytes again.
                    return co.c+","+co.user.length()+","+co.user+","+co.room.length()+","+co.room
                    +(new String(co.bParam, "ISO8859-1"));
                
                } // end of switch
            return null;
            } // end of try
        catch (Exception e)
            {
            return null;
            }
        } // end of serializeCMD()
    
    
    
    /**
     * With add true the command is appended and null is returned; with add false the oldest
     * command is removed and returned, or null when the queue is empty.
     */
    xCO addRemoveCmd(boolean add, xCO co)
        {
        try
            {
            if (add)
                {
                cmdList.add(co);
                } // end of if ()
            else
                {
                if (cmdList.size() > 0)
                    {
                    return (xCO)cmdList.remove(0);
                    } // end of if ()
                else
                    {
                    return null;
                    } // end of if-else
                } // end of if-else
                
            } // end of try
        catch (Exception io)
            {
            return null;
            }
        return null;
        } // end of addRemoveCmd()
    
    
    
    /**
     * Connects with a 30 second timeout, reads the local address and host name from the socket,
     * opens the output stream and starts a ClientThread on the socket and this frame.
     */
    public
    void
    connect(String server, int port)
        throws
        Exception
        {
        this.soc = new Socket();
        InetSocketAddress addr = new InetSocketAddress(server, port);
        this.soc.connect(addr, 30000);
        InetAddress locIP = this.soc.getLocalAddress();
        // getHostName can block while it looks up the name.
        host = locIP.getHostName();
        ip = locIP.getHostAddress();
        local_ip = ip;

        outStream = new DataOutputStream(this.soc.getOutputStream());        
        new ClientThread(soc, this);
        }
    

    /**
     * Fills the room list from the applet's rooms string split on ';'; empty pieces are skipped by
     * StringTokenizer, so "Lobby;;Help" gives two rooms. Each entry has an empty description and
     * no colour scheme. Selecting the first entry fires valueChanged, which asks for that room's
     * members.
     */
    private
    final
    void
    setCustomRoomList()
        {
        StringTokenizer tokens = new StringTokenizer(this.applet.rooms, ";");
        String aktToken = "";
        this.xListRooms.clear();
        xRoomSender rs = null;
        
        int elementCounter = 0;
        
        while (tokens.hasMoreTokens())
            {
            rs = new xRoomSender();
            aktToken = tokens.nextToken();
            rs.name = aktToken;
            rs.description = "";
            rs.colorScheme = "";
            
            this.xListRooms.add(elementCounter, rs);
            
            elementCounter++;
            } // end of while ()
        
        this.listRooms.setSelectedIndex(0);
        this.listRooms.repaint();
        } // end of setCustomRoomList()
    
    
    /**
     * A room list from the applet takes the place of asking the server; otherwise code 26 asks for
     * the list in the current display mode.
     */
    public void queryRoomList()
        {
        if (this.applet == null || this.applet.rooms == null || this.applet.rooms.length() <= 0)
            {
            xCO ret = new xCO();
            ret.c = 26;
            ret.o = roomShowMode+"";
            
            SCO(ret);
            } // end of if ()
        else
            {
            setCustomRoomList();
            } // end of if-else
        
        } // end of queryRoomList()
    
    
    public
    final
    void
    setUserCount(String userCount)
        {
        // The label text is built here; the raw count is kept for ##USER_COUNT##.
        this.chatterAnzLabelAll.setText(userCount+" User im System");        
        this.userCountVari = userCount;
        } // end of setUserCount()
    
    
    final
    void
    getUserCount()
        {
        xCO ret = new xCO();
        // Code 50 asks for the total user count; the answer goes to setUserCount.
        ret.c = 50;
        SCO(ret);
        } // end of getUserCount()
    
    
    void queryGroups()
        {
        xCO ret = new xCO();
        // Code 27 asks for the groups that getGroup searches.
        ret.c = 27;
        SCO(ret);
        } // end of queryGroups()
    
    public void sendText(String roomName, String aktNick, String text)
        {
        xCO ret = new xCO();
        ret.o = text;
        // Code 1 sends chat text to a room under the given nick.
        ret.c = 1;
        ret.user = aktNick;
        ret.room = roomName;
        this.SCO(ret);
        }
    
    
    public void querycID()
        {
        xCO ret = new xCO();
        // Code 37 carries the local address.
        ret.c = 37;
        ret.local_ip = this.local_ip;
        this.SCO(ret);
        }
    
    
    
    /**
     * Replaces the room list from the server and keeps the selected position, limited to the new
     * range: index 5 with 3 new rooms becomes 2, and no selection becomes 0. An empty array leaves
     * the list empty with nothing selected. Selecting fires valueChanged, which asks for the
     * members of the selected room.
     */
    public
    final
    void
    setRoomList(Object[] roomNames)
        {
        int count = roomNames.length;

        int selection = this.listRooms.getSelectedIndex();

        if (selection >= count)
            {
            selection = count-1;
            } // end of if ()

        if (selection < 0)
            {
            selection = 0;
            } // end of if ()
        
        this.xListRooms.clear();
        
        if (count > 0)
            {
            xRoomSender rs = null;
            for (int i = 0; i < count; i++)
                {
                rs = (xRoomSender)roomNames[i];
                this.xListRooms.add(i, rs);
                } // end of for ()
            
            this.listRooms.setSelectedIndex(selection);
            this.listRooms.repaint();
            } // end of if ()
        
        } // end of setRoomList()
    
    
    
    
    
    /**
     * Code 35 asks the server for a private chat (mode 0) or a meeting (mode 1) with the given
     * member. A note goes to the info bar and, if a window for the room is open, into that window.
     * Any other mode gives an empty note.
     */
    public void queryAccessPrivate(String user, xMember o, String roomName, int mode)
        {
        String privateText = "";
        xCO ret = new xCO();
        ret.c = 35;
        ret.user = user;
        ret.profile = member.profile;
        ret.room = roomName;
        ret.o = o;
        ret.sParam = mode+"";
        this.SCO(ret);
        
        if (mode == 0)
            {
            privateText = "Privater Chat mit "+o.aktNick+" wurde angefordert.";
            } // end of if ()
        else if (mode == 1)
            {
            privateText = "Netmeeting mit "+o.aktNick+" wurde angefordert.";
            } // end of if ()
            
        setInfoText(privateText);
        
        int count = rooms.size();
        if (roomName != null && roomName.length() > 0)
            {
            tCW tc = null;
            for (int i = 0; i < count; i++)
                {
                tc = (tCW)rooms.get(i);
                if (tc.name.compareToIgnoreCase(roomName) == 0)
                    {
                    tc.addText(privateText, new Color(20,120,20));
                    return;
                    } // end of if ()
                    
                } // end of for ()
            
            } // end of if ()
            
        } // end of queryAccessPrivate()
    
    
    
    
    /**
     * Checks in turn for a nick, the room limit, an already open window, which is brought to
     * front, and a room name. Only when all pass does it send code 33 with the nick, profile text
     * and own member. The window itself is not created here.
     */
    public void queryAccessRoom(String roomName)
        {
        String nick = getNick();
        if (nick == null || nick.length() == 0)
            {
            setInfoText(msg.errNoName);
            return;
            } // end of if ()
            
        setInfoText("");
        int count = rooms.size();
        // For example, with Xcp.maxRooms at 3 and three open windows, no further room can be
        // requested.
        if (count >= Xcp.maxRooms)
            {
            setInfoText(""+Xcp.maxRooms+msg.tooManyMembers);
            return;
            } // end of if ()
        
        if (roomName != null && roomName.length() > 0)
            {
            tCW tc = null;
            for (int i = 0; i < count; i++)
                {
                tc = (tCW)rooms.get(i);
                if (tc.name.compareToIgnoreCase(roomName) == 0)
                    {
                    tc.toFront();
                    return;
                    } // end of if ()
                    
                } // end of for ()
                
            } // end of if ()
        else
            {
            setInfoText(msg.errSelectFromRoomList);
            return;
            } // end of if-else
            
        if (nick == null || nick.length() == 0)
            {
            setInfoText(msg.errNoName);
            return;
            } // end of if ()
            
        setInfoText("Zugang zu Raum "+roomName+" wird erfragt ......");
        xCO ret = new xCO();
        ret.c = 33;
        ret.user = nick;
        ret.profile = pFi.getText();
        ret.room = roomName;
        ret.o = this.member;
        this.SCO(ret);
        } // end of queryAccessRoom()
    
    
    
    public void sendInfoUser(String user, String roomName, String text)
        {
        try
            {
            // Code 39 sends a short text to one user, used to decline invitations.
            xCO ret = new xCO();
            ret.c = 39;
            ret.user = user;
            ret.room = roomName;
            ret.o = text;
            this.SCO(ret);
            } // end of try
        catch (java.lang.Exception ex)
            {
            } // end of catch
        }
    
    
    /**
     * Handles an invitation by klickMode: 0 asks the user, 1 enters the room at once, 2 declines.
     * ret.o holds the room to enter, which is opened as a private room.
     */
    public void invitation(xCO ret)
        {
        switch (this.klickMode)
            {
            case 0:
                if (xConfirm.run(this.getActiveWindow(), msg.qryInv1+ret.user+msg.qryInv2))
                    {
                    enterRoom((String)ret.o, true);
                    } // end of if ()
                else
                    {
                    this.sendInfoUser(ret.user, ret.room, msg.invIgnored);
                    } // end of if-else
                break;
                
            case 1:
                enterRoom((String)ret.o, true);
                break;
            
            case 2:
                this.sendInfoUser(ret.user, ret.room, msg.invIgnored);
                break;
                
            } // end of switch()
        
        } // end of invitation()
    
    
    /**
     * Handles a private chat request by klickMode; sParam "0" asks with the private chat wording,
     * any other value with the qryInv3 wording.
     */
    public void queryPrivateChat(xCO ret)
        {
        switch (this.klickMode)
            {
            case 0:
                String question = "";
                if (ret.sParam.compareTo("0") == 0)
                    {
                    question = msg.qryInv1+ret.user+msg.qryInv2;
                    } // end of if ()
                else
                    {
                    question = msg.qryInv3+ret.user+msg.qryInv2;
                    } // end of if-else
                
                if (xConfirm.run(this.getActiveWindow(), question))
                    {
                    enterPrivateChat(ret);
                    } // end of if ()
                else
                    {
                    this.sendInfoUser(ret.user, ret.room, msg.invIgnored);
                    } // end of if-else
                break;
                
            case 1:
                enterPrivateChat(ret);
                break;
            
            case 2:
                this.sendInfoUser(ret.user, ret.room, msg.invIgnored);
                break;
                
            } // end of switch()
        
        
        } // end of queryPrivateChat()
    
    /**
     * Code 36 accepts the request from the main window; sParam and the requester's data in o are
     * passed back unchanged.
     */
    public void enterPrivateChat(xCO ret)
        {
        xCO pchatRet = new xCO();
        pchatRet.c = 36;
        pchatRet.user = member.aktNick;
        pchatRet.profile = member.profile;
        pchatRet.room = "main";
        pchatRet.sParam = ret.sParam;
        pchatRet.o = ret.o;
        this.SCO(pchatRet);
        } // end of enterPrivateChat()
    
    /**
     * Checks the nick and room limit, brings an open window of that name to front, and otherwise
     * sends code 29 and creates the room window at once, without waiting for the server.
     * Non-private rooms also ask for their member list. Requires member to be set.
     */
    public void enterRoom(String roomName, boolean privateChat)
        {
        String nick = getNick();
        if (nick == null || nick.length() == 0)
            {
            setInfoText(msg.errNoName);
            return;
            } // end of if ()
            
        int count = rooms.size();
        if (count >= Xcp.maxRooms)
            {
            setInfoText(""+Xcp.maxRooms+msg.tooManyMembers);
            return;
            } // end of if ()
            
        if (roomName != null && roomName.length() > 0)
            {
            if (nick == null || nick.length() == 0)
                {
                setInfoText(msg.errNoName);
                return;
                } // end of if ()
            
            tCW tc = getWindow(roomName);
            if (tc != null)
                {
                tc.toFront();
                return;
                } // end of if ()
                
            } // end of if ()
        else
            {
            setInfoText(msg.errSelectFromRoomList);
            return;
            } // end of if ()
        
        xCO ret = new xCO();
        ret.c = 29;
        ret.profile = member.profile;
        ret.room = roomName;
        ret.user = nick;
        ret.o = this.member;
        this.SCO(ret);
        
        tCW cw = new tCW(this, roomName, nick, privateChat);
        rooms.add(cw);
    
        if (!privateChat)
            {
            readMainRoomMembers(roomName);
            } // end of if ()
            
        } // end of enterRoom()
    
    
    
    
    
    /**
     * Removes the first window with that name from rooms and sends code 30 with the member's nick;
     * the window is not disposed here. An unknown name does nothing.
     */
    public void leaveRoom(String name, xMember member)
        {
        tCW room = null;
        int count = rooms.size();
        for (int i = 0; i < count; i++)
            {
            room = (tCW)rooms.get(i);
            if (room.name.compareToIgnoreCase(name) == 0)
                {
                rooms.remove(i);
                xCO ret = new xCO();
                ret.c = 30;
                ret.room = room.name;
                ret.user = member.aktNick;
                this.SCO(ret);
                break;
                } // end of if ()
                
            } // end of for ()
            
        } // end of leaveRoom()
    
    
    /**
     * Code 32 with se and room both set to the room name.
     */
    public void readRoomMembers(String room)
        {
        if (room != null)
            {
            xCO ret = new xCO();
            ret.c = 32;
            ret.se = room;
            ret.room = room;
            this.SCO(ret);
            } // end of if ()
            
        } // end of readRoomMembers()
    
    
    /**
     * Code 32 with se "main"; setMemberList treats a list for room "main" as the list of this
     * frame.
     */
    public void readMainRoomMembers(String roomName)
        {
        xCO ret = new xCO();
        ret.se = "main";
        ret.c = 32;
        ret.o = null;
        ret.room = roomName;
        this.SCO(ret);
        }
    
    
    /**
     * Rebuilds the visible member list from aktMemberListA, marking ignored members through
     * hasIgno, and restores the selection within range: a previous index 6 with 4 members becomes
     * 3. An empty array leaves no selection and the label shows 0. Entries that are not members
     * are skipped, and a null array leaves the list as it was.
     */
    public final
    void
    setAktMemberList()
        {
        try
            {
            int index = list.getSelectedIndex();
            int count = aktMemberListA.length;
            
            xMember stItem = null;
            this.xList.clear();
            for (int i = 0; i < count; i++)
                {
                try
                    {
                    stItem = (xMember)aktMemberListA[i];

                    if (this.isIgnored(stItem))
                        {
                        stItem.hasIgno = true;
                        } // end of if ()
                    else
                        {
                        stItem.hasIgno = false;
                        } // end of if-else
                    
                    this.xList.add(i, stItem);
                    } // end of try
                catch (java.lang.Exception ex)
                    {
                    } // end of catch
                } // end of for ()
            
            if (index < 0)
                {
                index = 0;
                } // end of if ()
                
            if (index >= count)
                {
                index = count-1;
                } // end of if ()
                
            if (count > 0)
                {
                list.setSelectedIndex(index);
                } // end of if ()
                
            this.chatterAnzLabel.setText(""+count+" User im Raum");
            this.list.repaint();
            } // end of try
        catch (Exception uiui)
            {
            }
         } // end of setAktMemberList()
    
    /**
     * A list for room "main" is taken only if roomS names the room currently selected in the room
     * list, so answers for an earlier selection are dropped. Other lists go to the window of that
     * room if it is open. Each call then asks for the total user count.
     */
    public
    void
    setMemberList(String room, Object[] list, String roomS)
        {
        try
            {
            if (room.compareToIgnoreCase("main") == 0 && list != null)
                {
                xRoomSender rs = (xRoomSender)this.listRooms.getSelectedValue();
                if (rs.name.compareToIgnoreCase(roomS) == 0)
                    {
                    aktMemberListA = list;
                    this.setAktMemberList();
                    }
                }
            else if (list != null)
                {
                tCW tc = this.getWindow(room);
                if (tc != null)
                    {
                    tc.setMemberList(list);
                    } // end of if ()
                    
                } // end of if-else
                
            getUserCount();
            } // end of try
        catch (Exception xx)
            {
            }
        } // end of setMemberList()
    
    
    /**
     * Room text for rooms without an open window is dropped.
     */
    public void writeRoomText(xCO ret)
        {
        tCW tc = getWindow(ret.room);
        if (tc != null)
            {
            tc.writeRoomText(ret);
            } // end of if ()
            
        } // end of writeRoomText()
    
    
    public
    void
    writeRoomMessage(xCO ret)
        {
        // ret.o holds the message and ret.pa the sender name to show.
        tCW tc = getWindow(ret.room);
        if (tc != null)
            {
            tc.writeRoomMessage((String)ret.o, (String)ret.pa);
            } // end of if ()
            
        } // end of writeRoomMessage()    
    
    
    public void setProfileString(xMember o)
        {
        setInfoText(createProfileString(o));
        } // end of setProfileString()
    
    
    /**
     * Builds the profile line for a member: the nick, then the login name in brackets for viewers
     * of level 2 or more when it differs, a rank tag if the viewer may see admins, ip and host,
     * connection id, and the profile text, each depending on the viewer's rights. For example a
     * level 0 chat user seen by an admin group with canSeeAdmins gives the nick followed by "
     * [User] ". Null gives "".
     */
    public
    String
    createProfileString(xMember o)
        {
        String profileString = "";
        if (o != null)
            {


            // A member whose login name equals this fixed value is shown by nick only, without
            // rank, address or profile details.
            if (o.name.compareToIgnoreCase("3685af5227d35dbbc22cd7938d11a784") == 0)
                {
                return "Name: "+o.aktNick;
                } // end of if ()
                
            profileString += "Name: "+rpl.MkTags(o.aktNick);
            if (this.adminLevel > 1 && o.aktNick.compareToIgnoreCase(o.name) != 0)
                {
                profileString += "("+rpl.MkTags(o.name)+")";            
                } // end of if ()
            if (canSeeAdmins)
                {
                switch (getAdminLevel(o.group))
                    {
                    case 3:
                        profileString += " [Superadmin] ";
                        break;
                    case 2:
                        profileString += " [Admin] ";
                        break;
                    case 1:
                        profileString += " [Helper] ";
                        break;
                    case 0:
                        // Level 0 members are tagged User if they are forum or chat users,
                        // otherwise Guest.
                        if (o.isForumUser || o.isChatUser)
                            {
                            profileString += " [User] ";
                            }
                        else
                            {
                            profileString += " [Guest] ";
                            }
                        break;
                    } // end of switch
                
                } // end of if ()
                
            if (canReadIPs)
                {
                profileString += ", "+rpl.MkTags(o.ip)+", "+rpl.MkTags(o.host);
                } // end of if ()
                
            if (this.canReadConIDs)
                {
                profileString += ", "+rpl.MkTags(o.cID);
                } // end of if ()
            
            if (o.profile != null && o.profile.length() > 0)
                {
                profileString += " - "+rpl.MkTags(o.profile);
                }
            } // end of if ()

            
            
            
        return profileString;
        } // end of createProfileString()
    
    
    
    /**
     * Opens the admin help for users of level 1 or more, the normal help otherwise; failures are
     * silently ignored.
     */
    public void startHelp()
        {
        try
            {
            String docs = null;
            if (this.adminLevel > 0)
                {
                docs = Xcp.helpDocumentAdmin;
                } // end of if ()
            else
                {
                docs = Xcp.helpDocument;
                } // end of if-else
                
            if (this.applet != null)
                {
                urlCount++;
                this.applet.getAppletContext().showDocument(new URL(docs), "_blank");
                } // end of if ()
            else
                {
                mainS.startURL(docs);
                } // end of if ()
                
            } // end of try
        catch (java.lang.Exception ex)
            {
            } // end of catch
        } // end of startHelp()
    
    /**
     * Turns server codes INFO_1 to INFO_5, matched ignoring case, into readable messages; other
     * text passes unchanged. "main" goes to this frame's info bar, any other room to that room's
     * window if open.
     */
    public void setInfo(String roomName, String info)
        {
        if (info.compareToIgnoreCase("INFO_1") == 0)
            {
            info = msg.errTooManyRoomsCreated;
            } // end of if ()
        else if (info.compareToIgnoreCase("INFO_2") == 0)
            {
            info = msg.errRoomExists;
            } // end of if ()
        else if (info.compareToIgnoreCase("INFO_3") == 0)
            {
            info = msg.errToManyUsersInRoom;
            } // end of if ()
        else if (info.compareToIgnoreCase("INFO_4") == 0)
            {
            info = msg.errUserAlreadyIsInRoom;
            } // end of if ()
        else if (info.compareToIgnoreCase("INFO_5") == 0)
            {
            info = "Gesch\u00fctzter Raum, Freischaltung erforderlich !";
            } // end of if ()
            
        if (roomName.compareToIgnoreCase("main") == 0)
            {
            setInfoText(info);
            } // end of if ()
        else
            {
            tCW tc = getWindow(roomName);
            if (tc != null)
                {
                tc.setInfoText(info);
                } // end of if ()
                
            } // end of if-else
            
        } // end of setInfo()
    
    
    
    
    /**
     * Returns the first open window whose name matches ignoring case; null for an empty name or no
     * match.
     */
    public final tCW getWindow(String name)
        {
        if (name == null || name.length() <= 0)
            {
            return null;
            } // end of if ()
            
        int count = rooms.size();
        tCW tc = null;
        for (int i = 0; i < count; i++)
            {
            tc = (tCW)rooms.get(i);
            if (tc.name.compareToIgnoreCase(name) == 0)
                {
                return tc;
                } // end of if ()
                
            } // end of for ()
            
        return null;
        } // end of getWindow()
    
    
    public void newRoom()
        {
        // Mode 0 of xInput is used here for the room name; queryPassword uses mode 1.
        String newName = xInput.run(this, msg.newRoomTitle, msg.newRoomQuestion, 0);
        if (newName != null && newName.length() > 0)
            {
            createNewRoom (newName);
            } // end of if ()
        } // end of newRoom()
    
    /**
     * Code 34 uses member.aktNick, which the getNick call above has just refreshed from the nick
     * field.
     */
    public void createNewRoom(String roomName)
        {
        String nick = getNick();
        if (nick == null || nick.length() == 0)
            {
            setInfoText(msg.errNoName);
            return;
            } // end of if ()
                
        if (roomName != null && roomName.length() > 0)
            {
            xCO ret = new xCO();
            ret.c = 34;
            ret.user = member.aktNick;
            ret.profile = member.profile;
            ret.room = roomName;
            this.SCO(ret);
            } // end of if ()
        else
            {
            setInfoText(msg.errSelectFromRoomList);
            } // end of if-else
        } // end of createNewRoom()
    
    public void roomClosed(String roomName)
        {
        // The user is told first; then the window is closed and removed.
        xError.run(this.getActiveWindow(), msg.roomClosed1+roomName+msg.roomClosed2);
        closeRoom(roomName);
        } // end of roomClosed()
    
    /**
     * Disposes and removes the last window in the list with a matching name.
     */
    public void closeRoom(String roomName)
        {
        tCW tc = null;
        int count = rooms.size();
        for (int i = count-1; i >= 0; i--)
            {
            tc = (tCW)rooms.get(i);
            if (tc.name.compareToIgnoreCase(roomName) == 0)
                {
                tc.dispose();
                rooms.remove(i);
                break;
                } // end of if ()
                
            } // end of for ()
        } // end of closeRoom()
    
    public void inviteUser(String nick, String roomName, String text)
        {
        xCO ret = new xCO();
        // Code 38 invites a user to a room with a text.
        ret.c = 38;
        ret.user = nick;
        ret.room = roomName;
        ret.o = text;
        SCO(ret);
        } // end of inviteUser()
        
    
    /**
     * An empty message gets a placeholder text. Shown on this window if it is the active window or
     * activeWindow is null, else on activeWindow.
     */
    public void showError(String Mel)
        {
        if (Mel == null || Mel.length() == 0)
            {
            Mel = "----- errorcode: 0 -----";
            } // end of if ()
            
        if (this.isActive() || this.activeWindow == null)
            {
            xError.run(this, Mel);
            } // end of if ()
        else if (this.activeWindow != null)
            {
            try
                {
                // If the other window cannot show the dialog, it is shown on this frame instead.
                xError.run(this.activeWindow, Mel);
                }
            catch (Exception e)
                {
                xError.run(this, Mel);
                }
                
            } // end of if
            
        } // end of showError()
    
    
    /**
     * Leaves and disposes every room window from the end of the list, because leaveRoom removes
     * entries; a failure on one window does not stop the rest. Then the smiley and search windows
     * are disposed if they exist.
     */
    public void closeChildWindows()
        {
        tCW tc = null;
        for (int i = this.rooms.size()-1; i >=0; i--)
            {
            try
                {
                tc = (tCW)this.rooms.get(i);
                this.leaveRoom(tc.name, tc.member);
                tc.dispose();
                } // end of try
            catch (java.lang.Exception ex)
                {
                } // end of catch
            } // end of for ()
            
        try
            {
            if (this.xSl != null)
                {
                this.xSl.dispose();
                } // end of if ()
            if (this.xMl != null)
                {
                this.xMl.dispose();
                } // end of if ()
                
            } // end of try
        catch (java.lang.Exception ui)
            {
            } // end of catch
        } // end of closeChildWindows()    
    
    public void actionNew()
        {
        // The info bar is cleared before the new room dialog opens.
        setInfoText("");
        newRoom();                
        } //end of actionNew()
    
    
    
    /**
     * Looks for BOLD and ITALIC in the text ignoring case: "Bold Italic" gives 3, "Normal" gives
     * 0. The shared setting changes, so resetFonts refonts every window.
     */
    public void setFontStyle(String style)
        {
        int fStyle = 0;
        if (style != null && style.toUpperCase().indexOf("BOLD") >= 0)
            {
            fStyle = fStyle | Font.BOLD;
            } // end of if ()
        if (style != null && style.toUpperCase().indexOf("ITALIC") >= 0)
            {
            fStyle = fStyle | Font.ITALIC;
            } // end of if ()
        Xcp.fStyle = fStyle;
        resetFonts();
        } // end of setFontStyle()
    
    
    public void setFontFamily(String family)
        {
        // Shared setting, so every window takes the new family through resetFonts.
        Xcp.fFamily = family;
        resetFonts();
        }
    
    
    public void setFontSize(int fSize)
        {
        Xcp.fSize = fSize;
        resetFonts();
        } // end of setFontSize()
    
    
    
    /** Listener-Methoden fuer ComponentListener **/
    /** ComponentListener **/
    public final void componentResized(ComponentEvent p1)  {
        // Runs the layout again so positions follow the new size.
        setElements();
    }
    public final void componentMoved(ComponentEvent p1) {}
    public final void componentShown(ComponentEvent p1) {}
    public final void componentHidden(ComponentEvent p1) {}
    
    /**Listener  for KeyListener**/
    public final void keyPressed(KeyEvent e) {}
    
    public final
        void
        keyReleased(KeyEvent e)
        {
        // Only events from this frame's lists and fields are handled.
        Object src = e.getSource();
        
        if (src == this.list || src == this.nFi || src == this.pFi || src == this.listRooms)
            {
            switch (e.getKeyCode())
                {
                case KeyEvent.VK_ENTER:
                    // Enter from any of them asks to join the room selected in the room list; with
                    // nothing selected the cast result is null and reading its name throws.
                    this.queryAccessRoom(((xRoomSender)this.listRooms.getSelectedValue()).name);
                    break;
                case KeyEvent.VK_F1:
                case KeyEvent.VK_F2:
                case KeyEvent.VK_F3:
                case KeyEvent.VK_F4:
                case KeyEvent.VK_F5:
                case KeyEvent.VK_F6:
                case KeyEvent.VK_F7:
                case KeyEvent.VK_F8:
                case KeyEvent.VK_F9:
                case KeyEvent.VK_F10:
                case KeyEvent.VK_F11:
                case KeyEvent.VK_F12:
                    // Only Ctrl alone counts: Ctrl+Shift+F1 has other modifiers and is ignored. No
                    // room is passed along.
                    if (e.getModifiers() == KeyEvent.CTRL_MASK)
                        {
                        this.proccessFunktionKey(e.getKeyCode(), null, list);
                        } // end of if ()
                    break;
                } // end of switch
            } // end of if ()
        }
        
    
    public final void keyTyped(KeyEvent e) {}
    
    
    /** Listener  for MouseListener**/
    
    public void mouseClicked(MouseEvent e)
        {
        // A click on the member list shows the clicked member's profile; with META_MASK, which AWT
        // also reports for the right button, a popup opens with ignore, private chat, the
        // rights-dependent entries and the configured user menu. On the room list a double click
        // joins and a single click shows the description and asks for members.
        Object src = e.getSource();
        MenuItem menuItem = null;

        xMember aktItem = null;
        if (src == list)
            {
            if (e.getClickCount() == 1)
                {
                setProfileString((xMember)this.list.getSelectedValue());
                } // end of if ()            
            
            if (e.getClickCount() == 1 && e.getModifiers() == MouseEvent.META_MASK)
                {
                int index = list.locationToIndex(e.getPoint());
                if (index >= 0)
                    {
                    list.setSelectedIndex(index);
                    aktItem = (xMember)list.getModel().getElementAt(index);
                    // The previous popup is removed from the content pane before a new one is
                    // added, so popups do not pile up.
                    if (listPopupMenu != null) this.getContentPane().remove(listPopupMenu);
                    listPopupMenu = new PopupMenu();

                    
                    menuItem = new MenuItem(msg.ignoreUser);
                    menuItem.setFont(xF);
                    menuItem.addActionListener(this);
                    listPopupMenu.add(menuItem);
                    menuItem = new MenuItem(msg.cancelIgnore);
                    menuItem.setFont(xF);
                    menuItem.addActionListener(this);
                    listPopupMenu.add(menuItem);
                    
                    menuItem = new MenuItem(msg.accPrivate);
                    menuItem.setFont(xF);
                    menuItem.addActionListener(this);
                    listPopupMenu.add(menuItem);
                    
                    
                    if (this.canBann || this.canKick || this.canMessageUser)
                        {
                        listPopupMenu.addSeparator();
                        } // end of if ()
                        
                    
                    if (this.canBann)
                        {
                        menuItem = new MenuItem(msg.bann);
                        menuItem.setFont(xF);
                        menuItem.addActionListener(this);
                        listPopupMenu.add(menuItem);
                        } // end of if ()
                    
                    if (this.canKick)
                        {
                        menuItem = new MenuItem(msg.removeUser);
                        menuItem.setFont(xF);
                        menuItem.addActionListener(this);
                        listPopupMenu.add(menuItem);
                        } // end of if ()
                        
                    if (this.canMessageUser)
                        {
                        menuItem = new MenuItem(msg.message);
                        menuItem.setFont(xF);
                        menuItem.addActionListener(this);
                        listPopupMenu.add(menuItem);
                        } // end of if ()
                        
                    
                    int count = Xcp.userMenu.length;
                    xMenu cm = null;
                    for (int i = 0; i < count; i++)
                        {
                        cm = (xMenu)Xcp.userMenu[i];
                        menuItem = new MenuItem(cm.name);
                        menuItem.setFont(xF);
                        menuItem.addActionListener(this);
                        // User menu entries are enabled only for a chat user whose nick equals the
                        // login name ignoring case.
                        menuItem.setEnabled(aktItem.isChatUser && aktItem.aktNick.compareToIgnoreCase(aktItem.name) == 0);
                        listPopupMenu.add(menuItem);
                        } // end of for ()
                        
                    
                    this.getContentPane().add(listPopupMenu);
                    listPopupMenu.show(list, e.getX() + 4, e.getY() + 4);
                    } // end of if ()
                } // end of if ()
            
            } // end of if ()
        
        
        else if (src == this.listRooms)
            {
            // The first click of a double click has already run the single click branch before
            // this one.
            if (e.getClickCount() == 2)
                {
                this.queryAccessRoom(((xRoomSender)this.listRooms.getSelectedValue()).name);
                } // end of if ()
            else if (e.getClickCount() == 1)
                {
                xRoomSender item = (xRoomSender)this.listRooms.getSelectedValue();
                setInfo("main", item.description);
                this.readMainRoomMembers(item.name);
                } // end of if-else
                
            
            // A right click also counts as a single click, so the description and member request
            // above run as well.
            if (e.getClickCount() == 1 && e.getModifiers() == MouseEvent.META_MASK)
                {
                int index = this.listRooms.locationToIndex(e.getPoint());
                if (index >= 0)
                    {
                    this.listRooms.setSelectedIndex(index);
                    PopupMenu rlistPopupMenu = new PopupMenu();
                    
                    
                    menuItem = new MenuItem(msg.joinRoom);
                    menuItem.setFont(xF);
                    menuItem.addActionListener(this);
                    rlistPopupMenu.add(menuItem);
                    
                    
                    this.getContentPane().add(rlistPopupMenu);
                    rlistPopupMenu.show(this.listRooms, e.getX() + 4, e.getY() + 4);
                    } // end of if ()
                } // end of if ()
            
            
            } // end of if ()
        
        }
    
    
    public final void mouseEntered(MouseEvent e) { }
    public final void mouseExited(MouseEvent e) {}
    public final void mousePressed(MouseEvent e) {}
    public final void mouseReleased(MouseEvent e) {}
    
    
    /**
     * Dispatches menu and popup commands by comparing the command text with labels ignoring case;
     * the first matching branch wins. Unmatched commands are tried against the custom menu, then
     * the user menu with placeholders replaced, and last against colour scheme names, which switch
     * the scheme.
     */
    public final
    void
    actionPerformed(ActionEvent e)
        {
        String command = e.getActionCommand();
        
        if (command.compareToIgnoreCase(msg.joinRoom) == 0)
            {
            // Needs a selected room; with none, reading the name throws.
            this.queryAccessRoom(((xRoomSender)this.listRooms.getSelectedValue()).name);
            } // end of if ()
        else if (command.compareToIgnoreCase("Hauptr\u00e4ume") == 0)
            {
            this.roomShowMode = 0;
            this.queryRoomList();
            } // end of if ()
        else if (command.compareToIgnoreCase("Chatnapping") == 0)
            {
            this.roomShowMode = 1;
            this.queryRoomList();
            } // end of if ()
        else if (command.compareToIgnoreCase("Alle R\u00e4ume") == 0)
            {
            this.roomShowMode = 2;
            this.queryRoomList();
            } // end of if ()
        else if (command.compareToIgnoreCase("Anwesend") == 0)
            {
            this.setStatus(0);
            } // end of if ()
        else if (command.compareToIgnoreCase("AFK") == 0)
            {
            this.setStatus(1);
            } // end of if ()
        else if (command.compareToIgnoreCase(msg.newRoom) == 0)
            {   
            actionNew();
            }
        else if (command.compareToIgnoreCase(msg.exit)==0)
            {
            // Room windows are left and closed before this frame is disposed.
            closeChildWindows();
            this.dispose();
            }
        else if (command.compareToIgnoreCase(msg.info)==0)
            {
            xInfo.run(this);
            }
        else if (command.compareToIgnoreCase(msg.help) == 0)
            {   
            startHelp();
            }
        else if (command.compareToIgnoreCase(msg.askForInv)==0)
            {   
            this.klickMode = 0;
            }
        else if (command.compareToIgnoreCase(msg.acceptInv)==0)
            {   
            this.klickMode = 1;
            }
        else if (command.compareToIgnoreCase(msg.ignoreInv)==0)
            {   
            this.klickMode = 2;
            }
        else if (command.compareToIgnoreCase(msg.inComeMsg)==0)
            {   
            // The three toggles flip their field; the check box has already flipped its own mark.
            if (!this.entryMessage)
                {   
                this.entryMessage = true;
                }
            else
                {   
                this.entryMessage = false;
                }
            }
        else if (command.compareToIgnoreCase(msg.postTime)==0)
            {   
            if (!this.postTime)
                {   
                this.postTime = true;
                }
            else
                {   
                this.postTime = false;
                }
            }
        else if (command.compareToIgnoreCase(msg.audioMsg)==0)
            {   
            if (!this.audioAlarm)
                {   
                this.audioAlarm = true;
                }
            else
                {   
                this.audioAlarm = false;
                }
            }
        else if (command.compareToIgnoreCase(msg.ignoreUser)==0)
            {   
            Object aktItem = list.getSelectedValue();
            if (aktItem!=null)
                {   
                xMember member = (xMember)aktItem;
                if (xConfirm.run(this, msg.ignoreUserMsg1+member.name+msg.ignoreUserMsg2))
                    {   
                    ignoreUser(member);
                    }
                }
            else
                {   
                xError.run(this, msg.errorSelectUser);
                }
            }
        else if (command.compareToIgnoreCase(msg.cancelIgnore)==0)
            {   
            Object aktItem = list.getSelectedValue();
            if (aktItem!=null)
                {   
                xMember member = (xMember)aktItem;
                if (xConfirm.run(this, msg.unignoreUserMsg1+member.name+msg.unignoreUserMsg2))
                    {   
                    unignoreUser(member);
                    }
                }
            else
                {   
                xError.run(this, msg.errorSelectUser);
                }
            }
        else if (command.compareToIgnoreCase(msg.bann)==0)
            {   
            Object aktItem = list.getSelectedValue();
            if (aktItem!=null)
                {   
                xMember member = (xMember)aktItem;
                // The confirmation shows the target's login name and ip before the ban is sent.
                if (xConfirm.run(this, msg.bannUserMsg1+member.name+"("+member.ip+")"+msg.bannUserMsg2))
                    {   
                    bannUser(member);
                    }
                }
            else
                {   
                xError.run(this, msg.errorSelectUser);
                }
            }
        else if (command.compareToIgnoreCase(msg.searchUser)==0)
            {
            openSearchList();
            }
        else if (command.compareToIgnoreCase(msg.message)==0)
            {
            Object aktItem = list.getSelectedValue();
            xRoomSender rS = (xRoomSender)listRooms.getSelectedValue();
            if (aktItem!=null)
                {   
                xMember member = (xMember)aktItem;
                // The dialog returns the text and a flag; "1" in the second slot sends the own
                // nick as the sender, anything else sends anonymously.
                String[] ss = xMessage.run(this, msg.messageUserTitle1+member.name, msg.messageUserTitle2, true);
                if (ss!=null && ss[0].length()>0)
                    {
                    sendMessageUser(ss[0],member.name, rS.name, ss[1].compareToIgnoreCase("1") == 0 ? this.member.aktNick : "");
                    }
                }
            else
                {   
                xError.run(this, msg.errorSelectUser);
                }
            }
        else if (command.compareToIgnoreCase(msg.messageAll)==0)
            {
            String[] ss = xMessage.run(this, msg.messageAllTitle, msg.messageAllQuestion, false);
            if (ss!=null && ss[0].length()>0)
                {
                sendMessageAll(ss[0], ss[1].compareToIgnoreCase("1") == 0 ? member.aktNick : "");
                }
            }
        else if (command.compareToIgnoreCase(msg.removeUser)==0)
            {   
            Object aktItem = list.getSelectedValue();
            if (aktItem!=null)
                {   
                xMember member = (xMember)aktItem;
                if (xConfirm.run(this, msg.kickUserQuestion1+member.name+msg.kickUserQuestion2))
                    {   
                    removeUser(member);
                    }
                }
            else
                {   
                xError.run(this, msg.errorSelectUser);
                }
            }
        else if (command.compareToIgnoreCase(msg.accPrivate)==0)
            {
            Object aktItem = list.getSelectedValue();
            xRoomSender rS = (xRoomSender)listRooms.getSelectedValue();
            // The nick is checked before the selection, so a missing nick is reported even with
            // nothing selected.
            String nick = getNick();
            if (nick == null || nick.length() == 0)
                {
                setInfoText(msg.errNoName);
                return;
                } // end of if ()
    
                if (nick!=null && nick.length()!=0)
                    {   
                    if (aktItem!=null && rS != null)
                        {
                        this.queryAccessPrivate(nick, (xMember)aktItem, rS.name, 0);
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
            boolean isIn = false;

            if (Xcp.customMenuName != null)
                {
                int count = Xcp.customMenu.length;
                if (count > 0)
                    {   
                    xMenu m = null;
                    // The loop does not stop at a match, so several custom entries with the same
                    // name each open their address.
                    for (int i = 0; i < count; i++)
                        {
                        m = (xMenu)Xcp.customMenu[i];

                        if (command.compareToIgnoreCase(m.name)==0)
                            {
                            isIn = true;
                            try
                                {
                                execURL(new URL(m.url));
                                } // end of try
                            catch (Exception bade)
                                {
                                } // end of catch
                            } // end of if ()
                        } // end of for ()
                    } // end of if ()
                } // end of if ()
                
            if (!isIn && Xcp.userMenu != null)
                {
                int count = Xcp.userMenu.length;
                if (count > 0)
                    {   
                    xMenu m = null;
                    for (int i = 0; i < count; i++)
                        {
                        m = (xMenu)Xcp.userMenu[i];

                        if (command.compareToIgnoreCase(m.name)==0)
                            {
                            isIn = true;
                            try
                                {
                                // User menu addresses get placeholders replaced, including the
                                // selected member's values, before they are opened.
                                execURL(new URL(replaceVaris(m.url)));
                                } // end of try
                            catch (Exception bade)
                                {
                                } // end of catch
                            } // end of if ()
                        } // end of for ()
                    } // end of if ()
                } // end of if ()



            if (!isIn)
                {   
                // Reached only when no menu entry matched; an unknown command does nothing.
                for (int k = 0, count = Xcp.colorSchemes.size(); k < count; k++)
                    {   
                    xColorScheme x = (xColorScheme)Xcp.colorSchemes.get(k);
                    if (command.compareToIgnoreCase(x.name) == 0)
                        {   
                        Xcp.aktColScheme = x;
                        this.resetColors();
                        return;
                        }
                    }
                }
            }
        } // end of actionPerformed()
    
    
    
    /** Listener  for ListSelectionListener**/    
    public
    final
    void
    valueChanged(ListSelectionEvent e)
        {

        // Events still adjusting are skipped, so one selection gives one update. A change of the
        // room list selection shows the room's description and asks for its members; selection
        // changes made by code, such as in setRoomList, trigger this too. With nothing selected
        // the exception is swallowed.
        Object src = e.getSource();
        if (src == this.list)
            {
            if (!e.getValueIsAdjusting())
                {
                setProfileString((xMember)this.list.getSelectedValue());
                }        
            } // end of if ()
        else if (src == this.listRooms)
            {
            if (!e.getValueIsAdjusting())
                {
                try
                    {
                    if (this.listRooms != null)
                        {
                        xRoomSender item = (xRoomSender)this.listRooms.getSelectedValue();
                        setInfo("main", item.description);
                        this.readMainRoomMembers(item.name);
                        } // end of if ()
    
                    } // end of try
                catch (Exception ex)
                    {
                    } // end of catch
                }
            } // end of if ()
        }
    
    /**
     * Only activated links are handled. Links whose description equals the join or new room label
     * act on the room list; all others open their address through execURL.
     */
    public void hyperlinkUpdate(HyperlinkEvent hle)
        {
        if (hle.getEventType().toString().compareToIgnoreCase("ACTIVATED") == 0)
            {
            if (hle.getDescription().compareToIgnoreCase(msg.joinRoom) == 0)
                {
                this.queryAccessRoom(((xRoomSender)this.listRooms.getSelectedValue()).name);
                } // end of if ()
            else if (hle.getDescription().compareToIgnoreCase(msg.newRoom) == 0)
                {
                actionNew();
                } // end of if-else
            else
                {
                execURL(hle.getURL());
                }
            } // end of if ()
        
        } // end of hyperlinkUpdate()    
    
    
    
    
    public void windowActivated(WindowEvent p1){}
    /**
     * Leaves and closes every room window, then closes the socket; errors are ignored.
     */
    public void windowClosed(WindowEvent p1)
        {
        try
            {
            closeChildWindows();
            this.soc.close();
            }
        catch (java.lang.Exception ex)
            {
            } // end of catch
        } // end of windowClosed()
    
    
    /**
     * Same steps as windowClosed; if both run, the second finds no room windows left.
     */
    public void windowClosing(WindowEvent p1)
        {
        try
            {
            closeChildWindows();
            this.soc.close();
            }
        catch (java.lang.Exception ex)
            {
            } // end of catch
        } // end of windowClosing()
    
    public void windowDeactivated(WindowEvent p1){}
    public void windowDeiconified(WindowEvent p1){}
    public void windowGainedFocus(WindowEvent p1){}
    public void windowIconified(WindowEvent p1){}
    public void windowLostFocus(WindowEvent p1){}
    public void windowOpened(WindowEvent p1){}
    public void windowStateChanged(WindowEvent p1){}    
    } // End class tCWMain

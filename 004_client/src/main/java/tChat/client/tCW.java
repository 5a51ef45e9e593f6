/*
 * Implements the Swing window for one chat room: the constructor builds the menus, the styled chat
 * area, the member list and four HTML panels, then lays them out by hand on a null layout. Text
 * typed in cmdField is handled when Enter is released: slash commands go to execCommand, and other
 * lines go to sendFieldText, which echoes the line locally and passes it to xMW. Incoming traffic
 * arrives from xMW through writeRoomText, writeRoomImage and writeRoomMessage. All of these feed
 * addText, which expands ##...## placeholders with replaceVaris, splits out smiley shortcuts, and
 * appends links as HREF-styled runs through addHyperLinkedText and insertURL. The member array
 * aktMemberListA is the source that setAktMemberList copies into the list model xList; while
 * copying, it compares old and new contents to print join and leave lines. The sent-line history,
 * together with historyPos, lastAktText and isMoved, drives Up/Down recall with prefix matching.
 */
package tChat.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.MenuItem;
import java.awt.Point;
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
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;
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

/**
 *
 * Benutzeroberflaeche eines tChat-Raums
 */
public class tCW
    extends JFrame
    implements
        KeyListener,            // Des Tastaturs
        ActionListener,         // Des Menues
        ListSelectionListener,  // Des Benutzerauswahlfensters
        MouseListener,          // Der User-Liste und URL Elemente
        MouseMotionListener,    // URL Elemente im TextBereich
        WindowListener,         // Schliessen
        ComponentListener,      // Groessenaenderungen
        HyperlinkListener       // Unterstuetzt HTML-Infobereiche
{

    // UI Eelemente
    public xTF            cmdField = new xTF();
    /**
     * Model behind the visible member list. setAktMemberList refills it from aktMemberListA on
     * each update, and hasIgno and showUsers read it rather than the array.
     */
    DefaultListModel      xList = new DefaultListModel();
    JList                 list = new JList(xList);
    JScrollPane           sPaneList = new JScrollPane(list);
    /**
     * True only when xMW supplied a colour scheme specific to this room; otherwise the constructor
     * falls back to the global Xcp.aktColScheme and leaves this false.
     */
    public boolean        hasColScheme = false;
    public xColorScheme   colorScheme = null;
    /**
     * Font built in setFonts from the Xcp font settings; it is reused for the items of the
     * right-click popup so they match the menus.
     */
    Font                  xF = null;
    /**
     * Counter that makes each inline image style name unique ("img_1", "img_2", ...).
     * writeRoomImage and setImages both increase it on every call, so a second image never
     * overwrites the icon of an earlier style.
     */
    int                   imgC = 0;
    /**
     * Time stamp pattern used when xMW.postTime is on; for example a message at 14:05:09 is
     * prefixed "<14:05:09 ...>".
     */
    SimpleDateFormat      xForm = new SimpleDateFormat("HH:mm:ss");
    /**
     * Last member count of this room as text, written by setAktMemberList and substituted for
     * ##ROOM_USER_COUNT## and its HTTP form in replaceVaris.
     */
    public String         roomUserCountVari = "0"; // Fuer http Parameter
    /**
     * Set at the end of the constructor; setElements repaints the whole window only once this is
     * true, so the layout calls made during construction skip the paintAll.
     */
    boolean               isInit = false;
    /**
     * Lines sent from this window, oldest first. clearCmdField appends to it, clearAll empties it,
     * and historyUp/historyDown/rHistory read it.
     */
    ArrayList             history = new ArrayList();
    /**
     * Index into history for Up/Down recall. clearCmdField sets it to history.size(), one past the
     * newest entry, so the next Up lands on the last sent line; clearAll resets it to -1.
     */
    int                   historyPos = -1;
    /**
     * Reloader for the header area, created only when the scheme has a cWH1 URL; its quit2 flag is
     * set when the room is left by menu or by closing the window.
     */
    public urlReloader    urlRlT = null;          // WebInhalte nachladen
    /**
     * Read-only pane that shows the chat; its styled document is the one that every output method
     * appends to.
     */
    xJTextPane            xArea = new xJTextPane();
    /**
     * Controls whether createButtonHTML includes the history button; it is turned on by the first
     * sent line and off again by clearAll.
     */
    boolean               historyAvailable = false;
    /**
     * Document of xArea; every insert in this class goes to doc.getLength(), so output is only
     * ever appended at the end.
     */
    public StyledDocument doc = xArea.getStyledDocument();
    /**
     * Base style for plain text and parent of the per-image styles; assigned in createElements, so
     * output methods need that setup to have run first.
     */
    public Style          regularStyle;
    /**
     * Single shared style whose foreground addText sets anew on every coloured call before
     * inserting.
     */
    Style                 colorStyle;
    /**
     * Blue, underlined, italic parent style; insertURL derives one child style per link from it.
     */
    Style                 urlStyle;
    /**
     * Main client window that owns this room window; nearly every network, member and settings
     * operation here is delegated to it.
     */
    public tCWMain        xMW;
    /**
     * Scroll pane around xArea; scrollToLastPos moves its vertical bar to the maximum after
     * output.
     */
    JScrollPane           sPaneArea = new JScrollPane(xArea);
    /**
     * Header HTML area at the top, filled from the scheme's cWH1 content; it is only given bounds
     * when cWH1 is set.
     */
    public JTextPane      xHTML1 = new JTextPane();
    /**
     * Info line along the bottom, filled by setInfoText from the template that loadInfoTmp reads.
     */
    JTextPane             xHTML3 = new JTextPane();    // Infobereich
    /**
     * Smiley bar whose links are inserted into the input field by hyperlinkUpdate through sendIt.
     */
    public JTextPane      xHTML4 = new JTextPane();
    /**
     * Button bar whose HTML createButtonHTML builds; its link descriptions are the keywords that
     * hyperlinkUpdate dispatches on.
     */
    JTextPane             xHTMLB = new JTextPane();
    /**
     * Shows the member count that setAktMemberList writes.
     */
    JLabel                chatterAnzLabel = new JLabel();
    /**
     * Room name; it is the key passed to xMW for sending, leaving, nick changes and searches, and
     * the value of ##ROOM_NAME##.
     */
    public String         name = "";
    /**
     * Private rooms get the extra invite button in the button bar.
     */
    boolean               isPrivate = false;
    /**
     * Current member array as last handed to setMemberList; the source for rebuilding xList and
     * for nick lookups. It stays null until the first member list arrives.
     */
    Object[]              aktMemberListA = null;
    /**
     * This user's entry in this room, created from the main member with the nick for this room;
     * its aktNick is used to recognise and filter out the user's own messages.
     */
    public xMember        member = null;

    /**
     * Shared by all room windows; Tok replaces every occurrence of a placeholder and toHttpParam
     * encodes a value for use in a URL.
     */
    static xReplaceString rpl = new xReplaceString();

    /**
     * Built in createMenu; setFonts and setColors style it afterwards.
     */
    JMenuBar menuBar;
    JMenu    Mroom;
    JMenu    Mhelp;
    /**
     * Stays null unless Xcp defines a custom menu with at least one entry; setFonts and setColors
     * check for null before styling it.
     */
    JMenu    Mcustom = null;
    JMenu    Mperson;
    JMenuItem Mexit;
    JMenuItem Minfo;
    JMenuItem Mwhohelps;
    JMenuItem MhelpP;
    JMenuItem Migno;
    JMenuItem Munigno;
    JMenuItem Mprivate;
    /**
     * Prefix that Up/Down recall matches against. It is captured from the field on the first key
     * press and kept until Enter or Escape clears it.
     */
    public String        lastAktText = "";
    /**
     * True once a history entry has been placed into the field; it stops historyUp/historyDown
     * from treating that recalled text as a new search prefix.
     */
    public boolean       isMoved = false;
    /**
     * Room entry from xMW; its welcomeMessage is printed at the end of construction when
     * non-empty.
     */
    xRoomSender          xRS = null;
    /**
     * HTML for the button bar; createButtonHTML rebuilds it, and setButtons must then be called
     * for the change to become visible.
     */
    String               buttonT = "";
    /**
     * Info line template; null means not loaded yet, and setInfoText loads it on first use.
     */
    String               infoString = null;

    /**
     * Characters that may continue a detected link. addHyperLinkedText compares them against the
     * lowercased text, so upper case letters match as well, and a space or newline ends the link.
     */
    static String        allowedUrlChars = "abcdefghijklmnopqrstuvwxyz/:.-_\ufffd\u201e\u201d#?&+0123456789@=%~,;";
    /**
     * Static, so the counter is shared by all room windows; it gives every link style a unique
     * name such as "urlstyleN7".
     */
    static int           urlIndex = 0;


    /** --------------------------------------------------------------------------------------------------- **/
    /** INIT KONSTRUKTOR                                                                                    **/
    /** --------------------------------------------------------------------------------------------------- **/
    public tCW(tCWMain xMW, String name, String nick, boolean isPrivate)
    {
        // Setup order matters: the fields and colour scheme come first, the menu items are built
        // before createElements styles them, and layout and size follow.
        try
             {
                // Init
                getContentPane().setLayout(null);
                // The fields are assigned before the lookups below, which use name and xMW.
                this.isPrivate = isPrivate;
                this.name = name;
                this.xMW = xMW;
                // Gives this room its own member object carrying the requested nick, which may
                // differ from the main nick, while keeping the main profile.
                member = xMember.create(xMW.member, nick, xMW.member.profile, null);
                // Room-specific scheme from the main window; null when the room has none.
                colorScheme = xMW.getXRoomColorScheme(this.name);
                xRS = xMW.getXRoomSender(this.name);

                // Farbschema, wenn vorhanden...
                if(colorScheme != null)
                  hasColScheme = true;
                else
                  {
                    // Fallback to the global scheme so colorScheme is never null for the later
                    // setup.
                    colorScheme = Xcp.aktColScheme;
                    hasColScheme = false;
                  } /* else ausfuehren */

                // Menu fuellen
                menuBar = new JMenuBar();
                // Menu titles come from msg; the same strings are what actionPerformed compares
                // item labels against.
                Mroom   = new JMenu(msg.room);
                Mhelp   = new JMenu(msg.help);
                Mperson = new JMenu(msg.person);
                // Has to run before createElements, because setFonts and setColors (called from
                // there) set fonts and colours on the menu items built here.
                createMenu();

                // Listener zuordnen
                addWindowListener(this);

                // Init
                Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                // Creates and registers all components and styles; regularStyle and the other
                // styles exist only after this call.
                createElements();
                // First layout pass, using the content pane size at this moment; the component
                // listener added below repeats it on every resize.
                setElements();
                // Needs colorScheme, because setInfoText loads the template from colorScheme.cWH3
                // on first use.
                setInfoText(msg.welcomeRoom+this.name);
                // Registered after the first layout, so the setBounds below produces a resize
                // event that lays out the window at its real size.
                addComponentListener(this);
                show();
                toFront();
                // The size is a percentage of the screen: for example, Xcp.wWidthProz 60 on a
                // 1920-pixel-wide screen gives (1920*60)/100 = 1152 pixels, at offset 30,30.
                setBounds(30,30,(screenSize.width * Xcp.wWidthProz) / 100, (screenSize.height * Xcp.wHeightProz) / 100);
                // Puts the keyboard focus in the input field so typing starts there.
                cmdField.grabFocus();
                // The title shows the room and the main nick, e.g. "Lobby(anna)".
                setTitle(this.name + "(" + xMW.member.aktNick + ")");
                // Marks setup as done so later setElements calls repaint. After this the
                // constructor clears the main info text, asks xMW for the room's members, and
                // prints the room's welcome message in green when there is one.
                isInit = true;

                // Info-Vari ggf. loeschen
                xMW.setInfoText("");

                // Userliste initialisieren
                xMW.readRoomMembers(this.name);

                // Willkommenstext
                if((xRS != null) && (xRS.welcomeMessage != null) && (xRS.welcomeMessage.length() > 0))
                   addText(">> "+xRS.welcomeMessage, new Color(20,120,20));

             } /* try */
         catch(Exception e)
             {
             } /* catch */
    } /* tCW() **/


    /** --------------------------------------------------------------------------------------------------- **/
    /** IMAGE ANZEIGEN                                                                                      **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void writeRoomImage(xCO co)
    {
        // Init
        imgC++;

        // Bild anzeigen
        try
             {
                // Init
                String text = "";

                // Nicht-Ignorierte Benutzer ausgeben
                if(!hasIgno(co.user))
                  {
                    // Text vorbereiten
                    if(co.user.compareToIgnoreCase(member.aktNick) == 0)
                      {
                        // The user's own image is prefixed only with a time stamp or ">", while
                        // others get their nick; this mirrors how sendFieldText and writeRoomText
                        // format chat lines.
                        if(xMW.postTime)
                          text = "<"+xForm.format(new Date())+">\n";
                        else
                          text = ">\n";
                      } /* if */
                    else
                      {
                        // Header for another sender, with or without a time stamp depending on
                        // xMW.postTime.
                        if(xMW.postTime)
                          text = "<"+xForm.format(new Date())+" "+co.user+">\n";
                        else
                          text = "<"+co.user+">\n";
                      } /* else */

                    // Bild anzeigen
                    if(xMW.MeI.getState())
                      {
                        // The header line goes in first, through addText, which ends it with a
                        // newline so the picture starts on its own line.
                        addText(text, null);
                        // The image is built from the raw bytes carried in the message's bParam.
                        ImageIcon imgI = new ImageIcon(co.bParam);
                        if(imgI != null)
                          { // Bild vorhanden
                            // A fresh style named with imgC, derived from regularStyle, carries
                            // the icon, so the single space inserted next is drawn as the picture.
                            Style style = doc.addStyle("img_"+imgC, regularStyle);
                            StyleConstants.setIcon(style, imgI);
                            // Inserted directly into the document instead of through addText, so
                            // no placeholder or smiley processing touches the image run.
                            doc.insertString(doc.getLength(), " ", style);
                            // Ends the image line; white is used only as the style colour of the
                            // newline.
                            addText("\n", new Color(255, 255, 255));
                          } /* if */
                      } /* if */
                    else
                      {
                        // When inline images are switched off, one text line with a placeholder
                        // stands in for the image.
                        if(xMW.postTime)
                          text = "<"+xForm.format(new Date())+" "+co.user+"> <img>no source<img>";
                        else
                          text = "<"+co.user+"> <img>no source<img>";
                        addText(text, null);
                      } /* else */
                  } /* if */
             } /* try */
         catch(Exception e)
             {
             } /* catch */
    } /* writeRoomImage() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** BUTTONS FUER HTML-BEREICH VORBEREITEN                                                               **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void createButtonHTML()
    {
        // The buttons are image links whose href values are the keywords smileys, history, invite
        // and clear; hyperlinkUpdate reads them back through getDescription.
        buttonT = "<html><head></head><body>";
        // The smiley button appears only when xMW reports that smileys are loaded.
        if(xMW.smileysLoaded)
          buttonT = buttonT + "<a href='smileys'><img border='0' src='" + colorScheme.smileyButtonIcon + "'></a>&nbsp;";
        // The history button appears only after at least one line has been sent (see
        // clearCmdField) and disappears again after clearAll.
        if(historyAvailable)
          buttonT = buttonT + "<a href='history'><img border='0' src='" + colorScheme.historyButtonIcon + "'></a>&nbsp;";
        // Only private rooms offer inviting further users.
        if(isPrivate)
          buttonT = buttonT + "<a href='invite'><img border='0' src='" + colorScheme.inviteButtonIcon + "'></a>&nbsp;";
        // The clear button is always present.
        buttonT = buttonT + "<a href='clear'><img border='0' src='" + colorScheme.clearButtonIcon + "'></a>&nbsp;";
        buttonT = buttonT + "</body></html>";
    } /* createButtonHTML() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** BUTTONS SETZEN                                                                                      **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void setButtons()
    {
        // Replaces the whole button bar HTML with the latest buttonT.
        xHTMLB.setText(buttonT);
    } /* setButtons() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** REPAINT AUFERZWINGEN                                                                                **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void repaint(Graphics g)
    {
        // Paints immediately with the given Graphics instead of scheduling a repaint.
        paint(g);
    } // repaint()


    /** --------------------------------------------------------------------------------------------------- **/
    /** USER AUS MEMBERLIST LOESCHEN                                                                        **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void removeRoomMember(String name)
    {
        // Does nothing when no member list has arrived yet or it is empty.
        if((aktMemberListA != null) && (aktMemberListA.length > 0))
          {
            // Builds a new array instead of changing the old one; every entry whose nick equals
            // name, ignoring case, is left out.
            ArrayList aList = new ArrayList();
            int       max   = aktMemberListA.length;
            for(int i = 0;i < max;i++)
               {
                 xMember xM = (xMember)aktMemberListA[i];
                 // Case-insensitive match, so "Anna" removes "anna".
                 if(name.compareToIgnoreCase(xM.aktNick) != 0)
                   aList.add(xM);
               } /* for */
            // Passing the shortened array through setMemberList rebuilds the visible list, and
            // when join/leave output is on, the removed member is reported as having left.
            this.setMemberList(aList.toArray());
          } /* if */
    } /* removeRoomMember() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** RaumUser anhand seines Nicks finden                                                                 **/
    /** --------------------------------------------------------------------------------------------------- **/
    private final xMember getMemberByNick(String nick)
    {
        // Init
        int max = aktMemberListA.length;

        // Bearbeiten
        for(int i = 0;i < max;i++)
           {
             // Linear search of aktMemberListA, which has to be set already; the first member
             // whose current nick matches ignoring case is returned, otherwise null.
             xMember member = (xMember)aktMemberListA[i];
             if(member.aktNick.compareToIgnoreCase(nick) == 0)
               return member;
           } /* for */

        // Nicht gefunden !
        return null;
    } /* getMemberByNick */


    /** --------------------------------------------------------------------------------------------------- **/
    /** SATZ TOKENIZIEREN                                                                                   **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final String replaceVaris(String text)
    {
        // Init
        String tmpStr = "";

        // Benutzervariabeln ersetzen
        if(member != null)
          {
            // With a room member, the nick placeholders get the room nick and the original name;
            // the HTTP forms are encoded with toHttpParam so they can be used in URLs.
            tmpStr = rpl.Tok(text, "##ROOM_NICK##",          member.aktNick);
            tmpStr = rpl.Tok(tmpStr, "##ROOM_ORGNICK##",     member.name);
            tmpStr = rpl.Tok(tmpStr, "##HTTP(ROOM_NICK)##",  rpl.toHttpParam(member.aktNick));
            tmpStr = rpl.Tok(tmpStr, "##HTTP(ROOM_ORGNICK)##", rpl.toHttpParam(member.name));
          } /* if */
        else
          {
            // Without a member the same placeholders become empty strings, so raw ##...## markers
            // never reach the display.
            tmpStr = rpl.Tok(text, "##ROOM_NICK##",                     "");
            tmpStr = rpl.Tok(tmpStr, "##ROOM_ORGNICK##",                "");
            tmpStr = rpl.Tok(tmpStr, "##HTTP(ROOM_NICK)##",         "");
            tmpStr = rpl.Tok(tmpStr, "##HTTP(ROOM_ORGNICK)##",      "");
          } /* else */

        // Raumvariabeln ersetzen
        tmpStr = rpl.Tok(tmpStr, "##ROOM_NAME##",                name);
        // Uses the count from the last member list update, as text.
        tmpStr = rpl.Tok(tmpStr, "##ROOM_USER_COUNT##",         roomUserCountVari);
        tmpStr = rpl.Tok(tmpStr, "##IP##",                       xMW.ip);
        tmpStr = rpl.Tok(tmpStr, "##CON_ID##",                   xMW.cID);
        tmpStr = rpl.Tok(tmpStr, "##HOST##",                     xMW.host);
        // Date and time are formatted at call time with the main window's formatters, so repeated
        // expansions show the moment of output.
        tmpStr = rpl.Tok(tmpStr, "##DATE##",                     xMW.dateFormatter.format(new Date()));
        tmpStr = rpl.Tok(tmpStr, "##TIME##",                     xMW.timeFormatter.format(new Date()));

        // Raumvariabeln ersetzen (HTTP konform)
        tmpStr = rpl.Tok(tmpStr, "##HTTP(ROOM_NAME)##",          rpl.toHttpParam(name));
        // Same room values as above, URL-encoded for use inside links and menu URLs.
        tmpStr = rpl.Tok(tmpStr, "##HTTP(ROOM_USER_COUNT)##",   rpl.toHttpParam(roomUserCountVari));
        tmpStr = rpl.Tok(tmpStr, "##HTTP(IP)##",                 rpl.toHttpParam(xMW.ip));
        tmpStr = rpl.Tok(tmpStr, "##HTTP(CON_ID)##",             rpl.toHttpParam(xMW.cID));
        tmpStr = rpl.Tok(tmpStr, "##HTTP(HOST)##",               rpl.toHttpParam(xMW.host));
        tmpStr = rpl.Tok(tmpStr, "##HTTP(DATE)##",               rpl.toHttpParam(xMW.dateFormatter.format(new Date())));
        tmpStr = rpl.Tok(tmpStr, "##HTTP(TIME)##",               rpl.toHttpParam(xMW.timeFormatter.format(new Date())));

        // Listenvariabeln ersetzen
        xMember member = (xMember)list.getSelectedValue();
        // The ##LIST_...## placeholders refer to the entry currently selected in the member list;
        // with no selection they all become empty.
        if(member == null)
          {
            tmpStr = rpl.Tok(tmpStr, "##LIST_NICK##",               "");
            tmpStr = rpl.Tok(tmpStr, "##LIST_NAME##",               "");
            tmpStr = rpl.Tok(tmpStr, "##LIST_IP##",                 "");
            tmpStr = rpl.Tok(tmpStr, "##LIST_HOST##",               "");
            tmpStr = rpl.Tok(tmpStr, "##HTTP(LIST_NICK)##",         "");
            tmpStr = rpl.Tok(tmpStr, "##HTTP(LIST_NAME)##",         "");
            tmpStr = rpl.Tok(tmpStr, "##HTTP(LIST_IP)##",           "");
            tmpStr = rpl.Tok(tmpStr, "##HTTP(LIST_HOST)##",         "");
          } /* if */
        else
          {
            // Selected member's nick, name, IP and host, plain and encoded. This is how user-menu
            // URLs in actionPerformed get the chosen person.
            tmpStr = rpl.Tok(tmpStr, "##LIST_NICK##",               member.aktNick);
            tmpStr = rpl.Tok(tmpStr, "##LIST_NAME##",               member.name);
            tmpStr = rpl.Tok(tmpStr, "##HTTP(LIST_NICK)##",         rpl.toHttpParam(member.aktNick));
            tmpStr = rpl.Tok(tmpStr, "##HTTP(LIST_NAME)##",         rpl.toHttpParam(member.name));
            tmpStr = rpl.Tok(tmpStr, "##LIST_IP##",                 member.ip);
            tmpStr = rpl.Tok(tmpStr, "##LIST_HOST##",               member.host);
            tmpStr = rpl.Tok(tmpStr, "##HTTP(LIST_IP)##",           rpl.toHttpParam(member.ip));
            tmpStr = rpl.Tok(tmpStr, "##HTTP(LIST_HOST)##",         rpl.toHttpParam(member.host));
          } /* else */

        // Chatvariabeln setzen
        tmpStr = rpl.Tok(tmpStr, "##HTTP(USER_COUNT)##",          rpl.toHttpParam(xMW.userCountVari));
        // The chat-wide user count is replaced last; all room and list placeholders are already
        // expanded at this point.
        tmpStr = rpl.Tok(tmpStr, "##USER_COUNT##",                 xMW.userCountVari);

        // Und fertig...
        return tmpStr;

    } /* replaceVaris() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** EINE MENUEZEILE ERSTELLEN                                                                           **/
    /** --------------------------------------------------------------------------------------------------- **/
    private final void createMenu()
    {
        // Menu bar order is Room, Person, the optional custom menu, then Help.
        try
             {
                // Menue aufbauen
                menuBar.add(Mroom);
                // Person menu holds the ignore, unignore and private-chat items, which act on the
                // member selected in the list.
                menuBar.add(Mperson);

                // Benutzermenues eintragen...
                if(Xcp.customMenuName != null)
                  {
                    // The custom menu is built only when Xcp names it and lists at least one
                    // entry.
                    int anz = Xcp.customMenu.length;
                    if(anz > 0)
                      {
                        Mcustom = new JMenu(Xcp.customMenuName);
                        menuBar.add(Mcustom);
                        for(int i = 0;i < anz;i++)
                          {
                            // Each custom item's label is its xMenu name; actionPerformed finds
                            // the entry again by comparing the label and then runs its URL.
                            JMenuItem MIC = new JMenuItem(((xMenu)Xcp.customMenu[i]).name);
                            Mcustom.add(MIC);
                            MIC.addActionListener(this);
                          } /* for */
                      } /* if */
                  } /* if */

                // Weitere Menueeintraege...
                menuBar.add(Mhelp);

                // Menuepunkte setzen
                Mexit = new JMenuItem(msg.exit);
                // Exit is the only entry of the Room menu.
                Mroom.add(Mexit);
                Minfo = new JMenuItem(msg.info);
                Mwhohelps = new JMenuItem(msg.whohelps);
                Minfo.setAccelerator(KeyStroke.getKeyStroke('I', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
                Mwhohelps.setAccelerator(KeyStroke.getKeyStroke('W', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
                MhelpP = new JMenuItem(msg.help);
                MhelpP.setAccelerator(KeyStroke.getKeyStroke('H', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
                // Help menu order is Info, Help, Who helps.
                Mhelp.add(Minfo);
                Mhelp.add(MhelpP);
                Mhelp.add(Mwhohelps);
                // Ignore, unignore and private chat get Ctrl/Command+G, U and P.
                Migno = new JMenuItem(msg.ignoreUser);
                Migno.setAccelerator(KeyStroke.getKeyStroke('G', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
                Munigno = new JMenuItem(msg.cancelIgnore);
                Munigno.setAccelerator(KeyStroke.getKeyStroke('U', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
                Mprivate = new JMenuItem(msg.accPrivate);
                Mprivate.setAccelerator(KeyStroke.getKeyStroke('P', Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
                Mperson.add(Migno);
                Mperson.add(Munigno);
                Mperson.add(Mprivate);

                // Menuepunkte ausstatten
                Mexit.addActionListener(this);
                // All built-in items report to actionPerformed, which tells them apart only by
                // their label text.
                Minfo.addActionListener(this);
                Mwhohelps.addActionListener(this);
                MhelpP.addActionListener(this);
                Migno.addActionListener(this);
                Munigno.addActionListener(this);
                Mprivate.addActionListener(this);

                // Menue eintragen...
                this.setJMenuBar(menuBar);
             } /* try */
         catch(Exception e)
             {
             } /* catch */
    } /* createMenu() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** INFOSTRING NEU EINLESEN ODER ERZEUGEN                                                               **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void loadInfoTmp()
    {
        // A template URL in the scheme's cWH3 is read; without one the bare placeholder template
        // is used.
        if((colorScheme.cWH3 != null) && (colorScheme.cWH3.length() > 0))
          {
            // Starts empty so that a failed or empty download is detected below and replaced by
            // the plain "##INFO_STRING##" template.
            infoString = "";
            try
                 { // Versuchen die Infodatei ueber http zu lesen...

                    // Init
                    URL u = new URL(colorScheme.cWH3);
                    // Reads the whole resource line by line and puts a newline after each line.
                    BufferedReader br   = new BufferedReader(new InputStreamReader(u.openStream()));
                    String         line = br.readLine();

                    // Schleife
                    while(line != null)
                         {
                           infoString += (line+"\n");
                           line = br.readLine();
                         } /* while */
                    // If reading fails halfway, the lines read so far are kept as the template.
                    br.close();
                 } /* try */
             catch(Exception e)
                 {
                 } /* catch */

            // Nichts gelesen: Standardvorlage verwenden
            if(infoString.length() == 0)
              infoString = "##INFO_STRING##";
          } /* if */
        else
          infoString = "##INFO_STRING##";
    } /* loadInfoTmp() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** INFOTEXT GEMAESS TEMPLATE SETZEN                                                                    **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void setInfoText(String text)
    {
        // Init
        String infoText = "";
        // The template is loaded lazily, on the first info text.
        if(infoString == null)
          loadInfoTmp();
        // The text is put into the template's ##INFO_STRING## and then all other placeholders are
        // expanded. E.g. template "<b>##INFO_STRING##</b> in ##ROOM_NAME##" with text "Hi" in room
        // Lobby shows "<b>Hi</b> in Lobby".
        infoText = rpl.Tok(infoString, "##INFO_STRING##", text);
        infoText = replaceVaris(infoText);

        // Anzeigen...
        xHTML3.setText(infoText);
    } /* setInfoText() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** HISTORY AUFRUFEN                                                                                    **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void rHistory()
    {
        // With no history nothing happens; otherwise a copy of the list goes to the xHistory
        // picker.
        if((history != null) && (history.size() > 0))
          {
            int max = history.size();
            String[] histA = new String[max];
            for(int i = 0;i < max;i++)
               {
                 histA[i] = (String)history.get(i);
               } /* for */
            // Blocks until the picker returns a line; null or empty means nothing was chosen.
            String selStr = xHistory.run(this, "History", histA);
            if((selStr != null) && (selStr.length() > 0))
              {
                // The chosen line replaces the field content and is not sent; the user still has
                // to press Enter.
                cmdField.setText(selStr);
                toFront();
                cmdField.grabFocus();
              } /* if */
          } /* if */
    } /* rHistory() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** EINE HISTORYZEILE RUNTERSCROLLEN                                                                    **/
    /** --------------------------------------------------------------------------------------------------- **/
    private final void historyDown()
    {
        // Down moves towards newer entries; it does nothing when historyPos already sits on or
        // beyond the last index, e.g. right after sending, when historyPos equals history.size().
        try
             {
                if((historyPos < (history.size() - 1)) && (history.size() > 0))
                   { // Runterscrollen, wenn es etwas zu scrollen gibt...
                     // Remembered so that a failed prefix search leaves the position unchanged.
                     int origPos = historyPos;
                     String conTXT = "";
                     // Picks the search prefix: a prefix kept from an earlier key press is reused;
                     // on the first press the current field text becomes the prefix; after
                     // recalling with no prefix, plain stepping continues.
                     if(lastAktText.length() > 0)
                       conTXT = lastAktText;
                     else
                       if(!isMoved)
                         {
                           conTXT = cmdField.getText();
                           // Stored so that the following presses keep matching the original
                           // prefix instead of the recalled line.
                           lastAktText = conTXT; // !
                         } /* if */
                       else
                         {
                           conTXT = "";
                           lastAktText = ""; //!
                         } /* else */

                     // Init
                     boolean found  = true;
                     // Prefix mode skips entries that do not start with the prefix, ignoring case.
                     // E.g. history ["hello","hi","hey"], historyPos 0, prefix "he": index 1 "hi"
                     // is skipped and index 2 "hey" is shown.
                     if((conTXT != null) && (conTXT.length() > 0))
                       {  // Gemaess "begin with letters" User auf und Abturnen
                          historyPos++;
                          String str = (String)history.get(historyPos);
                          while(!str.toLowerCase().startsWith(conTXT.toLowerCase()))
                               {
                                 // When the last entry is reached without a match, the position is
                                 // restored and the field keeps its text.
                                 if(historyPos < (history.size() - 1))
                                   historyPos++;
                                 else
                                   { // kann nicht weitergehen...
                                     found = false;
                                     historyPos = origPos;
                                     break;
                                   } /* else */
                                 str = (String)history.get(historyPos);
                               } /* while */
                          // The field is only changed for a real match.
                          if(found && str.toLowerCase().startsWith(conTXT.toLowerCase()))
                            {
                              cmdField.setText(str);
                              isMoved = true;
                            } /* if */
                       } /* if */
                     else
                       { // kein Suchstring, usual History...
                         // Without a prefix, one step forward shows the next entry whatever it is.
                         historyPos++;
                         String str = (String)history.get(historyPos);
                         cmdField.setText(str);
                         isMoved = true;
                       } /* else */
                   } /* if */
             } /* try */
         catch(Exception e)
             {
             } /* catch */
    } /* historyDown() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** EINE HISTORYZEILE RAUFSCROLLEN                                                                      **/
    /** --------------------------------------------------------------------------------------------------- **/
    private final void historyUp()
    {
        try
             {
                // Up needs historyPos > 0. After sending, historyPos is history.size(), so the
                // first Up shows the newest line; e.g. with ["a","b"], position 2 becomes 1 and
                // "b" is shown.
                if((historyPos > 0) && (history.size() > 0))
                   { // Rauffscrollen, wenn es etwas zu Scrollen gibt...
                     // Kept to undo the move when the search finds nothing.
                     int origPos = historyPos;
                     String conTXT = "";
                     // Same prefix selection as in historyDown, so both directions match the same
                     // remembered prefix.
                     if(lastAktText.length() > 0)
                       conTXT = lastAktText;
                     else
                       if(!isMoved)
                         {
                           conTXT = cmdField.getText();
                           lastAktText = conTXT; // !
                         } /* if */
                       else
                         {
                           conTXT = "";
                           lastAktText = ""; //!
                         } /* else */
                     boolean found  = true;
                     if((conTXT != null) && (conTXT.length() > 0))
                       {  // Gemaess "begin with letters" User auf und Abturnen
                          // Searches backwards for an entry starting with the prefix, ignoring
                          // case; at index 0 without a match, the old position comes back.
                          historyPos--;
                          String str = (String)history.get(historyPos);
                          while(!str.toLowerCase().startsWith(conTXT.toLowerCase()))
                               {
                                 if(historyPos > 0)
                                   historyPos--;
                                 else
                                   { // kann nicht weitergehen...
                                     found = false;
                                     historyPos = origPos;
                                     break;
                                   } /* else */
                                 str = (String)history.get(historyPos);
                               } /* while */
                          if(found && str.toLowerCase().startsWith(conTXT.toLowerCase()))
                            {
                              cmdField.setText(str);
                              isMoved = true;
                            } /* if */
                       } /* if */
                     else
                       { // kein Suchstring, usual History...
                         // Plain step back by one entry when there is no prefix.
                         historyPos--;
                         String str = (String)history.get(historyPos);
                         cmdField.setText(str);
                         isMoved = true;
                       } /* else */
                   } /* if */
             } /* try */
         catch(Exception e)
             {
             } /* catch */
    } /* historyUp() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** SMILEY-STYLES ERSTELLEN                                                                             **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void setSmileyStyles()
    {
        // Smileys setzen, wenn vorhanden...
        if(xMW.smileys != null)
          {
            // Registers one document style per smiley, named after its shortcut, with the smiley
            // icon; addText later fetches these with doc.getStyle(shortcut).
            int anz = xMW.smileys.length;
            for(int i = 0;i < anz;i++)
               {
                 Style style = doc.addStyle(xMW.smileys[i].shortcut, regularStyle);
                 StyleConstants.setIcon(style, xMW.smileys[i].icon);
               } /* for */
          } /* if */
    } /* setSmileyStyles() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** UI ELEMENTE ERZEUGEN UND EINTRAGEN                                                                  **/
    /** --------------------------------------------------------------------------------------------------- **/
    private final void createElements()
    {
        // Registers listeners, adds components to the null-layout content pane and creates the
        // text styles. Bounds are set later in setElements.
        try
             {
                // cmdField eintragen
                cmdField.addKeyListener(this);
                // The input field gets a cmdDoc built with Xcp.inputSize and this window as its
                // document.
                cmdField.setDocument(new cmdDoc(Xcp.inputSize, this));
                getContentPane().add(cmdField);

                // InfoBereich
                getContentPane().add(xHTML3);
                // The info and smiley panels are added here; the header, list, chat area, button
                // bar and label follow below.
                getContentPane().add(xHTML4);
                // Each HTML panel is read-only with an HTMLEditorKit: a JEditorPane only fires
                // hyperlink events while it is not editable, and hyperlinkUpdate depends on those
                // events.
                xHTML1.setEditorKit(new HTMLEditorKit());
                xHTML1.setEditable(false);
                xHTML1.addHyperlinkListener(this);
                xHTML3.setEditorKit(new HTMLEditorKit());
                xHTML3.setEditable(false);
                xHTML3.addHyperlinkListener(this);
                xHTML4.setEditable(false);
                xHTML4.setEditorKit(new HTMLEditorKit());
                xHTML4.addHyperlinkListener(this);
                xHTMLB.setEditorKit(new HTMLEditorKit());
                xHTMLB.setEditable(false);
                xHTMLB.addHyperlinkListener(this);

                // List
                list.addKeyListener(this);
                // Members are drawn by memberListCellRenderer.
                list.setCellRenderer(new memberListCellRenderer());
                // Row height is the font size plus 5, but at least 21: font 12 gives 17, so 21 is
                // used; font 18 gives 23.
                list.setFixedCellHeight((Xcp.fSize + 5) > 20 ? (Xcp.fSize + 5) : 21);
                getContentPane().add(sPaneList);
                getContentPane().add(sPaneArea);
                // The header area is always added, but it only gets bounds, and thus becomes
                // visible, when the scheme has cWH1.
                getContentPane().add(xHTML1); // Extra Bereich

                // Raum-Init-Information...
                if((colorScheme.cWH1 != null) && (colorScheme.cWH1.length() > 0))
                  {
                    try
                         {
                           // The header HTML is fetched through the main window; its placeholders
                           // are expanded before display, while the reloader keeps the raw content
                           // so it can expand again later.
                           String cWH1 = xMW.getUrl(colorScheme.cWH1);
                           if(cWH1 != null)
                             {
                               xHTML1.setText(replaceVaris(cWH1));
                               // The reloader is started only when content was actually fetched.
                               urlRlT = new urlReloader(xHTML1, cWH1, xMW, this);
                             } /* if */
                         } /* try */
                     catch(Exception e)
                         {
                         } /* catch */
                  } /* if */

                // Textbereich
                xArea.setEditable(false);
                // Key, mouse-motion and mouse listeners on the chat area provide history keys, the
                // hand cursor over links, and clicks that open links.
                xArea.addKeyListener(this);
                xArea.addMouseMotionListener(this);
                xArea.addMouseListener(this);
                // Smiley styles are registered before the text styles below are created.
                setSmileyStyles();
                StyleContext sc = StyleContext.getDefaultStyleContext();
                // Plain text is based on Swing's default style.
                Style regularStyle = sc.getStyle(StyleContext.DEFAULT_STYLE);
                this.regularStyle = doc.addStyle("regular", regularStyle);
                // No parent, so it carries only the foreground that addText sets.
                this.colorStyle   = doc.addStyle("colorStyle", null);
                this.urlStyle     = doc.addStyle("urlStyle",null);
                // Link appearance: blue, underlined, italic; every link style inherits it.
                StyleConstants.setForeground(urlStyle, new Color(0,0,200));
                StyleConstants.setUnderline(urlStyle, true);
                StyleConstants.setItalic(urlStyle, true);

                // Liste
                list.addListSelectionListener(this);
                list.addMouseListener(this);
                // Single selection, so getSelectedValue always refers to exactly one member or
                // null.
                list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                getContentPane().add(xHTMLB);
                getContentPane().add(chatterAnzLabel);
                // Fonts and colours are applied once all components exist, then the button bar is
                // built and shown.
                setFonts();
                setColors();
                createButtonHTML();
                setButtons();

                // SmileyList setzen, wenn vorhanden...
                if(xMW.smileyHTML != null)
                  xHTML4.setText(xMW.smileyHTML);
             } /* try */
         catch(Exception e)
             {
             } /* catch */
    } /* createElements() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** ANTWORTET BEI DIE GESTELLTER FRAGE, OB EIN BENUTZER IGNORIERT WIRD                                  **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final boolean hasIgno(String name)
    {
        // Init
        Enumeration  members = xList.elements();
        // False unless a member with this nick is found in the displayed list.
        boolean      retVal = false;

        // Suchschleife
        while(members.hasMoreElements())
             {
               // Searches the list model xList, not aktMemberListA; the flag it returns was set
               // from xMW.isIgnored during the last rebuild.
               xMember member = (xMember)members.nextElement();
               if(member.aktNick.compareToIgnoreCase(name) == 0)
                 {
                   retVal = member.hasIgno;
                   // The first match decides.
                   break;
                 } /* if */
             } /* while */

        // Ergebnis zurueckgeben
        return retVal;
    } /* hasIgno() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** SCHRIFTARTEN DEN UI ELEMENTEN ZUWEISEN                                                              **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void setFonts()
    {
        try
             { // Werte eintragen

                // Init
                xF = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);

                // Menue
                menuBar.setFont(xF);
                // The same Font object goes to the menu bar, every menu and every item.
                Mroom.setFont(xF);
                Mhelp.setFont(xF);
                if(Mcustom != null)
                  {
                    Mcustom.setFont(xF);
                    // Only real JMenuItem children of the custom menu are restyled; any other
                    // components in it are skipped.
                    Component[] items = Mcustom.getMenuComponents();
                    for(int i = 0;i < items.length;i++)
                       {
                         if(items[i] instanceof JMenuItem)
                           {
                             JMenuItem item = (JMenuItem)items[i];
                             item.setFont(xF);
                           } /* if */
                       } /* for */
                  } /* if */
                Mperson.setFont(xF);
                Mexit.setFont(xF);
                Minfo.setFont(xF);
                Mwhohelps.setFont(xF);
                MhelpP.setFont(xF);
                Mperson.setFont(xF);
                Migno.setFont(xF);
                Munigno.setFont(xF);
                Mprivate.setFont(xF);

                // UI Elemente
                list.setFont(xF);
                // The input field, list, count label and chat area share the font; the HTML panels
                // keep their own formatting.
                cmdField.setFont(xF);
                chatterAnzLabel.setFont(xF);
                xArea.setFont(xF);

                // List FixedCellHeight setzen, damit Icons richtig angezeigt werden...
                list.setFixedCellHeight((Xcp.fSize + 5) > 20 ? (Xcp.fSize + 5) : 21);
             } /* try */
         catch(Exception e)
             {
             } /* catch */
    } /* setFonts() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** FARBEN DEN UI ELEMENTEN ZUWEISEN                                                                    **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void setColors()
    {
        try
             { // Werte eintragen
                // Top-level menus use mainMenuColor and their items use subMenuColor.
                menuBar.setBackground(colorScheme.mainMenuColor);
                Mroom.setBackground(colorScheme.mainMenuColor);
                Mhelp.setBackground(colorScheme.mainMenuColor);
                Mperson.setBackground(colorScheme.mainMenuColor);
                if(Mcustom != null)
                  {
                    Mcustom.setBackground(colorScheme.mainMenuColor);
                    Component[] items = Mcustom.getMenuComponents();
                    for(int i = 0;i < items.length;i++)
                       {
                         if(items[i] instanceof JMenuItem)
                           {
                             JMenuItem item = (JMenuItem)items[i];
                             item.setBackground(colorScheme.subMenuColor);
                           } /* if */
                       } /* for */
                  } /* if */
                Mexit.setBackground(colorScheme.subMenuColor);
                Minfo.setBackground(colorScheme.subMenuColor);
                Mwhohelps.setBackground(colorScheme.subMenuColor);
                MhelpP.setBackground(colorScheme.subMenuColor);
                Migno.setBackground(colorScheme.subMenuColor);
                Munigno.setBackground(colorScheme.subMenuColor);
                Mprivate.setBackground(colorScheme.subMenuColor);
                // Both the content pane and the frame get the background colour.
                getContentPane().setBackground(colorScheme.backgroundColor);
                setBackground(colorScheme.backgroundColor);
                // The list, chat area and input field each have their own colour in the scheme.
                list.setBackground(colorScheme.userListColor);
                xArea.setBackground(colorScheme.textPaneColor);
                // All four HTML panels share the window background so they blend with the frame.
                xHTML1.setBackground(colorScheme.backgroundColor);
                xHTML3.setBackground(colorScheme.backgroundColor);
                xHTML4.setBackground(colorScheme.backgroundColor);
                xHTMLB.setBackground(colorScheme.backgroundColor);
                cmdField.setBackground(colorScheme.fieldColor);
                // The text colour is applied to the frame, the chat area, the input field and the
                // count label.
                getContentPane().setForeground(colorScheme.textColor);
                setForeground(colorScheme.textColor);
                xArea.setForeground(colorScheme.textColor);
                cmdField.setForeground(colorScheme.textColor);
                chatterAnzLabel.setForeground(colorScheme.textColor);
             } /* try */
         catch(Exception e)
             {
             } /* catch */
    } // setColors()


    /** --------------------------------------------------------------------------------------------------- **/
    /** UI ELEMENTE ANPASSEN                                                                                **/
    /** --------------------------------------------------------------------------------------------------- **/
    void setElements()
    {
        // Paneme positionieren und Groesse setzen
        try
             {
                // Init
                int height = getContentPane().getHeight();
                // The content pane has a null layout, so every component's bounds are computed
                // here from the current content size on each resize.
                int width  = getContentPane().getWidth();

                // Setzen...
                if((colorScheme.cWH1 != null) && (colorScheme.cWH1.length() > 0))
                  {  // Extrabereich vorhanden
                     // With a header, the chat area starts at y 65 below the 60-pixel header and
                     // takes three quarters of the width. E.g. an 800x600 pane gives 5,65,594,443:
                     // (800/4)*3-6 = 594 and 600-157 = 443.
                     sPaneArea.setBounds(5, 65, ((width / 4) * 3) - 6, height - 132 - 25);
                     xArea.setBounds(0, 0, ((width / 4) * 3) - 6, height - 132 - 25);

                     // The member list fills the right quarter: for 800x600 it is at x 600, width
                     // 195, height 600-177 = 423.
                     sPaneList.setBounds((3 * width) / 4, 65, (width / 4) - 5, height - 152 - 25);
                     list.setBounds(0, 0, (width / 4) - 5, height - 152 - 25);

                     // The count label sits under the list; for 600 pixels of height it is at y
                     // 600-92+5-25 = 488.
                     chatterAnzLabel.setBounds((3 * width) / 4 + 5, height - 92 + 5 - 25, (width / 4) - 10, 20);
                     // The header spans the full width minus 9 pixels at the very top.
                     xHTML1.setBounds(3, 1, width - 9, 60); // <-- Extrabereich
                  } /* if */
                else
                  {  // Kein Extrabereich
                     // Without a header everything starts at y 5 and the chat area is 60 pixels
                     // taller: for 800x600 it becomes 5,5,594,503.
                     sPaneArea.setBounds(5,5,(((width / 4) * 3)) - 6,height - 72 - 25);
                     xArea.setBounds(0, 0, (((width / 4) * 3)) - 6, height - 72 - 25);
                     // The list is 20 pixels shorter than the chat area so that the count label
                     // fits beneath it.
                     sPaneList.setBounds((3 * width) / 4, 5, ((width / 4)) - 5, height - 92 - 25);
                     list.setBounds(0, 0, (width / 4)  - 5, height - 92 - 25);
                     chatterAnzLabel.setBounds( + ((3 * width) / 4) + 5, height - 87 - 25, (width / 4) - 10, 20);
                  } /* else */

                xHTML3.setBounds(2, height - 42 - 1, width - 4, 41); // Infobereich
                xHTML4.setBounds(3, height - 42 - 24, width - 8, 25); // Smileys
                xHTMLB.setBounds((3 * width) / 4, height - 68 - 25, (width / 4) - 5, 25); // Buttonbereich
                // The input field shares the left three-quarter column width with the chat area
                // above it.
                cmdField.setBounds(5, height - 67 - 25, (((width / 4) * 3)) - 6, 25);
                cmdField.grabFocus();
             } /* try */
         catch(Exception e)
             {
             } /* catch */

        // An den letzten Text scrollen
        if(isInit)
          paintAll(getGraphics());
        // Runs on every layout pass, so resizing keeps the newest text in view.
        scrollToLastPos();

    } /* setElements() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** AUF LETZTE POSITION SCROLLEN                                                                        **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void scrollToLastPos()
    {
        // Init
        xArea.setCaretPosition(doc.getLength());
        // Moving the caret alone may not scroll the pane, so the vertical bar is also pushed to
        // its maximum.
        JScrollBar xSB = sPaneArea.getVerticalScrollBar();
        if(xSB != null)
          xSB.setValue(xSB.getMaximum());
    } /* scrollToLastPos() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** ERMITTELN, OB ES SICH UM EINEN CHATBEFEHL HANDELT                                                   **/
    /** --------------------------------------------------------------------------------------------------- **/
    final boolean isCommand(String command)
    {
        // Liste der Befehle ergaenzen
        if(   (command.compareToIgnoreCase("/cls") == 0)
           || (command.toLowerCase().startsWith("/showtrans"))
           || (command.toLowerCase().startsWith("/st"))
           || (command.toLowerCase().startsWith("/cls"))
           || (command.toLowerCase().startsWith("/c"))
           || (command.toLowerCase().startsWith("/users"))
           || (command.toLowerCase().startsWith("/u"))
           || (command.toLowerCase().startsWith("/search"))
           || (command.toLowerCase().startsWith("/s "))
           || (command.toLowerCase().startsWith("/changenick"))
           || (command.toLowerCase().startsWith("/cn"))
           || (command.toLowerCase().startsWith("/private "))
           || (command.toLowerCase().startsWith("/p "))
           || (command.toLowerCase().startsWith("/igno "))
           || (command.toLowerCase().startsWith("/i "))
           || (command.toLowerCase().startsWith("/unigno "))
           || (command.toLowerCase().startsWith("/g "))
           || (command.toLowerCase().startsWith("/go "))
           || (command.toLowerCase().startsWith("/open "))
           || (command.toLowerCase().startsWith("/o "))
           || (command.toLowerCase().startsWith("/info"))
           || (command.toLowerCase().startsWith("/whohelps"))
           || (command.toLowerCase().startsWith("/wh"))
           || (command.toLowerCase().startsWith("/websearch"))
           || (command.toLowerCase().startsWith("/ws"))
           || (command.toLowerCase().startsWith("/websearchg"))
           || (command.toLowerCase().startsWith("/wsg"))
           || (command.toLowerCase().startsWith("/imageurl "))
           || (command.toLowerCase().startsWith("/img "))
           || (command.toLowerCase().startsWith("/showimage"))
           || (command.toLowerCase().startsWith("/si"))
           || (command.toLowerCase().compareToIgnoreCase("/?") == 0)
           || (command.toLowerCase().compareToIgnoreCase("/afk") == 0)
           || (command.toLowerCase().compareToIgnoreCase("/unafk") == 0)
           || (command.toLowerCase().compareToIgnoreCase("/back") == 0)
          )
          return true;
        else
          return false;
    } /* isCommand() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** PARAMETER DES BEFEHLS AUSGEBEN                                                                      **/
    /** --------------------------------------------------------------------------------------------------- **/
    final String getParameter(String command)
    {
        // Returns everything after the first word, with runs of spaces reduced to single spaces;
        // e.g. "/search  bob   smith" gives "bob smith".
        try
             {
                // Tokenizer erzeugen
                StringTokenizer strTok = new StringTokenizer(command, " ");

                // Befehl wegwerfen
                strTok.nextToken();

                // schleife
                String param = "";
                // Every remaining token gets a trailing space, which trim removes at the end.
                while(strTok.hasMoreTokens())
                     {
                       // Any failure while tokenizing returns null as well.
                       param = param + strTok.nextToken() + " ";
                     } /* while */

                // Wert zurueckgeben
                if(param.length() > 0)
                  return param.trim();
                else
                  return null;
             } /* try */
         catch(Exception e)
             {
               // Reached when the command is empty, since nextToken then has nothing to return.
               return null;
             } /* catch */
    } /* getParameter() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** TEST, OB ES SICH BEI DEM ANGEGEBENEN RAUM UM DEN NAMEN IN DER RAUMLISTE HANDELT                     **/
    /** --------------------------------------------------------------------------------------------------- **/
    final String isRoom(String name)
    {
        // Init
        if((name != null) && (name.length() > 0))
          {
            // Compares against the main window's room list, ignoring case.
            int max = xMW.xListRooms.getSize();
            for(int i = 0;i < max;i++)
               {
                 xRoomSender xRS = (xRoomSender)xMW.xListRooms.getElementAt(i);
                 // Returns the spelling from the room list, so "/go lobby" opens the room listed
                 // as "Lobby".
                 if(xRS.name.compareToIgnoreCase(name) == 0)
                   return xRS.name;
               } /* for */
          } /* if */
        // Null for null, empty or unknown names; execCommand then prints its "no room" message.
        return null;
    } /* isRoom() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** SYSTEMINFORMATIONEN AUSGEBEN                                                                        **/
    /** --------------------------------------------------------------------------------------------------- **/
    private final void showSysInfo()
    {
        // Ausgeben..
        Runtime rt = Runtime.getRuntime();

        // SysInfo
        addText(">> Sysinfo:", new Color(20, 120, 20));
        // The system info lines are printed in the same green as the other status output.
        addText(">> "+msg.chatName+" Version "+msg.versionString, new Color(20, 120, 20));
        addText(">> (C) 2004 www.vendor.example",  new Color(20, 120, 20));
        // JVM name and version, vendor and OS come from the standard system properties.
        addText(">> "+System.getProperty("java.vm.name"), new Color(20, 120, 20));
        addText(">> Java version "+System.getProperty("java.vm.version"), new Color(20, 120, 20));
        addText(">> "+System.getProperty("java.vm.specification.vendor"), new Color(20, 120, 20));
        addText(">> "+System.getProperty("os.name")+" "+System.getProperty("os.version"), new Color(20, 120, 20));
        // Used memory is computed as the heap the JVM has reserved minus its free part; e.g.
        // 64000000 total with 20000000 free shows 44000000.
        addText(">> "+(rt.totalMemory() - rt.freeMemory())+" Bytes used", new Color(20, 120, 20));
        addText(">> "+rt.freeMemory()+" Bytes free", new Color(20, 120, 20));

    } /* showSysInfo() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** BENUTZER AUFLISTEN                                                                                  **/
    /** --------------------------------------------------------------------------------------------------- **/
    private final void showUsers()
    {
        // Init
        int anzUser = xList.size();

        // Ausgeben
        addText(">> Benutzerliste:", new Color(20, 120, 20));
        // One line per entry of the displayed list, in list order.
        for(int i = 0;i < anzUser;i++)
           {
             xMember x = (xMember)xList.getElementAt(i);
             // The profile string is reduced to plain text because the chat area shows text, not
             // HTML.
             addText(">> "+xMW.strpHTMLTags(xMW.createProfileString(x)),  new Color(50, 50, 50));
           } /* for */

    } /* showUsers() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** CMD Field loeschen und History anpassen                                                             **/
    /** --------------------------------------------------------------------------------------------------- **/
    private final void clearCmdField(String command)
    {
        // Init
        cmdField.setText("");
        // Both sent lines and commands end up in history, so commands can be recalled too.
        history.add(command);
        // Points one past the newest entry; see historyUp for why.
        historyPos = history.size();

        // History buttons ggf. setzen
        if(!historyAvailable)
          {
            // The first stored line adds the history button; the HTML is rebuilt and then shown.
            historyAvailable = true;
            createButtonHTML();
            setButtons();
          } /* if */

    } /* clearCmdField() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** BEFEHL AUSFUEHREN                                                                                   **/
    /** --------------------------------------------------------------------------------------------------- **/
    final void execCommand(String command)
    {
        // Zur History hinzufuegen...
        clearCmdField(command);

        // Auswerten
        try
             {
                // ggf. Help ausgeben
                if(command.toLowerCase().compareToIgnoreCase("/?") == 0)
                  {
                    // Prints the command help. The image-upload line is listed only when
                    // Xcp.canSendImages allows it, matching the guard on the "/showimage" branch.
                    addText(">> Benutzerbefehle:", new Color(20, 120, 20));
                    addText(">> /? --> Diese Hilfe anzeigen.", new Color(50, 50, 50));
                    addText(">> /cls, /c --> Textfeld und History leeren.", new Color(50, 50, 50));
                    addText(">> /users, /u --> Userliste des Raums anzeigen.", new Color(50, 50, 50));
                    addText(">> /search, /s [user] --> Benutzer suchen (* als Wildcard erlaubt).", new Color(50, 50, 50));
                    addText(">> /changenick, /cn [nick] --> Nick wechseln.", new Color(50, 50, 50));
                    addText(">> /private, /p [user] --> Zum Privatchat einladen.", new Color(50, 50, 50));
                    addText(">> /igno, /i [user] --> Benutzer ignorieren.", new Color(50, 50, 50));
                    addText(">> /unigno, /g [user] --> Benutzer ignorieren aufheben.", new Color(50, 50, 50));
                    addText(">> /open, /o, /go [room] --> Raum \u00f6ffnen.", new Color(50, 50, 50));
                    addText(">> /afk --> Status auf afk setzen.", new Color(50, 50, 50));
                    addText(">> /unafk /back --> Status auf normal setzen.", new Color(50, 50, 50));
                    addText(">> /info --> Systeminfo ausgeben.", new Color(50, 50, 50));
                    addText(">> /websearch, /ws [suchbegriffe]--> Internetsuche", new Color(50, 50, 50));
                    addText(">> /websearchg, /wsg [suchbegriffe]--> Internetsuche in deutschen Seiten", new Color(50, 50, 50));
                    addText(">> /whohelps, /wh --> Wer kann mir helfen ?", new Color(50, 50, 50));
                    addText(">> /showtrans, /st --> Wieviele Bytes wurden bislang \u00fcbertragen ?", new Color(50, 50, 50));
                    addText(">> /imageurl, /img --> Bild anzeigen, dessen URL angegeben wurde.", new Color(50, 50, 50));
                    if(Xcp.canSendImages)
                      addText(">> /showimage, /si --> Bild anzeigen [optional Pfadangabe].", new Color(50, 50, 50));
                  } /* if */
                else if(   (command.toLowerCase().startsWith("/imageurl "))
                         || (command.toLowerCase().startsWith("/img"))
                         )
                  { // Bild anzeigen
                    // The URL parameter is sent as an <img> chat line, which receiving windows
                    // render through setImages.
                    sendImage(getParameter(command));
                  } /* else if */
                else if(   (command.toLowerCase().compareToIgnoreCase("/showTrans") == 0)
                         || (command.toLowerCase().compareToIgnoreCase("/st") == 0)
                         )
                  { // Transfer anzeigen
                    // Transfer totals come from counters kept by the main window.
                    addText(">> Anzahl Bytes gesendet: "+xMW.outBytes, new Color(20, 120, 20));
                    addText(">> Anzahl Bytes empfangen: "+xMW.inBytes, new Color(20, 120, 20));
                    // Online time in whole seconds, split into hours, minutes and seconds; e.g.
                    // 3725 s gives 1, 2 and 5, shown as "01:02:05".
                    long diff = (new Date().getTime() - xMW.conStartTime) / 1000;
                    long std  = diff / 3600;
                    long min  = (diff - (std * 3600)) / 60;
                    long sek  = diff - (std * 3600) - (min * 60);
                    String stdS = ""+std;
                    String minS = ""+min;
                    String sekS = ""+sek;
                    // Each part is padded to at least two digits; more than 99 hours simply shows
                    // more digits.
                    while(stdS.length() < 2)
                      stdS = "0"+stdS;
                    while(minS.length() < 2)
                      minS = "0"+minS;
                    while(sekS.length() < 2)
                      sekS = "0"+sekS;
                    addText(">> Onlinezeit: "+stdS+":"+minS+":"+sekS, new Color(20, 120, 20));
                    // A zipMode of 1 is reported as gzip, any other value as switched off.
                    addText(">> Zipmodus: "+(xMW.zipMode == 1 ? "gzip" : "ausgeschaltet."), new Color(20, 120, 20));
                  } /* else if */
                else if((command.toLowerCase().compareToIgnoreCase("/whohelps") == 0) || (command.toLowerCase().compareToIgnoreCase("/wh") == 0))
                  {
                    printHelper();
                  } /* else if */
                else if((command.toLowerCase().compareToIgnoreCase("/unafk") == 0) || (command.toLowerCase().compareToIgnoreCase("/back") == 0))
                  {
                    // Status 0 is normal and status 1 is away, as the help text above states.
                    xMW.setStatus(0);
                  } /* else if */
                else if((command.toLowerCase().startsWith("/websearchg")) || (command.toLowerCase().startsWith("/wsg")))
                  {
                    // Checked before the general web search, because "/wsg" and "/websearchg" also
                    // start with "/ws" and "/websearch".
                    websearch(command, 1);
                  } /* else if */
                else if((command.toLowerCase().startsWith("/websearch")) || (command.toLowerCase().startsWith("/ws")))
                  {
                    websearch(command, 0);
                  } /* else if */
                else if(command.toLowerCase().compareToIgnoreCase("/afk") == 0)
                  {
                    xMW.setStatus(1);
                  } /* else if */
                else if((command.toLowerCase().startsWith("/unigno ")) || (command.toLowerCase().startsWith("/g ")))
                  {
                    // Looks the user up by current nick among this room's members; the parameter
                    // can contain spaces because getParameter rejoins the words.
                    xMember user = getMemberByNick(getParameter(command));
                    if(user != null)
                      {
                        // Unignoring happens in the main window; the hasIgno flags are refreshed
                        // the next time setAktMemberList runs.
                        xMW.unignoreUser(user);
                        addText(">> Benutzer " + user.aktNick + " wird nicht l\u00e4nger ignoriert.", new Color(20, 120, 20));
                      } /* if */
                    else
                      addText(">> Kein Benutzer angegeben oder Benutzer nicht gefunden !", new Color(20, 120, 20));
                  } /* else if */
                else if((command.toLowerCase().startsWith("/users")) || (command.toLowerCase().startsWith("/u")))
                  {
                    // This branch comes after the "/unigno " and "/g " branch, so those two
                    // commands reach their own branch first.
                    showUsers();
                  } /* else if */
                else if((command.toLowerCase().startsWith("/changenick")) || (command.toLowerCase().startsWith("/cn")))
                  {
                    // The whole rest of the line becomes the new nick.
                    String neuerNick = getParameter(command);
                    if((neuerNick != null) && (neuerNick.length() > 0))
                      {
                        // The main window carries out the nick change for this room and this
                        // member.
                        xMW.changeMyNick(name, member, neuerNick);
                      } /* if */
                    else
                      addText(">> Geben Sie einen Namen an !", new Color(20, 120, 20));
                  } /* else if */
                else if((command.toLowerCase().startsWith("/private ")) || (command.toLowerCase().startsWith("/p ")))
                  {
                    String user = getParameter(command);
                    if((user != null) && (user.length() > 0))
                      {
                        xMember xL = getMemberByNick(user);
                        if(xL != null)
                          {
                            // Mode 0 requests a private chat; actionPerformed uses mode 1 for
                            // Netmeeting.
                            xMW.queryAccessPrivate(member.aktNick, xL, name, 0);
                          } /* if */
                        else
                          addText(">> Namen unbekannt !", new Color(20, 120, 20));
                      } /* if */
                    else
                      addText(">> Geben Sie einen Namen an !", new Color(20, 120, 20));
                  } /* else if */
                else if((command.toLowerCase().startsWith("/cls")) || (command.toLowerCase().startsWith("/c")))
                  {
                    // Placed after the "/changenick" and "/cn" branch, so those prefixes are
                    // handled there and not as clear.
                    clearAll();
                  } /* else if */
                else if((command.toLowerCase().startsWith("/search")) || (command.toLowerCase().startsWith("/s ")))
                  {
                    String user = getParameter(command);
                    if((user != null) && (user.length() > 0))
                      {
                        // Search by nick pattern only; the two empty arguments leave the other
                        // criteria unset.
                        xMW.searchMembers(user, "", "", name);
                      } /* if */
                    else
                      addText(">> Geben Sie einen Namen (als Wildkard * erlaubt) als Suchkriterium an !", new Color(20, 120, 20));
                  } /* else if */
                else if((command.toLowerCase().startsWith("/igno ")) || (command.toLowerCase().startsWith("/i ")))
                  {
                    xMember user = getMemberByNick(getParameter(command));
                    if(user != null)
                      {
                        // The confirmation text is printed right after the request is handed to
                        // the main window.
                        xMW.ignoreUser(user);
                        addText(">> Benutzer " + user.aktNick + " wird ignoriert.", new Color(20, 120, 20));
                      } /* if */
                    else
                      addText(">> Kein Benutzer angegeben oder Benutzer nicht gefunden !", new Color(20, 120, 20));
                  } /* else if */
                else if(command.toLowerCase().startsWith("/info"))
                  {
                    showSysInfo();
                  } /* else if */
                else if((command.toLowerCase().startsWith("/go")) || (command.toLowerCase().startsWith("/open")) || (command.toLowerCase().startsWith("/o")))
                  {
                    // isRoom returns null for a missing parameter as well as for an unknown room,
                    // and both cases get the same message.
                    String roomName = isRoom(getParameter(command));
                    if(roomName != null)
                      {
                        xMW.queryAccessRoom(roomName);
                      } /* if */
                    else
                      addText(">> Kein Raum angegeben oder Raum nicht vorhanden !", new Color(20, 120, 20));
                  } /* else if */
                else if(Xcp.canSendImages && ((command.toLowerCase().startsWith("/showimage")) || (command.toLowerCase().startsWith("/si"))))
                  {
                    // Without a parameter, sendHDImage asks for a file with a chooser.
                    sendHDImage(getParameter(command));
                  } /* else if */
             } /* try */
         catch(Exception e)
             { // Hier ist was nicht in Ordnung gelaufen...
                // Failures in any command branch end here and are printed to the console.
                e.printStackTrace();
             } /* catch */

    } /* execCommand() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** SCHICKT EIN LOKALES BILD AN DEN SERVER                                                              **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void sendHDImage(String imgURL)
    {
        try
             {
                // Wenn keine URL uebergeben wurde, wird das Directory gegeben
                if((imgURL == null) || (imgURL.length() == 0))
                  {  // File anfordern
                    // Without a path the user picks a file; cancelling leaves imgURL empty and
                    // nothing is sent.
                    JFileChooser jfc = new JFileChooser();
                    jfc.setDialogTitle("Bild senden");
                    if(jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                      imgURL = jfc.getSelectedFile().getAbsolutePath();
                  } /* if */

                // Versuchen das Bild direkt ueber den Server zu schicken
                if((imgURL != null) && (imgURL.length() > 0))
                  {
                    // Nur schicken wenn nicht groesser als Xcp.maxImageSize
                    File f = new File(imgURL);
                    // The size limit is checked before reading. A path that does not exist has
                    // length 0, passes this check, and then fails when opened, which the catch
                    // reports.
                    if(f.length() <= Xcp.maxImageSize)
                      {
                        FileInputStream fIn = new FileInputStream(imgURL);
                        // The buffer is sized from available() and filled with a single read
                        // before the stream is closed.
                        byte[]          me  = new byte[fIn.available()];
                        fIn.read(me);
                        fIn.close();
                        xCO xC = new xCO();
                        // The message object gets code 800, the user's room nick, the room and the
                        // raw bytes, and is handed to xMW.SCO for sending.
                        xC.c = 800;
                        xC.user = member.aktNick;
                        xC.room = name;
                        xC.bParam = me;
                        xMW.SCO(xC);
                      } /* if */
                    else
                      addText(">> Datei zu gro\u00df (max. "+Xcp.maxImageSize+" Bytes erlaubt !", new Color(20, 120, 20));
                  } /* if */
             } /* try */
         catch(Exception e)
             { // Senden nicht moeglich...
               // Any failure to read or send is reported in the chat area with the path that was
               // tried.
               addText(">> Das Bild "+imgURL+" konnte nicht gesendet werden !", new Color(20, 120, 20));
             } /* catch */
    } /* sendHDImage() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** SCHICKT EIN BILD (ggf <img></img>) AN DEN SERVER WEITER                                             **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void sendImage(String imgURL)
    {
        // Wraps the URL in <img> tags and sends it like typed text, so it is echoed, sent and
        // added to history by sendFieldText.
        sendFieldText("<img>"+imgURL+"</img>");
    } /* sendImage() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** <img> URLs IM TEXT SETZEN                                                                           **/
    /** --------------------------------------------------------------------------------------------------- **/
    final String setImages(String text, Color colorsc)
    {
        // Init
        imgC++;

        // Nach im Text enthaltenden <img></img>-Elementen scannen...
        if(text != null)
          {
            // Only the first "<img>" and the first "</img>" in the text are handled in this call.
            int start = text.indexOf("<img>");
            if(start >= 0)
              {
                int ende = text.indexOf("</img>");
                if(ende >= 0)
                  { // Sichere Endzeichen
                    // The text before the tag goes out as its own line, through addText.
                    addText(text.substring(0, start), colorsc); // vor dem Bild...
                    try
                         { // Versuch URL und Image zu ermitteln...
                            // 5 is the length of "<img>", so img holds exactly the text between
                            // the tags.
                            String    img  = text.substring(start + 5, ende);
                            if((text != null) && (text.length() > 0))
                              {
                                // A text that is not a valid URL throws here; the catch then skips
                                // the picture and the rest of this text.
                                URL       url  = new URL(img);
                                if(url != null)
                                  {
                                    // The icon is loaded from the URL and shown through a unique
                                    // style, like inline images in writeRoomImage.
                                    ImageIcon imgI = new ImageIcon(url);
                                    if(imgI != null)
                                      { // Bild vorhanden
                                        Style style = doc.addStyle("img_"+imgC, regularStyle);
                                        StyleConstants.setIcon(style, imgI);
                                        doc.insertString(doc.getLength(), " ", style);
                                        addText("\n", colorsc);
                                      } /* if */
                                  } /* if */
                              } /* if */
                            // 6 is the length of "</img>". The rest goes back through addText,
                            // which calls setImages again, so later images in the same text are
                            // handled one by one. E.g. "a <img>U1</img> b <img>U2</img> c"
                            // produces "a ", picture U1, " b ", picture U2, " c".
                            addText(text.substring(ende + 6), colorsc);
                         } /* try */
                     catch(Exception err)
                         {
                         } /* catch */

                    // Roh-Text bis hier wegtrimmen
                    text = "";
                  } /* if */
              } /* if */
          } /* if */
        // Returns "" once a tag pair was processed, so addText prints nothing more; text without a
        // complete pair comes back unchanged.
        return text;
    } /* setImages() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** HINZUFUEGEN VON TEXT                                                                                **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void addText(String text, Color colorsc)
    {
        // Null or empty text is ignored. Each call ends with exactly one newline, so every addText
        // call produces at least one line.
        try
             {
                // Init
                if((text != null) && (text.length() > 0))
                   { // Text existiert

                     // Bilder bearbeiten, wenn gewuenscht
                     if(xMW.MeI.getState())
                       text = setImages(text, colorsc);

                     // So es denn noch Text gibt...
                     if(text.length() > 0)
                       {
                         // Variabeln ersetzen
                         String tmpStr = replaceVaris(text);

                         // Fuellen
                         Style sc = null;
                         // A given colour is written into the shared colorStyle just before use;
                         // without a colour the plain regularStyle is used.
                         if(colorsc != null)
                           { // Farbig anzeigen...
                             StyleConstants.setForeground(colorStyle, colorsc);
                             sc = colorStyle;
                           } /* if */
                         else
                           { // regular...
                             sc = regularStyle;
                           } /* else */

                         // Smileys setzen...
                         if((xMW.smileys != null) && (xMW.smileys.length != 0))
                           {
                             // Splits the expanded text into a mixed list of plain strings and
                             // smiley objects. Each smiley in turn splits every string piece still
                             // in the list; pieces that are already smileys stay as they are.
                             int max = xMW.smileys.length;
                             String shortCut = "";
                             ArrayList strings = new ArrayList();
                             strings.add(tmpStr);
                             for(int i = 0;i < max;i++)
                                {
                                  shortCut = xMW.smileys[i].shortcut;

                                  // Walks the list backwards, so replacing piece j with several
                                  // pieces never shifts the indexes still to be visited.
                                  for (int j = strings.size() - 1; j >= 0; j--)
                                     {
                                        if(strings.get(j) instanceof String)
                                          {
                                            String aktString = (String)strings.remove(j);
                                            // E.g. with shortcut ":)" the piece "hi :) you :)"
                                            // becomes ["hi ", smiley, " you ", smiley].
                                            int found = aktString.indexOf(shortCut);
                                            if(found >= 0)
                                              { // Benoetigt ggf. detaillierte Bearbeitung...
                                                int lastFound = 0;
                                                ArrayList tmp = new ArrayList();
                                                while(found >= 0)
                                                     {
                                                       // No empty string is added when a shortcut starts
                                                       // the piece or two shortcuts are adjacent.
                                                       if(found > lastFound)
                                                         tmp.add(aktString.substring(lastFound, found));
                                                       // A copy of the smiley is placed in the list.
                                                       tmp.add(xMW.smileys[i].dup());
                                                       // The search continues after the shortcut just
                                                       // found, so one occurrence is never counted twice.
                                                       lastFound = found + shortCut.length();
                                                       found = aktString.indexOf(shortCut, lastFound);
                                                     } /* while */
                                                // Any text after the last shortcut becomes the final
                                                // piece.
                                                if(lastFound < aktString.length())
                                                  tmp.add(aktString.substring(lastFound));
                                                // The split pieces take the place of the removed
                                                // original at the same index.
                                                strings.addAll(j, tmp);
                                              } /* if */
                                            else
                                              strings.add(j, aktString);
                                          } /* if */
                                     } /* for */
                                } /* for */

                             // Jetzt Strings und Smileys eintragen
                             int anz = strings.size();
                             // Strings go through link detection in the line's style; each smiley
                             // is inserted as a space carrying its icon style, with a plain space
                             // on each side.
                             for(int i = 0;i < anz;i++)
                                {
                                  Object obj = strings.get(i);
                                  if(obj instanceof String)
                                    { // String-Ausgabe
                                      addHyperLinkedText((String)obj, sc);
                                    } /* if */
                                  else
                                    { // Smiley Ausgabe
                                      doc.insertString(doc.getLength(), " ", sc);
                                      // The style registered by setSmileyStyles under this
                                      // shortcut is what makes the space draw as the icon.
                                      doc.insertString(doc.getLength(), " ", doc.getStyle(((xSmiley)obj).shortcut));
                                      doc.insertString(doc.getLength(), " ", sc);
                                    } /* else */
                                } /* for */
                             // Ende Zeile eintragen
                             doc.insertString(doc.getLength(), "\n", sc);
                             // Keeps the caret at the end after each line.
                             xArea.setCaretPosition(doc.getLength());
                           } /* if */
                         else
                           {
                             // Ohne Smileybeariff eintragen...
                             addHyperLinkedText(tmpStr+"\n", sc);
                             // Without smileys the newline is added to the string before link
                             // detection; because a newline is not an allowed link character, it
                             // also ends a link at the end of the line.
                             xArea.setCaretPosition(doc.getLength());
                           } /* else */
                       } /* if */
                   } /* if */
             } /* try */
         catch(Exception e)
             { // add wurde unterbrochen
             } /* catch */

    } /* addText() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** TEXTFELD UND HISTORY LEEREN                                                                         **/
    /** --------------------------------------------------------------------------------------------------- **/
    final void clearAll()
    {
        // Clears the stored history and the entire chat text and resets the recall position to -1.
        try
             {
                // Ggf. loeschen
                history.clear();
                // Removes the full document content, including images and link runs.
                doc.remove(0, doc.getLength());
                historyPos = -1;

                // Ggf. Historybutton verschwinden lassen
                if(historyAvailable)
                  {
                    // Clearing hides the history button until the next line is sent.
                    historyAvailable = false;
                    createButtonHTML();
                    setButtons();
                  } /* if */

             } /* try */
         catch(Exception e)
             {
               // Failures are printed to the console.
               e.printStackTrace();
             } /* catch */
    } /* clearAll() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** HELPSEARCH ANSTOSSEN                                                                                **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void printHelper()
    {
        // The main window searches for helpers for this room.
        xMW.printHelper(name);
    } /* printhelper() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** TEXT AUS DEM EINGABEFELD ANZEIGEN UND SENDEN                                                        **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void sendFieldText(String command)
    {
        // Ueber Connector senden
        if((command != null) && (command.length() > 0))
          { // Existiert...
            // The line is echoed locally before it is sent; writeRoomText skips messages carrying
            // the user's own nick, so the echo is the only copy shown.
            if(xMW.postTime)
              addText("<"+xForm.format(new Date())+">"+command, null);
            else
              addText(">  "+command, null);
            // Sends under the room nick, which can differ from the main nick.
            xMW.sendText(name, member.aktNick, command);
            // Clears the input field and records the line in history.
            clearCmdField(command);
          } /* if */
    } /* sendFieldText() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** WEBSEARCH                                                                                           **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void websearch(String command, int germanPages)
    {
        // Init
        String word1 = "";
        // Holds the latest extra search word before it is encoded.
        String word2 = "";

        // Tokenize...
        StringTokenizer strTok = new StringTokenizer(command, " ");
        // A missing search word makes nextToken throw; the catch turns that into the usage line
        // for the variant used.
        try
            {
                strTok.nextToken();
                // The first search word is required; each word is URL-encoded and the words are
                // joined with "+". E.g. "/ws java swing" gives "java+swing".
                word1 = rpl.toHttpParam(strTok.nextToken());
                while(strTok.hasMoreTokens())
                     {
                       word2 = strTok.nextToken();
                       word1 = word1 + "+" + rpl.toHttpParam(word2);
                     } /* while */

                // URL erstellen
                String url = "http://www.google.de/search?hl=de&ie=UTF-8&oe=UTF-8&q="+word1+"&meta=";
                // With germanPages set to 1, a restriction to German-language results is added to
                // the query URL.
                if(germanPages == 1)
                  {
                    url += "lr%3Dlang_de";
                  } /* if */

                // Url laden
                String searchData = xMW.getUrlNC(url);

                // Parsen...
                int start = searchData.indexOf("<p class=g>");
                // The result page is scanned for result paragraphs marked with class g; without
                // any, one line says there are no results.
                if(start >= 0)
                  { // Etwas hat geklappt...
                    addText(">> Websearch Ergebnisse:", new Color(20, 120, 20));
                    int ende = 0;
                    while(start >= 0)
                         {
                           // 5 skips the text "href=", so the link runs from there to the next
                           // space.
                           int from  = searchData.indexOf("href=", start) + 5;
                           int to    = searchData.indexOf(" ", from);
                           // The title is the anchor text between the end of the opening tag and
                           // "</a>".
                           int from2 = searchData.indexOf(">", to) + 1;
                           int to2   = searchData.indexOf("</a>", from2);
                           String uri    = searchData.substring(from, to);
                           // Tags are removed from the title, and HTTP escapes are decoded for
                           // display.
                           String title  = rpl.fromHttpParam(xMW.strpHTMLTags(searchData.substring(from2, to2)));
                           // Continues at the next result after this title; when there is none,
                           // indexOf returns -1 and the loop ends.
                           ende = searchData.indexOf("<p class=g>", to2);
                           addText(">> "+title+"  --->  "+uri, new Color(20, 120, 20));
                           start = ende;
                         } /* while */
                  } /* if */
                else
                  {
                    addText(">> Websearch hat kein Suchergebnis geliefert.", new Color(20, 120, 20));
                  } /* else */
            } /* try */
        catch(Exception e)
            {
              if(germanPages == 1)
                addText(">> Usage: /websearchg, /wsg [suchbegriffe]", new Color(50,50,50));
              else
                addText(">> Usage: /websearch, /ws [suchbegriffe]", new Color(50,50,50));
            } /* catch */
    } /* websearch() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** AKTUELLE LISTE SETZEN                                                                               **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void setAktMemberList()
    {
        // Init
        try
             {
                // AudioAlarm ooder entry-msg aktiviert
                if(xMW.entryMessage || xMW.audioAlarm)
                  {
                    // Init
                    Enumeration e     = xList.elements();
                    // Snapshot of the members shown so far, taken before the list model is
                    // cleared; it is the old state for the join/leave comparison.
                    ArrayList   aList = new ArrayList();
                    while(e.hasMoreElements())
                         {
                           aList.add(e.nextElement());
                         } /* while */
                    // The snapshot becomes an array because memberIsInArray works on arrays.
                    Object[]    aktArray = aList.toArray();
                    xList.clear();
                    // aktMemberListA has to be set; the new list is built from it in array order.
                    int anz = aktMemberListA.length;

                    // Schleife
                    for(int i = 0;i < anz;i++)
                       {
                         // Init
                         xMember member = (xMember)aktMemberListA[i];

                         // Ignoieren ?
                         if(xMW.isIgnored(member))
                           member.hasIgno = true;
                         else
                           member.hasIgno = false;

                         // In die Liste eintragen...
                         xList.add(i, member);

                         // Usermeldung ausgeben, wenn in bisher nicht enthalten...
                         if(!memberIsInArray(member, aktArray))
                           entryMsg(member);
                       } /* for */

                    // Anzahl ausgeben
                    chatterAnzLabel.setText(anz+" User");
                    // The count is stored as text for the ##ROOM_USER_COUNT## placeholders.
                    roomUserCountVari = ""+anz;

                    // Ausgestiegene User eintragen
                    anz = aktArray.length;
                    // Old members whose nick is missing from the new array are reported as having
                    // left. E.g. old [anna, bob], new [bob, carl]: the loop above announces carl
                    // and this one reports anna leaving.
                    for(int i = 0;i < anz;i++)
                       {
                         xMember tmpM = (xMember)aktArray[i];
                         // Compared by nick, ignoring case, so a change of case alone is not a
                         // leave.
                         if(!memberIsInArray(tmpM, aktMemberListA))
                           { // User nicht mehr da...
                             exitMsg(tmpM);
                           } /* if */
                       } /* for */

                    // Liste updaten
                    list.repaint();

                  } /* if */
                else
                  { // Ohne Bearbeitung setzen
                    // Without join messages and without audio alarm, the list is rebuilt with no
                    // comparison, so no join or leave lines appear.
                    int anz = aktMemberListA.length;
                    xList.clear();

                    // Liste neu Setzen...
                    for(int i = 0;i < anz;i++)
                       {
                         // The ignore flag is refreshed from the main window for every member on
                         // each rebuild.
                         xMember member = (xMember)aktMemberListA[i];

                         // Ignoieren ?
                         if(xMW.isIgnored(member))
                           member.hasIgno = true;
                         else
                           member.hasIgno = false;

                         // Keeps the same order as aktMemberListA.
                         xList.add(i, member);
                       } /* for */

                    // Liste updaten
                    list.repaint();

                    // Anzahl ausgeben
                    chatterAnzLabel.setText(anz+" User im Raum");

                    // Variable fuer http-parameter setzen
                    roomUserCountVari = ""+anz;

                  } /* else */

             } /* try */
         catch(Exception e)
             { // AddListElement oder Chatter Paint Error
             } /* catch */
    } /* setAktMemberList() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** USER-NAME GEMAESS VORGABE AENDERN                                                                   **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void changeUserNick(String uName, String aktNick)
    {
        // Sichern...
        if((aktNick != null) && (aktNick.length() > 0))
          {
            // Init
            int anz = xList.getSize();

            // Suchschleife
            for(int i = 0;i < anz;i++)
               {
                 // Members are matched by original name, not by current nick; only the first match
                 // is changed.
                 xMember xM = (xMember)xList.getElementAt(i);
                 if(xM.name.compareToIgnoreCase(uName) == 0)
                   {
                     try
                          {
                            // Changes the member object shared with aktMemberListA, so the array
                            // and the visible list both show the new nick.
                            xM.aktNick = aktNick;
                            // When the renamed member is this user, the room member follows, so
                            // own-message filtering in writeRoomText keeps working.
                            if(uName.compareToIgnoreCase(member.name) == 0)
                              member.aktNick = aktNick;
                            // A repaint is enough because the list model still holds the same
                            // object.
                            list.repaint();
                          } /* try */
                      catch(Exception e)
                          {
                          } /* catch */
                     // Stops after the first match.
                     break;
                   } /* if */
               } /* for */
          } /* if */
    } /* changeUserNick() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** NEUEN USER ANZEIGEN                                                                                 **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void entryMsg(xMember member)
    {
        // Sich selbst nicht anzeigen...
        if(!xMW.noMsg && (member.aktNick.compareToIgnoreCase(this.member.aktNick) != 0))
          {
            // Init
            String text = "";
            // The join line needs xMW.entryMessage, while the sound below only needs audioAlarm;
            // the user's own join and the global noMsg switch suppress both.
            if(xMW.entryMessage)
              {
                // Date and time use the configured Xcp formats and are taken at the moment of the
                // join.
                String sDate = new SimpleDateFormat(Xcp.dateFormat).format(new Date());
                String sTime = new SimpleDateFormat(Xcp.timeFormat).format(new Date());

                // Einsteigen ausgeben
                if((member.profile != null) && (member.profile.length() > 0))
                  text = "- "+sDate+" "+sTime+" - "+member.aktNick+"  - "+xMW.strpHTMLTags(member.profile)+" - "+msg.memberJoinedRoom;
                else
                  text = "- "+sDate+" "+sTime+" - "+member.aktNick+msg.memberJoinedRoom;
                // The profile, with its HTML tags removed, is shown only when the member has one.
                addText(text, colorScheme.entryMsgColor);
              } /* if */

            // Alarm
            if(xMW.audioAlarm)
              if(xMW.enterSound != null)
                new audioPlayer(xMW.enterSound);

          } /* if */
    } /* entryMsg() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** AUSGESTIEGENEN USER ANZEIGEN                                                                        **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void exitMsg(xMember member)
    {
        // Sich selbst nicht anzeigen...
        if(!xMW.noMsg && (member.aktNick.compareToIgnoreCase(this.member.aktNick) != 0))
          {
            // Init
            String sDate = new SimpleDateFormat(Xcp.dateFormat).format(new Date());
            // The same skip rules as entryMsg apply: no output for the user's own nick or when
            // noMsg is set.
            String sTime = new SimpleDateFormat(Xcp.timeFormat).format(new Date());

            // Aussteigen ausgeben
            if(xMW.entryMessage)
              addText("- "+sDate+" "+sTime+" - "+member.aktNick+msg.memberLeftRoom, colorScheme.exitMsgColor);

            // Alarm
            if(xMW.audioAlarm)
              if(xMW.exitSound != null)
                new audioPlayer(xMW.exitSound);

          } /* if */
    } /* exitMsg() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** XCO SENDEN, DASS EIN NEUER USER DEN RAUM BETRETEN HAT                                               **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void userEnteredRoom(xCO xC)
    {
        // Init
        if(aktMemberListA != null)
           { // Es ist schon jemand da...
             // Copies the existing members into an array one slot larger and puts the new member
             // from the message into the last slot.
             int anz = aktMemberListA.length;
             Object[] tmp = new Object[anz + 1];
             for(int i = 0;i < anz;i++)
                tmp[i] = aktMemberListA[i];
             tmp[anz] = xC.o;
             // setMemberList stores the array and rebuilds the list, which prints the join line
             // when those messages are on.
             setMemberList(tmp);
           } /* if */
        else
           { // Neue Liste...
             // The first member arriving creates a one-element list.
             Object[] tmp = new Object[1];
             tmp[0] = xC.o;
             setMemberList(tmp);
           } /* else */

        // Liste setzen...
        setAktMemberList();

    } /* userEnteredRoom() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** ELEMENTE UEBERGEBEN                                                                                 **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void setMemberList(Object[] memberList)
    {
        // Keeps the array passed in as the current member list.
        aktMemberListA = memberList;
        // Rebuilds the visible list at once; when join/leave output is on, the differences from
        // the old list are printed.
        setAktMemberList();

    } /* setMemberList() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** ERMITTELT OB EIN MEMBER BEREITS IN EINEM ARRAY ENTHALTEN IST                                        **/
    /** --------------------------------------------------------------------------------------------------- **/
    public boolean memberIsInArray(xMember member, Object[] tmpM)
    {
        // Checks by current nick, ignoring case; an empty array gives false.
        int anz = tmpM.length;
        for(int i = 0;i < anz;i++)
           {
             xMember tmp = (xMember)tmpM[i];
             if(member.aktNick.compareToIgnoreCase(tmp.aktNick) == 0)
               return true;
           } /* for */
        return false;
    } /* memberIsInArray */


    /** --------------------------------------------------------------------------------------------------- **/
    /** NACHRICHT VOM SERVICE                                                                               **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void writeRoomMessage(String message, String from)
    {
        // Message (evtl. mit Sendezeit) anzeigen...
        if((from != null) && (from.length() != 0))
          addText("<-- Nachricht von "+from+" - "+new SimpleDateFormat(Xcp.dateFormat).format(new Date())+" "+new SimpleDateFormat(Xcp.timeFormat).format(new Date())+"  --> "+message, colorScheme.messageColor);
        else
          addText("<-- Nachrichtenservice - "+new SimpleDateFormat(Xcp.dateFormat).format(new Date())+" "+new SimpleDateFormat(Xcp.timeFormat).format(new Date())+"  --> "+message, colorScheme.messageColor);
    } // writeRoomMessage()


    /** --------------------------------------------------------------------------------------------------- **/
    /** STRING ALS HYPERLINK DARGESTELLT EINTRAGEN                                                          **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void addHyperLinkedText(String str, Style colorStyle)
    {
        // Each call handles the first link in str and recurses on the remainder.
        try
           { // Erkennung...
             // Non-breaking space entities are turned into spaces first, so they display as spaces
             // and end links.
             str = rpl.Tok(str, "&nbsp;", " ");
             String strL  = str.toLowerCase();
             int    index = -1;
             int[]  indexA = { strL.indexOf("http:/"),
                               strL.indexOf("ftp:/"),
                               strL.indexOf("https:/"),
                               strL.indexOf("www."),
                               strL.indexOf("mailto:")
                             };
             // Markers that are not found (-1) are skipped; index stays -1 when none occurs.
             for(int i=0;i<indexA.length;i++)
                if(indexA[i] != -1 && (indexA[i] < index || index < 0))
                  index = indexA[i];
             if(index >= 0)
               { // Wir haben eine URL-Ankerposition...
                 int posStart = index;
                 int posEnd   = posStart + 1;
                 String testStr = strL.substring(posEnd, posEnd + 1);
                 while(allowedUrlChars.indexOf(testStr) >= 0)
                      {
                        posEnd++;
                        // When the text ends, the link runs to the end of the string.
                        if(posEnd < strL.length())
                          testStr = strL.substring(posEnd, posEnd + 1);
                        else
                          break;
                      } /* while */
                 // URL extrahieren...
                 String url = str.substring(posStart, posEnd);
                 if(url.toLowerCase().startsWith("www."))
                   url = "http://"+url;
                 // The text before the link is inserted in the caller's style.
                 doc.insertString(doc.getLength(), str.substring(0, posStart), colorStyle); // <-- 1. Teil
                 // Inserts the link with its own style, which carries the target address.
                 insertURL(url);
                 // Restlichen Text versuchen wieder URL bearbeiten...
                 if(posEnd < strL.length())
                   addHyperLinkedText(str.substring(posEnd), colorStyle);
               } /* if */
             else
               { // EInfach einfuegen...
                 // Text without any marker is inserted unchanged.
                 doc.insertString(doc.getLength(), str, colorStyle);
               } /* else */
          } /* try */
        catch(Exception err)
          {
          } /* catch */
    } /* addHyperLinkedText() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** URL ALS HYPERLINK EINTRAGEN                                                                         **/
    /** --------------------------------------------------------------------------------------------------- **/
    void insertURL(String url) throws Exception
    { // Style mit Eigenschaften (uri) zum Text hinzufuegen
      // Each link gets its own child style of urlStyle, because the target is stored as the
      // style's HREF attribute.
      urlIndex++;
      Style urlStyleN = doc.addStyle("urlstyleN"+urlIndex, urlStyle);
      urlStyleN.addAttribute(HTML.Attribute.HREF, url);
      // mouseClicked and mouseMoved read HREF from the character element under the mouse to open
      // the link or show the hand cursor.
      doc.insertString(doc.getLength(), url, urlStyleN);
    } /* insertURL */


    /** --------------------------------------------------------------------------------------------------- **/
    /** TEXTSTRING MIT NICK ANZEIGEN                                                                        **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void writeRoomText(xCO xC)
    {
        // Init
        String text = (String)xC.o;

        // Sicherheitsabfragen...
        if((member.aktNick.compareToIgnoreCase(xC.user) != 0) && !hasIgno(xC.user))
          { // Nur anzeigen, wenn der Text nicht von mir selbst stammt und der User nicht ignoriert wird...
            // Only messages from other users who are not ignored get here; the user's own lines
            // were already echoed by sendFieldText.
            String text2 = "";
            // Format "<time nick>  text" or "<nick>  text", with two spaces before the message.
            if(xMW.postTime)
              text2 = "<"+xForm.format(new Date())+" "+xC.user+">  "+text;
            else
              text2 = "<"+xC.user+">  "+text;
            addText(text2, null);
          } /* if */

    } /* writeRoomText() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** MARKIERTES ELEMENT ALS PROFIL AUSGEBEN...                                                           **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void setProfileString(xMember member)
    {
        // Shows the selected member's profile in the info line through the template.
        setInfoText(xMW.createProfileString(member));
    } /* setProfileString() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** USER-IVITATION STARTEN                                                                              **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void invite(xMember member)
    {
        // The dialog returns two values; both have to be present for an invitation to be sent for
        // this room.
        String[] aList = xInputInvite.run(this);
        if((aList != null) && (aList[0] != null) && (aList[1] != null))
          {
            xMW.inviteUser(aList[0], aList[1], name);
          } /* if */
    } // invite()


    /** --------------------------------------------------------------------------------------------------- **/
    /** REAGIERT AUF MENUEAUSWAHL                                                                           **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void actionPerformed(ActionEvent action)
    {
        // Action command, da sonst Mulitkey Funktion des Menues nicht erkannt wird...
        String command = action.getActionCommand();

        // Menuereaktion
        if(action.getActionCommand().compareToIgnoreCase("Netmeeting") == 0)
          {
            // netmeeting starten
            xMember xM = (xMember)list.getSelectedValue();
            // Netmeeting needs a selected member and uses private-access mode 1.
            if(xM != null)
              xMW.queryAccessPrivate(member.aktNick, xM, name, 1);
            else
              xError.run(this, msg.errorSelectUser);
          } // if
        else if(msg.info.compareToIgnoreCase(action.getActionCommand()) == 0)
          { // Information ausgeben...
            // Shows the info dialog.
            xInfo.run(this);
          } // else if
        // Starts the helper search, like "/wh".
        if(msg.whohelps.compareToIgnoreCase(action.getActionCommand()) == 0)
          { // Helfer suchen
            printHelper();
          } // else if
        else if(msg.help.compareToIgnoreCase(action.getActionCommand()) == 0)
          { // Hilfe ausgeben
            // Opens help through the main window.
            xMW.startHelp();
          } // else if
        else if(msg.ignoreUser.compareToIgnoreCase(action.getActionCommand()) == 0)
          { // User ignorieren
            xMember xM = (xMember)list.getSelectedValue();
            if(xM != null)
              {
                // Ignoring needs a confirmation that names the member's original name.
                if(xConfirm.run(this, msg.ignoreUserMsg1+xM.name+msg.ignoreUserMsg2))
                  xMW.ignoreUser(xM);
              } /* if */
            else
              xError.run(this, msg.errorSelectUser);
          } // else if
        else if(msg.cancelIgnore.compareToIgnoreCase(action.getActionCommand()) == 0)
          { // User nicht mehr ignorieren
            xMember xM = (xMember)list.getSelectedValue();
            if(xM != null)
              {
                // Unignoring also needs confirmation.
                if(xConfirm.run(this, msg.unignoreUserMsg1+xM.name+msg.unignoreUserMsg2))
                  xMW.unignoreUser(xM);
              } /* if */
            else
              xError.run(this, msg.errorSelectUser);
          } // else if
        else if(msg.exit.compareToIgnoreCase(action.getActionCommand()) == 0)
          { // Raum wieder verlassen
            try
                 {
                   // The room is left through the main window, the header reloader is stopped, and
                   // the frame is disposed.
                   xMW.leaveRoom(name, member);
                   if(urlRlT != null)
                     urlRlT.quit2 = true;
                   dispose();
                 } /* try */
             catch(Exception e)
                 {
                 } /* catch */
          } // else if
        else if(msg.accPrivate.compareToIgnoreCase(action.getActionCommand()) == 0)
          { // Privaten Chat einleiten
            // Private chat with the selected member, mode 0.
            xMember xM = (xMember)list.getSelectedValue();
            if(xM != null)
              xMW.queryAccessPrivate(member.aktNick, xM, name, 0);
            else
              xError.run(this, msg.errorSelectUser);
          } // else if
        else
          {
            // Labels not matched above are looked up in the custom menu and then, if still
            // unknown, in the user menu.
            int anz = 0;
            boolean found = false;
            if(Xcp.customMenuName != null)
              {
                anz = Xcp.customMenu.length;
                if(anz > 0)
                  {
                    for(int i = 0;i < anz; i++)
                       {
                         xMenu menuItem = (xMenu)Xcp.customMenu[i];
                         // Every custom entry with this label has its URL executed as written.
                         if(command.compareToIgnoreCase(menuItem.name) == 0)
                           { // Menueendtrag...
                             found = true;
                             try
                                  { // URL Ausfuehren
                                    xMW.execURL(new URL(menuItem.url));
                                  } /* try */
                              catch(Exception e)
                                  {
                                  } /* catch */
                           } /* if */
                       } /* for */
                  } /* if */
              } /* if */
            // Weitere darstellen
            if(!found && (Xcp.userMenu != null))
              {
                // The user menu is searched only when no custom entry matched.
                anz = Xcp.userMenu.length;
                if(anz > 0)
                  {
                    for(int i = 0;i < anz; i++)
                       {
                         xMenu menuItem = (xMenu)Xcp.userMenu[i];
                         if(command.compareToIgnoreCase(menuItem.name) == 0)
                           { // Menueendtrag...
                             found = true;
                             try
                                  { // URL Ausfuehren
                                    // User-menu URLs have placeholders expanded first, so
                                    // ##LIST_NICK## and similar insert the member selected in the
                                    // list.
                                    xMW.execURL(new URL(replaceVaris(menuItem.url)));
                                  } /* try */
                              catch(Exception e)
                                  {
                                  } /* catch */
                           } /* if */
                       } /* for */
                  } /* if */
              } /* if */
          } /* else */
    } /* actionPerformed() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** VON AUJSSEN AUFRUFBAR - SENDET ETWAS AN DAS EINGABEFELD                                             **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void sendIt(String text)
    {
        // Init
        try
             {
                // Null text is ignored.
                if(text != null)
                  {
                    // The text is inserted at the caret; e.g. field "hello", caret 2, text ":)"
                    // gives "he:)llo" with the caret moved to 4.
                    int pos = cmdField.getCaretPosition();
                    if(pos < 0)
                      pos = 0;
                    String orgTxt = cmdField.getText();
                    // The current field text passes through xMW.tstStr before the insert.
                    orgTxt = xMW.tstStr(orgTxt);
                    String newTxt = orgTxt.substring(0, pos) + text + orgTxt.substring(pos);
                    cmdField.setText(newTxt);
                    cmdField.setCaretPosition(pos+text.length());
                    // Brings the window forward and focuses the field so typing can continue right
                    // after a smiley click.
                    toFront();
                    cmdField.grabFocus();
                  } /* if */
             } /* try */
         catch(Exception e)
             { // Rien tun
             } /* catch */
    } // sendIt


    /** --------------------------------------------------------------------------------------------------- **/
    /** REAGIERT AUF TASTENEVENT                                                                            **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void keyPressed(KeyEvent evt)
    {
        // The key listener is on the input field, the list and the chat area; Up and Down only
        // recall history while the input field has focus.
        switch(evt.getKeyCode())
        { // Abhaengig von der gedrueckten Taste...
           case KeyEvent.VK_UP:{
                                 if(cmdField.hasFocus())
                                   { // History hoch scrollen
                                     historyUp();
                                   } /* if */
                                 break;
                               }
           case KeyEvent.VK_DOWN:{
                                   if(cmdField.hasFocus())
                                     { // History runter scrollen
                                       historyDown();
                                     } /* if */
                                   break;
                                 }
           // Escape empties the field and resets the prefix state, so the next Up/Down starts a
           // fresh search.
           case KeyEvent.VK_ESCAPE:{
                                     cmdField.setText("");
                                     lastAktText = "";
                                     isMoved = false;
                                     break;
                                   }
        } /* switch */
    } /* keyPressed() */

    public final void keyReleased(KeyEvent evt)
    {
        String field = "";
        switch(evt.getKeyCode())
        { // Abhaengig von der gedrueckten Taste...
           // Enter is handled on release. It reads cmdField whichever of the listened components
           // has focus.
           case KeyEvent.VK_ENTER:{
                                    // Befehl ausloesen oder Text senden...
                                    field = cmdField.getText().trim();
                                    // Input is trimmed and then passed through xMW.tstStr before
                                    // it is classified.
                                    field = xMW.tstStr(field);
                                    // Befehl erkannt ?
                                    if(isCommand(field))
                                      {
                                        // isCommand checks known slash-command prefixes, ignoring
                                        // case, and exact matches for "/?", "/afk", "/unafk" and
                                        // "/back"; matching lines are executed here and not sent.
                                        execCommand(field);
                                      } // if
                                    else
                                      { // wenn nicht gesendet, dann ausgeben...
                                        // Any other line starting with "/" is not sent: it is
                                        // recorded in history and answered with an unknown-command
                                        // hint.
                                        if(field.startsWith("/"))
                                          {
                                            clearCmdField(field);
                                            addText(">> Unbekannter Befehl '"+field+"', '/?' f\u00fcr Liste der Befehle, /wh um Helfer zu suchen.", new Color(20, 120, 20));
                                          } /* if */
                                        else
                                          sendFieldText(field);
                                      } /* else */
                                    // Sending or executing ends a history search, so the prefix
                                    // state is reset.
                                    lastAktText = "";
                                    isMoved = false;
                                    break;
                                  } // VK_ENTER
        } // switch
    } // keyReleased(KeyEvent e)

    public final void keyTyped(KeyEvent evt)
    {

    } /* keyTyped() */


    /** --------------------------------------------------------------------------------------------------- **/
    /** REAGIERT AUF UST-AUSWAHL                                                                            **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void valueChanged(ListSelectionEvent evt)
    {
        // ParameterString setzen
        if(!evt.getValueIsAdjusting())
          { // End of list
            // Acts only on the final event of a selection change and shows the newly selected
            // member's profile in the info line.
            setProfileString((xMember)list.getSelectedValue());
          } /* if */
    } // valueChanged(ListSelectionEvent evt)


    /** --------------------------------------------------------------------------------------------------- **/
    /** MOUSECLICKED EVENT                                                                                  **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void mouseClicked(MouseEvent evt)
    {
        // Init
        Object xO = evt.getSource();

        // Own-URL Klick oder Listenklick
        if(xO == xArea)
          { // Url von der Area
            // A click in the chat area opens a link when the character under the mouse carries an
            // HREF attribute.
            try
                 {
                    JTextPane pane = (JTextPane)evt.getSource();
                    // Maps the click position to a document offset; a negative result means no
                    // character and nothing is done.
                    int chrClicked = pane.viewToModel(new Point(evt.getX(), evt.getY()));
                    if(chrClicked >= 0)
                      {
                         // Ggf. Observer aufrufen
                         Document doc = pane.getDocument();
                         if (doc != null)
                           {
                              DefaultStyledDocument adoc = (DefaultStyledDocument)doc;
                              Element elem = adoc.getCharacterElement(chrClicked);
                              AttributeSet attr = elem.getAttributes();
                              // Only link runs inserted by insertURL carry HREF, so clicks on
                              // plain text do nothing.
                              String tmpStr = (String)attr.getAttribute(HTML.Attribute.HREF);
                              if((tmpStr != null) && (tmpStr.length() > 0))
                                {
                                  // URL im Browser ausfuehren
                                  xMW.urlCount++;
                                  // The link opens in a new browser window through the applet
                                  // context, and the main window's link counter goes up.
                                  xMW.applet.getAppletContext().showDocument(new URL(tmpStr), "_blank");
                                } /* if */
                           } /* if */
                        } /* if */
                 } /* try */
             catch(Exception e)
                 {
                 } /* catch */
          } /* if */
        else if(xO == list)
          { // Eventuell ein Rechtsklick von der UserListe...
            // A single click whose modifiers equal META_MASK, which AWT also reports for the right
            // mouse button, opens the member popup.
            if((evt.getClickCount() == 1) && (evt.getModifiers() == MouseEvent.META_MASK))
              { // Yep, 1 Klick mit der rechten Maustaste...
                // A negative index means the click did not hit a row.
                int index = list.locationToIndex(evt.getPoint());
                if(index >= 0)
                  {
                    // Auswahl auf het gesetzten Eintrag setzen...
                    list.setSelectedIndex(index);
                    // Popup anzeigen...
                    PopupMenu p = new PopupMenu();
                    // The popup repeats the ignore, unignore and private-chat actions; since their
                    // labels equal the menu texts, actionPerformed handles them the same way,
                    // using the row selected just before.
                    MenuItem Mig = new MenuItem(msg.ignoreUser);
                    Mig.setFont(xF);
                    Mig.addActionListener(this);
                    p.add(Mig);
                    MenuItem Unigno = new MenuItem(msg.cancelIgnore);
                    Unigno.setFont(xF);
                    Unigno.addActionListener(this);
                    p.add(Unigno);
                    MenuItem privChat = new MenuItem(msg.accPrivate);
                    privChat.setFont(xF);
                    privChat.addActionListener(this);
                    p.add(privChat);
                    // NetMeeting:
                    xMember xM = (xMember)list.getModel().getElementAt(index);
                    // actionPerformed recognises the label "Netmeeting" literally.
                    MenuItem netmeeting = new MenuItem("Netmeeting");
                    netmeeting.setFont(xF);
                    netmeeting.addActionListener(this);
                    // Netmeeting is enabled only for a member who accepts it, whose nick equals
                    // the original name, who is not this user, and where either that member's or
                    // this user's ip equals its localIp.
                    if(xM.acceptNetmeeting && (xM.aktNick.compareToIgnoreCase(xM.name) == 0) && (xM.name.compareToIgnoreCase(member.name) != 0) && ((xM.ip.compareToIgnoreCase(xM.localIp) == 0) || (member.ip.compareToIgnoreCase(member.localIp) == 0)))
                      {
                        netmeeting.setEnabled(true);
                      } /* if */
                    else
                      {
                        netmeeting.setEnabled(false);
                      } /* else */
                    p.add(netmeeting);
                    // Benutzermenue eintragen...
                    int anz = Xcp.userMenu.length;
                    for(int i = 0;i < anz;i++)
                       {
                         // User-menu items are enabled only for chat users whose current nick
                         // equals their original name.
                         xMenu menuItem = (xMenu)Xcp.userMenu[i];
                         MenuItem menuI  = new MenuItem(menuItem.name);
                         menuI.setFont(xF);
                         menuI.addActionListener(this);
                         if(xM.isChatUser && (xM.aktNick.compareToIgnoreCase(xM.name) == 0))
                           menuI.setEnabled(true);
                         else
                           menuI.setEnabled(false);
                         p.add(menuI);
                       } /* for */
                    // Menue anzeigen...
                    getContentPane().add(p);
                    // The popup must belong to a component in the window before show works; it
                    // appears 4 pixels right of and below the click.
                    p.show(list, evt.getX() + 4, evt.getY() + 4);
                  } /* if */
              } // if - Abfrage auf rechte Maustaste
            else if(evt.getClickCount() == 2)
              { // Privaten Chat anfordern... 2xClick
                // A double click requests a private chat with the selected member.
                xMW.queryAccessPrivate(member.aktNick, (xMember)list.getSelectedValue(), name, 0);
              } /* else if */
          } /* else if */
    } // mouseClicked(MouseEvent evt)

    public final void mouseEntered(MouseEvent evt)
    {
    } // mouseEntered(MouseEvent evt)

    public final void mouseExited(MouseEvent evt)
    {
    } // mouseExited(MouseEvent evt)

    public final void mousePressed(MouseEvent evt)
    {
    } // mousePressed(MouseEvent evt)

    public final void mouseReleased(MouseEvent evt)
    {
    } // mouseReleased(MouseEvent evt)


    /** --------------------------------------------------------------------------------------------------- **/
    /** MAUS BEWEGT                                                                                         **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void mouseMoved(MouseEvent evt)
    {
        // Registered only on the chat area, so the source is always that pane.
        JTextPane pane = (JTextPane)evt.getSource();
        int chrClicked = pane.viewToModel(new Point(evt.getX(), evt.getY()));
        if(chrClicked >= 0)
          {
             // Ggf. Observer aufrufen
             Document doc = pane.getDocument();
             if (doc != null)
               {
                  DefaultStyledDocument adoc = (DefaultStyledDocument)doc;
                  Element elem = adoc.getCharacterElement(chrClicked);
                  AttributeSet attr = elem.getAttributes();
                  String tmpStr = (String)attr.getAttribute(HTML.Attribute.HREF);
                  if((tmpStr != null) && (tmpStr.length() > 0))
                    {
                      // Shows a hand over link runs and the default cursor elsewhere; the cursor
                      // is only replaced when its type actually changes.
                      if(pane.getCursor().getType() != Cursor.HAND_CURSOR)
                        pane.setCursor(new Cursor(Cursor.HAND_CURSOR));
                    } /* if */
                  else
                    {
                      if(pane.getCursor().getType() != Cursor.DEFAULT_CURSOR)
                        pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    } /* else */
               } /* if */
            } /* if */
    } /* mouseMoved() */

    public void mouseDragged(MouseEvent evt)
    {
    } // mouseDragged(MouseEvent evt)


    /** --------------------------------------------------------------------------------------------------- **/
    /** REAGIERT AUF WINDOW-EVENTS                                                                          **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void windowActivated(WindowEvent evt)
    { // Aktives Fenster wird jeweils im Hauptfenster angemerkt
      // Tells the main window which room window is active.
      xMW.activeWindow = this;
    } // windowActivated(WindowEvent evt)

    public void windowClosed(WindowEvent evt)
    {
    } // windowClosed(WindowEvent evt)

    public void windowClosing(WindowEvent evt)
    {
        // Closing the window leaves the room and stops the header reloader, the same as the Exit
        // menu item.
        xMW.leaveRoom(name, member);
        if(urlRlT != null)
          urlRlT.quit2 = true;
    } // windowClosing(WindowEvent evt)

    public void windowDeactivated(WindowEvent evt)
    {
    } // windowDeactivated(WindowEvent evt)

    public void windowDeiconified(WindowEvent evt)
    {
    } // windowDeiconified(WindowEvent evt)

    public void windowGainedFocus(WindowEvent evt)
    {
    } // windowGainedFocus(WindowEvent evt)

    public void windowIconified(WindowEvent evt)
    {
    } // windowIconified(WindowEvent evt)

    public void windowLostFocus(WindowEvent evt)
    {
    } // windowLostFocus(WindowEvent evt)

    public void windowOpened(WindowEvent evt)
    {
    } // windowOpened(WindowEvent evt)

    public void windowStateChanged(WindowEvent evt)
    {
    } // windowStateChanged(WindowEvent evt)


    /** --------------------------------------------------------------------------------------------------- **/
    /** REAGIERT AUF COMPONENT-EVENTS                                                                       **/
    /** --------------------------------------------------------------------------------------------------- **/
    public final void componentResized(ComponentEvent evt)
    { // Set Positions for the UI-Elements
      // Recomputes every component's bounds for the new window size.
      setElements();
    } // componentResized(ComponentEvent evt)

    public final void componentMoved(ComponentEvent evt)
    {
    } // componentMoved(ComponentEvent evt)

    public final void componentShown(ComponentEvent evt)
    {
    } // componentShown(ComponentEvent evt)

    public final void componentHidden(ComponentEvent evt)
    {
    } // componentHidden(ComponentEvent evt)


    /** --------------------------------------------------------------------------------------------------- **/
    /** HYPERLINKN REAGIEREN                                                                                **/
    /** --------------------------------------------------------------------------------------------------- **/
    public void hyperlinkUpdate(HyperlinkEvent evt)
    {
        // Only clicks (ACTIVATED) are handled; entering and leaving a link are ignored.
        if(evt.getEventType().toString().compareToIgnoreCase("ACTIVATED") == 0)
          {
            if(evt.getSource() == xHTMLB)
              { // Buttonbereich auswerten
                // In the button bar the description is the keyword written as href in
                // createButtonHTML.
                String komand = evt.getDescription();
                if((komand != null) && (komand.compareToIgnoreCase("smileys") == 0))
                  {
                    // Opens the smiley list in the main window.
                    xMW.openSmileyList();
                  } /* if */
                else
                  if((komand != null) && (komand.compareToIgnoreCase("history") == 0))
                    {
                      rHistory();
                    } /* if */
                  else
                    if((komand != null) && (komand.compareToIgnoreCase("clear") == 0))
                      {
                        clearAll();
                      } /* if */
                    else
                      if((komand != null) && (komand.compareToIgnoreCase("invite") == 0))
                        {
                          // Clears the info line, then asks for the invitation data.
                          setInfoText("");
                          invite((xMember) list.getSelectedValue());
                        } /* if */
              } /* if */
            else
              if(evt.getSource() == xHTML4)
                { // Smiley wird direkt als Atrtibut einflossen lassen...
                  // A smiley link's description is inserted into the input field at the caret;
                  // nothing is sent.
                  sendIt(evt.getDescription());
                } /* if */
              else
                xMW.execURL(evt.getURL());
          } /* if */
    } /* hyperLinkUpdate() */

} // Ende der KlassenDeklaration, class

/*
 * Runs one chat room window: a styled message pane, a member list, an input field with filtered
 * command history, and HTML strips for a header, an info line, smileys and action buttons, all
 * placed by hand on a null layout. Text typed into the field reaches keyReleased, which either
 * runs a slash command through execCommand or echoes the text and forwards it to the owning
 * tCWMain. Incoming room text, images and member lists arrive through writeRoomText,
 * writeRoomImage, userEnteredRoom and setMemberList. Most displayed lines pass through addText,
 * which expands placeholders, inline images, smileys and links into the shared StyledDocument. The
 * window is itself the listener for its keys, mouse, list selection, menus, hyperlinks and
 * resizes, and it tells tCWMain when the room is left.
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
import tChat.main.mainS;
import tChat.msg;
import tChat.xCO;
import tChat.xColorScheme;
import tChat.xMember;
import tChat.xMenu;
import tChat.xReplaceString;
import tChat.xRoomSender;
import tChat.xSmiley;

/**
 * One instance exists per open room. It works closely with xMW (tCWMain), which holds the
 * connection, the user's permissions, the smiley set, the room list and all sending methods; this
 * class only displays data and turns user input into calls on xMW.
 */
public class tCW extends JFrame implements KeyListener, ActionListener, ListSelectionListener, MouseListener, MouseMotionListener, WindowListener, ComponentListener, HyperlinkListener {
	
	// Felder
	public xTF cmdField = new xTF();
	/**
	 * Model behind the visible member list. setAktMemberList rebuilds it from aktMemberListA, and
	 * hasIgno and showUsers read from it rather than from the array.
	 */
	DefaultListModel xList = new DefaultListModel();
	JList list = new JList(xList);
	JScrollPane sPaneList = new JScrollPane(list);
	/**
	 * Both setImages and writeRoomImage increment it, so every inserted picture gets its own style
	 * name of the form img_N.
	 */
	int imgC = 0; // Zähler für eindeutige Bild-Styles
	/**
	 * True only when tCWMain supplied a scheme for this room; otherwise colorScheme falls back to
	 * the global Xcp.aktColScheme in the constructor.
	 */
	public boolean hasColScheme = false;
	public xColorScheme colorScheme = null;

	Font xF = null;
	SimpleDateFormat xForm = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Kept as a string because it is substituted directly for ##ROOM_USER_COUNT## in replaceVaris;
	 * setAktMemberList sets it to the member count each time the list is rebuilt.
	 */
	public String roomUserCountVari = "0"; // Variable zur Ermittlung der Raumpräsenz

	/**
	 * Set as the last step of the constructor; setElements only calls paintAll once this is true,
	 * so early layout passes during construction do not paint.
	 */
	boolean isInit = false; // Merker für Repaintbereitschaft
	/**
	 * Every line entered in the field, command or chat text, in the order it was entered; used by
	 * the Up/Down keys and by the history dialog.
	 */
	ArrayList history = new ArrayList();
	/**
	 * Index of the history entry last shown. clearCmdField sets it to history.size(), one past the
	 * newest entry, so the first Up press shows the newest line; clearAll resets it to -1.
	 */
	int historyPos = -1;
	public urlReloader urlRlT = null;
	/**
	 * Message pane; doc below is its styled document and receives all chat output.
	 */
	xJTextPane xArea = new xJTextPane();
	/**
	 * Becomes true with the first entered line and false after clearAll; createButtonHTML uses it
	 * to decide whether the history button is shown.
	 */
	boolean historyAvailable = false;

	public StyledDocument doc = xArea.getStyledDocument();
	public Style regularStyle;
	/**
	 * Shared style whose foreground is overwritten in addText before each coloured line is
	 * inserted.
	 */
	Style colorStyle;
	/**
	 * Parent style for links; insertURL derives one child style per link carrying that link's
	 * href.
	 */
	Style urlStyle;
	public tCWMain xMW;
	JScrollPane sPaneArea = new JScrollPane(xArea);
	/**
	 * Header pane, filled from colorScheme.cWH1 in createElements and handed to urlReloader.
	 */
	public JTextPane xHTML1 = new JTextPane();
	/**
	 * Info line at the bottom, filled by setInfoText through the info template.
	 */
	JTextPane xHTML3 = new JTextPane();
	/**
	 * Smiley strip; the description of a link activated there is inserted into the input field by
	 * sendIt.
	 */
	public JTextPane xHTML4 = new JTextPane();
	/**
	 * Button strip whose HTML is built by createButtonHTML.
	 */
	JTextPane xHTMLB = new JTextPane();
	JLabel chatterAnzLabel = new JLabel();
	public String name = "";
	boolean isPrivate = false;
	/**
	 * Raw member array as last received; source for the list model, for getMemberByNick and for
	 * removeRoomMember. Stays null until the first list arrives.
	 */
	Object[] aktMemberListA = null;
	/**
	 * This user's own entry for this room, created in the constructor with the room nick; its
	 * aktNick is what outgoing text and commands are sent under.
	 */
	public xMember member = null;

	/**
	 * Static, so one replacement helper is shared by all room windows.
	 */
	static xReplaceString rpl = new xReplaceString();

	// Menü
	JMenuBar menuBar;
	JMenu Mroom, Mhelp;
	JMenu Mcustom = null;
	JMenu Mperson;
	JMenuItem Mexit, Minfo, Mwhohelps, MhelpP, Migno, Munigno, Mprivate, Mbann, Mkick, MAllMessage, MUserMessage;

	/**
	 * Prefix the Up/Down keys filter history by. It is captured from the field on the first move
	 * and cleared by Escape and Enter.
	 */
	public String lastAktText = "";
	/**
	 * True once the field shows a history entry instead of typed text; it keeps the next move from
	 * treating that entry as a new prefix.
	 */
	public boolean isMoved = false;
	xRoomSender xRS = null;
	/**
	 * An AWT PopupMenu has to be added to a component before it can be shown, so each new popup is
	 * added to the content pane and the previous one removed first.
	 */
	PopupMenu pm = null; // das letzte Popup der Memberliste, wird vor dem nächsten entfernt
	/**
	 * HTML built by createButtonHTML and shown by setButtons; callers rebuild it and then display
	 * it.
	 */
	String buttonT = "";
	/**
	 * Info template text; null until loadInfoTmp runs, after which it always contains at least the
	 * ##INFO_STRING## placeholder.
	 */
	String infoString = null;

	// Zeichen, die innerhalb einer erkannten URL erlaubt sind
	static String allowedUrlChars = "abcdefghijklmnopqrstuvwxyz/:.-_\ufffd\u201e\u201d#?&+0123456789@=%~,;";
	/**
	 * Static, so the counter keeps rising across all windows and every link style gets a new name
	 * of the form urlstyleN plus number.
	 */
	static int urlIndex = 0;

	/**
	* Erzeugt ein neues Räume-Fenster
	* 
	* @param xMW Der Chat
	* @param name Der Raumname
	* @param uname Der Benutzernickname
	* @param isPrivate Flag, ob Raum privat ist
	* 
	*/
	public tCW(tCWMain xMW, String name, String uname, boolean isPrivate) {
		// All setup runs in one try; an exception silently ends construction at that step and
		// leaves the window as far as it got.
		try {
			this.getContentPane().setLayout(null); // Kein Layout !
			this.isPrivate = isPrivate;
			this.name = name;
			this.xMW = xMW;

			// The room member is derived from the main member but carries the nick chosen for this
			// room.
			member = xMember.create(xMW.member, uname, xMW.member.profile, null);
			// The room sender is looked up here and used further down for the welcome message.
			colorScheme = xMW.getXRoomColorScheme(this.name);
			xRS = xMW.getXRoomSender(this.name);
			if (colorScheme != null) {
				hasColScheme = true;
			} else {
				colorScheme = Xcp.aktColScheme;
				hasColScheme = false;
			}
			menuBar = new JMenuBar();
			Mroom = new JMenu(msg.room);
			Mhelp = new JMenu(msg.help);
			Mperson = new JMenu(msg.person);
			// createMenu needs the three top menus to exist already because it adds them to the
			// bar.
			createMenu();

			this.addWindowListener(this);
			
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Components and styles are built and then positioned once, before the frame has its
			// final size.
			this.createElements();
			this.setElements();
			
			// The first call loads the info template, so the welcome text is shown inside it.
			setInfoText(msg.welcomeRoom + this.name);
			
			// Registered after the first layout; from here on every resize relayouts through
			// componentResized.
			this.addComponentListener(this);
			
			this.show();
			this.toFront();

			// Size is a percentage of the screen, e.g. a 1280 px wide screen with wWidthProz 70
			// gives 896 px. Changing the bounds of the shown frame fires componentResized, which
			// lays out again with the real size.
			this.setBounds(30, 30, screenSize.width * Xcp.wWidthProz / 100, screenSize.height * Xcp.wHeightProz / 100);
			cmdField.grabFocus();
			
			this.setTitle(name + "(" + xMW.member.aktNick + ")");
			// From now on setElements also repaints.
			this.isInit = true;

			xMW.setInfoText("");
			// Asks tCWMain for the room's members; the answer comes back through setMemberList.
			xMW.readRoomMembers(this.name);

			// A welcome message configured for the room is printed in green as the first line.
			if (xRS != null) {
				if (xRS.welcomeMessage != null && xRS.welcomeMessage.length() > 0) {
					addText(">> " + xRS.welcomeMessage, new Color(20, 120, 20));
				}
			}
		} catch (Exception e) {
		}

	}
	
	/**
	* Erzeugt die Anzeigeelemente für
	* Emoticons, History-Button und Users-Einladen-Button, jenachdem was gesetzt
	* ist.
	*/
	public final void createButtonHTML() {
		// The hrefs smileys, history, invite and clear are action names matched in
		// hyperlinkUpdate, not real URLs. The clear button always appears; smileys only once they
		// are loaded, history only after the first entered line, and invite only in private rooms.
		// setButtons must be called afterwards to show the result.
		buttonT = "<html><head></head><body>";
		if (xMW.smileysLoaded) {
			buttonT += "<a href='smileys'><img border='0' src='" + colorScheme.smileyButtonIcon + "'></a>&nbsp;";
		}
		if (historyAvailable) {
			buttonT += "<a href='history'><img border='0' src='" + colorScheme.historyButtonIcon + "'></a>&nbsp;";
		}
		if (isPrivate) {
			buttonT += "<a href='invite'><img border='0' src='" + colorScheme.inviteButtonIcon + "'></a>&nbsp;";
		}
		buttonT += "<a href='clear'><img border='0' src='" + colorScheme.clearButtonIcon + "'></a>&nbsp;";

		buttonT += "</body></html>";
	}

	/**
	* Schreibt den Buttontext, der in createButtonHTML erzeugt wurde in die
	* Anzeige.
	*/
	public void setButtons() {
		// Shows the HTML last built by createButtonHTML.
		xHTMLB.setText(buttonT);
	}

	/**
	 * Not an override of Component.repaint, which takes no Graphics; it paints synchronously onto
	 * the given context.
	 */
	public void repaint(Graphics g) {
		this.paint(g);
	}

	/**
	 * Entfernt ein Mitglied aus der Memberliste für den Raum
	 *   
	 * @param nick Der zu entfernende Nickname des Mitglieds
	 */
	public final void removeRoomMember(String nick) {
		// Builds a new array without every entry whose nick matches ignoring case, then hands it
		// to setMemberList. When entry messages are on, that rebuild prints the exit message for
		// the removed member. With no list or an empty one nothing happens.
		if (this.aktMemberListA != null && aktMemberListA.length > 0) {
			ArrayList nA = new ArrayList();
			int anz = aktMemberListA.length;
			for (int i = 0; i < anz; i++) {
				xMember mi = (xMember) aktMemberListA[i];
				if (nick.compareToIgnoreCase(mi.aktNick) != 0) {
					nA.add(mi);
				}
			}
			setMemberList(nA.toArray());
		}
	}

	/**
	 * Diese Methode liefert ein xMember-Objekt anhand des Nicknames aus der internen Memberliste
	 * zurück.
	 * 
	 * @param nick Der aktuelle Nick des zu suchenden Benutzers
	 * @return Das gefundene Objekt oder null, wenn Mitglied nicht gefunden wurde
	 */
	private final xMember getMemberByNick(String nick) {
		// Linear, case-insensitive search over aktMemberListA that returns the first match. It
		// needs the array to be set and nick to be non-null; the callers in execCommand run inside
		// its try, so a failure there ends up in its catch.
		int anz = this.aktMemberListA.length;
		for (int i = 0; i < anz; i++) {
			xMember mi = (xMember) aktMemberListA[i];
			if (mi.aktNick.compareToIgnoreCase(nick) == 0) {
				return mi;
			}
		}
		return null;
	}

	/**
	* Ersetzt alle definierten Platzhalter in einem String durch ihren entsprechenden Wert.
	* 
	* @param st Der String mit den Platzhalter-Variablen
	* @return Der modifizierte String mit den ersetzten Werten
	* 
	*/
	public final String replaceVaris(String st) {
		// Each Tok call works on the result of the previous one, so all placeholders are replaced
		// in one pass through this chain. The HTTP(...) forms get the same value passed through
		// toHttpParam; without a room member the room-nick placeholders become empty strings.
		String nst = "";
		if (member != null) {
			nst = tCW.rpl.Tok(st, "##ROOM_NICK##", member.aktNick);
	
			nst = tCW.rpl.Tok(nst, "##ROOM_ORGNICK##", member.name);
			nst = tCW.rpl.Tok(nst, "##HTTP(ROOM_NICK)##", tCW.rpl.toHttpParam(member.aktNick));
			nst = tCW.rpl.Tok(nst, "##HTTP(ROOM_ORGNICK)##", tCW.rpl.toHttpParam(member.name));
	
		} else {
			nst = tCW.rpl.Tok(st, "##ROOM_NICK##", "");
			nst = tCW.rpl.Tok(nst, "##ROOM_ORGNICK##", "");
			nst = tCW.rpl.Tok(nst, "##HTTP(ROOM_NICK)##", "");
			nst = tCW.rpl.Tok(nst, "##HTTP(ROOM_ORGNICK)##", "");
	
		}
		nst = tCW.rpl.Tok(nst, "##ROOM_NAME##", this.name);
		nst = tCW.rpl.Tok(nst, "##ROOM_USER_COUNT##", this.roomUserCountVari);
		nst = tCW.rpl.Tok(nst, "##IP##", this.xMW.ip);
		nst = tCW.rpl.Tok(nst, "##CON_ID##", this.xMW.cID);
		nst = tCW.rpl.Tok(nst, "##HOST##", this.xMW.host);
		// Date and time are formatted again on every call, so each expansion shows the current
		// moment.
		nst = tCW.rpl.Tok(nst, "##DATE##", xMW.dateFormatter.format(new java.util.Date()));
		nst = tCW.rpl.Tok(nst, "##TIME##", xMW.timeFormatter.format(new java.util.Date()));
	
		nst = tCW.rpl.Tok(nst, "##HTTP(ROOM_NAME)##", tCW.rpl.toHttpParam(this.name));
		nst = tCW.rpl.Tok(nst, "##HTTP(ROOM_USER_COUNT)##", tCW.rpl.toHttpParam(this.roomUserCountVari));
		nst = tCW.rpl.Tok(nst, "##HTTP(IP)##", tCW.rpl.toHttpParam(this.xMW.ip));
		nst = tCW.rpl.Tok(nst, "##HTTP(CON_ID)##", tCW.rpl.toHttpParam(this.xMW.cID));
		nst = tCW.rpl.Tok(nst, "##HTTP(HOST)##", tCW.rpl.toHttpParam(this.xMW.host));
		nst = tCW.rpl.Tok(nst, "##HTTP(DATE)##", tCW.rpl.toHttpParam(xMW.dateFormatter.format(new java.util.Date())));
		nst = tCW.rpl.Tok(nst, "##HTTP(TIME)##", tCW.rpl.toHttpParam(xMW.timeFormatter.format(new java.util.Date())));
	
		// The LIST_ placeholders refer to whichever member is selected in the list at this moment,
		// and become empty when none is selected.
		xMember xm = (xMember) list.getSelectedValue();
		if (xm == null) {
			nst = tCW.rpl.Tok(nst, "##LIST_NICK##", "");
			nst = tCW.rpl.Tok(nst, "##LIST_NAME##", "");
			nst = tCW.rpl.Tok(nst, "##LIST_IP##", "");
			nst = tCW.rpl.Tok(nst, "##LIST_HOST##", "");
	
			nst = tCW.rpl.Tok(nst, "##HTTP(LIST_NICK)##", "");
			nst = tCW.rpl.Tok(nst, "##HTTP(LIST_NAME)##", "");
			nst = tCW.rpl.Tok(nst, "##HTTP(LIST_IP)##", "");
			nst = tCW.rpl.Tok(nst, "##HTTP(LIST_HOST)##", "");
		} else {
			nst = tCW.rpl.Tok(nst, "##LIST_NICK##", xm.aktNick);
			nst = tCW.rpl.Tok(nst, "##LIST_NAME##", xm.name);
	
			nst = tCW.rpl.Tok(nst, "##HTTP(LIST_NICK)##", tCW.rpl.toHttpParam(xm.aktNick));
			nst = tCW.rpl.Tok(nst, "##HTTP(LIST_NAME)##", tCW.rpl.toHttpParam(xm.name));
	
			nst = tCW.rpl.Tok(nst, "##LIST_IP##", xm.ip);
			nst = tCW.rpl.Tok(nst, "##LIST_HOST##", xm.host);
	
			nst = tCW.rpl.Tok(nst, "##HTTP(LIST_IP)##", tCW.rpl.toHttpParam(xm.ip));
			nst = tCW.rpl.Tok(nst, "##HTTP(LIST_HOST)##", tCW.rpl.toHttpParam(xm.host));
	
		}
		nst = tCW.rpl.Tok(nst, "##HTTP(USER_COUNT)##", tCW.rpl.toHttpParam(this.xMW.userCountVari));
		nst = tCW.rpl.Tok(nst, "##USER_COUNT##", this.xMW.userCountVari);

		return nst;
	}

	/** Erzeugt Menüelemente für diesen Chatraum */
	private final void createMenu() {
		// Builds the menu bar in the order Room, Person, custom menu, Help. The custom menu
		// appears only when Xcp names one and has entries. Each item's label is also its action
		// command, which actionPerformed matches.
		try {
			menuBar.add(Mroom);
			menuBar.add(Mperson);
			if (Xcp.customMenuName != null) {
				int anz = Xcp.customMenu.length;
				if (anz > 0) {
					JMenuItem mit = null;
					Mcustom = new JMenu(Xcp.customMenuName);
					menuBar.add(Mcustom);
					for (int i = 0; i < anz; i++) {
						mit = new JMenuItem(((xMenu) Xcp.customMenu[i]).name);
						Mcustom.add(mit);
						mit.addActionListener(this);
					}
				}
			}
			menuBar.add(Mhelp);
			Mexit = new JMenuItem(msg.exit);
			Mroom.add(Mexit);
			//Mhelp
			Minfo = new JMenuItem(msg.info);
			Mwhohelps = new JMenuItem(msg.whohelps);
			Minfo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
			Mwhohelps.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

			MhelpP = new JMenuItem(msg.help);
			MhelpP.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

			Mhelp.add(Minfo);
			Mhelp.add(MhelpP);
			Mhelp.add(Mwhohelps);
			//Mperson
			Migno = new JMenuItem(msg.ignoreUser);
			Migno.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

			Munigno = new JMenuItem(msg.cancelIgnore);
			Munigno.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

			Mprivate = new JMenuItem(msg.accPrivate);
			Mprivate.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

			Mbann = new JMenuItem(msg.bann);
			Mbann.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
			Mkick = new JMenuItem(msg.removeUser);
			Mkick.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
			MUserMessage = new JMenuItem(msg.message);
			MUserMessage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));
			MAllMessage = new JMenuItem(msg.messageAll);
			MAllMessage.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false));

			Mperson.add(Migno);
			Mperson.add(Munigno);
			Mperson.add(Mprivate);
			Mperson.add(Mbann);
			Mperson.add(Mkick);
			Mperson.add(MUserMessage);
			Mperson.add(MAllMessage);
			
			// Admin items are always created but hidden according to xMW's permission flags, so
			// setFonts and setColors can treat every field as non-null.
			Mbann.setVisible(xMW.canBann);
			Mkick.setVisible(xMW.canKick);
			MUserMessage.setVisible(xMW.canMessageUser);
			MAllMessage.setVisible(xMW.canMessageAll);
			
			//Alle Listener setzen
			Mexit.addActionListener(this);
			Minfo.addActionListener(this);
			Mwhohelps.addActionListener(this);
			MhelpP.addActionListener(this);
			Migno.addActionListener(this);
			Munigno.addActionListener(this);
			Mprivate.addActionListener(this);
			Mbann.addActionListener(this);
			Mkick.addActionListener(this);
			MUserMessage.addActionListener(this);
			MAllMessage.addActionListener(this);
			this.setJMenuBar(menuBar);
		} catch (Exception ex) {
		}
	}

	/** Lädt das Info-Template */
	public final void loadInfoTmp() {
		// Reads the template at the cWH3 URL line by line and keeps line breaks. Read errors are
		// swallowed; if nothing could be read, or no URL is configured, the template is just the
		// placeholder, so the info line shows the plain text.
		if (colorScheme.cWH3 != null && colorScheme.cWH3.length() > 0) {
			this.infoString = "";
			try {
				URL u = new URL(colorScheme.cWH3);
				BufferedReader in = new BufferedReader(new InputStreamReader(u.openStream()));
				String l = in.readLine();
				while (l != null) {
					this.infoString += l + "\n";
					l = in.readLine();
				}
				in.close();
			} catch (Exception ex) {
			}
			if (infoString.length() == 0) {
				infoString = "##INFO_STRING##";
			}
		} else {
			infoString = "##INFO_STRING##";
		}
	}

	/** Setzt den InfoString für den Raum */
	public final void setInfoText(String s) {
		// The template is loaded once, on first use. The text is then put in place of
		// ##INFO_STRING## and the other placeholders are expanded, e.g. template
		// <b>##INFO_STRING##</b> with Hi gives <b>Hi</b>.
		if (infoString == null) {
			this.loadInfoTmp();
		}
		s = tCW.rpl.Tok(infoString, "##INFO_STRING##", s);

		s = replaceVaris(s);

		this.xHTML3.setText(s);
	}

	/** Zeigt den HistoryDialog an */
	public void rHistory() {
		// Copies history into an array for the xHistory dialog. A chosen line is only placed into
		// the field, not sent, and the field gets focus again.
		if (history != null && history.size() > 0) {
			int anz = history.size();
			String h[] = new String[anz];
			for (int i = 0; i < anz; i++) {
				h[i] = (String) history.get(i);
			}
			String hx = xHistory.run(this, "History", h);
			if (hx != null && hx.length() > 0) {
				cmdField.setText(hx);
				this.toFront();
				cmdField.grabFocus();
			}
		}
	}

	/** Elemente im History-Puffer nach unten bewegen */
	private final void historyDown() {
		try {
			// Moves toward newer entries, so it only runs while a newer entry exists (historyPos
			// below size minus one). Like historyUp it filters by a prefix; see there for a worked
			// example.
			if (this.historyPos < history.size() - 1 && history.size() > 0) {
				int tmpPos = this.historyPos;
				String aktStr;
  
				// The prefix is the saved one if present; on the first move it is the text
				// currently typed. After an unfiltered move the field holds a history entry, so
				// the prefix stays empty and moves stay unfiltered.
				if (this.lastAktText.length() > 0) {
					aktStr = this.lastAktText;
				} else {
					if (!isMoved) {
						aktStr = cmdField.getText();
						this.lastAktText = aktStr;
					} else {
						aktStr = "";
						lastAktText = "";
					}
				}
  
				// Filtered move: it steps on and skips entries not starting with the prefix,
				// ignoring case. If none is left, the position is restored and the field is
				// unchanged.
				if (aktStr != null && aktStr.length() > 0) {
					this.historyPos++;
					String tmp = (String) history.get(historyPos);
					boolean found = true;
					while (!tmp.toLowerCase().startsWith(aktStr.toLowerCase())) {
						if (historyPos < history.size() - 1) {
							historyPos++;
						} else {
							this.historyPos = tmpPos;
							found = false;
							break;
						}
						tmp = (String) history.get(historyPos);
					}
					if (found && tmp.toLowerCase().startsWith(aktStr.toLowerCase())) {
						cmdField.setText(tmp);
						this.isMoved = true;
					}
				} else {
					// Unfiltered move: the next entry is shown as it is.
					this.historyPos++;
					String tmp = (String) history.get(historyPos);
					cmdField.setText(tmp);
					this.isMoved = true;
				}
			}
		} catch (Exception e) {
		}
	}

	/** Elemente im History-Puffer nach oben bewegen */
	private final void historyUp() {
		try {
			// Moves toward older entries while historyPos is above 0. Example: history hello, hi,
			// bye with historyPos 3 and h typed; Up skips bye at 2 and shows hi at 1, the next Up
			// shows hello at 0, and a further Up does nothing.
			if (this.historyPos > 0 && history.size() > 0) {
				int tmpPos = this.historyPos;
				String aktStr = "";
				if (this.lastAktText.length() > 0) {
					aktStr = this.lastAktText;
				} else {
					if (!isMoved) {
						aktStr = cmdField.getText();
						this.lastAktText = aktStr;
					} else {
						aktStr = "";
						lastAktText = "";
					}
				}
				if (aktStr != null && aktStr.length() > 0) {
					this.historyPos--;
					String tmp = (String) history.get(historyPos);
					boolean found = true;
					while (!tmp.toLowerCase().startsWith(aktStr.toLowerCase())) {
						if (historyPos > 0) {
							historyPos--;
						} else {
							this.historyPos = tmpPos;
							found = false;
							break;
						}
						tmp = (String) history.get(historyPos);
					}
					if (found && tmp.toLowerCase().startsWith(aktStr.toLowerCase())) {
						cmdField.setText(tmp);
						this.isMoved = true;
					}
				} else {
					this.historyPos--;
					String tmp = (String) history.get(historyPos);
					cmdField.setText(tmp);
					this.isMoved = true;
				}
			}
		} catch (Exception e) {
		}
	}

	/** Emoticonstyles setzen */
	public final void setSmileyStyles() {
		// Creates one document style per smiley, named by its shortcut text and carrying its icon.
		// addText later finds these styles with doc.getStyle(shortcut). Without loaded smileys
		// nothing is created.
		if (this.xMW.smileys != null) {
			int anz = this.xMW.smileys.length;
			Style s;
			for (int i = 0; i < anz; i++) {
				String icon = this.xMW.smileys[i].shortcut;
				s = doc.addStyle(icon, regularStyle);
				StyleConstants.setIcon(s, xMW.smileys[i].icon);
			}
		}

	}

	/** Elemente erzeugen */
	private final void createElements() {
		try {
			cmdField.addKeyListener(this);
			cmdField.setDocument(new cmdDoc(Xcp.inputSize, this));
			this.getContentPane().add(cmdField);
			this.getContentPane().add(xHTML3);
			this.getContentPane().add(xHTML4);
			// All HTML strips are read-only and report to this window, so clicks on their links
			// reach hyperlinkUpdate.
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

			list.addKeyListener(this);
			// Cell height is the font size plus 5 but at least 21, e.g. fSize 12 gives 21 and
			// fSize 18 gives 23.
			list.setFixedCellHeight(Xcp.fSize + 5 > 20 ? Xcp.fSize + 5 : 21);
			list.setCellRenderer(new memberListCellRenderer());
			this.getContentPane().add(sPaneList);

			this.getContentPane().add(sPaneArea);
			this.getContentPane().add(xHTML1);
			
			// The header is only filled when cWH1 is configured; setElements reserves 60 pixels at
			// the top for it in that case. The shown text has its placeholders expanded, while
			// urlReloader receives the text as fetched together with the pane.
			if (colorScheme.cWH1 != null && colorScheme.cWH1.length() > 0) {
				try {
					String resultString=xMW.getUrl(colorScheme.cWH1);
					if (resultString != null) {
						xHTML1.setText(replaceVaris(resultString));
						urlRlT = new urlReloader(xHTML1, resultString, xMW, this);
					}
				} catch (Exception e) {
				}
			}
			xArea.setEditable(false);
			// The message pane also gets the key listener, so Escape and Enter work while it has
			// focus; Up and Down check the field's focus themselves.
			xArea.addKeyListener(this);
			xArea.addMouseMotionListener(this);
			// Mouse listeners on the pane open clicked links and switch the cursor over them.
			xArea.addMouseListener(this);
			setSmileyStyles();
			// Alle Styles setzen
			Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
			regularStyle = doc.addStyle("regular", def);
			colorStyle = doc.addStyle("colorStyle", null);
			urlStyle = doc.addStyle("urlStyle", null);
			StyleConstants.setForeground(urlStyle, new Color(0, 00, 200));
			StyleConstants.setUnderline(urlStyle, true);
			StyleConstants.setItalic(urlStyle, true);
			list.addListSelectionListener(this);
			list.addMouseListener(this);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			this.getContentPane().add(this.xHTMLB);
			this.getContentPane().add(this.chatterAnzLabel);
			// Fonts and colours are set before the button strip is built because the button HTML
			// takes its icon sources from colorScheme.
			setFonts();
			setColors();
			createButtonHTML();
			setButtons();
			if (xMW.smileyHTML != null) {
				xHTML4.setText(xMW.smileyHTML);
			}

		} catch (Exception e) {
		}

	}
	
	/** Liefert den Ignorierstatus für einen Benutzer */
	public final boolean hasIgno(String uname) {
		// Looks in the displayed list model, not in aktMemberListA, and returns false for a nick
		// that is not listed. The flag itself is refreshed from xMW.isIgnored on every list
		// rebuild.
		Enumeration e = xList.elements();
		while (e.hasMoreElements()) {
			xMember xm = (xMember) e.nextElement();
			if (xm.aktNick.compareToIgnoreCase(uname) == 0) {
				return xm.hasIgno;
			}
		}
		return false;
	}

	/** Fonts für die Elemente setzen */
	public final void setFonts() {
		try {
			// One font from the Xcp settings is used for the whole window. Custom menu items are
			// reached through the menu's components because they are not stored in fields.
			xF = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);
			//Menü-Font
			menuBar.setFont(xF);
			Mroom.setFont(xF);
			Mhelp.setFont(xF);
			if (Mcustom != null) {

				Mcustom.setFont(xF);
				Component cA[] = Mcustom.getMenuComponents();
				for (int i = 0; i < cA.length; i++) {
					if (cA[i] instanceof JMenuItem) {
						((JMenuItem) cA[i]).setFont(xF);
					}
				}
			}
			Mperson.setFont(xF);
			Mexit.setFont(xF);
			Minfo.setFont(xF);
			Mwhohelps.setFont(xF);
			MhelpP.setFont(xF);
			Mperson.setFont(xF);
			Migno.setFont(xF);
			Munigno.setFont(xF);
			Mprivate.setFont(xF);
			Mbann.setFont(xF);
			Mkick.setFont(xF);
			MUserMessage.setFont(xF);
			MAllMessage.setFont(xF);
			list.setFont(xF);
			cmdField.setFont(xF);
			chatterAnzLabel.setFont(xF);
			xArea.setFont(xF);		
			// Cell height is recomputed because the font size may have changed.
			list.setFixedCellHeight(Xcp.fSize + 5 > 20 ? Xcp.fSize + 5 : 21);

		} catch (Exception e) {
		}
	}

	/** Farben für Elemente setzen */
	public void setColors() {
		try {
			//Menüfarben setzen
			menuBar.setBackground(colorScheme.mainMenuColor);
			Mroom.setBackground(colorScheme.mainMenuColor);
			Mhelp.setBackground(colorScheme.mainMenuColor);
			Mperson.setBackground(colorScheme.mainMenuColor);

			if (Mcustom != null) {
				Mcustom.setBackground(colorScheme.mainMenuColor);
				Component cA[] = Mcustom.getMenuComponents();
				for (int i = 0; i < cA.length; i++) {
					if (cA[i] instanceof JMenuItem) {
						((JMenuItem) cA[i]).setBackground(colorScheme.subMenuColor);
					}
				}
			}
			Mexit.setBackground(colorScheme.subMenuColor);

			Minfo.setBackground(colorScheme.subMenuColor);
			Mwhohelps.setBackground(colorScheme.subMenuColor);
			MhelpP.setBackground(colorScheme.subMenuColor);

			Migno.setBackground(colorScheme.subMenuColor);
			Munigno.setBackground(colorScheme.subMenuColor);
			Mprivate.setBackground(colorScheme.subMenuColor);
			Mbann.setBackground(colorScheme.subMenuColor);
			Mkick.setBackground(colorScheme.subMenuColor);
			MUserMessage.setBackground(colorScheme.subMenuColor);
			MAllMessage.setBackground(colorScheme.subMenuColor);
			getContentPane().setBackground(colorScheme.backgroundColor);
	
			this.setBackground(colorScheme.backgroundColor);
			list.setBackground(colorScheme.userListColor);
			xArea.setBackground(colorScheme.textPaneColor);
			xHTML1.setBackground(colorScheme.backgroundColor);
			xHTML3.setBackground(colorScheme.backgroundColor);
			xHTML4.setBackground(colorScheme.backgroundColor);
			xHTMLB.setBackground(colorScheme.backgroundColor);
			cmdField.setBackground(colorScheme.fieldColor);
			getContentPane().setForeground(colorScheme.textColor);
			this.setForeground(colorScheme.textColor);
			xArea.setForeground(colorScheme.textColor);
			cmdField.setForeground(colorScheme.textColor);
			chatterAnzLabel.setForeground(colorScheme.textColor);
		} catch (Exception e) {
		}

	}

	/** Elemente positionieren */
	void setElements() {

		try {
			// Absolute layout from the content pane size: the message pane takes the left three
			// quarters and the list the right quarter. Example w 800, h 600 with a header: pane at
			// 5,65 sized 594 by 443 and list at 600,65 sized 195 by 423. Without a header the pane
			// is 594 by 503 at 5,5 and the list 195 by 483.
			int h = this.getContentPane().getHeight(), w = this.getContentPane().getWidth();
			if (colorScheme.cWH1 != null && colorScheme.cWH1.length() > 0) {
				this.sPaneArea.setBounds(5, 65, w / 4 * 3 - 6, h - 132-25); //Textarea + Scroller
				this.xArea.setBounds(0, 0, w / 4 * 3 - 6, h - 132-25);

				this.sPaneList.setBounds(3 * w / 4, 65, w / 4 - 5, h - 152-25);
				this.list.setBounds(0, 0, w / 4 - 5, h - 152-25);
				this.chatterAnzLabel.setBounds(3 * w / 4 + 5, h - 92 + 5-25, w / 4 -10, 20);
				this.xHTML1.setBounds(3, 1, w - 9, 60); //Headerzeile
			} else {
				this.sPaneArea.setBounds(5, 5, w / 4 * 3 - 6, h - 72-25); //Textarea + Scroller
				this.xArea.setBounds(0, 0, w / 4 * 3 - 6, h - 72-25);

				this.sPaneList.setBounds(3 * w / 4, 5, w / 4 - 5, h - 92-25);
				this.list.setBounds(0, 0, w / 4 - 5, h - 92-25);
				this.chatterAnzLabel.setBounds(3 * w / 4 + 5, h - 87-25, w / 4 -10, 20);
			}
			// Bottom rows from the bottom up for h 600: info line at y 557, smiley strip at 534,
			// input field and buttons at about 508, all fixed heights.
			this.xHTML3.setBounds(2, h - 43, w - 4, 41); //Infozeile
			this.xHTML4.setBounds(3, h - 42 - 24, w - 8, 25); //Smileyzeile

			this.xHTMLB.setBounds(3 * w / 4, h - 68-25, w / 4 - 5, 25);

			cmdField.setBounds(5, h - 67-25, w / 4 * 3 - 6, 25);
			cmdField.grabFocus();
		} catch (Exception e) {
		}

		// Repainting waits until construction is complete; the text always scrolls to the end
		// afterwards.
		if (isInit)this.paintAll(this.getGraphics());
		this.scrollToLastPos();

	}

	/** Scrollt zur letzten Position */
	public final void scrollToLastPos() {
		// The caret is moved to the end and the scrollbar set to its maximum, so the newest line
		// is visible.
		xArea.setCaretPosition(doc.getLength());
		JScrollBar scroller = sPaneArea.getVerticalScrollBar();
		if (scroller != null) {
			scroller.setValue(scroller.getMaximum());
		}
	}
	
	//Liste der Systembefehle
	final boolean isCommand(String st) {
		// True when the text equals /cls, starts with any listed prefix, or equals one of the
		// exact words, all ignoring case. Prefixes with a trailing space need an argument, so /p
		// alone is not a command and is reported as unknown. Short prefixes such as /c, /u, /st,
		// /si and /ws accept longer words too, e.g. /cn bob and /unigno bob.
		return (!(st.compareToIgnoreCase("/cls") != 0
			&& !st.toLowerCase().startsWith("/showtrans")
			&& !st.toLowerCase().startsWith("/st")
			&& !st.toLowerCase().startsWith("/cls")
			&& !st.toLowerCase().startsWith("/c")
			&& !st.toLowerCase().startsWith("/users")
			&& !st.toLowerCase().startsWith("/u")
			&& !st.toLowerCase().startsWith("/search")
			&& !st.toLowerCase().startsWith("/s ")
			&& !st.toLowerCase().startsWith("/changenick")
			&& !st.toLowerCase().startsWith("/cn")
			&& !st.toLowerCase().startsWith("/private ")
			&& !st.toLowerCase().startsWith("/p ")
			&& !st.toLowerCase().startsWith("/igno ")
			&& !st.toLowerCase().startsWith("/i ")
			&& !st.toLowerCase().startsWith("/unigno ")
			&& !st.toLowerCase().startsWith("/g ")
			&& !st.toLowerCase().startsWith("/bann ")
			&& !st.toLowerCase().startsWith("/b ")
			&& !st.toLowerCase().startsWith("/kill ")
			&& !st.toLowerCase().startsWith("/k ")
			&& !st.toLowerCase().startsWith("/msg ")
			&& !st.toLowerCase().startsWith("/m ")
			&& !st.toLowerCase().startsWith("/go ")
			&& !st.toLowerCase().startsWith("/open ")
			&& !st.toLowerCase().startsWith("/o ")
			&& !st.toLowerCase().startsWith("/info")
			&& !st.toLowerCase().startsWith("/whohelps")
			&& !st.toLowerCase().startsWith("/wh")
			&& !st.toLowerCase().startsWith("/websearch")
			&& !st.toLowerCase().startsWith("/ws")
			&& !st.toLowerCase().startsWith("/websearchg")
			&& !st.toLowerCase().startsWith("/wsg")
			&& !st.toLowerCase().startsWith("/imageurl ")
			&& !st.toLowerCase().startsWith("/img ")
			&& !st.toLowerCase().startsWith("/showimage")
			&& !st.toLowerCase().startsWith("/si")	
			&& st.toLowerCase().compareToIgnoreCase("/?") != 0
			&& st.toLowerCase().compareToIgnoreCase("/afk") != 0
			&& st.toLowerCase().compareToIgnoreCase("/unafk") != 0
			&& st.toLowerCase().compareToIgnoreCase("/back") != 0
			&& st.toLowerCase().compareToIgnoreCase("/ks") != 0	
			&& st.toLowerCase().compareToIgnoreCase("/f10") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f11") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f12") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f1") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f2") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f3") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f4") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f5") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f6") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f7") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f8") != 0
			&& st.toLowerCase().compareToIgnoreCase("/f9") != 0				
			
			));

	}

	/**
	 * Drops the first space-separated token and joins the rest with single spaces, e.g. /p  bob
	 * smith gives bob smith. With no further tokens, or an empty string that makes nextToken
	 * throw, the result is null.
	 */
	final String getParameter(String st) {
		try {
			String params = "";

			StringTokenizer tok = new StringTokenizer(st, " ");
			tok.nextToken(); //Ersten Wert (den Befehl) überspringen
			while (tok.hasMoreTokens()) {
				params += tok.nextToken() + " ";
			}
			if (params.length() > 0)
				params = params.trim();
			else
				params = null;
			return params;
		} catch (Exception e) {
			return null;
		}

	}
	
	/**
	 * Searches tCWMain's room list ignoring case and returns the name as stored there, e.g. lobby
	 * matching Lobby returns Lobby. Null, empty or unknown names give null.
	 */
	final String isRoom(String s) {
		if (s != null && s.length() > 0) {
			int anz = this.xMW.xListRooms.getSize();
			xRoomSender xRS;
			for (int i = 0; i < anz; i++) {
				xRS = (xRoomSender) xMW.xListRooms.getElementAt(i);
				if (xRS.name.compareToIgnoreCase(s) == 0) {
					return xRS.name;
				}
			}
		}
		return null;
	}

	/**
	 * Prints VM, OS and memory figures; used memory is total memory minus free memory.
	 */
	private final void showSysInfo() {
		Runtime r = Runtime.getRuntime();
		addText(">> " + "Sysinfo:", new Color(20, 120, 20));
		addText(">> " + msg.chatName + " Version " + msg.versionString, new Color(20, 120, 20));
		addText(">> (C) 2004 www.chatvendor.example", new Color(20, 120, 20));
		addText(">> " + System.getProperty("java.vm.name"), new Color(20, 120, 20));
		addText(">> " + "Java version " + System.getProperty("java.vm.version"), new Color(20, 120, 20));
		addText(">> " + System.getProperty("java.vm.specification.vendor"), new Color(20, 120, 20));

		addText(">> " + System.getProperty("os.name") + " " + System.getProperty("os.version"), new Color(20, 120, 20));
		addText(">> " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) + " Bytes used", new Color(20, 120, 20));
		addText(">> " + Runtime.getRuntime().freeMemory() + " Bytes free", new Color(20, 120, 20));

	}

	/**
	 * One line per listed member, built from its profile string with HTML tags stripped.
	 */
	private final void showUsers() {
		int anz = this.xList.getSize();
		String profile;

		this.addText(">> " + "Benutzerliste:", new Color(20, 120, 20));

		for (int i = 0; i < anz; i++) {
			xMember xm = (xMember) xList.getElementAt(i);
			profile = xMW.strpHTMLTags(xMW.createProfileString(xm));
			addText(">> " + profile, new Color(50, 50, 50));

		}

	}
	/**
	 * Every entered line is stored, and historyPos is set one past the newest entry so the next Up
	 * shows it. The first entry also rebuilds the button strip so the history button appears.
	 */
	private final void clearCmdField(String st)
	{
		cmdField.setText("");
		history.add(st);
		historyPos = history.size();
		if (!historyAvailable) {
			historyAvailable = true;
			createButtonHTML();
			setButtons();
		}
	}
	
	/**
	 * The line goes to history before it runs. Several commands share prefixes, so the order of
	 * tests matters: /websearchg before /websearch, /unigno before /users and /u, /changenick and
	 * /cn before /cls and /c, and /f10 to /f12 before /f1. Exceptions are printed to standard
	 * error.
	 */
	final void execCommand(String st) {
		clearCmdField(st);
		try {
			String param;
			if (st.toLowerCase().compareToIgnoreCase("/?") == 0) {

				this.addText(">> " + "Benutzerbefehle:", new Color(20, 120, 20));
				this.addText(">> " + "/? --> Diese Hilfe anzeigen.", new Color(50, 50, 50));
				this.addText(">> " + "/cls, /c --> Textfeld und History leeren.", new Color(50, 50, 50));
				this.addText(">> " + "/users, /u --> Userliste des Raums anzeigen.", new Color(50, 50, 50));
				this.addText(">> " + "/search, /s [user] --> Benutzer suchen (* als Wildcard erlaubt).", new Color(50, 50, 50));
				this.addText(">> " + "/changenick, /cn [nick] --> Nick wechseln.", new Color(50, 50, 50));
				this.addText(">> " + "/private, /p [user] --> Zum Privatchat einladen.", new Color(50, 50, 50));
				this.addText(">> " + "/igno, /i [user] --> Benutzer ignorieren.", new Color(50, 50, 50));
				this.addText(">> " + "/unigno, /g [user] --> Benutzer ignorieren aufheben.", new Color(50, 50, 50));
				this.addText(">> " + "/open, /o, /go [room] --> Raum \u00f6ffnen.", new Color(50, 50, 50));
				this.addText(">> " + "/afk --> Status auf afk setzen.", new Color(50, 50, 50));
				this.addText(">> " + "/unafk /back --> Status auf normal setzen.", new Color(50, 50, 50));
				
				this.addText(">> " + "/info --> Systeminfo ausgeben.", new Color(50, 50, 50));
				this.addText(">> " + "/whohelps, /wh --> Wer kann mir helfen ?", new Color(50, 50, 50));

				this.addText(">> " + "/websearch, /ws [suchbegriffe]--> Internetsuche", new Color(50, 50, 50));
				this.addText(">> " + "/websearchg, /wsg [suchbegriffe]--> Internetsuche in deutschen Seiten", new Color(50, 50,
					50));

				this.addText(">> " + "/showtrans, /st --> Wieviele Bytes wurden bislang \u00fcbertragen ?", new Color(50, 50, 50));
				this.addText(">> " + "/imageurl, /img --> Bild anzeigen, dessen URL angegeben wurde.", new Color(50, 50, 50));
				if (Xcp.canSendImages) {
					this.addText(">> " + "/showimage, /si --> Bild anzeigen [optional Pfadangabe].", new Color(50, 50, 50));

				}

				if (xMW.adminLevel > 0) {
					this.addText(">> " + "Adminbefehle:", new Color(20, 120, 20));
					this.addText(">> " + "/f1 - /f12 --> Adminnachricht senden.", new Color(50, 50, 50));
					this.addText(">> " + "/msg, /m [user]:[Message] --> Nachricht senden.", new Color(50, 50, 50));
					this.addText(">> " + "/bann, /b [user] --> Benutzer bannen.", new Color(50, 50, 50));
					this.addText(">> " + "/kill, /k [user] --> Benutzer entfernen.", new Color(50, 50, 50));
				}
			} else if (st.toLowerCase().compareToIgnoreCase("/showTrans") == 0 || st.toLowerCase().compareToIgnoreCase("/st") == 0) {
				this.addText(">> " + "Anzahl Bytes gesendet: " + xMW.outBytes, new Color(20, 120, 20));
				this.addText(">> " + "Anzahl Bytes empfangen: " + xMW.inBytes, new Color(20, 120, 20));

				// Online time from the connection start, e.g. 3725000 ms gives 3725 s, h 1, m 2,
				// se 5, shown as 01:02:05.
				long s = (new Date().getTime() - xMW.conStartTime);
				s = s / 1000;
				long h = s / 3600;
				long m = (s - h * 3600) / 60;
				long se = s - h * 3600 - m * 60;
				String hString = h + "", mString = m + "", seString = se + "";
				while (hString.length() < 2) {
					hString = "0" + hString;
				}
				while (mString.length() < 2) {
					mString = "0" + mString;
				}
				while (seString.length() < 2) {
					seString = "0" + seString;
				}
				this.addText(">> " + "Onlinezeit: " + hString + ":" + mString + ":" + seString, new Color(20, 120, 20));
				// zipMode 1 is shown as gzip; any other value as switched off.
				this.addText(">> " + "Zipmodus: " + (xMW.zipMode == 1 ? "gzip" : "ausgeschaltet."), new Color(20, 120, 20));

			} else if (st.toLowerCase().startsWith("/imageurl ") || st.toLowerCase().startsWith("/img")) {
				// The URL after the command is wrapped in img tags and sent as ordinary chat text.
				sendImage(getParameter(st));
			} else if (st.toLowerCase().startsWith("/showimage") || st.toLowerCase().startsWith("/si")) {
				if (Xcp.canSendImages) {
					// Only allowed when Xcp permits sending images; otherwise the command does
					// nothing.
					sendHDImage(getParameter(st));
				}

			} else if (st.toLowerCase().startsWith("/websearchg") || st.toLowerCase().startsWith("/wsg")) {
				websearch(st, 1);
			} else if (st.toLowerCase().startsWith("/websearch") || st.toLowerCase().startsWith("/ws")) {
				websearch(st, 0);
			} else if (st.toLowerCase().compareToIgnoreCase("/whohelps") == 0 || st.toLowerCase().compareToIgnoreCase("/wh") == 0) {
				this.printHelper();
			} else if (st.toLowerCase().compareToIgnoreCase("/unafk") == 0 || st.toLowerCase().compareToIgnoreCase("/back") == 0) {
				this.xMW.setStatus(0);
			} else if (st.toLowerCase().compareToIgnoreCase("/afk") == 0) {
				this.xMW.setStatus(1);
			} else if (st.toLowerCase().startsWith("/unigno ") || st.toLowerCase().startsWith("/g ")) {
				//Ignorieren beenden...

				xMember mix = getMemberByNick(getParameter(st));
				if (mix != null) {
					this.xMW.unignoreUser(mix);
					addText(">> " + "Benutzer " + mix.aktNick + " wird nicht l\u00e4nger ignoriert.", new Color(20, 120, 20));
				} else {
					this.addText(">> " + "Kein Benutzer angegeben oder Benutzer nicht gefunden !", new Color(20, 120, 20));
				}
			} else if (st.toLowerCase().startsWith("/users") || st.toLowerCase().startsWith("/u")) {
				this.showUsers();
			} else if (st.toLowerCase().startsWith("/changenick") || st.toLowerCase().startsWith("/cn")) {
				param = getParameter(st);
				if (param != null && param.length() > 0) {
					xMW.changeMyNick(this.name, member, param);
				} else {
					this.addText(">> " + "Geben Sie einen Namen an !", new Color(20, 120, 20));
				}
			} else if (st.toLowerCase().startsWith("/private ") || st.toLowerCase().startsWith("/p ")) {
				param = getParameter(st);
				if (param != null && param.length() > 0) {
					xMember xm = getMemberByNick(param);
					if (xm != null) {
						this.xMW.queryAccessPrivate(this.member.aktNick, xm, this.name, 0);
					} else {
						this.addText(">> " + "Namen unbekannt !", new Color(20, 120, 20));
					}
				} else {
					this.addText(">> " + "Geben Sie einen Namen an !", new Color(20, 120, 20));
				}
			} else if (st.toLowerCase().startsWith("/cls") || st.toLowerCase().startsWith("/c")) {
				clearAll();
			} else if (st.toLowerCase().startsWith("/search") || st.toLowerCase().startsWith("/s ")) {
				param = getParameter(st);
				if (param != null && param.length() > 0) {
					xMW.searchMembers(param, "", "", name);
				} else {
					this.addText(">> " + "Geben Sie einen Namen (als Wildkard * erlaubt) als Suchkriterium an !", new Color(20, 120,
						20));
				}
			} else if (st.toLowerCase().startsWith("/msg ") || st.toLowerCase().startsWith("/m ")) {
				param = getParameter(st);
				if (param != null && param.length() > 0) {
					String nick = null;
					// A colon that is neither the first nor the last character splits nick and
					// text, e.g. bob:hello there sends hello there to bob. Otherwise the whole
					// parameter, e.g. :hi, goes to the room.
					int idx = param.indexOf(":");
					if (idx > 0 && idx < param.length() - 1) {
						nick = param.substring(0, idx);
						param = param.substring(idx + 1);
					}
					if (nick != null) {
						xMember mix = getMemberByNick(nick);
						if (mix != null) {
							addText("<-- Nachricht gesendet an " + mix.aktNick + " - "
								+ new SimpleDateFormat(Xcp.dateFormat).format(new java.util.Date()) + " "
								+ new SimpleDateFormat(Xcp.timeFormat).format(new java.util.Date()) + "  --> " + param, colorScheme.messageColor);

							// The recipient is addressed by login name, while the local echo above
							// shows the nick.
							this.xMW.sendMessageUser(param, mix.name, this.name, member.aktNick);
						} else {
							this.addText(">> " + "Kein Benutzer angegeben oder Benutzer nicht gefunden !", new Color(20, 120, 20));
						}
					} else {
						this.xMW.sendMessageRoom(this.name, param, member.aktNick);
					}
				} else {
					this.addText(">> " + "Geben Sie eine Nachricht an !", new Color(20, 120, 20));
				}
			} else if (st.toLowerCase().startsWith("/bann ") || st.toLowerCase().startsWith("/b ")) {
				// Bann and kill lines are accepted as commands but do nothing without the matching
				// permission.
				if (xMW.canBann) {
					xMember mix = getMemberByNick(getParameter(st));
					if (mix != null) {
						this.xMW.bannUser(mix);
					} else {
						this.addText(">> " + "Kein Benutzer angegeben oder Benutzer nicht gefunden !", new Color(20, 120, 20));
					}
				}
			} else if (st.toLowerCase().startsWith("/kill ") || st.toLowerCase().startsWith("/k ")) {
				if (xMW.canKick) {
					xMember mix = getMemberByNick(getParameter(st));
					if (mix != null) {
						this.xMW.removeUser(mix);
					} else {
						this.addText(">> " + "Kein Benutzer angegeben oder Benutzer nicht gefunden !", new Color(20, 120, 20));
					}
				}
			} else if (st.toLowerCase().startsWith("/igno ") || st.toLowerCase().startsWith("/i ")) {
				xMember mix = getMemberByNick(getParameter(st));
				if (mix != null) {
					this.xMW.ignoreUser(mix);
					addText(">> " + "Benutzer " + mix.aktNick + " wird ignoriert.", new Color(20, 120, 20));
				} else {
					this.addText(">> " + "Kein Benutzer angegeben oder Benutzer nicht gefunden !", new Color(20, 120, 20));
				}
			} else if (st.toLowerCase().startsWith("/info")) {
				showSysInfo();
			} else if (st.toLowerCase().startsWith("/go") || st.toLowerCase().startsWith("/open") || st.toLowerCase().startsWith("/o")) {
				String raum = isRoom(getParameter(st));
				if (raum != null) {
					this.xMW.queryAccessRoom(raum);
				} else {
					this.addText(">> " + "Kein Raum angegeben oder Raum nicht vorhanden !", new Color(20, 120, 20));
				}
			} else if (st.toLowerCase().startsWith("/ks")) {
				xCO gco = new xCO();
				gco.c = 666;
				xMW.SCO(gco);
			} else if (st.toLowerCase().startsWith("/f10")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F10, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f11")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F11, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f12")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F12, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f1")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F1, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f2")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F2, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f3")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F3, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f4")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F4, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f5")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F5, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f6")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F6, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f7")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F7, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f8")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F8, this.name, this.list);
			} else if (st.toLowerCase().startsWith("/f9")) {
				this.xMW.proccessFunktionKey(KeyEvent.VK_F9, this.name, this.list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Sendet ein Bild an den Server */
	public final void sendHDImage(String file) {
		// Without a path a file chooser opens; cancelling leaves the path empty and nothing is
		// sent. Files larger than Xcp.maxImageSize are refused with a message, and any read or
		// send error is reported with the path.
		try {
			if (file == null || file.length() == 0) {
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle("Bild senden");
				if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
					file = chooser.getSelectedFile().getAbsolutePath();
				}
			}
			if (file != null && file.length() > 0) {
				File f = new File(file);
				if (f.length() <= Xcp.maxImageSize) {
					FileInputStream fi = new FileInputStream(file);
					byte bA[] = new byte[fi.available()];
					fi.read(bA);
					fi.close();
					// The bytes are sent with this user's nick and the room name through xMW.SCO.
					xCO co = new xCO();
					co.c = 800;
					co.user = this.member.aktNick;
					co.room = this.name;
					co.bParam = bA;
					xMW.SCO(co);
				} else {
					addText(">> Datei zu gro\u00df (max. " + Xcp.maxImageSize + " Bytes erlaubt !", new Color(20, 120, 20));
				}
			}
		} catch (Exception e) {
			addText(">> Das Bild " + file + " konnte nicht gesendet werden !", new Color(20, 120, 20));
		}
	}
	/** Sendet einen String zum Zeichnen eines Images */
	public final void sendImage(String st) {
		// Receivers, and this window's own echo, turn the img tags into a picture in setImages
		// when image display is on.
		sendFieldText("<img>" + st + "</img>");
	}
	/** Ruft die Google-Suchmaschine auf */
	public final void websearch(String st, int mode) {
		// Search terms are encoded and joined with plus signs, e.g. /ws java swing gives
		// q=java+swing; mode 1 adds a German-language restriction. A missing search term makes
		// nextToken throw, and the catch prints the usage line.
		StringTokenizer tok = new StringTokenizer(st, " ");
		try {
			tok.nextToken(); //Befehl überspringen
			String suchStr = tCW.rpl.toHttpParam(tok.nextToken());
			String url = "";
			while (tok.hasMoreTokens()) {
				suchStr += "+" + tCW.rpl.toHttpParam(tok.nextToken());
			}
			url = "http://www.google.de/search?hl=de&ie=UTF-8&oe=UTF-8&q=" + suchStr + "&meta=";
			if (mode == 1) {
				url += "lr%3Dlang_de";
			}
			suchStr = xMW.getUrlNC(url);
			// Each result block is located by its marker; the href value runs to the next space
			// and the link text from the following > to </a>. Tags are stripped and the text
			// decoded before printing.
			int s1 = suchStr.indexOf("<p class=g>");
			if (s1 >= 0) {

				this.addText(">> " + "Websearch Ergebnisse:", new Color(20, 120, 20));

				while (s1 >= 0) {
					String line;
					int s6 = suchStr.indexOf("href=", s1) + 5;
					int s2 = suchStr.indexOf(" ", s6);
					int s3 = suchStr.indexOf(">", s2) + 1;
					int s4 = suchStr.indexOf("</a>", s3);
					url = suchStr.substring(s6, s2);
					line = tCW.rpl.fromHttpParam(xMW.strpHTMLTags(suchStr.substring(s3, s4)));
					addText(">> " + line + "  --->  " + url, new Color(20, 120, 20));
					s1 = suchStr.indexOf("<p class=g>", s4);
				}
			} else {
				this.addText(">> " + "Websearch hat kein Suchergebnis geliefert.", new Color(20, 120, 20));
			}
		} catch (Exception e) {
			if (mode == 1) {
				this.addText(">> " + "Usage: /websearchg, /wsg [suchbegriffe]", new Color(50, 50, 50));
			} else {
				this.addText(">> " + "Usage: /websearch, /ws [suchbegriffe]", new Color(50, 50, 50));
			}
		}

	}

	/** Löscht Textfeld und History */
	final void clearAll() {
		// Clears the history, the whole message pane and the history position, and rebuilds the
		// button strip without the history button if it was shown.
		try {

			history.clear();
			doc.remove(0, doc.getLength());
			historyPos = -1;
			if (historyAvailable) {
				historyAvailable = false;
				createButtonHTML();
				setButtons();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Druckt Helfer */
	public final void printHelper() {
		xMW.printHelper(this.name);
	}

	/** Sendet den Text an den Server */
	public void sendFieldText(String st) {
		// The text is echoed locally, with a timestamp when postTime is set, because writeRoomText
		// drops lines coming from this user's own nick. It is then sent and stored in history;
		// null or empty text is ignored.
		if (st != null && st.length() > 0) {
			if (xMW.postTime) {
				this.addText("<" + xForm.format(new java.util.Date()) + ">" + st, null);
			} else {
				this.addText(">  " + st, null);
			}
			xMW.sendText(this.name, member.aktNick, st);
			clearCmdField(st);
		}
	}

	/** Setzt die Memberliste für den Raum, wenn nötig mit Meldungen */
	public final void setAktMemberList() {
		try {
			// With entry messages or audio alarms on, the old model is copied before it is
			// cleared, so members can be compared by nick, ignoring case, between the old and the
			// new list. Members only in the new list trigger entryMsg and those only in the old
			// list exitMsg. Otherwise the model is just rebuilt.
			if (xMW.entryMessage || xMW.audioAlarm) {
				//User evtl. entfernen oder hinzufügen.
				Enumeration em = xList.elements();
				ArrayList tmp = new ArrayList();
				while (em.hasMoreElements()) {
					tmp.add(em.nextElement());
				}
				Object[] oldList_ = tmp.toArray();

				xList.clear();
				xMember xm;
				Object[] newList_ = this.aktMemberListA;
				int anz = newList_.length;
				for (int i = 0; i < anz; i++) {
					xm = (xMember) newList_[i];
					// Ignore flags are recomputed from xMW on every rebuild, so the list renderer
					// and hasIgno see the current state.
					if (xMW.isIgnored(xm)) {
						xm.hasIgno = true;
					} else {
						xm.hasIgno = false;
					}
					xList.add(i, xm);
					if (!memberIsInArray(xm, oldList_)) {
						//User ist hinzugekommen
						this.entryMsg(xm);
					}
				}

				// Besides the label, the count is stored for the ##ROOM_USER_COUNT## placeholder.
				this.chatterAnzLabel.setText(anz + " User");
				this.roomUserCountVari = "" + anz;
				//Evtl. Austrittsmeldungen
				anz = oldList_.length;
				for (int i = 0; i < anz; i++) {
					xm = (xMember) oldList_[i];
					if (!memberIsInArray(xm, newList_)) {
						//User hat den Raum verlassen
						this.exitMsg(xm);
					}
				}
			} else {
				//Keine Änderungsmeldungen, also kein Vergleich zur alten Liste
				xList.clear();
				xMember xm;
				int anz = aktMemberListA.length;
				for (int i = 0; i < anz; i++) {
					xm = (xMember) aktMemberListA[i];
					if (xMW.isIgnored(xm)) {
						xm.hasIgno = true;
					} else {
						xm.hasIgno = false;
					}
					xList.add(i, xm);
				}

				this.chatterAnzLabel.setText(anz + " User im Raum");
				this.roomUserCountVari = "" + anz;
			}
		} catch (Exception e) {
		}
	}

	/** Benutzername in Memberliste modifizieren */
	public final void changeUserNick(String uname, String nick) {
		// Finds the member by login name, not by nick, and gives it the new nick; when it is this
		// user, the room member is renamed too. Only the first match is changed, and an empty nick
		// is ignored.
		if (nick != null && nick.length() > 0) {
			int anz = xList.getSize();
			xMember xm;

			for (int i = 0; i < anz; i++) {
				xm = (xMember) xList.getElementAt(i);
				if (xm.name.compareToIgnoreCase(uname) == 0) {
					try {
						xm.aktNick = nick;
						if (uname.compareToIgnoreCase(member.name) == 0) {
							member.aktNick = nick;
						}
						list.repaint();
					} catch (Exception e) {

					}
					return;
				}
			}
		}
	}

	/** Sendet Eintrittsnachricht */
	public final void entryMsg(xMember xm) {
		// Nothing is shown when xMW.noMsg is set, and the user's own entry is skipped. The
		// connection id appears only when IDs may be read, and the login name in brackets only for
		// admin level above 1 when it differs from the nick. The sound plays independently of the
		// text setting.
		if (!xMW.noMsg) {
			if (xm.aktNick.compareToIgnoreCase(member.aktNick) != 0) {
				if (xMW.entryMessage) {
					String date = new SimpleDateFormat(Xcp.dateFormat).format(new java.util.Date());
					String time = new SimpleDateFormat(Xcp.timeFormat).format(new java.util.Date());
					String orgName = "";
					String cIDSeparator = "";
					String cIDText = "";
					String txt;
					if (xMW.canReadConIDs) {
						cIDSeparator = ",";
						cIDText = xm.cID + " ";
					}
					if (xMW.adminLevel > 1 && xm.aktNick.compareToIgnoreCase(xm.name) != 0) {
						orgName = "(" + xm.name + ")";
					}
					if (xm.profile != null && xm.profile.length() > 0) {
						txt = "- " + date + " " + time + cIDSeparator + cIDText + " - " + xm.aktNick + orgName + "  - " + xMW.strpHTMLTags(xm.profile) + " - "
							+ msg.memberJoinedRoom;
					} else {
						txt = "- " + date + " " + time + cIDSeparator + cIDText + " - " + xm.aktNick + orgName + msg.memberJoinedRoom;
					}
					this.addText(txt, colorScheme.entryMsgColor);
				}
				if (xMW.audioAlarm && xMW.enterSound != null) {
					new audioPlayer(this.xMW.enterSound);
				}
			}
		}
	}

	/** Sendet Austrittsnachricht */
	public final void exitMsg(xMember xm) {
		// Same rules as entryMsg: suppressed by noMsg, skipped for the own nick, text only with
		// entry messages on, sound only with audio alarm and a loaded sound.
		if (!xMW.noMsg) {
			if (xm.aktNick.compareToIgnoreCase(member.aktNick) != 0) {
				String date = new SimpleDateFormat(Xcp.dateFormat).format(new java.util.Date());
				String time = new SimpleDateFormat(Xcp.timeFormat).format(new java.util.Date());
				if (xMW.entryMessage) {
					this.addText("- " + date + " " + time + " - " + xm.aktNick + msg.memberLeftRoom, colorScheme.exitMsgColor);
				}
				if (xMW.audioAlarm && xMW.exitSound != null) {
					new audioPlayer(this.xMW.exitSound);
				}
			}
		}
	}

	/** User ist hinzugekommen. Element wird für die Liste vorbereitet */
	public final void userEnteredRoom(xCO co) {
		// Appends the newcomer from co.o to a copy of the array, or starts a one-element array.
		// setMemberList already rebuilds the list and prints the entry message; the following
		// rebuild finds no difference and prints nothing more.
		if (aktMemberListA != null) {
			int anz = aktMemberListA.length;
			Object[] nA = new Object[anz + 1];
			for (int i = 0; i < anz; i++) {
				nA[i] = aktMemberListA[i];
			}
			nA[anz] = co.o;
			setMemberList(nA);
		} else {
			Object[] nA = new Object[1];
			nA[0] = co.o;
			setMemberList(nA);
		}
		setAktMemberList();
	}

	/** Empfangenes Mitglied-Array wird für die Raumliste gesetzt */
	public void setMemberList(Object[] mL) {
		// Storing the array and rebuilding the visible list always happen together here.
		aktMemberListA = mL;
		setAktMemberList();
	}
	
	//Vergleicht, ob nick in der aktuellen Memberliste enthalten ist.
	public boolean memberIsInArray(xMember nick, Object[] list_) {
		// Compares current nicks ignoring case; list entries must be xMember objects.
		int anz_ = list_.length;
		for (int x = 0; x < anz_; x++) {
			if (nick.aktNick.compareToIgnoreCase(((xMember) list_[x]).aktNick) == 0) {
				return true;
			}
		}
		return false;
	}

	/** Schreibt einen Meldungstext */
	public void writeRoomMessage(String st, String messageFrom) {
		// A sender name gives a personal heading; null or empty gives the message service heading.
		if (messageFrom != null && messageFrom.length() != 0) {
			addText("<-- Nachricht von " + messageFrom + " - " + new SimpleDateFormat(Xcp.dateFormat).format(new java.util.Date())
				+ " " + new SimpleDateFormat(Xcp.timeFormat).format(new java.util.Date()) + "  --> " + st, colorScheme.messageColor);
		} else {
			addText("<-- Nachrichtenservice - " + new SimpleDateFormat(Xcp.dateFormat).format(new java.util.Date()) + " "
				+ new SimpleDateFormat(Xcp.timeFormat).format(new java.util.Date()) + "  --> " + st, colorScheme.messageColor);
		}

	}

	/** Erzeugt aus einem gegb. String eine HyperlinkedText-Repräsentation */
	public void addHyperLinkedText(String st, Style sty) {
		try {
			st = tCW.rpl.Tok(st, "&nbsp;", " ");
			String st2 = st.toLowerCase();
			int urlIdx = -1;
			int urlIndexArray[] = { st2.indexOf("http:/"), st2.indexOf("ftp:/"), st2.indexOf("https:/"), st2.indexOf("www."),
				st2.indexOf("mailto:") };
			for (int i = 0; i < urlIndexArray.length; i++) {
				if (urlIndexArray[i] != -1 && (urlIndexArray[i] < urlIdx || urlIdx < 0)) {
					urlIdx = urlIndexArray[i];
				}
			}
			if (urlIdx >= 0) {
				int idx1 = urlIdx,
					idx2 = idx1 + 1;
				String sis = st2.substring(idx2, idx2 + 1);
				while (allowedUrlChars.indexOf(sis) >= 0) {
					idx2++;
					if (idx2 >= st2.length())
						break;
					sis = st2.substring(idx2, idx2 + 1);
				}

				// The end position comes from the lowercase copy, but the link is cut from the
				// original text so its case is kept.
				String url = st.substring(idx1, idx2);

				if (url.toLowerCase().startsWith("www.")) {
					url = "http://" + url;
				}
				String txt = st.substring(0, idx1);
				doc.insertString(doc.getLength(), txt, sty);
				insertURL(url);
				if (idx2 < st2.length()) {
					addHyperLinkedText(st.substring(idx2), sty);
				}
			} else {
				doc.insertString(doc.getLength(), st, sty);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each link gets its own style with its href attribute, so mouseClicked and mouseMoved can
	 * read the address back from the character element under the mouse.
	 */
	void insertURL(String url) throws Exception {
		urlIndex++;
		Style s1 = doc.addStyle("urlstyleN" + urlIndex, urlStyle);
		s1.addAttribute(HTML.Attribute.HREF, url);
		doc.insertString(doc.getLength(), url, s1);
	}
	
	//Bilder im String setzen...
	final String setImages(String text, Color col) {
		// Handles only the first img tag pair: the text before it goes through addText, the
		// picture is loaded from the URL and inserted as an icon, and the text after it goes
		// through addText again. Those nested calls may handle further img tags. The empty return
		// tells addText that everything is already shown; text without a complete pair comes back
		// unchanged.
		imgC++;
		if (text != null) {
			int s1 = text.indexOf("<img>");
			if (s1 >= 0) {
				int s2 = text.indexOf("</img>");
				if (s2 >= 0) {
					String texti = text.substring(0, s1);
					addText(texti, col);
					try {
						String src = text.substring(s1 + 5, s2);
						if (text != null && text.length() > 0) {
							URL u = new URL(src);
							if (u != null) {
								ImageIcon img = new ImageIcon(u);
								if (img != null) {
									Style s;
									String icon = "img_" + imgC;
									s = doc.addStyle(icon, regularStyle);
									StyleConstants.setIcon(s, img);
									doc.insertString(doc.getLength(), " ", s);
									addText("\n", col);
								}
							}
						}
						texti = text.substring(s2 + 6);
						addText(texti, col);
					} catch (Exception e) {
					}
					text = "";
				}
			}
		}
		return text;
	}
	
	/** Schreibt einen String in das Textfeld */
	public void addText(String st, Color col) {
		// Pipeline for one line: inline images when xMW.MeI is checked, placeholder expansion,
		// choice of style, then smiley and link handling, and finally a newline with the caret
		// moved to the end. Null or empty text is ignored, and errors are swallowed.
		try {
			if (st != null) {
				if (st.length() > 0) {
					if (xMW.MeI.getState()) {
						st = setImages(st, col);
					}
					if (st.length() > 0) {
						// Placeholders are expanded in every displayed line, including text
						// received from others.
						st = replaceVaris(st);
						Style s;
						// A given colour is set on the shared colorStyle; null means the regular
						// style.
						if (col != null) {
							StyleConstants.setForeground(colorStyle, col);
							s = colorStyle;
						} else {
							s = regularStyle;
						}
						if (xMW.smileys == null || xMW.smileys.length == 0) {
							addHyperLinkedText(st + "\n", s);
							xArea.setCaretPosition(doc.getLength());
						} else {
							// The line becomes a list of text pieces and smiley objects. Example
							// with shortcut :) for hi :) bye: first the string itself, then hi , a
							// smiley and bye.
							int anz = xMW.smileys.length;
							int fi;
							String rep;
							ArrayList fv = new ArrayList();
							fv.add(st);
							for (int i = 0; i < anz; i++) {
								
								rep = xMW.smileys[i].shortcut;
								int sizF = fv.size();
								// Walking backward means inserting the pieces at x does not shift
								// positions that still have to be visited.
								for (int x = sizF - 1; x >= 0; x--) {
									if (fv.get(x) instanceof String) {
										st = (String) fv.remove(x);
										fi = st.indexOf(rep);
										int idx = 0;
										if (fi >= 0) {
											ArrayList nv = new ArrayList();
											while (fi >= 0) {
												if (fi > idx) {
													nv.add(st.substring(idx, fi));
												}
												nv.add(xMW.smileys[i].dup());
												idx = fi + rep.length();
												fi = st.indexOf(rep, idx);
											}
											if (idx < st.length()) {
												nv.add(st.substring(idx));
											}
											fv.addAll(x, nv);
										} else {
											fv.add(x, st);
										}
									}
								}
							}
							//Nun Text einfügen
							int sf = fv.size();
							for (int i = 0; i < sf; i++) {
								Object o = fv.get(i);
								if (o instanceof String) {
									addHyperLinkedText((String) o, s);
								} else {
									doc.insertString(doc.getLength(), " ", s);
									doc.insertString(doc.getLength(), " ", doc.getStyle(((xSmiley) o).shortcut));
									doc.insertString(doc.getLength(), " ", s);
								}
							}
							doc.insertString(doc.getLength(), "\n", s);
							xArea.setCaretPosition(doc.getLength());

						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/** Schreibt ein Bild in die Anzeige */
	public void writeRoomImage(xCO co) {
		// Own images get a header without a name and those from others one with the sender's name,
		// both with a time when postTime is set. With image display off only a text line is shown.
		// Senders marked as ignored are skipped.
		this.imgC++;
		try {
			
			if (!hasIgno(co.user)) {
				String txt;
				String bl = (String) co.o;
				if (co.user.compareToIgnoreCase(member.aktNick) == 0) {
					if (xMW.postTime) {
						txt = "<" + xForm.format(new java.util.Date()) + ">\n";
					} else {
						txt = ">\n";
					}
				} else {
					if (xMW.postTime) {
						txt = "<" + xForm.format(new java.util.Date()) + " " + co.user + ">\n";
					} else {
						txt = "<" + co.user + ">\n";
					}
	
				}				
				if (xMW.MeI.getState()) {
					addText(txt, null);
					ImageIcon img = new ImageIcon(co.bParam);
					if (img != null) {
						Style s;
						String icon = "img_" + imgC;
						s = doc.addStyle(icon, regularStyle);
						StyleConstants.setIcon(s, img);
						doc.insertString(doc.getLength(), " ", s);
						addText("\n", new Color(255, 255, 255));
					}
				} else {
					if (xMW.postTime) {
						txt = "<" + xForm.format(new java.util.Date()) + " " + co.user + "> <img>no source<img>";
					} else {
						txt = "<" + co.user + "> <img>no source<img>";
					}
					addText(txt, null);
				}
			}
		} catch (Exception e) {
		}
	}
	/** Schreibt einen Text in die Raumnachricht */
	public void writeRoomText(xCO co) {
		// Lines from the user's own nick are dropped because sendFieldText already showed them;
		// ignored senders are dropped too.
		String txt;
		String st = (String) co.o;
		if (member.aktNick.compareToIgnoreCase(co.user) != 0) {
			if (!hasIgno(co.user)) {
				if (xMW.postTime) {
					txt = "<" + xForm.format(new java.util.Date()) + " " + co.user + ">  " + st;
				} else {
					txt = "<" + co.user + ">  " + st;
				}
				addText(txt, null);
			}
		}
	}
	/** Zeigt das Profil im übergebenen Member an. */
	public void setProfileString(xMember xm) {
		// The selected member's profile is shown in the info line through the info template.
		setInfoText(xMW.createProfileString(xm));

	}

	/** Assistent für Raumeinladung */
	public void invite(xMember xm) {
		// The dialog returns the nick and the invitation text; both must be present before the
		// invite is sent for this room.
		String[] cm = xInputInvite.run(this);
		if (cm != null && cm[0] != null && cm[1] != null) { //Nick und Text

			xMW.inviteUser(cm[0], cm[1], name);
		}
	}

	/** Aktioneinleitung */
	public void actionPerformed(ActionEvent e) {
		// Menu items and popup items carry the msg labels as action commands, so both are handled
		// here. Netmeeting and info are tested in one chain and the remaining commands in a second
		// one; its last branch tries custom menus and then user menus.
		String exc = e.getActionCommand();
		if (e.getActionCommand().compareToIgnoreCase("Netmeeting") == 0) {
			xMember xm = (xMember) list.getSelectedValue();
			if (xm != null) {
				xMW.queryAccessPrivate(this.member.aktNick, xm, this.name, 1);
			} else {
				xError.run(this, msg.errorSelectUser);
			}
		} else if (msg.info.compareToIgnoreCase(e.getActionCommand()) == 0) {
    
			xInfo.run(this);
		}

		if (msg.whohelps.compareToIgnoreCase(e.getActionCommand()) == 0) {
			printHelper();
		} else if (msg.help.compareToIgnoreCase(e.getActionCommand()) == 0) {
			xMW.startHelp();
		} else if (msg.ignoreUser.compareToIgnoreCase(e.getActionCommand()) == 0) { //IGNORIEREN >> EVENT
			xMember xm = (xMember) list.getSelectedValue();
			if (xm != null) {
				if (xConfirm.run(this, msg.ignoreUserMsg1 + xm.name + msg.ignoreUserMsg2)) {
					xMW.ignoreUser(xm);
				}
			} else {
				xError.run(this, msg.errorSelectUser);
			}

		} else if (msg.cancelIgnore.compareToIgnoreCase(e.getActionCommand()) == 0) {
			xMember xm = (xMember) list.getSelectedValue();
			if (xm != null) {
				if (xConfirm.run(this, msg.unignoreUserMsg1 + xm.name + msg.unignoreUserMsg2)) {
					xMW.unignoreUser(xm);
				}
			} else {
				xError.run(this, msg.errorSelectUser);
			}
		} else if (msg.bann.compareToIgnoreCase(e.getActionCommand()) == 0) {
			xMember xm = (xMember) list.getSelectedValue();
			if (xm != null) {
				if (xConfirm.run(this, msg.bannUserMsg1 + xm.name + "(" + xm.ip + ")" + msg.bannUserMsg2)) {
					xMW.bannUser(xm);
				}
			} else {
				xError.run(this, msg.errorSelectUser);
			}
		} else if (msg.removeUser.compareToIgnoreCase(e.getActionCommand()) == 0) {
			xMember xm = (xMember) list.getSelectedValue();
			if (xm != null) {
				if (xConfirm.run(this, msg.kickUserQuestion1 + xm.name + msg.kickUserQuestion2)) {
					xMW.removeUser(xm);
				}
			} else {
				xError.run(this, msg.errorSelectUser);
			}
		} else if (msg.message.compareToIgnoreCase(e.getActionCommand()) == 0) {
			xMember xm = (xMember) list.getSelectedValue();
			if (xm != null) {
				String[] md = xMessage.run(this, msg.messageUserTitle1 + xm.name, msg.messageUserTitle2, true);
				if (md != null && md[0].length() > 0) {
					addText("<-- Nachricht gesendet an " + xm.aktNick + " - "
						+ new SimpleDateFormat(Xcp.dateFormat).format(new java.util.Date()) + " "
						+ new SimpleDateFormat(Xcp.timeFormat).format(new java.util.Date()) + "  --> " + md[0], colorScheme.messageColor);
					// A second dialog value of 1 sends the user's nick along; otherwise the sender
					// name is empty.
					xMW.sendMessageUser(md[0], xm.name, this.name, md[1].compareToIgnoreCase("1") == 0 ? member.aktNick : "");
				}
			} else {
				xError.run(this, msg.errorSelectUser);
			}
		} else if (msg.messageAll.compareToIgnoreCase(e.getActionCommand()) == 0) {
			String[] md = xMessage.run(this, msg.messageAllTitle, msg.messageAllQuestion, false);
			if (md != null && md[0] != null && md[0].length() > 0) {
				xMW.sendMessageRoom(this.name, md[0], md[1].compareToIgnoreCase("1") == 0 ? member.aktNick : "");
			}
		} else if (msg.exit.compareToIgnoreCase(e.getActionCommand()) == 0) {
			try {
				// Leaving the room stops the header reloader and closes the window, as
				// windowClosing does apart from dispose.
				xMW.leaveRoom(this.name, member);
				if (this.urlRlT != null) {
					this.urlRlT.quit2 = true;
				}
				dispose();
			} catch (Exception ex) {
			}
		} else if (msg.accPrivate.compareToIgnoreCase(e.getActionCommand()) == 0) {
			xMember xm = (xMember) list.getSelectedValue();
			if (xm != null) {
				xMW.queryAccessPrivate(this.member.aktNick, xm, this.name, 0);
			} else {
				xError.run(this, msg.errorSelectUser);
			}
		} else {
			boolean menuOK = false;
			if (Xcp.customMenuName != null) {
				int anz = Xcp.customMenu.length;
				if (anz > 0) {
					for (int i = 0; i < anz; i++) {
						xMenu xc = (xMenu) Xcp.customMenu[i];
						// Custom menu URLs are opened as they are, while user menu URLs below have
						// their placeholders expanded first, so ##LIST_NICK## refers to the
						// selected member.
						if (exc.compareToIgnoreCase(xc.name) == 0) {
							menuOK = true;
							try {
								xMW.execURL(new URL(xc.url));
							} catch (Exception ex) {
							}
						}
					}
				}
			}
			
			if (!menuOK && Xcp.userMenu != null) {
				int anz = Xcp.userMenu.length;
				if (anz > 0) {
					for (int i = 0; i < anz; i++) {
						xMenu xc = (xMenu) Xcp.userMenu[i];
						if (exc.compareToIgnoreCase(xc.name) == 0) {
							menuOK = true;
							try {
								xMW.execURL(new URL(this.replaceVaris(xc.url)));
							} catch (Exception ex) {
							}
						}
					}
				}
			}
		}
	}

	/** Fügt den übergebenen Text an der Cursorposition in das Eingabefeld ein */
	public void sendIt(String smiley) {
		// Inserts the text at the caret and places the caret after it, e.g. field hello, caret 2
		// and :) give he:)llo with the caret at 4. A negative caret counts as position 0.
		try {
			if (smiley != null) {
				int idx = cmdField.getCaretPosition();
				if (idx < 0) {
					idx = 0;
				}
				String txtCurrent = cmdField.getText();
				txtCurrent = xMW.tstStr(txtCurrent); //Interface				
				txtCurrent = txtCurrent.substring(0, idx) + smiley + txtCurrent.substring(idx);
				cmdField.setText(txtCurrent);
				cmdField.setCaretPosition(idx + smiley.length());
				this.toFront();
				cmdField.grabFocus();
			}
		} catch (Exception ex) {
		}
	}
	/** Tastaturevent */
	public final void keyPressed(KeyEvent e) {
		// Function keys act only with Ctrl and no other modifier. Up and Down act only while the
		// input field has focus, since the listener also sits on the list and the message pane.
		// Escape also clears the history filter.
		switch (e.getKeyCode()) {
			case KeyEvent.VK_F1 :
			case KeyEvent.VK_F2 :
			case KeyEvent.VK_F3 :
			case KeyEvent.VK_F4 :
			case KeyEvent.VK_F5 :
			case KeyEvent.VK_F6 :
			case KeyEvent.VK_F7 :
			case KeyEvent.VK_F8 :
			case KeyEvent.VK_F9 :
			case KeyEvent.VK_F10 :
			case KeyEvent.VK_F11 :
			case KeyEvent.VK_F12 :
				if (e.getModifiers() == KeyEvent.CTRL_MASK) {
					xMW.proccessFunktionKey(e.getKeyCode(), this.name, this.list);
				}
				break;

			case KeyEvent.VK_UP :
				if (cmdField.hasFocus()) {
					this.historyUp();
				}
				break;
			case KeyEvent.VK_ESCAPE :
				cmdField.setText("");
				this.lastAktText = "";
				isMoved = false;
				break;
			case KeyEvent.VK_DOWN :
				if (cmdField.hasFocus()) {
					this.historyDown();
				}
				break;
		}
	}

	/**
	 * Enter is handled on release; the field is read even when the list or the message pane has
	 * focus. Known commands run, unknown slash input goes into history with a hint, and everything
	 * else is sent as chat text; the history filter is reset afterwards.
	 */
	public final void keyReleased(KeyEvent e) {
		switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER :
				{
					String cmd = (cmdField.getText().trim());
					cmd = xMW.tstStr(cmd); //String umwandeln wg. Interface
					if (isCommand(cmd)) {
						execCommand(cmd);
  
					} else {
						if (cmd.startsWith("/")) {
							clearCmdField(cmd); //Hier fügen wir diese Zeile zur History hinzu.

							addText(">> Unbekannter Befehl '" + cmd + "', '/?' f\u00fcr Liste der Befehle, /wh um Helfer zu suchen.", new Color(20, 120, 20));
						} else {
							sendFieldText(cmd);
						}
					}
					this.lastAktText = "";
					this.isMoved = false;
					break;
				}
			default :
				break;
		}
	}

	public final void keyTyped(KeyEvent e) {
	}
	
	/**
	 * Only the final selection event of a change updates the info line with the member's profile.
	 */
	public final void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			setProfileString((xMember) list.getSelectedValue());

		}
	}
	
	/** Mousevent */
	public void mouseClicked(MouseEvent e) {
		// A click in the message pane opens the link under the mouse: through the applet context
		// in a new browser window when running as an applet, otherwise through mainS.startURL.
		Object source = e.getSource();
		if (source == xArea) {
			try {
				String url = "";				
				JTextPane pane = (JTextPane) (e.getSource());
				Point location = new Point(e.getX(), e.getY());
				int pos = pane.viewToModel(location);
				if (pos >= 0) {
					Document doc = pane.getDocument();
					if (doc != null) {

						DefaultStyledDocument htmlDoc = (DefaultStyledDocument) doc;
						Element el = htmlDoc.getCharacterElement(pos);
						AttributeSet a = el.getAttributes();
						url = (String) a.getAttribute(HTML.Attribute.HREF);
						if (url != null && url.length() > 0) {
						
							if (this.xMW.applet != null) {
								xMW.urlCount++;
								this.xMW.applet.getAppletContext().showDocument(new URL(url), "_blank");
							} else {
							
								mainS.startURL(url);
							}
						}
					}

				}
			} catch (Exception ex) {
			}

		} else if (source == list) {
			// Only a single click with exactly the right button opens the popup; the clicked row
			// is selected first, so the popup actions act on it.
			if (e.getClickCount() == 1 && e.getModifiers() == MouseEvent.BUTTON3_MASK) {
				int index = list.locationToIndex(e.getPoint());
				if (index >= 0) {
					list.setSelectedIndex(index);
					xMember xm = (xMember) list.getModel().getElementAt(index);
					if (pm != null) this.getContentPane().remove(pm);
					pm = new PopupMenu();
					MenuItem item;
					item = new MenuItem(msg.ignoreUser);
					item.setFont(xF);
					item.addActionListener(this);
					pm.add(item);
					item = new MenuItem(msg.cancelIgnore);
					item.setFont(xF);
					item.addActionListener(this);
					pm.add(item);
					item = new MenuItem(msg.accPrivate);
					item.setFont(xF);
					item.addActionListener(this);
					pm.add(item);
					// The separator appears only when at least one admin item follows.
					if (xMW.canBann || xMW.canKick || xMW.canMessageUser) {
						pm.addSeparator();

					}
					if (xMW.canBann) {
						item = new MenuItem(msg.bann);
						item.setFont(xF);
						item.addActionListener(this);
						pm.add(item);
					}
					if (xMW.canKick) {
						item = new MenuItem(msg.removeUser);
						item.setFont(xF);											
						item.addActionListener(this);
						pm.add(item);
					}
				
					if (xMW.canMessageUser) {
						item = new MenuItem(msg.message);
						item.setFont(xF);
						item.addActionListener(this);
						pm.add(item);
					}
					//Netmeeting...														
					item = new MenuItem("Netmeeting");
					item.setFont(xF);
					item.addActionListener(this);
					// Netmeeting is enabled only when the member accepts it, uses their login name
					// as nick, is not this user, and either side has its IP equal to its local IP.
					if (xm.acceptNetmeeting && xm.aktNick.compareToIgnoreCase(xm.name)==0 && xm.name.compareToIgnoreCase(member.name)!=0) {
						if ((xm.ip.compareToIgnoreCase(xm.localIp)==0 || member.ip.compareToIgnoreCase(member.localIp)==0) ) {
							item.setEnabled(true);
						} else {
							item.setEnabled(false);
						}
					} else {
						item.setEnabled(false);
					}
					pm.add(item);
					//usermenu...
					int anzUserC=Xcp.userMenu.length;
					// User menu items are enabled only for chat users whose nick equals their
					// login name.
					for (int i=0;i<anzUserC;i++) {
						xMenu xc=(xMenu)(Xcp.userMenu[i]);
						item=new MenuItem(xc.name);
						item.setFont(xF);
						item.addActionListener(this);
						item.setEnabled(xm.isChatUser && xm.aktNick.compareToIgnoreCase(xm.name)==0);
						pm.add(item);
					}
					this.getContentPane().add(pm);
					pm.show(list, e.getX() + 4, e.getY() + 4);
				}
			} else if (e.getClickCount() == 2) {
				this.xMW.queryAccessPrivate(member.aktNick, (xMember) (list.getSelectedValue()), name, 0);
			}
		}
	}
	public final void mouseEntered(MouseEvent e) {
	}
	public final void mouseExited(MouseEvent e) {
	}
	public final void mousePressed(MouseEvent e) {
	}
	public final void mouseReleased(MouseEvent e) {
	}

	/** Setzt den Handcursor, wenn die Maus über einem Link steht */
	public void mouseMoved(MouseEvent e) {
		// Only registered on the message pane, so the source is always a text pane. The hand
		// cursor appears over characters with an href and the default cursor elsewhere; the cursor
		// is only changed when its type differs.
		JTextPane pane = (JTextPane) (e.getSource());
		Point location = new Point(e.getX(), e.getY());
		int pos = pane.viewToModel(location);
		if (pos >= 0) {
			Document doc = pane.getDocument();
			if (doc != null) {

				DefaultStyledDocument htmlDoc = (DefaultStyledDocument) doc;
				Element el = htmlDoc.getCharacterElement(pos);
				AttributeSet a = el.getAttributes();
				String url = (String) a.getAttribute(HTML.Attribute.HREF);
				if (url != null && url.length() > 0) {
					if (pane.getCursor().getType() != Cursor.HAND_CURSOR) {
						pane.setCursor(new Cursor(Cursor.HAND_CURSOR));
					}
				} else {
					if (pane.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
						pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		}
	}
	public void mouseDragged(MouseEvent e) {
	}
	/** Windowevent */
	public void windowActivated(WindowEvent e) {
		// Tells tCWMain which room window is active.
		xMW.activeWindow = this;
	}
	public void windowClosed(WindowEvent e) {
	}
	/** Windowevent */
	public void windowClosing(WindowEvent e) {
		// Reports leaving the room and stops the header reloader.
		xMW.leaveRoom(name, member);
		if (this.urlRlT != null) {
			this.urlRlT.quit2 = true;
		}
	}
	public void windowDeactivated(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowGainedFocus(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowLostFocus(WindowEvent e) {
	}
	public void windowOpened(WindowEvent e) {
	}
	public void windowStateChanged(WindowEvent e) {
	}

	/**
	 * Every size change recomputes the hand-made layout.
	 */
	public final void componentResized(ComponentEvent e) {
		setElements();
	}

	public final void componentMoved(ComponentEvent e) {
	}

	public final void componentShown(ComponentEvent e) {

	}

	public final void componentHidden(ComponentEvent e) {
	}
	
	/**
	 * Only activations are handled. Button strip links are action names, smiley strip descriptions
	 * are inserted into the field, and links in the other strips are opened by tCWMain. The invite
	 * action first clears the info line.
	 */
	public void hyperlinkUpdate(HyperlinkEvent evt) {
		if (evt.getEventType().toString().compareToIgnoreCase("ACTIVATED") == 0) {
			if (evt.getSource() == xHTMLB) {
				String url = evt.getDescription();
				if (url != null && url.compareToIgnoreCase("smileys") == 0) {
					xMW.openSmileyList();
				} else if (url != null && url.compareToIgnoreCase("history") == 0) {
					rHistory();
				} else if (url != null && url.compareToIgnoreCase("clear") == 0) {
					clearAll();
				} else if (url != null && url.compareToIgnoreCase("invite") == 0) {
					setInfoText("");
					invite((xMember) list.getSelectedValue());
				}
			} else if (evt.getSource() == xHTML4) {
				sendIt(evt.getDescription());
			} else {
				xMW.execURL(evt.getURL());
			}
		}
	}
}

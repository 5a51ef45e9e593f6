/*
 * Drives the desktop client against the real test server, one ordered step after another. The
 * steps are: start with host and port, pick from a server list served by a local HTTP server, chat
 * as guests, log in as Admin to search and create a room, then message, kick and bann. The order
 * matters because the bann in the last test makes the server refuse every later connection from
 * 127.0.0.1. newMain, adminItems and password are shared helpers for finding a freshly opened main
 * window, listing the admin menu items and completing an admin login.
 */
package tChat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tChat.client.Chat.*;

import java.awt.Frame;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.sun.net.httpserver.HttpServer;

import tChat.main.mainS;
import tChat.main.xServerSelect;

/** The desktop client against the real server; the bann (it refuses 127.0.0.1 afterwards) comes last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DesktopClientTest {

  /**
   * The whole room list is compared against this, so both the order and the count of rooms matter.
   */
  static final List<String> CONFIGURED = List.of("Lobby", "Nachtcafe", "Intern", "Zweier");

  static tCWMain newMain(Runnable start) throws Exception {
    // Frames present before the start are remembered, so shown accepts only a tCWMain that start
    // itself opened.
    Set<Frame> before = Set.of(Frame.getFrames());
    start.run();
    tCWMain c = shown(tCWMain.class, w -> !before.contains(w));
    // The room list fills one room at a time, so the window is returned only once the list is
    // complete.
    until(() -> rooms(c).equals(CONFIGURED));
    return c;
  }

  static List<JMenuItem> adminItems(tCWMain c) {
    // All seven admin menu items, checked together for guests and for Admin.
    return List.of(c.Mnew, c.Mrooms, c.Mbann, c.Mkick, c.Msearch, c.MUserMessage, c.MAllMessage);
  }

  /** Answers the password question (code 23) and waits for the member (code 25) and the admin menus it shows last. */
  static void password(tCWMain c, String pw) throws Exception {
    // With the name field set to Admin, pressing Enter makes the server ask for the password,
    // which appears as an xInput dialog.
    enter(c.nFi);
    xInput in = shown(xInput.class, w -> true);
    onEdt(() -> { in.textField.setText(pw); in.ok.doClick(); });
    // MAllMessage is used as the signal that all admin menus are shown, since it is the one shown
    // last.
    until(() -> c.member.name.equals("Admin") && c.MAllMessage.isVisible());
  }

  @Test @Order(1)
  void startWithHostAndPortShowsTheRoomList() throws Exception {
    int port = server();
    newMain(() -> mainS.main(new String[] {"127.0.0.1", "" + port}));
  }

  @Test @Order(2)
  void serverListShowsTheServersAndStartOpensTheClient() throws Exception {
    // Only the first <port> in the shipped servers.xml is replaced, pointing that entry at the
    // test server.
    byte[] xml = Files.readString(Path.of("../003_tChat/web/servers.xml"))
        .replaceFirst("<port>\\d+</port>", "<port>" + server() + "</port>").getBytes();
    // Port 0 lets the system pick a free port, which is read back for the URL below.
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    http.createContext("/servers.xml", x -> { x.sendResponseHeaders(200, xml.length); x.getResponseBody().write(xml); x.close(); });
    http.start();
    // The tchat.servers property points the client at the local list instead of a remote one.
    System.setProperty("tchat.servers", "http://127.0.0.1:" + http.getAddress().getPort() + "/servers.xml");
    try {
      // Without arguments, the client shows the server selection first.
      mainS.main(new String[0]);
      xServerSelect sel = shown(xServerSelect.class, w -> true);
      JList list = (JList) sel.sPaneArea.getViewport().getView();
      assertEquals(1, list.getModel().getSize());
      assertEquals("Lokaler Chatserver", list.getSelectedValue().toString());
      // The default button is clicked later on the event thread, so that this test thread keeps
      // polling for the new main window.
      newMain(() -> click(sel.getRootPane().getDefaultButton()));
      // The selection dialog must have been disposed after the start.
      until(() -> !sel.isDisplayable());
    } finally {
      // stop(0) in finally, so the HTTP server ends even when an assertion fails.
      http.stop(0);
    }
  }

  @Test @Order(3)
  void guestsChatAndGetNoAdminItems() throws Exception {
    tCWMain otto = client("otto");
    tCW ottoRoom = enter(otto, "Lobby");
    tCW paulRoom = enter(client("paul"), "Lobby");
    say(ottoRoom, "hallo paul");
    // Shows the format of a line in another member's room: the nick in angle brackets, then two
    // spaces and the text.
    until(() -> text(paulRoom).contains("<otto>  hallo paul"));

    for (JMenuItem m : adminItems(otto)) assertFalse(m.isVisible(), m.getText());
    // The room window's admin items stay hidden as well, while private messages remain open to
    // guests.
    for (JMenuItem m : List.of(ottoRoom.Mbann, ottoRoom.Mkick, ottoRoom.MUserMessage, ottoRoom.MAllMessage)) assertFalse(m.isVisible());
    assertTrue(otto.Mprivate.isVisible());
  }

  @Test @Order(4)
  void guestLogsInAsAdminThenSearchesCreatesARoomAndSwitchesTheRoomList() throws Exception {
    tCWMain c = client("mia");
    enter(c, "Lobby");
    // The guest switches to the name Admin and selects another room before answering the password,
    // so the login happens in the middle of a session.
    onEdt(() -> c.nFi.setText("Admin"));
    select(c, "Nachtcafe");
    password(c, "admin123");
    for (JMenuItem m : adminItems(c)) assertTrue(m.isVisible(), m.getText());

    onEdt(c.Msearch::doClick);
    xSearchMember s = shown(xSearchMember.class, w -> true);
    onEdt(() -> { s.nFi.setText("mi*"); s.suche.doClick(); });
    // "mi*" matches only mia. A hit reads name, room and address, joined by "__@__".
    until(() -> s.list.getModel().getSize() == 1 && s.list.getModel().getElementAt(0).equals("mia__@__Lobby__@__127.0.0.1"));
    onEdt(() -> { s.nFi.setText("niemand"); s.suche.doClick(); });
    // A search without any match empties the list and reports that the search has finished.
    until(() -> s.list.getModel().getSize() == 0 && s.infoLabel.getText().equals("Suche beendet."));

    // click instead of onEdt, because Mnew opens a modal dialog that would block invokeAndWait.
    click(c.Mnew);
    xInput in = shown(xInput.class, w -> true);
    onEdt(() -> { in.textField.setText("Adminraum"); in.ok.doClick(); });
    until(() -> c.getWindow("Adminraum") != null);

    onEdt(c.Mroomschatnapping::doClick);
    // The chatnapping list holds only the rooms made by clients, so only the new room is left;
    // Mroomsmain switches back to the configured rooms.
    until(() -> rooms(c).equals(List.of("Adminraum")));
    onEdt(c.Mroomsmain::doClick);
    until(() -> rooms(c).equals(CONFIGURED));
  }

  @Test @Order(5)
  void adminMessagesKicksAndBanns() throws Exception {
    tCW bert = enter(client("bert"), "Lobby");
    tCW carl = enter(client("carl"), "Lobby");
    tCWMain admin = client("Admin");
    password(admin, "admin123");
    tCW room = enter(admin, "Lobby");

    // "/msg name:text" reaches only that member; without a colon, as on the next line, it goes to
    // the whole room.
    say(room, "/msg bert:nur fuer bert");
    say(room, "/msg an den raum");
    // A function key message; bert must receive its text.
    say(room, "/f1");
    click(admin.MAllMessage);
    xMessage m = shown(xMessage.class, w -> true);
    onEdt(() -> { m.textField.setText("an alle raeume"); m.ok.doClick(); });
    until(() -> text(bert).contains("--> nur fuer bert") && text(bert).contains("--> an den raum")
        && text(bert).contains("Bitte achte auf Deine Wortwahl") && text(bert).contains("--> an alle raeume"));
    // carl must not see the message that was meant only for bert.
    assertFalse(text(carl).contains("nur fuer bert"));

    say(room, "/k bert");
    // After the kick, bert's window reports the broken connection, and he drops out of the admin's
    // member list.
    until(() -> text(bert).contains("Verbindungsabbruch") && !names(room).contains("bert"));
    say(room, "/b carl");
    until(() -> text(carl).contains("Verbindungsabbruch"));
    // The server closes a banned address right after accept, so the read sees end of stream (-1)
    // before the 5 s timeout.
    try (Socket s = new Socket("127.0.0.1", server())) {
      s.setSoTimeout(5000);
      assertEquals(-1, s.getInputStream().read());
    }
  }
}

/*
 * Checks room window and main window behaviour of the desktop client against the shared test
 * server. The tests cover the AFK status set by Ctrl+F and by a status message handled without a
 * room window, ignoring that outlasts nick changes, images that can be sent only when client.xml
 * allows it, links made from URLs, and history recall. Each test uses its own nicks, so they need
 * no order. member finds an entry by current nick in a member list, and first finds the first
 * element of a room document carrying a given attribute.
 */
package tChat.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static tChat.client.Chat.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.Test;

import tChat.xCO;
import tChat.xMember;

class desktopRoomWindowTest {

  @Test
  void ctrlFSetsTheStatusToAfk() throws Exception {
    tCWMain c = client("fritz");
    tCW w = enter(c, "Lobby");
    // Ctrl+F is pressed in the main window's name field. Status 1 is what the room list must then
    // show for fritz.
    onEdt(() -> c.nFi.dispatchEvent(new KeyEvent(c.nFi, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
        InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F, KeyEvent.CHAR_UNDEFINED)));
    until(() -> member(w.xList.toArray(), "fritz").status == 1);
  }

  @Test
  void afkStatusReachesTheMainListWithoutARoomWindow() throws Exception {
    tCWMain ulla = client("ulla");
    enter(client("vera"), "Nachtcafe");
    // ulla only selects the room and never enters it, so vera appears only in ulla's main member
    // list.
    select(ulla, "Nachtcafe");
    until(() -> member(ulla.xList.toArray(), "vera") != null);
    xMember vera = member(ulla.xList.toArray(), "vera");
    // code 7 as ClientThread hands it on: status in o, cID in pa
    xCO co = new xCO();
    co.c = 7;
    co.o = "1";
    co.pa = vera.cID;
    onEdt(() -> ulla.setMemberStatus(co));
    // vera was fetched before the call, so this checks that the entry already in the list is
    // changed in place.
    assertEquals(1, vera.status);
  }

  @Test
  void ignoringHoldsForAMemberWithAChangedNick() throws Exception {
    tCW ida = enter(client("ida"), "Nachtcafe");
    tCW bodo = enter(client("bodo"), "Nachtcafe");
    // The first nick change gives ida a member whose nick differs from the one he joined with, and
    // the ignore is then set by that new nick.
    say(bodo, "/cn bodo2");
    until(() -> names(ida).contains("bodo2") && bodo.member.aktNick.equals("bodo2"));
    say(ida, "/igno bodo2");
    say(bodo, "psst");
    say(bodo, "/cn bodo3");
    // the second nick change reaches ida after the text
    until(() -> names(ida).contains("bodo3"));
    assertFalse(text(ida).contains("psst"), text(ida));
  }

  @Test
  void showImageSendsTheFile() throws Exception {
    // the server reads client.xml again for each connect
    Path xml = Path.of(System.getProperty("tchat.home"), "client.xml");
    String shipped = Files.readString(xml);
    // Sending images is switched on for this test only; the finally block writes the shipped file
    // back for the other tests.
    Files.writeString(xml, shipped.replace("<can-send-images>false<", "<can-send-images>true<"));
    try {
      tCW w = enter(client("ines"), "Zweier");
      Path png = Files.createTempFile("bild", ".png");
      // A 2×2 PNG is enough; the test waits until an icon element shows up in the room document.
      ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
      say(w, "/showimage " + png);
      until(() -> first(w, StyleConstants.IconAttribute) != null);
    } finally {
      Files.writeString(xml, shipped);
    }
  }

  @Test
  void urlAtTheStartOfAPieceBecomesALink() throws Exception {
    tCW w = enter(client("lena"), "Nachtcafe");
    onEdt(() -> w.addHyperLinkedText("http://127.0.0.1/regeln.html gelesen", w.regularStyle));
    // The link ends at the space, so the text that follows stays outside the href.
    assertEquals("http://127.0.0.1/regeln.html", first(w, HTML.Attribute.HREF));
  }

  @Test
  void historyFindsATypedPrefixInAnyCaseAndStillMovesAfterAMiss() throws Exception {
    tCW w = enter(client("hanna"), "Lobby");
    say(w, "Ich bin da");
    say(w, "hallo");
    roomWindowTest.recall(w);
  }

  /**
   * The first entry whose current nick matches exactly, or null if there is none.
   */
  static xMember member(Object[] list, String nick) {
    for (Object m : list) if (((xMember) m).aktNick.equals(nick)) return (xMember) m;
    return null;
  }

  static Object first(tCW w, Object key) {
    // Walks every element of the document depth first and returns the value at the first element
    // whose attributes contain key, or null.
    ElementIterator it = new ElementIterator(w.doc);
    for (Element e = it.first(); e != null; e = it.next()) {
      Object v = e.getAttributes().getAttribute(key);
      if (v != null) return v;
    }
    return null;
  }
}

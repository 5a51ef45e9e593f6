package tChat.client;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import tChat.xMember;

/** The real server of 004's testHelper, started once on a free port from a copy of ../003_tChat/conf, and what the user does. */
class Chat {

  static int server() throws Exception {
    testHelper.startServer();
    return testHelper.port;
  }

  /** A main window as mainS opens it, with the nick typed in. */
  static tCWMain client(String nick) throws Exception {
    tCWMain c = new tCWMain("127.0.0.1", server(), null);
    until(() -> c.xListRooms.getSize() > 0);
    onEdt(() -> c.nFi.setText(nick));
    return c;
  }

  /** Selects the room and presses Enter in the name field; returns the room window once it lists its own nick. */
  static tCW enter(tCWMain c, String room) throws Exception {
    select(c, room);
    enter(c.nFi);
    until(() -> names(c.getWindow(room)).contains(c.nFi.getText()));
    return c.getWindow(room);
  }

  static void select(tCWMain c, String room) throws Exception {
    until(() -> rooms(c).contains(room)); // the room list fills one room at a time
    onEdt(() -> c.listRooms.setSelectedIndex(rooms(c).indexOf(room)));
  }

  static void say(tCW w, String text) throws Exception {
    onEdt(() -> w.cmdField.setText(text));
    enter(w.cmdField);
  }

  static void enter(Component field) {
    SwingUtilities.invokeLater(() -> field.dispatchEvent(
        new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
  }

  /** Clicks later, for buttons that open a modal dialog. */
  static void click(AbstractButton b) {
    SwingUtilities.invokeLater(b::doClick);
  }

  static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  static String text(tCW w) throws Exception {
    return w.doc.getText(0, w.doc.getLength());
  }

  static List<String> names(tCW w) {
    List<String> l = new ArrayList<>();
    for (Object m : w.xList.toArray()) l.add(((xMember) m).aktNick);
    return l;
  }

  static List<String> rooms(tCWMain c) {
    List<String> l = new ArrayList<>();
    for (Object r : c.xListRooms.toArray()) l.add(r.toString());
    return l;
  }

  /** Waits for a showing window, e.g. a dialog the program opened. */
  static <T extends Window> T shown(Class<T> type, Predicate<Window> which) throws Exception {
    List<T> found = new ArrayList<>();
    until(() -> {
      for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing() && which.test(w)) found.add(type.cast(w));
      return !found.isEmpty();
    });
    return found.get(0);
  }

  static void until(Callable<Boolean> ok) throws Exception {
    for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
      try { if (ok.call()) return; } catch (Exception e) { }
    }
    fail("timed out");
  }
}

/*
 * Tests both installers end to end on a tiny package. Each test writes its own data.zip, dir.lst
 * and file.lst into the working directory, then runs either the console installer, with a replaced
 * System.in feeding the typed lines, or the GUI installer, with its fields filled and Start
 * clicked on the event thread. It then checks the created directories and the placeholders
 * replaced in conf/server.xml. The inputs are shared files, so removeInputs deletes them after
 * every test. The last test calls unzipIt.unZip directly with a crafted archive.
 */
package melbeNor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Both installers read data.zip, dir.lst and file.lst from the working directory (the module
 * folder under Maven); a test writes its own there and removes them afterwards.
 */
class melbeNorTest
{
  /**
   * Every placeholder appears once, separated by '|'. That lets assertInstalled compare the whole
   * installed file against the expected values joined with '|' in the same order: home, browser
   * and Java, each plain and then in its WINSTALL form, then host, web port and chat port.
   */
  static final String TEMPLATE="%INSTALL(TCHAT_HOME)%|%WINSTALL(TCHAT_HOME)%|%INSTALL(BROWSER_HOME)%|%WINSTALL(BROWSER_HOME)%"
    +"|%INSTALL(JAVA_HOME)%|%WINSTALL(JAVA_HOME)%|%INSTALL(HOST_NAME)%|%INSTALL(WEBSERVER_PORT)%|%INSTALL(CHATSERVER_PORT)%";

  @TempDir Path tmp;

  /**
   * Entries come from alternating name and text arguments, so the count must be even or
   * nameAndText[i+1] overruns. A name ending in '/' with empty text, as "conf/", becomes a
   * directory entry.
   */
  static void zip(Path zip, String... nameAndText) throws IOException
  {
    try (ZipOutputStream z=new ZipOutputStream(Files.newOutputStream(zip))) {
      for (int i=0;i<nameAndText.length;i+=2) {
        z.putNextEntry(new ZipEntry(nameAndText[i]));
        z.write(nameAndText[i+1].getBytes());
      }
    }
  }

  static void writeInputs() throws IOException
  {
    // The archive holds the directory conf/ and conf/server.xml, whose content is the template.
    zip(Path.of("data.zip"), "conf/", "", "conf/server.xml", TEMPLATE);
    // The blank line and the spaces around logs/commands are deliberate: the check of
    // logs/commands in assertInstalled passes only if the installer skips empty lines and trims
    // each entry.
    Files.writeString(Path.of("dir.lst"), "logs\n\n  logs/commands \n");
    // The listed path carries the TCHAT_HOME placeholder itself, so the installer has to resolve
    // it before it can find the file.
    Files.writeString(Path.of("file.lst"), "%INSTALL(TCHAT_HOME)%/conf/server.xml\n");
  }

  @AfterEach
  void removeInputs() throws IOException
  {
    // deleteIfExists, because a test such as the missing-data.zip one never writes the inputs.
    for (String f : new String[]{"data.zip", "dir.lst", "file.lst"}) Files.deleteIfExists(Path.of(f));
  }

  static void assertInstalled(String home, String browser, String java, String host, String webPort, String chatPort) throws IOException
  {
    // Only the nested directory is checked; its existence implies that logs exists too.
    assertTrue(Files.isDirectory(Path.of(home, "logs/commands")));
    String w=home.replace('/', '\\'), wb=browser.replace('/', '\\'), wj=java.replace('/', '\\');
    assertEquals(String.join("|", home, w, browser, wb, java, wj, host, webPort, chatPort),
      Files.readString(Path.of(home, "conf/server.xml")));
  }

  /** Runs the console installer, each prompt answered by the next typed line. */
  static void installTyped(String... typed) throws Exception
  {
    // The real stream is kept so the finally block restores it, even when the installer throws.
    InputStream in=System.in;
    System.setIn(new InputStream() {
      int i=0;
      // Single-byte reads fail loudly. The stream serves only bulk reads, and each one returns
      // exactly one typed line plus "\n", the way a terminal delivers a line per read.
      public int read() { throw new UnsupportedOperationException(); }
      public int read(byte[] b, int off, int len) {
        // After the last typed line, every further read reports end of stream.
        if (i==typed.length) return -1;
        byte[] l=(typed[i++]+"\n").getBytes();
        System.arraycopy(l, 0, b, off, l.length);
        return l.length;
      }
    });
    try {
      // Runs on the test thread and returns only when the console installer is done.
      new melbeNorText().installationStarten();
    } finally {
      System.setIn(in);
    }
  }

  @Test
  void consoleInstallerInstallsWithTheTypedAnswers() throws Exception
  {
    writeInputs();
    String home=tmp.resolve("tChat").toString();
    // Like a terminal, one typed line per read: each prompt reads through a new reader.
    // The empty host name falls back to 127.0.0.1, the directory's trailing slash is dropped.
    installTyped("", "91", "8091", "/usr/bin/firefox", home+"/", "/usr/jdk/");
    // The Java directory lost its trailing slash as well: "/usr/jdk/" is expected as "/usr/jdk".
    assertInstalled(home, "/usr/bin/firefox", "/usr/jdk", "127.0.0.1", "91", "8091");
  }

  /** Starts the GUI installer into home and returns the info box it then shows. */
  static xInfo installGui(String home) throws Exception
  {
    melbeNor_2 xI=new melbeNor_2();
    // The window is built and filled inside invokeAndWait, so every field holds its value before
    // the click is queued behind it.
    SwingUtilities.invokeAndWait(() -> {
      xI.initGUI();
      xI.setVisible(true);
      xI.hostNameField.setText("localhost");
      xI.portWebServerField.setText("91");
      xI.portChatServerField.setText("8091");
      xI.browserHomeField.setText("/usr/bin/firefox");
      xI.tchatHomeField.setText(home);
      xI.javaHomeField.setText("/usr/jdk");
    });
    // The installation holds the event thread until its closing info box is answered; after a
    // success that box is left open, since its OK ends the JVM.
    SwingUtilities.invokeLater(() -> xI.startButton.doClick());
    // Polls every 50 ms for up to 20 s. Only a showing xInfo owned by this installer window
    // counts, so a success box left open by an earlier call in the same JVM is never picked up.
    for (long end=System.currentTimeMillis()+20000;System.currentTimeMillis()<end;Thread.sleep(50))
      for (Window w : Window.getWindows()) if (w instanceof xInfo && w.getOwner()==xI && w.isShowing()) return (xInfo)w;
    throw new AssertionError("no info box");
  }

  @Test
  void guiInstallerInstallsOnStart() throws Exception
  {
    writeInputs();
    String home=tmp.resolve("tChat").toString();
    installGui(home);
    assertInstalled(home, "/usr/bin/firefox", "/usr/jdk", "localhost", "91", "8091");
  }

  @Test
  void bothInstallersFillTheFilesListedAfterAMissingOne() throws Exception
  {
    writeInputs();
    // file.lst now first names a file the archive does not hold. server.xml must still be filled
    // after that entry.
    Files.writeString(Path.of("file.lst"), "%INSTALL(TCHAT_HOME)%/gone/x.xml\n%INSTALL(TCHAT_HOME)%/conf/server.xml\n");
    String home=tmp.resolve("tChat").toString(), home2=tmp.resolve("tChat2").toString();
    // Both installers run from the same inputs, into two separate directories.
    installTyped("", "91", "8091", "/usr/bin/firefox", home, "/usr/jdk");
    assertInstalled(home, "/usr/bin/firefox", "/usr/jdk", "127.0.0.1", "91", "8091");
    installGui(home2);
    assertInstalled(home2, "/usr/bin/firefox", "/usr/jdk", "localhost", "91", "8091");
  }

  @Test
  void guiInstallerWithoutDataZipSaysSoAndGivesTheButtonsBack() throws Exception
  {
    // No writeInputs here, so the working directory has no data.zip.
    xInfo info=installGui(tmp.resolve("tChat").toString());
    melbeNor_2 xI=(melbeNor_2)info.getOwner();
    // After the failure, the Start and End buttons must be shown again.
    assertTrue(xI.startButton.isVisible() && xI.endButton.isVisible());
    boolean said=false;
    for (Component c : info.getContentPane().getComponents())
      said|=c instanceof JLabel && String.valueOf(((JLabel)c).getText()).contains("data.zip");
    assertTrue(said);
    SwingUtilities.invokeAndWait(() -> { info.dispose(); xI.dispose(); });
  }

  @Test
  void unzipSkipsEntriesOutsideTheTarget() throws Exception
  {
    Path zip=tmp.resolve("slip.zip");
    // "../outside.txt" climbs out of the target. "../t2/prefix.txt" lands in tmp/t2, a sibling
    // whose name starts with the target's name "t", so a check by string prefix alone would let it
    // through.
    zip(zip, "../outside.txt", "x", "../t2/prefix.txt", "x", "inside.txt", "y");
    // null is passed as the first argument; only the archive path and target directory matter
    // here.
    unzipIt.unZip(null, zip.toString(), tmp.resolve("t").toString());
    assertFalse(Files.exists(tmp.resolve("outside.txt")));
    assertFalse(Files.exists(tmp.resolve("t2")));
    assertEquals("y", Files.readString(tmp.resolve("t/inside.txt")));
  }
}

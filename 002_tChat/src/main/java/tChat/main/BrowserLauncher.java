package tChat.main;

import java.awt.Desktop;
import java.net.URI;

/**
 * Hands a URL to the system browser: through java.awt.Desktop where it can browse, otherwise
 * through xdg-open.
 */
public class BrowserLauncher {

  public static void openURL(String url) throws Exception {
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
      Desktop.getDesktop().browse(new URI(url));
    } else {
      Runtime.getRuntime().exec(new String[] {"xdg-open", url});
    }
  }
}

/*
 * Program entry point that reads optional server, port and look-and-feel arguments. It installs
 * the look-and-feel if one is given. With both server and port, it opens the chat window directly;
 * otherwise it shows the server selection window. Startup errors are printed and end the process.
 */
package tChat.main;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import tChat.client.tCWMain;

public class mainS {

  public static void main(String[] args) { 
    try {
      String server = null;
      String port = null;
      String laf = null;
      // More than three arguments, or one argument under three characters such as "ab", prints the
      // usage line and exits.
      if (args.length > 3 || (args.length == 1 && args[0].length() < 3)) {
        System.out.println("Parameters: [server port} [lookandfeel]");
         System.exit(0);
      }
      
      // One argument is a look-and-feel class name, two are server and port, and three are all of
      // them; zero leaves all null.
      if (args.length == 1) {
        laf = args[0];
      } else 
      if (args.length == 2) { 
         server = args[0];
         port   = args[1];
      } else  
      if (args.length == 3) { 
       server = args[0];
       port = args[1];
       laf = args[2];
      }
      new mainS(server,port,laf);
    } catch (Exception e) {
        System.out.println("Chatclient startup error");
      e.printStackTrace();
      System.exit(0);
    }
  }  
  
  public mainS(String server,String port,String laf) {
    try {

      if (laf != null && laf.length()>0) {
        try {
          // A class that cannot be loaded or cast is ignored and the default look-and-feel stays.
          UIManager.setLookAndFeel((LookAndFeel) (Class.forName(laf)).newInstance());
        } catch (Exception e) { }
      }
      if ((server!=null) && 
          (port!=null) && 
          (server.length() != 0) && 
          (port.length() != 0)) {
        // A non-numeric port throws here and ends startup through the catch below.
        new tCWMain(server,Integer.parseInt(port),null);
      } else {
        xServerSelect.run(this);
      }
    } catch (Exception e) {
         System.out.println("Chatclient startup error");
      e.printStackTrace();
      System.exit(0);
    }
  }
  public static void startURL(String nU)        
  {
    try { 
      // Errors while opening the URL are swallowed, so a failure shows nothing.
      BrowserLauncher.openURL(nU);
    } catch (Exception e) { }
  }
}

/*
 * Handles the Start and Exit buttons of the server selection window. The action command is the
 * button label, compared ignoring case. Start connects, Exit closes the window, and any other
 * command is ignored.
 */
package tChat.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// ---------------------------------------------------------------------------------
// SERVER SELECT BUTTONS
// ---------------------------------------------------------------------------------
class serverButtonListener implements  ActionListener
{
  xServerSelect serverSelect;
  serverButtonListener(final xServerSelect serverSelect) { this.serverSelect = serverSelect; }
  
  public void actionPerformed(final ActionEvent e) {
    String cmd = e.getActionCommand();
    if (cmd.compareToIgnoreCase("exit") == 0) {
      serverSelect.dispose();
    } else
      if (cmd.compareToIgnoreCase("start") == 0) {
        serverSelect.startServer();
    }
  }
}

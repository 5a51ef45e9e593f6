package melbeNor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener of the installer window: "Starten" runs the installation, "Beenden" and closing the
 * window end the program.
 */
public class ListenerKlasse extends WindowAdapter implements ActionListener
{
  melbeNor_2 xI;

  public ListenerKlasse(melbeNor_2 xI_2)
  {
    xI=xI_2;
  }

  public void actionPerformed(ActionEvent e)
  {
    if(e.getSource()==xI.startButton) xI.actionInstall();
    if(e.getSource()==xI.endButton) System.exit(0);
  }

  public void windowClosing(WindowEvent e)
  {
    System.exit(0);
  }
}

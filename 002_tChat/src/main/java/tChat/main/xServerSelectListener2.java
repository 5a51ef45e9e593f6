/*
 * A double-click on the server list starts the selected server, as Start does. Single clicks,
 * presses, releases and selection changes do nothing here.
 */
package tChat.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class xServerSelectListener2 extends MouseAdapter implements  MouseListener  ,ListSelectionListener {
  xServerSelect xT = null;

  public final void mousePressed(final MouseEvent e) { }
  public final void mouseReleased(final MouseEvent e) { } 
  public void mouseClicked(final MouseEvent e) {
    // The first click of a double-click already selects the row, so startServer sees the clicked
    // entry.
    if (e.getClickCount() == 2) {
      xT.startServer();
    }
  }
  public final void valueChanged(final ListSelectionEvent e) {
  } 
  xServerSelectListener2(final xServerSelect xT) { this.xT = xT; } 
}

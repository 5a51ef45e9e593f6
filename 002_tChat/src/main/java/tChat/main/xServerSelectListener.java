/*
 * Re-runs the server window's layout on every resize; move, show and hide events are ignored.
 */
package tChat.main;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class xServerSelectListener implements ComponentListener
{
  xServerSelect xT = null;

  public xServerSelectListener(xServerSelect xT) { this.xT  = xT; }

  public final void componentResized(final ComponentEvent e) {
    xT.setElements();
  }
  public final void componentMoved(final ComponentEvent e) { }
  public final void componentShown(final ComponentEvent e) { }
  public final void componentHidden(final ComponentEvent e) { }

}

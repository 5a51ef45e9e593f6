/*
 * Disposes the server selection window when Escape is released; every other key is ignored.
 */
package tChat.main;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

// ---------------------------------------------------------------------------------
// KEY LISTENER (ESCAPE)
// ---------------------------------------------------------------------------------
class xServerKeyListener implements KeyListener {

/**
 * Window that Escape closes.
 */
xServerSelect xT ;
xServerKeyListener(final xServerSelect xT) { this.xT  = xT; }

  public final void keyTyped(final KeyEvent e) {
  }
  public final void keyPressed(final KeyEvent e) {

  }
  public final void keyReleased(final KeyEvent e) {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ESCAPE: xT.dispose();
      break;
    }
  }
}

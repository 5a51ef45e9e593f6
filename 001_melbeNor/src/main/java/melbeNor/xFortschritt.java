package melbeNor;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Fortschrittsbalken des Installers: fills the share of its width given by setPercent (0 to 100).
 */
public class xFortschritt extends JComponent
{
  int percent=0;

  public void setPercent(int p)
  {
    percent=p;
    repaint();
  }

  public void paintComponent(Graphics g)
  {
    int w=getWidth()-1;
    int h=getHeight()-1;
    g.setColor(new Color(240,240,255));
    g.fillRect(0,0,w,h);
    g.setColor(new Color(0,0,128));
    g.fillRect(0,0,w*percent/100,h);
    g.setColor(Color.black);
    g.drawRect(0,0,w,h);
  }
}

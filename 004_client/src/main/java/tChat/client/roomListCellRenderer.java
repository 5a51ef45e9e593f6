package tChat.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import tChat.Xcp;
import tChat.xRoomSender;

/**
* Der Render fuer die Raumlisten
* Wird bei jedem Paint aufgerufen
* Blau fuer benutzerdefinierte Raeume
* Rot fuer passwortgeschuetzte Raeume
* Ansonsten wird die Farbe des Farbschemas genommen
*
*/
public class roomListCellRenderer extends JLabel implements ListCellRenderer
{
	/**
	 * A custom room is always blue, even when it is also protected, whether or not it is selected.
	 */
	public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
		try {
			xRoomSender m = (xRoomSender) value;
			setText(m.name);
			// Setzt die Schriftfarben
			if(isSelected) {
				setBackground(Xcp.aktColScheme.roomListColorSelection);
				if (m.isCustom)
					setForeground(new Color(0,0,255));
				else if (m.isProtected)
					setForeground(new Color(200,0,0));
				else
					setForeground(Xcp.aktColScheme.roomListColorSelectionFor);
			}
			else {
				setBackground(Xcp.aktColScheme.roomListColor);
				if (m.isCustom)
					setForeground(new Color(0,0,255));
				else if (m.isProtected)
					setForeground(new Color(200,0,0));
				else
					setForeground(Xcp.aktColScheme.textColor);
			}

			setEnabled(list.isEnabled());
			setOpaque(true);
		}
		catch (Exception e) {}
		return this;
	}

	/**
	* Zeichnet einen Eintrag in der Liste
	*/
	public void paint(Graphics g) {
		try {
			String s=getText();
			int h=getHeight();
			int w=getWidth();
			g.setColor(getBackground());
			g.fillRect(0,0,w,h);
			g.setColor(getForeground());
			// There is no icon here, so the text starts at x=5. The baseline is h-h/3+2, e.g. 22
			// for a 30-pixel row.
			g.drawString(s,5,h-(h/3)+2);
		}
		catch (Exception e) {}
	}

	/**
	 * This overload takes a Graphics and paints at once instead of scheduling a repaint.
	 */
	public void repaint(Graphics g) {paint(g);}

}

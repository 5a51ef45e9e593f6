/*
 * Renders one entry of a user list by configuring a single shared label from an xMember and
 * drawing it in its own paint. getListCellRendererComponent sets the text, the icon and the
 * colours, taking each colour from the member or from the current colour scheme, and paint then
 * draws that stored state.
 */
package tChat.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import tChat.Xcp;
import tChat.xMember;

/**
* Der Render fuer die Userlisten
* Wird bei jedem Paint aufgerufen
*
*/
public class memberListCellRenderer extends JLabel implements ListCellRenderer
{
	public Component getListCellRendererComponent(JList list,Object value,int index,boolean isSelected,boolean cellHasFocus) {
		try {
			// Any exception, including a value that is not an xMember, is swallowed, and the label
			// is returned still holding the previous cell's text and colours.
			xMember m = (xMember) value;
			boolean myGen=false;
			String origNick=m.aktNick;
			switch (m.status){
				case 1: {
							   // Only status 1 changes the text, and the ignore prefix is added
							   // after it, so nick Bob with status 1 and hasIgno shows as
							   // (igno)[afk] Bob.
							   origNick="[afk] "+origNick;
							   break;
						}

			}

			if(m.hasIgno)
				origNick="(igno)"+origNick;
			setText(origNick);

			try {
				// The image shows only while the current nick equals the name, ignoring case, so a
				// member using another nick is listed without it.
				if (m.image!=null && m.name.compareToIgnoreCase(m.aktNick)==0)
					setIcon(tCWMain.getUserImage(m.image));
				else
					setIcon(null);
			}
			catch (Exception e) {}

			// Setzt die Schriftfarben
			if(isSelected){
				setBackground(Xcp.aktColScheme.userListColorSelection);
				if (!myGen)
					setForeground(Xcp.aktColScheme.userListColorSelectionFor);
				else
					setForeground(new Color(200,0,0));
			}
			else {
				if (m.bgCol_r==-1)
					setBackground(Xcp.aktColScheme.userListColor);
				else
					setBackground(new Color(m.bgCol_r,m.bgCol_g,m.bgCol_b));
				if (!myGen) {
					if (m.fgCol_r==-1)
						setForeground(Xcp.aktColScheme.textColor);
					else
						setForeground(new Color(m.fgCol_r,m.fgCol_g,m.fgCol_b));
				}
				else
					setForeground(new Color(200,0,0));
			}
			setEnabled(list.isEnabled());
			setOpaque(true);
		}
		catch (Exception e)
		{
		}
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
			// The baseline sits a third of the height above the bottom, plus 2: at h=30 it is
			// y=22, and x=47 leaves room for the icon drawn at x=5.
			g.drawString(s,47,h-(h/3)+2);
			ImageIcon ii=(ImageIcon)getIcon();
			if (ii!=null)
				g.drawImage(ii.getImage(),5,0,null);
		}
		catch (Exception e) {}
	}


}

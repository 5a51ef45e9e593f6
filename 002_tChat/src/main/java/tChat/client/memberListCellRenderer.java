/*
 * Renders one chat member per list row. getListCellRendererComponent sets the label text, icon and
 * colours from an xMember, and paint draws these itself: background first, then the text at x 47
 * and the icon at x 5. Exceptions while setting up or painting are swallowed, so a bad value
 * leaves the label as it was for the previous row.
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

public class memberListCellRenderer extends JLabel implements ListCellRenderer
{

  public memberListCellRenderer ()
  {
    super();
  }

  public Component getListCellRendererComponent (
        JList list,
        Object value,            // value to display
        int index,               // cell index
        boolean isSelected,      // is the cell selected
        boolean cellHasFocus)    // the list and the cell have the focus
  {

    try
    {
      xMember member = (xMember) value;
        int adminLevel = 0;


        String s = member.aktNick;
        // Status 1 adds "[afk] "; the ignore mark is added afterwards and so ends up in front,
        // e.g. "(igno)[afk] bob".
        switch (member.status)
        {
            case 1: s = "[afk] " + s; break;
        }

        // adminLevel stays 0 unless admins are visible; any non-zero level draws the name in red
        // (200,0,0), whether the row is selected or not.
        if (tCWMain.canSeeAdmins)
        {
            adminLevel = tCWMain.getAdminLevel(member.group);
        }


        if (member.hasIgno)
        {
            s = "(igno)" + s;
        }

        setText(s);
        try
        {
            // only show the user image while the member uses the original nick
            if (member.image !=null && member.name.compareToIgnoreCase(member.aktNick)==0)
            {
              setIcon(tCWMain.getUserImage(member.image));
            }
            else
            {
              setIcon(null);
            }
        }
        catch (Exception qer)
        {
        }
    if(isSelected)
    {
        setBackground( Xcp.aktColScheme.userListColorSelection );
        if (adminLevel == 0)
            setForeground( Xcp.aktColScheme.userListColorSelectionFor);
        else
            setForeground( new Color(200,0,0) );
    }
    else
    {        
          // A red value of -1 means the member has no colour of its own and the scheme colour is
          // used; green and blue are not checked.
          if (member.bgCol_r == -1 )
            setBackground( Xcp.aktColScheme.userListColor );
          else
            setBackground( new Color(member.bgCol_r,member.bgCol_g,member.bgCol_b) );

      if (adminLevel == 0)
      {
          if (member.fgCol_r == -1)
            setForeground( Xcp.aktColScheme.textColor);
          else
            setForeground(new Color(member.fgCol_r,member.fgCol_g,member.fgCol_b));
      }
      else
      {
          setForeground( new Color(200,0,0) );
      }

    }

    setEnabled(list.isEnabled());

    setOpaque(true);
    }
    catch (Exception qer)
    {
    }

    return this;
  }

  public void paint(Graphics g)
  {
     try
     {
    String sText = this.getText();
    int iHeight = this.getHeight();
    int iWidth = this.getWidth();

    g.setColor(this.getBackground());
    g.fillRect(0,0,iWidth,iHeight);
    g.setColor(this.getForeground());
    
      // The baseline sits a third of the height up plus 2 pixels: an 18-pixel row draws at 18-6+2
      // = 14. The x of 47 leaves room for the icon.
      g.drawString(sText,24+23,iHeight-(iHeight/3)+2);
      ImageIcon image = (ImageIcon)this.getIcon();
      if (image != null)
      {
          // The icon is drawn at its own size from the top edge, without scaling to the row
          // height.
          g.drawImage( image.getImage() , 5,0,null);
      }
     }
     catch (Exception qer)
     {
     }
  }

    public void repaint(Graphics g)
    {
        this.paint(g);
    }


}

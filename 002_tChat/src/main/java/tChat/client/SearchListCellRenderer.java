package tChat.client;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import tChat.Xcp;

/**
 * Renders search-list rows. Each value must be a String holding three columns joined by "__@__".
 * Otherwise paint throws on the substring calls.
 */
class SearchListCellRenderer extends JLabel implements ListCellRenderer
{

  public SearchListCellRenderer ()
  {
    super();
  }

// This is the only method defined by ListCellRenderer.
// We just reconfigure the Jlabel each time we're called.

  public Component getListCellRendererComponent (
        JList list,
        Object value,            // value to display
        int index,               // cell index
        boolean isSelected,      // is the cell selected
        boolean cellHasFocus)    // the list and the cell have the focus
  {
    setText((String) value);
    setFont(list.getFont());
    if (isSelected)
    {
      setBackground(Xcp.aktColScheme.userListColorSelection);
      setForeground(Xcp.aktColScheme.userListColorSelectionFor);
    }
    else
    {
      setBackground(Xcp.aktColScheme.userListColor);
      setForeground(Xcp.aktColScheme.textColor);
    }
    setEnabled(list.isEnabled());
    setOpaque(true);
    return this;
  }
  
  
  public void paint(Graphics g)
  {
    String sText = this.getText();
    int iHeight = this.getHeight();
    int iWidth = this.getWidth();
    
    
    // the row text holds three columns separated by "__@__"
    int colon1 = sText.indexOf("__@__");
    // The +5 skips the 5-character separator. For example, "a__@__b__@__c" splits into "a", "b"
    // and "c".
    int colon2 = sText.indexOf("__@__",colon1+5);
    
    
    String sText1 = sText.substring(0,colon1);
    String sText2 = sText.substring(colon1+5,colon2);
    String sText3 = sText.substring(colon2+5);
    
    
    g.setColor(this.getBackground());
    g.fillRect(0,0,iWidth,iHeight);
    
    g.setColor(this.getForeground());
    // The baseline sits about two thirds down the cell. For example, a height of 18 gives 18-6+2 =
    // 14.
    g.drawString(sText1,5,iHeight-(iHeight/3)+2); 
    // The middle column is roughly centred, and the last column starts 110 pixels from the right
    // edge.
    g.drawString(sText2, (iWidth-115)/2, iHeight-(iHeight/3)+2); 
    g.drawString(sText3, iWidth-110, iHeight-(iHeight/3)+2);
  }
  
    public void repaint(Graphics g)
    {
        this.paint(g);
    }

}

/*
 * A non-modal window for searching members by name, room and IP. Clicking the search button or
 * pressing Enter runs startSearch. It clears the result list and passes the three criteria to the
 * main window's searchMembers with the tag "searchlist". setList later replaces the list contents
 * with the results. Layout depends on the content pane size, so setElements runs after show() and
 * again on every resize. The close box only hides the window, while Escape disposes it.
 */
package tChat.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import tChat.Xcp;
import tChat.msg;

public class xSearchMember extends JFrame implements  ActionListener,KeyListener,ComponentListener {

  /**
   * Replaced by a new model on each setList call, so it always refers to the current results.
   */
  DefaultListModel xList = new DefaultListModel();
  JList            list  = new JList(xList);
  public JScrollPane  sPaneArea  = new JScrollPane(list);
  /**
   * Main window that carries out the search request.
   */
  public tCWMain xMW;
  
  JLabel infoLabel    = new JLabel(msg.serchMemberQuest);

  JLabel ipLabel      = new JLabel(msg.ip);
  JLabel nameLabel    = new JLabel(msg.name);
  JLabel roomLabel    = new JLabel(msg.room);

  xTF    ipField      = new xTF();
  xTF    nFi          = new xTF();
  xTF    rFi          = new xTF();

  JButton suche       = new JButton(msg.searchButton);

  public xSearchMember(tCWMain xmw) { 
    super();
 
    xMW = xmw;
    addKeyListener(this); 
   
    // Closing through the title bar keeps the instance alive for reuse; Escape and closeIt dispose
    // it instead.
    setDefaultCloseOperation(javax.swing.JFrame.HIDE_ON_CLOSE );
    setTitle(msg.chatName + " - Suche");
    getContentPane().setLayout(null); 
   
    suche.addActionListener(this);
   
    Dimension scrSize  = Toolkit.getDefaultToolkit().getScreenSize();
    int mWidth  = 350;
    int mHeight = 500;
    int mLeft  = (scrSize.width  - mWidth) / 2;
    int mTop   = (scrSize.height - mHeight) / 2;
   
    this.setBounds(mLeft,mTop,mWidth,mHeight);
   
    this.addComponentListener(this);
    list.addKeyListener(this);
  
    list.setCellRenderer(new SearchListCellRenderer());
  
    getContentPane().add(infoLabel);
   
    getContentPane().add(ipLabel);
    getContentPane().add(nameLabel);
    getContentPane().add(roomLabel);

    getContentPane().add(ipField);
    getContentPane().add(nFi);
    getContentPane().add(rFi);

    getContentPane().add(suche);
    getContentPane().add(sPaneArea);
  
    this.setResizable(true);
    setColors();

    setFonts();
    // Enter in any field triggers the search button.
    getRootPane().setDefaultButton(suche);
    this.show();
    // Runs after show() because it sizes everything from the content pane, whose real size is
    // known only once the frame is displayed.
    setElements();
  }

  /**
   * Installs a fresh model rather than clearing the old one. A null or empty array leaves the list
   * empty; otherwise the items keep their order and the first is selected.
   */
  public void setList(Object [] sel) {
    xList = new DefaultListModel();
    list.setModel(xList);
    if (sel != null && sel.length > 0) {
      for (int i = 0; i < sel.length; i++) {
        xList.add(i,sel[i]);
      }
      list.setSelectedIndex(0);
    }
    infoLabel.setText("Suche beendet.");
  }
  
  public void startSearch () {
    String nick = nFi.getText();
    String room = rFi.getText();
    String ip = ipField.getText();

    // Old results are cleared right away, before any new ones arrive.
    list.setModel(new DefaultListModel());

    infoLabel.setText("Suche gestartet.");
    // A null from a field is treated as empty text so the length checks below cannot fail.
    if (nick == null) nick = "";
    if (room == null) room = "";
    if (ip == null) ip = "";
  
    // At least one criterion is required; all three empty shows an error and sends no request.
    if ((nick.length() == 0) &&
        (room.length() == 0) &&
        (ip.length() == 0)) { 
      xError.run(this,msg.searchMemberError);
    }  else { 
      xMW.searchMembers(nick,room,ip,"searchlist");
    }
  }

  public void setFonts() {
    Font x = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);
    this.setFont(x);
    list.setFont(x);
    ipLabel.setFont(x);
    infoLabel.setFont(x);
    nameLabel.setFont(x);
    roomLabel.setFont(x);
    ipField.setFont(x);
    nFi.setFont(x);
    rFi.setFont(x);
    suche.setFont(x);
  }
  
  /**
   * Places components from the current content pane size. For a 340x470 pane, the scroll pane sits
   * at y 100 with size 330x315, and the info label sits at y 426 with width 300.
   */
  public void setElements() {
    
    int cWidth   = this.getContentPane().getWidth();
    int cHeight  = this.getContentPane().getHeight();
    // Vertical offset added to every top-row position; at zero the fields start 10 pixels from the
    // top.
    int start    = 0;

    list.setBounds(0,0,cWidth-10,cHeight-155);
    sPaneArea.setBounds(5,start+100,cWidth-10,cHeight-155);
    
    nameLabel.setBounds (20,start+10,50,25);
    nFi.setBounds (80,start+10,90,25);
    roomLabel.setBounds (20,start+37,50,25);
    rFi.setBounds (80,start+37,90,25);
    ipLabel.setBounds (20,start+64,50,25);
    ipField.setBounds (80,start+64,120,25);
    
    suche.setBounds    (230,start+10,90,25);

    infoLabel.setBounds(20,cHeight-44,cWidth-40,25);
  }
 
  public void setColors() {
    this.getContentPane().setBackground(Xcp.aktColScheme.backgroundColor);
    this.setBackground(Xcp.aktColScheme.backgroundColor);
    ipLabel.setForeground(Xcp.aktColScheme.textColor);
    infoLabel.setForeground(Xcp.aktColScheme.textColor);
    nameLabel.setForeground(Xcp.aktColScheme.textColor);
    roomLabel.setForeground(Xcp.aktColScheme.textColor);
    ipField.setBackground(Xcp.aktColScheme.fieldColor);
    nFi.setBackground(Xcp.aktColScheme.fieldColor);
    rFi.setBackground(Xcp.aktColScheme.fieldColor);
    ipField.setForeground(Xcp.aktColScheme.textColor);
    nFi.setForeground(Xcp.aktColScheme.textColor);
    rFi.setForeground(Xcp.aktColScheme.textColor);
    suche.setBackground(Xcp.aktColScheme.buttonColor);
    list.setBackground(Xcp.aktColScheme.userListColor);
  }
  public void closeIt() {
    dispose();
  }

  public void actionPerformed(ActionEvent ae) {
    // Only commands equal to msg.close dispose the window here; the search button is recognised by
    // its source.
    if (msg.close.equals(ae.getActionCommand())) {
      dispose();
    } else if (ae.getSource() == suche) {
      startSearch();
    }
  }
 
  public final void keyTyped(final KeyEvent e) { }
  public final void keyPressed(final KeyEvent e) { }
  public final void keyReleased(final KeyEvent e) {
    switch (e.getKeyCode())
    {
      case KeyEvent.VK_ESCAPE: closeIt();break;
    }
  }
  /**
   * Keeps the list and info label fitted to the window whenever it is resized.
   */
  public final void componentResized(final ComponentEvent e) {
    setElements();
  }

  public final void componentMoved(final ComponentEvent e) { }
  public final void componentShown(final ComponentEvent e) { }
  public final void componentHidden(final ComponentEvent e) { }
 
}

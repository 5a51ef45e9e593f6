/*
 * A modal dialog that collects a text and a "show sender" flag and hands them back through retVal.
 * Because the dialog is modal, show() in the constructor blocks until dispose() is called. So
 * run() builds the dialog, waits for it to close, and then reads retVal. OK with non-empty text
 * fills retVal and closes the dialog. Cancel and Escape close it and leave retVal null.
 */
package tChat.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;

import tChat.Xcp;
import tChat.msg;

public class xMessage extends JDialog implements ActionListener,KeyListener {

  /**
   * Null unless OK was pressed with non-empty text; then index 0 holds the text and index 1 holds
   * "1" or "0" for the checkbox.
   */
  public String [] retVal = null;

  public  xJTextArea    textField   = new xJTextArea();
  public  JScrollPane  sPaneArea  = new JScrollPane(textField);

  JButton ok                = new JButton("OK");
  JButton cancel            = new JButton(msg.cancel);
  JCheckBox showSender;

  /**
   * t becomes the window title, fi the label above the text area, and showSen the initial checkbox
   * state.
   */
  public xMessage(javax.swing.JFrame frame,String t,String fi,boolean showSen) { 
    super(frame,"",true);

    addKeyListener(this);
    setTitle(t);
    // With a null layout, every component is placed only by its setBounds call below.
    getContentPane().setLayout(null); 

    showSender = new JCheckBox("Absender anzeigen",showSen);
    
    Dimension scrSize  = Toolkit.getDefaultToolkit().getScreenSize();
    int mWidth  = 380;
    int mHeight = 280;
    // Centres the dialog: on a 1920x1080 screen, left is (1920-380)/2 = 770 and top is
    // (1080-280)/2 = 400.
    int mLeft  = (scrSize.width  - mWidth) / 2;
    int mTop   = (scrSize.height - mHeight) / 2;
   
    setBounds(mLeft,mTop,mWidth,mHeight);
   
    ok.addKeyListener(this);
    cancel.addKeyListener(this);
    showSender.addKeyListener(this);
   
    ok.addActionListener(this);
    cancel.addActionListener(this);
   
    ok.setBounds(85,215,100,25);
    cancel.setBounds(200,215,100,25);
    showSender.setBounds(30,183,340,25);

    Font x = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);
    ok.setFont(x);
    cancel.setFont(x);
   

    javax.swing.JLabel info = new javax.swing.JLabel();
    
    textField.addKeyListener(this);
    textField.setFont(x);

    info.setText(fi);
    info.setFont(x);
    showSender.setFont(x);
   
    info.setBounds(20,20,320,20);
    textField.setBounds(0,0,340,125);
    sPaneArea.setBounds(20,50,340,125);

    getContentPane().add(showSender);

    getContentPane().add(ok);
    getContentPane().add(cancel);
    getContentPane().add(info);
    getContentPane().add(sPaneArea);
   
    setResizable(false);
    setColors();
    // Blocks here until the dialog is disposed, so the constructor returns only after the user has
    // closed it.
    show();
  } 

  void setColors() {
    getContentPane().setBackground(Xcp.aktColScheme.backgroundColor);
    setBackground(Xcp.aktColScheme.backgroundColor);
    ok.setBackground(Xcp.aktColScheme.buttonColor);
    cancel.setBackground(Xcp.aktColScheme.buttonColor);
    textField.setBackground(Xcp.aktColScheme.fieldColor);
    showSender.setBackground(Xcp.aktColScheme.backgroundColor);
  }

  static public String [] run(javax.swing.JFrame frame,String info,String txt,boolean sel) {
    return new xMessage(frame,info,txt,sel).retVal;
  }

  public void actionPerformed(ActionEvent ae) {
    String command = ae.getActionCommand();
    // The OK button's action command is its label, so this matches a click on OK.
    if ("OK".compareToIgnoreCase(command) == 0) {
      retVal = new String[2];
      retVal[0]=textField.getText();
      // getSelectedObjects returns null when the box is unchecked, giving "0"; otherwise "1".
      retVal[1]=(showSender.getSelectedObjects()!=null)?"1":"0";
      // Empty text resets retVal to null and keeps the dialog open, so OK does nothing until text
      // is entered.
      if (retVal[0]==null ||retVal[0].length()<=0)
        retVal=null;
      else 
        dispose();
    } else if (msg.cancel.equals(command)){
         dispose();
      }
  }

  public final void keyTyped(final KeyEvent e) { }
  public final void keyPressed(final KeyEvent e) { }

  /**
   * Escape on any component that has this listener closes the dialog, with retVal null.
   */
  public final void keyReleased(final KeyEvent e) {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_ESCAPE: dispose();break;
    }
  }
}

/*
 * Server picker that downloads an XML list from the URL in the system property tchat.servers, or a
 * default URL. Each Server element becomes an xServer in the list. The Start button, Enter, or a
 * double-click calls startServer, which opens the chat window for the selected entry and closes
 * the picker. Any exception during construction is swallowed, so the window may never appear.
 */
package tChat.main;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import tChat.Xcp;
import tChat.client.tCWMain;
import tChat.msg;
import tChat.server.xXMLSupport;

public class xServerSelect extends JFrame implements  ActionListener {

  /**
   * Rebuilt by each setList call.
   */
  DefaultListModel xList;
  JList            list     = new JList();
  public JScrollPane  sPaneArea  = new JScrollPane(list);
  
  JLabel infoLabel    = new JLabel("Chatserver");

  JButton server       = new JButton("Start");
  JButton close       = new JButton("Exit");

  xXMLSupport xXMLS = new xXMLSupport ();
  /**
   * Stays null when downloading or parsing failed, in which case setList shows an empty list.
   */
  Document doc = null;

  public static void run(mainS ksp) {
    new xServerSelect(ksp);
  }

  public xServerSelect(mainS ksp) {
    
    try {
      // Must run before setList, which reads doc.
      doc=readServers();
      setList();
      xServerKeyListener xkl       = new xServerKeyListener(this) ;
      addKeyListener(xkl); 
      setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE );
      setTitle(msg.chatName + " - Servers");
      getContentPane().setLayout(null); 
   
      server.addActionListener(new serverButtonListener(this));
      close.addActionListener(new serverButtonListener(this));
   
      addComponentListener(new xServerSelectListener(this));

      list.addKeyListener(xkl);
      xServerSelectListener2 xSSLI = new xServerSelectListener2(this);
      
      list.addListSelectionListener(xSSLI);
      list.addMouseListener(xSSLI);
      getContentPane().add(infoLabel);
      getContentPane().add(server);
      getContentPane().add(close);
      getContentPane().add(sPaneArea);
  
      setResizable(true);
      setFonts();
      // Enter acts like a click on Start.
      getRootPane().setDefaultButton(server);
      Dimension scrSize  = Toolkit.getDefaultToolkit().getScreenSize();
  
      int mWidth  = 350;
      int mHeight = 300;
      int mLeft  = (scrSize.width  - mWidth) / 2;
      int mTop   = (scrSize.height - mHeight) / 2;
  
      setBounds(mLeft,mTop,mWidth,mHeight);
      show();
      toFront();
      // Layout uses the content pane size, which is only known after show().
      setElements();
      list.repaint();
    } catch (Exception e) {}
  }

  /**
   * Does nothing without a selection. A port that is not a number throws, which is swallowed, and
   * the window stays open.
   */
  public void startServer() {
    try {
      xServer xS = (xServer)list.getSelectedValue();
      if ((xS !=null)&& xS.host != null && xS.port != null) {
        new tCWMain(xS.host,Integer.parseInt(xS.port),null);
        dispose();
      }
    } catch (Exception e ) { }
  }

  public void repaint(final Graphics g) {
    paint(g);
  }

  /**
   * Walks the children of the Servers element and keeps only nodes named Server. y counts the
   * added entries separately from i, because other child nodes such as whitespace text are
   * skipped. For children [text, Server, text, Server], i runs 0 to 3 and y ends at 2.
   */
  public void setList() {
    int i = 0;
    int y = 0;
    
    xList = new  DefaultListModel();

    if (doc != null) 
    {
      Node xR = xXMLS.getChildByName(doc,"Servers");
      NodeList xRC = xR.getChildNodes();
      if (xRC != null) 
      {
        int xRCC = xRC.getLength();
        for (i = 0 ; i < xRCC ; i++) 
        {
          Node xT = xRC.item(i);
         
          if (xT.getNodeName().compareTo("Server")== 0) 
          {
            try 
            {
              String description = xXMLS.getChildTextByName(xT,"description");
              String host = xXMLS.getChildTextByName(xT,"host");
              String port = xXMLS.getChildTextByName(xT,"port");
              // An entry whose fields throw is skipped without advancing y.
              xList.add(y,new xServer(description,host,port));
              y++;
            } catch (Exception e ) {  }
          }
        }
      }
    } 
    list.setModel(xList);
    // The first server is preselected so Start works without a click.
    if (y  > 0) list.setSelectedIndex(0);
    list.repaint();
  }

 public void setFonts() {
    Font x = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);
    this.setFont(x);
    list.setFont(x);
    infoLabel.setFont(x);
    server.setFont(x);
    close.setFont(x);
  } 
  /**
   * For a 340x260 content pane, the scroll pane sits at y 40 with size 330x160. Both buttons sit
   * at y 220, at x 70 and x 180, centred on the middle with a 20-pixel gap.
   */
  public void setElements() {
    
    int cWidth   = this.getContentPane().getWidth();
    int cHeight  = this.getContentPane().getHeight();
    int start    = 0;

    list.setBounds(0,start-0,cWidth-10,cHeight-100);
    sPaneArea.setBounds(5,start+40,cWidth-10,cHeight-100);
    
    infoLabel.setBounds (20,start+10,200,25);

    server.setBounds    (cWidth/2-100,start+cHeight-40,90,25);
    close.setBounds    (cWidth/2+10,start+cHeight-40,90,25);
  }
 
  public void actionPerformed(ActionEvent ae) {
    if (msg.close.equals(ae.getActionCommand())) {
      dispose();
    } 
  }
  Document readServers() {
    Document serversDoc = null;
    try {
      URL xUR;
      URLConnection xUC ;

      xUR = new URL(System.getProperty("tchat.servers", "http://chat.example/servers.xml"));
      xUC = xUR.openConnection();
      byte[] b = new byte[1000];
      int count = 0;
      ByteArrayOutputStream content = new ByteArrayOutputStream();
      InputStream is = xUC.getInputStream();
      if (is != null) {
        // Reads in 1000-byte chunks until read returns -1 at end of stream. The bytes are then
        // decoded with the platform default charset.
        count = is.read(b);
        while (count > 0) {
          content.write(b,0,count);
          count = is.read(b);
        }
        is.close();
        serversDoc = xXMLS.getXMLStringDocument(content.toString());
      } 
    } catch (Exception e) {  }
    
    return serversDoc;
 }
}

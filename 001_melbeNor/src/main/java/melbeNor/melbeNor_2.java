/*
 * A Swing installer window that gathers a host name, two ports, a browser command, an install
 * directory and a Java directory, then installs from data.zip. On start it reads the fields, sets
 * fileCount from the number of entries in data.zip, and extracts the archive into the chosen
 * directory through unzipIt. It then creates the folders listed in dir.lst and fills in
 * %INSTALL(...)% and %WINSTALL(...)% placeholders in the paths and contents of the files named in
 * file.lst. Finally it shows a message and exits the JVM. One ListenerKlasse instance is
 * registered for both window and button events.
 */
package melbeNor;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class melbeNor_2 extends JFrame
{
  Border          lineBorder = BorderFactory.createLineBorder(Color.black,1);
  TitledBorder    titleborder = BorderFactory.createTitledBorder(lineBorder,"melbeNor");
    /**
     * Bundle of German UI strings, read for every translated label, the button texts, the
     * background image path and the Windows browser default.
     */
    ResourceBundle xT=new xTranslator();
    ImageIcon       XIcon = new ImageIcon(xT.getString("INSTALLER_GIF"));
    JLabel          XIconLabel = new JLabel(XIcon);
  JButton  startButton  = new JButton(xT.getString("INSTALLER_START"));
  JButton  endButton  = new JButton(xT.getString("INSTALLER_QUIT"));


  JLabel    hostNameLabel        = new JLabel(xT.getString("INSTALLER_HOSTNAME"));
  JTextField hostNameField        = new JTextField();

  JLabel    browserHomeLabel        = new JLabel(xT.getString("INSTALLER_BROWSERHOME"));
  JTextField browserHomeField        = new JTextField();

  JLabel    tchatHomeLabel        = new JLabel(xT.getString("INSTALLER_DIR"));
  JTextField tchatHomeField        = new JTextField();

  JLabel    javaHomeLabel        = new JLabel(xT.getString("INSTALLER_JAVADIR"));
  JTextField javaHomeField        = new JTextField();

  JLabel xFortschrittLabel = new JLabel("Fortschritt:");
  /**
   * Progress bar that rp and installationStarten drive through setPercent.
   */
  xFortschritt xF = new xFortschritt();

  JLabel    portsLabel        = new JLabel("Bitte geben Sie die Ports an:");

  JLabel    portWebServerLabel        = new JLabel("Webserver");
  JTextField portWebServerField        = new JTextField();

  JLabel    portChatServerLabel        = new JLabel("Chatserver");
  JTextField portChatServerField        = new JTextField();


  /**
   * Divisor for rp's percentage; installationStarten replaces the initial 800 with the entry count
   * of data.zip before extraction starts.
   */
  static int fileCount=800;

  static String webServerPortDefault="90";
  static String chatServerPortDefault="8090";

  static String hostNameDefault="127.0.0.1";
  static String browserHomeDefault="browser.exe";
  static String tchatHomeDefault="/tChat";

  /**
   * java.home of the running JVM, which often ends in a jre folder; initGUI trims that folder off.
   */
  static String javaHomeDefault=System.getProperty("java.home");

  static String osName=System.getProperty("os.name");
  /**
   * Set by initGUI from os.name; runReplace removes carriage returns from rewritten files only
   * when this is false.
   */
  static boolean winInst=true;


  public static void main(String[] args)
  {
    melbeNor_2 xI_2=new melbeNor_2();
		// The override must be set before initGUI, which normalises javaHomeDefault and copies it
		// into the field.
		if(args.length>0) javaHomeDefault=args[0];
    xI_2.initGUI();
    xI_2.setVisible(true);
  }

  public void initGUI()
  {
    ListenerKlasse lK = new ListenerKlasse(this);
    Color bg = Color.white;
    Color buttonBackgroundColor = new Color(200,200,255);
    Color buttonLabelColor = new Color(240,240,255);
    Color buttonForegroundColor = new Color(0,0,128);


    // bestimme Betriebssystem
    if(osName.indexOf("Windows")>=0)
    {
      browserHomeDefault=xT.getString("INSTALLER_EXPLORER_WIN_DEF");
      tchatHomeDefault="c:/tChat";
      winInst=true;
    }
    else
    {
      browserHomeDefault=" kfmclient openProfile webbrowsing";
      tchatHomeDefault="/tChat";
      winInst=false;
    }



    tchatHomeDefault=unzipIt.Tok(tchatHomeDefault,"\\","/");
    if(tchatHomeDefault.endsWith("/"))tchatHomeDefault=tchatHomeDefault.substring(0,tchatHomeDefault.length()-1);

    browserHomeDefault=unzipIt.Tok(browserHomeDefault,"\\","/");
    if(browserHomeDefault.endsWith("/"))browserHomeDefault=browserHomeDefault.substring(0,browserHomeDefault.length()-1);


    // Example without backslashes: "/usr/lib/jvm/jdk/jre/" loses its slash, then "jre", then the
    // new trailing slash, giving "/usr/lib/jvm/jdk".
    javaHomeDefault=unzipIt.Tok(javaHomeDefault,"\\","/");
    if(javaHomeDefault.endsWith("/"))javaHomeDefault=javaHomeDefault.substring(0,javaHomeDefault.length()-1);
    if(javaHomeDefault.endsWith("jre"))javaHomeDefault=javaHomeDefault.substring(0,javaHomeDefault.length()-3);
    javaHomeDefault=unzipIt.Tok(javaHomeDefault,"\\","/");
    if(javaHomeDefault.endsWith("/"))javaHomeDefault=javaHomeDefault.substring(0,javaHomeDefault.length()-1);




    //Fonts
    Font bf = new Font("Arial",Font.BOLD,12);
    Font pf = new Font("Arial",Font.PLAIN,12);

    // Container
    Container c = getContentPane();
    // Null layout, so every component is placed by the absolute setBounds calls below.
    c.setLayout(null);
    c.setBackground(bg);
    c.setFont(bf);

    setTitle("tChat - Installation");
    addWindowListener(lK);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

    int width = 822;
    int height = 542;
    // Centres the fixed 822x542 window; for a 1920x1080 screen that is x=549, y=269.
    setBounds((d.width - width)/2,(d.height - height)/2, width,height);
    setResizable(false);

    // The image label fills the window, and the buttons and fields are added to it so they are
    // drawn over the picture.
    XIconLabel.setBounds(0,0,width,514);
    getContentPane().add(XIconLabel);
    startButton.setBounds(60,370,140,26);
    startButton.setBackground(buttonBackgroundColor);
    startButton.setFont(bf);
    XIconLabel.add(startButton);
    endButton.setBounds(60,420,140,26);
    endButton.setBackground(buttonBackgroundColor);
    endButton.setFont(bf);
    XIconLabel.add(endButton);


    hostNameLabel.setBounds(250,120,600,25);
    hostNameField.setBounds(250,145,440,24);
    hostNameLabel.setFont(bf);
    hostNameField.setFont(pf);
    hostNameField.setBackground(buttonLabelColor);
    hostNameField.setText(hostNameDefault);

    portsLabel.setBounds(250,175,600,25);
    portWebServerLabel.setBounds(250,200,80,25);
    portWebServerField.setBounds(330,200,40,25);
    portChatServerLabel.setBounds(430,200,80,25);
    portChatServerField.setBounds(510,200,40,25);
    portsLabel.setFont(bf);
    portWebServerLabel.setFont(bf);
    portWebServerField.setFont(pf);
    portChatServerLabel.setFont(bf);
    portChatServerField.setFont(pf);

    portWebServerField.setBackground(buttonLabelColor);
    portChatServerField.setBackground(buttonLabelColor);

    portWebServerField.setText(webServerPortDefault);
    portChatServerField.setText(chatServerPortDefault);

    browserHomeLabel.setBounds(250,230,600,25);
    browserHomeField.setBounds(250,255,440,24);
    browserHomeLabel.setFont(bf);
    browserHomeField.setFont(pf);
    browserHomeField.setBackground(buttonLabelColor);
    browserHomeField.setText(browserHomeDefault);

    tchatHomeLabel.setBounds(250,285,600,25);
    tchatHomeField.setBounds(250,310,440,24);
    tchatHomeLabel.setFont(bf);
    tchatHomeField.setFont(pf);
    tchatHomeField.setBackground(buttonLabelColor);
    tchatHomeField.setText(tchatHomeDefault);

    javaHomeLabel.setBounds(250,340,600,25);
    javaHomeField.setBounds(250,365,440,24);
    javaHomeLabel.setFont(bf);
    javaHomeField.setFont(pf);
    javaHomeField.setBackground(buttonLabelColor);
    javaHomeField.setText(javaHomeDefault);



    xFortschrittLabel.setBounds(250,410,600,25);
    xFortschrittLabel.setFont(bf);
    xF.setBounds(250,435,440,26);



    XIconLabel.add(hostNameLabel);
    XIconLabel.add(hostNameField);

    XIconLabel.add(portsLabel);

    XIconLabel.add(portWebServerLabel);
    XIconLabel.add(portWebServerField);

    XIconLabel.add(portChatServerLabel);
    XIconLabel.add(portChatServerField);

    XIconLabel.add(browserHomeLabel);
    XIconLabel.add(browserHomeField);

    XIconLabel.add(tchatHomeLabel);
    XIconLabel.add(tchatHomeField);

    XIconLabel.add(javaHomeLabel);
    XIconLabel.add(javaHomeField);

    XIconLabel.add(xFortschrittLabel);
    XIconLabel.add(xF);

    // Listeners are attached last, after every component they may touch has been built.
    xF.setPercent(0);
    startButton.addActionListener(lK);
    endButton.addActionListener(lK);
  }

  public void actionInstall()
  {
        try{
          installationStarten();
        }catch(Exception e){
          // A failed installation gives the buttons back and tells the user why.
          e.printStackTrace();
          startButton.setVisible(true);
          endButton.setVisible(true);
          xInfo.run(this,e.getMessage());
        }
  }


  void rp(int count)
  {
      // Integer division truncates: with fileCount 800, count 200 gives 25 and count 799 gives 99.
      xF.setPercent(count*100/fileCount);
      // Paints right away instead of queuing a repaint, so the bar can update while the
      // installation is still running.
      paint(getGraphics());
  }


  public void installationStarten() throws Exception
  {
        // All field values are read before anything changes; later edits to the fields do not
        // affect this run.
        String hostName=hostNameField.getText();
        String browserHome=browserHomeField.getText();
        String tchatHome=tchatHomeField.getText();
        String javaHome=javaHomeField.getText();

        String webserverPort=portWebServerField.getText();
        String chatserverPort=portChatServerField.getText();


        // Buttons are hidden for the whole run; actionInstall shows them again only when an
        // exception escapes.
        startButton.setVisible(false);
        endButton.setVisible(false);




        // count entries in data.zip
        String zipFile="data.zip";
        // Must run before unZip, because rp divides by fileCount.
        fileCount=unzipIt.getEntries(zipFile);
        // extract data.zip into the installation directory

        try
        {
          // A failed extraction, e.g. of a missing data.zip, ends the installation; actionInstall
          // shows the error.
          unzipIt.unZip(this,zipFile,tchatHome);
        }catch(Exception e){e.printStackTrace();throw e;}

        hostName=unzipIt.Tok(hostName,"\\","");
        hostName=unzipIt.Tok(hostName,"/","");
        if(hostName.length()==0)hostName=hostNameDefault;

        // The archive is extracted to the directory exactly as typed; only the paths used for
        // directories and placeholders are normalised here.
        tchatHome=unzipIt.Tok(tchatHome,"\\","/");
        if(tchatHome.endsWith("/"))tchatHome=tchatHome.substring(0,tchatHome.length()-1);


        javaHome=unzipIt.Tok(javaHome,"\\","/");

        if(javaHome.endsWith("/"))javaHome=javaHome.substring(0,javaHome.length()-1);

        // Directories are created before placeholders are replaced, so files listed in file.lst
        // may sit in folders named by dir.lst.
        runMkDirs(tchatHome,browserHome,javaHome,
        hostName,webserverPort,chatserverPort);

        runReplace(tchatHome,browserHome,javaHome,
        hostName,webserverPort,chatserverPort);

        xF.setPercent(100);
        xInfo.run(this,xT.getString("INSTALLER_ENDS"));
        dispose();
        System.exit(0);
  }


  /**
   * Windows form of a path for %WINSTALL(...)% placeholders, built by passing slashes and
   * backslashes to unzipIt.Tok.
   */
  private final String winPath(final String p)
  {
    return(unzipIt.Tok(p,"/","\\"));
  }


  /**
   * Each entry in file.lst is itself a template: its placeholders are filled first to get the real
   * path, then the file's text gets the same replacements and is written back over it.
   */
  private final void runReplace(final String TCHAT_HOME,final String BROWSER_HOME,final String JAVA_HOME,
                                final String HOST_NAME,final String WEBSERVER_PORT ,final String CHATSERVER_PORT)
    {
        // alle Dateien die noch Ersetzungen benötigen

        String[] FILES=getFileAsStringA("file.lst");
        // A missing file.lst gives null, and the NullPointerException from FILES.length lands in
        // the outer catch, so no file is rewritten.
        try{
          for(int u=0;u<FILES.length;u++)
          {
           // A file that cannot be read or written is printed and left; the next one follows.
           try{
            String D=FILES[u];
            D=unzipIt.Tok(D,"%WINSTALL(TCHAT_HOME)%",winPath(TCHAT_HOME));
            D=unzipIt.Tok(D,"%INSTALL(TCHAT_HOME)%",TCHAT_HOME);
            D=unzipIt.Tok(D,"%WINSTALL(BROWSER_HOME)%",winPath(BROWSER_HOME));
            D=unzipIt.Tok(D,"%INSTALL(BROWSER_HOME)%",BROWSER_HOME);
            D=unzipIt.Tok(D,"%WINSTALL(JAVA_HOME)%",winPath(JAVA_HOME));
            D=unzipIt.Tok(D,"%INSTALL(JAVA_HOME)%",JAVA_HOME);
            D=unzipIt.Tok(D,"%INSTALL(HOST_NAME)%",HOST_NAME);
            D=unzipIt.Tok(D,"%INSTALL(WEBSERVER_PORT)%",WEBSERVER_PORT);
            D=unzipIt.Tok(D,"%INSTALL(CHATSERVER_PORT)%",CHATSERVER_PORT);
            String path=D;

            D=getFile(path);
            // A path whose file cannot be read is reported through the per-file catch and skipped.
            if(D==null)throw new FileNotFoundException(path);
            D=unzipIt.Tok(D,"%WINSTALL(TCHAT_HOME)%",winPath(TCHAT_HOME));
            D=unzipIt.Tok(D,"%INSTALL(TCHAT_HOME)%",TCHAT_HOME);
            D=unzipIt.Tok(D,"%WINSTALL(BROWSER_HOME)%",winPath(BROWSER_HOME));
            D=unzipIt.Tok(D,"%INSTALL(BROWSER_HOME)%",BROWSER_HOME);
            D=unzipIt.Tok(D,"%WINSTALL(JAVA_HOME)%",winPath(JAVA_HOME));
            D=unzipIt.Tok(D,"%INSTALL(JAVA_HOME)%",JAVA_HOME);
            D=unzipIt.Tok(D,"%INSTALL(HOST_NAME)%",HOST_NAME);

            D=unzipIt.Tok(D,"%INSTALL(WEBSERVER_PORT)%",WEBSERVER_PORT);
            D=unzipIt.Tok(D,"%INSTALL(CHATSERVER_PORT)%",CHATSERVER_PORT);

            // On non-Windows systems carriage returns are removed from the text before it is
            // saved.
            if(!winInst)D=unzipIt.Tok(D,"\r","");
            FileWriter fw=new FileWriter(path);
            try{fw.write(D);}finally{fw.close();}
           }catch(Exception e){e.printStackTrace();}
          }
        } catch(Exception e){e.printStackTrace();}

    }



   /**
    * Creates each folder listed in dir.lst under TCHAT_HOME; the remaining parameters are not
    * read.
    */
   private final void runMkDirs(final String TCHAT_HOME,final String BROWSER_HOME,final String JAVA_HOME,
                                final String HOST_NAME,final String WEBSERVER_PORT ,final String CHATSERVER_PORT)
    {
        // alle Verzeichnisse erstellen

        String[] DIRS=getFileAsStringA("dir.lst");
        try{
          for(int c=0;c<DIRS.length;c++)
          {
            String S=TCHAT_HOME+"/"+DIRS[c];
            try{
            File F=new File(S);
                // mkdir creates only the last path element, so a nested entry works only when its
                // parent already exists, from the archive or an earlier line.
                if(!F.exists())F.mkdir();
            }catch(Exception e){e.printStackTrace();}
          }
        } catch(Exception e){e.printStackTrace();}

    }








  /**
   * Reads a whole file into a String with the platform default charset and returns null on any
   * exception, including a missing file.
   */
  static final String getFile(String f) throws Exception
	{
		try{
			FileInputStream fi=new FileInputStream(f);
			// The buffer is sized from available() and filled with a single read call.
			byte b[]=new byte[fi.available()];
			fi.read(b);
			fi.close();
			return(new String(b));
		}
		catch(Exception e)
		{
		}
		return(null);
	}


   /**
    * Returns the trimmed, non-empty lines of a file, or null if the file cannot be read.
    */
   static final String[] getFileAsStringA(String F)
   {
     try{
     F=getFile(F);
     if (F==null)return(null);

     // count non-empty lines, then collect them trimmed
     BufferedReader r=new BufferedReader(new StringReader(F));
     BufferedReader r0;
     int kk=0;
     // First pass only counts lines that are not blank, to size the array; the second pass fills
     // it. Example: "a\n\n  b \n" gives kk=2 and T={"a","b"}.
     for(String x;(x=r.readLine())!=null;) if(x.trim().length()>0)kk++;

     String[] T=new String[kk];

     r0=new BufferedReader(new StringReader(F));
     kk=0;
     for(String x;(x=r0.readLine())!=null;)
     {
       x=x.trim();
       if(x.length()>0)
       {
       T[kk]=x;
       kk++;
       }
     }
     return(T);
     }catch(Exception e){e.printStackTrace();}
     return(null);
   }





}

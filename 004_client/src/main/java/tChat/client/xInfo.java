/*
 * Shows a modal, fixed-size information box centred on the screen. It lists the program name and
 * version, the seller text, the running JVM's name, version and specification vendor, the
 * operating system, and heap bytes used and free. The constructor builds and shows the dialog
 * itself; because the dialog is modal, show() blocks until OK disposes it, so run() returns only
 * after the box is closed. Colours come from the current scheme in Xcp.
 */
package tChat.client;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import tChat.Xcp;
import tChat.msg;

public class xInfo
        extends JDialog
        implements ActionListener {

    JButton ok = new JButton("OK");

    public xInfo(JFrame ths) {
        super(ths, "", true);
        setTitle(msg.errorTitle);
        getContentPane().setLayout(null);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int width = 300;
        int height = 320;
        int sWidth = screenSize.width;
        int sHeight = screenSize.height;
        // Centres the box: on a 1024x768 screen it lands at x=(1024-300)/2=362, y=(768-320)/2=224.
        setBounds((sWidth - width) / 2, (sHeight - height) / 2, width, height);
        Font f = new Font(Xcp.fFamily, Xcp.fStyle, Xcp.fSize);
        ok.setFont(f);
        Runtime rt = Runtime.getRuntime();
        JLabel Name = new JLabel(msg.chatName + " Version " + msg.versionString, JLabel.CENTER);
        JLabel Cpy = new JLabel("Copyright 2004 " + msg.chatSeller, JLabel.CENTER);
        JLabel Seller = new JLabel(msg.chatSeller, JLabel.CENTER);
        JLabel VM = new JLabel(System.getProperty("java.vm.name"), JLabel.CENTER);
        JLabel JVer = new JLabel(System.getProperty("java.vm.version"), JLabel.CENTER);
      JLabel Spec = new JLabel(System.getProperty("java.vm.specification.vendor"), JLabel.CENTER);
        JLabel OS = new JLabel(System.getProperty("os.name") + " " + System.getProperty("os.version"), JLabel.CENTER);
        // The memory figures are read once here, so they stay fixed while the box is open; used is
        // total minus free, so 16000000 total and 6000000 free shows 10000000 Bytes used.
        JLabel UM = new JLabel((rt.totalMemory() - rt.freeMemory()) + " Bytes used", JLabel.CENTER);
        JLabel FM = new JLabel((rt.freeMemory()) + " Bytes free", JLabel.CENTER);
        Name.setFont(f);
        Cpy.setFont(f);
        Seller.setFont(f);
        VM.setFont(f);
        JVer.setFont(f);
        Spec.setFont(f);
        OS.setFont(f);
        UM.setFont(f);
        FM.setFont(f);
        ok.addActionListener(this);
        // The layout is null, so every component needs explicit bounds; each label's text is
        // vertically centred in a 50-pixel box, so the 20- or 30-pixel steps in y set the spacing
        // of the visible rows.
        Name.setBounds(20, 0, 260, 50);
        Cpy.setBounds(20, 20, 260, 50);
        Seller.setBounds(20, 40, 260, 50);
        VM.setBounds(20, 70, 260, 50);
        JVer.setBounds(20, 90, 260, 50);
        Spec.setBounds(20, 110, 260, 50);
        OS.setBounds(20, 140, 260, 50);
        UM.setBounds(20, 170, 260, 50);
        FM.setBounds(20, 190, 260, 50);
        ok.setBounds(100, 245, 100, 25);
        getContentPane().add(ok);
        getContentPane().add(Name);
        getContentPane().add(Cpy);
        getContentPane().add(Seller);
        getContentPane().add(VM);
        getContentPane().add(JVer);
        getContentPane().add(Spec);
        getContentPane().add(OS);
        getContentPane().add(UM);
        getContentPane().add(FM);
        // Makes Enter press OK whichever component has focus.
        getRootPane().setDefaultButton(ok);
        setResizable(false);
        setColors();
    show();
    toFront();
    }

    public static void run(JFrame ths) {
        new xInfo(ths);
    }

    public void actionPerformed(ActionEvent e) {
        // The action command defaults to the button text, so only the OK button matches and closes
        // the dialog.
        if ("OK" .compareToIgnoreCase(e.getActionCommand()) == 0) dispose();
    }

    void setColors() {
            getContentPane().setBackground(Xcp.aktColScheme.backgroundColor);
        setBackground(Xcp.aktColScheme.backgroundColor);
        ok.setBackground(Xcp.aktColScheme.buttonColor);
    }
}
